package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2's BarChart: draws grouped bars (one per data set at each x index)
 * from a zero line, their value labels, the x labels, the enabled y axes' labels, a legend and the
 * description. It neither zooms nor drags (the touch settings are taken); animateY grows the bars.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "Description";
    private boolean drawGridBackground = true;
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * The argument is ignored, so touch stays as the View default, unlike MPAndroidChart, where
     * false turns off all touch gestures on the chart.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The argument is ignored, and the chart never drags, unlike MPAndroidChart, where this turns
     * dragging (panning) of the chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * The argument is ignored, and the chart never zooms, unlike MPAndroidChart, where this turns
     * pinch and double-tap scaling on or off on both axes.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(sp(10));
        float pad = dp(8);
        float line = paint.getTextSize() + dp(4);
        if (data == null || data.getDataSets() == null || data.getDataSets().isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float max = 0f;
        float min = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
                min = Math.min(min, entry.getVal());
            }
        }
        if (max == min) {
            max = min + 1f;
        }
        float[] ticks = {min, (min + max) / 2f, max};
        float leftWidth = axisLeft.isEnabled() ? labelWidth(axisLeft, ticks) + dp(4) : 0f;
        float rightWidth = axisRight.isEnabled() ? labelWidth(axisRight, ticks) + dp(4) : 0f;
        boolean bottomLabels = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + pad + leftWidth,
                getPaddingTop() + pad + (bottomLabels ? line : 2 * line),
                getWidth() - getPaddingRight() - pad - rightWidth,
                getHeight() - getPaddingBottom() - pad - line - (bottomLabels ? line : 0f));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        float zeroY = content.bottom - (0f - min) / (max - min) * content.height();
        drawAxisLabels(canvas, ticks, min, max, content, leftWidth, rightWidth);
        drawBars(canvas, content, zeroY, min, max, bottomLabels, line);
        drawLegendAndDescription(canvas, pad);
    }

    private float labelWidth(YAxis axis, float[] ticks) {
        float width = 0f;
        for (float tick : ticks) {
            width = Math.max(width, paint.measureText(axis.format(tick)));
        }
        return width;
    }

    private void drawAxisLabels(Canvas canvas, float[] ticks, float min, float max, RectF content,
                                float leftWidth, float rightWidth) {
        paint.setColor(Color.DKGRAY);
        for (float tick : ticks) {
            float y = content.bottom - (tick - min) / (max - min) * content.height() + paint.getTextSize() / 3f;
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.format(tick), content.left - dp(4), y, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.format(tick), content.right + dp(4), y, paint);
            }
        }
    }

    private void drawBars(Canvas canvas, RectF content, float zeroY, float min, float max,
                          boolean bottomLabels, float line) {
        List<String> xVals = data.getXVals();
        List<BarDataSet> sets = data.getDataSets();
        int groups = Math.max(xVals == null ? 0 : xVals.size(), 1);
        float gapShare = data.getGroupSpace() / 100f;
        float barWidth = content.width() / (groups * (sets.size() + gapShare));
        float groupWidth = barWidth * (sets.size() + gapShare);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry entry : set.getEntries()) {
                float left = content.left + entry.getXIndex() * groupWidth + barWidth * (gapShare / 2f + s);
                float top = zeroY - entry.getVal() / (max - min) * content.height() * phaseY;
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, zeroY), left + barWidth, Math.max(top, zeroY), paint);
                String label = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(entry.getVal(), entry, s, viewPortHandler)
                        : String.valueOf(entry.getVal());
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(sp(set.getValueTextSize()));
                canvas.drawText(label, left + barWidth / 2f,
                        entry.getVal() >= 0 ? top - dp(2) : top + paint.getTextSize(), paint);
                paint.setTextSize(sp(10));
            }
        }
        if (xVals == null) {
            return;
        }
        paint.setColor(Color.DKGRAY);
        float y = bottomLabels ? content.bottom + line : content.top - dp(4);
        int step = xAxis.getSpaceBetweenLabels() + 1;
        for (int i = 0; i < xVals.size(); i += step) {
            canvas.drawText(xVals.get(i), content.left + i * groupWidth + groupWidth / 2f, y, paint);
        }
    }

    private void drawLegendAndDescription(Canvas canvas, float pad) {
        float y = getHeight() - getPaddingBottom() - pad;
        float x = getPaddingLeft() + pad;
        float box = paint.getTextSize();
        paint.setTextAlign(Paint.Align.LEFT);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + dp(4);
            paint.setColor(Color.DKGRAY);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(12);
        }
        if (description != null && description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - pad, y, paint);
        }
    }
}
