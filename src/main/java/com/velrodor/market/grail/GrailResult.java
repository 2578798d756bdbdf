/*
 * Holds one loader response: the return code, the server message and at most one payload.
 * GrailDataLoader sets only the payload field of the request that produced it, so the other
 * getters return null.
 */
package com.velrodor.market.grail;

import java.util.List;

import data.ChartPoint;
import dpfx.DpfxInfo;
import grailmodel.JjzlItem;
import app.chart.data.MoneyFlowPoint;

public class GrailResult {
    public int retCode;
    public String message;
    private DpfxInfo dpfxInfo;
    private List<MoneyFlowPoint> flowList;
    private List<ChartPoint> rzrqList;
    private List<JjzlItem> jjzlList;

    public DpfxInfo getDpfxInfo() {
        return dpfxInfo;
    }

    public List<MoneyFlowPoint> getFlowList() {
        return flowList;
    }

    public List<ChartPoint> getRzrqList() {
        return rzrqList;
    }

    public List<JjzlItem> getJjzlList() {
        return jjzlList;
    }

    /**
     * Any nonzero code, including the loader's failure code, reads as failure. A zero code can
     * still arrive with a null payload, for example a DPFX response without stDPFXInfo.
     */
    public boolean isSuccess() {
        return retCode == 0;
    }

    public void setDpfxInfo(DpfxInfo dpfxInfo) {
        this.dpfxInfo = dpfxInfo;
    }

    public void setFlowList(List<MoneyFlowPoint> flowList) {
        this.flowList = flowList;
    }

    public void setRzrqList(List<ChartPoint> rzrqList) {
        this.rzrqList = rzrqList;
    }

    public void setJjzlList(List<JjzlItem> jjzlList) {
        this.jjzlList = jjzlList;
    }
}
