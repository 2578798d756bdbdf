/*
 * Request message for the upgrade check: a JceStruct that carries one UserBaseInfo under tag 0,
 * decoded by readFrom and encoded by writeTo.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CheckUpgradeReq extends JceStruct {
    /**
     * Shared instance, built once in the static block and handed to readStruct as the sample for
     * tag 0.
     */
    static UserBaseInfo cache_baseInfo;
    public UserBaseInfo baseInfo = null;

    @Override
    public void display(StringBuilder sb, int level) {
        
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.baseInfo = (UserBaseInfo) jceInput.readStruct(cache_baseInfo, 0, false);
        this._jce_double_precision_ = jceInput.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.beginWrite(this._jce_double_precision_);
        // A null baseInfo writes nothing for tag 0, and readFrom reads that tag as optional, so
        // the round trip still works.
        if (this.baseInfo != null) {
            jceOutput.writeStruct(this.baseInfo, 0);
        }
        jceOutput.endWrite();
    }

    public CheckUpgradeReq(UserBaseInfo userBaseInfo) {
        this.baseInfo = userBaseInfo;
    }

    public CheckUpgradeReq() {

    }

    static {
        cache_baseInfo = new UserBaseInfo();
    }
}
