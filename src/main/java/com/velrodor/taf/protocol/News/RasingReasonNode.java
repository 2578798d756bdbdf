/*
 * Describes why one stock rose or moved, with a reason text, its type, an update timestamp and
 * related plate names, encoded as JCE tags 0 to 3. Only reason at tag 0 is required, and it is
 * written without a null check; rasingType and vRelatedPlates are skipped when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 
 * 股票涨（异动）原因
 * 
 */
public final class RasingReasonNode extends JceStruct {

    /**
     * The single empty-string element acts as the element-type template for decoding the string
     * array at tag 3.
     */
    static String[] defaultVRelatedPlates = new String[1];

    static {
        defaultVRelatedPlates[0] = "";
    }

    /**
     * 涨停原因
     */
    public String reason = "";

    /**
     * 涨停原因类型
     */
    public String rasingType = "";

    /**
     * 更新时间
     */
    public int updateTimestamp = 0;

    /**
     * 关联的板块
     */
    public String[] vRelatedPlates = null;

    public RasingReasonNode() {
    }

    public RasingReasonNode(final String reason, final String rasingType, final int updateTimestamp, final String[] vRelatedPlates) {
        this.reason = reason;
        this.rasingType = rasingType;
        this.updateTimestamp = updateTimestamp;
        this.vRelatedPlates = vRelatedPlates;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(reason, 0);
        if (rasingType != null) {
            jceOutputStream.write(rasingType, 1);
        }
        // updateTimestamp is a primitive int, so it is always written, even when it is 0.
        jceOutputStream.write(updateTimestamp, 2);
        if (vRelatedPlates != null) {
            jceOutputStream.write(vRelatedPlates, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        reason = jceInputStream.readString(0, true);
        rasingType = jceInputStream.readString(1, false);
        // This optional int read passes the current value, which is kept if tag 2 is absent.
        updateTimestamp = jceInputStream.read(updateTimestamp, 2, false);
        vRelatedPlates = jceInputStream.read(defaultVRelatedPlates, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
