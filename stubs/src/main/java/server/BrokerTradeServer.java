package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for tests and the start (not part of the app): the broker's init and
 * trade hosts of the vendor trade module (lthj.exchangestock), on port 18086, on the data file's
 * "lthjTrade" (merchants; traders with their shareholder accounts, cash, positions and orders; the
 * risk levels). Started with ReplacementHttpServer, it names itself in the module's setting
 * "lthj.trade.host". A request is an HTTP POST of one frame, as the trade engine's stand-in packs it:
 * the command (4 big-endian bytes, EventDispatcher's numbering) and the request's fields in JSON; the
 * answer is a frame of the same command whose JSON fills the request's fields (resCode 0, or an error
 * code and m_strErrMsg). Tokens come from a merchant init or a sign-in; positions are valued at the
 * last close of ServerData; cancels, bank transfers, exam answers and supplements are kept while it runs.
 */
public final class BrokerTradeServer {
    public static final int PORT = 18086;
    public static final String HOST_SETTING = "lthj.trade.host";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String[] ENTRUST_COLUMNS = {"股票名称", "股票代码", "委托状态", "委托价格", "委托数量", "成交价格", "成交数量", "委托时间", "委托方向"};
    private static final String[] ENTRUST_KEYS = {"委托编号", "委托方向", "委托价格", "委托数量", "成交价格", "成交数量", "委托状态", "委托时间"};
    private static final String[] DEAL_COLUMNS = {"股票名称", "股票代码", "成交金额", "成交价格", "成交数量", "成交时间", "委托方向", "成交编号"};
    private static final String[] DEAL_KEYS = {"成交编号", "委托方向", "成交价格", "成交数量", "成交金额", "成交时间"};

    private static HttpServer server;
    private static ServerData data;
    private static JsonObject section;
    /** the traders by account, their orders kept as they change */
    private static final Map<String, JsonObject> traders = new ConcurrentHashMap<>();
    /** the tokens handed out: a merchant init's token to "", a sign-in's to the trader's account */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static int serial = 5000;

    private BrokerTradeServer() {
    }

