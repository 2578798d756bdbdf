package chart3;

import android.content.Context;

import app.chart.BaseChart.ChartCallback;

/**
 * The average-price panel of the intraday chart (type 115), as MarketItemFactory names it; the drawing is {@link LineChart}'s.
 */
public class TransactionChart extends LineChart {
    public TransactionChart(Context context, ChartCallback callback) {
        super(context, callback);
    }
}
