/*
 * Records one time point of order flow measured three ways: amount, volume and count. Each measure
 * is split into super, big, mid and small tiers, each with an inflow and an outflow float. Each
 * measure has its own int time field, but only ITimeAmt drives ordering, so sorting puts records
 * in ascending ITimeAmt order while lTimeVol and lTimeNum go unchecked. Fields are public and also
 * have getters and setters over the same storage.
 */
package com.velrodor.entity;

public class HistoryDdeOther implements Comparable<HistoryDdeOther> {
    /**
     * Private, 0 from the start and never assigned in this class, so compareTo takes the time
     * branch in every case.
     */
    private int type = 0;

    // 时间
    public int ITimeAmt;

    // 特大额流入
    public float FsuperinAmt;
    // 特大额流出
    public float FsuperoutAmt;

    // 大单额流入
    public float FbiginAmt;
    // 大单额流出
    public float FbigoutAmt;

    // 中单额流入
    public float FmidinAmt;
    // 中单额流出
    public float FmidoutAmt;

    // 小单额流入
    public float FsmallinAmt;
    // 小单额流出
    public float fsmalloutAmt;

    /**
     * Time for the volume group. compareTo ignores it, so a record whose lTimeVol differs from
     * ITimeAmt still sorts by ITimeAmt.
     */
    public int lTimeVol;
    // 特大量流入
    public float FsuperinVol;
    // 特大量流出
    public float FsuperoutVol;
    // 大单量流入
    public float FbiginVol;
    // 大单量流出
    public float FbigoutVol;
    /**
     * The remaining volume fields follow the amount group's pattern: mid then small tier, each an
     * inflow then an outflow.
     */
    public float FmidinVol;
    public float FmidoutVol;
    public float FsmallinVol;
    public float fsmalloutVol;

    /**
     * Time for the count group. Like lTimeVol, it plays no part in ordering.
     */
    public int lTimeNum;
    // 特大笔流入
    public float FsuperinNum;
    // 特大笔流出
    public float FsuperoutNum;
    // 大单流入
    public float FbiginNum;
    // 大单流出
    public float FbigoutNum;
    /**
     * The remaining count fields keep the same mid then small, inflow then outflow order as the
     * other two groups.
     */
    public float FmidinNum;
    public float FmidoutNum;
    public float FsmallinNum;
    public float fsmalloutNum;

    @Override
    public int compareTo(HistoryDdeOther arg0) {
        // Explicit comparisons avoid the int overflow that subtracting two times could cause. For
        // example, ITimeAmt 1000 against 930 gives 1, and two records with equal ITimeAmt compare
        // as 0 even when every other field differs.
        int flag = 0;
        if (type == 0) {// 按时间排序！
            if (getITimeAmt() > arg0.getITimeAmt()) {
                flag = 1;
            } else if (getITimeAmt() < arg0.getITimeAmt()) {
                flag = -1;
            }
        }
        return flag;
    }

    /**
     * Backs compareTo. Changing ITimeAmt after a record has been placed in a sorted collection
     * leaves that collection out of order until it is sorted again.
     */
    public int getITimeAmt() {
        return ITimeAmt;
    }

    public void setITimeAmt(int iTimeAmt) {
        ITimeAmt = iTimeAmt;
    }

    public float getFsuperinAmt() {
        return FsuperinAmt;
    }

    public void setFsuperinAmt(float fsuperinAmt) {
        FsuperinAmt = fsuperinAmt;
    }

    public float getFsuperoutAmt() {
        return FsuperoutAmt;
    }

    public void setFsuperoutAmt(float fsuperoutAmt) {
        FsuperoutAmt = fsuperoutAmt;
    }

    public float getFbiginAmt() {
        return FbiginAmt;
    }

    public void setFbiginAmt(float fbiginAmt) {
        FbiginAmt = fbiginAmt;
    }

    public float getFbigoutAmt() {
        return FbigoutAmt;
    }

    public void setFbigoutAmt(float fbigoutAmt) {
        FbigoutAmt = fbigoutAmt;
    }

    public float getFmidinAmt() {
        return FmidinAmt;
    }

    public void setFmidinAmt(float fmidinAmt) {
        FmidinAmt = fmidinAmt;
    }

