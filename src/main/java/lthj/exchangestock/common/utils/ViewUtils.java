package lthj.exchangestock.common.utils;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * A null view is skipped; the visibility is set only when it changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
