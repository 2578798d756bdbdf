/*
 * Draws a combined bar-and-line chart from a list of Profile.Sample records. onItemChanged turns
 * each non-null sample into a DataPoint, fills the inherited selected list, records separate
 * extremes for the bars (maxValue/minValue) and the line (maxLine/minLine), then rebuilds the two
 * end date labels. drawBackgroundLayer paints the grid and then the bars and line from those
 * extremes. drawDataLayer paints the titles, the date labels and the top and bottom scale values
 * on both sides, and drawXTooltip shows the values of the point under the cursor. Both draw layers
 * read state that onItemChanged sets, so they only show data after it has run.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import chart3.BaseChart;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.NumberFormat2;
import app.model.Profile;
import app.quote.util.PriceColors;
import app.util.QuoteColors;

import java.util.List;

/**
 * 带标线的柱图
 */
public class BarLineChart extends BaseChart<BarLineChart.DataPoint> {

    private int barColor;
    private int lineColor;
    /**
     * Kept apart from maxValue/minValue so the line has its own vertical scale and its own
     * right-hand axis labels; both are reset in onItemChanged.
     */
    private double maxLine; // 折线最大值
    private double minLine; // 折线最小值
    /**
     * Vertical gap between the top of the chart and the titles drawn by drawEndLabels.
     */
    private int labelGap;
    /**
     * Space between the bottom of the chart and the date labels drawn by drawBottomLabels.
     */
    private int labelPadding;

