/*
 * Response with a result code, a message, a risk result, a list of ModuleContract entries, three
 * URL strings, an int hasHg and two follow-up strings, at tags 0 through 9 in declaration order.
 * readFrom and writeTo walk the tags in the same ascending order. The ints at tags 0, 2 and 7 are
 * always written, while every string and the array are written only when non-null. Only tag 0 is
 * read with the flag true.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserRiskAndContractRsp extends JceStruct {
    /**
     * Null until the static block at the end sets it to a one-element ModuleContract array, which
     * readArray gets as the template for tag 3.
     */
    static ModuleContract[] cache_list = null;
    public int iRet = 0;
    public String sMsg = "";
    public int riskRet = 0;
    public ModuleContract[] list = null;
    public String riskUrl = "";
    public String contractUrl = "";
    public String resultUrl = "";
    public int hasHg = 0;
    public String hgFollowUrl = "";
    public String hgFollowContent = "";

    public GetUserRiskAndContractRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // iRet is the only field read with the flag true. The other ints, riskRet and hasHg, use
        // false and, like iRet, pass their current value as the first argument.
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, false);
        this.riskRet = jceInputStream.readInt(this.riskRet, 2, false);
        this.list = jceInputStream.readArray(cache_list, 3, false);
        this.riskUrl = jceInputStream.readString(4, false);
        this.contractUrl = jceInputStream.readString(5, false);
        this.resultUrl = jceInputStream.readString(6, false);
        this.hasHg = jceInputStream.readInt(this.hasHg, 7, false);
        this.hgFollowUrl = jceInputStream.readString(8, false);
        this.hgFollowContent = jceInputStream.readString(9, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.writeString(this.sMsg, 1);
        }
        // riskRet and hasHg are primitives, so they are written without a null check, and as 0
        // when never set.
        jceOutputStream.writeInt(this.riskRet, 2);
        if (this.list != null) {
            jceOutputStream.writeArray(this.list, 3);
        }
        if (this.riskUrl != null) {
            jceOutputStream.writeString(this.riskUrl, 4);
        }
        if (this.contractUrl != null) {
            jceOutputStream.writeString(this.contractUrl, 5);
        }
        if (this.resultUrl != null) {
            jceOutputStream.writeString(this.resultUrl, 6);
        }
        jceOutputStream.writeInt(this.hasHg, 7);
        if (this.hgFollowUrl != null) {
            jceOutputStream.writeString(this.hgFollowUrl, 8);
        }
        if (this.hgFollowContent != null) {
            jceOutputStream.writeString(this.hgFollowContent, 9);
        }
        jceOutputStream.finishWrite();
    }

    /**
     * Takes all ten fields in tag order. Reference arguments may be null, which drops their tags
     * from writeTo's output.
     */
    public GetUserRiskAndContractRsp(int iRet, String sMsg, int riskRet, ModuleContract[] list, String riskUrl, String contractUrl, String resultUrl, int hasHg, String hgFollowUrl, String hgFollowContent) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.riskRet = riskRet;
        this.list = list;
        this.riskUrl = riskUrl;
        this.contractUrl = contractUrl;
        this.resultUrl = resultUrl;
        this.hasHg = hasHg;
        this.hgFollowUrl = hgFollowUrl;
        this.hgFollowContent = hgFollowContent;
    }

    static {
        cache_list = new ModuleContract[]{new ModuleContract()};
    }
}
