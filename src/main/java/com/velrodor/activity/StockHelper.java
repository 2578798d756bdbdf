/*
 * Holds the shared vocabulary of a stock-quote client as public constants, alongside mutable
 * static fields that act as app-wide state. The constants include quote field indexes, list and
 * market tags, integer request codes, intent-style action and extra keys, and fixed-width
 * security-code strings. The mutable statics record the current stock, K-line query, tick paging,
 * login and UI selections, and any code can read or reassign them. Loading the class also calls
 * getInstance() on SocClient, StockRunnable and StockHandler and keeps the results in static
 * fields. A small group of final ints is per-instance rather than static, so reading them needs a
 * StockHelper object.
 */
package com.velrodor.activity;

import com.velrodor.data.SocClient;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockRunnable;

public class StockHelper {
	/**
	 * Quote field indexes are typed short and run from 0 to 36 with gaps: no constant here has the
	 * value 13 or 18 through 25, and the next after 17 is 26. Keep the short type, since assigning
	 * an int literal to a short field compiles only while the value stays within short range.
	 */
	public static final short ZQDM = 0;
	public static final short ZQJC = 1;
	public static final short ZRSP = 2;
	public static final short JRKP = 3;
	public static final short ZGCJ = 4;
	public static final short ZDCJ = 5;
	public static final short ZJCJ = 6;
	public static final short ZGJM = 7;
	public static final short ZDJM = 8;
	public static final short CJL = 9;
	public static final short CJJE = 10;
	public static final short XS = 11;	
	public static final short QRSD = 12;	
	/**
	 * ZAF continues at 14, one past QRSD at 12, so the block never names index 13, although DOMAIN
	 * below lists it.
	 */
	public static final short ZAF = 14;
	public static final short ZEF = 15;
	public static final short JUNJ = 16;
	public static final short SYL = 17;
	public static final short SJ1 = 26;
	public static final short SJ2 = 29;
	public static final short J_HSL = 36;
	
	/**
	 * These are plain static fields rather than constants, so every reader sees whatever value was
	 * assigned last, anywhere in the program.
	 */
	public static boolean CONNECT_RESULT = false;
	public static int INTERVAL_TIME = 60000;
	public static String STOCK_NAME = "";
	public static String CODE_STR = "";
	/**
	 * SETCODE_STR holds the text "0" rather than a number, so compare it with equals, not ==.
	 */
	public static String SETCODE_STR = "0";
	/**
	 * K_TYPE starts at -1, which is outside the 0 to 6 range of the K_TAG values below. The
	 * initial value therefore matches no period until something assigns one.
	 */
	public static short K_TYPE = -1;
	public static short K_STARTXH = 0;
	public static short K_NUM = 180;
	public static boolean K_REPAIRE = true;
	
	/**
	 * Static initializers run in declaration order when the class is first loaded, so these three
	 * getInstance() calls happen then, before any other static field is read.
	 */
	public static SocClient client = SocClient.getInstance();
	public static StockRunnable mRunnable = StockRunnable.getInstance();
	public static StockHandler mHandler = StockHandler.getInstance();
	
	/**
	 * K_TAG_MIN is static and mutable, while the period tags below are final instance fields; it
	 * starts at 0, the same value as K_TAG_5MIN.
	 */
	public static int K_TAG_MIN = 0;
	/**
	 * These finals are not static, so code must create a StockHelper instance to read them. Daily,
	 * weekly and monthly are 4 to 6 and the minute periods are 0 to 3, which covers 0 through 6
	 * with no duplicates.
	 */
	public final int K_TAG_DAY = 4;
	public final int K_TAG_WEEK = 5;
	public final int K_TAG_MONTH = 6;
	public final int K_TAG_5MIN =  0;
	public final int K_TAG_15MIN = 1;
	public final int K_TAG_30MIN = 2;
	public final int K_TAG_60MIN = 3;
	/**
	 * Sell and buy views use tags 0 and 2; no constant in this class names the value 1 for this
	 * pair.
	 */
	public final int STOCK_TRADE_SELLVIEW_TAG = 0;
	public final int STOCK_TRADE_BUYVIEW_TAG = 2;
	
