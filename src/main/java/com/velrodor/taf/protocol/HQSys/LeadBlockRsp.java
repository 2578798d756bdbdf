/*
 * Holds an array of SLeadBlkInfo records from the IC package under tag 0, decoded from a JceInput
 * and encoded to a JceOutput.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LeadBlockRsp extends JceStruct {
    /**
     * One-element template that makes readArray return SLeadBlkInfo[]; shared by every instance.
     */
    static SLeadBlkInfo[] cache_vecData = new SLeadBlkInfo[]{new SLeadBlkInfo()};

    public SLeadBlkInfo[] vecData = null;

    public LeadBlockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecData = is.readArray(cache_vecData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vecData writes no tag 0, leaving only the end of the struct.
        if (vecData != null) {
            os.writeArray(vecData, 0);
        }
        os.endWrite();
    }
}
