/*
 * Draws an intraday price chart: a price line with a gradient area under it, an optional second
 * line, volume bars along the bottom, labeled tags pinned to points, an info strip and range
 * labels at the top. onSeriesItemChanged turns every segment of every Track into a TrendPoint in
 * selected and sets maxValue, minValue, maxVolume and changePercent. onItemChanged keys the tag
 * Rows by minute of the day. The tag and info drawing look up those rows by each point's tagIndex.
 * drawTags places tags using the infoHeight left by the most recent drawRangeLabels call.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Row;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;
import chart3.BaseChart;
import format.MathUtil;
import format.NumberFormat2;

public final class TrendChart2 extends BaseChart<TrendChart2.TrendPoint> {
    private int labelTextSize;
    private int dotRadius;
    private int tagPadding;
    private int tagGap;
    private int stripOffset;
    private int textGap;
    /**
     * Tag rows keyed by minute of the day. SparseArray keeps the keys ascending, and findTagText's
     * scan depends on that order.
     */
    private SparseArray<Row> tags = new SparseArray<>();
    /**
     * Box of the last tag drawn in the current drawTags pass; the next tag is moved if it would
     * overlap it.
     */
    private RectF tagBounds = new RectF();
    /**
     * Height of the top range labels plus padding. Tags placed above the line never rise above it.
     */
    private int infoHeight;
    /**
     * Fraction by which the top of the range lies above the reference price, shown as a percent at
     * the top right.
     */
    private double changePercent;
    /**
     * Largest segment startTime seen, used as the full-height volume for the bars.
     */
    private long maxVolume;

    public TrendChart2(Context ctx, ChartCallback callback, int flags) {
        super(ctx, callback,flags);
        this.labelTextSize = ctx.getResources().getDimensionPixelSize(MarketResourceIds.trend_tag_text_size);
        this.dotRadius = ctx.getResources().getDimensionPixelSize(MarketResourceIds.trend_tag_dot_radius);
        // tagPadding serves as both the tag box height and the spacing around tags in drawTags.
        this.tagPadding = ctx.getResources().getDimensionPixelSize(MarketResourceIds.trend_tag_height);
        this.tagGap = ctx.getResources().getDimensionPixelSize(MarketResourceIds.trend_tag_extra_width);
        this.stripOffset = ctx.getResources().getDimensionPixelOffset(MarketResourceIds.chart_legend_start);
        this.textGap = ctx.getResources().getDimensionPixelSize(MarketResourceIds.trend_legend_top_gap);
    }

    /**
     * i is a tagKey to match and i2 a minute. The row at that exact minute is used; otherwise the
     * last row whose minute is below i2. For example, tags at 570 and 600 with i2 585 pick 570.
     * The key is returned only when that row's height equals i; otherwise the result is "--".
     */
    private String findTagText(int i, int i2) {
        Row row = this.tags.get(i2);
        if (row == null) {
            int tagIndex = 0;
            while (true) {
                if (tagIndex >= this.tags.size()) {
                    break;
                }
                if (this.tags.keyAt(tagIndex) >= i2) {
                    break;
                }
                row = this.tags.valueAt(tagIndex);
                tagIndex++;
            }
        }
        return (row != null && row.height == i) ? row.key : "--";
    }

    /**
     * A value of 5 selects the fall color; any other value selects the rise color.
     */
    private int tagColor(int i) {
        return i == 5 ? PriceColors.getFallColor(this.context) : PriceColors.getRiseColor(this.context);
    }

    /**
     * Inclusive test on both axes, so boxes whose edges touch count as overlapping.
     */
    private boolean overlaps(float left, float top, float right, float bottom, RectF r4) {
        boolean overlapX = right >= r4.left && left <= r4.right;
        boolean overlapY = bottom >= r4.top && top <= r4.bottom;
        return overlapX && overlapY;
    }

    /**
     * kind becomes tagIndex (a minute), startTime the volume, start the price and end the
     * second-line value. prev is the reference price that colors the volume bar of a track's first
     * point.
     */
    private TrendPoint toPoint(Track.Segment segment, double prev, boolean first) {
        TrendPoint point = new TrendPoint();
        point.isStart = first;
        point.tagIndex = segment.kind;
        point.volume = segment.startTime;
        point.price = segment.start;
        point.ratio = segment.end;
        point.prevPrice = prev;
        return point;
    }

    /**
     * first means a previous point exists. It is cleared at each track start so the line never
     * joins two tracks. It is set after each point with a nonzero ratio. Zero-ratio points draw
     * nothing but still advance x, so the line bridges across them.
     */
    private void drawTrendLine(Canvas canvas, Paint paint, float f, int i) {
        double scale = toValue(i);
        PointF pointF = new PointF();
        paint.setColor(this.theme.getTrendLineColor(this.context));
        paint.setStrokeWidth(2.0f);
        int j = this.selected.size();
        float x = 0;
        boolean first = false;
        for (int i2 = 0; i2 < j; i2++) {
            TrendPoint trendPoint = this.selected.get(i2);
            if (trendPoint.isStart) {
                first = false;
            }
            if (trendPoint.ratio != 0.0d) {
                float y = (float)((this.maxValue - trendPoint.ratio) * scale);
                if (first) {
                    canvas.drawLine(pointF.x, pointF.y, x, y, paint);
                }
                pointF.set(x, y);
                first = true;
            }
            x += f;
        }
    }

    /**
     * Draws the price polyline and fills the area down to the bottom edge i. The path rises from
     * the bottom at the first x, follows the prices, and drops back to the bottom at the last x.
     * minY is the highest point on screen and starts the gradient, so the top color sits at the
     * peak.
     */
    private void drawAreaFill(Canvas canvas, Paint paint, float f, int i) {
        double value = this.toValue(i);
        Path fillPath = new Path();
        PointF linePt = new PointF();
        paint.setColor(this.theme.getPriceLineColor(this.context));
        paint.setStrokeWidth(2.0f);
        this.yValues.clear();
        int j = this.selected.size();
        float x = 0;
        float minY = 3.4028235E38f;
        for (int i2 = 0; i2 < j; i2++) {
            TrendPoint trendPoint = this.selected.get(i2);
            float y = (float)((this.maxValue - trendPoint.price) * value);
            minY = Math.min(minY, y);
            if (i2 > 0) {
                canvas.drawLine(linePt.x, linePt.y, x, y, paint);
            }
            linePt.set(x, y);
            // yValues is refilled with every point's x on each draw.
            this.yValues.add(Float.valueOf(x));
            if (i2 == 0) {
                fillPath.moveTo(x, i);
            }
            fillPath.lineTo(x, y);
            if (i2 == j - 1) {
                fillPath.lineTo(x, i);
            }
            x += f;
        }
        fillPath.close();
        paint.setShader(new LinearGradient(0.0f, minY, 0.0f, i, this.theme.getAreaTopColor(this.context), this.theme.getAreaBottomColor(this.context), Shader.TileMode.MIRROR));
        canvas.drawPath(fillPath, paint);
        // The shader is removed so later drawing with the shared paint is solid again.
        paint.setShader(null);
    }

    /**
     * f is the x step, i the width and i2 the price-area height. A point gets a tag only when tags
     * holds a row at its tagIndex with a nonempty key and a height equal to the point's tagKey.
     * Each tag has a dot on the price, a box joined to the dot by a line, and its key centred in
     * the box.
     */
    private void drawTags(Canvas canvas, Paint paint, float f, int i, int i2) {
        double scale = toValue(i2);
        int halfPadding = this.tagPadding / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.labelTextSize);
        paint.setStrokeWidth(1.0f);
        int size = this.tags.size();
        // The row with the highest minute key is drawn as a solid box with white text; all other
        // tags are outlined.
        Row row = size > 0 ? this.tags.valueAt(size - 1) : null;
        this.tagBounds.setEmpty();
        int j = this.selected.size();
        float x = 0.0f;
        boolean first = true;
        for (int i4 = 0; i4 < j; i4++) {
            TrendPoint point = this.selected.get(i4);
            Row row2 = this.tags.get(point.tagIndex);
            if (row2 == null || TextUtils.isEmpty(row2.key)) {
                x += f;
            } else if (row2.height != point.tagKey) {
                x += f;
            } else {
                float y = (float)((this.maxValue - point.price) * scale);
                // Compared by reference, so only the exact last row in tags counts as last.
                boolean isLast = row == row2;
                int color = tagColor(row2.end);
                paint.setColor(color);
                canvas.drawCircle(x, y, this.dotRadius, paint);
                float textWidth = paint.measureText(row2.key);
                float top = y - this.dotRadius - this.tagPadding;
                float right = x + textWidth + this.tagGap;
                float bottom = y + this.dotRadius + this.tagPadding + halfPadding;
                float left;
                // Flip the tag to the left of the point when it would run past the right edge
                if (right >= i) {
                    left = x - textWidth - this.tagGap;
                    right = x;
                } else {
                    left = x;
                }
                // Tags alternate above and below the line, avoiding the previous tag
                if ((first && top > this.infoHeight + halfPadding) || bottom > i2) {
                    // Above the line, the box is lifted one more tagPadding but never above
                    // infoHeight. If it hits the previous box, it moves above that box with half a
                    // padding between them.
                    top = Math.max(top - this.tagPadding, this.infoHeight);
                    bottom = top + this.tagPadding;
                    if (overlaps(left, top, right, bottom, this.tagBounds)) {
                        float maxTop = Math.max(this.tagBounds.top - this.tagPadding - halfPadding, (float)this.infoHeight);
                        bottom = maxTop + this.tagPadding;
                        top = maxTop;
                    }
                    // The joining line runs up from the dot to the box's bottom edge.
                    canvas.drawLine(x, y, x, bottom, paint);
                } else {
                    // Below the line, the box starts under the dot and never passes i2. If it hits
                    // the previous box, it moves below that box instead.
                    top = Math.min(y + this.dotRadius + this.tagPadding, (float)(i2 - this.tagPadding));
                    bottom = top + this.tagPadding;
                    if (overlaps(left, top, right, bottom, this.tagBounds)) {
                        float minBottom = Math.min(this.tagBounds.bottom + halfPadding, (float)(i2 - this.tagPadding));
                        bottom = this.tagPadding + minBottom;
                        top = minBottom;
                    }
                    // The joining line runs down from the dot to the box's top edge.
                    canvas.drawLine(x, y, x, top, paint);
                }
                // Stored before drawing so the next tag is tested against this box.
                this.tagBounds.set(left, top, right, bottom);
                float bgLeft = left;
                float bgTop = top;
                float bgRight = right;
                float bgBottom = bottom;
                // Other tags get an outline in the tag color, then a fill inset by 1 pixel in the
                // tag background color. The last tag is filled with its own color.
                if (!isLast) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(left, top, right, bottom, paint);
                    bgLeft = left + 1.0f;
                    bgTop = top + 1.0f;
                    bgRight = right - 1.0f;
                    bgBottom = bottom - 1.0f;
                    paint.setColor(this.context.getResources().getColor(ColorRes.trend_tag_background));
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bgLeft, bgTop, bgRight, bgBottom, paint);
                paint.setColor(isLast ? Color.WHITE : color);
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                // Centres the font's top-to-bottom extent in the box. For example, a box from 100
                // to 130 with font top -20 and bottom 5 gives (230 - 5 + 20) / 2 = 122.5.
                float centerY = (this.tagBounds.bottom + this.tagBounds.top - metrics.bottom - metrics.top) / 2.0f;
                canvas.drawText(row2.key, this.tagBounds.centerX(), centerY, paint);
                // Flipping after each drawn tag makes tags alternate sides. Skipped points do not
                // flip it.
                first = !first;
                x += f;
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Writes time, price and tag text for the item at x position i in one row starting at
     * stripOffset, just below height i2. The first entry has no dot; the second and third get dots
     * in the price-line and rise colors. The tag text comes from findTagText, using the item's
     * tagKey and minute.
     */
    private void drawInfoBar(Canvas canvas, Paint paint, int i, int i2) {
        TrendPoint point = findItem(this.selected, i);
        if (point == null) {
            point = new TrendPoint();
        }
        int gap = ThemeResources.getLegendItemGap(this.context);
        int gap2 = ThemeResources.getLegendDotGap(this.context);
        int radius = ThemeResources.getLegendDotRadius(this.context);
        int[] colors = new int[]{Color.TRANSPARENT, this.theme.getPriceLineColor(this.context), PriceColors.getRiseColor(this.context)};
        String[] texts = new String[]{
            this.context.getString(MarketStringIds.trend_legend_time, ChartFormat.formatHourMinute(point.tagIndex)),
            this.context.getString(MarketStringIds.trend_legend_price, NumberFormat2.formatPrice(point.price, this.stock.getPrecise())),
            this.context.getString(MarketStringIds.trend_legend_tag, findTagText(point.tagKey, point.tagIndex))
        };
        int x = this.stripOffset;
        paint.setTextSize(ThemeResources.getLegendTextSize(this.context));
        int baseline = 0;
        for (int i3 = 0; i3 < 3; i3++) {
            String text = texts[i3];
            paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
            // The baseline is taken from the first text's height so all three entries share it.
            if (baseline == 0) {
                baseline = i2 + DrawTemps.tmpRect.height() + this.textGap;
            }
            if (i3 != 0) {
                x += radius;
                paint.setColor(colors[i3]);
                canvas.drawCircle(x, i2 + this.textGap + DrawTemps.tmpRect.height() / 2 + 4, radius, paint);
                x += radius + gap2;
            }
            paint.setColor(this.theme.getLegendTextColor(this.context));
            canvas.drawText(text, x, baseline, paint);
            x += DrawTemps.tmpRect.width() + gap;
        }
    }

    /**
     * Bars grow up from the bottom of height i to at most 40% of it, scaled by volume over
     * maxVolume. For example, height 500, maxVolume 1000 and volume 250 give 200 * 250 / 1000 =
     * 50, so the top is at 450. Each bar's color compares its price with the previous point's; a
     * track's first point compares with the track's prevPrice.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, float f, int i) {
        paint.setStrokeWidth(2.0f);
        float density = i;
        int j = (int)(0.4f * density);
        double price = 0.0d;
        float x = 0;
        for (int i2 = 0; i2 < this.selected.size(); i2++) {
            TrendPoint trendPoint = this.selected.get(i2);
            if (trendPoint.isStart) {
                price = trendPoint.prevPrice;
            }
            paint.setColor(PriceColors.getComparedColor(this.context, trendPoint.price, price));
            price = trendPoint.price;
            float y = density - (float)(j * trendPoint.volume) / this.maxVolume;
            canvas.drawLine(x, y, x, density, paint);
            x += f;
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int i, int i2) {
        // Adds lines at half the height and at the bottom; i2 / 2 is int division before the value
        // becomes a float.
        float y1 = i2 / 2;
        paint.setColor(this.theme.getGridColor(this.context));
        paint.setStrokeWidth(1.0f);
        canvas.drawLine(0.0f, y1, i, y1, paint);
        canvas.drawLine(0.0f, i2, i, i2, paint);
    }

    /**
     * Puts maxValue, formatted to the stock's precision, at the top left and changePercent at the
     * top right, both in the rise color. Both use the height of the percent text's bounds. The
     * right label is placed by the percent text's width, and infoHeight is recorded from the same
     * height.
     */
    private void drawRangeLabels(Canvas canvas, Paint paint, int i) {
        paint.setTextSize(ThemeResources.getAxisTextSize(this.context));
        String text = NumberFormat2.formatPercent(this.changePercent, true);
        paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
        int dimenSizeF = ThemeResources.getAxisTextPadding(this.context);
        paint.setColor(PriceColors.getRiseColor(this.context));
        canvas.drawText(NumberFormat2.formatPrice(this.maxValue, this.stock.getPrecise()), dimenSizeF, dimenSizeF + DrawTemps.tmpRect.height(), paint);
        canvas.drawText(text, (i - DrawTemps.tmpRect.width()) - dimenSizeF, dimenSizeF + DrawTemps.tmpRect.height(), paint);
        this.infoHeight = DrawTemps.tmpRect.height() + dimenSizeF;
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawInfoBar(canvas, paint, width, height);
        // Sets infoHeight for drawTags as a side effect.
        drawRangeLabels(canvas, paint, width);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float position = getPosition(width);
        // Draw order sets the layering, so tags come last and sit over the lines and bars.
        drawGrid(canvas, paint, width, height);
        drawGridLines(canvas, paint, width, height);
        // The price area takes 11/14 of the height, the rest is left for the volume bars
        if (isFlag2Set()) {
            drawTrendLine(canvas, paint, position, ((int)(height * 0.78571427f)));
        }
        if (isFlag1Set()) {
            drawAreaFill(canvas, paint, position, ((int)(height * 0.78571427f)));
        }
        // Volume bars use the full height and measure from the bottom edge.
        drawVolumeBars(canvas, paint, position, height);
        drawTags(canvas, paint, position, width, ((int)(height * 0.78571427f)));
    }

    @Override
    public void onItemChanged(int i, Object obj) {
        // Replaces all tags; a null list just clears them. Rows that fall in the same minute keep
        // only the last one put.
        List<Row> rows = (List<Row>) obj;
        this.tags.clear();
        if (rows != null) {
            for (Row row : rows) {
                // HHMMSS time to minute of the day
                int hhmm = row.width / 100;
                // For example, width 93015 gives hhmm 930 and minute 9 * 60 + 30 = 570.
                int minute = (hhmm / 100 * 60) + (hhmm % 100);
                this.tags.put(minute, row);
            }
        }
    }

    @Override
    public void onSeriesItemChanged(int i, List<Track> list) {
        super.onSeriesItemChanged(i, list);
        this.maxValue = -1.7976931348623157E308d;
        this.minValue = Double.MAX_VALUE;
        this.maxVolume = 0;
        this.selected.clear();
        // d ends as the length of the last track and becomes the centre of the price range.
        double d = 0.0f;
        if (list != null) {
            for (Track trackItem : list) {
                d = trackItem.length;
                if (trackItem.segments != null) {
                    boolean start = true;
                    for (int i2 = 0; i2 < trackItem.segments.length; i2++) {
                        Track.Segment segment = trackItem.segments[i2];
                        TrendPoint point = toPoint(segment, d, start);
                        point.tagKey = trackItem.count;
                        this.maxValue = Math.max(this.maxValue, segment.start);
                        this.minValue = Math.min(this.minValue, segment.start);
                        if (isFlag2Set() && segment.end != 0.0d) {
                            this.maxValue = Math.max(this.maxValue, segment.end);
                            this.minValue = Math.min(this.minValue, segment.end);
                        }
                        this.maxVolume = Math.max(this.maxVolume, segment.startTime);
                        this.selected.add(point);
                        start = false;
                    }
                }
            }
        }
        // With no segments at all, the range collapses onto d before being widened below.
        if (this.maxValue == -1.7976931348623157E308d || this.minValue == Double.MAX_VALUE) {
            this.minValue = d;
            this.maxValue = d;
        }
        // Makes the range symmetric around d using the larger distance. For example, d 10, max
        // 10.6 and min 9.8 give 0.6, so the range is 9.4 to 10.6.
        double abs = Math.max(Math.abs(this.maxValue - d), Math.abs(d - this.minValue));
        this.maxValue = d + abs;
        this.minValue = d - abs;
        // A range equal to zero at the stock's precision is replaced by a fixed half-width of
        // about 0.05 around d.
        if (MathUtil.isEqual(this.maxValue, this.minValue, this.stock.getPrecise())) {
            this.maxValue = d + 0.05000000074505806d;
            this.minValue = d - 0.05000000074505806d;
        }
        // For example, max 10.6 over d 10 gives 0.06. When d is zero the previous changePercent is
        // kept.
        if (d != 0.0d) {
            this.changePercent = (this.maxValue - d) / d;
        }
    }

    @Override
    public String formatYLabel(float yValue, int height) {
        // Maps a y pixel linearly over the scaled price-area height, from maxValue at 0 down to
        // minValue at the bottom of that area.
        return NumberFormat2.formatPrice(this.maxValue - (this.maxValue - this.minValue) * yValue / (height * 0.78571427f), this.stock.getPrecise());
    }

    @Override
    public int getItemCount(){
        return 0;
    }

    /**
     * One plotted item. price and ratio feed the two lines and volume feeds the bar. tagIndex is
     * the minute used for tags and time text, and tagKey is matched against a Row's height.
     * isStart and prevPrice mark a track's first point and its reference price.
     */
    final class TrendPoint {
        int tagKey;
        short tagIndex;
        long volume;
        double price;
        double ratio;
        boolean isStart;
        double prevPrice;

        TrendPoint() {
        }
    }
}
