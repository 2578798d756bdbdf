/*
 * Starts a local HTTP server that answers each request with its own path and query as the body,
 * points the host property at it, and checks what path the client sends for a named host and for a
 * loopback URL. Tear-down restores the property as it was before the test, or clears it, and stops
 * the server.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The host setting of the HTTP layer: with "velrodor.http.host" set, a request for a named host
 * reaches the server on this machine, the host first in its path; loopback URLs go as written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHostRouteTest {
    private HttpServer server;
    /**
     * Read when the test instance is built, before the test sets it, so tearDown can put it back.
     */
    private final String setting = System.getProperty(HttpClient.HOST_PROPERTY);

    @After
    public void tearDown() {
        if (setting == null) {
            System.clearProperty(HttpClient.HOST_PROPERTY);
        } else {
            System.setProperty(HttpClient.HOST_PROPERTY, setting);
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void namedHostGoesToTheSetServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        String local = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(HttpClient.HOST_PROPERTY, local);

        HttpRequest request = HttpRequest.create("https://adpub.stockapp.example:8443/getInfo");
        request.addParam("position", "a b");
        HttpResponse response = HttpClient.getInstance().execute(request);
        assertEquals(200, response.statusCode);
        // The named host and its port become the first path segment, and the space in the
        // parameter is sent as %20.
        assertEquals("/adpub.stockapp.example:8443/getInfo?position=a%20b", response.getBodyString());

        // A URL already aimed at the local server keeps its own path, with no host put in front.
        HttpResponse direct = HttpClient.getInstance().execute(HttpRequest.create("http://" + local + "/files/x"));
        assertEquals("/files/x", direct.getBodyString());
    }
}
