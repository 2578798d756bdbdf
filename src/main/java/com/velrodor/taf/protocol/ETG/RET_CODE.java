/*
 * Holds the numeric result codes that services in this protocol return, as int constants grouped
 * loosely by feature: user, friend, portfolio trading, group, article, live room, order, stock
 * picking and registration. _SUCCESS and _OK are 0, and every other nonzero constant is negative.
 * Values are not unique across the class, so several names share one number and a received code
 * cannot always be traced back to a single name.
 */
package com.velrodor.taf.protocol.ETG;

import java.io.Serializable;

/**
 * Each constant is a compile-time int, so the compiler copies its value into every class that uses
 * it; a changed number here reaches a caller only after that caller is recompiled.
 */
public final class RET_CODE implements Serializable
{
	public static final int _RONGYUN_ERROR = -1000;//融云错误
	
	// ---判断用户段-- 1000--1999 
	public static final int _USERID_NULL_ERROR = -1001;//用户ID为空
	public static final int _PORTRAITURI_NULL_ERROR = -1002; //用户头像链接为空
	/**
	 * _USERNAME_NULL_ERROR shares -1002 with _PORTRAITURI_NULL_ERROR, so the value alone does not
	 * say which field was empty.
	 */
	public static final int _USERNAME_NULL_ERROR = -1002; //用户名为空
	public static final int _USER_NOT_EXIST_ERROR = -1003; //用户不存在
	public static final int _FRIENDID_NULL_ERROR = -1004; //好友ID为空
	
	// -99 -- -1
	public static final int _ENCRYPT_ERROR = -2; //加密错误
	public static final int _DATE_FORMAT_ERROR = -3;//日期格式填写错误
	public static final int _JSON_FORMAT_ERROR = -4;//JSON格式错误
	
	public static final int _PAGE_MAX_ID = -5;
	/**
	 * _IP_BAN_ERROR and _TICKET_PARAM_ERROR are both 0, the same value as _SUCCESS and _OK, so any
	 * comparison against 0 matches these two as well.
	 */
	public static final int _IP_BAN_ERROR = 0; //IP被禁用
	public static final int _TICKET_PARAM_ERROR = 0; //参数错误
	public static final int _TICKET_TIMESTAMP_ERROR = -7; //时间戳过期
	public static final int _TICKET_SIGN_ERROR =-6; //签名错误
	/**
	 * _TICKET_HAVA_OPENED and _PAGE_MAX_ID both equal -5.
	 */
	public static final int _TICKET_HAVA_OPENED = -5;// 已被开启
	/**
	 * -1 here is separate from _TICKET_SIGN_ERROR at -6, although both describe a signature
	 * failure.
	 */
	public static final int _SIGN_ERROR = -1;//签名错误
	
	public static final int _SUCCESS = 0;
	public static final int _OK = 0;//操作成功
	public static final int _TAG_NOT_EXIST_ERROR = -3001;//标签不存在
	/**
	 * The -3000 block continues further down, with -3002 to -3006 placed between the portfolio and
	 * group constants.
	 */
	public static final int _PARAM_ERROR = -3000;//参数错误
	
	/**
	 * -101 to -106 form a general request block; _PARAM_INVALID is a different number from
	 * _PARAM_ERROR at -3000, despite the matching description.
	 */
	public static final int _PARAM_INVALID = -101;//参数错误
	public static final int _NO_LOGIN = -102;//没有登录
	public static final int _USER_NOT_EXIST = -103; //用户不存在
	public static final int _PERMISSION_DENY  = -104;//权限不足
	public static final int _TIMEOUT = -105;//超时
	public static final int _QUERY_ERROR = -106;//查询错误
	

	
	/**
	 * -202 opens the server block that continues with -203 to -206 below.
	 */
	public static final int _EXCEPTION = -202;//程序异常
	public static final int _ERROR = -999;
	public static final int _UNKNOWN = -9999;
	
	/**
	 * -6010 belongs with the article codes further down, which otherwise run from -6000 to -6011.
	 */
	public static final int _USER_BLACK_LIST = -6010;//用户被拉入黑名单
	
