package chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A KDJ panel drawn into a bitmap: the visible window set by onScaleChanged holds three bars of
 * 100 px each, and the K line shows in its colour; RSI, MACD and BIAS panels draw their lines each in its own colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorDrawTest {

    @Test
    public void kdjPanelDrawsItsLinesIntoABitmap() {
        KdjIndicator kdj = new KdjIndicator(RuntimeEnvironment.getApplication(), IndicatorSeriesTest.CALLBACK, 0);
        kdj.xAxisRect.set(0, 40, 300, 240);
        kdj.contentRect.set(0, 0, 300, 40);
        kdj.onOverlayChanged(0, IndicatorSeriesTest.bars(new double[][]{{10, 8, 9}, {12, 9, 11}, {13, 10, 10}}));
        kdj.onScaleChanged(0, 3, 20f);

        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, 40);
        Paint paint = new Paint();
        kdj.drawAll(canvas, paint, 300, 200);
        kdj.drawData(canvas, paint, 300, 200);

        int kColor = kdj.theme.getKdjKColor(RuntimeEnvironment.getApplication());
        int hits = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 40; y < 240; y++) {
                if (bitmap.getPixel(x, y) == kColor) hits++;
            }
        }
        assertTrue("K line pixels: " + hits, hits > 100);
    }

    @Test
    public void rsiPanelDrawsItsThreeLinesInThreeColours() {
        RsiChart rsi = new RsiChart(RuntimeEnvironment.getApplication(), IndicatorSeriesTest.CALLBACK, 0);
        rsi.onOverlayChanged(0, IndicatorSeriesTest.bars(new double[][]{{10, 8, 9}, {12, 9, 11}, {13, 10, 10}, {13, 9, 12}, {13, 10, 10}}));
        rsi.onScaleChanged(0, 5, 20f);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // each line shows in its own colour, none the grid's (all were the grid's grey)
        assertEquals(4, colours(rsi, rsi.theme.getColorC2(context), rsi.theme.getColorH(context), rsi.theme.getColorI(context), rsi.theme.getColorJ(context)));
    }

    @Test
    public void macdAndBiasPanelsDrawTheirLinesInTheirOwnColours() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        double[][] hlc = new double[40][];
        for (int i = 0; i < hlc.length; i++) hlc[i] = new double[]{12, 8, 10 + Math.sin(i / 3.0)};
        MacdIndicator macd = new MacdIndicator(context, IndicatorSeriesTest.CALLBACK, 0);
        BiasChart bias = new BiasChart(context, IndicatorSeriesTest.CALLBACK, 0);
        for (IndicatorChart<?> chart : java.util.List.of(macd, bias)) {
            chart.onOverlayChanged(0, IndicatorSeriesTest.bars(hlc));
            chart.onScaleChanged(0, hlc.length, 1.5f);
        }
        // 日K's MACD: DIF and DEA (both were the grid's grey); BIAS: its three lines (all were #E5E5E5)
        assertEquals(3, colours(macd, macd.theme.getGridColor(context), context.getColor(app.resid2.ResIdBlockB.difColor), context.getColor(app.resid2.ResIdBlockB.deaColor)));
        assertEquals(4, colours(bias, bias.theme.getGridColor(context), context.getColor(res.ColorRes.indicatorLine1), context.getColor(res.ColorRes.indicatorLine2), context.getColor(res.ColorRes.indicatorLine3)));
    }

    @Test
    public void volumePanelLowerThan15PxFinishesDrawing() throws InterruptedException {
        VolumeChart volume = new VolumeChart(RuntimeEnvironment.getApplication(), IndicatorSeriesTest.CALLBACK);
        volume.onOverlayChanged(0, IndicatorSeriesTest.bars(new double[][]{{10, 8, 9}}));
        app.model.Profile profile = new app.model.Profile();
        profile.curve = new app.model.Profile.Curve();
        profile.curve.x = 5;
        volume.hasSeriesAt(volume.getItemCount(), java.util.List.of(profile));
        volume.onScaleChanged(0, 1, 1f);
        // a 10 px panel gave the arcs a step of 0 px, so the draw never ended
        Bitmap bitmap = Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888);
        Thread draw = new Thread(() -> volume.drawAll(new Canvas(bitmap), new Paint(), 300, 10));
        draw.setDaemon(true);
        draw.start();
        draw.join(10000);
        assertFalse(draw.isAlive());
    }

    @Test
    public void dualLinePanelDrawsASingleBarWithoutItsEntry() {
        DualLineChart dual = new DualLineChart(RuntimeEnvironment.getApplication(), IndicatorSeriesTest.CALLBACK);
        dual.onOverlayChanged(0, IndicatorSeriesTest.bars(new double[][]{{10, 8, 9}}));
        dual.onScaleChanged(0, 1, 1f);
        // the last slot's stand-in was read at index -1
        assertEquals(1, colours(dual, dual.theme.getGridColor(RuntimeEnvironment.getApplication())));
    }

    /** The chart drawn into 300x200 px: how many of the grid's and the lines' colours show, each line's counted if drawn. */
    private static int colours(app.chart.BaseChart<?> chart, int grid, int... lines) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        chart.drawAll(new Canvas(bitmap), new Paint(), 300, 200);
        java.util.Map<Integer, Integer> pixels = new java.util.HashMap<>();
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                pixels.merge(bitmap.getPixel(x, y), 1, Integer::sum);
            }
        }
        java.util.Set<Integer> colours = new java.util.HashSet<>(java.util.List.of(grid));
        for (int colour : lines) {
            if (pixels.getOrDefault(colour, 0) > 20) colours.add(colour);
        }
        return colours.size();
    }
}
