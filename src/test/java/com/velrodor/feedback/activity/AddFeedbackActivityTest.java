/*
 * Runs AddFeedbackActivity against an HttpServer on a free local port. The velrodor.http.host
 * system property points the app's requests at that server, whose handler records the path and the
 * URL-decoded form body and answers "1". The test types a message, taps submit and then yes in the
 * confirmation dialog. It polls the main looper until the activity finishes, then checks the
 * recorded path and the message with its whitespace removed. stop() shuts down the server and
 * clears the property after the test.
 */
package com.velrodor.feedback.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Feedback: a feedback text without a picture is confirmed and sent to the feedback server as
 * form fields (whitespace removed); the server's numeric answer closes the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFeedbackActivityTest {
    private HttpServer server;
    /**
     * volatile because the handler writes it on the server's thread and the test reads it on its
     * own thread.
     */
    private volatile String received = "";

    @After
    public void stop() {
        server.stop(0);
        // Clearing the property keeps later tests from sending requests to this stopped server.
        System.clearProperty("velrodor.http.host");
    }

    /**
     * Depth-first search of the view tree for the first Button whose text matches, returning null
     * if none does; the dialog's buttons are found by text because the test holds no ids for them.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSentAndTheFormCloses() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // The whole body is decoded at once, so field separators stay in place and the
            // assertions can match a name=value pair directly.
            received = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            byte[] answer = "1".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The host and port come from the server's bound address, since port 0 lets the system
        // choose the port.
        System.setProperty("velrodor.http.host", "127.0.0.1:" + server.getAddress().getPort());

        AddFeedbackActivity activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        // the form opens with no loading circle, its submit and picture taps named
        assertTrue(activity.findViewById(R.id.progressbar_loading).getVisibility() == View.GONE
                && "提交 添加截图".equals(((Button) activity.findViewById(R.id.submit_btn)).getText() + " " + ((android.widget.TextView) activity.findViewById(R.id.cut_tv)).getText()));
        ((EditText) activity.findViewById(R.id.edittext)).setText("the quote page  is slow");
        activity.findViewById(R.id.submit_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The label comes from R.string.yes, so the search follows whatever text the app's
        // resources give the button.
        find(confirm.getWindow().getDecorView(), activity.getString(R.string.yes)).performClick();

        // Waits up to 250 × 20 ms, about 5 s, and idles the main looper each pass so the request's
        // result can run there. The loop ends early once the activity is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(received, received.contains("AddApplicants.cspx"));
        // "the quote page  is slow" becomes "thequotepageisslow": every space is removed,
        // including the double one.
        assertTrue(received, received.contains("MsgContent=thequotepageisslow"));
        assertTrue(activity.isFinishing());
    }
}