    public float getFmidoutAmt() {
        return FmidoutAmt;
    }

    public void setFmidoutAmt(float fmidoutAmt) {
        FmidoutAmt = fmidoutAmt;
    }

    public float getFsmallinAmt() {
        return FsmallinAmt;
    }

    public void setFsmallinAmt(float fsmallinAmt) {
        FsmallinAmt = fsmallinAmt;
    }

    /**
     * The getter capitalizes the first letter of fsmalloutAmt, so code using the public field and
     * code using the accessor spell it differently.
     */
    public float getFsmalloutAmt() {
        return fsmalloutAmt;
    }

    public void setFsmalloutAmt(float fsmalloutAmt) {
        this.fsmalloutAmt = fsmalloutAmt;
    }

    /**
     * The getter keeps the lower-case l of lTimeVol, so it is getlTimeVol, not getLTimeVol.
     */
    public int getlTimeVol() {
        return lTimeVol;
    }

    public void setlTimeVol(int lTimeVol) {
        this.lTimeVol = lTimeVol;
    }

    public float getFsuperinVol() {
        return FsuperinVol;
    }

    public void setFsuperinVol(float fsuperinVol) {
        FsuperinVol = fsuperinVol;
    }

    public float getFsuperoutVol() {
        return FsuperoutVol;
    }

    public void setFsuperoutVol(float fsuperoutVol) {
        FsuperoutVol = fsuperoutVol;
    }

    public float getFbiginVol() {
        return FbiginVol;
    }

    public void setFbiginVol(float fbiginVol) {
        FbiginVol = fbiginVol;
    }

    public float getFbigoutVol() {
        return FbigoutVol;
    }

    public void setFbigoutVol(float fbigoutVol) {
        FbigoutVol = fbigoutVol;
    }

    public float getFmidinVol() {
        return FmidinVol;
    }

    public void setFmidinVol(float fmidinVol) {
        FmidinVol = fmidinVol;
    }

    public float getFmidoutVol() {
        return FmidoutVol;
    }

    public void setFmidoutVol(float fmidoutVol) {
        FmidoutVol = fmidoutVol;
    }

    public float getFsmallinVol() {
        return FsmallinVol;
    }

    public void setFsmallinVol(float fsmallinVol) {
        FsmallinVol = fsmallinVol;
    }

    public float getFsmalloutVol() {
        return fsmalloutVol;
    }

    public void setFsmalloutVol(float fsmalloutVol) {
        this.fsmalloutVol = fsmalloutVol;
    }

    public int getlTimeNum() {
        return lTimeNum;
    }

    public void setlTimeNum(int lTimeNum) {
        this.lTimeNum = lTimeNum;
    }

    public float getFsuperinNum() {
        return FsuperinNum;
    }

    public void setFsuperinNum(float fsuperinNum) {
        FsuperinNum = fsuperinNum;
    }

    public float getFsuperoutNum() {
        return FsuperoutNum;
    }

    public void setFsuperoutNum(float fsuperoutNum) {
        FsuperoutNum = fsuperoutNum;
    }

    public float getFbiginNum() {
        return FbiginNum;
    }

    public void setFbiginNum(float fbiginNum) {
        FbiginNum = fbiginNum;
    }

    public float getFbigoutNum() {
        return FbigoutNum;
    }

    public void setFbigoutNum(float fbigoutNum) {
        FbigoutNum = fbigoutNum;
    }

    public float getFmidinNum() {
        return FmidinNum;
    }

    public void setFmidinNum(float fmidinNum) {
        FmidinNum = fmidinNum;
    }

    public float getFmidoutNum() {
        return FmidoutNum;
    }

    public void setFmidoutNum(float fmidoutNum) {
        FmidoutNum = fmidoutNum;
    }

    public float getFsmallinNum() {
        return FsmallinNum;
    }

    public void setFsmallinNum(float fsmallinNum) {
        FsmallinNum = fsmallinNum;
    }

    public float getFsmalloutNum() {
        return fsmalloutNum;
    }

    public void setFsmalloutNum(float fsmalloutNum) {
        this.fsmalloutNum = fsmalloutNum;
    }

}
