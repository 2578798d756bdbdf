package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.account.UserApi;
import app.account2.RightsInfo;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteLauncher {

    public static void startStockPickForResult(Activity activity, String customWhere, boolean isLandscape, int requestCode) {
        Intent intent = buildStockPickIntent(activity, customWhere, isLandscape);
        // The picked result comes back to this activity's onActivityResult with the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startStockPickFragmentForResult(Fragment fragment, String customWhere, boolean isLandscape, int requestCode) {
        // The fragment must be attached, because its context supplies the package name. The result
        // is delivered to the fragment's own onActivityResult.
        Intent intent = buildStockPickIntent(fragment.getContext(), customWhere, isLandscape);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent buildStockPickIntent(Context context, String customWhere, boolean isLandscape) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Setting the package keeps the ACTION_PICK intent from resolving to pickers in other
        // apps.
        intent.setPackage(context.getPackageName());
        intent.setData(Uri.parse("velrodor://search/stockpick"));
        intent.putExtra("is_landscape", isLandscape);
        // customWhere is stored as given, including null.
        intent.putExtra("custom_where", customWhere);
        return intent;
    }

    public static String getIndexPagePath() {
        return "/pages/index/index";
    }

    public static String getTiktokPagePath() {
        return "/pages/tiktok/page/callback/index?id=27&signInCh61121";
    }

    public static String buildAdvisorDetailUri(String key, String value, String tab) {
        // appendQueryParameter encodes the value, so key "id", value "a b" and an empty tab give
        // the advisor detail URI with the query id=a%20b and no tab parameter.
        Uri.Builder builder = new Uri.Builder()
                .scheme("velrodor")
                .authority("advisor")
                .path("detail")
                .appendQueryParameter(key, value);
        // A null or empty tab leaves the parameter out.
        if (!TextUtils.isEmpty(tab)) {
            builder.appendQueryParameter("tab", tab);
        }
        return builder.toString();
    }

    public static String buildAdvisorMainUri() {
        return new Uri.Builder()
                .scheme("velrodor")
                .authority("advisor")
                .path("main")
                .toString();
    }

    public static String buildThemeDetailPath(int marketCode, String stockCode, String stockName) {
        StringBuilder sb = new StringBuilder();
        sb.append("/pages/theme/page/themeSingleDetail/index");
        // The three values are appended as given, without URL encoding, so a name containing & or
        // spaces lands unescaped in the query. groupid is fixed at 0.
        sb.append("?marketCode=").append(marketCode);
        sb.append("&stockCode=").append(stockCode);
        sb.append("&stockName=").append(stockName);
        sb.append("&groupid=0");
        return sb.toString();
    }

    public static void openAccountWithToken(Context context) {
        String sessionKey = "";
        String token = "";
        RightsInfo rightsInfo = UserApi.getCurrentUser(context);
        // Without a signed-in user, both values stay empty strings and the page still opens, with
        // empty sUid and token.
        if (rightsInfo != null) {
            sessionKey = rightsInfo.getSessionKey();
            String[] auth = rightsInfo.signSessionKey();
            // Only the first element of the signed array is used as the token.
            token = auth[0];
        }
        // Appends sUid and token to the configured H5 base address, keeping any query string it
        // already has.
        String url = Uri.parse(ServerUrls.stockH5Url)
                .buildUpon()
                .appendQueryParameter("sUid", sessionKey)
                .appendQueryParameter("token", token).toString();
        UrlRouter.openUrl(context, url);
    }

    public static void openFundFlow(Context context, String source) {
        HashMap<String, String> params = new HashMap<>();
        // The source argument is sent as the type parameter of the fund-flow route.
        params.put("type", source);
        openScheme(context, "market", "fundflow", params);
    }

    public static void openHotStock(Context context) {
        // Passing null params produces a URI with no query string.
        openScheme(context, "market", "hotstock", null);
    }

    public static void openLogin(Context context) {
        openScheme(context, "user", "login", null);
    }

    public static void openMarketBlock(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "market", "block", params);
    }

    public static void openMarketMain(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "market", "main", params);
    }

    public static void openMarketNews(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "market", "news", params);
    }

    public static void openMarketSearch(Context context) {
        openScheme(context, "market", "search", null);
    }

    public static void openMarketSubject(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "market", "subject", params);
    }

    public static void openMarketZjfy(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "market", "zjfy", params);
    }

    public static void openMessageList(Context context, int categoryId, String categoryName) {
        HashMap<String, String> params = new HashMap<>();
        // The numeric category id goes out as type, and the name goes out as subType.
        params.put("type", String.valueOf(categoryId));
        params.put("subType", categoryName);
        openScheme(context, "message", "list", params);
    }

    public static void openMessageMain(Context context) {
        openScheme(context, "message", "main", null);
    }

    public static void openMine(Context context) {
        openScheme(context, "mine", "main", null);
    }

    public static void openMiniProgram(Context context, String originId, String appUrl, int version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", originId);
        params.put("path", appUrl);
        // The version number travels in the type parameter, next to userName and path.
        params.put("type", String.valueOf(version));
        openScheme(context, "wxapp", "mini", params);
    }

    public static void openNews(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        openScheme(context, "news", "main", params);
    }

    public static void openPdf(Context context, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        openScheme(context, "pdf", "main", params);
    }

    public static void openRemark(Context context, int setCode, String code, String name) {
        // An empty or null code makes the call do nothing.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(setCode));
        params.put("code", code);
        params.put("name", name);
        openScheme(context, "market", "remark", params);
    }

    public static void openSettings(Context context) {
        openScheme(context, "settings", "main", null);
    }

    public static void openSingleStock(Context context, int setCode, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The single pair becomes two one-element lists at position 0, so it opens the same route
        // as openStockList.
        ArrayList<Integer> typeList = new ArrayList<>(1);
        typeList.add(setCode);
        ArrayList<String> idList = new ArrayList<>(1);
        idList.add(code);
        openStockList(context, typeList, idList, 0);
    }

    public static void openSmartRobot(Context context, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("question", content);
        openScheme(context, "smartrobot", "main", params);
    }

    public static void openStockDetail(Context context, int type, String orderId, String from) {
        // Built by plain concatenation, so orderId and from are not encoded; from becomes the tab
        // parameter.
        String uri = "velrodor://market/stock?setcode=" + type + "&code=" + orderId + "&tab=" + from;
        UrlRouter.openUrl(context, uri);
    }

    public static void openStockList(Context context, List<Integer> typeList, List<String> idList, int pos) {
        // If either list is null, nothing opens. The lists are not checked for equal length.
        if (typeList == null || idList == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(pos));
        StringBuilder types = new StringBuilder();
        // Joins with underscores: types [1, 0] and ids ["600000", "000001"] with pos 2 give
        // setcode=1_0, code=600000_000001 and current=2.
        for (Integer iType : typeList) {
            if (types.length() > 0) {
                types.append("_");
            }
            types.append(iType);
        }
        params.put("setcode", types.toString());
        // The builder is cleared and reused for the ids.
        types.setLength(0);
        for (String id : idList) {
            if (types.length() > 0) {
                types.append("_");
            }
            types.append(id);
        }
        params.put("code", types.toString());
        openScheme(context, "market", "stock", params);
    }

    public static void openTradeBuy(Context context, int type, String id, String eCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("code", id);
        params.put("broker", eCode);
        openScheme(context, "trade", "buy", params);
    }

    public static void openTradeHome(Context context, int type, String eCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("broker", eCode);
        openScheme(context, "trade", "home", params);
    }

    public static void openTradeMenu(Context context, int type, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("code", id);
        openScheme(context, "trade", "menu", params);
    }

    public static void openTradeOpen(Context context, int type, int commission, String source, String broker) {
        openTradeOpenWithUrl(context, type, commission, source, broker, null);
    }

    public static void openTradeOpenWithUrl(Context context, int type, int commission, String source, String broker, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("commission", String.valueOf(commission));
        params.put("source", source);
        params.put("broker", broker);
        // A null url leaves the parameter out. openTradeOpen always passes null.
        if (url != null) {
            params.put("url", url);
        }
        openScheme(context, "trade", "open", params);
    }

    public static void openTradeSell(Context context, int type, String id, String eCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("code", id);
        params.put("broker", eCode);
        openScheme(context, "trade", "sell", params);
    }

    public static void openTradeMain(Context context, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", content);
        openScheme(context, "trade", "main", params);
    }

    public static void openTradeTransfer(Context context, int type, String eCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("setcode", String.valueOf(type));
        params.put("broker", eCode);
        openScheme(context, "trade", "transfer", params);
    }

    public static void openUserOrder(Context context, int type, int subType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("subType", String.valueOf(subType));
        openScheme(context, "user", "order", params);
    }

    private static void openScheme(Context context, String scheme, String category, Map<String, String> params) {
        // An empty value aborts without opening anything. The parameter named scheme is placed in
        // the URI authority, while the scheme itself is fixed.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        String str = "main";
        // An empty category falls back to the path main.
        if (!TextUtils.isEmpty(category)) {
            str = category;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme("velrodor")
                .authority(scheme)
                .path(str);
        if (params != null) {
            // HashMap iteration order is unspecified, so query parameters can appear in a
            // different order from the put calls.
            for (Map.Entry<String, String> next : params.entrySet()) {
                builder.appendQueryParameter(next.getKey(), next.getValue());
            }
        }
        UrlRouter.openUri(context, builder.build());
    }

    public static void showLiveBall(Context context, String name, String image, String url, long endTime) {
        // The action is addressed to a service in this app's package, with name, image, url and
        // endTime carried as extras.
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_SHOW_LIVE_BALL");
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("url", url);
        intent.putExtra("endTime", endTime);
        try {
            // startService can throw, for example when background start limits apply. The
            // exception is swallowed, so callers never see the failure.
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    public static void playWindowVideo(Context context, String videoId, String videoUrl, int startTime, long endTime) {
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_PLAY_WINDOW_VIDEO");
        intent.setPackage(context.getPackageName());
        // The video id is sent under the url extra, and videoUrl under its own key.
        intent.putExtra("url", videoId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    public static void stopLiveBall(Context context) {
        // Uses the same service route with a stop action and no extras.
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_STOP_LIVE_BALL");
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    public static void stopWindowVideo(Context context) {
        // Like stopLiveBall, but with the window-video stop action; failures are ignored in the
        // same way.
        Intent intent = new Intent("com.velrodor.player.window.service.ACTION_STOP_WINDOW_VIDEO");
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }
}
