/*
 * Holds constants shared by the media screens: the page size sent with list requests, a cap on how
 * many list items are kept, and base endpoint addresses. Several bases end with a slash so that
 * callers can append path segments directly. For example, the column list request is the base
 * followed by the columnist id, the type, the last-item cursor and the page size, separated by
 * slashes. As interface fields, all of these are implicitly public, static and final.
 */
package com.velrodor.newmedia.util;

/**
 * 配置
 *
 */
public interface XmtHelper {

	/** 每页数量 */
	final static int pagesize =20;
	/**
	 * The column list keeps at most this many items. Ten full pages of 20 reach exactly 200 and
	 * still allow paging; an eleventh page pushes the list past 200, so it is truncated and paging
	 * stops.
	 */
	final static int MAX_NUMBER =200;
	/** 获取首席别名 */
	final static String tag_list = "http://www.stockmedia.example/media/chief/tag";
	/** 获取首席精华列表 */
	final static String pro_jh_list = "http://www.stockmedia.example/media/columnist_selection/list/";
	/** 获取首席专栏列表 */
	final static String pro_zl_list = "http://www.stockmedia.example/media/columnist_art/list/";
	/** 获取专栏列表 */
	final static String zl_list = "http://www.stockmedia.example/media/columnist_art/listAll/";
	/** 获取专资详情列表 */
	final static String zl_zz_list = "http://www.stockmedia.example/media/tag/columnist";
	/** 获取专资信息列表*/
	final static String zz_info ="http://www.stockmedia.example/media/columnist/all/";
	/** 获取专资资讯页详情列表 */
	final static String zxxq_url = "http://www.stockmedia.example/media/topic/detail";
	/** 获取专栏内容详情列表 */
	final static String zlxq_url = "http://www.stockmedia.example/media/article/detail";
	/** 获取专资-资讯内容配图 */
	final static String zximg_url = "http://www.stockmedia.example/upload/recommend";
	/** 获取专栏-内容配图*/
	final static String zximg_url2 = "http://www.stockmedia.example/upload/topic";
	/** 获取专资内容图片地址 */
	final static String img_url = "http://www.stockmedia.example/upload/article/";
	/**获取专栏作者头像 */
	final static String avatar_url = "http://www.stockmedia.example/upload/author";
	/** 获取专资-资讯推荐股票 */
	final static String zxhq_url = "http://www.stockmedia.example/media/stk/zd";
	/** 获取专栏热门推荐列表 */
	final static String top_list = "http://www.stockmedia.example/media/top/recommend/3";
	/**获取标签相关内容*/
	final static String tag_content_list = "http://www.stockmedia.example/media/topic_special/list";
	/**获取专资或栏目专题*/
	final static String ztzw_url = "http://www.stockmedia.example/specials";
	/**获取专栏专题侧面获取html*/
	final static String ztzw_url2="http://www.stockmedia.example/media/special/getImages";
	/**获取专栏专资专题主页*/
	final static String ztxq_url = "http://www.stockmedia.example/media/special/detail";
	/**获取专栏内容两篇精彩内容*/
	final static String tag_content_yw_list ="http://www.stockmedia.example/media/topic/recommend";
	/**获取专栏相关文章*/
	final static String zxxgwz_url ="http://www.stockmedia.example/media/news/tag_article";
	/**获取专栏文章相关文章*/
	final static String zlxgwz_url ="http://www.stockmedia.example/media/news/tag_topic";
	/**获取专资或栏目资讯*/
	final static String zxzw_url = "http://www.stockmedia.example/topics";
	/**获取专栏专资资讯或专题内容图片*/
	final static String zlimg_url ="http://www.stockmedia.example/upload/specail";
	/**获取专资专题内容列表*/
	final static String zlzw_url = "http://www.stockmedia.example/articles";
}
