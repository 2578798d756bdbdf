/*
 * Wraps one private SharedPreferences file, SP_NAME, behind typed get and set helpers plus a
 * catalogue of key names. getInstance creates the shared instance when needed and, once it
 * receives a non-null Context, opens the file into the static sp. Every getter and setter reads
 * sp, so getInstance must first run with a non-null context, or those calls throw
 * NullPointerException. Keys are split into static constants and instance-level final fields; the
 * instance ones can only be reached through an object, such as getInstance(context).SESSION_ID.
 */
package com.velrodor.shareperfence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用的SharedPreferences工具类
 */
public class SharePerfenceUtil {

	/** 百度userId stirng */
	public static final String BAIDU_USER_ID = "BAIDU_USER_ID";
	/** 百度appId string */
	public static final String BAIDU_APP_ID = "BAIDU_APP_ID";
	/** 令牌 */
	public static final String TOKEN = "TOKEN";

	/**
	 * Each key must be read with the same typed getter it was written with, because
	 * SharedPreferences throws ClassCastException on a type mismatch.
	 */
	public static final String CLIENTID = "CLIENTID";
	/** 未读消息个数 int * */
	public static final String NEW_MESSAGE_COUNT = "NEW_MESSAGE_COUNT";
	/**
	 * These message keys carry no stored type here; the first setter that writes each one fixes
	 * its type.
	 */
	public static final String NEW_L2_MSG = "NEW_L2_MSG";
	public static final String NEW_WARNING_MSG = "NEW_WARNING_MSG";
	public static final String NEW_MARKET_MSG = "NEW_MARKET_MSG";
	public static final String NEW_SUPER_MSG = "NEW_SUPER_MSG";

	/** 渠道名称 sting * */
	public static final String CHANNENL_ID = "CHANNENL_ID";
	/** SharePerfence文件名 */
	public static final String SP_NAME = "com.velrodor.settings";
	/** SharePerfence实例 */
	public static SharedPreferences sp;
	/** 营业部id string */
	public static final String YYBID = "YYBID";
	/** 营业部名称 string */
	public static final String YYBNAME = "yybname";
	/** 经纪人 string */
	public static final String QSNAME = "qsname";
	/** 经纪人编号 string */
	public static final String QSNO = "qsno";
	/** 身份证 string */
	public static final String SFZ = "sfz";
	/** 客户名称 */

	public static final String KHNAME = "khname";
	/** 指纹登录或者手势密码时需要加密的用户资金账号 string */
	public static final String FUND_ACCOUNT = "fund_account";
	/** 账号是否通过手机登录 boolean */
	public static final String UNBIND_PHONE_ACCOUNT = "UNBIND_PHONE_ACCOUNT";

	/** 消息最后一次刷新时间 long */
	public static final String MESSAGE_LAST_TIME = "MESSAGE_LAST_TIME";
	/** 最后一次请求的optime long */
	public static final String OPTIONA_OPTIME = "OPTIONA_OPTIME";
	/** 获取ticket的最后一次请求时间 long */
	public static final String TICKET_LAST_REQ_TIME = "TICKET_LAST_REQ_TIME";
	/** 获取ticket返回的服务器时间 string */
	public static final String TICKET_SERVER_TIME = "TICKET_SERVER_TIME";

	/**
	 * The *_NEW flag keys are likewise untyped here, so every reader and writer of one key has to
	 * use the same getter and setter pair.
	 */
	public static final String FPDS_NEW = "FPDS_NEW";
	public static final String PDJN_NEW = "PDJN_NEW";
	public static final String JCTJ_NEW = "JCTJ_NEW";
	public static final String SMBJVIP_NEW = "SMBJVIP_NEW";
	public static final String SMBJ_NEW = "SMBJ_NEW";
	public static final String FFZX_NEW = "FFZX_NEW";
	public static final String ZCDJ_NEW = "ZCDJ_NEW";

	/**
	 * The value stored under METAL_SJZJ_JSON_CACHE is "METAL_SJZJ_CACHE", not the field name, so
	 * saved data is found only through the string value.
	 */
	public static final String METAL_SJZJ_JSON_MAXID = "METAL_SJZJ_JSON_MAXID";
	public static final String METAL_SJZJ_JSON_CACHE = "METAL_SJZJ_CACHE";

	/**
	 * Because the constructor is public, callers can skip getInstance; such an object still uses
	 * the shared static sp and only works once sp has been opened.
	 */
	public SharePerfenceUtil() {
	}

	/**
	 * Set on the first getInstance call and then returned to every later caller.
	 */
	public static SharePerfenceUtil INSTANCE;

