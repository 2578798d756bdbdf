/*
 * Builds four dialog-style activities with no intent extras and asserts that each window reports
 * isFloating, which a window with a dialog theme does. The simple class name is the failure
 * message, so a failing screen is named in the report. It then checks the label on the
 * phone-binding prompt's bind button.
 */
package com.velrodor.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.velrodor.R;
import com.velrodor.l2.activity.WebDialogActivity;
import com.velrodor.personal.activity.PersonalPhoneBindDialogActivity;
import com.velrodor.personal.activity.ShowUPMessageDialogActivity;
import com.velrodor.trade.activity.ShowMessageDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older dialog-style screens open as dialog windows over the page before them. */
@RunWith(RobolectricTestRunner.class)
public class DialogThemeTest {

    @Test
    public void olderDialogScreensOpenAsDialogWindows() {
        for (Class<? extends Activity> type : new Class[] {ShowUPMessageDialogActivity.class,
                ShowMessageDialogActivity.class, WebDialogActivity.class, PersonalPhoneBindDialogActivity.class}) {
            assertTrue(type.getSimpleName(), Robolectric.buildActivity(type).setup().get().getWindow().isFloating());
        }
        // the phone-binding prompt's bind button names what it does
        Activity bind = Robolectric.buildActivity(PersonalPhoneBindDialogActivity.class).setup().get();
        // The label is compared as resolved text, so a change to the layout text or its string
        // resource breaks this check.
        assertEquals("绑定手机", ((Button) bind.findViewById(R.id.to_bind)).getText().toString());
    }
}
