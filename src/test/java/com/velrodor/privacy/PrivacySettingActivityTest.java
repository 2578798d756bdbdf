/*
 * Lays out the privacy settings RecyclerView at 720 by 1280 px so that its rows exist as children.
 * It checks that there are two rows, titled with the recommendation-settings and agreements texts.
 * It then clicks the second row and asserts that PrivacyProtocolActivity is the next started
 * activity. The captured intent is then used to start that activity, which must not throw.
 */
package com.velrodor.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The privacy settings screen lists recommendation settings and the agreements; the
 * agreements row opens the agreement list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacySettingActivityTest {

    @Test
    public void agreementsRowOpensTheAgreementList() {
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.privacy_setting_list_view);
        // A RecyclerView creates no child views until it is measured and laid out; exact specs fix
        // its size so the rows are placed.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        assertEquals("个性化推荐设置", ((TextView) list.getChildAt(0).findViewById(R.id.privacy_setting_item_title)).getText().toString());
        View agreements = list.getChildAt(1);
        assertEquals("协议条款", ((TextView) agreements.findViewById(R.id.privacy_setting_item_title)).getText().toString());

        agreements.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyProtocolActivity.class.getName(), next.getComponent().getClassName());
        // No assertion follows: setting up with the captured intent shows that the agreement list
        // starts from it.
        Robolectric.buildActivity(PrivacyProtocolActivity.class, next).setup();
    }
}
