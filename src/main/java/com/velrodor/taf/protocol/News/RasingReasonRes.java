/*
 * Returns rise reasons keyed by stock code in two forms: a plain code-to-text map at tag 0 and a
 * code-to-RasingReasonNode map at tag 2, with an int date at tag 1. The text map is always written
 * and is required on read; the node map is optional and is written only when non-null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 股票原因返回结果
 * 
 */
public final class RasingReasonRes extends JceStruct {

    /**
     * The single empty-string entry serves only as a key and value type template for decoding the
     * map at tag 0.
     */
    static Map<String, String> defaultMStockCode2Reason = new HashMap<String, String>();

    static {
        defaultMStockCode2Reason.put("", "");
    }

    static Map<String, RasingReasonNode> defaultMStockCode2ReasonNode = new HashMap<String, RasingReasonNode>();

    static {
        // A default RasingReasonNode under an empty key gives the reader the value type for the
        // node map, whose values then decode through RasingReasonNode.readFrom.
        RasingReasonNode node = new RasingReasonNode();
        defaultMStockCode2ReasonNode.put("", node);
    }

    /**
     * 个股代码+原因
     */
    public Map<String, String> mStockCode2Reason = null;

    /**
     * 日期
     */
    public int nDate = 0;

    /**
     * 个股代码+原因综合信息
     */
    public Map<String, RasingReasonNode> mStockCode2ReasonNode = null;

    public RasingReasonRes() {
    }

    public RasingReasonRes(final Map<String, String> mStockCode2Reason, final int nDate, final Map<String, RasingReasonNode> mStockCode2ReasonNode) {
        this.mStockCode2Reason = mStockCode2Reason;
        this.nDate = nDate;
        this.mStockCode2ReasonNode = mStockCode2ReasonNode;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(mStockCode2Reason, 0);
        jceOutputStream.write(nDate, 1);
        if (mStockCode2ReasonNode != null) {
            jceOutputStream.write(mStockCode2ReasonNode, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        mStockCode2Reason = jceInputStream.read(defaultMStockCode2Reason, 0, true);
        // nDate falls back to its current value when tag 1 is absent.
        nDate = jceInputStream.read(nDate, 1, false);
        mStockCode2ReasonNode = jceInputStream.read(defaultMStockCode2ReasonNode, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
