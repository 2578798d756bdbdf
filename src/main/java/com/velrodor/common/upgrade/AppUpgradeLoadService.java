/*
 * Service that downloads an upgrade APK into the external cache directory and shows its progress
 * in a notification. A start-download intent creates a static HttpDownloader, so the static
 * getters can report progress, state and file to any caller in the process. Downloader callbacks
 * update the notification and stop the service when the download finishes or fails. Tapping the
 * notification sends a click intent back to the service, which starts installation once the file
 * is present and then stops unless a download is still running.
 */
package com.velrodor.common.upgrade;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.StringRes;

import format.AppContextProvider;

import app.network.HttpDownloader;

import app.upgrade.UpgradeChecker;

import java.io.File;

/**
 * 下载服务
 *
 */
public class AppUpgradeLoadService extends Service implements HttpDownloader.DownloadListener2 {

    /**
     * Actions handled by onStartCommand; the click action is also the one placed in the
     * notification's PendingIntent.
     */
    public static final String ACTION_DOWNLOAD = "com.velrodor.upgrade.android.ACTION_START_DOWNLOAD";
    public static final String ACTION_CLICK_NOTIFICATION = "com.velrodor.upgrade.android.ACTION_CLICK";

    private static final String ARG_URL = "url";

    public static final String ACTION_DOWNLOAD_START = "ACTION_UPGRADE_DOWNLOAD_START";

    /**
     * Static so the query methods work without a service instance; it is not cleared when the
     * service stops, so the last download's state stays readable.
     */
    private static HttpDownloader downloader;

    private DownloadNotification notification;

    /** 获取下载进度 */
    public static int getDownloadProgress() {
        if (downloader != null) {
            return downloader.getProgress();
        }
        return 0;
    }

    /** 获取下载状态 */
    public static int getDownloadState() {
        if (downloader != null) {
            return downloader.getState();
        }
        return -1;
    }

    /** 获取下载文件 */
    public static File getDownloadFile() {
        if (downloader != null) {
            return downloader.getFile();
        }
        return null;
    }

