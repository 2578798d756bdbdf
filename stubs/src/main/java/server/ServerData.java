package server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for tests and the start (not part of the app): the made-up market, news, user
 * and configuration data of /server/data.json, and what the answers derive from it. Bars carry no
 * dates: the last bar is the last trading day up to today, the others the trading days before it.
 * A block's bars are the mean of its members' closes, relative to their first bar, on a base of
 * 1000. A day's minutes follow the bar's path open, low, high, close (high first on a falling day).
 */
public final class ServerData {
    public long version;
    public Map<String, int[][]> periods = new HashMap<>();
    public List<Integer> holidays = new ArrayList<>();
    public Map<String, Selector> lists = new HashMap<>();
    public List<Stock> blocks = new ArrayList<>();
    public List<Stock> stocks = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public Config config = new Config();
    public Overview overview = new Overview();
    public List<Advisor> advisors = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Suggest> suggests = new ArrayList<>();
    /** The new shares; those listed carry their bars since listing and are quoted as stocks. */
    public List<Stock> ipos = new ArrayList<>();

    /** A stock, an index or a block (a block's bars come from its members). */
    public static final class Stock {
        public int market = 1;
        public String code;
        public String name;
        public String pinyin = "";
        public int type;
        public int subType;
        public int precise = 2;
        public long shares;
        public long floatShares;
        /** A share's earnings over the last four quarters and its net assets, each per share (yuan). */
        public double eps;
        public double netAssetsPerShare;
        public List<String> blocks = new ArrayList<>();
        /** The boards the instrument is listed on (an exchange, an index's constituents, a fund class). */
        public List<String> boards = new ArrayList<>();
        /** An H share's A share of the same company ("market:code"), which the A/H lists pair it with. */
        public String aShare;
        /** A theme's parent theme (its row's tag). */
        public String parent;
        /** An index's mean price (yuan) of the shares it trades: its points are no price, so its amount is its volume at this. */
        public double sharePrice;
        /** A new share's issue price: the close before its first bar. */
        public double price;
        public double[][] bars;
    }

    /** A list of the market lists: stocks of a type and/or of one board, optionally of one market and code prefix. */
    public static final class Selector {
        public Integer type;
        public Integer market;
        public String prefix;
        public String board;
    }

    public static final class News {
        public String id, title, summary, source, time, url, column;
        public List<String> stocks = new ArrayList<>();
        /** The codes of the information lists (mobile/more) that carry it. */
        public List<String> lists = new ArrayList<>();
        /** A report's target price, low and high (none when it names none). */
        public float[] price;
        /** Its tags: a report's kind (type 2) and rating (3), a notice's sub-tag (6) and important mark (14). */
        public List<Tag> tags = new ArrayList<>();
    }

    /** A news item's tag: its type, its value of that type and its title. */
    public static final class Tag {
        public int type, value;
        public String title;
    }

    /** A user; stocks is the watch-list ("market:code", the default group). */
    public static final class User {
        public String uid, name, nick, mobile, password, head;
        public List<String> stocks = new ArrayList<>();
    }

    /** A user's order of a product (crm_order), in a status, made from a client type of app. */
    public static final class Order {
        public String uid, id, product, time;
        public int status, clientType;
        public double price;
    }

    /** A suggestion type of the Mine page: the count A shares that rose most over the last days. */
    public static final class Suggest {
        public String name, title, icon, url;
        public int days, count;
    }

    public static final class Message {
        public String uid, id, title, content, time;
        public int type;
        public String stock; // a price alert's stock, market:code
    }

    public static final class Upgrade {
        public long verCode;
        public String verName, title, info, url;
    }

    public static final class Icon {
        public int id;
        public String name, url, icon;
        /** A module's right ("" for a free one). */
        public String moduleId = "";
    }

    /** A broker of the trade tab; opened lists the users with an account there. */
    public static final class Broker {
        public String id, name, title, icon, main, buy, sell, transfer, open, summary;
        public List<String> opened = new ArrayList<>();
    }

    public static final class Config {
        public int groupLimit;
        /** The news columns: code to name. */
        public Map<String, String> columns = new HashMap<>();
        public List<Broker> brokers = new ArrayList<>();
        public Map<String, Map<String, String>> commInfo = new HashMap<>();
        public Upgrade upgrade = new Upgrade();
        public List<Icon> icons = new ArrayList<>();
        /** The modules of the user centre's rights grid. */
        public List<Icon> modules = new ArrayList<>();
        /** The business configs of upConfigProxy getOtherInfo, by code: the keys and values of its JSON content. */
        public Map<String, Map<String, String>> others = new HashMap<>();
        /** The older app's switches its GetAppConfig carries (CjControl "1": the prize draw on). */
        public Map<String, String> switches = new HashMap<>();
    }

