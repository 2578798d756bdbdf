package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrodor.activity.StockMainActivity;
import com.velrodor.data.SocClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older app's start: GetAppConfig names the quote server, and the quote client takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyStartTest {

    /** L01: StockMainActivity asks GetAppConfig for its servers and points SocClient at the first. */
    @Test
    public void appConfigNamesTheQuoteServer() throws Exception {
        ReplacementHttpServer.start();
        Robolectric.buildActivity(StockMainActivity.class).create();
        for (int i = 0; i < 100 && SocClient.port != LegacyQuoteServer.PORT; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("127.0.0.1", SocClient.host);
        assertEquals(LegacyQuoteServer.PORT, SocClient.port);
    }
}
