package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodor.util.AESCoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Replacement server for tests and the start (not part of the app): the older app's
 * securities trading socket (stocktrade.data.TradeSocketClient) on port 18085, on the accounts of the
 * data file's "dealers" (code 999, the dealer the app signs in with its user's uid). GetAppConfig names it
 * in its dealer list (Qsjys: the port in Ip, this machine in zjjAddress), which is where the trade screens
 * take its address from. Framing as the quote socket: a 17-byte little-endian request header (the packet
 * length at 2), a body of the request code (two bytes, little-endian) and its data; the answer has the
 * 37-byte header. The certificate request (704) answers
 * the PEM certificate of trade_cert.pem (an RSA-512 key made on this machine for this server, its private
 * half in trade_key.pem); the client check (5003) comes RSA-encrypted with it in 53-byte pieces and
 * carries the client's AES key (SECK), which encrypts every later request and every JSON answer
 * (AESCoder). Answers: ERMS "0" and the fields TradeDataParse reads, or an error code and ERMT. Orders
 * priced at or through the last close of ServerData fill at once at that close, others stay open until
 * cancelled (WTTP, the state the trade lists show: 1 已报, 7 已成, 5 已撤); cash, holdings, orders,
 * trades, transfers and passwords are kept while it runs.
 */
public final class LegacyTradeServer {
    public static final int PORT = 18085;
    /** Where this copy serves (what GetAppConfig names): PORT, or a free port when another copy holds it. */
    static int port = PORT;

    private static ServerSocket socket;
    private static ServerData data;
    /** The data file's new shares ("ipos"; apply is the subscription day from today). */
    private static JsonArray ipos;
    private static String certificate;
    private static PrivateKey privateKey;
    /** The accounts of all dealers, by customer number. */
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** The signed-in sessions: session id to customer number. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The AES keys the clients sent with their checks. */
    private static final List<String> keys = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static int serial = 1000;

    private LegacyTradeServer() {
    }

