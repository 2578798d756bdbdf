/*
 * Shows the signed-in user's stock alarm entries in a pull-to-refresh list and lets them add, open
 * or delete entries. On start, on pull-down and after the settings screen returns OK, it fetches
 * the list through MarketAlarmManager.updateAlarms using the user's session key. It then switches
 * among loading, empty, error and list views from the result and the network state. The inner
 * adapter holds the rows and a separate list of checked rows; its check listener keeps the
 * select-all and delete labels in step with that list. Deleting confirms in a dialog, sends the
 * checked entries through deleteAlarms, and removes them locally only when the result reports
 * isDefault. Adding goes from the stock picker to the settings screen through request codes
 * handled in onActivityResult.
 */
package com.velrodor.market.alarm.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserApi;
import app.alarm.AlarmSettings;
import app.model.alarm.AlarmSet;
import app.model.alarm.ColumnConfig;
import app.analytics.Analytics;
import app.market.PayOrder;
import app.account2.RightsInfo;
import app.util.RouteLauncher;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.alarm.MarketAlarmManager;

import format.AppContextProvider;
import format.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import app.quote.util.PriceColors;

/**
 * 条件预警定股提醒主页
 */
public class MarketAlarmMainActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener {

    /**
     * Request code for the stock picker; a RESULT_OK return carries a PayOrder under the "data"
     * extra, which is then opened in the settings screen.
     */
    private static final int CODE_SEARCH_STOCK = 100;
    /**
     * Request code for the settings screen opened from a picked stock; a RESULT_OK return shows
     * the loading view and reloads the list.
     */
    private static final int CODE_ALARM_SETTING = 200;

    private UPPullToRefreshRecyclerView mRefreshView;
    private View mProgressBar;
    private UPEmptyView mErrorView;
    private View mEmptyView;
    private TextView mSubTitleView;
    private View mBottomView;
    private TextView mDeleteView;
    private TextView mSelectAllView;

    /**
     * Created in initView, which onCreate runs; onBackPressed, onClick and the view-state methods
     * dereference it without a null check.
     */
    private MarketPriceAlarmAdapter mAdapter;

