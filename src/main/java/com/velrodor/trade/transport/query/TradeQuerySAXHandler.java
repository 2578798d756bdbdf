/*
 * Parses a trade query reply with SAX into a result holding RETCODE, MESSAGE and a list of
 * records. Each REC start tag opens a new QueryInfo and appends it to the list. The end tag of
 * each known field tag then stores its trimmed text in the most recently opened record. content
 * gathers text into the inherited builder, elementEnd consumes and empties it, and parseSAX
 * attaches the result to the response fetched in documentStart, so documentStart must run first.
 * Tags are matched case-insensitively on localName, and nesting is not checked.
 */
package com.velrodor.trade.transport.query;

import android.util.Log;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/** 交易查询解析类 */
public class TradeQuerySAXHandler extends AbstractSAXHandler {

	public static final String TAG = "TradeQuerySAXHandler";

	/** 返回码节点 */
	public static final String RETCODE = "RETCODE";
	/** 交易信息节点 */
	public static final String MESSAGE = "MESSAGE";
	/** OR_N */
	public static final String OR_N = "OR_N";
	/** CO_I */
	public static final String CO_I = "CO_I";
	/** SE_F */
	public static final String SE_F = "SE_F";
	/** TR_I */
	public static final String TR_I = "TR_I";
	/** FI_I */
	public static final String FI_I = "FI_I";
	/** CU_I */
	public static final String CU_I = "CU_I";
	/** QTY */
	public static final String QTY = "QTY";
	/** TIMEFLAG */
	public static final String TIMEFLAG = "TIMEFLAG";
	/** TR_N */
	public static final String TR_N = "TR_N";
	/** TI */
	public static final String TI = "TI";
	/** TY */
	public static final String TY = "TY";
	/** PR */
	public static final String PR = "PR";
	/** O_PR */
	public static final String O_PR = "O_PR";
	/** LIQPL */
	public static final String LIQPL = "LIQPL";
	/** COMM */
	public static final String COMM = "COMM";
	/** S_TR_N */
	public static final String S_TR_N = "S_TR_N";
	/** A_TR_N */
	public static final String A_TR_N = "A_TR_N";
	/** TR_T */
	public static final String TR_T = "TR_T";

	/** TIME */
	public static final String TIME = "TIME";
	/** STA */
	public static final String STA = "STA";
	/** TYPE */
	public static final String TYPE = "TYPE";
	/** PRI */
	public static final String PRI = "PRI";
	/** BAL */
	public static final String BAL = "BAL";
	/** L_P */
	public static final String L_P = "L_P";
	/** WD_T */
	public static final String WD_T = "WD_T";
	/** C_F */
	public static final String C_F = "C_F";
	/** B_T_T */
	public static final String B_T_T = "B_T_T";

	/** 交易解析响应对象 */
	private TradeQueryResponse response = null;

	/** 交易查询解析结果信息 */
	private TradeQueryResult result = null;

	/** 查询信息集合 */
	private List<QueryInfo> dataList = null;

	/**
	 * This start tag opens a record, and it has no end-tag handling, so a record stays current
	 * until the next REC starts.
	 */
	public static final String REC = "REC";

	/** 查询信息 */
	private QueryInfo data = null;

	public TradeQuerySAXHandler() {
		super();
	}

	@Override
	public void documentStart() throws ParserException {
		// response stays null until this cast, so calling parseSAX before any document has started
		// fails.
		response = (TradeQueryResponse) getResponse();
		// The result is created once per handler; later parses pass that same object to clear(),
		// so a result returned by an earlier call is reused by the next one.
		if (result == null) {
			result = new TradeQueryResult();
		}
		result.clear();
		// Dropping the list and the current record stops fields of this document from landing in
		// records of the previous one.
		dataList = null;
		data = null;
	}

