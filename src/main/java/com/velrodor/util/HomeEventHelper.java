/*
 * Defines two-character string codes for app tracking events, arranged by level: a level-one code
 * picks a screen or feature, and the level-two, level-three and level-four codes under it pick the
 * section, item or action. Every field of an interface is implicitly public, static and final, and
 * each value here is a compile-time constant, so callers that compile against these names carry
 * the values themselves and must be rebuilt after a value is changed. The eleven level-one codes
 * are all distinct: 01, 02, 03, 05, 22, 25, 26, 27, 29, 36 and 37. Below level one the values
 * repeat heavily across sections and levels, so a code on its own does not show which constant
 * produced it.
 */
package com.velrodor.util;

/**
 * APP 埋点层级
 *
 */
public interface HomeEventHelper {

    /**
     * Home level-one code. Its value "01" is also used by several home level-three items, so level
     * alone tells them apart.
     */
    String  HOME_LV1 = "01";//首页Lv1
    /**
     * Home level-two codes fill every value from "54" to "92" exactly once, though they are
     * declared in descending order with 90 to 92 appended at the end. A new home level-two code
     * must therefore come from outside that range, for example "93".
     */
    String  HOME_LV2_MENU_HOME = "89";//首页点击首页菜单
    String  HOME_LV2_MENU_MY = "88";//首页点击我的菜单
    String  HOME_LV2_MENU_NEWS = "87";//首页点击资讯二级菜单
    String  HOME_LV2_MENU_ADV = "86";//首页点击投顾二级菜单
    String  HOME_LV2_MENU_OPTIONAL = "85";//首页点击自选菜单
    String  HOME_LV2_HOME_MSG_CENTER = "84";//首页查看消息中心
    String  HOME_LV2_HOME_SEARCH = "83";//首页点击搜索按钮
    String  HOME_LV2_DAY_INVESTMENT_DECISION_REFERENCE = "82";//首页当日投资决策参考
    String  HOME_LV2_DAY_HIGHER_DECISION = "81";//首页当日高手决策
    String  HOME_LV2_DAY_COMPASS = "80";//首页当日风向标
    String  HOME_LV2_DAY_POLICY_POINT = "79";//首页当日政策面
    String  HOME_LV2_DAY_STOCK_NEWS = "78";//首页当日个股要闻
    String  HOME_LV2_DAY_RISE_UP = "77";//首页当日市场行情
    String  HOME_LV2_RESEARCH_MENU = "76";//首页点击投研二级菜单
    String  HOME_LV2_GROUP_MENU = "75";//首页点击组合二级菜单
    String  HOME_LV2_HOT_LIVE = "74";//首页直播热点
    String  HOME_LV2_MALL = "73";//首页加值服务
    String  HOME_LV2_HOT_AREA = "72";//首页点击热门板块
    String  HOME_LV2_GLOBAL_INDEX = "71";//首页点击全球指数
    String  HOME_LV2_FUTURE = "70";//首页点击期货
    String  HOME_LV2_US = "69";//首页点击美股
    String  HOME_LV2_HK = "68";//首页点击港股
    String  HOME_LV2_TRADE = "67";//首页点击交易
    String  HOME_LV2_DDE = "66";//首页点击大单共振功能
    String  HOME_LV2_FUNDS_FLOW = "65";//首页点击资金流
    String  HOME_LV2_BIG_DATA = "64";//首页点击大数据
    String  HOME_LV2_RESEARCH = "63";//首页点击投研上部
    String  HOME_LV2_VIRTUAL_TRADE = "62";//首页点击模拟交易
    String  HOME_LV2_OPEN_ACC = "61";//首页点击开户按钮
    String  HOME_LV2_GROUP = "60";//首页组合入口
    String  HOME_LV2_L2 = "59";//首页L2点击
    String  HOME_LV2_LIVE = "58";//首页点击直播上部
    String  HOME_LV2_CHOOSE = "57";//首页点击智能选股
    String  HOME_LV2_ADV = "56";//首页点击智能投顾
    String  HOME_LV2_STOCK = "55";//首页每日享轰炸
    String  HOME_LV2_NEWS = "54";//首页点击资讯上部
    /**
     * These three break the descending run. IPO takes "91" between GLSD "90" and GLSD_MENU "92",
     * which finishes the contiguous block up to 92.
     */
    String  HOME_LV2_IPO = "91";//首页点击IPO
    String  HOME_LV2_GLSD = "90";//首页点击股灵四点
    String  HOME_LV2_GLSD_MENU = "92";//首页点击股灵四点底部

    /**
     * The numbers in the names skip 2, but the values run "01", "02", "03" in declaration order,
     * so go by the value and not the suffix when mapping to a position.
     */
    String  HOME_LV3_GROUP_ITEM1 = "01";//首页组合条目
    String  HOME_LV3_GROUP_ITEM3 = "02";
    String  HOME_LV3_GROUP_ITEM4 = "03";
    /**
     * Live items reuse the same "01" to "03" as the group items above, so these values only
     * separate items within one home section.
     */
    String  HOME_LV3_LIVE_ITEM1 = "01";//首页直播条目
    String  HOME_LV3_LIVE_ITEM3 = "02";
    String  HOME_LV3_LIVE_ITEM4 = "03";
    /**
     * Shares "01" with the first group and live items; it is distinguished only by the section it
     * is reported under.
     */
    String  HOME_LV3_RESEARCH_VIEWPOINT = "01";//首页投研观点

    /**
     * Login and registration take adjacent level-one codes "25" and "26". Their level-two codes
     * overlap: third-party login and registration send are both "04", so they stay apart only
     * through their different level-one codes.
     */
    String  LOGIN_L1 = "25";//登录Lv1
    String  LOGIN_L2 ="01";//password登录
    String  LOGIN_L2_THIRD_LOGIN = "04";//第三方登录
    String  LOGIN_L2_FORGET_PWD = "05";//忘记密码
    /**
     * Success and failure outcomes keep the same order throughout this block, "01" for success and
     * "02" for failure, for password login, third-party login and registration.
     */
    String  LOGIN_L3_SUCC = "01";//登录成功
    String  LOGIN_L3_FAIL = "02";//登录失败
    String  LOGIN_L3_THIRD_LOGIN_SUCC = "01";//第三方登录成功
    String  LOGIN_L3_THIRD_LOGIN_FAIL = "02";//第三方登录失败
    /**
     * Forgot-password has only a send outcome "01"; no failure code is defined for it.
     */
    String  LOGIN_L3_FORGET_PWD_SEND = "01";//忘记密码发送
    String  REGIST_L1 = "26";//注册Lv1
    String  REGIST_L2 = "03";//注册
    String  REGIST_L2_SEND = "04";//注册发送消息
    String  REGIST_L3_SUCC = "01";//注册成功
    String  REGIST_L3_FAIL = "02";//注册失败

