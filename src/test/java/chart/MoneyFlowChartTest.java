/*
 * Feeds DualLineChart four money-flow points with gaps and checks the filled series, its extremes
 * and the x label of the last point. Times are minutes since midnight, so 600 is 10:00 and 780 is
 * 13:00.
 */
package chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chart.data.MoneyFlowPoint;
import app.chart.BaseChart;

/**
 * The northbound money-flow chart fills the minutes a feed skips with the last values and
 * lets the midday break take no width; a missing value is carried over from the minute before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyFlowChartTest {

    /**
     * No interaction or touch, two decimal places, and changes of the extremes are ignored.
     */
    private static final BaseChart.ChartCallback CALLBACK = new BaseChart.ChartCallback() {
        public boolean isInteractive() { return false; }
        public boolean isTouchEnabled() { return false; }
        public int getPrecise() { return 2; }
        public float getTouchX() { return 0; }
        public void onMaxMinChanged(double max, double min) { }
    };

    /**
     * One point at the given minute carrying both line values.
     */
    private static MoneyFlowPoint point(int minute, double first, double second) {
        MoneyFlowPoint p = new MoneyFlowPoint();
        p.time = minute;
        p.first = first;
        p.second = second;
        return p;
    }

    @Test
    public void skippedMinutesAreFilledAndTheBreakTakesNoWidth() {
        DualLineChart chart = new DualLineChart(RuntimeEnvironment.getApplication(), CALLBACK);
        List<MoneyFlowPoint> feed = new ArrayList<>();
        feed.add(point(600, 1, 2));
        // -Double.MAX_VALUE marks the second value as missing; the test expects it carried over
        // from minute 600, so index 3 (minute 603) holds 2.
        feed.add(point(603, 4, -Double.MAX_VALUE));
        feed.add(point(688, 5, 6));
        feed.add(point(780, -3, 7));
        chart.onItemChanged(0, feed);

        // 600, 601-602 filled, 603, 604-687 filled, 688, 689-690 filled, 780.
        assertEquals(1 + 2 + 1 + 84 + 1 + 2 + 1, chart.selected.size());
        // Index 1 is minute 601, the first filled minute, and index 2 (minute 602) repeats the
        // first value 1 from minute 600.
        assertEquals(601, chart.selected.get(1).time);
        assertEquals(1, chart.selected.get(2).first, 0);
        assertEquals(2, chart.selected.get(3).second, 0);
        // After 688 only 689 and 690 are filled before 780 follows directly, so the minutes
        // between them take no entries.
        assertEquals(690, chart.selected.get(chart.selected.size() - 2).time);
        assertEquals(780, chart.selected.get(chart.selected.size() - 1).time);
        // The extremes span both lines: 7 comes from the second values and -3 from the first.
        assertEquals(7, chart.maxValue, 0);
        assertEquals(-3, chart.minValue, 0);
        assertEquals("13:00", chart.formatXLabel(chart.selected.get(chart.selected.size() - 1)));
    }
}
