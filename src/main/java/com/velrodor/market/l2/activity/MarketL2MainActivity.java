/*
 * Navigation screen for the L2 features: an expanded list whose children open the feature screens
 * for L2 users, or the matching help pages for everyone else. The mIsL2 flag is read from VipUtils
 * in initView and rechecked in onResume; it drives the subtitle, the right button, the buy button
 * and the adapter. The right button and the buy button send logged-out users to login and
 * logged-in users to a fixed web page.
 */
package com.velrodor.market.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.velrodor.common.Navigator;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.util.VipUtils;
import com.velrodor.market.R;
import com.velrodor.market.l2.adapter.MarketL2MainAdapter;
import app.account.UserApi;

/**
 * L2导航页Activity
 */
public class MarketL2MainActivity extends MarketL2BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    private ExpandableListView mListView;
    private MarketL2MainAdapter mAdapter;
    /**
     * Cached membership state; onResume compares against it so the views change only when the
     * state does.
     */
    private boolean mIsL2;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_main_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(R.string.up_market_l2_main_title));

        mIsL2 = VipUtils.isL2(this);
        if (mIsL2) {
            // Subtitle formatted with the VipUtils.getL2Day value; non-members get no subtitle
            // here.
            setActionBarSubTitle(getString(R.string.up_market_l2_main_subtitle, VipUtils.getL2Day(this)));
        }

        mListView = (ExpandableListView) findViewById(R.id.up_market_l2_main_list_view);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);

        mAdapter = new MarketL2MainAdapter(this, mIsL2);
        mListView.setAdapter(mAdapter);

        // Every group is expanded up front; onGroupClick then consumes group clicks so the groups
        // stay open.
        for (int i = 0; i < mAdapter.getGroupCount(); ++i) {
            mListView.expandGroup(i);
        }

        if (!mIsL2) {
            // Null hides the right button because the base setter treats empty text as gone.
            setActionBarRightText((String) null);
        } else {
            setActionBarRightText(R.string.up_market_l2_main_renewal);
            // Members get no buy button, leaving the renewal text in the action bar.
            findViewById(R.id.up_market_l2_main_buy_btn).setVisibility(View.GONE);
        }

        findViewById(R.id.up_market_l2_main_cs_btn).setOnClickListener(this);
        findViewById(R.id.up_market_l2_main_buy_btn).setOnClickListener(this);

        ClickStatistics.uiEnter("1103");
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isL2 = VipUtils.isL2(this);
        // The first onResume after onCreate sees the same state and returns here; the branch below
        // runs only when membership changed since the last check.
        if (mIsL2 == isL2) {
            return;
        }
        mIsL2 = isL2;

        if (isL2) {
            setActionBarRightText(R.string.up_market_l2_main_renewal);
            setActionBarSubTitle(getString(R.string.up_market_l2_main_subtitle, VipUtils.getL2Day(this)));
            findViewById(R.id.up_market_l2_main_buy_btn).setVisibility(View.GONE);
        } else {
            setActionBarRightText(null);
            setActionBarSubTitle(null);
            findViewById(R.id.up_market_l2_main_buy_btn).setVisibility(View.VISIBLE);
        }
        // The adapter is given the new state as well, so the list matches the action bar.
        mAdapter.setIsL2(mIsL2);

    }

    @Override
    public void onActionBarRightClick() {
        // A page is opened only when a current user exists; otherwise the login screen comes
        // first.
        if (UserApi.getCurrentUser(this) == null) {
            CommonRouter.gotoUserLoginActivity(this);
        } else {
            Navigator.navigate(this, "https://pay.market.example/unifiedpay/eb27ef227ddfdf334b866c21e96f9374");
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Non-members get the help page for the same item instead of the feature screen, using the
        // same id scheme.
        if (!mIsL2) {
            gotoHelpActivity(id);
            return false;
        }
        Intent intent = null;
        int type = 0;
        // Switches on the child id from the adapter, not its position: ids 0 to 5 open dedicated
        // screens, 6 to 9 map to strategy types 21 to 24 (id 8 gives type 23), and any other id
        // opens nothing.
        switch ((int) id) {
            case 0:
                intent = new Intent(this, MarketL2EyeActivity.class);
                break;
            case 1:
                intent = new Intent(this, MarketL2FundActivity.class);
                break;
            case 2:
                intent = new Intent(this, MarketL2LightActivity.class);
                break;
            case 3:
                intent = new Intent(this, MarketL2TractorActivity.class);
                break;
            case 4:
                intent = new Intent(this, MarketL2TopLevelActivity.class);
                break;
            case 5:
                intent = new Intent(this, MarketL2MainForceActivity.class);
                break;
            case 6:
                type = 21;
                break;
            case 7:
                type = 22;
                break;
            case 8:
                type = 23;
                break;
            case 9:
                type = 24;
                break;
        }
        // All four strategy ids share MarketL2StrategyActivity, told apart only by the
        // KEY_STRATEGY_TYPE extra.
        if (type != 0) {
            intent = new Intent(this, MarketL2StrategyActivity.class);
            intent.putExtra(MarketL2StrategyActivity.KEY_STRATEGY_TYPE, type);
        }
        if (intent != null) {
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so the list skips its default expand and
        // collapse and groups stay open.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_l2_main_buy_btn) {
            if (UserApi.getCurrentUser(this) == null) {
                CommonRouter.gotoUserLoginActivity(this);
            } else {
                Navigator.navigate(this, "https://pay.market.example/unifiedpay/40b8f51b278f29640977cb00b89834f3");
            }
        } else if (v.getId() == R.id.up_market_l2_main_cs_btn) {
            Navigator.navigate(this, "https://kf.market.example/app/chat/cs");
        }
    }

    /**
     * Maps the same child ids to help pages; each address matches the getHelpPageUrl of the screen
     * that id opens for members, so id 0 matches MarketL2EyeActivity and id 6 matches strategy
     * type 21. Ids outside 0 to 9 open nothing.
     */
    private void gotoHelpActivity(long id) {
        String url = null;
        switch ((int) id) {
            case 0:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=hysz";
                break;
            case 1:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zjxf";
                break;
            case 2:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=sdtj";
                break;
            case 3:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=tljd";
                break;
            case 4:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=djgd";
                break;
            case 5:
                url = "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zlcd";
                break;
            case 6:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyyh";
                break;
            case 7:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyeh";
                break;
            case 8:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=hjy";
                break;
            case 9:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=pks";
                break;
        }
        if (url != null) {
            Navigator.navigate(this, url);
        }
    }
}
