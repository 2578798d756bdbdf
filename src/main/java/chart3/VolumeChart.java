/*
 * Draws a volume bar chart. onSeriesItemChanged rebuilds selected from Track segments and records
 * the largest volume. drawBackgroundLayer scales each bar against that maximum and colours it by
 * comparing the point's value with the previous one, or with the track's length at a segment
 * start. The data layer reads labels from selected, while the tooltip reads them from items.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Track;
import app.quote.util.PriceColors;
import app.resid2.ResIdBlockG;
import format.NumberFormat2;

/**
 * 成交量图 —— BaseChart 的具体实现，结构与 {@link TrendChart} 一致。
 */
public class VolumeChart extends BaseChart<VolumeChart.VolumePoint> {

    /** 最大成交量 */
    private long maxVolume;

    public VolumeChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    /**
     * 由分段数据创建数据点
     */
    private VolumePoint createPoint(Track.Segment seg, double cumulative, boolean valid) {
        // seg.startTime becomes the bar height (volume), seg.speed the second label value, and the
        // track length is the comparison base for the first point.
        VolumePoint point = new VolumePoint();
        point.valid = valid;
        point.value = seg.start;
        point.volume = seg.startTime;
        point.timestamp = seg.speed;
        point.cumulative = cumulative;
        return point;
    }

    // ================================================================
    //  渲染方法
    // ================================================================

    /**
     * 通用行标签绘制：在数据列表中查找当前点，输出成交量与 timestamp 两项
     */
    private void drawLabelsRow(Canvas canvas, Paint paint,
                               List<VolumePoint> data, int idx) {
        // The second label is printed from the timestamp field; either label shows "--" when no
        // point matches idx.
        VolumePoint item = findItem(data, idx);
        String[] texts = {
                context.getString(ResIdBlockG.volumeLabel,
                        (item == null) ? "--" : NumberFormat2.formatCompact(item.volume)),
                context.getString(ResIdBlockG.timestampLabel,
                        (item != null) ? NumberFormat2.formatCompact(item.timestamp) : "--")
        };
        // Null colours leave the colour choice to drawTexts.
        super.drawTexts(canvas, paint, texts, null);
    }

    /**
     * 绘制成交量柱形图
     */
    private void drawVolumeBars(Canvas canvas, Paint paint,
                                List<VolumePoint> data, float x, int y) {
        paint.setStrokeWidth(2);

        // prevPrice is reset to the track's base at each segment start and otherwise carries the
        // previous point's value.
        float px = 0;
        double prevPrice = 0;
        for (VolumePoint item : data) {
            if (item.valid) prevPrice = item.cumulative;
            paint.setColor(PriceColors.getComparedColor(context,
                    item.value, prevPrice));
            prevPrice = item.value;

            // Bar height is y * volume / maxVolume, e.g. y 100, volume 500, max 2000 gives 25 px,
            // drawn up from the bottom.
            float bh = (float) (y * item.volume) / maxVolume;
            canvas.drawLine(px, y - bh, px, y, paint);
            px = px + x;
        }
    }

    /**
     * 绘制最大成交量标签
     */
    private void drawTotalLabel(Canvas canvas, Paint paint) {
        String text = NumberFormat2.formatCompact(maxVolume);
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        int ct = text.length();
        Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, ct, bounds);
        int pad = ThemeResources.getLabelPadding(context);
        canvas.drawText(text, pad, pad + bounds.height(), paint);
    }

    // ================================================================
    //  BaseChart 抽象方法实现
    // ================================================================

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int x, int y) {
        // Labels come from selected here, while drawTooltip uses items.
        drawLabelsRow(canvas, paint, selected, x);
        drawTotalLabel(canvas, paint);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int x, int y) {
        float timeFactor = getPosition(x);
        drawGrid(canvas, paint, x, y);
        drawVolumeBars(canvas, paint, selected, timeFactor, y);
    }

    @Override
    public void onSeriesItemChanged(int idx, List<Track> items) {
        super.onSeriesItemChanged(idx, items);
        // A null list leaves the previous bars and maximum unchanged.
        if (items == null) return;
        maxVolume = 0;
        selected.clear();

        for (Track item : items) {
            if (item.segments == null) continue;
            boolean isFirst = true;
            for (Track.Segment seg : item.segments) {
                selected.add(createPoint(seg, item.length, isFirst));
                // The maximum tracks startTime, the same field stored as volume, so the tallest
                // bar fills the full height.
                maxVolume = Math.max(maxVolume, seg.startTime);
                isFirst = false;
            }
        }
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int x, int y) {
        drawLabelsRow(canvas, paint, items, x);
        drawTotalLabel(canvas, paint);
    }

    @Override
    public String formatYLabel(float y, int h) {
        // y = 0 shows maxVolume and y = h shows 0, e.g. max 2000 at y = h/4 shows 1500.
        return NumberFormat2.formatCompact(maxVolume * (1 - y / h));
    }

    @Override
    public int getItemCount() {
        return 101;
    }

    /**
     * 成交量图数据点
     */
    static final class VolumePoint {

        /** 是否为分段首点 */
        boolean valid;

        /** 成交量（柱高） */
        long volume;

        /** 提示中显示的第二项数值 */
        double timestamp;

        /** 数值（用于颜色比较） */
        double value;

        /** 分段首点的比较基准值 */
        double cumulative;
    }
}
