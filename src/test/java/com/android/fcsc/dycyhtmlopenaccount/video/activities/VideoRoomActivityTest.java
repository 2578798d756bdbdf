/*
 * Drives the video room activity under Robolectric against a local JDK HttpServer that records
 * each form-encoded POST sent to /servlet/json. The first test starts the room with user, org,
 * business type and the server's url in its intent, reads the waiting notice, presses leave and
 * then checks the posted cancel request. The second test feeds an agent result buffer straight
 * into the room's transfer callback and checks what the plugin's registered callback receives.
 * Both tests build the url from the port the server picked, so startServer must run before any
 * activity is built.
 */
package com.android.fcsc.dycyhtmlopenaccount.video.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.fcsc.dycyhtmlopenaccount.video.IVideoCallback;
import com.android.fcsc.dycyhtmlopenaccount.video.ThinkiveVideoPlugin;
import com.android.thinkive.framework.JalvirexInitializer;
import com.sun.net.httpserver.HttpServer;

import cn.com.zalronix.www.openaccount.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two-way video room (AnyChat): the room screen starts from its intent and, as no agent is in
 * the room (this build's AnyChat reaches no video server), counts down its wait for the agent;
 * leaving tells the witness server (cancel, 501302, a normal exit) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRoomActivityTest {

    private HttpServer server;
    /**
     * Holds the decoded bodies of up to four POSTs. offer drops any extra body rather than
     * blocking the server thread, and the test side takes bodies with a timed poll.
     */
    private final BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        // Backlog 0 means the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servlet/json", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until -1, so a body longer than the 1024-byte buffer is still captured whole.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            // The body is URL-decoded before it is queued, so assertions can match plain pairs
            // such as funcNo=501302.
            posts.offer(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // Every request gets error_no 0 with an exact Content-Length. close ends the exchange
            // so the client's read completes.
            byte[] answer = "{\"error_no\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // Requests are served off the test thread, so the test can block in poll while the
        // activity's POST is handled.
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void roomWaitsForTheAgentAndLeavingCancelsTheWitness() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The framework is initialised before the activity is built, and again in each test.
        JalvirexInitializer.getInstance().initialze(app);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json";
        Intent intent = new Intent(app, VideoActivityNew.class)
                .putExtra("mUserId", "u100").putExtra("orgId", "3").putExtra("bizType", "1").putExtra("url", url);
        // setup takes the activity through create, start and resume using the given intent.
        VideoActivityNew room = Robolectric.buildActivity(VideoActivityNew.class, intent).setup().get();
        TextView notice = room.findViewById(R.id.tv_text_msg);

        // The sleep lets wall-clock time pass. idleMainLooper then runs whatever was posted to the
        // main thread, so the notice is read after both.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        // The actual notice text is the failure message, so a mismatch shows what was displayed.
        assertTrue(notice.getText().toString(), notice.getText().toString().startsWith("等待坐席进入房间("));

        // Leaving must finish the activity at once, but the cancel POST arrives asynchronously,
        // hence the ten-second poll. If nothing arrives, poll returns null and the checks below
        // fail.
        room.findViewById(R.id.btn_leave).performClick();
        assertTrue(room.isFinishing());
        String post = posts.poll(10, TimeUnit.SECONDS);
        assertTrue(post, post.contains("funcNo=501302"));
        assertTrue(post, post.contains("user_id=u100"));
        assertTrue(post, post.contains("abnormal_exit=0"));
        // The url extra tells the room where to post, but it must not itself appear among the
        // posted parameters.
        assertEquals(false, post.contains("url="));
    }

    @Test
    public void anAgentResultWithAnEmptyMessageReachesTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // A two-slot array lets the anonymous callback store the flag and message where the test
        // can read them.
        final String[] heard = new String[2];
        ThinkiveVideoPlugin.getInstance().setVideoCallback(new IVideoCallback() {
            @Override
            public void onVideoFinish(String flag, String message) {
                heard[0] = flag;
                heard[1] = message;
            }

            @Override
            public void onError(String message) {
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json";
        // Only the user id and url are given here, without org or business type.
        Intent intent = new Intent(app, VideoActivityNew.class).putExtra("mUserId", "u100").putExtra("url", url);
        VideoActivityNew room = Robolectric.buildActivity(VideoActivityNew.class, intent).setup().get();

        // The buffer "1|" is flag 1 with an empty part after the separator. The test expects flag
        // "1" and message "", so an empty trailing message still reaches the host.
        byte[] result = "1|".getBytes("UTF-8");
        // The asserts follow with no looper idling, so the callback and finish must happen on this
        // call.
        room.OnAnyChatTransBuffer(0, result, result.length);
        assertEquals("1", heard[0]);
        assertEquals("", heard[1]);
        assertTrue(room.isFinishing());
        // The plugin is a shared singleton, so its callback is cleared to keep it out of other
        // tests.
        ThinkiveVideoPlugin.getInstance().setVideoCallback(null);
    }
}
