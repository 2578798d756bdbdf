package com.velrodor.market.util;

import android.content.Context;
import android.content.Intent;

import com.velrodor.market.activity.MarketBlockActivity;
import com.velrodor.market.activity.MarketRiseFallActivity;
import com.velrodor.market.activity.MarketZJFYConstituentActivity;
import com.velrodor.market.stock.entity.MarketTreeNode;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

/**
 * 行情页面跳转: the market centre's lists open the quote page, the rise/fall and block lists, the
 * watch-list editor, the thousand-level page and the money-flow constituents from here.
 */
public final class MarketJumpUtils {

    private MarketJumpUtils() {
    }

    /**
     * Opens the quote page on the list at index; each row travels as its set code, code and name.
     */
    public static void startStockActivity(Context context, List<UPMarketData> dataList, int index) {
        if (context == null || dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<PayOrder> list = new ArrayList<>(dataList.size());
        for (UPMarketData data : dataList) {
            if (data != null) {
                PayOrder order = new PayOrder(data.setCode, data.code);
                order.name = data.name;
                list.add(order);
            }
        }
        MarketNavigator.openStockList(context, list, Math.max(0, Math.min(index, list.size() - 1)));
    }

    public static void startRiseFallActivity(Context context, boolean isRise, int business, String title) {
        Intent intent = new Intent(context, MarketRiseFallActivity.class);
        intent.putExtra("type", isRise);
        intent.putExtra("business", business);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startBlockActivity(Context context, int type) {
        Intent intent = new Intent(context, MarketBlockActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startOptionalEditActivity(Context context) {
        MarketNavigator.openOptionalEdit(context, null, 0);
    }

    public static void startThousandActivity(Context context, PayOrder data) {
        MarketNavigator.openThousandPage(context, data);
    }

    /**
     * The node's level travels as "setcode" and its code as "code", the keys the constituent page
     * reads.
     */
    public static void gotoZJFYConstituent(Context context, MarketTreeNode node) {
        if (node == null) {
            return;
        }
        Intent intent = new Intent(context, MarketZJFYConstituentActivity.class);
        intent.putExtra("name", node.name);
        intent.putExtra("setcode", node.level);
        intent.putExtra("code", node.code);
        context.startActivity(intent);
    }
}
