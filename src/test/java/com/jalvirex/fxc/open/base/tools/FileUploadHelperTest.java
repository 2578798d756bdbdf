/*
 * Runs a real HTTP exchange. A JDK HttpServer on a free local port records the Cookie header and
 * request body and answers with fixed JSON. FileUploadHelper uploads a small file written to the
 * app's files dir. Cookies are synced twice before the upload to show that only the newer set is
 * sent. The answer is awaited by polling with main-looper idles, because the request runs off the
 * test thread and the result reaches the callback through the main looper.
 */
package com.jalvirex.fxc.open.base.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo screens' upload: the file goes under the page's upload key with every parameter as a
 * form field, together with the cookies synced from the web view, and the server's answer reaches
 * the screen's callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadHelperTest {

    @Test
    public void uploadSendsFileFieldsAndTheWebViewCookies() throws Exception {
        final AtomicReference<String> cookie = new AtomicReference<>();
        final AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL. A
        // backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            // Only the first Cookie header is kept; the check expects all cookies in that one
            // header.
            cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            // The body is decoded only so it can be searched for the part headers.
            body.set(in.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/up/1001_4.jpg\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written, so the client reads a complete
            // fixed-length answer.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json";
            File photo = new File(app.getFilesDir(), "1001_4.jpg");
            // A few bytes are enough, because only the presence of the file part is checked, not
            // its content.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

            FileUploadHelper helper = FileUploadHelper.getInstance(app);
            helper.syncCookies("JSESSIONID=old; step=1", url);
            // The second sync for the same URL must replace the first. The Cookie header checked
            // below is exactly this second string.
            helper.syncCookies("JSESSIONID=abc123; step=2", url); // the web view's newer session
            HashMap<String, String> params = new HashMap<>();
            // The four FileUploadHelper keys say where and what to upload. Any other entry, such
            // as image_type, goes out as a plain form field.
            params.put(FileUploadHelper.FILE_UPLOAD_URL, url);
            params.put(FileUploadHelper.FILE_PATH, photo.getPath());
            params.put(FileUploadHelper.FILE_UPLOAD_KEY, "file_data");
            params.put(FileUploadHelper.FILE_NAME, "1001_4.jpg");
            params.put("image_type", "idfrontimg");
            final AtomicReference<String> answer = new AtomicReference<>();
            final AtomicReference<Boolean> onMainThread = new AtomicReference<>();
            // The call returns before the answer arrives, and the callback fills the references
            // later.
            helper.doFileUploadWithOkHttp(params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    answer.set("error " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Records whether the answer arrives on the main looper's thread.
                    onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
                    answer.set(response);
                }
            });
            // Polls up to 250 times at 20 ms, about 5 seconds. Each round idles the main looper so
            // the posted callback can run, and the loop stops early once an answer arrives.
            for (int i = 0; i < 250 && answer.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The server's response string reaches the callback unchanged.
            assertEquals("{\"error_no\":\"0\",\"results\":[{\"filepath\":\"/up/1001_4.jpg\"}]}", answer.get());
            assertTrue(onMainThread.get());
            // Only the newer session reached the server, with its cookies joined into one header.
            assertEquals("JSESSIONID=abc123; step=2", cookie.get());
            // The file part is named by the upload key and carries the given file name.
            assertTrue(body.get().contains("name=\"file_data\"; filename=\"1001_4.jpg\""));
            // The field's part may or may not carry a Content-Length header (10 bytes for
            // idfrontimg), so both forms are accepted.
            assertTrue(body.get().contains("name=\"image_type\"\r\nContent-Length: 10\r\n\r\nidfrontimg")
                    || body.get().contains("name=\"image_type\"\r\n\r\nidfrontimg"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
