/*
 * Gathers the shared names for the research screens: intent extra keys, request field names,
 * paging sizes, endpoint and image URLs, and channel ids. Classes that implement RsHelper, such as
 * RsTypeFragment and RsUtils, use these names without qualifying them.
 */
package com.velrodor.research.util;

/**
 * Declares only constants, so an implementing class gains these names in scope and takes on no
 * methods.
 */
public interface RsHelper {
	/** 创建时间 */
	public static final String CREATETIME = "createTime";
	/** 每页条数 */
	public static final int EACHNUM = 20;
	/**
	 * EACHNUM is an int page size, while MAXNUMBER below is kept as the String "200" rather than a
	 * number.
	 */
	public static final String SELECTNUMBER = "selectNumber";
	/** 请求内容地址 */
	public static final String RS_REQ_CONTENT = "http://app.finapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetNewsForMobile.cspx";
	/** 请求列表地址 */
	public static final String RS_REQ_LIST = "http://app.finapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx";
	/** 请求带股票链接的资讯地址 */
	public static final String RS_REQ_CONTENT2 = "http://app.finapp.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetNewsAddStockLink.cspx";
	/** 资讯id **/
	public static final String ID = "Id";
	/** 资讯图片地址头 */
	public static final String HOST = "http://img.finapp.example/";
	/** 方面频道id */
	public static final String CHANNELID = "channelID";
	/** 限定请求列表最大条数 */
	public static final String MAXNUMBER = "200";
	/** 方面频道title */
	public static final String TITLE_NAME = "titlename";
	/** 方面频道选择的index */
	public static final String INDEX = "index";
	/** 方面频道列表 */
	public static final String[] CHANNELID_ARRAY = { "032", "042001",
			"033002", "034004", "013", "042005", "042002", "013009", "042003",
			"042004", "013008", "034", "005024" };
	/** 原创资讯请求地址 */
	public static final String ORIGINAL_URL = "http://api.finapp.example/jryjs/list?channelId=042&score=0&size=1";
	/** 决策模型地址 */
	public static final String DECISION_URL = "http://share.finapp.example/yjs/";
	/** 日Y点地址 */
	public static final String DAY_POINT_URL = "http://api.finapp.example/jryjs/list?channelId=034002&score=0&size=10";
	/** 日涨停地址 */
	public static final String DAY_RISE_LIMIT_URL = "http://api.finapp.example/jryjs/list?channelId=034001&score=0&size=10";
}