    /**
     * Personal level-one "05" has the same value as CIRCLE_L2, so a "05" only means personal
     * information when it sits in the level-one position.
     */
    String  PERSONAL_L1 = "05";//个人信息Lv1
    String  PERSONAL_L2_CENTER = "09";//个人信息(绑定账号)二级
    String  PERSONAL_L2_ADVISER = "11";// 个人信息(投顾)二级
    String  PERSONAL_L2_CIRCLE = "12";// 个人信息(圈子)二级
    /**
     * Adviser and circle level-three codes use the same order, 01 detail, 02 login, 03 attention,
     * 04 search. The same value therefore names a parallel action in either sub-page.
     */
    String PERSONAL_L3_ADVISER_DETAIL = "01";// 个人信息(投顾)发送界面
    String PERSONAL_L3_ADVISER_LOGIN = "02";//个人信息(投顾)登录
    String PERSONAL_L3_ADVISER_ATTENTION = "03";//个人信息(投顾)关注
    String PERSONAL_L3_ADVISER_SEARCH = "04";//个人信息(投顾)搜索
    String PERSONAL_L3_CIRCLE_DETAIL = "01";// 个人信息(圈子)圈子和我的发帖
    String PERSONAL_L3_CIRCLE_LOGIN = "02";//个人信息(圈子)登录
    String PERSONAL_L3_CIRCLE_ATTENTION = "03";//个人信息(圈子)关注
    String PERSONAL_L3_CIRCLE_SEARCH = "04";//个人信息(圈子)搜索

    /**
     * The bind level-three is "02", and its level-four actions start at "05" rather than "01". The
     * values 05, 06 and 07 are bind, unbind and change-bind.
     */
    String PERSONAL_L3_BIND = "02";//个人信息(绑定账号)
    String PERSONAL_L4_BIND_SEND = "05";//个人信息(绑定账号)发送界面
    String PERSONAL_L4_UNBIND_SEND = "06";//个人信息(绑定账号)解绑
    String PERSONAL_L4_CHANGEBIND_SEND = "07";//个人信息(绑定账号)变更绑定账户

    /**
     * Circle codes have no level-one constant of their own here, only level two: list "05", detail
     * "07", chat "08". The chat level-three actions run 01 to 08 without gaps.
     */
    String CIRCLE_L2 = "05";//圈子二级
    String CIRCLE_L3_REFRESH = "01";//圈子刷新
    String CIRCLE_DETAIL_L2_DETAIL = "07";//圈子详情二级
    String CIRCLE_DETAIL_L3_ADD = "01";//圈子详情加入
    String CIRCLE_DETAIL_L3_EXIT = "02";//圈子详情退出
    String CIRCLE_DETAIL_L3_HEAD = "03";//圈子详情头像
    String CIRCLE_DETAIL_L3_BACK = "04";//圈子详情返回
    String CIRCLE_CHAT_L2_CHAT = "08";//圈子聊天二级
    String CIRCLE_CHAT_L3_MASTER = "01";//圈子聊天圈主
    String CIRCLE_CHAT_L3_ALL = "02";//圈子聊天全部
    String CIRCLE_CHAT_L3_GROUPCHAT = "03";//圈子聊天群聊
    String CIRCLE_CHAT_L3_KEY = "04";//圈子聊天键盘
    String CIRCLE_CHAT_L3_EMOJI = "05";//圈子聊天表情
    String CIRCLE_CHAT_L3_SEND = "06";//圈子聊天发送
    String CIRCLE_CHAT_L3_MANAGER = "07";//圈子聊天管理
    String CIRCLE_CHAT_L3_BACK = "08";//圈子聊天返回

    /**
     * Quote level one is "03". Its level-two market tabs take "10" to "16" but are declared out of
     * numeric order, for example Hong Kong "11" before Shanghai/Shenzhen "10".
     */
    String QUOTE_LV1 = "03";//行情Lv1
    String QUOTE_LV2_HK = "11";//行情港股二级
    String QUOTE_LV2_SH_SZ  = "10";//行情沪深二级
    String QUOTE_LV2_US  = "13";//行情美股二级
    String QUOTE_LV2_GLOBAL  = "14";//行情全球二级
    String QUOTE_LV2_CUSTOM = "15";//行情自选二级
    String QUOTE_LV2_HGT  = "12";//行情沪港通二级
    /**
     * Holds "16", the only quote level-two value after the custom tab's "15", and carries no
     * comment of its own.
     */
    String QUOTE_LV2_OPTIONAL = "16";

    /**
     * Shanghai/Shenzhen level-three entries run "01" to "11" contiguously. The hot-list panels
     * take the top five values, "07" to "11".
     */
    String QUOTE_LV3_HS_SH  = "01";//行情沪深三级上证
    String QUOTE_LV3_HS_SZ  = "02";//行情沪深三级深证
    String QUOTE_LV3_HS_300  = "03";//行情沪深三级hs300
    String QUOTE_LV3_HS_ZXB  = "04";//行情沪深三级中小板
    String QUOTE_LV3_HS_CYB = "05";//行情沪深三级创业板
    String QUOTE_LV3_HS_50 = "06";//行情沪深三级上证50
    String QUOTE_LV3_HS_HOT_INDUSTRY = "07"; //行情沪深三级热门行业
    String QUOTE_LV3_HS_HOT_CONCEPT = "08"; //行情沪深三级热门概念
    String QUOTE_LV3_HS_HOT_RISE = "09"; //行情沪深三级涨幅排行
    String QUOTE_LV3_HS_HOT_FALL = "10"; //行情沪深三级跌幅排行
    String QUOTE_LV3_HS_HOT_FHL = "11"; //行情沪深三级52周新高新低

