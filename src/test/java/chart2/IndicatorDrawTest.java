package chart2;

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
 * 100 px each, and the K line shows in its colour.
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
}
