package com.velrodor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.R;

import homeicons.HomeIconDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J02, the home screen's icon area: it opens on the feature tab with the built-in icons (20, eight
 * to a page) until the server has sent its own list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeIconViewTest {

    @Test
    public void opensOnTheFeatureTabWithTheBuiltInIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new install: no icon list from the server stored yet.
        HomeIconDao.getInstance(activity).saveIcons(null);
        HomeIconView view = new HomeIconView(activity);
        activity.setContentView(view);

        assertTrue(view.findViewById(R.id.up_home_icon_tsgn_view).isSelected());
        assertFalse(view.findViewById(R.id.up_home_icon_tgph_view).isSelected());
        ViewPager pager = view.findViewById(R.id.up_home_icon_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.up_home_icon_indicator).getVisibility());
    }
}
