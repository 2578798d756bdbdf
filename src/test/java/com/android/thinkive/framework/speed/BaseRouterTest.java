/*
 * Runs a one-station socket server on a daemon thread. For each connection it reads a 10-byte
 * request header, records the message number in it, and replies with a "TH" header, message 98,
 * the body length and a GBK text body. The test gives BaseRouter three addresses: a dead port, the
 * live station flagged "#0" and the live station itself. It waits for the asynchronous speed
 * results, checks their order and times, and then checks that the switch stores the winner on the
 * bean and in the preferences.
 */
package com.android.thinkive.framework.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Station choice of a socket server: each station gets a speed packet ("TH", message 98, no body)
 * over a real socket and answers with its own; the router orders the stations (answering ones
 * first, a station flagged "#0" after them) and the switch makes the best one the server's
 * priority address, kept for the next run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRouterTest {
    private ServerSocket station;
    /**
     * One entry per accepted connection; synchronized because the server thread writes it while
     * the test thread reads it.
     */
    private final List<Integer> heardMessages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        station = new ServerSocket(0);
        Thread serve = new Thread(() -> {
            // After tearDown closes the socket, accept throws, the exception is swallowed and
            // isClosed ends the loop.
            while (!station.isClosed()) {
                try (Socket client = station.accept()) {
                    // readFully blocks until all 10 header bytes arrive, so a request split across
                    // packets is still read whole.
                    byte[] header = new byte[10];
                    new DataInputStream(client.getInputStream()).readFully(header);
                    synchronized (heardMessages) {
                        heardMessages.add(ByteUtil.bytesToInt(ArrayUtil.cutArray(header, 2, 6)));
                    }
                    byte[] body = "站点正常".getBytes(Charset.forName("GBK"));
                    // The reply header is "TH", the int 98 and the body length; the GBK body is
                    // appended when writing.
                    byte[] answer = ArrayUtil.addArray(ArrayUtil.addArray("TH".getBytes(), ByteUtil.intToBytes(98)), ByteUtil.intToBytes(body.length));
                    OutputStream out = client.getOutputStream();
                    out.write(ArrayUtil.addArray(answer, body));
                    out.flush();
                } catch (Exception ignored) {
                    // closed
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM running after the tests.
        serve.setDaemon(true);
        serve.start();
    }

    @After
    public void tearDown() throws Exception {
        station.close();
    }

    @Test
    public void fastestAnsweringStationBecomesThePriorityAddress() throws Exception {
        // Opening and then closing a server socket gives a port that nothing listens on, so
        // connecting to dead fails.
        ServerSocket closed = new ServerSocket(0);
        String dead = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        String live = "127.0.0.1:" + station.getLocalPort();
        String liveNotSelected = live + "#0";

        AddressConfigBean bean = new AddressConfigBean();
        bean.setName("TEST_SOCKET");
        bean.setLbMode("1");
        // The input order is dead, flagged, live, which differs from the expected result order, so
        // the assertions show that the router sorted the list.
        bean.setValue(new ArrayList<>(Arrays.asList(dead, liveNotSelected, live)));

        final List<SocketSpeedThread.SocketSpeedResponse> ordered = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        BaseRouter router = new BaseRouter();
        // The results may arrive on another thread; the latch lets the test wait up to 15 seconds
        // for them.
        router.stationSpeedStart(bean, true, responses -> {
            ordered.addAll(responses);
            done.countDown();
        });
        assertTrue("no speed results", done.await(15, TimeUnit.SECONDS));

        assertEquals(3, ordered.size());
        assertEquals(live, ordered.get(0).urlAddress);
        assertTrue(ordered.get(0).spentMillis < SocketSpeedThread.TIMEOUT_MILLIS);
        assertEquals(dead, ordered.get(1).urlAddress);
        // A station that fails is given the full timeout as its time, which places it after the
        // one that answered.
        assertEquals(SocketSpeedThread.TIMEOUT_MILLIS, ordered.get(1).spentMillis);
        assertEquals(liveNotSelected, ordered.get(2).urlAddress);
        // The flagged station comes last and is marked as not taking part in the choice, although
        // it answered.
        assertFalse(ordered.get(2).isJoinStationSelect);
        // Two speed packets reached the port, one for the live address and one for its flagged
        // copy; the dead port never connected.
        assertEquals(Arrays.asList(98, 98), heardMessages);

        router.stationSwitchStart(bean, ordered);
        assertEquals(live, bean.getPriorityValue());
        // The key is the config name plus PRIORITY_KEY, which is where a later run reads the
        // stored choice.
        assertEquals(live, PreferencesUtil.getString(RuntimeEnvironment.getApplication(), "TEST_SOCKET" + BaseRouter.PRIORITY_KEY));
    }
}
