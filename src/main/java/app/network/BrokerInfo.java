package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A request body: sets its content type on the connection and writes itself out.
 */
public interface BrokerInfo {
    void writeTo(HttpURLConnection connection) throws IOException;
}
