/*
 * run does the work on whatever thread calls it, and start gives it a new thread. It opens the URL
 * through HttpClient.route and writes the body into the file in 8 KB chunks. As it goes it keeps
 * progress as a whole percentage and posts each change to the listener through a Handler on the
 * main looper. The end state is stored before its notice is posted, so getState read inside a
 * callback already shows it. cancel only sets a flag, which is checked between chunks, before
 * posting and again inside each posted Runnable.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util2.IoUtils;

/**
 * Downloads one URL into a file on its own thread and reports progress (0-100), the end or the
 * failure to its listener on the main thread. The state names (STATE_*) and the status names
 * (STATUS_*) are the same numbers.
 */
public class HttpDownloader implements Runnable {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    /** the server answered, but not with the file */
    public static final int STATUS_FAILED = 3;
    /** the transfer broke off (network or file error), or was cancelled */
    public static final int STATUS_ERROR = 4;

    public static final int STATE_WAITING = STATUS_WAITING;
    public static final int STATE_RUNNING = STATUS_DOWNLOADING;
    public static final int STATE_FINISHED = STATUS_FINISHED;
    public static final int STATE_FAILED = STATUS_FAILED;
    public static final int STATE_ERROR = STATUS_ERROR;

    public interface DownloadListener2 {
        void onHttpDownloaderProgress(HttpDownloader downloader, int progress);

        void onHttpDownloaderFinished(HttpDownloader downloader);

        void onHttpDownloaderFailed(HttpDownloader downloader, Exception error);
    }

    private final String url;
    private final File file;
    private final DownloadListener2 listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because run writes these fields on the download thread while getState, getProgress
     * and cancel are called from other threads.
     */
    private volatile int state = STATE_WAITING;
    private volatile int progress;
    private volatile boolean cancelled;

    public HttpDownloader(String url, File file, DownloadListener2 listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "HttpDownloader").start();
    }

    public void execute() {
        start();
    }

    /**
     * Stops the transfer; the listener hears nothing more.
     */
    public void cancel() {
        cancelled = true;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public File getFile() {
        return file;
    }

    @Override
    public void run() {
        state = STATE_RUNNING;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(HttpClient.route(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Only 2xx counts as success; a 404, for example, ends in STATE_FAILED, while a throw
            // from opening or reading ends in STATE_ERROR.
            if (code < 200 || code >= 300) {
                finish(STATE_FAILED, new IOException("Http failed: " + code));
                return;
            }
            // getContentLength gives -1 when the length is unknown; total is then not positive,
            // and progress stays unposted until the finish sets it to 100.
            long total = conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // If the folder cannot be made, the FileOutputStream below throws and the download
                // ends in STATE_ERROR.
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Cancel is seen only after a chunk has been read; the partly written file is left
                // in place, and the finally block still closes everything.
                if (cancelled) {
                    state = STATE_ERROR;
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Multiplying before dividing keeps the whole percentage exact in long
                    // arithmetic; for example, 3000 of 12000 bytes gives 300000 / 12000 = 25.
                    int percent = (int) (done * 100 / total);
                    // Posts only when the whole percentage changes, so many chunks within the same
                    // percent cause one post rather than one each.
                    if (percent != progress) {
                        progress = percent;
                        post(-1, null);
                    }
                }
            }
            out.flush();
            // Set to 100 even when the total was unknown, so getProgress reads 100 once the
            // download has finished.
            progress = 100;
            finish(STATE_FINISHED, null);
        } catch (IOException e) {
            // After a cancel the state still becomes STATE_ERROR here, but post drops the notice.
            finish(STATE_ERROR, e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(int endState, Exception error) {
        state = endState;
        post(endState, error);
    }

    // what: -1 progress, else the end state
    private void post(final int what, final Exception error) {
        // Checked here and again on the main thread, because cancel may come between posting and
        // the Runnable running.
        if (listener == null || cancelled) {
            return;
        }
        // Copied now so the callback reports the percentage at posting time, not a later value of
        // the field.
        final int percent = progress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (what == -1) {
                    listener.onHttpDownloaderProgress(HttpDownloader.this, percent);
                } else if (what == STATE_FINISHED) {
                    listener.onHttpDownloaderFinished(HttpDownloader.this);
                } else {
                    // Both STATE_FAILED and STATE_ERROR take this branch and pass on their
                    // exception.
                    listener.onHttpDownloaderFailed(HttpDownloader.this, error);
                }
            }
        });
    }
}
