/*
 * The common part of a news list request: the user's base info at tag 0 and the channel names at
 * tag 1, with a constructor that sets both.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ListReqBaseInfo extends JceStruct {
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    /**
     * A sample string array that marks tag 1 as a string list for readStringArray.
     */
    static String[] cache_vChannels = new String[]{""};

    public UserBaseInfo userInfo = null;
    public String[] vChannels = null;

    public ListReqBaseInfo() {
    }

    /**
     * Stores the given references with no copy, so later changes the caller makes to them show up
     * in this object.
     */
    public ListReqBaseInfo(UserBaseInfo userInfo, String[] vChannels) {
        this.userInfo = userInfo;
        this.vChannels = vChannels;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        userInfo = (UserBaseInfo) is.readStruct(cache_userInfo, 0, false);
        // readStringArray here is paired with writeArray on the write side, both using tag 1.
        vChannels = is.readStringArray(cache_vChannels, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (userInfo != null) {
            os.writeStruct(userInfo, 0);
        }
        if (vChannels != null) {
            os.writeArray(vChannels, 1);
        }
        os.endWrite();
    }
}
