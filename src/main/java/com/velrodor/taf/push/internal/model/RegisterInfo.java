package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.protocol.Push.RegisterTokenReq;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The user ids the device is registered for at the push server: type 0 the user, type 1 the fund
 * account.
 */
public final class RegisterInfo extends JceStruct {
    public String uid = "";
    public String fundUid = "";

    public String getUid(int type) {
        return type == 1 ? fundUid : uid;
    }

    public void setUid(String uid, int type) {
        if (type == 1) {
            this.fundUid = uid;
        } else {
            this.uid = uid;
        }
    }

    /**
     * One register request per uid type that has a uid; the user type is always registered, with
     * an empty uid when signed out. The app, guid and xua travel in the request's header.
     */
    public List<RegisterTokenReq> toTokenRegister(String appId, byte[] guid, String xua) {
        List<RegisterTokenReq> list = new ArrayList<>(2);
        list.add(newReq(uid != null ? uid : "", 0));
        if (fundUid != null && !fundUid.isEmpty()) {
            list.add(newReq(fundUid, 1));
        }
        return list;
    }

    private static RegisterTokenReq newReq(String uid, int type) {
        RegisterTokenReq req = new RegisterTokenReq();
        req.sUid = uid;
        req.eUidType = type;
        return req;
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        uid = is.readString(0, false);
        fundUid = is.readString(1, false);
        _jce_double_precision_ = is.endRead();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.startWrite(_jce_double_precision_);
        if (uid != null) os.write(uid, 0);
        if (fundUid != null) os.write(fundUid, 1);
        os.endWrite();
    }
}
