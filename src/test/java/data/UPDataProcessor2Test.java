/*
 * Checks that insertNewsClickRecord stores click records as a JSON array under "records" in the
 * "up_news_click_record" preferences. The array holds the newest record first, at most one entry
 * per code and no more than fifty entries. The test inserts a repeated code before and after sixty
 * distinct ones, then reads the stored text back directly to check the cap and the order.
 */
package data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search click records: newest first, one record per stock, at most fifty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPDataProcessor2Test {

    @Test
    public void newestFirstAndOneRecordPerStock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UPDataProcessor2.insertNewsClickRecord(app, "u1", 1, "600000");
        UPDataProcessor2.insertNewsClickRecord(app, "u1", 0, "000001");
        // Inserting 600000 a second time before the loop gives no extra entry, because the store
        // keeps one record per code.
        UPDataProcessor2.insertNewsClickRecord(app, "u1", 1, "600000");
        for (int i = 0; i < 60; i++) {
            UPDataProcessor2.insertNewsClickRecord(app, "", 0, String.valueOf(300000 + i));
        }
        // Re-inserting 600000 after the sixty brings it back to the front. The cap then keeps
        // 600000 followed by 300059 down to 300011, which is 1 + 49 = 50 entries, so 000001 and
        // 300000 to 300010 drop off.
        UPDataProcessor2.insertNewsClickRecord(app, "u1", 1, "600000");

        JSONArray records = new JSONArray(app.getSharedPreferences("up_news_click_record", Context.MODE_PRIVATE)
                .getString("records", "[]"));
        assertEquals(50, records.length());
        assertEquals("600000", records.getJSONObject(0).getString("code"));
        assertEquals(1, records.getJSONObject(0).getInt("marketType"));
        // Index 1 holds the last code of the loop, 300000 + 59.
        assertEquals("300059", records.getJSONObject(1).getString("code"));
    }
}
