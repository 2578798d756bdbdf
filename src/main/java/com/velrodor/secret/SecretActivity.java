/*
 * Debug screen that shows the device identifiers and the current back-end environments, and lets a
 * tester switch each environment between test and production. It also lets the tester override the
 * market-data address, the WUP servant and the advisor hosts, upload click statistics, clear
 * cached data and kill the process, open a URL from the clipboard, and copy files out of the app
 * data directory. onCreate binds views and click targets, initData fills the edit fields once, and
 * refreshView rewrites every status label from the current global config. onClick dispatches on
 * view id. Toggle cases break so that the labels refresh, while cases that only toast or leave the
 * screen return early. Several toasts tell the tester to kill the process after a change.
 */
package com.velrodor.secret;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.EnvConfig;
import com.velrodor.common.LinkConstants;
import com.velrodor.common.Navigator;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.sdk.hybrid.UPHybridFragment;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.sdk.market.StockRequestHelper;
import news.db.NewsDbManager;
import com.velrodor.sdk.open.OpenConfig;
import app.localdb.LocalDataStore;
import com.velrodor.smartrobot.SmartRobotConfig;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.util.FileUtil;

import java.io.File;

/**
 * 调试选项的Activity
 */
public class SecretActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Edit fields hold values the tester can change and submit with a matching set button. The
     * text views are status labels that refreshView rewrites.
     */
    private EditText etGuid;
    private EditText etXua;
    private EditText etHq;
    private EditText etHqWup;
    private EditText etAdvisorHost;
    private EditText etAdvisorAPIHost;
    private TextView tvWup;
    private TextView tvAdvisor;
    private TextView tvSmartRobot;
    private TextView tvAd;
    private TextView tvPay;
    private TextView tvPayPrice;
    private TextView tvUPHybridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_activity);

        ((TextView) findViewById(R.id.main_title_text_tv)).setText("调试选项");
        findViewById(R.id.main_title_back_btn).setOnClickListener(this);
        etGuid = (EditText) findViewById(R.id.guid);
        etXua = (EditText) findViewById(R.id.xua);
        etHq = (EditText) findViewById(R.id.hq_edit);
        etHqWup = (EditText) findViewById(R.id.hq_wup_edit);
        etAdvisorHost = (EditText) findViewById(R.id.advisor_host_edit);
        etAdvisorAPIHost = (EditText) findViewById(R.id.advisor_api_host_edit);
        tvWup = (TextView) findViewById(R.id.wup_env);
        findViewById(R.id.wup_btn).setOnClickListener(this);
        tvAdvisor = (TextView) findViewById(R.id.advisor_env);
        findViewById(R.id.advisor_btn).setOnClickListener(this);
        tvSmartRobot = (TextView) findViewById(R.id.smartrobot_env);
        findViewById(R.id.smartrobot_btn).setOnClickListener(this);
        tvAd = (TextView) findViewById(R.id.ad_env);
        findViewById(R.id.ad_btn).setOnClickListener(this);
        tvPay = (TextView) findViewById(R.id.pay_env);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        tvPayPrice = (TextView) findViewById(R.id.pay_price_env);
        findViewById(R.id.pay_price_btn).setOnClickListener(this);
        tvUPHybridView = (TextView) findViewById(R.id.uphybrid_webview_debug);
        findViewById(R.id.uphybrid_webview_btn).setOnClickListener(this);
        // Action-only buttons have no status label, so only their click listener is registered and
        // no view reference is kept.
        findViewById(R.id.clear_code_db).setOnClickListener(this);
        findViewById(R.id.report_statis).setOnClickListener(this);
        findViewById(R.id.hq_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_wup_set_btn).setOnClickListener(this);
        findViewById(R.id.kill_process).setOnClickListener(this);
        findViewById(R.id.data_file_manager).setOnClickListener(this);
        findViewById(R.id.open_url_in_clipboard).setOnClickListener(this);
        findViewById(R.id.advisor_host_set_btn).setOnClickListener(this);
        findViewById(R.id.advisor_api_host_set_btn).setOnClickListener(this);

        // Runs after every view is bound, because it writes into those fields.
        initData();
    }

    private void initData() {
        etGuid.setText(TAFManager.getGUIDString(this));
        etXua.setText(TAFManager.getXUA(this));
        String hqAddr = StockRequestHelper.getHostAddress(this);
        // A null market-data address shows a disconnected label in place of an address.
        etHq.setText(hqAddr == null ? "连接断开" : hqAddr);
        // An empty servant name shows "hq_basichq", so pressing its set button stores that
        // displayed text rather than an empty value.
        etHqWup.setText(TextUtils.isEmpty(EnvConfig.basicHqWupServant) ? "hq_basichq" : EnvConfig.basicHqWupServant);
        etAdvisorHost.setText(LinkConstants.advisorHost);
        etAdvisorAPIHost.setText(LinkConstants.advisorApiHost);
        refreshView();
    }

    private void refreshView() {
        // Each label reads its flag at call time. Calling this after any toggle therefore shows
        // the new state without any cached copy.
        tvWup.setText("WUP -> " + (TAFManager.isTestEnv(this) ? "测试" : "生产"));
        tvAdvisor.setText("投顾主站 -> " + (EnvConfig.advisorTestEnv ? "测试" : "生产"));
        tvSmartRobot.setText("大师兄 -> " + (SmartRobotConfig.isTestMode(this) ? "测试" : "生产"));
        tvAd.setText("广告 -> " + (EnvConfig.adTestEnv ? "测试" : "生产"));
        tvPay.setText("支付环境 -> " + (OpenConfig.payTestEnv ? "测试" : "生产"));
        tvPayPrice.setText("支付价格 -> " + (OpenConfig.payPriceTestEnv ? "1分钱" : "真实价格"));
        tvUPHybridView.setText("WebView Debug模式 -> " + (UPHybridFragment.isDebug(this) ? "开启" : "关闭"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back_btn:
                finish();
                return;
            // No status label depends on the code database, so this case returns without calling
            // refreshView.
            case R.id.clear_code_db: {
                StockRequestHelper.clearCodeDBData(this);
                UPToast.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
            }
            return;
            case R.id.wup_btn: {
                // The flag is read once and its inverse is applied to both TAFManager and
                // IMManager. Reading it again after setTestEnv would return the new value and
                // leave IMManager out of step.
                boolean isTest = TAFManager.isTestEnv(SecretActivity.this);
                TAFManager.setTestEnv(SecretActivity.this, !isTest);
                IMManager.getInstance(SecretActivity.this).setTestEvn(!isTest);
            }
            break;
            case R.id.advisor_btn: {
                // The advisor host is set to an empty string before the environment flips. The
                // edit field then shows the portal address that matches the new environment.
                EnvConfig.setAdvisorHost("");
                EnvConfig.setAdvisorEnv(!EnvConfig.advisorTestEnv);
                etAdvisorHost.setText(EnvConfig.advisorTestEnv ? "https://portal-test.example" : "https://portal.example");
            }
            break;
            case R.id.smartrobot_btn: {
                SmartRobotConfig.setTestMode(SecretActivity.this, !SmartRobotConfig.isTestMode(SecretActivity.this));
            }
            break;
            case R.id.ad_btn: {
                EnvConfig.setAdvertisementEnv(!EnvConfig.adTestEnv);
            }
            break;
            case R.id.report_statis:
                ClickStatistics.upload(this);
                UPToast.makeText(this, "查看上报结果去吧！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.hq_set_btn: {
                String addressTxt = etHq.getText().toString();
                // setDebugAddress returns false for input it rejects. On success, empty input
                // shows the "cleared" toast and anything else shows the "set" toast.
                if (StockRequestHelper.setDebugAddress(SecretActivity.this, addressTxt)) {
                    if (TextUtils.isEmpty(addressTxt)) {
                        UPToast.makeText(this, "清除测试主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        UPToast.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UPToast.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
            }
            return;
            case R.id.hq_wup_set_btn: {
                String wupTxt = etHqWup.getText().toString();
                // The servant text is stored as typed; only the toast differs for empty input.
                EnvConfig.setBasicHqWUPServant(wupTxt);
                if (TextUtils.isEmpty(wupTxt)) {
                    UPToast.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                } else {
                    UPToast.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                }
            }
            return;
            // Pay, pay-price and WebView-debug toggles each flip their current flag and break, so
            // refreshView updates the matching label.
            case R.id.pay_btn:
                OpenConfig.setPayEnv(this, !OpenConfig.payTestEnv);
                break;
            case R.id.pay_price_btn:
                OpenConfig.setPayPriceEnv(this, !OpenConfig.payPriceTestEnv);
                break;
            case R.id.uphybrid_webview_btn:
                UPHybridFragment.setDebug(this, !UPHybridFragment.isDebug(this));
                break;
            case R.id.kill_process:
                // Clears news and optional local data before finishing and killing the process,
                // because nothing after killProcess can run.
                NewsDbManager.getInstance(SecretActivity.this).clearAll();
                LocalDataStore.getInstance(SecretActivity.this).clearOptionalData();
                finish();
                ActivityManager am = (ActivityManager) SecretActivity.this.getSystemService(ACTIVITY_SERVICE);
                am.killBackgroundProcesses(SecretActivity.this.getPackageName());
                Process.killProcess(Process.myPid());
                return;
            case R.id.data_file_manager: {
                File dataDir = null;
                try {
                    // The parent of getFilesDir is the app's data root. Any exception leaves
                    // dataDir null, and then no dialog is shown.
                    dataDir = SecretActivity.this.getFilesDir().getParentFile();
                } catch (Exception ignored) {
                }
                if (dataDir != null) {
                    showFileManagerDialog(dataDir);
                }
            }
            return;
            case R.id.advisor_api_host_set_btn:
                EnvConfig.setAdvisorAPIHost(etAdvisorAPIHost.getText().toString());
                UPToast.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.advisor_host_set_btn:
                EnvConfig.setAdvisorHost(etAdvisorHost.getText().toString());
                UPToast.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.open_url_in_clipboard:
                try {
                    ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (cbm.hasPrimaryClip()) {
                        // Only the first clip item is used. A clip whose item has no text throws,
                        // and the empty catch ignores it.
                        String url = cbm.getPrimaryClip().getItemAt(0).getText().toString();
                        if (!TextUtils.isEmpty(url)) {
                            Navigator.navigate(this, url);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        // Reached by every case that breaks, including default, so all labels reflect the latest
        // state.
        refreshView();
    }

    /**
     * Lists one directory level per dialog. A listFiles result that is null or empty shows no
     * dialog at all. Choosing a directory, or going up to the parent, dismisses the current dialog
     * and calls this method again, so only one dialog is open at a time.
     */
    private void showFileManagerDialog(final File path) {
        final File[] files = path.listFiles();
        if (files != null && files.length > 0) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            // The adapter reads from the files array captured above, so the list does not change
            // while the dialog is open.
            BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return files.length;
                }

                @Override
                public File getItem(int position) {
                    return files[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    File file = getItem(position);
                    TextView tv;
                    View v;
                    // A recycled row can be cast straight back to TextView, because every row
                    // inflates simple_list_item_1.
                    if (convertView == null) {
                        tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                        v = tv;
                    } else {
                        tv = (TextView) convertView;
                        v = convertView;
                    }
                    if (file.isDirectory()) {
                        // Directories get a trailing slash to tell them apart from files.
                        tv.setText(file.getName() + "/");
                    } else {
                        tv.setText(file.getName());
                    }
                    return v;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择文件");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final File parentFile = path.getParentFile();
            // The parent button is offered only when the parent exists and is readable, so the
            // upward step has a directory it can list.
            if (parentFile != null && parentFile.canRead()) {
                builder.setPositiveButton("返回上级目录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showFileManagerDialog(parentFile);
                    }
                });
            }
            // Item 0 starts checked. Picking a file copies it rather than opening it.
            builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (files[which].isDirectory()) {
                        showFileManagerDialog(files[which]);
                    } else {
                        // The copy keeps the source file name in the public Downloads directory,
                        // so a file of the same name there is the target.
                        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), files[which].getName());
                        if (FileUtil.copy(files[which], out)) {
                            UPToast.makeText(SecretActivity.this, "复制成功，请到SD卡Download目录下查找", Toast.LENGTH_SHORT).show();
                        } else {
                            UPToast.makeText(SecretActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            builder.create();
            builder.show();
        }
    }
}
