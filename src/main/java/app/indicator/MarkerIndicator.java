/*
 * Draws a marker bubble over each visible item whose Profile selection has its first or last flag
 * set. onSeriesChanged keeps each entry's index, stdDev and minimum in a MarkerPoint.
 * onIndexChanged hides the last limitNum items. drawContent gathers bubbles across the callback's
 * window and passes them to drawBubbles in one call.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.DrawableRes;

public class MarkerIndicator extends BaseMarker<MarkerIndicator.MarkerPoint> {

    private Bitmap markerBitmap;

    public MarkerIndicator(Context context, Callback2 callback) {
        super(context, callback, true);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, float scale, double delta, int width, int height) {
        if (this.markers.size() == 0) {
            return;
        }
        final List<Bubble> bubbles = new ArrayList<Bubble>();
        final float offset = (scale + this.callback.getScale()) / 2.0f;

        paint.setStrokeWidth(3);
        for (int i = this.callback.getWidth2(), j = this.callback.getHeight2(); i < j; ++i) {
            MarkerPoint point = this.items.get(i);
            final Profile marker = (point.hidden) ? null : this.markers.get(point.index);
            // The item is skipped when hidden, when its profile or selection is missing, or when
            // neither selection flag is set.
            if (marker == null || marker.selection == null ||
                    !(marker.selection.firstSelected || marker.selection.lastSelected)) {
                continue;
            }
            // x is (i - window start) * scale plus offset, the column centre; bottom and top
            // become y through (minValue - value) * delta.
            Bubble bubble = new Bubble((i - this.callback.getWidth2()) * scale + offset, helper.getMarkerColor(this.context));
            bubble.bottomY = (float) ((this.callback.getMinValue() - point.bottom) * delta);
            bubble.topY = (float) ((this.callback.getMinValue() - point.top) * delta);
            // The icon is decoded once and reused by every later bubble and draw.
            if (markerBitmap == null) {
                markerBitmap = BitmapFactory.decodeResource(context.getResources(),
                        DrawableRes.markerIcon);
            }
            bubble.icon = markerBitmap;
            bubbles.add(bubble);
        }
        drawBubbles(canvas, paint, width, height, bubbles);
    }

    @Override
    public void onIndexChanged(int limitNum) {
        // With 10 items and limitNum 3, items 7 to 9 become hidden; a limitNum of 10 or more hides
        // all.
        int i = Math.max(0, this.items.size() - limitNum);
        while (i < this.items.size()) {
            this.items.get(i++).hidden = true;
        }
    }

    @Override
    public void onSeriesChanged(List<Metrics> list) {
        if (list == null) {
            return;
        }

        this.items.clear();
        for (int i = 0; i < list.size(); ++i) {
            Metrics metrics = list.get(i);
            MarkerPoint point = new MarkerPoint();
            point.index = metrics.count;
            point.bottom = metrics.stdDev;
            point.top = metrics.minimum;
            this.items.add(point);
        }
    }

    final class MarkerPoint {
        int index;
        boolean hidden;
        double bottom;
        double top;
    }
}
