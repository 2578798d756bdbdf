/*
 * Holds the request parameter names, the page size and the service URLs shared by the
 * decision-list screen, which implements this interface to use them.
 */
package com.velrodor.decision.util;

public interface DecHelper {
	
    String CHANNELID="channelID";
    
    String CREATETIME="createTime";
    String SELECTNUMBER="selectNumber";
    String ID="Id";
    
    /**
     * Page size; a reply shorter than this turns off loading more.
     */
    int EACHNUM= 20;
    String MAXNUMBER = "200";
    String REQ_DEC_LIST="http://service.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx";
    String REQ_DEC_CONTENT="http://service.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetNewsForMobile.cspx";
    
    String[] CHANNELID_ARRAY={"015001", "015002" , "015003", "015004","015"};
}
