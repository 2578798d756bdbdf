/*
 * Diagnostic screen that checks network reachability in stages and shows a growing text report.
 * initData gathers DNS domains and socket addresses from the "networkTest"/"socket" catalog entry
 * and HTTP addresses from "networkTest"/"http", shows header info, then hands a callback to
 * TkNetworkCheckUtil.sendCheckReq. In that callback, onStart runs the DNS check, and onComplete
 * chooses the socket check, the HTTP check or the closing message by step number. Every report
 * update goes through showUi onto the UI thread, and the copy button puts the header plus the
 * report on the clipboard.
 */
package com.android.thinkive.framework.network.check;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.compatible.TKFragmentActivity;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.CatalogBean;
import com.android.thinkive.framework.config.ConfigManager;

import java.util.ArrayList;

public class TkNetworkCheckActivity extends TKFragmentActivity implements View.OnClickListener {

    private TextView tvHerder;
    private TextView tvContent;
    private TextView ivBackIcon;
    private TextView ivBackText;
    private Button copyBtn;

    private void clipData() {
        // Clipboard and toast work is posted to the UI thread, and any failure is swallowed so the
        // screen stays up.
        JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The copied text is the header followed directly by the report, with no
                    // separator.
                    String clipContent = tvHerder.getText().toString() + tvContent.getText().toString();
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("", clipContent);
                    if (clipboardManager != null) clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(TkNetworkCheckActivity.this, "结果已复制到剪贴板", Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    //do nothing
                }
            }
        });
    }

    /**
     * 获取，socket请求的地址列表
     * @param domains 需要DNS诊断的域名列表
     * @param addressList socket诊断的地址列表
     */
    private void getDomainSocketAddressList(ArrayList<String> domains, ArrayList<String> addressList) {
        CatalogBean socketCatalogConfig = ConfigManager.getInstance().getCatalogConfig("networkTest", "socket");
        if (socketCatalogConfig != null) {
            String value = socketCatalogConfig.getValue();
            if (!TextUtils.isEmpty(value)) {
                String[] values = value.split("\\|");
                boolean isAddrees;
                for (int i = 0; i < values.length; i++) {
                    String address = values[i];
                    isAddrees = address.contains(":") && address.contains(".");
                    if (isAddrees) {
                        addressList.add(address);
                    } else {
                        AddressConfigBean configBean =
                                ConfigManager.getInstance().getAddressConfigBean(address);
                        // For a named entry, its domains go into both lists so they are
                        // DNS-checked and socket-checked, and its configured values are appended
                        // as further socket addresses.
                        ArrayList<String> tempDomains = configBean.getDomainList();
                        ArrayList<String> ips = configBean.getValue();
                        if (tempDomains != null && tempDomains.size() > 0) {
                            domains.addAll(tempDomains);
                            addressList.addAll(tempDomains);
                        }
                        if (ips != null && ips.size() > 0) {
                            addressList.addAll(ips);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取，http请求的地址列表
     * @return ArrayList<String>
     */
    private ArrayList<String> getHttpAddressList() {
        ArrayList<String> addressList = new ArrayList<String>();
        CatalogBean httpCatalogConfig = ConfigManager.getInstance().getCatalogConfig("networkTest", "http");
        if (httpCatalogConfig != null) {
            String value = httpCatalogConfig.getValue();
            if (!TextUtils.isEmpty(value)) {
                String[] values = value.split("\\|");
                for (int i = 0; i < values.length; i++) {
                    String address = values[i];
                    boolean isAddrees = false;
                    if (address.startsWith("http://") || address.startsWith("https://")) {
                        isAddrees = true;
                    }
                    if (isAddrees) {
                        addressList.add(address);
                    } else {
                        AddressConfigBean configBean =
                                ConfigManager.getInstance().getAddressConfigBean(address);
                        ArrayList<String> ips = configBean.getIpList();
                        if (ips != null && ips.size() > 0) {
                            addressList.addAll(ips);
                        }
                    }
                }
            }
        }
        // Empty when the catalog entry is missing or blank.
        return addressList;
    }

    @Override
    protected void findViews() {
        tvHerder = findViewById(R.id.tv_herder);
        tvContent = findViewById(R.id.tv_content);
        ivBackIcon = findViewById(R.id.iv_back_icon);
        ivBackText = findViewById(R.id.iv_back_text);
        copyBtn = findViewById(R.id.btn_copy);
    }

    @Override
    protected void initData() {
        ArrayList<String> domains = new ArrayList<>();
        ArrayList<String> socketAddressList = new ArrayList<>();
        getDomainSocketAddressList(domains, socketAddressList);
        // All three lists are built before any check starts and are read later by the callback.
        final ArrayList<String> httpAddressList = getHttpAddressList();
        tvHerder.setText(TkNetworkCheckUtil.getCheckHeaderInfo(this));
        TkNetworkCheckUtil.sendCheckReq(new TkNetworkCheckUtil.OnCheckResultCallback() {
            @Override
            public void onComplete(int step, StringBuilder sb, TkNetworkCheckUtil.OnCheckResultCallback callback) {
                // Step values arrive from TkNetworkCheckUtil: 1 starts the socket check, 2 the
                // HTTP check and 3 writes the closing message, while any other value does nothing.
                switch (step) {
                    case 1:
                        // With both address lists empty, the note is appended but not shown here;
                        // it reaches the screen with the next showUi call. The socket check is
                        // started in either case.
                        if (socketAddressList.size() <= 0 && httpAddressList.size() <= 0) {
                            sb.append("\n");
                            sb.append("没有可诊断的网络地址，请添加地址配置...");
                            sb.append("\n");
                        } else {
                            sb.append("\n");
                            sb.append("开始网络地址访问诊断测试...");
                            sb.append("\n");
                            showUi(sb.toString());
                        }
                        TkNetworkCheckUtil.CheckSocket(socketAddressList, sb, callback);
                        break;
                    case 2:
                        TkNetworkCheckUtil.CheckHttp(httpAddressList, sb, callback);
                        break;
                    case 3:
                        sb.append("\n");
                        sb.append("网络诊断已结束...");
                        sb.append("\n");
                        showUi(sb.toString());
                        break;
                }
            }

            @Override
            public void onStart(StringBuilder sb, TkNetworkCheckUtil.OnCheckResultCallback callback) {
                // The DNS header is written only when there are domains, but CheckDNS is called
                // even when the list is empty.
                if (domains.size() > 0) {
                    sb.append("开始网络域名DNS诊断测试...");
                    sb.append("\n");
                    showUi(sb.toString());
                }
                TkNetworkCheckUtil.CheckDNS(domains, sb, callback);
            }

            @Override
            public void showUi(final String text) {
                // Text is always posted to the UI thread, so showUi can be called from any thread;
                // the null check skips the update if the view was never bound.
                JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvContent != null) {
                            tvContent.setText(text);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // The back icon and back text both close the screen, and the copy button copies the
        // report.
        int id = v.getId();
        if (id == R.id.iv_back_icon || id == R.id.iv_back_text) {
            finish();
        } else if (id == R.id.btn_copy) {
            clipData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViews binds the views, setListeners
        // needs those views non-null, and initData runs last because it writes to tvHerder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_framework_activity_networkcheck);
        findViews();
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        ivBackIcon.setOnClickListener(this);
        ivBackText.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
    }
}