	public static short COMB_REQ_NUM = 1;
	/**
	 * The mutable tick paging pair starts equal to TICK_REQ_DEFAULT_START (0) and
	 * TICK_REQ_DEFAULT_NUM (50). Assigning those final defaults back restores the starting state.
	 */
	public static short TICK_REQ_STARTXH = 0;
	public static short TICK_REQ_WANTNUM = 50;
	public static final short TICK_REQ_DEFAULT_NUM = 50;
	public static final short TICK_REQ_DEFAULT_START = 0;
	
	public static short position = 0;
	public static short sorttype = 1;
	
	/**
	 * Market-group tags run 0 to 10 without gaps or repeats.
	 */
	public static final int TAG_HOT_AREA = 0;
	public static final int TAG_BOHAI = 1;
	public static final int TAG_METAL = 2;
	public static final int TAG_FUND = 3;
	public static final int TAG_FUTURES = 4;
	public static final int TAG_INDEX = 5;
	public static final int TAG_DEFALUT = 6;
	public static final int TAG_HK = 7;
	public static final int TAG_US = 8;
	public static final int TAG_OUT_FUTURES = 9;	
	public static final int TAG_OUT_GLOBALINDEX = 10;	
	
	public static boolean NETWORK_STATE = false;
	public static boolean ISRUNNING = true;
	
	/**
	 * The action string is identical to its own constant name, so senders and receivers that use
	 * this constant always match.
	 */
	public static final String REFESH_VIEW_BROCAST_ACTION = "REFESH_VIEW_BROCAST_ACTION";
	/**
	 * Request tags 0 to 5 and 8 to 10 are used here; REQ_TAG_AREA_MULTI_SIMPLE jumps to 38.
	 */
	public static final int REQ_TAG_KLINECHART = 1;
	public static final int REQ_TAG_COMB = 2;
	public static final int REQ_TAG_TICK = 3;
	public static final int REQ_TAG_KCURRECTINDEX = 4;	
	public static final int REQ_TAG_LINECHART = 0;	
	public static final int REQ_TAG_MULTI = 5;
	public static final int REQ_TAG_FLOWS = 10;
	public static final int REQ_TAG_SEARCH = 8;
	public static final int REQ_TAG_MULTI_SIMPLE = 9;
	public static final int REQ_TAG_AREA_MULTI_SIMPLE = 38;
	
	/**
	 * List tags run 0 to 25 across the rise, fall, Hong Kong, US and index lists below. Values 3
	 * to 8 are shared with the Bohai, area, more-list and refresh codes.
	 */
	public static final int RISE_LIST_TAG = 1;//涨幅榜
	public static final int FALL_LIST_TAG = 2;//跌幅榜
	public static final int HOT_AREA_TAG = 0;//热门板块
	
	public static final int HK_RISE_LIST_TAG = 9;//港股涨幅榜
	public static final int HK_FALL_LIST_TAG = 10;//港股跌幅榜
	public static final int HSL_LIST_TAG = 11;//港股换手率榜
	public static final int HOT_AREA_TAG1 = 12;//热门板块
	public static final int HK_ZB_RISE_TAG = 13;//港股主板涨幅榜
	public static final int HK_ZB_FALL_TAG = 14;//港股主板跌幅榜
	public static final int HK_CYB_RISE_TAG = 15;//港股创业版涨幅榜
	public static final int HK_CYB_FALL_TAG = 16;//港股创业版跌幅榜		
	public static final int GGT_TAG = 17;//港股通
	public static final int HGT_TAG = 18;//HGT：沪股通	
	
	public static final int AH_TAG = 19;
	public static final int ZGG_RISE_TAG = 20;
	public static final int ZGG_FALL_TAG = 21;//中概股跌幅
	public static final int BP500_RISE_TAG = 22;
	public static final int BP500_FALL_TAG = 23;
	public static final int CN_ZS_TAG = 24;
	public static final int WORLD_ZS_TAG = 25;
	
	/**
	 * US_RISE_LIST_TAG is 7, the same as REFESH_VIEW, so a single switch cannot use both as case
	 * labels; Java rejects duplicate case constants.
	 */
	public static final int US_RISE_LIST_TAG = 7;//美股涨幅榜
	public static final int US_FALL_LIST_TAG = 8;//美股跌幅榜
	
