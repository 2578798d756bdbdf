/*
 * Holds one row of the issue-approval listing shown by ShowAdapter: identity and issue details as
 * strings, plus the live price figures now, dval and change as floats. It is Parcelable, and
 * writeToParcel and the Parcel constructor must keep the same order of ten strings followed by
 * three floats.
 */
package com.velrodor.ipo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IpoShowEntity implements Parcelable {
    private String code;
    private String setcode;
    private String sc;
    private String cn;
    private String dt;
    private String ip;
    private String isn;
    private String ch1;
    private String ch3;
    private String ch5;
    private float change;//当前涨跌幅
    private float dval;//涨跌额
    /**
     * Defaults to 0 until set, and ShowAdapter treats 0 or below as no quote, showing "--" for
     * current price, change and gain.
     */
    private float now;//当前价格

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public float getDval() {
        return dval;
    }

    public void setDval(float dval) {
        this.dval = dval;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSetcode() {
        return setcode;
    }

    public void setSetcode(String setcode) {
        this.setcode = setcode;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsn() {
        return isn;
    }

    public void setIsn(String isn) {
        this.isn = isn;
    }

    public String getCh1() {
        return ch1;
    }

    public void setCh1(String ch1) {
        this.ch1 = ch1;
    }

    public String getCh3() {
        return ch3;
    }

    public void setCh3(String ch3) {
        this.ch3 = ch3;
    }

    public String getCh5() {
        return ch5;
    }

    public void setCh5(String ch5) {
        this.ch5 = ch5;
    }

    public IpoShowEntity() {
    }

    /**
     * Returns 0 because only strings and floats are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sc is written first, ahead of code, unlike its declaration order; the constructor reads
        // it first too, and any reordering must change both.
        dest.writeString(this.sc);
        dest.writeString(this.code);
        dest.writeString(this.setcode);
        dest.writeString(this.cn);
        dest.writeString(this.dt);
        dest.writeString(this.ip);
        dest.writeString(this.isn);
        dest.writeString(this.ch1);
        dest.writeString(this.ch3);
        dest.writeString(this.ch5);
        dest.writeFloat(this.change);
        dest.writeFloat(this.dval);
        dest.writeFloat(this.now);
    }

    protected IpoShowEntity(Parcel in) {
        this.sc = in.readString();
        this.code = in.readString();
        this.setcode = in.readString();
        this.cn = in.readString();
        this.dt = in.readString();
        this.ip = in.readString();
        this.isn = in.readString();
        this.ch1 = in.readString();
        this.ch3 = in.readString();
        this.ch5 = in.readString();
        // The floats follow the ten strings and are read with readFloat to match writeFloat;
        // reading them in any other position would misalign every later value.
        this.change = in.readFloat();
        this.dval = in.readFloat();
        this.now = in.readFloat();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates,
     * leaving each slot null.
     */
    public static final Creator<IpoShowEntity> CREATOR = new Creator<IpoShowEntity>() {
        @Override
        public IpoShowEntity createFromParcel(Parcel source) {
            return new IpoShowEntity(source);
        }

        @Override
        public IpoShowEntity[] newArray(int size) {
            return new IpoShowEntity[size];
        }
    };
}
