/*
 * Holds a request that either writes or queries one type of user information for an app, along
 * with an array of switch settings. It converts itself to and from a tagged binary form. Fields go
 * under tags 0, 2, 3 and 4, with tag 1 not used, and readFrom marks all four as required.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  TAF请求结构
 */
public final class AllUserInfoRWReq extends JceStruct {

    public String sAppId;
    //  true:写,false:查询
    public boolean isWrite;
    public int eUserInfoType;
    public UserSwitchInfo[] vMsgSwitch;

    public AllUserInfoRWReq() {
        this.sAppId = "";
        this.isWrite = false;
        this.eUserInfoType = 0;
        this.vMsgSwitch = null;
    }

    public AllUserInfoRWReq(String sAppId, boolean isWrite, int eUserInfoType, UserSwitchInfo[] vMsgSwitch) {
        this.sAppId = sAppId;
        this.isWrite = isWrite;
        this.eUserInfoType = eUserInfoType;
        this.vMsgSwitch = vMsgSwitch;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        sAppId = _jce_is.readString(0, true);
        isWrite = _jce_is.readBoolean(isWrite, 2, true);
        eUserInfoType = _jce_is.readInt(eUserInfoType, 3, true);
        // The one-element static array is passed to readArray as the sample for tag 4, which gives
        // it the UserSwitchInfo element type.
        vMsgSwitch = _jce_is.readArray(cache_vMsgSwitch, 4, true);
        // The value returned by endRead is kept in the inherited field and handed back to
        // startWrite, so a read followed by a write passes it along.
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeString(sAppId, 0);
        _jce_os.writeBoolean(isWrite, 2);
        _jce_os.writeInt(eUserInfoType, 3);
        _jce_os.writeArray(vMsgSwitch, 4);
        _jce_os.endWrite();
    }

    static UserSwitchInfo[] cache_vMsgSwitch = new UserSwitchInfo[]{new UserSwitchInfo()};
    static int cache_eUserInfoType = 0;


}
