/*
 * Holds the app's shared constants as static fields, with no methods and no runtime logic. The
 * constants fall into a few kinds: integer result codes for message handling, request and response
 * key names, server and page addresses, Android broadcast action strings, and display labels. Most
 * are final fields set from literals or from concatenations of other constants, so javac copies
 * their values into every class that reads them; changing one means recompiling its readers.
 * SYSTEM_ENCODING, TRADE_OPEN_LIST and VR_TRADE_PAGE are not final, so any class can reassign them
 * at runtime and readers see the current value. L2_TEACH_HTML_CONTENT_URL is the one value
 * computed when the class is initialized.
 */
package com.velrodor.trade.util;

import java.util.Date;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Every member is static, so
 * no code needs an instance.
 */
public class Constant {
	/**
	 * 系统编码
	 */
	public static String SYSTEM_ENCODING = "UTF-8";
	/**
	 * The two encoding names match Java charset names. The non-final SYSTEM_ENCODING above starts
	 * with the same text as UTF8_ENCODING but can be reassigned, so code that reads it may see a
	 * different charset later.
	 */
	public static final String GBK_ENCODING = "GBK";
	public static final String UTF8_ENCODING = "UTF-8";

	public static final String TEST_VERSION_SIGN = "(06)";

	/**
	 * Result codes follow one pattern: each operation takes a hundred block, success is the lower
	 * value and failure the next one. For example, the firm-info pair is 100/101 and the commodity
	 * pair is 102/103. A new pair should take values that no other code in this class uses.
	 */
	public static final int GET_FIRM_INFO_SUCCESS = 100;
	public static final int GET_FIRM_INFO_FAIL = 101;

	public static final int GET_COMMODITY_SUCCESS = 102;
	public static final int GET_COMMODITY_FAIL = 103;

	/**
	 * SESSION_TIMEOUT (1001) has the same value as OPTIONAL_LIST_QUERY_SUCCESS, and
	 * NETWORK_OFFLINE (1002) has the same value as OPTIONAL_LIST_QUERY_FAIL. One switch cannot
	 * list both members of either pair, because Java rejects duplicate case labels, so a handler
	 * has to tell them apart by where the message came from.
	 */
	public static final int SESSION_TIMEOUT = 1001;

	/**
	 * SESSION_TIME_OUT is a separate constant with its own value, 104, and it does not equal
	 * SESSION_TIMEOUT. Code that compares against one of them will not match the other.
	 */
	public static final int SESSION_TIME_OUT = 104;
	public static final int NETWORK_OFFLINE = 1002;

	public static final int CHECK_USER_FAIL = 701;

	public static final int CHANGE_PWD_SUCCESS = 801;
	public static final int CHANGE_PWD_FAIL = 802;

	public static final int CLOSE_HOLD = 901;

	/**
	 * Besides success and failure, the handling-query block adds refresh (303) and close-position
	 * (304) in the same 3xx range, so all four can share one switch.
	 */
	public static final int HANDLING_QUERY_SUCCESS = 301;
	public static final int HANDLING_QUERY_FAIL = 302;
	public static final int HANDLING_QUERY_REFRESH = 303;
	public static final int HANDLING_QUERY_CLOSE_POSITION = 304;

	public static final int QUERY_TRADE_SUCCESS = 501;
	public static final int QUERY_TRADE_FAIL = 502;

	public static final int QUERY_ORDER_SUCCESS = 601;
	public static final int QUERY_ORDER_FAIL = 602;

	/**
	 * Order commission uses 2xx, cancel uses 4xx, trade query 5xx and order query 6xx. These
	 * blocks do not overlap the 1xx, 3xx or 7xx to 9xx codes.
	 */
	public static final int ORDER_COMMISION_SUCCESS = 201;
	public static final int ORDER_COMMISION_FAIL = 202;

	public static final int ORDER_CANCEL_SUCCESS = 401;
	public static final int ORDER_CANCEL_FAIL = 402;

	/**
	 * The OPTIONAL_TYPE values form two naming sets over the same range, 0 to 10. For example,
	 * STOCK and SZ are both 0, COMMODITY and SF are both 3, and BOND and SJ are both 8. The int
	 * alone cannot show which set was meant, and a switch may use only one name for each value.
	 */
	public static final int OPTIONAL_TYPE_STOCK = 0;
	public static final int OPTIONAL_TYPE_SZ = 0;
	public static final int OPTIONAL_TYPE_SH = 1;
	public static final int OPTIONAL_TYPE_US = 2;
	public static final int OPTIONAL_TYPE_COMMODITY = 3;
	public static final int OPTIONAL_TYPE_SF = 3;
	public static final int OPTIONAL_TYPE_METAL = 4;
	public static final int OPTIONAL_TYPE_SC = 4;
	public static final int OPTIONAL_TYPE_DC = 5;
	public static final int OPTIONAL_TYPE_FUTURES = 5;
	public static final int OPTIONAL_TYPE_FUND = 6;
	public static final int OPTIONAL_TYPE_ZC = 6;
	public static final int OPTIONAL_TYPE_BH = 7;
	public static final int OPTIONAL_TYPE_INDEX = 7;
	public static final int OPTIONAL_TYPE_BOND = 8;
	public static final int OPTIONAL_TYPE_SJ = 8;
	public static final int OPTIONAL_TYPE_LDJ = 9;
	public static final int OPTIONAL_TYPE_TJ = 10;
	/**
	 * HK is 1, the same value as SH. These two are equal and cannot both appear as case labels in
	 * one switch.
	 */
	public static final int OPTIONAL_TYPE_HK = 1;

	/**
	 * The optional-list codes run from 1001 to 1009, but they are not declared in numeric order.
	 * The query pair 1001/1002 collides with SESSION_TIMEOUT and NETWORK_OFFLINE.
	 */
	public static final int OPTIONAL_LIST_TIME_SUCCESS = 1007;
	public static final int OPTIONAL_LIST_TIME_FAIL = 1008;
	public static final int OPTIONAL_LIST_QUERY_SUCCESS = 1001;
	public static final int OPTIONAL_LIST_QUERY_FAIL = 1002;
	public static final int OPTIONAL_LIST_ADATER_REFLASH = 1005;
	public static final int OPTIONAL_DELETE_SUCCESS = 1003;
	public static final int OPTIONAL_DELETE_FAIL = 1004;
	public static final int OPTIONAL_LIST_SORT_SUCCESS = 1009;
	public static final int OPTIONAL_LIST_ADATER_DELETE_REFLASH = 1006;

	public static final String PACKAGE_NAME = "package";

	public static final String CLIENT_ID = "up_client";

	public static final String HQRTIME = "hqrtime";

	// action
	public static final String QUERY_HOLDING = "holding_query";
	/**
	 * These are action names sent to the trade server. They are lowercase words, some joined with
	 * underscores.
	 */
	public static final String ORDER_SUBMIT = "ordersubmit";
	public static final String ORDER_CANCEL = "ordercancel";
	public static final String QUERY_TRADE_TIME = "sys_time_query";
	public static final String LOGIN = "userlogin";
	public static final String LOGOUT = "userlogoff";
	public static final String QUERY_TRADE = "querytrade";
	/**
	 * BUY_SELL is uppercase, unlike the action names around it. String matching is case-sensitive,
	 * so callers must send it exactly as written.
	 */
	public static final String BUY_SELL = "BUY_SELL";
	public static final String CHANGE_PWD = "change_password";
	public static final String CHECK_USER = "check_user";
	public static final String QUERY_COMMODITY = "querycommodity";
	public static final String FIRM_INFO = "firm_info";
	public static final String QUERY_MY_ORDER = "my_order_query";
	public static final String QUERY_MY_WEEKORDER = "my_weekorder_query";
	public static final String COMMODITY_DATA_QUERY = "commodity_data_query";

