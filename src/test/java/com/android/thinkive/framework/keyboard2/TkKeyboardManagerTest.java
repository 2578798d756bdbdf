/*
 * Exercises TkKeyboardManager inside a plain activity whose page holds two EditTexts, with the
 * keyboard bound only to the second one. Each test binds one keyboard type, registers a listener
 * recording "keyCode:value" strings, focuses the field and idles the main looper. Keys are then
 * found by searching the window's decor view for Key views by label, and clicked. The digital,
 * stock and random digital types are checked for the text that reaches the field, and the digital
 * type also for hiding on confirm.
 */
package com.android.thinkive.framework.keyboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.thinkive.framework.JalvirexInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The framework's own keyboard: it comes up for a bound field and its keys edit that field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TkKeyboardManagerTest {

    private Activity activity;
    private EditText field;
    /**
     * Listener output in arrival order. JUnit builds a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        // This first EditText is never bound; only field gets the framework keyboard.
        page.addView(new EditText(activity));
        field = new EditText(activity);
        page.addView(field);
        activity.setContentView(page);
    }

    private TkKeyboardManager bind(int type) {
        // Binds the chosen keyboard type to field through the builder; the returned manager takes
        // the listener.
        TkKeyboardManager manager = TkKeyboardManager.builder(activity).bindingKeyboard(field, type);
        manager.setOnKeyboardResultsListener(new OnKeyboardResultsListener() {
            @Override
            public void onKeyboardResults(int keyCode, String value) {
                results.add(keyCode + ":" + value);
            }
        });
        // The keyboard is expected once the field has focus and the main looper has run its posted
        // work.
        field.requestFocus();
        ShadowLooper.idleMainLooper();
        return manager;
    }

    @Test
    public void digitalKeyboardShowsForTheFieldAndTypesIntoIt() {
        bind(TkKeyboardManager.KEYBOARD_TYPE_DIGITAL);
        Key one = key("1");
        assertNotNull("keyboard shown in the page", one);
        // keyboardRoot climbs from a key to the keyboard's top view, so visibility is checked on
        // the whole keyboard.
        assertEquals(View.VISIBLE, keyboardRoot(one).getVisibility());

        one.performClick();
        key("2").performClick();
        key(".").performClick();
        key("5").performClick();
        assertEquals("12.5", field.getText().toString());
        // The delete key removes the last character: "12.5" becomes "12.".
        key("删除").performClick();
        assertEquals("12.", field.getText().toString());

        // Confirm hides the keyboard and reports code -3 with an empty value. The first result,
        // "49:1", is key '1' reported with its character code 49.
        key("确定").performClick();
        assertEquals(View.GONE, keyboardRoot(one).getVisibility());
        assertEquals("-3:", results.get(results.size() - 1));
        assertEquals("49:1", results.get(0));
    }

    @Test
    public void stockKeyboardPrefixKeysAndTheWayBackFromTheLetters() {
        bind(TkKeyboardManager.KEYBOARD_TYPE_STOCK);
        // The "600" key inserts all three characters. "ABC" swaps in the letters, "q" types, and
        // "123" returns to the stock layout, giving "600q1".
        key("600").performClick();
        key("ABC").performClick();
        assertNull("letters replace the stock keys", key("600"));
        key("q").performClick();
        key("123").performClick();
        assertNotNull("back on the field's own stock keyboard", key("600"));
        key("1").performClick();
        assertEquals("600q1", field.getText().toString());
    }

    @Test
    public void randomDigitKeysStillTypeTheDigitTheyShow() {
        bind(TkKeyboardManager.KEYBOARD_TYPE_RANDOM_DIGITAL);
        java.util.Set<String> digits = new java.util.TreeSet<>();
        // Each digit 0 to 9 must be found by its label with a code equal to its character, for
        // example label "7" with code 55. The set of labels must reach ten, so the shuffled layout
        // drops no digit.
        for (int d = 0; d <= 9; d++) {
            Key key = key(String.valueOf(d));
            assertNotNull("digit " + d + " on the keyboard", key);
            assertEquals(String.valueOf(d).charAt(0), key.codes);
            digits.add(key.keyLabel);
        }
        assertEquals(10, digits.size());
        key("7").performClick();
        key("0").performClick();
        assertEquals("70", field.getText().toString());
    }

    private View keyboardRoot(View key) {
        View v = key;
        // Climbs until the parent is no longer a View or is the content frame. It returns the
        // keyboard's top view when the keyboard sits under content, and the decor view otherwise.
        while (v.getParent() instanceof View && ((View) v.getParent()).getId() != android.R.id.content) {
            v = (View) v.getParent();
        }
        return v;
    }

    private Key key(String label) {
        // The search starts at the decor view, so a keyboard anywhere in the window is found.
        return find(activity.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search in child order; it returns the first Key with the label, or null if there
     * is none.
     */
    private static Key find(View view, String label) {
        if (view instanceof Key && label.equals(((Key) view).keyLabel)) {
            return (Key) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Key found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
