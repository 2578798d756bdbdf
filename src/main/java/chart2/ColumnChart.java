/*
 * Draws a column chart with one signed value per slot. Positive values draw in the rise color
 * above a baseline, and negative ones draw in the fall color below it. Slots flagged as
 * highlighted also get a marker icon. hasSeriesAt fills entries5 from Profile data keyed by
 * version, and onOverlayChanged rebuilds the ordered key list in selected. Both then call onClear
 * to recompute minValue and maxValue over the visible window. The background layer draws the grid
 * and then the columns, and the data layer draws one value label for the key that findItem
 * returns.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.model.Profile;
import app.quote.util.PriceColors;
import app.resid2.DrawableRes;
import resid.StringRes;

public class ColumnChart extends BaseChart<Integer> {

    /**
     * Value and highlight flag for one slot. The flag comes from the profile's timedValue.expired
     * and only decides whether drawColumns paints the marker icon for that slot.
     */
    final class Sample {
        double value;
        boolean highlighted;

        public Sample(double value, boolean highlighted) {
            this.value = value;
            this.highlighted = highlighted;
        }
    }

    /**
     * Samples keyed by Profile.version. selected lists the same keys in slot order, and a key with
     * no sample here leaves its slot blank while still taking up one bar width.
     */
    private final SparseArray<Sample> entries5 = new SparseArray<>();
    private Bitmap markerIcon;
    private int upColor;
    private int downColor;

    public ColumnChart(Context c, ChartCallback callback) {
        super(c, callback, 0);

        upColor = PriceColors.getRiseColor(c);
        downColor = PriceColors.getFallColor(c);
        // Decoded once here. drawColumns reads its width and height to center it on a slot and to
        // keep it inside the chart height.
        markerIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.arrowIcon);
    }

    private void drawLabel(Canvas canvas, Paint paint, int width) {
        // The key under the current position comes from findItem. If there is no key or no sample,
        // the label shows "--" and has no arrow icon.
        Integer key = findItem(selected, width);
        Sample sample = key != null ? entries5.get(key) : null;
        Bitmap labelIcon = null;
        if (sample != null) {
            double amount = sample.value;
            // A negative amount gets the down arrow, and zero or above gets the up arrow.
            labelIcon = amount < 0.0 ? theme.getDownArrow(context) : theme.getUpArrow(context);
        }

        final String[] titles = new String[1];
        titles[0] = context.getString(StringRes.columnValueLabel,
                sample != null ? NumberFormat2.formatPrecise(sample.value, settings.getPrecise()) : "--");

        final int[] colors = new int[1];
        colors[0] = theme.getTextColor(context);

        final Bitmap[] icons = new Bitmap[1];
        icons[0] = labelIcon;

        super.drawTextsWithIcons(canvas, paint, titles, colors, icons);
    }

    private void drawColumns(Canvas canvas, Paint paint, float barWidth, int height) {
        // factor converts a value into pixels. The baseline sits maxValue minus max(minValue, 0)
        // units below the top. For example, with maxValue 10, minValue -2 and factor 5, the
        // baseline is at 50, a value of 4 reaches up to y 30, and a value of -2 hangs down to y
        // 60.
        final double factor = toValue(height);
        final RectF rectF = new RectF();
        final float baseLine = (float) ((maxValue - Math.max(minValue, 0.0)) * factor);
        final float padding = getPadding();
        float startX = 0.0f;

        paint.setStrokeWidth(2.0f);

        final int s = getStartIndex();
        final int e = getEndIndex();
        for(int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Sample item = key != null ? entries5.get(key) : null;
            // Empty slots still advance startX, so each later column stays in its own slot.
            if (item == null) {
                startX += barWidth;
            } else {
                paint.setStyle(Paint.Style.FILL);
                double amount = item.value;
                if (amount >= 0.0) {
                    paint.setColor(upColor);
                    rectF.set(startX + padding, baseLine, startX + barWidth, baseLine - (float) (amount * factor));
                    canvas.drawRect(rectF, paint);
                } else if (amount < 0.0) {
                    paint.setColor(downColor);
                    rectF.set(startX + padding, baseLine, startX + barWidth, baseLine - (float) (amount * factor));
                    canvas.drawRect(rectF, paint);
                }
                startX += barWidth;
            }
        }

        // The markers are drawn in a second pass so that no later column can paint over them.
        startX = 0.0f;
        for(int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Sample item = key != null ? entries5.get(key) : null;
            if (item == null) {
                startX += barWidth;
            } else {
                // Keeps the icon inside the view. With height 100, baseline 95 and an icon 12
                // pixels tall, 107 is greater than 100, so the top becomes 88.
                float top = (baseLine + markerIcon.getHeight()) > height
                        ? (height - markerIcon.getHeight()) : baseLine;
                if (item.highlighted) {
                    canvas.drawBitmap(markerIcon, startX + padding * 2.0f - markerIcon.getWidth()/2, top, paint);
                }
                startX += barWidth;
            }
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds and draws only the two inner lines. The loop skips i 0 and
        // 3, so with width 300 the lines fall at x 100 and 200.
        final float step = width / 3.0f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);

        for (int i=0; i<=3; ++i) {
            float pos = i * step;
            if (i > 0 && i < 3) {
                canvas.drawLine(pos, 0.0f, pos, height, paint);
            }
        }
    }

    @Override
    public void onClear() {
        // With no keys, the previous range is left as it was.
        if (selected.isEmpty()) {
            return;
        }

        // Both bounds start at zero before each visible value is folded in, and slots with no key
        // or sample are skipped.
        this.minValue = 0.0;
        this.maxValue = 0.0;
        final int s = getStartIndex();
        final int e = getEndIndex();
        for (int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Sample entity = key != null ? entries5.get(key) : null;
            if (entity == null) {
                continue;
            }

            this.maxValue = MathUtil.max(maxValue, entity.value);
            this.minValue = MathUtil.min(minValue, entity.value);
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLabel(canvas, paint, width);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        // The grid is drawn before the columns so the columns paint over the grid lines.
        final float barWidth = getPosition(width);
        drawGrid(canvas, paint, width, height);
        drawColumns(canvas, paint, barWidth, height);
    }

    @Override
    public boolean hasSeriesAt(int version, List<Profile> series) {
        if (!super.hasSeriesAt(version, series)) {
            return false;
        }

        entries5.clear();
        for (Profile kline : series) {
            // Profiles that are null or have no timedValue are skipped. If two profiles share a
            // version, the later one replaces the earlier in the map.
            if (kline != null && kline.timedValue != null) {
                Sample entry = new Sample(kline.timedValue.amount, kline.timedValue.expired);
                entries5.put(kline.version, entry);
            }
        }
        onClear();
        return true;
    }

    @Override
    public void onOverlayChanged(int versionId, List<Metrics> data) {
        super.onOverlayChanged(versionId, data);
        if (data == null) {
            return;
        }

        // selected must be rebuilt, then trimmed by trimItems(5), before onClear runs, because
        // onClear reads the visible window of selected.
        selected.clear();
        for (Metrics bar : data) {
            selected.add(bar.count);
        }
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float pos, int height) {
        // Maps a pixel position linearly from maxValue at the top to minValue at the bottom. With
        // max 10, min -2, height 120 and pos 30, the offset is 12*30/120 = 3, so the label reads
        // 7.
        double factor = (maxValue - minValue) * pos / height;
        return NumberFormat2.formatPrecise(maxValue - factor, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 131;
    }
}