	//服务器错误码
	public final static int _SET_CACHE_ERROR= -203;//缓存更新失败
	public final static int _GET_CACHE_ERROR = -204;//查询缓存失败
	public final static int _QUERY_TABLE_ERROR = -205;//查询DB错误
    public final static int _UPDATE_TABLE_ERROR = -206;//更新数据库数据错误
    
	//股票交易接口错误信息
	public static final int _STOCK_TRADE_ERROR = -4000;//股票交易错误
	public static final int _PORTFOLIOID_NULL_ERROR = -4001;//股神组合ID为空
	public static final int _PORTFOLIO_DEAL_FLAG_NULL_ERROR = -4002;//买卖标志为空
	public static final int _PORTFOLIO_STOCK_CODE_NULL_ERROR = -4003;//交易的股票代码为空
	public static final int _PORTFOLIO_STOCK_COUNT_NULL_ERROR = -4004;//交易的股票数量为空
	public static final int _PORTFOLIO_STOCK_ENTRUST_NULL_ERROR = -4005;//交易的股票价格为空
	public static final int _PORTFOLIO_NOT_EXIST_ERROR = -4006;//股神组合不存在
	public static final int _PORTFOLIO_NOT_START_ERROR = -4007;//组合还没有开始
	public static final int _PORTFOLIO_ALREADY_END_ERROR = -4008;//组合已经结束
	public static final int _PORTFOLIO_TRADE_NOT_CREATOR_ERROR = -4009;//交易的不是组合创建者
	public static final int _CREATE_PORTFOLIO_ERRER = -4010;//创建组合失败
	public static final int _PORTFOLIO_TARGET_ERROR  = -4011;//组合目标非法
    public static final int _NO_SET_PAY_MONEY = -4012  ;//未设置付费金额
    public static final int _PORTFOLIO_NAME_EXIST = -4013  ;//组合名称已存在
    public static final int _PORTFOLIO_CREATE_MAX_NUM_EXIST = -4014;//组合创建数量达到上限
    public static final int _PORTFOLIO_ID_IS_NULL = -4015;
    public static final int _PORTFOLIO_JYSM_IS_NULL = -4016;
    public static final int _PORTFOLIO_WTJG_IS_NULL = -4017;
    public static final int _PORTFOLIO_ZQDM_IS_NULL = -4018;
    public static final int _PORTFOLIO_PARAMETER_IS_ERROR =-4019;
    public static final int _PORTFOLIO_USERID_IS_ERROR = -4020;
    public static final int _PORTFOLIO_USER = -4021;
    public static final int _ADD_USER_NOTE_PORTFOLIO = -4022;
    public static final int _PORTFOLIO_IS_FRIEND = -4023;
    public static final int _USERID_OR_GRIENDID_IS_NULL = -4024;
    public static final int _USER_SUBSCRIBULE_ADVISER_MAX_NUM_ERROR = -4025;  //用户订阅数达到上限
    public static final int _PORTFOLIO_SELL_OUT_ERROR = -4026;
    public static final int _PORTFOLIO_SOLD_OUT = -4027;
    public static final int _PORTFOLIO_START_TIME = -4028;//组合开始时间错误

	/**
	 * These -3002 to -3006 values finish the block that starts with _PARAM_ERROR and
	 * _TAG_NOT_EXIST_ERROR above.
	 */
	public static final int _USERID_FRIENDID_IS_NULL = -3003;//对方ID为空
	public static final int _SEARCH_CONDITION_IS_NULL = -3002;
	public static final int _CURRENT_USERID_NULL_ERROR = -3005;//用户ID为空
	public static final int _SEARCH_USER_IS_NULL = -3004;//查询用户信息为空
	public static final int _ANSWERID_NULL_ERROR = -3006; //回答ID为空
	// 牛股群组：-7000--7999
	public static final int _NIU_GROUP_CREATE_MAX_NUM_ERROR = -7000;//创建的牛股群数量超过上限
	public static final int _NIU_GROUP_JOIN_CREATE_MAX_NUM_ERROR = -7001;//加入和创建的牛股群数量超过上限
	public static final int _NIU_GROUP_MAX_NUM_ERROR = -7002;//牛股群人数超过上限
	
	public static final int _GROUPID_NULL_ERROR1 = -7005;//群组ID为空
	public static final int _GROUP_NAME_NULL_ERROR = -7006;//群组名称为空
	public static final int _GROUP_NAME_AND_GROUPID_ERROR = -7007;//群组名称和群组ID错误
	
