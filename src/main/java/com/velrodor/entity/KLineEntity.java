/*
 * Mutable record with 45 private fields, each with a plain getter and setter. Each setter stores
 * the argument as given, with no checks, no derived values and no link between fields. Besides
 * high, low, open, close, volume, amount, the minute and the date, it carries a first set of in
 * and out figures in four size tiers. It also holds a further 24 floats split into amount, volume
 * and count groups, two short counters and position. Numbers start at 0 and kdate at null, so a
 * field that was never set reads as 0 rather than as missing.
 */
package com.velrodor.entity;

public class KLineEntity {
    private float high;
    private float low;
    private float close;
    /**
     * A float holds whole numbers exactly only up to 16,777,216; a volume of 16,777,217 reads back
     * as 16,777,216, larger values lose more, and the same holds for amount and the count fields.
     */
    private float volume;
    /**
     * The only int field; setMinute stores it untouched with no range check, so negative or large
     * values pass through.
     */
    private int minute;
    private float open;
    /**
     * The only object field; it is null until setKdate runs, so readers must handle null.
     */
    private String kdate;
    private float amount;
    private float zjs;
    /**
     * Stored on its own: nothing in this class sums the in and out fields into it, so keeping it
     * consistent with them is the caller's task.
     */
    private float fundFlow;
    /**
     * First in/out set: super, big, middle and small tiers, each with an in and an out field. The
     * declaration order interleaves middle and small, which changes nothing since access is by
     * name.
     */
    private float superIn;
    private float superOut;
    private float bigIn;
    private float bigOut;
    private float middleIn;
    private float smallIn;
    private float middleOut;
    private float smallOut;
    /**
     * Amount group of the second set: eight floats, an in and an out for each of the super, big,
     * mid and small tiers, kept apart from superIn and the other seven above.
     */
    private float fsuperinAmt;
    private float fsuperoutAmt;
    private float fbiginAmt;
    private float fbigoutAmt;
    private float fmidinAmt;
    private float fmidoutAmt;
    private float fsmallinAmt;
    private float fsmalloutAmt;
    /**
     * Volume group of the second set, laid out like the amount group: eight floats, in then out
     * per tier.
     */
    private float fsuperinVol;
    private float fsuperoutVol;
    private float fbiginVol;
    private float fbigoutVol;
    private float fmidinVol;
    private float fmidoutVol;
    private float fsmallinVol;
    private float fsmalloutVol;
    /**
     * Count group of the second set, also eight floats; a count set to 3 reads back as 3.0f, and
     * whole counts stay exact up to 16,777,216.
     */
    private float fsuperinNum;
    private float fsuperoutNum;
    private float fbiginNum;
    private float fbigoutNum;
    private float fmidinNum;
    private float fmidoutNum;
    private float fsmallinNum;
    private float fsmalloutNum;
    /**
     * up and down are the only 16-bit fields and hold values from -32768 to 32767.
     */
    private short up;
    private short down;
    /**
     * A float like the others, reading 0 until setPosition runs.
     */
    private float position;

    public float getHigh() {
        return high;
    }

    /**
     * Stores any value, so nothing here keeps high at or above low, open or close.
     */
    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public String getKdate() {
        return kdate;
    }

