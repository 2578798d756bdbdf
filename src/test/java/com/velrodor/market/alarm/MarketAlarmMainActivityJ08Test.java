package com.velrodor.market.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrodor.common.AppConfig;

import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;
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

import java.util.concurrent.Callable;

import app.account.UserApi;
import app.env.TafSession;
import app.model.alarm.AlarmSet;
import server.TafServer;

/**
 * J08: the price-alarm list asks a signed-out user to log in and shows its empty page (no edit
 * action) with its add button; back closes it. A signed-in user's alarm history lists the alarms met.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketAlarmMainActivityJ08Test {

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
        MarketAlarmMainActivity activity = Robolectric.buildActivity(MarketAlarmMainActivity.class).setup().get();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("/login", login.getData().getPath());

        assertEquals(View.GONE, activity.findViewById(R.id.up_market_tv_alarm_edit).getVisibility());
        // the empty page's add button, also for a signed-out user, who is sent to log in
        View add = activity.findViewById(R.id.up_market_btn_add);
        assertTrue(add.isShown());
        add.performClick();
        assertEquals("/login", Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
        activity.findViewById(R.id.up_market_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmHistoryListsTheSignedInUsersAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] done = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> done[0] = r);
        await(() -> done[0] != null);
        // "price rises to 0.01": met on every trading day
        AlarmSet set = new AlarmSet(UserApi.getCurrentUser(app).sessionKey, 1, "600100");
        HSubAlarmValue value = new HSubAlarmValue();
        value.dValue = 0.01;
        value.eSub = 1;
        set.putValue(1, value);
        done[0] = null;
        MarketAlarmManager.addAlarm(app, set, r -> done[0] = r);
        await(() -> done[0] != null);

        MarketAlarmUserHistoryActivity history = Robolectric.buildActivity(MarketAlarmUserHistoryActivity.class).setup().visible().get();
        await(() -> history.findViewById(R.id.alarm_time_item_stock_name) != null);
        assertEquals("晨星银行", ((TextView) history.findViewById(R.id.alarm_time_item_stock_name)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.alarm_history_error).getVisibility());
        // by stock: the stock's group under its name
        ((RadioGroup) history.findViewById(R.id.alarm_order_group)).getChildAt(1).performClick();
        await(() -> history.findViewById(R.id.alarm_stock_header_name) != null);
        assertTrue(((TextView) history.findViewById(R.id.alarm_stock_header_name)).getText().toString().contains("晨星银行"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
