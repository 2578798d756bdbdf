/*
 * Shows one market index's name, price, change and change ratio, and keeps them current by
 * subscribing to real-time quotes through a StockMonitor. A subscription runs only while three
 * things hold together: the button is active, the page is started through onStart/onStop, and
 * index data is set. Every start and stop uses monitor id 0, and changing the index, the active
 * flag or the expanded flag stops the current request before starting a new one. Subclasses supply
 * the layout id and draw the expand icon, and an IndexListener is told about expand toggles and
 * every quote received.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;

import java.util.List;

/**
 * 市场指数基本按钮布局
 *
 */
public abstract class MarketBaseIndexButtonView extends LinearLayout implements View.OnClickListener {
    /**
     * Read by startMonitorStockHq to ask for simple data while collapsed and full data while
     * expanded; also passed to setExpandIcon.
     */
    protected boolean expanded = false; // 是否展开

    private StockMonitor hqMonitor; // 实时行情监听器

    private UPMarketData indexData; // 指数信息
    private UPMarketData hqData; // 行情信息
    private IndexListener callback; // 显示指数行情的回调
    /**
     * Quote responses that arrive while this is false are dropped, so no views are updated while
     * the button is off the window.
     */
    private boolean attached = false; // 已经添加到布局
    /**
     * Set only by onStart/onStop, and one of the gates in startMonitorStockHq.
     */
    private boolean started = false; // 页面在运行
    private boolean active = false; // 按钮处于激活状态

    private TextView nameView; // 指数名称
    private TextView priceView; // 指数数值
    private TextView changeView; // 涨跌额
    private TextView ratioView; // 涨跌幅
    protected ImageView indexIcon; // 指数图标

    public MarketBaseIndexButtonView(Context context) {
        this(context, null);
    }

    public MarketBaseIndexButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the subclass layout into this view; the ids looked up below are expected in it,
        // except the change view, which setHqData null-checks so a layout may omit it.
        LayoutInflater.from(getContext()).inflate(getViewLayoutId(), this);
        nameView = (TextView) findViewById(R.id.up_market_optional_index_name);
        priceView = (TextView) findViewById(R.id.up_market_optional_index_price);
        changeView = (TextView) findViewById(R.id.up_market_optional_index_change);
        ratioView = (TextView) findViewById(R.id.up_market_optional_index_ratio);
        indexIcon = (ImageView) findViewById(R.id.up_market_optional_index_icon);
        // The monitor exists only after inflation finishes, so the start and stop methods need the
        // view to be inflated from XML first.
        hqMonitor = new StockMonitor(getContext());
    }

    public void onStart() {
        started = true;
        startMonitorStockHq();
    }

    public void onStop() {
        started = false;
        stopMonitorStockHq();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setCallback(IndexListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when the flag is unchanged; otherwise it always stops first and restarts only
     * when becoming active, so deactivating just stops the feed.
     */
    public void setActiveState(boolean isActive) {
        if (active == isActive) {
            return;
        }
        active = isActive;
        stopMonitorStockHq();
        if (active) {
            startMonitorStockHq();
        }
    }

    /**
     * 设置指数数据，每次设置需要清除行情信息并重新监听
     *
     * @param marketData 指数信息
     */
    public void setIndexData(UPMarketData marketData) {
        // Compares by reference: passing the same object is a no-op, while a different object for
        // the same index still restarts the feed and clears the shown quote.
        if (indexData == marketData) {
            return;
        }
        // While active, the old request is stopped before the field changes and a new one starts
        // for the new index; while inactive, the value is only stored and setActiveState(true)
        // starts it later.
        if (active) {
            stopMonitorStockHq();
            indexData = marketData;
            startMonitorStockHq();
        } else {
            indexData = marketData;
        }
        setNameText(indexData.name);
        // Resets price, change and ratio to "-" until the first quote for the new index arrives.
        setHqData(null);
    }

    protected void setNameText(String name) {
        nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
    }

    /**
     * 设置实时行情数据，更新显示
     */
    private void setHqData(UPMarketData data) {
        // A textColor of 0 means "leave the colors alone"; a non-null quote whose setCode or code
        // differs from indexData sets no text or color, yet it is still stored and passed to
        // setExpandIcon.
        hqData = data;
        int textColor = 0;
        if (hqData == null) {
            textColor = ColorUtils2.getEqualColor(getContext());
            priceView.setText("-");
            if (changeView != null) {
                changeView.setText("-");
            }
            ratioView.setText("-");
        } else if (hqData.setCode == indexData.setCode && TextUtils.equals(hqData.code, indexData.code)) {
            textColor = ColorUtils2.getTextColor(getContext(), hqData.changeValue);
            priceView.setText(PriceFormatter.toString(hqData.nowPrice, hqData.precise));
            if (changeView != null) {
                changeView.setText(PriceFormatter.toString(hqData.changeValue, hqData.precise, true));
            }
            ratioView.setText(MarketValueUtils.getValidChangeRatio(hqData.changeRatio, hqData.changeValue));
        }
        // The colors change only when one of the branches above computed one.
        if (textColor != 0) {
            priceView.setTextColor(textColor);
            if (changeView != null) {
                changeView.setTextColor(textColor);
            }
            ratioView.setTextColor(textColor);
        }
        setExpandIcon(expanded, hqData);
    }

    public abstract int getViewLayoutId();

    @Override
    public void onClick(View v) {
        // Toggles through setExpandStatus, which restarts the feed at the new detail level, then
        // reports the new state to the callback.
        boolean newExpand = !expanded;
        setExpandStatus(newExpand);
        if (callback != null) {
            callback.onIndexExpand(expanded);
        }
    }

    /**
     * Does nothing when the state is unchanged; otherwise the request is stopped before the flag
     * changes so the restarted request reads the new setSimpleData value.
     */
    public void setExpandStatus(boolean moreQuote) {
        if (expanded == moreQuote) {
            return;
        }
        stopMonitorStockHq();
        expanded = moreQuote;
        startMonitorStockHq();
        setExpandIcon(expanded, hqData);
    }

    public void startMonitorStockHq() {
        // Any unmet gate returns here, which lets onStart, setActiveState and setExpandStatus all
        // call this without checking the state themselves.
        if (!active || !started || indexData == null) {
            return;
        }
        StockBlockRequest request = new StockBlockRequest();
        request.add(indexData.setCode, indexData.code);
        // 未展开时只请求简要数据
        request.setSimpleData(!expanded);
        // 监听实时行情
        hqMonitor.startMonitorStockHq(0, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // Unsuccessful responses and responses that arrive after detaching are ignored; a
                // null first element skips the view update, but the callback is still called with
                // it.
                if (attached && response.isSuccessful()) {
                    List<UPMarketData> dataList = response.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        UPMarketData marketData = dataList.get(0);
                        if (marketData != null) {
                            setHqData(marketData);
                        }
                        if (callback != null) {
                            callback.onIndexUpdate(marketData);
                        }
                    }
                }
            }
        });
    }

    public void stopMonitorStockHq() {
        hqMonitor.stopMonitor(0);
    }

    public abstract void setExpandIcon(boolean expand, UPMarketData data);

    public interface IndexListener {
        /**
         * 指数扩展状态改变回调
         *
         * @param moreQuote 是否扩展
         */
        void onIndexExpand(boolean moreQuote);

        /**
         * 指数行情数据回调
         *
         * @param indexData 指数行情数据
         */
        void onIndexUpdate(UPMarketData indexData);
    }
}
