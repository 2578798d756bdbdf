/*
 * Drives the settings screen under Robolectric. The list is laid out by hand so that its rows get
 * view holders; then two rows are clicked and the intents they start are read back from the
 * activity's shadow. The about intent is used to build the about page itself so its version label
 * can be checked, while the privacy row is checked only by the data of its intent.
 */
package com.velrodor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page lists its rows; "about" opens the about page with the app's version,
 * and the privacy row opens the policy page through its velrodor:// link.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutAndPrivacyRowsOpenTheirPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.settings_list_view);
        // A tall manual layout binds the rows up to position 10; without any layout,
        // findViewHolderForAdapterPosition has no holders to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        idle();
        assertEquals(12, list.getAdapter().getItemCount());

        // Position 5 is expected to be the about row and position 10 the privacy row, so
        // reordering the rows breaks these indexes.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsAboutActivity.class.getName(), about.getComponent().getClassName());
        SettingsAboutActivity aboutPage = Robolectric.buildActivity(SettingsAboutActivity.class, about).setup().get();
        String version = ((TextView) aboutPage.findViewById(R.id.settings_about_version_name)).getText().toString();
        // Only the suffix is checked, so any text before the version passes; the full label serves
        // as the failure message.
        assertTrue(version, version.endsWith("V1.0"));

        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals("velrodor://private/policy", policy.getDataString());
    }
}
