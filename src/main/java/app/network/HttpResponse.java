/*
 * Wraps the result of an HTTP exchange: status, URL, MIME type, declared length, an unread body
 * stream and an error. The constructor decides success once, so isSuccessful and getError always
 * agree. readBody, getBodyString and getJson all draw from the same single stream and close it, so
 * the body is meant to be consumed through one of them.
 */
package app.network;

import android.text.TextUtils;

import app.util2.IoUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class HttpResponse {
    public final int statusCode;
    public final String url;
    public final String mimeType;
    public final long contentLength;
    final Exception error;
    final InputStream bodyStream;
    final HttpHeaders headers;

    /**
     * A passed-in error always wins; otherwise any status outside 200..299 becomes an error, e.g.
     * 404 gives "Http failed: 404" while 204 leaves error null.
     */
    HttpResponse(
            int status, String url, String mimeType, long contentLength, InputStream body, Exception error) {
        this.statusCode = status;
        this.url = url;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.bodyStream = body;
        if (error != null) {
            this.error = error;
        } else {
            if (status < 200 || status >= 300) {
                this.error = new Exception("Http failed: " + status);
            } else {
                this.error = null;
            }
        }
        this.headers = new HttpHeaders();
    }

    public Map<String, String> getHeaders() {
        return this.headers.getAll();
    }

    /**
     * Reads at most contentLength bytes when it is positive, else up to Integer.MAX_VALUE; the
     * stream is closed on both success and failure.
     */
    public byte[] readBody() {
        byte[] bytes = null;
        try {
            if (bodyStream != null) {
                bytes = IoUtils.readStream(bodyStream, contentLength > 0 ? (int) contentLength : Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            // a failed read yields whatever was read so far (null)
        } finally {
            IoUtils.closeQuietly(bodyStream);
        }
        return bytes;
    }

    public Exception getError() {
        return this.error;
    }

    public String getHeader(String name) {
        return this.headers.firstValue(name);
    }

    public List<String> getHeaderValues(String name) {
        return this.headers.allValues(name);
    }

    public boolean isSuccessful() {
        return this.error == null;
    }

    public JSONObject getJson() {
        String bodyStr = getBodyString();
        if (!TextUtils.isEmpty(bodyStr)) {
            try {
                return new JSONObject(bodyStr);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public InputStream getBodyStream() {
        return this.bodyStream;
    }

    /**
     * Decodes with the platform default charset and maps a null or zero-length body to null, which
     * getJson then treats as having no JSON.
     */
    public String getBodyString() {
        byte[] bytes = readBody();
        return (bytes != null && bytes.length > 0) ? new String(bytes) : null;
    }
}
