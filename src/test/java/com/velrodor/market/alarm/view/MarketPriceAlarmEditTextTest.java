/*
 * Builds MarketPriceAlarmEditText views on the application context. It works them only through
 * their own child edit text and switch, and reads the result back through getSubAlarmValue and
 * getValue.
 */
package com.velrodor.market.alarm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.velrodor.market.R;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One price line of the alarm settings. What is sent follows the switch and the text:
 * nothing when unchanged, eSub 2 when switched off, the typed price when switched on or edited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketPriceAlarmEditTextTest {

    @Test
    public void subscriptionFollowsSwitchAndText() {
        Application app = RuntimeEnvironment.getApplication();
        MarketPriceAlarmEditText field = new MarketPriceAlarmEditText(app);
        EditText edit = field.findViewById(R.id.market_price_alarm_edit);
        CompoundButton sw = field.findViewById(R.id.market_price_alarm_switch);

        // initValue fills the text and turns the switch on, but counts as unchanged, so no value
        // is sent. The later edit to 13.2 is what makes a value appear.
        field.initValue(12.5);
        assertTrue(field.isChecked());
        assertNull(field.getSubAlarmValue());

        edit.setText("13.2");
        HSubAlarmValue edited = field.getSubAlarmValue();
        assertEquals(13.2, edited.dValue, 1e-9);

        // Switching off a line that held a value sends eSub 2, not merely nothing.
        sw.setChecked(false);
        assertEquals(2, field.getSubAlarmValue().eSub);

        // A fresh line clicked on with empty text has no value, so nothing is sent either.
        MarketPriceAlarmEditText fresh = new MarketPriceAlarmEditText(app);
        fresh.findViewById(R.id.market_price_alarm_switch).performClick();
        assertNull(fresh.getValue());
        assertNull(fresh.getSubAlarmValue());
    }

    @Test
    public void priceOverTheLimitIsCut() {
        MarketPriceAlarmEditText field = new MarketPriceAlarmEditText(RuntimeEnvironment.getApplication());
        // With a maximum of 100, setting 250 leaves 25. The digit that would pass the limit is
        // dropped rather than the value being clamped to 100.
        field.setMaxValue(100);
        EditText edit = field.findViewById(R.id.market_price_alarm_edit);
        edit.setText("250");
        assertEquals("25", edit.getText().toString());
    }
}
