/*
 * Builds a 40 dp bar, once per header, with an optional icon and a title grouped in the centre and
 * the hide button at the right edge. The icon name comes from KeyboardManager's system
 * configuration and is turned into a drawable id through ResourceUtil.
 */
package com.android.thinkive.framework.keyboard2.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.util.ResourceUtil;

/**
 * Bar of the iOS-style keyboards: the configured icon (a drawable named by the system
 * configuration) and the tk_ios_keyboard_title text in the middle, the hide button on the right.
 */
public class IOSKeyboardHeader extends BaseKeyHeader {

    public IOSKeyboardHeader(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        RelativeLayout bar = new RelativeLayout(context);
        // The fixed height in the layout params lets BaseKeyHeader.getHeight report it before the
        // bar is laid out.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar.setBackgroundColor(backgroundColor());
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);
        String icon = KeyboardManager.getConfig_iOSKeyboardIcon();
        // No icon is added when the configured name is empty or the lookup gives no id above 0,
        // which leaves only the title.
        if (!TextUtils.isEmpty(icon)) {
            int iconId = ResourceUtil.getResourceID(context, "drawable", icon);
            if (iconId > 0) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(iconId);
                center.addView(iconView, new LinearLayout.LayoutParams(dp(16), dp(16)));
            }
        }
        TextView title = new TextView(context);
        title.setText(context.getString(R.string.tk_ios_keyboard_title));
        title.setTextSize(14);
        title.setTextColor(textColor());
        // The left padding keeps the title 4 dp away from the icon.
        title.setPadding(dp(4), 0, 0, 0);
        center.addView(title);
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The icon and title group is centred in the whole bar, not in the space left of the hide
        // button.
        centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(center, centerLp);
        RelativeLayout.LayoutParams hideLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hideLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(newHideButton(context), hideLp);
        return bar;
    }
}