	/**
	 * These are the field names read from server replies. KEY_RET_UID has the same text as UID and
	 * PERSONAL_USER_ID, so all three read the same field.
	 */
	public static final String KEY_RET_CODE = "retcode";
	public static final String KEY_RET_UID = "uid";
	public static final String KEY_ERR_CODE = "err_code";
	public static final String KEY_ERR_MSG = "err_msg";
	public static final String KEY_RESULT = "result";
	public static final String KEY_DATA = "Data";
	/**
	 * KEY_DATA is "Data" and KEY_Data is "data". JSON object keys are case-sensitive, so each one
	 * finds only the field spelled exactly the same way.
	 */
	public static final String KEY_Data = "data";
	public static final String KEY_NOTICE = "Notice";

	/**
	 * UID duplicates KEY_RET_UID. Either constant can be used, because their values are equal.
	 */
	public static final String UID = "uid";

	// 咨询信息接口类型
	public static final String YB = "研报";
	/**
	 * These Chinese labels are compared as exact text. Changing a character changes which category
	 * matches.
	 */
	public static final String XW = "新闻";
	public static final String ZX = "资讯";
	public static final String SJZJ = "数据直击";
	public static final String ZJ = "资金";
	public static final String GG = "公告";

	/**
	 * The next few names are bare page names with no host. A caller must add a base address, and
	 * GET_STOCK_MSG below ends with a slash for that purpose.
	 */
	public static final String YB_LIST = "mobilerli.php";

	public static final String YB_CONTENT = "mobilerlicont.php";

	public static final String ZX_LIST = "mobilenlsz.php";

	/**
	 * ZX_PARAM is a ready-made query fragment with its own key and comma-separated field list. It
	 * is appended after QUESTION_SIGN or AND_SIGN, not built from parts.
	 */
	public static final String ZX_PARAM = "s=jid,cid,a,s,t,u,c,abs";

	public static final String ZX_CONTENT = "mobileszcontent.php";

	/**
	 * Unlike the bare page names above, the GS list and content addresses are absolute URLs.
	 */
	public static final String GS_LIST = "http://api.fundapp.example/uprest/topic/getlist";

	public static final String GS_CONTENT = "http://api.fundapp.example/uprest/topic/getcontent";

	public static final String RLDATE_URL = "rldate";

	public static final String ZW = "zw";
	public static final String Link = "Link";
	public static final String KEY_URL = "url";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_PLATFORM = "platform";

	/**
	 * IWIN_URL_PRE is a custom scheme prefix. A link that starts with this text can be told apart
	 * from ordinary http links by a prefix check.
	 */
	public static final String IWIN_URL_PRE = "iwin://";

	/**
	 * SHARE_ZX_APP_PRE_URL_MSG, SHARE_ZX_APP_PRE_URL and SHARE_RS_APP_PRE_URL hold identical text.
	 * Editing one of them moves only its readers, not the others.
	 */
	public static final String SHARE_ZX_APP_PRE_URL_MSG = "http://share.tradeapp.example/zg/news";
	public static final String SHARE_ZX_APP_PRE_URL = "http://share.tradeapp.example/zg/news";
	public static final String SHARE_NEW_ZX_APP_PRE_URL = "http://share.tradeapp.example/cf/news";
	public static final String SHARE_RS_APP_PRE_URL = "http://share.tradeapp.example/zg/news";
	public static final String SHARE_CONTENT_URL = "contenturl";

	public static final String SHARE_WARNING_ZX_API_PRE_URL = "http://disccon.tradeapp.example/news/up_zx/zxzw.html";

	public static final String SHARE_ZX_API_PRE_URL = "http://api.fundapp.example/mobile/up_zx/zxzw.html";

	public static final String SHARE_RL_PRE_URL = "http://api.fundapp.example/mobile/up_cjrl/cjrl.html";

	// 内外盘公共
	public static final String ZXLIST = "zxlist";
	/**
	 * These lowercase names appear to pick which information module a page loads. They are keys
	 * only; the matching addresses are declared separately.
	 */
	public static final String ZXCNT = "zxcnt";
	public static final String YBLIST = "yblist";
	public static final String YBCNT = "ybcnt";
	public static final String GSLIST = "gslist";
	public static final String GSCNT = "gscnt";
	/**
	 * SJZJ_NOW and SJZJ_HISTORY are lowercase copies of the last path segment of SJZJ_NOW_URL and
	 * SJZJ_HISTORY_URL. For example, "getjininfo" matches "GetJinInfo" except for case.
	 */
	public static final String SJZJ_NOW = "getjininfo";
	public static final String SJZJ_HISTORY = "getjinoldinfo";
	public static final String F10LIST = "f10list";
	public static final String F10 = "F10";
	public static final String F10CNT = "f10cnt";
	public static final String ZJINFO = "zjinfo";

	/**
	 * SJZJ_LATEST_URL has no matching lowercase key here, unlike the now and history addresses.
	 */
	public static final String SJZJ_NOW_URL = "http://api.fundapp.example/uprest/common/GetJinInfo";

	public static final String SJZJ_HISTORY_URL = "http://api.fundapp.example/uprest/common/GetJinOldInfo";

	public static final String SJZJ_LATEST_URL = "http://api.fundapp.example/uprest/common/GetJinLatestInfo";

	// 咨询模块html地址

	public static final String MODULE_ID = "MODULE_ID";

	/**
	 * The module indexes are 0, 1, 2, 3, 5, 8, 9 and 10, all distinct. Their declaration order
	 * does not follow their numbers, so check all eight before giving a new module a value.
	 */
	public static final int YBLIST_INDEX = 1;

	public static final int ZXLIST_INDEX = 0;

	public static final int ZJINFO_INDEX = 2;

	public static final int SJZJ_INDEX = 5;

	public static final int F10_INDEX = 3;

	public static final int XWLIST_INDEX = 8;

	public static final int NYBLIST_INDEX = 10;

	public static final int GGLIST_INDEX = 9;

	public static final String YBLIST_HTML_LIST_URL = "file:///android_asset/mobile/up_zx/list/list.html";

	public static final String YBLIST_HTML_CONTENT_URL = "file:///android_asset/mobile/up_zx/cnt/cnt.html";

	/**
	 * The ZX list and content pages point to the same files as the YB pages above. Changing one
	 * path without the other makes the two modules load different pages.
	 */
	public static final String ZXLIST_HTML_LIST_URL = "file:///android_asset/mobile/up_zx/list/list.html";

	public static final String ZXLIST_HTML_CONTENT_URL = "file:///android_asset/mobile/up_zx/cnt/cnt.html";

