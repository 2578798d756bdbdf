/*
 * Builds three notification URIs by appending a fixed segment ("message_change", "type_change" or
 * "type_reload") to the provider URI from ProviderUri. Each one is cached in a static field, so
 * every later call returns the same instance; DataCenter.notifyTypeReload notifies observers on
 * the reload URI.
 */
package app.provider;

import android.content.Context;
import android.net.Uri;

import message.ProviderUri;

public class ChangeUris {
    private static Uri typeChangeUri;
    private static Uri typeReloadUri;
    private static Uri messageChangeUri;

    /**
     * The first call fixes the cached value, and later Context arguments are ignored; the other
     * two getters follow the same pattern.
     */
    public static Uri getMessageChangeUri(Context ctx) {
        if (messageChangeUri == null) {
            Uri uri = ProviderUri.getProviderUri(ctx);
            messageChangeUri = Uri.withAppendedPath(uri, "message_change");
        }
        return messageChangeUri;
    }

    public static Uri getTypeChangeUri(Context ctx) {
        if (typeChangeUri == null) {
            Uri uri = ProviderUri.getProviderUri(ctx);
            typeChangeUri = Uri.withAppendedPath(uri, "type_change");
        }
        return typeChangeUri;
    }

    public static Uri getTypeReloadUri(Context ctx) {
        if (typeReloadUri == null) {
            Uri uri = ProviderUri.getProviderUri(ctx);
            typeReloadUri = Uri.withAppendedPath(uri, "type_reload");
        }
        return typeReloadUri;
    }
}
