/*
 * Loads http and https images for the image pipeline through a Downloader, returning either a
 * ready bitmap or a stream tagged as coming from disk or network. A null response, or one with
 * neither bitmap nor stream, yields null. Network responses with a positive length are counted in
 * the stats, and the handler allows two retries when the network is connected or its state is
 * unknown.
 */
package com.velrodor.base.ui.picasso;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picasso的网络请求处理器
 */
class NetworkRequestHandler extends RequestHandler {
    private final Downloader downloader;
    private final Stats stats;

    public NetworkRequestHandler(Downloader downloader, Stats stats) {
        this.downloader = downloader;
        this.stats = stats;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Downloader.Response response = downloader.load(request.uri, request.networkPolicy);
        if (response == null) {
            return null;
        }

        Picasso.LoadedFrom loadedFrom = response.fromDisk ? Picasso.LoadedFrom.DISK : Picasso.LoadedFrom.NETWORK;

        Bitmap bitmap = response.getBitmap();
        if (bitmap != null) {
            return new Result(bitmap, loadedFrom);
        }

        InputStream is = response.getInputStream();
        if (is == null) {
            return null;
        }
        // A disk hit reporting zero length is treated as a failed load; the stream is closed
        // before ContentLengthException is thrown so it is not left open.
        if (loadedFrom == Picasso.LoadedFrom.DISK && response.getContentLength() == 0) {
            IoUtils.closeQuietly(is);
            throw new ContentLengthException("Received response with 0 content-length header.");
        }
        // A length of zero or below gives no byte count to record, so only positive lengths are
        // tracked.
        if (loadedFrom == Picasso.LoadedFrom.NETWORK && response.getContentLength() > 0) {
            stats.trackDownload(response.getContentLength());
        }
        return new Result(is, loadedFrom);
    }

    @Override
    boolean supportsRetry() {
        return true;
    }

    @Override
    int getRetryCount() {
        return 2;
    }

    @Override
    boolean isNetworkUsable(boolean isAirplaneModeEnabled, NetworkInfo info) {
        // Missing network info counts as usable, so a retry is attempted rather than skipped.
        return info == null || info.isConnected();
    }

    static class ContentLengthException extends IOException {
        public ContentLengthException(String message) {
            super(message);
        }
    }
}
