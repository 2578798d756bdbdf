/*
 * Holds shared constants for the day module: a set of channel ID strings, request parameter key
 * names, a page size of 20, a maximum count kept as text, and two request URLs.
 */
package com.velrodor.day.util;

public interface DayHelper {
	
	String[] CHANNELID_ARRAY = new String[]{"016002","016003","016004","016005","016006","016"};
	
	String CHANNELID = "channelID";
	
	String CREATETIME = "createTime";
	
	String ID = "Id";
	
	String MAXNUMBER = "200";
	
	String SELECTNUMBER = "selectNumber";
	
	int EACHNUM = 20;
	
	String REQ_DEC_LIST = "http://news.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx";
	
	String REQ_DEC_CONTENT = "http://news.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetNewsForMobile.cspx";
	
}
