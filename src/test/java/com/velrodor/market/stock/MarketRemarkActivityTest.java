package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UPResourceIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.optional.MarketOptionalMainFragment;
import com.velrodor.sdk.user.internal.UPOptionalSyncService;
import com.velrodor.sdk.user.internal.UPUserProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.address2.DebugConfig;
import app.config3.OptionalDataHelper;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import format.NumberFormat2;
import server.ServerData;
import server.TafServer;

/**
 * The remark page opens from its route on the stock it names (long names cut to five
 * characters), and saving a remark without a signed-in user goes to the login route; signed in, a
 * watch-list row's long-press menu offers 预警, its 管理自选 opens the group dialog on the stock's own
 * groups ticked (a new group ticked and confirmed leaves it in 自选股), and it opens the remark page on the
 * row's stock, whose header shows the server's quote; a saved remark is listed on the all-remarks page
 * with the stock's price and change; a stock's remark reopened shows its text, and an edit and a
 * delete of it reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketRemarkActivityTest {

    @After
    public void stopServer() throws Exception {
        if (UserApi.getCurrentUser(RuntimeEnvironment.getApplication()) != null) {
            boolean[] done = new boolean[1];
            UserApi.logout(RuntimeEnvironment.getApplication(), result -> done[0] = true);
            await(() -> done[0]);
        }
        TafServer.stop();
        // the watch-list engine and its store are process singletons: the next test starts without them
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
    }

    @Test
    public void routeShowsStockAndAddWithoutUserOpensLogin() {
        Intent route = new Intent(Intent.ACTION_VIEW,
                Uri.parse("velrodor://market/remark?setcode=1&code=600000&name=ABCDEFGH"));
        MarketRemarkActivity activity = Robolectric.buildActivity(MarketRemarkActivity.class, route).setup().get();
        assertEquals("ABCDE...", ((TextView) activity.findViewById(MarketIdRes.remark_stock_name)).getText().toString());
        assertEquals("600000", ((TextView) activity.findViewById(MarketIdRes.remark_stock_code)).getText().toString());

        ((EditText) activity.findViewById(MarketIdRes.remark_input)).setText("watch the dividend");
        activity.findViewById(MarketIdRes.remark_add_btn).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("user", next.getData().getHost());
        assertEquals("/login", next.getData().getPath());
    }

    /** The word count follows the input down to an emptied one. */
    @Test
    public void wordCountShowsZeroWhenTheInputIsCleared() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/remark?setcode=1&code=600000&name=ABC"));
        MarketRemarkActivity activity = Robolectric.buildActivity(MarketRemarkActivity.class, route).setup().get();
        EditText input = activity.findViewById(MarketIdRes.remark_input);
        TextView count = activity.findViewById(MarketIdRes.remark_current_words);
        input.setText("abc");
        assertEquals("3", count.getText().toString());
        input.setText("");
        assertEquals("0", count.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height: the group tabs leave the rows room
    public void watchListRowRemarkShowsTheQuoteAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        int[] added = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "600100", "晨星银行", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] = code;
            }
        });
        await(() -> added[0] != Integer.MIN_VALUE);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> row(tab.getView()) != null);
        // the remark entry asks for a signed-in user; signing in may change the groups, and the watch
        // list then rebuilds its pages (for a moment without rows) and closes an open menu, so the press
        // and tap are retried
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] signedIn = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> signedIn[0] = r);
        await(() -> signedIn[0] != null);
        // the sign-in starts the watch-list sync service, which the host runs as Android would: it
        // brings the user's list and its group 自选股
        await(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && UPOptionalSyncService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(UPOptionalSyncService.class, started).create().startCommand(0, 1);
            }
            return AccountApi.getStatusList(app) != null && AccountApi.getStatusList(app).get(0).type == 0;
        });
        // the menu offers 预警; 管理自选 opens the group dialog on the stock's own groups (自选股 and 长线,
        // which the stock was also put in) ticked
        int[] group = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        AccountApi.queryAccount(app, "长线", (result, id) -> group[0] = id);
        await(() -> group[0] != Integer.MIN_VALUE);
        AccountApi.submitEvent(app, 1, "600100", group[0], new MergeResultCallback() {
            @Override
            public void onResult(int result) {
                group[1] = result;
            }
        });
        await(() -> group[1] == 0);
        int[] other = {Integer.MIN_VALUE};
        AccountApi.queryAccount(app, "短线", (result, id) -> other[0] = id);
        await(() -> other[0] != Integer.MIN_VALUE);
        DialogFragment[] groups = new DialogFragment[1];
        await(() -> {
            ViewGroup menu = groups[0] != null ? null : menu(app, tab);
            if (groups[0] != null || menu == null || !texts(menu).contains("预警")) {
                return groups[0] != null;
            }
            menu.getChildAt(texts(menu).indexOf("管理自选")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            groups[0] = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("OptionalAddGroup");
            return groups[0] != null;
        });
        await(() -> groups[0].getDialog() != null && find(groups[0].getDialog().getWindow().getDecorView(), CheckBox.class) != null);
        View dialog = groups[0].getDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("长线"));
        assertTrue(find(dialog, CheckBox.class).isChecked());
        // a new group ticked and confirmed: the stock is added to it and stays in 自选股 and 长线
        ViewGroup list = dialog.findViewById(UPResourceIds.groupAddList);
        list.getChildAt(list.getChildCount() - 1).performClick();
        dialog.findViewById(UPResourceIds.groupAddConfirm).performClick();
        await(() -> AccountApi.isOptional(app, 1, "600100", other[0]));
        // stored there with the stock's name
        assertEquals("晨星银行", LocalDataStore.getInstance(app).queryOptionals("group_id=? and code=?",
                new String[]{String.valueOf(other[0]), "600100"}).get(0).name);
        assertTrue(AccountApi.isOptional(app, 1, "600100", 0));
        assertTrue(AccountApi.isOptional(app, 1, "600100", group[0]));
        Intent[] started = new Intent[1];
        await(() -> {
            ViewGroup menu = started[0] != null ? null : menu(app, tab);
            if (menu == null) {
                return started[0] != null; // else the pages are being rebuilt
            }
            menu.getChildAt(menu.getChildCount() - 1).performClick();
            started[0] = shadowOf(host).getNextStartedActivity();
            return started[0] != null;
        });
        Intent remark = started[0];
        // the menu stands on its own ground over the rows it is shown on
        assertNotNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(MarketIdRes.umarket_optional_list_view).getBackground());
        assertEquals(MarketRemarkActivity.class.getName(), remark.getComponent().getClassName());

        MarketRemarkActivity page = Robolectric.buildActivity(MarketRemarkActivity.class, remark).setup().get();
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock stock = data.find(1, "600100");
        int last = stock.bars.length - 1;
        double preClose = data.preClose(stock, last);
        TextView price = page.findViewById(MarketIdRes.remark_stock_price);
        TextView change = page.findViewById(MarketIdRes.remark_stock_change);
        await(() -> String.format(Locale.US, "%.2f", stock.bars[last][3]).contentEquals(price.getText()));
        assertEquals(NumberFormat2.formatPercent((stock.bars[last][3] - preClose) / preClose, true), change.getText().toString());

        String text = "季度数据后再看 " + System.nanoTime();
        ((EditText) page.findViewById(MarketIdRes.remark_input)).setText(text);
        page.findViewById(MarketIdRes.remark_add_btn).performClick();
        await(page::isFinishing);
        MarketAllRemarkActivity all = Robolectric.buildActivity(MarketAllRemarkActivity.class).setup().visible().get();
        await(() -> texts(all.findViewById(MarketIdRes.remark_content)).contains(text));
        await(() -> texts(all.findViewById(MarketIdRes.remark_content)).contains("晨星银行"));
        // each row with the stock's quote: its price and change
        await(() -> texts(all.findViewById(MarketIdRes.remark_content)).contains(String.format(Locale.US, "%.2f", stock.bars[last][3])));
        assertTrue(texts(all.findViewById(MarketIdRes.remark_content)).contains(change.getText().toString()));
    }

    /** A stock's remark reopened shows its text; an edit and a delete reach the server. */
    @Test
    public void reopenedRemarkIsShownEditedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] done = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> done[0] = r);
        await(() -> done[0] != null);
        done[0] = null;
        UserApi.checkPermissions(app, 1, "600100", "季报后再看", r -> done[0] = r);
        await(() -> done[0] != null);

        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/remark?setcode=1&code=600100&name=晨星银行"));
        MarketRemarkActivity page = Robolectric.buildActivity(MarketRemarkActivity.class, route).setup().get();
        EditText input = page.findViewById(MarketIdRes.remark_input);
        await(() -> "季报后再看".contentEquals(input.getText()));
        input.setText("分红后再看");
        page.findViewById(MarketIdRes.remark_save_btn).performClick();
        await(page::isFinishing);

        MarketRemarkActivity again = Robolectric.buildActivity(MarketRemarkActivity.class, route).setup().get();
        await(() -> "分红后再看".contentEquals(((EditText) again.findViewById(MarketIdRes.remark_input)).getText()));
        again.findViewById(MarketIdRes.remark_del_btn).performClick();
        await(again::isFinishing);
        Result2<?>[] left = new Result2<?>[1];
        UserApi.fetchNotice(app, 1, "600100", r -> left[0] = r);
        await(() -> left[0] != null);
        assertTrue(left[0].isSuccess());
        assertEquals(null, left[0].getData());
    }

    /** The long-press menu of the first watch-list row, or null while the pages are rebuilt. */
    private static ViewGroup menu(Application app, MarketOptionalMainFragment tab) {
        View row = row(tab.getView());
        if (row == null || !row.performLongClick() || shadowOf(app).getLatestPopupWindow() == null) {
            return null;
        }
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(MarketIdRes.umarket_optional_list_view);
    }

    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first watch-list row (the view its long-press is on). */
    private static View row(View root) {
        View name = root.findViewById(MarketIdRes.stock_name);
        while (name != null && !name.isLongClickable()) {
            name = name.getParent() instanceof View ? (View) name.getParent() : null;
        }
        return name;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
