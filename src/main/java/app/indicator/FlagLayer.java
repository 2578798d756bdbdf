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
 * Draws the visual markers on the indicator chart.
 */
public class FlagLayer extends BaseMarker<FlagLayer.FlagSample> {
    /**
     * iconA goes with labelsOn and colorA, and iconB with gridOn and colorB. Both are decoded on
     * first use and kept.
     */
    private Bitmap iconA;
    private Bitmap iconB;
    private int colorA;
    private int colorB;

    /**
     * Initializes internal state with the given context and host callback.
     */
    public FlagLayer(Context context, Callback2 callback) {
        super(context, callback, true);

        // initialize members
        colorA = ContextCompat.getColor(context, ChartColors.markerPrimary);
        colorB = ContextCompat.getColor(context, ChartColors.markerSecondary);
    }

    /**
     * Draws flag icons for the visible markers.
     */
    @Override
    public void drawContent(Canvas canvas, Paint paint, float widthScale, double heightScale, int viewWidth, int viewHeight) {
        // An empty profile map skips drawing. Hidden samples are treated like a missing profile
        // and get no bubble.
        if (markers.size() == 0) {
            return;
        }

        // use a local list variable throughout this method.
        final List<Bubble> list = new ArrayList<>();

        // find the starting X coordinate.
        final float startX = (widthScale + callback.getSpacing()) / 2.0F;

        // set the pen width.
        paint.setStrokeWidth(3);

        // find the initial marker index.
        int startIndex = callback.getWidth2();

        // find the limiting marker index.
        int endIndex = callback.getHeight2();

        // loop through the range of markers.
        for (int i = startIndex; i < endIndex; i++) {
            // get the marker information at the index position.
            FlagSample sample = items.get(i);

            // find the linked series data.
            Profile profile = sample.hidden ? null : markers.get(sample.key);

            // check if valid profile information is available.
            if (profile != null && profile.axis != null) {
                // find the current position.
                float centerX = (i - startIndex) * widthScale + startX;

                // declare a new bubble reference.
                Bubble bubble = null;

                // check if the labels flag is set.
                if (profile.axis.labelsOn) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, colorA);

                    // load the icon if needed.
                    if (iconA == null) {
                        iconA = BitmapFactory.decodeResource(context.getResources(), DrawableRes.iconA);
                    }

                    // set the icon.
                    bubble.icon = iconA;
                }

                // check if the grid flag is set.
                else if (profile.axis.gridOn) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, colorB);

                    // load the icon if needed.
                    if (iconB == null) {
                        // labelsOn wins when both flags are set, so such a sample uses iconA. It
                        // is still placed below, since above is only !gridOn.
                        iconB = BitmapFactory.decodeResource(context.getResources(), DrawableRes.iconB);
                    }

                    // set the icon.
                    bubble.icon = iconB;
                }

                // check if a valid bubble was created.
                if (bubble != null) {
                    // find the alignment setting.
                    bubble.above = !profile.axis.gridOn;

                    // find the first Y coordinate.
                    bubble.bottomY = (float) ((callback.getMinValue() - sample.startPos) * heightScale);

                    // find the last Y coordinate.
                    bubble.topY = (float) ((callback.getMinValue() - sample.endPos) * heightScale);

                    // add the item to the list.
                    list.add(bubble);
                }
            }
        }

        // draw the bubble icons.
        drawBubbles(canvas, paint, viewWidth, viewHeight, list);
    }

    /**
     * Handles index changed callback.
     */
    @Override
    public void onIndexChanged(int resetVisible) {
        // hide the last resetVisible markers.
        for (int i = Math.max(0, items.size() - resetVisible); i < items.size(); i++) {
            // get the sample at the index position.
            FlagSample sample = items.get(i);

            // mark the sample as hidden.
            sample.hidden = true;
        }
    }

    /**
     * Rebuilds the marker cache when series content changes.
     */
    @Override
    public void onSeriesChanged(List<Metrics> data) {
        // check the supplied information.
        if (data == null) {
            // stop processing.
            return;
        }

        // reset the markers collection.
        items.clear();

        // loop through the collection items.
        for (int i = 0; i < data.size(); i++) {
            // get the data item at the current position.
            Metrics metrics = data.get(i);

            // create a new marker item.
            FlagSample sample = new FlagSample();
            // New samples start with hidden false, so a rebuild undoes all hiding done by
            // onIndexChanged. That method hides the last resetVisible samples. Its start is
            // clamped at 0, so a count above the list size hides every sample and zero or less
            // hides none. A null list returns before clear and keeps the current samples with
            // their hidden flags.
            sample.key = metrics.count;
            sample.startPos = metrics.stdDev;
            sample.endPos = metrics.minimum;

            // add the item to the collection.
            items.add(sample);
        }
    }

    /**
     * Stores the marker index, key, and value range.
     */
    final class FlagSample {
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
         * Stores whether the sample is hidden.
         */
        boolean hidden;
    }
}
