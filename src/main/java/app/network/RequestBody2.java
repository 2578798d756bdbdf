package app.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A request body of raw bytes, sent as text/xml (the only caller posts an XML order).
 */
public class RequestBody2 implements BrokerInfo {
    private final byte[] content;

    public RequestBody2(byte[] content) {
        this.content = content != null ? content : new byte[0];
    }

    @Override
    public void writeTo(HttpURLConnection connection) throws IOException {
        connection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(content.length);
        OutputStream out = connection.getOutputStream();
        out.write(content);
        out.flush();
        out.close();
    }
}
