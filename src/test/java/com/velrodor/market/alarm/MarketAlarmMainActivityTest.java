/*
 * Drives the alarm screens under Robolectric. The signed-out run checks the login redirect and the
 * empty page. Each signed-in run starts the in-process TafServer, points the WUP session at it and
 * logs in. One then adds an alarm through MarketAlarmManager and reads it back on the history
 * screen. The other goes through the add button, the picker result and the settings page, then
 * reopens the settings to see what was saved. The await helper polls the main looper until a
 * condition holds, and every test is followed by logout and a server stop.
 */
package com.velrodor.market.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.AppConfig;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.market.alarm.activity.MarketAlarmUserHistoryActivity;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.UserApi;
import app.env.TafSession;
import app.market.PayOrder;
import app.ui.input.NumberInputView;
import app.model.alarm.AlarmSet;
import server.ServerData;
import server.TafServer;

/**
 * The price-alarm list asks a signed-out user to log in and shows its empty page (no edit
 * action) with its add button; back closes it. A signed-in user's alarm history lists the alarms met;
 * a price alarm set on a picked stock (its quote shown, a wrong-side price told) is saved under its market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketAlarmMainActivityTest {

    /**
     * Logout reports through a callback, so a one-element flag array is set and polled. Logout is
     * awaited before the server stops, so no signed-in user carries into the next test.
     */
    @After
    public void stopServer() throws Exception {
        if (UserApi.getCurrentUser(RuntimeEnvironment.getApplication()) != null) {
            boolean[] done = new boolean[1];
            UserApi.logout(RuntimeEnvironment.getApplication(), result -> done[0] = true);
            await(() -> done[0]);
        }
        TafServer.stop();
    }

    @Test
    public void signedOutUserGetsLoginAndEmptyList() {
        // setup() runs create, start and resume. With no user, the activity starts a login intent
        // at once, which is matched here only on its URI path.
        MarketAlarmMainActivity activity = Robolectric.buildActivity(MarketAlarmMainActivity.class).setup().get();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("/login", login.getData().getPath());

        // With no alarms listed, the edit action stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.up_market_tv_alarm_edit).getVisibility());
        // the empty page's add button, also for a signed-out user, who is sent to log in
        View add = activity.findViewById(R.id.up_market_btn_add);
        assertTrue(add.isShown());
        // getNextStartedActivity consumes each intent it returns. This call therefore reads the
        // add button's login intent, not the one started on creation.
        add.performClick();
        assertEquals("/login", Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
        // Back finishes the activity rather than opening another screen.
        activity.findViewById(R.id.up_market_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmHistoryListsTheSignedInUsersAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned server gives the HTTP address the WUP session is pointed at. The session
        // address, the user provider and the user API mode are all set before login is called.
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        // The callbacks write into done[0]. It is reset to null before each later call, so await
        // waits for that call's own result.
        Object[] done = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> done[0] = r);
        await(() -> done[0] != null);
        // "price rises to 0.01", 仅提醒一次: met on every trading day, told on the first
        AlarmSet set = new AlarmSet(UserApi.getCurrentUser(app).sessionKey, 1, "600100");
        set.index = 1;
        HSubAlarmValue value = new HSubAlarmValue();
        value.dValue = 0.01;
        value.eSub = 1;
        set.putValue(1, value);
        done[0] = null;
        MarketAlarmManager.addAlarm(app, set, r -> done[0] = r);
        await(() -> done[0] != null);

        // visible() attaches the window so the list lays out its rows. The stock name view exists
        // only once a row is bound, so the test waits for it before reading it.
        MarketAlarmUserHistoryActivity history = Robolectric.buildActivity(MarketAlarmUserHistoryActivity.class).setup().visible().get();
        await(() -> history.findViewById(R.id.alarm_time_item_stock_name) != null);
        assertEquals("晨星银行", ((TextView) history.findViewById(R.id.alarm_time_item_stock_name)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.alarm_history_error).getVisibility());
        // The count is exactly one: the single alarm added above.
        assertEquals(1, ((UPPullToRefreshRecyclerView) history.findViewById(R.id.alarm_history_list_view)).getRefreshableView().getAdapter().getItemCount());
        // by stock: the stock's group under its name
        ((RadioGroup) history.findViewById(R.id.alarm_order_group)).getChildAt(1).performClick();
        // The second radio button regroups the list by stock. Its header view appears only after
        // that regrouping, hence the wait.
        await(() -> history.findViewById(R.id.alarm_stock_header_name) != null);
        assertTrue(((TextView) history.findViewById(R.id.alarm_stock_header_name)).getText().toString().contains("晨星银行"));
    }

    @Test
    public void priceAlarmOfAPickedStockIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] done = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> done[0] = r);
        await(() -> done[0] != null);

        // 添加 → the stock picker → the settings page of the picked stock, with its quote
        MarketAlarmMainActivity main = Robolectric.buildActivity(MarketAlarmMainActivity.class).setup().visible().get();
        // The add button is awaited until it is shown, because it appears only after the screen
        // has loaded for the signed-in user.
        await(() -> main.findViewById(R.id.up_market_btn_add) != null && main.findViewById(R.id.up_market_btn_add).isShown());
        main.findViewById(R.id.up_market_btn_add).performClick();
        PayOrder picked = new PayOrder(1, "600100");
        picked.name = "晨星银行";
        // The picker is started for a result. Answering its intent with RESULT_OK, with the chosen
        // PayOrder in the data extra, makes the main screen start the settings page, which is then
        // read as a plain started activity.
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", picked));
        Intent settingsIntent = Shadows.shadowOf(main).getNextStartedActivity();
        MarketAlarmSettingsActivity settings = Robolectric.buildActivity(MarketAlarmSettingsActivity.class, settingsIntent).setup().visible().get();
        // The expected price is the close at index 3 of the stock's last bar in the server's data
        // file. It is formatted to two decimals in Locale.US, so a close of 9.48 must show as
        // 9.48.
        ServerData.Stock stock = ServerData.load("/server/data.json").find(1, "600100");
        double close = stock.bars[stock.bars.length - 1][3];
        TextView price = settings.findViewById(MarketIdRes.price_view);
        await(() -> String.format(Locale.US, "%.2f", close).contentEquals(price.getText()));
        // the frequency row holds its own controls, not its dialogs' 取消
        assertNull(settings.findViewById(MarketIdRes.freq_dialog_cancel_view));

        // 股价上涨到 under the price: the wrong-side tip; a % row takes a digit; above the price: 保存
        List<NumberInputView> inputs = ReflectionHelpers.getField(settings, "mEditSettings");
        // mEditSettings is read by reflection, and rows are picked by type: 1 is the rise-to
        // price, 3 the percent row.
        NumberInputView riseTo = inputs.stream().filter(v -> v.getType() == 1).findFirst().get();
        EditText riseInput = riseTo.findViewById(MarketIdRes.input_edit);
        riseInput.requestFocus();
        // Focus comes before the text. A value 0.5 below the close is on the wrong side for a
        // rise-to price, and the tip is read from the view's private tipsView.
        riseInput.setText(String.format(Locale.US, "%.2f", close - 0.5));
        assertEquals("股价上涨到的价格需高于当前价", ((TextView) ReflectionHelpers.getField(riseTo, "tipsView")).getText().toString());
        // the tip drops under the input in a see-through popup: on its own ground, not over the row lines
        assertNotNull(((TextView) ReflectionHelpers.getField(riseTo, "tipsView")).getBackground());
        EditText dayRise = inputs.stream().filter(v -> v.getType() == 3).findFirst().get().findViewById(MarketIdRes.input_edit);
        dayRise.requestFocus();
        dayRise.setText("5");
        // After 5 in the percent row, the rise-to row gets close + 1. That is above the price, so
        // the wrong-side tip no longer applies before save is checked enabled.
        String target = String.format(Locale.US, "%.2f", close + 1);
        riseInput.setText(target);
        // 提醒频率 → 仅提醒一次
        settings.findViewById(MarketIdRes.freq_select_view).performClick();
        // The frequency options live in the latest dialog shown, so the first option is tapped
        // there rather than in the settings view.
        ShadowDialog.getLatestDialog().findViewById(MarketIdRes.freq_type1_view).performClick();
        assertTrue(settings.findViewById(MarketIdRes.save_btn).isEnabled());
        settings.findViewById(MarketIdRes.save_btn).performClick();
        // Save completes asynchronously. await polls until the page is finishing.
        await(settings::isFinishing);

        // the stock's settings opened again show the alarm saved under its market
        MarketAlarmSettingsActivity again = Robolectric.buildActivity(MarketAlarmSettingsActivity.class, settingsIntent).setup().visible().get();
        // A second settings page built from the same intent loads the stored alarm. The test waits
        // until its rise-to row formats to the same two-decimal target string.
        List<NumberInputView> saved = ReflectionHelpers.getField(again, "mEditSettings");
        await(() -> saved.stream().anyMatch(v -> v.getType() == 1 && v.getValue() != null && String.format(Locale.US, "%.2f", v.getValue()).equals(target)));
        // with the frequency picked
        assertEquals(again.getString(R.string.price_alarm_freq_only), ((TextView) again.findViewById(MarketIdRes.freq_text_view)).getText().toString());
    }

    @Test
    public void typedDigitReplacesTheSelectedValue() {
        // A bare NumberInputView in a plain Activity gets a maximum of 100. Replacing the whole
        // text 99 with 5, as typing over a selection does, must leave 5, neither rejected nor
        // merged with the old digits.
        NumberInputView view = new NumberInputView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setMaxValue(100);
        EditText input = view.findViewById(MarketIdRes.input_edit);
        input.setText("99");
        input.getText().replace(0, 2, "5");
        assertEquals("5", input.getText().toString());
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each time, about 10 s in
     * all. Callbacks posted to the main looper run during idle. The final assert turns a timeout
     * into a test failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
