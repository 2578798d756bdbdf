package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.advisor.activity.AdvisorBaseActivity;
import com.velrodor.advisor.activity.AdvisorSpaceActivity;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.sdk.im.IMManager;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account2.RightsInfo;
import app.localdb.LocalDataStore;

/**
 * J13 advisor space and chat, opened from their links against a local advisor server: the chat
 * link for a group asks whether the user may enter (1005) and, with the IM server out of reach,
 * gives up after the timeout with the "chat enter failed" broadcast; the space link loads the
 * advisor's info (1002) into its header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvisorJ13Test {
    private static HttpServer server;
    private static final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String uri = exchange.getRequestURI().toString();
                synchronized (requests) {
                    requests.add(uri);
                }
                String json = uri.startsWith("/api/tg/info")
                        ? "{\"iRet\":\"0\",\"data\":{\"tgInfo\":{\"userName\":\"Wang\",\"friendCount\":\"12\",\"relation\":\"0\"}}}"
                        : "{\"iRet\":0,\"value\":{\"hasPriority\":true}}";
                byte[] body = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        TestEnvConfig.advisorHost = host;
        TestEnvConfig.advisorApiHost = host;
        // The advisor hosts are read once; a run where another test loaded them first is skipped
        // rather than sent to a real server.
        Assume.assumeTrue(ServerUrls.thirdApiBase.equals(host) && ServerUrls.thirdApiBackup.equals(host));
    }

    private static String awaitRequest(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (requests) {
                for (String r : requests) {
                    if (r.startsWith(prefix)) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idle();
                        return r;
                    }
                }
            }
            Thread.sleep(20);
        }
        return "";
    }

    @Test
    public void chatLinkWithUnreachableImSendsFailureAfterTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RightsInfo user = new RightsInfo();
        user.userId = "c100";
        user.sessionKey = "u100";
        LocalDataStore.getInstance(app).saveUser(user);
        assertEquals(2, IMManager.getInstance(app).getCurrentConnectionStatus());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=g7&title=T"));
        ActivityController<AdvisorAuthRouter> controller = Robolectric.buildActivity(AdvisorAuthRouter.class, intent).setup();
        String request = awaitRequest("/api/group/auth");
        assertTrue(request, request.contains("groupId=g7") && request.contains("cid=c100"));
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.SECONDS);
        assertFalse(controller.get().isFinishing());
        assertTrue(failureBroadcasts(app).isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, failureBroadcasts(app).size());
        assertEquals(app.getPackageName(), failureBroadcasts(app).get(0).getPackage());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void spaceLinkShowsAdvisorInfo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=a5"));
        ActivityController<AdvisorSpaceActivity> controller = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup();
        String request = awaitRequest("/api/tg/info");
        assertTrue(request, request.contains("tgId=a5"));
        AdvisorSpaceActivity activity = controller.get();
        assertEquals("Wang", ((TextView) activity.findViewById(R.id.up_advisor_name)).getText().toString());
        assertEquals(app().getString(R.string.up_advisor_space_fans, "12"),
                ((TextView) activity.findViewById(R.id.up_advisor_fans)).getText().toString());
        controller.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Intent> failureBroadcasts(Application app) {
        List<Intent> result = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AdvisorBaseActivity.ACTION_ADVISOR_CHAT_ENTER_FAILED.equals(i.getAction())) {
                result.add(i);
            }
        }
        return result;
    }
}
