/*
 * Carries a monitoring request as a JCE struct with a header struct at tag 0 and a permission key
 * string at tag 1. readFrom and writeTo use the same tags, and both fields are optional on both
 * sides.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 系统行情监控 请求
 */
public final class HSysMonitorReq extends JceStruct {
    /**
     * Sample instance passed to readStruct when tag 0 is decoded; every instance of the class
     * shares it.
     */
    static HeaderInfo defaultHeader = new HeaderInfo();
    /**
     * 头信息
     */
    public HeaderInfo stHeader;
    /**
     * 权限KEY
     */
    public String sPermissionKey;

    public HSysMonitorReq() {
        this.stHeader = null;
        this.sPermissionKey = "";
    }

    public HSysMonitorReq(HeaderInfo stHeader, String sPermissionKey) {
        this.stHeader = stHeader;
        this.sPermissionKey = sPermissionKey;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.stHeader = (HeaderInfo) jceInput.readStruct(defaultHeader, 0, false);
        this.sPermissionKey = jceInput.readString(1, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        // Null fields are skipped rather than written, so a request built by the no-arg
        // constructor carries only tag 1, holding an empty key.
        if (this.stHeader != null) {
            jceOutput.writeStruct(this.stHeader, 0);
        }
        if (this.sPermissionKey != null) {
            jceOutput.writeString(this.sPermissionKey, 1);
        }
        jceOutput.endWrite();
    }
}
