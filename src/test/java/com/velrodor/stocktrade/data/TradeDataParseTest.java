/*
 * Round-trips trade replies through AES. reply encrypts JSON with the same key constant the parser
 * decrypts with, so the parser sees bytes as the socket would deliver them. One test reads a funds
 * reply and then an error reply, and checks the error's outcome on the broadcast it sends. Another
 * reads a user-info reply that uses a different error field and a named row set. The last test
 * needs no Android state and checks the static helpers that prefix codes and pick a holder
 * account.
 */
package com.velrodor.stocktrade.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.UserInfoEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.util.AESCoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Securities trading: replies of the trading socket are AES-decrypted with the session key
 * (block padding cut after the last brace) and read by ERMS; an error code is broadcast instead
 * of a result. Orders go out with the holder account of the code's exchange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeDataParseTest {

    /**
     * Encrypts the UTF-8 bytes of the JSON with TradeHelper.AES_PWD, the key the parser is
     * expected to decrypt with.
     */
    private static byte[] reply(String json) {
        return AESCoder.encrypt(json.getBytes(StandardCharsets.UTF_8), TradeHelper.AES_PWD);
    }

    @Test
    public void fundReplyDecryptsAndErrorIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        TradeDataParse parse = new TradeDataParse(app);
        // ERMS 0 marks success, and the amounts come back exactly as the strings given, with no
        // number formatting.
        FundEntity fund = parse.parseMoneyJSON(reply("{\"ERMS\":\"0\",\"KYZJ\":\"1200.50\",\"ZCZZ\":\"8800\"}"));
        assertEquals("1200.50", fund.getKYZJ());
        assertEquals("8800", fund.getZCZZ());

        // The value set here, 33, must come back in the error broadcast's what extra.
        parse.setWhat(33);
        // A nonzero ERMS makes parseMoneyJSON return null and send a SERVER_ERROR_MSG broadcast
        // that carries the code as a string.
        assertNull(parse.parseMoneyJSON(reply("{\"ERMS\":\"-2\",\"ERMT\":\"密码错误\"}")));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The latest broadcast is taken because the shadow keeps every broadcast the application
        // sent during the test.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("SERVER_ERROR_MSG", last.getAction());
        assertEquals("-2", last.getStringExtra("errorcode"));
        assertEquals(33, last.getIntExtra("what", 0));
    }

    @Test
    public void userInfoReplyWithErrorNoIsParsed() {
        TradeDataParse parse = new TradeDataParse(RuntimeEnvironment.getApplication());
        // dsName names the array that holds the rows, here rows; each object in that array is
        // expected to become one UserInfoEntity.
        List<UserInfoEntity> users = parse.parseUserInfoJSON(reply(
                "{\"error_no\":\"0\",\"dsName\":[\"rows\"],\"rows\":[{\"user_name\":\"演示客户\",\"mobile_tel\":\"13800000000\"}]}"));
        assertEquals(1, users.size());
        assertEquals("演示客户", users.get(0).getUser_name());
    }

    @Test
    public void orderCodeAndHolderFollowTheExchange() {
        // With market -1 the prefix follows the code: a code starting with 6 gets 01 and one
        // starting with 0 gets 00, giving eight characters, and market 1 also gives 01.
        assertEquals("01600000", StockTradeUtils.buildSetCode(-1, "600000"));
        assertEquals("00000001", StockTradeUtils.buildSetCode(-1, "000001"));
        assertEquals("01600000", StockTradeUtils.buildSetCode(1, "600000"));

        // The JYSM 2 holder comes first and the JYSM 1 holder second, so the lookup has to match
        // by exchange rather than by position.
        ArrayList<HolderEntity> holders = new ArrayList<HolderEntity>();
        HolderEntity sz = new HolderEntity();
        sz.setJYSM("2");
        sz.setGDDM("0123456789");
        HolderEntity sh = new HolderEntity();
        sh.setJYSM("1");
        sh.setGDDM("A123456789");
        holders.add(sz);
        holders.add(sh);
        // A code starting with 6 selects the JYSM 1 holder and one starting with 0 selects the
        // JYSM 2 holder; a null list gives null instead of throwing.
        assertEquals("A123456789", StockTradeUtils.getHoler(holders, "600000").getGDDM());
        assertEquals("0123456789", StockTradeUtils.getHoler(holders, "000001").getGDDM());
        assertNull(StockTradeUtils.getHoler(null, "600000"));
    }
}
