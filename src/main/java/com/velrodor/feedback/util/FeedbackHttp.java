/*
 * Holds the feedback service endpoint URLs as constants, each built by appending a path to one
 * shared base prefix.
 */
package com.velrodor.feedback.util;

/**   
 * <p>标题:反馈问题的URL地址   </p> 
 * <p>描述:   </p> 
 */
public class FeedbackHttp {
	/**
	 * Every endpoint below is this prefix plus a path, so changing it moves all of them at once.
	 */
	public static final String FEDDBACK_PRE="http://portal.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz";
	/**
	 * 反馈问题的url
	 */
	public static final String FEEDBACK_ADD = FEDDBACK_PRE + "/popup/AjaxSendMessage/AddApplicants.cspx";
	public static final String FEEDBACK_UPLOAD_IMG = FEDDBACK_PRE + "/popup/AjaxSendMessage/UploadPic.cspx";
	// 用户未读消息个数的接口
	public static final String FEEDBACK_GET_UNREAD = FEDDBACK_PRE + "/popup/AjaxSendMessage/GetUnreadMsgCount.cspx";

	// 用户点击查看消息后消息数清零的接口
	public static final String FEEDBACK_UPDATE_UNREAD = FEDDBACK_PRE + "/popup/AjaxSendMessage/UpdateSendMsg.cspx";

	// 得到我的意见反馈列表的接口
	public static final String MY_FEEDBACK_LIST = FEDDBACK_PRE + "/popup/AjaxSendMessage/GetSendMsgAll.cspx";

	
}
