/*
 * Builds a collapsible section: a clickable header with a title, an arrow and an expand/collapse
 * label, over a content LinearLayout. Children added with addView(View) go into the content area,
 * and each header click flips that area between shown and gone and swaps the arrow icon and label
 * to match.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleable;

/**
 * 预警指标的扩展栏
 */
public class MarketPriceAlarmExpandView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView arrowView;
    private TextView expandTextView;
    private LinearLayout contentLayout;

    public MarketPriceAlarmExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflater attaches through addView(View, LayoutParams), which is not overridden, so
        // the layout goes into this view itself rather than into contentLayout, which is still
        // null at this point.
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_price_alarm_expand_view, this);

        titleView = (TextView) findViewById(MarketIdRes.expand_title_view);
        expandTextView = (TextView) findViewById(MarketIdRes.expand_text_view);
        arrowView = (ImageView) findViewById(MarketIdRes.expand_arrow_view);
        contentLayout = (LinearLayout) findViewById(MarketIdRes.expand_content_layout);

        findViewById(MarketIdRes.expand_header_view).setOnClickListener(this);

        // An optional title attribute from XML replaces the layout's default title only when
        // non-empty; the TypedArray must be recycled after reading.
        TypedArray array = context.obtainStyledAttributes(attrs, MarketStyleable.MarketPriceAlarmExpandView, defStyleAttr, 0);
        String title = array.getString(MarketStyleable.MarketPriceAlarmExpandView_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        array.recycle();
    }

    /**
     * Only this one-argument overload is redirected, so children added from code land in the
     * collapsible area; the other addView overloads still add directly to this RelativeLayout.
     */
    @Override
    public void addView(View child) {
        contentLayout.addView(child);
    }

    @Override
    public void removeAllViews() {
        // Clears only the collapsible content; the header stays.
        contentLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // The next state is read from the content's current visibility, so the starting state is
        // whatever the layout sets; the arrow and label are updated each time to match.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            arrowView.setImageResource(MarketResourceIdsGroupG.price_alarm_arrow_collapsed);
            expandTextView.setText(MarketStringIds.price_alarm_expand);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            arrowView.setImageResource(MarketResourceIdsGroupG.price_alarm_arrow_expanded);
            expandTextView.setText(MarketStringIds.price_alarm_collapse);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
