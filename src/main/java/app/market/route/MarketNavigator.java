/*
 * Opens market pages either as web URLs through UrlRouter or as activities through Intents. The
 * web methods share one pattern: PayStatusUtils.isProcessing on the item's status chooses between
 * a fixed landing URL and a detail URL built from the item's market and code, and each method
 * encodes the market its own way. The activity methods pack their arguments into named extras.
 * Stock lists all pass through openStockList, which trims lists longer than 200 entries around the
 * selected item and keeps the selected index pointing at that item.
 */
package app.market.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.treemap.TreeMapItem;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.hq.MarketBlockActivity;
import com.velrodor.market.hq.MarketRiseFallActivity;
import com.velrodor.market.money.MarketZJFYConstituentActivity;
import com.velrodor.market.optional.MarketOptionalEditActivity;
import com.velrodor.market.setting.MarketMainIndexListActivity;
import com.velrodor.market.setting.MarketViceIndexListActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.stock.MarketThousandActivity;
import com.velrodor.market.stock.MarketTransActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 集中处理行情模块页面跳转。
 */
public final class MarketNavigator {

    public static void openTradeDetailPage(Context context, PayOrder item) {
        String url = "https://i.quotes.example/dzjy";
        // item must be non-null because its status is read unconditionally. The detail segment
        // prefixes the code with 01 for market 0 and 02 for any other market, e.g. market 1 with
        // code 600000 becomes 02600000.
        if (PayStatusUtils.isProcessing(item.status)) {
            String code = (item.market == 0 ? "01" : "02")
                    .concat(item.code);
            url = Uri.parse("https://i.quotes.example/dzjy/tradedetail")
                    .buildUpon()
                    .appendPath(code)
                    .toString();
        }

        UrlRouter.openUrl(context, url);
    }

    public static void openPrognosisPage(Context context, PayOrder item) {
        String url = "https://prognosis.quotes.example";
        if (PayStatusUtils.isProcessing(item.status)) {
            // Here the raw market number and the code become two separate path segments rather
            // than one prefixed id.
            url = Uri.parse("https://prognosis.quotes.example/detail")
                    .buildUpon()
                    .appendPath(String.valueOf(item.market))
                    .appendPath(item.code)
                    .toString();
        }
        UrlRouter.openUrl(context, url);
    }

    public static void openRiskPage(Context context, PayOrder item) {
        String url = "https://i.quotes.example/risk";
        if (PayStatusUtils.isProcessing(item.status)) {
            // Risk ids prefix the code with 0000 for market 0 and 0100 otherwise, e.g. market 0
            // and code 000001 give 0000000001.
            String code;
            if (item.market == 0) {
                code = "0000".concat(item.code);
            } else {
                code = "0100".concat(item.code);
            }
            url = Uri.parse("https://i.quotes.example/risk/zhiya/detail")
                    .buildUpon()
                    .appendPath(code)
                    .toString();
        }

        UrlRouter.openUrl(context, url);
    }

    public static void openWatchlistDetail(Context context, PayOrder item) {
        String url = "https://i.quotes.example/gzld";
        if (PayStatusUtils.isProcessing(item.status)) {
            // Market 0 is sent as 1 and any other market as 2, as query parameters that
            // Uri.Builder percent-encodes.
            String market = item.market == 0 ? "1" : "2";
            url = Uri.parse("https://i.quotes.example/gzld/detail")
                    .buildUpon()
                    .appendQueryParameter("market", market)
                    .appendQueryParameter("stkCode", item.code)
                    .toString();
        }
        UrlRouter.openUrl(context, url);
    }

    public static void openXsjjDetail(Context context, PayOrder item) {
        String link = "https://i.quotes.example/xsjj";
        if (PayStatusUtils.isProcessing(item.status)) {
            // Three path segments are appended: code, market flag (1 for market 0, else 2) and
            // name; a null name becomes an empty segment.
            link = Uri.parse("https://i.quotes.example/xsjj/details")
                    .buildUpon()
                    .appendPath(item.code)
                    .appendPath(item.market == 0 ? "1" : "2")
                    .appendPath(item.name == null ? "" : item.name)
                    .toString();
        }
        UrlRouter.openUrl(context, link);
    }

    public static void openChipPage(Context context, PayOrder item) {
        String url = "https://chip.quotes.example/home.html";
        if (PayStatusUtils.isProcessing(item.status)) {
            // This method, openPredictPage and openDiagnosisPage pass the market number unchanged
            // as a query parameter beside the code.
            url = Uri.parse("https://chip.quotes.example/index.html")
                           .buildUpon()
                           .appendQueryParameter("market", String.valueOf(item.market))
                           .appendQueryParameter("code", item.code)
                           .toString();
        }
        UrlRouter.openUrl(context, url);
    }

    public static void openPredictPage(Context context, PayOrder item) {
        String url = "https://predict.quotes.example/mobile";
        if (PayStatusUtils.isProcessing(item.status)) {
            url = Uri.parse("https://predict.quotes.example/mobile/predict")
                         .buildUpon()
                         .appendQueryParameter("market", String.valueOf(item.market))
                         .appendQueryParameter("code", item.code)
                         .toString();
        }
        UrlRouter.openUrl(context, url);
    }

