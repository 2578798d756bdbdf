/*
 * Downloads a file from the URL in the start intent into the app's external files folder, shows
 * progress in a notification, and opens the package installer once the byte count reaches the
 * total. Each start command creates a DownloadThread that streams the HTTP body to disk. That
 * thread's updateUiProgress runnable polls the byte counters once a second on the thread that
 * started the download. The fields cancelUpdate, activeDownloadThread and downloadErrorFlag and
 * the static notificationId are shared by the worker and the runnable, and a newer start makes the
 * older thread stop copying and its runnable stop posting.
 */
package com.velrodor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.velrodor.R;
import com.velrodor.taf.util.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载APK的服务
 */
public class DownloadApkService extends Service {

    /**
     * 通知ID
     */
    public static int notificationId;
    /**
     * 下载URL
     */
    public static final String SERVICE_EXTRA_DOWNLOAD_URL = "DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL";

    /**
     * 状态通知栏管理器
     */
    private NotificationManager notificationManager;
    //download buffer size in bytes
    private final int DOWNLOAD_BUFFER_SIZE = 8192;
    /**
     * Read on every pass of the copy loop; set in onStartCommand and cleared again in the
     * DownloadThread constructor.
     */
    private boolean cancelUpdate;

    /**
     * The thread whose copy loop and progress runnable may continue; volatile so the worker sees a
     * replacement made on the starting thread.
     */
    private volatile DownloadThread activeDownloadThread;

    /**
     * Set by the worker on any exception; the progress runnable then shows an alert and does not
     * post itself again.
     */
    private boolean downloadErrorFlag;

    // 下载进度UI更新间隔时间(ms)
    private final long UPDATE_PROGRESS_INTERVAL = 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Without mounted external storage the service stops itself instead of downloading.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (intent != null) {
                //cancel previous download thread
                cancelUpdate = true;
                // Removes earlier notifications, including a previous download's progress bar.
                notificationManager.cancelAll();

                String url = intent.getStringExtra(SERVICE_EXTRA_DOWNLOAD_URL);
                // Id in 0 to 99999 taken from the clock, e.g. 123456789 ms gives 56789.
                int notificationId = (int) (System.currentTimeMillis() % 100000);
                DownloadThread downloadThread = new DownloadThread(url, notificationId);
                // Set before start, so the older worker's loop condition fails on its next pass
                // and its copy ends.
                activeDownloadThread = downloadThread;
                downloadThread.start();
            }
        } else {
            Intent intents = new Intent(DownloadApkService.this, DownloadApkService.class);
            stopService(intents);
        }
        // After the process is killed the system may restart the service with a null intent, which
        // the check above ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {
        private String url;

        /**
         * Taken from Content-Length; negative when the server sends no length.
         */
        private long totalSize;

        /**
         * Running byte count written by the worker and read by the progress runnable.
         */
        private long currentDownloadedSize;

        private Handler handler;

        private RemoteViews remoteViews;

        private Notification notification;

        private String fileSavePath;

        /**
         * Runs on the thread calling onStartCommand, so the Handler binds to that thread's looper
         * and every progress update runs there. The first progress post is queued before the
         * worker starts, and both shared flags are reset for the new download.
         */
        public DownloadThread(String url, int downloadnotificationId) {
            this.url = url;
            DownloadApkService.notificationId = downloadnotificationId;
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download_template);
            remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
            notification = new Notification();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.download;
            notification.tickerText = getResources().getString(R.string.soft_updating);
            notification.contentView = remoteViews;
            notification.contentIntent = PendingIntent.getActivity(DownloadApkService.this, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
            handler = new Handler();
            handler.post(updateUiProgress);
            cancelUpdate = false;
            downloadErrorFlag = false;
        }

        @Override
        public void run() {
            HttpClient client = null;
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            try {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    UIUtils.alert(DownloadApkService.this, "请插入SD卡");
                    return;
                }
                client = new DefaultHttpClient();
                HttpGet get = new HttpGet(app.network.HttpClient.route(url));
                // 文件名称的获取
                String fileName = "";
                HttpResponse response;
                response = client.execute(get);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = UUID.randomUUID() + ".apk";
                }
                HttpEntity entity = response.getEntity();
                totalSize = entity.getContentLength();
                is = entity.getContent();
                if (is != null) {
                    //  the app's own folder: /mnt/sdcard/Android/data/packagename/files/packagename
                    String fileDirectory = getExternalFilesDir(null) + "/" + getPackageName();
                    File directory = new File(getExternalFilesDir(null), getPackageName());
                    if (!directory.exists() || !directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    fileSavePath = fileDirectory + "/" + fileName;
                    File file = new File(directory, fileName);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
                    int ch;
                    // Stops at end of stream, on cancel, or once another DownloadThread has become
                    // active; a stopped copy leaves a partial file.
                    while ((ch = is.read(buf)) != -1 && !cancelUpdate && activeDownloadThread == this) {
                        fileOutputStream.write(buf, 0, ch);
                        currentDownloadedSize += ch;
                    }
                    // With no Content-Length the total becomes the bytes received, so the runnable
                    // sees 100% and starts the install.
                    if (totalSize <= 0 && activeDownloadThread == this) {
                        totalSize = currentDownloadedSize;
                    }
                }
                fileOutputStream.flush();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                // Marks the failure for the runnable and removes the current notification.
                downloadErrorFlag = true;
                e.printStackTrace();
                notificationManager.cancel(notificationId);
            } finally {
                // Streams are closed here again so they are released on every path, including the
                // exception path.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        }


        /**
         * Polls every UPDATE_PROGRESS_INTERVAL ms until this thread is no longer active, an error
         * is flagged, or progress reaches 100.
         */
        Runnable updateUiProgress = new Runnable() {
            @Override
            public void run() {
                if (activeDownloadThread != DownloadThread.this) {
                    return;
                }
                if (downloadErrorFlag) {
                    UIUtils.alert(getApplicationContext(), "下载出错，请稍后再试");
                } else {
                    int progress = 0;
                    if (totalSize > 0) {
                        // Percent from float division, e.g. 4096 of 16384 bytes gives 25; a zero
                        // or negative total keeps 0, and the cap below keeps it at most 100.
                        progress = (int) (((float) currentDownloadedSize / (float) totalSize) * 100);
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    remoteViews.setTextViewText(R.id.tv, progress + "%");
                    remoteViews.setProgressBar(R.id.pb, 100, progress, false);
                    notificationManager.notify(notificationId, notification);
                    if (progress < 100) {
                        //UIProgress刷新
                        handler.postDelayed(updateUiProgress, UPDATE_PROGRESS_INTERVAL);
                    } else {
                        //下载完成后通知用户安装
                        remoteViews.setTextViewText(R.id.tv, "下载完成");
                        notification.defaults = Notification.DEFAULT_SOUND;
                        // From Android N, file URIs cannot be shared with other apps, so a
                        // FileProvider content URI is used there; older versions use the plain
                        // file URI.
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(DownloadApkService.this, new File(fileSavePath)) : Uri.fromFile(new File(fileSavePath));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        notificationManager.cancel(notificationId);
                        // Stops the service once the installer has been launched.
                        stopSelf();
                    }
                }
            }
        };
    }
}
