/*
 * Shows a stock's K-line chart in a fragment, with an optional overlay ("mask") stock, main and
 * vice index charts, alert (DDE) marks and ZT data. initView builds the chart renders, and
 * startRefreshData starts tagged polling requests on mMonitor for the K-line bars and the overlay
 * bars. Each K-line result is merged into mKLineDataList and pushed to mTrendView. When the bar
 * count changes, or on the first result after a start, notifyKLineDataChanged restarts the DDE, ZT
 * and index requests, because those requests are sized or bounded by that list. Setters for K-line
 * type and indexes apply at once while the fragment is visible; otherwise they mark
 * mSettingChanged, which startRefreshData(1) applies later.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.R;
import com.velrodor.market.dialog.MarketStockMaskChooseDialog;
import com.velrodor.market.view.MarketKLineExpandView;
import com.velrodor.market.view.MarketStockGuideView;
import com.velrodor.market.view.MarketStockKLineTradeView;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import app.analytics.Analytics;
import app.chart.BaseChart;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.QueryParams;
import app.market.route.MarketItemFactory;
import app.market.route.StockListBuilder;
import app.model.Metrics;
import app.model.Profile;
import app.model.SettingsGroup;
import app.util.FontUtil;
import app.util.QuoteColors;

import java.util.List;

/**
 * 股票详情：K线图页面
 */
