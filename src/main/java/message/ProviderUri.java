/*
 * Resolves the content URI of the app's own UPMessageProvider from its manifest entry and caches
 * it in a static field for later calls. The lookup requires the provider to be neither exported
 * nor multi-process.
 */
package message;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.velrodor.sdk.message.internal.UPMessageProvider;

public class ProviderUri {

    private static Uri providerUri;

    public static Uri getProviderUri(Context context) {
        if (providerUri == null) {
            // Locking on the provider class keeps two threads from resolving at once; the outer
            // null check skips the lock once a URI is cached.
            synchronized (UPMessageProvider.class) {
                if (providerUri == null) {
                    try {
                        ComponentName componentName = new ComponentName(context.getPackageName(), UPMessageProvider.class.getName());
                        ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(componentName, 0);
                        if (providerInfo.exported) {
                            throw new IllegalStateException("UPMessageProvider MUST NOT be exported");
                        }
                        if (providerInfo.multiprocess) {
                            throw new IllegalStateException("UPMessageProvider MUST NOT be multi-processed");
                        }
                        providerUri = Uri.parse("content://" + providerInfo.authority.split(";")[0]);

                    }catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException("UPMessageProvider not found");

                    }catch (IllegalStateException e) {
                        throw e;

                    }catch (Exception e) {
                        // Other failures return a URI built from the package name without caching
                        // it, so the next call tries the lookup again.
                        return Uri.parse("content://" + context.getPackageName() + ".UPMessageProvider");
                    }
                }
            }
        }
        return providerUri;
    }
}
