package app.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request: a GET whose parameters go into the query string, or a POST with a body.
 */
public final class HttpRequest {
    final String url;
    final int timeout;
    final BrokerInfo body;
    private final List<String[]> params = new ArrayList<>();

    private HttpRequest(String url, int timeout, BrokerInfo body) {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
    }

    public static HttpRequest create(String url) {
        return create(url, 15000);
    }

    /**
     * timeout is in milliseconds and bounds both the connect and the read.
     */
    public static HttpRequest create(String url, int timeout) {
        return new HttpRequest(url, timeout, null);
    }

    public static HttpRequest post(String url, BrokerInfo body) {
        return new HttpRequest(url, 15000, body);
    }

    /**
     * A null value is sent as an empty one.
     */
    public void addParam(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    String fullUrl() {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String[] param : params) {
            builder.appendQueryParameter(param[0], param[1]);
        }
        return builder.build().toString();
    }

    @Override
    public String toString() {
        return (body == null ? "GET " : "POST ") + fullUrl();
    }
}
