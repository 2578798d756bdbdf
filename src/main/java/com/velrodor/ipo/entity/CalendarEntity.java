/*
 * Holds one IPO calendar row as strings, and can be passed between Android components as a
 * Parcelable or written with Java serialization. setData splits a combined "prefix+code:name"
 * value into setcode, code and name, so whichever of setData, setCode and setName runs last
 * decides those fields. writeToParcel and the Parcel constructor must write and read the twelve
 * fields in the same order.
 */
package com.velrodor.ipo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CalendarEntity implements Parcelable, Serializable {
    private String dt;//日期
    private String ct;
    private String data;
    private String code;
    private String name;
    private String setcode;
    private String ip;//发行价
    private String ld;//上市日期
    private String oar;//中签率
    private String oac;//发行数量
    private String ppca;//收益
    private String sc;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getOac() {
        return oac;
    }

    public void setOac(String oac) {
        this.oac = oac;
    }

    public String getPpca() {
        return ppca;
    }

    public void setPpca(String ppca) {
        this.ppca = ppca;
    }

    public String getLd() {
        return ld;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public String getOar() {
        return oar;
    }

    public void setOar(String oar) {
        this.oar = oar;
    }

    public String getSetcode() {
        return setcode;
    }

    public void setSetcode(String setcode) {
        this.setcode = setcode;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getData() {
        return data;
    }

    /**
     * With "AB1234:Name", setcode becomes "AB", code "1234" and name "Name", and text after a
     * second colon is dropped. Without a colon the three fields keep their values, and "AB1234:"
     * splits into one element, so only data changes. name is set first, so a part before the colon
     * shorter than two characters throws after name changes but before setcode and code do. The
     * exception is printed and data is stored anyway, even when it is null.
     */
    public void setData(String data) {
        try {
            if (data.contains(":")) {
                String[] codearray = data.split(":");
                this.name = codearray[1];
                this.setcode = codearray[0].substring(0, 2);
                this.code = codearray[0].substring(2, codearray[0].length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CalendarEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dt);
        dest.writeString(this.ct);
        dest.writeString(this.data);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.setcode);
        // Fields go out in this exact order, which differs from declaration order for ip, oac,
        // ppca, ld and oar; the constructor below must read them back identically.
        dest.writeString(this.ip);
        dest.writeString(this.oac);
        dest.writeString(this.ppca);
        dest.writeString(this.ld);
        dest.writeString(this.oar);
        dest.writeString(this.sc);
    }

    /**
     * Reads fields straight from the parcel without calling setData, so code and name keep what
     * was written rather than being derived again.
     */
    protected CalendarEntity(Parcel in) {
        this.dt = in.readString();
        this.ct = in.readString();
        this.data = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.setcode = in.readString();
        this.ip = in.readString();
        this.oac = in.readString();
        this.ppca = in.readString();
        this.ld = in.readString();
        this.oar = in.readString();
        this.sc = in.readString();
    }

    public static final Creator<CalendarEntity> CREATOR = new Creator<CalendarEntity>() {
        @Override
        public CalendarEntity createFromParcel(Parcel source) {
            return new CalendarEntity(source);
        }

        @Override
        public CalendarEntity[] newArray(int size) {
            return new CalendarEntity[size];
        }
    };
}
