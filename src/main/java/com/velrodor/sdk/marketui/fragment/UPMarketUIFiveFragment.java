/*
 * Shows an order-book panel: initView inflates one row per title from the sell and buy title
 * arrays into two containers. Each data update fills those rows with prices and volumes from the
 * quote's stats, sums both volume arrays into the buy/sell bar and hides the ten-level entrance.
 * The refresh hooks are empty, so the panel changes only when setData or initWithData pushes a
 * quote; taps on the entrance go to the listener given to newInstance.
 */
package com.velrodor.sdk.marketui.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.market.PayOrder;
import app.quote.util.PriceColors;
import app.res.ArrayIds;
import app.resid2.DimenIds;
import app.res.LayoutIds;
import app.resid2.ViewIds;

import com.velrodor.sdk.marketui.UPMarketUIBuySellVolView;

import format.NumberFormat2;

public class UPMarketUIFiveFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;
    private UPMarketUIBuySellVolView mBuySellVolView;
    private View mTenEntrance;
    /**
     * Set only by newInstance and may be null; onClick checks it before use.
     */
    private OnTenEntranceClickListener mCallback;
    private int mTvSize;
    private int mTvSmallSize;

    /**
     * Row count equals the title array length, and updateContentView later reads data by row
     * position.
     */
    private void initContentView(ViewGroup contentView) {
        String[] titles = null;
        if (contentView == mSellContent) {
            titles = getResources().getStringArray(ArrayIds.sell_titles);
        } else {
            titles = getResources().getStringArray(ArrayIds.buy_titles);
        }
        for (String title : titles) {
            View child = LayoutInflater.from(getContext()).inflate(LayoutIds.item_five, contentView, false);
            TextView titleTv = child.findViewById(ViewIds.item_title);
            titleTv.setText(title);
            contentView.addView(child);
        }
    }

    public static UPMarketUIFiveFragment newInstance(OnTenEntranceClickListener callback) {
        UPMarketUIFiveFragment fragment = new UPMarketUIFiveFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    private void setTenEntranceVisibility(PayOrder data) {
        // The entrance is hidden for every quote.
        mTenEntrance.setVisibility(View.GONE);
    }

    private void updateBuySellVolView(@NonNull PayOrder data) {
        PayOrder.Stats stats = data.stats;
        long[] buyVolumes = stats.buyVolumes;
        long[] sellVolumes = stats.sellVolumes;

        long buyVolume = 0;
        long sellVolume = 0;
        // A missing array counts as zero volume; with no depth on either side the bar is drawn
        // fully in the neutral color.
        if (buyVolumes != null && buyVolumes.length > 0) {
            for (long v : buyVolumes) {
                buyVolume += v;
            }
        }
        if (sellVolumes != null && sellVolumes.length > 0) {
            for (long v : sellVolumes) {
                sellVolume += v;
            }
        }

        mBuySellVolView.setVolumes(buyVolume, sellVolume);
    }

    private void updateContentView(ViewGroup contentView, @NonNull PayOrder data) {
        double[] prices = null;
        long[] volumes = null;
        if (contentView == mSellContent) {
            prices = data.stats.sellPrices;
            volumes = data.stats.sellVolumes;
        } else {
            prices = data.stats.buyPrices;
            volumes = data.stats.buyVolumes;
        }

        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentView.getChildAt(i);
            TextView priceTv = (TextView) child.findViewById(ViewIds.item_price);
            TextView volumeTv = (TextView) child.findViewById(ViewIds.item_volume);

            int index = i;
            // Sell rows are filled in reverse, so with five rows row 0 shows sellPrices[4] and the
            // last row shows sellPrices[0].
            if (contentView == mSellContent) {
                index = childCount - 1 - i;
            }

            // 更新价格显示
            if (prices == null || index >= prices.length || prices[index] == 0) {
                // A missing array, an index past its end or a zero price shows -- in the neutral
                // color; otherwise the color compares the price with basePrice.
                priceTv.setText("--");
                priceTv.setTextColor(PriceColors.getNeutralColor(getContext()));
            } else {
                priceTv.setText(NumberFormat2.formatPrice(prices[index], data.status));
                priceTv.setTextColor(PriceColors.getComparedColor(getContext(), prices[index], data.basePrice));
            }

            // 更新成交数量显示
            if (volumes == null || index >= volumes.length || volumes[index] == 0) {
                volumeTv.setText("--");
            } else {
                volumeTv.setText(NumberFormat2.formatVolume(volumes[index]));
            }

            // 字体大小适配
            if (priceTv.getText().length() + volumeTv.getText().length() > 11) {
                // Price and volume text together longer than 11 characters both shrink to the
                // small size; the else branch restores the normal size because rows are reused on
                // every update.
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                volumeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                volumeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }

    private void updateView(@NonNull PayOrder data) {
        // A quote without stats leaves the rows and bar as they were.
        if (data.stats == null) {
            return;
        }
        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
        updateBuySellVolView(data);
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.fragment_five;
    }

    @Override
    public void initView(View view) {
        // Pixel sizes, applied with COMPLEX_UNIT_PX in updateContentView.
        mTvSize = getResources().getDimensionPixelSize(DimenIds.text_size);
        mTvSmallSize = getResources().getDimensionPixelSize(DimenIds.text_small_size);
        mTenEntrance = view.findViewById(ViewIds.ten_entrance);
        mSellContent = view.findViewById(ViewIds.sell_content);
        mBuyContent = view.findViewById(ViewIds.buy_content);
        mBuySellVolView = view.findViewById(ViewIds.buy_sell_vol);
        mTenEntrance.setOnClickListener(this);

        // 初始化内容布局
        initContentView(mSellContent);
        initContentView(mBuyContent);
    }

    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        setTenEntranceVisibility(data);
        updateView(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.ten_entrance) {
            if (mCallback != null) {
                mCallback.onTenEntranceClick(getContext());
            }
        }
    }

    @Override
    public void setData(PayOrder data) {
        // The previous category is read before super.setData replaces mData, with 0 when there was
        // none.
        int oldStockFuturesId = 0;
        if (mData != null) {
            oldStockFuturesId = mData.category;
        }
        super.setData(data);
        // Null data or a stopped fragment draws nothing here; the quote waits in mData for
        // onCreateView. When started, the first non-null quote reaches updateView both through
        // initWithData in super.setData and again below.
        if (data == null || !mIsStarted) {
            return;
        }
        // The entrance visibility is recomputed only when the category changes.
        if (data.category != oldStockFuturesId) {
            setTenEntranceVisibility(data);
        }
        updateView(data);
    }

    /**
     * Empty: the panel has no timed refresh and relies on setData pushes.
     */
    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    public interface OnTenEntranceClickListener {
        void onTenEntranceClick(Context context);
    }
}