    /**
     * Read by the async callbacks of updateAlarms and deleteAlarms so that a result arriving after
     * destruction returns before touching any view.
     */
    private boolean mIsDestroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_activity_price_alarm_main);
        AppContextProvider.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.up_market_color_fc4433));
        // checkLogin only opens the login screen and does not stop setup; with no user,
        // startRefreshData later shows the empty state.
        checkLogin();
        initView();
    }

    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In check mode the first back press clears the selection and leaves check mode instead of
        // closing; a second press then finishes the screen.
        if (mAdapter.isCheckMode()) {
            mAdapter.unCheckAll();
            mAdapter.endCheckMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back and edit views are matched by id, while delete and select-all are matched by
        // the field references assigned in initView.
        if (v.getId() == R.id.up_market_iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.up_market_tv_alarm_edit) {
            mAdapter.startCheckMode();
        } else if (v == mDeleteView) {
            deleteAlarmStock();
        } else if (v == mSelectAllView) {
            // Select-all works as a toggle: when every row is checked it clears them all. The
            // label text is switched by the check listener, not here.
            if (mAdapter.isCheckedAll()) {
                mAdapter.unCheckAll();
            } else {
                mAdapter.checkAll();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Every path of startRefreshData ends with onRefreshComplete, so the pull indicator stops,
        // except when the screen was destroyed in the meantime.
        startRefreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        //no need to do pull up to refresh
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, so coming back from the login, picker or
        // settings screens also refreshes the list.
        startRefreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_SEARCH_STOCK) {
            // The picker's choice is read from the "data" extra; a missing PayOrder opens nothing.
            PayOrder payOrder = data.getParcelableExtra("data");
            if (payOrder != null) {
                gotoAlarmSetting(payOrder);
            }
        } else if (requestCode == CODE_ALARM_SETTING) {
            showLoadingView();
            startRefreshData();
        }
    }

    private void checkLogin() {
        RightsInfo userInfo = UserApi.getCurrentUser(this);
        if (userInfo == null) {
            RouteLauncher.openLogin(this);
        }
    }

    private void initView() {
        mSubTitleView = findViewById(R.id.up_market_tv_alarm_edit);
        mSubTitleView.setOnClickListener(this);
        mBottomView = findViewById(R.id.up_market_layout_alarm_bottom);
        mDeleteView = findViewById(R.id.up_market_tv_alarm_delete);
        mDeleteView.setOnClickListener(this);
        mSelectAllView = findViewById(R.id.up_market_tv_alarm_select_all);
        mSelectAllView.setOnClickListener(this);
        mProgressBar = findViewById(R.id.pb_loading);
        mRefreshView = findViewById(R.id.up_market_refresh_view);
        mRefreshView.setOnRefreshListener(this);

        // Inflated without attaching; it stays hidden until showEmptyView, and its add button is
        // wired to mButtonListener.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.up_market_layout_alarm_empty, mRefreshView, false);
        mEmptyView.findViewById(R.id.up_market_btn_add).setOnClickListener(mButtonListener);
        mEmptyView.setVisibility(View.GONE);
        mErrorView = new UPEmptyView(this);

        // 设置 EmptyView
        mRefreshView.setEmptyView(mEmptyView);
        mRefreshView.setEmptyView(mErrorView);

        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gives each row side and bottom margins and the first row a top margin as
        // well.
        recyclerView.addItemDecoration(new PriceAlarmMainItemDecoration(getResources().getDimensionPixelSize(R.dimen.up_market_alarm_pull_margin)));

        mAdapter = new MarketPriceAlarmAdapter();
        recyclerView.setAdapter(mAdapter);
        // Called after every change to the data or the checked set. Example: 3 of 5 rows checked
        // gives a delete label formatted with 3 and enabled, and a select-all label showing
        // select-all text because 3 differs from 5.
        mAdapter.setCheckChangeListener(new CheckChangeListener() {
            @Override
            public void onCheckChanged() {
                mSelectAllView.setText(mAdapter.isCheckedAll() ? R.string.up_market_alarm_cancel : R.string.up_market_alarm_select_all);

                int count = mAdapter.getCheckedCount();
                mDeleteView.setText(count == 0 ? getString(R.string.up_market_alarm_delete) : getString(R.string.up_market_alarm_deleteNum, count));
                mDeleteView.setEnabled(count > 0);
            }
        });

        findViewById(R.id.up_market_iv_back).setOnClickListener(this);
    }

    /**
     * The empty view's add button sends signed-in users to the stock picker and everyone else to
     * login; the analytics event is logged in both cases.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserApi.getCurrentUser(MarketAlarmMainActivity.this) != null) {
                gotoSearchStock();
            } else {
                RouteLauncher.openLogin(MarketAlarmMainActivity.this);
            }
            Analytics.onPageStart("1016209");
        }
    };

    private void gotoSearchStock() {
        // The filter expression and the false flag are passed to the picker as they stand; the
        // choice returns through onActivityResult with CODE_SEARCH_STOCK.
        RouteLauncher.startStockPickForResult(this, "setcode IN (1,0) AND category BETWEEN 1 AND 5", false, CODE_SEARCH_STOCK);
    }

    private void gotoAlarmSetting(PayOrder payOrder) {
        Intent intent = new Intent(this, MarketAlarmSettingsActivity.class);
        // Wraps the picked PayOrder in a new AlarmSettings under the "data" extra, the same key
        // the row click uses for an existing entry.
        AlarmSettings alarm = new AlarmSettings(payOrder);
        intent.putExtra("data", alarm);
        startActivityForResult(intent, CODE_ALARM_SETTING);
    }

    /**
     * Each of the four view-state methods sets the empty view, error view, progress bar and edit
     * title together, so only one state shows at a time.
     */
    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mSubTitleView.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // The edit title stays hidden while check mode is on, since the bottom bar with delete and
        // select-all is then shown in its place.
        mSubTitleView.setVisibility(mAdapter.isCheckMode() ? View.GONE : View.VISIBLE);
    }

    private void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        // Shows the network-type error with a retry click that switches to loading and fetches
        // again.
        mErrorView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                startRefreshData();
            }
        });
        mProgressBar.setVisibility(View.GONE);
        mSubTitleView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSubTitleView.setVisibility(View.GONE);
    }

    private void startRefreshData() {
        // With no user the list is cleared, which also clears any checks, the empty state is shown
        // and the pull indicator stops, with no network call.
        RightsInfo userInfo = UserApi.getCurrentUser(this);
        if (userInfo == null) {
            mAdapter.setData(null);
            showEmptyView();
            mRefreshView.onRefreshComplete();
        } else {
            MarketAlarmManager.updateAlarms(this, new AlarmSet(userInfo.sessionKey), new MarketAlarmManager.AlarmCallback() {
                @Override
                public void onResult(ColumnConfig config) {
                    if (mIsDestroy) {
                        return;
                    }
                    // When the config reports isDefault, its sections replace the rows; setData
                    // keeps checks only for rows still present.
                    if (config.isDefault()) {
                        mAdapter.setData(config.getSections());
                        if (mAdapter.isEmpty()) {
                            showEmptyView();
                        } else {
                            showRecycleView();
                        }
                    } else {
                        // Otherwise the current rows stay as they are. Only when the list is empty
                        // does connectivity choose between the empty and the error view. The
                        // no-network toast shows even when rows remain on screen.
                        boolean isNetworkAvail = NetworkUtils.isNetworkAvailable(MarketAlarmMainActivity.this);
                        if (mAdapter.isEmpty()) {
                            if (isNetworkAvail) {
                                showEmptyView();
                            } else {
                                showErrorView();
                            }
                        }
                        if (!isNetworkAvail) {
                            ToastUtils.makeText(MarketAlarmMainActivity.this, R.string.up_market_no_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                    mRefreshView.onRefreshComplete();
                }
            });
        }
    }

    private void deleteAlarmStock() {
        // The dialog cannot be dismissed by back or an outside touch. The positive button carries
        // the cancel text and has no listener, while the negative button carries the confirm text
        // and runs the deletion.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.up_market_alarm_delete_msg));
        dialog.setPositiveButton(getString(R.string.up_market_alarm_cancel), null);
        dialog.setNegativeButton(getString(R.string.up_market_alarm_delete_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is checked again at confirm time; with no user, login opens and nothing
                // is sent.
                RightsInfo userInfo = UserApi.getCurrentUser(MarketAlarmMainActivity.this);
                if (userInfo == null) {
                    RouteLauncher.openLogin(MarketAlarmMainActivity.this);
                    return;
                }

                showProgressDialog();
                // One entry per checked row, built from its alarmType and code.
                AlarmSet alarmSet = mAdapter.getAlarmParam(userInfo.sessionKey);
                final MarketAlarmMainActivity activity = MarketAlarmMainActivity.this;
                MarketAlarmManager.deleteAlarms(activity, alarmSet, new MarketAlarmManager.AlarmCallback() {
                    @Override
                    public void onResult(ColumnConfig alarmConfig) {
                        if (mIsDestroy) {
                            return;
                        }

                        if (alarmConfig.isDefault()) {
                            // On an isDefault result the checked rows are removed locally without
                            // a refetch; otherwise the checks are cleared and a failure toast is
                            // shown.
                            mAdapter.deleteCheckedData();
                            if (mAdapter.isEmpty()) {
                                showEmptyView();
                            } else {
                                showRecycleView();
                            }
                        } else {
                            mAdapter.unCheckAll();
                            ToastUtils.makeText(activity, R.string.up_market_alarm_deleteFail, Toast.LENGTH_SHORT).show();
                        }
                        hideProgressDialog();
                    }
                });
                // Check mode ends as soon as the request is sent, before the callback runs.
                // endCheckMode leaves mCheckList intact, so deleteCheckedData in the callback
                // still knows which rows to remove.
                mAdapter.endCheckMode();
            }
        });
        dialog.show();
    }

    /**
     * mDataList holds the rows shown and mCheckList the rows picked for deletion, always taken
     * from mDataList. mIsCheckMode controls checkbox display, and its start and end methods also
     * switch the activity's edit title and bottom bar.
     */
    private class MarketPriceAlarmAdapter extends RecyclerView.Adapter<MarketPriceAlarmViewHolder> {

        private boolean mIsCheckMode;
        private List<AlarmSettings> mDataList = new ArrayList<>();
        private List<AlarmSettings> mCheckList = new ArrayList<>();

        private CheckChangeListener mCheckChangeListener;

        /**
         * Replaces the rows and keeps checks by matching alarmType and code. Example: checks
         * (1,"A") and (2,"B") with new rows (1,"A") and (3,"C") leave only the new (1,"A") object
         * checked. Storing the new objects lets contains and removeAll compare against the current
         * rows.
         */
        public void setData(List<AlarmSettings> sections) {
            mDataList.clear();

            if (sections != null && !sections.isEmpty()) {
                mDataList.addAll(sections);
            }
            // An empty or null input clears all checks as well as the rows.
            if (mDataList.isEmpty()) {
                mCheckList.clear();
            } else {
                if (!mCheckList.isEmpty()) {
                    // keep only the checked items that are still present in the new data
                    List<AlarmSettings> checkList = new ArrayList<>();
                    for (AlarmSettings settings : mDataList) {
                        for (AlarmSettings check : mCheckList) {
                            if (settings.alarmType == check.alarmType && TextUtils.equals(settings.code, check.code)) {
                                checkList.add(settings);
                                break;
                            }
                        }
                    }
                    mCheckList = checkList;
                }
            }
            // The listener runs after every setData so the labels reflect the pruned check list.
            notifyDataSetChanged();
            invokeListenerIfNotNull();
        }

        private boolean isEmpty() {
            return mDataList.isEmpty();
        }

        @NonNull
        @Override
        public MarketPriceAlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MarketPriceAlarmViewHolder(getLayoutInflater().inflate(R.layout.up_market_item_price_alarm_main, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MarketPriceAlarmViewHolder holder, int position) {
            holder.bindView(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        void startCheckMode() {
            mIsCheckMode = true;
            // Hides the edit title, shows the bottom bar and rebinds every row so that each one
            // shows its checkbox.
            mSubTitleView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }

        public boolean isCheckMode() {
            return mIsCheckMode;
        }

        /**
         * Does not clear mCheckList; callers that want the checks gone call unCheckAll first, as
         * onBackPressed does.
         */
        public void endCheckMode() {
            mIsCheckMode = false;
            mSubTitleView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        /**
         * Builds the delete request from the checked rows only; with none checked it holds just
         * the session key.
         */
        public AlarmSet getAlarmParam(String sessionKey) {
            AlarmSet alarmSet = new AlarmSet(sessionKey);
            for (AlarmSettings settings : mCheckList) {
                alarmSet.addEntry(settings.alarmType, settings.code);
            }
            return alarmSet;
        }

        boolean isCheckedAll() {
            // Compares counts only. With no rows and nothing checked it returns true, so the
            // select-all label shows the cancel text.
            return mDataList.size() == mCheckList.size();
        }

        void setCheckChangeListener(CheckChangeListener listener) {
            mCheckChangeListener = listener;
        }

        private void invokeListenerIfNotNull() {
            if (mCheckChangeListener != null) {
                mCheckChangeListener.onCheckChanged();
            }
        }

        public int getCheckedCount() {
            return mCheckList.size();
        }

        public boolean isChecked(AlarmSettings alarm) {
            // Membership relies on AlarmSettings equality, as do checkItem and deleteCheckedData.
            return mCheckList.contains(alarm);
        }

        public void checkItem(int position, AlarmSettings alarm) {
            // Toggles the row in or out of the check list, then redraws only that position and
            // updates the labels.
            if (mCheckList.contains(alarm)) {
                mCheckList.remove(alarm);
            } else {
                mCheckList.add(alarm);
            }
            notifyItemChanged(position);
            invokeListenerIfNotNull();
        }

        public void checkAll() {
            mCheckList.clear();
            mCheckList.addAll(mDataList);
            notifyDataSetChanged();
            invokeListenerIfNotNull();
        }

        public void unCheckAll() {
            // Does nothing when nothing is checked, so there is no rebind and no listener call.
            if (!mCheckList.isEmpty()) {
                mCheckList.clear();
                notifyDataSetChanged();
                invokeListenerIfNotNull();
            }
        }

        public void deleteCheckedData() {
            if (!mCheckList.isEmpty()) {
                // Removes every row equal to a checked entry, then clears the checks and refreshes
                // the whole list and the labels.
                mDataList.removeAll(mCheckList);
                mCheckList.clear();
                notifyDataSetChanged();
                invokeListenerIfNotNull();
            }
        }
    }

    /**
     * Lets the activity update its select-all and delete labels whenever the adapter's data or
     * checks change.
     */
    private interface CheckChangeListener {

        void onCheckChanged();
    }

    private class MarketPriceAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView codeView;
        private List<TextView> paramViews;
        private AlarmSettings mData;
        private CheckBox checkBox;

        /**
         * The item layout provides eight param text views; addParamView inflates more in pairs
         * when an entry has more alarm types.
         */
        MarketPriceAlarmViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.up_market_tv_alarm_item_stock_name);
            codeView = itemView.findViewById(R.id.up_market_tv_alarm_item_stock_code);
            checkBox = itemView.findViewById(R.id.up_market_cb_alarm);

            paramViews = new ArrayList<>(8);
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_0));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_1));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_2));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_3));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_4));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_5));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_6));
            paramViews.add((TextView) itemView.findViewById(R.id.up_market_tv_alarm_item_param_7));
        }

        // inflates rows of two param views until at least the given count (at most 30) exist
        private void addParamView(int size) {
            // Example: a size of 11 grows the list from 8 to 10 to 12 views; a size of 40 is
            // capped to 30, reached after eleven added pairs.
            size = Math.min(size, 30);
            LinearLayout paramLayout = itemView.findViewById(R.id.up_market_layout_alarm_price_rise);
            while (paramViews.size() < size) {
                ViewGroup item = (ViewGroup) getLayoutInflater().inflate(R.layout.up_market_item_price_alarm_main_param, paramLayout, false);
                paramLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramViews.add((TextView) item.getChildAt(0));
                paramViews.add((TextView) item.getChildAt(1));
            }
        }

        /**
         * Colors the text from index paramLen to its end and leaves the leading characters in the
         * default color. Example: paramLen 5 on a 12-character text colors characters 5 to 11.
         */
        private SpannableString getColorText(String text, int color, int paramLen) {
            SpannableString msp = new SpannableString(text);
            msp.setSpan(new ForegroundColorSpan(color), paramLen, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return msp;
        }

        void bindView(AlarmSettings data) {
            mData = data;

            nameView.setText(PriceColors.orDash(data.name));
            codeView.setText(PriceColors.orDash(data.code));

            int size = data.size();
            addParamView(size);
            // Counts only the views actually filled. Types without a matching branch leave
            // alarmName null and are skipped, so the filled views stay contiguous from index 0.
            int visibleCount = 0;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // The i-th key of valuesByKey is the alarm type. Some types format their value
                    // from getValue into the string, while the others use fixed text.
                    int alarmType = data.valuesByKey.keyAt(i);
                    String alarmName = null;
                    if (alarmType == 1) {
                        alarmName = getString(R.string.up_market_alarm_zaf, data.getValue(alarmType));
                    } else if (alarmType == 2) {
                        alarmName = getString(R.string.up_market_alarm_dief, data.getValue(alarmType));
                    } else if (alarmType == 3) {
                        alarmName = getString(R.string.up_market_alarm_cjlex, data.getValue(alarmType));
                    } else if (alarmType == 4) {
                        alarmName = getString(R.string.up_market_alarm_volumnAbs, data.getValue(alarmType));
                    } else if (alarmType == 106) {
                        alarmName = getString(R.string.up_market_alarm_hsl);
                    } else if (alarmType == 1001) {
                        alarmName = getString(R.string.up_market_alarm_test_za);
                    } else if (alarmType == 1002) {
                        alarmName = getString(R.string.up_market_alarm_test_hs);
                    } else if (alarmType == 22) {
                        alarmName = getString(R.string.up_market_alarm_hand_change);
                    } else if (alarmType == 23) {
                        alarmName = getString(R.string.up_market_alarm_quantity_change);
                    } else if (alarmType == 28) {
                        alarmName = getString(R.string.up_market_alarm_gain_5);
                    } else if (alarmType == 29) {
                        alarmName = getString(R.string.up_market_alarm_gain_10);
                    } else if (alarmType == 24) {
                        alarmName = getString(R.string.up_market_alarm_fall_5);
                    } else if (alarmType == 25) {
                        alarmName = getString(R.string.up_market_alarm_fall_10);
                    } else if (alarmType == 42) {
                        alarmName = getString(R.string.up_market_alarm_gain_open);
                    } else if (alarmType == 5) {
                        alarmName = getString(R.string.up_market_alarm_fall_open);
                    } else if (alarmType == 6) {
                        alarmName = getString(R.string.up_market_alarm_3_up);
                    } else if (alarmType == 45) {
                        alarmName = getString(R.string.up_market_alarm_5_up);
                    } else if (alarmType == 1004) {
                        alarmName = getString(R.string.up_market_alarm_10_up);
                    } else if (alarmType == 1003) {
                        alarmName = getString(R.string.up_market_alarm_20_up);
                    } else if (alarmType == 43) {
                        alarmName = getString(R.string.up_market_alarm_60_up);
                    } else if (alarmType == 44) {
                        alarmName = getString(R.string.up_market_alarm_limit);
                    } else if (alarmType == 150) {
                        alarmName = getString(R.string.up_market_alarm_rise);
                    } else if (alarmType == 104) {
                        alarmName = getString(R.string.up_market_alarm_hsxl3);
                    } else if (alarmType == 152) {
                        alarmName = getString(R.string.up_market_alarm_new_high);
                    } else if (alarmType == 11) {
                        alarmName = getString(R.string.up_market_alarm_new_low);
                    } else if (alarmType == 12) {
                        alarmName = getString(R.string.up_market_alarm_large_order);
                    } else if (alarmType == 13) {
                        alarmName = getString(R.string.up_market_alarm_type_13);
                    } else if (alarmType == 60) {
                        alarmName = getString(R.string.up_market_alarm_jul_quantity, data.getValue(alarmType));
                    } else if (alarmType == 36) {
                        alarmName = getString(R.string.up_market_alarm_main_money_in);
                    } else if (alarmType == 37) {
                        alarmName = getString(R.string.up_market_alarm_main_money_out);
                    } else if (alarmType == 1006) {
                        alarmName = getString(R.string.up_market_alarm_type_1006);
                    }

                    if (alarmName != null) {
                        int color;
                        // Types 1 and 3 use the rise color and types 2 and 4 the fall color, both
                        // applied from character 5 onward; every other type is set as plain text.
                        if (alarmType == 1 || alarmType == 3) {
                            color = PriceColors.getRiseColor(MarketAlarmMainActivity.this);
                            paramViews.get(visibleCount++).setText(getColorText(alarmName, color, 5));
                        } else if (alarmType == 2 || alarmType == 4) {
                            color = PriceColors.getFallColor(MarketAlarmMainActivity.this);
                            paramViews.get(visibleCount++).setText(getColorText(alarmName, color, 5));
                        } else {
                            paramViews.get(visibleCount++).setText(alarmName);
                        }
                    }
                }
            }

            // Hides every view past visibleCount, because a recycled holder keeps text and
            // visibility from an earlier row. Example: a row with 4 entries rebound to one with 2
            // hides views 2 and 3.
            for (int i = 0, len = paramViews.size(); i < len; i++) {
                TextView paramView = paramViews.get(i);
                paramView.setVisibility(i < visibleCount ? View.VISIBLE : View.GONE);
            }

            // The checkbox state is set on every bind because recycled holders would otherwise
            // keep the state of another row.
            if (mAdapter.isCheckMode()) {
                checkBox.setChecked(mAdapter.isChecked(data));
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // mData is null until the first bindView, so a click before binding does nothing.
            if (mData == null) {
                return;
            }
            if (mAdapter.isCheckMode()) {
                // getAdapterPosition gives the holder's current position, which checkItem uses for
                // notifyItemChanged.
                mAdapter.checkItem(getAdapterPosition(), mData);
            } else {
                // Outside check mode, opens settings for this entry with plain startActivity, so
                // no result comes back; the list reloads through onStart instead.
                Intent intent = new Intent(MarketAlarmMainActivity.this, MarketAlarmSettingsActivity.class);
                intent.putExtra("data", mData);
                startActivity(intent);
            }
        }
    }

    private static class PriceAlarmMainItemDecoration extends RecyclerView.ItemDecoration {

        private int margin;

        PriceAlarmMainItemDecoration(int m) {
            margin = m;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first row gets a top margin, so rows are separated by a single margin.
            // Example: with a margin of 16 the first row has 16 above and below, and each later
            // row has 0 above and 16 below.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(margin, margin, margin, margin);
            } else {
                outRect.set(margin, 0, margin, margin);
            }
        }
    }
}
