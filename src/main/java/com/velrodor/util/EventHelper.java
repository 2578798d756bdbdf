/*
 * Two-character code strings for statistics events, grouped into levels 1 to 4. Fields of an
 * interface are implicitly public static final, so these values cannot be reassigned at run time.
 * Codes are distinct only within a level: "09" is both L1 and L3_FS_HP, and "12" appears as L2_GP,
 * L3_YK_HP and L4_DDX.
 */
package com.velrodor.util;

/**
 * 统计事件的常量
 */
public interface EventHelper {

    /********************************1级***********************************************************************************************/

    public static String L1 = "09";

    /********************************2级行情***********************************************************************************************/

    // 股票
    public static String L2_GP = "12";
    // 港股
    public static String L2_GG = "13";
    // 美股
    public static String L2_MG = "14";
    // 板块
    public static String L2_BK = "19";
    /**
     * Codes 15 and 16 fill the gap in the level-2 run 12 to 20, where each value is used once.
     */
    public static String L2_BH = "15";
    public static String L2_GJS = "16";
    // 期货
    public static String L2_QH = "17";
    // 大盘
    public static String L2_DP = "18";
    // 基金
    public static String L2_JJ = "20";

    /********************************3级行情***********************************************************************************************/

    // 分时
    public static String L3_FS = "00";
    // 日K
    public static String L3_RK = "01";

    // 周K
    public static String L3_ZK = "02";
    // 月K
    public static String L3_YK = "03";
    // 1分钟K线
    public static String L3_1FZK = "04";
    // 5分钟K线
    public static String L3_5FZK = "05";
    // 15分钟K线
    public static String L3_15FZK = "06";
    // 30分钟K线
    public static String L3_30FZK = "07";
    // 60分钟K线
    public static String L3_60FZK = "08";

    //（横屏）分时
    public static String L3_FS_HP = "09";
    //（横屏）日K
    public static String L3_RK_HP = "10";
    //（横屏）周K
    public static String L3_ZK_HP = "11";
    //（横屏）月K
    public static String L3_YK_HP = "12";
    //（横屏）1分钟K线
    public static String L3_1FZK_HP = "13";
    //（横屏）5分钟K线
    public static String L3_5FZK_HP = "14";
    //（横屏）15分钟K线
    public static String L3_15FZK_HP = "15";
    //（横屏）30分钟K线
    public static String L3_30FZK_HP = "16";
    //（横屏）60分钟K线
    public static String L3_60FZK_HP = "17";

    /********************************4级行情***********************************************************************************************/

    // 删除自选
    public static String L4_ZX_DEL = "46";
    // 添加自选
    public static String L4_ZX_ADD = "45";

    /**
     * Continue the level-4 run after the 45 and 46 pair above with 47, 48 and 49.
     */
    public static String L4_K_MOVE = "47";
    public static String L4_ZOOM_K = "48";
    public static String L4_K_FQ = "49";

    /***分时图***/
    // 分时成交量
    public static String L4_FS_VOL = "01";

    /**
     * Declared out of value order: L4_FS_DDY is 03 while L4_FS_DDX below is 02, so look codes up
     * by name, not by position.
     */
    public static String L4_FS_DDY = "03";

    public static String L4_FS_DDX = "02";

    /**
     * 04 completes the 01 to 07 run used by the group under the 分时图 heading.
     */
    public static String L4_FS_DDZ = "04";

    // 资金博弈
    public static String L4_FS_ZJBY = "06";

    // 主力资金
    public static String L4_FS_ZLZJ = "05";

    // 资金流向
    public static String L4_FS_ZJLX = "07";

    /***K线图***/
    public static String L4_5X = "08";

    // 资金流向
    public static String L4_ZJLX = "09";

    /**
     * 10 and 11 follow L4_ZJLX at 09 in the K-line group.
     */
    public static String L4_ZJDL = "10";

    public static String L4_ZJKP = "11";

