/*
 * Parses the login reply XML through SAX callbacks into a TradeLoginResponse carrying a
 * TradeLoginResult. documentStart fetches the response and resets the reused result. content
 * gathers element text into the shared builder, and elementEnd copies that text, trimmed, into the
 * field whose tag name matches ignoring case. parseSAX then attaches the result to the response
 * captured in documentStart, so it needs documentStart to have run first.
 */
package com.velrodor.trade.transport.login;

import android.util.Log;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import org.xml.sax.Attributes;

/**
 * 登录返回xml报文解析类
 */
public class TradeSAXHandler extends AbstractSAXHandler {
	public static final String TAG = "TradeSAXHandler";
	private TradeLoginResponse response = null;
	/**
	 * Created once and reused by every parse, and parseSAX hands this same object to each
	 * response, so a later documentStart clears values that an earlier response still references.
	 */
	private TradeLoginResult result = null;

	// response
	public static final String RETCODE = "RETCODE";

	// data
	public static final String MODULE_ID = "MODULE_ID";
	public static final String NAME = "NAME";
	public static final String LAST_TIME = "LAST_TIME";
	public static final String LAST_IP = "LAST_IP";
	public static final String CHG_PWD = "CHG_PWD";
	public static final String MESSAGE = "MESSAGE";

	@Override
	public void documentStart() throws ParserException {
		response = (TradeLoginResponse) getResponse();
		if (result == null) {
			result = new TradeLoginResult();
		}
		result.clear();
	}

	@Override
	public void elementStart(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {

	}

	@Override
	public void content(char[] ch, int start, int length)
			throws ParserException {
		// Text can arrive in several chunks for one element, so it is appended here and read only
		// when the element closes.
		builder.append(ch, start, length);
	}

	@Override
	public void elementEnd(String uri, String localName, String qName)
			throws ParserException {
		Log.e(TAG, "elementEnd start...." + localName);
		if (localName.equalsIgnoreCase(RETCODE)) {
			Log.e(TAG, RETCODE + ":" + getValue());
			response.setResultCode(getValue());
			result.setRetCode(getValue());
		} else if (localName.equalsIgnoreCase(MESSAGE)) {
			Log.e(TAG, MESSAGE + ":" + getValue());
			result.setMessage(getValue());
		} else if (localName.equalsIgnoreCase(MODULE_ID)) {
			Log.e(TAG, MODULE_ID + ":" + getValue());
			result.setModuleID(getValue());
		} else if (localName.equalsIgnoreCase(LAST_TIME)) {
			Log.e(TAG, LAST_TIME + ":" + getValue());
			result.setLastTime(getValue());
		} else if (localName.equalsIgnoreCase(LAST_IP)) {
			Log.e(TAG, LAST_IP + ":" + getValue());
			result.setLastIP(getValue());
		} else if (localName.equalsIgnoreCase(CHG_PWD)) {
			Log.e(TAG, CHG_PWD + ":" + getValue());
			// Integer.parseInt throws NumberFormatException for non-numeric text such as "Y",
			// while " 1 " works because getValue trims it to "1".
			result.setChangePwd(Integer.parseInt(getValue()));
		} else if (localName.equalsIgnoreCase(NAME)) {
			Log.e(TAG, NAME + ":" + getValue());
			result.setName(getValue());
		}
		// Emptied after every closing tag so one element's text does not run into the next;
		// whitespace between tags still collects, and the trim in getValue removes it.
		if (builder != null) {
			builder.setLength(0);
		}
	}

	/**
	 * Returns the buffered text trimmed, e.g. "\n  0 " becomes "0", when StringUtils.isNotEmpty
	 * accepts it; otherwise the text is returned as it is.
	 */
	private String getValue() {
		String value = builder.toString();
		if (StringUtils.isNotEmpty(value)) {
			value = value.trim();
		}
		return value;
	}

	@Override
	public void documentEnd() throws ParserException {

	}

	@Override
	public BaseResponse parseSAX() throws ParserException {
		response.setTradeLoginResult(result);
		return response;
	}

}
