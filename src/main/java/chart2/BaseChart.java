package chart2;

import android.content.Context;

import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.SettingsGroup;

/**
 * Base of the K-line panels of chart2 that draw the visible window of a bar series: onScaleChanged
 * sets the window [start, end) and the bar scale, onOverlayChanged keeps the bars, and the flags
 * choose the moving averages, the markers and the one indicator a price chart carries. It is the
 * callback of the indicators it carries (getWidth2/getHeight2 are the window, getScale the bar
 * width). ctx names the context and settings the callback that gives the precision.
 */
public abstract class BaseChart<T> extends app.chart.BaseChart<T> implements BaseMarker.Callback2 {
    protected final Context ctx;
    protected final ChartCallback settings;
    /**
     * The period type of a price chart; PriceChart sets it.
     */
    protected int boardType;
    int dataStart;
    private int firstIndex;
    private int lastIndex;
    float scale = 1.0f;

    public BaseChart(Context context, ChartCallback callback, int flags) {
        super(context, callback, flags);
        this.ctx = context;
        this.settings = callback;
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        fillEntries(entries, currentPosition());
    }

    @Override
    public void onScaleChanged(int start, int count, float extent) {
        // An unchanged window and scale keep the computed range.
        if (start == this.firstIndex && count == this.lastIndex && this.scale == extent) {
            return;
        }
        this.scale = extent;
        this.firstIndex = start;
        this.lastIndex = count;
        this.onClear();
    }

    @Override
    public void onOverlayChanged(int start, List<Metrics> bars) {
        this.dataStart = start;
        this.overlays = bars;
    }

    /**
     * Number of bars held, which is the number of entries kept for them.
     */
    public int currentPosition() {
        return this.overlays != null ? this.overlays.size() : 0;
    }

    /**
     * First visible index, clamped to the last item; 0 without items.
     */
    public int getStartIndex() {
        return this.selected.isEmpty() ? 0 : Math.min(this.firstIndex, this.selected.size() - 1);
    }

    /**
     * End of the visible window (exclusive), capped at the number of items.
     */
    public int getEndIndex() {
        return Math.min(this.lastIndex, this.selected.size());
    }

    public int getWidth() {
        return getStartIndex();
    }

    public int getHeight() {
        return getEndIndex();
    }

    @Override
    public int getWidth2() {
        return getStartIndex();
    }

    @Override
    public int getHeight2() {
        return getEndIndex();
    }

    @Override
    public double getMinValue() {
        return this.maxValue;
    }

    /**
     * Width of one bar in pixels.
     */
    @Override
    public float getScale() {
        return this.scale * this.theme.getItemWidth(context);
    }

    /**
     * Gap between two bars in pixels.
     */
    public float getBarSpacing() {
        return this.theme.getItemGap(context);
    }

    @Override
    public float getSpacing() {
        return getBarSpacing();
    }

    public float getPadding() {
        return getBarSpacing();
    }

    private boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    public boolean hasMovingAverages() {
        return hasFlag(8);
    }

    public boolean isMarkerLayerMode() {
        return hasFlag(16);
    }

    public boolean isCombinedIndicatorMode() {
        return hasFlag(32);
    }

    public boolean isFlagLayerMode() {
        return hasFlag(64);
    }

    public boolean isValueLabelLayerMode() {
        return hasFlag(512);
    }

    public boolean isBollMode() {
        return hasFlag(1024);
    }

    public boolean isMarkerIndicatorMode() {
        return hasFlag(2048);
    }

    public boolean isMultiLineMode() {
        return hasFlag(4096);
    }

    public boolean isSignalChartMode() {
        return hasFlag(8192);
    }

    public boolean isTrendLayerMode() {
        return hasFlag(16384);
    }

    public boolean hasMarkers() {
        return hasFlag(65536);
    }

    public boolean isArrowIndicatorMode() {
        return hasFlag(131072);
    }

    public boolean isStatusIconMode() {
        return hasFlag(524288);
    }

    @Override
    public int findIndex(List<T> list, int index) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        // A lastIndex of 0, or one past the list, means the end of the list.
        int last = this.lastIndex == 0 || this.lastIndex > list.size() ? list.size() : this.lastIndex;
        float x = this.callback.getTouchX() - this.xAxisRect.left;
        int disp = this.toIndex(x, this.getPosition(index));
        // Left of the panel or without a touch the last visible item is taken.
        return disp < 0 ? last - 1 : Math.min(disp + this.firstIndex, last - 1);
    }

    /**
     * Pixels per bar: at scale 1 the width holds 60 bars, so 120 px give 2.0.
     */
    @Override
    public float getPosition(int index) {
        return this.scale * (float) index / 60.0f;
    }
}
