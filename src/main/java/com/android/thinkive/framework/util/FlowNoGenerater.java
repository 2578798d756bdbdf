package com.android.thinkive.framework.util;

/** Numbers the framework's socket packets: each call gives the next flow number (1, 2, ...). */
public class FlowNoGenerater {
    private static final FlowNoGenerater sInstance = new FlowNoGenerater();

    private int mFlowNo;

    public static FlowNoGenerater getInstance() {
        return sInstance;
    }

    public synchronized int generaterFlowNo() {
        if (mFlowNo == Integer.MAX_VALUE) {
            mFlowNo = 0;
        }
        return ++mFlowNo;
    }
}