	/**
	 * ZXLIST_HTML_CONTENT_URL2 points to a second content page in the same folder. Callers choose
	 * between the two addresses, and both files must ship.
	 */
	public static final String ZXLIST_HTML_CONTENT_URL2 = "file:///android_asset/mobile/up_zx/cnt/cnt_yjs.html";

	public static final String GS_HTML_URL = "file:///android_asset/mobile/up_zx/gslist/gslist.html";

	public static final String GS_CONTENT_URL = "file:///android_asset/mobile/up_zx/gscnt/gscnt.html";

	public static final String SJZJ_HTML_URL = "file:///android_asset/mobile/up_zx/sjzj/sjzj.html";

	public static final String ZJINFO_HTML_URL = "file:///android_asset/mobile/up_zj/zj.html";

	public static final String F10_HTML_URL = "file:///android_asset/mobile/up_f10/f10.html";

	/**
	 * LAST_ID and LAST_TRADE_ID hold key names, not ids. The stored value lives wherever these
	 * keys are used.
	 */
	public static final String LAST_ID = "LAST_ID";

	public static final String LAST_TRADE_ID = "LAST_TRADE_ID";

	public static final String PUSH_MESSAGE_INIT_TAB = "INIT_TAB";

	public static final String LIABILITY_HTML_CONTENT_URL = "http://app.tradeapp.example/news/mobile/v3.4/mzsms.html";

	public static final String SERVICES_HTML_CONTENT_URL = "http://app.tradeapp.example/news/mobile/v3.4/fwtk.html";

	public static final String MESSAGE_CONTENT_URL = "http://app.tradeapp.example/news/xhjy/xql.html";

	/**
	 * These single-character strings are the separators for building query strings. For example,
	 * QUESTION_SIGN + "a" + EQUAL_SIGN + "1" + AND_SIGN + "b" + EQUAL_SIGN + "2" gives "?a=1&b=2".
	 */
	public static final String AND_SIGN = "&";

	public static final String EQUAL_SIGN = "=";

	public static final String QUESTION_SIGN = "?";

	public static final String SPLIT = "/";

	public static final String CONTENT_TYPE_HTML = "text/html";

	/**
	 * HTTP media types are case-insensitive, so "application/Json" names the same type as
	 * "application/json".
	 */
	public static final String CONTENT_TYPE_JSON = "application/Json";

	public static final String CONTENT_TYPE_TEXT_XML = "text/xml";

	/**
	 * CONTENT_TYPE_OTHER adds a GBK charset, the same name as GBK_ENCODING. The bytes of a body
	 * sent with this header should be encoded in GBK to match.
	 */
	public static final String CONTENT_TYPE_OTHER = "text/xml;charset=GBK";

	public static final String CONTENT_TYPE_XML = "application/xml";

	public static final String CONTENT_TYPE = "Content-Type";

	/**
	 * HTTP header names are case-insensitive, so "Content-length" is read the same way as
	 * "Content-Length".
	 */
	public static final String CONTENT_LENGTH = "Content-length";

	public static final String QTY = "QTY";

	public static final String PRICE = "PRICE";

	public static final String SEL_NUM = "SEL_NUM";

	/**
	 * USER_NAME has the same text as PERSONAL_USERNAME, "UserName". USER_ID has the same text as
	 * OPTIONAL_USER_ID.
	 */
	public static final String USER_NAME = "UserName";

	public static final String USER_ID = "USER_ID";

	public static final String VERSIONINFO = "VERSIONINFO";

	public static final String SIGN = "sign";

	public static final String SYSTEM = "system";

	public static final String ANDROID = "Android";

	public static final String RESULT = "result";

	public static final String ID = "id";

	public static final String NAME = "name";

	public static final String TYPE = "type";

	public static final String CJ0101 = "CJ0101";

	public static final String REQ = "REQ";

	public static final String PARAM = "param";

	public static final String OLD_PASSWORD = "OLD_PASSWORD";

	public static final String NEW_PASSWORD = "NEW_PASSWORD";

	public static final String CUSTOMER_ID = "CUSTOMER_ID";

	public static final String ORDER_NO = "ORDER_NO";

	public static final String OP_TIME = "OP_TIME";

	/**
	 * These are intent action strings. A sender and a receiver match only when the text is
	 * identical, so renaming one here changes both ends at the next compile but not any
	 * registrations written elsewhere as literals.
	 */
	public static final String TRADE_LOGOUT = "com.velrodor.trade.broadcast.TRADE_LOGOUT";

	public static final String USER_REGISTER_SUCCESS = "com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS";

	// 自选股saas接口
	public static final String OPTIONAL_STATUS = "status";

	/**
	 * The user id is spelled three ways, "USER_ID", "user_id" and "userId", one for each server
	 * field format. Using the wrong one sends a key the server will not match.
	 */
	public static final String OPTIONAL_USER_ID = "USER_ID";

	public static final String OPTIONAL_USER_ID_LOWER = "user_id";

	public static final String OPTIONAL_USER_ID_2 = "userId";

	/**
	 * The three stk_top20 addresses start with INFORMATION_PRE but are written out in full, so
	 * changing INFORMATION_PRE alone does not move them.
	 */
	public static final String HUSHENG_GET_RESEARCH_URL = "http://mobnews.tradeapp.example/info/res/stk_top20";

	public static final String HUSHENG_GET_NEWS_URL = "http://mobnews.tradeapp.example/info/news/stk_top20";

	public static final String INFORMATION_PRE = "http://mobnews.tradeapp.example";

	public static final String HUSHENG_GET_NOTICE_URL = "http://mobnews.tradeapp.example/info/ann/stk_top20";

	public static final String OPTIONAL_TCTIME = "tCtime";

	/**
	 * All the optional-stock service addresses share one host and path prefix. Each is spelled out
	 * separately, so moving the service means editing every line.
	 */
	public static final String OPTIONAL_SYNC_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/syncoracletoredis";

	public static final String OPTIONAL_SORT_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/getoptionalstockorder";

	public static final String OPTIONAL_SORT_UPDATE_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/updataoptionalstockorder";

	public static final String OPTIONAL_GETTIME_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/gettime";

	public static final String OPTIONAL_SEARCH_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/getoptionalstock";

	public static final String OPTIONAL_UPDATE_URL = "http://loginapi.tradeapp.example/uprest/optionalstock/updataoptionalstock";

	/**
	 * These self/ addresses end in "stk_top", while the info/ ones above end in "stk_top20". They
	 * are separate endpoints, not one address with a suffix.
	 */
	public static final String OPTIONAL_NOTICE_URL = "http://mobnews.tradeapp.example/self/ann/stk_top";

	public static final String OPTIONAL_GET_RESEARCH_URL = "http://mobnews.tradeapp.example/self/res/stk_top";

	public static final String OPTIONAL_GET_NEWS_URL = "http://mobnews.tradeapp.example/self/news/stk_top";

	public static final String OPTIONAL_INFORMATION_CONTENT_URL = "http://mobnews.tradeapp.example/info/text";

	public static final String OPTIONAL_IMARKETID = "iMarketID";

	public static final String OPTIONAL_SZLABLE = "szLable";

	public static final String OPTIONAL_PLATFORM = "platform";

	/**
	 * STOCK_POOL_URL has the same text as L2_URL, which is L2_PRE plus "/". Changing L2_PRE
	 * updates L2_URL but not this constant.
	 */
	public static final String STOCK_POOL_URL = "http://203.0.113.10/";

