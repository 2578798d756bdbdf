/*
 * Drives ZxEditActivity through Robolectric with an intent carrying OptionaType 0 and an
 * OptionaList of Optional stocks. One test recreates the activity and counts OptionalEditFragment
 * instances, so a rebuilt screen must hold a single edit list. Another checks that the drag list's
 * adapter has one row per stock passed in. The third destroys the screen and then delivers a
 * delete answer to the fragment, passing as long as nothing throws. The main looper is idled after
 * each lifecycle step so posted work runs before the checks.
 */
package com.velrodor.optional.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velrodor.R;
import com.velrodor.optional.fragment.OptionalEditFragment;
import com.velrodor.optional.module.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Editing the watch list: the screen opened with the watch-list stocks lists every one of
 * them in the drag-sort list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZxEditActivityTest {

    /**
     * Builds a watch-list entry from a market id, code and name, the only fields these tests set.
     */
    private static Optional stock(int market, String code, String name) {
        Optional op = new Optional();
        op.setIMarketID(market);
        op.setSzLable(code);
        op.setSzName(name);
        return op;
    }

    @Test
    public void turnedScreenKeepsOneEditList() {
        ArrayList<Optional> list = new ArrayList<Optional>();
        list.add(stock(1, "600000", "浦发银行"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxEditActivity.class);
        intent.putExtra("OptionaType", 0);
        intent.putExtra("OptionaList", list);
        org.robolectric.android.controller.ActivityController<ZxEditActivity> screen =
                Robolectric.buildActivity(ZxEditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears the activity down and builds it again from saved state; if the restored
        // fragment and a newly added one both remained, the count below would be 2 and the test
        // would fail.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int edits = 0;
        // getFragments lists the fragments the manager holds now, so counting OptionalEditFragment
        // instances counts the edit lists after the rebuild.
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velrodor.optional.fragment.OptionalEditFragment) {
                edits++;
            }
        }
        assertEquals(1, edits);
    }

    @Test
    public void listsTheWatchListStocks() {
        ArrayList<Optional> list = new ArrayList<Optional>();
        list.add(stock(1, "600000", "浦发银行"));
        list.add(stock(0, "000001", "平安银行"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxEditActivity.class);
        intent.putExtra("OptionaType", 0);
        intent.putExtra("OptionaList", list);
        ZxEditActivity activity = Robolectric.buildActivity(ZxEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = (ListView) activity.findViewById(R.id.drag_list_view);
        // Two stocks in the intent must give exactly two adapter rows, and drag_list_view must be
        // in the activity's view tree after setup.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void deleteAnsweredAfterTheScreenClosedIsDropped() {
        ArrayList<Optional> list = new ArrayList<Optional>();
        list.add(stock(1, "600000", "浦发银行"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxEditActivity.class);
        intent.putExtra("OptionaType", 0);
        intent.putExtra("OptionaList", list);
        org.robolectric.android.controller.ActivityController<ZxEditActivity> screen =
                Robolectric.buildActivity(ZxEditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is taken by its tag op_edit while the screen is alive, so the reference is
        // still held after destroy; a null here would fail at the call below.
        OptionalEditFragment edit = (OptionalEditFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("op_edit");
        // pause, stop and destroy run in lifecycle order, leaving the fragment tied to a finished
        // activity.
        screen.pause().stop().destroy();
        // the delete request's answer comes after the user left the screen
        edit.deleteOptionalDone(1, list);
        // No assertion follows: the test passes only if the delete callback and any work it posts
        // to the main looper run without throwing on the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
