package com.velrodor.market.chart;

import com.velrodor.market.chart.render.TrendRender;

/**
 * 显示区间控制: which K-line bars the chart shows. The window [start, end) holds displayNum bars
 * of the maxLength loaded; scrolling moves it, pinching changes displayNum around the bar under
 * the fingers, and every change is reported to the listener (which passes it to the renders).
 */
public class DisplayIndexController {
    /** bars shown before the user zooms */
    public static final int DEFAULT_DISPLAY_NUM = 60;
    private static final int MIN_DISPLAY_NUM = 20;
    private static final int MAX_DISPLAY_NUM = 500;

    private OnDisplayIndexChangedListener listener;
    private int maxLength;
    private int displayNum = DEFAULT_DISPLAY_NUM;
    private int start;
    private int end;
    private float scale = 1.0f;
    // 缩放开始时的状态
    private int scaleFocusIndex;
    private int scaleBeginNum;
    // 拖动中不足一根K线的距离
    private float scrollRemainder;

    public void setOnDisplayIndexChangedListener(OnDisplayIndexChangedListener listener) {
        this.listener = listener;
    }

    public int getDisplayStartIndex() {
        return start;
    }

    public int getDisplayEndIndex() {
        return end;
    }

    public float getScale() {
        return scale;
    }

    public int getDisplayKLineNum() {
        return displayNum;
    }

    /**
     * Shows num bars ending at the current end (clamped to the allowed range).
     */
    public void setDisplayKLineNum(int num) {
        displayNum = Math.max(MIN_DISPLAY_NUM, Math.min(MAX_DISPLAY_NUM, num));
        scale = (float) DEFAULT_DISPLAY_NUM / displayNum;
        moveTo(end - displayNum);
    }

    /**
     * Restores a saved window; an empty one (end <= start) leaves the window at the newest bars.
     */
    public void setDisplayIndex(int start, int end, float scale) {
        if (end > start) {
            displayNum = end - start;
            this.scale = scale > 0 ? scale : 1.0f;
            this.start = start;
            this.end = end;
        }
        notifyChanged();
    }

    public void initRenderDisplayIndex(TrendRender render) {
        render.setDisplayIndex(start, end, scale);
    }

    /**
     * New data of length bars. A window that showed the newest bar (or none yet) keeps showing the
     * newest bars; otherwise it stays where it was, clamped to the data.
     */
    public void setMaxLength(int length) {
        boolean atEnd = end >= maxLength || end == 0;
        maxLength = Math.max(0, length);
        if (atEnd) {
            end = maxLength;
            start = Math.max(0, end - displayNum);
        } else {
            moveTo(start);
            return;
        }
        notifyChanged();
    }

    /**
     * The bar under x pixels from the graph's left edge, for a graph width pixels wide.
     */
    public int getIndexByOffset(int width, float x) {
        if (width <= 0) {
            return start;
        }
        int index = start + (int) (x / ((float) width / displayNum));
        return Math.max(start, Math.min(index, Math.max(start, end - 1)));
    }

    public void onScaleBegin(int index) {
        scaleFocusIndex = index;
        scaleBeginNum = displayNum;
    }

    /**
     * Zooms by factor (finger distance now / at pinch start): more than 1 shows fewer bars. The
     * bar under the fingers keeps its relative place.
     */
    public void scaleBy(float factor) {
        if (factor <= 0 || scaleBeginNum <= 0) {
            return;
        }
        int num = Math.max(MIN_DISPLAY_NUM, Math.min(MAX_DISPLAY_NUM, Math.round(scaleBeginNum / factor)));
        if (num == displayNum) {
            return;
        }
        float ratio = displayNum > 0 ? (float) (scaleFocusIndex - start) / displayNum : 0;
        displayNum = num;
        scale = (float) DEFAULT_DISPLAY_NUM / displayNum;
        moveTo(scaleFocusIndex - Math.round(ratio * displayNum));
    }

    public void onScrollBegin() {
        scrollRemainder = 0;
    }

    /**
     * Scrolls by dx pixels of a graph width pixels wide; positive dx shows newer bars.
     */
    public void scrollBy(float dx, int width) {
        if (width <= 0) {
            return;
        }
        float bars = dx / ((float) width / displayNum) + scrollRemainder;
        int whole = (int) bars;
        scrollRemainder = bars - whole;
        if (whole != 0) {
            scrollOffsetIndex(whole);
        }
    }

    public void scrollOffsetIndex(int delta) {
        moveTo(start + delta);
    }

    /** The window shows the newest bar: a further pull past the end is rubber band. */
    public boolean isReadyPullEnd() {
        return end >= maxLength;
    }

    /** The window shows the oldest bar. */
    public boolean isReadyPullStart() {
        return start <= 0;
    }

    private void moveTo(int newStart) {
        int maxStart = Math.max(0, maxLength - displayNum);
        start = Math.max(0, Math.min(newStart, maxStart));
        end = Math.min(maxLength, start + displayNum);
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onChanged(start, end, scale);
        }
    }

    public interface OnDisplayIndexChangedListener {
        void onChanged(int start, int end, float scale);
    }
}
