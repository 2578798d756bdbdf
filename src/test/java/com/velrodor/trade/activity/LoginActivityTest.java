/*
 * Checks that the login screen posts the typed user ID to the trading servlet and then opens the
 * session dialog with the values the reply carries. A loopback HTTP server records the path and
 * body of each request and answers with a fixed userlogin reply. The velrodor.http.host property
 * is set to that server's address before the activity is built. The test types a login, clicks,
 * and pumps the main looper until a started activity shows up, then checks both the request and
 * the intent's extras.
 */
package com.velrodor.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Commodity trading: the login screen sends the user login as XML to the trading site's servlet
 * and, on a session id in the reply, goes on to the session dialog with that session and module.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread reads it, hence volatile. It
     * starts empty, so if no request arrives the contains checks fail instead of throwing on null.
     */
    private volatile String received = "";

    /**
     * Stops the server and clears the host property, so later tests in the same process do not
     * reach a closed port.
     */
    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("velrodor.http.host");
    }

    @Test
    public void loginOpensTheSessionWithTheServersSessionId() throws Exception {
        // One charset for both directions: the request body is decoded and the reply encoded with
        // it, so the body check and the reply bytes agree.
        final Charset gbk = Charset.forName("GBK");
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the body a byte at a time until end of stream (-1), whatever its length.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // Path and body go into one string, so a single contains check covers either, and a
            // failed assertion prints both.
            received = exchange.getRequestURI().getPath() + " " + new String(body.toByteArray(), gbk);
            // The fixed reply sets RETCODE to 7788 and MODULE_ID to 12, which the intent extras
            // must carry on as sessionID and moduleID.
            byte[] answer = ("<GNNT><REP name=\"userlogin\"><RESULT><RETCODE>7788</RETCODE><MODULE_ID>12</MODULE_ID>"
                    + "<MESSAGE></MESSAGE></RESULT></REP></GNNT>").getBytes(gbk);
            // The length is the encoded byte count, not the character count, so the client reads
            // exactly the reply.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Set only after start(), when the chosen port is known.
        System.setProperty("velrodor.http.host", "127.0.0.1:" + server.getAddress().getPort());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userName)).setText("trader1");
        ((EditText) activity.findViewById(R.id.pwd)).setText("secret");
        // The click starts the request off the main thread, so its result can only be seen by
        // polling.
        activity.findViewById(R.id.login_btn).performClick();

        Intent next = null;
        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper so work posted
        // from the reply runs, and the loop stops at the first started activity.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // received goes in as the message so a failure shows what was actually sent.
        assertTrue(received, received.contains("/tradeweb/mobileServlet"));
        assertTrue(received, received.contains("<USER_ID>trader1</USER_ID>"));
        assertNotNull(next);
        assertEquals(ShowMessageDialogActivity.class.getName(), next.getComponent().getClassName());
        // The reply's RETCODE becomes the session ID handed to the dialog.
        assertEquals("7788", next.getStringExtra("sessionID"));
        assertEquals("12", next.getStringExtra("moduleID"));
    }
}