	/**
	 * The value 36 is also J_HSL above, but that one is a short field index, not a request code.
	 */
	public static final int REQ_TRACK_MY_VOL = 36;
	public static final int REFESH_VIEW = 7;
	/**
	 * MORE_LIST and CONNECT_SERVER are both 6, so a single switch cannot tell them apart as case
	 * labels.
	 */
	public static final int MORE_LIST = 6;
	public static final int BOHAI_FALL_LIST = 4;
	public static final int BOHAI_RISE_LIST = 3;
	public static final int AREA_LIST = 5;
	public static final int CONNECT_SERVER = 6;
	/**
	 * The top-bill, tractor and cancel-bill codes occupy 860 to 865, just above the L2 block at
	 * 850 to 856.
	 */
	public static final int TOP_BILL_LIST_ACT = 862;
	public static final int TOP_BILL_DETAIL_ACT = 863;
	public static final int TRACTOR_DETAIL_ACT = 861;
	public static final int TRACTOR_LIST_ACT = 860;
	public static final int CANCEL_BILL_LIST_ACT = 864;
	public static final int CANCEL_BILL_DETAIL_ACT = 865;
	
	public static final int L2_WIND_COULD = 850;
	public static final int L2_EYE_ATTACK = 851;
	public static final int L2_EYE_RETREAT = 852;
	public static final int L2_FUND_GOLD = 853;
	public static final int L2_FUND_DIE = 854;
	public static final int L2_LIGHT_UP = 855;
	public static final int L2_LIGHT_DIVE = 856;
	
	
	
	/**
	 * Stock-pool codes are grouped by tens: 810 to 812 at the top level, 820s for holdings, 830s
	 * for trades and 840s for race winners.
	 */
	public static final int STOCK_POOL_STORAGE = 810;//持仓
	public static final int STOCK_POOL_RUN = 811;//赛马
	public static final int STOCK_POOL_HARDEN = 812;//磨刀
	public static final int STOCK_POOL_WIN_FRES = 840;//赛马赢家-刷新
	public static final int STOCK_POOL_WIN_ADD = 841;//赛马赢家-加入
	public static final int STOCK_POOL_STUB_HAD = 820;//持仓当前
	public static final int STOCK_POOL_STUB_STRONG = 821;//持仓超强
	public static final int STOCK_POOL_STUB_FUND = 822;//持仓资金
	public static final int STOCK_POOL_STUB_HUNT = 823;//持仓我寻
	public static final int STOCK_POOL_TRADE_B = 830;//成交B
	public static final int STOCK_POOL_TRADE_STAR = 831;//成交明星
	public static final int STOCK_POOL_TRADE_SB = 832;//成交SB
	
	
	/**
	 * The one-key screening codes fill 801 to 806, but the declaration order differs from the
	 * numeric order: FEATURE is 802 and CLASSICS is 803.
	 */
	public static final int ONE_KEY_CHOOSSE_STOCK_FORM = 801;//一键选股表格形式
	public static final int ONE_KEY_CHOOSSE_STOCK_CLASSICS = 803;//一键选股经典形式
	public static final int ONE_KEY_CHOOSSE_STOCK_FEATURE = 802;//一键选股特征形式
	public static final int ONE_KEY_CHOOSSE_STOCK_USER = 804;//一键选股用户形式
	public static final int ONE_KEY_CHOOSSE_STOCK_MASTER = 805;//一键选股大师形式
	public static final int ONE_KEY_CHOOSSE_STOCK_DETAIL = 806;//一键选股详细页面
	
	/**
	 * DOMAIN has 25 entries: 0 to 13, 19 to 26, 30, 34 and 35. It includes 0 to 12 and SJ1 (26)
	 * from the indexes above, but not ZAF, ZEF, JUNJ, SYL (14 to 17), SJ2 (29) or J_HSL (36).
	 * Being final fixes only the array reference; its elements can still be reassigned.
	 */
	public static final short[] DOMAIN={
        0,1,2,3,4,5,6,7,8,9,10,11,12,13,19,20,21,22,23,24,25,26,30,34,35
    };
	
	public static final int REQ_BOHAI_INDEX = 18;//渤海信心指数
	public static final int REQ_INDEX_MSG = 16;//沪深首页指数
	public static final int REQ_HK_INDEX_MSG = 81;//港股首页指数
	public static final int REQ_INDEX_ALL = 66;//指数-全部
	public static final int REQ_INDEX_HOME = 67;//指数-首页
	public static final int REQ_INDEX_ABOARD = 68;//指数-国际
	
