/*
 * Holds a stock-company summary reply as a JCE struct with fields at tags 0 to 9, and converts it
 * to and from the wire. readFrom reads every tag as optional and uses the static cache_ objects as
 * type templates for the nested struct and array fields. writeTo always writes iRet, and writes
 * each other field only when it is non-null. The flag returned by endRead is kept and passed to
 * beginWrite, so it carries over from a read into a later write.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkComSummInfoRsp extends JceStruct {

    public int iRet = 0;

    public OrgInfo stOrgInfo = null;

    public PlateInfo[] vPlateInfo = null;

    public String sComIncInfoPro = "";

    public String sListDate = "";

    public String sProvName = "";

    public String sCityName = "";

    public String sAreaUniCode = "";

    public StkMainIdx stStkMainIdx = null;

    public String sErrorMsg = "";

    /**
     * The no-argument constructor leaves the strings empty and the struct and array fields null.
     * Writing a fresh instance therefore emits tags 0, 3 to 7 and 9, but not tags 1, 2 or 8.
     */
    public StkComSummInfoRsp() {
    }

    /**
     * Arguments are stored as given, including nulls, which writeTo then leaves out of the output.
     */
    public StkComSummInfoRsp(int iRet, OrgInfo stOrgInfo, PlateInfo[] vPlateInfo, String sComIncInfoPro, String sListDate, String sProvName, String sCityName, String sAreaUniCode, StkMainIdx stStkMainIdx, String sErrorMsg) {
        this.iRet = iRet;
        this.stOrgInfo = stOrgInfo;
        this.vPlateInfo = vPlateInfo;
        this.sComIncInfoPro = sComIncInfoPro;
        this.sListDate = sListDate;
        this.sProvName = sProvName;
        this.sCityName = sCityName;
        this.sAreaUniCode = sAreaUniCode;
        this.stStkMainIdx = stStkMainIdx;
        this.sErrorMsg = sErrorMsg;
    }

    @Override
    public void readFrom(JceInput input) {
        input.beginRead();
        iRet = input.readInt(iRet, 0, false);
        stOrgInfo = (OrgInfo) input.readStruct(cache_stOrgInfo, 1, false);
        vPlateInfo = input.readArray(cache_vPlateInfo, 2, false);
        sComIncInfoPro = input.readString(3, false);
        sListDate = input.readString(4, false);
        sProvName = input.readString(5, false);
        sCityName = input.readString(6, false);
        sAreaUniCode = input.readString(7, false);
        stStkMainIdx = (StkMainIdx) input.readStruct(cache_stStkMainIdx, 8, false);
        sErrorMsg = input.readString(9, false);
        _jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.beginWrite(_jce_double_precision_);
        output.writeInt(iRet, 0);
        if (stOrgInfo != null) {
            output.writeStruct(stOrgInfo, 1);
        }
        if (vPlateInfo != null) {
            output.writeArray(vPlateInfo, 2);
        }
        if (sComIncInfoPro != null) {
            output.writeString(sComIncInfoPro, 3);
        }
        if (sListDate != null) {
            output.writeString(sListDate, 4);
        }
        if (sProvName != null) {
            output.writeString(sProvName, 5);
        }
        if (sCityName != null) {
            output.writeString(sCityName, 6);
        }
        if (sAreaUniCode != null) {
            output.writeString(sAreaUniCode, 7);
        }
        if (stStkMainIdx != null) {
            output.writeStruct(stStkMainIdx, 8);
        }
        if (sErrorMsg != null) {
            output.writeString(sErrorMsg, 9);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int level) {

    }

    static OrgInfo cache_stOrgInfo = new OrgInfo();
    /**
     * This is a one-element array whose element is set in the static block below; readArray is
     * given it as the template for PlateInfo elements.
     */
    static PlateInfo[] cache_vPlateInfo = new PlateInfo[1];

    static {
        cache_vPlateInfo[0] = new PlateInfo();
    }

    static StkMainIdx cache_stStkMainIdx = new StkMainIdx();
}
