package com.android.thinkive.framework.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Measures the system input method from the activity's visible window area.
 */
public class KeyboardTools {

    /**
     * Height in pixels the system keyboard covers at the bottom of the activity's window, 0 when
     * it is down (a strip below a fifth of the window, such as the navigation bar, is not taken
     * for a keyboard).
     */
    public static int getSystemKeyboardHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 5 ? covered : 0;
    }
}