    /**
     * Same suffixes as the FS fields above but different codes: L4_DDX is 12 where L4_FS_DDX is
     * 02.
     */
    public static String L4_DDX = "12";

    public static String L4_DDY = "13";

    public static String L4_DDZ = "14";

    // 主力资金
    public static String L4_ZLZJ = "15";

    // 资金博弈
    public static String L4_ZJBY = "16";

    /**
     * 36 sits between L4_FS_QKMS at 35 and L4_FS_OPEN_RIGHT at 37.
     */
    public static String L4_FS_CTMS = "36";

    // 分时右侧显示
    public static String L4_FS_OPEN_RIGHT = "37";

    // 分时右侧隐藏
    public static String L4_FS_HIDE_RIGHT = "38";

    // 分时5天
    public static String L4_FS_5D = "39";

    // 分时10天
    public static String L4_FS_10D = "41";

    // 分时明细
    public static String L4_FS_MX = "40";

    // 分时指标
    public static String L4_FS_ZB = "42";

    /**
     * 43 and 44 fill the gap between L4_FS_ZB at 42 and L4_ZX_ADD at 45.
     */
    public static String L4_QH_HP = "43";

    public static String L4_QH_SP = "44";

    public static String L4_FS_QKMS = "35";

    /**
     * 63 and 64 are set apart from the 50 to 58 block; codes 59 to 62 are not assigned in this
     * interface.
     */
    public static String L4_QUOTE_ZK = "63";
    public static String L4_QUOTE_SQ = "64";

    /***信息****/
    public static String L4_MSG_YB_INFO = "67";
    /**
     * With L4_MSG_YB_INFO above at 67, the three info codes are 65 to 67 in declared order 67, 65,
     * 66.
     */
    public static String L4_MSG_XW_INFO = "65";
    public static String L4_MSG_GG_INFO = "66";
    // 研报
    public static String L4_MSG_YB = "51";

    // 资金
    public static String L4_MSG_ZJ = "52";

    /**
     * 54 belongs to the 50 to 58 block that also holds L4_PC, the L4_OP codes and L4_MSG_XW.
     */
    public static String L4_MSG_DL = "54";

    // f10 界面
    public static String L4_MSG_F10 = "53";

    // 下单
    public static String L4_OP_XD = "55";

    public static String L4_OP_YJ = "56";

    public static String L4_MSG_XW = "57";

    // 持仓
    public static String L4_PC = "50";

    public static String L4_OP_FX = "58";

    /**
     * Declared before L4_QBZB although its code 19 is one above L4_QBZB's 18.
     */
    public static String L4_QBZB_5X = "19";

    /***** 全部指标 ****/
    public static String L4_QBZB = "18";

    // 均线
    public static String L4_QBZB_MA = "20";

    /**
     * 21 follows L4_QBZB_MA at 20; the indicator codes run without repeats from 18 to 34.
     */
    public static String L4_QBZB_MACD = "21";

    // VOL
    public static String L4_QBZB_VOL = "22";

    public static String L4_QBZB_KDJ = "23";

    public static String L4_QBZB_RSI = "24";

    public static String L4_QBZB_BIAS = "25";

    public static String L4_QBZB_CCI = "26";

    // 资金流向
    public static String L4_QBZB_ZJLX = "27";

    /**
     * 28 and 29 sit between L4_QBZB_ZJLX at 27 and L4_QBZB_DDX at 30.
     */
    public static String L4_QBZB_ZJDL = "28";

    public static String L4_QBZB_ZJKP = "29";

    // DDX
    public static String L4_QBZB_DDX = "30";
    // DDY
    public static String L4_QBZB_DDY = "31";
    // DDZ
    public static String L4_QBZB_DDZ = "32";

    // 主力资金
    public static String L4_QBZB_ZLZJ = "33";
    //资金博弈
    public static String L4_QBZB_ZJBY = "34";
}
