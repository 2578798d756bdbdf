/*
 * Round-trips a Level-2 pool request through the packet codec, and hands a block-to-stock response
 * straight to the parser, checking the rows that come out. The first test builds a request, then
 * encodes and decodes it into a BasePacket. It swaps that packet's buffer for a hand-made answer,
 * parses it by the request's reqType, and lets MarketResponseParser turn the result into Timing
 * rows. The second test skips the codec and passes a response object directly to
 * MarketResponseParser.
 */
package com.velrodor.sdk.market.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.IndexAgent;
import com.velrodor.taf.protocol.HQSys.QuoteAgent;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateRsp;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.log2.PacketCodec;
import app.market.MarketResponse;
import app.market.QueryParams;
import app.model.Timing;
import rpc.Response2;

/**
 * The Level-2 pool list (request type 17): the answer's rows, bytes in, reach the L2 screens as
 * Timing rows with price, change and the buy/sell spans they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class L2PoolParseTest {

    @Test
    public void poolRowsDecodeIntoSpans() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QueryParams params = new QueryParams();
        params.setFieldId(3);
        // Field id 3 goes into the request; encoding then decoding it yields a packet shaped like
        // a reply to this request, and only its buffer is replaced below.
        MarketRequest request = HqRequestBuilder.createTypeDxjlByDateRequest(context, params, null);
        BasePacket packet = PacketCodec.decodePacket(PacketCodec.encodeRequest("ic_index", request));

        SShortLineData row = new SShortLineData();
        row.shtMarket = 1;
        row.sCode = "600000";
        row.sName = "Stock A";
        row.mField = new HashMap<>();
        row.mField.put("PriceNow", "10.5");
        row.mField.put("RiseNow", "0.02");
        row.mField.put("buyTimes", "3");
        row.mField.put("buyTotal", "1.5E7");
        // "12.9" is expected back as a volume of 12, so the fraction is cut off rather than
        // rounded (rounding would give 13).
        row.mField.put("buyVolume", "12.9");
        // This is the only sell key, and it is not a number, so no sell value can be parsed for
        // the end span.
        row.mField.put("sellTimes", "x");
        SGetDxjlByDateRsp rsp = new SGetDxjlByDateRsp();
        rsp.vData = new SShortLineData[]{row};
        WupDataMap map = new WupDataMap();
        // Both entries are serialized together into the buffer, with the reply body stored under
        // "rsp".
        map.put("", 0);
        map.put("rsp", rsp);
        packet.sBuffer = map.getData();

        // Parsing is keyed by request.reqType, which is why decoded.data can be cast to
        // IndexAgent.L2PoolResponse below; a different type would fail that cast.
        Response2 decoded = PacketCodec.parseResponse(packet, request.reqType);
        MarketResponse response = MarketResponseParser.parseL2PoolRsp(context, request,
                (IndexAgent.L2PoolResponse) decoded.data);
        Timing item = response.getNewsList().get(0);
        assertEquals("600000", item.code);
        assertEquals(1, item.marketType);
        assertEquals(10.5, item.price, 0);
        assertEquals(0.02, item.changeRatio, 0);
        assertEquals(3, item.startSpan.count);
        // The amount arrives as the string "1.5E7" and is expected as exactly that double.
        assertEquals(1.5E7, item.startSpan.amount, 0);
        assertEquals(12, item.startSpan.volume);
        // a bad sell field leaves the sell side empty, not missing
        assertEquals(0, item.endSpan.count);
    }

    @Test
    public void blockStocksOfEveryRequestedBlockArrive() {
        Context context = RuntimeEnvironment.getApplication();
        QueryParams params = new QueryParams();
        params.addStock(1, "B001");
        params.addStock(1, "B002");
        // Two blocks, B001 and B002, are requested under market 1.
        MarketRequest request = HqRequestBuilder.createBlock2StockRequest(context, params, null);
        HStockHq stock = new HStockHq();
        stock.shtSetcode = 1;
        stock.sCode = "600000";
        HType2StockRsp stocks = new HType2StockRsp();
        stocks.vStock = new HStockHq[]{stock};
        HBlock2StockRsp body = new HBlock2StockRsp();
        body.mStockList = new HashMap<>();
        // only the second block has stocks
        body.mStockList.put("B002", stocks);

        // B001 has no entry in mStockList and adds no row. B002's single stock comes back with its
        // block code in remark2, so the list holds exactly one item.
        MarketResponse response = MarketResponseParser.parseBlock2StockRsp(context, request,
                new QuoteAgent.Block2StockResponse(0, body));
        assertEquals(1, response.getItems().size());
        assertEquals("600000", response.getItems().get(0).code);
        assertEquals("B002", response.getItems().get(0).remark2);
    }
}
