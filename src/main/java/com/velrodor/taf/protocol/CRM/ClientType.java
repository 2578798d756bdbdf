/*
 * Groups integer codes for client kinds as public constants. The codes run from 1 to 8, plus a
 * separate 0x63, and the class has no instance state.
 */
package com.velrodor.taf.protocol.CRM;

import java.io.Serializable;

/**
 * 客户端类型
 */
public final class ClientType implements Serializable {

    public static final int _PC = 0x1;
    public static final int _APP = 0x2;
    public static final int _Web = 0x3;
    public static final int _H5 = 0x4;
    public static final int _Other = 0x63;
    public static final int _TEACH_APP = 0x5;
    public static final int _ADVISOR_APP = 0x6;
    public static final int _HW_FAST_APP = 0x7;
    public static final int _AI_APP = 0x8;

}
