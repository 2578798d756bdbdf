/*
 * Holds a monitoring response as a JCE struct: a per-market map keyed by Short at tag 0, a map
 * from Integer to Long at tag 1, a nested monitor struct at tag 2 and a total online count at tag
 * 3. readFrom decodes the tags in ascending order into the public fields. writeTo emits the same
 * tags, skipping any null reference field but always writing the count.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统行情监控 响应
 */
public final class HSysMonitorRsp extends JceStruct {
    /**
     * Samples handed to readMap and readStruct. The static block at the end gives each map exactly
     * one entry, so each sample holds a key and a value of the declared types.
     */
    static Map<Short, MarketMonitorInfo> defaultMapMarketInfo = new HashMap();
    static Map<Integer, Long> defaultMapOnlines;
    static SysMonitorInfo defaultMonitorInfo;
    /**
     * 行情系统监控信息
     */
    public Map<Short, MarketMonitorInfo> mapMarketInfo;
    /**
     * 行情连接前置信息
     */
    public Map<Integer, Long> mapOnlines;
    /**
     * 业务详细监控信息
     */
    public SysMonitorInfo monitorInfo;
    /**
     * 总的行情用户在线数
     */
    public long uiTotalOnlines;

    public HSysMonitorRsp() {
        this.mapMarketInfo = null;
        this.mapOnlines = null;
        this.monitorInfo = null;
        this.uiTotalOnlines = 0;
    }

    public HSysMonitorRsp(Map<Short, MarketMonitorInfo> mapMarketInfo, Map<Integer, Long> mapOnlines, SysMonitorInfo monitorInfo, long uiTotalOnlines) {
        this.mapMarketInfo = mapMarketInfo;
        this.mapOnlines = mapOnlines;
        this.monitorInfo = monitorInfo;
        this.uiTotalOnlines = uiTotalOnlines;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.mapMarketInfo = (Map) jceInput.readMap(defaultMapMarketInfo, 0, false);
        this.mapOnlines = (Map) jceInput.readMap(defaultMapOnlines, 1, false);
        this.monitorInfo = (SysMonitorInfo) jceInput.readStruct(defaultMonitorInfo, 2, false);
        // The current field value is passed as the default argument; on a fresh object that value
        // is the 0 set by the no-arg constructor.
        this.uiTotalOnlines = jceInput.readLong(this.uiTotalOnlines, 3, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        if (this.mapMarketInfo != null) {
            jceOutput.writeMap(this.mapMarketInfo, 0);
        }
        if (this.mapOnlines != null) {
            jceOutput.writeMap(this.mapOnlines, 1);
        }
        if (this.monitorInfo != null) {
            jceOutput.writeStruct(this.monitorInfo, 2);
        }
        jceOutput.writeLong(this.uiTotalOnlines, 3);
        jceOutput.endWrite();
    }

    static {
        Short sh = (short) 0;
        defaultMapMarketInfo.put(sh, new MarketMonitorInfo());
        defaultMapOnlines = new HashMap();
        defaultMapOnlines.put(0, 0L);
        defaultMonitorInfo = new SysMonitorInfo();
    }
}
