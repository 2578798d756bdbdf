package com.velrodor.market.l2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.MarketIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * J10: a Level-2 data category opens with its tabs (tractor: tractor, top level, main exit), the
 * buy button leads to the purchase page, and no category closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketL2ListActivityJ10Test {

    @Test
    public void categoryShowsItsTabsAndBuyOpensPurchase() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MarketL2ListActivity.class)
                .putExtra(MarketL2ListActivity.KEY_DATA_ID, MarketIdRes.market_l2_tractor);
        MarketL2ListActivity activity = Robolectric.buildActivity(MarketL2ListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(MarketIdRes.market_content_view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        activity.findViewById(MarketIdRes.market_listl2_buy).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());

        MarketL2ListActivity none = Robolectric.buildActivity(MarketL2ListActivity.class,
                new Intent(app, MarketL2ListActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }
}
