/*
 * Shows an upgrade prompt as a popup activity and drives the APK download through
 * AppUpgradeLoadService. onCreate reads the url, title, desc and forced flag from the intent,
 * builds the dialog and registers a local receiver. A download-start broadcast, or a download
 * already running, posts message 0 to the handler. handleMessage then polls the service through
 * updateDownloadStatus every 600 ms and switches between the progress bar and the buttons with
 * setIsDownloading. PopupManager.tryShow in onCreate is paired with release in onDestroy.
 */
package com.velrodor.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.popup.PopupManager;
import com.velrodor.common.upgrade.AppUpgradeLoadService;

import format.NetworkUtils;

import app.network.HttpDownloader;
import app.upgrade.UpgradeChecker;

/**
 * 软件升级对话框
 *
 */
public class AppUpgradeActivity extends UPBaseActivity implements Handler.Callback, PopupManager.PopupHost {

    /**
     * 检查下载进度的时间间隔
     */
    private static final long DOWNLOAD_PROGRESS_CHECK_TIME = 600L;

    /**
     * 标题
     */
    private String mUpgradeTitle;
    /**
     * 描述
     */
    private String mUpgradeDesc;
    /**
     * 版本号
     */
    private String mUpgradeVersion;
    /**
     * 下载的地址
     */
    private String mDownloadUrl;
    /**
     * 进度条
     */
    private AppUpgradeProgressBar mProgressBar;
    /**
     * 取消按钮
     */
    private View mUpgradeCancel;
    /**
     * 升级按钮
     */
    private View mUpgradeConfirm;
    /**
     * 第一根分割线
     */
    private View mLine1;
    /**
     * 第二根分割线
     */
    private View mLine2;
    /**
     * 是否强制升级
     */
    private boolean mIsForceUpgrade;

    /**
     * 是否销毁了窗口
     */
    private boolean mIsDestroy = false;

