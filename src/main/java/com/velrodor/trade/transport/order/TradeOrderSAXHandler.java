/*
 * Parses a trade order reply with SAX and keeps only the RETCODE and MESSAGE text. content gathers
 * characters into the inherited builder, and elementEnd copies the trimmed text of those two tags,
 * then empties the builder. parseSAX attaches the result to the response that documentStart
 * fetched, so documentStart must run before parseSAX.
 */
package com.velrodor.trade.transport.order;

import com.velrodor.trade.transport.AbstractSAXHandler;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.util.StringUtils;

import org.xml.sax.Attributes;

/** 交易委托解析类 */
public class TradeOrderSAXHandler extends AbstractSAXHandler {

    public static final String TAG = "TradeOrderSAXHandler";

    /** 返回码节点 */
    public static final String RETCODE = "RETCODE";
    /** 交易信息节点 */
    public static final String MESSAGE = "MESSAGE";

    /** 交易解析响应对象 */
    private TradeOrderResponse response = null;
    
    /** 交易委托解析结果信息 */
    private TradeOrderResult result = null;

    public TradeOrderSAXHandler() {
        super();
    }

    @Override
    public void documentStart() throws ParserException {
        response = (TradeOrderResponse) getResponse();
        // The result is created only once per handler, so every parse returns the same object, and
        // the next parse passes that object to clear() again.
        if (result == null) {
            result = new TradeOrderResult();
        }
        result.clear();
    }

    @Override
    public void elementStart(String uri, String localName, String qName, Attributes attributes) throws ParserException {
    }

    @Override
    public void content(char[] ch, int start, int length) throws ParserException {
        builder.append(ch, start, length);
    }

    @Override
    public void elementEnd(String uri, String localName, String qName) throws ParserException {
        // RETCODE is written both to the response result code and to the result; MESSAGE goes only
        // to the result.
        if (localName.equalsIgnoreCase(RETCODE)) {
            response.setResultCode(getValue());
            result.setRetCode(getValue());
        } else if (localName.equalsIgnoreCase(MESSAGE)) {
            result.setMessage(getValue());
        } 
        
        // Emptying the builder at every end tag, matched or not, stops one element's text from
        // leaking into the next value.
        if (builder != null)
            builder.setLength(0);
        
    }

    /**
     * The trim is needed because the builder also holds whitespace seen since the previous end
     * tag: a newline and two spaces before <MESSAGE>ok</MESSAGE> give that whitespace plus "ok",
     * which is returned as "ok".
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
        response.setTradeOrderResult(result);
        return response;
    }

}
