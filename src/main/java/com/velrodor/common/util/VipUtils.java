package com.velrodor.common.util;

import android.content.Context;

import app.account.UserApi;
import app.account2.RightsInfo;

/**
 * The signed-in user's paid rights: VIP, and the Level-2 quote right with its days left.
 */
public final class VipUtils {
    /** The id of the Level-2 quote right in the user's rights. */
    private static final String L2_RIGHT = "301";

    private VipUtils() {
    }

    public static boolean isVip(Context context) {
        RightsInfo rights = UserApi.getCurrentUser(context);
        return rights != null && rights.vip;
    }

    public static boolean isL2(Context context) {
        RightsInfo rights = UserApi.getCurrentUser(context);
        return rights != null && rights.isActive(L2_RIGHT);
    }

    public static int getL2Day(Context context) {
        RightsInfo rights = UserApi.getCurrentUser(context);
        return rights != null ? rights.getDaysLeft(L2_RIGHT) : 0;
    }
}
