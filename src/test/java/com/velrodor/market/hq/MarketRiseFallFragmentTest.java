/*
 * Builds one HStockHq by hand, turns it into a PayOrder with QuoteConverter, and checks the text
 * that MarketRiseFallFragment.updateView writes into a bare TextView for columns 1, 2, 3, 4, 6 and
 * 9. No server is started, and the fragment is added without a container, so none of its list
 * views take part.
 */
package com.velrodor.market.hq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.taf.protocol.HQSys.HDeriveHq;
import com.velrodor.taf.protocol.HQSys.HExHq;
import com.velrodor.taf.protocol.HQSys.HSimHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log2.QuoteConverter;
import app.market.PayOrder;

/**
 * ChiNext/STAR lists: the price, ratio and change columns show the quote as the engine's
 * converter gives it for the type-2 list, the turnover and 委比 as rates and the volume in 万.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketRiseFallFragmentTest {

    @Test
    public void priceRatioAndChangeColumnsShowTheConvertedQuote() {
        HStockHq hq = new HStockHq();
        hq.shtSetcode = 0;
        hq.sCode = "300100";
        // A precision of 2 gives the price two decimals: 12.3 shows as "12.30".
        hq.shtPrecise = 2;
        hq.stSimHq = new HSimHq();
        hq.stSimHq.fNowPrice = 12.3;
        hq.stSimHq.fChgValue = 0.45;
        hq.stSimHq.fChgRatio = 3.8;
        // 1234567 over 10 000 is 123.4567, shown rounded as "123.46万".
        hq.stSimHq.lVolume = 1234567;
        hq.stExHq = new HExHq();
        hq.stExHq.fTurnoverRate = 2.5;
        hq.stDeriveHq = new HDeriveHq();
        // The expected 委比 of 50.00% equals (300 − 100) / (300 + 100).
        hq.stDeriveHq.lBuyVol = 300;
        hq.stDeriveHq.lSellVol = 100;
        PayOrder row = QuoteConverter.toStockQuoteList(new HStockHq[]{hq}).get(0);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketRiseFallFragment list = MarketRiseFallFragment.newInstance(51, true);
        // add with no container id attaches the fragment without placing its view, which is enough
        // for updateView on a detached cell.
        host.getSupportFragmentManager().beginTransaction().add(list, null).commitNow();
        TextView cell = new TextView(host);
        // The same cell is reused; each call overwrites its text before the next assertion.
        list.updateView(cell, 1, row);
        assertEquals("12.30", cell.getText().toString());
        list.updateView(cell, 2, row);
        assertEquals("+3.80%", cell.getText().toString());
        list.updateView(cell, 3, row);
        assertEquals("+0.45", cell.getText().toString());
        list.updateView(cell, 4, row);
        assertEquals("2.50%", cell.getText().toString());
        list.updateView(cell, 6, row);
        assertEquals("50.00%", cell.getText().toString());
        list.updateView(cell, 9, row);
        assertEquals("123.46万", cell.getText().toString());
    }
}
