/*
 * Describes one stock entry that is encoded to and decoded from a JCE stream by tag number.
 * writeTo emits fields in ascending tag order 0 to 6, and readFrom reads them back in that same
 * order, so a tag number changed on one side must change on the other. Only stkCode is required
 * when reading; the rest are optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *
 * 个股相关信息
 * 
 */
public final class HotStockInfo extends JceStruct {

    /**
     * 股票代码
     */
    public String stkCode = "";

    /**
     * 股票唯一code
     */
    public String unicode = "";

    /**
     * 股票名
     */
    public String stkName = "";

    /**
     * 个股相关指数
     */
    public float hotCode = 0F;

    /**
     * 排名信息
     */
    public int iTop = 0;

    /**
     * 个股点评
     */
    public String factor = "";

    /**
     * 市场
     */
    public int market = 0;

    public HotStockInfo() {
    }

    public HotStockInfo(final String stkCode, final String unicode, final String stkName, final float hotCode, final int iTop, final String factor, final int market) {
        this.stkCode = stkCode;
        this.unicode = unicode;
        this.stkName = stkName;
        this.hotCode = hotCode;
        this.iTop = iTop;
        this.factor = factor;
        this.market = market;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // The struct's own double precision is pushed onto the stream before any field is written
        // and restored at the end, so nested writes keep their own setting.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(stkCode, 0);
        // A null optional string omits its tag entirely instead of being written; stkCode has no
        // such check and is always written at tag 0.
        if (unicode != null) {
            jceOutputStream.write(unicode, 1);
        }
        if (stkName != null) {
            jceOutputStream.write(stkName, 2);
        }
        jceOutputStream.write(hotCode, 3);
        jceOutputStream.write(iTop, 4);
        if (factor != null) {
            jceOutputStream.write(factor, 5);
        }
        jceOutputStream.write(market, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        stkCode = jceInputStream.readString(0, true);
        unicode = jceInputStream.readString(1, false);
        stkName = jceInputStream.readString(2, false);
        // Primitive reads pass the field's current value as the fallback for an absent optional
        // tag.
        hotCode = jceInputStream.read(hotCode, 3, false);
        iTop = jceInputStream.read(iTop, 4, false);
        factor = jceInputStream.readString(5, false);
        market = jceInputStream.read(market, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
