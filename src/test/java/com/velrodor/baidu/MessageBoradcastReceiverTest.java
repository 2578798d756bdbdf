package com.velrodor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.activity.StockMainActivity;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.messagecenter.activity.MessagCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entry from a message: the "com.velrodor.message" broadcast of a stock message opens the older
 * main screen, which (once the visitor is signed in) opens the quote pages on that stock.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoradcastReceiverTest {

    /** The screen's HTTP requests go to this machine (a closed port), not to the hosts the code names. */
    @Before
    public void localHost() {
        System.setProperty("velrodor.http.host", "127.0.0.1:9");
    }

    @After
    public void clearHost() {
        System.clearProperty("velrodor.http.host");
    }

    @Test
    public void stockMessageOpensTheStockThroughTheMainScreen() throws Exception {
        Intent stock = openedThroughTheMainScreen(new Intent("com.velrodor.message")
                .putExtra("from", -4).putExtra("code", "600000").putExtra("setCode", "1"), StockViewPagerActivity.class);
        assertNotNull(stock);
        assertEquals("600000", stock.getStringExtra("STOCK_CODE_TAG"));
        assertEquals("1", stock.getStringExtra("STOCK_SETCODE_TAG"));
    }

    /** A message-centre push (from=1) is handed on, and the main screen opens the message centre. */
    @Test
    public void messageCentrePushOpensTheMessageCentre() throws Exception {
        assertNotNull(openedThroughTheMainScreen(new Intent("com.velrodor.message").putExtra("from", 1),
                MessagCenterActivity.class));
    }

    /** Sends the push, starts the main screen it opens and returns the start of the screen wanted (null if none). */
    private static Intent openedThroughTheMainScreen(Intent push, Class<?> wanted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(StockMainActivity.class.getName(), main.getComponent().getClassName());

        StockMainActivity activity = Robolectric.buildActivity(StockMainActivity.class, main).setup().get();
        Intent found = null;
        for (int i = 0; i < 250 && found == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && wanted.getName().equals(next.getComponent().getClassName())) {
                    found = next;
                }
            }
        }
        return found;
    }
}
