package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip over a ViewPager. Besides the material tabs it can put an icon before a
 * tab's title ({@link #setTabIcon}) and a small drawable after it ({@link #setTextDrawable},
 * {@link #setTabBadge}); null removes it again.
 */
public class UPTabLayout extends TabLayout {

    public UPTabLayout(Context context) {
        super(context);
    }

    public UPTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabIcon(int index, Drawable icon) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.setIcon(icon);
        }
    }

    public void setTextDrawable(int index, Drawable drawable) {
        setEndDrawable(index, drawable);
    }

    public void setTabBadge(int index, Drawable badge) {
        setEndDrawable(index, badge);
    }

    private void setEndDrawable(int index, Drawable drawable) {
        Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        TextView textView;
        if (tab.getCustomView() instanceof TextView) {
            textView = (TextView) tab.getCustomView();
        } else {
            if (drawable == null) {
                return;
            }
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            if (getTabTextColors() != null) {
                textView.setTextColor(getTabTextColors());
            }
            tab.setCustomView(textView);
        }
        textView.setText(tab.getText());
        textView.setSelected(tab.isSelected());
        textView.setCompoundDrawablesWithIntrinsicBounds(tab.getIcon(), null, drawable, null);
    }
}
