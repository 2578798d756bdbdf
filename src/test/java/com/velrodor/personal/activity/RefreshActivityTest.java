package com.velrodor.personal.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.velrodor.R;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.shareperfence.SharePerfenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Personal centre, refresh interval: the page opens with the stored choices ticked (5 s for
 * both networks on a fresh install); picking 15 s on the mobile network stores 15 and moves the
 * tick within that group only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshActivityTest {

    @Test
    public void choosingAnIntervalStoresItAndMovesTheTick() {
        RefreshActivity activity = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals("option_check", ((CenterItem) list.getAdapter().getItem(2)).getImageName());
        assertEquals("option_check", ((CenterItem) list.getAdapter().getItem(8)).getImageName());

        activity.onItemClick(list, null, 3, 3);
        assertEquals(15, SharePerfenceUtil.getInstance(activity).getIntValue("REFRESH_3G"));
        assertEquals(null, ((CenterItem) list.getAdapter().getItem(2)).getImageName());
        assertEquals("option_check", ((CenterItem) list.getAdapter().getItem(3)).getImageName());
        assertEquals("option_check", ((CenterItem) list.getAdapter().getItem(8)).getImageName());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.title_img).getVisibility());
    }
}
