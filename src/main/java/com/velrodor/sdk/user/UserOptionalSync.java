package com.velrodor.sdk.user;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the watch-list sync service (sdk.user.internal.UPOptionalSyncService), e.g. when a push
 * says the user's watch-list changed on another device.
 */
public final class UserOptionalSync {

    private UserOptionalSync() {
    }

    /**
     * force is carried as the extra "force"; the service syncs whenever it is started.
     */
    public static void syncOptions(Context context, boolean force) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.velrodor.sdk.user.internal.UPOptionalSyncService");
        intent.putExtra("force", force);
        try {
            context.startService(intent);
        } catch (Exception ignored) {
            // background start limits: the next app start syncs anyway
        }
    }
}
