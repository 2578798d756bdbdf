package com.velrodor.common;

/**
 * Web pages that the "mine" and stock-pick screens open, and the advisor hosts in use.
 */
public final class LinkConstants {
    public static final String URL_MINE_CARD = ServerUrls.vipCenterUrl;
    public static final String URL_MY_ADVISER = ServerUrls.myTgListUrl;
    public static final String URL_RISK = ServerUrls.riskEvalUrl;
    public static final String URL_CONTRACT = ServerUrls.contractUrl;
    public static final String STOCK_PICK_URL = ServerUrls.stockH5Url;
    public static final String advisorHost = ServerUrls.thirdApiBase;
    public static final String advisorApiHost = ServerUrls.thirdApiBackup;

    private LinkConstants() {
    }
}