    /**
     * Panel toggles follow one pattern wherever they appear in the quote section: "01" collapse,
     * "02" expand, "03" more. Collapse numbers below expand even though expand is declared first
     * here.
     */
    String QUOTE_LV4_HS_HOT_INDUSTRY_OPEN = "02"; //行情沪深三级热门行业展开
    String QUOTE_LV4_HS_HOT_INDUSTRY_CLOSE = "01"; //行情沪深三级热门行业收起
    String QUOTE_LV4_HS_HOT_INDUSTRY_MORE = "03"; //行情沪深三级热门行业更多
    String QUOTE_LV4_HS_HOT_CONCEPT_OPEN = "02";//行情沪深三级热门概念展开
    String QUOTE_LV4_HS_HOT_CONCEPT_CLOSE = "01";//行情沪深三级热门概念收起
    String QUOTE_LV4_HS_HOT_CONCEPT_MORE = "03";//沪深三级热门概念更多
    String QUOTE_LV4_HS_HOT_RISE_OPEN = "02";//行情沪深三级涨幅排行展开
    String QUOTE_LV4_HS_HOT_RISE_CLOSE = "01";//行情沪深三级涨幅排行收起
    String QUOTE_LV4_HS_HOT_RISE_MORE = "03";//沪深三级涨幅排行更多
    String QUOTE_LV4_HS_HOT_FALL_OPEN = "02";//行情沪深三级跌幅排行展开
    String QUOTE_LV4_HS_HOT_FALL_CLOSE = "01";//行情沪深三级跌幅排行收起
    String QUOTE_LV4_HS_HOT_FALL_MORE = "03";//沪深三级跌幅排行更多
    String QUOTE_LV4_HS_HOT_FHL_OPEN = "02";//行情沪深三级52周新高新低展开
    String QUOTE_LV4_HS_HOT_FHL_CLOSE = "01";//行情沪深三级52周新高新低收起
    String QUOTE_LV4_HS_HOT_FHL_MORE = "03";//沪深三级52周新高新低更多

    /**
     * Global sub-sections are numbered "01" common, "02" US, "03" Asia, "04" goods, "05" FX and
     * "06" RMB. Inside each, "01" and "02" are collapse and expand, and instruments start at "03".
     */
    String QUOTE_LV3_GLOBAL_COMMON = "01";//全球常用
    String QUOTE_LV3_GLOBAL_COMMON_OPEN = "02";//全球常用展开
    String QUOTE_LV3_GLOBAL_COMMON_CLOSE = "01";//全球常用收起
    /**
     * Instrument codes are by position within a sub-section, not by instrument. NK225 is "04" here
     * but "03" under Asia, GCI is "05" here but "03" under goods, and USDCNY is "07" here but "03"
     * under RMB.
     */
    String QUOTE_LV3_GLOBAL_COMMON_NK225 = "04";//全球常用NK225
    String QUOTE_LV3_GLOBAL_COMMON_DJI = "03";//全球常用DJI
    String QUOTE_LV3_GLOBAL_COMMON_USDCNY = "07";//全球常用USDCNY
    String QUOTE_LV3_GLOBAL_COMMON_GCI = "05";//全球常用gci
    String QUOTE_LV3_GLOBAL_COMMON_CLI = "06";//全球常用CLI

    /**
     * US-section instruments are declared out of order. By value they run DJI 03, SPX 04, IXIC 05,
     * FTSE 06, CAC 07.
     */
    String QUOTE_LV3_GLOBAL_US = "02";//全球美股
    String QUOTE_LV3_GLOBAL_US_OPEN = "02";//全球美股展开
    String QUOTE_LV3_GLOBAL_US_CLOSE = "01";//全球美股收起
    String QUOTE_LV3_GLOBAL_US_DJI = "03";//全球美股dji
    String QUOTE_LV3_GLOBAL_US_IXIC = "05";//全球美股ixic
    String QUOTE_LV3_GLOBAL_US_SPX = "04";//全球美股spx
    String QUOTE_LV3_GLOBAL_US_CAC = "07";//全球美股cac
    String QUOTE_LV3_GLOBAL_US_FTSE = "06";//全球美股ftse

    /**
     * Asia keeps the common layout: 01 and 02 for collapse and expand, then instruments 03 to 06.
     */
    String QUOTE_LV3_GLOBAL_ASIA = "03";//全球亚太
    String QUOTE_LV3_GLOBAL_ASIA_OPEN = "02";//全球亚太展开
    String QUOTE_LV3_GLOBAL_ASIA_CLOSE = "01";//全球亚太收缩
    String QUOTE_LV3_GLOBAL_ASIA_NK225 = "03";//全球亚太nk225
    String QUOTE_LV3_GLOBAL_ASIA_KOSPI = "04";//全球亚太kospi
    String QUOTE_LV3_GLOBAL_ASIA_TWII = "05";//全球亚太twii
    String QUOTE_LV3_GLOBAL_ASIA_STI = "06";//全球亚太sti

    /**
     * Goods uses "04" both as its section value and as the CLI instrument inside it, so the level
     * decides which one is meant.
     */
    String QUOTE_LV3_GLOBAL_GOODS = "04";//全球商品
    String QUOTE_LV3_GLOBAL_GOODS_OPEN = "02";//全球商品展开
    String QUOTE_LV3_GLOBAL_GOODS_CLOSE = "01";//全球商品收缩
    String QUOTE_LV3_GLOBAL_GOODS_GCI = "03";//全球商品gci
    String QUOTE_LV3_GLOBAL_GOODS_CLI = "04";//全球商品cli
    String QUOTE_LV3_GLOBAL_GOODS_CAD3M = "05";//全球商品cad3m
    String QUOTE_LV3_GLOBAL_GOODS_AHD3M = "06";//全球商品ahd3m
    String QUOTE_LV3_GLOBAL_GOODS_ZSD3M = "07";//全球商品zsd3m

