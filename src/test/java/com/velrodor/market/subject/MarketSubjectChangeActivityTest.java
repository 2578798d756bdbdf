package com.velrodor.market.subject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.market.MarketIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The market centre's subject-change list opens from its intent with the list fragment in
 * its container, and its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketSubjectChangeActivityTest {

    @Test
    public void opensWithListFragmentAndClosesOnBack() {
        MarketSubjectChangeActivity activity = Robolectric.buildActivity(MarketSubjectChangeActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(MarketIdRes.market_subject_change_container)
                instanceof MarketSubjectChangeFragment);
        assertNotNull(activity.findViewById(MarketIdRes.market_subject_change_search));
        // the type button drops its four types on a ground of their own over the list
        activity.findViewById(MarketIdRes.market_subject_change_type).performClick();
        android.widget.PopupWindow types = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(types.getContentView().findViewById(MarketIdRes.market_subject_change_type_item_0).getBackground());
        types.dismiss();
        activity.findViewById(MarketIdRes.market_subject_change_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