	/**
	 * 获取SingleTonSharePerfence实例
	 *
	 * @return SingleTonSharePerfence instance
	 */
	public static SharePerfenceUtil getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new SharePerfenceUtil();
		}
		// sp is opened only once, so later contexts are ignored. A first call made with a null
		// context returns an instance whose sp is still null.
		if (sp == null && context != null) {
			// MODE_PRIVATE limits the file to this application.
			sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return INSTANCE;
	}

	/**
	 * These static keys sit apart from the other statics but can be used without an instance,
	 * unlike the final fields that follow.
	 */
	public static final String KDATA_STORE_DATE = "KDATA_STORE_DATE";
	public static final String INDUSTRY_STORE_TIME = "INDUSTRY_STORE_TIME";

	// 渤海行情时侯的股票前两个 前一个是代码，后一个是简称 前面逗号（，）后面空格隔开
	public final String BOHAI_RECENT_1 = "BOHAI_RECENT_1";
	/**
	 * The instance-level key fields from here down need an object reference, even though every
	 * instance holds the same strings.
	 */
	public final String BOHAI_RECENT_2 = "BOHAI_RECENT_2";
	/**
	 * The three recent-list tags are separate keys, so each recent list is stored on its own.
	 */
	public final String BOHAI_RECENT_TAG = "BOHAI_RECENT_TAG";
	public final String SEARCH_RECENT_TAG = "SEARCH_RECENT_TAG";
	public final String TRADE_SEARCH_RECENT_TAG = "TRADE_SEARCH_RECENT_TAG";
	// 表示第一次启动app
	public final String FIRST_USE_APP_TAG = "FIRST_USE_APP_TAG";
	public final String APP_VERSION_TAG = "APP_VERSION_TAG";
	/** 应用配置信息的版本 */
	public final String APP_CONFIG_VEWSION_TAG = "APP_CONFIG_VEWSION_TAG";
	/**
	 * SERVER_CONFIG_STR and HOME_CONFIG_STR hold whole configuration strings, written and read
	 * through setStringValue and getStringValue.
	 */
	public final String SERVER_CONFIG_STR = "SERVER_CONFIG_STR";
	public final String HOME_CONFIG_STR = "HOME_CONFIG_STR";
	public final String SESSION_ID = "SESSION_ID";// 登陆sessionID
	public final String HIS_TIME = "HIS_TIME";
	public final String THEME_HIS_TIME = "THEME_HIS_TIME";

	/** 配置文件下载是否完成 */
	public final String DIC_DOWNLOAD_TAG = "DIC_DOWNLOAD_TAG";
	/** 配置文件最后一次请求的时间 */
	public final String Dictionary_REQ_TIME = "Dictionary_REQ_TIME";
	/** 登陆交易 是否需要显示验证码 */
	public final String QSJY_CONTROL = "QSJY_CONTROL";
	/** 高级交易 是否需要显示验证码 */
	public final String GGJY_CONTROL = "GGJY_CONTROL";
	/** 高级交易 是否强制下载 */
	public final String GGJY_DOWNLOAD = "GGJY_DOWNLOAD";
	/** 模拟炒股 是否需要显示验证码 */
	public final String CJCONTROL = "cjcontrol";
	/** 模拟炒股 接口地址 */
	public final String CJURL = "cjurl";
	// 交易部分保存用
	/** 经纪人名称 */
	public final String TRADE_DEALER_NAME = "TRADE_DEALER_NAME";
	/** 经纪人图片地址*/
	public final String TRADE_DEALER_IMG = "TRADE_DEALER_IMG";
	/** 经纪人id */
	public final String TRADE_DEALER_ID = "TRADE_DEALER_ID";
	/** 用戶的資金賬號 */
	public final String TRADE_FUND_ACCOUNT = "TRADE_FUND_ACCOUNT";
	/** 注册成功的资金账号 */
	public final String TRADE_FUND_ACCOUNT_NEW = "TRADE_FUND_ACCOUNT_NEW";
	/** 交易密码 */
	public final String TRADE_PASSWORD = "TRADE_PASSWORD";

	/** 交易地址 */
	public final String TRADE_URL = "TRADE_URL";
	/** 交易地址 端口 */
	public final String TRADE_URL_PORT = "TRADE_URL_PORT";
	/** 当前操作的营业部 */
	public final String TRADE_YYB = "TRADE_YYB";
	/** 操作的营业部 的经纪商代码 */
	public final String TRADE_CODE = "TRADE_CODE";
	/** 是否显示提示 */
	public final String SHOW_TIP = "SHOW_TIP";
	/** 喜欢 */
	public final String LIKE_FLAG = "LIKE_FLAG";
	/** 当前的登录账号 */
	public final String USER_NAME = "USER_NAME";
	/** 活动不显示记录 1 */
	public final String ACTIVITY_NO_1 = "ACTIVITY_NO_1";
	/** 活动不显示记录 2 */
	public final String ACTIVITY_NO_2 = "ACTIVITY_NO_2";
	/** 活动不显示记录 3 */
	public final String ACTIVITY_NO_3 = "ACTIVITY_NO_3";
	/** 活动不显示记录 4 */
	public final String ACTIVITY_NO_4 = "ACTIVITY_NO_4";
	/** 活动不显示记录 5 */
	public final String ACTIVITY_NO_5 = "ACTIVITY_NO_5";
	/** 活动不显示记录 6 */
	public final String ACTIVITY_NO_6 = "ACTIVITY_NO_6";
	/** 活动不显示记录 7 */
	public final String ACTIVITY_NO_7 = "ACTIVITY_NO_7";
	/** 活动不显示记录 8 */
	public final String ACTIVITY_NO_8 = "ACTIVITY_NO_8";
	/** 返回服务器时间 **/
	public final String SERVER_DATE = "SERVER_DATE";
	/** 是否已经清空数据了 **/
	public final String IS_CLEARED = "IS_CLEARED";
	/**
	 * This is the last instance-level key; the static keys resume after the helper methods.
	 */
	public final String NOTE_CACHE = "NOTE_CACHE";

	// //////////////////公用方法////////////////////////
	/**
	 * 获取配置值
	 * 
	 * @param key
	 *            key
	 * @return String value
	 */
	public String getStringValue(String key) {
		// A missing key reads as "", so callers cannot tell an unset key from a stored empty
		// string.
		return sp.getString(key, "");
	}

	/**
	 * 设置配置值
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public void setStringValue(String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its boolean success
		// result is dropped. A null value removes the key instead of storing it.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 获取配置值
	 * 
	 * @param key
	 *            key
	 * @return int value
	 */
	public int getIntValue(String key) {
		// REFRESH_WIFI and REFRESH_3G default to 5 when unset, and every other key defaults to 0.
		// For example, on a fresh install getIntValue("REFRESH_3G") returns 5, while
		// getIntValue("NEW_MESSAGE_COUNT") returns 0.
		return (REFRESH_WIFI.equals(key) || REFRESH_3G.equals(key)) ? sp.getInt(key, 5) : sp.getInt(key, 0);
	}

	/**
	 * 获取配置值
	 * 
	 * @param key
	 *            key
	 * @param defaultVal
	 *            defaultVal
	 * @return value
	 */
	public int getIntValue(String key, int defaultVal) {
		// The default comes from the caller, for keys where 0 is a meaningful stored value.
		return sp.getInt(key, defaultVal);
	}

	/**
	 * 设置配置值
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public void setIntValue(String key, int value) {
		// Like the other setters, this commits synchronously and ignores whether the write
		// succeeded.
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 获取配置值
	 * 
	 * @param key
	 *            key
	 * @return long value
	 */
	public long getLongValue(String key) {
		// An unset timestamp key such as MESSAGE_LAST_TIME reads as 0, so any elapsed time
		// measured from it comes out as the full current time value.
		return sp.getLong(key, 0);
	}

	/**
	 * 设置配置值
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            long value
	 */
	public void setLongValue(String key, long value) {
		// Stored as a long, so the key has to be read back with getLongValue; reading it with
		// getIntValue throws ClassCastException.
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * Always defaults to 0, even for REFRESH_WIFI and REFRESH_3G, unlike getIntValue(key). For
	 * example, it returns 0 for an unset REFRESH_3G where getIntValue would return 5.
	 */
	public int getIntValueDefault(String key) {
		return sp.getInt(key, 0);
	}

	/** 服务器名称 */
	public final static String SERVER_NAME = "SERVER_NAME";

	/* ================================= 图文咨询 ==================================== */
	public final static String CAIXIN_URL = "CAIXIN_URL";

	/** 3G时的刷新时间，默认5 */
	public final static String REFRESH_3G = "REFRESH_3G";

	/** WIFI时的刷新时间，默认5 */
	public final static String REFRESH_WIFI = "REFRESH_WIFI";

	/** 缓存登陆用户的名称 string **/
	public final static String LOGIN_USER_SHOWNAME = "LOGIN_USER_SHOWNAME";
	/** 消息页字号 key */
	public final static String MESSAGE_FONT_SIZE_TAG = "MESSAGE_FONT_SIZE_TAG";
	/** 当前用户 Json Str值 */
	public static final String CURRENT_USER = "CURRENT_USER";
	/** 当前登陆的手机号码 **/
	public static final String MOBILE_TEL = "MOBILE_TEL";

	/** 时间间隔相差多少秒 **/
	public static final String OPTIONA_SERVER_TIME_INTERVAL = "OPTIONA_SERVER_TIME_INTERVAL";

	/** 用户密码 */
	public static final String USER_STORE_PWD = "user_pwd";
	/** 第一次访问发现页的key */
	public static final String FIRST_ENTER_FIND = "FIRST_ENTER_FIND";
	/** 第一次访问自选股的key */
	public static final String FIRST_ENTER_OPTIONAL = "FIRST_ENTER_OPTIONAL";
	/** 用户登陆时间 */
	public static final String USER_STORE_LOGIN_TIME = "user_login_time";
	/** 缓存广告列表 */
	public static final String CHACHE_ADV_LIST = "CHACHE_ADV_LIST";
	/** 缓存广告的类型 */
	public static final String CHACHE_ADV_TYPE = "CHACHE_ADV_TYPE";
	/** 缓存推荐的广告 */
	public static final String CHACHE_ADV_RECOMMAND = "CHACHE_ADV_RECOMMAND";

}
