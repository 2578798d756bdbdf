/*
 * Drives message 50260 end to end under Robolectric. A page sends the request through
 * MessageManager, and the recorded intent opens a real GestureLockActivity. Patterns are fed
 * straight into that activity, checking that a mismatched pair stores no lock and sends no reply,
 * and that a matching pair stores the lock, closes the screen and calls back into the page.
 */
package com.android.thinkive.framework.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.gesturelock.GestureLockActivity;
import com.android.thinkive.gesturelock.GestureLockManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 50260: the page asks to set the gesture lock; the pattern drawn twice alike is kept and the page hears 50265. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Message50260Test {

    @Test
    public void setsTheLockWhenThePatternIsDrawnTwiceAlike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The framework must be initialised with the application before MessageManager can route
        // the message.
        JalvirexInitializer.getInstance().initialze(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        AppMessage message = new AppMessage(50260, new JSONObject().put("account", "10086").put("style", "0"));
        message.setWebView(page);

        // sendMessage answers synchronously with a JSON string, and error_no 1 only confirms the
        // request was taken; the real result reaches the page later as JavaScript.
        JSONObject answer = new JSONObject(MessageManager.getInstance(activity).sendMessage(message));
        assertEquals(1, answer.getInt("error_no"));
        // Activities started from the test activity are recorded on the application's shadow, so
        // the lock screen's intent is read there.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), started.getComponent().getClassName());

        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, started).setup().get();
        lock.onPatternDrawn("012");      // too short: not taken
        lock.onPatternDrawn("01258");
        lock.onPatternDrawn("01247");    // differs: start again
        // Idling the main looper runs any posted work, so a reply or lock queued after the
        // mismatch would be seen by the checks below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(GestureLockManager.getInstance(app).hasPatternLock());

        lock.onPatternDrawn("01258");
        lock.onPatternDrawn("01258");
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
        assertTrue(GestureLockManager.getInstance(app).hasPatternLock());
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The script has the form javascript:callMessage(<json>); cutting the prefix and the final
        // parenthesis leaves the JSON argument.
        JSONObject result = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals("0", result.getString("result"));
        assertEquals("1", result.getString("flag"));
    }
}
