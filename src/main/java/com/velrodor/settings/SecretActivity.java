/*
 * A debug settings screen that shows and changes server addresses, test-environment switches and
 * debug flags. onCreate registers this activity as the one click listener, initData fills the edit
 * fields from the current configuration, and refreshView writes each switch's state into its
 * label. In onClick, toggles end with break so refreshView runs; cases that toast, open dialogs or
 * leave return early. Many toasts ask for a process kill, which the kill button does after
 * clearing news and optional data. A file manager walks the app data directory in nested dialogs
 * and copies a picked file out.
 */
package com.velrodor.settings;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.LinkConstants;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.sandbox.request.SAFDownloadRequest;
import com.velrodor.sdk.hybrid.UPHybridFragment;
import com.velrodor.sdk.market.internal.EnvConfig;
import com.velrodor.smartrobot.SmartRobotConfig;

import app.address2.DebugConfig;
import app.analytics.Analytics;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import app.pay.PaySecretConfig;

import news.db.NewsDbManager;

import storage.StorageFactory;

import app.util2.IoUtils;

import app.media.MediaHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each switch has a TextView label that refreshView rewrites. Each address has an EditText whose
 * value is saved only when its own set button is pressed.
 */
public class SecretActivity extends UPBaseActivity implements View.OnClickListener {

    private TextView tvWup;
    private EditText etWup;
    private EditText etHq;
    private EditText etHqIndex;
    private EditText etHqWup;
    private EditText etAdvisorHost;
    private EditText etAdvisorAPIHost;

