package server;

import android.view.View;

/** Whether a view stands on the screen: shown, with a height, its bottom inside its window. */
public final class OnScreen {

    private OnScreen() {
    }

    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }
}
