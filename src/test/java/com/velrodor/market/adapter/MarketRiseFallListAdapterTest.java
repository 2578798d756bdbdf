/*
 * Builds one HStockHq quote by hand and runs it through QuoteConverter into the adapter. It then
 * creates and binds the first row by hand against a bare FrameLayout parent and reads the price
 * and change texts off that row's views.
 */
package com.velrodor.market.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.taf.protocol.HQSys.HSimHq;
import com.velrodor.taf.protocol.HQSys.HStockHq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.QuoteConverter;

/**
 * Rise/fall lists (HK/US/fund/future pages, the full list): a row shows the price, in the
 * stock's precision, and the change ratio of the quote as the engine's converter gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketRiseFallListAdapterTest {

    @Test
    public void rowShowsTheConvertedQuote() {
        HStockHq hq = new HStockHq();
        hq.shtSetcode = 1;
        hq.sCode = "600100";
        hq.sName = "晨星银行";
        // Precision 3 turns the price 9.48 into the three-decimal text 9.480 checked below. The
        // ratio -0.74 is already in percent and shows as -0.74% with no scaling. The change value
        // is set but never read back.
        hq.shtPrecise = 3;
        hq.stSimHq = new HSimHq();
        hq.stSimHq.fNowPrice = 9.48;
        hq.stSimHq.fChgValue = -0.07;
        hq.stSimHq.fChgRatio = -0.74;

        MarketRiseFallListAdapter adapter = new MarketRiseFallListAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(QuoteConverter.toStockQuoteList(new HStockHq[]{hq}));
        // View type 0 is passed directly. The holder is never attached to a RecyclerView, so
        // binding position 0 reads the single converted quote.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);

        assertEquals("9.480", ((TextView) row.itemView.findViewById(MarketIdRes.rise_fall_price)).getText().toString());
        assertEquals("-0.74%", ((TextView) row.itemView.findViewById(MarketIdRes.rise_fall_change)).getText().toString());
    }
}
