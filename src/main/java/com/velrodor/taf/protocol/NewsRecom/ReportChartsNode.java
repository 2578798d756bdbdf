/*
 * Holds one chart from a research report, as a URL and a title, and reads and writes it as two
 * strings under tags 0 and 1.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 研报的图表内容
 */
public final class ReportChartsNode extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 图表url
     */
    public String chart_url;

    /**
     * 图表标题
     */
    public String chart_title;

    public ReportChartsNode() {
        chart_url = "";
        chart_title = "";
    }
    public ReportChartsNode(String chart_url, String chart_title) {
        this.chart_url = chart_url;
        this.chart_title = chart_title;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        chart_url = _is.readString(0, false);
        chart_title = _is.readString(1, false);
        // The precision taken from the input is stored on the struct, so a later writeTo hands the
        // same setting back to its output.
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // A null string is not written, so its tag is absent from the stream.
        if (null != chart_url) {
            _os.writeString(chart_url, 0);
        }
        if (null != chart_title) {
            _os.writeString(chart_title, 1);
        }
        _os.endWrite();
    }
}
