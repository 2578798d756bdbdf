/*
 * Entry screen for the user's alarm history that shows one of four states: content with order
 * tabs, an add-alarm prompt, a network error, or a login prompt. Each onResume fetches the first
 * time-ordered page only to choose the state. Two history fragments, one per sort order, are built
 * up front and swapped into the container by the radio group, with only the selected one marked
 * active. The empty prompt leads to a stock picker, whose result opens alarm settings for that
 * stock. mIsDestroy keeps late fetch callbacks from touching views after destruction.
 */
package com.velrodor.market.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.account.UserApi;
import app.alarm.AlarmRecord;
import app.alarm.AlarmSettings;
import app.analytics.Analytics;
import app.market.PayOrder;
import app.model.alarm.ColumnConfig;
import app.util.RouteLauncher;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;

import format.AppContextProvider;
import app.account2.RightsInfo;

import java.util.List;

/**
 * 用户预警历史页面
 * 
 */
public class MarketAlarmUserHistoryActivity extends UPBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRadioGroup;
    private FrameLayout mContainer;
    private View mEmptyView;
    private UPEmptyView mErrorView;
    private ProgressBar mLoadingView;

    /**
     * Index 0 is time order and index 1 is stock order; onCheckedChanged picks by these positions.
     */
    private MarketAlarmUserHistoryFragment[] mFragments = new MarketAlarmUserHistoryFragment[] {
            MarketAlarmUserHistoryFragment.instance(MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime),
            MarketAlarmUserHistoryFragment.instance(MarketAlarmManager.UPAlarmOrder.UPAlarmOrderStock) };

    /**
     * Request codes identifying which launched screen a result in onActivityResult belongs to.
     */
    private static final int CODE_SEARCH_STOCK = 100;
    private static final int CODE_ALARM_SETTING = 200;

    /**
     * Set in onDestroy and checked in the fetch callback, which can arrive after the screen is
     * gone.
     */
    private boolean mIsDestroy = false;

    /**
     * Attached to the login-prompt button that showLoginView puts on the error view.
     */
    private View.OnClickListener mLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteLauncher.openLogin(MarketAlarmUserHistoryActivity.this);
        }
    };

    /**
     * A logged-in user is sent to pick a stock, anyone else to login; the analytics event fires in
     * both cases.
     */
    private View.OnClickListener mEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MarketAlarmUserHistoryActivity context = MarketAlarmUserHistoryActivity.this;
            if (UserApi.getCurrentUser(context) != null) {
                gotoSearchStock();
            } else {
                RouteLauncher.openLogin(context);
            }
            Analytics.onEvent("1001205");
        }
    };

    /**
     * Shows the spinner before re-requesting, so the error view disappears while the fetch runs.
     */
    private View.OnClickListener mErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoadingView();
            requestAlarmData();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResourceIdsGroupI.market_alarm_user_history_activity);
        AppContextProvider.setStatusBarColor(getWindow(), ContextCompat.getColor(this, ColorRes.alarm_status_bar));

        findViewById(MarketIdRes.title_back).setOnClickListener(this);
        findViewById(MarketIdRes.title_alarm_main).setOnClickListener(this);

        mRadioGroup = findViewById(MarketIdRes.alarm_order_group);
        mContainer = findViewById(MarketIdRes.alarm_history_container);
        mEmptyView = findViewById(MarketIdRes.alarm_history_empty);
        mErrorView = findViewById(MarketIdRes.alarm_history_error);
        mLoadingView = findViewById(MarketIdRes.alarm_history_loading);

        // The listener is registered before check() so that a change of selection made here
        // reaches onCheckedChanged and attaches a fragment.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.check(MarketIdRes.alarm_order_time);

        mEmptyView.findViewById(MarketIdRes.alarm_history_add).setOnClickListener(mEmptyListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume updates the state after returning from login, the picker or
        // settings.
        requestAlarmData();
    }

    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored before data is read, so a null result intent is
        // never touched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == CODE_SEARCH_STOCK) {
            // The picker returns a PayOrder under "data", which gotoAlarmSetting wraps in
            // AlarmSettings.
            PayOrder stock = data.getParcelableExtra("data");
            if (stock != null) {
                gotoAlarmSetting(stock);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        MarketBaseFragment instance;
        if (checkedId == MarketIdRes.alarm_order_time) {
            instance = mFragments[0];
        } else {
            instance = mFragments[1];
        }
        // Every fragment other than the chosen one is marked inactive before the chosen one is
        // activated.
        for (MarketAlarmUserHistoryFragment fragment : mFragments) {
            if (fragment != instance) {
                fragment.setActiveState(false);
            }
        }
        transaction.replace(MarketIdRes.alarm_history_container, instance);
        instance.setActiveState(true);

        // Allowing state loss lets the swap go ahead even after state is saved; it may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.title_back) {
            finish();
        } else if (v.getId() == MarketIdRes.title_alarm_main) {
            // The alarm main screen needs a user, so logged-out taps go to login.
            if (UserApi.getCurrentUser(this) == null) {
                RouteLauncher.openLogin(this);
            } else {
                startActivity(new Intent(this, MarketAlarmMainActivity.class));
            }
        }
    }

    private void gotoSearchStock() {
        // The filter string is passed to the picker unchanged; the request code brings the pick
        // back to onActivityResult.
        RouteLauncher.startStockPickForResult(this, "setcode IN (1,0) AND category BETWEEN 1 AND 5", false, CODE_SEARCH_STOCK);
    }

    private void gotoAlarmSetting(PayOrder data) {
        Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
        intent.putExtra("data", new AlarmSettings(data));
        startActivityForResult(intent, CODE_ALARM_SETTING);
    }

    private void requestAlarmData() {
        RightsInfo user = UserApi.getCurrentUser(this);
        if (user == null) {
            showLoginView();
            return;
        }

        // Requests the first page (timestamp 0) in time order. The rows only decide between the
        // empty and content states and are not passed to the fragments here.
        MarketAlarmManager.fetchMessages(this, user.sessionKey, MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime, 0, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResult(ColumnConfig data) {
                if (mIsDestroy) {
                    return;
                }
                if (data.isDefault()) {
                    List<AlarmRecord> items = data.getItems();
                    if (items == null || items.isEmpty()) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Each show method sets all five views, so exactly one state is visible after any call.
     */
    private void showContentView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, mErrorListener);
        mRadioGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Reuses the error view as a login prompt with tip and button text, wired to mLoginListener.
     */
    protected void showLoginView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.showTypeWithTitleAndButton(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(MarketStringIds.alarm_login_tip), getString(MarketStringIds.alarm_login_button));
        mErrorView.setButtonClickListener(mLoginListener);
        mRadioGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }
}
