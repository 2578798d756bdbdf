package com.velrodor.market.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velrodor.market.R;
import com.velrodor.market.alarm.activity.MarketAlarmMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * J08: the price-alarm list asks a signed-out user to log in and shows its empty page (no edit
 * action) with its add button; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketAlarmMainActivityJ08Test {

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
}
