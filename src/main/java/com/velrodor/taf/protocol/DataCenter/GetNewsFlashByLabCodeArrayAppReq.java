/*
 * Paging request. It holds sBusId at tag 0, two ints at tags 1 and 2, a boolean at tag 3 and a
 * string array at tag 4. The scalars are written unconditionally, while the string and the array
 * are written only when non-null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetNewsFlashByLabCodeArrayAppReq extends JceStruct {
    /**
     * A static one-element string array passed to readStringArray as the template for tag 4.
     * Instances never assign it to vLabCode.
     */
    static String[] cache_vLabCode = new String[]{""};

    public String sBusId = "";
    public int iStartDate = 0;
    public int iPageSize = 0;
    public boolean bIsRefresh = false;
    public String[] vLabCode = null;

    public GetNewsFlashByLabCodeArrayAppReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        iStartDate = is.readInt(iStartDate, 1, false);
        iPageSize = is.readInt(iPageSize, 2, false);
        // The current bIsRefresh is handed to readBoolean with tag 3, and the field takes whatever
        // value it returns.
        bIsRefresh = is.readBoolean(bIsRefresh, 3, false);
        vLabCode = is.readStringArray(cache_vLabCode, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        os.writeInt(iStartDate, 1);
        os.writeInt(iPageSize, 2);
        os.writeBoolean(bIsRefresh, 3);
        // vLabCode starts as null, so a request with no codes set emits tags 0 through 3 only.
        // Note that readFrom uses readStringArray while writeTo uses writeArray.
        if (vLabCode != null) {
            os.writeArray(vLabCode, 4);
        }
        os.endWrite();
    }
}
