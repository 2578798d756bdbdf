/*
 * Hosts a chip-distribution fragment beside a trend chart and attaches or detaches it depending on
 * the expanded flag and this view's visibility. bind must be called first: it supplies the
 * FragmentManager that every transaction uses and the trend view whose right graph padding
 * reserves room for the panel. The data, price-range, graph-rect and long-press calls are
 * forwarded directly to the single fragment instance, whether or not it is attached.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.chart.BaseChart;
import app.market.PayOrder;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.stock.fragment.MarketStockChipFragment;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import java.util.HashSet;

/**
 * 在走势图旁显示筹码分布的容器
 */
public class MarketStockKLineTradeView extends FrameLayout {

    private HashSet<String> addedTags = new HashSet<>();
    private FragmentManager fragmentManager;
    private boolean expanded = false;
    /**
     * The panel width, applied as the trend view's right graph padding while this view is visible.
     */
    private int rightPadding = getResources().getDimensionPixelSize(MarketResourceIds.market_kline_trade_width);
    private UPMarketUIStockTrendView trendView;
    private MarketStockChipFragment chipFragment = new MarketStockChipFragment();

    public MarketStockKLineTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockKLineTradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the manager and trend view, then applies the padding for the current visibility at
     * once.
     */
    public void bind(FragmentManager fragmentManager, UPMarketUIStockTrendView trendView) {
        this.fragmentManager = fragmentManager;
        this.trendView = trendView;
        updatePadding();
    }

    public void updateMainGraphRect(Rect graphRect) {
        chipFragment.onMainGraphChanged(graphRect);
    }

    public void updateMaxMin(double max, double min) {
        chipFragment.onMaxMinChanged(max, min);
    }

    public void show() {
        expanded = true;
        refreshChipFragment();
    }

    public void hide() {
        expanded = false;
        refreshChipFragment();
    }

    public void updateLongClick(BaseChart.ChartStyle lastStyle) {
        chipFragment.updateTrendLongClickData(lastStyle);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility changes matter, not those of its ancestors. The padding
        // and the fragment state are then brought in line with it.
        if (changedView == this) {
            updatePadding();
            if (chipFragment != null) {
                refreshChipFragment();
            }
        }
    }

    public void setData(PayOrder data) {
        chipFragment.setData(data);
    }

    /**
     * Any fragment already registered under the tag is removed in the same transaction before the
     * add. The tag set prevents this view from adding the same tag twice.
     */
    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        removeFragment(transaction, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(getId(), fragment, tag);
            addedTags.add(tag);
        }
    }

    private String makeTabTag(int index) {
        // The tag includes this view's id, so each container instance uses its own tag.
        return "android:tab:" + getId() + ":" + index;
    }

    private void detachChipFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (chipFragment.isAdded()) {
            transaction.detach(chipFragment);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            //ignored
        }
    }

    private void refreshChipFragment() {
        // The fragment is shown only when it is both expanded and this view is visible; every
        // other combination detaches it.
        if (expanded && getVisibility() == VISIBLE) {
            attachChipFragment();
        } else {
            detachChipFragment();
        }
    }

    private void removeFragment(FragmentTransaction transaction, String tag) {
        Fragment removed = fragmentManager.findFragmentByTag(tag);
        if (removed != null) {
            transaction.remove(removed);
            addedTags.remove(tag);
        }
    }

    private void attachChipFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A detached fragment is reattached rather than added again. A fragment that was never
        // added is added under the index 0 tag, and one that is already attached is left as it is.
        if (chipFragment.isDetached()) {
            transaction.attach(chipFragment);
        } else if (!chipFragment.isAdded()) {
            addFragment(transaction, chipFragment, makeTabTag(0));
        }
        try {
            // The commit allows state loss so it can run after state saving, and any exception
            // from it is swallowed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // ignored
        }
    }

    private void updatePadding() {
        // Before bind the trend view is null and nothing is changed. Afterwards the padding is the
        // panel width only while this view is visible, and 0 otherwise.
        if (trendView != null) {
            if (getVisibility() == VISIBLE) {
                trendView.setGraphPaddingRight(rightPadding);
            } else {
                trendView.setGraphPaddingRight(0);

            }
        }
    }
}
