/*
 * Hosts the survey fragments in a minimal test activity that implements the style listener, so the
 * choices the fragments report are captured in its fields instead of leading on to other screens.
 * The list fragment is shown first and a row is clicked. The reported item is then passed to the
 * pool fragment's factory, and that fragment is shown in the same container.
 */
package com.velrodor.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The style survey of a first launch: the four styles are listed, choosing one passes it on
 * to the host, and the stock-pool page shows that style's pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleSurveyTest {

    /**
     * A FragmentActivity whose only view is the fragment container; it records the last onNext
     * call and ignores onIgnore.
     */
    public static class Host extends FragmentActivity implements StyleActionListener {
        Fragment from;
        StrategyItem chosen;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container takes the style_container id so that each replace places its fragment
            // inside it.
            container.setId(R.id.style_container);
            setContentView(container);
        }

        void show(Fragment fragment) {
            // commitNow runs the replace at once, so the fragment's views exist when the test
            // looks them up right afterwards.
            getSupportFragmentManager().beginTransaction().replace(R.id.style_container, fragment).commitNow();
        }

        @Override
        public void onNext(Fragment fragment, StrategyItem item) {
            from = fragment;
            chosen = item;
        }

        @Override
        public void onIgnore(StrategyItem style) {
        }
    }

    @Test
    public void choosingAStyleLeadsToItsStockPool() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StyleListFragment list = new StyleListFragment();
        host.show(list);
        ViewGroup rows = host.findViewById(R.id.style_list_view);
        // Children are counted directly, so the list must already have created a view for every
        // style.
        assertEquals(4, rows.getChildCount());
        assertEquals("趋势派", ((TextView) rows.getChildAt(1).findViewById(R.id.style_list_title)).getText().toString());

        // Clicking row 1 must report the list fragment itself as the source and the item with code
        // TREND.
        rows.getChildAt(1).performClick();
        assertSame(list, host.from);
        assertEquals("TREND", host.chosen.code);

        host.show(StyleGCFragment.instance(host.chosen));
        // Idling lets the work the pool fragment posts to the main looper finish before its name
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("五星股票池", ((TextView) host.findViewById(R.id.style_gc_name)).getText().toString());
    }
}
