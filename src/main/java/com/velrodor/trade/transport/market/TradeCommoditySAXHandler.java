/*
 * Parses the commodity quote reply XML through SAX callbacks into a TradeCommodityResponse holding
 * a TradeCommodityResult with a list of CommodityInfo records. documentStart resets the reused
 * result and the per-parse list. Each REC start tag opens a new record, and later field elements
 * write into that current record. elementEnd takes the buffered text, trimmed, and clears the
 * buffer after each tag. parseSAX attaches the result to the response captured in documentStart.
 */
package com.velrodor.trade.transport.market;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.PinYin4j;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 品种行情返回xml报文解析类
 */
public class TradeCommoditySAXHandler extends AbstractSAXHandler {
	public static final String TAG = "TradeCommoditySAXHandler";
	private TradeCommodityResponse response = null;
	/**
	 * Reused across parses, so the response returned by one parse shares this object with the next
	 * parse, which clears it.
	 */
	private TradeCommodityResult result = null;
	private List<CommodityInfo> dataList = null;
	/**
	 * The record that field elements currently write into. It stays set after its REC closes, so a
	 * field tag that appears before the next REC overwrites the previous record.
	 */
	private CommodityInfo data = null;

	// response
	public static final String RETCODE = "RETCODE";

	// data
	public static final String REC = "REC";
	public static final String CO_I = "CO_I";
	public static final String CO_N = "CO_N";
	public static final String L_SET = "L_SET";
	public static final String PR_C = "PR_C";
	public static final String BID = "BID";
	public static final String BI_D = "BI_D";
	public static final String OFFER = "OFFER";
	public static final String OF_D = "OF_D";
	public static final String HIGH = "HIGH";
	public static final String LOW = "LOW";
	public static final String LAST = "LAST";
	public static final String AVG = "AVG";
	public static final String CHA = "CHA";
	public static final String VO_T = "VO_T";
	public static final String TT_O = "TT_O";
	public static final String MESSAGE = "MESSAGE";

	@Override
	public void documentStart() throws ParserException {
		response = (TradeCommodityResponse) getResponse();
		if (result == null) {
			result = new TradeCommodityResult();
		}
		result.clear();
		dataList = null;
		data = null;
	}

	@Override
	public void elementStart(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {
		// Tag names match ignoring case, so "rec" also opens a record; e.g. three REC elements
		// give a list of three records in document order.
		if (localName.equalsIgnoreCase(REC)) {
			if (dataList == null)
				dataList = new ArrayList<CommodityInfo>();
			data = new CommodityInfo();
			dataList.add(data);
			// Passes the same list again on every REC. When a reply has no REC at all, this never
			// runs and the result keeps whatever clear left.
			result.setCommodityInfoList(dataList);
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
		if (localName.equalsIgnoreCase(RETCODE)) {
			response.setResultCode(getValue());
			result.setRetCode(getValue());
		} else if (localName.equalsIgnoreCase(MESSAGE)) {
			result.setMessage(getValue());
		} else if (localName.equalsIgnoreCase(CO_I)) {
			// Field tags seen before any REC are dropped because no record exists yet.
			if (data != null)
				data.setCO_I(getValue());
		} else if (localName.equalsIgnoreCase(CO_N)) {
			if (data != null){
				data.setCO_N(getValue());
				// Both pinyin forms come from the same trimmed name, which lets searches match
				// either the full spelling or the initials.
				String CON_PY_VAL = PinYin4j.converterToSpell(getValue());
				String CON_PY_VAL_SHORT = PinYin4j.converterToFirstSpell(getValue());
				
				data.setCO_N_PY(CON_PY_VAL);
				data.setCO_N_PY_SHORT(CON_PY_VAL_SHORT);
			}
		} else if (localName.equalsIgnoreCase(L_SET)) {
			if (data != null)
				data.setL_SET(getValue());
		} else if (localName.equalsIgnoreCase(PR_C)) {
			if (data != null)
				data.setPR_C(getValue());
		} else if (localName.equalsIgnoreCase(BID)) {
			if (data != null)
				data.setBID(getValue());
		} else if (localName.equalsIgnoreCase(BI_D)) {
			if (data != null)
				data.setBI_D(getValue());
		} else if (localName.equalsIgnoreCase(OFFER)) {
			if (data != null)
				data.setOFFER(getValue());
		} else if (localName.equalsIgnoreCase(OF_D)) {
			if (data != null)
				data.setOF_D(getValue());
		} else if (localName.equalsIgnoreCase(HIGH)) {
			if (data != null)
				data.setHIGH(getValue());
		} else if (localName.equalsIgnoreCase(LOW)) {
			if (data != null)
				data.setLOW(getValue());
		} else if (localName.equalsIgnoreCase(LAST)) {
			if (data != null)
				data.setLAST(getValue());
		} else if (localName.equalsIgnoreCase(AVG)) {
			if (data != null)
				data.setAVG(getValue());
		} else if (localName.equalsIgnoreCase(CHA)) {
			if (data != null)
				data.setCHA(getValue());
		} else if (localName.equalsIgnoreCase(VO_T)) {
			if (data != null)
				data.setVO_T(getValue());
		} else if (localName.equalsIgnoreCase(TT_O)) {
			if (data != null)
				data.setTT_O(getValue());
		}
		// Clearing after each closing tag keeps one element's text from running into the next one.
		if (builder != null) {
			builder.setLength(0);
		}
	}

	/**
	 * Returns the buffered text trimmed, e.g. " 12.50\n" becomes "12.50", when
	 * StringUtils.isNotEmpty accepts it; otherwise it returns the text as it is.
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
		response.setTradeCommodityResult(result);
		return response;
	}

}
