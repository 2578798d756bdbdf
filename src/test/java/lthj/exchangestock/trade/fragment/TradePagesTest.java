/*
 * Each test puts one trade page into Host with commitNow, so the page's own request goes out
 * without a signed-in session. show() then waits until 请先登录 appears, either as the latest toast or
 * among the laid-out page's texts. The checks find where each page put that message: a single
 * error row in the assets list, only a toast for the cancel page, and the empty view of the first
 * tab's list for the query page.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.TradeJobTest;
import lthj.exchangestock.trade.callback.EntrustCallback;
import lthj.exchangestock.trade.entity.EntrustStock;
import server.ReplacementHttpServer;

/**
 * Trade pages (assets, orders to cancel, trade/order query) as their host shows them: each
 * asks the broker at once; with no session the replacement trade server refuses, and each shows
 * the refusal the way its code handles it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradePagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementHttpServer.start();
    }

    /** the module's home hosts these pages and opens the order page for them */
    public static class Host extends FragmentActivity implements EntrustCallback {
        /**
         * Does nothing, so any request from a page to open the order page is ignored here.
         */
        @Override
        public void openEntrustPage(int page, EntrustStock stock) {
        }
    }

    /** shows the page and waits until it tells the refusal (on the page or in a toast) */
    private static View show(Fragment page) throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // AppExecutors is initialised with this host before the page is added and starts its
        // request.
        AppExecutors.init(host);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        View root = page.getView();
        // Either form counts, because the pages differ in where they show the refusal; the root is
        // laid out on every poll so that newly bound rows are searched.
        TradeJobTest.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) || TradeJobTest.texts(layout(root)).contains("请先登录"));
        return root;
    }

    private static View layout(View root) {
        // An exact 720×1280 measure followed by layout makes lists and pagers create their visible
        // children.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString();
    }

    @Test
    public void assetsPageShowsFailureRow() throws Exception {
        View root = show(new MyAssetsFragment());
        assertEquals("我的资产", title(root));
        RecyclerView list = root.findViewById(R.id.rv_lthj_my_assets_list);
        // Only one row: the failure row stands in place of any asset rows.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView message = list.getChildAt(0).findViewById(R.id.tv_lthj_error_msg);
        assertEquals("请先登录", message.getText().toString());
    }

    @Test
    public void revokePageTellsFailure() throws Exception {
        View root = show(new RevokeFragment());
        assertEquals("撤单", title(root));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryPageShowsFailureInTradesTab() throws Exception {
        View root = show(new QueryFragment());
        assertEquals("查询", title(root));
        ViewPager pager = root.findViewById(R.id.xct_lthj_id_guide_viewpager);
        // The query page opens on tab 0, the trades tab, whose page is the pager's first child.
        assertEquals(0, pager.getCurrentItem());
        View tradesPage = pager.getChildAt(0);
        ListView list = ((lthj.exchangestock.trade.view.PullDownView) tradesPage).getListView();
        // The list has no rows, so its empty view is shown and carries the refusal text.
        assertTrue(list.getEmptyView().isShown());
        assertEquals("请先登录", ((TextView) list.getEmptyView()).getText().toString());
    }
}