    static synchronized void start(ServerData serverData, JsonObject sections) throws IOException {
        if (server == null) {
            data = serverData;
            section = sections.getAsJsonObject("lthjTrade");
            for (JsonElement t : section.getAsJsonArray("traders")) {
                traders.putIfAbsent(t.getAsJsonObject().get("account").getAsString(), t.getAsJsonObject().deepCopy());
            }
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            server.createContext("/", BrokerTradeServer::handle);
            server.start();
        }
        System.setProperty(HOST_SETTING, "127.0.0.1:" + server.getAddress().getPort());
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] frame = TafServer.readAll(exchange.getRequestBody());
        ByteBuffer in = ByteBuffer.wrap(frame);
        int cmd = in.getInt();
        JsonObject request = JsonParser.parseString(new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer;
        synchronized (BrokerTradeServer.class) {
            answer = answer(cmd, request);
        }
        byte[] json = answer.toString().getBytes(StandardCharsets.UTF_8);
        byte[] out = ByteBuffer.allocate(4 + json.length).putInt(cmd).put(json).array();
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(int cmd, JsonObject request) {
        String token = text(request, "token");
        if (cmd == 1) {
            for (JsonElement m : section.getAsJsonArray("merchants")) {
                if (m.getAsJsonObject().get("key").getAsString().equals(text(request, "key"))) {
                    String issued = UUID.randomUUID().toString();
                    tokens.put(issued, "");
                    JsonObject ok = ok();
                    ok.addProperty("agreement", text(m.getAsJsonObject(), "agreement"));
                    ok.addProperty("token", issued);
                    return ok;
                }
            }
            return fail(9, "商户密钥无效");
        }
        if (cmd == 2) {
            JsonObject check = tokens.containsKey(token) ? ok() : fail(4, "登录信息已失效，请重新登录");
            check.addProperty("code", tokens.containsKey(token) ? "0000" : "0004");
            check.addProperty("message", check.has("m_strErrMsg") ? text(check, "m_strErrMsg") : "");
            return check;
        }
        if (cmd == 4) {
            JsonObject trader = traders.get(text(request, "account"));
            if (trader == null || !trader.get("password").getAsString().equals(text(request, "password"))) {
                return fail(1, "账号或密码错误");
            }
            String issued = UUID.randomUUID().toString();
            tokens.put(issued, text(trader, "account"));
            JsonObject ok = ok();
            ok.addProperty("token", issued);
            return ok;
        }
        JsonObject trader = traders.get(tokens.getOrDefault(token == null ? "" : token, ""));
        if (trader == null) {
            return fail(4, "请先登录");
        }
        switch (cmd) {
            case 3:
            case 16:
                return ok();
            case 5:
                return assets(trader);
            case 6:
                return positions(trader);
            case 7:
                return revocable(trader);
            case 8:
                return revoke(trader, text(request, "entrustNo"));
            case 9:
            case 10:
                return records(trader, cmd == 9, 0, 0);
            case 11:
            case 12:
                return records(trader, cmd == 11, days(text(request, "startDate")), days(text(request, "endDate")));
            case 13:
                return exam(trader, request.getAsJsonArray("questions"));
            case 14:
                trader.add("supplement", request.get("infos"));
                return ok();
            case 15:
                return risk(trader);
            case 17:
                return transfer(trader, request);
            default:
                return fail(1, "不支持的请求");
        }
    }

    private static JsonObject assets(JsonObject trader) {
        double market = 0, profit = 0;
        for (JsonElement p : trader.getAsJsonArray("positions")) {
            double amount = p.getAsJsonObject().get("amount").getAsDouble();
            market += amount * close(text(p.getAsJsonObject(), "stock"));
            profit += amount * (close(text(p.getAsJsonObject(), "stock")) - p.getAsJsonObject().get("cost").getAsDouble());
        }
        double cash = trader.get("cash").getAsDouble(), frozen = frozen(trader);
        JsonObject cny = new JsonObject();
        cny.addProperty("moneyType", "0");
        cny.addProperty("moneyName", "人民币");
        cny.addProperty("totalCap", money(cash + market));
        cny.addProperty("totalMktCap", money(market));
        cny.addProperty("totalFloatCap", money(profit));
        cny.addProperty("avalibleCap", money(cash - frozen));
        cny.addProperty("drawCap", money(cash - frozen));
        JsonObject ok = ok();
        JsonArray list = new JsonArray();
        list.add(cny);
        ok.add("assetsList", list);
        return ok;
    }

    /** the cash the open buy orders hold */
    private static double frozen(JsonObject trader) {
        double frozen = 0;
        for (JsonElement o : trader.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (open(order) && "B".equals(text(order, "dir"))) {
                frozen += order.get("price").getAsDouble() * (order.get("amount").getAsInt() - order.get("filled").getAsInt());
            }
        }
        return frozen;
    }

    /** without an amount the trader's banks as the screen lists them; else a transfer from the bank (direction 0) or to it */
    private static JsonObject transfer(JsonObject trader, JsonObject request) {
        JsonArray names = new JsonArray();
        JsonObject bank = null;
        for (JsonElement e : trader.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            String account = text(b, "account");
            String name = text(b, "name") + (b.get("main").getAsBoolean() ? "(主)" : "(辅)") + " 尾号" + account.substring(account.length() - 4);
            names.add(name);
            if (name.equals(text(request, "bank"))) {
                bank = b;
            }
        }
        if (!request.has("amount")) {
            JsonObject ok = ok();
            ok.add("banks", names);
            return ok;
        }
        double amount;
        try {
            amount = Double.parseDouble(text(request, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        boolean in = request.get("direction").getAsInt() == 0;
        if (bank == null || amount <= 0) {
            return fail(1, bank == null ? "请选择银行账户" : "请输入转账金额");
        }
        if (!text(in ? bank : trader, "password").equals(text(request, "password"))) {
            return fail(1, in ? "银行密码错误" : "资金密码错误");
        }
        double cash = trader.get("cash").getAsDouble(), balance = bank.get("balance").getAsDouble();
        if (amount > (in ? balance : cash - frozen(trader))) {
            return fail(1, "可转金额不足");
        }
        trader.addProperty("cash", cash + (in ? amount : -amount));
        bank.addProperty("balance", balance + (in ? -amount : amount));
        JsonObject ok = ok();
        ok.addProperty("serialNo", String.valueOf(++serial));
        return ok;
    }

    private static JsonObject positions(JsonObject trader) {
        JsonArray list = new JsonArray();
        for (JsonElement e : trader.getAsJsonArray("positions")) {
            JsonObject p = e.getAsJsonObject();
            String stock = text(p, "stock");
            double amount = p.get("amount").getAsDouble(), cost = p.get("cost").getAsDouble(), last = close(stock);
            JsonObject row = new JsonObject();
            row.addProperty("stockCode", stock.substring(2));
            row.addProperty("stockName", name(stock));
            row.addProperty("stkType", stock.substring(0, 1));
            row.addProperty("stkAcnt", text(trader.getAsJsonObject("accounts"), stock.substring(0, 1)));
            row.addProperty("curAmt", String.valueOf((long) amount));
            row.addProperty("enAmt", String.valueOf((long) amount));
            row.addProperty("costPrice", money(cost));
            row.addProperty("lastPrice", money(last));
            row.addProperty("mktCap", money(amount * last));
            row.addProperty("profit", money(amount * (last - cost)));
            row.addProperty("profRate", money(100 * (last - cost) / cost));
            row.addProperty("moneyName", "人民币");
            list.add(row);
        }
        if (list.size() == 0) {
            return fail(2, "当前无持仓数据");
        }
        JsonObject ok = ok();
        ok.add("positionList", list);
        return ok;
    }

    private static JsonObject revocable(JsonObject trader) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : trader.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (open(o)) {
                String stock = text(o, "stock");
                JsonObject row = new JsonObject();
                row.addProperty("EntNo", text(o, "no"));
                row.addProperty("StkCode", stock.substring(2));
                row.addProperty("StkName", name(stock));
                row.addProperty("StkAcnt", text(trader.getAsJsonObject("accounts"), stock.substring(0, 1)));
                row.addProperty("MktType", stock.substring(0, 1));
                row.addProperty("EntDir", direction(o));
                row.addProperty("DirType", text(o, "dir"));
                row.addProperty("EntPrice", money(o.get("price").getAsDouble()));
                row.addProperty("EntAmt", text(o, "amount"));
                row.addProperty("EntTime", text(o, "time"));
                row.addProperty("WDStat", status(o));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return fail(2, "您当前无可撤单数据");
        }
        JsonObject result = new JsonObject();
        result.add("EntRS", rows);
        JsonObject ok = ok();
        ok.add("result", result);
        return ok;
    }

    private static JsonObject revoke(JsonObject trader, String no) {
        for (JsonElement e : trader.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "no").equals(no) && open(o)) {
                o.addProperty("cancelled", true);
                JsonObject ok = ok();
                ok.addProperty("serialNo", String.valueOf(++serial));
                return ok;
            }
        }
        return fail(1, "该委托不能撤单");
    }

    /** today's (from = to = 0) or the days' orders (entrusts) or trades, as the query pages read them */
    private static JsonObject records(JsonObject trader, boolean entrusts, int from, int to) {
        boolean today = from == 0 && to == 0;
        JsonArray rows = new JsonArray();
        for (JsonElement e : trader.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int day = o.get("day").getAsInt();
            if (day < from || day > to || !entrusts && o.get("filled").getAsInt() == 0) {
                continue;
            }
            String stock = text(o, "stock");
            double price = o.get("price").getAsDouble();
            String date = LocalDate.now().plusDays(day).format(DAY);
            JsonObject row = new JsonObject();
            row.addProperty("股票名称", name(stock));
            row.addProperty("股票代码", stock.substring(2));
            row.addProperty("委托方向", direction(o));
            row.addProperty("EntDir", direction(o));
            row.addProperty("成交价格", o.get("filled").getAsInt() == 0 ? "0.00" : money(price));
            row.addProperty("成交数量", text(o, "filled"));
            if (entrusts) {
                row.addProperty("委托编号", text(o, "no"));
                row.addProperty("委托状态", status(o));
                row.addProperty("EntStat", status(o));
                row.addProperty("委托价格", money(price));
                row.addProperty("委托数量", text(o, "amount"));
                row.addProperty("委托时间", text(o, "time"));
                row.addProperty("EntDate", date);
            } else {
                row.addProperty("成交编号", "C" + text(o, "no"));
                row.addProperty("成交金额", money(price * o.get("filled").getAsInt()));
                row.addProperty("成交时间", text(o, "time"));
                row.addProperty("DealDate", date);
            }
            rows.add(row);
        }
        if (rows.size() == 0) {
            return fail(2, entrusts ? "您当前无委托数据" : "您当前无成交数据");
        }
        String[] columns = (entrusts ? ENTRUST_COLUMNS : DEAL_COLUMNS).clone();
        String[] keys = (entrusts ? ENTRUST_KEYS : DEAL_KEYS).clone();
        if (!today) {
            // the history lists show the day in the time's place
            String time = entrusts ? "委托时间" : "成交时间", date = entrusts ? "EntDate" : "DealDate";
            columns[Arrays.asList(columns).indexOf(time)] = date;
            keys[Arrays.asList(keys).indexOf(time)] = date;
        }
        JsonObject ok = ok();
        ok.add("records", rows);
        ok.add("list", rows);
        ok.add("keys", strings(keys));
        ok.add("hideKeys", strings(columns));
        return ok;
    }

    /** the score of the chosen options, kept as the trader's evaluation of today */
    private static JsonObject exam(JsonObject trader, JsonArray questions) {
        int score = 0;
        for (JsonElement q : questions == null ? new JsonArray() : questions) {
            for (JsonElement item : q.getAsJsonObject().getAsJsonArray("ItemRS")) {
                JsonObject option = item.getAsJsonObject();
                if (option.has("isChoosen") && option.get("isChoosen").getAsBoolean()) {
                    score += Integer.parseInt(text(option, "ItemScore"));
                }
            }
        }
        trader.addProperty("examScore", score);
        trader.addProperty("examDay", LocalDate.now().format(DAY));
        return ok();
    }

    private static JsonObject risk(JsonObject trader) {
        if (!trader.has("examScore")) {
            return fail(2, "您尚未进行风险测评");
        }
        JsonObject level = null;
        for (JsonElement l : section.getAsJsonArray("riskLevels")) {
            if (trader.get("examScore").getAsInt() >= l.getAsJsonObject().get("min").getAsInt()) {
                level = l.getAsJsonObject();
            }
        }
        JsonObject ok = ok();
        ok.addProperty("mClientType", "0");
        ok.addProperty("mRiskLevel", text(level, "level"));
        ok.addProperty("mInvestKind", text(level, "kinds"));
        ok.addProperty("mIsGains", "1");
        ok.addProperty("mMaxDeficit", text(level, "maxLoss"));
        ok.addProperty("mTimeLimit", text(level, "term"));
        ok.addProperty("mRiskDate", LocalDate.parse(text(trader, "examDay"), DAY).plusYears(2).format(DAY));
        ok.addProperty("mHaveLetter", "0");
        ok.addProperty("mIsNeedTrack", false);
        return ok;
    }

    /** days from today of a "yyyyMMdd" */
    private static int days(String date) {
        return (int) (LocalDate.parse(date, DAY).toEpochDay() - LocalDate.now().toEpochDay());
    }

    private static boolean open(JsonObject order) {
        return order.get("day").getAsInt() == 0 && !order.has("cancelled")
                && order.get("filled").getAsInt() < order.get("amount").getAsInt();
    }

    private static String status(JsonObject order) {
        int filled = order.get("filled").getAsInt();
        if (order.has("cancelled")) {
            return filled > 0 ? "部撤" : "已撤";
        }
        return filled == 0 ? "已报" : filled < order.get("amount").getAsInt() ? "部成" : "已成";
    }

    private static String direction(JsonObject order) {
        return "B".equals(text(order, "dir")) ? "买入" : "卖出";
    }

    private static ServerData.Stock stock(String key) {
        return data.find(Integer.parseInt(key.substring(0, 1)), key.substring(2));
    }

    private static String name(String key) {
        return stock(key).name;
    }

    private static double close(String key) {
        double[][] bars = stock(key).bars;
        return bars[bars.length - 1][3];
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static JsonArray strings(String[] values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("resCode", 0);
        return ok;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject fail = new JsonObject();
        fail.addProperty("resCode", code);
        fail.addProperty("m_strErrMsg", message);
        return fail;
    }
}
