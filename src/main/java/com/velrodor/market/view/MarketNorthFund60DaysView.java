/*
 * Draws two 60-slot line charts on one shared horizontal axis. North-fund values are scaled
 * against the left labels and K-line closes against the right labels, and each line has a
 * gradient-filled area under it. set60DaysNorthFundData and setKLineData fill the point lists and
 * min/max ranges and write the latest values into the two TextViews given by setValueViews. onDraw
 * runs drawAxis first, because it measures the labels and sets the plot bounds and step width the
 * line drawers read. A long press enters touch mode: a vertical line follows the finger, a date
 * tip is drawn, and the TextViews show that slot's values until release.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chart.ThemeResources;
import app.market.data.StockDataSet;
import app.model.Metrics;
import app.util.FontUtil;
import app.util.QuoteColors;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

public class MarketNorthFund60DaysView extends View implements View.OnLongClickListener {

    /**
     * Scratch rectangle reused for every text measurement. Being static, it is shared by all
     * instances and holds valid bounds only right after each getTextBounds call.
     */
    private static final Rect textBoundsRect = new Rect();

    private Context context;
    private TextView topValueView;
    private TextView bottomValueView;

    private Paint gridPaint;
    private Paint linePaint;
    private TextPaint textPaint;

    /**
     * Point lists in input order. Index i of both lists is drawn at the same x, so the two series
     * line up by position, not by date.
     */
    private List<KLineEntry> klinePoints = new ArrayList<>();
    private List<NorthFundEntry> fundPoints = new ArrayList<>();

    /**
     * plotLeft, plotRightWidth and textHeight are recomputed in every drawAxis call from label
     * sizes, and are zero before the first draw.
     */
    private int plotLeft;
    private int plotRightWidth;
    /**
     * Ranges and last values come from the latest data calls. fundLast is a raw value and
     * klineLast is a change rate, matching what setValueText shows in each view.
     */
    private double fundMax;
    private double fundMin;
    private double klineMax;
    private double klineMin;
    private double klineLast;
    private double fundLast;

    private int textHeight;

    private int padding;
    private int bottomPadding;

    /**
     * touching turns on in onLongClick and off on ACTION_UP or ACTION_CANCEL. touchX follows every
     * down and move event.
     */
    private boolean touching;
    private float touchX;

    /**
     * Horizontal distance between neighbouring slots, set so that 60 slots span from plotLeft to
     * the right axis.
     */
    private float stepWidth;

    public MarketNorthFund60DaysView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketNorthFund60DaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Touch mode starts only on a long click; plain taps and drags just update touchX.
        setOnLongClickListener(this);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        // The stroke width sets the thickness of the drawLine segments. The FILL style matters for
        // the area paths that fillGradient draws with this same paint.
        linePaint.setStrokeWidth(2.5f);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(ThemeResources.getDimenSizeZ(context));
        textPaint.setTypeface(FontUtil.getMediumTypeface(context));

        // padding serves both as the gap around labels and as the right inset of the plot.
        padding = context.getResources().getDimensionPixelOffset(MarketResourceIds.north_fund_padding);
        bottomPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.north_fund_bottom_padding);
    }


    /**
     * Both views must be set before any data call or draw, because setValueText dereferences them
     * without a null check.
     */
    public void setValueViews(TextView topView, TextView bottomView) {
        this.topValueView = topView;
        this.bottomValueView = bottomView;
    }

    public void set60DaysNorthFundData(StockDataSet set) {
        fundPoints.clear();
        // preLastClose stays 0 in this method, so updateRange always receives 0 as lastClose for
        // fund data.
        double preLastClose = 0;
        // With null or empty data the list is emptied, but fundMax and fundMin keep their previous
        // values and the top view is not updated.
        if (set != null && set.ticks != null && !set.ticks.isEmpty()) {
            // Sentinels, so the first tick sets both extremes.
            fundMax = -Double.MAX_VALUE;
            fundMin = Double.MAX_VALUE;
            int ticksSize = set.ticks.size();
            for (int i = 0; i < ticksSize; i++) {
                StockDataSet.Tick entry = set.ticks.get(i);
                NorthFundEntry path = new NorthFundEntry();
                path.date = entry.sequence;
                path.value = entry.price;
                fundPoints.add(path);
                fundMax = Math.max(fundMax, entry.price);
                fundMin = Math.min(fundMin, entry.price);

                if (i == ticksSize -1) {
                    fundLast = entry.price;
                    setValueText(topValueView, fundLast);
                }
            }
        }
        updateRange(fundMax, fundMin, preLastClose);
    }


    public void setKLineData(List<Metrics> data) {
        klinePoints.clear();
        double preLastClose = 0;
        if (data != null && !data.isEmpty()) {
            klineMax = -Double.MAX_VALUE;
            klineMin = Double.MAX_VALUE;
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                Metrics entry = data.get(i);
                KLineEntry path = new KLineEntry();
                // Each Metrics entry supplies the close from its maximum field and the date from
                // its count field.
                path.close = entry.maximum;
                path.date = entry.count;
                // Change against the previous entry's close; the first entry has no previous close
                // and gets 0. For example, closes 10 then 11 give 0 and then 0.1.
                path.changeRate = preLastClose == 0 ? 0 : (entry.maximum - preLastClose) / preLastClose;
                klinePoints.add(path);
                klineMax = Math.max(klineMax, entry.maximum);
                klineMin = Math.min(klineMin, entry.maximum);

                if (i == dataSize -1) {
                    // The bottom view shows the last entry's change rate, not its close.
                    klineLast = path.changeRate;
                    setValueText(bottomValueView, klineLast);
                }
                // After the loop this holds the last close, which is what updateRange receives.
                preLastClose = entry.maximum;
            }
        }
        updateRange(klineMax, klineMin, preLastClose);
    }

    private void updateRange(double max, double min, double lastClose) {
        double maxLine = max;
        double minLine = min;

        // Bounds still holding the sentinels mean no data was ever loaded, so both bounds collapse
        // to lastClose.
        if (!(maxLine != -Double.MAX_VALUE && minLine != Double.MAX_VALUE)) {
            maxLine = lastClose;
            minLine = maxLine;
        }

        double maxDiff = Math.max(Math.abs(maxLine - lastClose), Math.abs(lastClose - minLine));
        // The redraw picks up the new points and ranges, which onDraw reads straight from the
        // fields.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // drawAxis replaces this value, using freshly measured label widths, before any line is
        // drawn.
        stepWidth = (viewWidth - plotLeft - plotRightWidth - padding) / 59;

        // Order matters. drawAxis sets this frame's textHeight, plotLeft, plotRightWidth and
        // stepWidth. The K-line area is drawn before the fund line, so the fund series sits on
        // top. Touch info comes last, so the crosshair and tip cover both series.
        drawAxis(canvas, viewWidth, viewHeight);
        drawKLine(canvas, viewWidth, viewHeight);
        drawFundLine(canvas, viewWidth, viewHeight);
        drawTouchInfo(canvas, viewWidth, viewHeight);
    }

    private void drawFundLine(Canvas canvas, float viewWidth, float viewHeight) {
        float xStart = plotLeft;
        float yStart = 0;
        double valueRange = fundMax - fundMin;
        // Maps the value range onto the plot height above the date strip, with the maximum at y 0.
        // For example, fundMax 100, fundMin 50 and a plot height of 200 give yRate 4, so a value
        // of 75 lands at y 100.
        float yRate = (float) ((viewHeight - textHeight) / valueRange);
        Path areaPath = new Path();
        PointF lastPoint = new PointF();
        linePaint.setColor(0xFFFD52CC);
        int pointSize = fundPoints.size();
        for (int i = 0; i < pointSize; i++) {
            yStart = (float) ((fundMax - fundPoints.get(i).value) * yRate);
            if (i == 0) {
                lastPoint.set(xStart, yStart);
                // The area outline starts on the baseline under the first point, follows the line,
                // and drops back to the baseline after the last point, so fillGradient can close
                // it into a shape.
                areaPath.moveTo(xStart, viewHeight - textHeight);
                areaPath.lineTo(xStart, yStart);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, xStart, yStart, linePaint);
                lastPoint.set(xStart, yStart);
                areaPath.lineTo(xStart, yStart);
                if (i == pointSize - 1) areaPath.lineTo(xStart, viewHeight - textHeight);
            }
            // x advances by stepWidth per point, so a series with fewer than 60 points stops short
            // of the right axis.
            xStart += stepWidth;
        }
        // The end color has a zero alpha byte, so the fill fades out toward the bottom of the
        // view.
        fillGradient(canvas, linePaint, areaPath, 0x33FD52CC, 0xFD52CC, viewHeight);
    }

    private void drawKLine(Canvas canvas, float viewWidth, float viewHeight) {
        float xStart = plotLeft;
        float yStart = 0;
        double valueRange = klineMax - klineMin;
        float yRate = (float) ((viewHeight - textHeight) / valueRange);
        Path areaPath = new Path();
        PointF lastPoint = new PointF();
        linePaint.setColor(0xFF318CF8);
        int pointSize = klinePoints.size();
        for (int i = 0; i < pointSize; i++) {
            // Same mapping as the fund line, but against klineMax and klineMin, so each series
            // spans the full height on its own scale.
            yStart = (float) ((klineMax - klinePoints.get(i).close) * yRate);
            if (i == 0) {
                lastPoint.set(xStart, yStart);
                areaPath.moveTo(xStart, viewHeight - textHeight);
                areaPath.lineTo(xStart, yStart);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, xStart, yStart, linePaint);
                lastPoint.set(xStart, yStart);
                areaPath.lineTo(xStart, yStart);
                if (i == pointSize - 1) areaPath.lineTo(xStart, viewHeight - textHeight);
            }
            xStart += stepWidth;
        }
        fillGradient(canvas, linePaint, areaPath, 0x33318CF8, 0x318CF8, viewHeight);
    }

    private void drawAxis(Canvas canvas, float viewWidth, float viewHeight) {
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_grid_line));
        gridPaint.setStrokeWidth(1);

        textPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_label_text));

        String startDate = "--";
        String endDate = "--";

        // Date labels come from the fund series when it has points, otherwise from the K-line
        // series.
        if (!fundPoints.isEmpty()) {
            startDate = formatDate(fundPoints.get(0).date);
            endDate = formatDate(fundPoints.get(fundPoints.size() - 1).date);
        } else if (!klinePoints.isEmpty()) {
            startDate = formatDate(klinePoints.get(0).date);
            endDate = formatDate(klinePoints.get(klinePoints.size() - 1).date);
        }

        String topHighestValueLabel = NumberFormat2.format(fundMax, 0);
        String topMiddleValueLabel = NumberFormat2.format((fundMax - fundMin) / 2D + fundMin, 0);
        String topLowestValueLabel = NumberFormat2.format(fundMin, 0);
        // The widest label is chosen by character count of the high and low labels only; the
        // middle value lies between them.
        String topWidestValueLabel = topHighestValueLabel.length() > topLowestValueLabel.length() ? topHighestValueLabel : topLowestValueLabel;

        String bottomHighestValueLabel = NumberFormat2.format(klineMax, 0);
        String bottomMiddleValueLabel = NumberFormat2.format((klineMax - klineMin) / 2D + klineMin, 0);
        String bottomLowestValueLabel = NumberFormat2.format(klineMin, 0);
        String bottomWidestValueLabel = bottomHighestValueLabel.length() > bottomLowestValueLabel.length() ? bottomHighestValueLabel : bottomLowestValueLabel;

        String startLabel = startDate;
        String endLabel = endDate;

        textPaint.getTextBounds(startLabel, 0, startLabel.length(), textBoundsRect);
        // textHeight reserves the bottom strip for the date labels, and every y mapping subtracts
        // it.
        textHeight = textBoundsRect.height() + padding;

        textPaint.getTextBounds(endLabel, 0, endLabel.length(), textBoundsRect);
        int rightOffset = textBoundsRect.width();

        textPaint.getTextBounds(topWidestValueLabel, 0, topWidestValueLabel.length(), textBoundsRect);
        // The plot starts to the right of the widest left label, plus padding.
        plotLeft = textBoundsRect.width() + padding;

        int bottomLabelWidth = 0;
        String bottomLabel = bottomWidestValueLabel;
        textPaint.getTextBounds(bottomLabel, 0, bottomLabel.length(), textBoundsRect);
        bottomLabelWidth = textBoundsRect.width();
        plotRightWidth = bottomLabelWidth;
        // 60 slots give 59 gaps between the first and last x. For example, a 620-pixel view with
        // plotLeft 40, plotRightWidth 30 and padding 10 gives 540 / 59, about 9.15 pixels per
        // step.
        stepWidth = (viewWidth - plotLeft - plotRightWidth - padding) / (60 - 1);

        float dataAreaHeight = viewHeight;

        canvas.drawText(startLabel, plotLeft, viewHeight, textPaint);
        // The end date is right-aligned against the right axis by subtracting its measured width.
        canvas.drawText(endLabel, viewWidth - plotRightWidth - padding - rightOffset, viewHeight, textPaint);

        // Left labels sit at x 0 at the top, middle and bottom of the plot; the right labels
        // mirror them at the view's right edge.
        canvas.drawText(topHighestValueLabel, 0, textHeight, textPaint);
        canvas.drawText(topMiddleValueLabel, 0, (viewHeight - textHeight) / 2f, textPaint);
        canvas.drawText(topLowestValueLabel, 0, viewHeight - textHeight, textPaint);

        canvas.drawText(bottomHighestValueLabel, viewWidth - bottomLabelWidth, textHeight, textPaint);
        canvas.drawText(bottomMiddleValueLabel, viewWidth - bottomLabelWidth, (viewHeight - textHeight) / 2f, textPaint);
        canvas.drawText(bottomLowestValueLabel, viewWidth - bottomLabelWidth, viewHeight - textHeight, textPaint);

        // left axis
        canvas.drawLine(plotLeft, 0, plotLeft, dataAreaHeight - textHeight, gridPaint);
        // right axis
        canvas.drawLine(viewWidth - plotRightWidth - padding, 0, viewWidth - plotRightWidth - padding, dataAreaHeight - textHeight, gridPaint);

        // divider draw
        canvas.drawLine(plotLeft, dataAreaHeight - textHeight, viewWidth - plotRightWidth - padding, dataAreaHeight - textHeight, gridPaint);

        // middle line
        float[] dash = new float[] {6, 6};
        DashPathEffect effect = new DashPathEffect(dash, 1);
        // reset clears style and color as well, so every setting is applied again before the
        // dashed line is drawn.
        gridPaint.reset();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);
        gridPaint.setPathEffect(effect);
        gridPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_grid_line));
        Path dashPath = new Path();
        dashPath.moveTo(plotLeft, (dataAreaHeight - textHeight)/ 2);
        dashPath.lineTo(viewWidth - plotRightWidth - padding, (dataAreaHeight - textHeight)/2);
        canvas.drawPath(dashPath, gridPaint);

        // Clearing the dash effect here keeps the crosshair and the next frame's grid lines solid.
        gridPaint.reset();
    }

    private void fillGradient(Canvas canvas, Paint paint, Path path, int startColor, int endColor, float viewHeight) {
        // Closing joins the last baseline point back to the starting baseline point.
        path.close();
        LinearGradient shader = new LinearGradient(0f, 0f, 0f, viewHeight, startColor, endColor, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        canvas.drawPath(path, paint);
        // Removing the shader means the next series' segments, drawn with this shared paint, use a
        // plain color.
        paint.setShader(null);
        path.reset();
    }

    private void drawTouchInfo(Canvas canvas, float viewWidth, float viewHeight) {
        // Outside touch mode, or when the finger is horizontally outside the plot, the text views
        // fall back to the latest values and no crosshair is drawn.
        if (!touching || touchX < plotLeft || touchX > viewWidth - plotRightWidth - padding) {
            gridPaint.reset();
            setValueText(topValueView, fundLast);
            setValueText(bottomValueView, klineLast);
            return;
        }
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_label_text));
        gridPaint.setStrokeWidth(2);
        // The vertical line stops above the date strip and is shortened further by bottomPadding.
        float chartHeight = viewHeight - textHeight - bottomPadding;
        canvas.drawLine(touchX, 0, touchX, chartHeight, gridPaint);

        String tipsTextLabel = "--";
        NorthFundEntry fundItem = null;
        KLineEntry bondItem = null;
        int itemIndex = getTouchItemIndex();
        int klinePointsSize = klinePoints.size();
        // An index past either list's end leaves that item null, so its value stays 0 and
        // setValueText shows "--". When a fund date exists, it replaces the K-line date.
        if (itemIndex < klinePointsSize) {
            bondItem = klinePoints.get(itemIndex);
            tipsTextLabel = formatDate(bondItem.date);
        }

        int fundPointsSize = fundPoints.size();
        if (itemIndex < fundPointsSize) {
            fundItem = fundPoints.get(itemIndex);
            tipsTextLabel = formatDate(fundItem.date);
        }
        double fundValue = 0;
        double bondValue = 0;
        if (fundItem != null) { // fund
            fundValue = fundItem.value;
        }
        setValueText(topValueView, fundValue);

        if (bondItem != null) {
            bondValue = bondItem.changeRate;
        }
        setValueText(bottomValueView, bondValue);

        textPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_tip_text));
        textPaint.getTextBounds(tipsTextLabel, 0, tipsTextLabel.length(), textBoundsRect);
        // The tip box is centred on touchX just above the date strip, with padding on each side,
        // and filled with gridPaint in the label color. The text is then drawn over it in the tip
        // color.
        canvas.drawRect(touchX - textBoundsRect.width() / 2 - padding,
                viewHeight - textHeight - textBoundsRect.height() - 2 * padding,
                touchX + textBoundsRect.width() / 2 + padding,
                viewHeight - textHeight, gridPaint);
        canvas.drawText(tipsTextLabel, touchX - textBoundsRect.width() / 2,
                viewHeight - textHeight - textBoundsRect.height() + 2 * padding, textPaint);
    }

    private String formatDate(int boundDate) {
        String boundStr = String.valueOf(boundDate);
        // Only 8-digit values are formatted, split 4, 2, 2 and joined with dots; for example
        // 12345678 gives "1234.56.78". Anything else gives "--".
        if (boundStr.length() == 8) {
            return boundStr.substring(0, 4) + '.' + boundStr.substring(4, 6) + '.' + boundStr.substring(6, 8);
        }
        return "--";
    }

    private int getTouchItemIndex() {
        // The offset rounds to the nearest step, and the result never goes below 0. For example,
        // stepWidth 8 and offset 18 give 2.
        return Math.max(0, Math.round((touchX - plotLeft) / stepWidth));
    }

    @Override
    public boolean onLongClick(View v) {
        // Asking the parent not to intercept keeps later move events in this view, so dragging
        // moves the crosshair instead of scrolling a scrolling parent.
        touching = true;
        requestParentDisallow(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchX is recorded from ACTION_DOWN on, so when the long press fires the crosshair
        // already sits at the press point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel end touch mode, and the next draw restores the latest values in
                // the text views.
                touchX = 0;
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = 0;
                touching = false;
                break;
        }
        // Every event triggers a redraw so the crosshair tracks the finger. super still runs so
        // the long press is detected.
        invalidate();
        return super.onTouchEvent(event);
    }

    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void setValueText(TextView valueView, double value) {
        // The color comes from QuoteColors for this value. Exactly 0 shows "--", which also covers
        // slots without data.
        valueView.setTextColor(QuoteColors.getChangeColor(context, value));
        if (value == 0) {
            valueView.setText("--");
        } else {
            // The bottom view shows a percent with two decimals; the top view shows a number with
            // two decimals plus the unit string.
            if (valueView == bottomValueView) {
                valueView.setText(NumberFormat2.formatPercent(value, 2, true));
            } else {
                valueView.setText(NumberFormat2.format(value, 2) + context.getString(MarketStringIds.north_fund_unit));
            }
        }
    }

    /**
     * One fund sample: the tick's sequence as date and its price as value.
     */
    class NorthFundEntry {
        int date;
        double value;
    }

    /**
     * One K-line sample; changeRate is relative to the previous entry's close.
     */
    class KLineEntry {
        int date;
        double changeRate;
        double close;
    }
}