    public static void openDiagnosisPage(Context context, PayOrder item) {
        String url = "https://diagnosis.quotes.example/v2";
        if (PayStatusUtils.isProcessing(item.status)) {
            url = Uri.parse("https://diagnosis.quotes.example/stock")
                           .buildUpon()
                           .appendQueryParameter("market", String.valueOf(item.market))
                           .appendQueryParameter("code", item.code)
                           .toString();
        }
        UrlRouter.openUrl(context, url);
    }

    public static void openZjfyConstituent(Context context, TreeMapItem item) {
        Intent intent = new Intent(context, MarketZJFYConstituentActivity.class);
        // The tree-map item's level goes under the setcode key and its label under code, so the
        // receiving activity reads them by those names.
        intent.putExtra("name", item.name);
        intent.putExtra("setcode", item.level);
        intent.putExtra("code", item.label);
        context.startActivity(intent);
    }

    public static void openBlockList(Context context, int blockType) {
        Intent intent = new Intent(context, MarketBlockActivity.class);
        intent.putExtra("type", blockType);
        context.startActivity(intent);
    }

    public static void openIndexList(Context context, PayOrder item, boolean isMainIndex, boolean isKline, boolean isRTMinute, int selectedIndex, ArrayList<Integer> indexIds, int indexId, boolean isLandscape) {
        // A null indexIds list opens nothing; isMainIndex chooses between the main and vice index
        // list activities, and both receive the item and every flag as extras.
        if (indexIds == null) {
            return;
        }
        Intent intent = new Intent(context, isMainIndex ? MarketMainIndexListActivity.class : MarketViceIndexListActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("is_kline", isKline);
        intent.putExtra("is_rt_minute", isRTMinute);
        intent.putExtra("index_position", selectedIndex);
        intent.putIntegerArrayListExtra("index_ids", indexIds);
        intent.putExtra("index_id", indexId);
        intent.putExtra("is_landscape", isLandscape);
        context.startActivity(intent);
    }

    public static void openOptionalEdit(Context context, String source, int requestCode) {
        Intent intent = new Intent(context, MarketOptionalEditActivity.class);
        intent.putExtra("type", source);
        // requestCode travels only as the data extra; startActivity is used, so no result comes
        // back to the caller.
        intent.putExtra("data", requestCode);
        context.startActivity(intent);
    }

    public static void openRiseFallList(Context context, boolean isRise, int business, String title) {
        Intent intent = new Intent(context, MarketRiseFallActivity.class);
        intent.putExtra("type", isRise);
        // business is added only when positive and title only when non-null, so the receiver finds
        // no extra at all rather than 0 or null.
        if (business > 0) {
            intent.putExtra("business", business);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void openSingleStock(Context context, PayOrder record) {
        // A null record opens nothing; otherwise it is wrapped in a one-element list and opened at
        // index 0.
        if (record == null) {
            return;
        }
        ArrayList<PayOrder> data = new ArrayList<>(1);
        data.add(record);
        openStockList(context, data, 0);
    }

    public static void openStockList(Context context, ArrayList<PayOrder> data, int selectedIndex) {
        // Null or empty lists open nothing. Lists of 200 or fewer go into the intent as given, and
        // selectedIndex is not checked.
        if (data == null || data.isEmpty()) {
            return;
        }
        int maxLen = 200;
        if (data.size() > maxLen) {
            // 列表过长时只保留选中项前后各一半
            int half = maxLen / 2;
            // Example: 500 items and selectedIndex 350 give start 250 and end 450, a 200-item copy
            // in which the selected item sits at index 100. With selectedIndex 30 the copy holds
            // items 0 to 129 and the index stays 30.
            int start = Math.max(0, selectedIndex - half);
            int end = Math.min(selectedIndex + half, data.size());
            // Copying the subList detaches it from the caller's list and yields the ArrayList that
            // putParcelableArrayListExtra requires.
            data = new ArrayList<>(data.subList(start, end));
            selectedIndex = Math.min(half, selectedIndex);
        }

        Intent stockIntent = new Intent(context, MarketStockActivity.class);
        stockIntent.putParcelableArrayListExtra("data", data);
        stockIntent.putExtra("default", selectedIndex);
        context.startActivity(stockIntent);
    }

    public static void openStockListAt(Context context, List<PayOrder> itemArray, int idx, int baseIndex) {
        if (itemArray == null) {
            return;
        }

        // Null entries are skipped first, then idx minus baseIndex is clamped into the filtered
        // list. With 5 items and baseIndex 10, idx 12 selects 2, idx 3 selects 0 and idx 30
        // selects 4.
        ArrayList<PayOrder> data = new ArrayList<>();
        for (PayOrder item : itemArray) {
            if (item != null) {
                data.add(item);
            }
        }

        if (data.isEmpty()) {
            return;
        }
        int newIdx = Math.max(idx - baseIndex, 0);
        newIdx = Math.min(newIdx, data.size() - 1);

        openStockList(context, data, newIdx);
    }

    public static void openThousandPage(Context context, PayOrder data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, MarketThousandActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void openTransPage(Context context, PayOrder data, String tab) {
        // Null data opens nothing; tab is forwarded as given, including null.
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, MarketTransActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }
}
