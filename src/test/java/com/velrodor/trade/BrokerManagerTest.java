/*
 * Runs BrokerManager against a local HTTP server that answers the SA servant's getCompany call
 * with two companies, one of them without a key. The handler decodes each request, records the
 * servant and function names and the asked user id, and replies with a WUP packet that echoes the
 * request id. Other tests check which broker is current: the saved key only when the list contains
 * it, otherwise the built-in "fcsc" or the first broker of a cached server list.
 */
package com.velrodor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.protocol.SA.company;
import com.velrodor.taf.protocol.SA.getCompanyReq;
import com.velrodor.taf.protocol.SA.getCompanyRsp;
import com.velrodor.taf.protocol.SA.getLastestRsp;
import com.velrodor.taf.protocol.SA.stockJobber;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

import app.cache.FileCache;
import app.env.TafSession;

/**
 * The broker list comes from the SA servant's getCompany answer; the current broker is the
 * saved choice when the loaded list knows it, else the list's first ("fcsc" in the built-in one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerManagerTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Set by the handler on the server's thread and read by the test after the callback fires.
     */
    private String call;
    private String askedUser;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the WUP address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads the whole request body until read returns -1, since one read may return only
            // part of it.
            for (int n; (n = in.read(chunk)) != -1; ) {
                body.write(chunk, 0, n);
            }
            BasePacket request = new BasePacket();
            request.readFromBytes(body.toByteArray());
            call = request.sServantName + "." + request.sFuncName;
            // The call's arguments are a WupDataMap inside the packet's buffer, under the name
            // "req".
            askedUser = new WupDataMap(0, request.sBuffer).get("req", new getCompanyReq()).sUserId;

            // The test checks the first, second and eighth arguments as the broker's name, title
            // and open URL; the ninth, "1", goes with opened being true.
            company opened = new company("hxzq", "Broker A", "", "https://127.0.0.1/main", "", "", "", "https://127.0.0.1/open", "1", "A");
            // A company with an empty key, which the broker list must drop; the test expects one
            // broker.
            company unnamed = new company("", "No key", "", "", "", "", "", "", "1", "");
            WupDataMap answer = new WupDataMap();
            // Return code 0 under the empty name; the answer itself goes under "rsp".
            answer.put("", 0);
            answer.put("rsp", new getCompanyRsp(0, new company[] {opened, unnamed}));
            BasePacket reply = new BasePacket();
            // The reply echoes the request id and function name so the client can match it to its
            // call.
            reply.iRequestId = request.iRequestId;
            reply.sFuncName = request.sFuncName;
            reply.sBuffer = answer.getData();
            byte[] bytes = reply.toByteArray();
            // Sends the exact length, so the client reads the body without chunking.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // Directs the session's WUP requests to the local server for this test.
        TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void brokerListComesFromTheCompanyAnswer() throws Exception {
        // A final array lets the anonymous callback hand back its results; outcome[0] stays null
        // until the callback has run.
        final Object[] outcome = new Object[2];
        BrokerManager.fetchBrokerList(RuntimeEnvironment.getApplication(), null, new BrokerManager.BrokerListCallback() {
            @Override
            public void onResult(boolean isSuccess, List<BrokerInfo> brokers) {
                outcome[0] = isSuccess;
                outcome[1] = brokers;
            }
        });
        // Polls for up to 100 × 50 ms = 5 s, idling the main looper each time so that a callback
        // posted to the main thread can run.
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("crm_SecuritiesAccountServer.getCompany", call);
        // fetchBrokerList was given a null user, and the request carries an empty string.
        assertEquals("", askedUser);
        assertEquals(Boolean.TRUE, outcome[0]);
        @SuppressWarnings("unchecked")
        List<BrokerInfo> brokers = (List<BrokerInfo>) outcome[1];
        assertEquals(1, brokers.size());
        BrokerInfo broker = brokers.get(0);
        assertEquals("hxzq", broker.name);
        assertEquals("Broker A", broker.title);
        assertEquals("https://127.0.0.1/open", broker.openUrl);
        assertTrue(broker.opened);
        // No icon is known for this key, so the default broker icon is used.
        assertEquals(TradeImageRes.defaultBrokerIcon, broker.iconResId);
    }

    @Test
    public void savedBrokerWinsOnlyWhenTheListKnowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved, the built-in list's "fcsc" is current.
        assertEquals("fcsc", BrokerManager.getCurrentBrokerKey(context));
        BrokerManager.saveBrokerKey(context, "dgzq");
        assertEquals("dgzq", BrokerManager.getCurrentBrokerKey(context));
        // A saved key the list does not know is ignored, and the default returns.
        BrokerManager.saveBrokerKey(context, "unknown");
        assertEquals("fcsc", BrokerManager.getCurrentBrokerKey(context));
        // An unknown broker has an empty trade URL.
        assertEquals("", BrokerManager.getTradeUrl(context, "unknown"));
        assertTrue(BrokerManager.isOpenAccountAvailable(context, "fcsc"));
        assertFalse(BrokerManager.isOpenAccountAvailable(context, "zszq"));
    }

    /** The server's list (cached after a sign-in) has no fcsc: the current broker is its first. */
    @Test
    public void withoutAKnownBrokerTheCachedListsFirstIsCurrent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        company first = new company("demo", "Demo Securities", "", "", "", "", "", "", "0", "");
        // Writes a server list under the cache name the manager loads from; it has no fcsc, only
        // "demo".
        new FileCache<getLastestRsp>(context.getFilesDir(), "trade_broker_list").write(new getLastestRsp(0, new stockJobber(), new company[] {first}));
        // Clears the manager's static instance so the next call builds a new one from the cached
        // list; finally clears it again so later tests don't inherit this list.
        Field instance = BrokerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            assertEquals("demo", BrokerManager.getCurrentBrokerKey(context));
            assertEquals("Demo Securities", BrokerManager.getBrokerTitle(context, BrokerManager.getCurrentBrokerKey(context)));
        } finally {
            instance.set(null, null);
        }
    }
}
