/*
 * Shows an intraday trend chart for one fixed instrument (market type 1, code "000001") above a
 * paged list of items for a chosen date and one of four types. Three request paths share
 * mCurrentDate, sent as a yyyyMMdd integer sort type. startRefreshByOffset fills the list through
 * TaskStarter.requestMode2. refreshMinuteDate merges time-series data into mMinuteDataList through
 * MarketRequester under TAG_MINUTE. handleMessage fetches chart tags and reposts itself every 5000
 * ms until stopRefreshData sets mStopped. initView must run before startRefreshData, since every
 * path uses the views, handler and requester it creates.
 */
package com.velrodor.market.subject;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chart.TrendChart2;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketResourceIdsGroupK;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.StockListBuilder;
import app.model.ServiceInfo2;
import app.model.Track;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;
import app.util.FontUtil;
import app.util.UiUtil;
import format.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, date-set and handler callback, so every dialog, popup and timer event
 * lands in the methods below.
 */
public class MarketSubjectChangeFragment extends MarketBaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, Handler.Callback {
    /**
     * Request tag under which MarketRequester tracks, cancels and ranges the minute-data query.
     */
    private static final int TAG_MINUTE = 0;
    /**
     * Handler message code that drives the repeating tag request in handleMessage.
     */
    private static final int TAG_SUBJECT_CHANGE = 1;

    private Handler mHandler;
    /**
     * Set by stopRefreshData and cleared by startRefreshData; a tag response that arrives after a
     * stop is dropped and does not reschedule the loop.
     */
    private boolean mStopped;

    /**
     * Set only through instance(); it limits pulling to the list end and forces a list reload on
     * every startRefreshData.
     */
    private boolean mDisableTouchEvent;
    private TextView mDateView;
    private TextView mTypeView;
    private TextView mWeekView;

    private UPEmptyView mEmptyView;
    private MarketSubjectChangeAdapter mAdapter;
    /**
     * Converts between epoch millis and yyyyMMdd text, both for request sort types and for parsing
     * dates returned in list and minute data.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Zero means no date picked yet, so requests omit the sort type; later set by the picker, the
     * first list item's state or a newer minute-data day.
     */
    private long mCurrentDate;

    private SafePopupWindow mTypePopupWindow;
    /**
     * Index 0 to 3 of the selected type popup item, mapped to a request field by getSubjectType.
     */
    private int mTypePosition;

    private UPMarketUIStockTrendView mTrendView;
    private MarketRequester mMonitor;
    /**
     * Fixed instrument description handed to the trend view and reused for the minute and tag
     * queries.
     */
    private PayOrder mData;
    /**
     * Accumulated minute series; null until the first response and cleared on a date change so
     * getStartNo restarts at 0.
     */
    private List<Track> mMinuteDataList;

    public static MarketSubjectChangeFragment instance(boolean disableTouchEvent) {
        MarketSubjectChangeFragment fragment = new MarketSubjectChangeFragment();
        // Stored before the fragment is attached, so initView and startRefreshData see it.
        fragment.mDisableTouchEvent = disableTouchEvent;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_subject_change_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_subject_change_fragment;
    }

    @Override
    public void initView(View root) {
        Context context = getContext();

        // Handler(Callback) binds to the current thread's looper and routes every message to
        // handleMessage.
        mHandler = new Handler(this);

        mMonitor = new MarketRequester(context);

        // The chart always shows this one instrument; its market type also scopes the tag query.
        mData = new PayOrder();
        mData.marketType = 1;
        mData.code = "000001";
        mData.status = 2;

        mTrendView = root.findViewById(MarketIdRes.market_subject_change_trend_view);
        mTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        mTrendView.setRenders(new TrendChart2(context, mTrendView, 1));
        mTrendView.setData(mData);
        // Chart area spans the screen width and the configured trend height minus its margin;
        // render index 0 is the TrendChart2 set above.
        Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(context), getResources().getDimensionPixelSize(MarketResourceIds.market_subject_change_trend_area_height) - getResources().getDimensionPixelSize(MarketResourceIds.market_subject_change_trend_area_margin));
        mTrendView.setRenderRect(0, rect);

        mDateView = root.findViewById(MarketIdRes.market_subject_change_date);
        mWeekView = root.findViewById(MarketIdRes.market_subject_change_week);
        mTypeView = root.findViewById(MarketIdRes.market_subject_change_type);
        root.findViewById(MarketIdRes.market_subject_change_date_layout).setOnClickListener(this);
        mTypeView.setOnClickListener(this);

