/*
 * Builds a market theme page with five sections: an intraday trend chart for one fixed instrument,
 * a polled list of recent theme changes, three hot concept cards, five theme rows with their
 * constituent quotes, and lead-change tags drawn on the chart. startRefreshData starts every
 * section at once. The change list and the lead-change tags poll themselves every five seconds
 * through the Handler, guarded by request ids that each restart bumps. The other sections go
 * through the MarketRequester under integer tags that stopRefreshData cancels. Theme quotes are
 * collected in mMarketMap by code, and the theme rows read that map to show prices.
 */
package com.velrodor.market.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollView;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.market.subject.adapter.MarketSubjectListAdapter;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.StockListBuilder;
import app.model.ServiceInfo2;
import app.model.StockBase;
import app.model.Track;
import app.quote.model.PriceLevel;
import app.quote.model.StockQuote;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.util.FontUtil;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import chart.TrendChart2;
import format.DisplayUtils;
import format.NumberFormat2;
import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketSubjectFragment extends MarketBaseFragment implements View.OnClickListener, Handler.Callback, MarketSubjectListAdapter.OnItemClickListener {
    /**
     * Container of the theme-change section; a successful reply with no items hides it, and any
     * other reply leaves its visibility as it was.
     */
    private View mChangeContentView;
    private ChangeViewHolder[] mChangeViewHolders;
    /**
     * The instrument whose intraday trend is charted; it is set once in initView, and the minute
     * and lead-change queries read its market type and code.
     */
    private PayOrder mData;
    private HotViewHolder[] mHotViewHolders;
    private MarketSubjectListAdapter.MarketSubjectListViewHolder[] mSubjectListViewHolders;
    /**
     * Last non-null hot concept list; HotViewHolder clicks build their stock list from all of it,
     * not only the three shown cards.
     */
    private List<PayOrder> mHotDataList;
    /**
     * True after a theme list reply carried no list; onNetworkAvailable then restarts every
     * section.
     */
    private boolean mRequestFailed;
    /**
     * Minute series gathered so far; each reply is merged into it, and the point count of its last
     * track sets where the next query begins.
     */
    private List<Track> mMinuteDataList;
    private UPMarketUIStockTrendView mTrendView;
    /**
     * Latest opportunity quotes keyed by code alone, so a later item with the same code replaces
     * an earlier one from another market.
     */
    private Map<String, PayOrder> mMarketMap = new HashMap<>();
    private View mOpportunityContentView;
    private Handler mHandler;
    /**
     * Bumped by startRefreshChange; a reply whose captured id differs is dropped without
     * rescheduling, so only the newest chain keeps polling.
     */
    private int mChangeRequestId;
    private int mLeadRequestId;
    private MarketRequester mMonitor;
    /**
     * Values 0, 2 and 3 tag requester queries so they can be cancelled; values 1 and 4 are Handler
     * message codes for the two polling chains.
     */
    private static final int TAG_MINUTE = 0;
    private static final int TAG_LEAD_CHANGE = 1;
    private static final int TAG_HOT_CONCEPT = 2;
    private static final int TAG_OPPORTUNITY = 3;
    private static final int TAG_CHANGE_LIST = 4;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_subject_fragment;
    }

    /**
     * Binds the views of every section and sets up the chart; the holder arrays sized here (five
     * theme rows, three hot cards, three change rows) fix how many items each update method shows.
     */
    @Override
    public void initView(View contentView) {
        // Fixed chart target; later code reads its fields but never replaces the object.
        mData = new PayOrder();
        mData.marketType = 1;
        mData.code = "000001";
        mData.status = 2;

        mMonitor = new MarketRequester(getContext());

        contentView.findViewById(MarketIdRes.subject_change_more).setOnClickListener(this);
        contentView.findViewById(MarketIdRes.subject_hot_more).setOnClickListener(this);
        contentView.findViewById(MarketIdRes.subject_opportunity_more).setOnClickListener(this);
        contentView.findViewById(MarketIdRes.subject_help).setOnClickListener(this);

        // Each theme row holder gets its 1-based position and this fragment as its item click
        // listener.
        mSubjectListViewHolders = new MarketSubjectListAdapter.MarketSubjectListViewHolder[5];
        mSubjectListViewHolders[0] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(1, contentView.findViewById(MarketIdRes.subject_list_item1), this);
        mSubjectListViewHolders[1] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(2, contentView.findViewById(MarketIdRes.subject_list_item2), this);
        mSubjectListViewHolders[2] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(3, contentView.findViewById(MarketIdRes.subject_list_item3), this);
        mSubjectListViewHolders[3] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(4, contentView.findViewById(MarketIdRes.subject_list_item4), this);
        mSubjectListViewHolders[4] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(5, contentView.findViewById(MarketIdRes.subject_list_item5), this);

        mHotViewHolders = new HotViewHolder[3];
        mHotViewHolders[0] = new HotViewHolder(contentView.findViewById(MarketIdRes.subject_hot_item1));
        mHotViewHolders[1] = new HotViewHolder(contentView.findViewById(MarketIdRes.subject_hot_item2));
        mHotViewHolders[2] = new HotViewHolder(contentView.findViewById(MarketIdRes.subject_hot_item3));

        mChangeViewHolders = new ChangeViewHolder[3];
        mChangeViewHolders[0] = new ChangeViewHolder(contentView.findViewById(MarketIdRes.subject_change_item1));
        mChangeViewHolders[1] = new ChangeViewHolder(contentView.findViewById(MarketIdRes.subject_change_item2));
        mChangeViewHolders[2] = new ChangeViewHolder(contentView.findViewById(MarketIdRes.subject_change_item3));

        UPPullToRefreshNestedScrollView pullToRefreshLayout = contentView.findViewById(MarketIdRes.subject_scroll_view);
        pullToRefreshLayout.setEnableRefresh(false);
        setPullToRefreshListener(pullToRefreshLayout);

        mOpportunityContentView = contentView.findViewById(MarketIdRes.subject_opportunity_content);
        mChangeContentView = contentView.findViewById(MarketIdRes.subject_change_content);
        // Handler with this fragment as its Callback, on the looper of the thread running
        // initView; its messages are delivered to handleMessage.
        mHandler = new Handler(this);

        mTrendView = contentView.findViewById(MarketIdRes.subject_trend_view);
        mTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        mTrendView.setRenders(new TrendChart2(getContext(), mTrendView, 1));
        mTrendView.setData(mData);

        // Full screen width by the trend height minus its padding; e.g. a 600px height with 40px
        // padding gives a 560px tall render area.
        Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(getContext()), getResources().getDimensionPixelSize(MarketResourceIds.market_subject_trend_height)
                - getResources().getDimensionPixelSize(MarketResourceIds.market_subject_trend_padding));
        mTrendView.setRenderRect(0, rect);
    }

    /**
     * Each "more" button logs a page-start event before it navigates; the help button opens a
     * fixed help page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == MarketIdRes.subject_hot_more) {
            Analytics.onPageStart("1024002");
            RouteLauncher.openMarketBlock(getContext(), "concept");
        } else if (view.getId() == MarketIdRes.subject_opportunity_more) {
            Analytics.onPageStart("1024003");
            Intent intent = new Intent(getContext(), MarketSubjectOpportunityActivity.class);
            startActivity(intent);
        } else if (view.getId() == MarketIdRes.subject_change_more) {
            Analytics.onPageStart("1024001");
            RouteLauncher.openMarketSubject(getContext(), "change");
        } else if (view.getId() == MarketIdRes.subject_help) {
            UrlRouter.openUrl(getContext(), "https://cdn.quotes.example/project/help-center/help_bigdata.html");
        }
    }

    /**
     * Builds parallel market and code lists from the tags of the five theme rows, skipping rows
     * without a tag, and opens a stock list; selectIndex is the tapped holder's position among the
     * five holders.
     */
    @Override
    public void onItemClick(int position, RecyclerView.ViewHolder item) {
        Context context = getContext();
        // Initial capacities only; up to five entries can be added.
        List<Integer> marketIds = new ArrayList<>(3);
        List<String> codes = new ArrayList<>(3);
        int selectIndex = 0;
        for (int i = 0; i < mSubjectListViewHolders.length; i++) {
            StockQuote item1 = (StockQuote) mSubjectListViewHolders[i].itemView.getTag();
            if (item1 != null) {
                marketIds.add(item1.market);
                codes.add(item1.code);
            }
            if (mSubjectListViewHolders[i] == item) {
                selectIndex = i;
            }
        }
        RouteLauncher.openStockList(context, marketIds, codes, selectIndex);
    }

    @Override
    public void onNetworkAvailable() {
        // Flag 3 restarts all sections but skips the optional-state update that flag 1 adds.
        if (mRequestFailed) {
            startRefreshData(3);
        }
    }

    /**
     * Flag 1 refreshes the theme rows' optional state first; any flag then restarts all five
     * sections and hides the pull indicator at once, without waiting for replies.
     */
    @Override
    public void startRefreshData(int flag) {
        if (flag == 1) {
            updateOptional();
        }
        startRefreshChange();
        startRefreshHot();
        startRefreshSubjectList();
        startRefreshLeadChange();
        startRefreshMinute();
        hidePullToRefreshView();
    }

    /**
     * Pending poll messages are removed, but requests already sent still deliver to their
     * callbacks.
     */
    @Override
    public void stopRefreshData() {
        mMonitor.cancel(TAG_HOT_CONCEPT);
        mMonitor.cancel(TAG_OPPORTUNITY);
        mMonitor.cancel(TAG_MINUTE);
        mHandler.removeMessages(TAG_CHANGE_LIST);
        mHandler.removeMessages(TAG_LEAD_CHANGE);
    }

    /**
     * Runs one step of a polling chain: it sends the query for the message code, and the reply
     * callback posts the same code again five seconds later. It returns true, so the Handler
     * treats every message as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TAG_CHANGE_LIST) {
            QueryParams params = new QueryParams();
            params.setFieldId(0);
            params.setEndIndex(3);
            // The id is captured when the request is sent and compared when the reply arrives.
            final int requestId = mChangeRequestId;
            TaskStarter.requestMode2(getContext(), params, new ResultCallback() {
                @Override
                public void onResult(RequestResult result) {
                    // A reply arriving after the fragment is hidden, or after a newer refresh
                    // started, is ignored and not rescheduled.
                    if (!isVisibleToUser() || requestId != mChangeRequestId) {
                        return;
                    }

                    List<ServiceInfo2> items = result.getItems();
                    // On failure the section keeps its content and visibility, but the next poll
                    // is still scheduled below.
                    if (result.isSuccess()) {
                        if (items == null || items.isEmpty()) {
                            mChangeContentView.setVisibility(View.GONE);
                        } else {
                            mChangeContentView.setVisibility(View.VISIBLE);
                            updateSubjectChangeView(getContext(), items);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_CHANGE_LIST, 5000L);
                }
            });
        } else if (msg.what == TAG_LEAD_CHANGE) {
            // Query for the charted instrument's market type with an empty code.
            QueryParams params = new QueryParams(mData.marketType, "");
            params.setSortType(0);
            final int requestId = mLeadRequestId;
            TaskStarter.requestMode3(getContext(), params, new ResultCallback() {
                @Override
                public void onResult(RequestResult result) {
                    if (!isVisibleToUser() || requestId != mLeadRequestId) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // The reply's tags go to the chart as extra render data for area 0.
                        mTrendView.setRenderExtra(0, result.getTags());
                    }
                    // Same 5-second polling chain as the change list; it also ends when the
                    // fragment is not visible or a newer refresh started.
                    mHandler.sendEmptyMessageDelayed(TAG_LEAD_CHANGE, 5 * 1000);
                }
            });
        }
        return true;
    }

    /**
     * Bumping the id makes replies of the previous chain stale; removing queued messages before
     * sending one right away keeps a single chain. E.g. the id goes from 3 to 4, and a late reply
     * from request 3 returns without reposting.
     */
    private void startRefreshChange() {
        mChangeRequestId++;
        mHandler.removeMessages(TAG_CHANGE_LIST);
        mHandler.sendEmptyMessage(TAG_CHANGE_LIST);
    }

    /**
     * Requests the hot concept list; only a default-mode response is drawn, and other replies
     * leave the three cards as they were.
     */
    private void startRefreshHot() {
        QueryParams param = new QueryParams(0, null);
        param.setFieldId(2);
        param.setPeriod(1);
        param.setLimit(2);
        param.setEndIndex(3);
        param.setRightTypeFlag(true);
        mMonitor.queryType4(TAG_HOT_CONCEPT, param, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    updateHotView(response.getItems());
                }
            }
        });
    }

    /**
     * Same restart pattern as startRefreshChange, for the lead-change chain.
     */
    private void startRefreshLeadChange() {
        mLeadRequestId++;
        mHandler.removeMessages(TAG_LEAD_CHANGE);
        mHandler.sendEmptyMessage(TAG_LEAD_CHANGE);
    }

    /**
     * Incremental minute fetch: the begin index comes from the cached series, the reply is merged
     * into the cache and redrawn, and the new start index is passed to the requester under
     * TAG_MINUTE.
     */
    private void startRefreshMinute() {
        StockBase data = mData;
        QueryParams param = new QueryParams(data.marketType, data.code);
        // On the first call the cache is null, so the query begins at index 0.
        param.setBeginIndex(getStartNo(mMinuteDataList));
        mMonitor.queryType9(TAG_MINUTE, param, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    // The merged list replaces the cache, so later begin indexes follow the grown
                    // series.
                    mMinuteDataList = StockListBuilder.mergeTimeSeries(mMinuteDataList, response.getDetailList(), 1);
                    mTrendView.setMaskMinuteDataAt(1, mMinuteDataList);
                    mMonitor.setRange(TAG_MINUTE, getStartNo(mMinuteDataList));
                }
            }
        });
    }

    /**
     * Two stages: fetch up to five theme entries and bind the rows, then subscribe quotes for each
     * theme and its constituent stocks; quote replies refill mMarketMap and repaint the rows'
     * prices.
     */
    private void startRefreshSubjectList() {
        ThemeRequests.requestThemeList(getContext(), 0, 5, new StockLabelListener() {
            @Override
            public void onResult(DataCenterResult result) {
                List<StockQuote> stockQuotes = result.getThemeList();
                // Called before the null check; with a null list the rows keep their previous
                // data.
                updateSubjectListView(stockQuotes);
                if (stockQuotes == null) {
                    mRequestFailed = true;
                } else {
                    mRequestFailed = false;
                    mOpportunityContentView.setVisibility(View.VISIBLE);
                    // Repaints right away with quotes from the previous subscription, before new
                    // ones arrive; this is skipped while the map is empty.
                    updateSubjectListHqView(mMarketMap);
                    // Subscribe quotes of each theme and of its stocks
                    QueryParams params = new QueryParams();
                    params.setRightTypeFlag(true);
                    // One query carries every theme code and every constituent code, so one reply
                    // holds the quotes of all rows.
                    for (StockQuote stockQuote : stockQuotes) {
                        params.addStock(stockQuote.market, stockQuote.code);
                        PriceLevel[] constituent = stockQuote.stocks;
                        if (constituent != null) {
                            for (PriceLevel priceLevel : constituent) {
                                params.addStock(priceLevel.market, priceLevel.code);
                            }
                        }
                    }
                    // Each reply with items replaces the whole map; a reply with null items keeps
                    // the previous quotes.
                    mMonitor.queryAdaptive(TAG_OPPORTUNITY, params, new OrderCallback() {
                        @Override
                        public void onResult(MarketResponse response) {
                            if (response.getItems() != null) {
                                mMarketMap.clear();
                                for (PayOrder item : response.getItems()) {
                                    mMarketMap.put(item.code, item);
                                }
                                updateSubjectListHqView(mMarketMap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds up to three items; holders past the list end get null and hide. E.g. with two items,
     * cards 0 and 1 show and card 2 is hidden. A null list or a detached fragment changes nothing,
     * mHotDataList included.
     */
    private void updateHotView(List<PayOrder> items) {
        Context context = getContext();
        if (items == null || context == null) {
            return;
        }
        mHotDataList = items;
        for (int i = 0; i < mHotViewHolders.length; i++) {
            PayOrder item = i < items.size() ? items.get(i) : null;
            mHotViewHolders[i].bind(context, item);
        }
    }

    /**
     * Each of the five theme rows refreshes its optional state with the current context.
     */
    private void updateOptional() {
        for (MarketSubjectListAdapter.MarketSubjectListViewHolder viewHolder : mSubjectListViewHolders) {
            viewHolder.updateOptional(getContext());
        }

    }

    /**
     * Same fill-then-hide pattern as updateHotView; the caller only passes a non-empty list.
     */
    private void updateSubjectChangeView(Context context, List<ServiceInfo2> items) {
        for (int i = 0; i < mChangeViewHolders.length; i++) {
            ServiceInfo2 item = i < items.size() ? items.get(i) : null;
            mChangeViewHolders[i].bind(context, item);
        }
    }

    /**
     * An empty map returns early, so rows keep their previous prices until quotes arrive.
     */
    private void updateSubjectListHqView(Map<String, PayOrder> items) {
        Context context = getContext();
        if (items.isEmpty() || context == null) {
            return;
        }
        for (MarketSubjectListAdapter.MarketSubjectListViewHolder viewHolder : mSubjectListViewHolders) {
            viewHolder.updateHq(context, items);
        }
    }

    /**
     * Holders past the end of the list receive null; a null list or a detached fragment leaves all
     * rows as they were.
     */
    private void updateSubjectListView(List<StockQuote> items) {
        Context context = getContext();
        if (items == null || context == null) {
            return;
        }
        for (int i = 0; i < mSubjectListViewHolders.length; i++) {
            StockQuote item = i < items.size() ? items.get(i) : null;
            mSubjectListViewHolders[i].bindView(context, item);
        }
    }

    /**
     * One theme-change row; bind stores the item as the root view's tag, and onClick reads it back
     * to route.
     */
    private class ChangeViewHolder implements View.OnClickListener {
        View rootView;
        TextView timeView;
        TextView nameView;
        TextView changeRateView;
        TextView changeTypeView;
        TextView firstStockNameView;
        TextView firstStockRateView;
        TextView secondStockNameView;
        TextView secondStockRateView;

        ChangeViewHolder(View view) {
            rootView = view;
            view.setOnClickListener(this);
            timeView = view.findViewById(MarketIdRes.change_item_time);
            nameView = view.findViewById(MarketIdRes.change_item_name);
            changeRateView = view.findViewById(MarketIdRes.change_item_rate);
            changeTypeView = view.findViewById(MarketIdRes.change_item_type);
            firstStockNameView = view.findViewById(MarketIdRes.change_item_stock1_name);
            firstStockRateView = view.findViewById(MarketIdRes.change_item_stock1_rate);
            secondStockNameView = view.findViewById(MarketIdRes.change_item_stock2_name);
            secondStockRateView = view.findViewById(MarketIdRes.change_item_stock2_rate);
        }

        /**
         * A null item hides the row; otherwise the time, title, colored rate, change type and up
         * to two leader entries are filled.
         */
        void bind(Context context, ServiceInfo2 item) {
            if (item == null) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                rootView.setTag(item);

                // The item's count field is what gets shown as the change time.
                MarketSubjectChangeAdapter.setChangeTime(timeView, item.count);

                nameView.setText(item.title);
                // The rate text and its color both come from the item's price, so the color
                // follows its sign.
                changeRateView.setText(NumberFormat2.formatPercent(item.price, true));
                changeRateView.setTextColor(PriceColors.getColor(context, item.price));
                MarketSubjectChangeAdapter.setChangeType(context, changeTypeView, item.rank);

                int leaderSize = 0;
                // A null leader array counts as zero leaders, so both leader fields are cleared.
                ServiceInfo2.ServiceItem[] leader = item.items;
                if (leader != null) {
                    leaderSize = leader.length;
                }
                // Leader fields are filled only for entries that exist; fields without a leader
                // are cleared.
                if (leaderSize > 0) {
                    firstStockNameView.setText(leader[0].url);
                    firstStockRateView.setText(NumberFormat2.formatPercent(item.items[0].score, true));
                } else {
                    firstStockNameView.setText("");
                    firstStockRateView.setText("");
                }
                if (leaderSize > 1) {
                    secondStockNameView.setText(item.items[1].url);
                    secondStockRateView.setText(NumberFormat2.formatPercent(item.items[1].score, true));
                } else {
                    secondStockNameView.setText("");
                    secondStockRateView.setText("");
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Opens a single stock from the tagged item's type and subtitle; nothing happens
            // without a tag or an attached context.
            ServiceInfo2 info = (ServiceInfo2) view.getTag();
            Context context = getContext();
            if (info != null && context != null) {
                RouteLauncher.openSingleStock(context, info.type, info.subtitle);
            }
        }
    }

    /**
     * One hot concept card; the tag is set before the null check, so a null item also clears it
     * and a later click does nothing.
     */
    private class HotViewHolder implements View.OnClickListener {
        View rootView;
        TextView nameView;
        TextView priceView;
        TextView turnoverView;
        TextView changeRateView;

        private HotViewHolder(View view) {
            rootView = view;
            view.setOnClickListener(this);
            nameView = view.findViewById(MarketIdRes.hot_item_name);
            priceView = view.findViewById(MarketIdRes.hot_item_rate);
            turnoverView = view.findViewById(MarketIdRes.hot_item_turnover);
            changeRateView = view.findViewById(MarketIdRes.hot_item_change_rate);
        }

        private void bind(Context context, PayOrder item) {
            rootView.setTag(item);
            if (item == null) {
                rootView.setVisibility(View.GONE);
                return;
            }
            rootView.setVisibility(View.VISIBLE);

            // the theme's change ratio is the quote's open (a fraction), its lead stock's name and change
            // headName and headChangeRatio, as the block rows read them
            nameView.setText(item.name);
            priceView.setText(NumberFormat2.formatPercent(item.open, true));
            priceView.setTextColor(PriceColors.getColor(context, item.open));
            // The turnover view shows the formatted head name.
            String turnoverFormat = PriceColors.formatText(item.headName);
            turnoverView.setText(turnoverFormat);
            // Without a lead stock, this shows the same formatted text as the turnover view.
            changeRateView.setText(!TextUtils.isEmpty(item.headName) ? NumberFormat2.formatPercent(item.headChangeRatio, true) : turnoverFormat);
        }

        /**
         * Builds the stock list from the whole hot list; the start index is the entry matching the
         * tapped card by isSameQuote, or 0 if none matches.
         */
        @Override
        public void onClick(View view) {
            PayOrder data = (PayOrder) view.getTag();
            if (data != null) {
                List<Integer> marketIds = new ArrayList<>(3);
                List<String> codes = new ArrayList<>(3);
                int defIndex = 0;
                for (int i = 0; i < mHotDataList.size(); i++) {
                    PayOrder item = mHotDataList.get(i);
                    marketIds.add(item.marketType);
                    codes.add(item.code);
                    if (QuoteColors.isSameQuote(item, data)) {
                        defIndex = i;
                    }
                }
                RouteLauncher.openStockList(getContext(), marketIds, codes, defIndex);
            }
        }
    }

    // Index of the last point of the latest minute data, used to request only newer points
    private int getStartNo(List<Track> items) {
        // Returns 0 for a null or empty list or a last track without points; otherwise it returns
        // the last point's index, e.g. 241 points give 240.
        int startNo = 0;
        if (items != null && !items.isEmpty()) {
            Track column = items.get(items.size() - 1);
            if (column.points != null && column.points.length != 0) {
                startNo = column.points.length - 1;
            }
        }
        return startNo;
    }
}