	/**
	 * _GROUPID_NULL_ERROR repeats -7005 from _GROUPID_NULL_ERROR1, so either name yields the same
	 * code.
	 */
	public static final int _GROUPID_NULL_ERROR = -7005;//群组ID为空
	//牛文章-6000 -- 6099
	public static final int _NOTE_COMMENT_SPAN = -6011;
	public static final int _NOTE_ALREADY_ZAN = -6005;//已经点赞啦
	public static final int _NOTE_BUY_FAIL = -6006;//文章购买失败
	public static final int _NOTE_CONDITION_IS_NULL = -6006;//文章查询条件为空
	/**
	 * -8010 belongs with the order codes -8001 to -8012 further down.
	 */
	public static final int _ORDER_ACTIVE_PACKAGE_NOT_PRODUCT = -8010;
	public static final int _NOTE_CHECK_ZAN_FAIL = -6003;//检查点赞信息查询失败
	public static final int _NOTE_NOT_EXIST = -6002;//文章不存在
	public static final int _NOTE_NOTE_ALLOWED_ZAN = -6004;//文章不允许点赞
	public static final int _NOTE_ID_IS_NULL = -6001;//文章ID为空
	public static final int _CRM_ORDER_ERROR = -6000;//CRM下单失败
	public static final int _OPERATE_CACHE_ERROR = -6101;//缓存操作失败
	public static final int _OPERATE_CACHE_INDEX_ERROR = -6101;//缓存索引错误
	public static final int _OPERATE_TABLE_ERROR = -6100;//数据库操作失败
	public static final int _TAGID_NULL_ERROR = -6007;//标签ID为空
	
	public static final int _GET_ARTICLE_LIST_ERROR = -6102;//获取文章列表失败
	public static final int _CONTENT_CONTAIN_SENSITIVE_WORD = -6009;//内容包含敏感词
	public static final int _TAGNAME_NULL_ERROR = -6008;//标签名称为空
	public static final int _GET_ARTICLE_DETAIL = -6103;//获取文章详情错误
	/**
	 * Live-room codes run -5001 to -5019 in sequence, then jump to -5050.
	 */
	public static final int _LIVE_TITLE_NULL_ERROR = -5001;//直播标题为空
	public static final int _LIVE_SUMMARY_NULL_ERROR = -5002;//直播摘要为空
	public static final int _ALREADY_CREATE_LIVE = -5003;//已经存在正在直播的直播间
	public static final int _LIVE_NOT_EXIST_ERROR = -5004;//直播间不存在
	public static final int _LIVE_PUSH_CONTENT_ERROR = -5005;//发布内容错误
	public static final int _LIVE_PUSH_MESSAGE_ERROR = -5006;//发布消息错误
	public static final int _LIVE_ID_NULL_ERROR = -5007;//直播ID为空
	public static final int _LIVE_TITLE_DUPLICATE_ERROR = -5008;//直播标题重复
	public static final int _LIVE_FAVORITE_ALREADY = -5009;//已经点赞过
	public static final int _LIVE_CONTENT_ID = -5010;//直播内容ID
	public static final int _LIVE_ID = -5011;//直播ID
	public static final int _LIVE_STAGE_ID = -5012;//直播间阶段ID
	public static final int _LIVE_NO_SAYING = -5013;//直播间禁止发言
	public static final int _LIVE_STAGE_NOT_EXIST = -5014;//直播间阶段不存在
	public static final int _LIVE_STAGE_NOT_LIVE1 = -5015;//直播间阶段未在直播
	public static final int _LIVE_STAGE_NOT_LIVE2 = -5016;//直播间阶段未在直播
	public static final int _LIVE_STAGE_NOT_LIVE3 = -5017;//直播间阶段未在直播
	public static final int _LIVE_STAGE_NOT_LATEST = -5018;//直播间阶段不是最新
	public static final int _LIVE_PUSH_MESSAGE_SPAN = -5019;
	public static final int _LIVE_CONTENT_NOT_EXIST = -5050;//直播内容不存在 
	
