/*
 * Builds the warn keyboard's header view in onCreateView: one horizontal bar with the tip text on
 * the left and the inherited hide button on the right, colored by the skin flag.
 */
package com.android.thinkive.framework.keyboard2.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar of the price-warning keyboard (tk_framework_keyboard_warn_set): tells what is being set and
 * holds the hide button.
 */
public class WarnKeyboardHeader extends BaseKeyHeader {

    public WarnKeyboardHeader(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Full width and a fixed 40 dp height, whatever the text or the button would need.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar.setBackgroundColor(backgroundColor());
        TextView tip = new TextView(context);
        tip.setText("设置预警价格");
        tip.setTextSize(14);
        // A black skin gets white text; any other skin gets the fixed ARGB color given here.
        tip.setTextColor(isBlackSkin ? Color.WHITE : Color.parseColor("#ffe14f3c"));
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setPadding(dp(15), 0, 0, 0);
        // Zero width with weight 1 makes the tip take all the width the wrap-content hide button
        // leaves over.
        bar.addView(tip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(newHideButton(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