	/**
	 * Futures requests take 61 to 66, so REQ_FUTURES_OUT equals REQ_INDEX_ALL at 66, and the two
	 * cannot both be case labels in one switch.
	 */
	public static final int REQ_FUTURES_ALL = 61;
	public static final int REQ_FUTURES_DL = 62;
	public static final int REQ_FUTURES_ZZ = 63;
	public static final int REQ_FUTURES_SH = 64;
	public static final int REQ_FUTURES_JR = 65;
	public static final int REQ_FUTURES_OUT = 66;
	
	/**
	 * The HQ index, metal and area requests use 139 to 146, and the area subgroups continue at 163
	 * to 166, after the hex-coded block ending at 162.
	 */
	public static final int REQ_HQ_INDEX_HOME = 145;
	public static final int REQ_HQ_INDEX_GLOBAL = 146;
	public static final int REQ_HQ_METAL_DY = 143;
	public static final int REQ_HQ_METAL_GD = 142;
	public static final int REQ_HQ_METAL_GJ = 141;
	public static final int REQ_HQ_METAL_SH = 140;
	public static final int REQ_HQ_METAL_TJ = 144;
	public static final int REQ_HQ_AREA = 139;
	public static final int REQ_HQ_AREA_ALL = 163;
	public static final int REQ_HQ_AREA_HY = 164;
	public static final int REQ_HQ_AREA_GN = 165;
	public static final int REQ_HQ_AREA_DQ = 166;

	/**
	 * The HQ list requests 118 to 137 are consecutive, one code per list, without gaps.
	 */
	public static final int REQ_HQ_ZS = 118;
	public static final int REQ_HQ_RMHY = 119;
	public static final int REQ_HQ_RMGN = 120;
	public static final int REQ_HQ_ZFB = 121;
	public static final int REQ_HQ_DFB = 122;
	public static final int REQ_HQ_HSLB = 123;
	public static final int REQ_HQ_GGZS = 124;
	public static final int REQ_HQ_ZB_ZFB = 125;
	public static final int REQ_HQ_ZB_DFB = 126;
	public static final int REQ_HQ_CYB_ZFB = 127;
	public static final int REQ_HQ_CYB_DFB = 128;
	public static final int REQ_HQ_HGT_ZS = 129;
	public static final int REQ_HQ_HGT_GGT = 130;
	public static final int REQ_HQ_HGT_HGT = 131;
	public static final int REQ_HQ_HGT_AH = 132;
	public static final int REQ_HQ_US_ZS = 133;
	public static final int REQ_HQ_ZGG_ZFB = 134;
	public static final int REQ_HQ_ZGG_DFB = 135;
	public static final int REQ_HQ_BP_ZFB = 136;
	public static final int REQ_HQ_BP_DFB = 137;

	
	/**
	 * Decimal request codes from 11 to 82 are spread over this block and the HK, US, personal and
	 * Bohai groups below. No code in this class uses 46 or 83.
	 */
	public static final int REQ_OPTIONAL_FUND = 82;//自选股资金云示
	public static final int REQ_OPTIONAL_DDE = 75;//自选股DDDE
	public static final int REQ_OPTIONAL_FUND_FLOW = 74;//自选股资金流向
	public static final int REQ_MULTI_DDE_FRES = 460;//多日DDDE
	public static final int REQ_MULTI_DDE_ADD = 461;//多日DDDE
	public static final int REQ_HISTORY_DDE = 47;//历史dde数据
	public static final int REQ_HISTORY_DDE_OTHER = 471;//历史dde数据
	public static final int REQ_BOHAI_RISE_LIST = 19;
	public static final int REQ_BOHAI_FALL_LIST = 20;
	public static final int REQ_HOT_AREA_RISE = 14;
	public static final int REQ_HOT_AREA_FALL = 15;
	public static final int REQ_FALL_LIST = 13;
	public static final int REQ_RISE_LIST = 12;
	public static final int REQ_MARKET_ALL = 11;
	public static final int REQ_MARKET_ALL_METAL = 21;
	public static final int REQ_MARKET_ALL_BOHAI = 17;
	public static final int REQ_METAL_TJ = 22;
	public static final int REQ_METAL_SH = 24;
	public static final int REQ_METAL_GJ = 23;
	public static final int REQ_METAL_INDEX = 25;	   
	public static final int REQ_METAL_DY = 41;
	public static final int REQ_METAL_GD = 42;	
	public static final int REQ_TAKES_STOCK = 55;
	public static final int REQ_HK_ZB = 54;
	public static final int REQ_S_P500 = 56;
	public static final int REQ_NASDAQ = 57;
	public static final int REQ_AMEX = 58;
	public static final int REQ_NYSE = 60;
	public static final int REQ_DOW_JONES = 59;
	public static final int REQ_HK_SOE = 53;
	public static final int REQ_RED_CHIPS = 52;//红筹股	
	public static final int REQ_HK_CYB = 51;//港股创业版	
    public static final int REQ_DIC = 43;   //资金流向
    public static final int REQ_DDE = 45;   //dde
    public static final int REQ_FUND_FLOW = 44;//主力资金
    public static final int REQ_HK_ZS = 50;
    public static final int REQ_HK_SH = 48;  //沪股通                                                   
    public static final int REQ_A_H = 49;
    /**
     * Hex literals are ordinary ints: 0x009A is 154, 0x012D is 301, 0x00A0 is 160, 0x00A2 is 162
     * and 0x00A1 is 161. Check them in decimal against the decimal codes before adding a new one.
     */
    public static final int REQ_MAIN_SEARCH_TAG = 0x009A;
    public static final int REQ_PERSONAL_VALIDATE_LOGIN = 0x012D;
    public static final int REQ_PERSONAL_VALIDATE_LOGIN2 = 0x00A0;
    public static final int REQ_IPO_CENTER = 0x00A2;//新股申购中心
    public static final int REQ_LINECHART_NEW = 0x00A1;//分时图
    /**
     * 0x93 to 0x98 are 147 to 152, which sit just after REQ_HQ_INDEX_GLOBAL (146).
     */
    public static final int REQ_HQ_GLOBAL_COMMON = 0x93;//国际行情公共
    public static final int REQ_HQ_GLOBAL_US = 0x94;//美洲
    public static final int REQ_HQ_GLOBAL_ASIA = 0x95;//亚洲
    public static final int REQ_HQ_GLOBAL_GOODS = 0x96;//贵金属
    public static final int REQ_HQ_GLOBAL_FX = 0x97;//外汇
    public static final int REQ_HQ_GLOBAL_RMB = 0x98;//人民币
    
