/*
 * Hands a downloaded image file to a DownloadCallback: bad arguments and already cached files are
 * answered by a post to the main looper, while anything else is fetched by HttpDownloader into the
 * digest-named file, whose finish or failure calls the callback with the file or with none.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.network.HttpDownloader;
import crypto.DigestUtil;

/**
 * Fetches an image into a directory, named after its URL's digest (the name AdUtil.getCachedFile
 * reads), once: an image already there is reported at once without a new download.
 */
public final class ImageDownloader {

    private ImageDownloader() {
    }

    public static void download(Context context, String url, File dir, final DownloadCallback callback) {
        if (url == null || url.isEmpty() || dir == null) {
            deliver(callback, new DownloadResult(null));
            return;
        }
        // The name is the URL's digest, so the same URL always maps to the same file and a later
        // request finds it.
        final File file = new File(dir, DigestUtil.digest(url));
        // A zero-length file does not count as cached, so an empty leftover is downloaded again.
        if (file.exists() && file.length() > 0) {
            deliver(callback, new DownloadResult(file));
            return;
        }
        new HttpDownloader(url, file, new HttpDownloader.DownloadListener2() {
            @Override
            public void onHttpDownloaderProgress(HttpDownloader downloader, int progress) {
            }

            @Override
            public void onHttpDownloaderFinished(HttpDownloader downloader) {
                if (callback != null) {
                    callback.onComplete(new DownloadResult(file));
                }
            }

            @Override
            public void onHttpDownloaderFailed(HttpDownloader downloader, Exception error) {
                // Deleting the failed file keeps a partial download from being reported as cached
                // on the next call.
                file.delete();
                if (callback != null) {
                    callback.onComplete(new DownloadResult(null));
                }
            }
        }).start();
    }

    /**
     * Because the result is posted, a call made on the main thread returns before its callback
     * runs, even when the answer is immediate.
     */
    private static void deliver(final DownloadCallback callback, final DownloadResult result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(result);
                }
            });
        }
    }
}
