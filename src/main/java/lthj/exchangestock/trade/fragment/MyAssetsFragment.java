/*
 * Shows a trader's asset summaries as swipeable pages above a list of held positions, and reloads
 * both when the fragment resumes, on pull-to-refresh and when the error row is tapped. loadAssets
 * sends an assets request. A successful AssetsResponse fills the pager through showAssets and only
 * then calls loadPositions with the same cache mode, so positions are always requested after
 * assets. A successful PositionResponse rebuilds the shared items list as the pager header
 * followed by each position. Failures go to onError, which shows a full error row, an error row
 * under the header, or a toast, depending on what is already on screen.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.ptr.PtrHandler;
import lthj.exchangestock.common.utils.CommonPagerAdapter;
import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.common.view.CirclePageIndicator;
import lthj.exchangestock.common.view.XctRefreshLayout;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.network.protocol.AssetsResponse;
import lthj.exchangestock.trade.network.protocol.PositionResponse;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.TransfersActiv;
import lthj.exchangestock.trade.binders.ErrorViewBinder;
import lthj.exchangestock.trade.binders.MyAssetsBinder;
import lthj.exchangestock.trade.binders.ViewBinder;
import lthj.exchangestock.trade.callback.EntrustCallback;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.session.SessionManager;
import lthj.exchangestock.trade.entity.ErrorItem;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.entity.TraderAssets;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的资产页面
 */
public class MyAssetsFragment extends WithTitleFragment implements ResponseListener2 {
    /**
     * A single row reused for both the loading and the error state; setLoading and setError switch
     * its content, and it is added back to items instead of being recreated.
     */
    private final ErrorItem errorItem = new ErrorItem();
    private XctRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Stays null until the first successful assets response; loadAssets and onError read null as
     * "no asset header has been shown yet".
     */
    private List<TraderAssets> assetsList;
    /**
     * A pool of page views reused across refreshes; showAssets grows or shrinks it to match the
     * number of accounts.
     */
    private final List<AssetView> assetViews = new ArrayList<>();
    /**
     * The last successful position list; whether it is empty picks the cache mode in loadAssets
     * and the error layout in onError.
     */
    private final List<PositionStock> positions = new ArrayList<>();
    private MultiTypeAdapter multiTypeAdapter;
    private MyAssetsBinder assetsBinder;
    /**
     * A header holding the pager and its indicator, inserted as the first list item and drawn by
     * the ViewBinder registered for View.
     */
    private View upperPart;
    /**
     * Chosen in loadAssets and reused by loadPositions, so both requests of one refresh run with
     * the same cache mode.
     */
    private CachePolicy.CacheMode pullMode;
    private AssetsPagerAdapter pagerAdapter;
    /**
     * Backing list of multiTypeAdapter; each change to it is followed by notifyDataSetChanged.
     */
    private final Items items = new Items();
    private EntrustCallback navigator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement EntrustCallback;
        // initView passes the result to the position binder.
        navigator = (EntrustCallback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_activity_myasserts_new;
    }

    @Override
    protected String getTitle() {
        return SessionManager.getAssetsTitle();
    }

