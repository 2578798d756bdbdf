/*
 * Holds shared chart settings as interface constants: indicator and line indices, indicator
 * periods, request sizes, grid line counts, stroke widths, a dashed path effect and a palette,
 * which implementing views such as BaseView and CwChart read unqualified. Constants with literal
 * initializers are compile-time constants copied into each class that reads them, so changing one
 * needs those classes rebuilt. Values set through Color.parseColor or a constructor are computed
 * when the interface is first initialized. DEFAULT_DASH_EFFECT is one shared object: dashes of 6
 * on and 2 off, starting 1 unit into the pattern.
 */
package com.velrodor.view;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

public interface CommonParams {

    //是否显示边框
    boolean SHOW_BORDER = false;

    //是否复权
    int UN_REPAIR = 0;
    int REPAIR = 1;

    float RANGE_OFFSET = 0.1f;

    //主图MA均线
    int K_MA1 = 5;
    int K_MA2 = 10;
    int K_MA3 = 20;
    int K_MA4 = 60;

    // 下面这些都是附图主图的区分
    int VIEW_INDEX_0 = 0;
    int VIEW_INDEX_1 = 1;

    // 下面这些都是附图，所进请求条线的坐标
    int LINE_INDEX_VOL = 0;
    int LINE_INDEX_DDX = 1;
    int LINE_INDEX_DDY = 2;
    int LINE_INDEX_DDZ = 3;
    int LINE_INDEX_ZLZJ = 4;
    int LINE_INDEX_ZJBY = 5;
    int LINE_INDEX_ZJLX = 6;

    /**
     * BaseView.initPaint uses DEFAULT_COLOR for its base paint; it has the same value as
     * Y_TEXT_DEFALUT_COLOR, but the two are separate constants and change independently.
     */
    int DEFAULT_COLOR = 0xff888888;// 默认线颜色
    int DEFAULT_ZORE = 0;
    float DEFAULT_OFFSET = 3f;

    // 附图指标
    int K_INDEX_VOL = 0;
    /**
     * The K_INDEX_* indicators are numbered 0 to 22 with no gaps or repeats, so a new one would
     * take 23; DEFAULT_K_TYPE below selects MACD through this numbering.
     */
    int K_INDEX_FUND_FLOW = 1;
    int K_INDEX_FUND_POWER = 2;
    int K_INDEX_FUND_CONTROL = 3;
    int K_INDEX_MACD = 4;
    int K_INDEX_KDJ = 5;
    int K_INDEX_RSI = 6;
    int K_INDEX_BIAS = 7;
    int K_INDEX_CCI = 8;
    int K_INDEX_WR = 9;
    int K_INDEX_PSY = 10;
    int K_INDEX_VR = 11;
    int K_INDEX_OBV = 12;
    int K_INDEX_CR = 13;
    int K_INDEX_DMI = 14;
    int K_INDEX_MTM = 15;
    int K_INDEX_ROC = 16;
    int K_INDEX_BOLL = 17;
    int K_INDEX_DDX = 18;
    int K_INDEX_DDY = 19;
    int K_INDEX_DDZ = 20;
    int K_INDEX_ZLZJ = 21;
    int K_INDEX_ZJBY = 22;

    int K_INDEX_MAX = 5;// 附图最多5条

    int K_OFFSET_WIDTH = 100;// 技术指标有数字 位移
    // 指标参数
    int K_MACD_12 = 12;
    int K_MACD_26 = 26;
    int K_MACD_DEA = 9;
    int K_KDJ_RSV9 = 9;// rsv
    int K_KDJ_3 = 3;// k d j
    int K_KDJ_MAX = 100;

    int K_RSI_1 = 6;
    int K_RSI_2 = 12;
    int K_RSI_3 = 24;

    int DELAYMILLISECONDS = 3000;

    int K_CCI_N = 14;
    int K_WR_N1 = 10;
    int K_WR_N2 = 6;
    int K_BIAS_N1 = 6;
    int K_BIAS_N2 = 12;
    int K_BIAS_N3 = 24;

