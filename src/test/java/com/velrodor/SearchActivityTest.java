/*
 * Builds SearchActivity under Robolectric and taps its own key buttons by view id: the 600 key,
 * the space key, then the 1 key. It checks that the digit typed after the trailing space lands in
 * the search field.
 */
package com.velrodor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older search's own keyboard types at the cursor, also after a space at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    @Test
    public void keysTypeAfterATrailingSpace() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        search.findViewById(R.id.num_key_600).performClick();
        search.findViewById(R.id.eng_key_Space).performClick();
        search.findViewById(R.id.num_key_1).performClick();
        // Each key's text is added at the cursor in tap order, so the three taps give "600", then
        // " ", then "1".
        assertEquals("600 1", input.getText().toString());
        search.finish();
    }
}