    private static File buildApkFile(Context context, String url) {
        // The file is named after the URL's last path segment: ".../app-release" gives
        // app-release.apk, a name already ending in .apk is kept, and a URL with no path segment
        // falls back to a fixed name.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "UPGPT-upgrade.apk";
        } else if (!name.endsWith(".apk")) {
            name += ".apk";
        }
        return new File(context.getExternalCacheDir(), name);
    }

    /** 文件是否下载完成 */
    public static boolean isDownloadFinished() {
        if (downloader == null) {
            return false;
        }
        int state = downloader.getState();
        File file = downloader.getFile();
        return state == HttpDownloader.STATE_FINISHED && file != null && file.exists();
    }

    /** 文件是否下载中 */
    public static boolean isDownloading() {
        return downloader != null && downloader.getState() == HttpDownloader.STATE_RUNNING;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // finished means the service has nothing left to do and should stop; a null intent also
        // stops it, while an unknown action leaves it running.
        boolean finished = false;
        if (intent != null) {
            if (TextUtils.equals(ACTION_DOWNLOAD, intent.getAction())) {
                finished = startDownload(intent);
            } else if (TextUtils.equals(ACTION_CLICK_NOTIFICATION, intent.getAction())) {
                finished = handleClickAction(intent);
            }
        } else {
            finished = true;
        }
        if (finished) {
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed; a recreated
        // start with a null intent stops at once.
        return START_STICKY;
    }

    private boolean startDownload(Intent intent) {
        // A second start request while a download runs is ignored and keeps the service alive.
        if (isDownloading()) {
            return false;
        }
        String url = "";
        if (intent.hasExtra(ARG_URL)) {
            url = intent.getStringExtra(ARG_URL);
        }
        // With no URL extra or an empty one there is nothing to download, so the service may stop.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        File downloadFile = buildApkFile(this, url);
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        // Replaces any earlier downloader; this service receives its progress, finish and failure
        // callbacks.
        downloader = new HttpDownloader(url, downloadFile, this);
        downloader.start();

        // 发送下载开始广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_DOWNLOAD_START));

        // 创建状态栏通知
        notification = new DownloadNotification(this, url, 100);
        // The notification uses 100 as its maximum, so progress values are shown on a 0 to 100
        // scale; returning false keeps the service running until a downloader callback stops it.
        return false;
    }

    private boolean handleClickAction(Intent intent) {
        // 下载完成，跳转到安装页面
        if (isDownloadFinished()) {
            UpgradeChecker.installApk(this, getDownloadFile());
            // The click intent carries the URL, from which the notification id is rebuilt so it
            // can be removed.
            cancelNotification(intent);
        }
        // A click during an active download only keeps the service alive; in every other case the
        // service stops.
        return !isDownloading();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // 取消下载
        if (isDownloading()) {
            // The notification is cancelled only when a running download is aborted; a finished or
            // failed notification stays visible.
            downloader.cancel();

            // 取消通知
            if (notification != null) {
                notification.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onHttpDownloaderProgress(HttpDownloader downloader, int progress) {
        // 更新通知进度
        if (notification != null) {
            notification.updateProgress(progress);
        }
    }

    @Override
    public void onHttpDownloaderFinished(HttpDownloader downloader) {
        // The finished notification stays up, as it is not auto-cancelled, so the user can tap it
        // to install.
        if (notification != null) {
            notification.showFinished();
        }
        // 结束服务
        stopSelf();
    }

    @Override
    public void onHttpDownloaderFailed(HttpDownloader downloader, Exception e) {
        if (notification != null) {
            notification.showFailed();
        }
        // 结束服务
        stopSelf();
    }

    // 取消通知
    private void cancelNotification(Intent intent) {
        // Uses the same tag and URL hash as DownloadNotification, so it matches the notification
        // created for that URL.
        if (!intent.hasExtra(ARG_URL)) {
            return;
        }
        String url = intent.getStringExtra(ARG_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NotificationManagerCompat.from(this).cancel("UP_APP_UPGRADE", url.hashCode());
    }

    /**
     * Wraps one progress notification identified by the tag UP_APP_UPGRADE and the URL's hash
     * code; when no application context is obtained, the builder is never created and each method
     * returns without effect.
     */
    private static class DownloadNotification {
        private NotificationCompat.Builder builder;
        private int notificationId;
        private Context context;
        private int maxProgress;
        /**
         * lastUpdateTime and lastProgress let updateProgress throttle repaints.
         */
        private long lastUpdateTime;
        private int lastProgress;

        DownloadNotification(Context context, String url, int maxProgress) {
            this.context = AppContextProvider.getAppContext(context);

            if (this.context == null) {
                return;
            }

            // The id is taken from the URL hash so cancelNotification can rebuild it from the
            // click intent's URL.
            notificationId = url.hashCode();
            this.maxProgress = maxProgress;

            // 创建通道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Errors while creating the channel are swallowed; the builder below still targets
                // channel_app_download.
                try {
                    NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannel = new NotificationChannel("channel_app_download",
                            this.context.getString(StringRes.appDownloadChannelName),
                            NotificationManager.IMPORTANCE_LOW);
                    nm.createNotificationChannel(notificationChannel);
                } catch (Exception ignored) {
                }
            }

            // 创建通知 Builder
            builder = new NotificationCompat.Builder(this.context, "channel_app_download")
                    .setSmallIcon(AppContextProvider.getSmallIcon(this.context))
                    .setTicker(this.context.getString(StringRes.appDownloadTicker))
                    .setContentTitle(AppContextProvider.getAppName(this.context))
                    .setContentText(this.context.getString(StringRes.appDownloadStarting))
                    .setProgress(maxProgress, 0, false)
                    .setAutoCancel(false)
                    .setContentIntent(createContentIntent(this.context, url))
                    .setDefaults(8);
            NotificationManagerCompat.from(this.context).notify("UP_APP_UPGRADE",
                    notificationId, builder.build());
        }

        // 为通知创建 PendingIntent，点击后会调用此 Service 并传入指定参数
        private PendingIntent createContentIntent(Context context, String url) {
            // The explicit package and class send the click straight to this service, so it
            // reaches onStartCommand with the click action and the URL extra.
            Intent intent = new Intent(ACTION_CLICK_NOTIFICATION);
            intent.setPackage(context.getPackageName());
            intent.setClass(context, AppUpgradeLoadService.class);
            intent.putExtra(ARG_URL, url);
            return PendingIntent.getService(context, 0, intent, 0);
        }

        void cancel() {
            if (context == null) {
                return;
            }
            NotificationManagerCompat.from(context).cancel("UP_APP_UPGRADE",
                    notificationId);
        }

        void showFailed() {
            if (context == null || builder == null) {
                return;
            }
            builder.setContentText(context.getString(StringRes.appDownloadFailed));
            NotificationManagerCompat.from(context).notify("UP_APP_UPGRADE",
                    notificationId, builder.build());
        }

        void updateProgress(int progress) {
            if (context == null || builder == null) {
                return;
            }
            // A repaint happens only when the value changed and more than 200 ms passed since the
            // last one, e.g. after a post at 1000 ms an update at 1150 ms is dropped and one at
            // 1260 ms is posted. A dropped value is not re-sent later.
            long time = System.currentTimeMillis();
            // 1. 进度不同
            // 2. 时间间隔超过 200 毫秒
            if (lastProgress != progress && time - lastUpdateTime > 200) {
                builder.setProgress(maxProgress, progress, false);
                builder.setContentText(context.getString(StringRes.appDownloadProgress, progress));
                lastProgress = progress;
                lastUpdateTime = time;
                NotificationManagerCompat.from(context).notify("UP_APP_UPGRADE",
                        notificationId, builder.build());
            }
        }

        void showFinished() {
            if (context == null || builder == null) {
                return;
            }
            // Fills the bar to the maximum, since the last progress values may have been dropped
            // by the throttle.
            builder.setProgress(maxProgress, maxProgress, false);
            builder.setContentText(context.getString(StringRes.appDownloadFinished));
            NotificationManagerCompat.from(context).notify("UP_APP_UPGRADE",
                    notificationId, builder.build());
        }
    }
}
