/*
 * Request carrying a user id and an sXUA string. The id is tag 0, required and always written;
 * sXUA is tag 1, optional and written only when non-null.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 请求参数
 */
public final class getCompanyReq extends JceStruct {
    /**
     * 客户Id
     */
    public String sUserId;

    public String sXUA;

    /**
     * Both fields default to empty strings, so a default request writes both tags.
     */
    public getCompanyReq() {
        sUserId = "";
        sXUA = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        sUserId = ji.readString(0, true);
        sXUA = ji.readString(1, false);
        // endRead's result is kept for the next beginWrite call in writeTo.
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeString(sUserId, 0);
        if (null != sXUA) {
            jo.writeString(sXUA, 1);
        }
        jo.endWrite();
    }

    public getCompanyReq(String sUserId, String sXUA) {
        this.sUserId = sUserId;
        this.sXUA = sXUA;
    }
}