	public static final String SHARE_NEW_MEDIA_URL = "http://share.tradeapp.example/cf/xmt";

	/**
	 * The push tags are Chinese rank labels that are matched as text.
	 */
	public static final String PUSH_MESSAGE_URL_TAG1 = "冠军";

	public static final String PUSH_MESSAGE_URL_TAG2 = "亚军";

	public static final String PUSH_MESSAGE_URL_TAG3 = "季军";

	public static final String PUSH_MESSAGE_URL_TAG4 = "第4名";

	/**
	 * From fourth to sixth place each rank has two spellings, one with an Arabic digit and one
	 * with a Chinese numeral, so text matching has to try both forms.
	 */
	public static final String PUSH_MESSAGE_URL_TAG5 = "第四名";

	public static final String PUSH_MESSAGE_URL_TAG6 = "第5名";

	public static final String PUSH_MESSAGE_URL_TAG7 = "第五名";

	public static final String PUSH_MESSAGE_URL_TAG8 = "第6名";

	public static final String PUSH_MESSAGE_URL_TAG9 = "第六名";

	public static final String NEW_MEDIA_DETAIL_HTML_CONTENT_URL = "file:///android_asset/mobile/up_xmt/zxxq.html";

	/**
	 * FTpye and FType are two different keys because of their spelling. A lookup with one does not
	 * find a value stored under the other.
	 */
	public static final String FTpye = "FTpye";

	public static final String FType = "FType";

	public static final String VIP_ARTICLE = "http://api.tradeapp.example/uprest/MobileApp/GetArticle";

	public static final String VIPINFO_URL = "file:///android_asset/mobile/up_vipinfo/vipnews.html";

	public static final String FAVORITE_ADD_URL = "http://api.tradeapp.example/uprest/mobileAPP/addNewsFavorite";

	public static final String FAVORITE_DELETE_URL = "http://api.tradeapp.example/uprest/mobileAPP/delNewsFavorite";

	public static final String FAVORITE_LIST_URL = "http://api.tradeapp.example/uprest/mobileAPP/getNewsFavoriteList";

	public static final String FAVORITE_QUERY_URL = "http://api.tradeapp.example/uprest/mobileAPP/GetCountByUserIdAndUrl";

	/**
	 * The FIND_ names are request and response keys whose values keep the mixed case the server
	 * uses. For example, FIND_GrId is "GrId", not "grid".
	 */
	public static final String FIND_GrId = "GrId";

	public static final String FIND_FunId = "FunId";

	public static final String FIND_UId = "UId";

	public static final String FIND_UName = "UName";

	public static final String FIND_SysType = "SysType";

	public static final String FIND_functionId = "functionId";

	public static final String FIND_FUNCTIONIDS = "functionIds";

	/**
	 * FIND_hqrights has the same text as HQRIGHTS, and FIND_token has the same text as KEY_TOKEN,
	 * so each pair reads the same field.
	 */
	public static final String FIND_hqrights = "hqrights";

	public static final String FIND_dateIndex = "dateIndex";

	public static final String FIND_tk = "tk";

	public static final String FIND_token = "token";

	public static final String FIND_cipher = "cipher";

	public static final String FIND_expdate = "expdate";

	public static final String FIND_SUBSCRIBE_URL = "http://api.tradeapp.example/uprest/MobileApp/AddMobFindFunSub";

	public static final String FIND_SUBSCRIBE_INIT = "http://api.tradeapp.example/uprest/MobileApp/GetNewSubscription";

	public static final String FIND_PASSWORD = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew/regist/forgetm/m_forgetpasswd.php";

	/**
	 * The find_ codes are equal to the numbers in their names, from 8001 to 8004, which puts them
	 * outside every other result block in this class.
	 */
	public static final int find_8001 = 8001;

	public static final int find_8002 = 8002;

	public static final int find_8003 = 8003;

	public static final int find_8004 = 8004;

	/**
	 * FIND_CJG (4) and FIND_CJRL (6) are small ints that reuse values from the OPTIONAL_TYPE
	 * range. Compare them only with values from their own context.
	 */
	public static final int FIND_CJG = 4;

	public static final int FIND_CJRL = 6;

	/**
	 * FIND_BUY and FIND_SAIL are short labels. BUY and SAIL further down hold different, longer
	 * text, so the two pairs do not match each other.
	 */
	public static final String FIND_BUY = "买入";

	public static final String FIND_SAIL = "卖出";

	public static final String FIND_STOCK = "股";

	public static final String FIND_LIMIT = "限价";

	public static final String Image = "Image";

	public static final String MAXIMG = "maximg";

	public static final String VIEWHEIGHT = "viewheight";

	public static final String RECCNT = "RECCNT";

	public static final String TD_CNT = "TD_CNT";

	public static final String IsPublic = "IsPublic";

	public static final String Description = "Description";

	public static final String CU_LG = "CU_LG";

	public static final String QT0103 = "QT0103";

	public static final String COMMODITY_ID = "COMMODITY_ID";

	public static final String SETTLE_BASIS = "SETTLE_BASIS";

	public static final String SESSION_ID = "SESSION_ID";

	/**
	 * TRADE_OPEN_LIST is not final, so it can be swapped at runtime. Readers get whatever value
	 * was stored last, not a copy fixed at compile time.
	 */
	public static String TRADE_OPEN_LIST = "http://203.0.113.12:8085/other/khwt_list.html";

	public static final String INFORMATION_HIGHLIGHT_LIST_URL = "http://mobnews.tradeapp.example/mobile/news";

	public static final String INFORMATION_HIGHLIGHT_LIST_URL2 = "http://www.newsportal.example/media/topic/recommend";

	/**
	 * VR_TRADE_PAGE is also non-final. Its starting value is meant to be replaced by an assignment
	 * elsewhere before use.
	 */
	public static String VR_TRADE_PAGE = "";

	// 更新接口
	public static final String GET_APP_CONFIG = "http://api.tradeapp.example/uprest/MobileApp/GetAppConfig";

	public static final String APP_LIST = "http://cms.fundapp.example/mobile/apphd/up_appmarket/app.html";

	public static final String PS = "ps";

	public static final String PN = "pn";

	public static final String MK = "mk";

	/**
	 * The three theme addresses share the mobile/conc path and differ only in their last segment.
	 */
	public static final String INFORMATION_THEME_URL = "http://mobnews.tradeapp.example/mobile/conc/top40";
	public static final String INFORMATION_THEME_DETAIL_URL = "http://mobnews.tradeapp.example/mobile/conc/detail";
	public static final String INFORMATION_THEME_NEWS_URL = "http://mobnews.tradeapp.example/mobile/conc/news";

	public static final String INFORMATION_THEME_NEWS_URL2 = "http://www.newsportal.example/topics";

	public static final String INFORMATION_HIGHLIGHT_HTML_CONTENT_URL = "file:///android_asset/mobile/up_zxzx/zw.html";

	public static final String INFORMATION_HIGHLIGHT_HTML_LIST_URL = "file:///android_asset/mobile/up_zxzx/yw.html";

	public static final String INFORMATION_ROLL_LIST_URL = "http://mobnews.tradeapp.example/mobile/origi";

