/*
 * Describes a teacher entry with five strings, a focus count, a string array of labels and a
 * special-content string, on tags 0 to 7. writeTo null-checks every reference field and always
 * writes focusCount at tag 5. readFrom reads all eight tags as optional, using a one-element
 * string-array sample for the labels. UserFocusRsp uses it as the element type of both of its
 * teacher arrays.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusTeacherInfo extends JceStruct {
    /**
     * A String[] of length 1. The static block sets its only element to "" so the array read at
     * tag 6 has a String element to model.
     */
    static String[] cache_vLable = new String[1];

    public String teaId = "";
    public String name = "";
    public String portraitUrl = "";
    public String skipUrl = "";
    public String brif = "";
    public int focusCount = 0;
    public String[] vLable = null;
    public String specialContent = "";

    public UserFocusTeacherInfo() {
    }

    public UserFocusTeacherInfo(String teaId, String name, String portraitUrl, String skipUrl, String brif, int focusCount, String[] vLable, String specialContent) {
        this.teaId = teaId;
        this.name = name;
        this.portraitUrl = portraitUrl;
        this.skipUrl = skipUrl;
        this.brif = brif;
        this.focusCount = focusCount;
        this.vLable = vLable;
        this.specialContent = specialContent;
    }

    static {
        cache_vLable[0] = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (null != this.teaId) {
            jceOutputStream.write(this.teaId, 0);
        }

        if (null != this.name) {
            jceOutputStream.write(this.name, 1);
        }

        if (null != this.portraitUrl) {
            jceOutputStream.write(this.portraitUrl, 2);
        }

        if (null != this.skipUrl) {
            jceOutputStream.write(this.skipUrl, 3);
        }

        if (null != this.brif) {
            jceOutputStream.write(this.brif, 4);
        }

        // focusCount is written even when it is 0, so tag 5 is always present between the optional
        // strings.
        jceOutputStream.write(this.focusCount, 5);
        // The labels are written as a whole array. A null array is left out entirely rather than
        // written as empty.
        if (null != this.vLable) {
            jceOutputStream.write((Object[]) this.vLable, 6);
        }

        if (null != this.specialContent) {
            jceOutputStream.write(this.specialContent, 7);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.teaId = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        this.portraitUrl = jceInputStream.readString(2, false);
        this.skipUrl = jceInputStream.readString(3, false);
        this.brif = jceInputStream.readString(4, false);
        this.focusCount = jceInputStream.read(this.focusCount, 5, false);
        // This overload takes and returns String[] directly, so unlike the struct arrays in
        // UserFocusRsp it needs no cast.
        this.vLable = jceInputStream.read(cache_vLable, 6, false);
        this.specialContent = jceInputStream.readString(7, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
