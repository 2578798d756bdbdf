package com.velrodor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.activity.StockMainActivity;
import com.velrodor.activity.StockViewPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * L01 entry from a message: the "com.velrodor.message" broadcast of a stock message opens the older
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
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.velrodor.message").setPackage(app.getPackageName())
                .putExtra("from", -4).putExtra("code", "600000").putExtra("setCode", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(StockMainActivity.class.getName(), main.getComponent().getClassName());

        StockMainActivity activity = Robolectric.buildActivity(StockMainActivity.class, main).setup().get();
        Intent stock = null;
        for (int i = 0; i < 250 && stock == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && StockViewPagerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    stock = next;
                }
            }
        }
        assertNotNull(stock);
        assertEquals("600000", stock.getStringExtra("STOCK_CODE_TAG"));
        assertEquals("1", stock.getStringExtra("STOCK_SETCODE_TAG"));
    }
}
