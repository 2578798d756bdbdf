package app.chart;

import android.content.Context;

import java.util.ArrayList;

import app.market.PayOrder;
import app.model.Track;

/**
 * Base of the intraday panels (chart3.BaseChart and the chart/ charts built on it): a BaseChart
 * whose series come from tracks of segments and which follows the quote order it is shown for.
 * points and samples name the selected list, tooltipSamples the items list, and stock and
 * settings the callback that gives the quote's precision.
 */
public abstract class AbstractChart<T> extends BaseChart<T> {
    protected final ArrayList<T> points = selected;
    protected final ArrayList<T> samples = selected;
    protected final ArrayList<T> tooltipSamples = items;
    protected final ChartCallback stock;
    protected final ChartCallback settings;

    public AbstractChart(Context context, ChartCallback callback, int flags) {
        super(context, callback, flags);
        this.stock = callback;
        this.settings = callback;
    }

    /**
     * A new quote order goes through applyOrder, which panels override to rebuild from it.
     */
    @Override
    public boolean onOrderChanged(PayOrder order) {
        return applyOrder(order);
    }

    /**
     * Keeps the order as the formatter; true when the panel rebuilt something.
     */
    public boolean applyOrder(PayOrder order) {
        return super.onOrderChanged(order);
    }

    /**
     * Number of entries the panel shows: the segment count of the last track, 0 without tracks.
     */
    public int getDataType() {
        if (seriesItems == null || seriesItems.isEmpty()) return 0;
        Track.Segment[] segments = seriesItems.get(seriesItems.size() - 1).segments;
        return segments != null ? segments.length : 0;
    }

    /**
     * The style of the item under the touch, for the panel's tooltip.
     */
    public ChartStyle getTooltip(int index) {
        return null;
    }

    @Override
    public ChartStyle getStyleAt(int index) {
        return getTooltip(index);
    }

    public String formatItem(T item) {
        return null;
    }

    @Override
    public String formatXLabel(T item) {
        return formatItem(item);
    }
}
