/*
 * Launches the indicator-list activity with the extras the navigator would send: a K-line chart,
 * slot 1, current id 101 and three offered ids. It checks the title and the list size, then
 * delivers a pick by calling onItemClick with an item built by MarketItemFactory. Pressing back
 * both finishes the activity and leaves the pick in MarketPrefs, where it is read back.
 */
package com.velrodor.market.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketPrefs;
import com.velrodor.market.R;

import app.market.route.MarketItemFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing the indicator of a vice chart on the quote page. The screen opens from the
 * navigator's extras, lists the offered indicators and, on leaving, keeps the one picked for that
 * chart slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketViceIndexListActivityTest {

    @Test
    public void pickedIndicatorIsKeptForTheSlot() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MarketViceIndexListActivity.class);
        intent.putExtra("is_kline", true);
        intent.putExtra("index_position", 1);
        intent.putExtra("index_id", 101);
        intent.putIntegerArrayListExtra("index_ids", new ArrayList<>(Arrays.asList(101, 102, 104)));
        ActivityController<MarketViceIndexListActivity> controller = Robolectric.buildActivity(MarketViceIndexListActivity.class, intent).setup();
        MarketViceIndexListActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.market_index_title);
        // index_position is zero-based: slot 1 is shown as "2" at the end of the title.
        assertTrue(title.getText().toString().endsWith("2"));
        RecyclerView list = activity.findViewById(R.id.market_recycler_view_market_index);
        // One row for each id in index_ids.
        assertEquals(3, list.getAdapter().getItemCount());

        // The picked id is 104, different from the 101 the screen opened with, so the stored value
        // can only come from this pick.
        MarketIndexItem picked = MarketItemFactory.createSetting(activity, false, true, 1, 104);
        activity.onItemClick(null, picked);
        activity.findViewById(R.id.market_index_back).performClick();
        assertTrue(activity.isFinishing());
        // The stored value must now be 104, not the 101 in the intent.
        assertEquals(104, MarketPrefs.getIndexCurrentId(app, false, 1, true, -1));
    }
}
