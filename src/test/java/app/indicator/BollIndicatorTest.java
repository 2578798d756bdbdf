package app.indicator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;

/**
 * BOLL on closes 1..21 with the default period 20: the middle band is the mean of the last 20
 * closes and the bands lie two standard deviations around it; earlier points stay 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BollIndicatorTest {

    @Test
    public void bandsAreTwoDeviationsAroundTheMean() {
        BaseMarker.Callback2 callback = new BaseMarker.Callback2() {
            public float getScale() { return 1; }
            public int getWidth2() { return 0; }
            public int getHeight2() { return 21; }
            public double getMinValue() { return 0; }
        };
        BollIndicator boll = new BollIndicator(RuntimeEnvironment.getApplication(), callback, 0);
        List<Metrics> list = new ArrayList<>();
        for (int i = 1; i <= 21; i++) {
            Metrics m = new Metrics();
            m.maximum = i;
            list.add(m);
        }
        boll.onSeriesChanged(list);

        assertEquals(0, boll.items.get(18).mid, 1e-9);
        // Closes 2..21: mean 11.5, population deviation sqrt(33.25).
        BollIndicator.BollPoint last = boll.items.get(20);
        double sd = Math.sqrt(33.25);
        assertEquals(11.5, last.mid, 1e-9);
        assertEquals(11.5 + 2 * sd, last.upper, 1e-9);
        assertEquals(11.5 - 2 * sd, last.lower, 1e-9);
        assertEquals(11.5 + 2 * sd, boll.getRange().x, 1e-9);
    }
}
