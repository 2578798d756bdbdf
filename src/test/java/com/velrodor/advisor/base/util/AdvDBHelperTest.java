/*
 * Saves Industry rows twice into the AdvDBHelper singleton and checks that the second save leaves
 * only its own rows. Lookups by stock code must find or miss accordingly, and an empty save must
 * clear the table.
 */
package com.velrodor.advisor.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velrodor.advisor.portf.industry.Industry;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * adv.db: saving the industry table replaces the earlier rows, an empty save empties it, and a
 * stock code finds its industry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvDBHelperTest {

    /**
     * Sets only stock code, industry code and industry name; other fields keep Industry's
     * defaults.
     */
    private static Industry industry(String sc, String ic, String ina) {
        Industry i = new Industry();
        i.setSc(sc);
        i.setIc(ic);
        i.setIna(ina);
        return i;
    }

    @Test
    public void savingIndustriesReplacesTheEarlierSet() {
        AdvDBHelper db = AdvDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.saveIndusData(Arrays.asList(industry("600519", "I01", "酿酒"), industry("000001", "I02", "银行")));
        // This save holds a single row, so the asserts below tell replacing from appending:
        // appending would give size 3 and still find 600519.
        db.saveIndusData(Arrays.asList(industry("600036", "I02", "银行")));

        assertEquals(1, db.getIndusData().size());
        assertNull(db.queryIndus("600519"));
        assertEquals("I02", db.queryIndus("600036").getIc());
        // With one row left, getFirstIndus must return it whatever order it reads in.
        assertEquals("600036", db.getFirstIndus().getSc());

        // A reply with no industries empties the table.
        db.saveIndusData(Collections.<Industry>emptyList());
        assertNull(db.queryIndus("600036"));
    }
}
