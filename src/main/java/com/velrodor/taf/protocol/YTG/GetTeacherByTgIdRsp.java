/*
 * Carries the reply to a teacher lookup: error code, error message and a nested TeacherInfo on
 * tags 0 to 2, all optional on read. Writing skips a null message and a null teacher info, so a
 * reply without a teacher has no tag 2.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 根据教师tgId获取老师信息应答实体。
 * 
 **/
public final class GetTeacherByTgIdRsp extends JceStruct {

    public int iErrCode = 0;
    public String sErrMsg = "";
    public TeacherInfo oTeacherInfo = null;

    public GetTeacherByTgIdRsp() {
    }

    public GetTeacherByTgIdRsp(int iErrCode, String sErrMsg, TeacherInfo oTeacherInfo) {
        this.iErrCode = iErrCode;
        this.sErrMsg = sErrMsg;
        this.oTeacherInfo = oTeacherInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * Shared TeacherInfo template handed to readStruct to select the nested type; the result is
     * cast back to TeacherInfo.
     */
    static TeacherInfo cache_oTeacherInfo = new TeacherInfo();

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        iErrCode = ji.readInt(iErrCode, 0, false);
        sErrMsg = ji.readString(1, false);
        oTeacherInfo = (TeacherInfo) ji.readStruct(cache_oTeacherInfo, 2, false);
        _jce_double_precision_ = ji.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iErrCode, 0);
        if (null != sErrMsg) {
            jo.writeString(sErrMsg, 1);
        }
        if (null != oTeacherInfo) {
            jo.writeStruct(oTeacherInfo, 2);
        }
        jo.endWrite();
    }
}
