/*
 * Asks whether a third-party identity is registered, sending an OpenInfo at tag 0 and a
 * client-type int at tag 1. The OpenInfo is read with true as the last argument and written
 * without a null check, while the int is read with false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  检查三方id是否注册请求流
 */
public final class CheckOpenRegisteredReq extends JceStruct {

    public OpenInfo stOpenInfo;
    public int stClientType;

    static OpenInfo cache_stOpenInfo;
    static int cache_stClientType;
    static {
        cache_stOpenInfo = new OpenInfo();
    }

    /**
     * stOpenInfo starts null here, so it has to be set, through the other constructor or directly,
     * before writeTo passes it to writeStruct.
     */
    public CheckOpenRegisteredReq() {
        stOpenInfo = null;
        stClientType = 0;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        stOpenInfo = (OpenInfo) input.readStruct(cache_stOpenInfo, 0, true);
        stClientType = input.readInt(stClientType, 1, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeStruct(stOpenInfo, 0);
        out.writeInt(stClientType, 1);
        out.endWrite();
    }

    public CheckOpenRegisteredReq(OpenInfo stOpenInfo, int stClientType) {
        this.stOpenInfo = stOpenInfo;
        this.stClientType = stClientType;
    }

}
