package server;

import static server.ReplacementHttpServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrodor.trade.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server part (not part of the app): the older app's 模拟炒股/高手 answers
 * (uprest/mobliecontest/*), which {@link LegacyHttpAnswers} hands on here. From the data file's section
 * "contest": players (a name, tracetag 0 virtual or 1 real, a starting capital and trades: a day counted in
 * trading days from today, a time and a count, negative to sell, dealt at that day's close), the users'
 * followed players ("tag:name", by user id; addfans/deletefans keep changes while it runs) and the 云秒杀
 * accounts of each package. Holdings, cash and assets are computed from the trades and the bars; the day,
 * week, month and total profits (in %) against the assets 1, 5 and 20 trading days ago and the capital.
 * Lists with nothing to list answer null (the screens then show their no-data views).
 */
final class LegacyContestAnswers {
    /** The keys the app's screens sign follow and unfollow with (SuperiorActivity, VirtualFragment, MyTrackFragment). */
    private static final String[] SIGN_KEYS = {"SIGN_SALT_PLACEHOLDER", "YOUR_SIGN_SALT", "SIGN_KEY_PLACEHOLDER"};

    /** Whom each user follows ("tag:name"), by user id; kept while it runs. */
    private static final Map<String, List<String>> follows = new ConcurrentHashMap<>();

    private static ServerData data;
    private static JsonObject contest;

    private LegacyContestAnswers() {
    }

    static String answer(String call, Map<String, String> params, ServerData serverData, JsonObject sections) {
        data = serverData;
        contest = sections.getAsJsonObject("contest");
        String tag = text(params.get("tracetag"));
        switch (call) {
            case "getuserinfo": {
                JsonObject p = player(tag, params.get("fansname"));
                return p == null ? "" : info(p, params.get("username")).toString();
            }
            case "getqrtotaldatalist":
                return ranking(tag, text(params.get("type")), params.get("username"));
            case "getpositionlist": {
                JsonObject p = player(tag, params.get("username"));
                return list(p == null ? new ArrayList<>() : positionRows(p));
            }
            case "gettradelist": {
                JsonObject p = player(tag, params.get("username"));
                return list(p == null ? new ArrayList<>() : tradeRows(Collections.singletonList(p)));
            }
            case "getfanstradelist": {
                List<JsonObject> players = new ArrayList<>();
                for (String key : followed(params.get("username"))) {
                    players.add(player(key));
                }
                return list(tradeRows(players));
            }
            case "getfansdatalist":
                return fans(params.get("username"));
            case "addfans":
            case "deletefans":
                return follow(call.equals("addfans"), tag, params.get("username"), params.get("fansname"), params.get("sign"));
            case "getymslist":
                return yms(text(params.get("package")));
            default:
                return null;
        }
    }

    // ---- players and their accounts ----

    private static JsonObject player(String tag, String name) {
        for (JsonElement e : contest.getAsJsonArray("players")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("tag").getAsString().equals(tag) && p.get("name").getAsString().equals(text(name).trim())) {
                return p;
            }
        }
        return null;
    }

    /** The player of a key ("tag:name"). */
    private static JsonObject player(String key) {
        return player(key.substring(0, 1), key.substring(2));
    }

    private static String key(JsonObject p) {
        return p.get("tag").getAsString() + ":" + p.get("name").getAsString();
    }

    private static ServerData.Stock stock(JsonObject trade) {
        String[] mc = trade.get("stock").getAsString().split(":");
        return data.find(Integer.parseInt(mc[0]), mc[1]);
    }

    /** The bar index of a trade (its day from today on the stock's bars). */
    private static int barOf(JsonObject trade) {
        return stock(trade).bars.length - 1 + trade.get("day").getAsInt();
    }

    private static double price(JsonObject trade) {
        return stock(trade).bars[barOf(trade)][3];
    }

    /** An account after the trades up to bar index at (counted back from the last bar): cash and holdings. */
    private static final class Account {
        double cash;
        /** Shares and average cost, by "market:code", in the order first bought. */
        final Map<String, double[]> holdings = new LinkedHashMap<>();
        final int back;

        Account(JsonObject p, int back) {
            this.back = back;
            cash = p.get("capital").getAsDouble();
            for (JsonElement e : p.getAsJsonArray("trades")) {
                JsonObject t = e.getAsJsonObject();
                if (-t.get("day").getAsInt() < back) {
                    continue;
                }
                int count = t.get("count").getAsInt();
                double price = price(t);
                cash -= count * price;
                double[] h = holdings.computeIfAbsent(t.get("stock").getAsString(), k -> new double[2]);
                if (count > 0) {
                    h[1] = (h[0] * h[1] + count * price) / (h[0] + count);
                }
                h[0] += count;
                if (h[0] <= 0) {
                    holdings.remove(t.get("stock").getAsString());
                }
            }
        }

        double close(String stock) {
            String[] mc = stock.split(":");
            double[][] bars = data.find(Integer.parseInt(mc[0]), mc[1]).bars;
            return bars[bars.length - 1 - back][3];
        }

        double stocks() {
            double v = 0;
            for (Map.Entry<String, double[]> h : holdings.entrySet()) {
                v += h.getValue()[0] * close(h.getKey());
            }
            return v;
        }

        double assets() {
            return cash + stocks();
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The profit in % of the assets now (the account now) against those back trading days ago (0: against the capital). */
    private static double profit(JsonObject p, Account now, int back) {
        double before = back == 0 ? p.get("capital").getAsDouble() : new Account(p, back).assets();
        return round((now.assets() / before - 1) * 100);
    }

    private static String head(JsonObject p) {
        return ReplacementHttpServer.url(text(p.has("head") ? p.get("head").getAsString() : null));
    }

    private static boolean isFan(String user, JsonObject p) {
        return followed(user).contains(key(p));
    }

    /** getuserinfo: the player's assets, cash, position ratio and profits, and whether the user follows him. */
    private static JsonObject info(JsonObject p, String user) {
        Account now = new Account(p, 0);
        JsonObject o = new JsonObject();
        o.addProperty("UserName", p.get("name").getAsString());
        o.addProperty("Capital", round(now.assets()));
        o.addProperty("UsableFund", round(now.cash));
        o.addProperty("PosRatio", round(now.stocks() / now.assets() * 100));
        o.addProperty("DayProfit", profit(p, now, 1));
        o.addProperty("WeekProfit", profit(p, now, 5));
        o.addProperty("MonthProfit", profit(p, now, 20));
        o.addProperty("TotalProfit", profit(p, now, 0));
        o.addProperty("IsFans", isFan(user, p) ? "1" : "0");
        o.addProperty("Headpic", head(p));
        return o;
    }

    /**
     * getqrtotaldatalist: the players of a tracetag, each with his profits and their rankings, best first by
     * the type's profit (0 total, 1 month, 2 week, 3 day).
     */
    private static String ranking(String tag, String type, String user) {
        String[] names = {"Total", "Month", "Week", "Day"};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : contest.getAsJsonArray("players")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("tag").getAsString().equals(tag)) {
                JsonObject row = info(p, user);
                row.remove("UsableFund");
                row.remove("PosRatio");
                row.addProperty("TraceTag", tag);
                rows.add(row);
            }
        }
        for (String name : names) {
            List<JsonObject> order = new ArrayList<>(rows);
            order.sort(Comparator.comparingDouble(r -> -r.get(name + "Profit").getAsDouble()));
            for (int i = 0; i < order.size(); i++) {
                order.get(i).addProperty(name + "Ranking", i + 1);
            }
        }
        String by = names[type.matches("[0-3]") ? Integer.parseInt(type) : 0];
        rows.sort(Comparator.comparingInt(r -> r.get(by + "Ranking").getAsInt()));
        return list(rows);
    }

    private static String list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out.size() == 0 ? "null" : out.toString();
    }

    /** getpositionlist: the player's holdings now, with their average cost. */
    private static List<JsonObject> positionRows(JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> h : new Account(p, 0).holdings.entrySet()) {
            String[] mc = h.getKey().split(":");
            JsonObject row = new JsonObject();
            row.addProperty("UserName", p.get("name").getAsString());
            row.addProperty("SecCode", mc[1]);
            row.addProperty("SecName", data.find(Integer.parseInt(mc[0]), mc[1]).name);
            row.addProperty("SecBal", (long) h.getValue()[0]);
            row.addProperty("CostPrice", round(h.getValue()[1]));
            row.addProperty("TraceTag", p.get("tag").getAsString());
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject trade(JsonObject p, JsonObject t) {
        int count = t.get("count").getAsInt();
        ServerData.Stock s = stock(t);
        int bar = barOf(t);
        double price = s.bars[bar][3];
        JsonObject row = new JsonObject();
        row.addProperty("UserName", p.get("name").getAsString());
        row.addProperty("SecCode", s.code);
        row.addProperty("SecName", s.name);
        row.addProperty("DealPrice", price);
        row.addProperty("DealCount", Math.abs(count));
        row.addProperty("DealAmount", round(Math.abs(count) * price));
        row.addProperty("DealType", count > 0 ? "买入" : "卖出");
        row.addProperty("Datestr", ServerData.toDate(data.barDates(s.bars.length)[bar]) + " " + t.get("time").getAsString());
        row.addProperty("TraceTag", p.get("tag").getAsString());
        return row;
    }

    /** gettradelist, getfanstradelist: the players' trades, newest first. */
    private static List<JsonObject> tradeRows(List<JsonObject> players) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : players) {
            for (JsonElement e : p.getAsJsonArray("trades")) {
                rows.add(trade(p, e.getAsJsonObject()));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("Datestr").getAsString()).reversed());
        return rows;
    }

    // ---- following ----

    /** The players the user follows ("tag:name"), from the data file's "follows" at first. */
    private static List<String> followed(String user) {
        ServerData.User u = data.user(user);
        if (u == null) {
            return new ArrayList<>();
        }
        return follows.computeIfAbsent(u.uid, k -> {
            List<String> list = Collections.synchronizedList(new ArrayList<>());
            JsonObject all = contest.getAsJsonObject("follows");
            if (all.has(k)) {
                all.getAsJsonArray(k).forEach(f -> list.add(f.getAsString()));
            }
            return list;
        });
    }

    /** getfansdatalist: the players the user follows, in the order followed, with their total profit. */
    private static String fans(String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (String key : new ArrayList<>(followed(user))) {
            JsonObject p = player(key);
            JsonObject row = new JsonObject();
            row.addProperty("UserName", user);
            row.addProperty("UserFans", p.get("name").getAsString());
            row.addProperty("UserType", p.get("tag").getAsString());
            row.addProperty("TotalProfit", profit(p, new Account(p, 0), 0));
            row.addProperty("Headpic", head(p));
            rows.add(row);
        }
        return list(rows);
    }

    /**
     * addfans, deletefans: sign is the MD5 of user, player and tracetag with a screen's key. "1" done, "-2" the
     * player is followed already, "0" an unknown user or player, a bad sign or one not followed.
     */
    private static String follow(boolean add, String tag, String user, String name, String sign) {
        JsonObject p = player(tag, name);
        boolean signed = false;
        for (String key : SIGN_KEYS) {
            signed |= MD5.MD5Encoder(text(user) + text(name).trim() + tag + key).equalsIgnoreCase(text(sign));
        }
        if (p == null || data.user(user) == null || !signed) {
            return "0";
        }
        List<String> list = followed(user);
        synchronized (list) {
            if (add && list.contains(key(p))) {
                return "-2";
            }
            return (add ? list.add(key(p)) : list.remove(key(p))) ? "1" : "0";
        }
    }

    // ---- 云秒杀 ----

    /** getymslist?package=: that package's accounts in their order, with holdings and trades. */
    private static String yms(String pack) {
        JsonArray rows = new JsonArray();
        JsonArray accounts = contest.getAsJsonObject("yms").getAsJsonArray(pack);
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            String key = accounts.get(i).getAsString();
            JsonObject p = player(key);
            JsonObject info = info(p, null);
            JsonObject row = new JsonObject();
            row.addProperty("UserName", p.get("name").getAsString());
            row.addProperty("ShowName", p.get("name").getAsString());
            row.addProperty("LastResults", info.get("TotalProfit").getAsString());
            row.addProperty("Sort", String.valueOf(i + 1));
            row.addProperty("Package", pack);
            row.addProperty("Capital", info.get("Capital").getAsString());
            row.addProperty("PosRatio", info.get("PosRatio").getAsString());
            JsonArray positions = new JsonArray();
            positionRows(p).forEach(positions::add);
            row.add("Position", positions);
            JsonArray trades = new JsonArray();
            tradeRows(Collections.singletonList(p)).forEach(trades::add);
            row.add("Trade", trades);
            rows.add(row);
        }
        return rows.toString();
    }
}
