package chart2;

import static org.junit.Assert.assertEquals;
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
 * 100 px each, and the K line shows in its colour; an RSI panel draws its three lines in three colours.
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
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        rsi.drawAll(new Canvas(bitmap), new Paint(), 300, 200);

        // each line shows in its own colour, none the grid's (all were the grid's grey)
        java.util.Map<Integer, Integer> pixels = new java.util.HashMap<>();
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                pixels.merge(bitmap.getPixel(x, y), 1, Integer::sum);
            }
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        java.util.Set<Integer> colours = new java.util.HashSet<>(java.util.List.of(rsi.theme.getColorC2(context)));
        for (int colour : new int[]{rsi.theme.getColorH(context), rsi.theme.getColorI(context), rsi.theme.getColorJ(context)}) {
            if (pixels.getOrDefault(colour, 0) > 20) colours.add(colour);
        }
        assertEquals(4, colours.size());
    }
}
