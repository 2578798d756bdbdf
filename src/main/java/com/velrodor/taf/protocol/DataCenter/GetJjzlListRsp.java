/*
 * Response holding an int at tag 0, a message at tag 1, a Jjzl array at tag 2 and two more strings
 * at tags 3 and 4. Encode and decode walk the tags in that order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjzlListRsp extends JceStruct {
    /**
     * A static one-element array with a sample Jjzl, shared across instances and given to
     * readArray as the element template for tag 2.
     */
    static Jjzl[] cache_vList = new Jjzl[]{new Jjzl()};

    public int iRet = 0;
    public String sMsg = "";
    public Jjzl[] vList = null;
    public String sSumPrice = "";
    public String sRingRatio = "";

    public GetJjzlListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vList = is.readArray(cache_vList, 2, false);
        sSumPrice = is.readString(3, false);
        sRingRatio = is.readString(4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Only iRet is written without a null check. vList starts as null, so a default response
        // emits tags 0, 1, 3 and 4 and leaves out 2.
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        if (vList != null) {
            os.writeArray(vList, 2);
        }
        if (sSumPrice != null) {
            os.writeString(sSumPrice, 3);
        }
        if (sRingRatio != null) {
            os.writeString(sRingRatio, 4);
        }
        os.endWrite();
    }
}