    public void setKdate(String kdate) {
        this.kdate = kdate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getZjs() {
        return zjs;
    }

    public void setZjs(float zjs) {
        this.zjs = zjs;
    }

    public float getFundFlow() {
        return fundFlow;
    }

    public void setFundFlow(float fundFlow) {
        this.fundFlow = fundFlow;
    }

    public float getSuperIn() {
        return superIn;
    }

    public void setSuperIn(float superIn) {
        this.superIn = superIn;
    }

    public float getSuperOut() {
        return superOut;
    }

    public void setSuperOut(float superOut) {
        this.superOut = superOut;
    }

    public float getBigIn() {
        return bigIn;
    }

    public void setBigIn(float bigIn) {
        this.bigIn = bigIn;
    }

    public float getBigOut() {
        return bigOut;
    }

    public void setBigOut(float bigOut) {
        this.bigOut = bigOut;
    }

    public float getMiddleIn() {
        return middleIn;
    }

    public void setMiddleIn(float middleIn) {
        this.middleIn = middleIn;
    }

    public float getSmallIn() {
        return smallIn;
    }

    public void setSmallIn(float smallIn) {
        this.smallIn = smallIn;
    }

    public float getMiddleOut() {
        return middleOut;
    }

    public void setMiddleOut(float middleOut) {
        this.middleOut = middleOut;
    }

    public float getSmallOut() {
        return smallOut;
    }

    public void setSmallOut(float smallOut) {
        this.smallOut = smallOut;
    }

    public float getFsuperinAmt() {
        return fsuperinAmt;
    }

    public void setFsuperinAmt(float fsuperinAmt) {
        this.fsuperinAmt = fsuperinAmt;
    }

    public float getFsuperoutAmt() {
        return fsuperoutAmt;
    }

    public void setFsuperoutAmt(float fsuperoutAmt) {
        this.fsuperoutAmt = fsuperoutAmt;
    }

    public float getFbiginAmt() {
        return fbiginAmt;
    }

    public void setFbiginAmt(float fbiginAmt) {
        this.fbiginAmt = fbiginAmt;
    }

    public float getFbigoutAmt() {
        return fbigoutAmt;
    }

    public void setFbigoutAmt(float fbigoutAmt) {
        this.fbigoutAmt = fbigoutAmt;
    }

    public float getFmidinAmt() {
        return fmidinAmt;
    }

    public void setFmidinAmt(float fmidinAmt) {
        this.fmidinAmt = fmidinAmt;
    }

    public float getFmidoutAmt() {
        return fmidoutAmt;
    }

    public void setFmidoutAmt(float fmidoutAmt) {
        this.fmidoutAmt = fmidoutAmt;
    }

    public float getFsmallinAmt() {
        return fsmallinAmt;
    }

    public void setFsmallinAmt(float fsmallinAmt) {
        this.fsmallinAmt = fsmallinAmt;
    }

    public float getFsmalloutAmt() {
        return fsmalloutAmt;
    }

    public void setFsmalloutAmt(float fsmalloutAmt) {
        this.fsmalloutAmt = fsmalloutAmt;
    }

    public float getFsuperinVol() {
        return fsuperinVol;
    }

    public void setFsuperinVol(float fsuperinVol) {
        this.fsuperinVol = fsuperinVol;
    }

    public float getFsuperoutVol() {
        return fsuperoutVol;
    }

    public void setFsuperoutVol(float fsuperoutVol) {
        this.fsuperoutVol = fsuperoutVol;
    }

    public float getFbiginVol() {
        return fbiginVol;
    }

    public void setFbiginVol(float fbiginVol) {
        this.fbiginVol = fbiginVol;
    }

    public float getFbigoutVol() {
        return fbigoutVol;
    }

    public void setFbigoutVol(float fbigoutVol) {
        this.fbigoutVol = fbigoutVol;
    }

    public float getFmidinVol() {
        return fmidinVol;
    }

    public void setFmidinVol(float fmidinVol) {
        this.fmidinVol = fmidinVol;
    }

    public float getFmidoutVol() {
        return fmidoutVol;
    }

    public void setFmidoutVol(float fmidoutVol) {
        this.fmidoutVol = fmidoutVol;
    }

    public float getFsmallinVol() {
        return fsmallinVol;
    }

    public void setFsmallinVol(float fsmallinVol) {
        this.fsmallinVol = fsmallinVol;
    }

    public float getFsmalloutVol() {
        return fsmalloutVol;
    }

    public void setFsmalloutVol(float fsmalloutVol) {
        this.fsmalloutVol = fsmalloutVol;
    }

    public float getFsuperinNum() {
        return fsuperinNum;
    }

    public void setFsuperinNum(float fsuperinNum) {
        this.fsuperinNum = fsuperinNum;
    }

    public float getFsuperoutNum() {
        return fsuperoutNum;
    }

    public void setFsuperoutNum(float fsuperoutNum) {
        this.fsuperoutNum = fsuperoutNum;
    }

    public float getFbiginNum() {
        return fbiginNum;
    }

    public void setFbiginNum(float fbiginNum) {
        this.fbiginNum = fbiginNum;
    }

    public float getFbigoutNum() {
        return fbigoutNum;
    }

    public void setFbigoutNum(float fbigoutNum) {
        this.fbigoutNum = fbigoutNum;
    }

    public float getFmidinNum() {
        return fmidinNum;
    }

    public void setFmidinNum(float fmidinNum) {
        this.fmidinNum = fmidinNum;
    }

    public float getFmidoutNum() {
        return fmidoutNum;
    }

    public void setFmidoutNum(float fmidoutNum) {
        this.fmidoutNum = fmidoutNum;
    }

    public float getFsmallinNum() {
        return fsmallinNum;
    }

    public void setFsmallinNum(float fsmallinNum) {
        this.fsmallinNum = fsmallinNum;
    }

    public float getFsmalloutNum() {
        return fsmalloutNum;
    }

    public void setFsmalloutNum(float fsmalloutNum) {
        this.fsmalloutNum = fsmalloutNum;
    }

    public short getUp() {
        return up;
    }

    /**
     * Takes a short, so a caller holding an int must cast it; 40000 cast this way arrives as
     * -25536, and setDown behaves the same.
     */
    public void setUp(short up) {
        this.up = up;
    }

    public short getDown() {
        return down;
    }

    public void setDown(short down) {
        this.down = down;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}
