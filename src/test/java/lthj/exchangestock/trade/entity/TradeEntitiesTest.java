/*
 * Builds trade-module objects directly and checks their rules without a network. It covers
 * XctUser's login list, TradeResponse's stock-to-account lookup through AppState's shared
 * database, UserSetting's packed buy type, TraderLogin's account-type code and LthjArrayList's
 * parcel form. The account lookup reads the user held in AppState, so the test sets that
 * process-wide field before the lookups and clears it afterwards.
 */
package lthj.exchangestock.trade.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.utils.LthjArrayList;

/**
 * Rules of the trade module's data: a trader signing in again replaces its entry and moves to the
 * front; the shareholder account of a stock is the signed-in trader's account of the stock's
 * market; the packed quick-trade price types; account type codes; the parcelled list keeps its
 * position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeEntitiesTest {

    /**
     * Builds a TraderLogin with only the id and account set; signing in twice with the same pair
     * stands for one trader signing in again.
     */
    private static TraderLogin login(String id, String acc) {
        TraderLogin login = new TraderLogin();
        login.traderId = id;
        login.traderAcc = acc;
        return login;
    }

    /**
     * Type "0" carries SZ-1 and type "1" carries SH-1; the lookups below expect 600000 to find
     * SH-1 and 000001 to find SZ-1.
     */
    private static TraderOther.StkAcnt account(String type, String no) {
        TraderOther.StkAcnt acnt = new TraderOther.StkAcnt();
        acnt.acntType = type;
        acnt.stkAcnt = no;
        return acnt;
    }

    @Test
    public void signInAgainMovesTraderToFrontAndFindsAccount() {
        AppExecutors.init(RuntimeEnvironment.getApplication());
        XctUser user = new XctUser();
        TraderOther other = new TraderOther();
        // Only the third login gets this TraderOther with accounts, while the earlier logins get
        // empty ones, so assertSame shows that the repeated sign-in replaced b1's first entry.
        other.stkAcnts = new ArrayList<>(Arrays.asList(account("0", "SZ-1"), account("1", "SH-1")));
        user.login(new Broker(), login("b1", "a"), new TraderOther());
        user.login(new Broker(), login("b2", "b"), new TraderOther());
        // b1 signs in again after b2: the list still holds two traders, b1 moves back to index 0
        // and becomes current, and b2 shifts to index 1.
        user.login(new Broker(), login("b1", "a"), other);
        assertEquals(2, user.traders.size());
        assertEquals("b1", user.getCurTraderId());
        assertSame(other, user.traders.get(0).traderOther);
        assertEquals("b2", user.traders.get(1).traderLogin.traderId);

        // getAcntByStock reads the signed-in trader from AppState's database, so the user must be
        // placed there before the lookups.
        AppState.getInstance().database = user;
        // Stock 600000 with "17" maps to the type-"1" account and 000001 with "33" maps to the
        // type-"0" account; with "99" neither matches and the result is null.
        assertEquals("SH-1", TradeResponse.getAcntByStock("600000", "17").stkAcnt);
        assertEquals("SZ-1", TradeResponse.getAcntByStock("000001", "33").stkAcnt);
        assertNull(TradeResponse.getAcntByStock("000001", "99"));
        // Cleared so that the shared AppState does not carry this user into other tests.
        AppState.getInstance().database = null;
    }

    @Test
    public void quickTradeTypesArePackedDigits() {
        UserSetting setting = new UserSetting();
        // buyType packs digits: from 13, setBuyLimitPrice(false) gives 113, so the hundreds digit
        // holds the limit-price flag; setBuyHuType(0) then turns 113 into 103 by clearing the tens
        // digit, and the remaining 3 and flag read as 即时成交剩余撤销 and 市价.
        setting.buyType = 13;
        setting.setBuyLimitPrice(false);
        assertEquals(113, setting.buyType);
        setting.setBuyHuType(0);
        assertEquals(103, setting.buyType);
        assertEquals("即时成交剩余撤销", setting.getBuyShenTypeStr());
        assertEquals("市价", setting.getBuyLimitPriceStr());
        // buyCount "030" gives entrust position 3.
        setting.buyCount = "030";
        assertEquals(3, setting.getBuyEntrustPosition());

        TraderLogin login = new TraderLogin();
        // "A:" gives the code A, while "A:B:C", which has more separators, gives an empty code.
        login.accType = "A:";
        assertEquals("A", login.getAccTypeCode());
        login.accType = "A:B:C";
        assertEquals("", login.getAccTypeCode());
    }

    @Test
    public void parcelledListKeepsPosition() {
        LthjArrayList<String> list = new LthjArrayList<>();
        list.add("x");
        list.add("y");
        // The current position is not one of the elements, so it has to be written to and read
        // back from the parcel alongside them.
        list.setCurrentItemPosision(1);
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Rewound to 0 before reading; otherwise CREATOR would start at the end of the written
        // data.
        parcel.setDataPosition(0);
        LthjArrayList read = LthjArrayList.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("x", "y"), read);
        assertEquals(1, read.getCurrentItemPosision());
    }
}
