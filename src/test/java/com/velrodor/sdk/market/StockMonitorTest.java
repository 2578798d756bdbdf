/*
 * Runs a one-connection quote server on a loopback port and points the market engine at it through
 * DebugConfig. It then starts a StockMonitor quote watch for one stock and waits for the listener.
 * The server thread decodes each length-prefixed frame and records the HStockHqReq of any stockHq
 * call. It answers that call with one quote echoing the requested set code and code, while other
 * calls get a reply holding only the empty-key entry. The test checks both the request sent and
 * the UPMarketData delivered; tearDown closes the socket and clears the debug address.
 */
package com.velrodor.sdk.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.velrodor.taf.protocol.HQSys.HSimHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockHqRsp;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

import app.address2.DebugConfig;
import app.log2.PacketCodec;

/**
 * A StockMonitor quote request through the market engine's socket to a local quote server: the
 * stock the screen asks for goes out in the stockHq request, and the answer comes back to the
 * listener as UPMarketData (price, change, ratio in percent, set code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockMonitorTest {
    private ServerSocket server;
    private Thread serverThread;
    /**
     * Volatile because it is written on the server thread and read on the test thread after the
     * wait.
     */
    private volatile HStockHqReq received;
    /**
     * Set by the listener; the wait loop ends once it is non-null.
     */
    private MonitorResponse answer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back with getLocalPort when setting the
        // debug address; a backlog of 1 covers the single connection accepted.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    // Each frame starts with a 4-byte big-endian length that counts itself, so a
                    // 100-byte frame has 96 more bytes to read after the prefix.
                    int length = in.readInt();
                    byte[] frame = new byte[length];
                    // The length is written back into the first four bytes, so the decoder gets
                    // the whole frame with its prefix.
                    ByteBuffer.wrap(frame).putInt(length);
                    in.readFully(frame, 4, length - 4);
                    BasePacket packet = PacketCodec.decodePacket(frame);
                    WupDataMap answerMap = new WupDataMap();
                    // Every reply carries this entry under the empty key with value 0, whether or
                    // not the call was stockHq.
                    answerMap.put("", 0);
                    if ("stockHq".equals(packet.sFuncName)) {
                        // The request body is read from the packet buffer under the key req; only
                        // its first stock is echoed, so the test asks for exactly one.
                        received = new WupDataMap(0, packet.sBuffer).get("req", new HStockHqReq());
                        HStockHq hq = new HStockHq();
                        hq.shtSetcode = received.vStock[0].shtSetcode;
                        hq.sCode = received.vStock[0].sCode;
                        hq.sName = "Index";
                        hq.stSimHq = new HSimHq();
                        hq.stSimHq.fNowPrice = 3050.5;
                        hq.stSimHq.fChgValue = 30.5;
                        hq.stSimHq.fChgRatio = 1.01;
                        HStockHqRsp rsp = new HStockHqRsp();
                        rsp.vStockHq = new HStockHq[]{hq};
                        answerMap.put("rsp", rsp);
                    }
                    BasePacket reply = new BasePacket();
                    // The request id and function name are copied from the request, pairing the
                    // answer with the call that asked; the reply is encoded with the request's
                    // servant name.
                    reply.iRequestId = packet.iRequestId;
                    reply.sFuncName = packet.sFuncName;
                    reply.sBuffer = answerMap.getData();
                    out.write(PacketCodec.encodePacket(packet.sServantName, reply));
                    out.flush();
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        serverThread.start();
        Context context = RuntimeEnvironment.getApplication();
        // The address is host:port followed by @1; setup fails here if setDebugAddress refuses it.
        assertTrue(DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.getLocalPort() + "@1", 0));
    }

    @After
    public void tearDown() throws Exception {
        // Closing the listening socket ends a server thread still waiting in accept; a thread
        // already serving keeps going until a read on its connection fails.
        server.close();
        // Resets the debug address set in setUp, so the change does not carry into other tests.
        DebugConfig.setDebugAddress(RuntimeEnvironment.getApplication(), "", 0);
    }

    @Test
    public void stockHqMonitorDeliversQuotes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StockMonitor monitor = new StockMonitor(context);
        StockBlockRequest request = new StockBlockRequest();
        // Set code 1 and code 000001 are what the server echoes back, so the same pair must appear
        // in the result.
        request.add(1, "000001");
        monitor.startMonitorStockHq(0, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                answer = response;
            }
        });

        // Polls up to 200 times, 50 ms apart, about ten seconds in all, idling the main looper so
        // that a callback posted there can run and set answer.
        for (int i = 0; i < 200 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Stops the watch under id 0, the id it was started with, before the assertions, so a
        // failing check does not leave it running.
        monitor.stopMonitor(0);

        assertNotNull(answer);
        assertEquals("000001", received.vStock[0].sCode);
        assertEquals(1, received.vStock[0].shtSetcode);
        assertTrue(answer.isSuccessful());
        List<UPMarketData> list = answer.getDataList();
        assertEquals(1, list.size());
        UPMarketData data = list.get(0);
        assertEquals(1, data.setCode);
        assertEquals("000001", data.code);
        assertEquals(3050.5, data.nowPrice, 1e-6);
        assertEquals(30.5, data.changeValue, 1e-6);
        // The server sends a ratio of 1.01 and the same number is expected here, so the ratio is
        // passed through already in percent.
        assertEquals(1.01, data.changeRatio, 1e-6);
    }
}
