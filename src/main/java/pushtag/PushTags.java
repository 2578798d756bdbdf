/*
 * Static entry points for tag and alias operations, each forwarding its arguments to the
 * UpdateTaskManager instance for the given context. Tags map to addStock, removeStock, deleteStock
 * and loadStocks, and aliases map to pinStock and unpinStock. Outcomes reach the caller through
 * the Callback2 passed in.
 */
package pushtag;

import android.content.Context;

import java.util.List;

import update.UpdateTaskManager;
import pushmodel.ProcessRecord;

public class PushTags {

    public static void setTag(Context context, String tag, Callback2<Void> callback) {
        UpdateTaskManager.getInstance(context).addStock(tag, callback);
    }

    public static void removeTag(Context context, String tag, Callback2<Void> callback) {
        UpdateTaskManager.getInstance(context).removeStock(tag, callback);
    }

    /**
     * Takes no callback, so the caller gets no outcome for this call.
     */
    public static void clearTags(Context context, String tag) {
        UpdateTaskManager.getInstance(context).deleteStock(tag);
    }

    public static void getTags(Context context, Callback2<List<ProcessRecord>> callback) {
        UpdateTaskManager.getInstance(context).loadStocks(callback);
    }

    public static void setAlias(Context context, String alias, Callback2<Void> callback) {
        UpdateTaskManager.getInstance(context).pinStock(alias, callback);
    }

    public static void removeAlias(Context context, String alias, Callback2<Void> callback) {
        UpdateTaskManager.getInstance(context).unpinStock(alias, callback);
    }
}
