/*
 * Holds process-wide constants and mutable static session state shared across the trading screens.
 * The constants cover intent extra keys, screen titles and Handler message codes. The mutable
 * state covers account values, holder and bank lists, and buy and sell confirmation entities, and
 * any caller may overwrite them. Non-final fields start as shown or null and keep whatever was
 * last assigned until the process ends.
 */
package com.velrodor.stocktrade.util;

import com.velrodor.stocktrade.entity.BankEntity;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.ShareEntity;

import java.util.ArrayList;

public class TradeCons {
	
	public static final String DEALER_NAME = "DEALER_NAME";
	
	public static final String DEFAULT_DEALER_NAME = "示例证券";
	public static final String DEFAULT_VIRTUAL_NAME = "模拟交易";
	
	public static final String BUY_SALE_FLAG = "BUY_SALE_FLAG";
	
	//最新可用
	public static String TOTAL_ADVISABLE;
	
	public static final String QUERY_TITLE = "查询";
	
	public static final String BUY_TITLE = "买入";
	
	public static final String SALE_TITLE = "卖出";
	
	public static final String TRANSFER_TITLE = "银证转账";
	
	public static final String CANCEL_TITLE = "撤单";
	
	public static final String APPLY_TITLE = "申购";
	
	public static final String MODIFY_PWD_TITLE = "修改密码";
	
	
	/**
	 * DatePickUtils.setPickTime reads the picked year, month and day from the intent using these
	 * extra keys.
	 */
	public static final String YEAR = "YEAR";
	
	public static final String MONTH = "MONTH";
	
	public static final String DAY = "DAY";
	
	//最新市值
	public static String TOTAL_MARKETVALUE;
	//最新资产
	public static String TOTAL_ASSETS;
	//最新盈亏
	public static String TOTAL_PROFIT;
	//最新可用资金
	public static String TOTAL_USE;
	
	public static String TOTAL_USE_NUMBER;//可用资金是否有数字（银证转账）
	
	/**
	 * Null until some caller assigns it.
	 */
	public static ClientInfo CLIENT_INFO;
	
	public static final String MONEY_TYPE = "人民币";
	//营业部
	public  static String YYB = "00010";
	//客户号
	public  static String KHH ="CLIENT_ID_PLACEHOLDER";
	//交易密码
	public  static String JYMM ="PASSWORD_PLACEHOLDER";
	//资金账号
	public static  String ZJZH ="";
	//券商名称
	public static String QSMC = "示例证券";
	//券商ID
	public static String QSID;
	//券商图片
	public static String QSIMG;
	
	public static String WJYD = "0";
	//币种
	public static String BZ = "0";
	//股东列表
	public static ArrayList<HolderEntity> holers = null;
	//银行账户列表
	public static ArrayList<BankEntity> banks = null;
	//买入确认单
	public static ShareEntity BUY_ENTITY = null;
	//卖出确认单
	public static ShareEntity SALE_ENTITY = null;
	
	//Handler消息码
	public static final int HANDLER_MSG_BUY = 1001;
	
	/**
	 * Message codes run consecutively from 1001, so a Handler can tell the buy, sale, market,
	 * cancel and search results apart.
	 */
	public static final int HANDLER_MSG_SALE = 1002;
	
	public static final int HANDLER_MSG_MARKET = 1003;
	
	public static final int HANDLER_MSG_CANCEL = 1004;
	
	public static final int HANDLER_MSG_SEARCH = 1005;
	
	public static String UNIT = "0.01";
	
	/**
	 * Mutable, unlike the final constants above, so an assignment here affects every later reader
	 * in the process.
	 */
	public static double ORIGINAL = 1000000;
}