    /**
     * 0x8A is 138, one below REQ_HQ_AREA (139).
     */
    public static final int REQ_HQ_LIST = 0x8A;//走势图公共
    
    
    /**
     * 0x9B to 0x9F are 155 to 159, which fill the gap between REQ_MAIN_SEARCH_TAG (154) and
     * REQ_PERSONAL_VALIDATE_LOGIN2 (160).
     */
    public static final int REQ_HQ_FUTURE_DL = 0x9B;//大连
    public static final int REQ_HQ_FUTURE_ZZ = 0x9C;//郑州
    public static final int REQ_HQ_FUTURE_SH = 0x9D;//上海
    public static final int REQ_HQ_FUTURE_JR = 0x9E;//金融
    public static final int REQ_HQ_FUTURE_OUT = 0x9F;//国外
    
    
    
		
	public static final int REQ_HK_MARKET_ALL= 76;
	public static final int REQ_HK_MARKET_HK= 77;
	public static final int REQ_HK_MARKET_AH= 78;
	public static final int REQ_HK_MARKET_RISE= 79;
	public static final int REQ_HK_MARKET_FALL= 80;
	
	public static final int REQ_US_MARKET_ALL= 69;
	public static final int REQ_US_MARKET_ZHONGGAI= 70;
	public static final int REQ_US_MARKET_RISE= 71;
	public static final int REQ_US_MARKET_FALL= 72;
	
	public static final int REQ_US_INDEX_MSG= 73;
	
	public static final int REQ_APP_FIND_GETCONFIG= 35;
	public static final int REQ_APP_UPGRADE_GETCONFIG= 39;
	
	public static final int REQ_BOHAI_LIVE_PROFIT = 37;
	public static final int REQ_AREA_LIST = 26;
	public static final int REQ_BLOCK_MSG = 27;
	public static final int UPDATE_OPTIONAL_MSG = 28;	
	public static final int REQ_STOCK_SUB_LIST = 29;//板块个股
	public static final int REQ_PERSONAL_LOGIN = 30;//登入
	public static final int REQ_PERSONAL_LOGOUT = 31;//登出
	public static final int REQ_PERSONAL_CHECK_EXIST = 32;//账户检测
	public static final int REQ_PERSONAL_REGIST = 33;//登记
	public static final int REQ_PERSONAL_TOKEN_LOGIN = 34;//回调token
	public static final int REQ_BOHAI_LIVE_DETAIL_PROFIT = 40;//bohai一笔利润
	
