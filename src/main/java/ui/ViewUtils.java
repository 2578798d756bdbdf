package ui;

import android.view.View;

/**
 * Small view helpers of the app's dialogs.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the visibility of a view that may be absent from the layout.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
