package app.market.route;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Metrics;

/**
 * Merging fresh K-line bars into the cached ones: every cached bar at or after the first fresh
 * bar's date and time is replaced.
 */
public class StockListBuilderTest {

    private static Metrics bar(int date, int time) {
        Metrics m = new Metrics();
        m.date = date;
        m.time = time;
        return m;
    }

    @Test
    public void freshBarsFromAnEarlierDayReplaceLaterCachedOnes() {
        List<Metrics> cached = new ArrayList<>(Arrays.asList(bar(20240101, 1400), bar(20240101, 1500), bar(20240102, 930)));
        List<Metrics> fresh = Arrays.asList(bar(20240101, 1500), bar(20240102, 930), bar(20240102, 1000));
        List<Metrics> merged = StockListBuilder.mergeRecords(cached, fresh, Integer.MAX_VALUE);
        assertEquals(4, merged.size());
        assertEquals(1400, merged.get(0).time);
        assertEquals(1500, merged.get(1).time);
        assertEquals(20240102, merged.get(2).date);
        assertEquals(1000, merged.get(3).time);
    }
}