    int K_PSY_N = 12;
    int K_PSY_M = 6;

    int K_VR_N = 26;
    int K_VR_MA_N = 6;

    int K_OBV_MA = 30;

    int K_CR_N = 26;
    int K_CR_M1 = 10;
    int K_CR_M2 = 20;
    int K_CR_M3 = 30;

    int K_DMI_N = 14;
    int K_DMI_MA = 6;

    int K_MTM_N = 12;
    int K_MTM_MA = 6;

    int K_ROC_MA = 6;
    int K_ROC_N = 12;

    int K_BOLL_N = 20;

    // 默认指标
    short DEFAULT_K_TYPE = K_INDEX_MACD;

    // k线开始标识
    short DEFALUT_K_STARTXH = 0;

    // 偏移量（全数据）
    short DEFAULT_K_MULNUM = 0;

    short DEFAULT_REQ_RENUM = 180;// 默认请求k线窗口

    short DEFAULT_REQ_K_NUM = 180;// k线请求默认载入条数 非分时

    int DEFALUT_REQ_HIDENUM = 80;// 默认请求条数

    int DEFAULT_DISPLAY_FROM = -1;// 默认请求条开始

    float DEFALUT_KD_VALUE = 50.0f;

    // 十字线宽度
    float CROSS_STROKE_WIDTH = 1f;
    /**
     * BaseView uses this as the middle gap when its layout gives none, and it is taken as 15 raw
     * pixels.
     */
    int DEFALUT_MIDDLE_HEIGHT = 15;
    int padding = 0;
    // 纵向虚线的间隔和高度
    PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[]{6, 2, 6, 2}, 1);


    //分时相关
    int CHART_QK_COLOR = Color.parseColor("#ec9917");

    /**
     * The CHART_* colors are parsed from strings when the interface initializes, so an unparseable
     * string throws then rather than failing at compile time.
     */
    int CHART_DUO_COLOR_RED = Color.parseColor("#fb3032");
    int CHART_DUO_COLOR_BLUE = Color.parseColor("#7050e4");

    int Y_TEXT_DEFALUT_COLOR = 0xff888888;// 默认文字颜色

    int Y_TEXT_RISE_COLOR = Color.rgb(224, 45, 45);// 红色

    int Y_TEXT_FALL_COLOR = Color.rgb(39, 154, 17);// 绿色

    int MSG_BOX_COLOR = Color.rgb(238, 238, 238);

    /**
     * BaseView.drawLongitude draws this many lines in the lower band and treats indices 0 and 2 as
     * the outer ones, so the two must change together.
     */
    int LONGITUDE_NUM2 = 3;// 下方横线的条数

    /**
     * BaseView.drawLongitude draws this many lines in the upper band and treats indices 0 and 4 as
     * the outer ones, so a different count needs that check changed too.
     */
    int LONGITUDE_NUM = 5;// 上方横线的条数

    int CHART_AVERAGE_TEXT_COLOR = Color.parseColor("#ea8d13");
    int CHART_NOW_TEXT_COLOR = Color.parseColor("#1c8bd8");

    int CHART_RISE_TEXT_COLOR = Color.parseColor("#ed1c1c");
    int CHART_FALL_TEXT_COLOR = Color.parseColor("#0a9650");

    int CHART_SHADER_COLOR = Color.parseColor("#9dd4ff");
    int CHART_AVERAGE_COLOR = Color.parseColor("#f7cd5b");
    int CHART_NOW_COLOR = Color.parseColor("#2a8dda");

    int K_SHOWCROSS_MIN = 500;

    float MSG_BOX_PADDING = 1.0f;

    //k线颜色
    int COLOR1 = Color.parseColor("#508ce7");
    /**
     * COLOR1 to COLOR4 are reused below by position: the first line of MA, MACD, KDJ, RSI, PSY,
     * CCI, WR and BIAS gets COLOR1, the second COLOR2 and so on, so changing one recolors all of
     * them.
     */
    int COLOR2 = Color.parseColor("#ec9917");
    int COLOR3 = Color.parseColor("#e339dd");
    int COLOR4 = Color.parseColor("#21a764");
    /**
     * An eight-digit string is read as alpha, red, green and blue, so COLOR5 is fully opaque like
     * the six-digit colors.
     */
    int COLOR5 = Color.parseColor("#ff09ab5b");


    int K_RISE_COLOR = Color.parseColor("#ec3333");
    int K_FALL_COLOR = Color.parseColor("#0a9650");

    // MA
    int K_MA1_COLOR = COLOR1;
    int K_MA2_COLOR = COLOR2;
    int K_MA3_COLOR = COLOR3;
    int K_MA4_COLOR = COLOR4;

    // MACD
    int K_MACD_DIF_COLOR = COLOR1;
    int K_MACD_DEA_COLOR = COLOR2;

    // KDJ
    int K_KDJ_KCOLOR = COLOR1;
    int K_KDJ_DCOLOR = COLOR2;
    int K_KDJ_JCOLOR = COLOR3;

    // RSI
    int K_RSI_1COLOR = COLOR1;
    int K_RSI_2COLOR = COLOR2;
    int K_RSI_3COLOR = COLOR3;

    // PSY
    int K_PSY_NCOLOR = COLOR1;
    int K_PSY_MCOLOR = COLOR2;

    // CCI
    int K_CCI_NCOLOR = COLOR1;

    // 威廉指标
    int K_WR_N1_COLOR = COLOR1;
    int K_WR_N2_COLOR = COLOR2;

    // 乖离率
    int K_BIAS_N1_COLOR = COLOR1;
    int K_BIAS_N2_COLOR = COLOR2;
    int K_BIAS_N3_COLOR = COLOR3;

    // VR
    int K_VR_N_COLOR = Color.rgb(67, 67, 67);
    /**
     * VR, OBV, MTM and ROC give their main line and its average the same two RGB values, and CR,
     * DMI and BOLL reuse those values as well.
     */
    int K_VR_MA_COLOR = Color.rgb(255, 119, 66);

    // OBV
    int K_OBV_N_COLOR = Color.rgb(67, 67, 67);
    int K_OBV_MA_COLOR = Color.rgb(255, 119, 66);

    // CR
    int K_CR_COLOR = Color.rgb(255, 206, 97);
    int K_CR_M1_COLOR = Color.rgb(67, 67, 67);
    int K_CR_M2_COLOR = Color.rgb(255, 119, 66);
    int K_CR_M3_COLOR = Color.rgb(234, 180, 202);

    // DMI
    int K_DMI_PDI_COLOR = Color.rgb(255, 206, 97);
    int K_DMI_MDI_COLOR = Color.rgb(67, 67, 67);
    int K_DMI_ADX_COLOR = Color.rgb(255, 119, 66);
    int K_DMI_ADXR_COLOR = Color.rgb(234, 180, 202);

    // MTM
    int K_MTM_COLOR = Color.rgb(67, 67, 67);
    int K_MTM_MA_COLOR = Color.rgb(255, 119, 66);

    // ROC
    int K_ROC_COLOR = Color.rgb(67, 67, 67);
    int K_ROC_MA_COLOR = Color.rgb(255, 119, 66);

    // BOLL
    int K_BOLL_COLOR = Color.rgb(67, 67, 67);
    int K_BOLL_UPPER_COLOR = Color.rgb(255, 119, 66);
    int K_BOLL_LOWER_COLOR = Color.rgb(234, 180, 202);

    int BTN_BACKGOUND_COLOR = Color.parseColor("#ffb400");

    /**
     * L2界面的几种颜色
     */
    int L2_INDEX_COLOR_RED = Color.parseColor("#ff0000");
    int L2_INDEX_COLOR_PUR = Color.parseColor("#8c08d1");
    int L2_INDEX_COLOR_YEL = Color.parseColor("#ea8c13");
    int L2_INDEX_COLOR_GRE = Color.parseColor("#3eaf0c");

}
