package com.velrodor.advisor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrodor.base.utils.ScreenUtils;

/**
 * Lays the advisor space under a transparent status bar: the given views are moved down by the
 * status bar height (those of fixed height growing by it), and the header tints the bar as it scrolls.
 */
public class ImmersionHelper {
    private Window mWindow;
    private boolean mImmersed;

    public void checkAndInit(Activity activity, View[] views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mWindow = activity.getWindow();
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mWindow.setStatusBarColor(0);
        mImmersed = true;
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                            view.getPaddingRight(), view.getPaddingBottom());
                    // A bar of fixed height grows by the padding, so its content keeps its height.
                    if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
                        view.getLayoutParams().height += statusBarHeight;
                    }
                }
            }
        }
    }

    /**
     * Height the content lies under the status bar (0 when not immersed).
     */
    public int getCorrection(Context context) {
        return mImmersed ? ScreenUtils.getStatusBarHeight(context) : 0;
    }

    /**
     * @param color      status bar colour for the current scroll
     * @param headerColor colour of the header behind the bar
     */
    public void setStatusBarColor(int color, int headerColor) {
        if (mWindow != null && mImmersed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.setStatusBarColor(color);
        }
    }
}
