/*
 * Builds a horizontal bar with a wide switch area on the left and a hide area on the right, which
 * TkKeyboardManager finds by their ids. The switch text is left empty here for the manager to
 * fill. The hide area closes both keyboards by itself, through the manager that is current for the
 * context.
 */
package com.android.thinkive.framework.keyboard2.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.keyboard2.TkKeyboardManager;
import com.android.thinkive.framework.util.ScreenUtil;

/**
 * The bar above the keyboard that switches between the framework keyboard and the system one
 * (tk_framework_keyboard_switch with its text tv_framework_switch_text; TkKeyboardManager sets
 * both) and hides the keyboard (tk_framework_keyboard_hide).
 */
public class SwitchHideExternalHeaderView extends LinearLayout {

    public SwitchHideExternalHeaderView(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) ScreenUtil.dpToPx(context, 15);

        FrameLayout switchContainer = new FrameLayout(context);
        switchContainer.setId(R.id.tk_framework_keyboard_switch);
        TextView switchText = new TextView(context);
        switchText.setId(R.id.tv_framework_switch_text);
        switchText.setTextSize(15);
        switchText.setTextColor(Color.parseColor("#ff333333"));
        switchText.setGravity(Gravity.CENTER_VERTICAL);
        switchText.setPadding(padding, 0, padding, 0);
        switchContainer.addView(switchText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Weight 1 lets the switch area take all the width the hide area leaves.
        addView(switchContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout hideContainer = new FrameLayout(context);
        hideContainer.setId(R.id.tk_framework_keyboard_hide);
        TextView hideText = new TextView(context);
        hideText.setText("隐藏");
        hideText.setTextSize(15);
        hideText.setTextColor(Color.parseColor("#ff2e7bf6"));
        hideText.setGravity(Gravity.CENTER_VERTICAL);
        hideText.setPadding(padding, 0, padding, 0);
        hideContainer.addView(hideText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is looked up at tap time; when none is current for this context the
                // tap does nothing.
                TkKeyboardManager manager = TkKeyboardManager.getCurKeyboardManager(context);
                if (manager != null) {
                    // The system keyboard is closed first, then the framework keyboard with code
                    // -4 and an empty value, which results listeners receive as the close.
                    manager.closeSystemKeyBoard();
                    manager.close(-4, "");
                }
            }
        });
        // Wrap width keeps the hide area as narrow as its text plus 15 dp on each side.
        addView(hideContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