    /**
     * 线程handler对象
     */
    private Handler mHandler;
    /**
     * 接收器
     */
    private BroadcastReceiver mReceiver;

    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView)findViewById(R.id.upgrade_title)).setText(mUpgradeTitle);
        ((TextView)findViewById(R.id.upgrade_desc)).setText(mUpgradeDesc);

        mProgressBar = (AppUpgradeProgressBar)findViewById(R.id.upgrade_progress);

        mLine1 = findViewById(R.id.upgrade_line1);
        mLine2 = findViewById(R.id.upgrade_line2);

        mUpgradeCancel = findViewById(R.id.upgrade_cancel);
        mUpgradeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling defers the next upgrade check through UpgradeChecker before closing.
                UpgradeChecker.postponeUpgradeCheck(AppUpgradeActivity.this);
                finish();
            }
        });

        mUpgradeConfirm = findViewById(R.id.upgrade_confirm);
        mUpgradeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpgrade();
            }
        });

        // A forced upgrade has no way to decline, so cancel and its divider are hidden from the
        // start.
        if (mIsForceUpgrade) {
            mUpgradeCancel.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        } else {
            mUpgradeCancel.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册接收器
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!mIsDestroy) {
                        // The broadcast only starts polling, and the download state itself is read
                        // from AppUpgradeLoadService in handleMessage. Nothing is queued once the
                        // activity is destroyed.
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };

            IntentFilter filter = new IntentFilter("ACTION_UPGRADE_DOWNLOAD_START");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 设置状态文字
     *
     * @param isDownloading 根据是否下载，显示对应的文字（true为下载中文字）
     */
    private void setIsDownloading(boolean isDownloading) {
        if (isDownloading) {
            mProgressBar.setVisibility(View.VISIBLE);
            mUpgradeConfirm.setVisibility(View.GONE);
            mUpgradeCancel.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        } else {
            // Going back to the button layout resets the bar to 0, so a later download starts from
            // an empty bar.
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
            mUpgradeConfirm.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            if (mIsForceUpgrade) {
                mUpgradeCancel.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
            } else {
                mUpgradeCancel.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示下载出错对话框
     */
    private void showDownloadFailedDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.up_common_upgrade_title));
        dialog.setMessage(getString(R.string.up_common_upgrade_download_error));
        dialog.setNegativeButton(getString(R.string.up_common_upgrade_ok), null);
        dialog.show();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The download runs in AppUpgradeLoadService, not here; the url is handed over as the
        // "url" extra.
        Intent intent = new Intent("com.velrodor.upgrade.android.ACTION_START_DOWNLOAD");
        intent.setPackage(getPackageName());
        intent.setClass(this, AppUpgradeLoadService.class);
        intent.putExtra("url", mDownloadUrl);
        startService(intent);
    }

    /**
     * 开始更新
     */
    private void startUpgrade() {
        Uri downloadUri = Uri.parse(mDownloadUrl);
        // A url whose _external_ query parameter equals "true" in any case, as in
        // ...?_external_=TRUE, is opened in a browser instead. If no activity can take it, the
        // exception is swallowed and the normal download path below runs.
        if (downloadUri != null && downloadUri.isHierarchical()) {
            String openByBrowser = downloadUri.getQueryParameter("_external_");
            if (!TextUtils.isEmpty(openByBrowser) && "true".equalsIgnoreCase(openByBrowser)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(downloadUri);
                try {
                    startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    // 启动不了浏览器，什么都不做，走平时的下载逻辑
                }
            }
        }

        // A file that is already downloaded is installed at once, without checking network or
        // storage.
        if (AppUpgradeLoadService.isDownloadFinished()) {
            // 如果已经下载好了，直接通知安装
            UpgradeChecker.installApk(this, AppUpgradeLoadService.getDownloadFile());
        } else {
            int type = NetworkUtils.getNetworkType(this); // 判断网络状态
            if (type == 0) {
                // 无网络
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getString(R.string.up_common_upgrade_title));
                dialog.setMessage(getString(R.string.up_common_upgrade_no_network));
                dialog.setNegativeButton(getString(R.string.up_common_upgrade_ok), null);
                dialog.show();
            } else if (type != 1) {
                // 非WiFi网络
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getString(R.string.up_common_upgrade_title));
                dialog.setMessage(getString(R.string.up_common_upgrade_no_wifi));
                // The continue choice is the negative button and starts the download; the positive
                // button is cancel and only closes the dialog.
                dialog.setNegativeButton(getString(R.string.up_common_upgrade_continue_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload();
                    }
                });
                dialog.setPositiveButton(getString(R.string.up_common_upgrade_cancel), null);
                dialog.show();
            } else {
                // On network type 1, the download starts only when external storage is mounted.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // 判断SD卡是否存在，不存在则提示
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setTitle(getString(R.string.up_common_upgrade_title));
                    dialog.setMessage(getString(R.string.up_common_upgrade_no_sdcard));
                    dialog.setNegativeButton(getString(R.string.up_common_upgrade_ok), null);
                    dialog.show();
                } else {
                    startDownload();
                }
            }
        }
    }

    /**
     * 注销接收器
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 更新下载状态
     *
     * @return 若正在下载，返回true
     */
    private boolean updateDownloadStatus() {
        final int status = AppUpgradeLoadService.getDownloadState();
        // A status of -1 ends polling at once, with no dialog.
        if (status == -1) {
            return false;
        }
        // Finished installs the file and falls through to return false, so polling stops. Failed
        // and error show a dialog and also stop. Any other status keeps polling, and shows
        // progress only for STATUS_DOWNLOADING and the waiting text otherwise.
        if (status == HttpDownloader.STATUS_FINISHED) {
            UpgradeChecker.installApk(this, AppUpgradeLoadService.getDownloadFile());
        } else if (status == HttpDownloader.STATUS_FAILED || status == HttpDownloader.STATUS_ERROR) {
            showDownloadFailedDialog();
            return false;
        } else {
            if (status == HttpDownloader.STATUS_DOWNLOADING) {
                mProgressBar.setText(getString(R.string.up_common_upgrade_downloading_text));
                mProgressBar.setProgress(AppUpgradeLoadService.getDownloadProgress());
            } else {
                mProgressBar.setText(getString(R.string.up_common_upgrade_waiting_text));
            }
            return true;
        }

        return false;
    }

    @Override
    public void dismissExt() {
        // Finishes only if the activity has not already been destroyed.
        if (!mIsDestroy) {
            finish();
        }
    }

    @Override
    public int getLevel() {
        return 500;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that arrives after destruction is consumed without touching any views.
        if (mIsDestroy) {
            return true;
        }

        // Each true result schedules one more check 600 ms later. A single message therefore keeps
        // a polling chain going until the status stops reporting an active download.
        if (updateDownloadStatus()) {
            setIsDownloading(true);
            mHandler.sendEmptyMessageDelayed(0, DOWNLOAD_PROGRESS_CHECK_TIME);
        } else {
            setIsDownloading(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for a forced upgrade; a non-forced prompt closes normally.
        if (!mIsForceUpgrade) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The check time is recorded before the url is validated, so a prompt that closes because
        // its url is empty still counts as a check.
        UpgradeChecker.recordCheckTime(this);

        // 获取相应参数
        mDownloadUrl = intent.getStringExtra("url");
        mUpgradeTitle = intent.getStringExtra("title");
        mUpgradeVersion = intent.getStringExtra("verName");
        mUpgradeDesc = intent.getStringExtra("desc");
        mIsForceUpgrade = intent.getBooleanExtra("isForced", false);

        // Created before the empty-url exit, so onDestroy, which clears it, still has a handler
        // when the activity finishes there.
        mHandler = new Handler(this);

        if (TextUtils.isEmpty(mDownloadUrl)) {
            finish();
            return;
        }

        PopupManager.tryShow(this);

        // Window features must be requested before setContentView. initView needs the inflated
        // layout before any message can reach handleMessage.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_upgrade_activity);
        initView();

        registerReceiver();

        // Also blocks closing by a touch outside the window, matching the hidden cancel button and
        // the ignored back key.
        if (mIsForceUpgrade) {
            setFinishOnTouchOutside(false);
        }

        // Shows progress for a download already running when the prompt opens, without waiting for
        // a new start broadcast.
        if (AppUpgradeLoadService.isDownloading()) {
            // 若正在下载，立即检查下载状态
            mHandler.sendEmptyMessage(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new broadcasts, and removing pending handler messages at the
        // end breaks the polling chain.
        unregisterReceiver();
        super.onDestroy();
        mIsDestroy = true;
        PopupManager.release(this);
        mHandler.removeCallbacksAndMessages(null);
    }
}