    /**
     * FX has the longest instrument run in the global section, "03" to "08".
     */
    String QUOTE_LV3_GLOBAL_FX = "05";//全球外汇
    String QUOTE_LV3_GLOBAL_FX_OPEN = "02";//全球外汇展开
    String QUOTE_LV3_GLOBAL_FX_CLOSE = "01";//全球外汇收缩
    String QUOTE_LV3_GLOBAL_FX_USDX = "03";//全球外汇usdx
    String QUOTE_LV3_GLOBAL_FX_USDHKD = "04";//全球外汇usdhkd
    String QUOTE_LV3_GLOBAL_FX_USDJPY = "05";//全球外汇usdjpy
    String QUOTE_LV3_GLOBAL_FX_USDCAD = "06";//全球外汇usdcad
    String QUOTE_LV3_GLOBAL_FX_GBPJPY = "07";//全球外汇gbpjpy
    String QUOTE_LV3_GLOBAL_FX_EURGBP = "08";//全球外汇eurgbp

    /**
     * RMB instruments run "03" to "07". USDCNY is "03" here but "07" in the common sub-section.
     */
    String QUOTE_LV3_GLOBAL_RMB = "06";//全球人民币
    String QUOTE_LV3_GLOBAL_RMB_OPEN = "02";//全球人民币展开
    String QUOTE_LV3_GLOBAL_RMB_CLOSE = "01";//全球人民币收缩
    String QUOTE_LV3_GLOBAL_RMB_USDCNY = "03";//全球人民币usdcny
    String QUOTE_LV3_GLOBAL_RMB_CNYGBP = "04";//全球人民币cnygbp
    String QUOTE_LV3_GLOBAL_RMB_CNYEUR = "05";//全球人民币cnyeur
    String QUOTE_LV3_GLOBAL_RMB_JPYCNY= "06";//全球人民币jpycny
    String QUOTE_LV3_GLOBAL_RMB_CADCNY = "07";//全球人民币cadcny

    /**
     * The US tab's own level-three codes differ from the global US sub-section. DJI 01, IXIC 02,
     * SPX 03 here, against DJI 03, SPX 04, IXIC 05 there.
     */
    String QUOTE_LV3_US_DJI = "01";//美股dji
    String QUOTE_LV3_US_SPX = "03";//美股spx
    String QUOTE_LV3_US_IXIC = "02";//美股ixic

    /**
     * Rank lists in the US tab take 04 and 05 for the ZGG rise and fall lists and 06 and 07 for
     * the SPX rise and fall lists. Each list reuses the 01/02/03 collapse/expand/more triple.
     */
    String QUOTE_LV3_US_SPX_RISE = "06";//美股上涨spx
    String QUOTE_LV3_US_SPX_RISE_OPEN = "02";//美股上涨spx展开
    String QUOTE_LV3_US_SPX_RISE_CLOSE = "01";//美股上涨spx收缩
    String QUOTE_LV3_US_SPX_RISE_MORE = "03";//美股上涨spx更多

    String QUOTE_LV3_US_SPX_FALL = "07";//美股下跌spx
    String QUOTE_LV3_US_SPX_FALL_OPEN = "02";//美股下跌spx展开
    String QUOTE_LV3_US_SPX_FALL_CLOSE = "01";//美股下跌spx收缩
    String QUOTE_LV3_US_SPX_FALL_MORE = "03";//美股下跌spx更多

    String QUOTE_LV3_US_ZGG_RISE = "04";//美股涨幅
    String QUOTE_LV3_US_ZGG_RISE_OPEN = "02";//美股涨幅展开
    String QUOTE_LV3_US_ZGG_RISE_CLOSE = "01";//美股涨幅收缩
    String QUOTE_LV3_US_ZGG_RISE_MORE = "03";//美股涨幅更多

    String QUOTE_LV3_US_ZGG_FALL = "05";//美股跌幅
    String QUOTE_LV3_US_ZGG_FALL_OPEN = "02";//美股跌幅展开
    String QUOTE_LV3_US_ZGG_FALL_CLOSE = "01";//美股跌幅收缩
    String QUOTE_LV3_US_ZGG_FALL_MORE = "03";//美股跌幅更多

    /**
     * The Hong Kong tab follows the same layout as the US tab: three index entries "01" to "03",
     * then rank lists at 04 to 07, each with the 01/02/03 toggles.
     */
    String QUOTE_LV3_HK_HS = "01";//港股恒生
    String QUOTE_LV3_HK_GQ = "02";//港股国企
    String QUOTE_LV3_HK_HC = "03";//港股红筹

    String QUOTE_LV3_HK_ZB_RISE = "04";//港股主板上涨
    String QUOTE_LV3_HK_ZB_RISE_OPEN = "02";//港股主板上涨展开
    String QUOTE_LV3_HK_ZB_RISE_CLOSE = "01";//港股主板上涨收缩
    String QUOTE_LV3_HK_ZB_RISE_MORE = "03";//港股主板上涨更多

    String QUOTE_LV3_HK_ZB_FALL = "05";//港股主板下跌
    String QUOTE_LV3_HK_ZB_FALL_OPEN = "02";//港股主板下跌展开
    String QUOTE_LV3_HK_ZB_FALL_CLOSE = "01";//港股主板下跌收缩
    String QUOTE_LV3_HK_ZB_FALL_MORE = "03";//港股主板下跌更多

    String QUOTE_LV3_HK_CYB_RISE = "06";//港股创业板上涨
    String QUOTE_LV3_HK_CYB_RISE_OPEN = "02";//港股创业板上涨展开
    String QUOTE_LV3_HK_CYB_RISE_CLOSE = "01";//港股创业板上涨收缩
    String QUOTE_LV3_HK_CYB_RISE_MORE = "03";//港股创业板上涨更多

    String QUOTE_LV3_HK_CYB_FALL = "07";//港股创业板下跌
    String QUOTE_LV3_HK_CYB_FALL_OPEN = "02";//港股创业板下跌展开
    String QUOTE_LV3_HK_CYB_FALL_CLOSE = "01";//港股创业板下跌收缩
    String QUOTE_LV3_HK_CYB_FALL_MORE = "03";//港股创业板下跌更多

