/*
 * Builds trade request messages as XML text. Each message is a declaration naming the GBK encoding
 * constant, then a GNNT root holding one request element whose name attribute picks the operation.
 * Each public Write method pairs a fixed array of field names with its arguments in the same order
 * and hands both to build. build writes one child element per name, with the value escaped. Every
 * request starts with USER_ID, and all but the login request carry SESSION_ID.
 */
package com.velrodor.trade.util;

/**
 * 组装交易请求报文：&lt;GNNT&gt;&lt;REQ name="请求名"&gt;&lt;字段&gt;值&lt;/字段&gt;...&lt;/REQ&gt;&lt;/GNNT&gt;，请求名见 Constant
 */
public class XMLSerializer {

	/**
	 * The encoding is only text inside the declaration; this class returns a Java String and does
	 * no byte encoding itself.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"" + Constant.GBK_ENCODING + "\"?>";

	/** names 与 values 一一对应 */
	private static String build(String reqName, String[] names, String... values) {
		// values needs at least as many entries as names, otherwise the loop throws
		// ArrayIndexOutOfBoundsException; extra values are dropped. Element names and reqName are
		// written as given, so they must already be valid XML.
		StringBuilder sb = new StringBuilder(HEAD);
		sb.append("<GNNT><").append(Constant.REQ).append(" name=\"").append(reqName).append("\">");
		for (int i = 0; i < names.length; i++) {
			// A null value becomes an empty element, so name "USER_ID" with a null value gives
			// <USER_ID></USER_ID>.
			sb.append('<').append(names[i]).append('>').append(escape(values[i])).append("</").append(names[i]).append('>');
		}
		sb.append("</").append(Constant.REQ).append("></GNNT>");
		return sb.toString();
	}

	private static String escape(String v) {
		if (v == null) {
			return "";
		}
		// & is replaced first so the entities added by later steps are not escaped again: a<b&c
		// becomes a&lt;b&amp;c, not a&amp;lt;b&amp;c.
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String WriteLoginXmlStr(String userId, String password, String version) {
		return build(Constant.LOGIN, new String[] { "USER_ID", "PASSWORD", "VERSIONINFO" }, userId, password, version);
	}

	public static String WriteLogoutXmlStr(String userId, String sessionId) {
		return build(Constant.LOGOUT, new String[] { "USER_ID", "SESSION_ID" }, userId, sessionId);
	}

	public static String WriteCheckUserXmlStr(String userId, String sessionId, String moduleId) {
		return build(Constant.CHECK_USER, new String[] { "USER_ID", "SESSION_ID", "MODULE_ID" }, userId, sessionId, moduleId);
	}

	public static String WriteChangePwdXmlStr(String userId, String oldPwd, String newPwd, String sessionId) {
		// Two element names come from Constant, so changing those constants changes the field
		// names sent.
		return build(Constant.CHANGE_PWD, new String[] { "USER_ID", Constant.OLD_PASSWORD, Constant.NEW_PASSWORD, "SESSION_ID" },
				userId, oldPwd, newPwd, sessionId);
	}

	public static String WriteFirmInfoXmlStr(String userId, String sessionId) {
		return build(Constant.FIRM_INFO, new String[] { "USER_ID", "SESSION_ID" }, userId, sessionId);
	}

	public static String WriteCommodityXmlStr(String userId, String commodityId, String sessionId) {
		return build(Constant.COMMODITY_DATA_QUERY, new String[] { "USER_ID", "COMMODITY_ID", "SESSION_ID" }, userId, commodityId, sessionId);
	}

	public static String WriteOrderSubmitXmlStr(String userId, String customerId, String buySell, String commodityId, String price,
			String qty, String settleBasis, String closeMode, String timeFlag, String sessionId) {
		// The ten names match the ten value arguments one for one, so a new field must go into
		// both lists at the same position.
		return build(Constant.ORDER_SUBMIT, new String[] { "USER_ID", Constant.CUSTOMER_ID, Constant.BUY_SELL, "COMMODITY_ID", "PRICE",
				"QTY", "SETTLE_BASIS", "CLOSEMODE", "TIMEFLAG", "SESSION_ID" }, userId, customerId, buySell, commodityId, price, qty,
				settleBasis, closeMode, timeFlag, sessionId);
	}

	public static String WriteOrderCancelXmlStr(String userId, String orderNo, String sessionId) {
		return build(Constant.ORDER_CANCEL, new String[] { "USER_ID", Constant.ORDER_NO, "SESSION_ID" }, userId, orderNo, sessionId);
	}

	public static String WriteQueryCommodityXmlStr(String userId, String commodityId, String sessionId) {
		return build(Constant.QUERY_COMMODITY, new String[] { "USER_ID", "COMMODITY_ID", "SESSION_ID" }, userId, commodityId, sessionId);
	}

	public static String WriteQueryXmlStr(String userId, String lastTradeId, String sessionId) {
		return build(Constant.QUERY_TRADE, new String[] { "USER_ID", "LAST_TRADE_ID", "SESSION_ID" }, userId, lastTradeId, sessionId);
	}

	public static String WriteQueryTimeXmlStr(String userId, String lastId, String tdCnt, String sessionId, String cuLg) {
		return build(Constant.QUERY_TRADE_TIME, new String[] { "USER_ID", "LAST_ID", "TD_CNT", "SESSION_ID", "CU_LG" }, userId, lastId,
				tdCnt, sessionId, cuLg);
	}

	/**
	 * Shared by the two order queries below, so a change here alters both request bodies.
	 */
	private static final String[] ORDER_QUERY_NAMES = { "USER_ID", Constant.BUY_SELL, Constant.ORDER_NO, "COMMODITY_ID", "SESSION_ID",
			"STARTNUM", "RECCNT", "SORTFLD", "ISDESC", "UT" };

	public static String WriteMyOrderXmlStr(String userId, String buySell, String orderNo, String commodityId, String sessionId,
			String startNum, String recCnt, String sortFld, String isDesc, String ut) {
		return build(Constant.QUERY_MY_ORDER, ORDER_QUERY_NAMES, userId, buySell, orderNo, commodityId, sessionId, startNum, recCnt,
				sortFld, isDesc, ut);
	}

	public static String WriteOrderXmlStr(String userId, String buySell, String orderNo, String commodityId, String sessionId,
			String startNum, String recCnt, String sortFld, String isDesc, String ut) {
		// Same fields and order as WriteMyOrderXmlStr; only the request name differs.
		return build(Constant.QUERY_MY_WEEKORDER, ORDER_QUERY_NAMES, userId, buySell, orderNo, commodityId, sessionId, startNum, recCnt,
				sortFld, isDesc, ut);
	}

	public static String WriteQueryHoldingXmlStr(String userId, String commodityId, String sessionId, String startNum, String recCnt,
			String sortFld, String isDesc) {
		return build(Constant.QUERY_HOLDING, new String[] { "USER_ID", "COMMODITY_ID", "SESSION_ID", "STARTNUM", "RECCNT", "SORTFLD",
				"ISDESC" }, userId, commodityId, sessionId, startNum, recCnt, sortFld, isDesc);
	}
}
