/*
 * Checks that a 60094 message, sent through MessageManager for a plain Activity, sets FLAG_SECURE
 * on that activity's window when isInterceptScreenshot is "1", and clears the flag when the field
 * is missing.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The opening page turns the screenshot guard of its screen on (60094, "1") and off again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenshotGuardFromPageTest {

    @Test
    public void pageTurnsTheGuardOnAndOff() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject on = new JSONObject().put("isInterceptScreenshot", "1");
        // The request to turn the guard on answers with error_no 1 and sets the flag in the
        // window's attributes.
        assertEquals(1, new JSONObject(MessageManager.getInstance(screen).sendMessage(new AppMessage(60094, on))).getInt("error_no"));
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // An empty JSON object, with no isInterceptScreenshot field, counts as off.
        MessageManager.getInstance(screen).sendMessage(new AppMessage(60094, new JSONObject()));
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
