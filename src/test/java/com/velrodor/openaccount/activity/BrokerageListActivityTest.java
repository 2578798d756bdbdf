/*
 * Each test starts a JDK HttpServer on a free local port that serves one canned JSON answer on one
 * path. The app is pointed at it through the velrodor.http.host property. The activity under test
 * loads from that server while the main looper is idled until the screen reflects the answer. The
 * server is stopped and the property cleared after each test.
 */
package com.velrodor.openaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The account-opening entry lists the brokerages the opening server names, and a brokerage
 * opened in the app goes on to the phone check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerageListActivityTest {
    /**
     * Shared with stop(), which runs after each test; each test creates its own server.
     */
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("velrodor.http.host");
    }

    @Test
    public void listsBrokeragesAndOpensThePhoneCheck() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.example/Mserver/brokerageList", exchange -> {
            // Returns resultCode 0000 with one brokerage whose redirectType is 1; the click below
            // must lead to the phone check.
            byte[] body = ("{\"resultCode\":\"0000\",\"brokerageList\":[{\"brokerageNo\":\"1\",\"brokerageName\":\"Broker A\","
                    + "\"redirectType\":\"1\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("velrodor.http.host", "127.0.0.1:" + server.getAddress().getPort());

        BrokerageListActivity activity = Robolectric.buildActivity(BrokerageListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dept_listview);
        // Waits up to 200 passes of 20 ms, idling the main looper each time, for the list to fill.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Calling getView with no recycled row builds the item from the adapter without laying out
        // the list.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("Broker A", name.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCheckActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The phone check's 获取验证码, refused by the server, tells the user the server's word. */
    @Test
    public void refusedCodeSendingIsToldToTheUser() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.example/Mserver/sendMobileCode", exchange -> {
            // A 200 reply whose error_no is -1 carries the refusal, and error_info is the text the
            // toast must show.
            byte[] body = "{\"error_no\":-1,\"error_info\":\"发送过于频繁\",\"results\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("velrodor.http.host", "127.0.0.1:" + server.getAddress().getPort());

        PhoneCheckActivity check = Robolectric.buildActivity(PhoneCheckActivity.class).setup().get();
        ((android.widget.EditText) check.findViewById(R.id.phone)).setText("13900000009");
        check.findViewById(R.id.send_code).performClick();
        // The wait ends once send_code is enabled again, which the test takes as the request
        // having been answered.
        for (int i = 0; i < 200 && !check.findViewById(R.id.send_code).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发送过于频繁", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