        mEmptyView = new UPEmptyView(getContext());
        UPPullToRefreshRecyclerView pullToRefreshRecyclerView = root.findViewById(MarketIdRes.market_subject_change_list);
        // With touch disabled only pull-up paging is offered; otherwise pull-down reload is
        // allowed too.
        pullToRefreshRecyclerView.setMode(mDisableTouchEvent ? UPPullToRefreshBase.Mode.PULL_FROM_END : UPPullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setEmptyView(mEmptyView);
        setPullToRefreshListener(pullToRefreshRecyclerView);
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter = new MarketSubjectChangeAdapter(context));
        // Shows today's date while mCurrentDate stays 0 until a response or the picker supplies
        // one.
        updateDateAndWeek(Calendar.getInstance());
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshByOffset(0);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Next page starts at the current item count, e.g. 20 items loaded means the request
        // begins at index 20.
        startRefreshByOffset(mAdapter.getItemCount());
    }

    @Override
    public void startRefreshData(int tab) {
        // A list that already has items is kept when the fragment resumes, unless touch is
        // disabled.
        if (mAdapter.getItemCount() == 0 || mDisableTouchEvent) {
            startRefreshByOffset(0);
        }

        mStopped = false;
        // Also restarts the tag loop, since refreshMinuteDate posts TAG_SUBJECT_CHANGE.
        refreshMinuteDate();
    }

    @Override
    public void stopRefreshData() {
        mStopped = true;
        // A tag request already in flight still answers, but mStopped makes its callback return
        // without reposting.
        mMonitor.cancel(TAG_MINUTE);
        mHandler.removeMessages(TAG_SUBJECT_CHANGE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When detached no request is made and nothing is reposted, which ends the loop.
        if (isAdded()) {
            QueryParams params1 = new QueryParams(mData.marketType, "");
            try {
                if (mCurrentDate > 0) {
                    // The date is formatted to yyyyMMdd and parsed to an int; a parse failure just
                    // leaves the sort type unset.
                    params1.setSortType(Integer.parseInt(mFormat.format(mCurrentDate)));
                }
            } catch (Exception e) {
                // Ignored
            }
            TaskStarter.requestMode3(getContext(), params1, new ResultCallback() {
                @Override
                public void onResult(RequestResult result) {
                    if (mStopped) {
                        return;
                    }

                    if (result.isSuccess()) {
                        mTrendView.setRenderExtra(0, result.getTags());
                    }

                    // Reposts after success or failure, so a failed tag request is retried 5
                    // seconds later.
                    mHandler.sendEmptyMessageDelayed(TAG_SUBJECT_CHANGE, 5000);
                }
            });
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_subject_change_date_layout) {
            showDatePickerDialog();
        } else if (v.getId() == MarketIdRes.market_subject_change_type) {
            toggleTypePopupWindow();
        } else if (v.getId() == MarketIdRes.market_subject_change_popup_mask) {
            dismissTypePopupWindow();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // getInstance keeps the current time of day; only the year, month and day are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        if (mCurrentDate != calendar.getTimeInMillis()) {
            mCurrentDate = calendar.getTimeInMillis();
            updateDateAndWeek(calendar);
            // Emptying the list first lets the reload show the empty or error view if the new day
            // has no items.
            if (mAdapter != null) {
                mAdapter.setDataList(null, 0);
            }
            startRefreshByOffset(0);
            // Clearing the series makes getStartNo return 0, so the minute query fetches the new
            // day from the start.
            if (mMinuteDataList != null) {
                mMinuteDataList.clear();
            }
            refreshMinuteDate();
        }
    }

    private void updateDateAndWeek(Calendar calendar) {
        mDateView.setText(UiUtil.formatDateTime(calendar.getTimeInMillis(), false));

        String[] weekText = getResources().getStringArray(MarketArrayIds.market_week_names);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so the array needs seven names starting with
        // Sunday.
        mWeekView.setText(weekText[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // With no date chosen the picker opens on today.
        if (mCurrentDate > 0) {
            calendar.setTime(new Date(mCurrentDate));
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), MarketResourceIdsGroupK.market_date_picker_theme, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at now so no future day can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void toggleTypePopupWindow() {
        // Built lazily; dismissTypePopupWindow nulls it, so it is rebuilt and its arrow re-aligned
        // on the next open.
        if (mTypePopupWindow == null) {
            initTypePopupWindow();
        }
        if (mTypePopupWindow.isShowing()) {
            dismissTypePopupWindow();
        } else {
            mTypePopupWindow.showAsDropDown(mTypeView);
            mTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, MarketResourceIdsGroupG.market_arrow_expanded, 0);
        }
    }

    private void dismissTypePopupWindow() {
        // Only a showing window is dismissed and dropped; a window closed by an outside touch
        // stays cached and is reshown on the next toggle.
        if (mTypePopupWindow.isShowing()) {
            mTypePopupWindow.dismiss();
            mTypePopupWindow = null;
        }
    }

    private void initTypePopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.market_subject_change_type_popup, null);

        contentView.findViewById(MarketIdRes.market_subject_change_popup_mask).setOnClickListener(this);
        // Four items, matching the four cases of getSubjectType; the titles array needs at least
        // four entries.
        final TextView[] subjectView = new TextView[4];
        subjectView[0] = contentView.findViewById(MarketIdRes.market_subject_change_type_item_0);
        subjectView[1] = contentView.findViewById(MarketIdRes.market_subject_change_type_item_1);
        subjectView[2] = contentView.findViewById(MarketIdRes.market_subject_change_type_item_2);
        subjectView[3] = contentView.findViewById(MarketIdRes.market_subject_change_type_item_3);

        final String[] titles = getResources().getStringArray(MarketArrayIds.market_subject_change_type_names);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item index set in the loop below.
                int position = (Integer) v.getTag();
                mTypeView.setText(titles[position]);
                // Picking the current type again only closes the popup without reloading.
                if (mTypePosition != position) {
                    subjectView[mTypePosition].setSelected(false);
                    subjectView[position].setSelected(true);
                    mTypePosition = position;
                    // The list is emptied before reloading so the response handler sees a zero old
                    // count.
                    mAdapter.setDataList(null, 0);
                    startRefreshByOffset(0);
                }

                dismissTypePopupWindow();
            }
        };

        for (int i = 0; i < 4; i++) {
            subjectView[i].setTag(i);
            subjectView[i].setText(titles[i]);
            subjectView[i].setOnClickListener(listener);

            if (i == mTypePosition) {
                subjectView[i].setSelected(true);
            }
        }

        // Screen x of the type view, used to place the popup arrow.
        int[] contentLoc = new int[2];
        mTypeView.getLocationOnScreen(contentLoc);

        // Center the popup's arrow horizontally under the type view
        ViewGroup.LayoutParams lp = contentView.findViewById(MarketIdRes.market_subject_change_popup_arrow).getLayoutParams();
        ((ViewGroup.MarginLayoutParams) lp).leftMargin = contentLoc[0] + mTypeView.getWidth() / 2 - lp.width / 2;
        // The arrow margin above is x plus half the view width minus half the arrow width, e.g.
        // 100 + 80 / 2 - 20 / 2 = 130 pixels.
        mTypePopupWindow = new SafePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background drawable on older Android versions for outside touches to
        // dismiss it.
        mTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTypePopupWindow.setOutsideTouchable(true);
        mTypePopupWindow.setAnimationStyle(MarketResourceIdsGroupK.market_popup_animation);
        // Runs on any dismissal, by item, mask or outside touch, so the arrow always returns to
        // collapsed.
        mTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, MarketResourceIdsGroupG.market_arrow_collapsed, 0);
            }
        });
    }

    private void startRefreshByOffset(final int offset) {
        QueryParams params = new QueryParams();
        // The type index is mapped to a request field, e.g. position 2 sends 4.
        params.setFieldId(getSubjectType(mTypePosition));
        params.setBeginIndex(offset);
        params.setEndIndex(20);
        try {
            if (mCurrentDate > 0) {
                params.setSortType(Integer.parseInt(mFormat.format(mCurrentDate)));
            }
        } catch (Exception e) {
            // Ignored
        }
        // The callback runs after the request returns and may update mCurrentDate and the date
        // labels.
        TaskStarter.requestMode2(getContext(), params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                if (!isAdded()) {
                    return;
                }

                List<ServiceInfo2> list = result.getItems();
                // Captured before the adapter changes, so the empty and error views are shown only
                // when nothing is on screen.
                int oldCount = mAdapter.getItemCount();
                if (list != null && !list.isEmpty()) {
                    showRecyclerView();
                    // Only a first page resyncs the shown date from the first item's state, parsed
                    // as yyyyMMdd; a parse failure keeps the old date.
                    if (offset == 0) {
                        try {
                            ServiceInfo2 bean = list.get(0);
                            Date date = mFormat.parse(String.valueOf(bean.state));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            mCurrentDate = calendar.getTimeInMillis();

                            updateDateAndWeek(calendar);
                        } catch (ParseException e) {
                            // Ignored
                        }
                    }
                    mAdapter.setDataList(list, offset);
                } else {
                    // A failure always toasts; an empty success with items already shown, such as
                    // paging past the end, keeps the list unchanged.
                    if (!result.isSuccess()) {
                        ToastUtils.makeText(getContext(), MarketStringIds.market_request_failed, Toast.LENGTH_SHORT).show();
                        if (oldCount == 0) {
                            showErrorView();
                        }
                    } else {
                        if (oldCount == 0) {
                            showEmptyView();
                        }
                    }
                }
                // Ends the pull indicator in every branch, including failures.
                hidePullToRefreshView();
            }
        });
    }

    private void showErrorView() {
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
    }

    private void showEmptyView() {
        mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(MarketStringIds.market_subject_change_empty));
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Positions 0, 1, 2 and 3 map to 0, 3, 4 and 5; any other position falls back to 0.
     */
    private int getSubjectType(int typePosition) {
        int result = 0;
        switch (typePosition) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 5;
                break;
        }
        return result;
    }

    private void refreshMinuteDate() {
        // Removing first keeps a single tag loop running instead of adding a second chain.
        mHandler.removeMessages(TAG_SUBJECT_CHANGE);
        mHandler.sendEmptyMessage(TAG_SUBJECT_CHANGE);

        // Cancels any earlier minute query so only the latest callback merges data.
        mMonitor.cancel(TAG_MINUTE);

        QueryParams params = new QueryParams(mData.marketType, mData.code);
        // The begin index comes from the last segment held, or 0 for an empty series.
        params.setBeginIndex(getStartNo(mMinuteDataList));
        if (mCurrentDate > 0) {
            try {
                params.setSortType(Integer.parseInt(mFormat.format(new Date(mCurrentDate))));
            } catch (NumberFormatException e) {
                // Ignored
            }
        }
        mMonitor.queryType9(TAG_MINUTE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse markets) {
                // Responses not in default mode are ignored.
                if (markets.isDefaultMode()) {
                    // A newer first-record day in the response moves mCurrentDate to that day and
                    // reloads the list from offset 0.
                    if (isNewDay(mMinuteDataList, markets.getDetailList())) {
                        try {
                            Date date = mFormat.parse(String.valueOf(markets.getDetailList().get(0).count));
                            mCurrentDate = date.getTime();

                            startRefreshByOffset(0);
                        } catch (ParseException e) {
                            // Ignored
                        }
                    }
                    // New records are merged into the held series, which is then redrawn and its
                    // new start index passed to the requester.
                    mMinuteDataList = StockListBuilder.mergeTimeSeries(mMinuteDataList, markets.getDetailList(), 1);
                    mTrendView.setMaskMinuteDataAt(1, mMinuteDataList);
                    mMonitor.setRange(TAG_MINUTE, getStartNo(mMinuteDataList));
                }
            }
        });
    }

    /**
     * Returns false when either list is empty; otherwise compares the first records' count values,
     * which are parsed elsewhere as yyyyMMdd, so a larger number is a later day.
     */
    private boolean isNewDay(List<Track> oldList, List<Track> newList) {
        if (oldList == null || oldList.isEmpty() || newList == null || newList.isEmpty()) {
            return false;
        }
        Track oldTrack = oldList.get(0);
        Track newTrack = newList.get(0);
        return oldTrack.count < newTrack.count;
    }

    /**
     * Uses the last record's segments, e.g. five segments give 4 and null or no segments give 0,
     * so queries resume at the last segment held.
     */
    private int getStartNo(List<Track> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        Track Track = list.get(list.size() - 1);
        Track.Segment[] segments = Track.segments;
        if (segments == null || segments.length == 0) {
            return 0;
        }

        return segments.length - 1;
    }
}
