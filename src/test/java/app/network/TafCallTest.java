/*
 * Runs a real regIndex call against a local HTTP server that plays the WUP endpoint. The server
 * reads each posted body into a BasePacket, takes the request struct from its buffer under stReq,
 * and answers with a packet that copies the request id, servant and function names and carries
 * return code 0 under the empty key and an IndexSerialData under stRsp. The first test checks both
 * what reached the server and what the task decoded; the second swaps in a handler that answers
 * 500.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.protocol.IndicatorSys.IndexSerialData;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi;
import com.velrodor.taf.protocol.IndicatorSys.RegIndexReq;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import rpc.Response2;

/**
 * A TAF call through the real call, client and codec against a local WUP endpoint: the request
 * packet is read on the server side, and the answer decodes into the call's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TafCallTest {
    private HttpServer server;
    /**
     * Filled in on the server's thread and read by the test after execute returns.
     */
    private final BasePacket received = new BasePacket();
    private RegIndexReq receivedReq;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads the whole body in 1 KB chunks until end of stream, since the packet can only
            // be decoded once it is complete.
            for (int n; (n = in.read(chunk)) != -1; ) {
                body.write(chunk, 0, n);
            }
            received.readFromBytes(body.toByteArray());
            // Kept so the test can check the iType the task sent.
            receivedReq = new WupDataMap(0, received.sBuffer).get("stReq", new RegIndexReq());

            IndexSerialData rsp = new IndexSerialData();
            // Echoing the request's type lets the test trace 42 from the request to the decoded
            // answer.
            rsp.iType = receivedReq.iType;
            rsp.iDate = 20261217;
            rsp.data = new byte[]{1, 2, 3};
            WupDataMap answer = new WupDataMap();
            // Return code 0 under the empty key; the test reads it back as result.iRet.
            answer.put("", 0);
            answer.put("stRsp", rsp);
            BasePacket reply = new BasePacket();
            // Id, servant and function names are copied from the request packet, so the reply
            // answers that call.
            reply.iRequestId = received.iRequestId;
            reply.sServantName = received.sServantName;
            reply.sFuncName = received.sFuncName;
            reply.sBuffer = answer.getData();
            byte[] bytes = reply.toByteArray();
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void executeSendsRequestAndDecodesAnswer() {
        RegIndexReq req = new RegIndexReq();
        req.iType = 42;
        IndicatorApi.RegIndexTask task = new IndicatorApi(RuntimeEnvironment.getApplication(), "index_data_app").createRegIndex(req);
        // Points the task at the local server instead of its configured address.
        task.setAddress("http://127.0.0.1:" + server.getAddress().getPort());

        // The call returns only after the answer is decoded, so the server-side fields are already
        // set for the asserts below.
        Response2<IndicatorApi.RegIndexResult> response = task.execute();

        assertTrue(response.isSuccess());
        assertEquals("index_data_app", received.sServantName);
        assertEquals("regIndex", received.sFuncName);
        assertEquals(42, receivedReq.iType);
        assertEquals(0, response.result.iRet);
        assertEquals(42, response.data.rsp.iType);
        assertEquals(20261217, response.body.rsp.iDate);
        assertEquals(3, response.result.rsp.data.length);
    }

    @Test
    public void httpErrorBecomesFailedResponse() {
        // Replaces the answering handler with one that sends 500 and no body (length -1).
        server.removeContext("/");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        IndicatorApi.RegIndexTask task = new IndicatorApi(RuntimeEnvironment.getApplication(), "index_data_app").createRegIndex(new RegIndexReq());
        task.setAddress("127.0.0.1:" + server.getAddress().getPort());

        Response2<IndicatorApi.RegIndexResult> response = task.execute();

        // A 500 answer gives a failed response with no decoded result.
        assertFalse(response.isSuccessful());
        assertEquals(null, response.result);
    }
}
