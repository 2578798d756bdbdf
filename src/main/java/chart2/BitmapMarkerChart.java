/*
 * Plots two offset series, dy and dx, as lines across the visible slots, and puts icons where an
 * offset is flagged snap or wrap. onOverlayChanged supplies the slots as integer keys, one Metrics
 * count each, and hasSeriesAt supplies Profiles keyed by version. A slot draws only when its key
 * finds a Profile with an offset. Both calls end in onClear, which computes nothing until both
 * sides hold data, so either call may come first.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ColorRes;
import app.resid2.DrawableRes;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

import java.util.List;

public class BitmapMarkerChart extends BaseChart<Integer> {
    /**
     * Profiles by version; this turns each key in selected into drawable values and is replaced
     * whole on every successful hasSeriesAt.
     */
    private final SparseArray<Profile> entries3 = new SparseArray<>();
    /**
     * Colours of the dx line (up) and the dy line (down), read once in the constructor.
     */
    private int upColor, downColor;
    /**
     * Marker icons for snap and wrap, decoded once up front.
     */
    private Bitmap upBitmap, downBitmap;

    public BitmapMarkerChart(Context ctx, ChartCallback callback) {
        super(ctx, callback, 0);
        upColor = ctx.getResources().getColor(ColorRes.offsetDxColor);
        downColor = ctx.getResources().getColor(ColorRes.offsetDyColor);
        upBitmap = BitmapFactory.decodeResource(ctx.getResources(), DrawableRes.offsetSnapIcon);
        downBitmap = BitmapFactory.decodeResource(ctx.getResources(), DrawableRes.offsetWrapIcon);
    }

    @Override public int getItemCount() {
        return 124;
    }

    /**
     * Labels the slot findIndex picks and compares it with the slot before it to put a rise or
     * fall icon by each value; at index 0 the slot is compared with itself, the values are equal
     * and no icon shows.
     */
    private void drawLabels(Canvas canvas, Paint paint, int width) {
        int i = findIndex(selected, width);
        Integer hv = i < 0 ? null : selected.get(i), tv = i < 0 ? null : selected.get(Math.max(0, i - 1));
        Profile hd = hv == null ? null : entries3.get(hv), td = tv == null ? null : entries3.get(tv);
        Bitmap hb, tb;
        if (hd != null && hd.offset != null && td != null && td.offset != null) {
            int c = MathUtil.compare(hd.offset.dy, td.offset.dy, settings.getPrecise());
            hb = c > 0 ? theme.getRiseIcon(ctx) : c < 0 ? theme.getFallIcon(ctx) : null;
            c = MathUtil.compare(hd.offset.dx, td.offset.dx, settings.getPrecise());
            tb = c > 0 ? theme.getRiseIcon(ctx) : c < 0 ? theme.getFallIcon(ctx) : null;
        } else {
            hb = tb = null;
        }
        String[] texts = new String[]{ctx.getString(StringRes.offsetDyLabel, hd == null || hd.offset == null ? "--" :
                NumberFormat2.format(hd.offset.dy, settings.getPrecise())), ctx.getString(StringRes.offsetDxLabel,
                hd == null || hd.offset == null ? "--" : NumberFormat2.format(hd.offset.dx, settings.getPrecise()))};
        // The dy text takes the dy line colour and the dx text takes the dx colour, matching
        // drawSeries.
        super.drawTextsWithIcons(canvas, paint, texts, new int[]{downColor, upColor}, new Bitmap[]{hb, tb});
    }

    private void drawSeries(Canvas canvas, Paint paint, float step, double vstep) {
        float initX = getBarSpacing(), cx = (step + initX) / 2;
        Profile m;
        PointF pt1 = new PointF(), pt2 = new PointF();
        float y1, y2;
        boolean drawn = false;
        paint.setStrokeWidth(3);
        for (int i = getStartIndex(), n = getEndIndex(); i < n; i++) {
            m = selected.get(i) == null ? null : entries3.get(selected.get(i));
            if (m == null || m.offset == null) {
                continue;
            }
            // Here x is already the slot centre, because cx is added once.
            float x = (i - getStartIndex()) * step + cx;
            // Rows count down from the top, with maxValue at 0; e.g. max 5, dy 3 and vstep 20 give
            // y1 = 40.
            y1 = (float) ((maxValue - m.offset.dy) * vstep);
            y2 = (float) ((maxValue - m.offset.dx) * vstep);
            // The drawn flag, not the index, marks the first valid slot, so slots skipped before
            // it never start a line.
            if (drawn) {
                paint.setColor(downColor);
                canvas.drawLine(pt1.x, pt1.y, x, y1, paint);
                paint.setColor(upColor);
                canvas.drawLine(pt2.x, pt2.y, x, y2, paint);
            }
            pt1.set(x, y1);
            pt2.set(x, y2);
            drawn = true;
            // icons sit above the first line and below the second one
            if (m.offset.snap) {
                // Centred on x and raised 1.25 icon heights above the dy point, then clamped to
                // the top edge; e.g. an icon height of 16 at y1 10 would land at -10 and is drawn
                // at 0.
                canvas.drawBitmap(upBitmap, x - upBitmap.getWidth() / 2f, Math.max(y1 - upBitmap.getHeight() * 5 / 4f, 0), paint);
            }
            if (m.offset.wrap) {
                // The icon's top sits a quarter icon height below the dx point.
                canvas.drawBitmap(downBitmap, x - downBitmap.getWidth() / 2f, Math.max(y2 + downBitmap.getHeight() / 4f, 0), paint);
            }
        }
    }

    /**
     * Draws only the two inner lines, at one and two thirds of the width.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float hstep = width / 3f;
        paint.setColor(theme.getGridColor(ctx));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = hstep * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * maxValue top-left, lowered by a "0" glyph's height; minValue bottom-left.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(ctx));
        paint.setColor(theme.getAxisTextColor(ctx));
        Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, bounds);
        int padding = ThemeResources.getAxisPadding(ctx);
        String l1 = NumberFormat2.format(maxValue, settings.getPrecise());
        float x = padding;
        canvas.drawText(l1, x, padding + bounds.height(), paint);
        String l2 = NumberFormat2.format(minValue, settings.getPrecise());
        canvas.drawText(l2, x, height - padding, paint);
    }

    @Override public void onClear() {
        if (selected.isEmpty() || entries3.size() == 0) {
            return;
        }
        // Starts from the opposite extremes so that the first valid offset replaces both ends.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        Profile sm;
        for (int i = getStartIndex(), n = getEndIndex(); i < n; i++) {
            sm = selected.get(i) == null ? null : entries3.get(selected.get(i));
            if (sm == null || sm.offset == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, sm.offset.dy, sm.offset.dx);
            minValue = MathUtil.min(minValue, sm.offset.dy, sm.offset.dx);
        }
        // No visible slot had an offset, so the range falls back to 0..0 instead of keeping the
        // extremes.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0;
        }
    }

    @Override public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float hs = getPosition(width);
        double vs = toValue(height);
        drawGrid(canvas, paint, width, height);
        drawSeries(canvas, paint, hs, vs);
    }

    /**
     * Keeps the base check's answer; only on success does it re-index values by version and
     * refresh the range.
     */
    @Override public boolean hasSeriesAt(int position, List<Profile> values) {
        if (!super.hasSeriesAt(position, values)) {
            return false;
        }
        entries3.clear();
        for (Profile e : values) {
            entries3.put(e.version, e);
        }
        onClear();
        return true;
    }

    /**
     * Reads one key per Metrics, in order, then trims and refreshes the range; a null list leaves
     * the current slots in place.
     */
    @Override public void onOverlayChanged(int position, List<Metrics> values) {
        super.onOverlayChanged(position, values);
        if (values == null) {
            return;
        }
        selected.clear();
        for (Metrics bd : values) {
            selected.add(bd.count);
        }
        trimItems(5);
        onClear();
    }

    /**
     * Linear row-to-value mapping, from maxValue at y 0 to minValue at totalHeight.
     */
    @Override public String formatYLabel(float y, int totalHeight) {
        return NumberFormat2.format(maxValue - (maxValue - minValue) * y / totalHeight, settings.getPrecise());
    }
}
