package chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart;
import app.model.Metrics;

/**
 * KDJ, MACD and RSI of the K-line panels on a small made-up series (high, low, close), checked
 * against the formulas by hand, with the default periods (KDJ 9,3,3; MACD 12,26,9; RSI 6,12,24).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorSeriesTest {
    static final BaseChart.ChartCallback CALLBACK = new BaseChart.ChartCallback() {
        public boolean isInteractive() { return false; }
        public boolean isTouchEnabled() { return false; }
        public int getPrecise() { return 2; }
        public float getTouchX() { return 0; }
        public void onMaxMinChanged(double max, double min) { }
    };
    private static final double E = 1e-9;

    /** Bars of {high, low, close}: stdDev is the high, minimum the low, maximum the close. */
    static List<Metrics> bars(double[][] hlc) {
        List<Metrics> list = new ArrayList<>();
        for (double[] b : hlc) {
            Metrics m = new Metrics();
            m.stdDev = b[0];
            m.minimum = b[1];
            m.maximum = b[2];
            m.mean = b[2];
            list.add(m);
        }
        return list;
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Metrics> series = bars(new double[][]{{10, 8, 9}, {12, 9, 11}, {13, 10, 10}});

    @Test
    public void kdjSmoothsRsvOverTheHighLowWindow() {
        KdjIndicator kdj = new KdjIndicator(context, CALLBACK, 0);
        kdj.onOverlayChanged(0, series);

        assertEquals(3, kdj.selected.size());
        assertEquals(0, kdj.selected.get(0).kValue, E);
        // Bar 1: window high 12, low 8, close 11 -> RSV 75; K = 75/3, D = K/3, J = 3K - 2D.
        double k1 = 75 / 3.0, d1 = k1 / 3;
        assertEquals(k1, kdj.selected.get(1).kValue, E);
        assertEquals(d1, kdj.selected.get(1).dValue, E);
        assertEquals(3 * k1 - 2 * d1, kdj.selected.get(1).jValue, E);
        // Bar 2: high 13, low 8, close 10 -> RSV 40.
        double k2 = (40 + 2 * k1) / 3, d2 = (k2 + 2 * d1) / 3;
        assertEquals(k2, kdj.selected.get(2).kValue, E);
        assertEquals(d2, kdj.selected.get(2).dValue, E);
    }

    @Test
    public void macdIsTwiceDiffMinusItsSignal() {
        MacdIndicator macd = new MacdIndicator(context, CALLBACK, 0);
        macd.onOverlayChanged(0, series);

        // The first close seeds both averages, so everything starts at 0.
        assertEquals(0, macd.selected.get(0).dif, E);
        double fast = (2 * 11 + 11 * 9) / 13.0, slow = (2 * 11 + 25 * 9) / 27.0;
        double diff = fast - slow, dea = 2 * diff / 10;
        assertEquals(diff, macd.selected.get(1).dif, E);
        assertEquals(dea, macd.selected.get(1).dea, E);
        assertEquals(2 * (diff - dea), macd.selected.get(1).macd, E);
    }

    @Test
    public void rsiIsSmoothedGainOverSmoothedMove() {
        RsiChart rsi = new RsiChart(context, CALLBACK, 0);
        rsi.onOverlayChanged(0, series);
        rsi.onScaleChanged(0, 3, 1f);
        // the pane's range is that of its window (it kept its starting extremes, ±1.797e308)
        assertTrue(0 <= rsi.minValue && rsi.minValue <= rsi.maxValue && rsi.maxValue <= 100);

        assertEquals(100, rsi.selected.get(0).rsi1, E);
        // +2 then -1: gains 2/6 then (0 + 5*2/6)/6, moves 2/6 then (1 + 5*2/6)/6.
        assertEquals(100, rsi.selected.get(1).rsi1, E);
        double gain = (5 * 2 / 6.0) / 6, move = (1 + 5 * 2 / 6.0) / 6;
        assertEquals(100 * gain / move, rsi.selected.get(2).rsi1, E);
    }
}
