/*
 * Shows one index's name, price, change and change ratio in a header row that toggles an expanded
 * state when clicked. Quote monitoring runs only while the view is attached and visible and an
 * index is set; setVisible, setExpandStatus, setIndexData and attach or detach each stop and
 * restart it so the request matches the current state. While collapsed the request asks for simple
 * data only. Responses update the text views and go on to OnIndexListener.onUpdate, while clicks
 * report the new expanded state through onExpand.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.utils.NumberUtil;
import com.velrodor.common.analytics.ClickTracker;
import com.velrodor.common.util.ColorUtil;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketFormatUtil;
import com.velrodor.sdk.market.HqCallback;
import com.velrodor.sdk.market.HqResponse;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.StockQuoteMonitor;
import com.velrodor.sdk.market.HqRequest;

import java.util.List;

/**
 * 自选页顶部指数视图类
 *
 */
public class MarketOptionalIndexView extends LinearLayout implements View.OnClickListener {

    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView ratioView;
    private ImageView iconView;

    private OnIndexListener listener;

    private boolean attached = false;
    private boolean expanded = false;
    /**
     * Set only by setVisible, separate from View visibility; it starts false, so nothing is
     * monitored until setVisible(true).
     */
    private boolean visible = false;
    private StockQuoteMonitor quoteMonitor;

    private UPMarketData indexData;

    public MarketOptionalIndexView(Context context) {
        this(context, null);
    }

    public MarketOptionalIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_optional_index_view, this);

        nameView = (TextView) findViewById(R.id.up_market_optional_index_name);
        priceView = (TextView) findViewById(R.id.up_market_optional_index_price);
        changeView = (TextView) findViewById(R.id.up_market_optional_index_change);
        ratioView = (TextView) findViewById(R.id.up_market_optional_index_ratio);
        iconView = (ImageView) findViewById(R.id.up_market_optional_index_icon);
        setOnClickListener(this);
        quoteMonitor = new StockQuoteMonitor(context);
    }

    /**
     * 设置回调
     *
     * @param l 回调接口
     */
    public void setCallback(OnIndexListener l) {
        listener = l;
    }

    public void setVisible(boolean visible) {
        // Acts only on a change: monitoring always stops, then restarts only if attached and now
        // visible.
        if (this.visible != visible) {
            this.visible = visible;
            stopMonitorStockHq();
            if (attached && this.visible) {
                startMonitorStockHq();
            }
        }
    }

    private void setData(UPMarketData data) {
        Context context = getContext();
        // Null resets all three values to "-" in the equal colour; setIndexData uses this to clear
        // the previous index's figures.
        if (data == null) {
            priceView.setText("-");
            changeView.setText("-");
            ratioView.setText("-");

            int equalColor = ColorUtil.getEqualColor(context);
            priceView.setTextColor(equalColor);
            changeView.setTextColor(equalColor);
            ratioView.setTextColor(equalColor);
        } else if (data.setCode != indexData.setCode || !TextUtils.equals(data.code, indexData.code)) {
            return;
        } else {
            double price = data.nowPrice;
            priceView.setText(NumberUtil.toString(price, data.precise));

            double change = data.changeValue;
            changeView.setText(NumberUtil.toString(change, data.precise, true));

            double ratio = data.changeRatio;
            ratioView.setText(MarketFormatUtil.getValidChangeRatio(ratio, change));

            // One colour, chosen from the change value, is applied to price, change and ratio
            // alike.
            int textColor = ColorUtil.getTextColor(context, change);
            priceView.setTextColor(textColor);
            changeView.setTextColor(textColor);
            ratioView.setTextColor(textColor);
        }
    }

    public boolean isExpand() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        // Toggles first so the listener receives the new state; the click is tracked only when
        // expanding.
        setExpandStatus(!expanded);
        if (listener != null) {
            listener.onExpand(expanded);
        }
        if (expanded) {
            ClickTracker.uiClick("1001218");
        }
    }

    public void setExpandStatus(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        // Restarting makes the new request carry the simple-data flag that matches the new state;
        // the start is a no-op unless visible, attached and an index is set.
        stopMonitorStockHq();
        this.expanded = expanded;
        startMonitorStockHq();
        if (this.expanded) {
            iconView.setImageResource(R.drawable.up_market_optional_index_collapse);
        } else {
            iconView.setImageResource(R.drawable.up_market_optional_index_expand);
        }
    }

    public void setIndexData(UPMarketData data) {
        if (indexData == data) {
            return;
        }
        // When live, the monitor is stopped before the swap and restarted after it; otherwise only
        // the field changes and a later setVisible or attach starts it.
        if (attached && visible) {
            stopMonitorStockHq();
            indexData = data;
            startMonitorStockHq();
        } else {
            indexData = data;
        }
        // An empty name shows "-", and price fields are reset until the first quote arrives.
        String name = indexData.name;
        nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
        setData(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startMonitorStockHq();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopMonitorStockHq();
        super.onDetachedFromWindow();
    }

    /**
     * 开始接收行情数据
     */
    public void startMonitorStockHq() {
        if (!visible || !attached || indexData == null) {
            return;
        }
        HqRequest request = new HqRequest();
        // Only the collapsed state sets the simple-data flag.
        if (!expanded) {
            request.setSimpleData(true);
        }
        request.add(indexData.setCode, indexData.code);
        // Key 1 is the same value stopMonitorStockHq stops, so each restart replaces the previous
        // monitor.
        quoteMonitor.startMonitorStockHq(1, request, new HqCallback() {
            @Override
            public void onResponse(HqResponse response) {
                if (!attached) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<UPMarketData> dataList = response.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        UPMarketData data = dataList.get(0);
                        if (data != null) {
                            setData(data);
                        }
                        // The listener is called even when the first list element is null.
                        if (listener != null) {
                            listener.onUpdate(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止接收行情数据
     */
    public void stopMonitorStockHq() {
        quoteMonitor.stopMonitor(1);
    }

    public interface OnIndexListener {

        void onExpand(boolean expanded);

        void onUpdate(UPMarketData data);
    }
}
