package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.config3.OptionalDataHelper;
import app.localdb.LocalDataStore;

/**
 * J07: a stock added to the watch-list shows in the watch-list editor, where select-all enables
 * delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalEditActivityJ07Test {

    @After
    public void dropWatchList() {
        // the watch-list engine and its store are process singletons: the next test starts without them
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
    }

    @Test
    public void addedStockIsListedInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final int[] result = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "600519", "Stock A", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                result[0] = code;
            }
        });
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result[0]);
        assertTrue(AccountApi.isEnabled(app, 1, "600519"));

        Intent intent = new Intent(app, MarketOptionalEditActivity.class).putExtra("type", "edit").putExtra("data", 0);
        MarketOptionalEditActivity activity = Robolectric.buildActivity(MarketOptionalEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(MarketIdRes.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(MarketIdRes.select_all_text).performClick();
        assertTrue(activity.findViewById(MarketIdRes.delete_text).isEnabled());
    }

    @Test
    public void watchListTabShowsItsFunctionBar() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.getView());
        assertNotNull(tab.getView().findViewById(MarketIdRes.market_optional_func_alarm));
    }
}
