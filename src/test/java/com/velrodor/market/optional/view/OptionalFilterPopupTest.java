/*
 * Builds the filter popup with a listener that copies the reported active flag and type into
 * one-element arrays, which the anonymous class can write to. The popup is never shown, so its
 * content view is measured and laid out by hand at 1080×1920 before child positions are read. Type
 * changes go straight through onTypeSelected rather than through taps on the grid.
 */
package com.velrodor.market.optional.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.market.MarketIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch-list filter. Its type grid lays out its eight types in rows of four; picking a stock type makes
 * the filter active, picking "all" again clears it, and closing the popup always reports the current choice to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptionalFilterPopupTest {

    @Test
    public void typeChoiceDrivesActiveStateAndIsReportedOnClose() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] reported = new int[1];
        final boolean[] active = new boolean[1];
        OptionalFilterPopup popup = new OptionalFilterPopup(app, new OptionalFilterPopup.OnFilterListener() {
            @Override
            public void onFilter(boolean isActive, int selectType, int firstMin, int firstMax, int secondMin, int secondMax) {
                active[0] = isActive;
                reported[0] = selectType;
            }
        });
        assertFalse(popup.isFilterActive());
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        ViewGroup grid = content.findViewById(MarketIdRes.market_optional_type_grid);
        // Children 0 and 3 share a top, so the first row holds four types.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        // Child 4 starts at or below the bottom of child 0, so the fifth type opens a second row.
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(0).getBottom() - 1);

        popup.onTypeSelected(2);
        assertTrue(popup.isFilterActive());
        // The selected type comes first, then four zero range values, in the order the listener
        // receives them (selectType, firstMin, firstMax, secondMin, secondMax).
        assertArrayEquals(new int[]{2, 0, 0, 0, 0}, popup.getFilterValues());

        // The close view's click is what calls onFilter; before it, the arrays still hold false
        // and 0.
        popup.getContentView().findViewById(MarketIdRes.umarket_close_view).performClick();
        assertTrue(active[0]);
        assertEquals(2, reported[0]);

        // Type 0 is "all", which turns the filter off again.
        popup.onTypeSelected(0);
        assertFalse(popup.isFilterActive());
    }
}
