/*
 * Builds a TradeFirmInfoResponse from a firm-info XML reply through SAX-style callbacks.
 * documentStart binds the response and clears a result object that is kept across parses. Each REC
 * start appends a new FirmInfo, which elementEnd then fills tag by tag with trimmed text. parseSAX
 * attaches the result to the response and returns it. Text gathers in the inherited builder, which
 * is emptied after every closing tag, and documentStart must run before the other callbacks.
 */
package com.velrodor.trade.transport.firminfo;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 
 *         券商信息
 * 
 */
public class TradeFirmInfoSAXHandler extends AbstractSAXHandler {
	// trade common
	public static final String TAG = "TradeFirmInfoSAXHandler";
	/**
	 * Tags are matched against the local name with equalsIgnoreCase, so their case in the reply
	 * does not matter.
	 */
	public static final String RETCODE = "RETCODE";
	public static final String MESSAGE = "MESSAGE";

	// trade data
	public static final String REC = "REC";
	public static final String FI = "FI";
	public static final String FN = "FN";
	public static final String IF = "IF";
	public static final String CM = "CM";
	public static final String CF = "CF";
	public static final String RM = "RM";
	public static final String RF = "RF";
	public static final String OR_F = "OR_F";
	public static final String OT_F = "OT_F";
	public static final String UF = "UF";
	public static final String FEE = "FEE";
	public static final String PL = "PL";
	public static final String CD = "CD";
	public static final String CDS = "CDS";
	public static final String EQT = "EQT";
	public static final String IOF = "IOF";
	public static final String HPF = "HPF";
	public static final String OC = "OC";
	public static final String PGF = "PGF";

	private TradeFirmInfoResponse response = null;
	private TradeFirmInfoResult result = null;
	private List<FirmInfo> firmInfoList = null;
	private FirmInfo firmInfo = null;

	@Override
	public void documentStart() throws ParserException {
		// Throws ClassCastException if the handler was given any other response type.
		response = (TradeFirmInfoResponse) getResponse();
		// The result is created once and reused by later parses of this handler, hence the clear
		// on every start.
		if (result == null) {
			result = new TradeFirmInfoResult();
		}
		result.clear();
	}

	@Override
	public void elementStart(String uri, String localName, String qName,
			Attributes attributes) throws ParserException {

		// Each REC opening starts a new record; field tags after it write to that record until the
		// next REC.
		if (localName.equalsIgnoreCase(REC)) {
			firmInfo = new FirmInfo();
			if (firmInfoList == null) {
				firmInfoList = new ArrayList<FirmInfo>();
			}
			// A new FirmInfo already has all fields null, so this clear changes nothing.
			firmInfo.clear();
			firmInfoList.add(firmInfo);

			// Setting the same list again on every REC is harmless; the result holds every record
			// in arrival order.
			result.setFirmInfoList(firmInfoList);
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
		} else if (localName.equalsIgnoreCase(FI)) {
			// A field tag that comes before any REC finds firmInfo null, and its value is dropped.
			if (firmInfo != null) {
				firmInfo.setFI(getValue());
			}
		} else if (localName.equalsIgnoreCase(FN)) {
			if (firmInfo != null) {
				firmInfo.setFN(getValue());
			}
		} else if (localName.equalsIgnoreCase(IF)) {
			if (firmInfo != null) {
				firmInfo.setIF(getValue());
			}
		} else if (localName.equalsIgnoreCase(CM)) {
			if (firmInfo != null) {
				firmInfo.setCM(getValue());
			}
		} else if (localName.equalsIgnoreCase(CF)) {
			if (firmInfo != null) {
				firmInfo.setCF(getValue());
			}
		} else if (localName.equalsIgnoreCase(RM)) {
			if (firmInfo != null) {
				firmInfo.setRM(getValue());
			}
		} else if (localName.equalsIgnoreCase(RF)) {
			if (firmInfo != null) {
				firmInfo.setRF(getValue());
			}
		} else if (localName.equalsIgnoreCase(OR_F)) {
			if (firmInfo != null) {
				firmInfo.setOR_F(getValue());
			}
		} else if (localName.equalsIgnoreCase(OT_F)) {
			if (firmInfo != null) {
				firmInfo.setOT_F(getValue());
			}
		} else if (localName.equalsIgnoreCase(UF)) {
			if (firmInfo != null) {
				firmInfo.setUF(getValue());
			}
		} else if (localName.equalsIgnoreCase(FEE)) {
			if (firmInfo != null) {
				firmInfo.setFEE(getValue());
			}
		} else if (localName.equalsIgnoreCase(PL)) {
			if (firmInfo != null) {
				firmInfo.setPL(getValue());
			}
		} else if (localName.equalsIgnoreCase(CD)) {
			if (firmInfo != null) {
				firmInfo.setCD(getValue());
			}
		} else if (localName.equalsIgnoreCase(CDS)) {
			if (firmInfo != null) {
				firmInfo.setCDS(getValue());
			}
		} else if (localName.equalsIgnoreCase(EQT)) {
			if (firmInfo != null) {
				firmInfo.setEQT(getValue());
			}
		} else if (localName.equalsIgnoreCase(IOF)) {
			if (firmInfo != null) {
				firmInfo.setIOF(getValue());
			}
		} else if (localName.equalsIgnoreCase(HPF)) {
			if (firmInfo != null) {
				firmInfo.setHPF(getValue());
			}
		} else if (localName.equalsIgnoreCase(OC)) {
			if (firmInfo != null) {
				firmInfo.setOC(getValue());
			}
		} else if (localName.equalsIgnoreCase(PGF)) {
			if (firmInfo != null) {
				firmInfo.setPGF(getValue());
			}
		}

		// Emptying after every closing tag, matched or not, keeps one element's text out of the
		// next; whitespace between tags still collects, which getValue trims.
		if (builder != null) {
			builder.setLength(0);
		}
	}

	/**
	 * Example: a builder holding a newline, two spaces and 12 returns 12; empty text is returned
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
		response.setTradeFirmInfoResult(result);
		return response;
	}
}
