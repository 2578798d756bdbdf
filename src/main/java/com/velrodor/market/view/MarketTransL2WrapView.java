/*
 * A scrolling container that inflates a layout holding the trade table view and forwards both
 * setData calls and isEmpty to that view.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import app.market.PayOrder;

import app.model.TradeRecord;

import java.util.List;

/**
 * 个股逐单成交视图
 *
 */
public class MarketTransL2WrapView extends NestedScrollView {
    private MarketTransL2DataView mDataView;
    private int mScrollRange;

    public MarketTransL2WrapView(@NonNull Context context) {
        this(context, null);
    }

    public MarketTransL2WrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTransL2WrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.up_market_trans_l2_wrap_view, this);
        // Forwarding relies on the inflated layout containing a view with this id.
        mDataView = findViewById(MarketIdRes.up_market_trans_l2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scroll range is the table's measured height beyond the container's height, floored at 0:
        // a 1200px table in an 800px container gives 400, and a shorter table gives 0.
        mScrollRange = Math.max(0, mDataView.getMeasuredHeight() - getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
    }

    /**
     * 绑定数据
     *
     * @param data 个股行情数据
     */
    public void setData(PayOrder data) {
        mDataView.setData(data);
    }

    /**
     * 绑定数据
     *
     * @param records 成交明细列表
     */
    public void setData(List<TradeRecord> records) {
        mDataView.setData(records);
    }

    public boolean isEmpty() {
        return mDataView.isEmpty();
    }
}
