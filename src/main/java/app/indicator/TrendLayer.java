package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ChartColors;
import app.resid2.ChartStrings;
import app.resid2.DrawableRes;
import format.MathUtil;
import format.NumberFormat2;

/**
 * Draws the trend line on the indicator chart.
 */
public class TrendLayer extends BaseMarker<TrendLayer.TrendSample> {
    /**
     * iconC and colorC go with the min line and logScale bubbles; iconD and colorD go with the max
     * line and inverted bubbles. The same two colors are used for the two entries returned by
     * getLabels.
     */
    private Bitmap iconC;
    private Bitmap iconD;
    private int colorC;
    private int colorD;

    /**
     * Initializes internal state with the given context and host callback.
     */
    public TrendLayer(Context context, Callback2 callback) {
        super(context, callback, true);

        // initialize members
        colorC = ContextCompat.getColor(context, ChartColors.trendMinLine);
        colorD = ContextCompat.getColor(context, ChartColors.trendMaxLine);
    }

    /**
     * Gets the range of values covered by the marker.
     */
    @Override
    public DoublePoint getRange() {
        // initialize the initial result.
        double startPos = -Double.MAX_VALUE;
        // startPos begins at the lowest double and endPos at the highest, so the first shown
        // sample's bounds replace both seeds. Each visible sample's min and max are then folded
        // into startPos through MathUtil.max and into endPos through MathUtil.minOf. Hidden
        // samples and those without bounds are left out.
        double endPos = Double.MAX_VALUE;

        // find the initial marker index.
        int i = callback.getWidth2();

        // find the limiting marker index.
        int endIndex = callback.getHeight2();

        // loop through the range of markers.
        while (i < endIndex) {
            // get the marker information at the index.
            TrendSample sample = items.get(i);

            // find the linked series data.
            Profile profile = sample.hidden ? null : markers.get(sample.key);

            // check if valid profile information is available.
            if (profile != null && profile.bounds != null) {
                // get the maximum value.
                startPos = MathUtil.max(startPos, profile.bounds.min, profile.bounds.max);

                // get the minimum value.
                endPos = MathUtil.minOf(endPos, new double[]{profile.bounds.min, profile.bounds.max});
            }

            // advance to the next index.
            i++;
        }
        // If no sample in the window is shown with bounds, the seeds come back unchanged, with the
        // first value below the second.
        return new DoublePoint(startPos, endPos);
    }

    /**
     * Draws trend lines and marker icons.
     */
    @Override
    public void drawContent(Canvas canvas, Paint paint, float widthScale, double heightScale, int viewWidth, int viewHeight) {
        if (markers.size() == 0) {
            return;
        }

        // use a local list variable throughout this method.
        final List<Bubble> list = new ArrayList<>();

        // use local point variables throughout this method.
        PointF topPoint = new PointF();
        // These hold the min and max points of the previously drawn sample. They are updated only
        // for samples that pass the checks, so a hidden or bound-less sample is spanned by a line
        // to the next drawn one. Lines are drawn only once a previous sample has been drawn.
        PointF bottomPoint = new PointF();
        boolean hasPrevious = false;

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
            TrendSample sample = items.get(i);

            // find the linked series data.
            Profile profile = sample.hidden ? null : markers.get(sample.key);

            // ensure valid profile information.
            if (profile == null || profile.bounds == null) {
                // skip further processing.
                continue;
            }

            // find the base X coordinate.
            float baseX = (i - startIndex) * widthScale;

            // find the minimum value.
            float minimumValue = (float) ((callback.getMinValue() - profile.bounds.min) * heightScale);

            // find the maximum value.
            float maximumValue = (float) ((callback.getMinValue() - profile.bounds.max) * heightScale);

            // draw lines from the previous points after the first marker.
            if (hasPrevious) {
                // use a custom color.
                paint.setColor(colorC);

                // draw a line from the previous point.
                canvas.drawLine(topPoint.x, topPoint.y, baseX + startX, minimumValue, paint);

                // use a custom color.
                paint.setColor(colorD);

                // draw a line from the previous point.
                canvas.drawLine(bottomPoint.x, bottomPoint.y, baseX + startX, maximumValue, paint);
            }

            // store the previous point.
            topPoint.set(baseX + startX, minimumValue);

            // store the previous point.
            bottomPoint.set(baseX + startX, maximumValue);
            hasPrevious = true;

            // declare a new bubble reference.
            Bubble bubble = null;

            // check if the log scale flag is set.
            if (profile.bounds.logScale) {
                // create a new bubble.
                bubble = new Bubble(baseX + startX, colorC);

                // find the first Y coordinate.
                bubble.bottomY = (float) ((callback.getMinValue() - sample.startPos) * heightScale);

                // find the last Y coordinate.
                bubble.topY = (float) ((callback.getMinValue() - sample.endPos) * heightScale);

                // load the icon if needed.
                if (iconC == null) {
                    // Decoded on the first logScale bubble and kept. logScale is checked before
                    // inverted, so a sample with both flags gets iconC and colorC. Because above
                    // is !logScale, that sample is placed below.
                    iconC = BitmapFactory.decodeResource(context.getResources(), DrawableRes.iconC);
                }

                // set the icon.
                bubble.icon = iconC;
            }

            // check if the inverted flag is set.
            else if (profile.bounds.inverted) {
                // create a new bubble.
                bubble = new Bubble(baseX + startX, colorD);

                // load the icon if needed.
                if (iconD == null) {
                    iconD = BitmapFactory.decodeResource(context.getResources(), DrawableRes.iconD);
                }

                // set the icon.
                bubble.icon = iconD;
            }

            // check if a valid bubble was created.
            if (bubble != null) {
                // find the alignment setting.
                bubble.above = !profile.bounds.logScale;

                // find the first Y coordinate.
                bubble.bottomY = (float) ((callback.getMinValue() - sample.startPos) * heightScale);

                // find the last Y coordinate.
                bubble.topY = (float) ((callback.getMinValue() - sample.endPos) * heightScale);

                // add the item to the list.
                list.add(bubble);
            }
        }

