/*
 * Covers two units. The first is DisplayIndexController's visible K-line window, watched through
 * its getters and through a listener that records the last start and end it reports. The second is
 * MarketDataUtil.mergeMinuteData, fed small hand-made days of minute prices.
 */
package com.velrodor.market.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrodor.market.utils.MarketDataUtil;
import com.velrodor.sdk.market.model.MinuteData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quote chart's K-line window follows new data while it shows the newest bar, stays put
 * once scrolled back, clamps to the data and zooms around the bar under the fingers; polled
 * minute data continues the stored day from its last point.
 */
public class DisplayIndexControllerTest {

    /**
     * Holds the start and end last passed to onChanged by the listener of any controller built
     * here.
     */
    private final int[] last = new int[2];

    private DisplayIndexController controller() {
        DisplayIndexController c = new DisplayIndexController();
        c.setOnDisplayIndexChangedListener(new DisplayIndexController.OnDisplayIndexChangedListener() {
            @Override
            public void onChanged(int start, int end, float scale) {
                last[0] = start;
                last[1] = end;
            }
        });
        return c;
    }

    @Test
    public void windowFollowsNewestUntilScrolledBack() {
        DisplayIndexController c = controller();
        // With 100 bars the first window reported is 40 to 100, 60 bars ending on the newest.
        // Growing to 110 slides the start to 50. After a scroll back of 30 to start 20, growing to
        // 120 leaves it at 20, and a scroll of -500 clamps to 0.
        c.setMaxLength(100);
        assertEquals(40, last[0]);
        assertEquals(100, last[1]);
        assertTrue(c.isReadyPullEnd());
        c.setMaxLength(110);
        assertEquals(50, c.getDisplayStartIndex());
        c.scrollOffsetIndex(-30);
        assertEquals(20, c.getDisplayStartIndex());
        c.setMaxLength(120);
        assertEquals(20, c.getDisplayStartIndex());
        c.scrollOffsetIndex(-500);
        assertEquals(0, c.getDisplayStartIndex());
        assertTrue(c.isReadyPullStart());
        // Scaling by 2 halves the 60-bar window to 30. Bar 30 sat halfway through the 0 to 60
        // window, and keeping it halfway through a 30-bar window gives start 15.
        c.onScaleBegin(30);
        c.scaleBy(2f);
        assertEquals(30, c.getDisplayKLineNum());
        assertEquals(15, c.getDisplayStartIndex());
    }

    private static MinuteData day(int date, double... prices) {
        MinuteData d = new MinuteData();
        d.date = date;
        d.items = new MinuteData.Item[prices.length];
        for (int i = 0; i < prices.length; i++) {
            d.items[i] = new MinuteData.Item();
            d.items[i].price = prices[i];
        }
        return d;
    }

    @Test
    public void pollContinuesTheDayFromItsLastPoint() {
        List<MinuteData> stored = new ArrayList<>(Arrays.asList(day(20201201, 1, 2, 3)));
        // The stored day ends 1, 2, 3, and the poll for the same date brings 3.5, 4. The poll
        // replaces the stored last point, so the day becomes 1, 2, 3.5, 4, with 3.5 at index 2. A
        // poll for a later date leaves only that new day.
        List<MinuteData> merged = MarketDataUtil.mergeMinuteData(stored, Arrays.asList(day(20201201, 3.5, 4)), 1);
        assertEquals(1, merged.size());
        assertEquals(4, merged.get(0).items.length);
        assertEquals(3.5, merged.get(0).items[2].price, 0);
        merged = MarketDataUtil.mergeMinuteData(merged, Arrays.asList(day(20201202, 9)), 1);
        assertEquals(1, merged.size());
        assertEquals(20201202, merged.get(0).date);
    }
}
