/*
 * Carries a compact quote reference (name, set code, code, tpflag and close) between Android
 * components by flattening it into a Parcel and rebuilding it through CREATOR.
 */
package com.velrodor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuoteSimple implements Parcelable {

    private String name;
    private int setcode;
    private String code;
    private int tpflag;
    private float close;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTpflag() {
        return tpflag;
    }

    public void setTpflag(int tpflag) {
        this.tpflag = tpflag;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    /**
     * Returns 0 because the parcel holds only strings and primitives, not file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six values in a fixed order: name, setcode, code, tpflag, close, tpflag. The Parcel
     * constructor must read the same types in the same sequence, since a Parcel has no field names
     * and any mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.setcode);
        dest.writeString(this.code);
        dest.writeInt(this.tpflag);
        dest.writeFloat(this.close);
        dest.writeInt(this.tpflag);
    }

    public QuoteSimple() {
    }

    protected QuoteSimple(Parcel in) {
        this.name = in.readString();
        this.setcode = in.readInt();
        this.code = in.readString();
        this.tpflag = in.readInt();
        this.close = in.readFloat();
        this.tpflag = in.readInt();
    }

    /**
     * Android finds this public static field by name to unmarshal the class; removing or renaming
     * it breaks reading QuoteSimple from a Parcel.
     */
    public static final Creator<QuoteSimple> CREATOR = new Creator<QuoteSimple>() {
        @Override
        public QuoteSimple createFromParcel(Parcel source) {
            return new QuoteSimple(source);
        }

        @Override
        public QuoteSimple[] newArray(int size) {
            return new QuoteSimple[size];
        }
    };
}
