/*
 * Base for layers drawn over a chart. Subclasses implement drawContent and may override getRange,
 * getLabels and the change hooks, while Callback2 supplies scale, size, minimum value and item
 * spacing. Markers are kept in a SparseArray keyed by one of two Profile fields, chosen at
 * construction. The static drawBubbles places icon callouts next to anchor points and links each
 * one to its anchor with a dashed line.
 */
package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.model.Metrics;
import app.model.Profile;
import app.model.SettingsGroup;
import app.model.Track;

public abstract class BaseMarker<T> {
    /**
     * getRange returns this; the base version returns null.
     */
    public static class DoublePoint {
        public double x;
        public double y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Parallel arrays in the shape BaseChart.drawTextsWithIcons takes. The two-argument
     * constructor leaves icons null, which that method treats as no icons.
     */
    public static class LabelSet {
        public String[] labels;
        public int[] colors;
        public Bitmap[] icons;

        public LabelSet(String[] labels, int[] colors, Bitmap[] icons) {
            this.labels = labels;
            this.colors = colors;
            this.icons = icons;
        }

        public LabelSet(String[] labels, int[] colors) {
            this.labels = labels;
            this.colors = colors;
        }
    }

    /**
     * topY and bottomY are the two anchor points; icon must be set before drawBubbles, which reads
     * its size unchecked.
     */
    public static class Bubble {
        public Bitmap icon;
        private int color;
        public boolean above = true;
        public float x;
        public float topY;
        public float bottomY;

        public Bubble(float x, int color) {
            this.x = x;
            this.color = color;
        }
    }

    public final Context context;
    public final Callback2 callback;
    public final ArrayList<T> items = new ArrayList<>();
    /**
     * Picks version when true and flagBits when false as the marker key in setMarkers.
     */
    private final boolean useFirstKey;
    public final SparseArray<Profile> markers = new SparseArray<>();
    public final ThemeResources theme = new ThemeResources();
    // Subclasses reach the theme under this name too.
    public final ThemeResources helper = theme;

    public BaseMarker(Context context, Callback2 callback, boolean useFirstKey) {
        if (callback == null) throw new IllegalArgumentException("callback cannot be null !");
        this.context = context;
        this.callback = callback;
        this.useFirstKey = useFirstKey;
    }

    public interface Callback2 {
        float getScale();

        int getWidth2();

        int getHeight2();

        double getMinValue();

        // Gap between two items in pixels.
        default float getSpacing() {
            return 0;
        }
    }

    /**
     * Draws each bubble icon above or below its anchor point, flipping the side when
     * it would not fit, and connects it to the anchor with a dashed line.
     */
    public static void drawBubbles(Canvas canvas, Paint paint, int width, int height, List<Bubble> bubbles) {
        if (bubbles == null || bubbles.isEmpty()) return;

        for (Bubble bubble : bubbles) {
            if (bubble.above) {
                // The side flips when fewer than icon height plus 23 px are left. Example: height
                // 400, topY 380 and a 30 px icon leave 20, which is below 53, so it flips. The
                // change is written back to the bubble and lasts across calls.
                if (height - bubble.topY < bubble.icon.getHeight() + 23)
                    bubble.above = false;
            } else {
                if (bubble.bottomY < bubble.icon.getHeight() + 23)
                    bubble.above = true;
            }
            // Centred on x and clamped so the icon stays within 0..width.
            float left = bubble.x - bubble.icon.getWidth() / 2f;
            if (left < 0) {
                left = 0;
            } else if (left + bubble.icon.getWidth() > width) {
                left = width - bubble.icon.getWidth();
            }

            if (bubble.above) {
                canvas.drawBitmap(bubble.icon, left, bubble.topY + 23, paint);
            } else {
                canvas.drawBitmap(bubble.icon, left, bubble.bottomY - 23 - bubble.icon.getHeight(), paint);
            }

            // The dashed link runs from the anchor to the icon centre, 23 px away. The path effect
            // and style are reset afterwards because the paint is shared.
            Path path = DrawTemps.tmpPath;
            path.reset();

            if (bubble.above) {
                path.moveTo(bubble.x, bubble.topY);
                path.lineTo(left + bubble.icon.getWidth() / 2f, bubble.topY + 23);
            } else {
                path.moveTo(bubble.x, bubble.bottomY);
                path.lineTo(left + bubble.icon.getWidth() / 2f, bubble.bottomY - 23);
            }
            paint.setColor(bubble.color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(DrawTemps.dashEffect);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public abstract void drawContent(Canvas canvas, Paint paint, float x, double scale, int width, int height);

    public DoublePoint getRange() {
        return null;
    }

    public LabelSet getLabels(int position, int period) {
        return null;
    }

    public void onIndexChanged(int index) {
    }

    public void onDataChanged(List<SettingsGroup> entries) {
    }

    public void setMarkers(List<Profile> markers) {
        // Cleared first, so a null list empties it. Markers with the same key leave only the last
        // one.
        this.markers.clear();
        if (markers != null) {
            for (Profile stamp : markers) {
                if (useFirstKey) {
                    this.markers.put(stamp.version, stamp);
                } else {
                    this.markers.put(stamp.flagBits, stamp);
                }
            }
        }
    }

    public void onSeriesChanged(List<Metrics> entries) {
    }

    public void onMarkersChanged(List<Profile> markers) {
    }

    public void onItemsChanged(int index, List<Track> items) {
    }
}
