/*
 * Builds a TradeHoldingResponse from a holdings XML reply through SAX-style callbacks.
 * documentStart binds the response, clears a reused result object and drops the previous record
 * list. Each REC start appends a new HoldingInfo, and closing tags copy trimmed text into it, or
 * into the result for RETCODE, MESSAGE and TTLREC. parseSAX attaches the result and returns the
 * response, so it must come after documentStart.
 */
package com.velrodor.trade.transport.holding;

import android.util.Log;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 
 *         查询证券持仓
 * 
 */
public class TradeHoldingSAXHandler extends AbstractSAXHandler {
	public static final String TAG = "TradeQueryCommoditySAXHandler";
	/**
	 * Matched with equalsIgnoreCase, so tag case in the reply does not matter.
	 */
	public static final String RETCODE = "RETCODE";
	public static final String MESSAGE = "MESSAGE";

	// trade data
	public static final String TTLREC = "TTLREC";
	public static final String REC = "REC";
	public static final String CO_I = "CO_I";
	public static final String CU_I = "CU_I";
	public static final String BU_H = "BU_H";
	public static final String SE_H = "SE_H";
	public static final String B_V_H = "B_V_H";
	public static final String S_V_H = "S_V_H";
	public static final String BU_A = "BU_A";
	public static final String SE_A = "SE_A";
	public static final String GO_Q = "GO_Q";
	public static final String FL_P = "FL_P";
	public static final String MAR = "MAR";
	public static final String NP_PF = "NP_PF";

	private TradeHoldingResponse response = null;
	private TradeHoldingResult result = null;
	private List<HoldingInfo> dataList = null;
	private HoldingInfo data = null;

	@Override
	public void documentStart() throws ParserException {
		// Throws ClassCastException if the handler was given any other response type.
		response = (TradeHoldingResponse) getResponse();
		if (result == null) {
			result = new TradeHoldingResult();
		}
		result.clear();
		// Resetting the list and the current record makes each parse build a fresh list rather
		// than append to the previous document's records.
		dataList = null;
		data = null;
	}

	@Override
	public void elementStart(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {

		if (localName.equalsIgnoreCase(REC)) {
			if (dataList == null) {
				dataList = new ArrayList<HoldingInfo>();
			}
			data = new HoldingInfo();
			dataList.add(data);

			// Setting the same list again each time is harmless; the result ends with every record
			// in arrival order.
			result.setHoldInfoList(dataList);
		}
	}

	@Override
	public void content(char[] ch, int start, int length)
			throws ParserException {
		builder.append(ch, start, length);
	}

	@Override
	public void elementEnd(String uri, String localName, String qName)
			throws ParserException {

		// Every closing tag is logged at error level, including tags with no handling below.
		Log.e(TAG, "elementEnd end...." + localName);

		if (localName.equalsIgnoreCase(RETCODE)) {

			// getValue rebuilds the string on each call; the builder does not change before the
			// end of this method, so the logged and stored values match.
			Log.e(TAG, "RETCODE:" + getValue());

			response.setResultCode(getValue());
			result.setRetCode(getValue());
		} else if (localName.equalsIgnoreCase(MESSAGE)) {

			Log.e(TAG, "MESSAGE:" + getValue());

			result.setMessage(getValue());
		} else if (localName.equalsIgnoreCase(TTLREC)) {

			Log.e(TAG, "TTLREC:" + getValue());

			// Stored as text; it is not compared with the number of REC elements received.
			result.setTotal(getValue());
		} else if (localName.equalsIgnoreCase(CO_I)) {

			Log.e(TAG, "CO_I:" + getValue());

			// Field tags seen before any REC find data null, and their values are dropped.
			if (data != null) {
				data.setCO_I(getValue());
			}
		} else if (localName.equalsIgnoreCase(CU_I)) {

			Log.e(TAG, "CU_I:" + getValue());

			if (data != null) {
				data.setCU_I(getValue());
			}
		} else if (localName.equalsIgnoreCase(BU_H)) {

			Log.e(TAG, "BU_H:" + getValue());

			if (data != null) {
				data.setBU_H(getValue());
			}
		} else if (localName.equalsIgnoreCase(SE_H)) {

			Log.e(TAG, "SE_H:" + getValue());

			if (data != null) {
				data.setSE_H(getValue());
			}
		} else if (localName.equalsIgnoreCase(B_V_H)) {

			Log.e(TAG, "B_V_H:" + getValue());
			if (data != null) {
				data.setB_V_H(getValue());
			}
		} else if (localName.equalsIgnoreCase(S_V_H)) {

			Log.e(TAG, "S_V_H:" + getValue());

			if (data != null) {
				data.setS_V_H(getValue());
			}
		} else if (localName.equalsIgnoreCase(BU_A)) {

			Log.e(TAG, "BU_A:" + getValue());
			if (data != null) {
				data.setBU_A(getValue());
			}
		} else if (localName.equalsIgnoreCase(SE_A)) {

			Log.e(TAG, "SE_A:" + getValue());
			if (data != null) {
				data.setSE_A(getValue());
			}
		} else if (localName.equalsIgnoreCase(GO_Q)) {

			Log.e(TAG, "GO_Q:" + getValue());

			if (data != null) {
				data.setGO_Q(getValue());
			}
		} else if (localName.equalsIgnoreCase(FL_P)) {

			Log.e(TAG, "FL_P:" + getValue());

			if (data != null) {
				data.setFL_P(getValue());
			}
		} else if (localName.equalsIgnoreCase(MAR)) {

			Log.e(TAG, "MAR:" + getValue());

			if (data != null) {
				data.setMAR(getValue());
			}
		} else if (localName.equalsIgnoreCase(NP_PF)) {

			Log.e(TAG, "NP_PF:" + getValue());

			if (data != null) {
				data.setNP_PF(getValue());
			}
		}

		// Clearing after every closing tag keeps one element's text out of the next; whitespace
		// between tags is removed by getValue's trim.
		if (builder != null) {
			builder.setLength(0);
		}
	}

	/**
	 * Example: a builder holding a newline, two spaces and 100 returns 100; empty text is returned
	 * unchanged.
	 */
	private String getValue() {
		String v = builder.toString();
		if (StringUtils.isNotEmpty(v)) {
			v = v.trim();
		}
		return v;
	}

	@Override
	public void documentEnd() throws ParserException {
		// do nothing
	}

	@Override
	public BaseResponse parseSAX() throws ParserException {
		// response is assigned only in documentStart, so this must follow a parse; the attached
		// result is the object a later documentStart calls clear on.
		response.setTradeHoldingResult(result);
		return response;
	}

}
