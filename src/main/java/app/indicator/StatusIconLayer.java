package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ChartColors;
import app.resid2.DrawableRes;

/**
 * Draws the status icons on the indicator chart.
 */
public class StatusIconLayer extends BaseMarker<StatusIconLayer.StatusSample> {
    /**
     * Four icons cover bold or italic crossed with large or small size. Each is decoded on first
     * use and kept.
     */
    private Bitmap largeIconA;
    private Bitmap smallIconB;
    private Bitmap largeIconB;
    private Bitmap smallIconA;
    /**
     * colorA tints bold samples and colorB italic ones.
     */
    private int colorA;
    private int colorB;

    /**
     * Create an instance of the class.
     */
    public StatusIconLayer(Context context, Callback2 callback) {
        // initialize the object.
        super(context, callback, true);

        // initialize members
        colorA = ContextCompat.getColor(context, ChartColors.statusPrimary);
        colorB = ContextCompat.getColor(context, ChartColors.statusSecondary);
    }

    /**
     * Draws the metric icons on the indicator chart.
     */
    @Override
    public void drawContent(Canvas canvas, Paint paint, float bodyHeight, double axisScale, int position, int count) {
        // The stroke width and bubble list are only set up when profiles exist; an empty map draws
        // nothing.
        if (markers.size() == 0) {
            return;
        }

        // use a local list variable throughout this method.
        final List<Bubble> list = new ArrayList<>();

        // find the starting X coordinate.
        final float startX = (bodyHeight + callback.getSpacing()) / 2.0F;

        // set the pen width.
        paint.setStrokeWidth(3);

        // find the initial marker index.
        int startIndex = callback.getWidth2();

        // find the limiting marker index.
        int endIndex = callback.getHeight2();

        // loop through the range of values.
        for (int i = startIndex; i < endIndex; i++) {
            // get the marker information at the index position.
            StatusSample sample = items.get(i);

            // declare a new marker reference.
            Bubble bubble = null;

            // find the linked series data.
            Profile profile = markers.get(sample.key);

            // check if valid profile information is available.
            if (profile != null && profile.indicator != null) {
                // find the current position.
                float centerX = (i - startIndex) * bodyHeight + startX;

                // check if the bold flag is set.
                if (profile.indicator.bold) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, colorA);

                    // check for the large icon size.
                    if (profile.indicator.size >= 3) {
                        // load the icon if needed.
                        if (largeIconA == null) {
                            // A size of 3 or more selects the large icon; anything lower,
                            // including zero or a negative size, selects the small one.
                            largeIconA = BitmapFactory.decodeResource(context.getResources(), DrawableRes.largeIconA);
                        }

                        // set the icon.
                        bubble.icon = largeIconA;
                    } else {
                        // load the icon if needed.
                        if (smallIconA == null) {
                            smallIconA = BitmapFactory.decodeResource(context.getResources(), DrawableRes.smallIconA);
                        }

                        // set the icon.
                        bubble.icon = smallIconA;
                    }
                }

                // check if the italic flag is set.
                else if (profile.indicator.italic) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, colorB);

                    // check for the large icon size.
                    if (profile.indicator.size >= 3) {
                        // load the icon if needed.
                        if (largeIconB == null) {
                            // Bold is checked first, so a sample that is both bold and italic
                            // takes colorA and the A icons. Its placement comes from italic alone:
                            // above is !italic, so it still draws below.
                            largeIconB = BitmapFactory.decodeResource(context.getResources(), DrawableRes.largeIconB);
                        }

                        // set the icon.
                        bubble.icon = largeIconB;
                    } else {
                        // load the icon if needed.
                        if (smallIconB == null) {
                            smallIconB = BitmapFactory.decodeResource(context.getResources(), DrawableRes.smallIconB);
                        }

                        // set the icon.
                        bubble.icon = smallIconB;
                    }
                }

                // check if a valid bubble was created.
                if (bubble != null) {
                    // find the alignment setting.
                    bubble.above = !profile.indicator.italic;

                    // find the first Y coordinate.
                    bubble.bottomY = (float) ((callback.getMinValue() - sample.startPos) * axisScale);

                    // find the last Y coordinate.
                    bubble.topY = (float) ((callback.getMinValue() - sample.endPos) * axisScale);

                    // add the item to the list.
                    list.add(bubble);
                }
            }
        }

        // draw the bubble icons.
        drawBubbles(canvas, paint, position, count, list);
    }

    /**
     * Refresh the series cache when the series changed callback is triggered.
     */
    @Override
    public void onSeriesChanged(List<Metrics> data) {
        // reset the marker collection.
        items.clear();

        // check the supplied information.
        if (data != null) {
            // use a "for-each" loop to iterate through the collection.
            for (Metrics metrics : data) {
                // create a new marker instance.
                StatusSample sample = new StatusSample(metrics.count, metrics.stdDev, metrics.minimum);

                // add it to the marker collection.
                items.add(sample);
            }
        }
    }

    /**
     * Stores the chart value data.
     */
    static final class StatusSample {
        /**
         * Stores the key value.
         */
        int key;
        /**
         * Stores the start position.
         */
        double startPos;
        /**
         * Stores the end position.
         */
        double endPos;

        /**
         * Create an instance of the class.
         */
        public StatusSample(int key, double standDev, double minimum) {
            // initialize members
            this.key = key;
            // The bubble spans from startPos as bottomY to endPos as topY. Unlike the other
            // layers, onSeriesChanged clears before the null check, so a null list leaves no
            // samples at all.
            this.startPos = standDev;
            this.endPos = minimum;
        }
    }
}