	/**
	 * 0x5E to 0x64 are 94 to 100. REQ_TEN_STALL (94) is declared after 95, but the values stay
	 * unique.
	 */
	public static final int REQ_L2_TRADE_MULTI = 0X5F;
	public static final int REQ_L2_BS_STACK = 0X60;
	public static final int REQ_TEN_STALL = 0X5E;
	public static final int REQ_L2_TRADE_LIST = 0X61;
	public static final int REQ_L2_USER_LOGIN = 0X62;
	public static final int REQ_TAG_INFORMATION = 0X63;
	public static final int REQ_TAG_WEB_VIEW = 0x64;
	/**
	 * 0x69 to 0x6C are 105 to 108, and 0x65 to 0x68 just below them are 101 to 104.
	 */
	public static final int REQ_TAG_GLOBAL_DATA1 = 0x69; //央行变动、每日发行、报价、现金回笼
	public static final int REQ_TAG_GLOBAL_DATA2 = 0x6A; //央票到期、拟到期量、未来8日到期、赚钱效应
	public static final int REQ_TAG_GLOBAL_DATA3 = 0x6B; //同指最涨、同指最跌
	public static final int REQ_TAG_GLOBAL_DATA4 = 0x6C; //温度、板块强度、市场东风
	public static final int REQ_TAG_HKSTOCK_DATA = 0x68; //港股通相关数据
	public static final int REQ_TAG_YMS_DATA = 0x67; //云命数
	public static final int REQ_TAG_OP_DATA = 0x65; //机构观点
	public static final int REQ_TAG_METAL_DATA = 0x66; //贵金属行情
	public static final int REQ_VIRTUAL_DIC = 0x5B;
	public static final int REQ_ADVICE_DATE = 0x5D;//顾问荐股日期
	public static final int REQ_TAG_OP = 0x6D;//观点
	public static final int REQ_TAG_USHK_MULTI = 0x54;
	public static final int REQ_TAG_USHK_MULTI_SIMPLE = 0x55;

	/**
	 * 0x54 to 0x5D are 84 to 93. Together with the other hex tags, they fill every value from 84
	 * to 115 exactly once.
	 */
	public static final int REQ_TAG_HKT_MULTI_SIMPLE = 0x57;
	public static final int REQ_TAG_HKT_MULTI = 0x56;
	public static final int REQ_TAG_AH_MULTI = 0x58;
	public static final int REQ_TAG_INDEX_MULTI = 0x59;
	public static final int REQ_TAG_TIME = 0x5A;
	public static final int REQ_TAG_GLOBALINDEX_MULTI = 0x5C;
	public static final int REQ_TAG_WARN_MANAGE = 0x6E;
    public static final int REQ_TAG_WARN_SETTING = 0x6F;
	/**
	 * The L2 K-line codes 1001 and 1002 sit well above every other request code in this class,
	 * which tops out at 301 (0x012D).
	 */
	public static final int REQ_TAG_KLINECHART_L2 = 1001;//联赢K线图
	public static final int REQ_TAG_KLINECHART_L2_TACTICS = 1002;//联赢战法
	
	/**
	 * 0x70 to 0x73 are 112 to 115, after which the decimal 116 and 117 continue the sequence.
	 */
	public static final int REQ_TAG_TACTICS = 0x70;//联赢战法
	public static final int REQ_TAG_HQZJ = 0x71;//行情中心资金妖股
	public static final int REQ_TAG_ZJLX = 0x72;//行情中心资金
	public static final int REQ_TAG_ZJLX_HIS = 0x73;//行情中心资金历史
	
	/**
	 * 0x99 is 153. With it, the codes declared in this class cover every integer from 84 through
	 * 166.
	 */
	public static final int REQ_TAG_KLINEOFPORTF = 0x99;//传入组ID和指数代码，请求K线图信息
	public static final int REQ_ZX_ZS_HQ = 117;
	public static final int REQ_TAG_NEW_MEDIA_MARKET = 116;
	/**
	 * Each of these key strings equals its constant name, so they are distinct and work as
	 * broadcast or extra keys.
	 */
	public static final String REQ_DATA_BROADCASTS = "REQ_DATA_BROADCASTS";
	public static final String STOCK_LIST_TAG = "STOCK_LIST_TAG";
	public static final String STOCK_CODE_TAG = "STOCK_CODE_TAG";
	public static final String STOCK_SETCODE_TAG = "STOCK_SETCODE_TAG";
	public static final String STOCK_K_KEY = "STOCK_K_KEY";
	
