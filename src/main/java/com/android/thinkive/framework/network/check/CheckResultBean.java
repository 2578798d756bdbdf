package com.android.thinkive.framework.network.check;

/** Result of one address check: when it started and how long connecting and answering took (ms). */
public class CheckResultBean {
    public String urlAddress;
    public long startConnectMillis;
    public long connectMillis;
    public long resultMillis;
    public int resultBytesLen;
    public String result;
}
