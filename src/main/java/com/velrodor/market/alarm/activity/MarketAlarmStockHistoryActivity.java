/*
 * Lists the alarm messages for one stock, identified by the AlarmSettings passed under the "data"
 * extra. onCreate sets up a pull-to-refresh list in both directions, backed by a time-sorted
 * adapter. onResume starts a refresh only while the list is empty. Pull-down reloads from
 * timestamp 0 and replaces rows, and pull-up requests older rows from the last record's timestamp
 * and appends them. The fetch callback feeds the adapter, then chooses between the list, an empty
 * view and a network-error view with a retry.
 */
package com.velrodor.market.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.RightsInfo;
import app.account.UserApi;
import app.alarm.AlarmRecord;
import app.alarm.AlarmSettings;
import app.model.alarm.ColumnConfig;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;

import format.AppContextProvider;

/**
 * 指定股票的预警列表
 * 
 */
public class MarketAlarmStockHistoryActivity extends UPBaseActivity implements UPPullToRefreshBase.OnPullRefreshListener, View.OnClickListener {

    private AlarmSettings mData;

    private UPPullToRefreshRecyclerView mRefreshView;
    private MarketAlarmSortTimeAdapter mAdapter;
    private UPEmptyView mEmptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResourceIdsGroupI.market_alarm_stock_history_activity);
        AppContextProvider.setStatusBarColor(getWindow(), ContextCompat.getColor(this, ColorRes.alarm_status_bar));

        mRefreshView = findViewById(MarketIdRes.alarm_stock_refresh_view);
        // BOTH enables pull-down (reload) and pull-up (load more), which map to refresh(false) and
        // refresh(true).
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(this);
        mEmptyView = new UPEmptyView(this);
        mRefreshView.setEmptyView(mEmptyView);

        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // False makes row taps open the record's link rather than this same history screen again.
        recyclerView.setAdapter(mAdapter = new MarketAlarmSortTimeAdapter(this, false));

        findViewById(MarketIdRes.alarm_stock_settings).setOnClickListener(this);

        mData = getIntent().getParcelableExtra("data");
        // Without the stock there is nothing to fetch; returning skips the title code that reads
        // mData.name.
        if (mData == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(MarketIdRes.title_text);
        titleView.setText(getString(MarketStringIds.alarm_stock_history_title, mData.name));

        findViewById(MarketIdRes.title_alarm_main).setOnClickListener(this);
        findViewById(MarketIdRes.title_back).setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        refresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes only when nothing is loaded, so coming back from settings keeps already paged
        // rows.
        if (mAdapter.getItemCount() == 0) {
            mRefreshView.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MarketIdRes.title_back) {
            finish();
        } else if (view.getId() == MarketIdRes.title_alarm_main) {
            Intent intent = new Intent(this, MarketAlarmMainActivity.class);
            startActivity(intent);
        } else if (view.getId() == MarketIdRes.alarm_stock_settings) {
            Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
            // Forwards the same AlarmSettings so the settings screen edits this stock.
            intent.putExtra("data", mData);
            startActivity(intent);
        }
    }

    /**
     * direction true means load older rows and append; false means reload from the start and
     * replace.
     */
    private void refresh(final boolean direction) {
        RightsInfo user = UserApi.getCurrentUser(this);
        if (user == null) {
            // Logged out: drop rows, stop the spinner and show the data-empty state instead of
            // requesting.
            mAdapter.clear();
            mRefreshView.onRefreshComplete();
            mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
            return;
        }

        AlarmRecord lastData = mAdapter.lastData();
        // The cursor is 0 for pull-down or an empty list; a pull-up after a last row at time T
        // sends T.
        long timestamp = direction && lastData != null ? lastData.timestamp : 0;
        MarketAlarmManager.fetchStockMessages(this, user.sessionKey, mData.alarmType, mData.code, timestamp, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResult(ColumnConfig data) {
                // isDefault is treated as success; only then is the page handed to the adapter.
                if (data.isDefault()) {
                    int size = mAdapter.setData(data, direction);
                    // The no-more toast is only for load-more; an empty reload is reported by the
                    // empty view below.
                    if (size == 0 && direction) {
                        ToastUtils.makeText(MarketAlarmStockHistoryActivity.this, MarketStringIds.alarm_no_more_data, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(MarketAlarmStockHistoryActivity.this, MarketStringIds.alarm_request_failed, Toast.LENGTH_SHORT).show();
                }

                // Ends the refresh animation in every outcome, success or failure.
                mRefreshView.onRefreshComplete();
                if (mAdapter.getItemCount() == 0) {
                    if (data.isDefault()) {
                        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
                    } else {
                        // Network-style empty view whose retry reloads the first page and hides
                        // the tapped view.
                        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refresh(false);
                                view.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }
}
