/*
 * Describes a column entry with six string fields: columnId, columnName, brif, message,
 * backgroudUrl and toUrl, on tags 0 to 5. writeTo guards every field with a null check, so only
 * non-null strings reach the stream. readFrom reads all six as optional in the same ascending
 * order. Instances are used as the element sample for the column arrays in UserFocusRsp.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusColumnInfo extends JceStruct {
    public String columnId = "";
    public String columnName = "";
    public String brif = "";
    public String message = "";
    public String backgroudUrl = "";
    public String toUrl = "";

    public UserFocusColumnInfo() {
    }

    public UserFocusColumnInfo(String columnId, String columnName, String brif, String message, String backgroudUrl, String toUrl) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.brif = brif;
        this.message = message;
        this.backgroudUrl = backgroudUrl;
        this.toUrl = toUrl;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // As an example, if columnName and message are null, only tags 0, 2, 4 and 5 are written.
        // A later readFrom then reaches tags 1 and 3 as absent.
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (null != this.columnId) {
            jceOutputStream.write(this.columnId, 0);
        }

        if (null != this.columnName) {
            jceOutputStream.write(this.columnName, 1);
        }

        if (null != this.brif) {
            jceOutputStream.write(this.brif, 2);
        }

        if (null != this.message) {
            jceOutputStream.write(this.message, 3);
        }

        if (null != this.backgroudUrl) {
            jceOutputStream.write(this.backgroudUrl, 4);
        }

        if (null != this.toUrl) {
            jceOutputStream.write(this.toUrl, 5);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // No tag here is required, so an empty struct on the wire is still accepted, and each
        // field takes whatever readString yields for it.
        this.columnId = jceInputStream.readString(0, false);
        this.columnName = jceInputStream.readString(1, false);
        this.brif = jceInputStream.readString(2, false);
        this.message = jceInputStream.readString(3, false);
        this.backgroudUrl = jceInputStream.readString(4, false);
        this.toUrl = jceInputStream.readString(5, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
