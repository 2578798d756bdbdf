package app.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.IoUtils;

/**
 * Runs HTTP requests on HttpURLConnection: execute on the calling thread, or send/execute with a
 * callback on the client's worker threads.
 */
public final class HttpClient {
    /**
     * System property: host[:port] of a server that takes the requests and downloads meant for any
     * other host (a replacement server on this machine). The URL's own host becomes the first path
     * segment there; loopback URLs and every URL while it is unset go out as written.
     */
    public static final String HOST_PROPERTY = "velrodor.http.host";

    private static final HttpClient INSTANCE = new HttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public interface HttpCallback {
        void onResponse(HttpResponse response);
    }

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static void send(final HttpRequest request, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = INSTANCE.execute(request);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public static void execute(HttpRequest request, HttpCallback callback) {
        send(request, callback);
    }

    /**
     * The body is read in full before returning, so the connection is closed here. A failure
     * comes back as a response with status -1 and the error.
     */
    public HttpResponse execute(HttpRequest request) {
        String url = request.fullUrl();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(route(url)).openConnection();
            conn.setConnectTimeout(request.timeout);
            conn.setReadTimeout(request.timeout);
            if (request.body != null) {
                conn.setRequestMethod("POST");
                request.body.writeTo(conn);
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : IoUtils.readStream(in, Integer.MAX_VALUE);
            IoUtils.closeQuietly(in);
            return new HttpResponse(status, url, conn.getContentType(), body.length,
                    new ByteArrayInputStream(body), null);
        } catch (IOException e) {
            return new HttpResponse(-1, url, null, 0, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String route(String url) {
        String server = System.getProperty(HOST_PROPERTY);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(server) || host == null || "127.0.0.1".equals(host) || "localhost".equals(host)) {
            return url;
        }
        String query = uri.getEncodedQuery();
        return "http://" + server + "/" + uri.getEncodedAuthority() + uri.getEncodedPath()
                + (query == null ? "" : "?" + query);
    }
}