	/**
	 * LIST_REQ_NUM is final, unlike the tick and K-line counts above, which are mutable.
	 */
	public static final int LIST_REQ_NUM = 200;
	/**
	 * CURRENTINDEX and OPTIONAL_CURRENTINDEX are separate fields that both start at 0, so changing
	 * one leaves the other unchanged.
	 */
	public static int CURRENTINDEX = 0;
	/** Index of the K-line's lower indicator (StockIndexActivity) and whether it shows buy/sell points (1). */
	public static int CURRINDEX = 0;
	public static int BSTYPE = 0;
	public static int OPTIONAL_CURRENTINDEX = 0;
	public static String SHARE_MSG = "";
	public static String MAC = "00:00:00:00:00:00";
	public static boolean hasTrade = false;
	public static boolean HK_US_STOCK = false;
	public static int currentTab = 0;
	public static int main_index = 0;
	public static int deputy_index = 0;
	public static int deputy_line_index = 0;
	/**
	 * Loginresult starts at -2 and login_count starts at 0; both are mutable and have no reset in
	 * this class.
	 */
	public static int Loginresult = -2;
	public static int login_count = 0;
	/**
	 * Unlike the refresh action above, this action string is not final, so any assignment changes
	 * the value used by every later reader.
	 */
	public static String LOGOUT_BROCAST_ACTION = "com.android.broadcast.LOGOUT_BROCAST_ACTION";
	/**
	 * User groups are the consecutive values 0 to 3.
	 */
	public final static int USER_GROUP_00 = 0;
	public final static int USER_GROUP_01 = 1;
	public final static int USER_GROUP_02 = 2;
	public final static int USER_GROUP_03 = 3;
	public static boolean expand_status = true;
	public static int mode_type = 1;
	
	/**
	 * The L2 to L4 values start as the two-character string "00", while LV1 to LV4 start empty.
	 */
	public static String L2_VALUE = "00";
	public static String L3_VALUE = "00";
	public static String L4_VALUE = "00";
	
	public static String LV1 = "";
	public static String LV2 = "";
	public static String LV3 = "";
	public static String LV4 = "";
	
	public static final String BOHAI_FRAGMENT_KEY = "BOHAI_FRAGMENT_KEY";
	/**
	 * Each Bohai code is exactly eight characters long, and trailing spaces pad the shorter ones,
	 * so the spaces are part of the value.
	 */
	public static final String BOHAI_INDEX_TIE = "07G10001";
	public static final String BOHAI_INDEX_XBSI = "07XBSI  ";
	public static final String BOHAI_INDEX_APPALE = "07BAPYT ";
	
