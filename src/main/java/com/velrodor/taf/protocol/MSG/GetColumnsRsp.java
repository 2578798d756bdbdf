/*
 * Response struct for getColumns: an int return code, a message and an array of ColumnInfo entries
 * at tags 0, 1 and 2. The values RET_CODE lists fit the int type of iRet.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsRsp extends JceStruct {
    /**
     * A one-element template array whose element, set in the static block, tells readArray to
     * decode ColumnInfo elements.
     */
    static ColumnInfo[] cache_columns = new ColumnInfo[1];
    public int iRet;
    public String message;
    public ColumnInfo[] columns;

    static {
        cache_columns[0] = new ColumnInfo();
    }

    public GetColumnsRsp() {
        this.iRet = 0;
        this.message = "";
        // columns starts out null, so a default response writes no tag 2.
        this.columns = null;
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, false);
        this.message = jceInputStream.readString(1, false);
        // The template array is only used to pick the element type; the decoded array is a new
        // value assigned to columns.
        this.columns = jceInputStream.readArray(cache_columns, 2, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.message != null) {
            jceOutputStream.writeString(this.message, 1);
        }
        if (this.columns != null) {
            jceOutputStream.writeArray(this.columns, 2);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    public GetColumnsRsp(int iRet, String message, ColumnInfo[] columns) {
        this.iRet = iRet;
        this.message = message;
        this.columns = columns;
    }
}
