/*
 * Opens DataActivity with the "start" key over the AppState singleton, whose screenWidth and
 * selectedDate the test fills first. The test pages one month forward across a year end and
 * collects the day cells by walking the view tree. It then taps one cell and checks the stored
 * date, result code 200 and that the page is finishing.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.view.DateWidgetDayCell;

/**
 * Picking a query start date: the picker opens on the stored date's month, pages months
 * (December to January of the next year) and a tapped day becomes the stored date, answered 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataActivityTest {

    /**
     * Walks the view tree depth first, so the cells land in layout order. The positional indexing
     * below depends on that order.
     */
    private static void collectCells(View view, List<DateWidgetDayCell> cells) {
        if (view instanceof DateWidgetDayCell) {
            cells.add((DateWidgetDayCell) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    @Test
    public void pickStartDate() {
        // AppState is one shared instance, so these values must be set before the activity is
        // built, and they stay in place for later tests in the same process.
        AppState.getInstance().screenWidth = 700;
        AppState.getInstance().selectedDate = "2024-12-10";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class).putExtra("key", "start");
        DataActivity activity = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        TextView month = (TextView) activity.findViewById(R.id.xct_lthj_data_btCenter);
        assertEquals("2024年12月", month.getText().toString());

        // Paging right from December 2024 must roll over to January of the next year.
        activity.findViewById(R.id.xct_lthj_data_btRight).performClick();
        assertEquals("2025年01月", month.getText().toString());

        List<DateWidgetDayCell> cells = new ArrayList<>();
        collectCells(activity.findViewById(R.id.xct_lthj_theWholeLinearLayout), cells);
        // 42 cells are six weeks of seven days each.
        assertEquals(42, cells.size());
        // 2025-01-01 is a Wednesday: the Sunday-first grid starts on 2024-12-29
        assertEquals(29, cells.get(0).getDate().get(Calendar.DAY_OF_MONTH));
        // Cells 0 to 2 hold December 29 to 31, so January 1 is at index 3 and January 15 at 3 + 14
        // = 17.
        DateWidgetDayCell jan15 = cells.get(3 + 14);
        assertEquals(15, jan15.getDate().get(Calendar.DAY_OF_MONTH));
        jan15.performClick();

        // The picked day is stored as yyyy-MM-dd, with the month zero-padded.
        assertEquals("2025-01-15", AppState.getInstance().selectedDate);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
