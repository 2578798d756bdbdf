package com.velrodor.common.router;

import android.content.Context;
import android.net.Uri;

import com.velrodor.common.ServerUrls;

import app.util.RouteLauncher;

/**
 * Opens the app's common pages (through {@link RouteLauncher}) and builds the links of the
 * advisor's web pages.
 */
public final class CommonRouter {

    /**
     * No instances: every member is static.
     */
    private CommonRouter() {
    }

    public static void gotoMarketSearch(Context context) {
        RouteLauncher.openMarketSearch(context);
    }

    public static void gotoMarketHome(Context context, String type) {
        RouteLauncher.openMarketMain(context, type);
    }

    public static void gotoMoneyFlow(Context context, String type) {
        RouteLauncher.openFundFlow(context, type);
    }

    public static void gotoZJFY(Context context, String type) {
        RouteLauncher.openMarketZjfy(context, type);
    }

    /**
     * Opens the stock's default page; the overload below also names a tab and goes through a
     * different RouteLauncher method.
     */
    public static void gotoStockActivity(Context context, int setCode, String code) {
        RouteLauncher.openSingleStock(context, setCode, code);
    }

    /**
     * Opens the stock on one of its tabs.
     */
    public static void gotoStockActivity(Context context, int setCode, String code, String tab) {
        RouteLauncher.openStockDetail(context, setCode, code, tab);
    }

    public static void gotoUserLoginActivity(Context context) {
        RouteLauncher.openLogin(context);
    }

    public static void gotoMessageCenterActivity(Context context) {
        RouteLauncher.openMessageMain(context);
    }

    public static void gotoUserOrderActivity(Context context, int type, int subType) {
        RouteLauncher.openUserOrder(context, type, subType);
    }

    public static void gotoSettingsActivity(Context context) {
        RouteLauncher.openSettings(context);
    }

    public static void gotoSmartRobotActivity(Context context, String question) {
        RouteLauncher.openSmartRobot(context, question);
    }

    /**
     * Takes keyValues as alternating names and values; a pair whose value is null is left out, and
     * an odd trailing name is ignored. For example, "/pay", "type", "1", "groupId", null gives
     * thirdApiBase + "/pay?type=1", with the values encoded by Uri.Builder.
     */
    private static String advisorPage(String path, String... keyValues) {
        Uri.Builder builder = Uri.parse(ServerUrls.thirdApiBase + path).buildUpon();
        // The bound i + 1 < length stops before a name that has no value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        return builder.toString();
    }

    public static String getGoldResearchURL(String groupId) {
        return advisorPage("/gold/research", "groupId", groupId);
    }

    public static String getGoldStrategyURL(String groupId) {
        return advisorPage("/gold/strategy", "groupId", groupId);
    }

    public static String getGoldStockURL(Context context, String groupId) {
        return advisorPage("/gold/stock", "groupId", groupId);
    }

    public static String getL2ReportURL(String code) {
        return advisorPage("/l2/report", "code", code);
    }

    public static String getIdeaDetailURL(String ideaId, String cid) {
        return advisorPage("/idea/detail", "id", ideaId, "cid", cid);
    }

    public static String getAdvisorPayURL(String type, String groupId) {
        return advisorPage("/pay", "type", type, "groupId", groupId);
    }

    /**
     * Unlike the others, built by RouteLauncher instead of advisorPage.
     */
    public static String getAdvisorDetailURL(String key, String value, String tab) {
        return RouteLauncher.buildAdvisorDetailUri(key, value, tab);
    }

    /**
     * The chat route that {@code advisor.AdvisorAuthRouter} opens after checking the user's
     * access: type 1 is a group chat, type 3 a private one within a group.
     */
    public static String getAdvisorChatURL(int type, String targetId, String groupId, String title) {
        Uri.Builder builder = new Uri.Builder().scheme("velrodor").authority("advisor").path("chat")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("groupId", groupId);
        // Without a title the parameter is left out entirely.
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        return builder.toString();
    }
}