    /**
     * Level-three values for the Shanghai-Hong Kong connect tab are 01, 02, 04, 05 and 06; no
     * section here takes "03".
     */
    String QUOTE_LV3_HGT_INDEX = "01";//沪港通指数
    String QUOTE_LV3_HGT_HGTINDEX = "02";//沪港通
    String QUOTE_LV3_HGT_GGT = "04";//港股通
    String QUOTE_LV3_HGT_HGT = "05";//沪港通列表
    String QUOTE_LV3_HGT_AH = "06";//ah

    String QUOTE_LV3_HGT_HGT_OPEN = "02";//沪港通展开
    String QUOTE_LV3_HGT_HGT_CLOSE = "01";//沪港通收缩
    String QUOTE_LV3_HGT_HGT_MORE = "03";//沪港通更多

    String QUOTE_LV3_HGT_GGT_OPEN = "02";//港股通展开
    String QUOTE_LV3_HGT_GGT_CLOSE = "01";//港股通收缩
    String QUOTE_LV3_HGT_GGT_MORE = "03";//港股通更多

    /**
     * The AH list uses the common toggle triple, so AH_MORE is "03".
     */
    String QUOTE_LV3_HGT_AH_OPEN = "02";//ah展开
    String QUOTE_LV3_HGT_AH_CLOSE = "01";//ah收缩
    String QUOTE_LV3_HGT_AH_MORE = "03";//ah更多
    /**
     * Has the same "03" as AH_MORE above, so the two cannot be told apart by value.
     */
    String QUOTE_LV3_HGT_AH_INDEX = "03";//ah指数

    /**
     * Custom-tab market codes together with the four DEFAULT to DONE values below cover every
     * value from "01" to "55" exactly once. The 51 market names take "05" to "55" in scattered
     * order, so the next free value is "56".
     */
    String QUOTE_LV3_CUSTOM_HS_A = "07";//沪深
    String QUOTE_LV3_CUSTOM_HS_B = "08";
    String QUOTE_LV3_CUSTOM_SZ_A = "09";
    String QUOTE_LV3_CUSTOM_SH_A = "10";
    String QUOTE_LV3_CUSTOM_ZXB = "11";
    String QUOTE_LV3_CUSTOM_CYB = "12";
    /**
     * The index and area entries take the lowest market values, "05" and "06", even though they
     * are declared after the A-share entries "07" to "12".
     */
    String QUOTE_LV3_CUSTOM_HS_INDEX = "05";
    String QUOTE_LV3_CUSTOM_AREA = "06";


    String QUOTE_LV3_CUSTOM_HK = "13";//港股
    String QUOTE_LV3_CUSTOM_AH = "14";
    String QUOTE_LV3_CUSTOM_HK_CYB = "15";
    String QUOTE_LV3_CUSTOM_HCG = "16";
    String QUOTE_LV3_CUSTOM_GQG = "17";
    String QUOTE_LV3_CUSTOM_HGT = "18";

    /**
     * From here the market values no longer follow declaration order. Futures, for example, are
     * "29" and CBOT is "34", while the fund entries fill "46" to "55".
     */
    String QUOTE_LV3_CUSTOM_US = "19";//美股
    String QUOTE_LV3_CUSTOM_ZGG = "20";
    String QUOTE_LV3_CUSTOM_SPX = "21";
    String QUOTE_LV3_CUSTOM_IXIC = "22";
    String QUOTE_LV3_CUSTOM_DJI = "24";
    String QUOTE_LV3_CUSTOM_NYSE = "25";
    String QUOTE_LV3_CUSTOM_GLOBAL_INDEX = "26";
    String QUOTE_LV3_CUSTOM_GLOBAL = "27";
    String QUOTE_LV3_CUSTOM_INDEX = "28";
    String QUOTE_LV3_CUSTOM_ZJS = "30";
    String QUOTE_LV3_CUSTOM_ZSS = "32";
    String QUOTE_LV3_CUSTOM_SQS = "31";
    String QUOTE_LV3_CUSTOM_SH = "44";
    String QUOTE_LV3_CUSTOM_BOHAI = "40";
    String QUOTE_LV3_CUSTOM_DSS = "33";
    String QUOTE_LV3_CUSTOM_DY = "43";
    String QUOTE_LV3_CUSTOM_TJ = "41";
    String QUOTE_LV3_CUSTOM_GJ = "45";
    String QUOTE_LV3_CUSTOM_METAL = "39";
    String QUOTE_LV3_CUSTOM_IPE = "38";
    String QUOTE_LV3_CUSTOM_LME = "37";
    String QUOTE_LV3_CUSTOM_FUTURE = "29";
    String QUOTE_LV3_CUSTOM_COMEX = "36";
    String QUOTE_LV3_CUSTOM_NYMEX = "35";
    String QUOTE_LV3_CUSTOM_CBOT = "34";
    String QUOTE_LV3_CUSTOM_AMEX = "23";
    String QUOTE_LV3_CUSTOM_ETF = "49";
    String QUOTE_LV3_CUSTOM_LOF = "50";
    String QUOTE_LV3_CUSTOM_FUND_FJ = "51";
    String QUOTE_LV3_CUSTOM_FUND_CLOSE = "52";
    String QUOTE_LV3_CUSTOM_FUND_A = "54";
    String QUOTE_LV3_CUSTOM_FUND_B = "55";
    String QUOTE_LV3_CUSTOM_FUND_CURRENCY =  "53";
    String QUOTE_LV3_CUSTOM_FUND_HS =  "46";
    String QUOTE_LV3_CUSTOM_FUND_SH =  "47";
    String QUOTE_LV3_CUSTOM_FUND_SZ=  "48";
    String QUOTE_LV3_CUSTOM_GD = "42";

    /**
     * The editor-state codes take "01" to "04", below every custom market value, so they never
     * collide with a market code at the same level.
     */
    String QUOTE_LV3_CUSTOM_DEFAULT = "01";//默认
    String QUOTE_LV3_CUSTOM_EDIT = "02";//默认选择
    String QUOTE_LV3_CUSTOM_DONE = "03";//默认选中完成
    String QUOTE_LV3_CUSTOM_CLOSE = "04";//默认选择关闭


