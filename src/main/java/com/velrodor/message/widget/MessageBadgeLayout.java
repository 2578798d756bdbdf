/*
 * Shows a message badge in the top-right corner of the content it wraps, either as a bold white
 * text label or as a small dot. Both views are created in code and start hidden. They are attached
 * only after XML inflation finishes, so they come after the inflated children and FrameLayout
 * draws them on top. onLayout places every child according to its type, not its gravity.
 */
package com.velrodor.message.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import messaging.DimenIds;
import messaging.DrawableIds;
import messaging.StyleableAttrs;

/**
 * 消息提示布局
 */
public class MessageBadgeLayout extends FrameLayout {
    /**
     * dotWidth and dotOffsetY come from XML attributes and fall back to dimension resources.
     * dotHeight has no attribute and is always read from resources.
     */
    private int dotWidth;
    private int dotHeight;
    private int dotOffsetY;

    private TextView badgeText;
    private View dotView;

    public MessageBadgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        int defaultDotWidth = getResources().getDimensionPixelSize(DimenIds.message_badge_dot_width);
        int defaultDotOffsetY = getResources().getDimensionPixelSize(DimenIds.message_badge_dot_offset_y);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MessageBadgeLayout);
        dotWidth = a.getDimensionPixelSize(StyleableAttrs.MessageBadgeLayout_dotWidth, defaultDotWidth);
        dotOffsetY = a.getDimensionPixelSize(StyleableAttrs.MessageBadgeLayout_dotOffsetY, defaultDotOffsetY);
        // Every attribute is read before recycle, because a recycled TypedArray must not be read
        // again.
        a.recycle();
        dotHeight = getResources().getDimensionPixelSize(DimenIds.message_badge_dot_height);
        int textPadding = getResources().getDimensionPixelSize(DimenIds.message_badge_text_padding);
        int textVerticalPadding = getResources().getDimensionPixelSize(DimenIds.message_badge_text_vertical_padding);
        badgeText = new TextView(getContext());
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setBackgroundResource(DrawableIds.message_badge_background);
        badgeText.setPadding(textPadding, textVerticalPadding, textPadding, textVerticalPadding);
        badgeText.setIncludeFontPadding(false);
        badgeText.setTextColor(Color.WHITE);
        // The float overload takes scaled pixels, so the label follows the user's font scale.
        badgeText.setTextSize(10f);
        badgeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both badge views start hidden until showText makes the label visible.
        badgeText.setVisibility(GONE);
        dotView = new View(getContext());
        dotView.setBackgroundResource(DrawableIds.message_badge_dot);
        dotView.setVisibility(GONE);
    }

    /**
     * hide the badge
     */
    public void hideBadge() {
        this.dotView.setVisibility(GONE);
        this.badgeText.setVisibility(GONE);
        postInvalidate();
    }

    /**
     * show the badge with text
     */
    public void showText(String text) {
        // Null or empty text is ignored, so the badge keeps whatever state it had before. Showing
        // text always hides the dot.
        if(!TextUtils.isEmpty(text)) {
            this.badgeText.setText(text);
            this.dotView.setVisibility(View.GONE);
            this.badgeText.setVisibility(View.VISIBLE);
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after XML inflation, so a layout built purely in code does not
        // get the badge and dot attached here.
        addView(badgeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(dotView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called, so gravity and margins are ignored. Each child is placed
        // relative to this view's own width, right - left.
        for(int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            if(v instanceof ImageView) {
                // An ImageView fills the height below dotOffsetY and stops dotWidth short of the
                // right edge.
                v.layout(0, dotOffsetY, right - left - dotWidth, bottom - top);
            } else if (v instanceof TextView) {
                int childWidth = v.getMeasuredWidth();
                int childHeight = v.getMeasuredHeight();
                // A text child is pinned to the top-right corner at its measured size.
                v.layout(right - left - childWidth, 0, right - left, childHeight);
            } else {
                // Any other view, including dotView, gets a dotHeight-square box that ends
                // dotWidth/2 from the right edge. For example, width 100, dotWidth 8, dotHeight 6
                // and dotOffsetY 4 give left 90, top 2, right 96 and bottom 8.
                v.layout(right - left - dotHeight - dotWidth / 2, dotOffsetY / 2, right - left - dotWidth / 2, dotHeight + dotOffsetY / 2);
            }
        }
    }
}
