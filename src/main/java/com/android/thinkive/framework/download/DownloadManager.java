/*
 * startDownloadTask builds an item whose save path comes from the URL's hash and file name, then
 * runs download on a new thread named tk-download. download streams the response into a temporary
 * .part file beside the target and renames it into place only after the stream ends, then records
 * the item in the static finished map that getDownloadItemInfo reads. Each step goes through post,
 * which hands the call to the main looper. Progress is posted at most once every 200 ms while
 * reading, plus once at the end. Headers added with addHeader apply to every later download of
 * this manager.
 */
package com.android.thinkive.framework.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.jalvirex.framework.download.DownloadItemBean;
import com.android.jalvirex.framework.download.DownloadStatus;
import com.android.thinkive.framework.JalvirexInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a file over HTTP on a thread of its own into the app's download folder and tells the
 * listener (on the main thread) of the start, the progress and the end. Finished files are kept
 * (setNeedFileCache) and known to every manager by their URL, so a second request for the same
 * URL can open the kept file.
 */
public class DownloadManager {

    /**
     * Static, so a download finished through one manager instance is found by all of them; it is
     * keyed by the full URL.
     */
    private static final Map<String, DownloadItemBean> sFinished = new ConcurrentHashMap<>();
    private static DownloadManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private boolean mIgnoreTotalSize;
    private boolean mNeedFileCache = true;

    public DownloadManager(Context context) {
        // The application context is kept rather than the caller's; a null context leaves mContext
        // null, and startDownloadTask needs it for the download folder.
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager(JalvirexInitializer.getInstance().getContext());
        }
        return sInstance;
    }

    /** The finished, still present download of the URL, or null. */
    public DownloadItemBean getDownloadItemInfo(String url) {
        DownloadItemBean item = url == null ? null : sFinished.get(url);
        // The file can be deleted outside the manager, so its presence is checked on each lookup
        // and a stale entry is removed.
        if (item != null && !new File(item.getSavePath()).exists()) {
            sFinished.remove(url);
            return null;
        }
        return item;
    }

    /** true: a response without a length (Content-Length) is downloaded too. */
    public void setIgnoreTotalSize(boolean ignoreTotalSize) {
        mIgnoreTotalSize = ignoreTotalSize;
    }

    /** false: the file is not kept for later requests of the same URL. */
    public void setNeedFileCache(boolean needFileCache) {
        mNeedFileCache = needFileCache;
    }

    public void addHeader(String name, String value) {
        // Locked because download reads this map on its own thread while callers may add headers
        // from other threads.
        synchronized (mHeaders) {
            mHeaders.put(name, value);
        }
    }

    public void startDownloadTask(final String url, final DownloadListener listener, boolean ignoreSsl) {
        final DownloadItemBean item = new DownloadItemBean();
        item.setUrl(url);
        // The task id and the save-file prefix both come from url.hashCode(); for example, a hash
        // of 255 gives the prefix "ff", so two URLs with the same hash and file name share one
        // save path.
        item.setTaskId(String.valueOf(url.hashCode()));
        item.setIgnoreSsl(ignoreSsl);
        item.setIgnoreTotalSize(mIgnoreTotalSize);
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no last path segment (null or empty) gets the name "download".
        item.setName(TextUtils.isEmpty(name) ? "download" : name);
        File dir = new File(mContext.getFilesDir(), "download");
        item.setSavePath(new File(dir, Integer.toHexString(url.hashCode()) + "_" + item.getName()).getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(item, listener);
            }
        }, "tk-download").start();
    }

    private void download(final DownloadItemBean item, final DownloadListener listener) {
        HttpURLConnection connection = null;
        File file = new File(item.getSavePath());
        File part = null;
        // The start is posted before connecting, so onDownloadStarted is called even when the
        // connection then fails.
        post(listener, item, 0, null);
        try {
            connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            synchronized (mHeaders) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            // Any code other than 200, such as 206 or 404, is reported as a failure whose message
            // reads, for example, "HTTP 404".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            // A response with no known length reads as -1 here; unless setIgnoreTotalSize(true)
            // was called, this fails the download; otherwise the total is stored as 0.
            if (total <= 0 && !item.isIgnoreTotalSize()) {
                throw new IOException("文件大小未知");
            }
            item.setTotalSize(Math.max(total, 0));
            item.setMimeType(connection.getContentType());
            file.getParentFile().mkdirs();
            // A temporary file with a unique name in the target folder means a partial download
            // never sits at the final path, and the later rename stays within one folder.
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            long start = System.currentTimeMillis();
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    item.setFinishedSize(item.getFinishedSize() + n);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        // Average speed in bytes per second since the start; for example, 500000
                        // bytes after 250 ms gives 2000000. Math.max keeps the divisor at least 1
                        // when no time has passed.
                        item.setDownloadSpeed(item.getFinishedSize() * 1000 / Math.max(1, now - start));
                        post(listener, item, 1, null);
                    }
                }
            }
            // A failed rename is handled like a network error: the .part file is deleted below and
            // the listener is told of the failure.
            if (!part.renameTo(file)) {
                throw new IOException("rename failed");
            }
            // This last progress post reports the full size, because the 200 ms limit can skip the
            // final chunks.
            post(listener, item, 1, null);
            // The status is set before the item is cached and before the finished post, so both
            // later lookups and the listener see it as finished.
            item.setStatus(DownloadStatus.STATUS_FINISHED);
            if (mNeedFileCache) {
                sFinished.put(item.getUrl(), item);
            }
            post(listener, item, 2, null);
        } catch (IOException e) {
            if (part != null) {
                part.delete();
            }
            item.setErrorInfo(e.getMessage());
            post(listener, item, 3, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** step 0 started, 1 progress, 2 finished, 3 failed. */
    private void post(final DownloadListener listener, final DownloadItemBean item, final int step,
                      final String error) {
        // Without a listener the download still runs and is cached; only the notices are skipped.
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (step == 0) {
                    listener.onDownloadStarted(item);
                } else if (step == 1) {
                    listener.onProgressUpdate(item);
                } else if (step == 2) {
                    listener.onDownLoadFinished(item);
                } else {
                    listener.onDownloadFailed(item, error);
                }
            }
        });
    }
}
