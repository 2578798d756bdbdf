/*
 * Exercises the JCE codec through real protocol structs. It covers round trips of scalar, array,
 * nested struct and map fields, and large values. It also checks required and optional tags, type
 * mismatches, the double-precision flag, and that the alternative writer and reader classes agree
 * byte for byte. The last tests cover WupDataMap's named entries and return code, and WupCipher
 * decrypting a payload taken from inside a larger frame.
 */
package com.velrodor.taf.wup.jce;

import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HExHq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.HTsBlockLevelRsp;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.protocol.News.HotStockInfo;
import com.velrodor.taf.protocol.PTG.BasicInfo;
import com.velrodor.taf.protocol.PTG.QueryListBasicInfo;
import com.velrodor.taf.protocol.PTG.QueryTgRankingListReq;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupCipher;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JceCodecTest {

    /**
     * Encodes in and decodes the bytes into out, which the caller supplies so it can preset fields
     * or pass a different struct class.
     */
    private static <T extends JceStruct> T roundTrip(JceStruct in, T out) {
        out.readFromBytes(in.toByteArray());
        return out;
    }

    @Test
    public void structWithEveryKindOfFieldSurvivesARoundTrip() {
        HStockHq hq = new HStockHq();
        hq.shtSetcode = 1;
        hq.sCode = "600000";
        // Non-ASCII characters check that multi-byte characters keep their value through string
        // encoding.
        hq.sName = "浦发银行";
        hq.stExHq = new HExHq();
        hq.stExHq.bTransactionStatus = 3;
        hq.stExHq.bZDMark = true;
        // This double has no exact float form, so it must be written at full precision to come
        // back equal with zero tolerance.
        hq.stExHq.fAveragePrice = 9.87654321;
        // Five billion exceeds the int range, so the long must keep all of its bits.
        hq.stExHq.lNowVol = 5_000_000_000L;
        hq.stExHq.iTradeTime = -70000;
        hq.stExHq.vBuyp = new double[]{10.01, 10.0, 9.99};
        hq.stExHq.vBuyv = new long[]{100, 1L << 40, 0};
        // 300000 does not fit in a short, and -2 checks negative elements.
        hq.stExHq.vBuyNum = new int[]{1, -2, 300000};
        hq.stTB = new HStockTB();
        hq.stTB.cDiffRight = (byte) -5;
        // 1234 does not fit in a byte, so this short field cannot be narrowed.
        hq.stTB.shtMarketMakeCount = 1234;

        HStockHq back = roundTrip(hq, new HStockHq());

        assertEquals(1, back.shtSetcode);
        assertEquals("600000", back.sCode);
        assertEquals("浦发银行", back.sName);
        assertEquals(3, back.stExHq.bTransactionStatus);
        assertTrue(back.stExHq.bZDMark);
        assertEquals(9.87654321, back.stExHq.fAveragePrice, 0);
        assertEquals(5_000_000_000L, back.stExHq.lNowVol);
        assertEquals(-70000, back.stExHq.iTradeTime);
        assertArrayEquals(new double[]{10.01, 10.0, 9.99}, back.stExHq.vBuyp, 0);
        assertArrayEquals(new long[]{100, 1L << 40, 0}, back.stExHq.vBuyv);
        assertArrayEquals(new int[]{1, -2, 300000}, back.stExHq.vBuyNum);
        assertEquals(-5, back.stTB.cDiffRight);
        assertEquals(1234, back.stTB.shtMarketMakeCount);
        // Null fields are left out and come back null.
        assertNull(back.stSimHq);
        assertNull(back.stExHq.vSellp);
        // Re-encoding the decoded struct matches the original bytes, so nothing was dropped or
        // reordered.
        assertArrayEquals(hq.toByteArray(), back.toByteArray());
    }

    @Test
    public void mapsOfStructsAndNestedMapsSurviveARoundTrip() {
        HType2StockRsp list = new HType2StockRsp();
        list.iTotalNum = 2;
        // The first element keeps all its defaults, and only the second has a code, so element
        // order is checked too.
        list.vStock = new HStockHq[]{new HStockHq(), new HStockHq()};
        list.vStock[1].sCode = "000001";
        HBlock2StockRsp rsp = new HBlock2StockRsp();
        rsp.mStockList = new HashMap<>();
        rsp.mStockList.put("BK0001", list);
        // An empty struct as a map value must still decode to an entry.
        rsp.mStockList.put("BK0002", new HType2StockRsp());

        HBlock2StockRsp back = roundTrip(rsp, new HBlock2StockRsp());

        assertEquals(2, back.mStockList.size());
        assertEquals(2, back.mStockList.get("BK0001").iTotalNum);
        assertEquals("000001", back.mStockList.get("BK0001").vStock[1].sCode);
        // A struct whose array was never set decodes with that array still null.
        assertNull(back.mStockList.get("BK0002").vStock);

        HTsBlockLevelRsp levels = new HTsBlockLevelRsp();
        levels.mTsLevel = new HashMap<>();
        Map<String, String[]> inner = new HashMap<>();
        // The empty middle element checks that empty strings keep their place in an array.
        inner.put("A", new String[]{"x", "", "z"});
        levels.mTsLevel.put("L1", inner);
        // An empty inner map next to a filled one checks both branches of map decoding.
        levels.mTsLevel.put("L2", new HashMap<String, String[]>());

        HTsBlockLevelRsp levelsBack = roundTrip(levels, new HTsBlockLevelRsp());

        assertArrayEquals(new String[]{"x", "", "z"}, levelsBack.mTsLevel.get("L1").get("A"));
        // An empty map is written, unlike a null one.
        assertTrue(levelsBack.mTsLevel.get("L2").isEmpty());
    }

    @Test
    public void longStringsAndHighTagsKeepTheirValues() {
        StringBuilder sb = new StringBuilder();
        // Builds 300 characters cycling through a to z; 300 exceeds 255, so the length cannot fit
        // in one unsigned byte.
        for (int i = 0; i < 300; i++) {
            sb.append((char) ('a' + i % 26));
        }
        HAHItem item = new HAHItem();
        item.sName = sb.toString();
        // Left empty to check that an unset nested struct decodes as null.
        HAHStock stock = new HAHStock();
        BasePacket packet = new BasePacket();
        packet.cPacketType = 103;
        // 70000 does not fit in a short, so the request id needs the full int form.
        packet.iRequestId = 70000;
        packet.sServantName = "hq_basichq";
        packet.sFuncName = sb.toString();
        // Only the last of the 1000 bytes is nonzero, so reading it back shows the buffer was not
        // cut short.
        packet.sBuffer = new byte[1000];
        packet.sBuffer[999] = 7;

        BasePacket back = roundTrip(packet, new BasePacket());

        assertEquals(103, back.cPacketType);
        assertEquals(70000, back.iRequestId);
        assertEquals(sb.toString(), back.sFuncName);
        assertEquals(1000, back.sBuffer.length);
        assertEquals(7, back.sBuffer[999]);
        assertEquals(sb.toString(), roundTrip(item, new HAHItem()).sName);
        assertNull(roundTrip(stock, new HAHStock()).stAItem);
    }

    @Test
    public void aMissingRequiredTagFailsAndMissingOptionalTagsGiveDefaults() {
        HHisMinBatchReq req = new HHisMinBatchReq();
        // The required field is null and left out of the encoding, so decoding must throw
        // JceDecodeException.
        req.sCode = null;
        req.iDate = 20240102;
        req.bContainLast = true;
        try {
            new HHisMinBatchReq().readFromBytes(req.toByteArray());
            fail("sCode is required");
        } catch (JceDecodeException expected) {
            // tag 1 is absent
        }

        req.sCode = "600000";
        HHisMinBatchReq back = new HHisMinBatchReq();
        // The preset 42 shows that a value present in the bytes replaces whatever the field held
        // before.
        back.iNum = 42;
        back.readFromBytes(req.toByteArray());
        assertEquals(20240102, back.iDate);
        assertTrue(back.bContainLast);
        // iNum was written as 0, so it is not the default left in place.
        assertEquals(0, back.iNum);
        assertNull(back.stHeader);

        HotStockInfo defaults = new HotStockInfo();
        // The hand-built bytes do not carry iTop, so the preset 9 must survive decoding.
        defaults.iTop = 9;
        defaults.readFromBytes(new byte[]{0x06, 0x01, '1'});
        assertEquals(9, defaults.iTop);
        assertNull(defaults.unicode);
    }

    @Test
    public void aFieldOfAnotherTypeIsRejected() {
        HeaderInfo header = new HeaderInfo();
        header.sGuid = "guid";
        byte[] bytes = header.toByteArray();
        // Tag 2 holds a string; read it as an int.
        JceInput in = new JceInput(bytes);
        // startRead must run before any field read on this input.
        in.startRead();
        try {
            in.readInt(0, 2, false);
            fail("a string is not an int");
        } catch (JceDecodeException expected) {
            // type mismatch
        }
    }

    @Test
    public void thePrecisionFlagIsCapturedOnReadAndGivenBackOnWrite() {
        HAHItem compact = new HAHItem();
        // 10.5 has an exact float form and can take the short encoding; 0.1 has none and stays a
        // full double.
        compact.fNowPrice = 10.5;
        compact.fChg = 0.1;
        HAHItem full = new HAHItem();
        full.fNowPrice = 10.5;
        // The flag forces the full form even for 10.5, which is why the full encoding is longer.
        full._jce_double_precision_ = true;

        // Without the flag, a double a float holds exactly takes the short form.
        assertTrue(compact.toByteArray().length < full.toByteArray().length);

        HAHItem compactBack = roundTrip(compact, new HAHItem());
        HAHItem fullBack = roundTrip(full, new HAHItem());
        // Decoding records whether the bytes used the full form, so a later write repeats the same
        // choice.
        assertFalse(compactBack._jce_double_precision_);
        assertTrue(fullBack._jce_double_precision_);
        assertEquals(0.1, compactBack.fChg, 0);
        assertEquals(10.5, fullBack.fNowPrice, 0);
        // A read-then-write round trip gives the same bytes in both modes.
        assertArrayEquals(compact.toByteArray(), compactBack.toByteArray());
        assertArrayEquals(full.toByteArray(), fullBack.toByteArray());
    }

    @Test
    public void everyReaderAndWriterFamilyReadsTheSameBytes() {
        HStockHq hq = new HStockHq();
        hq.sCode = "600519";
        hq.stTB = new HStockTB();
        hq.stTB.shtFC = 2;
        HotStockInfo hot = new HotStockInfo();
        hot.stkCode = "600519";
        hot.hotCode = 1.5F;
        hot.market = 1;
        // A struct of the short-named family holding one of the first family.
        QueryTgRankingListReq ranking = new QueryTgRankingListReq();
        ranking.basicInfo = new BasicInfo();
        ranking.basicInfo.appId = "app";
        ranking.queryListBasicInfo = new QueryListBasicInfo();
        ranking.queryListBasicInfo.referId = "r1";
        ranking.type = 3;
        ranking.types = new int[]{4, 5};

        // Each struct must encode to the same bytes through toByteArray, through c_2 and through
        // JceOutputStream.
        for (JceStruct struct : new JceStruct[]{hq, hot, ranking}) {
            byte[] viaOutput = struct.toByteArray();
            c_2 c2 = new c_2();
            struct.writeTo(c2);
            assertArrayEquals(viaOutput, c2.toByteArray());
            JceOutputStream stream = new JceOutputStream();
            struct.writeTo(stream);
            assertArrayEquals(viaOutput, stream.toByteArray());
        }

        // The same bytes are read back through each of the three reader classes, and all must give
        // the same fields.
        for (JceInput in : new JceInput[]{new JceInput(hq.toByteArray()), new JceInputStream(hq.toByteArray()), new b_2(hq.toByteArray())}) {
            HStockHq back = new HStockHq();
            back.readFrom(in);
            assertEquals("600519", back.sCode);
            assertEquals(2, back.stTB.shtFC);
        }
        for (JceInput in : new JceInput[]{new JceInput(hot.toByteArray()), new JceInputStream(hot.toByteArray()), new b_2(hot.toByteArray())}) {
            HotStockInfo back = new HotStockInfo();
            back.readFrom(in);
            assertEquals("600519", back.stkCode);
            assertEquals(1.5F, back.hotCode, 0);
            assertEquals(1, back.market);
        }
        for (JceInput in : new JceInput[]{new JceInput(ranking.toByteArray()), new JceInputStream(ranking.toByteArray()), new b_2(ranking.toByteArray())}) {
            QueryTgRankingListReq back = new QueryTgRankingListReq();
            back.readFrom(in);
            assertEquals("app", back.basicInfo.appId);
            assertEquals("r1", back.queryListBasicInfo.referId);
            assertEquals(3, back.type);
            assertArrayEquals(new int[]{4, 5}, back.types);
        }
    }

    @Test
    public void wupDataMapCarriesStructsAndTheReturnCode() {
        HeaderInfo header = new HeaderInfo();
        header.shtMarket = 1;
        header.sXua = "SN=ADR";
        WupDataMap out = new WupDataMap();
        out.put("req", header);
        // The empty name holds the return code, kept apart from the named struct entries.
        out.put("", -3);

        // Rebuilds the map from its own serialized bytes, as a receiver would.
        WupDataMap in = new WupDataMap(0, out.getData());

        assertEquals(-3, in.getInt("", 0));
        HeaderInfo back = in.get("req", new HeaderInfo());
        assertEquals(1, back.shtMarket);
        assertEquals("SN=ADR", back.sXua);
        HeaderInfo absent = new HeaderInfo();
        // A missing key returns the very instance passed in, compared by identity, not a copy.
        assertTrue(in.getStruct("rsp", absent) == absent);
        // A missing int gives back the supplied default.
        assertEquals(7, in.getInt("missing", 7));
    }

    @Test
    public void pushFramesDecryptFromTheirOffset() throws Exception {
        WupCipher cipher = new WupCipher("PUSH_KEY_PLACEHO".getBytes());
        HotStockInfo hot = new HotStockInfo();
        hot.stkCode = "000001";
        // The encrypted payload is placed after two header bytes to mimic a push frame.
        byte[] sealed = cipher.encrypt(hot.toByteArray());
        byte[] frame = new byte[sealed.length + 2];
        frame[0] = (byte) frame.length;
        frame[1] = 4;
        System.arraycopy(sealed, 0, frame, 2, sealed.length);

        HotStockInfo back = new HotStockInfo();
        // Decrypts only from offset 2 for the payload length, skipping the header.
        back.readFrom(new JceInput(cipher.decrypt(frame, 2, frame.length - 2)));

        assertEquals("000001", back.stkCode);
        try {
            // Starting one byte early feeds a header byte into the cipher, which must raise
            // IllegalArgumentException.
            cipher.decrypt(frame, 1, frame.length - 1);
            fail("a frame cut at the wrong place does not decrypt");
        } catch (IllegalArgumentException expected) {
            // bad padding or length
        }
    }
}