    static synchronized void start(ServerData serverData, JsonObject sections) throws IOException {
        if (socket != null) {
            return;
        }
        data = serverData;
        ipos = sections.getAsJsonArray("ipos");
        try {
            certificate = resource("/server/trade_cert.pem");
            String key = resource("/server/trade_key.pem").replaceAll("-----[A-Z ]+-----|\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        for (JsonElement d : sections.getAsJsonArray("dealers")) {
            for (JsonElement a : d.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject account = a.getAsJsonObject().deepCopy();
                account.addProperty("yyb", d.getAsJsonObject().get("yyb").getAsString());
                account.add("orders", new JsonArray());
                account.add("transfers", new JsonArray());
                account.add("journal", new JsonArray());
                account.add("subscriptions", new JsonArray());
                accounts.putIfAbsent(account.get("khh").getAsString(), account);
            }
        }
        socket = LegacyQuoteServer.listen(PORT, "legacy-trade", LegacyTradeServer::serve);
        port = socket.getLocalPort();
    }

    static synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    /** The dealers as GetAppConfig lists them (Qsjys): the app reads the port from Ip and the host from zjjAddress. */
    static JsonArray dealers(JsonObject sections) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("dealers")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("Name", text(d, "name"));
            row.addProperty("Code", text(d, "code"));
            row.addProperty("Ip", String.valueOf(port));
            row.addProperty("zjjAddress", "127.0.0.1");
            out.add(row);
        }
        return out;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = LegacyTradeServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    private static void serve(Socket client) {
        String key = null;
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[17];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                byte[] body = new byte[h.getShort(2) & 0xffff];
                in.readFully(body);
                int req = (body[0] & 0xff) | (body[1] & 0xff) << 8;
                byte[] answer;
                if (req == 704) {
                    answer = certificate.getBytes(StandardCharsets.US_ASCII);
                } else if (req == 3002) {
                    answer = new byte[2];
                } else {
                    JsonObject p;
                    if (req == 5003) {
                        p = JsonParser.parseString(rsaDecrypt(body)).getAsJsonObject();
                        key = p.get("SECK").getAsString();
                        if (!keys.contains(key)) {
                            keys.add(key);
                        }
                    } else {
                        // the key this link checked with, else any a client sent (the client keeps its key across links)
                        p = null;
                        List<String> tries = new ArrayList<>(keys);
                        if (key != null) {
                            tries.add(0, key);
                        }
                        for (String k : tries) {
                            String text = AESCoder.decrypt(java.util.Arrays.copyOfRange(body, 2, body.length), k);
                            text = text.substring(0, text.lastIndexOf('}') + 1);
                            try {
                                p = JsonParser.parseString(text).getAsJsonObject();
                                key = k;
                                break;
                            } catch (RuntimeException e) {
                                // not this key
                            }
                        }
                        if (p == null) {
                            return;
                        }
                    }
                    answer = AESCoder.encrypt(answer(req, p).toString().getBytes(StandardCharsets.UTF_8), key);
                }
                ByteBuffer reply = ByteBuffer.allocate(37 + answer.length).order(ByteOrder.LITTLE_ENDIAN);
                reply.putInt(h.getInt(8)).putInt(h.getInt(12)).put((byte) 0).put((byte) 0).put((byte) 0)
                        .putInt(answer.length).putInt(answer.length).put(new byte[18]).put(answer);
                out.write(reply.array());
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what this server cannot read: the link ends
        }
    }

    private static String rsaDecrypt(byte[] body) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 2; i < body.length; i += 64) {
                plain.writeBytes(cipher.doFinal(body, i, Math.min(64, body.length - i)));
            }
            return plain.toString(StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- the answers ----

    private static JsonObject error(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ERMS", code);
        o.addProperty("ERMT", text);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ERMS", "0");
        o.addProperty("ERMT", "");
        return o;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = ok();
        o.add("list", rows);
        return o;
    }

    static JsonObject answer(int req, JsonObject p) {
        if (req == 5003) {
            return check(p);
        }
        JsonObject account = null;
        String khh = sessions.get(text(p, "SEID"));
        if (khh != null) {
            account = accounts.get(khh);
        }
        if (account == null) {
            return error("-9", "会话已失效，请重新登录");
        }
        synchronized (account) {
            switch (req) {
                case 5063: return money(account);
                case 5065: return holdings(account);
                case 5061: return holders(account);
                case 5031: return maxNumber(account, p);
                case 5033: return order(account, p);
                case 5035: return cancel(account, p);
                case 5067: return orders(account, p, "1".equals(text(p, "CZQR")), null, null);
                case 5069: return orders(account, p, false, text(p, "BEGD"), text(p, "ENDD"));
                case 5071: return trades(account, null, null);
                case 5073: return trades(account, text(p, "BEGD"), text(p, "ENDD"));
                case 5097: return banks(account);
                case 5093: return bankBalance(account, p);
                case 5091: return transfer(account, p);
                case 5095: return list(account.getAsJsonArray("transfers").deepCopy());
                case 5001: return list(new JsonArray());
                case 5075: return deliveries(account, text(p, "BEGD"), text(p, "ENDD"));
                case 5077: return cancelled(account, text(p, "WTBH"));
                case 5079: return list(filter(account.getAsJsonArray("journal"), "JYDA", text(p, "BEGD"), text(p, "ENDD")));
                case 5099: return limits(account);
                case 5101: return list(filter(account.getAsJsonArray("subscriptions"), "FSDA", text(p, "BEGD"), text(p, "ENDD")));
                case 5103: return newShares(text(p, "ZQDM"));
                case 5005: return password(account, p, "password");
                case 5007: return password(account, p, "fundPassword");
                default: return error("-203", "不支持的请求 " + req);
            }
        }
    }

    /**
     * 5003: the client check: customer number (or fund account) and trade password; or, as StockTradeLoginActivity
     * signs in at dealer 999, the app user's uid and no password: the account of that user of the data file ("uid"),
     * when he has signed on (ReplacementHttpServer's sign-on).
     */
    private static JsonObject check(JsonObject p) {
        String id = text(p, "KHH");
        JsonObject account = accounts.get(id);
        ServerData.User user = text(p, "JYMM").isEmpty() ? data.user(id) : null;
        boolean appUser = false;
        for (JsonObject a : accounts.values()) {
            if (account == null && id.equals(text(a, "zjzh"))) {
                account = a;
            }
            if (account == null && user != null && user.uid.equals(text(a, "uid")) && ReplacementHttpServer.signedOn(user.uid)) {
                account = a;
                appUser = true;
            }
        }
        if (account == null) {
            return error("-1", "客户号不存在");
        }
        if (!appUser && !text(account, "password").equals(text(p, "JYMM"))) {
            return error("-2", "交易密码错误");
        }
        String seid = Long.toHexString(new java.security.SecureRandom().nextLong());
        sessions.put(seid, text(account, "khh"));
        String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date());
        JsonObject row = new JsonObject();
        row.addProperty("KHH", text(account, "khh"));
        row.addProperty("KHMC", text(account, "name"));
        row.addProperty("ZJZH", text(account, "zjzh"));
        row.addProperty("YYB", text(account, "yyb"));
        row.addProperty("GDDM", account.getAsJsonObject("holders").get("1").getAsString());
        row.addProperty("KHQX", "0");
        row.addProperty("LDA", now.substring(0, 8));
        row.addProperty("LTI", now.substring(9));
        row.addProperty("ZXSJ", now);
        row.addProperty("LMAC", text(p, "MAC"));
        row.addProperty("LIP", "127.0.0.1");
        row.addProperty("HDEX", "");
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject o = list(rows);
        o.addProperty("SEID", seid);
        return o;
    }

    private static ServerData.Stock stock(String code) {
        for (int market : new int[]{1, 0}) {
            ServerData.Stock s = data.find(market, code);
            if (s != null && s.type == 2) {
                return s;
            }
        }
        return null;
    }

    private static double last(ServerData.Stock s) {
        return s.bars[s.bars.length - 1][3];
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject holding(JsonObject account, String stock) {
        for (JsonElement e : account.getAsJsonArray("holdings")) {
            if (text(e.getAsJsonObject(), "stock").equals(stock)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double marketValue(JsonObject account) {
        double value = 0;
        for (JsonElement e : account.getAsJsonArray("holdings")) {
            String[] key = text(e.getAsJsonObject(), "stock").split(":");
            value += e.getAsJsonObject().get("shares").getAsLong() * last(data.find(Integer.parseInt(key[0]), key[1]));
        }
        return value;
    }

    /** Cash held by open buy orders. */
    private static double frozen(JsonObject account) {
        double frozen = 0;
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(text(o, "BSFG")) && "未成交".equals(text(o, "ZTMC"))) {
                frozen += o.get("WTJG").getAsDouble() * o.get("WTSL").getAsLong();
            }
        }
        return frozen;
    }

    /** Shares held by open sell orders of a stock. */
    private static long selling(JsonObject account, String code) {
        long n = 0;
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("2".equals(text(o, "BSFG")) && "未成交".equals(text(o, "ZTMC")) && code.equals(text(o, "ZQDM"))) {
                n += o.get("WTSL").getAsLong();
            }
        }
        return n;
    }

    private static JsonObject money(JsonObject account) {
        double cash = account.get("cash").getAsDouble();
        double value = marketValue(account);
        JsonObject o = ok();
        o.addProperty("BZ", "RMB");
        o.addProperty("ZJYE", round(cash));
        o.addProperty("KYZJ", round(cash - frozen(account)));
        o.addProperty("KQJE", round(cash - frozen(account)));
        o.addProperty("ZSZ", round(value));
        o.addProperty("ZCZZ", round(cash + value));
        return o;
    }

    private static JsonObject holdings(JsonObject account) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            String[] key = text(h, "stock").split(":");
            ServerData.Stock s = data.find(Integer.parseInt(key[0]), key[1]);
            long shares = h.get("shares").getAsLong();
            double cost = h.get("cost").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("ZQDM", s.code);
            row.addProperty("ZQMC", s.name);
            row.addProperty("GDDM", account.getAsJsonObject("holders").get(key[0]).getAsString());
            row.addProperty("ZQSL", shares);
            row.addProperty("KMSL", shares - selling(account, s.code));
            row.addProperty("CBJ", Math.round(cost * 1000) / 1000.0); // the app shows 成本价 to three places
            row.addProperty("DQJG", last(s));
            row.addProperty("ZXSZ", round(shares * last(s)));
            row.addProperty("FDYK", round(shares * (last(s) - cost)));
            row.addProperty("MPS", "100");
            rows.add(row);
        }
        return list(rows);
    }

    /** 5061: the shareholder accounts: Shanghai (JYSM 1) and Shenzhen (2). */
    private static JsonObject holders(JsonObject account) {
        JsonArray rows = new JsonArray();
        for (String market : new String[]{"1", "0"}) {
            JsonObject row = new JsonObject();
            row.addProperty("JYSM", "1".equals(market) ? "1" : "2");
            row.addProperty("GDDM", account.getAsJsonObject("holders").get(market).getAsString());
            row.addProperty("ZHLB", "1");
            row.addProperty("ZFBZ", "1");
            row.addProperty("GDZT", "0");
            row.addProperty("GDQX", "");
            rows.add(row);
        }
        return list(rows);
    }

    /** 5031: how many may be bought at the price (whole lots of the cash free) or sold (the shares free). */
    private static JsonObject maxNumber(JsonObject account, JsonObject p) {
        ServerData.Stock s = stock(text(p, "ZQDM"));
        JsonObject ipo = ipo(text(p, "ZQDM"));
        if (s == null && ipo != null) {
            JsonObject o = ok();
            o.addProperty("JYSL", limit(account, ipo.get("market").getAsInt()));
            o.addProperty("SGJG", ipo.get("price").getAsDouble());
            o.addProperty("ZQDM", text(ipo, "code"));
            o.addProperty("ZQMC", text(ipo, "name"));
            return o;
        }
        if (s == null) {
            return error("-201", "证券代码不存在");
        }
        double price = parse(text(p, "WTJG"), last(s));
        long n;
        if ("2".equals(text(p, "BSFG"))) {
            JsonObject h = holding(account, s.market + ":" + s.code);
            n = h == null ? 0 : h.get("shares").getAsLong() - selling(account, s.code);
        } else {
            n = price <= 0 ? 0 : (long) ((account.get("cash").getAsDouble() - frozen(account)) / price / 100) * 100;
        }
        JsonObject o = ok();
        o.addProperty("JYSL", n);
        o.addProperty("SGJG", price);
        o.addProperty("ZQDM", s.code);
        o.addProperty("ZQMC", s.name);
        return o;
    }

    private static double parse(String v, double otherwise) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** 5033: an order; refused beyond the cash or shares free, filled at once at the close when priced through it. */
    private static JsonObject order(JsonObject account, JsonObject p) {
        ServerData.Stock s = stock(text(p, "ZQDM"));
        if (s == null && ipo(text(p, "ZQDM")) != null) {
            return subscribe(account, ipo(text(p, "ZQDM")), (long) parse(text(p, "WTSL"), 0));
        }
        if (s == null) {
            return error("-201", "证券代码不存在");
        }
        double price = parse(text(p, "WTJG"), 0);
        long n = (long) parse(text(p, "WTSL"), 0);
        boolean buy = !"2".equals(text(p, "BSFG"));
        if (price <= 0 || n <= 0 || buy && n % 100 != 0) {
            return error("-201", "委托价格或数量无效");
        }
        JsonObject h = holding(account, s.market + ":" + s.code);
        if (buy && price * n > account.get("cash").getAsDouble() - frozen(account)) {
            return error("-6", "可用资金不足");
        }
        if (!buy && (h == null || n > h.get("shares").getAsLong() - selling(account, s.code))) {
            return error("-6", "可卖数量不足");
        }
        String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("WTBH", String.valueOf(++serial));
        o.addProperty("ZQDM", s.code);
        o.addProperty("ZQMC", s.name);
        o.addProperty("GDDM", account.getAsJsonObject("holders").get(String.valueOf(s.market)).getAsString());
        o.addProperty("BSFG", buy ? "1" : "2");
        o.addProperty("BSMC", buy ? "买入" : "卖出");
        o.addProperty("WTJG", price);
        o.addProperty("WTSL", n);
        o.addProperty("WTDA", now.substring(0, 8));
        o.addProperty("WTTI", now.substring(9));
        o.addProperty("WTTP", "1");
        o.addProperty("MPS", "100");
        o.addProperty("CJSL", 0);
        o.addProperty("CJJG", 0);
        o.addProperty("ZTMC", "未成交");
        account.getAsJsonArray("orders").add(o);
        double close = last(s);
        if (buy ? price >= close : price <= close) {
            o.addProperty("CJSL", n);
            o.addProperty("CJJG", close);
            o.addProperty("CJBH", "C" + o.get("WTBH").getAsString());
            o.addProperty("CJJE", round(n * close));
            o.addProperty("ZTMC", "已成交");
            o.addProperty("WTTP", "7");
            double cash = account.get("cash").getAsDouble();
            account.addProperty("cash", round(buy ? cash - n * close : cash + n * close));
            journal(account, buy ? "证券买入" : "证券卖出", close, buy ? -n * close : n * close, n, o);
            if (buy && h == null) {
                h = new JsonObject();
                h.addProperty("stock", s.market + ":" + s.code);
                h.addProperty("shares", 0);
                h.addProperty("cost", 0);
                account.getAsJsonArray("holdings").add(h);
            }
            long held = h.get("shares").getAsLong();
            long after = buy ? held + n : held - n;
            if (after == 0) {
                account.getAsJsonArray("holdings").remove(h);
            } else {
                h.addProperty("cost", buy ? (held * h.get("cost").getAsDouble() + n * close) / after : h.get("cost").getAsDouble());
                h.addProperty("shares", after);
            }
        }
        JsonObject answer = ok();
        answer.addProperty("WTBH", o.get("WTBH").getAsString());
        return answer;
    }

    /** 5035: cancels an open order. */
    private static JsonObject cancel(JsonObject account, JsonObject p) {
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "WTBH").equals(text(p, "WTBH"))) {
                if (!"未成交".equals(text(o, "ZTMC"))) {
                    return error("-6", "委托已" + text(o, "ZTMC").substring(1) + "，不能撤单");
                }
                o.addProperty("ZTMC", "已撤单");
                o.addProperty("WTTP", "5");
                return ok();
            }
        }
        return error("-201", "委托不存在");
    }

    private static boolean within(String day, String from, String to) {
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** 5067 today's orders (only the open ones when CZQR is 1, as the cancel page asks), 5069 those between two days. */
    private static JsonObject orders(JsonObject account, JsonObject p, boolean open, String from, String to) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            String day = text(o, "WTDA");
            if ((from == null ? day.equals(today) : within(day, from, to)) && (!open || "未成交".equals(text(o, "ZTMC")))) {
                rows.add(o.deepCopy());
            }
        }
        return list(rows);
    }

    /** 5071 today's trades, 5073 those between two days. */
    private static JsonObject trades(JsonObject account, String from, String to) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            String day = text(o, "WTDA");
            if (o.has("CJBH") && (from == null ? day.equals(today) : within(day, from, to))) {
                JsonObject t = new JsonObject();
                for (String k : new String[]{"CJBH", "WTBH", "CJSL", "CJJG", "CJJE", "BSFG", "GDDM", "ZQDM", "ZQMC", "MPS"}) {
                    t.add(k, o.get(k));
                }
                t.addProperty("CJDA", day);
                t.addProperty("CJTI", text(o, "WTTI"));
                t.addProperty("BEIZ", text(o, "BSMC"));
                rows.add(t);
            }
        }
        return list(rows);
    }

    private static JsonObject bank(JsonObject account, String code) {
        for (JsonElement e : account.getAsJsonArray("banks")) {
            if (text(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject banks(JsonObject account) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("YHDM", text(b, "code"));
            row.addProperty("YHMC", text(b, "name"));
            row.addProperty("YHZH", text(b, "account"));
            rows.add(row);
        }
        return list(rows);
    }

    /** 5093: the bank balance, with the bank password. */
    private static JsonObject bankBalance(JsonObject account, JsonObject p) {
        JsonObject b = bank(account, text(p, "YHDM"));
        if (b == null || !text(b, "password").equals(text(p, "YHMM"))) {
            return error("-2", "银行密码错误");
        }
        JsonObject o = ok();
        o.addProperty("YHYE", b.get("balance").getAsDouble());
        return o;
    }

    /** 5091: ZZFX 1 bank to securities, 2 securities to bank; the bank password and the fund password are checked. */
    private static JsonObject transfer(JsonObject account, JsonObject p) {
        JsonObject b = bank(account, text(p, "YHDM"));
        double amount = parse(text(p, "ZZJE"), 0);
        boolean in = "1".equals(text(p, "ZZFX"));
        if (b == null || in && !text(b, "password").equals(text(p, "YHMM"))) {
            return error("-2", "银行密码错误");
        }
        if (!in && !text(account, "fundPassword").equals(text(p, "ZJMM")) && !text(account, "password").equals(text(p, "ZJMM"))) {
            return error("-2", "资金密码错误");
        }
        double from = in ? b.get("balance").getAsDouble() : account.get("cash").getAsDouble() - frozen(account);
        if (amount <= 0 || amount > from) {
            return error("-6", "转账金额无效或余额不足");
        }
        b.addProperty("balance", round(b.get("balance").getAsDouble() + (in ? -amount : amount)));
        account.addProperty("cash", round(account.get("cash").getAsDouble() + (in ? amount : -amount)));
        String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date());
        JsonObject t = new JsonObject();
        t.addProperty("LSH", String.valueOf(++serial));
        t.addProperty("YHDM", text(b, "code"));
        t.addProperty("YHMC", text(b, "name"));
        t.addProperty("ZJZH", text(account, "zjzh"));
        t.addProperty("ZZJE", amount);
        t.addProperty("BZ", "RMB");
        t.addProperty("CJLB", in ? "1" : "2");
        t.addProperty("LBMC", in ? "银行转证券" : "证券转银行");
        t.addProperty("ZZSM", "转账成功");
        t.addProperty("WTZT", "2");
        t.addProperty("ZZRQ", now.substring(0, 8));
        t.addProperty("ZZTI", now.substring(9));
        t.addProperty("FQF", "1");
        t.addProperty("FDYY", "");
        t.addProperty("MPS", "");
        account.getAsJsonArray("transfers").add(t);
        JsonObject row = new JsonObject();
        row.addProperty("WTBH", t.get("LSH").getAsString());
        journal(account, text(t, "LBMC"), 0, in ? amount : -amount, 0, row);
        JsonObject o = ok();
        o.addProperty("LSH", t.get("LSH").getAsString());
        return o;
    }

    /** 5005 the trade password, 5007 the fund password: the old one (JYMM, or ZJMM for the fund password) must match. */
    private static JsonObject password(JsonObject account, JsonObject p, String which) {
        String old = "fundPassword".equals(which) ? text(p, "ZJMM") : text(p, "JYMM");
        if (!text(account, which).equals(old)) {
            return error("-2", "原密码错误");
        }
        if (text(p, "NEWM").isEmpty()) {
            return error("-201", "新密码无效");
        }
        account.addProperty(which, text(p, "NEWM"));
        return ok();
    }

    /** A line of the statement (5079): what moved the cash, and the balance after it. */
    private static void journal(JsonObject account, String what, double price, double amount, long n, JsonObject order) {
        String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date());
        JsonObject j = new JsonObject();
        j.addProperty("JYDA", now.substring(0, 8));
        j.addProperty("YWMC", what);
        j.addProperty("CJJG", price);
        j.addProperty("BZ", "0");
        j.addProperty("FSJE", round(amount));
        j.addProperty("BCYE", account.get("cash").getAsDouble());
        j.addProperty("FSSL", n);
        for (String k : new String[]{"ZQDM", "ZQMC", "BSFG", "GDDM"}) {
            j.addProperty(k, text(order, k));
        }
        j.addProperty("BEIZ", now.substring(9));
        j.addProperty("LSH", text(order, "WTBH"));
        j.addProperty("MPS", n > 0 ? "100" : "");
        account.getAsJsonArray("journal").add(j);
    }

    private static JsonArray filter(JsonArray rows, String day, String from, String to) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (within(text(e.getAsJsonObject(), day), from, to)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** 5075: the filled orders between two days as deliveries (no fees are charged here). */
    private static JsonObject deliveries(JsonObject account, String from, String to) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("CJBH") && within(text(o, "WTDA"), from, to)) {
                boolean buy = "1".equals(text(o, "BSFG"));
                JsonObject d = new JsonObject();
                d.addProperty("FSDA", text(o, "WTDA"));
                for (String k : new String[]{"ZQDM", "ZQMC", "CJJG", "CJSL", "CJJE", "CJBH", "GDDM", "MPS"}) {
                    d.add(k, o.get(k));
                }
                d.addProperty("MMBZ", buy ? "1" : "2");
                d.addProperty("FSJE", buy ? -o.get("CJJE").getAsDouble() : o.get("CJJE").getAsDouble());
                for (String k : new String[]{"YJIN", "YHSS", "GHFY", "QTFY"}) {
                    d.addProperty(k, 0);
                }
                d.addProperty("BEIZ", text(o, "BSMC"));
                rows.add(d);
            }
        }
        return list(rows);
    }

    /** 5077: today's cancelled orders (the one numbered WTBH when given). */
    private static JsonObject cancelled(JsonObject account, String number) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("已撤单".equals(text(o, "ZTMC")) && today.equals(text(o, "WTDA")) && (number.isEmpty() || number.equals(text(o, "WTBH")))) {
                rows.add(o.deepCopy());
            }
        }
        return list(rows);
    }

    /** The new share of that subscription code whose subscription day is today. */
    private static JsonObject ipo(String code) {
        for (JsonElement e : ipos) {
            JsonObject i = e.getAsJsonObject();
            if (text(i, "code").equals(code) && i.get("apply").getAsInt() == 0) {
                return i;
            }
        }
        return null;
    }

    /** Shanghai subscribes in units of 1000 shares, Shenzhen of 500. */
    private static long unit(int market) {
        return market == 1 ? 1000 : 500;
    }

    /** The subscription limit of a market: a unit for each 10000 (Shanghai) or 5000 (Shenzhen) of that market's holdings. */
    private static long limit(JsonObject account, int market) {
        double value = 0;
        for (JsonElement e : account.getAsJsonArray("holdings")) {
            String[] key = text(e.getAsJsonObject(), "stock").split(":");
            if (Integer.parseInt(key[0]) == market) {
                value += e.getAsJsonObject().get("shares").getAsLong() * last(data.find(market, key[1]));
            }
        }
        return (long) (value / (market == 1 ? 10000 : 5000)) * unit(market);
    }

    /** 5099: the subscription limits, Shanghai (JYSM 1) first. */
    private static JsonObject limits(JsonObject account) {
        JsonArray rows = new JsonArray();
        for (int market : new int[]{1, 0}) {
            JsonObject row = new JsonObject();
            row.addProperty("JYSL", String.valueOf(limit(account, market)));
            row.addProperty("JYSM", market == 1 ? "1" : "2");
            row.addProperty("ZJZH", text(account, "zjzh"));
            row.addProperty("GDDM", account.getAsJsonObject("holders").get(String.valueOf(market)).getAsString());
            row.addProperty("MPS", String.valueOf(unit(market)));
            rows.add(row);
        }
        return list(rows);
    }

    /** 5103: the new shares subscribed today (the one of code ZQDM when given). */
    private static JsonObject newShares(String code) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ipos) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("apply").getAsInt() == 0 && (code.isEmpty() || code.equals(text(i, "code")))) {
                JsonObject row = new JsonObject();
                row.addProperty("JYSM", i.get("market").getAsInt() == 1 ? "1" : "2");
                row.addProperty("ZQMC", text(i, "name"));
                row.addProperty("ZQDM", text(i, "code"));
                row.addProperty("SGJG", text(i, "price"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    /** A subscription (5033 on a new share's code): whole units within the limit, once a share; numbered for 5101. */
    private static JsonObject subscribe(JsonObject account, JsonObject ipo, long n) {
        int market = ipo.get("market").getAsInt();
        for (JsonElement e : account.getAsJsonArray("subscriptions")) {
            if (text(e.getAsJsonObject(), "ZQDM").equals(text(ipo, "code"))) {
                return error("-6", "该新股已申购");
            }
        }
        if (n <= 0 || n % unit(market) != 0 || n > limit(account, market)) {
            return error("-6", "申购数量超过额度或不是整单位");
        }
        String number = String.valueOf(++serial);
        JsonObject sub = new JsonObject();
        sub.addProperty("FSDA", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        sub.addProperty("JYSM", market == 1 ? "1" : "2");
        sub.addProperty("ZQDM", text(ipo, "code"));
        sub.addProperty("FSSL", String.valueOf(n / unit(market)));
        sub.addProperty("MPS", String.valueOf(unit(market)));
        // the first allotment number: the market's digit and the subscription's number
        sub.addProperty("SGXH", String.format("%d%08d", market == 1 ? 1 : 2, serial * 100));
        sub.addProperty("WTBH", number);
        account.getAsJsonArray("subscriptions").add(sub);
        JsonObject answer = ok();
        answer.addProperty("WTBH", number);
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