    private void addTransferButton() {
        titleLayout.setRightText("银证转账", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TransfersActiv.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(View root) {
        addTransferButton();
        refreshLayout = root.findViewById(R.id.lthj_view_refresh);
        refreshLayout.setRefreshEnabled(true);
        // Inflated without a parent so it can later be added to the RecyclerView as an ordinary
        // item.
        upperPart = View.inflate(activity, R.layout.layout_lthj_my_assets_up_part, null);
        viewPager = upperPart.findViewById(R.id.vp_lthj_my_assets_money);
        // The pager starts with no pages; showAssets supplies them once assets arrive.
        pagerAdapter = new AssetsPagerAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = upperPart.findViewById(R.id.view_lthj_my_assets_indicator);
        RecyclerView positionList = root.findViewById(R.id.rv_lthj_my_assets_list);
        positionList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Until the first response, the list holds only the loading row.
        errorItem.setLoading();
        items.add(errorItem);
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(View.class, new ViewBinder());
        multiTypeAdapter.register(ErrorItem.class, new ErrorViewBinder());
        // Kept as a field so onStop can clear its selection.
        assetsBinder = new MyAssetsBinder(navigator);
        multiTypeAdapter.register(PositionStock.class, assetsBinder);
        positionList.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAssets();
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadAssets();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indicator is hidden when there is only one page, so it is only updated when
                // there are several.
                if (assetViews.size() > 1) {
                    pageIndicator.setCurrentPage(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResponse(TradeResponse response) {
        if (response instanceof AssetsResponse) {
            AssetsResponse assetsResponse = (AssetsResponse) response;
            // A nonzero resCode is a failure; assetsList is left untouched, so pages from an
            // earlier load stay visible.
            if (assetsResponse.resCode != 0) {
                onError(assetsResponse.m_strErrMsg, assetsResponse);
            } else {
                assetsList = assetsResponse.assetsList;
                showAssets(assetsList);
                // Positions are requested only after assets succeed, which keeps the header filled
                // before the list is rebuilt.
                loadPositions();
            }
        } else if (response instanceof PositionResponse) {
            PositionResponse positionResponse = (PositionResponse) response;
            if (positionResponse.resCode != 0) {
                // resCode 2 shows a fixed "no position data" message in place of the server text.
                if (positionResponse.resCode == 2L) {
                    onError("当前无持仓数据", positionResponse);
                } else {
                    onError(positionResponse.m_strErrMsg, positionResponse);
                }
            } else {
                // The positions are replaced wholesale; a null positionList leaves only the header
                // in the list.
                positions.clear();
                if (positionResponse.positionList != null) {
                    positions.addAll(positionResponse.positionList);
                }
                items.clear();
                items.add(upperPart);
                items.addAll(positions);
                multiTypeAdapter.notifyDataSetChanged();
                // The refresh animation stops only once both requests have succeeded; onError
                // stops it on any failure.
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onError(String message, TradeResponse response) {
        refreshLayout.refreshComplete();
        // Three cases. If assets never loaded and no positions are shown, only the error row
        // appears. If assets are shown but positions are empty, for example after resCode 2, the
        // header stays with the error row beneath it. If positions are already listed, a toast
        // appears and the list is kept.
        if (assetsList == null && positions.isEmpty()) {
            errorItem.setError(message, true);
            items.clear();
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();
        } else if (positions.isEmpty()) {
            errorItem.setError(message, true);
            items.clear();
            items.add(upperPart);
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(activity, message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAssets();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any selected position row in the binder when the page stops.
        assetsBinder.clearSelection();
    }

    private void loadAssets() {
        // With nothing listed yet, the loading row is shown (under the header if assets exist) and
        // NEVER is used. Otherwise AT_START is used and the current content stays visible during
        // the refresh.
        if (positions.isEmpty()) {
            items.clear();
            if (assetsList != null) {
                items.add(upperPart);
            }
            errorItem.setLoading();
            items.add(errorItem);
            multiTypeAdapter.notifyDataSetChanged();
            pullMode = CachePolicy.CacheMode.NEVER;
        } else {
            pullMode = CachePolicy.CacheMode.AT_START;
        }
        AppState.getInstance().queryParam = "";
        try {
            AssetsResponse assetsResponse = new AssetsResponse();
            EventDispatcher.sendRequest(activity, assetsResponse, this, pullMode, true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void loadPositions() {
        try {
            PositionResponse positionResponse = new PositionResponse();
            EventDispatcher.sendRequest(activity, positionResponse, this, pullMode, true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A null or empty list returns early and leaves the previous pages. Otherwise views are reused
     * by index: going from 3 accounts to 1 rebinds view 0 and removes views 2 and 1.
     */
    private void showAssets(List<TraderAssets> assetsList) {
        int size;
        if (assetsList == null) {
            size = 0;
        } else {
            size = assetsList.size();
        }
        if (size == 0) {
            return;
        }
        ViewUtils.setVisibility(upperPart, View.VISIBLE);
        boolean showIndicator = size > 1;
        for (int i = 0; i < size; i++) {
            TraderAssets assets = assetsList.get(i);
            if (assetViews.size() < i + 1) {
                assetViews.add(new AssetView());
            }
            // The second argument is whether there is more than one account; bind adds currency
            // suffixes only when it is true.
            assetViews.get(i).bind(assets, showIndicator);
        }
        // Removes from the end so the indices still to be removed stay valid.
        for (int i = assetViews.size() - 1; i >= size; i--) {
            assetViews.remove(i);
        }
        pagerAdapter.setAssetViews(assetViews);
        // Copied into final locals so the Runnable below can capture them.
        final boolean step1 = showIndicator;
        final int step2 = size;
        // Posted so the indicator is updated after the pager has handled the new adapter contents,
        // and it reads the pager's current item at that point.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(pageIndicator, step1 ? View.VISIBLE : View.GONE);
                pageIndicator.setPageSize(step2);
                pageIndicator.setCurrentPage(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Feeds each AssetView's root view to the ViewPager as a page.
     */
    private class AssetsPagerAdapter extends CommonPagerAdapter<View> {
        private AssetsPagerAdapter(List<View> assetViews) {
            super(assetViews);
        }

        /**
         * Maps each AssetView to its rootView; a null or empty list gives zero pages.
         */
        public void setAssetViews(List<AssetView> assetViews) {
            List<View> views = new ArrayList<>();
            if (assetViews != null && !assetViews.isEmpty()) {
                for (AssetView assetView : assetViews) {
                    views.add(assetView.rootView);
                }
            }
            setItems(views);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = items.indexOf(object);
            if (index == -1) {
                return POSITION_NONE;
            }
            return index;
        }
    }

    /**
     * One pager page per account; it inflates its own layout and looks up every TextView once, at
     * construction.
     */
    private class AssetView {
        public final View rootView = View.inflate(activity, R.layout.item_lthj_exchange_assets, null);
        private final TextView totalAssetsText = rootView.findViewById(R.id.tv_fragment_exchange_total_assets);
        private final TextView marketValueText = rootView.findViewById(R.id.tv_fragment_exchange_market_value);
        private final TextView totalProfitText = rootView.findViewById(R.id.tv_fragment_exchange_total_profit);
        private final TextView availableText = rootView.findViewById(R.id.tv_fragment_exchange_available);
        private final TextView cashText = rootView.findViewById(R.id.tv_fragment_exchange_cash);
        private final TextView totalAssetsLabel = rootView.findViewById(R.id.textView5);
        private final TextView marketValueLabel = rootView.findViewById(R.id.textView6);
        private TraderAssets assets;

        /**
         * Null assets leave the page unchanged. When the flag is true, moneyType adds a suffix to
         * both labels: "0" gives (CNY), "1" gives (USD), "2" gives (HKD), and any other code adds
         * none. For example, two accounts with moneyType "1" give "总市值(USD)"; a single account
         * keeps the plain labels.
         */
        private void bind(TraderAssets assets, boolean isFirst) {
            if (assets == null) {
                return;
            }
            this.assets = assets;
            String labelPostfix = "";
            String totalAssetsLabelText = "总资产";
            // This local shadows the marketValueText field, which is why the TextView is reached
            // later through this.
            String marketValueText = "总市值";
            if (isFirst) {
                switch (assets.moneyType) {
                    case "0":
                        labelPostfix = "(CNY)";
                        break;
                    case "1":
                        labelPostfix = "(USD)";
                        break;
                    case "2":
                        labelPostfix = "(HKD)";
                        break;
                }
                totalAssetsLabelText += labelPostfix;
                marketValueText += labelPostfix;
            }
            // Labels are rewritten only when their text differs.
            if (!totalAssetsLabelText.equals(totalAssetsLabel.getText().toString())) {
                totalAssetsLabel.setText(totalAssetsLabelText);
            }
            if (!marketValueText.equals(marketValueLabel.getText().toString())) {
                marketValueLabel.setText(marketValueText);
            }
            totalAssetsText.setText(StringUtils.formatValue(assets.totalCap));
            this.marketValueText.setText(StringUtils.formatValue(assets.totalMktCap));
            String s = assets.totalFloatCap;
            // The profit text and its color are both derived from the same raw totalFloatCap
            // string.
            totalProfitText.setText(StringUtils.formatProfit(s, false, true));
            StringUtils.setProfitColor(totalProfitText, s);
            availableText.setText(StringUtils.formatValue(assets.avalibleCap));
            cashText.setText(StringUtils.formatValue(assets.drawCap));
        }
    }
}
