/*
 * Shows the best buy and sell order queues of a stock when level-2 data is enabled, and only an
 * upgrade entry otherwise. initView wires the queue views and creates the MarketRequester only in
 * level-2 mode, so startRefreshData and stopRefreshData do nothing in the other mode.
 * startRefreshData queries with request id 0, the same id stopRefreshData cancels, and stores the
 * signal list for updateUI. updateUI colours each price against mData.close, and setData redraws
 * once a valid close arrives.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketStockOrderQueueView;

import format.MathUtil;
import format.NumberFormat2;

import app.analytics.Analytics;
import app.account.UserApi;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.Frame;
import app.quote.util.PriceColors;
import app.util.UserServiceChecks;

import java.util.List;

/**
 * 大盘：个股详情页--委托队列
 *
 *
 */
public class MarketStockOrderQueueFragment extends MarketBaseFragment implements View.OnClickListener{

    /**
     * Non-null only in level-2 mode; the refresh and stop methods check it before using it.
     */
    private MarketRequester mMonitor;

    // 委托队列
    private List<Frame> mOrderQueueDataList;

    private TextView mBuyPriceView;
    private TextView mBuyVolumeView;
    private TextView mBuyNumView;
    private TextView mBuyVolumeOfNumView;
    private MarketStockOrderQueueView mBuyItemsView;
    private TextView mSellPriceView;
    private TextView mSellVolumeView;
    private TextView mSellNumView;
    private TextView mSellVolumeOfNumView;
    private MarketStockOrderQueueView mSellItemsView;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_order_queue_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_stock_order_queue_title);
    }

    @Override
    public void initView(View view) {
        // Level-2 mode shows the queue layout and binds every queue view; the other branch binds
        // only the upgrade button.
        if (MarketManager.isLevel2Enabled()) {
            view.findViewById(MarketIdRes.market_order_queue_level1_layout).setVisibility(View.GONE);
            view.findViewById(MarketIdRes.market_order_queue_level2_layout).setVisibility(View.VISIBLE);

            TextView tvLevel = view.findViewById(MarketIdRes.market_order_queue_level_text);

            mSellPriceView = view.findViewById(MarketIdRes.market_order_queue_sell_price);
            mSellVolumeView = view.findViewById(MarketIdRes.market_order_queue_sell_volume);
            mSellNumView = view.findViewById(MarketIdRes.market_order_queue_sell_num);
            mSellVolumeOfNumView = view.findViewById(MarketIdRes.market_order_queue_sell_volume_of_num);
            mSellItemsView = view.findViewById(MarketIdRes.market_order_queue_sell_items);

            mBuyPriceView = view.findViewById(MarketIdRes.market_order_queue_buy_price);
            mBuyVolumeView = view.findViewById(MarketIdRes.market_order_queue_buy_volume);
            mBuyNumView = view.findViewById(MarketIdRes.market_order_queue_buy_num);
            mBuyVolumeOfNumView = view.findViewById(MarketIdRes.market_order_queue_buy_volume_of_num);
            mBuyItemsView = view.findViewById(MarketIdRes.market_order_queue_buy_items);

            View btnUp = view.findViewById(MarketIdRes.market_order_queue_record);
            btnUp.setOnClickListener(this);

            View btnPay = view.findViewById(MarketIdRes.market_order_queue_pay);
            btnPay.setOnClickListener(this);

            mMonitor = new MarketRequester(getContext());

            // The pay button and level text need a signed-in user; without one the level text
            // keeps its layout value.
            if (UserApi.getCurrentUser(getContext()) != null) {
                btnPay.setVisibility(View.VISIBLE);
                tvLevel.setText(getString(MarketStringIds.market_order_queue_level, UserServiceChecks.getUserLevel(getContext())));
            } else {
                btnPay.setVisibility(View.GONE);
            }
        } else {
            // The queue views stay null here, but updateUI is not reached with data because
            // mOrderQueueDataList is filled only by startRefreshData, which returns early while
            // mMonitor is null.
            view.findViewById(MarketIdRes.market_order_queue_upgrade).setOnClickListener(this);
        }
    }

    /**
     * preloss is computed before super.setData replaces mData: it is true when the old close was
     * invalid and the new one is valid, and a redraw then recolours the prices against the real
     * close.
     */
    @Override
    public void setData(PayOrder data) {
        boolean preloss = false;
        if (mData != null && MathUtil.isInvalid(mData.close) && !MathUtil.isInvalid(data.close)) {
            preloss = true;
        }
        super.setData(data);
        if(preloss) {
            updateUI();
        }
    }

    @Override
    public void startRefreshData(int level) {
        if (mMonitor == null || mData == null){
            return;
        }
        // The request id 0 matches the cancel in stopRefreshData.
        mMonitor.queryType15Paged(0, new QueryParams(mData.marketType, mData.code), new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Only default-mode replies replace the list; any other reply leaves the previous
                // queues on screen.
                if (response.isDefaultMode()) {
                    mOrderQueueDataList = response.getSignalList();
                    updateUI();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.cancel(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, and each button opens its page through UrlRouter; only the
        // upgrade button also logs a page-start event.
        if (v.getId() == MarketIdRes.market_order_queue_upgrade) {
            // 推广页
            UrlRouter.openUrl(getContext(),"https://level2.example/index.html#/home");
            Analytics.onPageStart("1016098");
        } else if (v.getId() == MarketIdRes.market_order_queue_pay) {
            // 十档去付费
            UrlRouter.openUrl(getContext(), "https://pay.example/unifiedpay/YOUR_PRODUCT_ID");
        } else if (v.getId() == MarketIdRes.market_order_queue_record) {
            // 委托记录
            UrlRouter.openUrl(getContext(), "https://cdn.example/L2_server/v5/list_sd.html?nav=wtdl");
        }
    }

    private void updateUI() {
        // Skips drawing before any data arrives or while the fragment has no context, because
        // colour and string lookups need one.
        if(mOrderQueueDataList == null || getContext() == null) {
            return;
        }
        for (Frame orderQueue : mOrderQueueDataList) {
            int color;
            // Above mData.close the price uses the rise colour, below it the fall colour, and
            // equal the neutral colour.
            if (orderQueue.price > mData.close) {
                color = ContextCompat.getColor(getContext(), ColorRes.market_rise_color);
            } else if (orderQueue.price < mData.close) {
                color = ContextCompat.getColor(getContext(), ColorRes.market_fall_color);
            } else {
                color = ContextCompat.getColor(getContext(), ColorRes.market_equal_color);
            }
            // Average volume per order to one decimal, e.g. volume 1500 over 4 orders gives 375.0;
            // an order count of 0 gives 0 instead of dividing.
            String buyVolumeOfNum = NumberFormat2.formatDecimal(orderQueue.orderCount != 0 ? orderQueue.volume / (double) orderQueue.orderCount : 0d, 1);
            String orderQueuePrice = PriceColors.formatValue(orderQueue.price, 2);
            String orderQueueTotalVolume = NumberFormat2.formatVolume(orderQueue.volume);
            SpannableStringBuilder totalVolumeStr = new SpannableStringBuilder(getString(MarketStringIds.market_order_queue_total_volume, orderQueueTotalVolume));
            // The highlight covers the first N characters of the formatted text, where N is the
            // length of the volume string, so it marks the volume only when the template begins
            // with it.
            totalVolumeStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.market_volume_highlight_color)), 0, orderQueueTotalVolume.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The buy queue fills the buy views and the sell queue the sell views; a later entry for
            // the same side overwrites an earlier one.
            if (orderQueue.buySell) {
                mBuyPriceView.setTextColor(color);
                mBuyPriceView.setText(orderQueuePrice);
                mBuyVolumeView.setText(totalVolumeStr);
                mBuyNumView.setText(getString(MarketStringIds.market_order_queue_count, orderQueue.orderCount));
                mBuyVolumeOfNumView.setText(getString(MarketStringIds.market_order_queue_average_volume, buyVolumeOfNum));
                // The first argument tells the queue view the side, 1 for buy and 2 for sell.
                mBuyItemsView.setQueue(1, orderQueue.samples);
            } else {
                mSellPriceView.setTextColor(color);
                mSellPriceView.setText(orderQueuePrice);
                mSellVolumeView.setText(totalVolumeStr);
                mSellNumView.setText(getString(MarketStringIds.market_order_queue_count, orderQueue.orderCount));
                mSellVolumeOfNumView.setText(getString(MarketStringIds.market_order_queue_average_volume, buyVolumeOfNum));
                mSellItemsView.setQueue(2, orderQueue.samples);
            }
        }
    }
}
