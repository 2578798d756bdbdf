/*
 * Opens PermissionsActivity and reads its ListView rows, whose items print as a permission name, a
 * full-width colon and a state word. CAMERA is first shown as not granted. After Robolectric
 * grants it and the activity is paused and resumed, the row must show the granted word, so the
 * list reflects the change on resume. A tap on the first row must start the system
 * application-details settings for the app's own package.
 */
package com.velrodor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A base screen (UPBaseActivity) opened from its intent: the permissions screen lists what the
 * app asks for with its current state, follows a change on return, and a tap opens the system
 * settings of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsActivityTest {

    /**
     * Returns the first adapter item whose string form starts with the name followed by the
     * full-width colon, or null if none does; the colon keeps a name from matching a longer name
     * with the same prefix.
     */
    private static String rowOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String row = String.valueOf(adapter.getItem(i));
            if (row.startsWith(name + "：")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsPermissionsWithTheirStateAndOpensSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class);
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
        PermissionsActivity activity = controller.get();
        ListView list = (ListView) shadowOf(activity).getContentView();
        assertEquals("CAMERA：未开启", rowOf(list, "CAMERA"));
        // More than five rows means the screen lists a set of permissions, not just the camera.
        assertTrue(list.getAdapter().getCount() > 5);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming mimics leaving for settings and coming back; the content view is
        // read again in case the screen set a new list.
        controller.pause().resume();
        list = (ListView) shadowOf(activity).getContentView();
        assertEquals("CAMERA：已开启", rowOf(list, "CAMERA"));

        // performItemClick on position 0 fires the list's item-click listener, and the intent it
        // starts is read from the shadow instead of being launched.
        list.performItemClick(list, 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
