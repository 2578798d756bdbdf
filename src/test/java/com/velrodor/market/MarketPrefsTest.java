package com.velrodor.market;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The quote page's chart indicator choice is kept apart for main and vice charts, per slot
 * and per K-line or minute chart; two vice charts until the user picks another count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketPrefsTest {

    @Test
    public void indexChoiceIsKeptPerChartSlotAndKind() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2, MarketPrefs.getViceIndexNumber(app, false));
        MarketPrefs.setViceIndexNumber(app, true, 3);
        assertEquals(3, MarketPrefs.getViceIndexNumber(app, true));
        assertEquals(2, MarketPrefs.getViceIndexNumber(app, false));

        assertEquals(101, MarketPrefs.getIndexCurrentId(app, false, 3, true, 101));
        MarketPrefs.setIndexCurrentId(app, false, 3, true, 104);
        MarketPrefs.setIndexCurrentId(app, true, 3, true, 2);
        assertEquals(104, MarketPrefs.getIndexCurrentId(app, false, 3, true, 101));
        assertEquals(2, MarketPrefs.getIndexCurrentId(app, true, 3, true, 1));
        assertEquals(101, MarketPrefs.getIndexCurrentId(app, false, 3, false, 101));
        assertEquals(101, MarketPrefs.getIndexCurrentId(app, false, 0, true, 101));
    }
}
