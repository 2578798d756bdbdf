package com.velrodor.stocktrade.util;

import com.velrodor.util.DataUtils;

/**
 * Interface fields are implicitly public static final. Literal values are inlined into callers at
 * compile time, so changing one needs those callers recompiled.
 */
public interface TradeHelper {

	String USER = "user";
	
	String WHAT = "what";
	
	String FLAG = "flag";
	
	String ERRORCODE = "errorcode";
	
	String ERRORMSG = "errormsg";
	
	String TRADE_PUBLIC_KEY = "cacert.pem";
	
	String TRADE_EXIST = "TRADE_EXIST";
	
	String SERVER_RECONNECT_SUCCESS_MSG = "SERVER_RECONNECT_SUCCESS_MSG";

	String MODIFY_PWD_SUCCESS = "MODIFY_PWD_SUCCESS";
	
	String SERVER_ERROR_MSG = "SERVER_ERROR_MSG";
	
	String SERVER_OTHER_ERROR_MSG = "SERVER_OTHER_ERROR_MSG";
	
	String SERVER_CONNECT_FAIL_MSG = "SERVER_CONNECT_FAIL_MSG";
	
	String SESSION_ID_ERROR = "SESSION_ID_ERROR";
	
	String VIRTUAL_dealerName = "virtual";
	
	//resp
	int REQ_TAG_SEARCH = 201;
	
	/**
	 * Same value as VIRTUAL_REQUEST_CODE, so the two cannot be told apart where both might arrive.
	 */
	int TAG_TRADE_MSG_REQ = 200;
	
	//请求最新价格
	int TAG_REQ_NOW_PRICE = 160;
	
	int TAG_MONEY_REQ = 0;//网络请求初始化，登录资金、可申购最大数量、转股最小单位等请求
	
	int TAG_HOLDING_REQ = 1;//持仓查询
	
	int TAG_GET_DATA_REQ = 2;//查询数据
	
	int TAG_TRADEMAXNM_REQ = 3;//查询最大可交易数量
	
	int TAG_HISORDER_REQ = 4;//历史订单查询
	
	int TAG_HISTRADE_REQ = 5;//历史成交
	
	int TAG_BANKTRANSFE_REQ = 6;//银证转帐
	
	int TAG_BILLINGINQUIRIES_REQ = 7;//对账单查询
	
	int TAG_PWD_CHANGE = 8;//交易密码修改
	
	int TAG_ZJ_PWD_CHANGE = 9;//资金密码修改
	
	int TAG_TRANS_FUND_REQ = 10;//查询资产信息
	
	int TAG_ACCOUNT_BALANCE_REQ = 11;//查询有效委托
	
	int TAG_CANCELLATION_REQ = 12;//撤单 
	
	int TAG_CANCEL_ORDER_REQ = 13;//当日委托
	
	int TAG_REQ_SERVER = 14;//状态栏服务器连接请求
	
	int TAG_REFESH_VIEW = 15;//自动刷新各界面数据
	
	int TAG_CLIENT_VERIFY = 21;//操作员	个人开户校验
	
	int TAG_STOCK_BUY_SELL = 22;//可买卖仓位查询
	
	int TAG_DAY_ORDER_REQ = 23;//当日委托
	
	int TAG_DAY_TRADE_REQ = 24;//当日成交
	
	int TAG_SHAREHOLDER_REQ = 25;//B 股东账号列表查询
	
	int TAG_BANK_ACC_REQ = 26;//银行账户列表查询
	
	int TAG_DOWN_LOAD_CERT = 27;//登录响应证书下载
	
	int TAG_DELIVERY_ORDER_REQ = 28;//委托申报
	
	int TAG_VALIDATE_DOWN_LOAD_CERT = 29;//获取客户的验证 key 下载证书
	
	int TAG_VALIDATE_CLIENT_VERIFY = 30;//个人开户校验
	
	int TAG_HOME_VALIDATE_DOWN_LOAD_CERT = 31;//主页处获取客户的验证 key 下载证书
	
	int TAG_HOME_VALIDATE_CLIENT_VERIFY = 32;//主页处个人开户校验
	
	int TAG_HOME_MONEY_REQ = 33;//主页	查询数据信息
	
	int TAG_HOME_HOLDING_REQ = 34;//主页	买入和卖出持仓查询
	
	int TAG_APPLY_REQ = 35;//新股申购
	
	int TAG_ASSIGN_NO_REQ = 36;//	查询新股申购配号
	
	int TAG_APPLY_LIMIT_REQ = 37;//	申购额度查询
	
	int TAG_APPLY_COMMISSION = 38;
	
	int TAG_MODIFY_PWD = 39;//	修改密码
	
	int TAG_APPLY_TRADEMAXNM_REQ = 40;//最大申购数
	
	int TAG_VIRTUAL_SHAREHOLDER_REQ = 41;//A 股东账号列表查询（模拟交易专用）
	
	/**
	 * Out of numeric order. Value 19 does not clash with any other tag here.
	 */
	int TAG_HOLDING_REQ_FOR_BUY = 19;//买入持仓查询
	
	/**
	 * Measured in seconds. It shares the value 15 with TAG_REFESH_VIEW, which is a request tag,
	 * not a duration.
	 */
	int REFESH_TIME = 15;//setting界面自动刷新时间间隔15秒
	
	int REFESH_TIME_2 = 5;//5秒刷新
	
	/**
	 * Not a compile-time constant. It is computed once when the interface is first initialized, so
	 * it stays fixed for the process and differs on each run. The trailing NUL adds one character
	 * to the random part.
	 */
	String AES_PWD = DataUtils.getRandomString(15) + "\0";// 默认AES加密密码
	
	int VIRTUAL_REQUEST_CODE = 200;//模拟交易退出请求状态码
	
	String VIRTUAL_URL = "203.0.113.10";//模拟交易ip
	
	int VIRTUAL_PORT = 9999;//模拟交易端口
	
	String VIRTUAL_CODE = "999";//模拟交易返回码
	
	String DY_CODE = "4";
	
	String HX_CODE = "5";
	
	String ZS_CODE = "6";
	
	String WH_CODE = "7";

}
