/*
 * Starts a JDK HttpServer on a free loopback port before each test and records, per request, its
 * body, Cookie header and Content-Type into three parallel lists. Each answer is JSON whose n is
 * the number of requests seen so far, with a Set-Cookie of JSESSIONID=s plus that number. The
 * tests call HttpService asynchronously through a listener that fills one-element arrays, and
 * await polls those arrays while idling the main looper. tearDown stops the server and clears
 * HttpService's static cookie map, so one test's session cookie cannot reach the next test's
 * requests.
 */
package com.android.thinkive.framework.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.ResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The framework's HTTP service as the H5 handlers and the opening screens use it, against a local
 * HTTP server: a form post answered by JSON whose session cookie goes along with the next request,
 * and a multipart upload of a picture with its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpServiceTest {
    private HttpServer server;
    /**
     * Entry i of each list belongs to the i-th request; writes are synchronized on bodies because
     * the handler runs on the server's threads.
     */
    private final List<String> bodies = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();
    private final List<String> contentTypes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; url() reads the chosen port back from the
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the request body in 4096-byte chunks; the loop stops as soon as read returns
            // -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            synchronized (bodies) {
                bodies.add(body.toString("UTF-8"));
                // String.valueOf stores a missing header as the text "null", so the list never
                // holds null and the assertions can print it.
                cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                contentTypes.add(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            }
            // bodies.size() is read after the add, so the first answer has n 1 and cookie s1, the
            // second n 2 and s2.
            byte[] answer = ("{\"error_no\":\"0\",\"results\":[{\"n\":" + bodies.size() + "}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s" + bodies.size());
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The cookie map is static, so it outlives the HttpService calls of a single test and is
        // emptied here.
        HttpService.sCookieMap.clear();
    }

    private String url() {
        // The context registered at "/" also handles this path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json";
    }

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
     * callbacks posted there can run. A reported error is rethrown, and the test fails if neither
     * an answer nor an error arrived.
     */
    private static JSONObject await(final JSONObject[] answer, final Exception[] error) throws Exception {
        for (int i = 0; i < 500 && answer[0] == null && error[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (error[0] != null) {
            throw error[0];
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    /**
     * The arrays act as mutable holders that the anonymous listener can write to and the test can
     * read afterwards.
     */
    private static ResponseListener<JSONObject> listener(final JSONObject[] answer, final Exception[] error) {
        return new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(Exception exception) {
                error[0] = exception;
            }
        };
    }

    @Test
    public void formPostIsAnsweredAndItsSessionCookieGoesAlongNextTime() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("funcNo", "501520");
        // A space, an ampersand and non-ASCII characters; they must be encoded in the form and
        // come back intact after decoding.
        params.put("name", "张 三&");
        JSONObject[] answer = new JSONObject[1];
        Exception[] error = new Exception[1];
        HttpService.getInstance().jsonRequest(url(), params, 5000, 0, listener(answer, error));
        assertEquals("0", await(answer, error).getString("error_no"));
        // Decoding the whole body first means the check holds whether a space was sent as + or as
        // %20.
        String form = URLDecoder.decode(bodies.get(0), "UTF-8");
        assertTrue(form, form.contains("funcNo=501520") && form.contains("name=张 三&"));

        // Cleared so await waits for the second response instead of returning the first one at
        // once.
        answer[0] = null;
        HttpService.getInstance().jsonRequest(url(), params, 5000, 0, listener(answer, error));
        assertEquals(2, await(answer, error).getJSONArray("results").getJSONObject(0).getInt("n"));
        // The first answer set JSESSIONID=s1, so the second request carrying it shows the service
        // stored that cookie and sent it again.
        assertEquals("JSESSIONID=s1", cookies.get(1));
    }

    @Test
    public void multipartUploadCarriesThePictureAndTheFields() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id_front.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("JPEGDATA-front".getBytes(StandardCharsets.UTF_8));
        }
        HashMap<String, FileBody> files = new HashMap<>();
        files.put("img_data", new FileBody(picture));
        HashMap<String, String> params = new HashMap<>();
        params.put("funcNo", "501536");
        JSONObject[] answer = new JSONObject[1];
        Exception[] error = new Exception[1];
        HttpService.getInstance().multiPartRequest(url(), files, params, 5000, 0, listener(answer, error));
        assertEquals("0", await(answer, error).getString("error_no"));
        // A multipart request needs the boundary parameter in its Content-Type for the server to
        // split the parts.
        assertTrue(contentTypes.get(0), contentTypes.get(0).startsWith("multipart/form-data; boundary="));
        String body = bodies.get(0);
        // The part is named after the map key and its filename after the file; the file's bytes
        // are ASCII, so reading the body as UTF-8 keeps them readable.
        assertTrue(body, body.contains("name=\"img_data\"; filename=\"id_front.jpg\"") && body.contains("JPEGDATA-front"));
        assertTrue(body, body.contains("name=\"funcNo\"") && body.contains("501536"));
    }
}