    /**
     * Each add action is "01" and each delete action in the next group is "02", whatever the
     * market. The ADD_ and DEL_ groups repeat the 51 market names above one for one, but their
     * values only say add or delete; any market detail has to travel in another field.
     */
    String QUOTE_LV3_CUSTOM_ADD_HS_INDEX = "01";//自选添加沪深股票
    String QUOTE_LV3_CUSTOM_ADD_HS_A = "01";//自选添加沪深股票
    String QUOTE_LV3_CUSTOM_ADD_HS_B = "01";
    String QUOTE_LV3_CUSTOM_ADD_SZ_A = "01";
    String QUOTE_LV3_CUSTOM_ADD_SH_A = "01";
    String QUOTE_LV3_CUSTOM_ADD_ZXB = "01";
    String QUOTE_LV3_CUSTOM_ADD_CYB = "01";

    /**
     * Hong Kong add actions share the same "01" as every other market.
     */
    String QUOTE_LV3_CUSTOM_ADD_HK = "01";//港股
    String QUOTE_LV3_CUSTOM_ADD_HK_CYB = "01";
    String QUOTE_LV3_CUSTOM_ADD_HCG = "01";
    String QUOTE_LV3_CUSTOM_ADD_GQG = "01";
    String QUOTE_LV3_CUSTOM_ADD_HGT = "01";

    /**
     * Add codes for US, global, futures, metal and fund markets all equal "01" as well.
     */
    String QUOTE_LV3_CUSTOM_ADD_US = "01";//美股
    String QUOTE_LV3_CUSTOM_ADD_ZGG = "01";
    String QUOTE_LV3_CUSTOM_ADD_SPX = "01";
    String QUOTE_LV3_CUSTOM_ADD_IXIC = "01";
    String QUOTE_LV3_CUSTOM_ADD_DJI = "01";
    String QUOTE_LV3_CUSTOM_ADD_NYSE = "01";
    String QUOTE_LV3_CUSTOM_ADD_GLOBAL_INDEX = "01";
    String QUOTE_LV3_CUSTOM_ADD_GLOBAL = "01";
    String QUOTE_LV3_CUSTOM_ADD_ZJS = "01";
    String QUOTE_LV3_CUSTOM_ADD_INDEX = "01";
    String QUOTE_LV3_CUSTOM_ADD_SQS = "01";
    String QUOTE_LV3_CUSTOM_ADD_ZSS = "01";
    String QUOTE_LV3_CUSTOM_ADD_DSS = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUTURE = "01";
    String QUOTE_LV3_CUSTOM_ADD_METAL = "01";
    String QUOTE_LV3_CUSTOM_ADD_IPE = "01";
    String QUOTE_LV3_CUSTOM_ADD_LME = "01";
    String QUOTE_LV3_CUSTOM_ADD_COMEX = "01";
    String QUOTE_LV3_CUSTOM_ADD_NYMEX = "01";
    String QUOTE_LV3_CUSTOM_ADD_CBOT = "01";
    String QUOTE_LV3_CUSTOM_ADD_DY = "01";
    String QUOTE_LV3_CUSTOM_ADD_GD = "01";
    String QUOTE_LV3_CUSTOM_ADD_TJ = "01";
    String QUOTE_LV3_CUSTOM_ADD_AH = "01";
    String QUOTE_LV3_CUSTOM_ADD_BOHAI = "01";
    String QUOTE_LV3_CUSTOM_ADD_GJ = "01";
    String QUOTE_LV3_CUSTOM_ADD_SH = "01";
    String QUOTE_LV3_CUSTOM_ADD_LOF = "01";
    String QUOTE_LV3_CUSTOM_ADD_AMEX = "01";
    String QUOTE_LV3_CUSTOM_ADD_ETF = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_FJ = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_B = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_A = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_CURRENCY = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_CLOSE = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_HS = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_SH = "01";
    String QUOTE_LV3_CUSTOM_ADD_FUND_SZ= "01";
    String QUOTE_LV3_CUSTOM_ADD_AREA= "01";


    /**
     * Delete twin of the add group, fixed at "02" for every market.
     */
    String QUOTE_LV3_CUSTOM_DEL_HS_INDEX = "02";//自选删除沪深股票
    String QUOTE_LV3_CUSTOM_DEL_HS_A = "02";//自选删除沪深股票
    String QUOTE_LV3_CUSTOM_DEL_HS_B = "02";
    String QUOTE_LV3_CUSTOM_DEL_SZ_A = "02";
    String QUOTE_LV3_CUSTOM_DEL_SH_A = "02";
    String QUOTE_LV3_CUSTOM_DEL_ZXB = "02";
    String QUOTE_LV3_CUSTOM_DEL_CYB = "02";

    /**
     * Hong Kong delete actions share "02" with every other market.
     */
    String QUOTE_LV3_CUSTOM_DEL_HK = "02";//港股
    String QUOTE_LV3_CUSTOM_DEL_HK_CYB = "02";
    String QUOTE_LV3_CUSTOM_DEL_HCG = "02";
    String QUOTE_LV3_CUSTOM_DEL_GQG = "02";
    String QUOTE_LV3_CUSTOM_DEL_HGT = "02";

