package chart3;

import android.content.Context;

import app.chart.BaseChart.ChartCallback;

/**
 * The MACD panel of the intraday chart, as MarketItemFactory names it; the drawing is {@link MacdChart}'s.
 */
public class MacdLineChart extends MacdChart {
    public MacdLineChart(Context context, ChartCallback callback, int macdIndex) {
        super(context, callback, macdIndex);
    }
}
