/*
 * Starts AboutActivity without extras and compares its list with the personal_about_names string
 * array. The list must have one row per name, and its first item must carry the first name as its
 * title and a value that begins with V. The row view built for position 0 must show that same
 * value in R.id.value.
 */
package com.velrodor.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.personal.module.CenterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Personal centre: the about page starts from its intent, lists its entries and shows the
 * app version in the first row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void listsEntriesWithVersionFirst() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        String[] names = activity.getResources().getStringArray(R.array.personal_about_names);
        assertEquals(names.length, list.getAdapter().getCount());
        CenterItem first = (CenterItem) list.getAdapter().getItem(0);
        assertEquals(names[0], first.getTitle());
        // The value itself is the failure message, so a wrong version string appears in the
        // report.
        assertTrue(first.getValue(), first.getValue().startsWith("V"));
        // getView with a null convertView inflates a fresh row, so this checks that the adapter
        // binds the value to the view and not only stores it.
        TextView value = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.value);
        assertEquals(first.getValue(), value.getText().toString());
    }
}
