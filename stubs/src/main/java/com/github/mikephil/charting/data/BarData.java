package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2: the x labels and the bar series of a BarChart; the group space is
 * the gap between x groups in percent of one bar's width.
 */
public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private float groupSpace = 80f;
    private ValueFormatter valueFormatter;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getGroupSpace() {
        return groupSpace;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
