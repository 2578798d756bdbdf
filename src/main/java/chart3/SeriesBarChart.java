package chart3;

import android.content.Context;

import app.chart.BaseChart.ChartCallback;

/**
 * The 0 to 100 position panel of the intraday chart (type 120), as MarketItemFactory names it; the drawing is {@link SignalChart}'s.
 */
public class SeriesBarChart extends SignalChart {
    public SeriesBarChart(Context context, ChartCallback callback) {
        super(context, callback);
    }
}
