/*
 * A header row that shows or hides a bound content view and forwards clicks on its extra controls.
 * onFinishInflate inflates the header layout into itself and sets itself as the click listener on
 * the header, the more icon and the ad text. bindContent supplies the content view, a caller tag
 * and the listener. Header clicks flip the content between VISIBLE and GONE and swap the arrow,
 * while clicks on the two controls report the control's id.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;

public class MarketExpandableTitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Exposed so listeners can compare the id passed to onClick with these controls.
     */
    public static final int moreIconId = MarketIdRes.market_page_iv_more;
    public static final int adTextId = MarketIdRes.market_page_tv_ad;
    private View arrowView;
    private TextView titleView;
    private View moreIconView;
    private TextView adTextView;

    private View contentView;
    private OnExpandListener listener;
    private Object tag;

    public MarketExpandableTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        // Without bound content, the header never counts as expanded.
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void bindContent(View contentView, Object tag, OnExpandListener listener) {
        this.contentView = contentView;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Before bindContent, a header click does nothing and notifies no one.
            if (contentView != null) {
                boolean toExpand = contentView.getVisibility() != View.VISIBLE;
                contentView.setVisibility(toExpand ? VISIBLE : GONE);
                arrowView.setBackgroundResource(toExpand ? MarketResourceIdsGroupG.market_group_g_license_instrument_title_expandable_up : MarketResourceIdsGroupG.market_group_g_license_instrument_title_expandable_down);

                if (listener != null) {
                    listener.onExpand(tag, toExpand);
                }
            }
        } else if (listener != null) {
            listener.onClick(tag, v.getId());
        }
    }

    public interface OnExpandListener {
        void onExpand(Object tag, boolean isExpanded);

        void onClick(Object tag, int id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this runs, so the setters below work only once
        // inflation has finished.
        LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.market_license_intrument_title_expandable, this, true);
        arrowView = findViewById(MarketIdRes.iv_arrow);
        titleView = (TextView) findViewById(MarketIdRes.tv_title);
        moreIconView = findViewById(MarketIdRes.market_page_iv_more);
        adTextView = (TextView) findViewById(MarketIdRes.market_page_tv_ad);
        setOnClickListener(this);
        moreIconView.setOnClickListener(this);
        adTextView.setOnClickListener(this);
    }

    public void setAdText(String text) {
        adTextView.setText(text);
        // An empty or null text hides the ad label.
        adTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setMoreIconVisibility(int visibility) {
        moreIconView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
