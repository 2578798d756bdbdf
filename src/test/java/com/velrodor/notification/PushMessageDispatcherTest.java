/*
 * Drives PushMessageDispatcher's static save, load and clear of the single kept alert against one
 * activity's context. The static dialogShowing flag is toggled in between to block loading.
 */
package com.velrodor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.pushmessage.PushMessage;

/**
 * A pushed alert waits for the main screen: only alerts are kept, a later one replaces an earlier
 * one, nothing shows while the launch screen is up, and an alert past its end time is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageDispatcherTest {

    /**
     * specialType decides whether a message is kept (1 is not, 2 is), and endTime must lie in the
     * future for the message to load.
     */
    private static PushMessage message(int id, int specialType, long endTime) {
        PushMessage message = new PushMessage();
        message.msgId = id;
        message.title = "title " + id;
        message.specialType = specialType;
        message.endTime = endTime;
        return message;
    }

    @After
    public void reset() {
        // dialogShowing is static, so it is reset after each test in case a failed assertion
        // leaves it true for the next one.
        PushMessageDispatcher.dialogShowing = false;
    }

    @Test
    public void keepsTheLatestLiveAlertForTheMainScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // One minute ahead, so these alerts stay live while the test runs.
        long later = System.currentTimeMillis() + 60_000;

        PushMessageDispatcher.saveOnlyAlertMessage(activity, message(1, 1, later));
        assertNull(PushMessageDispatcher.loadOnlyAlertMessage(activity));

        PushMessageDispatcher.saveOnlyAlertMessage(activity, message(2, 2, later));
        // Message 3 is saved after message 2, so it is the one loaded below.
        PushMessageDispatcher.saveOnlyAlertMessage(activity, message(3, 2, later));
        PushMessageDispatcher.dialogShowing = true;
        assertNull(PushMessageDispatcher.loadOnlyAlertMessage(activity));
        PushMessageDispatcher.dialogShowing = false;
        PushMessage shown = PushMessageDispatcher.loadOnlyAlertMessage(activity);
        assertNotNull(shown);
        assertEquals(3, shown.msgId);
        assertEquals("title 3", shown.title);
        PushMessageDispatcher.clearOnlyAlertMessage(activity);
        assertNull(PushMessageDispatcher.loadOnlyAlertMessage(activity));

        // The end time is one millisecond in the past, so the alert is saved but not returned.
        PushMessageDispatcher.saveOnlyAlertMessage(activity, message(4, 2, System.currentTimeMillis() - 1));
        assertNull(PushMessageDispatcher.loadOnlyAlertMessage(activity));
    }
}
