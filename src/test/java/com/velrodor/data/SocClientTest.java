/*
 * Drives SocClient against a ServerSocket on the loopback address, on a port the system picks.
 * serveOnce starts a one-shot thread that reads a 17-byte little-endian header and the body whose
 * length it gives, keeps the whole request for the test, and answers with a 37-byte header that
 * echoes the request's main and assistant ids, followed by a plain or deflated body. The tests
 * then check three outcomes: the HQResultData returned to the caller, the callback left in the
 * back stack, and a null answer when nothing listens. SocClient.host and port are static, so each
 * test sets them before it sends a request. stopKeepAlive runs before each test and clears the
 * shared keep-alive thread and open link, so every test connects to its own server.
 */
package com.velrodor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.Deflater;

/**
 * The socket quote protocol of the older screens against a quote server on this machine: the
 * request packet (17-byte header, request code, JSON parameters) and the answer (37-byte header,
 * deflated body) reaching the caller and the callback SocketUtils leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocClientTest {
    /**
     * Set by serveOnce or by noServerGivesNoAnswer and closed in close(); it is null when the test
     * has already closed it.
     */
    private ServerSocket server;

    /**
     * The legacy screens of earlier tests may have left the link's keep-alive thread running (it ends once socThread
     * is not itself) and the link open to their server.
     */
    @Before
    public void stopKeepAlive() {
        // The reference is kept before the field is cleared so the old thread can still be
        // interrupted, which cuts short any wait it is in.
        Thread keepAlive = SocClient.socThread;
        SocClient.socThread = null;
        if (keepAlive != null) {
            keepAlive.interrupt();
        }
        // With the link closed, the next request connects to the host and port this test sets, not
        // to an earlier test's server.
        SocClient.getInstance().closeServer();
    }

    @After
    public void close() throws Exception {
        // The client link is closed before the server socket, so the client is not left holding a
        // connection to a closed listener.
        SocClient.getInstance().closeServer();
        if (server != null) {
            server.close();
        }
    }

    /** Serves one request: checks nothing itself, hands back what it read and answers with body. */
    private AtomicReference<byte[]> serveOnce(final byte[] answer, final boolean deflate) throws Exception {
        // Port 0 lets the system choose a free port, which getLocalPort reads back.
        server = new ServerSocket(0);
        SocClient.host = "127.0.0.1";
        SocClient.port = server.getLocalPort();
        // Carries the request bytes from the server thread to the test thread, and stays null if
        // no request arrives.
        final AtomicReference<byte[]> request = new AtomicReference<byte[]>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[17];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    // The body length is the packet length, a signed short at offset 2. The main
                    // id is at 8 and the assistant id at 12; the answer echoes both.
                    int len = h.getShort(2);
                    int mainId = h.getInt(8);
                    int assId = h.getInt(12);
                    byte[] body = new byte[len];
                    in.readFully(body);
                    // Joins header and body so the test sees the packet exactly as it was sent.
                    byte[] all = new byte[17 + len];
                    System.arraycopy(head, 0, all, 0, 17);
                    System.arraycopy(body, 0, all, 17, len);
                    request.set(all);
                    byte[] payload = answer;
                    if (deflate) {
                        Deflater d = new Deflater();
                        d.setInput(answer);
                        d.finish();
                        // The 64 extra bytes leave room for deflate output that comes out longer
                        // than a short input. copyOf keeps only the byte count that deflate
                        // returns.
                        byte[] buf = new byte[answer.length + 64];
                        payload = java.util.Arrays.copyOf(buf, d.deflate(buf));
                    }
                    ByteBuffer reply = ByteBuffer.allocate(37 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
                    // Answer header: main id at 0, assistant id at 4, compressed flag at 8, zero
                    // bytes at 9 and 10, packet length at 11 and raw length at 15. allocate
                    // zero-fills the rest up to byte 37, where the body begins.
                    reply.putInt(mainId).putInt(assId).put((byte) (deflate ? 1 : 0)).put((byte) 0).put((byte) 0)
                            .putInt(payload.length).putInt(answer.length);
                    reply.position(37);
                    reply.put(payload);
                    OutputStream out = s.getOutputStream();
                    out.write(reply.array());
                    out.flush();
                    // Keeps the socket open briefly so the client can read the reply before
                    // try-with-resources closes the connection.
                    Thread.sleep(200);
                } catch (Exception e) {
                    // the test's assertions report what went missing
                }
            }
        }).start();
        return request;
    }

    @Test
    public void requestCarriesTagsCodeAndJsonAndTheDeflatedAnswerComesBack() throws Exception {
        byte[] answer = "{\"1\":1.0,\"2\":[]}".getBytes(Charset.forName("UTF-8"));
        AtomicReference<byte[]> request = serveOnce(answer, true);

        // The server deflates the answer, so matching getAnsBuf against the plain bytes shows that
        // the client inflated it, using the raw length the header carries.
        HQResultData data = SocClient.getInstance().reqCombSimpleJSON(116, 4321, "01600000", (short) 1);

        assertNotNull(data);
        assertEquals(116, data.getMainID());
        assertEquals(4321, data.getAssID());
        assertArrayEquals(answer, data.getAnsBuf());
        byte[] req = request.get();
        ByteBuffer h = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
        // The short at 0 must equal the body length; here the body is 2 code bytes plus the JSON.
        // The byte at 4 is the version. The request code fills bytes 17 and 18, and the JSON
        // parameters follow from byte 19.
        assertEquals(req.length - 17, h.getShort(0));
        assertEquals(12, h.get(4));
        assertEquals(9502, h.getShort(17));
        String json = new String(req, 19, req.length - 19, "UTF-8");
        assertTrue(json, json.contains("\"code\":\"01600000\"") && json.contains("\"num\":1"));
    }

    @Test
    public void answerGoesToTheCallbackLeftUnderItsTag() throws Exception {
        byte[] answer = "plain".getBytes(Charset.forName("UTF-8"));
        serveOnce(answer, false);
        final AtomicReference<HQResultData> got = new AtomicReference<HQResultData>();
        // The callback is registered under 119 before sending. The answer carries main id 119,
        // which is how it finds this entry.
        SocClient.getInstance().getBackStack().put(119, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData data) {
                got.set(data);
            }
        });

        SocClient.getInstance().reqNewSimpleMultiJSON(119, 77, new com.velrodor.data.req.MultiReq());
        // Delivery is posted to the main looper, so idling it runs onSuccess. Afterwards the entry
        // must be gone from the back stack.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(got.get());
        assertArrayEquals(answer, got.get().getAnsBuf());
        assertNull(SocClient.getInstance().getBackStack().get(119));
    }

    @Test
    public void noServerGivesNoAnswer() throws Exception {
        // Opening and then closing a socket reserves a port that nobody listens on, so the
        // connection fails and reqTimeJSON returns null. server is set to null so close() does not
        // close it a second time.
        server = new ServerSocket(0);
        SocClient.host = "127.0.0.1";
        SocClient.port = server.getLocalPort();
        server.close();
        server = null;
        assertNull(SocClient.getInstance().reqTimeJSON(0, 0));
    }
}
