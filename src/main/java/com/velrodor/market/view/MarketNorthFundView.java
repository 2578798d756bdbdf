/*
 * Hosts the northbound fund panel: it inflates the layout, wires two tabs and a link, and feeds
 * two charts from asynchronous requests. The today tab shows MarketNorthFundToDayView, fed by an
 * hsgt history request, an incremental minute request (token 100) and a today hsgt request (token
 * 101). The history tab shows MarketNorthFund60DaysView, fed by the hsgt history request and a
 * 60-entry kline request. Every callback drops results unless the view is attached. refresh starts
 * the loads; switchTab and outside callers invoke it.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.data.StockDataSet;
import app.market.route.StockListBuilder;
import app.model.Track;
import app.request.dispatch.RequestDispatcher;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;
import app.util.QuoteColors;

import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import format.NumberFormatter;

import java.util.List;

/**
 * 描述 北向资金View:java代码控制xml布局的加载，组织，绘画等
 */
public class MarketNorthFundView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed as the sort type and page count of the hsgt history request; switchTab sets 1/0 for
     * today and 0/2 for history.
     */
    private int timeType = 1;
    private int dataType = 0;
    private Context context;
    private RequestDispatcher hsgtLoader;
    private MarketRequester klineLoader;
    /**
     * Minute tracks accumulated across refreshes; each minute load merges new detail into this
     * list and hands the whole list to todayView.
     */
    private List<Track> minuteList;
    private boolean showToday = true;
    /**
     * Set on attach and cleared on detach; callbacks check it so that results arriving while
     * detached are dropped. Attaching does not call refresh, so an owner must call it.
     */
    private boolean attached = false;

    private TextView descView;
    private TextView todayTab;
    private TextView historyTab;
    private TextView axisLabel;
    private View divider;

    private MarketNorthFundToDayView todayView;
    private MarketNorthFund60DaysView historyView;

    public MarketNorthFundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketNorthFundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        klineLoader = new MarketRequester(getContext());
        hsgtLoader = new RequestDispatcher(getContext(), 60 * 1000);
        LayoutInflater.from(context).inflate(MarketLayoutIds.market_north_fund_view, this);

        descView = findViewById(MarketIdRes.north_fund_desc);
        todayTab = findViewById(MarketIdRes.north_fund_today_tab);
        historyTab = findViewById(MarketIdRes.north_fund_history_tab);

        todayView = findViewById(MarketIdRes.north_fund_today_chart);
        historyView = findViewById(MarketIdRes.north_fund_history_chart);

        TextView topLabel = findViewById(MarketIdRes.north_fund_today_value);
        divider = findViewById(MarketIdRes.north_fund_history_divider);
        axisLabel = findViewById(MarketIdRes.north_fund_history_value);
        TextView bottomLabel = findViewById(MarketIdRes.north_fund_index_change);
        // axisLabel doubles as the today chart's mid label; topLabel and bottomLabel are shared by
        // both charts, so whichever chart updates last sets their text.
        todayView.bindLabels(topLabel, axisLabel, bottomLabel);

        historyView.setValueViews(topLabel, bottomLabel);

        todayTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        findViewById(MarketIdRes.north_fund_more).setOnClickListener(this);
    }

    /**
     * Begin index for the next minute request: the last track's segment count minus 1, so loading
     * resumes at the last segment already held. Example: a last track with 241 segments gives 240;
     * null or empty data, or no segments, give 0.
     */
    private int lastItemCount(List<Track> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }

        // last track's segments
        Track lastTrack = data.get(data.size() - 1);
        return lastTrack.segments == null || lastTrack.segments.length == 0 ? 0 : lastTrack.segments.length - 1;
    }

    private void loadKLine() {//北向资金--历史
        // The history tab does not show minute data, so the pending minute load (token 100) is
        // cancelled.
        stopMinuteLoad(100);

        QueryParams par = new QueryParams();
        par.addStock(1, "000001");
        par.setBeginIndex(0);
        par.setEndIndex(60);
        MarketFacade.request12(getContext(), par, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                //detect valid response
                if (attached && response.isDefaultMode()) {
                    historyView.setKLineData(response.getQuoteList());
                }
            }
        });
    }

    private void loadHsgtHistory() {//北向资金--历史
        // Snapshot of the tab at request time; if the user switches tabs before the reply, the
        // reply is discarded instead of feeding the wrong chart.
        final boolean requestedToday = showToday;
        QueryParams par = new QueryParams();
        par.setSortType(timeType);
        par.setPageCount(dataType);
        TaskStarter.requestMode11(getContext(), par, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                //detect valid response
                if (!attached || !result.isSuccess() || requestedToday != showToday) {
                    return;
                }
                //判断是否是今日信息
                if (showToday) {
                    todayView.setLastHSGTData(result.getSettings());
                } else {
                    historyView.set60DaysNorthFundData(result.getSettings());
                }
            }
        });
    }

    /**
     * Updates the request parameters, tab colors and which chart, divider and mid label are
     * visible, then refresh starts the loads for the new tab.
     */
    private void switchTab(boolean today) {
        showToday = today;
        if (today) {
            timeType = 1;
            dataType = 0;
            todayTab.setTextColor(ContextCompat.getColor(context, ColorRes.tab_selected_text));
            todayTab.setBackgroundColor(ContextCompat.getColor(context, ColorRes.tab_selected_bg));
            historyTab.setTextColor(ContextCompat.getColor(context, ColorRes.tab_normal_text));
            historyTab.setBackgroundColor(ContextCompat.getColor(context, ColorRes.tab_normal_bg));

            historyView.setVisibility(GONE);
            todayView.setVisibility(VISIBLE);

            divider.setVisibility(VISIBLE);
            axisLabel.setVisibility(VISIBLE);
        } else {
            timeType = 0;
            dataType = 2;
            todayTab.setTextColor(ContextCompat.getColor(context, ColorRes.tab_normal_text));
            todayTab.setBackgroundColor(ContextCompat.getColor(context, ColorRes.tab_normal_bg));
            historyTab.setTextColor(ContextCompat.getColor(context, ColorRes.tab_selected_text));
            historyTab.setBackgroundColor(ContextCompat.getColor(context, ColorRes.tab_selected_bg));

            todayView.setVisibility(GONE);
            historyView.setVisibility(VISIBLE);

            divider.setVisibility(GONE);
            axisLabel.setVisibility(GONE);
        }
        refresh();
    }

    private void loadMinuteData(int token) { // 分时
        QueryParams par = new QueryParams();
        par.addStock(1, "000001");
        // Incremental request starting at lastItemCount; mergeTimeSeries combines the reply with
        // the tracks already held.
        par.setBeginIndex(lastItemCount(minuteList));
        par.setEndIndex(1);

        klineLoader.queryType9(token, par, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (attached && response.isDefaultMode()) { //detect valid response
                    minuteList = StockListBuilder.mergeTimeSeries(minuteList, response.getDetailList(), 1);
                    todayView.setMinuteDate(minuteList);
                }
            }
        });
    }

    private void loadTodayHsgt(int token) { // 北向资金--今日
        QueryParams request = new QueryParams();
        request.setSortType(0);
        request.setPageCount(0);
        hsgtLoader.requestMode11(token, request, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                //detect valid response
                if (!attached || !result.isSuccess()) {
                    return;
                }
                // Today's series also drives the description text above the chart.
                todayView.setTodayHSGTData(result.getSettings());
                setNorthFundDesc(result.getSettings());
            }
        });
    }

    /**
     * Tokens identify requests on each loader: 100 for minute data on klineLoader, 101 for today
     * hsgt on hsgtLoader.
     */
    private void stopMinuteLoad(int token1) {
        klineLoader.cancel(token1);
    }

    private void stopHsgtLoad(int token2) {
        hsgtLoader.cancel(token2);
    }

    /**
     * Builds the description from the last tick. The price picks inflow or outflow text and the
     * volume picks positive or negative text, each followed by its absolute value and the unit and
     * colored by QuoteColors. Both parts are wrapped in font tags and rendered as HTML. A value of
     * exactly 0 takes the outflow or negative text.
     */
    private void setNorthFundDesc(StockDataSet kSets) {
        if (kSets == null || kSets.ticks == null || kSets.ticks.isEmpty()) {
            return;
        }
        StockDataSet.Tick tick = kSets.ticks.get(kSets.ticks.size() - 1);
        int rColor = QuoteColors.getChangeColor(getContext(), tick.price);
        int wColor = QuoteColors.getChangeColor(getContext(), tick.volume);
        String rValue = NumberFormatter.formatNumber(Math.abs(tick.price), 2) + context.getString(MarketStringIds.north_fund_unit);
        String desc1 = context.getString(tick.price > 0 ? MarketStringIds.north_fund_inflow : MarketStringIds.north_fund_outflow) + rValue;

        String wVal = context.getString(tick.volume > 0 ? MarketStringIds.north_fund_volume_positive : MarketStringIds.north_fund_volume_negative) + NumberFormatter.formatNumber(Math.abs(tick.volume), 2) + context.getString(MarketStringIds.north_fund_unit);
        Spanned text = Html.fromHtml(context.getString(MarketStringIds.north_fund_desc, "<font color=" + rColor + ">" + desc1 + "</font>", "<font color=" + wColor + ">" + wVal + "</font>"));
        descView.setText(text);
    }

    /**
     * The history branch cancels the today hsgt load (101), and loadKLine cancels the minute load
     * (100). loadHsgtHistory runs without a token; its callback filters out replies for a tab no
     * longer shown.
     */
    public void refresh() {
        if (showToday) {
            loadHsgtHistory();
            loadMinuteData(100);
            loadTodayHsgt(101);
        } else {
            stopHsgtLoad(101);
            loadHsgtHistory();
            loadKLine();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.north_fund_today_tab) {
            switchTab(true);
        } else if (v.getId() == MarketIdRes.north_fund_history_tab) {
            switchTab(false);
        } else if (v.getId() == MarketIdRes.north_fund_more) {
            UrlRouter.openUrl(context, ServerUrls.NORTH_FUND_URL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super so that callbacks arriving during teardown are ignored; pending
        // requests keep running unless stopLoading is called.
        attached = false;
        super.onDetachedFromWindow();
    }

    // 手动停止当前加载数据
    public void stopLoading() {
        stopMinuteLoad(100);
        stopHsgtLoad(101);
    }
}
