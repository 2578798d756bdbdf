/*
 * Builds the default 40 dp keyboard bar with a centred title and the shared hide button, in the
 * skin colours of BaseKeyHeader.
 */
package com.android.thinkive.framework.keyboard2.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.keyboard2.TkKeyboardManager;

/**
 * The standard bar of the framework keyboard: the "安全键盘" title in the middle and the hide
 * button on the right.
 */
public class ThinkiveStandardHeader extends BaseKeyHeader {

    public ThinkiveStandardHeader(Context context, TkKeyboardManager keyboardManager) {
        super(context);
        // The manager is set at construction, so the header is tied to the given manager from the
        // start.
        setKeyboardManager(keyboardManager);
    }

    @Override
    protected View onCreateView(Context context) {
        RelativeLayout bar = new RelativeLayout(context);
        // The fixed height in the layout params is what BaseKeyHeader.getHeight returns, even
        // before layout.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar.setBackgroundColor(backgroundColor());
        TextView title = new TextView(context);
        title.setText("安全键盘");
        title.setTextSize(14);
        title.setTextColor(textColor());
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred in the full bar width, whatever space the hide button takes.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleLp);
        RelativeLayout.LayoutParams hideLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hideLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(newHideButton(context), hideLp);
        return bar;
    }
}
