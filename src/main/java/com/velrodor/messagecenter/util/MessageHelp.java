/*
 * Gathers message category codes as constants: int codes from 1 to 9 and string TPC codes. The
 * string codes "3" to "6" are the same literals that MessageSuperListAdapter compares with a
 * record's tpc, though that adapter writes them inline.
 */
package com.velrodor.messagecenter.util;

public class MessageHelp {

    public static final int MESSAGE_PUSH = 1;//推送
    public static final int MESSAGE_WARNING = 2;//盯盘预警
    public static final int MESSAGE_ADVISOR = 3;//顾问服务

    //---------------内容级别------------//
    public static final int MESSAGE_SERVICE = 4;//业务通知
    public static final int MESSAGE_VIRTUAL = 5;//虚拟账户
    public static final int MESSAGE_CIRCLE = 6;//圈友互动
    public static final int MESSAGE_B_ADVISOR = 7;//付费顾问

    public static final int MESSAGE_L2 = 8;//L2服务
    public static final int MESSAGE_PAY = 9;//订阅模式



    //-----------------类型---------------//
    public static final String TPC_PUSH_TYPE = "1";//资讯
    public static final String TPC_WARN_TYPE = "2";//预警
    public static final String TPC_VIRTUAL_TYPE = "3";//虚拟账户
    public static final String TPC_REAL_TYPE = "4";
    public static final String TPC_A_TYPE = "5";//A股实盘

    public static final String TPC_B_TYPE = "6";//B股实盘
    public static final String TPC_U_ADVISOR_TYPE = "11";//免费顾问
    public static final String TPC_ADVISOR_TYPE = "12";//付费顾问
    public static final String TPC_NOTE_TYPE = "13";//实盘播报

    public static final String TPC_COMB_TYPE = "14";//组合实盘
    public static final String TPC_LIVE_TYPE = "15";//直播
    public static final String TPC_CIRCLE_TYPE = "16";//圈友互动
    /**
     * Although it is listed last, "10" belongs numerically between the "1" to "6" codes and the
     * "11" to "16" codes; no TPC code here takes a value from 7 to 9.
     */
    public static final String TPC_L2_TYPE = "10";//L2服务

}
