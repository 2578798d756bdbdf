package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.chart.BaseMarker;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ChartColors;
import app.resid2.DimenIds;

/**
 * Draws value label markers on the indicator chart.
 */
public class ValueLabelLayer extends BaseMarker<ValueLabelLayer.ValueSample> {
    /**
     * Used for labels whose limits index is not 9, in both the enabled and the hovered state.
     */
    private int textColor;
    private int circleColor;
    /**
     * Circle color for index 9 when limits are disabled but hovered; circleColor covers the
     * enabled state.
     */
    private int lowerCircleColor;
    private int circleTextColor;
    private int lowerCircleTextColor;
    /**
     * Gap in pixels between a plain label and its anchor. It sits above baseY when hovered, and
     * below limitY plus the text height when enabled.
     */
    private int labelOffset;
    /**
     * Index 9 labels sit in a circle of this radius touching the anchor. The circle is centered at
     * baseY - radius when hovered and at limitY + radius when enabled.
     */
    private int circleRadius;

    /**
     * Initializes internal state with the given context and host callback.
     */
    public ValueLabelLayer(Context context, Callback2 host) {
        super(context, host, true);

        // initialize members
        textColor = ContextCompat.getColor(context, ChartColors.valueLabelText);
        // Colors and sizes are read only here, so a later theme or density change is not picked up
        // by an existing instance.
        circleColor = ContextCompat.getColor(context, ChartColors.valueLabelCircle);
        lowerCircleColor = ContextCompat.getColor(context, ChartColors.valueLabelLowerCircle);
        circleTextColor = ContextCompat.getColor(context, ChartColors.valueLabelCircleText);
        lowerCircleTextColor = ContextCompat.getColor(context, ChartColors.valueLabelLowerCircleText);
        // getDimensionPixelSize rounds to whole pixels, so the offsets stay integral.
        labelOffset = context.getResources().getDimensionPixelSize(
                DimenIds.labelOffset);
        circleRadius = context.getResources().getDimensionPixelSize(
                DimenIds.circleRadius);
    }

    /**
     * Draws circular labels with numeric indices for the visible markers.
     */
    @Override
    public void drawContent(Canvas canvas, Paint paint, float bodyHeight, double axisScale, int position, int count) {
        // With no profiles to look up, nothing can be drawn. Otherwise the loop reads items from
        // getWidth2() up to but excluding getHeight2(), and List.get throws if that range runs
        // past the last data given to onSeriesChanged. Example: with a body height of 10 and
        // spacing of 4, the third visible sample is centered at x = 2 * 10 + 7 = 27.
        if (markers.size() == 0) {
            return;
        }

        // find the starting X coordinate.
        final float startX = (bodyHeight + callback.getSpacing()) / 2.0F;

        // find the initial marker index.
        int startIndex = callback.getWidth2();

        // find the limiting marker index.
        int endIndex = callback.getHeight2();

        // loop through the range of markers.
        for (int i = startIndex; i < endIndex; i++) {
            // get the marker information at the index position.
            ValueSample sample = items.get(i);

            // find the linked series data.
            Profile profile = markers.get(sample.key);

            // ensure valid profile information.
            if (profile == null || profile.limits == null) {
                // skip further processing.
                continue;
            }

            // find the current position.
            float centerX = (i - startIndex) * bodyHeight + startX;

            // find the baseline Y coordinate.
            float baseY = (float) ((callback.getMinValue() - sample.startPos) * axisScale);

            // find the limiting Y coordinate.
            float limitY = (float) ((callback.getMinValue() - sample.endPos) * axisScale);

            // find the index label value.
            String label = String.valueOf(profile.limits.index);

            // choose the text size.
            if (profile.limits.index == 9) {
                // use the circled label size.
                paint.setTextSize(ThemeResources.getCircleLabelTextSize(context));
            } else {
                // use the plain label size.
                paint.setTextSize(ThemeResources.getLabelTextSize(context));
            }

            // get the current text length.
            int textSize = label.length();

            // find the text bounds.
            paint.getTextBounds(label, 0, textSize, DrawTemps.tmpRect);

            // check if the limits are enabled.
            if (!profile.limits.enabled) {
                // check if the hovered flag is set.
                if (profile.limits.hovered) {
                    // check for the circled label value.
                    if (profile.limits.index == 9) {
                        // use the circle color.
                        paint.setColor(lowerCircleColor);

                        // draw the label circle.
                        canvas.drawCircle(centerX, baseY - circleRadius, circleRadius, paint);

                        // use the text color.
                        paint.setColor(lowerCircleTextColor);

                        // draw the label inside the circle.
                        canvas.drawText(label, centerX - DrawTemps.tmpRect.width() / 2.0F, baseY - circleRadius + DrawTemps.tmpRect.height() / 2.0F, paint);
                    } else {
                        // use the text color.
                        paint.setColor(textColor);

                        // draw the text label.
                        canvas.drawText(label, centerX - DrawTemps.tmpRect.width() / 2.0F, baseY - labelOffset, paint);
                    }
                }
            } else {
                // check for the circled label value.
                if (profile.limits.index == 9) {
                    // use the circle color.
                    paint.setColor(circleColor);

                    // draw the label circle.
                    canvas.drawCircle(centerX, limitY + circleRadius, circleRadius, paint);

                    // use the text color.
                    paint.setColor(circleTextColor);

                    // draw the label inside the circle.
                    canvas.drawText(label, centerX - DrawTemps.tmpRect.width() / 2.0F, limitY + circleRadius + DrawTemps.tmpRect.height() / 2.0F, paint);
                } else {
                    // use the text color.
                    paint.setColor(textColor);

                    // draw the text label.
                    canvas.drawText(label, centerX - DrawTemps.tmpRect.width() / 2.0F, limitY + DrawTemps.tmpRect.height() + labelOffset, paint);
                }
            }
        }
    }

    /**
     * Handles series changed callback, refreshing the markers collection.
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
            ValueSample sample = new ValueSample();
            // Samples follow the order of data, one per entry. A null list returns before clear,
            // so the earlier samples stay. startPos becomes the hovered anchor (baseY) and endPos
            // the enabled anchor (limitY). Each is mapped as (getMinValue() - value) * axisScale;
            // with getMinValue() 50, a value of 40 and a scale of 3, that gives y = 30.
            sample.key = metrics.count;
            sample.startPos = metrics.stdDev;
            sample.endPos = metrics.minimum;

            // add the item to the collection.
            items.add(sample);
        }
    }

    /**
     * Stores the marker index along with start and end positions.
     */
    final class ValueSample {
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
    }
}
