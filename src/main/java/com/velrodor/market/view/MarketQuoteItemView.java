/*
 * Drives one expandable quote row whose layout comes from a subclass, fetching a single quote for
 * indexQuote and painting name, price, change and ratio in a colour taken from the change value. A
 * request is only sent when the row is active (setActiveState), visible (show) and has an index
 * set (setIndexData). Every request and cancel uses request id 0 on one MarketRequester, so each
 * cancelQuote drops whatever is in flight before a new query goes out. Results that arrive after
 * the view is detached are ignored. Subclasses supply the layout id and react to expansion through
 * onExpandChanged.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.quote.util.PriceColors;
import com.velrodor.market.util.MarketValueUtils;
import app.util.QuoteColors;

import com.velrodor.market.MarketIdRes;

import format.NumberFormat2;

import java.util.List;

public abstract class MarketQuoteItemView extends LinearLayout implements View.OnClickListener {
    private MarketRequester quoteRequester;
    protected boolean expanded = false;
    protected ImageView arrowView;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView volumeView;
    private PayOrder indexQuote;
    private PayOrder quote;
    private QuoteItemCallback callback;
    private boolean attached = false;
    private boolean visible = false;
    private boolean activeState = false;

    public MarketQuoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * A null hq resets the texts to "-" with the neutral colour. A quote that does not match
     * indexQuote leaves texts and colours untouched, because color stays 0. changeView is
     * null-checked since a subclass layout may omit it.
     */
    private void setHqData(PayOrder hq) {
        quote = hq;
        int color = 0;
        if (hq == null) {
            color = PriceColors.getNeutralColor(getContext());
            priceView.setText("-");
            if (changeView != null) {
                changeView.setText("-");
            }
            volumeView.setText("-");
        } else if (QuoteColors.isSameQuote(hq, indexQuote)) {
            color = PriceColors.getValueColor(getContext(), hq.low);
            priceView.setText(NumberFormat2.formatPrice(hq.high, hq.status));
            if (changeView != null) {
                changeView.setText(NumberFormat2.formatChange(hq.low, hq.status, true));
            }
            // The ratio text is built from hq.open scaled by 100 together with hq.low.
            volumeView.setText(MarketValueUtils.getValidChangeRatio(hq.open * 100, hq.low));
        }
        if (color != 0) {
            priceView.setTextColor(color);
            if (changeView != null) {
                changeView.setTextColor(color);
            }
            volumeView.setTextColor(color);
        }
        // This reads indexQuote.name, so callers pass through here only after an index has been
        // set.
        setNameBackground(indexQuote.name, color);
        onExpandChanged(expanded, hq);
    }

    public void show() {
        visible = true;
        requestQuote();
    }

    public void hide() {
        visible = false;
        cancelQuote();
    }

    public abstract int getViewLayoutId();

    public abstract void onExpandChanged(boolean expanded, PayOrder hq);

    protected void setNameBackground(String name, int color) {
        nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
        nameView.setBackgroundColor(color);
    }

    /**
     * The expanded state is sent as the inverse right-type flag, so a change in expansion needs a
     * fresh request.
     */
    public void requestQuote() {
        if (activeState && visible && indexQuote != null) {
            QueryParams params = new QueryParams();
            params.addStock(indexQuote.marketType, indexQuote.code);
            params.setRightTypeFlag(!expanded);
            quoteRequester.queryAdaptive(0, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse result) {
                    if (!attached) {
                        return;
                    }
                    // Only default-mode responses are used, and only their first item. The
                    // callback is still told when that first item is null, but the display is not
                    // updated.
                    if (result.isDefaultMode()) {
                        List<PayOrder> items = result.getItems();
                        if (items != null && !items.isEmpty()) {
                            PayOrder hq = items.get(0);
                            if (hq != null) {
                                setHqData(hq);
                            }
                            if (callback != null) {
                                callback.onQuoteUpdated(hq);
                            }

                        }
                    }
                }
            });
        }
    }

    public void cancelQuote() {
        quoteRequester.cancel(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onClick(View v) {
        setExpandStatus(!expanded);
        if (callback != null) {
            callback.onExpand(expanded);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass layout is inflated into this view, so the child views and the requester
        // only exist after inflation. Calling requestQuote or cancelQuote earlier would reach a
        // null requester.
        LayoutInflater.from(getContext()).inflate(getViewLayoutId(), this);
        nameView = findViewById(MarketIdRes.quoteItemName);
        priceView = findViewById(MarketIdRes.quoteItemPrice);
        changeView = findViewById(MarketIdRes.quoteItemChange);
        volumeView = findViewById(MarketIdRes.quoteItemRatio);
        arrowView = findViewById(MarketIdRes.quoteItemArrow);
        quoteRequester = new MarketRequester(getContext());
    }

    /**
     * Repeated calls with the same value are ignored. Deactivating cancels the pending request;
     * activating cancels and then re-requests.
     */
    public void setActiveState(boolean active) {
        if (activeState == active) {
            return;
        }
        activeState = active;
        cancelQuote();
        if (active) {
            requestQuote();
        }
    }

    public void setCallback(QuoteItemCallback callback) {
        this.callback = callback;
    }

    /**
     * The old request is cancelled before the flag flips, so the new request carries the updated
     * expansion flag. The subclass then sees the last quote with the new state.
     */
    public void setExpandStatus(boolean expand) {
        if (expanded == expand) {
            return;
        }
        cancelQuote();
        this.expanded = expand;
        requestQuote();
        onExpandChanged(expanded, quote);
    }

    /**
     * The comparison is by reference. Whether active or not, the row is reset to placeholders
     * because the old quote no longer belongs to the new index.
     */
    public void setIndexData(PayOrder stock) {
        if (indexQuote == stock) {
            return;
        }
        if (activeState) {
            cancelQuote();
            indexQuote = stock;
            requestQuote();
        } else {
            indexQuote = stock;
        }
        setHqData(null);
    }

    public interface QuoteItemCallback {
        void onExpand(boolean expanded);

        void onQuoteUpdated(PayOrder quote);
    }
}
