package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodor.trade.util.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server part (not part of the app; issue 30 items 8-12): the older app's HTTP answers
 * that {@link ReplacementHttpServer} hands on here: the watch-list cloud (uprest/optionalstock/*),
 * kept per user while it runs. Computed from the request and /server/data.json.
 */
final class LegacyHttpAnswers {
    /** The daily sign key of the watch-list order update (HttpTransportClient.optionalSortUpdate). */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private static ServerData data;
    private static JsonObject sections;
    /** The users' watch-lists ("market:code", in the user's order), by user id. */
    private static final Map<String, List<String>> watchLists = new ConcurrentHashMap<>();

    private LegacyHttpAnswers() {
    }

    private static synchronized void load() {
        if (data == null) {
            try (InputStream in = LegacyHttpAnswers.class.getResourceAsStream("/server/data.json")) {
                sections = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                data = ServerData.load("/server/data.json");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The answer to an older app's request, or null when the path is none of these. */
    static String answer(String path, Map<String, String> params) {
        load();
        if (path.startsWith("/uprest/optionalstock/")) {
            return optionals(path.substring(22), params);
        }
        return null;
    }

    static String type(String answer) {
        return answer.startsWith("{") || answer.startsWith("[") ? "application/json" : "text/plain";
    }

    // ---- the watch-list cloud: "result=2&param=" + URL-encoded Base64 of the answer, "result=1" none ----

    /** The user's list; the app names the user by its sign-in name (User.getUid()) or by number. */
    private static List<String> watchList(String user) {
        ServerData.User u = data.user(user);
        if (u == null) {
            return null;
        }
        return watchLists.computeIfAbsent(u.uid, k -> {
            List<String> list = Collections.synchronizedList(new ArrayList<>());
            JsonObject all = sections.getAsJsonObject("optionals");
            if (all != null && all.has(k)) {
                for (JsonElement e : all.getAsJsonArray(k)) {
                    list.add(e.getAsString());
                }
            }
            return list;
        });
    }

    private static String optionals(String call, Map<String, String> params) {
        if (call.equals("gettime")) {
            return packed(String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (call.equals("updataoptionalstock")) {
            return updateOptionals(params.get("param"));
        }
        String user = call.equals("getoptionalstock") ? params.get("USER_ID") : params.get("userId");
        List<String> stocks = watchList(user);
        if (call.equals("updataoptionalstockorder")) {
            String sign = MD5.MD5Encoder(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + user + SIGN_SALT);
            if (stocks == null || !sign.equals(params.get("sign"))) {
                return "result=0";
            }
            // GPS: set code (a base-36 digit) and code per stock; the listed ones first, in that order
            List<String> order = new ArrayList<>();
            for (JsonElement plate : JsonParser.parseString(params.get("param")).getAsJsonArray()) {
                for (String s : text(plate.getAsJsonObject(), "GPS").split(",")) {
                    String key = s.isEmpty() ? "" : Character.digit(s.charAt(0), 36) + ":" + s.substring(1);
                    if (stocks.contains(key) && !order.contains(key)) {
                        order.add(key);
                    }
                }
            }
            synchronized (stocks) {
                stocks.removeAll(order);
                stocks.addAll(0, order);
            }
            return "result=1";
        }
        if (call.equals("getoptionalstockorder")) {
            StringBuilder gps = new StringBuilder();
            for (String e : stocks != null ? new ArrayList<>(stocks) : new ArrayList<String>()) {
                String[] key = e.split(":");
                gps.append(gps.length() > 0 ? "," : "").append(Character.forDigit(Integer.parseInt(key[0]), 36)).append(key[1]);
            }
            return stocks == null ? "" : "[{\"PlateID\":\"0\",\"GPS\":\"" + gps + "\"}]";
        }
        if (!call.equals("getoptionalstock") || stocks == null || stocks.isEmpty()) {
            return "result=1";
        }
        List<String> now = new ArrayList<>(stocks);
        int max = params.containsKey("SEL_NUM") && params.get("SEL_NUM").matches("\\d+")
                ? Integer.parseInt(params.get("SEL_NUM")) : now.size();
        JsonArray list = new JsonArray();
        for (int i = 0; i < now.size() && (max <= 0 || i < max); i++) {
            String[] key = now.get(i).split(":");
            ServerData.Stock stock = data.find(Integer.parseInt(key[0]), key[1]);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", user);
            o.addProperty("groupID", "0");
            o.addProperty("iMarketID", Integer.parseInt(key[0]));
            o.addProperty("szLable", key[1]);
            o.addProperty("szName", stock != null ? stock.name : "");
            o.addProperty("mIndex", i);
            list.add(o);
        }
        return packed(list.toString());
    }

    /**
     * updataoptionalstock: param is the URL-encoded Base64 of one {user_id, iMarketID, szLable, status} or a
     * list of them (status "1" adds, "0" removes); "result=1" when all were kept, "result=0" otherwise.
     */
    private static String updateOptionals(String param) {
        JsonElement req;
        try {
            req = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    URLDecoder.decode(text(param), StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return "result=0";
        }
        JsonArray rows = req.isJsonArray() ? req.getAsJsonArray() : new JsonArray();
        if (req.isJsonObject()) {
            rows.add(req);
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            List<String> stocks = watchList(text(row, "user_id"));
            if (stocks == null || text(row, "szLable").isEmpty()) {
                return "result=0";
            }
            String key = row.get("iMarketID").getAsInt() + ":" + text(row, "szLable").trim();
            synchronized (stocks) {
                if ("0".equals(text(row, "status"))) {
                    stocks.remove(key);
                } else if (!stocks.contains(key)) {
                    stocks.add(key);
                }
            }
        }
        return rows.size() > 0 ? "result=1" : "result=0";
    }

    private static String packed(String text) {
        return "result=2&param=" + URLEncoder.encode(
                Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