    /** The market overview panels: margin balance, north-bound buying and share unlocks. */
    public static final class Overview {
        /** The margin balance as a share of the A shares' float value. */
        public double marginRatio;
        /** North-bound net buying as a share of the A shares' net money flow, minute by minute. */
        public double northShare;
        public List<Unlock> unlocks = new ArrayList<>();
        /** The day's verdict of the market analysis by the share of rising A shares: the least percent to its word. */
        public Map<String, String> moods = new HashMap<>();
    }

    /** Restricted shares of a stock ("market:code") that become tradable on a trading day (0 the last bar's, 1 the next). */
    public static final class Unlock {
        public String stock;
        public int day;
        public long shares;
    }

    /** An advisor (投顾) and the live shows he holds on each trading day. */
    public static final class Advisor {
        public int id;
        public String upName, nick, avatar, description, zone;
        /** The advisor's chat group (none: he holds no chat). */
        public String group;
        public long fans;
        public List<Live> lives = new ArrayList<>();
    }

    /** A live show of a type, from start to end (HHMM) on each trading day. */
    public static final class Live {
        public int id, type, start, end;
        public String title, cover, tags;
    }

    /** One point of a day: minute of the day, price, volume and amount of that minute. */
    public static final class Tick {
        public final int minute;
        public final double price;
        public final long volume;
        public final double amount;

        Tick(int minute, double price, long volume, double amount) {
            this.minute = minute;
            this.price = price;
            this.volume = volume;
            this.amount = amount;
        }
    }

    private final Map<String, Stock> byKey = new HashMap<>();

    public static ServerData load(String resource) {
        try (InputStream in = ServerData.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("No server data " + resource);
            }
            ServerData data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ServerData.class);
            data.index();
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index() {
        for (Stock s : stocks) {
            byKey.put(s.market + ":" + s.code, s);
        }
        for (Stock s : ipos) {
            if (s.bars != null) {
                byKey.put(s.market + ":" + s.code, s);
            }
        }
        for (Stock b : blocks) {
            List<Stock> members = members(b.code);
            int n = members.isEmpty() ? 0 : members.get(0).bars.length;
            b.bars = new double[n][5];
            for (int d = 0; d < n; d++) {
                for (Stock m : members) {
                    double base = m.bars[0][0];
                    for (int k = 0; k < 4; k++) {
                        b.bars[d][k] += 1000 * m.bars[d][k] / base / members.size();
                    }
                    b.bars[d][4] += m.bars[d][4];
                }
            }
            // a block's points are no price either: its shares' mean price on the last day, by volume
            for (Stock m : members) {
                b.sharePrice += m.bars[n - 1][3] * m.bars[n - 1][4] / b.bars[n - 1][4];
            }
            byKey.put(b.market + ":" + b.code, b);
        }
    }

    public Stock find(int market, String code) {
        Stock s = byKey.get(market + ":" + code);
        if (s == null && code != null) {
            // the block codes are asked for with any market
            for (Stock b : blocks) {
                if (code.equals(b.code)) {
                    return b;
                }
            }
        }
        return s;
    }

    public List<Stock> all() {
        List<Stock> all = new ArrayList<>(stocks);
        all.addAll(blocks);
        return all;
    }

    /** The event driving a block: the newest news naming one of its members, or null. */
    public News event(String blockCode) {
        News event = null;
        for (News n : news) {
            for (Stock m : members(blockCode)) {
                if (n.stocks.contains(m.market + ":" + m.code) && (event == null || n.time.compareTo(event.time) > 0)) {
                    event = n;
                }
            }
        }
        return event;
    }

    public List<Stock> members(String blockCode) {
        List<Stock> members = new ArrayList<>();
        for (Stock s : stocks) {
            if (s.blocks.contains(blockCode)) {
                members.add(s);
            }
        }
        return members;
    }

    /** The stocks of a market list id (the "lists" section), or of stock type id when not listed. */
    public List<Stock> list(int id, int market) {
        Selector sel = lists.get(String.valueOf(id));
        List<Stock> out = new ArrayList<>();
        for (Stock s : all()) {
            if (sel == null ? s.type == id && (market < 0 || s.market == market)
                    : (sel.type == null || s.type == sel.type) && (sel.market == null || s.market == sel.market)
                    && (sel.prefix == null || s.code.startsWith(sel.prefix))
                    && (sel.board == null || s.boards.contains(sel.board))) {
                out.add(s);
            }
        }
        return out;
    }

