/*
 * Describes one news column: a name, a type, an int argument array and a request type at tags 0 to
 * 3. It is the element type of ColumnInfoRsp's array.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnData extends JceStruct {
    /**
     * A one-element int sample for readIntArray; this int array uses the int-specific read and
     * write calls, unlike the object arrays.
     */
    static int[] cache_vColumnArgs = new int[]{0};

    public String columnName = "";
    public int columnType = 0;
    public int[] vColumnArgs = null;
    public int columnReqType = 0;

    public ColumnData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        columnName = is.readString(0, false);
        columnType = is.readInt(columnType, 1, false);
        vColumnArgs = is.readIntArray(cache_vColumnArgs, 2, false);
        columnReqType = is.readInt(columnReqType, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (columnName != null) {
            os.writeString(columnName, 0);
        }
        os.writeInt(columnType, 1);
        if (vColumnArgs != null) {
            os.writeIntArray(vColumnArgs, 2);
        }
        // columnReqType is written even when vColumnArgs is null, so tag 3 can appear without tag
        // 2.
        os.writeInt(columnReqType, 3);
        os.endWrite();
    }
}
