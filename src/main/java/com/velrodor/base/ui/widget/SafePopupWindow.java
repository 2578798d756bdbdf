package com.velrodor.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * A PopupWindow that is not shown over, or dismissed from, a window that is already gone: a
 * finishing activity or a detached anchor is skipped instead of throwing.
 */
public class SafePopupWindow extends PopupWindow {

    public SafePopupWindow() {
        super();
    }

    public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private static boolean isAlive(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return false;
        }
        Context context = anchor.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (isAlive(anchor)) {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isAlive(anchor)) {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isAlive(anchor)) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isAlive(parent)) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Shows the popup over the whole window of the activity.
     */
    public void showAtActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already removed together with its activity
        }
    }
}
