/*
 * Runs a socket quote server inside the test and checks that StockListActivity's adapter ends up
 * holding the rows that server sends. It also binds landscape rows of StockListAdapter directly to
 * check the range column. serve() opens the server on a free port and points SocClient's static
 * host and port at it. number(), text() and record() build the body the server answers the list
 * request with. close() runs after every test, so neither the client connection nor the server
 * socket carries over into the next test.
 */
package com.velrodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * A quote list of the older screens fed by a socket quote server on this machine: the list
 * asks for its stocks (request 9, the multi-stock list) and shows the rows the server sends in
 * the 9513 format (base-128 numbers, length-prefixed texts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockListActivityTest {
    /**
     * Set by serve(). It stays null in the adapter-only tests, which is why close() checks it.
     */
    private ServerSocket server;

    @After
    public void close() throws Exception {
        // SocClient is a shared instance. Its server connection is closed first, so the next
        // test's connect() starts fresh against that test's own server.
        SocClient.getInstance().closeServer();
        if (server != null) {
            // Closing the socket ends the answering thread: its blocked accept or read throws, and
            // the catch lets the thread finish.
            server.close();
        }
    }

    /** A 9513 number: base-128 digits, lowest first, the last one stored minus 128. */
    static void number(ByteArrayOutputStream out, long v) {
        // A do-while, so 0 still writes one byte (0 - 128). Example, 10500: 10500 % 128 = 4 and
        // 10500 / 128 = 82, so 4 is written. Then 82 % 128 = 82 and v becomes 0, so 82 - 128 = -46
        // is written. ByteArrayOutputStream keeps the low 8 bits, giving the bytes 4 and 210.
        do {
            int digit = (int) (v % 128);
            v /= 128;
            out.write(v == 0 ? digit - 128 : digit);
        } while (v != 0);
    }

    static void text(ByteArrayOutputStream out, String s) {
        // GBK byte count, not character count, is the length written in front.
        byte[] b = s.getBytes(Charset.forName("GBK"));
        // The length takes a single byte, so only its low 8 bits are kept.
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    /** One 9513 record: set code, code, name, close and now (×1000), volume, amount, turnover, head name and the rest. */
    static void record(ByteArrayOutputStream out, int setcode, String code, String name, long close, long now) {
        number(out, setcode);
        text(out, code);
        text(out, name);
        // close and now are passed already scaled by 1000: 10000 and 10500 stand for 10.0 and
        // 10.5.
        number(out, close);
        number(out, now);
        number(out, 1000);
        number(out, 500000);
        number(out, 1200);
        // An empty head name is just the length byte 0.
        text(out, "");
        // Seven zero numbers fill out the record, so the next record starts right after.
        for (int i = 0; i < 7; i++) {
            number(out, 0);
        }
    }

    /**
     * Answers every request on one accepted connection until it closes. Only requests whose main
     * id is 9 get listAnswer as the body; every other request gets an empty body, so the client
     * still receives a reply for each request it sends.
     */
    private void serve(final byte[] listAnswer) throws Exception {
        // Port 0 lets the system pick a free port, read back at 363.
        server = new ServerSocket(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    OutputStream out = s.getOutputStream();
                    while (true) {
                        // Each request starts with a 17-byte little-endian head. The short at
                        // offset 2 is the length of what follows, the int at 8 is the main id, and
                        // the int at 12 is sent back unchanged.
                        byte[] head = new byte[17];
                        in.readFully(head);
                        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                        // The rest of the request is read and dropped, so the next loop turn
                        // starts at the next request's head.
                        in.readFully(new byte[h.getShort(2)]);
                        int mainId = h.getInt(8);
                        byte[] body = mainId == 9 ? listAnswer : new byte[0];
                        // The reply head is 37 bytes. The main id, the echoed int, three zero
                        // bytes and the body length twice take 19 bytes. allocate leaves the
                        // remaining bytes zero.
                        ByteBuffer reply = ByteBuffer.allocate(37 + body.length).order(ByteOrder.LITTLE_ENDIAN);
                        reply.putInt(mainId).putInt(h.getInt(12)).put((byte) 0).put((byte) 0).put((byte) 0)
                                .putInt(body.length).putInt(body.length);
                        // The body goes right after the 37-byte head, whatever the puts above
                        // reached.
                        reply.position(37);
                        reply.put(body);
                        out.write(reply.array());
                        out.flush();
                    }
                } catch (Exception e) {
                    // the connection ended with the test
                }
            }
        }).start();
        // These are static fields read by SocClient's connect, so they must be set before
        // connect() at 373.
        SocClient.host = "127.0.0.1";
        SocClient.port = server.getLocalPort();
    }

    @Test
    public void listShowsTheStocksTheQuoteServerSends() throws Exception {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // Two records follow. The count 2 is a single byte: 2 - 128 = -126, stored as 130.
        number(answer, 2);
        record(answer, 1, "600000", "PFYH", 10000, 10500);
        // 12000 and 11880 are 12.0 and 11.88. This row only checks that both rows arrive.
        record(answer, 0, "000001", "PAYH", 12000, 11880);
        serve(answer.toByteArray());
        assertTrue(SocClient.getInstance().connect());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class);
        intent.putExtra("STOCK_LIST_TAG", 1);
        StockListActivity activity = Robolectric.buildActivity(StockListActivity.class, intent).setup().get();
        // The adapter field is private, so it is read through reflection.
        Field f = StockListActivity.class.getDeclaredField("adapter");
        f.setAccessible(true);
        StockListAdapter adapter = (StockListAdapter) f.get(activity);
        // Replies arrive on SocClient's side and are handled on the main looper. The loop sleeps
        // and drains it at most 200 times, about 4 seconds, until both rows are in.
        for (int i = 0; i < 200 && adapter.getStocklists().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ArrayList<Quote> rows = adapter.getStocklists();
        assertEquals(2, rows.size());
        // The row order is not assumed; the 600000 row is picked by its code.
        Quote first = rows.get(0).getCode().equals("600000") ? rows.get(0) : rows.get(1);
        assertEquals("PFYH", first.getName());
        assertEquals(10.5f, first.getNow(), 1e-4);
        // The change is derived from close and now: (10.5 - 10.0) / 10.0 × 100 = 5.0.
        assertEquals(5.0f, first.getChange(), 1e-3);
        activity.finish();
    }

    /**
     * Sets only set code, code, yesterday's close and now. Everything else stays at Quote's
     * defaults.
     */
    private static Quote quote(int setcode, String code, float yclose, float now) {
        Quote q = new Quote();
        q.setSetcode((short) setcode);
        q.setCode(code);
        q.setYclose(yclose);
        q.setNow(now);
        return q;
    }

    /** A landscape type 2 adapter with the header scroll view it syncs its rows to. */
    private static StockListAdapter landscapeAdapter(Application app, ArrayList<Quote> quotes) {
        // A landscape, type 2 adapter built straight on the application context, with no activity
        // around it.
        StockListAdapter adapter = new StockListAdapter(app, quotes, 100, true, 2);
        LinearLayout head = new LinearLayout(app);
        StockHScrollView top = new StockHScrollView(app);
        // The adapter finds the header scroll view by this id, so the id must match
        // R.id.stock_list_topscroll.
        top.setId(R.id.stock_list_topscroll);
        head.addView(top);
        adapter.setmHead(head);
        return adapter;
    }

    @Test
    public void landscapeRowRecycledForASetcode8QuoteShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Quote> quotes = new ArrayList<>();
        quotes.add(quote(1, "600000", 10.0f, 10.5f));
        quotes.add(quote(8, "000001", 12.0f, 12.5f));
        StockListAdapter adapter = landscapeAdapter(app, quotes);
        FrameLayout parent = new FrameLayout(app);

        // The row built for the set-code-1 quote is passed back in as convertView for the
        // set-code-8 quote, as a list recycles rows.
        View row = adapter.getView(0, null, parent);
        row = adapter.getView(1, row, parent);

        LinearLayout columns = row.findViewById(R.id.stock_list_scrollcontent);
        Quote q = quotes.get(1);
        // Column 2 must show the second quote's range: 12.5 - 12.0 = 0.5, formatted by rahToStr
        // for its tpflag and set code.
        assertEquals(DataUtils.rahToStr(0.5f, q.getTpflag(), q.getSetcode()),
                ((TextView) columns.getChildAt(2)).getText().toString());
    }

    /** A landscape type 2 row bound again for the same quote still shows the quote's own change in its range column. */
    @Test
    public void landscapeRowBoundAgainKeepsTheQuotesOwnChange() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Quote> quotes = new ArrayList<>();
        quotes.add(quote(1, "600000", 10.0f, 10.5f));
        // dval is set to 0.3 while now - yclose is 0.5, so the assertion tells which value the
        // column shows.
        quotes.get(0).setDval(0.3f);
        StockListAdapter adapter = landscapeAdapter(app, quotes);
        FrameLayout parent = new FrameLayout(app);

        // The inner call creates the row and the outer one binds the same position onto it again.
        View row = adapter.getView(0, adapter.getView(0, null, parent), parent);

        Quote q = quotes.get(0);
        // Expects 0.3, the quote's own dval, not the 0.5 that now - yclose would give.
        assertEquals(DataUtils.rahToStr(0.3f, q.getTpflag(), q.getSetcode()),
                ((TextView) ((LinearLayout) row.findViewById(R.id.stock_list_scrollcontent)).getChildAt(2)).getText().toString());
    }
}
