/*
 * Runs a JDK HttpServer on a loopback port that decodes each WUP request packet, records its
 * servant name and answers with a CheckUpgradeRsp whose download URL the test chooses. check()
 * runs UpgradeChecker against that server and pumps the Robolectric main looper until the listener
 * reports, turning the callback into a string the tests compare. The fields carry the chosen URL
 * into the handler thread and the servant name back out, so each test sets downUrl before calling
 * check().
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeReq;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeRsp;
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
import java.net.InetSocketAddress;

import app.env.TafSession;

/**
 * The upgrade check asks the "upgrade" servant at the session's WUP address and tells its
 * listener, on the main thread, of a forced or optional upgrade or of none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {
    private HttpServer server;
    /**
     * Read by the handler thread when a request arrives, so it must be set before check(); an
     * empty value is expected to mean no new version.
     */
    private String downUrl;
    /**
     * Written by the handler; stays null if no request reached the server.
     */
    private String servant;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when the address is registered below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads the whole body in 1 KB chunks until end of stream, because the packet is
            // decoded from all its bytes at once.
            for (int n; (n = in.read(chunk)) != -1; ) {
                body.write(chunk, 0, n);
            }
            BasePacket request = new BasePacket();
            request.readFromBytes(body.toByteArray());
            servant = request.sServantName;
            // Decoding the "req" entry checks that the request carries a CheckUpgradeReq; the
            // decoded value itself is not used.
            new WupDataMap(0, request.sBuffer).get("req", new CheckUpgradeReq());

            CheckUpgradeRsp rsp = new CheckUpgradeRsp();
            rsp.downURL = downUrl;
            rsp.verName = "9.9.9";
            rsp.verCode = 999;
            // newVersionIsReported expects this response to reach the listener with forced set to
            // true.
            rsp.upgradeType = 1;
            WupDataMap answer = new WupDataMap();
            answer.put("", 0);
            answer.put("rsp", rsp);
            BasePacket reply = new BasePacket();
            // The request id and function name are copied from the request into the reply.
            reply.iRequestId = request.iRequestId;
            reply.sFuncName = request.sFuncName;
            reply.sBuffer = answer.getData();
            byte[] bytes = reply.toByteArray();
            // The content length is the exact size of the encoded reply.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String check() throws InterruptedException {
        // Single-element arrays let the anonymous listener store results that this method reads
        // afterwards.
        final String[] outcome = new String[1];
        final UpgradeChecker.UpgradeInfo[] info = new UpgradeChecker.UpgradeInfo[1];
        new UpgradeChecker(RuntimeEnvironment.getApplication(), new UpgradeChecker.UpgradeListener() {
            @Override
            public void onUpgrade(UpgradeChecker.UpgradeInfo upgrade) {
                outcome[0] = "upgrade " + upgrade.versionName + " " + upgrade.forced + " " + upgrade.downloadUrl;
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }

            @Override
            public void onNoNewVersion() {
                outcome[0] = "none";
            }
        }).checkUpgrade();
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted to the main thread run; returns null if none arrives.
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void newVersionIsReported() throws Exception {
        downUrl = "http://127.0.0.1/app.apk";
        String outcome = check();
        assertNotNull(outcome);
        assertEquals("upgrade 9.9.9 true http://127.0.0.1/app.apk", outcome);
        assertEquals("upgrade", servant);
    }

    @Test
    public void noDownloadUrlMeansNoNewVersion() throws Exception {
        // The reply still names version 9.9.9 with the same type, so only the empty URL decides
        // the "none" outcome.
        downUrl = "";
        assertEquals("none", check());
    }

    @Test
    public void unreachableServerIsAFailure() throws Exception {
        // Stopped before the check, so the request has nowhere to go and the "x" URL is never
        // served.
        server.stop(0);
        downUrl = "x";
        String outcome = check();
        assertTrue("failure".equals(outcome));
    }
}