	/**
	 * Order codes -8001 to -8012 are spread over this block and _ORDER_ACTIVE_PACKAGE_NOT_PRODUCT
	 * above; -8005 and -8006 carry article and app-version names.
	 */
	public static final int _ORDER_EXISTS_PAID = -8001;
	public static final int _ORDER_EXISTS_UNPAID = -8002;
	public static final int _ORDER_CONTENT_NOT_EXIST = -8003;
	public static final int  _ORDER_NOT_EXIST = -8004;
	public static final int _NOTE_ALREAD_DELETE=-8005;
	public static final int _ORDER_ALREADY_PAID = -8007;
	public static final int _APP_VERSION_NOT_SUPPORT = -8006;
	public static final int _ORDER_ACTIVE_NOT_EXIST = -8008;
	public static final int _ORDER_ACTIVE_PACKAGE_NOT_EXIST = -8009;
	public static final int _ORDER_ACTIVE_PACKAGE_ERROR_PRODUCT = -8011;
	public static final int _ORDER_ACTIVE_PACKAGE_ERROR = -8012;
	
	//-9000 -- -9099
	public static final int _SMART_EXPRESS_CONTENT_ID = -9001;
	public static final int _SMART_EXPRESS_ID = -9001;
	public static final int _SMART_EXPRESS_ACTIVITY_OUT_SIZE = -9001;
	public static final int _SMART_EXPRESS = -9002;
	public static final int _SMART_EXPRESS_CONTENT = -9003;
	public static final int _SMART_EXPRESS_OUTNUMBER = -9004;//选股王提交股票数量超限
	public static final int _SMART_EXPRESS_START_TIME = -9005;//选股王文章开始时间不正确
	public static final int _SMART_EXPRESS_END_TIME = -9006;//选股王文章结束时间不正确
	public static final int _SMART_EXPRESS_END_ERROR = -9007;///选股王结束错误
	
	//---注册--
	public  static final  int _REGISTER_CODE_ERROR =  -10023;//验证码错误
	public static final int _REGISTER_SENT_THRID_TIMES = -10021;//验证码发送次数超限
	public static final int _REGISTER_USER_HAVE_PHONENUM = -10009;//用户已绑定手机号
	public static final int _REGISTER_PHONENUM_HAVE_REGIST = -10010;//该手机已注册
	public static final int _REGISTER_EXIST_USER = -10002;      //用户已存在 
	/**
	 * _REGISTER_SUCCESS is -10000, not 0, so a check against _SUCCESS or for a non-negative code
	 * treats it like the failures around it.
	 */
	public static final int _REGISTER_SUCCESS = -10000;     
	public static final int _REGISTER_USER_HAVE_REGIST = -10006;//用户已存在
	public static final int _REGISTER_PHONENUM_ERROR = -10004;//手机格式错误
	public static final int _REGISTER_MISS_PARAM = -10003;    //参数缺失  
	public static final int _REGISTER_SYSTEM_ERROR = -10005;//注册失败
	public static final int _REGISTER_VERIFYCODE_OUTTIME = -10007;//验证码过期
	
	//==ETG==
	public static final int _GROUP_IMG_NULL_ERROR = -2001;//头像为空
	public static final int _GROUP_IMG_NOT_SUPPORT_ERROR = -2002;//头像格式不正确
	public static final int _GROUP_NAME_ERROR = -2003;//群名字设置错误
	public static final int _GROUP_ID_ERROR = -2004;//群ID错误
	public static final int _GROUP_JOIN_ERROR = -2005;//加入群失败
	public static final int _GROUP_CREATE_ERROR = -2006;
	public static final int _GROUP_UPDATE_ERROR = -2007;
	public static final int _GROUP_IS_EXIST_ERROR = -2008;
	public static final int _GROUP_NAME_LONG = -2009;//群名称过长
	public static final int _GROUP_INTRO_EMPTY = -2010;//群简介为空
	public static final int _GROUP_INTRO_LONG = -2011;//群简介过长
	
	/**
	 * -20000 falls outside every other block in this class.
	 */
	public static final int _LOCK_ETG_ORDER_ID_DCACHE_ERROR	= -20000;
	
	public static final int _NIU_GROUP_NOT_EXIST_ERROR = -7004;//牛股群组信息不存在
	public static final int _NIU_GROUP_FEE=-7008;//牛股群组费用错误
	public static final int  _NIU_GROUP_SERVICE_TIME_ERROR = -7009;//牛股群组服务时间错误
}
