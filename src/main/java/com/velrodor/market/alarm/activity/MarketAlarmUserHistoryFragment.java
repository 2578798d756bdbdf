/*
 * Shows the logged-in user's alarm history in a pull-to-refresh list and pages back through it by
 * record timestamp. initView picks the adapter from the sort order given to instance().
 * startRefreshData loads only while the list is empty. Pull-down reloads from the start, and
 * pull-up asks for records after the last loaded one's timestamp. Every fetch ends in one
 * callback, which feeds the adapter through HistoryAdapter, shows a toast when needed, and
 * switches the empty view between a "no data" state and a network-retry state.
 */
package com.velrodor.market.alarm.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.alarm.AlarmRecord;
import app.model.alarm.ColumnConfig;

/**
 * 盯盘历史记录列表fragment
 */
public class MarketAlarmUserHistoryFragment extends MarketBaseFragment {
    private UPEmptyView mEmptyView;
    private HistoryAdapter mAdapter;
    /**
     * Set only by instance(); it picks the adapter type in initView and is sent with every fetch.
     */
    private MarketAlarmManager.UPAlarmOrder mAlarmOrder;

    static MarketAlarmUserHistoryFragment instance(MarketAlarmManager.UPAlarmOrder order) {
        MarketAlarmUserHistoryFragment fragment = new MarketAlarmUserHistoryFragment();
        fragment.mAlarmOrder = order;
        return fragment;
    }

    /**
     * The paging cursor is lastWarningTime: a full reload sends 0, and a load-more sends the
     * timestamp of the adapter's last record.
     */
    private void refresh(final boolean loadMore) {
        RightsInfo userInfo = UserApi.getCurrentUser(getContext());
        // With no current user nothing is requested; the refresh indicator is stopped and the list
        // is left as it is.
        if (userInfo == null) {
            hidePullToRefreshView();
            return;
        }
        AlarmRecord lastAlarmRecord = mAdapter.lastData();
        long lastWarningTime = 0;
        // A load-more on an empty adapter (lastData null) also sends 0, so it acts like a full
        // reload.
        if (loadMore && lastAlarmRecord != null) {
            lastWarningTime = lastAlarmRecord.timestamp;
        }
        MarketAlarmManager.fetchMessages(getContext(), userInfo.sessionKey, mAlarmOrder, lastWarningTime, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResult(ColumnConfig result) {
                // Results that arrive after the fragment is detached are dropped, because
                // getContext() and getString() below need an attached fragment.
                if (!isAdded()) return;

                hidePullToRefreshView();

                if (result.isDefault()) {
                    // The fragment reads the returned count as the number of records the adapter
                    // took from this result; zero on a load-more means the end of the history was
                    // reached.
                    int count = mAdapter.setData(result, loadMore);
                    if (count == 0 && loadMore) {
                        ToastUtils.makeText(getContext(), MarketStringIds.no_more_data, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(getContext(), MarketStringIds.request_failed, Toast.LENGTH_SHORT).show();
                }

                // The empty state depends on the whole list, not on this result: a failed
                // load-more over existing rows only shows the toast and hides the empty view.
                if (mAdapter.getItemCount() == 0) {
                    if (result.isDefault()) {
                        mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(MarketStringIds.alarm_history_empty));
                    } else {
                        // On failure with nothing loaded, a click reloads from the start (cursor
                        // 0) and hides the clicked view until the next result decides the empty
                        // state again.
                        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                refresh(false);
                                v.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_alarm_user_history_fragment;
    }

    @Override
    public void initView(View view) {
        mEmptyView = (UPEmptyView) view.findViewById(MarketIdRes.alarm_history_empty_view);

        UPPullToRefreshBase pullToRefreshBase = (UPPullToRefreshRecyclerView) view.findViewById(MarketIdRes.alarm_history_list_view);
        // BOTH enables pull-down and pull-up, and setPullToRefreshListener routes them to
        // onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshBase.setMode(UPPullToRefreshBase.Mode.BOTH);
        pullToRefreshBase.setEmptyView(mEmptyView);
        setPullToRefreshListener(pullToRefreshBase);

        RecyclerView recyclerView = (RecyclerView) pullToRefreshBase.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Time order uses the time-sorted adapter and any other order uses the stock-sorted one;
        // each must implement both HistoryAdapter and RecyclerView.Adapter for the cast below.
        if (mAlarmOrder == MarketAlarmManager.UPAlarmOrder.UPAlarmOrderTime) {
            mAdapter = new MarketAlarmSortTimeAdapter(getContext(), true);
        } else {
            mAdapter = new MarketAlarmSortSockAdapter(getContext());
        }
        recyclerView.setAdapter((RecyclerView.Adapter) mAdapter);
    }

    @Override
    public void startRefreshData(int requestCode) {
        // Only the first visit loads; later visits keep the rows already shown until the user
        // pulls.
        if (mAdapter.getItemCount() == 0) {
            refresh(false);
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if (!isAdded()) return;

        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        refresh(true);
    }

    /**
     * The fragment's only view of its list: lastData gives the paging cursor (null when empty),
     * setData takes a fetch result plus the load-more flag, and getItemCount drives the empty-view
     * logic.
     */
    public interface HistoryAdapter {
        AlarmRecord lastData();

        int setData(ColumnConfig columnConfig, boolean loadMore);

        int getItemCount();
    }
}
