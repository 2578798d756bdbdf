/*
 * Reads and writes string settings per namespace, each namespace opened as a private
 * SharedPreferences file of that name, so equal keys in different namespaces never clash.
 */
package Settings2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key-value settings kept per namespace, each namespace in a preferences file of its own name.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static String getString(Context context, String namespace, String key, String defValue) {
        return context.getSharedPreferences(namespace, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStrings(Context context, String namespace, Map<String, String> values) {
        // All entries go into one editor, so apply makes them visible together; apply saves to
        // disk in the background and reports no failure.
        SharedPreferences.Editor editor = context.getSharedPreferences(namespace, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
