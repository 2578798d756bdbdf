/*
 * Checks MarketDataFactory.makeDataList, which builds UPMarketData rows from parallel arrays of
 * set codes, codes and names with a given sequence. It also checks getDataByCode, which looks a
 * row up by its code.
 */
package com.velrodor.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.res.Resources;

import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The market centre's fixed index rows, built from the app's index arrays, and the lookup
 * that matches each quote reply to its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketDataFactoryTest {

    @Test
    public void indexRowsComeFromTheResourceArrays() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The three arrays come from the app's resources; the final 5 is stored as each row's
        // sequence, as the check on row 2 shows.
        ArrayList<UPMarketData> rows = MarketDataFactory.makeDataList(res.getIntArray(R.array.up_market_hs_index_setCodes),
                res.getStringArray(R.array.up_market_hs_index_codes), res.getStringArray(R.array.up_market_hs_index_names), 5);
        // The resource arrays are expected to hold three indices.
        assertEquals(3, rows.size());
        assertEquals(1, rows.get(0).setCode);
        assertEquals("000001", rows.get(0).code);
        assertEquals("上证指数", rows.get(0).name);
        assertEquals(0, rows.get(2).setCode);
        assertEquals("399006", rows.get(2).code);
        assertEquals(5, rows.get(2).sequence);
    }

    @Test
    public void replyRowIsFoundByCodeOnly() {
        // With a null names array, rows are still built, each with a null name.
        ArrayList<UPMarketData> rows = MarketDataFactory.makeDataList(new int[]{1, 0}, new String[]{"000001", "399001"}, null, 0);
        assertNull(rows.get(0).name);
        // assertSame shows that the lookup returns the list's own row object.
        assertSame(rows.get(1), MarketDataFactory.getDataByCode(rows, "399001"));
        // An unmatched code, or a null list on the next line, gives null rather than throwing.
        assertNull(MarketDataFactory.getDataByCode(rows, "600000"));
        assertNull(MarketDataFactory.getDataByCode(null, "399001"));
        // missing set codes fall back to market 0
        assertEquals(0, MarketDataFactory.makeDataList(new int[0], new String[]{"1"}, null, 0).get(0).setCode);
        // Null code arrays give a null list, not an empty one.
        assertNull(MarketDataFactory.makeDataList(null, null, null, 0));
    }
}
