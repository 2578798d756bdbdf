/*
 * Static entry points that forward each call to the shared DataCenterManager, which the first call
 * creates with its Context. Each method returns at once; the result reaches the listener later,
 * through the manager's pool and notifyCallback.
 */
package app.theme;

import android.content.Context;

public class ThemeRequests {

    public static void requestStockLabel(Context context, int type, String code, StockLabelListener listener) {
        DataCenterManager.getInstance(context).fetchStockLabel(type, code, listener);
    }

    public static void requestThemeList(Context context, int offset, int limit, StockLabelListener listener) {
        DataCenterManager.getInstance(context).fetchThemeList(offset, limit, listener);
    }

    public static void requestThemeListByStock(Context context, int market, String code, StockLabelListener listener) {
        DataCenterManager.getInstance(context).fetchThemeListByStock(market, code, listener);
    }

    public static void requestStockListByTheme(Context context, String code, StockLabelListener listener) {
        DataCenterManager.getInstance(context).fetchStockListByTheme(code, listener);
    }
}
