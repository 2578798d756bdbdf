/*
 * Builds a 40 dp bar of three equal tabs and a hide button, and keeps the selected tab in
 * currentIndex. A tap and a call to clickItem take the same path: the index is checked and stored,
 * the tab colours are redrawn, and the listener is told. The keyboard switch therefore follows
 * either way.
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
 * Tabbed bar of the futures keyboards: 英文 (0), 数字 (1), 符号 (2) and the hide button. A tap on
 * a tab selects it and tells the OnClickListener, which switches the keyboard.
 */
public class ComKeyboardHeader extends BaseKeyHeader {

    public interface OnClickListener {
        void onClick(int index);
    }

    private static final String[] TABS = {"英文", "数字", "符号"};

    private final TextView[] tabViews = new TextView[TABS.length];
    private int currentIndex = 0;
    private OnClickListener onClickListener;

    public ComKeyboardHeader(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Selects the tab and tells the listener, as a tap on it does. */
    public void clickItem(int index) {
        // Indexes outside 0..2 are ignored; reselecting the current tab still tells the listener.
        if (index < 0 || index >= TABS.length) {
            return;
        }
        currentIndex = index;
        // The view is built here if needed, so the tab views exist before their colours are set.
        getView();
        updateTabs();
        if (onClickListener != null) {
            onClickListener.onClick(index);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar.setBackgroundColor(backgroundColor());
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(index);
                }
            });
            tabViews[i] = tab;
            // Weight 1 with width 0 splits the width left by the hide button equally among the
            // tabs.
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        bar.addView(newHideButton(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The colours follow currentIndex, so a tab chosen before the view was built shows as
        // selected.
        for (int i = 0; i < TABS.length; i++) {
            tabViews[i].setTextColor(i == currentIndex ? Color.parseColor("#ff2e7bf6") : textColor());
        }
        return bar;
    }

    private void updateTabs() {
        // Null entries are skipped. textColor is read again on each call, so the tabs take the
        // skin in force now, while the bar background stays as built.
        for (int i = 0; i < TABS.length; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setTextColor(i == currentIndex ? Color.parseColor("#ff2e7bf6") : textColor());
            }
        }
    }
}