public class MarketStockKLineFragment extends MarketBaseFragment implements View.OnClickListener, MarketKLineExpandView.OnItemClickListener,
        UPMarketUIStockTrendView.SizeChangeListener, UPMarketUIStockTrendView.DisplayChangeListener, UPMarketUIStockTrendView.ModeChangeListener,
        UPMarketUIStockTrendView.ScrollListener, MarketStockMaskChooseDialog.ItemSelectListener {

    /**
     * Tags passed to mMonitor; each one names a single running query so it can be cancelled or
     * have its range narrowed without touching the others.
     */
    private static final int TAG_KLINE = 0;
    private static final int TAG_ZT_KLINE = 1;
    private static final int TAG_DDE = 2;
    private static final int TAG_MAIN_INDEX = 3;
    /**
     * Vice slot i of mViceIndexIds is fetched under TAG_VICE_INDEX[i]; only four tags exist, while
     * mViceIndexIds holds six ids.
     */
    private static final int[] TAG_VICE_INDEX = {4, 5, 6, 7};
    private static final int TAG_MASK_KLINE = 8;

    /**
     * SUB_TYPE_ZT changes the title, adds a flag to the main render and enables the TAG_ZT_KLINE
     * request.
     */
    public static final int SUB_TYPE_NONE = 0;
    public static final int SUB_TYPE_ZT = 1;

    /**
     * Runs the polling queries by tag; cancel(tag) stops one and clearRange(tag, n) changes how
     * many bars the next poll asks for.
     */
    private MarketRequester mMonitor;

    private MarketStockKLineTradeView mTradeView;
    private UPMarketUIStockTrendView mTrendView;
    private MarketKLineExpandView mOperateView;
    private View mLoadingView;

    private View mCjddcView;

    /**
     * Holds display arguments that arrive before the view exists; initView applies them to the
     * chart and the operate view.
     */
    private Bundle mDisplayArguments;

    private View mMaskAddView;
    private TextView mMaskStockView;
    private MarketStockMaskChooseDialog mChooseDialog;
    /**
     * The overlay stock currently drawn; null means no overlay, and startRefreshMaskKLineData does
     * nothing.
     */
    private PayOrder mMaskData;
    /**
     * Overlay selection received through setDisplayArguments before the dialog was created;
     * initView hands it to the dialog.
     */
    private PayOrder mExtraMaskData;

    private UPMarketUIStockTrendView.Callback2 mCallback;

    /**
     * Passed to MarketItemFactory.createView for the main render, and also used as the key for its
     * data in mIndexDataMap.
     */
    private int mMainIndexId = 3;// 主图指标
    /**
     * Only the first mViceNum entries are rendered and fetched; setViceIndex can replace entries
     * in place.
     */
    private final int[] mViceIndexIds = {101, 102, 103, 104, 130, 131};// 副图指标
    private int mViceNum = 2;// 副图指标的数量

    /**
     * Sent as the level of the K-line, overlay and count-based index queries; doIndexSettingChange
     * drops the cached bars when it changes, because those bars were fetched with the old level.
     */
    private int mFqMode = 1;

    /**
     * Cached index data keyed by index id (ZT data uses key 14), so initRender can redraw new
     * renders at once without waiting for the network.
     */
    private SparseArray<List<Profile>> mIndexDataMap = new SparseArray<>(); // 股票指标数据的Map
    private List<Metrics> mKLineDataList; // 股票K线数据
    private List<SettingsGroup> mDDEDataList; // 股票异动标记数据
    private int mKLineType = 1;// K线类型
    private int mSubType = SUB_TYPE_NONE; // K线图子类型
    /**
     * SystemClock.elapsedRealtime of the last good K-line result; getWantNum uses the time since
     * then to size the next poll.
     */
    private long mLastKLineDataTime; // 上一次更新K线数据的时间
    /**
     * Set when an index or vice setting changes while hidden; startRefreshData(1) applies it and
     * clears it.
     */
    private boolean mSettingChanged = false; // 股票指标设置发生了变化
    /**
     * Cleared when a history page returns fewer than 100 bars; reset whenever the K-line list is
     * dropped.
     */
    private boolean mHasMoreKLineData = true; // 可能还有更多K线数据

    private List<Metrics> mMaskKLineDataList; // 股票叠加数据
    private long mLastMaskKLineDataTime; // 上一次更新K线叠加数据的时间
    private boolean mHasMoreMaskKLineData = true; // 可能还有更多K线叠加数据

    /**
     * Set on every start of the K-line poll, so that the first result after a restart always
     * restarts the dependent requests, even if the bar count did not change.
     */
    private boolean mNeedRestartRefresh = false;// 需要重新刷新定时器

    public static MarketStockKLineFragment newInstance(int klinetype, UPMarketUIStockTrendView.Callback2 callback) {
        return newInstance(klinetype, SUB_TYPE_NONE, callback);
    }

    /**
     * Stores the type, sub type and callback straight into the new instance's fields.
     */
    public static MarketStockKLineFragment newInstance(int klinetype, int subType, UPMarketUIStockTrendView.Callback2 callback) {
        MarketStockKLineFragment fragment = new MarketStockKLineFragment();
        fragment.mKLineType = klinetype;
        fragment.mSubType = subType;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the chart's cached bitmap while the fragment is stopped.
        mTrendView.releaseCacheBitmap();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_market_stock_kline;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // The ZT sub type title wins over any K-line type.
        if (mSubType == SUB_TYPE_ZT) {
            return context.getString(R.string.pankou_zt);
        }
        // Type 2 gives the week title and type 3 the month title; every other type falls through
        // to the day title.
        switch (mKLineType)  {
            case 2 :
                return context.getString(R.string.kline_week);
            case 3 :
                return context.getString(R.string.kline_month);
        }
        return context.getString(R.string.kline_day);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        // The vice count must be read before initRender, which sizes its render array from it.
        mViceNum = MarketPrefs.getViceIndexNumber(context, true);

        mTrendView = view.findViewById(R.id.trend_view);
        mTrendView.setData(mData);
        mTrendView.setPaintFont(FontUtil.getMediumTypeface(context));
        mTrendView.setCallback(mCallback);
        mTrendView.setSizeChangeListener(this);
        mTrendView.setDisplayChangeListener(this);
        mTrendView.setModeChangeListener(this);
        mTrendView.setScrollListener(this);
        mLoadingView = view.findViewById(R.id.loading_view);
        mTrendView.setSupportDragAndScale(true);
        // Applies arguments stored by setDisplayArguments before the view existed; the operate
        // view below gets its expand state the same way.
        mTrendView.setDisplayArguments(mDisplayArguments);
        mOperateView = view.findViewById(R.id.operate_view);
        mOperateView.setOnItemClickListener(this);
        setOperateViewExpand(mDisplayArguments);

        mCjddcView = view.findViewById(R.id.trend_cjddc);
        mCjddcView.setOnClickListener(this);

        // At most one guide is shown; the ZT guide takes precedence, and each guide appears only
        // while its preference reports that it has not been shown yet.
        boolean isDayKLine = mKLineType == 1;
        boolean isStock = mData != null && QuoteColors.isIndexOrFund(mData.category);
        if (isDayKLine && mSubType == SUB_TYPE_ZT && !MarketPrefs.hasGuidedZtkx(context)) {
            MarketStockGuideView guideView = view.findViewById(R.id.guide_view);
            guideView.setGuideType(context, 2);
        } else if (isDayKLine && isStock && !MarketPrefs.hasGuidedWxgpc(context)) {
            MarketStockGuideView guideView = view.findViewById(R.id.guide_view);
            guideView.setGuideType(context, 1);
        }

        mFqMode = MarketPrefs.getFqMode(context);

        mMaskAddView = view.findViewById(R.id.market_stock_mask_add);
        mMaskAddView.setOnClickListener(this);
        mMaskStockView = view.findViewById(R.id.tv_mask_stock);
        mMaskStockView.setOnClickListener(this);
        mChooseDialog = new MarketStockMaskChooseDialog();
        mChooseDialog.setOnItemSelectListener(this);
        // Gives the dialog the overlay selection that arrived before it was created.
        mChooseDialog.setSelectedData(mExtraMaskData);

        mTradeView = view.findViewById(R.id.trade_view);
        mTradeView.setData(mData);
        mTradeView.bind(getChildFragmentManager(), mTrendView);
        // Must run last: initRender reads mCjddcView and the visibility of mMaskAddView, both
        // assigned above.
        initRender();
    }

    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        // Shows or hides the overlay entry according to the market of the bound stock.
        setMaskViewVisible(data);
    }

    @Override
    public void setData(PayOrder data) {
        // True only when the first non-null stock arrives after none was set; replacing one stock
        // with another does not restart polling here.
        boolean isDataChanged = mData == null && data != null;
        super.setData(data);
        if (mTrendView != null) {
            mTrendView.setData(data);
        }
        if (mTradeView != null) {
            mTradeView.setData(data);
        }
        // The restart happens only while visible; otherwise the next startRefreshData call fetches
        // the data.
        if (isDataChanged && isVisibleToUser()) {
            stopRefreshData();
            startRefreshData(0);
        }
    }

    @Override
    public void setDisplayArguments(Bundle arguments) {
        // A null bundle leaves every display setting unchanged, including the overlay selection.
        if (arguments == null) {
            return;
        }
        setOperateViewExpand(arguments);
        // Forwards the arguments straight to the chart if it exists; otherwise they wait in
        // mDisplayArguments for initView.
        if (mTrendView != null) {
            mTrendView.setDisplayArguments(arguments);
        } else {
            mDisplayArguments = arguments;
        }
        // Reads the same "mask_data" key that getDisplayArguments writes, so the overlay choice
        // round-trips between instances.
        PayOrder data = arguments.getParcelable("mask_data");
        if (mChooseDialog != null) {
            mChooseDialog.setSelectedData(data);
        } else {
            mExtraMaskData = data;
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        // Before the view exists, only the overlay stock is saved; the chart state and the expand
        // flag need mTrendView and mOperateView.
        Bundle displayArguments = new Bundle();
        if (mTrendView != null) {
            displayArguments.putAll(mTrendView.getDisplayArguments());
            displayArguments.putBoolean("display_operate_expand", mOperateView.isExpand());
        }
        if (mMaskData != null) {
            displayArguments.putParcelable("mask_data", mMaskData);
        }
        return displayArguments;
    }

    @Override
    public void startRefreshData(int type) {
        // Type 0 only starts polling; type 1 first applies settings deferred while hidden, so
        // lists dropped there are fetched in full. Any other type starts nothing.
        if (type == 0) {
            startRefreshKLineData();
            startRefreshMaskKLineData();
            mTradeView.show();
        } else if (type == 1) {
            if (mSettingChanged) {
                doIndexSettingChange();
                mSettingChanged = false;
            }
            startRefreshKLineData();
            startRefreshMaskKLineData();
            mTradeView.show();
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshKLineData();
        stopRefreshDDEData();
        stopRefreshZTKLineData();
        // Cancels every request tag and hides the trade view; the dependent requests are started
        // again only through notifyKLineDataChanged.
        stopRefreshIndexData(TAG_MAIN_INDEX);
        // Each vice slot i uses tag TAG_VICE_INDEX[i]. Every tag is cancelled, as mViceNum may
        // already hold a smaller new count.
        for(int i = 0; i < TAG_VICE_INDEX.length; i++) {
            stopRefreshIndexData(TAG_VICE_INDEX[i]);
        }
        stopRefreshMaskKLineData();
        mTradeView.hide();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int viewId = v.getId();
        // Opens the pool page for the cjddc entry, which initRender shows only for main index 10,
        // and reports the click.
        if (viewId == R.id.trend_cjddc) {
            UrlRouter.openUrl(context, "https://pickstock.example/supershortpool");
            Analytics.reportClick("1016302");
        } else if (viewId == R.id.market_stock_mask_add) {
            // Opens the overlay chooser for the current stock; a choice comes back through
            // onItemSelected.
            mChooseDialog.show(getChildFragmentManager(), mData);
            Analytics.reportClick("1016085");
        } else if (viewId == R.id.tv_mask_stock) {
            // Tapping the overlay name clears the dialog's selection.
            mChooseDialog.setSelectedData(null);
        }
    }

    @Override
    public void onItemClick(long itemId) {
        // Zoom and one-step scroll act on the chart directly; the land/portrait switch is handed
        // to the callback when one was supplied.
        if (itemId == R.id.operate_zoom_outward) {
            mTrendView.zoomOut();
        } else if (itemId == R.id.operate_zoom_inward) {
            mTrendView.zoomIn();
        } else if (itemId == R.id.operate_slide_left) {
            mTrendView.scrollToIndex(-1);
        } else if (itemId == R.id.operate_slide_right) {
            mTrendView.scrollToIndex(1);
        } else if (itemId == R.id.operate_landport) {
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        }
    }

    @Override
    public void onItemSelected(PayOrder data) {
        // Choosing the stock that is already overlaid is ignored, so its bars are not dropped and
        // fetched again.
        if (QuoteColors.isSameQuote(mMaskData, data)) {
            return;
        }
        mMaskData = data;
        updateMaskStockView();
        // Drops the old overlay bars and resets the has-more flag before any new fetch, so the new
        // stock's bars never merge into the old list.
        mMaskKLineDataList = null;
        mHasMoreMaskKLineData = true;
        mTrendView.setMaskKLineData(null);
        // Polling restarts only while visible, and only for a non-null choice; clearing the
        // overlay just stops its request.
        if (isVisibleToUser()) {
            stopRefreshMaskKLineData();
            if (mMaskData != null) {
                startRefreshMaskKLineData();
            }
        }
    }

    @Override
    public void onScrollToStart() {
        // A visible loading view means a history load is still in flight, so a second scroll to
        // the start does not send another request.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        Context context = getContext();
        // Overlay history is fetched only together with K-line history; once the K-line history
        // ends, a toast is shown instead.
        if (mHasMoreKLineData) {
            loadMoreKLineData(context);
            loadMoreMaskKLineData(context);
        } else {
            ToastUtils.makeText(context, R.string.hint_no_more_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScrollToEnd() {
    }

    @Override
    public void onMainGraphChanged(Rect mainGraphRect) {
        if (mOperateView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOperateView.getLayoutParams();
            // Places the operate view so that its bottom sits the margin above the main graph's
            // bottom: for example, a bottom of 600px, a 16px margin and a 40px height give a
            // topMargin of 544px.
            lp.topMargin = mainGraphRect.bottom - getResources().getDimensionPixelSize(R.dimen.kline_operate_margin_bottom)
                    - getResources().getDimensionPixelSize(R.dimen.kline_operate_view_height);
            mOperateView.requestLayout();
        }
        if (mTradeView != null) {
            // The trade view also tracks the main graph rect and its max/min so its drawing
            // follows the chart.
            mTradeView.updateMainGraphRect(mainGraphRect);
        }
    }

    @Override
    public void onMaxMinChanged(double max, double min) {
        if (mTradeView != null) {
            mTradeView.updateMaxMin(max, min);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 2 keeps the long-click data; every other mode clears the trade view's long-click
        // display.
        boolean isLongClickMode = mode == 2;
        if (!isLongClickMode) {
            if (mTradeView != null) {
                mTradeView.updateLongClick(null);
            }
        }
    }

    /**
     * 股票指标设置发生了变化
     */
    public void onIndexSettingChanged() {
        // When visible, the change is applied and polling restarts at once; otherwise it waits for
        // startRefreshData(1).
        if (isVisibleToUser()) {
            doIndexSettingChange();
            stopRefreshData();
            startRefreshData(0);
        } else {
            mSettingChanged = true;
        }

    }

    /**
     * 设置默认要显示的主图指标
     */
    public void setMainIndex(int mainIndex) {
        // Only the main index request is restarted; the K-line bars stay cached and initRender
        // redraws from them.
        if (mMainIndexId != mainIndex) {
            mMainIndexId = mainIndex;
            if (isVisibleToUser()) {
                initRender();
                stopRefreshIndexData(TAG_MAIN_INDEX);
                startRefreshIndexData(TAG_MAIN_INDEX, mainIndex);
            } else {
                mSettingChanged = true;
            }
        }
    }

    /**
     * 设置默认要显示的副图指标
     *
     * @param position 指标的位置
     * @param indexId  指标ID
     */
    public void setViceIndex(int position, int indexId) {
        // Positions past the id array are ignored; positions with no vice tag update the id, but
        // no request is sent for them.
        if (position >= mViceIndexIds.length) {
            return;
        }
        if (mViceIndexIds[position] != indexId) {
            mViceIndexIds[position] = indexId;
            if (isVisibleToUser()) {
                initRender();
                if (position < TAG_VICE_INDEX.length) {
                    stopRefreshIndexData(TAG_VICE_INDEX[position]);
                    startRefreshIndexData(TAG_VICE_INDEX[position], indexId);
                }
                // The DDE request is restarted as well, because whether it runs depends on the
                // vice ids (containsStrategyType).
                stopRefreshDDEData();
                startRefreshDDEData();
            } else {
                mSettingChanged = true;
            }
        }
    }

    /**
     * 设置默认要显示的K线类型
     */
    public void setType(int type) {
        // Both bar lists are dropped because they belong to the old type; when hidden, the next
        // start fetches the full default count because the lists are null.
        if (mKLineType != type) {
            mKLineType = type;
            mKLineDataList = null;
            mHasMoreKLineData = true;
            mMaskKLineDataList = null;
            mHasMoreMaskKLineData = true;
            if (isVisibleToUser()) {
                stopRefreshData();
                startRefreshData(0);
            }
        }
    }

    public void setChipViewVisible(boolean isVisible) {
        if (mTradeView != null) {
            // Shows or hides the trade view.
            mTradeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTrendLongClickData(BaseChart.ChartStyle value) {
        if(mTradeView != null){
            // Passes long-press chart data on to the trade view; onModeChanged clears it again.
            mTradeView.updateLongClick(value);
        }
    }

    /**
     * 处理指标发生变化后的逻辑
     */
    private void doIndexSettingChange() {
        Context context = getContext();
        // Reloads the vice count before initRender, which sizes its render array from it.
        mViceNum = MarketPrefs.getViceIndexNumber(context, true);
        // 重新绘制主图、副图
        initRender();
        // A change of fq mode drops both bar lists and resets the has-more flags, so the next poll
        // asks for the default count at the new level.
        int fqMode = MarketPrefs.getFqMode(context);
        if (mFqMode != fqMode) {
            mFqMode = fqMode;
            mKLineDataList = null;
            mHasMoreKLineData = true;

            mMaskKLineDataList = null;
            mHasMoreMaskKLineData = true;
        }
    }

    /**
     * K线要拉取数据的数量
     */
    private int getWantNum(List<Metrics> kLineDataList, long lastDataTime, int defaultData) {
        // Returns the number of bars the next poll asks for: the default when nothing is cached, 1
        // when the last result is less than a minute old, otherwise the elapsed time divided by
        // the bar span, rounded up and capped at 500.
        if (kLineDataList == null || kLineDataList.isEmpty()) {
            return defaultData;
        }
        long time = SystemClock.elapsedRealtime() - lastDataTime;
        // 少于1分钟刷新的
        if (time < 60000) {
            // A refresh within a minute can only touch the latest bar, so only 1 bar is requested.
            return 1;
        }
        long needMillis = 60000;
        // Type 1 uses a 24-hour span, type 4 keeps one minute, and types 5–8 use 5, 15, 30 and 60
        // minutes; any other type always asks for 1 bar.
        switch (mKLineType) {
            case 1:
                needMillis = 24 * 3600000;
                break;
            case 4:
                break;
            case 5:
                needMillis = 5 * 60000;
                break;
            case 6:
                needMillis = 15 * 60000;
                break;
            case 7:
                needMillis = 30 * 60000;
                break;
            case 8:
                needMillis = 60 * 60000;
                break;
            default:
                return 1;
        }
        // Rounds up: type 5 after 23 minutes gives (1,380,000 + 299,999) / 300,000 = 5 bars; after
        // a day at one minute per bar, the result is capped at 500.
        return Math.min((int) ((time + needMillis - 1) / needMillis), 500);
    }

    /**
     * 初始化图标的渲染类
     */
    private void initRender() {
        Context context = getContext();
        // The main render uses slot 0; the ZT sub type and a blocked index each add a flag to it.
        BaseChart mainRender = MarketItemFactory.createView(context, mTrendView, 0, mMainIndexId, true);
        if(mSubType == SUB_TYPE_ZT){
            mainRender.setFlag(65536);
        }
        if(MarketItemFactory.isBlocked(context, mMainIndexId)){
            mainRender.setFlag(128);
        }
        // Vice renders are created for the first mViceNum ids only.
        BaseChart[] viceRenders = new BaseChart[mViceNum];
        for (int i = 0; i < mViceNum; ++i) {
            viceRenders[i] = MarketItemFactory.createView(context, mTrendView, i, mViceIndexIds[i], true);
            if(MarketItemFactory.isBlocked(context, mViceIndexIds[i])){
                viceRenders[i].setFlag(128);
            }
        }
        // New renders start out empty, so every cached list is pushed again right after
        // setRenders.
        mTrendView.setRenders(mainRender, viceRenders);
        mTrendView.setData(mData);
        mTrendView.setKLineDataAt(mData, mKLineType, mKLineDataList);

        // DDE marks are drawn only when a strategy-type index is shown, the same test that
        // startRefreshDDEData applies.
        if (MarketItemFactory.containsStrategyType(mViceIndexIds, mViceNum) || MarketItemFactory.isStrategyType(mMainIndexId)) {
            mTrendView.setDDEData(mDDEDataList);
        }
        if (mSubType == SUB_TYPE_ZT) {
            // ZT data is cached under key 14 by startRefreshZTKLineData.
            mTrendView.setKLineIndexData(mIndexDataMap.get(14));
        }
        // Only indexes with a mapping take separate index data from mIndexDataMap.
        if (MarketItemFactory.hasMapping(mMainIndexId)) {
            mTrendView.setKLineIndexDataAt(mData, mMainIndexId, mIndexDataMap.get(mMainIndexId));
        }
        for (int i = 0; i < mViceNum; ++i) {
            if (MarketItemFactory.hasMapping(mViceIndexIds[i])) {
                mTrendView.setKLineIndexDataAt(mData, mViceIndexIds[i], mIndexDataMap.get(mViceIndexIds[i]));
            }
        }
        // Re-applies the overlay bars, which may be null when no overlay is set.
        mTrendView.setMaskKLineData(mMaskKLineDataList);
        // The cjddc entry is shown only for main index 10.
        if (mMainIndexId == 10) {
            mCjddcView.setVisibility(View.VISIBLE);
        } else {
            mCjddcView.setVisibility(View.GONE);
        }
        // Uses the same top offset that setMaskViewVisible applies, so rebuilt renders keep room
        // for the overlay entry.
        if (mMaskAddView.getVisibility() == View.VISIBLE) {
            mainRender.setOffset(getResources().getDimensionPixelSize(R.dimen.trend_mask_top_offset));
        }
    }

    /**
     * 向前加载更多K线数据
     */
    private void loadMoreKLineData(Context context) {
        // History loads only extend an existing list; the first page always comes from
        // startRefreshKLineData.
        if (mData == null) {
            return;
        }
        if (mKLineDataList == null || mKLineDataList.isEmpty()) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        // Asks for 100 older bars, starting after the bars already held.
        QueryParams params = new QueryParams(mData.market, mData.code);
        params.setFieldId(mKLineType);
        params.setBeginIndex(mKLineDataList.size());
        final int wantNum = 100;
        params.setEndIndex(wantNum);
        params.setLevel(mFqMode);

        // Time of the oldest bar at request time, used to detect that the list was replaced while
        // the request was in flight.
        final int firstTime = mKLineDataList.get(0).time;
        MarketFacade.request12(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // 拉取历史数据完成，隐藏进度条
                mLoadingView.setVisibility(View.GONE);
                // The loading view is hidden before this check, so the scroll gate reopens even
                // when the result is discarded.
                if (!isVisibleToUser()) {
                    return;
                }

                if (mKLineDataList == null || mKLineDataList.isEmpty()) {
                    return;
                }
                int currentFirstTime = mKLineDataList.get(0).time;
                // A different first bar means the list was dropped or rebuilt meanwhile, so
                // prepending these bars would corrupt it.
                if (currentFirstTime != firstTime) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Metrics> quoteList = response.getQuoteList();
                    // 判断是否还有更多历史数据
                    if (quoteList == null || quoteList.size() < wantNum) {
                        // A short page means the server has no older bars, so later scrolls show
                        // the no-more toast.
                        mHasMoreKLineData = false;
                    }
                    // Older bars go in front of the list; notifyKLineDataChanged then refetches
                    // DDE, ZT and index data over the wider range.
                    if (quoteList != null && !quoteList.isEmpty()) {
                        // 添加到之前的数据前面
                        mKLineDataList.addAll(0, quoteList);
                        // 更新绘制的K线数据
                        mTrendView.setKLineDataAt(mData, mKLineType, mKLineDataList);
                        // 开始执行刷新任务
                        notifyKLineDataChanged();
                    }
                } else {
                    // A failed load leaves the has-more flag set, so a later scroll can retry.
                    ToastUtils.makeText(context, R.string.load_data_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 向前加载更多K线叠加数据
     */
    private void loadMoreMaskKLineData(final Context context) {
        // Needs an overlay stock and non-empty K-line and overlay lists; it only extends an
        // overlay that already exists.
        if (!mHasMoreMaskKLineData) {
            return;
        }
        if (mKLineDataList == null || mKLineDataList.isEmpty()) {
            return;
        }
        if (mMaskData == null) {
            return;
        }
        if (mMaskKLineDataList == null || mMaskKLineDataList.isEmpty()) {
            return;
        }
        // The target is 100 bars beyond the current K-line count: with 500 K-line bars and 450
        // overlay bars, it asks for 150 bars starting at 450.
        int maxNum = mKLineDataList.size() + 100;
        // 叠加的数据比K线多100条即不需要再拉取了
        if (mMaskKLineDataList.size() >= maxNum) {
            // Stops once the overlay already covers the K-line bars plus one history page.
            return;
        }
        QueryParams params = new QueryParams(mMaskData.market, mMaskData.code);
        params.setFieldId(mKLineType);
        params.setBeginIndex(mMaskKLineDataList.size());
        params.setEndIndex(maxNum - mMaskKLineDataList.size());
        params.setLevel(mFqMode);
        // Same replaced-list check as the K-line history load, using the oldest overlay bar.
        final int firstTime = mMaskKLineDataList.get(0).time;
        MarketFacade.request12(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (mMaskKLineDataList == null || mMaskKLineDataList.isEmpty()) {
                    return;
                }
                int currentFirstTime = mMaskKLineDataList.get(0).time;
                if (currentFirstTime != firstTime) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Metrics> quoteList = response.getQuoteList();
                    // 判断是否还有更多历史数据
                    if (quoteList == null || quoteList.size() < 100) {
                        // Fewer than 100 bars ends overlay history; unlike the K-line load, a
                        // failure shows no toast.
                        mHasMoreMaskKLineData = false;
                    }
                    if (quoteList != null && !quoteList.isEmpty()) {
                        // 添加到之前的数据前面
                        mMaskKLineDataList.addAll(0, quoteList);
                        // 更新绘制的K线数据
                        mTrendView.setMaskKLineData(mMaskKLineDataList);
                    }
                }
            }
        });
    }

    /**
     * 更新叠加股票名
     */
    private void updateMaskStockView() {
        if (mMaskData == null) {
            // Hidden when there is no overlay; a stock without a name shows "--".
            mMaskStockView.setVisibility(View.GONE);
        } else {
            mMaskStockView.setText(TextUtils.isEmpty(mMaskData.name) ? "--" : mMaskData.name);
            mMaskStockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置叠加K线图视图为可见或不可见
     */
    private void setMaskViewVisible(@NonNull PayOrder data) {
        // The overlay entry is shown only when PayStatusUtils.isStartState accepts the stock's
        // market; the render offset is applied at once here, and initRender applies it to later
        // renders.
        boolean isVisible = PayStatusUtils.isStartState(data.market);
        if (isVisible) {
            mMaskAddView.setVisibility(View.VISIBLE);
            BaseChart baseChart = mTrendView.getMainRender();
            if (baseChart != null) {
                baseChart.setOffset(getResources().getDimensionPixelSize(R.dimen.trend_mask_top_offset));
            }
        } else {
            mMaskAddView.setVisibility(View.GONE);
        }
    }

    private void setOperateViewExpand(Bundle displayArguments) {
        if (mOperateView != null) {
            // The expand flag defaults to collapsed when absent or when no bundle is given.
            mOperateView.setIsExpand(displayArguments != null && displayArguments.getBoolean("display_operate_expand", false));
        }
    }

    /**
     * K线数据发生了变化时的处理
     */
    private void notifyKLineDataChanged() {
        // 重新开始拉取异动标记数据
        stopRefreshDDEData();
        // DDE, ZT and index requests are sized by the K-line count or bounded by its first and
        // last bar times, so they are restarted whenever that list changes.
        startRefreshDDEData();
        // 重新开始拉取ZT数据
        if (mSubType == SUB_TYPE_ZT) {
            stopRefreshZTKLineData();
            startRefreshZTKLineData();
        }
        // 重新开始拉取指标数据
        stopRefreshIndexData(TAG_MAIN_INDEX);
        // Only the vice slots in use are restarted; stopRefreshData cancels all four tags.
        for (int i = 0; i < mViceNum; i++) {
            stopRefreshIndexData(TAG_VICE_INDEX[i]);
        }
        startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
        for (int i = 0; i < mViceNum; i++) {
            startRefreshIndexData(TAG_VICE_INDEX[i], mViceIndexIds[i]);
        }
    }

    /**
     * 开始拉取K线数据
     */
    private void startRefreshKLineData() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        params.setFieldId(mKLineType);
        // The default is 500 bars when nothing is cached; afterwards clearRange keeps later polls
        // small.
        params.setEndIndex(getWantNum(mKLineDataList, mLastKLineDataTime, 500));
        params.setLevel(mFqMode);
        // Forces the first result of this poll to restart the dependent requests.
        mNeedRestartRefresh = true;
        mMonitor.queryType12(TAG_KLINE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    // Stamped before the next count is computed below, so that count falls in the
                    // under-a-minute case.
                    mLastKLineDataTime = SystemClock.elapsedRealtime();
                    int lastSize = mKLineDataList == null ? 0 : mKLineDataList.size();
                    // The polled bars are merged into the cached list.
                    mKLineDataList = StockListBuilder.mergeRecords(mKLineDataList, response.getQuoteList(), Integer.MAX_VALUE);

                    // 更新绘制的K线数据
                    int currentSize = mKLineDataList == null ? 0 : mKLineDataList.size();
                    mTrendView.setKLineDataAt(mData, mKLineType, mKLineDataList);

                    // Dependents restart on a new bar, the first load, or the first result after a
                    // start; updates inside the current bar leave them running.
                    if (lastSize != currentSize || mNeedRestartRefresh) {
                        notifyKLineDataChanged();
                    }
                    mNeedRestartRefresh = false;
                    // Right after a good result, getWantNum returns 1 for a non-empty list, so
                    // later polls ask only for the latest bar.
                    mMonitor.clearRange(TAG_KLINE, getWantNum(mKLineDataList, mLastKLineDataTime, 500));
                }
            }
        });
    }

    /**
     * 停止拉取K线数据
     */
    private void stopRefreshKLineData() {
        mMonitor.cancel(TAG_KLINE);
    }

    /**
     * 开始拉取K线叠加数据
     */
    private void startRefreshMaskKLineData() {
        if (mMaskData == null) {
            return;
        }
        // The first overlay fetch covers at least all loaded K-line bars: 700 K-line bars give
        // 700, 120 give 500.
        int lastSize = mKLineDataList == null ? 0 : mKLineDataList.size();
        int defaultData = Math.max(lastSize, 500);
        QueryParams params = new QueryParams(mMaskData.market, mMaskData.code);
        params.setFieldId(mKLineType);
        params.setEndIndex(getWantNum(mMaskKLineDataList, mLastMaskKLineDataTime, defaultData));
        params.setLevel(mFqMode);
        mMonitor.queryType12(TAG_MASK_KLINE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    mLastMaskKLineDataTime = SystemClock.elapsedRealtime();
                    // Overlay bars are merged and redrawn like the main bars but trigger no
                    // dependent requests.
                    mMaskKLineDataList = StockListBuilder.mergeRecords(mMaskKLineDataList, response.getQuoteList(), Integer.MAX_VALUE);
                    // 更新绘制的K线数据
                    mTrendView.setMaskKLineData(mMaskKLineDataList);
                }
                // Narrows the overlay poll the same way the K-line poll is narrowed.
                mMonitor.clearRange(TAG_MASK_KLINE, getWantNum(mMaskKLineDataList, mLastMaskKLineDataTime, defaultData));
            }
        });
    }

    /**
     * 停止拉取K线叠加数据
     */
    private void stopRefreshMaskKLineData() {
        mMonitor.cancel(TAG_MASK_KLINE);
    }

    /**
     * 开始轮训拉取异动标记数据
     */
    private void startRefreshDDEData() {
        if (mData == null) {
            return;
        }
        // Alerts are requested for the same number of bars as the K-line list holds.
        if (mKLineDataList == null || mKLineDataList.isEmpty()) {
            return;
        }
        // Runs only when the main index or a vice slot in use is a strategy type.
        if (!MarketItemFactory.containsStrategyType(mViceIndexIds, mViceNum) && !MarketItemFactory.isStrategyType(mMainIndexId)) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        params.setFieldId(mKLineType);
        params.setEndIndex(mKLineDataList.size());
        mMonitor.queryType18(TAG_DDE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    mDDEDataList = response.getAlertList();
                    mTrendView.setDDEData(mDDEDataList);
                }
            }
        });
    }

    /**
     * 停止轮训拉取异动数据
     */
    private void stopRefreshDDEData() {
        mMonitor.cancel(TAG_DDE);
    }

    /**
     * 开始轮训拉取ZT数据
     */
    private void startRefreshZTKLineData() {
        if (mData == null) {
            return;
        }
        if (mKLineDataList == null || mKLineDataList.isEmpty()) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        // The query is bounded by the first and last bar times, sent in the page size and page
        // index fields.
        params.setFieldId(55);
        params.setPageSize(mKLineDataList.get(0).time);
        params.setPageIndex(mKLineDataList.get(mKLineDataList.size() - 1).time);
        mMonitor.queryType22(TAG_ZT_KLINE, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Profile> datas = response.getQuoteDetails();
                    // Cached under key 14 so initRender can redraw it for the ZT sub type.
                    mIndexDataMap.put(14, datas);
                    mTrendView.setKLineIndexData(datas);
                }
            }
        });
    }

    /**
     * 停止轮训拉取ZT数据
     */
    private void stopRefreshZTKLineData() {
        mMonitor.cancel(TAG_ZT_KLINE);
    }

    /**
     * 开始轮训拉取指标数据
     */
    private void startRefreshIndexData(final int tag, final int indexId) {
        if (mData == null) {
            return;
        }
        if (mKLineDataList == null || mKLineDataList.isEmpty()) {
            return;
        }
        // A code of 0 means the index has no server data to fetch.
        int outputIndexId = MarketItemFactory.getCodeForType(indexId);
        if (outputIndexId == 0) {
            return;
        }
        // 按K线的起止时间拉取指标数据
        if (MarketItemFactory.isDerivedType(indexId)) {
            QueryParams params = new QueryParams(mData.market, mData.code);
            params.setFieldId(outputIndexId);
            params.setPageSize(mKLineDataList.get(0).time);
            params.setPageIndex(mKLineDataList.get(mKLineDataList.size() - 1).time);
            mMonitor.queryType22(tag, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    if (response.isDefaultMode()) {
                        List<Profile> profiles = response.getQuoteDetails();
                        // Results are cached by index id so initRender can redraw them after
                        // renders are rebuilt.
                        mIndexDataMap.put(indexId, profiles);
                        mTrendView.setKLineIndexDataAt(mData, indexId, profiles);
                    }
                }
            });
        } else {
            if (indexId == 18) {
                QueryParams params = new QueryParams(mData.market, mData.code);
                params.setFieldId(outputIndexId);
                // Index 18 also sends the K-line type as its data type.
                params.setDataType(mKLineType);
                params.setPageSize(mKLineDataList.get(0).time);
                params.setPageIndex(mKLineDataList.get(mKLineDataList.size() - 1).time);
                mMonitor.queryType22(tag, params, new OrderCallback() {
                    @Override
                    public void onResult(MarketResponse response) {
                        if (!isVisibleToUser()) {
                            return;
                        }
                        if (response.isDefaultMode()) {
                            List<Profile> profiles = response.getQuoteDetails();
                            mIndexDataMap.put(indexId, profiles);
                            mTrendView.setKLineIndexDataAt(mData, indexId, profiles);
                        }
                    }
                });
            } else {
                QueryParams params = new QueryParams(mData.market, mData.code);
                params.setFieldId(outputIndexId);
                params.setDataType(mKLineType);
                // Asks for as many points as there are K-line bars.
                params.setEndIndex(mKLineDataList.size());
                params.setLevel(mFqMode);
                mMonitor.queryType19(tag, params, new OrderCallback() {
                    @Override
                    public void onResult(MarketResponse response) {
                        if (!isVisibleToUser()) {
                            return;
                        }
                        if (response.isDefaultMode()) {
                            List<Profile> profiles = response.getQuoteDetails();
                            mIndexDataMap.put(indexId, profiles);
                            mTrendView.setKLineIndexDataAt(mData, indexId, profiles);
                            // This query runs once: it stops after the first good result, and
                            // notifyKLineDataChanged starts it again when the bars change.
                            stopRefreshIndexData(tag);
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止轮训拉取指标数据
     */
    private void stopRefreshIndexData(int tag) {
        // Cancels the query under this tag; cancelling a tag with no running query is part of
        // normal use in stopRefreshData.
        mMonitor.cancel(tag);
    }

}
