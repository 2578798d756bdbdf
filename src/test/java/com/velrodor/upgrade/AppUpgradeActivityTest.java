package com.velrodor.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J19: the upgrade dialog MainActivity opens for a new version shows its title and notes; a forced
 * upgrade has no cancel button, an optional one has; on mobile data the download asks first; without a download
 * link it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpgradeActivityTest {

    private static Intent upgrade(boolean forced, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "发现新版本 2.0");
        intent.putExtra("desc", "修复问题");
        intent.putExtra("verName", "2.0");
        intent.putExtra("isForced", forced);
        return intent;
    }

    @Test
    public void showsTheVersionAndHidesCancelWhenForced() {
        AppUpgradeActivity forced = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(true, "http://localhost/app.apk")).setup().get();
        assertEquals("发现新版本 2.0", ((TextView) forced.findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("修复问题", ((TextView) forced.findViewById(R.id.upgrade_desc)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.upgrade_cancel).getVisibility());

        AppUpgradeActivity optional = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(false, "http://localhost/app.apk")).setup().get();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.upgrade_cancel).getVisibility());
        // on mobile data (Robolectric's default network) the download asks first, it does not say "no network"
        optional.findViewById(R.id.upgrade_confirm).performClick();
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, optional.getString(R.string.up_common_upgrade_no_wifi), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());

        AppUpgradeActivity noLink = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(false, null)).create().get();
        assertTrue(noLink.isFinishing());
    }
}
