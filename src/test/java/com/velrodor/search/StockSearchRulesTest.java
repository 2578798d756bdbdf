/*
 * Seeds the code table with two stocks and runs searches through MarketFacade, checking which row
 * is found and the match range recorded in its info. A code fragment is searched with getStockList
 * and pinyin initials with getStockListWithOptions. Whitespace-only text, or text that matches
 * nothing, returns null rather than an empty list.
 */
package com.velrodor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.db.market.MarketCodeDbManager;
import app.market.MarketFacade;
import app.market.PayOrder;
import app.quote.state.MarketCodeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The stock search on the code table: a code part is matched in the code, pinyin initials
 * in the name's syllables, and the match range points into the text the row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSearchRulesTest {

    private static MarketCodeEntity stock(int setCode, String code, String name, String pinyin) {
        MarketCodeEntity entity = new MarketCodeEntity();
        entity.setCode = setCode;
        entity.code = code;
        entity.normalizedCode = code;
        entity.name = name;
        entity.normalizedName = name;
        entity.pinyin = pinyin;
        return entity;
    }

    /** The code table is one database a process: other tests' rows may match too. */
    private static PayOrder find(List<PayOrder> found, String code) {
        // Any match list must be non-null. When the code is absent, the AssertionError reports how
        // many results there were instead of returning null.
        assertNotNull(found);
        for (PayOrder order : found) {
            if (code.equals(order.code)) {
                return order;
            }
        }
        throw new AssertionError(code + " not found in " + found.size() + " results");
    }

    @Test
    public void codePartsAndPinyinInitialsFindTheStockWithTheirRange() {
        Application app = RuntimeEnvironment.getApplication();
        MarketCodeDbManager.getInstance(app).saveCodes(Arrays.asList(
                stock(0, "009871", "平安银行", "ping an yin hang"),
                stock(1, "609519", "贵州茅台", "gui zhou mao tai")));

        PayOrder byCode = find(MarketFacade.getStockList(app, "9871", false, null), "009871");
        assertEquals("平安银行", byCode.name);
        assertEquals(0, byCode.info.type);
        // "9871" sits in "009871" at indices 2 to 5, so the range is given by first and last
        // index, and type 0 marks a match in the code.
        assertEquals(2, byCode.info.start);
        assertEquals(5, byCode.info.end);

        PayOrder byInitials = find(MarketFacade.getStockListWithOptions(app, "GZMT", false, null, false, -1), "609519");
        assertEquals(1, byInitials.marketType);
        // GZMT matches the initials of the four syllables, marked as type 2. The range 0 to 3
        // spans all four characters of the shown name, with the last index inclusive.
        assertEquals(2, byInitials.info.type);
        assertEquals(0, byInitials.info.start);
        assertEquals(3, byInitials.info.end);

        // Text of only spaces gives null.
        assertNull(MarketFacade.getStockList(app, "  ", false, null));
        // Text matching no stock, with the setcode=1 filter passed, also gives null.
        assertNull(MarketFacade.getStockListWithOptions(app, "qqqzzz", false, "setcode=1", false, -1));
    }
}
