/*
 * Shows the Hong Kong market page: a strip of index quotes, a text ad and four expandable
 * rise/fall ranking lists. onCreate loads the index codes and list titles from resources, then
 * initView binds the views, creates one adapter per list and sets up pull-to-refresh. A refresh
 * queries all index quotes under TAG_INDEX and re-queries only the expanded lists, each under its
 * own position as tag; collapsing a list or stopping the refresh cancels by the same tags. A
 * disclaimer dialog appears once, the first time the page is active, and a stored flag keeps it
 * from showing again.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketTextADView;
import com.velrodor.market.view.MarketVFullyListView;

import ad.cache.AdPrefs;

import app.analytics.Analytics;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StockListBuilder;

import app.model.StockBase;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情界面的港股Fragment
 *
 */
public class MarketHqHKFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    /**
     * 指数列表ID
     */
    private static final int TAG_INDEX = 100;
    /**
     * Index entries in display order, built in onCreate; setIndexData swaps in matched quote
     * objects so clicks pass the latest data.
     */
    private ArrayList<PayOrder> mIndexDataList;
    private MarketTextADView mTextADView;
    private MarketHThreeChildView mIndexContent;
    /**
     * The next five arrays are parallel and indexed by list position 0 to 3, which is also the
     * request tag and the param handed back to onExpand and onClick.
     */
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private int[] mReqType;
    private boolean[] mRiseType;
    private String[] mTitles;
    /**
     * Sends and cancels the tagged queries; list tags 0 to 3 never clash with TAG_INDEX 100.
     */
    private MarketRequester mMonitor;
    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the item position set in initIndexView, so this cast yields an index into
            // mIndexDataList.
            int index = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mIndexDataList, index);
        }
    };

    private void initIndexView(View v) {
        mIndexContent = (MarketHThreeChildView) v.findViewById(MarketIdRes.hk_index_content);
        // Needs mIndexDataList from onCreate; only names are shown until the first quote result
        // arrives.
        mIndexContent.addItems(mIndexDataList.size(), true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            mIndexContent.setItemText(i, 0, mIndexDataList.get(i).name);
            mIndexContent.setItemTagAndListener(i, i, mIndexClickListener);
        }
    }

    private void initListView(View v) {
        mTitleView = new MarketExpandableTitleView[]{(MarketExpandableTitleView) v.findViewById(MarketIdRes.hk_first_rise_title),
                (MarketExpandableTitleView) v.findViewById(MarketIdRes.hk_first_fall_title),
                (MarketExpandableTitleView) v.findViewById(MarketIdRes.hk_second_rise_title),
                (MarketExpandableTitleView) v.findViewById(MarketIdRes.hk_second_fall_title)};
        mListView = new MarketVFullyListView[]{(MarketVFullyListView) v.findViewById(MarketIdRes.hk_first_rise_list),
                (MarketVFullyListView) v.findViewById(MarketIdRes.hk_first_fall_list),
                (MarketVFullyListView) v.findViewById(MarketIdRes.hk_second_rise_list),
                (MarketVFullyListView) v.findViewById(MarketIdRes.hk_second_fall_list)};
        // Row 0 is field 5 rising, row 1 field 5 falling, row 2 field 6 rising, row 3 field 6
        // falling.
        mReqType = new int[]{5, 5, 6, 6};
        mRiseType = new boolean[]{true, false, true, false};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The loop runs over mTitles, so the titles resource must have at most four entries, one
        // for each title and list view.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // Passing i as the param lets onExpand and onClick map a title back to its row.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
    }

    private void initTextAD(View v) {
        mTextADView = (MarketTextADView) v.findViewById(MarketIdRes.hk_text_ad);
        mTextADView.setADClickListener(new MarketTextADView.OnAdClickListener() {
            @Override
            public void onAdClick(String link) {
                // A click only reports a page-start event to analytics with a fixed id.
                Analytics.onPageStart("1020001");
            }
        });
    }

    private void setData(int index, List<PayOrder> items) {
        // A null or empty result adds the list header and a non-empty one removes it; the adapter
        // gets the items either way.
        if (items == null || items.isEmpty()) {
            mListView[index].addHeader();
        } else {
            mListView[index].removeHeader();
        }
        mAdapter[index].setData(items);
    }

    private void setIndexData(List<PayOrder> list) {
        // A null result leaves every index cell as it was.
        if (list == null) {
            return;
        }
        for (int i = 0; i < mIndexDataList.size(); i++) {
            // Entries with no matching code in the result keep their old values and text.
            StockBase item = StockListBuilder.findByCode(list, mIndexDataList.get(i).code);
            if (item == null) {
                continue;
            }
            ((ArrayList) mIndexDataList).set(i, item);
            // Column 0 gets the name, column 1 high via formatPrice, column 2 low via
            // formatChange, column 3 a percent from open and low; the background also follows low.
            mIndexContent.setItemText(i, 0, item.name);
            mIndexContent.setItemText(i, 1, NumberFormat2.formatPrice(item.high, item.status));
            mIndexContent.setItemText(i, 2, NumberFormat2.formatChange(item.low, item.status, true));
            mIndexContent.setItemText(i, 3, MarketDisplayUtils.formatChangePercent(item.open, item.low));
            mIndexContent.setBackgroundByValue(i, item.low);
        }
    }

    /**
     * 提示框只弹出一次
     */
    private void showDialogIfNecessary() {
        Context context = getContext();
        // mIsActiveState keeps the dialog from opening while the page is inactive, which is why
        // onActive calls this again.
        if (!mIsActiveState || context == null || MarketPrefs.isHkHqDisclaimed(context)) {
            return;
        }
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(getString(MarketStringIds.hk_dialog_title));
        dialog.setMessage(getString(MarketStringIds.hk_dialog_message));
        dialog.setNegativeButton(getString(MarketStringIds.hk_dialog_button), null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The flag is saved as soon as the dialog is shown, so even if it is dismissed at once it
        // never appears again.
        MarketPrefs.setHkHqDisclaimed(context, true);
    }

    private void startRefreshIndexData() {
        QueryParams cmd = new QueryParams();
        cmd.setRightTypeFlag(true);
        // All index codes go into one request, so a single result fills the whole strip.
        for (int i = 0; i < mIndexDataList.size(); i++) {
            cmd.addStock(mIndexDataList.get(i).market, mIndexDataList.get(i).code);
        }
        mMonitor.queryAdaptive(TAG_INDEX, cmd, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setIndexData(response.getItems());
                }
                // Runs for every result, not just default-mode ones, so the refresh spinner always
                // stops when the index query answers.
                hidePullToRefreshView();
            }
        });
    }

    private void startRefreshWithTag(final int index) {
        QueryParams cmd = new QueryParams(2, null);
        cmd.setFieldId(mReqType[index]);
        cmd.setPeriod(1);
        // Rising rows send limit 2 and falling rows send 1; for row 1, mRiseType is false, so
        // limit is 1.
        cmd.setLimit(mRiseType[index] ? 2 : 1);
        cmd.setEndIndex(5);
        cmd.setRightTypeFlag(true);
        mMonitor.queryType4(index, cmd, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setData(index, response.getItems());
                    // The row's tag is cancelled after its first default-mode result, so each
                    // refresh loads a list once.
                    stopRefreshWithTag(index);
                }
            }
        });
    }

    private void stopRefreshIndexData() {
        mMonitor.cancel(TAG_INDEX);
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.cancel(tag);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_hq_hk_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.hk_fragment_title);
    }

    @Override
    public void initView(View v) {
        mMonitor = new MarketRequester(getContext());
        initIndexView(v);
        initTextAD(v);
        initListView(v);
        setPullToRefreshListener((UPPullToRefreshBase) v.findViewById(MarketIdRes.hk_pull_to_refresh));
        showDialogIfNecessary();
    }

    @Override
    public void onActive() {
        super.onActive();
        showDialogIfNecessary();
    }

    @Override
    public void onClick(Object param, int subPos) {
        if (null != param) {
            // param is the row position given to bindContent, so it indexes the parallel arrays
            // directly.
            int postion = (int) param;
            MarketNavigator.openRiseFallList(getContext(), mRiseType[postion], mReqType[postion], mTitles[postion]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, which reads mIndexDataList and mTitles; the three resource arrays
        // are combined by position.
        mIndexDataList = StockListBuilder.buildListWithMarket(getResources().getIntArray(MarketArrayIds.hk_index_set_codes),
                getResources().getStringArray(MarketArrayIds.hk_index_codes),
                getResources().getStringArray(MarketArrayIds.hk_index_names), 5);
        mTitles = getResources().getStringArray(MarketArrayIds.hk_list_titles);
    }

    @Override
    public void onExpand(Object param, boolean expand) {
        if (param != null) {
            int tag = (int) param;
            // Expanding starts a query for that row alone; collapsing cancels its tag so a hidden
            // list gets no updates.
            if (expand) {
                startRefreshWithTag(tag);
            } else {
                stopRefreshWithTag(tag);
            }
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> items, int i) {
        // The adapter provides its own item list, so navigation starts from the clicked row's
        // data.
        MarketNavigator.openStockList(getContext(), items, i);
    }

    @Override
    public void startRefreshData(int refreshType) {
        startRefreshIndexData();
        mTextADView.loadAd(AdPrefs.textClose);
        for (int i = 0; i < mTitleView.length; i++) {
            // Collapsed lists are skipped and are loaded only when onExpand opens them.
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
            }
        }
        // Hides the spinner without waiting for any query; the index callback calls it again when
        // its result arrives.
        hidePullToRefreshView();
    }

    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        // Cancels all four list tags whether or not each is expanded, plus the index query.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }
}
