package app.quote.util;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart;

/**
 * The visible window over a bar series: [startIndex, endIndex) of dataCount items, displayCount
 * items wide. Dragging, pinching and zoom steps move or resize the window; every change is told to
 * the listener as onScaleChanged(start, end, scale), where scale is 60 / displayCount, the factor
 * the charts turn into bar widths (60 bars fill the width at scale 1).
 */
public class ChartDataSet {
    public interface ControllerListener {
        void onScaleChanged(int start, int end, float scale);
    }

    private static final int DEFAULT_COUNT = 60;
    private static final int MIN_COUNT = 10;
    private static final int MAX_COUNT = 500;

    private final List<BaseChart> renders = new ArrayList<>();
    private ControllerListener listener;
    private int dataCount;
    private int displayCount = DEFAULT_COUNT;
    private int startIndex;
    private int endIndex;
    private float scale = 1.0f;
    // Fractional items left over from drags, so slow drags still move the window.
    private float dragRemainder;
    private int scaleAnchor = -1;
    private int scaleStartCount;
    private int scaleStartIndex;

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void addRender(BaseChart render) {
        if (render != null && !renders.contains(render)) {
            renders.add(render);
        }
    }

    public int size() {
        return dataCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public float getScale() {
        return scale;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public boolean isAtStart() {
        return startIndex <= 0;
    }

    public boolean isAtEnd() {
        return endIndex >= dataCount;
    }

    /**
     * New data keeps the window on the latest items when it was there, else keeps its start.
     */
    public void setDataCount(int count) {
        boolean atEnd = isAtEnd();
        this.dataCount = Math.max(0, count);
        if (atEnd) {
            update(dataCount - displayCount);
        } else {
            update(startIndex);
        }
    }

    public void setDisplayCount(int count) {
        this.displayCount = clampCount(count);
        // Zooming keeps the window's right edge in place.
        update(endIndex - displayCount);
    }

    public void setDisplayRange(int start, int end, float scale) {
        if (end > start) {
            this.displayCount = clampCount(end - start);
        } else if (scale > 0) {
            this.displayCount = clampCount(Math.round(DEFAULT_COUNT / scale));
        }
        update(start);
    }

    /**
     * Moves the window by step items (左移 -1, 右移 1); negative steps move towards older items.
     */
    public void moveToIndex(int step) {
        update(startIndex + step);
    }

    public void startDrag() {
        dragRemainder = 0;
    }

    /**
     * Moves the window by dx pixels of a chart width pixels wide; positive dx moves towards the
     * latest items.
     */
    public void scrollBy(float dx, int width) {
        if (width <= 0 || displayCount <= 0) return;
        float items = dx * displayCount / width + dragRemainder;
        int whole = (int) items;
        dragRemainder = items - whole;
        if (whole != 0) {
            update(startIndex + whole);
        }
    }

    /**
     * The item under x of a chart width pixels wide.
     */
    public int getIndexAt(int width, float x) {
        if (width <= 0) return startIndex;
        int index = startIndex + (int) (x * displayCount / width);
        return Math.max(0, Math.min(index, Math.max(0, dataCount - 1)));
    }

    public void startScale(int anchorIndex) {
        this.scaleAnchor = anchorIndex;
        this.scaleStartCount = displayCount;
        this.scaleStartIndex = startIndex;
    }

    /**
     * Pinch: ratio above 1 shows fewer items. The anchor item keeps its place in the window.
     */
    public void scaleBy(float ratio) {
        if (ratio <= 0) return;
        if (scaleAnchor < 0) startScale(startIndex + displayCount / 2);
        int count = clampCount(Math.round(scaleStartCount / ratio));
        if (count == displayCount) return;
        float part = scaleStartCount > 0 ? (scaleAnchor - scaleStartIndex) / (float) scaleStartCount : 0;
        displayCount = count;
        update(scaleAnchor - Math.round(part * count));
    }

    private int clampCount(int count) {
        return Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
    }

    private void update(int start) {
        int maxStart = Math.max(0, dataCount - displayCount);
        startIndex = Math.max(0, Math.min(start, maxStart));
        endIndex = Math.min(dataCount, startIndex + displayCount);
        scale = (float) DEFAULT_COUNT / displayCount;
        if (listener != null) {
            listener.onScaleChanged(startIndex, endIndex, scale);
        }
    }
}
