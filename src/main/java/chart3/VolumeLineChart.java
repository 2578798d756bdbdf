package chart3;

import android.content.Context;

import app.chart.BaseChart.ChartCallback;

/**
 * The volume panel of the intraday chart, as MarketItemFactory names it; the drawing is {@link VolumeChart}'s.
 */
public class VolumeLineChart extends VolumeChart {
    public VolumeLineChart(Context context, ChartCallback callback) {
        super(context, callback);
    }
}
