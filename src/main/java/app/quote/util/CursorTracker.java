/*
 * Turns a touch x position into a data index through the attached chart. onTouch stores the raw
 * point and the clamped index; until setChart is called the index is -1.
 */
package app.quote.util;

import android.graphics.PointF;

import app.chart.BaseChart;

public final class CursorTracker {

    private ChartDataSet dataSet;
    private PointF touchPoint = new PointF();
    private int selectedIndex = -1;
    private BaseChart chart;

    public CursorTracker(ChartDataSet ds) {
        this.dataSet = ds;
    }

    private float getPlotStep() {
        if (chart == null) {
            return 0.0f;
        }
        return chart.getPosition(chart.xAxisRect.width());
    }

    /**
     * Negative indexes from toIndex map to the last entry and larger ones are clamped to it, so an
     * empty data set yields -1.
     */
    private int findIndexAt(float x) {
        if (chart == null) {
            return -1;
        }
        int index = chart.toIndex(x, getPlotStep());
        int last = dataSet.size() - 1;
        if (index < 0) {
            return last;
        }
        return Math.min(index, last);
    }

    public float getTouchX() {
        return touchPoint.x;
    }

    public float getTouchY() {
        return touchPoint.y;
    }

    public void setChart(BaseChart c) {
        this.chart = c;
    }

    public void onTouch(float x, float y) {
        touchPoint.set(x, y);
        int index = findIndexAt(x);
        if (selectedIndex != index) {
            selectedIndex = index;
        }
    }
}
