/*
 * Shows the level-two market menu with a buy or renew button and a support link, and routes taps
 * by whether the user has level-two access. initView builds the list, expands every group and
 * fills the subscription area through updateL2View. A broadcast receiver registered in onCreate
 * and removed in onDestroy reruns updateL2View when login state or user info changes. updateL2View
 * also tags the buy button "renew" or "buy" for onClick to read, and child taps either open a
 * purchase page chosen by getActivePage or start MarketL2ListActivity.
 */
package com.velrodor.market.l2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.UserApi;
import app.analytics.Analytics;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.R;

public class MarketL2MainActivity extends MarketL2BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener {
    private ExpandableListView mListView;
    private L2MenuAdapter mAdapter;
    private TextView mRemainDaysView;
    private TextView mBuyView;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_l2_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(R.string.market_l2_view_title));
        setActionBarRightText(null);
        mRemainDaysView = (TextView) findViewById(R.id.l2_main_remain_days_view);
        mBuyView = (TextView) findViewById(R.id.l2_main_buy_view);
        TextView originalPriceView = (TextView) findViewById(R.id.l2_main_original_price_view);
        // ORing in the strike-through flag keeps the view's existing paint flags.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mListView = (ExpandableListView) findViewById(R.id.l2_main_menu_list);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mAdapter = new L2MenuAdapter(this);
        mListView.setAdapter(mAdapter);
        // All groups start expanded, and since onGroupClick consumes group taps they stay that
        // way.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mBuyView.setOnClickListener(this);
        findViewById(R.id.l2_main_support_view).setOnClickListener(this);
        updateL2View();
        Analytics.onPageEnd("1103");
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the tap as handled, so the list never collapses or expands the
        // group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The id here is the child's id resource from the adapter's getChildId, so the int cast
        // gives back the R.id value.
        if (!UserServiceChecks.hasLevelTwoAccess(this)) {
            UrlRouter.openUrl(this, getActivePage((int) id));
            return false;
        } else {
            Intent intent = new Intent(this, MarketL2ListActivity.class);
            // The receiving activity gets the same R.id value under "data_id", so it must compare
            // against those resource ids.
            intent.putExtra("data_id", (int) id);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l2_main_buy_view) {
            // Users with no current account are sent to login; otherwise the tag written by
            // updateL2View is read.
            if (UserApi.getCurrentUser(this) != null) {
                Object tag = v.getTag();
                if ("renew".equals(tag)) {
                    UrlRouter.openUrl(this, "https://pay.broker.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
                } else {
                    UrlRouter.openUrl(this, "https://pay.broker.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
                }
            } else {
                RouteLauncher.openLogin(this);
            }
        } else if (v.getId() == R.id.l2_main_support_view) {
            UrlRouter.openUrl(this, "https://support.broker.example/app/chat/cs");
        }
    }

    private void registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both actions can change level-two access or the shown level, so either one
                    // refreshes the buy area; updateL2View uses views found in initView, so those
                    // must exist before a broadcast arrives.
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction()) || "USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                        updateL2View();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("USER_INFO_CHANGE_ACTION");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        // Unregistering a receiver that is not registered throws, so the null check and the reset
        // to null make repeated calls harmless.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void updateL2View() {
        if (UserServiceChecks.hasLevelTwoAccess(this)) {
            // The remaining-days text is formatted with the value from getUserLevel.
            mRemainDaysView.setText(getString(R.string.market_l2_view_remain_days, UserServiceChecks.getUserLevel(this)));
            mRemainDaysView.setVisibility(View.VISIBLE);
            mBuyView.setText(R.string.market_l2_view_renew);
            mBuyView.setTag("renew");
        } else {
            mRemainDaysView.setVisibility(View.GONE);
            mBuyView.setText(R.string.market_l2_view_purchase);
            mBuyView.setTag("buy");
        }
    }

    // Builds the purchase page for the tapped feature when the user has no L2 access
    private String getActivePage(int type) {
        // Example: an id equal to R.id.market_l2_menu_pks adds type=pks to the query; an id
        // matching none of the branches returns the base address with no type parameter.
        Uri.Builder builder = Uri.parse("https://a.broker.example/l2noaccess").buildUpon();
        if (type == R.id.market_l2_menu_hysz) {
            builder.appendQueryParameter("type", "hysz");
        } else if (type == R.id.market_l2_menu_zjxf) {
            builder.appendQueryParameter("type", "zjxf");
        } else if (type == R.id.market_l2_menu_sdtj) {
            builder.appendQueryParameter("type", "sdtj");
        } else if (type == R.id.market_l2_menu_zlyd) {
            builder.appendQueryParameter("type", "zlyd");
        } else if (type == R.id.market_l2_menu_dyyh) {
            builder.appendQueryParameter("type", "dyyh");
        } else if (type == R.id.market_l2_menu_dyeh) {
            builder.appendQueryParameter("type", "dyeh");
        } else if (type == R.id.market_l2_menu_hjy) {
            builder.appendQueryParameter("type", "hjy");
        } else if (type == R.id.market_l2_menu_pks) {
            builder.appendQueryParameter("type", "pks");
        }
        return builder.toString();
    }
}
