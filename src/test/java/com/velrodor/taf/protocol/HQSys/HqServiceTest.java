/*
 * Plays both client and server for one quote call without a network. The call object from
 * HqService supplies the servant, the function name and the encoded request. These are packed into
 * a BasePacket, serialized and parsed back, decoded by the test as a server would, and answered
 * with a packet built the same way. The answer goes through the wire step again, and the call
 * decodes it into a return code and a body.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.Test;

import wupcall.Call2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * One quote request and its answer, through the call the quote service builds and the packet
 * that carries it.
 */
public class HqServiceTest {

    /**
     * Serializes a packet to bytes and parses them into a new packet, so only what survives
     * encoding reaches the other side.
     */
    private static BasePacket throughTheWire(BasePacket packet) {
        BasePacket received = new BasePacket();
        received.readFromBytes(packet.toByteArray());
        return received;
    }

    @Test
    public void stockQuoteRequestAndAnswer() {
        HStockHqReq req = new HStockHqReq();
        req.vStock = new HStockUnique[]{new HStockUnique((short) 1, "600000")};
        req.eHqData = 2;
        // A null first argument is enough here because the call is only built and decoded in this
        // test, never sent.
        Call2<QuoteProto.StockHqRsp> call = new HqService(null, "hq_basichq").createStockHq(req);

        BasePacket request = new BasePacket();
        // Request id 17 is copied into the response and must come back unchanged.
        request.iRequestId = 17;
        request.sServantName = call.getServantName();
        request.sFuncName = call.getFuncName();
        request.sBuffer = call.newRequest().getData();
        BasePacket atServer = throughTheWire(request);

        // The server reads the request struct and answers with a quote.
        HStockHqReq asked = new WupDataMap(0, atServer.sBuffer).get("req", new HStockHqReq());
        assertEquals("hq_basichq", atServer.sServantName);
        assertEquals(2, asked.eHqData);
        assertEquals("600000", asked.vStock[0].sCode);
        HStockHq hq = new HStockHq();
        hq.shtSetcode = asked.vStock[0].shtSetcode;
        hq.sCode = asked.vStock[0].sCode;
        hq.stSimHq = new HSimHq();
        hq.stSimHq.fNowPrice = 10.25;
        HStockHqRsp body = new HStockHqRsp();
        body.vStockHq = new HStockHq[]{hq};
        WupDataMap answer = new WupDataMap();
        // The answer holds the return code under the empty key and the body under rsp; the decoded
        // result shows both.
        answer.put("", 0);
        answer.put("rsp", body);
        BasePacket response = new BasePacket();
        response.iRequestId = atServer.iRequestId;
        response.sServantName = atServer.sServantName;
        response.sFuncName = atServer.sFuncName;
        response.sBuffer = answer.getData();

        BasePacket atClient = throughTheWire(response);
        // The received packet's type is passed along with its buffer, just as the server side used
        // 0 when reading the request.
        QuoteProto.StockHqRsp result = call.decodeResult(new WupDataMap(atClient.cPacketType, atClient.sBuffer));

        assertEquals(17, atClient.iRequestId);
        assertEquals(0, result._ret);
        assertEquals(1, result.body.vStockHq[0].shtSetcode);
        assertEquals(10.25, result.body.vStockHq[0].stSimHq.fNowPrice, 0);
    }

    @Test
    public void anAnswerWithoutBodyGivesItsCodeAndNoBody() {
        Call2<QuoteProto.StockHqRsp> call = new HqService(null, "hq_basichq").createStockHq(new HStockHqReq());
        WupDataMap answer = new WupDataMap();
        // Only a return code, -5, is put; with no rsp entry, the decoded body is null rather than
        // an empty struct.
        answer.put("", -5);

        QuoteProto.StockHqRsp result = call.decodeResult(new WupDataMap(0, answer.getData()));

        assertEquals(-5, result._ret);
        assertNull(result.body);
    }
}
