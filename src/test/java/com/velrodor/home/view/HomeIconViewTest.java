/*
 * Builds HomeIconView in a bare activity with and without a stored server icon list. With none
 * stored it opens on the tsgn tab over three pager pages of built-in icons with the indicator
 * visible; with one stored icon, that icon's image is laid out at the intrinsic size of a built-in
 * icon drawable.
 */
package com.velrodor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.R;

import app.home.HomeIcon;
import homeicons.HomeIconDao;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen's icon area: it opens on the feature tab with the built-in icons (20, eight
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
        // Twenty built-in icons at eight a page make three pages: 8, 8 and 4.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.up_home_icon_indicator).getVisibility());
    }

    @Test
    public void serverIconsTakeTheBuiltInIconsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's list as stored by an earlier start.
        HomeIcon stored = new HomeIcon();
        stored.name = "自选股";
        stored.imageUrl = "/img/icon1.png";
        HomeIconDao.getInstance(activity).saveIcons(Collections.singletonList(stored));
        HomeIconView view = new HomeIconView(activity);
        activity.setContentView(view);
        // Runs any work the view posted to the main looper before the sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared again after the view has been built, so later tests start with no stored list.
        HomeIconDao.getInstance(activity).saveIcons(null);

        ViewGroup page = (ViewGroup) ((ViewPager) view.findViewById(R.id.up_home_icon_viewpager)).getChildAt(0);
        // Three levels down through the first children of the first page reach the first icon's
        // image view.
        View image = ((ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getChildAt(0);
        Drawable builtIn = activity.getDrawable(R.drawable.home_icon_all);
        // Width and height are compared as one string so a mismatch shows both sizes.
        assertEquals(builtIn.getIntrinsicWidth() + "x" + builtIn.getIntrinsicHeight(), image.getWidth() + "x" + image.getHeight());
    }
}
