/*
 * Gathers, as interface constants, the HTTP endpoint URLs of the track feature and the names of
 * the request parameters sent to them. Classes that implement the interface, such as
 * TrackListAdapter, inherit these constants and can use them without qualifying them.
 */
package com.velrodor.track.util;

/**
 * Every field declared in an interface is implicitly public, static and final, so the explicit
 * modifiers below change nothing.
 */
public interface TrackHelper {

	// 牛人完整总的收益数据列表
	public static final String TRACK_TOTAL_DATA_URL = "http://api.vendor.example/uprest/mobliecontest/getqrtotaldatalist";
	// 非完整数据(牛人详情)牛人信息
	public static final String TRACK_PERSIONAL_MSGLIST = "http://api.vendor.example/uprest/mobliecontest/getuserinfo";
	// 持仓列表
	public static final String TRACK_POSITION_LIST = "http://api.vendor.example/uprest/mobliecontest/getpositionlist";
	// 非完整数据(牛人详情)交易记录
	public static final String TRACK_FANS_TRADE_LIST = "http://api.vendor.example/uprest/mobliecontest/getfanstradelist";

	// 我的牛人列表
	public static final String TRACK_FANS_LIST = "http://api.vendor.example/uprest/mobliecontest/getfansdatalist";
	// 增加牛人
	public static final String TRACK_ADD_FANS = "http://api.vendor.example/uprest/mobliecontest/addfans";
	// 删除粉丝
	public static final String TRACK_CANCEL_FANS = "http://api.vendor.example/uprest/mobliecontest/deletefans";
	// 用户名字段
	public static final String TRACK_PARAM_USERNAME = "username";
	// 其他标记
	public static final String TRACK_PARAM_TRACETAG = "tracetag";
	// 牛人名字段
	public static final String TRACK_FANS_NAME = "fansname";

	// 牛人排行和筛选条件
	public static final String TRACK_SUPERIOR_ALL_TRADE_LIST = "http://api.vendor.example/uprest/mobliecontest/gettoptradelist";
	// 单个牛人的
	public static final String TRACK_SUPERIOR_SINGLE_TRADE_LIST = "http://api.vendor.example/uprest/mobliecontest/gettradelist";

	// 查询时间段
	public static final String TRACK_PARAM_TYPE = "type";

	// 签名参数
	public static final String TRACK_SIGN = "sign";
	// 验证
	public static final String TRACK_SIGN_TAG = "SIGN_SECRET_PLACEHOLDER";

}