	public static final String INFORMATION_MORE_LIST_URL = "http://mobnews.tradeapp.example/mobile/more";

	public static final String INFORMATION_MORE_HTML_LIST_URL = "file:///android_asset/mobile/up_zxzx/gd.html";

	public static final String INFORMATION_TICAI_HTML_LIST_URL = "file:///android_asset/mobile/up_zxzx/tc.html";

	public static final String PASSWORD = "PASSWORD";

	/**
	 * The four logo addresses differ only in file name. Adding a logo type means adding another
	 * full URL here.
	 */
	public static final String LOGO_URL = "http://img.tradeapp.example/appv2/uptzgw/logo/uplogo_200.png";

	public static final String LOGO_URL_TYPE_1 = "http://img.tradeapp.example/appv2/uptzgw/logo/uplogo_gpjn.png";

	public static final String LOGO_URL_TYPE_2 = "http://img.tradeapp.example/appv2/uptzgw/logo/uplogo_ssjp.png";

	public static final String LOGO_URL_TYPE_3 = "http://img.tradeapp.example/appv2/uptzgw/logo/uplogo_upyl.png";

	public static final String HQRIGHTS = "hqrights";

	/**
	 * SHARE_TYPE's value looks like a key name, not a type, so it has to be paired with a separate
	 * value.
	 */
	public static final String SHARE_TYPE = "up_zx_content_type";

	/**
	 * The GG_ keys are mostly lowercase field names, with shareLink kept in camelCase. Lookups use
	 * these values, not the constant names.
	 */
	public static final String GG_APPVERSION = "appversion";

	public static final String GG_AUTHINFOHQRIGHTS = "authinfohqrights";

	public static final String GG_AUTHINFOID = "authinfoid";

	public static final String GG_CUSTOMERID = "customerid";

	public static final String GG_DYCYKH = "dycykh";

	public static final String GG_FUNDZJZT = "fundzjzt";

	public static final String GG_GETDPHQ = "getdphq";

	public static final String GG_GOTOFUNC = "gotofunc";

	/**
	 * GG_JOINQUESS is spelled differently from its value, "joinguess"; only the value is sent or
	 * matched.
	 */
	public static final String GG_JOINQUESS = "joinguess";

	public static final String GG_PRODUCTID = "productid";

	public static final String GG_RIGHTS = "rights";

	public static final String GG_SENDLINGJIANG = "sendlingjiang";

	public static final String GG_SHARELINK = "shareLink";

	public static final String GG_SYSTEMTYPE = "systemtype";

	public static final String GG_UDID = "udid";

	public static final String GG_USERNAME = "username";

	public static final String JG0102 = "JG0102";

	public static final String CODE = "code";

	/**
	 * SORTFLD, STARTNUM and ISDESC are request field names kept in uppercase, as the server
	 * expects.
	 */
	public static final String SORTFLD = "SORTFLD";

	public static final String STARTNUM = "STARTNUM";

	public static final String ISDESC = "ISDESC";

	/**
	 * These lowercase codes are compared as exact text, separately from the integer OPTIONAL_TYPE
	 * values.
	 */
	public static final String DC = "dc";

	public static final String BH = "bh";

	public static final String BC = "bc";

	public static final String SC = "sc";

	public static final String SF = "sf";

	/**
	 * ERROR_MSG duplicates KEY_ERR_MSG, "err_msg", so the two can be used interchangeably.
	 */
	public static final String ERROR_MSG = "err_msg";

	public static final String PRE_99 = "99";

	public static final String KEY_BP = "bp";

	public static final String KEY_MT = "mt";

	public static final String KEY_UT = "ut";

	/**
	 * UT ("UT") and KEY_UT ("ut") differ only in case, so they are different keys.
	 */
	public static final String UT = "UT";

	public static final String KEY_DV = "dv";

	public static final String KEY_CER_TIME = "cer_time";

	public static final String KEY_REG_TIME = "reg_time";

	public static final String KEY_CHECK_HB = "check_hb";

	public static final String DATE = "date";

	public static final String TIMEFLAG = "TIMEFLAG";

	public static final String CLIENTID = "clientId";

	public static final String HASUNIONID = "hasUnionid";

	public static final String NICKNAME = "nickname";

	public static final String RD = "rd";

	public static final String T = "t";

	public static final String FunctionName = "FunctionName";

	public static final String Sort = "Sort";

	public static final String ExtApi = "ExtApi";

	public static final String BOHAI_SITE_URL_PRE = "www.boce.cn";

	public static final String BOHAI_LIVE = "渤海直播";

	/**
	 * The F10 list and content addresses come in pairs on one host: the list address gives entries
	 * and the content address gives each entry's detail.
	 */
	public static final String BOHAI_F10_LIST = "http://app.tradeapp.example/information/f10/scol.php";

	public static final String BOHAI_F10_CONTENT = "http://app.tradeapp.example/information/f10/spotf10.php";

	public static final String UP_S = "示例金融研究所";

	/**
	 * PERSONAL_INFO_PRE is the shared start of many app addresses in this class, but those are not
	 * built from it. Changing it does not change them.
	 */
	public static final String PERSONAL_INFO_PRE = "http://app.tradeapp.example";

	public static final String PERSONAL_MODIFY_PWD = "https://app.tradeapp.example/upos_service/modifypassword";

	public static final String PERSONAL_PASSWORD = "Password";

	public static final String PERSONAL_FEEDBACK = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/iface/appaddmessage";

	public static final String PERSONAL_REGIST = "http://app.tradeapp.example/upos_service/register";

	public static final String PERSONAL_REGIST_USERNAME = "username";

	public static final String PERSONAL_MOBILE = "Mobile";

	public static final String PERSONAL_PLATFORM = "Platform";

	public static final String PERSONAL_USERNAME = "UserName";

	public static final String PERSONAL_LOGIN_URL = "https://ssoapi.tradeapp.example/sso/uv/";

	/**
	 * PERSONAL_LOGOUT_URL and PERSONAL_LOGIN_TOKEN hold identical text, while PERSONAL_LOGIN_URL
	 * uses https and a different path.
	 */
	public static final String PERSONAL_LOGOUT_URL = "http://api.tradeapp.example/sso/";

	public static final String PERSONAL_ACCEPTSMS = "AcceptSms";

	public static final String PERSONAL_USER_ID = "uid";

	public static final String PERSONAL_MESSAGE_CONTENT = "http://api.tradeapp.example/uprest/mobilepush/getmobileinfocontent";

	public static final String PERSONAL_MESSAGE_TPC = "tpc";

	public static final String PERSONAL_MESSAGE_ET = "et";

	public static final String PERSONAL_MESSAGE_M = "m";

	/**
	 * PERSONAL_MESSAGE_ID keeps its leading underscore, "_id". A lookup without it misses the
	 * field.
	 */
	public static final String PERSONAL_MESSAGE_ID = "_id";

	/**
	 * PUSH_MESSAGE_TPC is a value to compare with the field named by PERSONAL_MESSAGE_TPC, not a
	 * key itself.
	 */
	public static final String PUSH_MESSAGE_TPC = "price-warn";

	/**
	 * This address ends with a slash, so a message id or path can be appended directly without
	 * adding SPLIT.
	 */
	public static final String PERSONAL_MESSAGE_CONTENT_FOR_WARNING = "http://disccon.tradeapp.example/content/";

