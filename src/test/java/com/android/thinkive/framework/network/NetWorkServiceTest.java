/*
 * Runs NetWorkService requests against a small HTTP server on a loopback socket, started fresh for
 * each test. The server thread handles one connection at a time. It logs each request as a line in
 * the shared requests list and answers with gzipped JSON, where both n and the JSESSIONID suffix
 * equal the running request count. Tests compare those lines and answers to check content type,
 * body encoding, query string and the cookie carried from the first answer. send turns the
 * listener callbacks into a blocking call, and setUp and tearDown clear both cookie stores so one
 * test's session cannot leak into the next.
 */
package com.android.thinkive.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.http.HttpRequestBean;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.RequestMethod;
import com.android.thinkive.framework.network.socket.SocketException;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.NetRequestUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * A framework request (RequestBean) sent through NetWorkService, which hands HTTP requests to
 * OkHttpService, against a local HTTP server: JSON body out, gzipped JSON answer in, the session
 * cookie kept and sent with the next (form) request; a socket request fails without a socket server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkServiceTest {
    private ServerSocket server;
    /**
     * Filled by the server thread under a lock on the list itself; tests read it only after send
     * returns, once the server has logged the request.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The loop ends when tearDown closes the socket: accept throws, the catch swallows it, and
        // isClosed stops the loop. Each client socket is closed after one exchange, matching the
        // Connection: close header.
        Thread serve = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    serveOne(client);
                } catch (Exception ignored) {
                    // closed
                }
            }
        });
        // Daemon, so a thread blocked in accept cannot keep the JVM alive.
        serve.setDaemon(true);
        serve.start();
        // Both the MemoryStorage entry under COOKIE_KEY and HttpService.sCookieMap are cleared, so
        // the first request of a test carries no cookie from an earlier test.
        new MemoryStorage().removeData(NetRequestUtil.COOKIE_KEY);
        HttpService.sCookieMap.clear();
    }

    /** One HTTP/1.1 exchange: logs "METHOD uri content-type cookie body", answers gzipped JSON with a session cookie. */
    private void serveOne(Socket client) throws Exception {
        DataInputStream in = new DataInputStream(client.getInputStream());
        String requestLine = readLine(in);
        Map<String, String> headers = new HashMap<>();
        // Header lines are read until the blank line; names are lower-cased so the lookups below
        // ignore case.
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        // The body length comes from Content-Length and is 0 when the header is absent, as for the
        // GET; readFully blocks until exactly that many bytes arrive.
        byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
        in.readFully(body);
        String[] parts = requestLine.split(" ");
        String contentType = headers.get("content-type");
        synchronized (requests) {
            // Logs method, request target, content type without parameters such as charset, the
            // cookie header and the body, separated by spaces; a missing content type or cookie
            // prints as "null".
            requests.add(parts[0] + " " + parts[1] + " " + (contentType == null ? null : contentType.split(";")[0])
                    + " " + headers.get("cookie") + " " + new String(body, StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            // n is the count after logging, so the first answer carries n 1 and cookie k1, and the
            // second carries n 2.
            gz.write(("{\"error_no\":\"0\",\"error_info\":\"成功\",\"n\":" + requests.size() + "}").getBytes(StandardCharsets.UTF_8));
        }
        OutputStream out = client.getOutputStream();
        // Content-Length is the gzipped size; no Content-Encoding header accompanies the gzipped
        // bytes.
        out.write(("HTTP/1.1 200 OK\r\nSet-Cookie: JSESSIONID=k" + requests.size() + "\r\nContent-Length: " + zipped.size()
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(zipped.toByteArray());
        out.flush();
    }

    private static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads byte by byte up to a newline or end of stream and drops carriage returns; at end
        // of stream the partial line is returned, which is empty when nothing was left, and that
        // ends the header loop.
        for (int c; (c = in.read()) != '\n' && c >= 0; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        new MemoryStorage().removeData(NetRequestUtil.COOKIE_KEY);
        HttpService.sCookieMap.clear();
    }

    /**
     * Blocks until either listener method fires or 10 seconds pass; the one-element arrays let the
     * anonymous listener hand back its result. An error is rethrown unchanged, so callers can
     * catch its exact type.
     */
    private JSONObject send(RequestBean bean) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void onErrorResponse(Exception exception) {
                error[0] = exception;
                done.countDown();
            }
        });
        // A timeout fails the test with "no answer" instead of returning null.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        if (error[0] != null) {
            throw error[0];
        }
        return answer[0];
    }

    @Test
    public void jsonPostThenFormPostCarriesTheSessionCookie() throws Exception {
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/servlet/json";
        HttpRequestBean post = new HttpRequestBean();
        post.setUrlAddress(url);
        post.setNetContentType(NetContentType.JSON);
        HashMap<String, String> params = new HashMap<>();
        params.put("funcNo", "1000");
        params.put("name", "张三");
        post.setParam(params);

        JSONObject first = send(post);
        assertEquals("成功", first.getString("error_info"));
        String request = requests.get(0);
        // The target ends in "?" even with no query, and the body went out as application/json.
        assertTrue(request, request.startsWith("POST /servlet/json? application/json"));
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals("1000", body.getString("funcNo"));
        // The non-ASCII name value arrives percent-encoded as UTF-8 bytes inside the JSON body,
        // while funcNo is unchanged.
        assertEquals("%E5%BC%A0%E4%B8%89", body.getString("name"));

        HttpRequestBean form = new HttpRequestBean();
        form.setUrlAddress(url);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("funcNo", "1001");
        form.setParam(fields);
        assertEquals(2, send(form).getInt("n"));
        // The second request is form-encoded and carries JSESSIONID=k1, the cookie set by the
        // first answer.
        assertEquals("POST /servlet/json? application/x-www-form-urlencoded JSESSIONID=k1 funcNo=1001", requests.get(1));
    }

    @Test
    public void getAfterAPostCarriesTheSessionCookie() throws Exception {
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/servlet/json";
        HttpRequestBean post = new HttpRequestBean();
        post.setUrlAddress(url);
        // This parameterless POST only obtains the session cookie from the first answer.
        send(post);

        HttpRequestBean get = new HttpRequestBean();
        get.setUrlAddress(url);
        get.setRequestMethod(RequestMethod.GET);
        HashMap<String, String> params = new HashMap<>();
        params.put("funcNo", "1002");
        get.setParam(params);
        assertEquals(2, send(get).getInt("n"));
        // GET parameters move into the query string, no content type is sent and the body is
        // empty, which leaves a trailing space in the log line.
        assertEquals("GET /servlet/json?funcNo=1002 null JSESSIONID=k1 ", requests.get(1));
    }

    @Test
    public void socketRequestFailsWithoutASocketServer() throws Exception {
        RequestBean bean = new RequestBean();
        // Only the protocol and a URL name are set, and no socket server runs here, so the
        // listener must report a SocketException with a message.
        bean.setProtocolType(ProtocolType.SOCKET);
        bean.setUrlName("SM_URL_SOCKET");
        try {
            send(bean);
        } catch (SocketException expected) {
            assertNotNull(expected.getMessage());
            return;
        }
        // Reached only when send returned an answer; any other exception type propagates out of
        // the test and fails it as well.
        throw new AssertionError("a socket request was answered");
    }
}
