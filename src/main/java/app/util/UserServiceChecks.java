/*
 * Answers entitlement questions for the current user by querying UserApi with fixed service codes.
 * Level and count lookups go through getLevel, and yes-or-no checks go through hasFeature and
 * isVip. No state is held, so each call queries UserApi again.
 */
package app.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import app.account.UserApi;
import com.velrodor.common.AppConfig;
import format.DateFormats;
import format.MathUtil;

public class UserServiceChecks {
    public static int getUserLevel(Context context) {
        // Combines the levels of codes 301, 303, 302 and 601 with MathUtil.max and casts the
        // result to int.
        return (int) MathUtil.max(UserApi.getLevel(context, "301"), UserApi.getLevel(context, "303"), UserApi.getLevel(context, "302"), UserApi.getLevel(context, "601"));
    }

    public static int getLimitCount(Context context) {
        return UserApi.getLevel(context, "9999");
    }

    /**
     * Adds getLimitCount days to the current date and formats the result with
     * DateFormats.expireDateFormat; a count of 30 gives the date 30 days ahead, and zero gives
     * today.
     */
    public static String getExpireDateAfterDays(Context context) {
        int days = getLimitCount(context);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, days);
        return DateFormats.expireDateFormat.format(c.getTime());
    }

    public static boolean hasQuoteAccess(Context context) {
        return UserApi.hasFeature(context, "3186");
    }

    public static boolean hasTradeAccess(Context context) {
        // Access is granted by code 302 or by service 601.
        return UserApi.hasFeature(context, "302") || hasService601(context);
    }

    public static boolean hasLevelTwoAccess(Context context) {
        // Any one of codes 303, 302, 301 or 601 is enough.
        return UserApi.hasFeature(context, "303") || UserApi.hasFeature(context, "302") || UserApi.hasFeature(context, "301") || hasService601(context);
    }

    public static boolean hasPremium(Context context) {
        return UserApi.hasFeature(context, "9999");
    }

    public static boolean hasCreditService(Context context) {
        // Uses isVip, unlike hasPremium, which checks the same code 9999 through hasFeature.
        return UserApi.isVip(context, "9999");
    }

    public static boolean hasStockService(Context context) {
        return UserApi.hasFeature(context, "2093");
    }

    public static boolean hasQuotePlanAccess(Context context) {
        // The code checked depends on AppConfig.isTeachApp: 6030 for that app type and 2098
        // otherwise.
        if (AppConfig.isTeachApp(context)) {
            return UserApi.hasFeature(context, "6030");
        } else {
            return UserApi.hasFeature(context, "2098");
        }
    }

    public static boolean hasService2095(Context context) {
        return UserApi.hasFeature(context, "2095");
    }
    public static boolean hasService601(Context context) {
        return UserApi.hasFeature(context, "601");
    }

    public static boolean hasService2094(Context context) {
        return UserApi.hasFeature(context, "2094");
    }
}
