/*
 * Shows a trend chart for the current quote over mDayNum days, plus a trade panel, an optional
 * second overlaid quote (the "mask") and main and vice index panels. Quotes arrive through
 * setData; startRefreshData fires one request per data stream through two requesters, each keyed
 * by an integer tag so that stopRefreshData can cancel it. Each callback drops results while the
 * page is hidden, merges the rest into cached fields, and pushes them to mTrendView. Index or
 * status changes go through doIndexSettingChange, which rebuilds the renders in initRender. While
 * the page is hidden they are only flagged in mSettingChanged, and startRefreshData(1) applies
 * them.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.chart.BaseChart;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.QueryParams;
import app.model.Profile;
import app.model.SettingsGroup;
import app.model.SignalData;
import app.model.Track;
import app.market.route.AuctionHelper;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketItemFactory;
import app.market.route.StockListBuilder;
import app.util.FontUtil;
import app.util.QuoteColors;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.dialog.MarketStockMaskChooseDialog;
import com.velrodor.market.view.MarketStockMinuteTradeView;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.util.List;

/**
 * 分时页面类
 */
public class MarketStockMinuteFragment extends MarketBaseFragment implements View.OnClickListener, MarketStockMaskChooseDialog.ItemSelectListener,
        UPMarketUIStockTrendView.DisplayChangeListener, UPMarketUIStockTrendView.SizeChangeListener, MarketStockMinuteTradeView.TradeCallback {

    /**
     * Request tags used to start and cancel each data stream.
     */
    private static final int TAG_AUCTION = 0;
    private static final int TAG_MINUTE = 1;
    private static final int TAG_DDE = 2;
    private static final int TAG_MAIN_INDEX = 3;
    /**
     * Vice tags pair slot by slot with mViceIndexIds: both hold four entries, so the vice loops
     * rely on mViceNum being at most 4.
     */
    private static final int[] TAG_VICE_INDEX = {4, 5, 6, 7};
    private static final int TAG_MASK_MINUTE = 8;

    private UPMarketUIStockTrendView mTrendView;

    private ImageView mExpandView;

    /**
     * Main index id, replaced through setMainIndex; the default is 1.
     */
    private int mMainIndexId = 1;
    /**
     * Vice index id per slot. Only the first mViceNum slots are requested and rendered, and
     * setViceIndex overwrites entries in place.
     */
    private final int[] mViceIndexIds = {101, 115, 101, 101};
    /**
     * Number of active vice panels, recomputed from preferences in initView and
     * doIndexSettingChange.
     */
    private int mViceNum = 2;

    /**
     * Cached series for the main quote. It stays null until the first response, and setting it
     * back to null makes the next request fetch all days again, through getWantNum and getStartNo.
     */
    private List<Track> mMinuteDataList;
    private List<SettingsGroup> mDDEDataList;
    /**
     * Keyed by index id rather than by tag, so a rebuilt render can be refilled for the same id
     * without a new request.
     */
    private SparseArray<List<Profile>> mIndexDataMap = new SparseArray<>();
    private List<Track> mMaskMinuteDataList;
    /**
     * Last header returned by the auction query; it is pushed again after each quote and each
     * render rebuild.
     */
    private SignalData mAuctionData;

    /**
     * mMaskData is the quote currently overlaid. mExtraMaskData holds a selection that arrives in
     * setDisplayArguments before the dialog exists; initView hands it to the dialog.
     */
    private PayOrder mMaskData;
    private PayOrder mExtraMaskData;

    /**
     * mSlowMonitor is built with 30000 and serves only the index queries; every other stream goes
     * through mMonitor.
     */
    private MarketRequester mMonitor;
    private MarketRequester mSlowMonitor;

    private View mExpandContentView;
    private View mOperateView;
    private View mMaskAddView;
    private TextView mMaskStockView;

    private MarketStockMaskChooseDialog mChooseDialog;
    private MarketStockMinuteTradeView mTradeView;

    private UPMarketUIStockTrendView.Callback2 mCallback;


    /**
     * Set when DDE data arrives before the main series; the main-series callback then applies the
     * stored DDE list and clears this flag.
     */
    private boolean mIsInitDDEFailed = false;

    /**
     * Day count of the chart. A value of 5 selects the other title, and any value above 1 turns
     * off index requests.
     */
    private int mDayNum = 1;

    private boolean mStockAuction = false;  //判断是否在集合竞价
    private boolean mMarketAuction = false; //判断股票是否是集合竞价时的状态

    private boolean mSettingChanged = false;//判断指标是否发生改变

    /**
     * Sets the day count and callback straight on the fields, so they must be in place before
     * initView reads them.
     */
    public static MarketStockMinuteFragment newInstance(int dayNum, UPMarketUIStockTrendView.Callback2 callback) {
        MarketStockMinuteFragment fragment = new MarketStockMinuteFragment();
        fragment.mDayNum = dayNum;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.a2;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // mDayNum 5 selects one title string; every other value selects the other.
        return mDayNum == 5 ? context.getString(MarketStringIds.Ka) : context.getString(MarketStringIds.gb);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        boolean isLandscapeStock = MarketDisplayUtils.isLandscapeStockPage(context);

        mMonitor = new MarketRequester(context);
        mSlowMonitor = new MarketRequester(context, 30000);

        // Example: with mDayNum 5 and a quote whose sequence is 18, curSequence is 18 and only one
        // vice panel is used. With mDayNum 1, curSequence is 0 and the preference value applies.
        int newViceNum = MarketPrefs.getViceIndexNumber(context, false);
        int curSequence = mDayNum > 1 && mData != null ? mData.sequence : 0;
        mViceNum = 18 != curSequence ? newViceNum : 1;

        mTrendView = view.findViewById(MarketIdRes.fd);
        mTrendView.setData(mData);
        mTrendView.setPaintFont(FontUtil.getMediumTypeface(context));
        mTrendView.setCallback(mCallback);
        mTrendView.setSizeChangeListener(this);
        mTrendView.setDisplayChangeListener(this);

        mExpandContentView = view.findViewById(MarketIdRes.Md);
        mExpandContentView.setOnClickListener(this);

        mExpandView = view.findViewById(MarketIdRes.Nd);

        mOperateView = view.findViewById(MarketIdRes.B6);
        mOperateView.setBackgroundResource(isLandscapeStock ? MarketResourceIdsGroupG.T : MarketResourceIdsGroupG.R);
        mOperateView.setOnClickListener(this);

        TextView titleView = view.findViewById(MarketIdRes.Wc);

        mMaskAddView = view.findViewById(MarketIdRes.Xc);
        mMaskAddView.setOnClickListener(this);

        mMaskStockView = view.findViewById(MarketIdRes.Yc);
        mMaskStockView.setOnClickListener(this);

        // The dialog reports its picks back through onItemSelected. Any selection passed in
        // earlier through setDisplayArguments is handed over here.
        mChooseDialog = new MarketStockMaskChooseDialog();
        mChooseDialog.setOnItemSelectListener(this);
        mChooseDialog.setSelectedData(mExtraMaskData);

        mTradeView = view.findViewById(MarketIdRes.ed);
        // The trade view starts disabled; its enable state later drives onTradeEnableChanged.
        mTradeView.setEnabled(false);
        mTradeView.setupTabs(getChildFragmentManager(), mDayNum);
        mTradeView.setCallback(this);
        mTradeView.setStockTrendView(mTrendView);
        mTradeView.setTitleView(titleView);
        mTradeView.setData(mData);

        // Runs last because it needs mTrendView, mMaskAddView and the preference-based mViceNum.
        // It builds nothing while mData is still null.
        initRender();
    }

    @Override
    public void initWithData(View view, @NonNull PayOrder order) {
        // Shows or hides the mask add button for the given order.
        setMaskViewVisible(order);
    }

    @Override
    public void setData(PayOrder data) {
        // needClear is true only when the first non-null quote replaces a null one.
        boolean needClear = false;
        if (mData == null && data != null) {
            needClear = true;
        }

        // The old sequence and trade status are read before super.setData replaces mData; a
        // missing old quote counts as 0 for both.
        int sequence = mData == null ? 0 : mData.sequence;
        int tradeStatus = mData == null ? 0 : mData.tradeStatus;

        super.setData(data);

        if (data != null) {
            // Example: the first quote with sequence 18 differs from the stored 0, so the renders
            // are rebuilt. A quote with the same sequence and status skips this block.
            if (data.sequence != sequence || data.tradeStatus != tradeStatus) {
                // 状态改变，需要重新设置渲染器
                mMarketAuction = AuctionHelper.isRecentlyUpdated(data.tradeStatus);
                if (isVisibleToUser()) {
                    doIndexSettingChange();
                    stopRefreshData();
                    startRefreshData(0);
                } else {
                    mSettingChanged = true;
                }
            }
        }

        if (isVisibleToUser()) {
            // The result replaces the cache only when it is non-empty, so a null or empty result
            // keeps the existing series on screen.
            List<Track> newList = StockListBuilder.appendTrend(mMinuteDataList, data, mDayNum);
            if (newList != null && !newList.isEmpty()) {
                mMinuteDataList = newList;
                mTrendView.setMaskMinuteDataAt(mDayNum, mMinuteDataList);
            }
        }

        if (mTrendView != null) {
            mTrendView.setData(data);
            // the auction (state) range is centred on the quote's close before the day: recomputed
            // with each quote, as the first one may come after the renders were built
            mTrendView.setAuctionData(mAuctionData);
        }
        if (mTradeView != null) {
            mTradeView.setData(data);
        }

        // Requests started while mData was null returned early without querying, so all streams
        // are restarted once the first quote arrives.
        if (needClear && isVisibleToUser()) {
            stopRefreshData();
            startRefreshData(0);
        }
    }

    @Override
    public void startRefreshData(int infoType) {
        // infoType 0 starts all streams. infoType 1 first applies any change deferred while
        // hidden. Any other value does nothing.
        if (infoType == 0) {
            startRefreshAuctionData();
            startRefreshMinuteData();
            startRefreshDDEData();
            startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
            // Only the active vice slots are queried.
            for (int i = 0; i < mViceNum; i++) {
                startRefreshIndexData(TAG_VICE_INDEX[i], mViceIndexIds[i]);
            }
            startRefreshMaskMinuteData();
            mTradeView.show();
        } else if (infoType == 1) {
            if (mSettingChanged) {
                doIndexSettingChange();
                mSettingChanged = false;
            }
            startRefreshAuctionData();
            startRefreshMinuteData();
            startRefreshDDEData();
            startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
            for (int i = 0; i < mViceNum; i++) {
                startRefreshIndexData(TAG_VICE_INDEX[i], mViceIndexIds[i]);
            }
            startRefreshMaskMinuteData();
            mTradeView.show();
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshAuctionData();
        stopRefreshMinuteData();
        stopRefreshDDEData();
        stopRefreshIndexData(TAG_MAIN_INDEX);
        // All four vice tags are cancelled regardless of mViceNum, so slots dropped by a smaller
        // vice count do not keep running.
        for (int i = 0; i < TAG_VICE_INDEX.length; i++) {
            stopRefreshIndexData(TAG_VICE_INDEX[i]);
        }
        stopRefreshMaskMinuteData();
        mTradeView.hide();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == MarketIdRes.Md) {
            // Toggles the trade panel against the static open flag shared by
            // MarketStockMinuteTradeView, then switches the trend view to mode 1.
            mTradeView.setOpen(!MarketStockMinuteTradeView.open);
            mTrendView.setMode(1);
        } else if (viewId == MarketIdRes.Xc) {
            mChooseDialog.show(getChildFragmentManager(), mData);
            Analytics.onPageStart("1016055");
        } else if (viewId == MarketIdRes.Yc) {
            // Tapping the overlaid quote's name clears the dialog's selection.
            mChooseDialog.setSelectedData(null);
        } else if (viewId == MarketIdRes.B6) {
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the trend view's cached bitmap while the page is stopped.
        mTrendView.releaseCacheBitmap();
    }

    @Override
    public void onItemSelected(PayOrder data) {
        // Picking the quote that is already overlaid does nothing, which avoids a refetch.
        if (QuoteColors.isSameQuote(mMaskData, data)) {
            return;
        }
        mMaskData = data;
        updateMaskStockView();

        // The old overlay is cleared first, so getStartNo returns 0 and getWantNum returns mDayNum
        // for the new quote's request.
        mMaskMinuteDataList = null;
        mTrendView.setMaskMinuteData(null);
        if (isVisibleToUser()) {
            stopRefreshMaskMinuteData();
            if (mMaskData != null) {
                startRefreshMaskMinuteData();
            }
        }
    }

    @Override
    public void onMainGraphChanged(Rect rect) {
        View expandView = mExpandContentView;
        if (expandView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
            // Centres the expand control on the main graph. Example: a rect with top 0 and bottom
            // 400, and a dimension of 40, gives 400 - 200 - 20 = 180.
            params.topMargin = rect.bottom - rect.height() / 2 - getResources().getDimensionPixelSize(
                    MarketResourceIds.b1) / 2;
            expandView.requestLayout();
        }

        View operateView = mOperateView;
        if (operateView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) operateView.getLayoutParams();
            // Places the operate button above the main graph's bottom edge, offset by the sum of
            // two dimensions.
            params.topMargin = rect.bottom - getResources().getDimensionPixelSize(MarketResourceIds.y) -
                getResources().getDimensionPixelSize(MarketResourceIds.w);
            operateView.requestLayout();
        }

        MarketStockMinuteTradeView tradeView = mTradeView;
        if (tradeView != null) {
            tradeView.setMainGraphRect(rect);
        }
    }

    @Override
    public void onMaxMinChanged(double max, double min) {
        if (mTradeView != null) {
            // Passes the trend view's current max and min values on to the trade view.
            mTradeView.setMaxMin(max, min);
        }
    }

    @Override
    public void onTradeEnableChanged(boolean enable) {
        if (mExpandContentView != null) {
            // The expand control is shown only while trading is enabled; otherwise it is GONE and
            // takes no space.
            mExpandContentView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTradeVisibleChanged(boolean visible) {
        if (mExpandView != null) {
            mExpandView.setImageResource(visible ? MarketResourceIdsGroupG.W0 : MarketResourceIdsGroupG.V0);
        }
    }

    @Override
    public void setDisplayArguments(Bundle args) {
        if (args == null) {
            return;
        }
        // Uses the same "mask_data" key that getDisplayArguments writes. A bundle without it
        // yields null, which clears the selection.
        PayOrder order = args.getParcelable("mask_data");
        if (mChooseDialog != null) {
            mChooseDialog.setSelectedData(order);
        } else {
            mExtraMaskData = order;
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        Bundle args = new Bundle();
        // The key is written only while a quote is overlaid.
        if (mMaskData != null) {
            args.putParcelable("mask_data", mMaskData);
        }
        return args;
    }

    /**
     * 股票指标设置发生了变化: as setData does on a status change, a hidden page only marks it and
     * startRefreshData(1) applies it when the page is shown again.
     */
    public void onIndexSettingChanged() {
        if (isVisibleToUser()) {
            doIndexSettingChange();
            stopRefreshData();
            startRefreshData(0);
        } else {
            mSettingChanged = true;
        }
    }

    public void setMainIndex(int indexId) {
        // Setting the id already in use returns at once. Otherwise, when visible, the renders are
        // rebuilt and only the main index stream is restarted.
        if (mMainIndexId == indexId) return;

        mMainIndexId = indexId;

        if (isVisibleToUser()) {
            doIndexSettingChange();
            stopRefreshIndexData(TAG_MAIN_INDEX);
            startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
        } else {
            mSettingChanged = true;
        }
    }

    public void setViceIndex(int index, int indexId) {
        // Indexes past the four slots are ignored.
        if (index >= mViceIndexIds.length) return;

        if (mViceIndexIds[index] == indexId) return;

        mViceIndexIds[index] = indexId;
        if (isVisibleToUser()) {
            doIndexSettingChange();
            stopRefreshIndexData(TAG_VICE_INDEX[index]);
            startRefreshIndexData(TAG_VICE_INDEX[index], mViceIndexIds[index]);
            // DDE is restarted as well, because whether it is queried at all depends on the vice
            // ids (containsStrategyType).
            stopRefreshDDEData();
            startRefreshDDEData();
        } else {
            mSettingChanged = true;
        }
    }

    public void setL2ViewType(int type, boolean enable) {
        if (mTradeView != null) {
            // Type 2 with enable set opens a closed trade panel before the type is applied; the
            // type itself is set in every case.
            if (enable && !MarketStockMinuteTradeView.open && type == 2) {
                mTradeView.setOpen(true);
            }
            mTradeView.setType(type);
        }
    }

    public void onAuctionClicked() {
        if (isVisibleToUser()) {
            // Rebuilds nothing while hidden; it only refreshes the renders of a visible page.
            mTrendView.refreshRenders();
        }
    }

    private void startRefreshAuctionData() {
        // Queried only while mStockAuction is set, which only doIndexSettingChange changes.
        if (mData != null && mStockAuction) {
            mMonitor.queryType73(TAG_AUCTION, new QueryParams(mData.marketType, mData.code), new OrderCallback() {
                @Override
                public void onResult(MarketResponse marketResponse) {
                    // Results that arrive while hidden are dropped; showing the page issues the
                    // requests again.
                    if (!isVisibleToUser())
                        return;
                    if (marketResponse.isDefaultMode()) {
                        // Stores the header and pushes the same object, so setData and initRender
                        // can reapply it later.
                        mTrendView.setAuctionData(mAuctionData = marketResponse.getHeader());
                    }
                }
            });
        }
    }

    private void startRefreshDDEData() {
        if (mData == null) {
            return;
        }
        // Skips the DDE query when none of the first mViceNum vice ids passes
        // containsStrategyType.
        if (!MarketItemFactory.containsStrategyType(mViceIndexIds, mViceNum)) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setFieldId(100);
        mMonitor.queryType18(TAG_DDE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser())
                    return;
                if (response.isDefaultMode()) {
                    // 分时数据未返回时先记下，待分时数据返回后再设置
                    mDDEDataList = response.getAlertList();
                    if (mMinuteDataList == null) {
                        mIsInitDDEFailed = true;
                    } else {
                        mTrendView.setDDEData(mDDEDataList);
                    }
                }
            }
        });
    }

    private void startRefreshIndexData(int tag, final int indexId) {
        // Index data is fetched only for a single-day chart. A field id of 0 means the factory has
        // no code for this index, so no request is sent.
        if (mData == null || mDayNum > 1) {
            return;
        }
        int fieldId = MarketItemFactory.getCodeForType(indexId);
        if (fieldId == 0) {
            return;
        }

        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setFieldId(fieldId);
        params.setDataType(100);
        mSlowMonitor.queryType19(tag, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser())
                    return;
                if (response.isDefaultMode()) {
                    List<Profile> data = response.getQuoteDetails();
                    // Cached by index id so that initRender can refill the panel after a rebuild.
                    mIndexDataMap.put(indexId, data);
                    mTrendView.setKLineIndexDataAt(mData, indexId, data);
                }
            }
        });
    }

    private void startRefreshMaskMinuteData() {
        if (mMaskData == null) {
            return;
        }

        QueryParams params = new QueryParams(mMaskData.marketType, mMaskData.code);
        // Whether suspended data is included depends on the auction state and the overlaid quote.
        params.setIncludeSuspended(AuctionHelper.isMarketEnabled(mStockAuction, mMaskData));
        // Incremental fetch: begin at the last segment of the cached tail and ask for one day.
        // Without a cache, begin at 0 and ask for mDayNum days.
        params.setBeginIndex(getStartNo(mMaskMinuteDataList));
        params.setEndIndex(getWantNum(mMaskMinuteDataList));
        mMonitor.queryType9(TAG_MASK_MINUTE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    // The response is merged into the cache. Then the begin position and wanted
                    // count stored under this tag are moved to the new tail, so later results
                    // continue from there.
                    mMaskMinuteDataList = StockListBuilder.mergeTimeSeries(mMaskMinuteDataList, response.getDetailList(), mDayNum);
                    mTrendView.setMaskMinuteData(mMaskMinuteDataList);
                    mMonitor.setRange(TAG_MASK_MINUTE, getStartNo(mMaskMinuteDataList));
                    mMonitor.clearRange(TAG_MASK_MINUTE, getWantNum(mMaskMinuteDataList));
                }
            }
        });
    }

    private void startRefreshMinuteData() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setBeginIndex(getStartNo(mMinuteDataList));
        params.setEndIndex(getWantNum(mMinuteDataList));
        mMonitor.queryType9(TAG_MINUTE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    // Merged the same way as the overlay: the new detail list is folded into the
                    // cache according to the day count.
                    mMinuteDataList = StockListBuilder.mergeTimeSeries(mMinuteDataList, response.getDetailList(), mDayNum);
                    StockListBuilder.appendTrend(mMinuteDataList, mData, mDayNum);
                    mTrendView.setMaskMinuteDataAt(mDayNum, mMinuteDataList);
                    // Applies DDE data that arrived before this series existed.
                    if (mIsInitDDEFailed) {
                        mTrendView.setDDEData(mDDEDataList);
                        mIsInitDDEFailed = false;
                    }
                    // Advances the range stored under this tag to the new tail position and a
                    // one-day count.
                    mMonitor.setRange(TAG_MINUTE, getStartNo(mMinuteDataList));
                    mMonitor.clearRange(TAG_MINUTE, getWantNum(mMinuteDataList));
                }
            }
        });
    }

    private void stopRefreshAuctionData() {
        mMonitor.cancel(TAG_AUCTION);
    }

    private void stopRefreshDDEData() {
        mMonitor.cancel(TAG_DDE);
    }

    private void stopRefreshIndexData(int tag) {
        mSlowMonitor.cancel(tag);
    }

    private void stopRefreshMaskMinuteData() {
        mMonitor.cancel(TAG_MASK_MINUTE);
    }

    private void stopRefreshMinuteData() {
        mMonitor.cancel(TAG_MINUTE);
    }

    //无数据时请求全部天数，已有数据时只请求一天
    private int getWantNum(List<Track> list) {
        // Example: with mDayNum 5, a null or empty list requests 5 days and a non-empty list
        // requests 1.
        return list == null || list.isEmpty() ? mDayNum : 1;
    }

    //默认开始位置
    private int getStartNo(List<Track> list) {
        // Example: if the last track has 241 segments, the start is 240. A null or empty list, or
        // missing segments, gives 0.
        int startNo = 0;
        if (list != null && !list.isEmpty()) {
            Track.Segment[] segs = list.get(list.size() - 1).segments;
            startNo = segs != null && segs.length != 0 ? segs.length - 1 : 0;
        }
        return startNo;
    }

    private void initRender() {
        // Returns without building renders until a quote exists; doIndexSettingChange calls this
        // again later.
        if (mData == null) {
            return;
        }
        Context context = getContext();

        // 初始化主指标和副指标
        BaseChart mainRender = MarketItemFactory.createView(context, mTrendView, 0, mMainIndexId, false);
        // Flag 2 is cleared when PayStatusUtils reports the sequence as retryable or when the
        // sequence is 18.
        if (PayStatusUtils.isRetryableError(mData.sequence) || mData.sequence == 18) {
            mainRender.clearFlag(2);
        }
        if (MarketItemFactory.isBlocked(context, mMainIndexId)) {
            mainRender.setFlag(128);
        }

        // Flag 262144 is set only on single-day charts of quotes that MarketDisplayUtils treats as
        // a major index.
        if (mDayNum <= 1 && MarketDisplayUtils.isMajorIndex(mData.marketType, mData.code)) {
            mainRender.setFlag(262144);
        }

        if (mStockAuction) {
            mainRender.setFlag(32768);
        }

        // One render per active vice slot, created at the same slot position.
        BaseChart[] viceRenders = new BaseChart[mViceNum];
        for (int i = 0; i < mViceNum; i++) {
            viceRenders[i] = MarketItemFactory.createView(context, mTrendView, i, mViceIndexIds[i], false);
            if (MarketItemFactory.isBlocked(context, mViceIndexIds[i])) {
                viceRenders[i].setFlag(128);
            }
            if (mStockAuction) {
                viceRenders[i].setFlag(32768);
            }
        }

        // After installing the new renders, every cached series is pushed again so they show data
        // already fetched.
        mTrendView.setRenders(mainRender, viceRenders);
        mTrendView.setData(mData);
        mTrendView.setAuctionData(mAuctionData);
        mTrendView.setMaskMinuteDataAt(mDayNum, mMinuteDataList);

        // DDE is pushed only when a vice slot needs it, matching the check in startRefreshDDEData.
        if (MarketItemFactory.containsStrategyType(mViceIndexIds, mViceNum)) {
            mTrendView.setDDEData(mDDEDataList);
        }

        if (MarketItemFactory.hasMapping(mMainIndexId)) {
            mTrendView.setKLineIndexDataAt(mData, mMainIndexId, mIndexDataMap.get(mMainIndexId));
        }
        for (int i = 0; i < mViceNum; i++) {
            if (MarketItemFactory.hasMapping(mViceIndexIds[i])) {
                mTrendView.setKLineIndexDataAt(mData, mViceIndexIds[i], mIndexDataMap.get(mViceIndexIds[i]));
            }
        }
        mTrendView.setMaskMinuteData(mMaskMinuteDataList);

        // setMaskViewVisible applies the same offset, so the offset holds whichever of the two
        // runs later.
        if (mMaskAddView.getVisibility() == View.VISIBLE) {
            mainRender.setOffset(getResources().getDimensionPixelSize(MarketResourceIds.G0));
        }
    }

    private void setMaskViewVisible(@NonNull PayOrder order) {
        // The add button is shown only on a single-day chart and only when
        // PayStatusUtils.isStartState accepts the order's market type.
        boolean visible = PayStatusUtils.isStartState(order.marketType) && mDayNum == 1;

        if (visible) {
            mMaskAddView.setVisibility(View.VISIBLE);
            BaseChart mainRender = mTrendView.getMainRender();
            if (mainRender != null) {
                mainRender.setOffset(getResources().getDimensionPixelSize(MarketResourceIds.G0));
            }
        } else {
            mMaskAddView.setVisibility(View.GONE);
        }
    }

    private void updateMaskStockView() {
        if (mMaskData == null) {
            mMaskStockView.setVisibility(View.GONE);
        } else {
            // An empty name shows "--".
            mMaskStockView.setText(TextUtils.isEmpty(mMaskData.name) ? "--" : mMaskData.name);
            mMaskStockView.setVisibility(View.VISIBLE);
        }
    }


    private void doIndexSettingChange() {
        Context context = getContext();

        // The vice count is reread from preferences and forced to 1 for a multi-day chart whose
        // quote has sequence 18, the same rule as in initView.
        mViceNum = MarketPrefs.getViceIndexNumber(context, false);

        int curSequence = mDayNum > 1 && (mData != null) ? mData.sequence : 0;
        mViceNum = 18 != curSequence ? mViceNum : 1;

        boolean stock = AuctionHelper.isAuctionOpen(context, mData, mDayNum, mMarketAuction);

        // When the auction state flips, both series caches are dropped so the next requests fetch
        // full ranges. The callers then restart the streams: onIndexSettingChanged, setData and
        // setMainIndex do it at once, while a deferred change is restarted by startRefreshData(1).
        if (mStockAuction != stock) {
            mStockAuction = stock;
            mMinuteDataList = null;
            mMaskMinuteDataList = null;
        }
        initRender();
    }
}
