package lthj.exchangestock.trade.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Reads the state of a page's window from its root view.
 */
public class TradeStateHelper {
    private final View rootView;

    public TradeStateHelper(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The soft keyboard is taken as shown when it covers more than a quarter of the screen's
     * height below the visible part of the window.
     */
    public boolean isSoftInputShown() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        return screenHeight - visible.bottom > screenHeight / 4;
    }
}
