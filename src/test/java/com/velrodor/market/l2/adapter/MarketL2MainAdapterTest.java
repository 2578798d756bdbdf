/*
 * Builds MarketL2MainAdapter with the false flag and checks two groups holding 6 and 4 children.
 * It then checks that child ids count 0..9 straight across the groups, so the first child of group
 * 1 has id 6. It also renders child (0, 2) to compare its title with the third data title, then
 * sets setIsL2(true) and renders child (1, 3), which passes as long as nothing throws.
 */
package com.velrodor.market.l2.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Level-2 navigation menu. MarketL2MainActivity routes on the child id: 0 to 5 open the
 * data pages, 6 to 9 the strategies 21 to 24, so the ids must run 0..9 across the two groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketL2MainAdapterTest {

    @Test
    public void childIdsRunAcrossGroupsInRoutingOrder() {
        Application app = RuntimeEnvironment.getApplication();
        MarketL2MainAdapter adapter = new MarketL2MainAdapter(app, false);
        assertEquals(2, adapter.getGroupCount());
        assertEquals(6, adapter.getChildrenCount(0));
        assertEquals(4, adapter.getChildrenCount(1));
        int expected = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The post-increment compares first and adds afterwards, so g=1, c=0 expects 6.
                assertEquals(expected++, adapter.getChildId(g, c));
            }
        }
        FrameLayout parent = new FrameLayout(app);
        TextView title = adapter.getChildView(0, 2, false, null, parent).findViewById(R.id.l2_menu_child_title_view);
        assertEquals(app.getResources().getStringArray(R.array.market_l2_main_data_titles)[2], title.getText().toString());
        adapter.setIsL2(true);
        // Renders the last child of group 1 as the last child of its group, with no assertion.
        adapter.getChildView(1, 3, true, null, parent);
    }
}