    String QUOTE_LV3_CUSTOM_DEL_US = "02";//美股
    String QUOTE_LV3_CUSTOM_DEL_ZGG = "02";
    String QUOTE_LV3_CUSTOM_DEL_SPX = "02";
    String QUOTE_LV3_CUSTOM_DEL_IXIC = "02";
    String QUOTE_LV3_CUSTOM_DEL_DJI = "02";
    String QUOTE_LV3_CUSTOM_DEL_NYSE = "02";
    String QUOTE_LV3_CUSTOM_DEL_GLOBAL_INDEX = "02";
    String QUOTE_LV3_CUSTOM_DEL_GLOBAL = "02";
    String QUOTE_LV3_CUSTOM_DEL_ZJS = "02";
    String QUOTE_LV3_CUSTOM_DEL_INDEX = "02";
    String QUOTE_LV3_CUSTOM_DEL_SQS = "02";
    String QUOTE_LV3_CUSTOM_DEL_ZSS = "02";
    String QUOTE_LV3_CUSTOM_DEL_DSS = "02";
    /**
     * The existing labels name the exchange or product, but the value stays "02" like every other
     * delete code.
     */
    String QUOTE_LV3_CUSTOM_DEL_FUTURE = "02";//期货
    String QUOTE_LV3_CUSTOM_DEL_METAL = "02";//现货贵金属
    String QUOTE_LV3_CUSTOM_DEL_IPE = "02";//IPE原油期货
    String QUOTE_LV3_CUSTOM_DEL_LME = "02";//LME伦敦金属交易所期货
    String QUOTE_LV3_CUSTOM_DEL_COMEX = "02";//COMEX纽约商品交易所
    String QUOTE_LV3_CUSTOM_DEL_NYMEX = "02";//NYMEX纽约商品交易所
    String QUOTE_LV3_CUSTOM_DEL_CBOT = "02";//CBOT芝加哥期货交易所
    String QUOTE_LV3_CUSTOM_DEL_DY = "02";//东证
    String QUOTE_LV3_CUSTOM_DEL_GD = "02";//港大
    String QUOTE_LV3_CUSTOM_DEL_TJ = "02";//天津
    String QUOTE_LV3_CUSTOM_DEL_AH = "02";//AH走势
    String QUOTE_LV3_CUSTOM_DEL_BOHAI = "02";//渤海走势
    String QUOTE_LV3_CUSTOM_DEL_GJ = "02";//广交
    String QUOTE_LV3_CUSTOM_DEL_SH = "02";//上海金属
    String QUOTE_LV3_CUSTOM_DEL_LOF = "02";//LOF
    String QUOTE_LV3_CUSTOM_DEL_AMEX = "02";//AMEX
    String QUOTE_LV3_CUSTOM_DEL_ETF = "02";//ETF
    String QUOTE_LV3_CUSTOM_DEL_FUND_FJ = "02";
    String QUOTE_LV3_CUSTOM_DEL_FUND_B = "02";//基金B
    String QUOTE_LV3_CUSTOM_DEL_FUND_A = "02";//基金A
    String QUOTE_LV3_CUSTOM_DEL_FUND_CURRENCY = "02";//货币基金
    String QUOTE_LV3_CUSTOM_DEL_FUND_CLOSE = "02";//封闭基金
    String QUOTE_LV3_CUSTOM_DEL_FUND_HS = "02";
    String QUOTE_LV3_CUSTOM_DEL_FUND_SH = "02";//上交所基
    String QUOTE_LV3_CUSTOM_DEL_FUND_SZ = "02";//深交所基金
    String QUOTE_LV3_CUSTOM_DEL_AREA = "02";//地方


    /**
     * The search level-one code "22" is also the cancel level-two code, so the level is needed to
     * read it.
     */
    String SEARCH_L1 = "22";//搜索Lv1
    String SEARCH_L2_CANCEL = "22";//取消搜索二级
    /**
     * Search level-two values in use are 21, 22, 23, 25 and 27 to 31, leaving 24 and 26
     * unassigned.
     */
    String SEARCH_L2_ADD_OP = "23";//加自选二级
    String SEARCH_L2_DEL = "21";//删除自选二级
    /**
     * Every search result level-three is "01", so the result type is carried only by the level-two
     * section it sits under.
     */
    String SEARCH_L3_STOCK_INFO = "01";//个股三级
    String SEARCH_L3_VIEW_POINT_INFO = "01";//观点三级
    String SEARCH_L3_LIVE_INFO = "01";//直播三级
    String SEARCH_L3_GROUP_INFO = "01";//组合三级
    String SEARCH_L3_ADV_INFO = "01";//三级投顾
    String SEARCH_L3_COMMUNITY_INFO = "01";//三级圈子
    /**
     * The "more" entries take 25 and 27 to 31 and do not follow the order of the level-three
     * result types above.
     */
    String SEARCH_L2_STOCK_MORE = "25";//个股更多
    String SEARCH_L2_VIEW_POINT_MORE = "30";//观点更多
    String SEARCH_L2_LIVE_MORE = "28";//直播更多
    String SEARCH_L2_GROUP_MORE = "29";//组合更多
    String SEARCH_L2_COMMUNITY_MORE = "31";//圈子更多
    String SEARCH_L2_ADV_MORE = "27";//投顾更多

    /**
     * The only code given for the other category is level one "36"; no deeper levels are defined
     * for it.
     */
    String     OTHER_L1 = "36";//其他Lv1

    /**
     * Message level two runs "01" to "09" for the nine channels, with mark-all-read set apart at
     * "99". That "99" is also used by OP_LV2_STOCK, in a different level-one section.
     */
    String  MESSAGE_L1 = "27";//消息Lv1
    String  MESSAGE_L2_SECR = "01";//个人秘书二级
    String  MESSAGE_L2_ADVISOR = "02";//投顾计划跟踪二级
    String  MESSAGE_L2_PAY = "03";//支付链接二级
    String  MESSAGE_L2_PUSH = "04";//推送消息二级
    String  MESSAGE_L2_WARN = "05";//风险提示二级
    String  MESSAGE_L2_ADVISOR_DT = "06";//DT二级
    String  MESSAGE_L2_SERVICE = "07";//客服沟通二级
    String  MESSAGE_L2_VIRTUAL = "08";//模拟交易二级
    String  MESSAGE_L2_CIRCLE = "09";//圈子消息二级
    String  MESSAGE_L2_ALL_READ = "99" ;//全部已读
    /**
     * For each channel that has them, detail is "02" and clear is "01", so opening and clearing
     * are told apart by value while the channel comes from level two.
     */
    String  MESSAGE_L3_SECR_DETAIL = "02";//个人秘书三级详情
    String  MESSAGE_L3_ADVISOR_DETAIL = "02";//投顾计划跟踪三级详情
    String  MESSAGE_L3_PUSH_DETAIL = "02";//推送消息三级详情
    String  MESSAGE_L3_WARN_DETAIL = "02";//风险提示三级详情
    String  MESSAGE_L3_ADVISOR_DT_DETAIL = "02";//DT详情
    String  MESSAGE_L3_SERVICE_DETAIL = "02";//客服沟通三级详情
    String  MESSAGE_L3_VIRTUAL_DETAIL = "02";//模拟交易三级详情
    String  MESSAGE_L3_CIRCLE_DETAIL = "02";//圈子消息三级详情
    String  MESSAGE_L3_ADVISOR_DT_CLEAR = "01";//DT清空
    String  MESSAGE_L3_SECR_CLEAR = "01";//个人秘书清空
    String  MESSAGE_L3_ADVISOR_CLEAR = "01";//投顾计划跟踪清空
    String  MESSAGE_L3_PUSH_CLEAR = "01";//推送消息清空
    String  MESSAGE_L3_WARN_CLEAR = "01";//风险提示清空
    String  MESSAGE_L3_SERVICE_CLEAR = "01";//客服沟通清空
    String  MESSAGE_L3_VIRTUAL_CLEAR = "01";//模拟交易清空
    String  MESSAGE_L3_CIRCLE_CLEAR = "01";//圈子消息清空

