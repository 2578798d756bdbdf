/*
 * Hosts two tabs, money flow and DDE, each backed by a lazily created MarketMoneyMainFragment that
 * is cached per tab id and swapped in with fragment transactions. A launch or new intent may pick
 * the tab from the first path segment of its data URI and pass the "type" query parameter to that
 * tab's fragment. The DDE tab is open only when the app configuration or the user's trade access
 * allows it; otherwise the deep link falls back to money flow and a tab tap opens a rights web
 * page. The right-hand title shows only while the current fragment supplies a URL, which it
 * carries as its tag for the click handler.
 */
package com.velrodor.market.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import java.util.List;

public class MarketMoneyMainActivity extends UPBaseFragmentActivity implements View.OnClickListener, MarketMoneyMainFragment.RightTitleCallback {

    private SparseArray<TextView> mTabViews = new SparseArray<>();
    private SparseArray<MarketMoneyMainFragment> mFragments = new SparseArray<>();
    /**
     * Starts on money flow and holds the tab to show on the next check call.
     */
    private int mCurrentSegment = MarketIdRes.tab_money_flow;
    private TextView mRightTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because it only sets the segment and the fragment's page,
        // both of which exist without views.
        initFromIntent(getIntent());

        setContentView(MarketResourceIdsGroupI.market_money_activity);

        mTabViews.put(MarketIdRes.tab_money_flow, (TextView) findViewById(MarketIdRes.tab_money_flow));
        mTabViews.put(MarketIdRes.tab_dde, (TextView) findViewById(MarketIdRes.tab_dde));
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.valueAt(i).setOnClickListener(this);
        }
        findViewById(MarketIdRes.back_button).setOnClickListener(this);
        mRightTitle = findViewById(MarketIdRes.right_title);
        mRightTitle.setOnClickListener(this);
        check(mCurrentSegment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent);
        check(mCurrentSegment);
    }

    private void initFromIntent(Intent intent) {
        // An intent without data leaves mCurrentSegment untouched, so a plain relaunch shows the
        // last selected tab.
        if (intent != null && intent.getData() != null) {
            List<String> paths = intent.getData().getPathSegments();
            String param = intent.getData().getQueryParameter("type");
            String type = paths != null && !paths.isEmpty() ? paths.get(0) : null;
            if ("dderank".equals(type)) {
                // A "dderank" link selects DDE only under the same rule as the DDE tab click;
                // otherwise money flow is shown.
                if (AppConfig.isL2Awesome(this) || UserServiceChecks.hasTradeAccess(this)) {
                    mCurrentSegment = MarketIdRes.tab_dde;
                } else {
                    mCurrentSegment = MarketIdRes.tab_money_flow;
                }
            } else {
                mCurrentSegment = MarketIdRes.tab_money_flow;
            }
            MarketMoneyMainFragment fragment = getFragment(mCurrentSegment);
            // The query parameter may be null when the link has none; it is passed on as is.
            fragment.setCurrentPage(param);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MarketIdRes.tab_money_flow) {
            check(id);
        } else if (id == MarketIdRes.tab_dde) {
            if (AppConfig.isL2Awesome(this) || UserServiceChecks.hasTradeAccess(this)) {
                check(id);
            } else {
                UrlRouter.openUrl(this, "https://l2.example/index.html#/home");
            }
        } else if (id == MarketIdRes.back_button) {
            finish();
        } else if (id == MarketIdRes.right_title) {
            // The tag is the URL stored by setRightTitleVisibility for the tab currently shown.
            String url = (String) view.getTag();
            RouteLauncher.openMarketZjfy(this, url);
            Analytics.onPageStart("1117006");
        }
    }

    @Override
    public void setRightTitleVisibility(String url) {
        // A null or empty URL hides the title; the URL is stored as its tag either way.
        mRightTitle.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        mRightTitle.setTag(url);
    }

    private void check(int segmentId) {
        for (int i = 0; i < mTabViews.size(); i++) {
            // Only the tab whose id equals segmentId ends up selected; all others are cleared.
            mTabViews.valueAt(i).setSelected(segmentId == mTabViews.keyAt(i));
        }
        FragmentManager fm = getSupportFragmentManager();
        String tag = "fragment:" + segmentId;
        FragmentTransaction ft = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(tag);
        MarketMoneyMainFragment fragment = getFragment(segmentId);
        fragment.setCallback(this);
        // Every other cached fragment is detached in the same transaction, so at most one tab's
        // view stays attached.
        for (int i = 0; i < mFragments.size(); i++) {
            MarketMoneyMainFragment f = mFragments.valueAt(i);
            if (f != fragment) {
                ft.detach(f);
            }
        }
        // A fragment already registered under this tag is reattached; otherwise it is placed in
        // the container under the tag so the next call can find it.
        if (currentFragment != null && currentFragment == fragment) {
            ft.attach(fragment);
        } else {
            ft.replace(MarketIdRes.fragment_container, fragment, tag);
        }
        // Commits even after the state is saved, e.g. from onNewIntent, accepting that this change
        // can be lost on recreation.
        ft.commitAllowingStateLoss();
        setRightTitleVisibility(fragment.getZJFYType());
    }

    /**
     * Creates each tab's fragment at most once and caches it; money flow gets instance(0) and DDE
     * instance(1), and an unknown id caches and returns null.
     */
    private MarketMoneyMainFragment getFragment(int segment) {
        MarketMoneyMainFragment fragment = mFragments.get(segment);
        if (fragment == null) {
            if (segment == MarketIdRes.tab_money_flow) {
                fragment = MarketMoneyMainFragment.instance(0);
            } else if (segment == MarketIdRes.tab_dde) {
                fragment = MarketMoneyMainFragment.instance(1);
            }
            mFragments.put(segment, fragment);
        }
        return fragment;
    }
}
