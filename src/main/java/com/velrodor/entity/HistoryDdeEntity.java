/*
 * Records one time point of order-flow figures in four order-size tiers, each with an inflow and
 * an outflow float. Instances order by that time, so sorting a list of them gives chronological
 * order. The fields are public and also have getters and setters, so both paths read and write the
 * same storage.
 */
package com.velrodor.entity;

public class HistoryDdeEntity implements Comparable<HistoryDdeEntity> {
    /**
     * Private, starts at 0 and is never written in this class, so compareTo orders by ITime in
     * every case.
     */
    private int type = 0;
    // 时间
    public int ITime;
    // 特大单流入
    public float Fsuperin;
    // 特大单流出
    public float Fsuperout;
    // 大单流入
    public float Fbigin;
    // 大单流出
    public float Fbigout;
    // 中单流入
    public float Fmidin;
    // 中单流出
    public float Fmidout;
    // 小单流入
    public float Fsmallin;
    // 小单流出
    public float Fsmallout;

    public int getITime() {
        return ITime;
    }

    public void setITime(int string) {
        ITime = string;
    }

    public float getFsuperin() {
        return Fsuperin;
    }

    public void setFsuperin(float fsuperin) {
        Fsuperin = fsuperin;
    }

    public float getFsuperout() {
        return Fsuperout;
    }

    public void setFsuperout(float fsuperout) {
        Fsuperout = fsuperout;
    }

    public float getFbigin() {
        return Fbigin;
    }

    public void setFbigin(float fbigin) {
        Fbigin = fbigin;
    }

    public float getFbigout() {
        return Fbigout;
    }

    public void setFbigout(float fbigout) {
        Fbigout = fbigout;
    }

    public float getFmidin() {
        return Fmidin;
    }

    public void setFmidin(float fmidin) {
        Fmidin = fmidin;
    }

    public float getFmidout() {
        return Fmidout;
    }

    public void setFmidout(float fmidout) {
        Fmidout = fmidout;
    }

    public float getFsmallin() {
        return Fsmallin;
    }

    public void setFsmallin(float fsmallin) {
        Fsmallin = fsmallin;
    }

    public float getFsmallout() {
        return Fsmallout;
    }

    public void setFsmallout(float fsmallout) {
        Fsmallout = fsmallout;
    }

    @Override
    public int compareTo(HistoryDdeEntity arg0) {
        // Compares with explicit tests rather than subtraction, so extreme int times cannot
        // overflow. For example, ITime 930 against 1000 gives -1, and equal times give 0.
        int flag = 0;
        if (type == 0) {// 按时间排序！
            if (getITime() > arg0.getITime()) {
                flag = 1;
            } else if (getITime() < arg0.getITime()) {
                flag = -1;
            }
        }
        return flag;
    }

}
