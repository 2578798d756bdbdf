package com.velrodor.common.router;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.UrlRouter;

import java.util.List;

import app.util.RouteLauncher;

/**
 * Opens the trade pages of a broker, the quote pages of a stock list, and the compliance (live
 * notice) page a push message points to.
 */
public final class TradeNavigator {

    private TradeNavigator() {
    }

    public static void gotoTradeBuyActivity(Context context, int setCode, String code, String broker) {
        RouteLauncher.openTradeBuy(context, setCode, code, broker);
    }

    public static void gotoTradeSellActivity(Context context, int setCode, String code, String broker) {
        RouteLauncher.openTradeSell(context, setCode, code, broker);
    }

    public static void gotoTradeTransferActivity(Context context, int setCode, String broker) {
        RouteLauncher.openTradeTransfer(context, setCode, broker);
    }

    public static void gotoTradeOpenActivity(Context context, int setCode, int commission, String source, String broker) {
        RouteLauncher.openTradeOpen(context, setCode, commission, source, broker);
    }

    public static void gotoStockActivity(Context context, List<Integer> setCodes, List<String> codes, int position) {
        RouteLauncher.openStockList(context, setCodes, codes, position);
    }

    /**
     * The page of a compliance push: its data is the page's link, or the advisor home without
     * one.
     */
    public static String getComplianceMainURL(String data) {
        return TextUtils.isEmpty(data) ? RouteLauncher.buildAdvisorMainUri() : data.trim();
    }

    public static void gotoComplianceMainActivity(Context context, String data) {
        UrlRouter.openUrl(context, getComplianceMainURL(data));
    }
}
