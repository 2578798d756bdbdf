/*
 * Exercises MarketNetworkClient's choice between socket and HTTP with a local HTTP server that
 * decodes each posted WUP packet, counts it and answers with return code 7 under the empty key,
 * plus, in one test, a raw ServerSocket that reads length-prefixed frames. A shared listener
 * records the request and the response or error code and then releases a one-shot latch, so tests
 * that expect a callback wait on it. The last test needs no network and checks PacketCodec's frame
 * format directly.
 */
package app.network.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.RequestListener;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.log2.PacketCodec;
import rpc.Response2;

/**
 * The market client's transport rules: HTTP-only sends go through the fallback sender and come
 * back marked as not from a socket; six drops switch to HTTP; an idle index socket sends a heartbeat; no
 * network fails at once with -2; socket frames round-trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTransportTest {
    private HttpServer server;
    /**
     * A count of one: each test waits for the first answer or error only.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private MarketRequest answered;
    private Response2 answer;
    private int errorCode;
    /**
     * Incremented on the server's thread and read on the test thread, hence the atomic counter.
     */
    private final java.util.concurrent.atomic.AtomicInteger posts = new java.util.concurrent.atomic.AtomicInteger();

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onResponse(MarketRequest request, Response2 protocol) {
            answered = request;
            answer = protocol;
            // Released only after the fields are set, so the waiting test sees them.
            done.countDown();
        }

        @Override
        public void onError(MarketRequest cmd, int code, Throwable cause) {
            answered = cmd;
            errorCode = code;
            done.countDown();
        }

        @Override
        public void onConnectionChanged(boolean connected) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n; (n = in.read(chunk)) != -1; ) {
                body.write(chunk, 0, n);
            }
            // Counted before decoding, so every POST counts whatever it carries.
            posts.incrementAndGet();
            BasePacket request = new BasePacket();
            request.readFromBytes(body.toByteArray());
            WupDataMap map = new WupDataMap();
            // Return code 7 marks an answer as coming from this server.
            map.put("", 7);
            BasePacket reply = new BasePacket();
            reply.iRequestId = request.iRequestId;
            reply.sFuncName = request.sFuncName;
            reply.sBuffer = map.getData();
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
    public void httpOnlySendUsesFallbackAndIgnoresCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarketNetworkClient client = new MarketNetworkClient(context, listener, Looper.getMainLooper());
        MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);
        // Aims the heartbeat's HTTP address at the local server.
        request.protocol.setAddress("http://127.0.0.1:" + server.getAddress().getPort());

        // true asks for HTTP only; the request comes back marked ignoreCache.
        client.send(request, true);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(request, answered);
        assertNotNull(answer);
        assertTrue(request.ignoreCache);
        assertEquals(7, ((IndicatorApi.HeartBeatResult) answer.data).iRet);
    }

    @Test
    public void sixDropsSwitchToHttpAndEveryTenthSendRetriesTheSocket() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarketNetworkClient client = new MarketNetworkClient(context, listener, Looper.getMainLooper());
        MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);
        request.protocol.setAddress("http://127.0.0.1:" + server.getAddress().getPort());

        // Six drops in a row, each made while the client still wants a socket, turn socket use
        // off.
        for (int i = 0; i < 6; i++) {
            assertTrue(client.shouldConnect());
            client.onRequestDropped(request);
        }
        assertFalse(client.shouldConnect());
        // Nine sends after the switch keep the socket off; the tenth, below, turns shouldConnect
        // back on.
        for (int i = 0; i < 9; i++) {
            client.send(request, false);
        }
        assertFalse(client.shouldConnect());
        client.send(request, false);
        assertTrue(client.shouldConnect());
        // all sixteen went over HTTP, none opened a socket
        for (int i = 0; i < 500 && posts.get() < 16; i++) {
            Thread.sleep(10);
        }
        // Sixteen is the six dropped requests plus the ten sends; the wait above allows about 5 s
        // (500 × 10 ms) for them all to arrive.
        assertEquals(16, posts.get());
        assertNull(client.getConnection(1));
    }

    @Test
    public void idleIndexSocketWithPendingRequestSendsHeartbeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.util.List<String> functions = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Loopback only, backlog 1, and port 0 so the system picks a free port.
        java.net.ServerSocket quotes = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread reader = new Thread(() -> {
            // reads every frame and answers none, so the first request stays pending
            try (java.net.Socket socket = quotes.accept()) {
                java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
                while (true) {
                    // Each frame starts with its total length as a 4-byte big-endian int that
                    // counts those 4 bytes too; a 100-byte frame reads 100, then the other 96. The
                    // length is written back into the frame's head so PacketCodec decodes the same
                    // bytes the client sent.
                    int length = in.readInt();
                    byte[] frame = new byte[length];
                    java.nio.ByteBuffer.wrap(frame).putInt(length);
                    in.readFully(frame, 4, length - 4);
                    functions.add(PacketCodec.decodePacket(frame).sFuncName);
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        reader.start();
        try {
            // Points ic_index traffic at this socket; the assert requires the call to report
            // success.
            assertTrue(app.address2.DebugConfig.setDebugAddress(context, "127.0.0.1:" + quotes.getLocalPort() + "@ic_index", 1));
            MarketNetworkClient client = new MarketNetworkClient(context, listener, Looper.getMainLooper());
            MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);
            client.send(request, false);
            for (int i = 0; i < 500 && functions.isEmpty(); i++) {
                Thread.sleep(10);
            }
            // Exactly one frame so far: the request itself, which the reader leaves unanswered.
            assertEquals(1, functions.size());

            // 30 s without an index answer: one heartbeat on the same socket (in two steps, so the
            // socket's own 15 s timeout check runs in between and the request is still pending)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
            // A real one-second pause between the two looper advances, so work that does not run
            // on the looper can catch up.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(14));
            for (int i = 0; i < 500 && functions.size() < 2; i++) {
                Thread.sleep(10);
            }
            assertEquals(2, functions.size());
            // 16 + 14 = 30 s of looper time brings the second frame, sent under the pending
            // heartbeat request's own function name.
            assertEquals(request.protocol.getFuncName(), functions.get(1));
        } finally {
            quotes.close();
            // Runs even when an assert fails, so other tests do not keep the debug address.
            app.address2.DebugConfig.setDebugAddress(context, "", 1);
        }
    }

    @Test
    public void noNetworkFailsWithoutSending() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the client see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MarketNetworkClient client = new MarketNetworkClient(context, listener, Looper.getMainLooper());
        MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);

        client.send(request, false);

        // One second is enough, since the failure is reported at once with nothing sent.
        assertTrue(done.await(1, TimeUnit.SECONDS));
        // -2 is the code the client reports for no network.
        assertEquals(-2, errorCode);
        assertNull(answer);
    }

    @Test
    public void socketFrameRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarketRequest request = HqRequestBuilder.createIndexHeartRequest(context);
        // Encodes with a servant name given here rather than a server address.
        byte[] frame = PacketCodec.encodeRequest("ic_index", request);

        // The first four bytes, read big-endian, hold the whole frame's length, header included.
        int length = (frame[0] & 0xff) << 24 | (frame[1] & 0xff) << 16 | (frame[2] & 0xff) << 8 | frame[3] & 0xff;
        assertEquals(frame.length, length);
        BasePacket packet = PacketCodec.decodePacket(frame);
        assertEquals("ic_index", packet.sServantName);
        assertEquals(request.requestId, packet.iRequestId);
        assertEquals(request.protocol.getFuncName(), packet.sFuncName);

        // the answer to that id decodes through the call that asked
        WupDataMap map = new WupDataMap();
        map.put("", 3);
        packet.sBuffer = map.getData();
        // The request's reqType picks which call's result to decode into: here a HeartBeatResult
        // with return code 3.
        Response2 response = PacketCodec.parseResponse(packet, request.reqType);
        assertEquals(3, ((IndicatorApi.HeartBeatResult) response.data).iRet);

        try {
            // Dropping the last byte leaves fewer bytes than the header claims, so decodePacket
            // throws IOException.
            PacketCodec.decodePacket(java.util.Arrays.copyOf(frame, frame.length - 1));
            throw new AssertionError("a cut frame must not decode");
        } catch (java.io.IOException expected) {
        }
    }
}