	@Override
	public void elementStart(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {
		// For example, two REC elements give a list of two QueryInfo objects, while a reply with
		// no REC never calls setQueryInfoList during this parse.
		if (localName.equalsIgnoreCase(REC)) {
			if (dataList == null) {
				dataList = new ArrayList<QueryInfo>();
			}
			data = new QueryInfo();
			dataList.add(data);
			// The same list is passed each time, so repeated calls leave the result pointing at
			// the one growing list.
			result.setQueryInfoList(dataList);
		}
	}

	@Override
	public void content(char[] ch, int start, int length)
			throws ParserException {
		// Text can arrive in several chunks and also includes whitespace between tags; elementEnd
		// trims it and resets the builder.
		builder.append(ch, start, length);
	}

	@Override
	public void elementEnd(String uri, String localName, String qName)
			throws ParserException {

		// Logs every end tag, and below it each value, at error level.
		Log.e(TAG, "elementEnd end...." + localName);
		// RETCODE is written both to the response result code and to the result; MESSAGE goes only
		// to the result.
		if (localName.equalsIgnoreCase(RETCODE)) {
			Log.e(TAG, "RETCODE:" + getValue());
			response.setResultCode(getValue());
			result.setRetCode(getValue());
		} else if (localName.equalsIgnoreCase(MESSAGE)) {
			Log.e(TAG, "MESSAGE:" + getValue());
			result.setMessage(getValue());
		} else if (localName.equalsIgnoreCase(OR_N)) {
			Log.e(TAG, "OR_N:" + getValue());
			// Field tags take effect only once a REC has started; before that, data is null and
			// the value is dropped. After a record's end tag, later field tags can still overwrite
			// its fields until the next REC.
			if (data != null) {
				data.setOR_N(getValue());
			}

		} else if (localName.equalsIgnoreCase(CO_I)) {
			Log.e(TAG, "CO_I:" + getValue());
			if (data != null) {
				data.setCO_I(getValue());
			}

		} else if (localName.equalsIgnoreCase(SE_F)) {
			Log.e(TAG, "SE_F:" + getValue());
			if (data != null) {
				data.setSE_F(getValue());
			}

		} else if (localName.equalsIgnoreCase(TR_I)) {
			Log.e(TAG, "TR_I:" + getValue());
			if (data != null) {
				data.setTR_I(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(STA)) {
			Log.e(TAG, "STA:" + getValue());
			if (data != null) {
				data.setSTA(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(FI_I)) {
			Log.e(TAG, "FI_I:" + getValue());
			if (data != null) {
				data.setFI_I(getValue());
			}

		} else if (localName.equalsIgnoreCase(CU_I)) {
			Log.e(TAG, "CU_I:" + getValue());
			if (data != null) {
				data.setCU_I(getValue());
			}

		} else if (localName.equalsIgnoreCase(QTY)) {
			Log.e(TAG, "QTY:" + getValue());
			if (data != null) {
				data.setQTY(getValue());
			}

		} else if (localName.equalsIgnoreCase(TIMEFLAG)) {
			Log.e(TAG, "TIMEFLAG:" + getValue());
			if (data != null) {
				data.setTIMEFLAG(getValue());
			}

		} else if (localName.equalsIgnoreCase(TR_N)) {
			Log.e(TAG, "TR_N:" + getValue());
			if (data != null) {
				data.setTR_N(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(TI)) {
			// TI is stored raw; QueryInfo.getTI later reduces it to HH:mm:ss.
			Log.e(TAG, "TI:" + getValue());
			if (data != null) {
				data.setTI(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(TY)) {
			Log.e(TAG, "TY:" + getValue());
			if (data != null) {
				data.setTY(getValue());
			}

		} else if (localName.equalsIgnoreCase(PR)) {
			Log.e(TAG, "PR:" + getValue());
			if (data != null) {
				data.setPR(getValue());
			}

		} else if (localName.equalsIgnoreCase(O_PR)) {
			Log.e(TAG, "O_PR:" + getValue());
			if (data != null) {
				data.setO_PR(getValue());
			}

		} else if (localName.equalsIgnoreCase(LIQPL)) {
			Log.e(TAG, "LIQPL:" + getValue());
			if (data != null) {
				data.setLIQPL(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(COMM)) {
			Log.e(TAG, "COMM:" + getValue());
			if (data != null) {
				data.setCOMM(getValue());
			}

		} else if (localName.equalsIgnoreCase(S_TR_N)) {
			Log.e(TAG, "S_TR_N:" + getValue());
			if (data != null) {
				data.setS_TR_N(getValue());
			}

		} else if (localName.equalsIgnoreCase(A_TR_N)) {
			Log.e(TAG, "A_TR_N:" + getValue());
			if (data != null) {
				data.setA_TR_N(getValue());
			}

		} else if (localName.equalsIgnoreCase(TR_T)) {
			Log.e(TAG, "TR_T:" + getValue());
			if (data != null) {
				data.setTR_T(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(TIME)) {
			// TIME is likewise stored raw and reformatted by getTIME.
			Log.e(TAG, "TIME:" + getValue());
			if (data != null) {
				data.setTIME(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(STA)) {
			Log.e(TAG, "STA:" + getValue());
			if (data != null) {
				data.setSTA(getValue());
			}

		}

		else if (localName.equalsIgnoreCase(TYPE)) {
			Log.e(TAG, "TYPE:" + getValue());
			if (data != null) {
				data.setTYPE(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(PRI)) {
			Log.e(TAG, "PRI:" + getValue());
			if (data != null) {
				data.setPRI(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(BAL)) {
			Log.e(TAG, "BAL:" + getValue());
			if (data != null) {
				data.setBAL(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(L_P)) {
			Log.e(TAG, "L_P:" + getValue());
			if (data != null) {
				data.setL_P(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(WD_T)) {
			Log.e(TAG, "WD_T:" + getValue());
			if (data != null) {
				data.setWD_T(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(C_F)) {
			Log.e(TAG, "C_F:" + getValue());
			if (data != null) {
				data.setC_F(getValue());
			}
		}

		else if (localName.equalsIgnoreCase(B_T_T)) {
			Log.e(TAG, "B_T_T" + getValue());
			if (data != null) {
				data.setB_T_T(getValue());
			}
		}

		// Emptying the builder at every end tag, known or not, stops one element's text from
		// leaking into the next value.
		if (builder != null)
			builder.setLength(0);

	}

	/**
	 * The trim is needed because the builder also holds whitespace seen since the previous end
	 * tag: a newline and two spaces before <QTY>5</QTY> give that whitespace plus "5", which is
	 * returned as "5".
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

		// Returns the response fetched in documentStart, now carrying this handler's reused result
		// object.
		response.setTradeQueryResult(result);
		return response;
	}

}
