package lthj.exchangestock.trade.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.EntrustCallback;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.fragment.MyAssetsFragment;
import lthj.exchangestock.trade.fragment.QueryFragment;
import lthj.exchangestock.trade.fragment.RevokeFragment;

/**
 * The trade module's home for a signed-in trader, opened by SplashActivity.openHome and the
 * sign-in: the module's pages (我的资产, 撤单, 查询) under a tab bar, the assets first.
 */
public class FrameActivity extends MainFragmentActivity implements EntrustCallback {
    private final Fragment[] pages = {new MyAssetsFragment(), new RevokeFragment(), new QueryFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lthj_activity_frame);
        TextTabView tabView = (TextTabView) findViewById(R.id.view_lthj_frame_tab);
        tabView.setTabs("我的资产", "撤单", "查询");
        tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {
            @Override
            public void onTabClick(TextTabView.TabItem item, int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lthj_frame_page, pages[position]).commit();
    }

    /** The order page the pages open is not in this tree: the home stays on the page shown. */
    @Override
    public void openEntrustPage(int page, EntrustStock stock) {
    }
}
