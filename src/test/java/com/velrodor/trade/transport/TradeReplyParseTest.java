/*
 * Runs fixed trade-server XML replies through the SAX handlers and checks the fields they fill
 * into their results, then checks that the login request writer escapes XML. Each parse wraps the
 * text in an in-memory UTF-8 stream set on a new response, gives that response to the handler, and
 * runs parseXML. The handler fills the response it was last given. The login test reuses one
 * handler for two replies, so it also checks that no field from the first result carries into the
 * second.
 */
package com.velrodor.trade.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.trade.transport.holding.TradeHoldingResponse;
import com.velrodor.trade.transport.holding.TradeHoldingResult;
import com.velrodor.trade.transport.holding.TradeHoldingSAXHandler;
import com.velrodor.trade.transport.login.TradeLoginResponse;
import com.velrodor.trade.transport.login.TradeLoginResult;
import com.velrodor.trade.transport.login.TradeSAXHandler;
import com.velrodor.trade.util.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Commodity trading: the XML replies of the trade server parse into their results, and a
 * second parse with the same handler starts from a clean result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeReplyParseTest {

    /**
     * Order matters: the source is set on the response before the handler takes it, because
     * parseXML reads from the response it holds. The same response comes back, typed, so callers
     * can read their result from it.
     */
    private static <R extends BaseResponse> R parse(AbstractSAXHandler handler, R response, String xml) {
        response.setParseSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        handler.setResponse(response);
        handler.parseXML();
        return response;
    }

    @Test
    public void loginReplyGivesSessionAndModule() {
        TradeSAXHandler handler = new TradeSAXHandler();
        // RETCODE is padded with spaces, so the asserted 7788 shows that the text is trimmed.
        TradeLoginResponse response = parse(handler, new TradeLoginResponse(),
                "<GNNT><REP name=\"userlogin\"><RESULT><RETCODE> 7788 </RETCODE><MODULE_ID>12</MODULE_ID>"
                        + "<NAME>张三</NAME><CHG_PWD>1</CHG_PWD><MESSAGE></MESSAGE></RESULT></REP></GNNT>");
        TradeLoginResult result = response.getTradeLoginResult();
        assertEquals("7788", result.getRetCode());
        // The response reports the same code as the result's RETCODE.
        assertEquals("7788", response.getResultCode());
        assertEquals("12", result.getModuleID());
        assertEquals("张三", result.getName());
        // CHG_PWD comes back as an int, so the text "1" is parsed to 1.
        assertEquals(1, result.getChangePwd());

        // the handler keeps its result object: a failed login must not keep the old module
        response = parse(handler, new TradeLoginResponse(),
                "<GNNT><REP><RESULT><RETCODE>-1</RETCODE><MESSAGE>密码错误</MESSAGE></RESULT></REP></GNNT>");
        // This reply has no MODULE_ID. A null module therefore shows that the second parse started
        // from a cleared result, not the first login's.
        result = response.getTradeLoginResult();
        assertEquals("-1", result.getRetCode());
        assertEquals("密码错误", result.getMessage());
        assertNull(result.getModuleID());
    }

    @Test
    public void holdingReplyGivesOneRowPerRec() {
        // TTLREC is the server's stated row count, and each REC in RESULTLIST becomes one
        // hold-info entry, in document order.
        TradeHoldingResponse response = parse(new TradeHoldingSAXHandler(), new TradeHoldingResponse(),
                "<GNNT><REP><RESULT><RETCODE>0</RETCODE><TTLREC>2</TTLREC></RESULT><RESULTLIST>"
                        + "<REC><CO_I>AG</CO_I><BU_H>3</BU_H></REC><REC><CO_I>AU</CO_I><BU_H>5</BU_H></REC>"
                        + "</RESULTLIST></REP></GNNT>");
        TradeHoldingResult result = response.getTradeHoldingResult();
        assertEquals("0", result.getRetCode());
        assertEquals("2", result.getTotal());
        assertEquals(2, result.getHoldInfoList().size());
        // Index 1 is the second REC, so this shows order is kept and that each row's fields stay
        // apart from the others.
        assertEquals("AU", result.getHoldInfoList().get(1).getCO_I());
        assertEquals("5", result.getHoldInfoList().get(1).getBU_H());
    }

    @Test
    public void requestEscapesValues() {
        // The user ID "a<b" and the password "p&w" must come out as &lt; and &amp; so the request
        // stays well-formed XML.
        String xml = XMLSerializer.WriteLoginXmlStr("a<b", "p&w", "2.0");
        assertTrue(xml, xml.contains("<REQ name=\"userlogin\"><USER_ID>a&lt;b</USER_ID><PASSWORD>p&amp;w</PASSWORD>"));
    }
}
