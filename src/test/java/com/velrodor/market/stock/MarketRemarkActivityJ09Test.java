package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodor.market.MarketIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * J09: the remark page opens from its route on the stock it names (long names cut to five
 * characters), and saving a remark without a signed-in user goes to the login route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketRemarkActivityJ09Test {

    @Test
    public void routeShowsStockAndAddWithoutUserOpensLogin() {
        Intent route = new Intent(Intent.ACTION_VIEW,
                Uri.parse("velrodor://market/remark?setcode=1&code=600000&name=ABCDEFGH"));
        MarketRemarkActivity activity = Robolectric.buildActivity(MarketRemarkActivity.class, route).setup().get();
        assertEquals("ABCDE...", ((TextView) activity.findViewById(MarketIdRes.remark_stock_name)).getText().toString());
        assertEquals("600000", ((TextView) activity.findViewById(MarketIdRes.remark_stock_code)).getText().toString());

        ((EditText) activity.findViewById(MarketIdRes.remark_input)).setText("watch the dividend");
        activity.findViewById(MarketIdRes.remark_add_btn).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("user", next.getData().getHost());
        assertEquals("/login", next.getData().getPath());
    }
}
