/*
 * Holds the reply to a focus-list request: a result code and message, six arrays of list, teacher,
 * column and feature entries, a new-data count and an erase-cache flag, on tags 0 to 9. writeTo
 * always emits ret, newDataCount and bEraseCache, and writes the message and each array only when
 * it is non-null. readFrom requires only tag 0. For each array tag, readFrom passes a one-element
 * static sample array and casts the result back to the field's concrete array type.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusRsp extends JceStruct {
    /**
     * This array is created with its single slot empty. The static block fills that slot before
     * any read can use it.
     */
    static NewsListInfo[] cache_vList = new NewsListInfo[1];
    /**
     * The other five samples start as null and are also allocated in the static block.
     */
    static UserFocusTeacherInfo[] cache_vTeachers = null;
    static UserFocusColumnInfo[] cache_vFocusColumns = null;
    static UserFocusTeacherInfo[] cache_vRecomTeachers = null;
    static UserFocusColumnInfo[] cache_vRecomColumn = null;
    static UserFocusFeature[] cache_vRecomFeature = null;

    public int ret = 0;
    public String msgInfo = "";
    public NewsListInfo[] vList = null;
    public UserFocusTeacherInfo[] vTeachers = null;
    public UserFocusColumnInfo[] vFocusColumns = null;
    public UserFocusTeacherInfo[] vRecomTeachers = null;
    public UserFocusColumnInfo[] vRecomColumn = null;
    public UserFocusFeature[] vRecomFeature = null;
    public int newDataCount = 0;
    public boolean bEraseCache = false;

    public UserFocusRsp() {
    }

    public UserFocusRsp(int ret, String msgInfo, NewsListInfo[] vList, UserFocusTeacherInfo[] vTeachers, UserFocusColumnInfo[] vFocusColumns, UserFocusTeacherInfo[] vRecomTeachers, UserFocusColumnInfo[] vRecomColumn, UserFocusFeature[] vRecomFeature, int newDataCount, boolean bEraseCache) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
        this.vTeachers = vTeachers;
        this.vFocusColumns = vFocusColumns;
        this.vRecomTeachers = vRecomTeachers;
        this.vRecomColumn = vRecomColumn;
        this.vRecomFeature = vRecomFeature;
        this.newDataCount = newDataCount;
        this.bEraseCache = bEraseCache;
    }

    static {
        cache_vList[0] = new NewsListInfo();
        cache_vTeachers = new UserFocusTeacherInfo[1];
        cache_vTeachers[0] = new UserFocusTeacherInfo();
        cache_vFocusColumns = new UserFocusColumnInfo[1];
        cache_vFocusColumns[0] = new UserFocusColumnInfo();
        cache_vRecomTeachers = new UserFocusTeacherInfo[1];
        cache_vRecomTeachers[0] = new UserFocusTeacherInfo();
        cache_vRecomColumn = new UserFocusColumnInfo[1];
        cache_vRecomColumn[0] = new UserFocusColumnInfo();
        cache_vRecomFeature = new UserFocusFeature[1];
        cache_vRecomFeature[0] = new UserFocusFeature();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // ret has no null state and is always written, which pairs with readFrom treating tag 0 as
        // required.
        jceOutputStream.write(this.ret, 0);
        if (null != this.msgInfo) {
            jceOutputStream.write(this.msgInfo, 1);
        }

        // The arrays are written independently. For example, with only vList and vRecomFeature set
        // plus a non-null message, the tags written are 0, 1, 2, 7, 8 and 9.
        if (null != this.vList) {
            jceOutputStream.write((Object[]) this.vList, 2);
        }

        if (null != this.vTeachers) {
            jceOutputStream.write((Object[]) this.vTeachers, 3);
        }

        if (null != this.vFocusColumns) {
            jceOutputStream.write((Object[]) this.vFocusColumns, 4);
        }

        if (null != this.vRecomTeachers) {
            jceOutputStream.write((Object[]) this.vRecomTeachers, 5);
        }

        if (null != this.vRecomColumn) {
            jceOutputStream.write((Object[]) this.vRecomColumn, 6);
        }

        if (null != this.vRecomFeature) {
            jceOutputStream.write((Object[]) this.vRecomFeature, 7);
        }

        // The count and the boolean close the record every time, whatever the arrays hold.
        jceOutputStream.write(this.newDataCount, 8);
        jceOutputStream.write(this.bEraseCache, 9);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msgInfo = jceInputStream.readString(1, false);
        // The Object[] returned for each array tag is cast to the field's element type, which
        // depends on the sample passed for that tag holding the same element class.
        this.vList = ((NewsListInfo[]) jceInputStream.read((Object[]) cache_vList, 2, false));
        this.vTeachers = ((UserFocusTeacherInfo[]) jceInputStream.read((Object[]) cache_vTeachers, 3, false));
        this.vFocusColumns = ((UserFocusColumnInfo[]) jceInputStream.read((Object[]) cache_vFocusColumns, 4, false));
        this.vRecomTeachers = ((UserFocusTeacherInfo[]) jceInputStream.read((Object[]) cache_vRecomTeachers, 5, false));
        this.vRecomColumn = ((UserFocusColumnInfo[]) jceInputStream.read((Object[]) cache_vRecomColumn, 6, false));
        this.vRecomFeature = ((UserFocusFeature[]) jceInputStream.read((Object[]) cache_vRecomFeature, 7, false));
        this.newDataCount = jceInputStream.read(this.newDataCount, 8, false);
        // The boolean read passes the current flag as its default, so a missing tag 9 leaves false
        // on a new instance.
        this.bEraseCache = jceInputStream.read(this.bEraseCache, 9, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
