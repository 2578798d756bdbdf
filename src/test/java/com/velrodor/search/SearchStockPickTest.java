/*
 * Seeds the shared code table with two stocks, opens the stock picker from its route, types a
 * code, and checks both the matching list and the result handed back. Results arrive
 * asynchronously, so the test idles the looper in steps until the adapter has rows or five seconds
 * pass. It then forces a 1080x1920 measure and layout on the decor view and on the list. Only
 * after that does it read the clear button's size and the first row's view.
 */
package com.velrodor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.market.MarketCodeDbManager;
import app.market.PayOrder;
import app.quote.state.MarketCodeEntity;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The stock picker (route search/stockpick) lists the stocks of the code table that match a
 * typed code, and a tapped row goes back to the caller as the picked stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchStockPickTest {

    /**
     * Builds a code-table row whose normalized code and name equal the plain ones; every row gets
     * category 5.
     */
    private static MarketCodeEntity stock(int setCode, String code, String name) {
        MarketCodeEntity entity = new MarketCodeEntity();
        entity.setCode = setCode;
        entity.code = code;
        entity.normalizedCode = code;
        entity.name = name;
        entity.normalizedName = name;
        entity.category = 5;
        return entity;
    }

    @Test
    public void typedCodeListsTheStockAndTheTappedRowIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only 600519 begins with the text typed below, so exactly one row is expected, even
        // though 000001 is in the table too.
        MarketCodeDbManager.getInstance(app).saveCodes(Arrays.asList(stock(1, "600519", "Moutai"), stock(0, "000001", "Ping An Bank")));

        Intent intent = new Intent("android.intent.action.PICK", Uri.parse("velrodor://search/stockpick"));
        SearchStockPickActivity activity = Robolectric.buildActivity(SearchStockPickActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(SearchResIds.editText)).setText("600519");

        RecyclerView list = ((UPPullToRefreshRecyclerView) activity.findViewById(SearchResIds.pullToRefreshView)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        // Stops as soon as any row appears or the deadline passes; the assertion below then
        // requires exactly one row.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // the typed text shows the clear button in the search bar
        View decor = activity.getWindow().getDecorView();
        // Without this pass every view has zero size. The check then requires the clear button to
        // be shown, with a nonzero height and a width below the full 1080, so it is neither
        // collapsed nor stretched across the bar.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View clear = activity.findViewById(SearchResIds.clearButton);
        assertTrue(clear.getWidth() + "x" + clear.getHeight(), clear.isShown() && clear.getHeight() > 0 && clear.getWidth() < 1080);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This returns a holder only once the list has laid out its rows, which is why the list
        // gets its own measure and layout first.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Moutai", ((TextView) row.itemView.findViewById(SearchResIds.search_stock_name)).getText().toString());

        // The tap should finish the pick with RESULT_OK and put a PayOrder under "data", carrying
        // the row's code and its set code 1 as marketType.
        row.itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PayOrder picked = shadow.getResultIntent().getParcelableExtra("data");
        assertEquals("600519", picked.code);
        assertEquals(1, picked.marketType);
    }
}