    /**
     * The pay channel has no detail or clear entries; its level-three values "01" to "05" name the
     * items instead.
     */
    String MESSAGE_L3_PAY_PDJN = "01";//论股盘点缴纳
    String MESSAGE_L3_PAY_JCTJ = "02";//基础统计
    String MESSAGE_L3_PAY_SMBJ = "03";//私募报价
    String MESSAGE_L3_PAY_FPDS = "04";//分品点收
    String MESSAGE_L3_PAY_ZCDJ = "05";//专场打卡

    /**
     * Shop level one is "29". Its level-two items share names with the pay-message items but not
     * always their values: PDJN is "01" under messages and "04" here, FPDS is "04" there and "03"
     * here, while JCTJ is "02" in both.
     */
    String      SHOP_L1 = "29"; //商城Lv1
    String      SHOP_L2_PDJN = "04";//论股盘点缴纳
    String      SHOP_L2_JCTJ = "02";//基础统计
    String      SHOP_L2_FPDS = "03";//分品点收
    /**
     * Has value "01" and no label, and is the only shop level-two entry whose name is not among
     * the pay-message items.
     */
    String      SHOP_L2_SUPER = "01";

    /**
     * Watchlist level one is "02". Its level-two codes fill "12" to "23" exactly, add 37 to 39 for
     * the edit controls declared at the end, and put the single-stock entry at "99".
     */
    String OP_LV1 = "02";//自选页
    String OP_LV2_NEWS = "12";//自选页 新闻
    String OP_LV2_RESEARCH_REPORT = "14";//自选页 研报
    String OP_LV2_ANNOUNCEMENT = "13";//自选页 公告
    String OP_LV2_GROUP = "19";//自选页 分组
    String OP_LV2_SUPER_L2 = "18";//自选页 超级盘口
    String OP_LV2_DDE = "16";//自选页 大单共振
    String OP_LV2_FUNDS = "15";//自选页 资金流向
    String OP_LV2_DYNAMIC = "17";//自选页 动态
    String OP_LV2_AMOUNT = "23";//自选页 成交额
    String OP_LV2_CHANGE = "22";//自选页 涨跌幅
    String OP_LV2_QUOTE_CHANGE = "21";//自选页 板块涨跌幅
    String OP_LV2_NOW = "20";//自选页 现价
    String OP_LV2_STOCK = "99";//自选页 个股
    String OP_LV3_GROUP_ALL = "01";//自选页 分组 全部
    String OP_LV3_GROUP_SH_SZ = "02";//自选页 分组 沪深
    String OP_LV3_GROUP_HK = "03";//自选页 分组 港股
    String OP_LV3_GROUP_US = "04";//自选页 分组 美股
    String OP_LV3_GROUP_GOODS = "05";//自选页 分组 商品
    String OP_LV3_GROUP_METAL = "06";//自选页 分组 金属
    String OP_LV3_GROUP_FUTURE = "07";//自选页 分组 期货
    String OP_LV3_GROUP_FUND = "08";//自选页 分组 基金
    /**
     * Each sort column uses "01" for ascending and "02" for descending. The column itself is given
     * by the level-two code, for example 23 amount or 20 price.
     */
    String OP_LV3_AMOUNT_ASC = "01";//自选页 按成交额 升序
    String OP_LV3_AMOUNT_DESC = "02";//自选页 按成交额 降序
    String OP_LV3_CHANGE_ASC = "01";//自选页 按涨幅 升序
    String OP_LV3_CHANGE_DESC = "02";//自选页 按涨幅 降序
    String OP_LV3_QUOTE_CHANGE_ASC = "01";//自选页  按照板块涨跌幅 升序
    String OP_LV3_QUOTE_CHANGE_DESC = "02";//自选页 按照板块涨跌幅 降序
    String OP_LV3_NOW_ASC = "01";//自选页 按照现价 升序
    String OP_LV3_NOW_DESC = "02";//自选页 按照现价 降序
    /**
     * Edit actions run "01" top, "02" drag, "03" choose, "04" delete. They sit under the edit
     * level-two "38", which is declared just after them.
     */
    String OP_LV3_EDIT_TOP = "01";//自选页 编辑 置顶
    String OP_LV3_EDIT_DRAG = "02";//自选页 编辑 拖拽
    String OP_LV3_EDIT_CHOOSE = "03";//自选页 编辑 选择
    String OP_LV3_EDIT_DEL = "04";//自选页 编辑 删除
    String OP_LV2_EDIT = "38";//自选页 编辑
    String OP_LV2_DONE = "39";//自选页 完成
    String OP_LV2_ORDER_CANCLE = "37";//自选页 取消编辑

    /**
     * IPO level one is "37", the same value as the watchlist level-two cancel-edit code. Its
     * banners and pages take "01" to "06", and the level-three info and buy codes restart at "01".
     */
    String  IPO_LV1 = "37";//IPOLv1
    String  IPO_LV2_BANNER1 = "01";//IPObanner1
    String  IPO_LV2_BANNER2 = "02";//IPObanner2
    String  IPO_LV2_NEW = "03";//IPOLv
    String  IPO_LV2_CALENDAR = "04";//IPO日历
    String  IPO_LV2_MARKET = "05";//IPO打新市场
    String  IPO_LV2_SHOW = "06";//IPO战果展示
    String  IPO_LV3_INFO = "01";//IPO3个人信息
    String  IPO_LV3_BUY = "02";//IPO3购买

}
