package com.velrodor.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The quote pager's bottom bar (initOpLayout) shows one button per title of the market's
 * array, with the icon getIconName names for it; opClickListener acts on those same titles.
 * (The pager's pages run under a LocalActivityManager, which Robolectric cannot host, so the
 * bar is checked against the pager's own title-to-icon rule.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockViewPagerActivityTest {

    @Test
    public void everyBarTitleHasTheButtonItsHandlerActsOn() throws Exception {
        StockViewPagerActivity pager = Robolectric.buildActivity(StockViewPagerActivity.class).get();
        Method iconName = StockViewPagerActivity.class.getDeclaredMethod("getIconName", String.class);
        iconName.setAccessible(true);
        Resources res = pager.getResources();
        int[] bars = {R.array.op_area, R.array.op_default1, R.array.op_default2, R.array.op_hk, R.array.op_us,
                R.array.op_future, R.array.op_fund, R.array.op_index, R.array.op_metal1, R.array.op_metal2,
                R.array.op_metal3, R.array.op_bohai, R.array.op_bohai2};
        for (int bar : bars) {
            String[] titles = res.getStringArray(bar);
            assertTrue(Arrays.asList(titles).contains("加自选"));
            for (String title : titles) {
                String icon = (String) iconName.invoke(pager, title);
                if (!"1".equals(icon)) {
                    assertNotEquals(title, 0, res.getIdentifier(icon, "drawable", pager.getPackageName()));
                }
            }
        }
        // the trading stock's bar (a broker is set up) holds the trade button, the one without does not
        assertTrue(Arrays.asList(res.getStringArray(R.array.op_default1)).contains("交易"));
        assertTrue(!Arrays.asList(res.getStringArray(R.array.op_default2)).contains("交易"));
    }
}