	public static final String PERSONAL_ADD_DEVICE = "http://api.tradeapp.example/uprest/mobilepush/adddeviceinfoii";

	/**
	 * PERSONAL_CLIENT_INFO names the container field, and the CPU, disk, MAC, exe hash, opt and
	 * otherinfo keys name the fields inside it.
	 */
	public static final String PERSONAL_CLIENT_INFO = "client_info";

	public static final String PERSONAL_CLIENT_INFO_CPU = "cpu";

	public static final String PERSONAL_CLIENT_INFO_DISKID = "diskid";

	public static final String PERSONAL_CLIENT_INFO_MAC = "mac";

	public static final String PERSONAL_CLIENT_INFO_EXEMD5 = "exemd5";

	public static final String PERSONAL_CLIENT_INFO_OPT = "opt";

	public static final String PERSONAL_CLIENT_INFO_OTHERINFO = "otherinfo";

	/**
	 * Campaign id is spelled "campaign_id", "CampaignId" and later "campaignId". Each spelling
	 * must match the endpoint it is sent to.
	 */
	public static final String PERSONAL_CAMPAIGN_ID = "campaign_id";

	public static final String PERSONAL_CAMPAIGNID = "CampaignId";

	/**
	 * PERSONAL_MESSAGE_CENTER_QUERY starts with OFFLINE_MSG_PRE but is written out in full, so it
	 * does not follow changes to that prefix.
	 */
	public static final String PERSONAL_MESSAGE_CENTER_QUERY = "http://mobpush.tradeapp.example/offlineMsg";

	public static final String PERSONAL_MESSAGE_CENTER_UID = "uid";

	public static final String PERSONAL_MESSAGE_CENTER_ST = "st";

	public static final String PERSONAL_MESSAGE_CENTER_APP = "app";

	public static final String PERSONAL_MESSAGE_ACK = "ack";

	public static final String PERSONAL_MESSAGE_BODY = "body";

	public static final String PERSONAL_MESSAGE_U = "u";

	public static final String PERSONAL_PWD = "pwd";

	public static final String PERSONAL_LOGIN_TOKEN = "http://api.tradeapp.example/sso/";

	public static final String PERSONAL_LOGIN_TYPE = "loginType";

	public static final String PERSONAL_INFO_UPLOAD_HEAD_IMG = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/usercenter/UploadHeadimg.ashx";

	public static final String PERSONAL_INFO_MODIFY_HEAD_IMG = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/UpdateHeadPic.cspx";

	public static final String PERSONAL_INFO_GET_USER_INFO = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/GetUserInfo.cspx";

	public static final String PERSONAL_INFO_MODIFY_USER_INFO = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/EditUserInfo.cspx";

	public static final String PERSONAL_INFO_ADD_USER_INFO = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/AddUserInfo.cspx";

	public static final String PERSONAL_REGIST_VALIDATE = "http://app.tradeapp.example/upos_service/checkusernameisexist";

	/**
	 * The r2 service addresses for registration, third-party login and binding all begin with
	 * THIRD_URL_PRE but are written out in full.
	 */
	public static final String PERSONAL_REGIST_NEW = "https://r2.tradeapp.example/SoftUserService.svc/regUser";

	public static final String PERSONAL_REGIST_PASSWORD = "password";

	public static final String PERSONAL_REGIST_CAMPAIGNID = "campaignId";

	public static final String PERSONAL_REGIST_ACCEPTSMS = "acceptSMS";

	public static final String PERSONAL_REGIST_MOBILE = "mobile";

	public static final String PERSONAL_REGIST_PLATFORM = "platform";

	/**
	 * These are the request field names for third-party registration. Their mixed case, such as
	 * nickName and picLink, must match the server exactly.
	 */
	public static final String PERSONAL_THIRD_CAMPAIGNID = "campaignId";

	public static final String PERSONAL_THIRD_CLIENTID = "clientid";

	public static final String PERSONAL_THIRD_USERNAME = "username";

	public static final String PERSONAL_THIRD_USERPASS = "userpass";

	public static final String PERSONAL_THIRD_NICKNAME = "nickName";

	public static final String PERSONAL_THIRD_SEX = "sex";

	public static final String PERSONAL_THIRD_COUNTRY = "country";

	public static final String PERSONAL_THIRD_PROVINCE = "province";

	public static final String PERSONAL_THIRD_CITY = "city";

	public static final String PERSONAL_THIRD_EMAIL = "email";

	public static final String PERSONAL_THIRD_OPENID = "openid";

	public static final String PERSONAL_THIRD_PHONE = "phone";

	/**
	 * PERSONAL_THIRD_THIRDPLATFROM and PERSONAL_THIRD_SSO_THIRDPLATFROM send "thirdplatfrom"
	 * exactly as spelled, so the field name must not be corrected in the value.
	 */
	public static final String PERSONAL_THIRD_THIRDPLATFROM = "thirdplatfrom";

	public static final String PERSONAL_THIRD_PLATFORM = "platform";

	public static final String PERSONAL_THIRD_ENCYPTTYPE = "encypttype";

	public static final String PERSONAL_THIRD_SIGN = "sign";

	public static final String PERSONAL_THIRD_PICLINK = "picLink";

	public static final String PERSONAL_THIRD_REGIST = "https://r2.tradeapp.example/SoftUserService.svc/thirdReg";

	public static final String PERSONAL_THIRD_BIND = "https://r2.tradeapp.example/SoftUserService.svc/usermod";

	public static final String PERSONAL_THIRD_UNBIND = "https://r2.tradeapp.example/SoftUserService.svc/userdel";

	public static final String PERSONAL_THIRD_CONTENT = "content";

	/**
	 * PERSONAL_THIRD_ENCYPTTYPE_VAL is the value sent under the PERSONAL_THIRD_ENCYPTTYPE key. It
	 * is the string "1", not an int.
	 */
	public static final String PERSONAL_THIRD_ENCYPTTYPE_VAL = "1";

	public static final String PERSONAL_THIRD_SSO_LOGIN = "http://ssoapi.tradeapp.example/open/login";

	/**
	 * The short platform codes are meant as values for the thirdplatfrom field.
	 */
	public static final String PERSONAL_THIRD_WX_NAME = "wx";

	public static final String PERSONAL_THIRD_WB_NAME = "wb";

	public static final String PERSONAL_THIRD_QQ_NAME = "qq";

	/**
	 * PERSONAL_THIRD_SSO_LOGIN and PERSONAL_THIRD_SSO_QUERY start with SSO_URL_PRE but do not
	 * concatenate it.
	 */
	public static final String PERSONAL_THIRD_SSO_QUERY = "http://ssoapi.tradeapp.example/open/bindstate";

	public static final String PERSONAL_THIRD_SSO_OPEN_ID = "openid";

	public static final String PERSONAL_THIRD_SSO_NICK_NAME = "user_nickname";

	/**
	 * The SSO keys use "openid", "open_id" and "unionid" as separate fields, so a reply parser
	 * must read each under its own spelling.
	 */
	public static final String PERSONAL_THIRD_SSO_OPENID = "open_id";

	public static final String PERSONAL_THIRD_SSO_UNIONID = "unionid";

	public static final String PERSONAL_THIRD_SSO_THIRDPLATFROM = "thirdplatfrom";

