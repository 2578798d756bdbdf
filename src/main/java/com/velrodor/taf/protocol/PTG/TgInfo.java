/*
 * Holds one record of fourteen fields and converts it to and from the Jce tagged form through
 * JceStruct. writeTo emits each field under a fixed tag from 0 to 13, and readFrom reads the same
 * tags back in the same ascending order, so any change to one list has to be matched in the other.
 * The three int fields are always written. The ten string fields and the platforms array are
 * written only when non-null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TgInfo extends JceStruct {
    /**
     * One-element template passed to readStringArray for tag 9. The static block fills it with an
     * empty string, and nothing else in the shown code assigns it.
     */
    static String[] cache_platforms;
    public int id = 0;
    public String upName = "";
    public String avatar = "";
    public String license = "";
    public int type = 0;
    public String nickName = "";
    public String realName = "";
    public String intro = "";
    public String description = "";
    /**
     * Starts null, unlike the string fields, which start as empty strings, so a default instance
     * writes every string tag but not tag 9.
     */
    public String[] platforms = null;
    public String companyId = "";
    public int status = 0;
    public String createTime = "";
    public String updateTime = "";

    static {
        cache_platforms = new String[1];
        cache_platforms[0] = "";
    }

    public TgInfo() {
    }

    /**
     * Stores each argument as given, including the platforms array reference, so later changes the
     * caller makes to that array show up in this object and in what writeTo emits.
     */
    public TgInfo(int id, String upName, String avatar, String license, int type, String nickName, String realName, String intro, String description, String[] platforms, String companyId, int status, String createTime, String updateTime) {
        this.id = id;
        this.upName = upName;
        this.avatar = avatar;
        this.license = license;
        this.type = type;
        this.nickName = nickName;
        this.realName = realName;
        this.intro = intro;
        this.description = description;
        this.platforms = platforms;
        this.companyId = companyId;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public void writeTo(JceOutput output) {
        // The precision value passed here is the one the last readFrom on this object stored from
        // endRead.
        output.startWrite(this._jce_double_precision_);
        output.writeInt(this.id, 0);
        // A null string drops tag 1 from the output instead of writing an empty string. Each
        // reference field below follows the same rule, while the int tags 0, 4 and 11 are always
        // written, even when zero.
        if (null != this.upName) {
            output.writeString(this.upName, 1);
        }
        if (null != this.avatar) {
            output.writeString(this.avatar, 2);
        }
        if (null != this.license) {
            output.writeString(this.license, 3);
        }
        output.writeInt(this.type, 4);
        if (null != this.nickName) {
            output.writeString(this.nickName, 5);
        }
        if (null != this.realName) {
            output.writeString(this.realName, 6);
        }
        if (null != this.intro) {
            output.writeString(this.intro, 7);
        }
        if (null != this.description) {
            output.writeString(this.description, 8);
        }
        if (null != this.platforms) {
            output.writeArray(this.platforms, 9);
        }
        if (null != this.companyId) {
            output.writeString(this.companyId, 10);
        }
        output.writeInt(this.status, 11);
        if (null != this.createTime) {
            output.writeString(this.createTime, 12);
        }
        if (null != this.updateTime) {
            output.writeString(this.updateTime, 13);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        // Each int read passes the field's current value and false for the required flag.
        this.id = jis.readInt(this.id, 0, false);
        // Strings are read with no current-value argument, unlike the ints, and the field takes
        // whatever readString returns.
        this.upName = jis.readString(1, false);
        this.avatar = jis.readString(2, false);
        this.license = jis.readString(3, false);
        this.type = jis.readInt(this.type, 4, false);
        this.nickName = jis.readString(5, false);
        this.realName = jis.readString(6, false);
        this.intro = jis.readString(7, false);
        this.description = jis.readString(8, false);
        // The returned array, not the cache template, is stored in platforms.
        this.platforms = jis.readStringArray(cache_platforms, 9, false);
        this.companyId = jis.readString(10, false);
        this.status = jis.readInt(this.status, 11, false);
        this.createTime = jis.readString(12, false);
        this.updateTime = jis.readString(13, false);
        // Kept on the object so that a later writeTo passes it back to startWrite.
        this._jce_double_precision_ = jis.endRead();
    }
}
