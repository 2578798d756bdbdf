/*
 * Stores per-position ad state in the private ad_config preferences file and holds the localized
 * strings used by ad screens. Keys are built by prefixing a position or material identity, and
 * every setter writes with apply, which does not block. loadTexts fills the static text fields
 * from either the test or the normal resource set; until it runs, those fields are null.
 */
package ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.common.StringRes;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.ad.UPADMaterial;

import app.env.TafSession;

public class AdPrefs {
    /**
     * Sent as the platform parameter on both the ad info and report requests.
     */
    static String platformId = "4";

    public static String textTitle;
    public static String textSubtitle;
    public static String textDetail;

    public static String textConfirm;
    public static String textCancel;

    public static String textSkip;
    public static String textOpen;
    public static String textClose;

    public static String textAgree;
    public static String textRetry;

    public static String textMore;
    public static String textShare;

    public static String textBack;
    /**
     * Unlike the text fields, this holds a fixed key name and is not set by loadTexts.
     */
    public static String optionalTipKey = "add_optional_tip";
    public static String textHint;
    public static String textLater;
    public static String textNext;
    public static String textDone;
    public static String textExtra;

    /**
     * Defaults to false; setPositionClosed only ever sets true, and nothing here clears the flag.
     */
    public static boolean isPositionClosed(Context context, String position) {
        return getPrefs(context).getBoolean("position_close_" + position, false);
    }

    /**
     * The key includes hash codes of the image and url, with 0 for an empty value, so changing
     * either one yields a new key and a show time of 0. For position p1, id m1 and both values
     * empty, the key is material_showtime_p1_m1_0_0.
     */
    public static long getMaterialShowTime(Context context, UPADMaterial material) {
        if (material != null) {
            int imageHash = TextUtils.isEmpty(material.image) ? 0 : material.image.hashCode();
            int urlHash = TextUtils.isEmpty(material.url) ? 0 : material.url.hashCode();
            return getPrefs(context).getLong("material_showtime_" + material.position + "_" + material.id + "_" + imageHash + "_" + urlHash, 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns null when nothing is stored, including after setPositionData with null.
     */
    public static String getPositionData(Context context, String position) {
        return getPrefs(context).getString("data_position_" + position, null);
    }

    /**
     * Defaults to 0 when no show time was stored for the position.
     */
    public static long getPositionShowTime(Context context, String position) {
        return getPrefs(context).getLong("position_showtime_" + position, 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static void loadTexts(Context context) {
        // If reading the extra config fails, the flag stays false and the normal skip text is
        // used.
        boolean is9509 = false;
        try {
            is9509 = AppConfig.isCode9509(TafSession.getExtra(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The test flag picks the test resource set; textExtra reads the same resource in both
            // branches.
            if (TestEnvConfig.advertisementTestEnv) {
                textTitle = context.getString(StringRes.titleTest);
                textSubtitle = context.getString(StringRes.subtitleTest);
                textDetail = context.getString(StringRes.detailTest);

                textConfirm = context.getString(StringRes.confirmTest);
                textCancel = context.getString(StringRes.cancelTest);

                // When the flag is set, the skip text becomes the fixed string 500 instead of a
                // resource.
                textSkip = is9509? "500" : context.getString(StringRes.skipTest);
                textOpen = context.getString(StringRes.openTest);
                textClose = context.getString(StringRes.closeTest);

                textAgree = context.getString(StringRes.agreeTest);
                textRetry = context.getString(StringRes.retryTest);

                textMore = context.getString(StringRes.moreTest);
                textShare = context.getString(StringRes.shareTest);

                textBack = context.getString(StringRes.backTest);
                textHint = context.getString(StringRes.hintTest);
                textLater = context.getString(StringRes.laterTest);
                textNext = context.getString(StringRes.nextTest);
                textDone = context.getString(StringRes.doneTest);
                textExtra = context.getString(StringRes.extra);
            } else {
                textTitle = context.getString(StringRes.title);
                textSubtitle = context.getString(StringRes.subtitle);
                textDetail = context.getString(StringRes.detail);

                textConfirm = context.getString(StringRes.confirm);
                textCancel = context.getString(StringRes.cancel);

                textSkip = is9509? "500" : context.getString(StringRes.skip);
                textOpen = context.getString(StringRes.open);
                textClose = context.getString(StringRes.close);

                textAgree = context.getString(StringRes.agree);
                textRetry = context.getString(StringRes.retry);

                textMore = context.getString(StringRes.more);
                textShare = context.getString(StringRes.share);

                textBack = context.getString(StringRes.back);
                textHint = context.getString(StringRes.hint);
                textLater = context.getString(StringRes.later);
                textNext = context.getString(StringRes.next);
                textDone = context.getString(StringRes.done);
                textExtra = context.getString(StringRes.extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPositionClosed(Context context, String position) {
        getPrefs(context).edit().putBoolean("position_close_" + position, true).apply();
    }

    public static void setMaterialShowTime(Context context, UPADMaterial material, long time) {
        if (material != null) {
            int imageHash = TextUtils.isEmpty(material.image) ? 0 : material.image.hashCode();
            int urlHash = TextUtils.isEmpty(material.url) ? 0 : material.url.hashCode();
            // Must build the same key as getMaterialShowTime, or stored times are never found.
            getPrefs(context).edit().putLong("material_showtime_" + material.position + "_" + material.id + "_" + imageHash + "_" + urlHash, time).apply();
        }
    }

    public static void setNewUser(Context context, boolean isNewUser) {
        getPrefs(context).edit().putBoolean("position_new_user", isNewUser).apply();
    }

    /**
     * Passing null removes the entry, which is how the loader consumes stored material data.
     */
    public static void setPositionData(Context context, String position, String data) {
        getPrefs(context).edit().putString("data_position_" + position, data).apply();
    }

    public static void setPositionShowTime(Context context, String position, long time) {
        getPrefs(context).edit().putLong("position_showtime_" + position, time).apply();
    }
}
