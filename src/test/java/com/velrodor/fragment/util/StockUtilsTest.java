/*
 * Checks the static quote rules of StockUtils with fixed inputs: market and group classification
 * by set code and code, the set code from a code alone, board limit prices, header-to-sort-column
 * mapping, code padding and the two quote-list sorts.
 */
package com.velrodor.fragment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Rules of the older quote screens: market classification by set code and code, the limit prices,
 * the sort columns sent to the server, code padding and the list sort.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockUtilsTest {

    @Test
    public void classifiesByMarketAndCode() {
        assertTrue(StockUtils.isA(1, "600000"));
        assertTrue(StockUtils.isA(0, "300750"));
        assertFalse(StockUtils.isA(1, "000001"));
        assertTrue(StockUtils.isB(1, "900901"));
        assertTrue(StockUtils.isZQ(1, "110030"));
        assertEquals(5, StockUtils.getGroupType(1, "000001"));
        assertEquals(6, StockUtils.getGroupType(0, "002415"));
        assertEquals(6, StockUtils.getGroupType(1, "600000"));
        assertEquals(7, StockUtils.getGroupType(16, "00700"));
        assertEquals(5, StockUtils.getGroupType(16, "HSI"));
        assertEquals(1, StockUtils.getGroupType(7, "XBSI"));
        assertEquals(9, StockUtils.getStockType(1, "110030"));
        // The set code comes from the code alone: a leading 6 gives 1 and a leading 0 gives 0.
        assertEquals(1, StockUtils.getSetCode("600000"));
        assertEquals(0, StockUtils.getSetCode("000001"));
        assertEquals(TimeData.TIMES_HK, StockUtils.getMarketTimeNum(StockUtils.getMarketType(16, "00700")));
    }

    /** Shanghai's subscription codes begin with 7 (732100): the apply screen checks them in Shanghai's unit of 1000. */
    @Test
    public void subscriptionCodesFrom7AreShanghai() {
        assertEquals(1, StockUtils.getSetCode("732100"));
    }

    @Test
    public void limitPricesFollowTheBoard() {
        // From a price of 10: 600000 gets 11 up and 9 down, a 10% band; a *ST name gets 10.5, 5%;
        // 300750 gets 12, 20%; a fourth argument of 0 gives 0 whatever the price.
        assertEquals(11.0, StockUtils.GetTPPrice("浦发银行", (short) 1, "600000", 1, 10f, true), 1e-9);
        assertEquals(9.0, StockUtils.GetTPPrice("浦发银行", (short) 1, "600000", 1, 10f, false), 1e-9);
        assertEquals(10.5, StockUtils.GetTPPrice("*ST 某某", (short) 0, "000001", 1, 10f, true), 1e-9);
        assertEquals(12.0, StockUtils.GetTPPrice("宁德时代", (short) 0, "300750", 1, 10f, true), 1e-9);
        assertEquals(0.0, StockUtils.GetTPPrice("新股", (short) 0, "300750", 0, 10f, true), 1e-9);
    }

    @Test
    public void headerPositionsMapToServerColumns() {
        // A header position maps to its server column constant; 40 has no mapping and comes back
        // unchanged.
        assertEquals(StockHelper.ZJCJ, StockUtils.getSortNum(1));
        assertEquals(StockHelper.ZAF, StockUtils.getSortNum(2));
        assertEquals(StockHelper.J_HSL, StockUtils.getSortNum(4));
        assertEquals(StockHelper.CJL, StockUtils.getSortNum(5));
        assertEquals(40, StockUtils.getSortNum(40));
        // Codes shorter than six characters are padded on the right with spaces, as DJI shows;
        // six-character codes pass as they are.
        assertEquals("DJI   ", StockUtils.buildCodeHeader("DJI"));
        assertEquals("600000", StockUtils.buildCodeHeader("600000"));
    }

    @Test
    public void quoteListsSortByTheColumnAndDirectionAsked() {
        ArrayList<Quote> list = new ArrayList<Quote>();
        // The first row has price 0, and the other rows rise in price while their changes do not,
        // so price order and change order differ.
        float[][] rows = {{0f, 0f}, {10f, 2f}, {11f, -1f}, {12f, 5f}};
        for (float[] r : rows) {
            Quote q = new Quote();
            q.setNow(r[0]);
            q.setChange(r[1]);
            list.add(q);
        }
        // The second argument is the direction (2 down, 1 up) and the third the column; in both
        // directions sortCollectionAll puts the zero-price row last, after -1 even when sorting
        // down.
        ArrayList<Quote> down = StockUtils.sortCollectionAll(new ArrayList<Quote>(list), 2, 1);
        assertEquals(5f, down.get(0).getChange(), 0);
        assertEquals(-1f, down.get(2).getChange(), 0);
        assertEquals(0f, down.get(3).getNow(), 0);
        ArrayList<Quote> up = StockUtils.sortCollectionAll(new ArrayList<Quote>(list), 1, 1);
        assertEquals(-1f, up.get(0).getChange(), 0);
        assertEquals(0f, up.get(3).getNow(), 0);
        // The other older lists (watch-lists, area lists, a theme's stocks): column 0 by change, 1 by price.
        assertEquals(5f, StockUtils.sortCollection(new ArrayList<Quote>(list), 2, 0).get(0).getChange(), 0);
        // sortCollection does not set the zero-price row aside: sorted up by price it comes first.
        assertEquals(0f, StockUtils.sortCollection(new ArrayList<Quote>(list), 1, 1).get(0).getNow(), 0);
    }
}
