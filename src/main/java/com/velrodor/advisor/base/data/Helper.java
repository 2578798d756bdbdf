/*
 * Holds fixed values shared by the advisor screens: parts of a local storage path, a connectivity
 * broadcast action, an application id, and the server endpoints the screens call. Most advisor
 * endpoints are built by appending a path to URL, while the login, optional-stock, warning and
 * config endpoints are written out in full. The host constants at the end repeat the roots of
 * those full strings but are not used to build them, so changing a host means editing both places.
 */
package com.velrodor.advisor.base.data;

public class Helper {
    /**
     * These three values are separate pieces of a storage location, and callers join them; their
     * order and slashes matter when they are concatenated.
     */
    public static final String DB_FILE_NAME = "y745wfm84arxv/";
    public static final String DB_PATH = "/data/data/com.velrodor/files/";
    public static final String DB_TABLE_NAME = "/storage";

    public static final String INDUSTRY_URL = "http://172.16.8.200/stk/indu/rela/all";
    /**
     * Every "URL + path" constant below relies on this trailing slash to separate the host from
     * the path.
     */
    public static final String URL = "http://api.advisorhub.example/";
    /**
     * 网络状态
     */
    public static final String NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    // 精华笔记
    public static final String BEST_NOTE_LIST = URL + "note/getBestList";
    // 最新笔记
    public static final String ALL_NOTE_LIST = URL + "note/getLatestList";
    // 我的笔记
    public static final String MY_NOTE_LIST = URL + "note/getMyList";
    // 我的好友
    public static final String MY_ADVISOR_LIST = URL + "userFriend/getListFriend";
    // 添加笔记
    public static final String MY_NOTE_ADD = URL + "note/add";
    // 个人获取用户信息
    public static final String PERSONAL_INFO_GET_USER_INFO = "http://app.markethub.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/GetUserInfo.cspx";
    // 按标签返回股票投顾
    public static final String ADVISOR_LIST = URL + "userInfo/getListInvestmentAdvisorByTags";
    /**
     * Built from URL like the other advisor endpoints, so it follows any change to the base.
     */
    public static final String ORDER_LIST = URL + "userInfo/order";
    /**
     * 手机端登陆接口
     */
    public static final String PERSONAL_LOGIN_URL = "http://ssoapi.markethub.example/sso/uv/";
    /**
     * Holds the same string as PERSONAL_LOGOUT_URL; the two are separate constants only so that
     * each can change on its own.
     */
    public static final String PERSONAL_LOGIN_TOKEN = "http://api.markethub.example/sso/";
    /**
     * 退出
     */
    public static final String PERSONAL_LOGOUT_URL = "http://api.markethub.example/sso/";
    /**
     * 自选股
     */
    public static final String OPTIONAL_UPDATE_URL = "http://loginapi.markethub.example/uprest/optionalstock/updataoptionalstock";
    /**
     * These optional-stock endpoints share one service prefix written out in full, so a change to
     * that prefix must be made in each string.
     */
    public static final String OPTIONAL_SORT_URL = "http://loginapi.markethub.example/uprest/optionalstock/getoptionalstockorder";
    public static final String OPTIONAL_SEARCH_URL = "http://loginapi.markethub.example/uprest/optionalstock/getoptionalstock";
    public static final String OPTIONAL_SORT_UPDATE_URL = "http://loginapi.markethub.example/uprest/optionalstock/updataoptionalstockorder";
    public static final String OPTIONAL_GETTIME_URL = "http://loginapi.markethub.example/uprest/optionalstock/gettime";
    /**
     * Ends with a slash, so callers append a rule path directly.
     */
    public static final String WARNING_URL = "http://esp.markethub.example/alarmRule/";
    /**
     * 获取应用配置
     */
    public static final String GET_APP_CONFIG = "http://api.markethub.example/uprest/MobileApp/GetAppConfig";
    /**
     * 好友列表
     */
    public static final String ALL_FRIEND_LIST = URL + "userFriend/getListAllFriend";
    /**
     * 通过用户名查找用户
     */
    public static final String ALL_FRIEND_LIST_WHERE = URL + "userFriend/searchUserByUserName";


    /**
     * 平台id
     */
    public static final String BUYLY_APPID = "YOUR_BUGLY_APP_ID";

    /**
     * 环境
     */
    public static final String app_host = "http://app.markethub.example";
    /**
     * Host roots without a trailing slash; a caller must add "/" before a path.
     */
    public static final String api_host = "http://api.markethub.example";
    public static final String loginapi_host = "http://loginapi.markethub.example";
    public static final String ssoapi_host = "http://ssoapi.markethub.example";
    public static final String esp_host = "http://esp.markethub.example";
}