    // ---- calendar ----

    public boolean isTradeDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY
                && !holidays.contains(toInt(day));
    }

    public static int toInt(LocalDate day) {
        return Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    public static LocalDate toDate(int yyyymmdd) {
        return LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
    }

    /** The week (its Monday) or the month a yyyymmdd date falls in: two dates of one week or month give one value. */
    public static long span(boolean week, int yyyymmdd) {
        LocalDate d = toDate(yyyymmdd);
        return week ? d.with(DayOfWeek.MONDAY).toEpochDay() : d.getYear() * 12 + d.getMonthValue();
    }

    /** The dates of the bars, oldest first: n trading days ending with the last one up to today. */
    public int[] barDates(int n) {
        int[] dates = new int[n];
        LocalDate day = LocalDate.now();
        for (int i = n - 1; i >= 0; day = day.minusDays(1)) {
            if (isTradeDay(day)) {
                dates[i--] = toInt(day);
            }
        }
        return dates;
    }

    /** The trading day n days after the last bar's (n <= 0: the bar dates before it). */
    public int tradeDay(int n) {
        if (n <= 0) {
            return barDates(1 - n)[0];
        }
        LocalDate day = toDate(barDates(1)[0]);
        while (n > 0) {
            day = day.plusDays(1);
            n -= isTradeDay(day) ? 1 : 0;
        }
        return toInt(day);
    }

    /** The index of the bar of a date (the last bar's for 0), or -1. */
    public int barIndex(Stock s, int date) {
        if (date <= 0) {
            return s.bars.length - 1;
        }
        int[] dates = barDates(s.bars.length);
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] == date) {
                return i;
            }
        }
        return -1;
    }

    public double preClose(Stock s, int i) {
        return i > 0 ? s.bars[i - 1][3] : s.price > 0 ? s.price : s.bars[i][0];
    }

    public int[][] periods(int market) {
        int[][] p = periods.get(String.valueOf(market));
        return p != null ? p : periods.get("1");
    }

    /** The session minutes (minute of the day) of a market: each period's start only for the first. */
    public List<Integer> minutes(int market) {
        List<Integer> minutes = new ArrayList<>();
        int[][] p = periods(market);
        for (int i = 0; i < p.length; i++) {
            int from = p[i][0] / 100 * 60 + p[i][0] % 100;
            int to = p[i][1] / 100 * 60 + p[i][1] % 100;
            for (int m = i == 0 ? from : from + 1; m <= to; m++) {
                minutes.add(m);
            }
        }
        return minutes;
    }

    /** The minutes of bar i: prices along the bar's path, volume shared out heavier at both ends. */
    public List<Tick> day(Stock s, int i) {
        double[] bar = s.bars[i];
        List<Integer> minutes = minutes(s.market);
        int n = minutes.size();
        boolean up = bar[3] >= bar[0];
        double[] at = {0, 0.25, 0.75, 1};
        double[] px = {bar[0], up ? bar[2] : bar[1], up ? bar[1] : bar[2], bar[3]};
        double[] weight = new double[n];
        double total = 0;
        for (int k = 0; k < n; k++) {
            double x = n > 1 ? (double) k / (n - 1) : 1;
            weight[k] = 1 + 2 * (x - 0.5) * (x - 0.5) * 4;
            total += weight[k];
        }
        List<Tick> ticks = new ArrayList<>(n);
        long left = (long) bar[4];
        double scale = Math.pow(10, s.precise);
        for (int k = 0; k < n; k++) {
            double x = n > 1 ? (double) k / (n - 1) : 1;
            int seg = x < at[1] ? 0 : x < at[2] ? 1 : 2;
            double price = px[seg] + (px[seg + 1] - px[seg]) * (x - at[seg]) / (at[seg + 1] - at[seg]);
            price += (bar[1] - bar[2]) * 0.05 * Math.sin(k * 0.9 + i) * Math.sin(Math.PI * x);
            price = Math.round(Math.max(bar[2], Math.min(bar[1], price)) * scale) / scale;
            long vol = k == n - 1 ? left : Math.min(left, (long) (bar[4] * weight[k] / total));
            left -= vol;
            ticks.add(new Tick(minutes.get(k), price, vol, vol * (s.sharePrice > 0 ? s.sharePrice : price)));
        }
        return ticks;
    }

    public User user(String key) {
        for (User u : users) {
            if (key != null && (key.equals(u.uid) || key.equals(u.mobile) || key.equals(u.name))) {
                return u;
            }
        }
        return null;
    }
}
