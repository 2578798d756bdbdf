/*
 * Integer codes for a reqkey type, kept as public static final int constants in a final
 * Serializable class rather than as a Java enum, so callers store and compare them as plain ints.
 * Values 0 to 14 are consecutive, and _ERT_NOPAID stands apart at 50; nothing is declared between
 * 15 and 49, and any int can be passed where one of these is expected.
 */
package com.velrodor.taf.protocol.Gnn;

import java.io.Serializable;

/**
 * 资讯reqkey类型
 */
public final class E_Reqkey_Type implements Serializable {

    public static final int _ERT_NOTICE = 0;

    /**
     * 研报
     */
    public static final int _ERT_RESEARCH_REPORT = 1;

    /**
     * 深度研究
     */
    public static final int _ERT_DEEP_RESEARCH = 2;

    public static final int _ERT_STOCK_CODE = 3;

    public static final int _ERT_MARKERT_TYPE = 4;

    public static final int _ERT_INDUSTRY = 5;

    public static final int _ERT_CONCERN = 6;

    /**
     * 地域信息
     */
    public static final int _ERT_AREA = 7;

    public static final int _ERT_FUND = 8;

    public static final int _ERT_FUTURE = 9;

    public static final int _ERT_THEME = 10;

    public static final int _ERT_CHOICE_TYPE = 11;

    public static final int _ERT_NOTICE_TYPE_LIST = 12;

    public static final int _ERT_TGEDITOR = 13;

    public static final int _ERT_TGCOLUM_TYPE = 14;

    public static final int _ERT_NOPAID = 50;
}
