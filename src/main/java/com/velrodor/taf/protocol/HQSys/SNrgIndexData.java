/*
 * One point of an index chart: an int date-time and sixteen double values. The date is serialized
 * under tag 1 and f1 through f16 under tags 2 through 17, so each value's tag is its number plus
 * one (f16 uses 17). readFrom reads the same tags in the same order, passing false as the required
 * flag for each.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 综合指数图单个
 */
public final class SNrgIndexData extends JceStruct {

    /**
     * 日期时间
     */
    public int iDate = 0;

    /**
     * 单个值1
     */
    public double f1 = 0;
    /**
     * 单个值2
     */
    public double f2 = 0;
    /**
     * 单个值3
     */
    public double f3 = 0;
    /**
     * 单个值4
     */
    public double f4 = 0;
    /**
     * 单个值5
     */
    public double f5 = 0;
    /**
     * 单个值6
     */
    public double f6 = 0;
    /**
     * 单个值7
     */
    public double f7 = 0;
    /**
     * 单个值8
     */
    public double f8 = 0;
    /**
     * 单个值9
     */
    public double f9 = 0;
    /**
     * 单个值10
     */
    public double f10 = 0;
    /**
     * 单个值11
     */
    public double f11 = 0;
    /**
     * 单个值12
     */
    public double f12 = 0;
    /**
     * 单个值13
     */
    public double f13 = 0;
    /**
     * 单个值14
     */
    public double f14 = 0;
    /**
     * 单个值15
     */
    public double f15 = 0;
    /**
     * 单个值16
     */
    public double f16 = 0;

    public SNrgIndexData() {
    }

    /**
     * Takes the date followed by the sixteen values in order. All values are positional doubles,
     * so swapping two arguments still compiles and silently stores values in the wrong fields.
     */
    public SNrgIndexData(int iDate, double f1, double f2, double f3, double f4, double f5, double f6, double f7, double f8, double f9, double f10, double f11, double f12, double f13, double f14, double f15, double f16) {
        this.iDate = iDate;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.f11 = f11;
        this.f12 = f12;
        this.f13 = f13;
        this.f14 = f14;
        this.f15 = f15;
        this.f16 = f16;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every field is a primitive, so all seventeen are written each time with no null checks.
        // Changing a tag here needs the same change in readFrom, or data written by one side would
        // be read into the wrong fields by the other.
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iDate, 1);
        _os.write(this.f1, 2);
        _os.write(this.f2, 3);
        _os.write(this.f3, 4);
        _os.write(this.f4, 5);
        _os.write(this.f5, 6);
        _os.write(this.f6, 7);
        _os.write(this.f7, 8);
        _os.write(this.f8, 9);
        _os.write(this.f9, 10);
        _os.write(this.f10, 11);
        _os.write(this.f11, 12);
        _os.write(this.f12, 13);
        _os.write(this.f13, 14);
        _os.write(this.f14, 15);
        _os.write(this.f15, 16);
        _os.write(this.f16, 17);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads each tag with the field's current value passed in and required set to false, then
        // stores the precision value the stream returns.
        _is.saveResetPrecision();
        this.iDate = _is.read(this.iDate, 1, false);
        this.f1 = _is.read(this.f1, 2, false);
        this.f2 = _is.read(this.f2, 3, false);
        this.f3 = _is.read(this.f3, 4, false);
        this.f4 = _is.read(this.f4, 5, false);
        this.f5 = _is.read(this.f5, 6, false);
        this.f6 = _is.read(this.f6, 7, false);
        this.f7 = _is.read(this.f7, 8, false);
        this.f8 = _is.read(this.f8, 9, false);
        this.f9 = _is.read(this.f9, 10, false);
        this.f10 = _is.read(this.f10, 11, false);
        this.f11 = _is.read(this.f11, 12, false);
        this.f12 = _is.read(this.f12, 13, false);
        this.f13 = _is.read(this.f13, 14, false);
        this.f14 = _is.read(this.f14, 15, false);
        this.f15 = _is.read(this.f15, 16, false);
        this.f16 = _is.read(this.f16, 17, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
