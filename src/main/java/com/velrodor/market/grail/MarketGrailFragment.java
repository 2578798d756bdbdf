/*
 * Builds the market overview screen: an index pager, several trend charts, a money-flow tree map,
 * three market inflow figures and a headline text, each filled by its own request. initView wires
 * the views and onCreate must already have built mIndexDataList, because initIndexView pages over
 * it. startRefreshData starts every feed and stopRefreshData cancels them by the same TAG values.
 * The RZRQ, HSGT and XSJJ feeds are not monitor requests; they are Handler loops in handleMessage
 * that reschedule themselves after each result. mZJFYCurrentType is shared by the type popup, the
 * tree map request and both navigation paths.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.tree.MarketTreeChartView;
import com.velrodor.market.tree.MarketTreeItemView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.data.StockDataSet;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StockListBuilder;
import app.model.StockBase;
import app.request.dispatch.RequestDispatcher;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.treemap.TreeMapItem;
import app.util.FontUtil;
import app.util.RouteLauncher;

import chart.DualLineChart;
import chart.DualLineChart2;
import chart.IndicatorChart;
import chart.TripleLineChart;

import format.DisplayUtils;
import format.NumberFormat2;

import dpfx.DpfxInfo;

import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketGrailFragment extends MarketBaseFragment implements Handler.Callback, View.OnClickListener, MarketTreeItemView.OnItemClickListener {
    /**
     * The TAG values serve two roles: request tags for mMarketMonitor and mTrendMonitor, and
     * Message.what codes for mHandler. The values used as handler messages (RZRQ, HSGT, XSJJ) must
     * stay distinct from each other for handleMessage to branch correctly.
     */
    private static final int TAG_INDEX_DATA = 0;
    private static final int TAG_ZDFB = 1;
    private static final int TAG_FBQD = 2;
    private static final int TAG_ZQXY = 3;
    private static final int TAG_RZRQ = 4;
    private static final int TAG_HSGT = 5;
    private static final int TAG_ZJFY = 7;
    private static final int TAG_ZJFY_MARKET = 8;
    private static final int TAG_XSJJ = 6;

    /**
     * Type codes are also array indexes: they pick the label from mZJFYTypes and match the integer
     * tag that showPopupWindow puts on popup entry i.
     */
    private static final int ZJFY_TYPE_CONCEPT = 0;
    private static final int ZJFY_TYPE_INDUSTRY = 1;
    private static final int ZJFY_TYPE_REGION = 2;

    /**
     * Reused for the index quotes, the market inflow figures and the tree map, so each of those
     * requests is cancelled by its own tag.
     */
    private MarketRequester mMarketMonitor;
    /**
     * Carries the ZDFB, FBQD and ZQXY requests.
     */
    private RequestDispatcher mTrendMonitor;

    private Handler mHandler;
    private TextView mDPFXContentView;
    private ViewPager mIndexViewPager;
    private UPCirclePageIndicator mIndexIndicator;
    private MarketZDFBView mZDFBView;
    private UPMarketUIStockTrendView mFBQDTrendView;
    private UPMarketUIStockTrendView mZQXYTrendView;
    private UPMarketUIStockTrendView mRZRQTrendView;
    private UPMarketUIStockTrendView mHSGTTrendView;
    private MarketXSJJView mXSJJView;
    private MarketTreeChartView mZJFYChartView;
    /**
     * Holds three labels in the same order as the three codes requested in startRefreshJZFYMarket,
     * because the response is written by position.
     */
    private List<TextView> mZJFYMarketTvs;
    private TextView mZJFYTypeTv;
    private SafePopupWindow mPopupWindow;

    /**
     * Created in initZLZJView; startRefreshData and stopRefreshData call it directly, so both
     * assume initView has already run.
     */
    private MarketZLZJFragment mZLZJFragment;

    /**
     * Built once in onCreate and then updated in place by setIndexData, so the list passed on
     * clicks carries the latest quote objects.
     */
    private ArrayList<PayOrder> mIndexDataList;
    private String[] mZJFYTypes;

    /**
     * Set only by the DPFX headline request; onNetworkAvailable reads it to decide whether to
     * retry the feeds after connectivity returns.
     */
    private boolean mRequestFailed;

    private int mZJFYCurrentType = ZJFY_TYPE_CONCEPT;

    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the absolute list position set in initIndexView, e.g. the second item on
            // page 1 has tag 1 * 3 + 1 = 4, so the stock list opens at that entry.
            int position = (Integer) v.getTag();
            MarketNavigator.openStockList(getContext(), mIndexDataList, position);
        }
    };
    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first, then the label and current type are taken from the
            // tapped entry, so the refresh below already uses the new type.
            dismissPopupWindow();
            TextView textView = (TextView) v;
            mZJFYTypeTv.setText(textView.getText());
            mZJFYCurrentType = (int) textView.getTag();
            startRefreshZJFY();
        }
    };

    @Override
    public int getFragmentLayoutId() {
        return R.layout.um_market_grail_fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each branch runs one load and, when the result arrives, reschedules the same message,
        // which forms a polling loop. If the fragment is no longer visible, the callback returns
        // before rescheduling, so the loop stops until a startRefresh method posts the message
        // again. A failed result still reschedules, so errors are retried on the next cycle.
        if (msg.what == TAG_RZRQ) {
            GrailDataLoader.loadRzrqSummary(getContext(), new GrailDataLoader.ResultCallback() {
                @Override
                public void onResult(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        mRZRQTrendView.setRenderExtra(0, result.getRzrqList());
                    }
                    // Next RZRQ poll in 60 * 1000 ms, i.e. one minute.
                    mHandler.sendEmptyMessageDelayed(TAG_RZRQ, 60 * 1000L);
                }
            });
        } else if (msg.what == TAG_HSGT) {
            GrailDataLoader.loadSshkMoneyFlow(getContext(), new GrailDataLoader.ResultCallback() {
                @Override
                public void onResult(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        mHSGTTrendView.setRenderExtra(0, result.getFlowList());
                    }
                    // Same one-minute cycle as RZRQ.
                    mHandler.sendEmptyMessageDelayed(TAG_HSGT, 60 * 1000L);
                }
            });
        } else if (msg.what == TAG_XSJJ) {
            GrailDataLoader.loadJjzlList(getContext(), new GrailDataLoader.ResultCallback() {
                @Override
                public void onResult(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        mXSJJView.setData(result.getJjzlList());
                    }
                    // XSJJ polls far less often: 60 * 60 * 1000 ms, i.e. once an hour.
                    mHandler.sendEmptyMessageDelayed(TAG_XSJJ, 60 * 60 * 1000L);
                }
            });
        }
        // Returning true marks the message as handled, so the Handler does no further dispatch.
        return true;
    }

    @Override
    public void initView(View view) {
        // The Handler is bound to the main looper, so the delayed reloads and their view updates
        // run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);

        mMarketMonitor = new MarketRequester(getContext(), 3000);
        mTrendMonitor = new RequestDispatcher(getContext(), 60000);

        mDPFXContentView = (TextView) view.findViewById(R.id.tv_market_grail_dpfx);

        mZJFYMarketTvs = new ArrayList<>();
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.upmarket_ui_tv_zjfy_market_shzs));
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.upmarket_ui_tv_zjfy_market_szzs));
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.upmarket_ui_tv_zjfy_market_cybzs));

        mZJFYTypeTv = (TextView) view.findViewById(R.id.upmarket_ui_tv_zjfy_type);
        // The label array needs at least three entries, because showPopupWindow reads indexes 0 to
        // 2.
        mZJFYTypes = getResources().getStringArray(R.array.um_market_grail_zjfy_types);
        // Index 0 matches the default mZJFYCurrentType, ZJFY_TYPE_CONCEPT.
        mZJFYTypeTv.setText(mZJFYTypes[0]);

        view.findViewById(R.id.tv_market_news).setOnClickListener(this);
        view.findViewById(R.id.tv_market_help).setOnClickListener(this);

        view.findViewById(R.id.ll_market_hsgt).setOnClickListener(this);
        view.findViewById(R.id.ll_market_rzrq).setOnClickListener(this);
        view.findViewById(R.id.ll_market_xsjj).setOnClickListener(this);

        view.findViewById(R.id.ll_market_grail_more).setOnClickListener(this);
        view.findViewById(R.id.ll_market_grail_type).setOnClickListener(this);

        mIndexViewPager = (ViewPager) view.findViewById(R.id.vp_market_grail_index);
        mIndexIndicator = (UPCirclePageIndicator) view.findViewById(R.id.upcpi_market_grail_index);

        mZDFBView = (MarketZDFBView) view.findViewById(R.id.market_grail_view_zdfb);
        mXSJJView = (MarketXSJJView) view.findViewById(R.id.market_grail_view_xsjj);

        mFBQDTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.market_grail_trend_fbqd);
        mFBQDTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));

        mZQXYTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.market_grail_trend_zqxy);
        mZQXYTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));

        mRZRQTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.market_grail_trend_rzrq);
        mRZRQTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));

        mHSGTTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.market_grail_trend_hsgt);
        mHSGTTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));

        mZJFYChartView = (MarketTreeChartView) view.findViewById(R.id.market_grail_chart_zjfy);
        mZJFYChartView.setOnItemClick(this);

        // These run after every view lookup above; initIndexView also needs mIndexDataList from
        // onCreate.
        initIndexView();
        initZLZJView();
        initFBQDView();
        initZQXYView();
        initRZRQView();
        initHSGTView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_market_news) {
            UrlRouter.openUrl(getContext(), "https://vane.example/marketvane?channel=app-v7");
        } else if (v.getId() == R.id.tv_market_help) {
            UrlRouter.openUrl(getContext(), "https://cdn.example/project/AppHelpCenter/help_dapan.html");
        } else if (v.getId() == R.id.ll_market_hsgt) {
            UrlRouter.openUrl(getContext(), "https://i.example/hsgt");
        } else if (v.getId() == R.id.ll_market_rzrq) {
            UrlRouter.openUrl(getContext(), "https://i.example/rzrq");
        } else if (v.getId() == R.id.ll_market_xsjj) {
            UrlRouter.openUrl(getContext(), "https://i.example/xsjj");
        } else if (v.getId() == R.id.ll_market_grail_more) {
            // The same type-to-route mapping is repeated in onItemClick; a type outside the three
            // constants opens nothing.
            if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
                RouteLauncher.openMarketZjfy(getContext(), "industry");
            } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
                RouteLauncher.openMarketZjfy(getContext(), "concept");
            } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
                RouteLauncher.openMarketZjfy(getContext(), "region");
            }
        } else if (v.getId() == R.id.ll_market_grail_type) {
            showPopupWindow();
        } else if (v.getId() == R.id.tv_zjfy_popup_cancel) {
            dismissPopupWindow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Six parallel entries: one market number, code and display name each. The first three
        // codes are the same ones queried in startRefreshJZFYMarket. This runs in onCreate, so the
        // list exists before initView pages over it.
        mIndexDataList = StockListBuilder.buildListWithMarket(new int[]{1, 0, 0, 16, 17, 17},
                new String[]{"000001", "399001", "399006", "HSI", "DJI", "SPX"},
                new String[]{"上证指数", "深证成指", "创业板指", "恒生指数", "道琼斯指数", "标普500"}, 5);
    }

    /**
     * Every tile opens the same list page for the current type; the tapped item itself is not
     * used.
     */
    @Override
    public void onItemClick(TreeMapItem item) {
        if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
            RouteLauncher.openMarketZjfy(getContext(), "industry");
        } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
            RouteLauncher.openMarketZjfy(getContext(), "concept");
        } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
            RouteLauncher.openMarketZjfy(getContext(), "region");
        }
    }

    @Override
    public void onNetworkAvailable() {
        // A retry runs only when the headline request failed last time and the user can see the
        // screen. The index, ZDFB, FBQD and ZQXY requests are not restarted here.
        if (isVisibleToUser() && mRequestFailed) {
            requestDPFXData();
            startRefreshRZRQ();
            startRefreshHSGT();
            startRefreshXSJJ();
            startRefreshJZFYMarket();
            startRefreshZJFY();
        }
    }

    @Override
    public void startRefreshData(int notifyMode) {
        // A mode of 1 re-activates the child money-flow fragment; other modes leave its state as
        // it was.
        if (notifyMode == 1) {
            mZLZJFragment.setActiveState(true);
        }

        requestDPFXData();

        startRefreshIndexData();
        startRefreshZDFB();
        startRefreshFBQD();
        startRefreshZQXY();
        startRefreshRZRQ();
        startRefreshHSGT();
        startRefreshXSJJ();

        startRefreshJZFYMarket();
        startRefreshZJFY();
    }

    @Override
    public void stopRefreshData() {
        // Each request is cancelled by the tag it was started with. The three polling loops are
        // stopped by removing their pending messages.
        mMarketMonitor.cancel(TAG_INDEX_DATA);

        mTrendMonitor.cancel(TAG_ZDFB);
        mTrendMonitor.cancel(TAG_FBQD);
        mTrendMonitor.cancel(TAG_ZQXY);
        mMarketMonitor.cancel(TAG_ZJFY);

        mMarketMonitor.cancel(TAG_ZJFY_MARKET);

        mHandler.removeMessages(TAG_RZRQ);
        mHandler.removeMessages(TAG_HSGT);
        mHandler.removeMessages(TAG_XSJJ);

        mZLZJFragment.setActiveState(false);
    }

    private void requestDPFXData() {
        GrailDataLoader.loadDpfx(getContext(), new GrailDataLoader.ResultCallback() {
            @Override
            public void onResult(GrailResult result) {
                // Whatever the outcome, the pull-to-refresh indicator is hidden, so a failed load
                // does not leave it spinning.
                if (result.isSuccess()) {
                    updateDPFXTitle(result.getDpfxInfo());
                    mRequestFailed = false;
                } else {
                    mRequestFailed = true;
                }
                hidePullToRefreshView();
            }
        });
    }

    private void initIndexView() {
        // Three index entries per page. The page count is a ceiling division: with 6 entries, (6 +
        // 2) / 3 = 2 pages of 3; with 7 entries it would be 3 pages and the last would hold 7 - 6
        // = 1.
        final int PAGE_SIZE = 3;
        int pageCount = (mIndexDataList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        ArrayList<View> pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            MarketHThreeChildView view = new MarketHThreeChildView(getContext());
            // Only the last page may be short; every earlier page holds a full PAGE_SIZE.
            int itemCount = (i == pageCount - 1) ? (mIndexDataList.size() - i * PAGE_SIZE) : PAGE_SIZE;
            view.addItems(itemCount, true);
            for (int j = 0; j < itemCount; j++) {
                int position = i * PAGE_SIZE + j;
                view.setItemText(j, 0, mIndexDataList.get(position).name);
                // The stored tag is the position in mIndexDataList, which mIndexClickListener
                // reads back.
                view.setItemTagAndListener(j, position, mIndexClickListener);
            }
            pageViews.add(view);
        }
        MarketViewPagerAdapter pagerAdapter = new MarketViewPagerAdapter(pageViews);
        mIndexViewPager.setAdapter(pagerAdapter);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    private void initZLZJView() {
        mZLZJFragment = new MarketZLZJFragment();
        // The child starts in the same active state as this fragment, so it does not refresh while
        // this screen is inactive.
        mZLZJFragment.setActiveState(mIsActiveState);
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, at the cost of possibly losing it if the state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_market_grail_zlzj, mZLZJFragment).commitAllowingStateLoss();
    }

    private void initFBQDView() {
        TripleLineChart chart = new TripleLineChart(getContext(), mFBQDTrendView);
        mFBQDTrendView.setRenders(chart);

        // The drawing area is a Rect of left, top, right and bottom. The right edge is the screen
        // width minus twice the bottom-margin dimension and minus the price column width. The
        // bottom is this chart's own height less the view's bottom padding.
        int renderMarginLR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_lr);
        int renderMarginR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_price_width);
        int renderTop = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_top);
        int renderBottomMargin = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_bottom);
        Rect renderRect = new Rect(renderMarginLR, renderTop,
                DisplayUtils.getScreenWidth(getContext()) - renderBottomMargin * 2 - renderMarginR, getResources().getDimensionPixelSize(R.dimen.market_grail_fbqd_chart_height) - mFBQDTrendView.getPaddingBottom());
        mFBQDTrendView.setRenderRect(0, renderRect);
    }

    private void initZQXYView() {
        IndicatorChart chart = new IndicatorChart(getContext(), mZQXYTrendView);
        mZQXYTrendView.setRenders(chart);

        int renderMarginLR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_lr);
        int renderTop = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_top);
        int renderBottomMargin = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_bottom);
        // Unlike FBQD, no price column is taken off the right edge, and the bottom is the shared
        // chart height measured down from renderTop.
        Rect renderRect = new Rect(renderMarginLR, renderTop,
                DisplayUtils.getScreenWidth(getContext()) - renderBottomMargin * 2, getResources().getDimensionPixelSize(R.dimen.market_grail_trend_chart_height)
                + renderTop);
        mZQXYTrendView.setRenderRect(0, renderRect);
    }

    private void initRZRQView() {
        DualLineChart2 chart = new DualLineChart2(getContext(), mRZRQTrendView);
        mRZRQTrendView.setRenders(chart);

        int renderMarginLR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_lr);
        int renderMarginR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_price_width);
        int renderTop = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_top);
        int renderBottomMargin = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_bottom);
        // The right edge reserves the price column as FBQD does, while the height follows the
        // shared trend chart height as ZQXY does.
        Rect renderRect = new Rect(renderMarginLR, renderTop,
                DisplayUtils.getScreenWidth(getContext()) - renderBottomMargin * 2 - renderMarginR, getResources().getDimensionPixelSize(R.dimen.market_grail_trend_chart_height)
                + renderTop);
        mRZRQTrendView.setRenderRect(0, renderRect);
    }

    private void initHSGTView() {
        DualLineChart chart = new DualLineChart(getContext(), mHSGTTrendView);
        mHSGTTrendView.setRenders(chart);

        int renderMarginLR = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_lr);
        int renderTop = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_top);
        int renderBottomMargin = getResources().getDimensionPixelOffset(R.dimen.market_grail_trend_chart_margin_bottom);
        // Same geometry as the ZQXY chart: full width less twice the bottom margin, with the
        // height measured from renderTop.
        Rect renderRect = new Rect(renderMarginLR, renderTop,
                DisplayUtils.getScreenWidth(getContext()) - renderBottomMargin * 2, getResources().getDimensionPixelSize(R.dimen.market_grail_trend_chart_height)
                + renderTop);
        mHSGTTrendView.setRenderRect(0, renderRect);
    }

    private void setIndexData(List<PayOrder> items) {
        if (items == null) {
            return;
        }

        // Must match PAGE_SIZE in initIndexView, so that page i, item j maps back to list position
        // i * 3 + j.
        final int PAGE_SIZE = 3;
        for (int i = 0; i < mIndexViewPager.getChildCount(); i++) {
            MarketHThreeChildView view = (MarketHThreeChildView) mIndexViewPager.getChildAt(i);
            for (int j = 0; j < view.getChildCount(); j++) {
                int position = i * PAGE_SIZE + j;
                // Each slot is matched to the response by code, not by response order. Codes
                // missing from the response keep their previous text.
                StockBase item = StockListBuilder.findByCode(items, mIndexDataList.get(position).code);
                if (item == null) {
                    continue;
                }

                ((ArrayList) mIndexDataList).set(position, item);

                view.setItemText(j, 0, item.name);
                // Columns 1 to 3 are filled from item.high, item.low and item.open as shown; the
                // background is chosen from the sign or size of item.low.
                view.setItemText(j, 1, NumberFormat2.formatPrice(item.high, item.status));
                view.setItemText(j, 2, NumberFormat2.formatChange(item.low, item.status, true));
                view.setItemText(j, 3, MarketDisplayUtils.formatChangePercent(item.open, item.low));
                view.setBackgroundByValue(j, item.low);
            }
        }
    }

    private void showPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.um_market_grail_zjfy_popup_layout, null);

        view.findViewById(R.id.tv_zjfy_popup_cancel).setOnClickListener(this);
        TextView[] popupTvs = new TextView[]{
                (TextView) view.findViewById(R.id.tv_zjfy_popup_0),
                (TextView) view.findViewById(R.id.tv_zjfy_popup_1),
                (TextView) view.findViewById(R.id.tv_zjfy_popup_2)
        };
        for (int i = 0; i < popupTvs.length; i++) {
            // The tag i is the ZJFY type code that mPopupClickListener reads back.
            popupTvs[i].setTag(i);
            popupTvs[i].setText(mZJFYTypes[i]);
            popupTvs[i].setOnClickListener(mPopupClickListener);
            if (i == mZJFYCurrentType) {
                // Marks the active type; a new view is inflated on every show, so no other entry
                // carries a stale selection.
                popupTvs[i].setSelected(true);
            }
        }

        int[] location = new int[2];
        mZJFYTypeTv.getLocationOnScreen(location);
        ViewGroup.MarginLayoutParams popupLP = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.ll_zjfy_popup_content).getLayoutParams();
        // Centers the popup content under the type label. For example, a label at x = 100 with
        // width 80 and content width 120 gives 100 + 40 - 60 = 80.
        popupLP.leftMargin = location[0] + mZJFYTypeTv.getWidth() / 2 - popupLP.width / 2;

        // A new popup replaces the reference on every show; dismissPopupWindow acts only on the
        // one currently held.
        mPopupWindow = new SafePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background drawable and outside-touchable flag are set together so that a touch
        // outside the content can dismiss the window.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.SlideupPopWindow);
        mPopupWindow.showAsDropDown(mZJFYTypeTv);
    }

    private void dismissPopupWindow() {
        // Safe to call when nothing is shown. Clearing the reference afterwards means a second
        // call does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void updateDPFXTitle(DpfxInfo info) {
        Context context = getContext();
        // A null context means the fragment is detached by the time the async result arrives, so
        // no resources can be read.
        if (context == null || info == null) {
            return;
        }

        int textColor = ContextCompat.getColor(context, R.color.um_theme_font_color);

        String date = info.getDate();
        String title = info.getTitle();
        String percent = info.getPercent();

        String dpfxTitle = getString(R.string.um_market_grail_title, date, title, percent);
        SpannableStringBuilder spannable = new SpannableStringBuilder(dpfxTitle);
        // Each span is placed at the first occurrence of its piece within the formatted string.
        // Date and percent use the theme font color, and the title uses the rise color.
        int index = dpfxTitle.indexOf(date);
        spannable.setSpan(new ForegroundColorSpan(textColor), index, index + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = dpfxTitle.indexOf(title);
        spannable.setSpan(new ForegroundColorSpan(PriceColors.getRiseColor(context)), index, index + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = dpfxTitle.indexOf(percent);
        spannable.setSpan(new ForegroundColorSpan(textColor), index, index + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDPFXContentView.setText(spannable);
    }

    private void startRefreshIndexData() {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        // Every entry in mIndexDataList is requested by its market and code, so the response can
        // cover every pager slot.
        for (int i = 0; i < mIndexDataList.size(); i++) {
            params.addStock(mIndexDataList.get(i).market, mIndexDataList.get(i).code);
        }
        mMarketMonitor.queryAdaptive(TAG_INDEX_DATA, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Only a response in default mode updates the pager; any other mode is ignored.
                if (response.isDefaultMode()) {
                    setIndexData(response.getItems());
                }
            }
        });
    }

    private void startRefreshZDFB() {
        QueryParams params = new QueryParams();
        // ZDFB, FBQD and ZQXY share one request pattern through mTrendMonitor and differ only in
        // the field id and the view that is filled.
        params.setFieldId(12);
        mTrendMonitor.requestMode1(TAG_ZDFB, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                StockDataSet dataSet = result.getSettings();
                // A null data set leaves the view showing its previous data.
                if (dataSet != null) {
                    mZDFBView.setData(dataSet);
                }
            }
        });
    }

    /**
     * 请求全市场资金流向数据，包括上证指数、深圳成指、创业板指
     */
    private void startRefreshJZFYMarket() {
        // Market numbers and codes are parallel lists, paired by index in addStocks.
        List<Integer> marketTypes = new ArrayList<>();
        marketTypes.add(1);
        marketTypes.add(0);
        marketTypes.add(0);

        List<String> stockCodes = new ArrayList<>();
        stockCodes.add("000001");
        stockCodes.add("399001");
        stockCodes.add("399006");

        QueryParams params = new QueryParams();
        params.setDataType((byte) 3);
        params.addStocks(marketTypes, stockCodes);

        mMarketMonitor.queryAdaptive(TAG_ZJFY_MARKET, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    List<PayOrder> items = response.getItems();
                    if (items != null && !items.isEmpty()) {
                        // Each item is written to the label at the same index, so the response is
                        // assumed to keep the request order and return no more than three items.
                        // Items without metrics keep their old text.
                        for (int i = 0; i < items.size(); i++) {
                            PayOrder item = items.get(i);
                            if (item.metrics != null) {
                                mZJFYMarketTvs.get(i).setText(NumberFormat2.formatMoney(item.metrics.mainInflow));
                            }
                        }
                    }
                }
            }
        });
    }

    private void startRefreshFBQD() {
        QueryParams params = new QueryParams();
        params.setFieldId(6);
        mTrendMonitor.requestMode1(TAG_FBQD, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                StockDataSet dataSet = result.getSettings();
                if (dataSet != null) {
                    mFBQDTrendView.setRenderExtra(0, dataSet);
                }
            }
        });
    }

    private void startRefreshZQXY() {
        QueryParams params = new QueryParams();
        params.setFieldId(4);
        mTrendMonitor.requestMode1(TAG_ZQXY, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                StockDataSet dataSet = result.getSettings();
                if (dataSet != null) {
                    mZQXYTrendView.setRenderExtra(0, dataSet);
                }
            }
        });
    }

    private void startRefreshRZRQ() {
        // Removing any pending message before posting again keeps a single polling loop alive,
        // even when refreshes are triggered twice in a row. The same holds for the next two
        // methods.
        mHandler.removeMessages(TAG_RZRQ);
        mHandler.sendEmptyMessage(TAG_RZRQ);
    }

    private void startRefreshHSGT() {
        mHandler.removeMessages(TAG_HSGT);
        mHandler.sendEmptyMessage(TAG_HSGT);
    }

    private void startRefreshXSJJ() {
        mHandler.removeMessages(TAG_XSJJ);
        mHandler.sendEmptyMessage(TAG_XSJJ);
    }

    private void startRefreshZJFY() {
        QueryParams params = new QueryParams();
        // The query is sorted and capped by end index 10. The field id below chooses industry,
        // concept or region to match the current type.
        params.setPeriod(23);
        params.setSortOrder((byte) 2);
        params.setEndIndex(10);
        if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
            params.setFieldId(1);
        } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
            params.setFieldId(2);
        } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
            params.setFieldId(3);
        }

        mMarketMonitor.queryType4(TAG_ZJFY, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    List<PayOrder> items = response.getItems();
                    if (items != null && !items.isEmpty()) {
                        // Each response item becomes one tile, copying its name, set code, code
                        // and prices. A null or empty response leaves the previous map in place.
                        List<TreeMapItem> data = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            PayOrder item = items.get(i);
                            TreeMapItem treeMapItem = new TreeMapItem();
                            treeMapItem.name = item.name;
                            treeMapItem.level = item.setCode;
                            treeMapItem.label = item.code;
                            if (item.metrics != null) {
                                treeMapItem.low = item.metrics.mainInflow;
                                // The tile area uses the absolute inflow, so an outflow of -5.0
                                // still gets weight 5.0, while low keeps the sign for display.
                                // Without metrics, both fields keep their defaults.
                                treeMapItem.weight = treeMapItem.low < 0 ? -treeMapItem.low : treeMapItem.low;
                            }
                            treeMapItem.open = item.open;
                            treeMapItem.close = item.close;
                            treeMapItem.high = item.high;
                            data.add(treeMapItem);
                        }
                        mZJFYChartView.setData(data);
                    }
                }
            }
        });
    }
}
