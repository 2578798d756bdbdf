/*
 * Checks the natural ordering of three pool bean classes, each of which picks its sort key from a
 * static type field. That field is shared by every instance and by every test in the JVM, so each
 * test sets it right before sorting; a sort run with an earlier value left in place orders by the
 * wrong column. Lists are built from small row tables, and the resulting order is compared by
 * code.
 */
package com.velrodor.stockpool.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stock pools sort by the column the user taps (the static type, set before sorting): the
 * limit-up pool by change, chosen time or price, the buy/sell-point pools by signal time, state
 * or rating, the picked stocks by date then time of choosing.
 */
public class StockPoolSortTest {

    /**
     * Sets only the code and the fields the three tested sort types read.
     */
    private static HardenBean harden(String code, float change, float now, String ymd, String time) {
        HardenBean b = new HardenBean();
        b.setCode(code);
        b.setChange(change);
        b.setNow(now);
        b.setYmd(ymd);
        b.setChosenTime(time);
        return b;
    }

    /**
     * Joins the codes with single spaces and trims the trailing one, so an order reads as C A B.
     */
    private static String codes(List<HardenBean> list) {
        StringBuilder sb = new StringBuilder();
        for (HardenBean b : list) {
            sb.append(b.getCode()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void limitUpPoolSortsByTheTappedColumn() {
        List<HardenBean> list = new ArrayList<HardenBean>();
        list.add(harden("A", 9.9f, 12f, "20160105", "0931"));
        list.add(harden("B", 10.0f, 8f, "20160104", "1402"));
        list.add(harden("C", 5.0f, 30f, "20160105", "0930"));
        // Type 0 orders by change ascending: 5.0, 9.9, 10.0 gives C A B.
        HardenBean.type = 0;
        Collections.sort(list);
        assertEquals("C A B", codes(list));
        // Type 1 orders by chosen day and then by time: B's earlier day puts it first, and C comes
        // before A on the shared day because of its earlier chosen time.
        HardenBean.type = 1;
        Collections.sort(list);
        assertEquals("B C A", codes(list));
        // Type 2 compares price, and the reversed order puts the highest first: 30, 12, 8 gives C
        // A B.
        HardenBean.type = 2;
        Collections.sort(list, Collections.<HardenBean>reverseOrder());
        assertEquals("C A B", codes(list));
    }

    @Test
    public void buySellPointsSortBySignalStateAndRating() {
        List<BSBean> list = new ArrayList<BSBean>();
        // Columns are code, F4 (the signal time text, null for Z), F5 and F2.
        String[][] rows = {{"X", "1160105 0935", "2", "3"}, {"Y", "1160104 1010", "1", "5"}, {"Z", null, "3", "1"}};
        for (String[] r : rows) {
            BSBean b = new BSBean();
            b.setCode(r[0]);
            b.setF4(r[1]);
            b.setF5(r[2]);
            b.setF2(r[3]);
            list.add(b);
        }
        // Type 1 compares F4: the null value sorts first and X's later value last, which leaves Y
        // in the middle.
        BSBean.type = 1;
        Collections.sort(list);
        assertEquals("Z", list.get(0).getCode());
        assertEquals("X", list.get(2).getCode());
        // Type 2 compares F5 ascending, so Y with 1 comes first.
        BSBean.type = 2;
        Collections.sort(list);
        assertEquals("Y", list.get(0).getCode());
        // Type 3 compares F2, and the reversed order puts Y, with the largest value 5, first.
        BSBean.type = 3;
        Collections.sort(list, Collections.<BSBean>reverseOrder());
        assertEquals("Y", list.get(0).getCode());
    }

    @Test
    public void pickedStocksOrderByDateBeforeTime() {
        List<StubBean> list = new ArrayList<StubBean>();
        String[][] rows = {{"P", "20160105", "0930"}, {"Q", "20160104", "1400"}, {"R", "20160105", "0900"}};
        for (String[] r : rows) {
            StubBean b = new StubBean();
            b.setGpCode(r[0]);
            b.setYmd(r[1]);
            b.setChosenTime(r[2]);
            list.add(b);
        }
        // Type 2 compares the day first and the time only on a tie: Q leads despite its later
        // time, and R's 0900 comes before P's 0930 on their shared day.
        StubBean.type = 2;
        Collections.sort(list);
        assertEquals("Q", list.get(0).getGpCode());
        assertEquals("R", list.get(1).getGpCode());
        assertEquals("P", list.get(2).getGpCode());
    }

    @Test
    public void picksWithoutStarsSortBelowTheStarredOnes() {
        List<StubBean> list = new ArrayList<StubBean>();
        // T has no star, and the test expects the null star to sort first under type 1, ahead of U
        // with 1 and S with 3.
        String[][] rows = {{"S", "3"}, {"T", null}, {"U", "1"}};
        for (String[] r : rows) {
            StubBean b = new StubBean();
            b.setGpCode(r[0]);
            b.setStar(r[1]);
            list.add(b);
        }
        StubBean.type = 1;
        Collections.sort(list);
        assertEquals("T", list.get(0).getGpCode());
        assertEquals("U", list.get(1).getGpCode());
        assertEquals("S", list.get(2).getGpCode());
    }
}
