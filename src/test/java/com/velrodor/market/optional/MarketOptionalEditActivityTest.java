/*
 * Checks the watch-list editor opened with type "edit" and with type "group", and the watch-list
 * tab's function bar. The edit test adds a stock through AccountApi and waits for its callback
 * before opening the editor. The group test starts a local server, registers the user provider and
 * signs in before driving the new-group dialog. Every test is cleaned up through
 * MarketOptionalIndexTest's stopServer.
 */
package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.sdk.user.internal.UPUserProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.UserApi;
import app.env.TafSession;
import server.TafServer;

/**
 * A stock added to the watch-list shows in the watch-list editor, where select-all enables
 * delete; signed in, a group made in 分组管理 is listed there at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalEditActivityTest {

    @After
    public void dropWatchList() throws Exception {
        // signs out, stops the server and drops the watch-list singletons, as the watch-list tests do
        new MarketOptionalIndexTest().stopServer();
    }

    @Test
    public void addedStockIsListedInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.MIN_VALUE marks that no callback has arrived yet, keeping it apart from a real
        // result code of 0.
        final int[] result = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "600519", "Stock A", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                result[0] = code;
            }
        });
        // Waits at most 500 rounds of 10 ms and stops on any code; only the assert afterwards
        // requires the code to be 0.
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result[0]);
        assertTrue(AccountApi.isEnabled(app, 1, "600519"));

        Intent intent = new Intent(app, MarketOptionalEditActivity.class).putExtra("type", "edit").putExtra("data", 0);
        MarketOptionalEditActivity activity = Robolectric.buildActivity(MarketOptionalEditActivity.class, intent).setup().get();
        // Idling lets the editor load the watch-list before the adapter count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(MarketIdRes.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // Select-all chooses the one listed stock, which is what enables delete.
        activity.findViewById(MarketIdRes.select_all_text).performClick();
        assertTrue(activity.findViewById(MarketIdRes.delete_text).isEnabled());
    }

    @Test
    public void watchListTabShowsItsFunctionBar() {
        // No server is started, since only the tab's view is inspected.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.getView());
        assertNotNull(tab.getView().findViewById(MarketIdRes.market_optional_func_alarm));
    }

    /**
     * Signed in, 分组管理 as the watch-list opens it lists a group made in its 新建分组 at once, without reopening.
     */
    @Test
    public void groupMadeInTheManagerIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        // Registers UPUserProvider with Robolectric, so the sign-in below has the provider to
        // reach.
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] signedIn = new Object[1];
        // The callback stores whatever result comes back; the wait only needs it to be non-null.
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> signedIn[0] = r);
        MarketOptionalIndexTest.await(() -> signedIn[0] != null);

        Intent intent = new Intent(app, MarketOptionalEditActivity.class).putExtra("type", "group").putExtra("data", 0);
        MarketOptionalEditActivity activity = Robolectric.buildActivity(MarketOptionalEditActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(MarketIdRes.market_optional_manager_pager);
        // The group page is item 1 of the manager's pager; its list starts empty because the
        // signed-in user has no groups yet.
        Fragment groups = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = groups.getView().findViewById(MarketIdRes.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());

        groups.getView().findViewById(MarketIdRes.add_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up in the group page's child fragment manager under its tag, since
        // the page shows it there.
        DialogFragment dialog = (DialogFragment) groups.getChildFragmentManager().findFragmentByTag("OptionalModifyGroup");
        ((EditText) dialog.getView().findViewById(UPResourceIds.groupModifyName)).setText("长线");
        dialog.getView().findViewById(UPResourceIds.groupModifyConfirm).performClick();
        // Waits for the adapter itself to reach one group, without reopening the screen.
        MarketOptionalIndexTest.await(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so that the new row has a child view for
        // getChildAt(0) to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        assertEquals("长线", ((TextView) list.getChildAt(0).findViewById(UPResourceIds.groupManageName)).getText().toString());
    }
}