    /**
     * 构造函数
     *
     * @param context  Context
     * @param callback ChartCallback
     */
    public BarLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
        barColor = ContextCompat.getColor(context, ColorRes.chartBar);
        lineColor = ContextCompat.getColor(context, ColorRes.chartLine);
        labelGap = context.getResources().getDimensionPixelSize(MarketResourceIds.chartLabelGap);
        labelPadding = context.getResources().getDimensionPixelSize(MarketResourceIds.chartLabelPadding);
    }

    /**
     * Each bar is half a slot wide and centered in its slot of width position, and each bar's
     * center x is stored into yValues in order; the line then walks the same x sequence on its own
     * scale.
     */
    private void drawBarsAndLine(Canvas canvas, Paint paint, float position, int height) {
        yValues.clear();
        double yRate = toValue(height);
        RectF rectF = new RectF();
        // x starts at the center of the first slot, shifted right by half of the theme dimension
        // A.
        float x = (position + theme.getDimenSizeA(context)) / 2f;
        // t is the bar baseline in pixels: the y of zero when the bar range crosses zero, or the y
        // of minValue when all bars are positive, clamped to be non-negative. Example, assuming
        // yRate is 2: maxValue 100 and minValue -50 give t = 200, a bar of 40 spans from 200 up to
        // (100 - 40) * 2 = 120, and a bar of -20 spans down to 240.
        float t = (float) Math.max(0, ((maxValue - Math.max(0, minValue)) * yRate));
        paint.setColor(barColor);
        for (int i = 0; i < selected.size(); i++) {
            DataPoint p = selected.get(i);
            double max = maxValue;
            double val = p.barValue;
            // The color returned for each bar's own value replaces the barColor set above.
            paint.setColor(PriceColors.getValueColor(context, val));
            paint.setStrokeWidth(1);
            float l = x - position / 4;
            float r = x + position / 4;
            rectF.set(l, t, r, (float) ((max - val) * yRate));
            canvas.drawRect(rectF, paint);
            yValues.add(x);
            x += position;
        }
        // Both line extremes at 0 means every line value is 0, so no line is drawn.
        if (maxLine == minLine && maxLine == 0) {
            // 都为0的情况，则不画线
        } else {
            // When the line is flat but nonzero, scaleFactor returns 0 and every point is drawn at
            // y 0.
            double rate = scaleFactor(height); // 刻度Y轴值比例
            PointF linePoint = new PointF();
            paint.setColor(lineColor);
            paint.setStrokeWidth(3f);
            x = (position + theme.getDimenSizeA(context)) / 2f;
            for (int i = 0; i < selected.size(); i++) {
                DataPoint p = selected.get(i);
                // maxLine maps to y 0 and minLine to height. Example: maxLine 5, minLine 1 and
                // height 400 give a rate of 100, so a value of 3 lands at y 200.
                float val = (float) ((maxLine - p.lineValue) * rate);
                // The first point is paired with itself, so its drawLine has zero length, and each
                // later call joins the previous point to the current one.
                if (i == 0) {
                    linePoint.set(x, val);
                }
                canvas.drawLine(linePoint.x, linePoint.y, x, val, paint);
                linePoint.set(x, val);
                x += position;
            }
        }
    }

    /**
     * 画双顶部标签
     *
     * @param canvas
     * @param paint
     */
    private void drawEndLabels(Canvas canvas, Paint paint) {
        paint.setTextSize(ThemeResources.getDimenSizeG2(context));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is measured with the larger G2 text size but the text is drawn at size D,
        // which places both titles a little more than labelGap above the chart top (negative y).
        float y = -labelGap - (fm.ascent - fm.top);
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(theme.getColorB(context));
        String lText = context.getString(MarketStringIds.barValueTitle);
        String rText = context.getString(MarketStringIds.lineValueTitle);
        // The bar title starts at the left edge, and the line title starts at xAxisRect.right,
        // above the right-hand line labels.
        canvas.drawText(lText, 0, y, paint);
        canvas.drawText(rText, xAxisRect.right, y, paint);
    }

    /**
     * 底部标签
     *
     * @param canvas
     * @param paint
     */
    private void drawBottomLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(theme.getColorB(context));
        if (labels.isEmpty()) {
            return;
        }
        // labels holds at most the first and last dates (see updateLabels), so only those two are
        // drawn: the first starts at the axis start and the last ends at the axis end. With a
        // single sample, both entries are the same date.
        for (int i = 0; i < labels.size(); i++) {
            String text = labels.get(i);
            paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
            float y;
            // Each label sits below the chart by its own text height plus labelPadding.
            y = DrawTemps.tmpRect.height() + height + labelPadding;
            if (i == 0) {
                canvas.drawText(text, xAxisRect.left, y, paint);
            } else if (i == labels.size() - 1) {
                canvas.drawText(text, xAxisRect.right - DrawTemps.tmpRect.width(), y, paint);
            }
        }
    }

    /**
     * 绘制网格
     *
     * @param canvas 绘图Canvas
     * @param paint  绘图Paint
     */
    private void drawGrid2(Canvas canvas, Paint paint, int width, int height) {
        float y;
        // Seven lines at sixths of the height, from y 0 to y height inclusive.
        y = height / 6.f;
        paint.setColor(theme.getColorC2(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 7; ++i) {
            float v = i * y;
            canvas.drawLine(0.f, v, width, v, paint);
        }
    }

    /**
     * 最大值和最小值标签
     *
     * @param canvas Canvas
     * @param paint  Paint
     */
    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        float y;
        y = height / 6.f;
        double yvalue = (maxValue - minValue) / 6.0;
        double linevalue = (maxLine - minLine) / 6.0;
        double value;
        String text;

        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        final int padding = ThemeResources.getDimenSizeF(context);

        paint.setColor(theme.getColorB(context));
        paint.setStrokeWidth(1);
        int count = 7;
        // Only the first and last of the seven grid rows get labels. Row 0 shows maxValue and
        // maxLine, and row 6 shows minValue and minLine directly instead of max minus six steps.
        // Bar values are right-aligned left of the axis with no decimals, and line values are
        // left-aligned right of it with two.
        for (int i = 0; i < count; ++i) {
            if (i == 0 || i == count - 1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                value = i < count - 1 ? maxValue - i * yvalue : minValue;
                text = NumberFormat2.formatNumber(value, 0);
                float sy = i * y;
                paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
                // Adding half the text height centers the text vertically on its grid line.
                canvas.drawText(text, xAxisRect.left - padding, sy + DrawTemps.tmpRect.height() / 2, paint);

                paint.setTextAlign(Paint.Align.LEFT);
                double lvalue = i < count - 1 ? maxLine - i * linevalue : minLine;
                text = PriceColors.formatValue(lvalue, 2);
                paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
                canvas.drawText(text, xAxisRect.right + padding, sy + DrawTemps.tmpRect.height() / 2, paint);
            }
        }
    }

    /**
     * 计算折线刻度Y轴值比例
     */
    private double scaleFactor(int vHeight) {
        double rHeight;
        // Returns pixels per unit of line value. A zero range returns 0 instead of dividing by it,
        // so a flat line collapses to y 0.
        double diff = maxLine - minLine;
        if (diff != 0) {
            rHeight = vHeight / diff;
        } else {
            rHeight = 0d;
        }
        return rHeight;
    }

    /**
     * Runs after every onItemChanged. An empty selected list leaves labels empty, which makes
     * drawBottomLabels draw nothing.
     */
    private void updateLabels() {
        labels.clear();
        if (!selected.isEmpty()) {
            labels.add(selected.get(0).formatDate());
            labels.add(selected.get(selected.size() - 1).formatDate());
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public String formatYLabel(float value, int what) {
        return null;
    }

    @Override
    public String formatXLabel(DataPoint point) {
        return point != null ? point.formatDate() : null;
    }

    @Override
    public float getPosition(int count) {
        // Width of one slot. The span is split into at least 30 slots, so fewer points leave space
        // on the right. Example: width 600 with 10 points gives 600 / 30 = 20, while 60 points
        // give 10.
        return ((float) count) / Math.max(30, selected.size());
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawEndLabels(canvas, paint);
        drawBottomLabels(canvas, paint,width,height);
        drawYLabels(canvas, paint,height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float x = getPosition(width);
        // The grid is painted first so that the bars and line cover it.
        drawGrid2(canvas, paint, width, height);
        drawBarsAndLine(canvas, paint, x, height);
    }

    @Override
    public void onItemChanged(int what, Object data) {
        // Null or empty input leaves selected and all extremes unchanged, but updateLabels still
        // runs.
        List<Profile.Sample> samples = (List<Profile.Sample>) data;
        if (samples != null && !samples.isEmpty()) {
            // Extremes start at opposite limits so that the first non-null sample sets both.
            // Example: bar values 3, -2 and 7 give maxValue 7 and minValue -2.
            this.maxValue = -Double.MAX_VALUE;
            this.minValue = Double.MAX_VALUE;
            this.maxLine = -Double.MAX_VALUE;
            this.minLine = Double.MAX_VALUE;
            selected.clear();
            for (Profile.Sample s : samples) {
                if (s == null) {
                    continue;
                }
                DataPoint dp = new DataPoint();
                dp.date = s.level;
                dp.barValue = s.open;
                dp.auxValue = s.close;
                dp.lineValue = s.average;
                this.maxValue = Math.max(this.maxValue, dp.barValue);
                this.minValue = Math.min(this.minValue, dp.barValue);
                this.maxLine = Math.max(this.maxLine, dp.lineValue);
                this.minLine = Math.min(this.minLine, dp.lineValue);
                selected.add(dp);
            }
        }
        updateLabels();
    }

    @Override
    public void drawXTooltip(Canvas canvas, Paint paint, float tooltipX) {
        super.drawXTooltip(canvas, paint, tooltipX);
        if (selected.isEmpty()) {
            return;
        }
        // The point before the one under the cursor, clamped to index 0, supplies the reference
        // line value for the line value's color. With no such point the reference is 0.
        int index = findIndex(selected, xAxisRect.width()) - 1;
        DataPoint empty = null;
        if (index < selected.size()) {
            empty = selected.get(Math.max(0, index));
        }
        DataPoint point = findItem(selected, xAxisRect.width());
        // No box is drawn when no point lies under the cursor.
        if (point == null) {
            return;
        }
        // Four lines in title/value pairs; colors holds one color for each line, in the same
        // order.
        final String[] lines = new String[]{
                context.getString(MarketStringIds.barValueTitle),
                NumberFormat2.formatNumber(point.barValue, 2),
                context.getString(MarketStringIds.lineValueTitle),
                PriceColors.formatValue(point.lineValue, 2)
        };
        final int textKey = theme.getColorE2(context);
        final int[] colors = new int[]{
                textKey, QuoteColors.getChangeColor(context, point.barValue), textKey,
                QuoteColors.getChangeColorByDiff(context, point.lineValue, empty == null ? 0 : empty.lineValue)
        };
        int cx = 0;
        String widest = "";
        // Finds the widest line. The box is that width plus 12 pixels of padding on each side.
        for (int i = 0; i < lines.length; ++i) {
            final String s = lines[i];
            paint.getTextBounds(s, 0, s.length(), DrawTemps.tmpRect);
            if (DrawTemps.tmpRect.width() > cx) {
                cx = DrawTemps.tmpRect.width();
                widest = lines[i];
            }
        }
        paint.getTextBounds(widest, 0, widest.length(), DrawTemps.tmpRect);
        final float boxWidth = (DrawTemps.tmpRect.width() + 24.f);
        // The box goes 24 pixels right of the cursor, or flips to its left when it would run past
        // the axis width. Example: axis width 500, cursor 450 from the left and box width 100 give
        // 450 + 100 + 24 > 500, so cl = 450 - 124 = 326.
        float cl = tooltipX - xAxisRect.left;
        if (cl + boxWidth + 24.f > xAxisRect.width()) {
            cl = cl - boxWidth - 24.f;
        } else {
            cl = cl + 24.f;
        }
        final float cr = cl + boxWidth;
        // The box is a fixed 200 pixels tall and centered on the middle of the axis height.
        float ct = xAxisRect.height() / 2 - 100.f;
        float cb = xAxisRect.height() / 2 + 100.f;
        paint.setColor(ContextCompat.getColor(context, ColorRes.tooltipBackground));
        canvas.drawRect(cl, ct, cr, cb, paint);
        paint.setColor(theme.getColorH2(context));
        // The border is drawn in STROKE style over the fill, and the style is reset to FILL for
        // the text and later drawing.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(cl, ct, cr, cb, paint);
        paint.setStyle(Paint.Style.FILL);
        final float ml = 12.f;
        float textY = 0.f;
        for (int i = 0; i < lines.length; ++i) {
            final String line = lines[i];
            paint.getTextBounds(line, 0, line.length(), DrawTemps.tmpRect);
            // Each baseline is textY (the sum of the line heights so far) plus ct. With ml at 12,
            // ct grows in steps of 18 and 12, so each title gets more space above it than its
            // value.
            textY += DrawTemps.tmpRect.height();
            // 行距累加，偶数行为1.5倍
            ct = (float) (ct + ml * (i % 2 == 0 ? 1.5 : 1));
            paint.setColor(colors[i]);
            canvas.drawText(lines[i], cl + ml, textY + ct, paint);
        }
    }

    /**
     * 内部类：数据点
     */
    public class DataPoint {
        int date;
        double barValue;
        double auxValue;
        double lineValue;

        /**
         * Expects an eight-digit number such as 12345678, which becomes "1234.56.78"; any other
         * length gives "--".
         */
        private String formatDate() {
            String str = String.valueOf(date);
            if (str.length() == 8) {
                return str.substring(0, 4) + "." + str.substring(4, 6) + "." + str.substring(6, 8);
            } else {
                return "--";
            }
        }
    }
}
