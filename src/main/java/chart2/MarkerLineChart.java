/*
 * Plots a numerator series and a denominator series as two lines, joins each slot's pair with a
 * vertical stroke coloured by which value is larger, and marks flagged slots with icon bubbles.
 * onOverlayChanged supplies the slots as integer keys from Metrics counts, and hasSeriesAt
 * supplies Profiles stored by version. A slot draws only when its key resolves to a Profile with a
 * ratio. Both calls end in onClear, which computes a range only when both sides hold data, so they
 * may arrive in either order.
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

import app.chart.BaseMarker;
import app.chart.BaseMarker.Bubble;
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

import java.util.ArrayList;
import java.util.List;

public class MarkerLineChart extends BaseChart<Integer> {
    /**
     * Profiles by version, used to resolve each key in selected; replaced whole on every
     * successful hasSeriesAt.
     */
    private final SparseArray<Profile> entries2 = new SparseArray<>();
    private int upColor, downColor;
    /**
     * Bubble icons, decoded the first time a slot needs one and kept after that.
     */
    private Bitmap upBitmap, downBitmap;

    public MarkerLineChart(Context ctx, ChartCallback callback) {
        super(ctx, callback, 0);
        upColor = theme.getRiseColor(ctx);
        // The numerator uses the theme's rise colour; the denominator uses a fixed resource
        // colour.
        downColor = ctx.getResources().getColor(ColorRes.ratioDenominatorColor);
    }

    @Override public int getItemCount() {
        return 126;
    }

    private void drawLabels(Canvas canvas, Paint paint, int width) {
        int i = findIndex(selected, width);
        // The slot before the picked one is the comparison base; Math.max keeps it at 0, so the
        // first slot is compared with itself and gets no icon.
        Integer head = i < 0 ? null : selected.get(i), tail = i < 0 ? null : selected.get(Math.max(0, i - 1));
        Profile hd = head == null ? null : entries2.get(head), td = tail == null ? null : entries2.get(tail);
        Bitmap hb, tb;
        if (hd != null && hd.ratio != null && td != null && td.ratio != null) {
            int c = MathUtil.compare(hd.ratio.numerator, td.ratio.numerator, settings.getPrecise());
            hb = c > 0 ? theme.getRiseIcon(ctx) : c < 0 ? theme.getFallIcon(ctx) : null;
            c = MathUtil.compare(hd.ratio.denominator, td.ratio.denominator, settings.getPrecise());
            tb = c > 0 ? theme.getRiseIcon(ctx) : c < 0 ? theme.getFallIcon(ctx) : null;
        } else {
            hb = tb = null;
        }
        String[] texts = new String[]{ctx.getString(StringRes.ratioNumeratorLabel, hd == null || hd.ratio == null ? "--" :
                NumberFormat2.format(hd.ratio.numerator, settings.getPrecise())), ctx.getString(StringRes.ratioDenominatorLabel,
                hd == null || hd.ratio == null ? "--" : NumberFormat2.format(hd.ratio.denominator, settings.getPrecise())),};
        // Each label takes the colour of its own line in drawSeries.
        super.drawTextsWithIcons(canvas, paint, texts, new int[]{upColor, downColor}, new Bitmap[]{hb, tb});
    }

    /**
     * Lines and connectors are drawn inside the loop, but bubbles are only collected; they are
     * drawn together at the end, over every line, with the chart size passed along.
     */
    private void drawSeries(Canvas canvas, Paint paint, float step, double vstep, int width, int height) {
        ArrayList<Bubble> bubbles = new ArrayList<>();
        float initX = getBarSpacing();
        float cx = (step + initX) / 2;
        Profile m;
        PointF pt1 = new PointF(), pt2 = new PointF();
        float y1, y2;
        boolean drawn = false;
        paint.setStrokeWidth(3);
        int low = getStartIndex(), high = getEndIndex();
        for (int i = low; i < high; i++) {
            m = selected.get(i) == null ? null : entries2.get(selected.get(i));
            if (m == null || m.ratio == null) {
                continue;
            }
            // Left edge of the slot; the centre is x + cx, the midpoint of the bar span from initX
            // to step.
            float x = (i - low) * step;
            y1 = (float) ((maxValue - m.ratio.numerator) * vstep);
            y2 = (float) ((maxValue - m.ratio.denominator) * vstep);
            // drawn, not the index, marks the first valid slot, so no segment starts from the
            // unset points.
            if (drawn) {
                paint.setColor(upColor);
                canvas.drawLine(pt1.x, pt1.y, x + cx, y1, paint);
                paint.setColor(downColor);
                canvas.drawLine(pt2.x, pt2.y, x + cx, y2, paint);
            }
            // The connector uses upColor only when the numerator is strictly larger; equal values
            // or a larger denominator use downColor.
            if (m.ratio.numerator > m.ratio.denominator) {
                paint.setColor(upColor);
            } else {
                paint.setColor(downColor);
            }
            canvas.drawLine(x + cx, y1, x + cx, y2, paint);
            pt1.set(x + cx, y1);
            pt2.set(x + cx, y2);
            drawn = true;
            Bubble bubble;
            // hasNumerator wins when both flags are set, so each slot gets at most one bubble.
            if (m.ratio.hasNumerator) {
                bubble = new Bubble(x + cx, upColor);
                if (upBitmap == null) {
                    upBitmap = BitmapFactory.decodeResource(ctx.getResources(), DrawableRes.ratioNumeratorIcon);
                }
                bubble.icon = upBitmap;
            } else if (m.ratio.hasDenominator) {
                bubble = new Bubble(x + cx, downColor);
                if (downBitmap == null) {
                    downBitmap = BitmapFactory.decodeResource(ctx.getResources(), DrawableRes.ratioDenominatorIcon);
                }
                bubble.icon = downBitmap;
            } else {
                bubble = null;
            }
            if (bubble != null) {
                // Numerator bubbles get above false and denominator bubbles get above true; both
                // anchor at the numerator line's row, e.g. max 4, numerator 3 and vstep 25 give
                // 25.
                bubble.above = !m.ratio.hasNumerator;
                bubble.bottomY = bubble.topY = (float) ((maxValue - m.ratio.numerator) * vstep);
                bubbles.add(bubble);
            }
        }
        BaseMarker.drawBubbles(canvas, paint, width, height, bubbles);
    }

    /**
     * Only the two inner thirds lines are drawn; the edges are skipped.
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

    /**
     * Scans the visible slots from opposite extremes, so the first valid ratio replaces both ends;
     * if no visible slot has one, the range resets to 0..0. Nothing changes until both keys and
     * Profiles are present.
     */
    @Override public void onClear() {
        if (selected.isEmpty() || entries2.size() == 0) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        Profile sm;
        int lower = getStartIndex(), upper = getEndIndex();
        for (; lower < upper; lower++) {
            sm = selected.get(lower) == null ? null : entries2.get(selected.get(lower));
            if (sm == null || sm.ratio == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, sm.ratio.numerator, sm.ratio.denominator);
            minValue = MathUtil.min(minValue, sm.ratio.numerator, sm.ratio.denominator);
        }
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
        drawSeries(canvas, paint, hs, vs, width, height);
    }

    /**
     * Only when the base check passes is the map rebuilt from values and the range refreshed.
     */
    @Override public boolean hasSeriesAt(int position, List<Profile> values) {
        if (!super.hasSeriesAt(position, values)) {
            return false;
        }
        entries2.clear();
        for (Profile e : values) {
            entries2.put(e.version, e);
        }
        onClear();
        return true;
    }

    /**
     * One key per Metrics, in order, then a trim and a range refresh; a null list leaves the
     * current slots in place.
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
     * Linear row-to-value mapping, e.g. max 4, min 0, height 200 and y 50 give 3.
     */
    @Override public String formatYLabel(float y, int totalHeight) {
        return NumberFormat2.format(maxValue - (maxValue - minValue) * y / totalHeight, settings.getPrecise());
    }
}