	/**
	 * Each metal string is 24 characters, three eight-character codes joined without separators.
	 * Slicing at every 8th character yields whole codes, so editing one code must keep it at eight
	 * characters.
	 */
	public static final String MARKET_METAL_INDEX2 = "12GDAG  095121  08AgT+D  ";
	public static final String MARKET_METAL_INDEX3 = "11Ag10  095121  08AgT+D  ";
	public static final String MARKET_METAL_INDEX1 = "10Ag    095121  08AgT+D  ";
	public static final String MARKET_METAL_INDEX = "10Ag    12GDAG  11Ag10  ";
	public static final String MARKET_US_INDEXSTR = "17DJI   17IXIC  17SPX   ";
	public static final String MARKET_HK_INDEXSTR = "16HSI   16HSCEI 16HSCCI ";
	/**
	 * The Shanghai, Zhengzhou and Dalian futures strings each hold six eight-character codes (48
	 * characters). The financial and overseas strings each hold five (40 characters), again padded
	 * with spaces.
	 */
	public static final String MARKET_FUTURES_SH = "04AGLX0 04ALLX0 04AULX0 04BULX0 04CULX0 04FULX0 ";
	public static final String MARKET_FUTURES_ZZ = "06CFLX0 06FGLX0 06JRLX0 06LRLX0 06RMLX0 06RSLX0 ";
	public static final String MARKET_FUTURES_DL = "05ALX0  05BLX0  05BBLX0 05FBLX0 05ILX0  05JLX0  ";
	public static final String MARKET_FUTURES_JR = "03IFLX0 03ICLX0 03IHLX0 03TFLX0 03TLX0  ";
	public static final String MARKET_FUTURES_OUT = "43CLLX0 41GCI   41SII   42CAD3M 42ZSD3M ";
	/**
	 * MARKET_INDEXSTR is 24 characters with no spaces, which is three eight-character entries that
	 * happen to need no padding.
	 */
	public static final String MARKET_INDEXSTR = "010000010039900100399300";

	
	/**
	 * Market tags cover 0 to 49 with each value used once. MARKET_TAG_CAC (34) is declared near
	 * the end, after 49, and MARKET_TAG_DEFALUT (0) is declared last.
	 */
	public final static int MARKET_TAG_CHINA_FUTURES = 1; //中国期货
	public final static int MARKET_TAG_FUTURES_DL = 2; //期货DL
	public final static int MARKET_TAG_FUTURES_DL2 = 3; //期货DL2
	public final static int MARKET_TAG_SH_FUTURES = 4; //期货SH
	public final static int MARKET_TAG_SH_FUTURES2 = 5; //期货SH2
	public final static int MARKET_TAG_FUTURES_ZS = 6; //期货ZS
	public final static int MARKET_TAG_SH_METAL = 7; //贵金属上海
	public final static int MARKET_TAG_GOODS_BOHAI = 8; //商品渤海
	public final static int MARKET_TAG_TJ_METAL = 9; //贵金属天津
	public final static int MARKET_TAG_TJ_METAL2 = 10; //贵金属天津2
	public final static int MARKET_TAG_TJ_METAL3 = 11; //贵金属天津3
	public final static int MARKET_TAG_GJ_METAL = 12; //贵金属国际
	public final static int MARKET_TAG_HK = 13; //港股
	public final static int MARKET_TAG_US = 14; //美股
	public final static int MARKET_TAG_DY_METAL = 15; //贵金属大原
	public final static int MARKET_TAG_GD_METAL = 16; //贵金属广东
	public final static int MARKET_TAG_NASDAQ = 17; //纳斯达克
	public final static int MARKET_TAG_NYSE = 18; //美国纽交
	public final static int MARKET_TAG_AMEX = 19; //美国AMEX
	public final static int MARKET_TAG_USI = 20; //美股指数
	public final static int MARKET_TAG_HIS = 21; //恒生指数
	public final static int MARKET_TAG_NK225 = 22; //日经指数
	public final static int MARKET_TAG_KOSPI = 23; //韩国指数
	public final static int MARKET_TAG_TWII = 24; //台湾加权指数
	public final static int MARKET_TAG_STI = 25; //新加坡指数
	public final static int MARKET_TAG_KLSE = 26; //马来西亚指数
	public final static int MARKET_TAG_SETI = 27; //泰国指数
	public final static int MARKET_TAG_JKSE = 28; //印尼指数
	public final static int MARKET_TAG_AORD = 29; //澳大利亚指数
	public final static int MARKET_TAG_NZSE = 30; //新西兰指数
	public final static int MARKET_TAG_SENSEX = 31; //印度指数
	public final static int MARKET_TAG_GSPTSE = 32; //加拿大指数
	public final static int MARKET_TAG_USD = 33; //美元兑港币
	public final static int MARKET_TAG_DAX = 35;
	public final static int MARKET_TAG_AEX = 36; //荷兰指数
	public final static int MARKET_TAG_OMX20 = 37; //OMX20
	public final static int MARKET_TAG_BFX = 38; //比荷卢指数
	public final static int MARKET_TAG_SSMI = 39;
	public final static int MARKET_TAG_IBOVES = 40; //巴西指数
	public final static int MARKET_TAG_RTS = 41;
	public final static int MARKET_TAG_MIB = 42; //米兰指数
	public final static int MARKET_TAG_FX = 43; //外汇
	public final static int MARKET_TAG_FTSE = 44; //富时指数
	public final static int MARKET_TAG_COMEX = 45; //COMEX
	public final static int MARKET_TAG_LME = 46; //伦敦金属交易所
	public final static int MARKET_TAG_NYMEX = 47; //纽约商品交易所
	public final static int MARKET_TAG_CBOT = 48; //芝加哥期货交易所
	public final static int MARKET_TAG_IPE = 49; //国际石油交易所
	public final static int MARKET_TAG_CAC = 34; //法国
	public final static int MARKET_TAG_DEFALUT = 0; //默认市场
	
}
