/*
 * Turns the XML reply of a commodity query into a TradeQueryCommodityResponse through SAX
 * callbacks. documentStart fetches the response and starts a new result. Each REC start tag opens
 * a QueryCommodityInfo, which is appended to the record list. Each closing tag copies the buffered
 * text into the result or into the current record. Character data builds up in the inherited
 * builder, which is cleared after every closing tag. parseSAX has to run once parsing is done,
 * because it attaches the result to the response it returns.
 */
package com.velrodor.trade.transport.querycommodity;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.PinYin4j;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class TradeQueryCommoditySAXHandler extends AbstractSAXHandler {

    public final static String TAG = "TradeQueryCommoditySAXHandler";

    /**
     * These hold per-document state, reset in documentStart; data is the record that closing field
     * tags write into.
     */
    private TradeQueryCommodityResponse response = null;
    private TradeQueryCommodityResult result = null;
    private List<QueryCommodityInfo> dataList = null;
    private QueryCommodityInfo data = null;

    /**
     * Element names are compared ignoring case, so rec and REC both open a record.
     */
    public static final String RETCODE = "RETCODE";
    public static final String MESSAGE = "MESSAGE";
    public static final String REC = "REC";

    /**
     * Each constant names the element whose text goes to the QueryCommodityInfo setter of the same
     * name.
     */
    public static final String MA_I = "MA_I";
    public static final String CO_I = "CO_I";
    public static final String CO_N = "CO_N";
    public static final String L_SET = "L_SET";
    public static final String STA = "STA";
    public static final String CT_S = "CT_S";
    public static final String SPREAD = "SPREAD";
    public static final String SP_U = "SP_U";
    public static final String SP_D = "SP_D";
    public static final String MA_A = "MA_A";
    public static final String BMA = "BMA";
    public static final String SMA = "SMA";
    public static final String BAS = "BAS";
    public static final String SAS = "SAS";
    public static final String PR_C = "PR_C";
    public static final String FE_A = "FE_A";
    public static final String TE_T = "TE_T";
    public static final String STE_T = "STE_T";
    public static final String BCHFE = "BCHFE";
    public static final String SCHFE = "SCHFE";
    public static final String BCTFE = "BCTFE";
    public static final String SCTFE = "SCTFE";
    public static final String BCFFE = "BCFFE";
    public static final String SCFFE = "SCFFE";
    public static final String SFE_A = "SFE_A";
    public static final String TM_SET = "TM_SET";
    public static final String STM_SET = "STM_SET";
    public static final String BRDID = "BRDID";
    public static final String B_T_M = "B_T_M";

    @Override
    public void documentStart() throws ParserException {
        // The cast needs the base handler to hold a TradeQueryCommodityResponse; any other type
        // throws ClassCastException here.
        response = (TradeQueryCommodityResponse) getResponse();
        // A fresh result object and record list are created at each document start, so a response
        // returned earlier keeps its own data.
        result = new TradeQueryCommodityResult();
        // The list stays null until the first REC, so for a reply without records
        // setQueryCommodityInfoList is never called.
        dataList = null;
        // Clearing this makes the null checks in elementEnd drop field elements that appear before
        // the first REC.
        data = null;
    }

    @Override
    public void elementStart(String uri, String localName, String qName, Attributes attributes) throws ParserException {

        if (localName.equalsIgnoreCase(REC)) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // The record joins the list at its start tag, so fields that close later fill an
            // object already in the list, and records keep document order.
            data = new QueryCommodityInfo();
            dataList.add(data);
            // This is re-set on every REC, but after the first it is the same list instance.
            result.setQueryCommodityInfoList(dataList);
        }
    }

    @Override
    public void content(char[] ch, int start, int length) throws ParserException {
        // SAX may deliver one element's text in several chunks, so they are appended here and read
        // only at the closing tag. Whitespace between a parent's start tag and its first child
        // also ends up in the buffer, which is why getValue trims.
        builder.append(ch, start, length);
    }

    @Override
    public void elementEnd(String uri, String localName, String qName) throws ParserException {
        // RETCODE and MESSAGE are taken wherever they appear, inside a record or not. The code is
        // written to both the response and the result.
        if (localName.equalsIgnoreCase(RETCODE)) {
            response.setResultCode(this.getValue());
            result.setRetCode(this.getValue());
        } else if (localName.equalsIgnoreCase(MESSAGE)) {
            result.setMessage(this.getValue());
        } else if (localName.equalsIgnoreCase(MA_I)) {
            // Fields outside any REC are ignored. data is not reset at a REC end tag, so a field
            // that follows it still lands in the last record.
            if (data != null) {
                data.setMA_I(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(CO_I)) {
            if (data != null) {
                // A repeated field inside one record overwrites the earlier value.
                data.setCO_I(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(CO_N)) {
            if (data != null) {
                data.setCO_N(this.getValue());
                // Both pinyin forms come from the same trimmed name read at this closing tag.
                String CON_PY_VAL = PinYin4j.converterToSpell(this.getValue());
                String CON_PY_VAL_SHORT = PinYin4j.converterToFirstSpell(this.getValue());
                data.setCO_N_PY(CON_PY_VAL);
                data.setCO_N_PY_SHORT(CON_PY_VAL_SHORT);
            }
        } else if (localName.equalsIgnoreCase(L_SET)) {
            if (data != null) {
                data.setL_SET(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(STA)) {
            if (data != null) {
                data.setSTA(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(CT_S)) {
            if (data != null) {
                data.setCT_S(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SPREAD)) {
            if (data != null) {
                data.setSPREAD(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SP_U)) {
            if (data != null) {
                data.setSP_U(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SP_D)) {
            if (data != null) {
                data.setSP_D(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(MA_A)) {
            if (data != null) {
                data.setMA_A(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BMA)) {
            if (data != null) {
                data.setBMA(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SMA)) {
            if (data != null) {
                data.setSMA(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BAS)) {
            if (data != null) {
                data.setBAS(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SAS)) {
            if (data != null) {
                data.setSAS(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(PR_C)) {
            if (data != null) {
                data.setPR_C(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(FE_A)) {
            if (data != null) {
                data.setFE_A(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(TE_T)) {
            if (data != null) {
                data.setTE_T(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(STE_T)) {
            if (data != null) {
                data.setSTE_T(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BCHFE)) {
            if (data != null) {
                data.setBCHFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SCHFE)) {
            if (data != null) {
                data.setSCHFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BCTFE)) {
            if (data != null) {
                data.setBCTFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SCTFE)) {
            if (data != null) {
                data.setSCTFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BCFFE)) {
            if (data != null) {
                data.setBCFFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SCFFE)) {
            if (data != null) {
                data.setSCFFE(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(SFE_A)) {
            if (data != null) {
                data.setSFE_A(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(TM_SET)) {
            if (data != null) {
                data.setTM_SET(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(STM_SET)) {
            if (data != null) {
                data.setSTM_SET(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(BRDID)) {
            if (data != null) {
                data.setBRDID(this.getValue());
            }
        } else if (localName.equalsIgnoreCase(B_T_M)) {
            if (data != null) {
                data.setB_T_M(this.getValue());
            }
        }

        // Clearing after every closing tag, matched or not, keeps one element's text from running
        // into the next element's value.
        if (builder != null) {
            builder.setLength(0);
        }
    }

    /**
     * The text is trimmed only when StringUtils.isNotEmpty accepts it. For example, a buffer
     * holding a newline, two spaces, 12.5 and a space returns "12.5".
     */
    private String getValue() {
        String value = builder.toString();
        if (StringUtils.isNotEmpty(value)) {
            value = value.trim();
        }
        return value;
    }

    /**
     * Nothing is completed here; parseSAX attaches the result.
     */
    @Override
    public void documentEnd() throws ParserException {
        
    }

    @Override
    public BaseResponse parseSAX() throws ParserException {
        // documentStart must have run first, or response is null and this line throws
        // NullPointerException. Repeated calls return the same response and result.
        response.setTradeQueryCommodityResult(result);
        return response;
    }
    
}
