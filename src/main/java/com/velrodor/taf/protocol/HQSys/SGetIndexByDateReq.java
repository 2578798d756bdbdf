/*
 * Request struct with ten tagged fields: client info, an int array eType, a data type, start and
 * end dates held as longs, a String-to-String condition map, two counts, and a sort type and
 * field. readFrom fills the fields in tag order 0 to 9, and writeTo emits them in the same order.
 * The reference fields stClientInfo, eType, mQueryCondition and sSortField are written only when
 * non-null, while the int and long fields are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetIndexByDateReq extends JceStruct {
    static HClientInfo cache_stClientInfo = new HClientInfo();
    /**
     * The static prototypes for the array and map reads each hold exactly one element. The static
     * block adds the map's entry at class initialization, before any read can run.
     */
    static int[] cache_eType = new int[]{0};
    static Map<String,String> cache_mQueryCondition = new HashMap<>();

    static {
        cache_mQueryCondition.put("", "");
    }

    public HClientInfo stClientInfo = null;
    public int[] eType = null;
    public int iDataType = 0;
    /**
     * Both dates are longs, read with readLong and written with writeLong at tags 3 and 4.
     */
    public long uiStartDate = 0L;
    public long uiEndDate = 0L;
    public Map<String,String> mQueryCondition = null;
    public int iNum = 0;
    public int iTradeDateNum = 0;
    public int iSortType = 0;
    public String sSortField = "";

    public SGetIndexByDateReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClientInfo = (HClientInfo) is.readStruct(cache_stClientInfo, 0, false);
        eType = is.readIntArray(cache_eType, 1, false);
        iDataType = is.readInt(iDataType, 2, false);
        uiStartDate = is.readLong(uiStartDate, 3, false);
        uiEndDate = is.readLong(uiEndDate, 4, false);
        mQueryCondition = is.readMap(cache_mQueryCondition, 5, false);
        iNum = is.readInt(iNum, 6, false);
        iTradeDateNum = is.readInt(iTradeDateNum, 7, false);
        iSortType = is.readInt(iSortType, 8, false);
        // No current value is passed for the string, so sSortField's initializer is not offered to
        // the read, unlike the int and long fields.
        sSortField = is.readString(9, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stClientInfo != null) {
            os.writeStruct(stClientInfo, 0);
        }
        if (eType != null) {
            os.writeIntArray(eType, 1);
        }
        // iDataType and the numeric fields after it are written even when zero.
        os.writeInt(iDataType, 2);
        os.writeLong(uiStartDate, 3);
        os.writeLong(uiEndDate, 4);
        if (mQueryCondition != null) {
            os.writeMap(mQueryCondition, 5);
        }
        os.writeInt(iNum, 6);
        os.writeInt(iTradeDateNum, 7);
        os.writeInt(iSortType, 8);
        if (sSortField != null) {
            os.writeString(sSortField, 9);
        }
        os.endWrite();
    }
}
