/*
 * Plain holder for one tick entry: tpflag, a minute value, the price now, the volume nowvol and
 * inoutflag, each behind an unchecked getter and setter.
 */
package com.velrodor.entity;

public class Tick {
    private int tpflag;
    /**
     * Because minute is a short, only values up to 32767 fit.
     */
    private short minute;

    public int getTpflag() {
        return tpflag;
    }

    public void setTpflag(int tpflag) {
        this.tpflag = tpflag;
    }

    public short getMinute() {
        return minute;
    }

    public void setMinute(short minute) {
        this.minute = minute;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    /**
     * now and inoutflag are declared after their accessors, which Java allows; unset numeric
     * fields read as zero.
     */
    private float now;
    private int nowvol;

    public int getNowvol() {
        return nowvol;
    }

    public void setNowvol(int nowvol) {
        this.nowvol = nowvol;
    }

    public short getInoutflag() {
        return inoutflag;
    }

    public void setInoutflag(short inoutflag) {
        this.inoutflag = inoutflag;
    }

    private short inoutflag;
}
