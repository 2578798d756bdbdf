/*
 * Shows buy and sell price levels for one quote: summary counts, prices and volumes per side, one
 * row per level, and a bar comparing total buy and sell volume. initView must run first: it finds
 * the views, reads the two text sizes, inflates one row per title string for each side, then posts
 * a scroll that positions the view once layout is done. Data from initWithData, or from setData
 * once the root view exists, goes through updateView, which fills the summary, then each side's
 * rows by child index, then the volume bar. A tap on the detail view hands the current data to the
 * callback given to newInstance.
 */
package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.sdk.marketui.UPMarketUIBuySellVolView;

import format.NumberFormat2;

import app.market.PayOrder;

import app.quote.util.PriceColors;

import resid.ArrayIds;
import app.resid2.DimenIds;
import resid.LayoutIds;
import app.resid2.ViewIds;

@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITenFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    private TextView mBuyNum;
    private TextView mSellNum;
    private TextView mBuyPrice;
    private TextView mSellPrice;
    private TextView mBuyVol;
    private TextView mSellVol;

    /**
     * Row containers filled by initContentView; both helpers compare a container against
     * mSellContent by identity to pick the side, so any other container counts as the buy side.
     */
    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;

    private UPMarketUIBuySellVolView mBuySellVolView;

    /**
     * Set only by newInstance and may be null; onClick checks before use.
     */
    private TenDetailCallback mCallback;
    /**
     * Pixel sizes read in initView; updateContentView switches each row between them by text
     * length.
     */
    private int mTvSize;
    private int mTvSmallSize;


    /**
     * The number of title strings fixes how many rows the container gets, and so how many levels
     * updateContentView can fill.
     */
    private void initContentView(final ViewGroup container) {
        String[] texts;
        if (container == mSellContent) {
            texts = this.getResources().getStringArray(ArrayIds.tenSellTitles);
        } else {
            texts = this.getResources().getStringArray(ArrayIds.tenBuyTitles);
        }
        int textsCount = texts.length;
        for (int i = 0; i < textsCount; i++) {
            final String text = texts[i];
            // Inflated without attaching so the container's layout params apply, then added
            // explicitly below.
            View contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.tenItem, container, false);

            ((TextView) contentView.findViewById(ViewIds.tenItemTitle)).setText(text);
            container.addView(contentView);
        }
    }

    /**
     * The callback is kept in a field rather than in fragment arguments.
     */
    public static UPMarketUITenFragment newInstance(TenDetailCallback callback) {
        UPMarketUITenFragment fragment = new UPMarketUITenFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    /**
     * Sums every level per side; a null or empty array gives 0, so the buy volumes {100, 200, 0}
     * set a buy total of 300.
     */
    private void updateBuySellVolView(@NonNull PayOrder data) {
        PayOrder.Stats stats = data.stats;
        long[] buyVolumes = stats.buyVolumes;
        long[] sellVolumes = stats.sellVolumes;

        long buyVolume = 0;
        if (buyVolumes != null && buyVolumes.length > 0) {
            for (long buyVolume1 : buyVolumes) {
                buyVolume += buyVolume1;
            }
        }
        long sellVolume = 0;
        if (sellVolumes != null && sellVolumes.length > 0) {
            for (long sellVolume1 : sellVolumes) {
                sellVolume += sellVolume1;
            }
        }
        mBuySellVolView.setVolumes(buyVolume, sellVolume);
    }

    private void updateContentView(final ViewGroup container, @NonNull PayOrder data) {
        final double[] prices;
        final long[] volumes;
        if (container == mSellContent) {
            prices = data.stats.sellPrices;
            volumes = data.stats.sellVolumes;
        } else {
            prices = data.stats.buyPrices;
            volumes = data.stats.buyVolumes;
        }
        // Rows are filled by child position; with 10 rows, sell row 0 reads index 9 and sell row 9
        // reads index 0, while buy row i reads index i.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View contentView = container.getChildAt(i);
            TextView priceView = contentView.findViewById(ViewIds.tenItemPrice);
            TextView volView = contentView.findViewById(ViewIds.tenItemVol);
            // sell rows are laid out from the highest level down
            int index = container == mSellContent ? count - 1 - i : i;
            // A missing level or a zero value shows "--"; with 5 prices and 10 rows, the rows
            // reading indexes 5 to 9 show "--" in the neutral colour.
            if (prices != null && index < prices.length && prices[index] != 0) {
                priceView.setText(NumberFormat2.formatDouble(prices[index], data.decimals));
                priceView.setTextColor(PriceColors.getComparedColor(getContext(), prices[index], data.preClose));
            } else {
                priceView.setText("--");
                priceView.setTextColor(PriceColors.getNeutralColor(getContext()));
            }

            if (volumes != null && index < volumes.length && volumes[index] != 0) {
                volView.setText(NumberFormat2.formatLong(volumes[index]));
            } else {
                volView.setText("--");
            }

            // Both views switch size together when their combined text exceeds 11 characters (6 +
            // 6 = 12 goes small). The size is set on every pass because a row that went small must
            // grow back.
            if (volView.getText().length() + priceView.getText().length() > 11) {
                volView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                volView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }

    /**
     * Null stats leave every view showing its previous values.
     */
    private void updateView(@NonNull PayOrder data) {
        if (data.stats == null) {
            return;
        }
        mBuyNum.setText(NumberFormat2.formatLong(data.stats.buyCount));
        mSellNum.setText(NumberFormat2.formatLong(data.stats.sellCount));
        mBuyPrice.setText(PriceColors.formatValue(data.stats.buyPrice, data.decimals));
        mSellPrice.setText(PriceColors.formatValue(data.stats.sellPrice, data.decimals));
        mBuyVol.setText(NumberFormat2.formatLong(data.stats.buyVolume));
        mSellVol.setText(NumberFormat2.formatLong(data.stats.sellVolume));
        mBuyPrice.setTextColor(PriceColors.getChangeColor(getContext(), data.stats.buyPrice, data.preClose));
        mSellPrice.setTextColor(PriceColors.getChangeColor(getContext(), data.stats.sellPrice, data.preClose));
        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
        updateBuySellVolView(data);
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.tenFragment;
    }

    /**
     * The text sizes are read here, before any update can use them.
     */
    @Override
    public void initView(View root) {
        mTvSize = getResources().getDimensionPixelSize(DimenIds.tenTextSize);
        mTvSmallSize = getResources().getDimensionPixelSize(DimenIds.tenTextSmallSize);

        mBuyNum = root.findViewById(ViewIds.buyNum);
        mSellNum = root.findViewById(ViewIds.sellNum);

        mBuyPrice = root.findViewById(ViewIds.buyPrice);
        mSellPrice = root.findViewById(ViewIds.sellPrice);

        mBuyVol = root.findViewById(ViewIds.buyVol);
        mSellVol = root.findViewById(ViewIds.sellVol);

        mSellContent = root.findViewById(ViewIds.sellContent);
        mBuyContent = root.findViewById(ViewIds.buyContent);

        mBuySellVolView = root.findViewById(ViewIds.buySellVolView);

        root.findViewById(ViewIds.tenDetail).setOnClickListener(this);

        initContentView(mSellContent);
        initContentView(mBuyContent);

        final ScrollView scrollView = root.findViewById(ViewIds.tenScrollView);
        final View centerView = root.findViewById(ViewIds.tenCenterView);
        // Posted so it runs after layout, when the heights it reads are known; the context check
        // skips it if the fragment has lost its context by then.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBuySellVolView.getLayoutParams();
                // Vertical space taken by the volume bar, margins included; 0 when it has no
                // layout params.
                int height = params == null ? 0 : (params.topMargin + params.bottomMargin + params.height);
                int rowNum = 10;
                int itemHeight = getResources().getDimensionPixelSize(DimenIds.tenItemHeight);
                // pad is how many rows fit in half of the remaining height: scroll height 600, bar
                // 40, row 40 gives (600 - 40) / 40 / 2 = 7, so the target is centerView bottom -
                // 600 - (10 - 7) * 40, that is bottom - 720.
                float pad = (float) (scrollView.getHeight() - height) / itemHeight / 2;
                scrollView.scrollTo(0, centerView.getBottom() - scrollView.getHeight() - (int) ((rowNum - pad) * itemHeight));
            }
        });
        // On touch down, ancestors are asked not to intercept the gesture so this scroll view
        // keeps it; returning false lets normal scrolling go on.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void initWithData(View root, @NonNull PayOrder data) {
        // Only market type 0 makes the detail views visible; other types leave them as the layout
        // set them.
        if (data.marketType == 0) {
            root.findViewById(ViewIds.tenDetail).setVisibility(View.VISIBLE);
            root.findViewById(ViewIds.tenDetailExtra).setVisibility(View.VISIBLE);
        }
        updateView(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tenDetail) {
            if (mCallback != null) {
                // mData is the data held by the base fragment.
                mCallback.onDetailClick(getContext(), mData);
            }
        }
    }

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        // Before the root view exists only the base class stores the data; the views are filled
        // later through initWithData.
        if (data != null && mRootView != null) {
            updateView(data);
        }
    }

    /**
     * Empty: this fragment issues no requests and changes only through setData and initWithData.
     */
    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    public interface TenDetailCallback {
        void onDetailClick(Context context, PayOrder order);
    }
}
