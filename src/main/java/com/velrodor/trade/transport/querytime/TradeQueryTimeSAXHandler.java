/*
 * Turns a server-time XML reply into a TradeQueryTimeResponse through SAX callbacks. documentStart
 * takes the response object and readies a cleared result, and content gathers character data into
 * the shared builder. elementEnd then copies that text into the matching result field and empties
 * the builder. parseSAX runs last, attaching the result to the response and returning it. State
 * lives in the two fields and the builder, so one parse must finish before the next starts.
 */
package com.velrodor.trade.transport.querytime;

import android.util.Log;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import org.xml.sax.Attributes;

/**
 * 交易系统服务器时间SAX解析处理类
 * 
 */
public class TradeQueryTimeSAXHandler extends AbstractSAXHandler {
    public static final String TAG = "TradeQueryTimeSAXHandler";
    /**
     * Tag names compared with equalsIgnoreCase against localName, so <retcode> and <RETCODE> both
     * match; unknown elements are ignored.
     */
    public static final String RETCODE = "RETCODE";
    public static final String MESSAGE = "MESSAGE";
    public static final String OR_N = "OR_N";
    public static final String CO_I = "CO_I";
    public static final String CU_T = "CU_T";
    public static final String CU_D = "CU_D";
    public static final String TV_U = "TV_U";
    public static final String L_ID = "L_ID";
    public static final String CON = "CON";
    public static final String BC = "BC";
    public static final String NEW_T = "NEW_T";
    public static final String TD_TTL = "TD_TTL";
    public static final String TDQTY = "TDQTY";
    public static final String DAY = "DAY";

    /**
     * Both are set in documentStart; result is reused across parses rather than recreated.
     */
    private TradeQueryTimeResponse response = null;
    private TradeQueryTimeResult result = null;

    @Override
    public void documentStart() throws ParserException {
        // Throws ClassCastException if the response supplied to this handler is not a
        // TradeQueryTimeResponse.
        response = (TradeQueryTimeResponse) getResponse();
        if (result == null) {
            result = new TradeQueryTimeResult();
        }
        result.clear();
    }

    @Override
    public void elementStart(String namespaceURI, String localName, String qName, Attributes atts) throws ParserException {
    }

    @Override
    public void content(char[] ch, int start, int length) throws ParserException {
        // SAX may deliver one element's text in several chunks, so text is appended here and read
        // only at element end.
        builder.append(ch, start, length);
    }

    @Override
    public void elementEnd(String namespaceURI, String localName, String qName) throws ParserException {
        // RETCODE is the one element written to two places: the response's result code and the
        // result's retCode.
        if (localName.equalsIgnoreCase(RETCODE)) {
            Log.e(TAG, "RETCODE:" + getValue());
            response.setResultCode(getValue());
            result.setRetCode(getValue());
        } else if (localName.equalsIgnoreCase(MESSAGE)) {
            result.setMessage(getValue());
        } else if (localName.equalsIgnoreCase(OR_N)) {
            result.setOR_N(getValue());
        } else if (localName.equalsIgnoreCase(CO_I)) {
            result.setCO_I(getValue());
        } else if (localName.equalsIgnoreCase(CU_T)) {
            result.setCU_T(getValue());
        } else if (localName.equalsIgnoreCase(CU_D)) {
            result.setCU_D(getValue());
        } else if (localName.equalsIgnoreCase(TV_U)) {
            result.setTV_U(getValue());
        } else if (localName.equalsIgnoreCase(L_ID)) {
            result.setL_ID(getValue());
        } else if (localName.equalsIgnoreCase(CON)) {
            result.setCON(getValue());
        } else if (localName.equalsIgnoreCase(BC)) {
            result.setBC(getValue());
        } else if (localName.equalsIgnoreCase(NEW_T)) {
            result.setNEW_T(getValue());
        } else if (localName.equalsIgnoreCase(TD_TTL)) {
            result.setTD_TTL(getValue());
        } else if (localName.equalsIgnoreCase(TDQTY)) {
            result.setTDQTY(getValue());
        } else if (localName.equalsIgnoreCase(DAY)) {
            result.setDAY(getValue());
        }
        // Clearing here keeps each element's value separate; without it, "0" followed by "ok"
        // would read as "0ok" for the second element.
        if (builder != null) {
            builder.setLength(0);
        }
    }

    /**
     * Returns the builder's text, trimmed when StringUtils.isNotEmpty accepts it; an element with
     * no text yields "".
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
        // Depends on documentStart having run, since that is the only place response is assigned;
        // otherwise this call throws NullPointerException.
        response.setTradeQueryTimeResult(result);
        return response;
    }
}
