/*
 * Collects the view ids used on the trade page. They cover the real and simulated tab group and
 * its two tabs, the refresh button, the fragment and web-view containers, the parts of a broker
 * row, and the buttons and title of the trade menu.
 */
package com.velrodor.trade;

import com.velrodor.R;

/**
 * 交易页面控件的索引
 */
public final class TradeViewIds {
    public static final int tabReal = R.id.trade_tab_real;
    public static final int tabSimulate = R.id.trade_tab_simulate;
    public static final int radioGroup = R.id.trade_tab_group;
    public static final int refreshBtn = R.id.trade_refresh_btn;
    public static final int fragmentContainer = R.id.trade_fragment_container;
    public static final int webViewContainer = R.id.trade_web_view_container;
    /**
     * The next six ids name the parts of one broker row: icon, title, selection marker, name,
     * description and open button.
     */
    public static final int brokerIcon = R.id.trade_broker_icon;
    public static final int brokerTitle = R.id.trade_broker_title;
    public static final int brokerSelected = R.id.trade_broker_selected;
    public static final int brokerName = R.id.trade_broker_name;
    public static final int brokerDesc = R.id.trade_broker_desc;
    public static final int brokerOpen = R.id.trade_broker_open;
    /**
     * The remaining ids belong to the trade menu: buy, sell, transfer, open, close, switch broker,
     * back and the menu title.
     */
    public static final int buyButton = R.id.trade_menu_buy;
    public static final int sellButton = R.id.trade_menu_sell;
    public static final int transferButton = R.id.trade_menu_transfer;
    public static final int openButton = R.id.trade_menu_open;
    public static final int closeButton = R.id.trade_menu_close;
    public static final int switchBrokerButton = R.id.trade_menu_switch_broker;
    public static final int backButton = R.id.trade_menu_back;
    public static final int tradeTitle = R.id.trade_menu_title;
}