    private TextView tvSmartRobot;
    private TextView tvAdvisor;
    private TextView tvAd;
    private TextView tvPay;
    private TextView tvPayPrice;
    private TextView tvUPHybridView;
    private TextView tvDebugMode;
    private EditText etGuid;
    private EditText etXua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_activity);

        TextView tvTitle = (TextView)findViewById(R.id.main_title_text_tv);
        tvTitle.setText("调试选项");
        findViewById(R.id.main_title_back_btn).setOnClickListener(this);

        etGuid = (EditText)findViewById(R.id.guid);
        etXua = (EditText)findViewById(R.id.xua);
        etWup = (EditText)findViewById(R.id.wup_edit);
        etHq = (EditText)findViewById(R.id.hq_edit);
        etHqIndex = (EditText)findViewById(R.id.hq_index_edit);
        etHqWup = (EditText)findViewById(R.id.hq_wup_edit);
        etAdvisorHost = (EditText)findViewById(R.id.advisor_host_edit);
        etAdvisorAPIHost = (EditText) findViewById(R.id.advisor_api_host_edit);
        tvWup = (TextView)findViewById(R.id.wup_env);
        findViewById(R.id.wup_btn).setOnClickListener(this);
        tvAdvisor = (TextView)findViewById(R.id.advisor_env);
        findViewById(R.id.advisor_btn).setOnClickListener(this);
        tvSmartRobot = (TextView)findViewById(R.id.smartrobot_env);
        findViewById(R.id.smartrobot_btn).setOnClickListener(this);
        tvAd = (TextView)findViewById(R.id.ad_env);
        findViewById(R.id.ad_btn).setOnClickListener(this);
        tvPay = (TextView) findViewById(R.id.pay_env);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        tvPayPrice = (TextView) findViewById(R.id.pay_price_env);
        findViewById(R.id.pay_price_btn).setOnClickListener(this);
        tvUPHybridView = (TextView) findViewById(R.id.uphybrid_webview_debug);
        findViewById(R.id.uphybrid_webview_btn).setOnClickListener(this);
        tvDebugMode = (TextView) findViewById(R.id.set_debug_mode);
        findViewById(R.id.set_debug_mode_btn).setOnClickListener(this);

        findViewById(R.id.clear_code_db).setOnClickListener(this);
        findViewById(R.id.report_statis).setOnClickListener(this);

        findViewById(R.id.wup_set_btn).setOnClickListener(this);
        findViewById(R.id.umeng_info).setOnClickListener(this);
        findViewById(R.id.hq_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_index_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_wup_set_btn).setOnClickListener(this);
        findViewById(R.id.kill_process).setOnClickListener(this);
        findViewById(R.id.data_file_manager).setOnClickListener(this);
        findViewById(R.id.open_url_in_clipboard).setOnClickListener(this);
        findViewById(R.id.advisor_host_set_btn).setOnClickListener(this);
        findViewById(R.id.advisor_api_host_set_btn).setOnClickListener(this);

        // This must come after all the findViewById calls, because it writes into the fields found
        // above.
        initData();
    }

    private void initData() {
        etGuid.setText(TafSession.getGuid(this));
        etXua.setText(TafSession.getDeviceId(this));

        // An explicitly specified address wins. Otherwise the box falls back to
        // TafSession.getAddress with index 1, so it is not left empty just because no override is
        // set.
        String wup = TafSession.getSpecifiedWupAddress(this);
        if (TextUtils.isEmpty(wup)) {
            wup = TafSession.getAddress(this, 1);
        }
        etWup.setText(wup);

        // Index 0 fills the main address box and index 1 the index box. A null result shows
        // placeholder text, and saving that text later goes through setDebugAddress like any other
        // input.
        String hq = DebugConfig.getAddressString(this, 0);
        etHq.setText(hq != null ? hq : "连接断开");
        String hqIndex = DebugConfig.getAddressString(this, 1);
        etHqIndex.setText(hqIndex != null ? hqIndex : "连接断开");

        // A three-step fallback: the debug override, then EnvConfig's servant name, then the
        // literal "hq_basichq". The box is therefore never empty.
        String hqWup = DebugConfig.getServantName(this);
        if (TextUtils.isEmpty(hqWup)) {
            hqWup = EnvConfig.getHqServantName(this);
        }
        if (TextUtils.isEmpty(hqWup)) {
            hqWup = "hq_basichq";
        }
        etHqWup.setText(hqWup);
        etAdvisorHost.setText(LinkConstants.advisorHost);
        etAdvisorAPIHost.setText(LinkConstants.advisorApiHost);
        refreshView();
    }

    /**
     * Each label shows its setting as read at call time, so this must run after every toggle.
     * onClick does that for every case that ends in break.
     */
    private void refreshView() {
        tvWup.setText("WUP -> " + (TafSession.isFixedMode(this) ? "测试" : "生产"));
        tvAdvisor.setText("投顾主站 -> " + (TestEnvConfig.advisorTestEnv ? "测试" : "生产"));
        tvSmartRobot.setText("大师兄 -> " + (SmartRobotConfig.isTestMode(this) ? "测试" : "生产"));
        tvAd.setText("广告 -> " + (TestEnvConfig.advertisementTestEnv ? "测试" : "生产"));
        tvPay.setText("支付环境 -> " + (PaySecretConfig.payTestEnabled ? "测试" : "生产"));
        tvPayPrice.setText("支付价格 -> " + (PaySecretConfig.priceTestEnabled ? "1分钱" : "真实价格"));
        tvUPHybridView.setText("WebView Debug模式 -> " + (UPHybridFragment.isDebug(this) ? "开启" : "关闭"));
        tvDebugMode.setText("是否开启调试模式 -> " + (TestEnvConfig.debugMode ? "是" : "否"));
    }

    @Override
    public void onClick(View v) {
        // Cases that return skip the label refresh at the end; cases that break fall through to
        // it.
        switch (v.getId()) {
            case R.id.main_title_back_btn:
                finish();
                return;
            case R.id.clear_code_db:
                // Reloads DebugConfig, then a toast asks the user to kill the process.
                DebugConfig.reload(this);
                ToastUtils.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.wup_set_btn: {
                String text = etWup.getText().toString();
                // Empty text clears the override by passing null. initData then falls back to the
                // default address the next time the screen opens.
                if (TextUtils.isEmpty(text)) {
                    TafSession.setSpecifiedWupAddress(this, null);
                    ToastUtils.makeText(this, "清除WUP地址成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                } else {
                    TafSession.setSpecifiedWupAddress(this, text);
                    ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case R.id.report_statis:
                Analytics.uploadLogs(this);
                ToastUtils.makeText(this, "查看上报结果去吧！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.uphybrid_webview_btn:
                // Flips the WebView debug flag; the break lets refreshView update its label.
                UPHybridFragment.setDebug(this, !UPHybridFragment.isDebug(this));
                break;
            case R.id.hq_set_btn: {
                String hq = etHq.getText().toString();
                // setDebugAddress returns false for input it rejects, which gives the format
                // toast. On success, empty input counts as clearing the address and anything else
                // as setting it.
                if (DebugConfig.setDebugAddress(this, hq, 0)) {
                    if (TextUtils.isEmpty(hq)) {
                        ToastUtils.makeText(this, "清除测试主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case R.id.hq_index_set_btn: {
                String hqIndex = etHqIndex.getText().toString();
                // The same flow as the main address, but for index 1.
                if (DebugConfig.setDebugAddress(this, hqIndex, 1)) {
                    if (TextUtils.isEmpty(hqIndex)) {
                        ToastUtils.makeText(this, "清除测试指标主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case R.id.hq_wup_set_btn: {
                String hqWup = etHqWup.getText().toString();
                // Saved without any check; empty text is reported as cleared.
                DebugConfig.setServantName(this, hqWup);
                if (TextUtils.isEmpty(hqWup)) {
                    ToastUtils.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case R.id.open_url_in_clipboard:
                // Opens the first clip item as a URL. Any exception is swallowed, so a clipboard
                // that cannot be read this way does nothing. One example is an item with no text,
                // where getText returns null.
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData clip = clipboard.getPrimaryClip();
                        ClipData.Item item = clip.getItemAt(0);
                        String text = item.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            UrlRouter.navigate(this, text);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.wup_btn:
                // Each toggle reads the current value and writes its negation, so pressing twice
                // restores the original state.
                TafSession.setFixedMode(this, !TafSession.isFixedMode(this));
                break;
            case R.id.advisor_btn:
                // Clears the host override before flipping the advisor environment, then puts a
                // fixed address into the host box. That box is saved only by advisor_host_set_btn.
                TestEnvConfig.setAdvisorHost("");
                TestEnvConfig.setAdvisorTestEnv(!TestEnvConfig.advisorTestEnv);
                boolean secretConfigEnabled = TestEnvConfig.enableSecretConfig;
                etAdvisorHost.setText("https://thirdapi.example");
                break;
            case R.id.smartrobot_btn:
                SmartRobotConfig.setTestMode(this, !SmartRobotConfig.isTestMode(this));
                break;
            case R.id.ad_btn:
                TestEnvConfig.setAdvertisementTestEnv(!TestEnvConfig.advertisementTestEnv);
                break;
            case R.id.pay_btn:
                PaySecretConfig.setPayTestEnabled(this, !PaySecretConfig.payTestEnabled);
                break;
            case R.id.pay_price_btn:
                PaySecretConfig.setPriceTestEnabled(this, !PaySecretConfig.priceTestEnabled);
                break;
            case R.id.umeng_info: {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle("友盟设备信息");
                // Shows the device id and MAC from the analytics SDK as one JSON-like string, so
                // both can be copied together.
                dialog.setMessage("{\"device_id\": \"" + DeviceConfig.getDeviceIdForGeneral(this) + "\", \"mac\": \"" + DeviceConfig.getMac(this) + "\"}");
                dialog.setNegativeButton("复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // Copies the text of the dialog's message view, which is exactly what
                            // the dialog shows.
                            ClipData clip = ClipData.newPlainText(null, dialog.getMessageView().getText());
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.makeText(SecretActivity.this, "已复制到剪贴板！", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
                // A positive button with a null listener just closes the dialog.
                dialog.setPositiveButton("取消", null);
                dialog.show();
                return;
            }
            case R.id.set_debug_mode_btn: {
                TestEnvConfig.setDebugMode(!TestEnvConfig.debugMode);
                break;
            }
            case R.id.kill_process: {
                // Stored news and optional data are cleared before the process ends, because
                // nothing after killProcess runs.
                NewsDbManager.getInstance(this).clearAll();
                LocalDataStore.getInstance(this).clearOptionalData();
                finish();
                // Kills the package's background processes and then this process. The next launch
                // then starts a fresh process, as the set-button toasts ask.
                ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(getPackageName());
                Process.killProcess(Process.myPid());
                return;
            }
            case R.id.advisor_host_set_btn:
                // Saved as typed, with no format check, unlike the address boxes above.
                TestEnvConfig.setAdvisorHost(etAdvisorHost.getText().toString());
                ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.advisor_api_host_set_btn:
                TestEnvConfig.setAdvisorApiHost(etAdvisorAPIHost.getText().toString());
                ToastUtils.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.data_file_manager:
                File dataDir = null;
                try {
                    // The parent of the files directory is the app's own data directory. If it
                    // cannot be obtained, dataDir stays null and no dialog appears.
                    dataDir = getFilesDir().getParentFile();
                } catch (Exception e) {
                }
                if (dataDir != null) {
                    showFileManagerDialog(dataDir);
                }
                return;
            default:
                break;
        }
        refreshView();
    }

    /**
     * Lists one directory per dialog. Picking a folder, or the parent button, closes this dialog
     * and opens a new one, so each level is a separate dialog rather than a back stack.
     */
    private void showFileManagerDialog(final File file) {
        final File[] files = file.listFiles();
        // listFiles returns null for unreadable paths and for non-directories. Those and empty
        // folders return without a dialog, so nothing visible happens.
        if (files == null || files.length <= 0) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter reads the files array captured above, and each position indexes straight
        // into it.
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                File item = getItem(position);
                TextView textView;
                View view;
                if (convertView == null) {
                    textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    view = textView;
                } else {
                    textView = (TextView) convertView;
                    view = convertView;
                }
                // Folders get a trailing slash so they can be told apart from files in the list.
                if (item.isDirectory()) {
                    textView.setText(item.getName() + "/");
                } else {
                    textView.setText(item.getName());
                }
                return view;
            }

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
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择文件");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The up button appears only when a readable parent exists; at the filesystem root
        // getParentFile returns null.
        final File parentFile = file.getParentFile();
        if (parentFile != null && parentFile.canRead()) {
            builder.setPositiveButton("返回上级目录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showFileManagerDialog(parentFile);
                }
            });
        }
        // Item 0 starts checked. The listener fires only on a tap, so opening the dialog copies
        // nothing.
        builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A picked folder opens a new level. A picked file is copied out, and a toast
                // reports whether the copy worked.
                if (files[which].isDirectory()) {
                    showFileManagerDialog(files[which]);
                } else {
                    if (saveFile(SecretActivity.this, files[which])) {
                        ToastUtils.makeText(SecretActivity.this, "复制成功，请到SD卡Download目录下查找", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(SecretActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.create();
        builder.show();
    }

    // Copies the file to a document created through the storage access framework.
    private boolean saveFile(Context context, File file) {
        // The request carries only the file's name, used as the display name of the new document.
        SAFDownloadRequest request = new SAFDownloadRequest();
        request.setDisplayName(file.getName());
        MediaHandle mediaHandle = StorageFactory.createHandler().handleRequest(this, request);
        // A null handle returns false without opening any stream.
        if (mediaHandle != null) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(file);
                os = context.getContentResolver().openOutputStream(mediaHandle.getUri());
                IoUtils.copy(is, os);
                // Returning here still runs the finally block, so both streams are closed on
                // success too. Any exception while opening or copying ends in false.
                return true;
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(os);
            }
        }
        return false;
    }

}
