package com.velrodor.market.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.market.PayOrder;

/**
 * Global-index list: rows keep the fixed order of the page's index list, a quote replaces the
 * row with its code, a code missing from a later answer keeps its last quote, and codes outside
 * the list are never shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketGlobalListAdapterTest {

    private static PayOrder row(String code) {
        PayOrder order = new PayOrder(17, code);
        order.name = code;
        return order;
    }

    @Test
    public void quotesReplaceRowsByCodeInTheFixedOrder() {
        List<PayOrder> ordered = Arrays.asList(row("DJI"), row("IXIC"), row("SPX"));
        MarketGlobalListAdapter adapter = new MarketGlobalListAdapter(RuntimeEnvironment.getApplication(),
                new int[]{1, 2, 3}, ordered);
        assertEquals(0, adapter.getItemCount());

        PayOrder spx = row("SPX");
        PayOrder other = row("N225");
        adapter.setData(Arrays.asList(other, spx));
        assertEquals(3, adapter.getItemCount());
        assertSame(ordered.get(0), adapter.getItem(0));
        assertSame(spx, adapter.getItem(2));

        PayOrder dji = row("DJI");
        adapter.setData(Collections.singletonList(dji));
        assertSame(dji, adapter.getItem(0));
        assertSame(spx, adapter.getItem(2));

        adapter.setData(null);
        assertSame(dji, adapter.getItem(0));
    }
}
