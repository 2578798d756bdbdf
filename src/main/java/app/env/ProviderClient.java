/*
 * Sends calls and inserts to the app's own content provider, and gives subclasses default hooks
 * for handling provider requests. Both static entry points first get the provider URI from
 * resolveUri. resolveUri checks the provider's manifest entry once and caches the URI in a static
 * field shared by all callers. Errors thrown during a call or insert are logged and become a null
 * result. A missing or misconfigured provider throws from resolveUri instead.
 */
package app.env;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velrodor.taf.TAFProvider;

import app.util2.ErrorLog;

public abstract class ProviderClient {
    private static Uri providerUri;
    protected Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    public static Bundle callProvider(Context context, String module, String method, String arg, Bundle extra) {
        Uri uri = resolveUri(context);
        final Bundle input = extra != null ? extra : new Bundle();
        // The module name travels in the extras under the key _NAME_. A Bundle passed in by the
        // caller is changed in place, so it still holds that key after the call.
        input.putString("_NAME_", module);
        Bundle result = null;
        try {
            // Any Throwable from the resolver is logged and null is returned. Exceptions thrown by
            // resolveUri above are not caught here.
            result = context.getContentResolver().call(uri, method, arg, input);
        } catch (Throwable e) {
            ErrorLog.log(e);
        }
        return result;
    }

    private static Uri resolveUri(Context context) {
        if (providerUri == null) {
            // Locks on TafSession.class, the same monitor that TafSession uses to guard its
            // caches.
            synchronized (TafSession.class) {
                if (providerUri == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        ProviderInfo pInfo = pm.getProviderInfo(new ComponentName(context.getPackageName(), TAFProvider.class.getName()), 0);
                        // These SecurityExceptions reach the caller, because the catch below
                        // rethrows them rather than using the fallback URI.
                        if (pInfo.exported) {
                            throw new SecurityException("TAFProvider MUST NOT be exported");
                        }
                        if (pInfo.multiprocess) {
                            throw new SecurityException("TAFProvider MUST NOT be multi-processed");
                        }
                        providerUri = Uri.parse("content://" + pInfo.authority.split(";")[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException("TAFProvider not found");
                    } catch (SecurityException e) {
                        throw e;
                    } catch (Exception e) {
                        // Fallback authority, not cached
                        return Uri.parse("content://" + context.getPackageName() + ".com.velrodor.taf.TAFProvider");
                    }
                }
            }
        }
        return providerUri;
    }

    public static Uri insertRecord(Context context, String tableName, String key, ContentValues values) {
        Uri uri = resolveUri(context).buildUpon().appendPath(tableName).appendQueryParameter("p", key).build();
        Uri result = null;
        try {
            result = context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
            ErrorLog.log(e);
        }
        return result;
    }

    /**
     * These default hooks return null or 0. Subclasses override the ones they serve.
     */
    public Cursor onQuery(String module, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri onInsert(String module, ContentValues values) {
        return null;
    }

    public int onUpdate(String module, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int onDelete(String module, String selection, String[] selectionArgs) {
        return 0;
    }

    public Bundle onCall(String module, String method, Bundle extra) {
        return null;
    }
}