	public static final String PERSONAL_THIRD_SSO_OPENAPPLY = "open_apply";

	public static final String PERSONAL_THIRD_SSO_DEFAULT_PWD = "888888";

	public static final String THIRD_URL_PRE = "https://r2.tradeapp.example";

	public static final String SSO_URL_PRE = "http://ssoapi.tradeapp.example";

	/**
	 * BIND_MOBILE_URL ends with a slash and is the base for r2 service method names that are
	 * appended to it.
	 */
	public static final String BIND_MOBILE_URL = "https://r2.tradeapp.example/SoftUserService.svc/";

	public static final String KEY = "YOUR_KEY";

	public static final String USER_KEY = "key";

	public static final String WARNING_URL = "http://esp.tradeapp.example/alarmRule/";

	public static final String WARNING_URL_PRE = "http://esp.tradeapp.example";

	/**
	 * KEY_CID and KEY_CLIENT_ID are different fields, and CLIENTID ("clientId") and
	 * PERSONAL_THIRD_CLIENTID ("clientid") differ from both.
	 */
	public static final String KEY_CID = "cid";

	public static final String KEY_CLIENT_ID = "client_id";

	// l2

	public static final String L2_PRE = "http://203.0.113.10";

	/**
	 * The three L2 prefixes are each a scheme and host with no trailing slash, so every address
	 * built from them appends a path that starts with "/".
	 */
	public static final String L2_PRE2 = "https://payh5.tradeapp.example";

	public static final String L2_PRE3 = "http://cms.fundapp.example";

	/**
	 * Because L2_PRE2 is itself a constant, this concatenation is also a compile-time constant and
	 * is folded into one string.
	 */
	public static final String L2_DD = L2_PRE2 + "/pay/l2_pay.aspx";

	public static final String L2_XC = L2_PRE2 + "/pay/descl2.html";

	public static final String L2_CL_SM = L2_PRE3 + "/mobile/apphd/up_l2introduction/l2clfy.html";

	public static final String L2_SZFY_SM = L2_PRE3 + "/mobile/apphd/up_l2introduction/l2szfy.html";

	/**
	 * L2_JK_SM and L2_SZFY_SM resolve to the same page, so changing one path leaves them pointing
	 * to different files.
	 */
	public static final String L2_JK_SM = L2_PRE3 + "/mobile/apphd/up_l2introduction/l2szfy.html";

	/**
	 * Unlike its neighbours this field calls new Date(), so it is computed once when the class is
	 * initialized and stays fixed for the rest of the process. For example, if that moment's
	 * millisecond count is 12345, every read gives L2_JK_SM + "?tps=12345". It is not a
	 * compile-time constant, so reading it triggers initialization of Constant.
	 */
	public static final String L2_TEACH_HTML_CONTENT_URL = L2_JK_SM + "?tps=" + (new Date()).getTime();

	public static final String L2_SDHQ_SM = L2_PRE3 + "/mobile/apphd/up_l2introduction/l2jchq.html";

	public static final String L2_ZB_SM = L2_PRE3 + "/mobile/apphd/up_l2introduction/l2zbfy.html";

	public static final String ADV_PAY = L2_PRE2 + "/pay/ddu_up/ddu_pay.aspx";

	public static final String L2_VIP_PRE = L2_PRE2 + "/pay/summary.html";

	public static final String L2_VIP_PRE2 = "http://pay_h5.tradeapp.example/pay";

	public static final String L2_VIP_PRE4 = L2_PRE2 + "/pay/ppt";

	/**
	 * L2_URL adds only "/" to L2_PRE, so a path appended to it must not start with another slash.
	 */
	public static final String L2_URL = L2_PRE + "/";

	public static final String L2_TACTICS = L2_PRE + "/getL2Data";

	/**
	 * Both shared page addresses end with "?", so callers append query pairs directly, joined with
	 * AND_SIGN.
	 */
	public static final String L2_SHARED_URL = "http://silver2015.fundapp.example/WAP/Web_Share/up_l2/l2.html?";

	public static final String ONE_KEY_SHARED_URL = "http://silver2015.fundapp.example/WAP/Web_Share/up_yjxg/yjxg.html?";

	// cjrl
	public static final String CJRL_LIST = "http://api.fundapp.example/uprest/common/GetCalendarCPIData";

	/**
	 * The CJRL list and content addresses are absolute service URLs, and CJRL_HTML_URL and
	 * CJRL_DATA_HTML_URL are the bundled pages that show the data.
	 */
	public static final String CJRL_CONTENT = "http://api.fundapp.example/uprest/common/GetCPIChartsList";

	public static final String CJRL_HTML_URL = "file:///android_asset/mobile/up_cjrl/cjrl.html";

	public static final String CJRL_DATA_HTML_URL = "file:///android_asset/mobile/up_cjrl/sjjd.html";

	//f10
	public static final String F10_LIST = "http://app.tradeapp.example/information/f10/jdf10.php";

	/**
	 * F10_LIST and F10_CONTENT are one list/content pair on the same path, in the same pattern as
	 * the other F10 pairs above.
	 */
	public static final String F10_CONTENT = "http://app.tradeapp.example/information/f10/stockf10.php";

	/**
	 * GETF10TYPE is a key name in camelCase, separate from the F10, F10LIST and F10CNT values.
	 */
	public static final String GETF10TYPE = "getF10type";
	
	/**
	 * APP_VERSION and CONFIG_VERSION are camelCase keys. GG_APPVERSION uses lowercase
	 * "appversion", so it is a different field.
	 */
	public static final String APP_VERSION = "appVersion";
	
	public static final String CONFIG_VERSION = "configVersion";
	
	//member mobile related
	
	public static final String MEBS_MOBILE = "MEBS_MOBILE";
	
	/**
	 * KEY_RIGHTS has the same text as GG_RIGHTS, "rights".
	 */
	public static final String KEY_RIGHTS = "rights";
	
	public static final String CREATEDTIME = "createdTime";
	
	//个股交割单相关
	
	public static final String HOLDING_POJO = "HOLDING_POJO";
	
	/**
	 * BUY and SAIL are longer labels than FIND_BUY and FIND_SAIL, so text matched against one pair
	 * will not match the other.
	 */
	public static final String BUY = "买入订立";
	
	public static final String SAIL = "卖出转让";
	
	/**
	 * CLOSEMODE and HOLDING_POJO are key names for passing values between screens, not the values
	 * themselves.
	 */
	public static final String CLOSEMODE = "CLOSEMODE";
	
	/**
	 * Each server address is paired with a display label declared right after it. Adding a server
	 * means adding both so the label list and the address list stay aligned.
	 */
	public static final String TELECOM_URL1 = "http://203.0.113.14:17007/tradeweb/mobileServlet";
	
	public static final String TELECOM_URL_NAME1 = "电信1";
	
	public static final String TELECOM_URL2 = "http://203.0.113.15:17045/tradeweb/mobileServlet";
	
	public static final String TELECOM_URL_NAME2 = "电信2";
	
	public static final String UNICOM_URL1 = "http://203.0.113.17:17007/tradeweb/mobileServlet";
	
	public static final String UNICOM_URL_NAME1 = "联通1";
	
	public static final String UNICOM_URL2 = "http://203.0.113.18:17045/tradeweb/mobileServlet";
	