        // draw the bubble icons.
        drawBubbles(canvas, paint, viewWidth, viewHeight, list);
    }

    /**
     * Finds label colors and values for trend indicator at current position.
     */
    @Override
    public LabelSet getLabels(int index, int bonusRounding) {
        // get the current and previous samples.
        TrendSample current = (index < 0) ? null : items.get(index);
        // previous is clamped to index 0, so at index 0 both samples are the same, every
        // comparison is equal and no trend icon shows. A negative index leaves both null, which
        // gives "--" labels and no icons. lastProfile comes from current and currentProfile from
        // previous.
        TrendSample previous = (index < 0) ? null : items.get(Math.max(0, index - 1));

        // find the linked series data for the current sample.
        Profile lastProfile = (current == null || current.hidden) ? null : markers.get(current.key);

        // find the linked series data for the previous sample.
        Profile currentProfile = (previous == null || previous.hidden) ? null : markers.get(previous.key);

        // initialize the initial images.
        Bitmap startPos = null;
        // Each icon stays null unless both profiles have bounds and the compared values differ.
        // The min and max directions are judged separately. The label text comes from the current
        // sample only, so it can show while the icons are null.
        Bitmap endPos = null;

        // check if valid profiles were found.
        if (lastProfile != null && lastProfile.bounds != null && currentProfile != null && currentProfile.bounds != null) {
            // find the current trend direction.
            int direction = MathUtil.compare(lastProfile.bounds.min, currentProfile.bounds.min);

            // check the trend direction.
            startPos = (direction > 0) ? ThemeResources.getRiseIcon(context) : (direction < 0) ? ThemeResources.getFallIcon(context) : null;

            // find the current trend direction.
            int direction1 = MathUtil.compare(lastProfile.bounds.max, currentProfile.bounds.max);

            // check the trend direction.
            endPos = (direction1 > 0) ? ThemeResources.getRiseIcon(context) : (direction1 < 0) ? ThemeResources.getFallIcon(context) : null;
        }

        // return the label information.
        return new LabelSet(new String[]{context.getString(ChartStrings.trendMinLabel, (lastProfile == null || lastProfile.bounds == null) ? "--" : NumberFormat2.format(lastProfile.bounds.min, bonusRounding)), context.getString(ChartStrings.trendMaxLabel, (lastProfile == null || lastProfile.bounds == null) ? "--" : NumberFormat2.format(lastProfile.bounds.max, bonusRounding))}, new int[]{colorC, colorD}, new Bitmap[]{startPos, endPos});
    }

    /**
     * Handles index changed callback.
     */
    @Override
    public void onIndexChanged(int resetVisible) {
        // hide the last resetVisible markers.
        for (int i = Math.max(0, items.size() - resetVisible); i < items.size(); i++) {
            // get the sample at the index position.
            TrendSample sample = items.get(i);

            // mark the sample as hidden.
            sample.hidden = true;
        }
    }

    /**
     * Rebuilds the marker collection for new series data.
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
            TrendSample sample = new TrendSample();
            // count is the key into markers; stdDev and minimum give the bubble's bottomY and
            // topY. A null list returns before clear and keeps the samples along with their hidden
            // flags. A rebuild resets hidden to false.
            sample.key = metrics.count;
            sample.startPos = metrics.stdDev;
            sample.endPos = metrics.minimum;

            // add the item to the collection.
            items.add(sample);
        }
    }

    /**
     * Stores the key, endpoints, and visibility state of a trend sample.
     */
    final class TrendSample {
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