	public static final String UNICOM_URL_NAME2 = "联通2";
	
	/**
	 * The two simulation servers use a different port from the other servers, and each has its own
	 * label.
	 */
	public static final String TELECOM_SIMULATION_URL = "http://203.0.113.13:16955/tradeweb/mobileServlet";
	
	public static final String TELECOM_SIMULATION_URL_NAME = "电信模拟";
	
	public static final String UNICOM_SIMULATION_URL = "http://203.0.113.16:16955/tradeweb/mobileServlet";
	
	public static final String UNICOM_SIMULATION_URL_NAME = "联通模拟";
	
	//广播
	
	public static final String VALIDATE_USER_RECEIVER_ACTION = "com.velrodor.VALIDATE_USER_RECEIVER_ACTION";
	
	/**
	 * These broadcast actions all start with the app's package prefix. They are matched as exact
	 * text by whatever registers for them.
	 */
	public static final String KEEP_ONLINE_CHANGE_BROADCAST_LOGOUT = "com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE_BROADCAST_LOGOUT";
	
	public static final String BAIDU_MSG_RECEIVER_ACTION = "com.velrodor.message";
	
	public static final String BAIDU_MSG_OFFLINE_REQ_ACTION = "com.velrodor.message.req";

	public static final String BAIDU_MSG_OFFLINE_REFREASH_ACTION = "com.velrodor.message.refreash";

	public static final String BAIDU_MSG_OFFLINE_ALLREAD_REFREASH_ACTION = "com.velrodor.message.allread.refreash";
	
	/**
	 * CONNECT_CHANGE_ACTION is the Android platform's connectivity-change broadcast action, so it
	 * must keep this exact system value.
	 */
	public static final String CONNECT_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	public static final String TRADE_MODIFY_PWD = "com.velrodor.trade.broadcast.TRADE_MODIFY_PWD";
	
	public static final String KEEP_ONLINE_CHANGE_BROADCAST = "com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE";
	
	public static final String KEEP_ONLINE_TIMEOUT = "com.velrodor.trade.broadcast.KEEP_ONLINE_TIMEOUT";
	
	public static final String KEEP_ONLINE_BROADCAST = "com.velrodor.trade.broadcast.KEEP_ONLINE";
	
	/**
	 * TRADE_MAIN_ACTIVITY_ACTION is an intent action for starting a screen, not a broadcast. It
	 * has to match the action declared for that screen.
	 */
	public static final String TRADE_MAIN_ACTIVITY_ACTION = "com.velrodor.trade.LOGIN";
	
	/**
	 * SHARE_SSJP already carries a query string, so extra parameters must be added with AND_SIGN,
	 * not QUESTION_SIGN.
	 */
	public static final String SHARE_SSJP = "http://share.tradeapp.example/cf/ssjp?tlogo=up";
	
	/**
	 * These information addresses come in list and content or F10 list and content pairs, all on
	 * the same host.
	 */
	public static final String GET_FUTURES_MSG = "http://app.tradeapp.example/information/page/mobilenllb.php";
	
	public static final String GET_FUTURES_F10LIST = "http://app.tradeapp.example/information/f10/dcfuturescolumnf10.php";
	
	public static final String GET_FUTURES_F10CONTENT = "http://app.tradeapp.example/information/f10/dcfuturesf10.php";
	
	public static final String GET_DEAR_MSG = "http://app.tradeapp.example/information/actuals/mobilepml.php";
	
	public static final String GET_DEAR_F10LIST = "http://app.tradeapp.example/information/f10/pmlf10.php";
	
	public static final String GET_DEAR_F10CONTENT = "http://app.tradeapp.example/information/f10/pmcf10.php";
	
	public static final String GET_MK_INDEX_MSG = "http://app.tradeapp.example/information/page/mobilescrollinfo.php";
	
	public static final String GET_MK_INDEX_CONTENT = "http://app.tradeapp.example/information/page/mobilescrollinfocontent.php";
	
	public static final String GET_STOCK_FUTURES_F10LIST = "http://app.tradeapp.example/information/f10/sffuturescolumnf10.php";
	
	public static final String GET_STOCK_FUTURES_F10CONTENT = "http://app.tradeapp.example/information/f10/sffuturesf10.php";
	
	public static final String GET_BOHAI_MSG = "http://app.tradeapp.example/information/actuals/mobilespotinfo.php";
	
	public static final String GET_BOHAI_CONTENT = "http://app.tradeapp.example/information/actuals/mobilespotcontent.php";
	
	public static final String GET_BOHAI_LIVE = "http://app.tradeapp.example/news/analystlive/analystlivejson.html";
	
	public static final String GET_BOHAI_LIVE_ANALYST = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/analystlive/getmobileanalystlist.aspx";
	
	public static final String GET_BOHAI_LIVE_IMG_PRE = "http://img.tradeapp.example";
	
	public static final String GET_BOHAI_LIVE_PAGE = "http://app.tradeapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/analystlive/mobileanalystliveinfo.aspx";
	
	/**
	 * GET_DEAR_CONTENT holds the same text as the spot-content address declared just above it, so
	 * both currently load the same page.
	 */
	public static final String GET_DEAR_CONTENT = "http://app.tradeapp.example/information/actuals/mobilespotcontent.php";
	
	/**
	 * GET_STOCK_MSG ends with a slash so a bare page name can follow it. For example,
	 * GET_STOCK_MSG + ZX_CONTENT spells exactly the same address as GET_FUTURES_CONTENT.
	 */
	public static final String GET_STOCK_MSG = "http://app.tradeapp.example/information/page/";
	
	public static final String GET_FUTURES_CONTENT = "http://app.tradeapp.example/information/page/mobileszcontent.php";
	
	public static final String GET_YMS_USER = "http://api.tradeapp.example/uprest/mobliecontest/getymslist";
	
	public static final String OFFLINE_MSG_PRE = "http://mobpush.tradeapp.example";
	
	//我的预约中心
	public static final String MY_TICKET_PRE = "http://203.0.113.11:8081";
	
	/**
	 * Each ticket address is MY_TICKET_PRE plus a path, folded at compile time. Changing the
	 * prefix moves all of them together.
	 */
	public static final String MY_TICKET_ADD = MY_TICKET_PRE + "/action/getTicket";
	
	public static final String MY_TICKET_LIST = MY_TICKET_PRE + "/userTicket/getList";
	
	public static final String MY_TICKET_OPEN = MY_TICKET_PRE + "/userTicket/openTicket";
	
	public static final String MY_TICKET_STATUS = MY_TICKET_PRE + "/winningOrders/getStatus";
	
	public static final String MY_TICKET_JOIN = MY_TICKET_PRE + "/userGuess/joinGuess";
	
	public static final String MY_TICKET_CONFIRMRECEIPT = MY_TICKET_PRE + "/winningOrders/confirmReceipt";
	
	public static final String MY_TICKET_SETINFO = MY_TICKET_PRE + "/winningOrders/setInfo";
	
	/**
	 * MY_TICKET_SERVERTIME is only the base userTicket path, while the other ticket constants end
	 * in a method name, so callers add whatever follows.
	 */
	public static final String MY_TICKET_SERVERTIME = MY_TICKET_PRE + "/userTicket";
}
