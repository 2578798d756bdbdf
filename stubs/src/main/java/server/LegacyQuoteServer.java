package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for tests and the start (not part of the app; the HTTP half): the
 * older app's socket quote protocol (data.SocClient) on port 18084, which GetAppConfig names as the
 * quote server. A request is a 17-byte little-endian header (shorts raw and packet length, four
 * bytes, ints main id and assistant id, a byte) and a body of the request code (two bytes,
 * little-endian) and JSON parameters; the answer is a 37-byte header (ints main id and assistant
 * id echoed, bytes compressed 0, encrypted 0, reserved, ints packet and raw length, 18 bytes) and
 * a body in the form the app's reader of that request takes: GBK JSON with numbered keys ("1"
 * count, "2" records) for DataParse, or the records of data/impl/Parse95xx: a count and per record
 * base-128 numbers (low digit first, the last digit marked by subtracting 128), text as a length
 * byte and GBK bytes, prices times 1000. Quotes, minutes and day bars come from ServerData: the
 * quotes are those at the close of the last bar.
 */
public final class LegacyQuoteServer {
    public static final int PORT = 18084;
    /** Where this copy serves (what GetAppConfig names): PORT, or a free port when another copy holds it. */
    static int port = PORT;
    private static final Charset GBK = Charset.forName("GBK");

    private static ServerSocket socket;
    private static ServerData data;

    private LegacyQuoteServer() {
    }

    static synchronized void start(ServerData serverData) throws IOException {
        if (socket != null) {
            return;
        }
        data = serverData;
        socket = listen(PORT, "legacy-quote", LegacyQuoteServer::serve);
        port = socket.getLocalPort();
    }

    /** Listens on loopback at port, or a free one, and serves each client on its own daemon thread. */
    static ServerSocket listen(int port, String name, java.util.function.Consumer<Socket> serve) throws IOException {
        ServerSocket listening;
        try {
            listening = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            // another copy holds the port (another test sandbox or JVM on this machine): serve on a free one
            listening = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        }
        final ServerSocket accepting = listening;
        Thread accept = new Thread(() -> {
            while (!accepting.isClosed()) {
                try {
                    final Socket client = accepting.accept();
                    Thread serving = new Thread(() -> serve.accept(client), name + "-client");
                    serving.setDaemon(true);
                    serving.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-server");
        accept.setDaemon(true);
        accept.start();
        return listening;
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

    private static void serve(Socket client) {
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
                JsonObject params = JsonParser.parseString(new String(body, 2, body.length - 2, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                byte[] answer = answer(req, params);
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

    static byte[] answer(int req, JsonObject p) {
        List<Map<String, Object>> records = new ArrayList<>();
        switch (req) {
            case 9501: // the quote page's five-level quote: Parse9502
                return quotes(stocks(p.get("code").getAsString(), p.get("num").getAsInt()));
            case 9502: // quotes of lists and rows: Parse9512
                return simpleQuotes(stocks(p.get("code").getAsString(), p.get("num").getAsInt()));
            case 9503: // the watch-list: DataParse.parseCombExpandJSON
                for (ServerData.Stock s : stocks(p.get("code").getAsString(), p.get("num").getAsInt())) {
                    records.add(quoteExpand(s));
                }
                break;
            case 9504: // ranked lists of a domain: Parse9513
                return ranked(p.getAsJsonObject("obj"));
            case 9508: // ranked lists of a domain as JSON (the 板块 lists): DataParse.parseMultiJSON4213
                for (ServerData.Stock s : rankedList(p.getAsJsonObject("obj"))) {
                    records.add(multiSimple(s));
                }
                break;
            case 9509: // the same lists in landscape (StockListActivity, StockRunnable tag 5): DataParse.parseCombJSON (4203)
            case 9517: // the minute line's 十档 (TenStallFragment): DataParse.parseTenStallJSON, its precision at 28
                for (ServerData.Stock s : req == 9509 ? rankedList(p.getAsJsonObject("obj")) : stocks(p.get("code").getAsString(), 1)) {
                    Map<String, Object> row = comb(s, req == 9509 ? 5 : 10);
                    row.put(req == 9509 ? "40" : "28", s.precise);
                    records.add(row);
                }
                break;
            case 9515: { // the 十档 summary (L2StallMultiActivity): DataParse.parseStallMultiJSON, 9517's ten levels each side, price (by 1000, as L2StallMultiAdapter divides it), hands and orders
                ServerData.Stock s = data.find(p.getAsJsonObject("obj").get("setCode").getAsInt(), p.getAsJsonObject("obj").get("code").getAsString());
                double[] q = s == null ? null : snapshot(s);
                Map<String, Object> book = new LinkedHashMap<>();
                for (int side = 0; s != null && side < 2; side++) {
                    List<Map<String, Object>> levels = new ArrayList<>();
                    for (int i = 1; i <= 10; i++) {
                        double[] l = level(s, q, i);
                        Map<String, Object> level = new LinkedHashMap<>();
                        level.put("1", Math.round(l[2 * side] * 1000));
                        level.put("2", l[2 * side + 1]);
                        level.put("3", orders(l[2 * side + 1]));
                        levels.add(level);
                    }
                    book.put(String.valueOf(side + 1), levels);
                }
                return new Gson().toJson(book).getBytes(GBK);
            }
            case 9514: { // 买卖力度 (L2StackFragment): DataParse.parseBSStackJSON, 9517's and 9515's first level each side (1 buy, 2 sell) at the close, its hands, orders, hands an order and its queue of plain (0) orders
                JsonObject r = p.getAsJsonObject("obj");
                ServerData.Stock s = r == null || !r.has("code") ? null : data.find(r.get("setCode").getAsInt(), r.get("code").getAsString());
                double[] l = s == null ? null : level(s, snapshot(s), 1);
                for (int side = 0; l != null && side < 2; side++) {
                    long n = orders(l[2 * side + 1]);
                    List<Map<String, Object>> queue = new ArrayList<>();
                    for (long j = 0; j < n; j++) {
                        queue.add(Map.of("1", (long) (l[2 * side + 1] * (j + 1) / n) - (long) (l[2 * side + 1] * j / n), "2", 0));
                    }
                    records.add(Map.of("1", 1500, "2", l[2 * side], "3", side + 1, "4", l[2 * side + 1], "5", n, "6", round(l[2 * side + 1] / n), "7", queue));
                }
                return new Gson().toJson(Map.of("1", records)).getBytes(GBK);
            }
            case 9510: // the A/H lists (沪港通's AH, HqAHFragment, StockAHListActivity): DataParse.parseAHJSON
                records.addAll(ahList(p.getAsJsonObject("obj")));
                break;
            case 9531: { // the trade code dictionary (DataParse.parseDicJSON): the A shares, num from the startxh-th (1 the first)
                JsonObject r = p.getAsJsonObject("obj");
                List<ServerData.Stock> shares = domain(6);
                int from = Math.min(shares.size(), Math.max(0, r.get("startxh").getAsInt() - 1));
                for (ServerData.Stock s : shares.subList(from, Math.min(shares.size(), from + r.get("num").getAsInt()))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("3", s.market);
                    row.put("4", s.code);
                    row.put("5", s.name);
                    records.add(row);
                }
                break;
            }
            case 9521: // 拖拉机单's detail of a stock: DataParse.parseTractorDetailJSON
            case 9523: // 大买大卖's detail of a stock: parseTopBillDetailJSON
                records.addAll(tractorDetail(req, p.getAsJsonObject("obj")));
                break;
            case 9525: // 撤单监测's detail of a stock: parseCancelBillDetailJSON
                records.addAll(cancelDetail(p.getAsJsonObject("obj")));
                break;
            case 9520: // Level-2 拖拉机单: DataParse.parseTractorJSON
            case 9522: // 大买大卖: parseTopBillJSON
            case 9524: // 撤单监测: parseCancelBillJSON
                records.addAll(level2List(req, p.getAsJsonObject("obj")));
                break;
            case 9505: // today's minutes: Parse9505
                return minutes(stock(p));
            case 9506: // K-line bars of the type asked: Parse9506
                return bars(stock(p), p.has("type") ? p.get("type").getAsInt() : 4, p.get("startxh").getAsInt(), p.get("num").getAsInt());
            case 9512: // trades: DataParse.parseTickJSON
                ticks(stock(p), p.get("startxh").getAsInt(), p.get("num").getAsInt(), records);
                break;
            case 9513:
                search(p.get("key").getAsString().toUpperCase(), p.get("num").getAsInt(), records);
                break;
            case 9534: // 资金流向's lists (FundFlowDetailFragment): DataParse.parseFundFlowJSON; its DDE (type 1) parseDDEJSON
                flows(p.getAsJsonObject("obj"), p.get("type").getAsInt() == 1, records);
                break;
            case 9532: // 自选's DDE (OptionalDDEFragment): DataParse.parseOptionalDDEJSON
                watchDde(p.getAsJsonObject("obj").get("codehead").getAsString(), records);
                break;
            case 9535: // the older quote page's 资金流向 of 3, 5 and 10 days (ZjlxFragment, period 4): DataParse.parseHisDdeJSON reads 9536's amounts
            case 9536: // flows by order size of the minute line (LineFragment, period 7) or the K-line's day, week and month bars (KLineFragment, 4-6): DataParse.parseHisDdeJSONOther
                if (p.getAsJsonObject("obj").get("period").getAsInt() >= 4 && p.getAsJsonObject("obj").get("period").getAsInt() <= 7) {
                    minuteFlows(p.getAsJsonObject("obj"), records);
                }
                break;
            case 9533: // 自选's 资金 (OptionalFundFragment): DataParse.parseOptionalFundJSON
                watchFlows(p.getAsJsonObject("obj").get("codehead").getAsString(), records);
                break;
            case 9530: // a stock's money flow today (the quote page's 资金, CapitalFragment): DataParse.parseCapital, one object
                return capital(p.getAsJsonObject("obj"));
            case 9537: // the 多赢 pools' stocks' money flows today, each as 9530's (DataParse.parseMultiDdeJSON)
                for (ServerData.Stock s : stocks(p.get("code").getAsString(), p.get("num").getAsInt())) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("3", s.market);
                    row.put("4", s.code);
                    double[] flow = flow(s);
                    for (int j = 0; j < flow.length; j++) {
                        row.put(String.valueOf(6 + j), Math.round(flow[j]));
                    }
                    records.add(row);
                }
                break;
            case 9518: // a block's members (the quote page's 成分股, StockOptionalFragment): DataParse.parseAreaJSON
                for (ServerData.Stock s : data.members(p.get("code").getAsString())) {
                    double[] q = snapshot(s);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("3", s.market);
                    row.put("4", s.code);
                    row.put("5", s.name);
                    row.put("6", q[6]);
                    row.put("7", q[0]);
                    row.put("8", Math.round(q[4] / 100));
                    row.put("9", Math.round(q[5]));
                    row.put("10", q[1]);
                    row.put("11", q[2]);
                    row.put("12", q[3]);
                    row.put("13", s.floatShares > 0 ? round(100 * q[4] / s.floatShares) : 0);
                    row.put("14", s.precise);
                    records.add(row);
                }
                break;
            case 9519:
                return time().getBytes(GBK);
            default:
                break;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("1", records.size());
        answer.put("2", records);
        return new Gson().toJson(answer).getBytes(GBK);
    }

    /** Records as the Parse95xx readers take them. */
    private static final class Packet {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();

        Packet(int count) {
            num(count);
        }

        Packet num(double value) {
            return num(Math.max(0, Math.round(value)), false);
        }

        /** Scaled by 1000, as the readers divide prices. */
        Packet price(double value) {
            return num(value * 1000);
        }

        /** flagged: the last digit must stay under 64 (a reader takes 64 and up as a marker). */
        Packet num(long v, boolean flagged) {
            List<Integer> digits = new ArrayList<>();
            do {
                digits.add((int) (v % 128));
                v /= 128;
            } while (v > 0);
            if (flagged && digits.get(digits.size() - 1) >= 64) {
                digits.add(0);
            }
            for (int i = 0; i < digits.size(); i++) {
                out.write(i == digits.size() - 1 ? digits.get(i) - 128 : digits.get(i));
            }
            return this;
        }

        Packet text(String s) {
            byte[] b = s.getBytes(GBK);
            out.write(b.length);
            out.write(b, 0, b.length);
            return this;
        }
    }

    private static int date() {
        return data.barDates(1)[0];
    }

    private static byte[] quotes(List<ServerData.Stock> stocks) {
        Packet p = new Packet(stocks.size());
        for (ServerData.Stock s : stocks) {
            double[] q = snapshot(s);
            double step = Math.pow(10, -s.precise);
            p.num(s.market).text(s.code).text(s.name).num(today(s).size()).price(q[6]).price(q[1]).price(q[2])
                    .price(q[3]).price(q[0]).price(q[0] - step).price(q[0] + step).num(q[4] / 100).num(q[7] / 100)
                    .num(q[5]).num(q[4] / 200).num(q[4] / 200).num(step * 100).num(0)
                    .price(s.floatShares > 0 ? 100 * q[4] / s.floatShares : 0);
            p.num(5);
            for (int i = 1; i <= 5; i++) {
                double[] l = level(s, q, i);
                p.price(l[0]).num(l[1]).price(l[2]).num(l[3]);
            }
            int[] counts = counts(s);
            p.num(0).num(0).num(s.precise).num(0, true).num(counts[0]).num(counts[2]).num(s.floatShares / 100).price(q[6]).num(100).num(0)
                    .price(q[4] > 0 ? q[8] / q[4] : q[0]).num(q[0] * s.shares / 1e4).num(q[0] * s.floatShares / 1e4)
                    .num(100).num(0).num(0).num(150000).num(date()).num(1500).num(s.market).num(1);
        }
        return p.out.toByteArray();
    }

    /** The i-th level each side of s's quote q (1 the best): the bid a tick under the price, its hands, the offer a tick over, its hands, thinning out from the last trade's. */
    private static double[] level(ServerData.Stock s, double[] q, int i) {
        double step = Math.pow(10, -s.precise);
        return new double[]{q[0] - i * step, Math.round(q[7] / 100 / (i + 1)), q[0] + i * step, Math.round(q[7] / 100 / (i + 2))};
    }

    /** The orders at a level of these hands: one a 1000 shares, at least one. */
    private static long orders(double hands) {
        return Math.max(1, Math.round(hands / 10));
    }

    /**
     * A quote as DataParse.parseCombJSON and parseTenStallJSON read it: Parse9502's fields by key (3 set code to 21 the
     * turnover, a fraction), the levels each side as quotes() gives them (22-25 bid prices and hands, offer prices and
     * hands), the previous close (34) and each side's average price, hands and orders (48-53; an order a 1000 shares, at
     * least one a level, as minuteFlows counts trades).
     */
    private static Map<String, Object> comb(ServerData.Stock s, int levels) {
        double[] q = snapshot(s);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("3", s.market);
        r.put("4", s.code);
        r.put("5", s.name);
        r.put("7", q[6]);
        r.put("8", q[1]);
        r.put("9", q[2]);
        r.put("10", q[3]);
        r.put("11", q[0]);
        r.put("14", Math.round(q[4] / 100));
        r.put("15", Math.round(q[7] / 100));
        r.put("16", Math.round(q[5]));
        r.put("21", s.floatShares > 0 ? q[4] / s.floatShares : 0);
        r.put("34", q[6]);
        for (int side = 0; side < 2; side++) {
            List<Double> prices = new ArrayList<>();
            List<Double> hands = new ArrayList<>();
            double amount = 0, total = 0, orders = 0;
            for (int i = 1; i <= levels; i++) {
                double[] l = level(s, q, i);
                prices.add(l[2 * side]);
                hands.add(l[2 * side + 1]);
                amount += l[2 * side] * l[2 * side + 1];
                total += l[2 * side + 1];
                orders += orders(l[2 * side + 1]);
            }
            r.put(String.valueOf(22 + 2 * side), prices);
            r.put(String.valueOf(23 + 2 * side), hands);
            r.put(String.valueOf(48 + 3 * side), total > 0 ? round(amount / total) : 0);
            r.put(String.valueOf(49 + 3 * side), Math.round(total));
            r.put(String.valueOf(50 + 3 * side), Math.round(orders));
        }
        return r;
    }

    private static byte[] simpleQuotes(List<ServerData.Stock> stocks) {
        Packet p = new Packet(stocks.size());
        for (ServerData.Stock s : stocks) {
            double[] q = snapshot(s);
            p.num(s.market).text(s.code).text(s.name).price(q[6]).price(q[0]).num(q[4] / 100).num(q[5]).price(q[6])
                    .num(s.precise).num(1500).num(date()).num(150000);
        }
        return p.out.toByteArray();
    }

    /**
     * The stocks (or blocks) of a domain's list, by the column asked (coltype: 9 volume, 10 amount, 36 turnover,
     * else change; sorttype 1 falling), paged.
     */
    private static byte[] ranked(JsonObject req) {
        List<ServerData.Stock> list = rankedList(req);
        Packet p = new Packet(list.size());
        for (ServerData.Stock s : list) {
            double[] q = snapshot(s);
            ServerData.Stock head = head(s);
            double[] h = snapshot(head);
            p.num(s.market).text(s.code).text(s.name).price(q[6]).price(q[0]).num(q[4] / 100).num(q[5])
                    .price(s.floatShares > 0 ? q[4] / s.floatShares : 0).text(head.name).price(h[0]).price(h[6])
                    .price(q[6]).num(s.precise).num(1500).num(date()).num(150000);
        }
        return p.out.toByteArray();
    }

    /**
     * The older Level-2 lists of the A shares' day, from its minutes: a row a stock with orders, its price, change (a
     * fraction) and its buy and sell orders' count, volume in hands and amount in yuan. 9520 拖拉机单: each run of three or more
     * minutes one way is an order (up lifting, down pressing); 9522 大买大卖: each rising minute a big buy of the main
     * share of its money (65 %), each falling one a big sell (35 %), as the newer money flow splits it; 9524 撤单监测: a
     * minute turning against the one before withdraws the side that lost (a fall the bids, a rise the offers), its
     * volume (count and volume only). Sorted by sortcol (2 price, 3 change, 4-9 those columns), sorttype 1 falling, paged.
     */
    private static List<Map<String, Object>> level2List(int req, JsonObject r) {
        List<double[]> rows = new ArrayList<>();
        List<ServerData.Stock> stocks = new ArrayList<>();
        for (ServerData.Stock s : domain(6)) {
            List<ServerData.Tick> day = today(s);
            double[] q = snapshot(s);
            // price, change, buy count, volume, amount, sell count, volume, amount
            double[] v = {q[0], (q[0] - q[6]) / q[6], 0, 0, 0, 0, 0, 0};
            for (double[] run : req == 9520 ? tractors(day) : req == 9522 ? bigOrders(day) : cancels(day)) {
                int at = run[1] > 0 ? 2 : 5;
                v[at]++;
                v[at + 1] += run[3] / 100;
                v[at + 2] += run[4];
            }
            if (v[2] + v[5] > 0) {
                rows.add(v);
                stocks.add(s);
            }
        }
        int col = r.has("sortcol") ? r.get("sortcol").getAsInt() : 3;
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(java.util.Comparator.comparingDouble(i -> rows.get(i)[col >= 2 && col <= 9 ? col - 2 : 1]));
        if (!r.has("sorttype") || r.get("sorttype").getAsInt() == 1) {
            java.util.Collections.reverse(order);
        }
        int from = Math.min(order.size(), r.has("startxh") ? r.get("startxh").getAsInt() : 0);
        int want = r.has("wantnum") ? r.get("wantnum").getAsInt() : order.size();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i : order.subList(from, Math.min(order.size(), from + want))) {
            ServerData.Stock s = stocks.get(i);
            double[] v = rows.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("3", s.market);
            row.put("4", s.code);
            row.put("5", s.name);
            row.put("6", v[0]);
            row.put("7", Math.round(v[1] * 10000) / 10000.0);
            double[] fields = req == 9524 ? new double[]{v[2], v[3], v[5], v[6]} : new double[]{v[2], v[3], v[4], v[5], v[6], v[7]};
            for (int f = 0; f < fields.length; f++) {
                row.put(String.valueOf(8 + f), Math.round(fields[f]));
            }
            out.add(row);
        }
        return out;
    }

    /** 拖拉机单 of a day: each run of three or more minutes one way (up lifting, down pressing): its first minute, direction, minutes, volume, amount. */
    private static List<double[]> tractors(List<ServerData.Tick> day) {
        List<double[]> runs = new ArrayList<>();
        double[] run = new double[5];
        int last = 0;
        for (int k = 1; k <= day.size(); k++) {
            ServerData.Tick t = k < day.size() ? day.get(k) : null;
            int now = t == null ? 0 : (int) Math.signum(t.price - day.get(k - 1).price);
            if (now != last || t == null) {
                if (last != 0 && run[2] >= 3) {
                    runs.add(run);
                }
                run = new double[]{t == null ? 0 : t.minute, now, 0, 0, 0};
            }
            if (t != null) {
                run[2]++;
                run[3] += t.volume;
                run[4] += t.amount;
            }
            last = now;
        }
        return runs;
    }

    /** 大买大卖 of a day: each rising minute a big buy of the main share of its money (65 %), each falling one a big sell of the same share: its minute, direction, one order, volume, amount. */
    private static List<double[]> bigOrders(List<ServerData.Tick> day) {
        List<double[]> orders = new ArrayList<>();
        for (int k = 1; k < day.size(); k++) {
            ServerData.Tick t = day.get(k);
            int now = (int) Math.signum(t.price - day.get(k - 1).price);
            if (now != 0) {
                orders.add(new double[]{t.minute, now, 1, t.volume * 0.65, t.amount * 0.65});
            }
        }
        return orders;
    }

    /** 撤单监测 of a day: each minute turning against the one before withdraws the side that lost (a fall the bids, a rise the offers): its minute, side (1 the bids), one order, volume in whole hands, amount. */
    private static List<double[]> cancels(List<ServerData.Tick> day) {
        List<double[]> cancels = new ArrayList<>();
        int sign = 0;
        for (int k = 1; k < day.size(); k++) {
            ServerData.Tick t = day.get(k);
            int now = (int) Math.signum(t.price - day.get(k - 1).price);
            if (now != 0 && now == -sign) {
                cancels.add(new double[]{t.minute, -now, 1, t.volume / 100 * 100, t.amount});
            }
            sign = now != 0 ? now : sign;
        }
        return cancels;
    }

    /**
     * A stock's detail of 撤单监测 (9525, L2CancelBillDetailActivity): its cancels as 9524 counts them, each an order: the
     * code, minute (HHMMSS), side (0 the bids, 1 the offers), orders, hands an order, hands (no price). Sorted by sortcol
     * (10 time, 11 side, 13-15 those columns), sorttype 1 falling, paged.
     */
    private static List<Map<String, Object>> cancelDetail(JsonObject r) {
        ServerData.Stock s = data.find(r.get("setCode").getAsInt(), r.get("code").getAsString());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (double[] c : s == null ? new ArrayList<double[]>() : cancels(today(s))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("3", s.code);
            row.put("4", (int) c[0] / 60 * 10000 + (int) c[0] % 60 * 100);
            row.put("5", c[1] > 0 ? 0 : 1);
            row.put("6", 1);
            row.put("7", Math.round(c[3] / 100));
            row.put("8", Math.round(c[3] / 100));
            rows.add(row);
        }
        int col = r.has("sortcol") ? r.get("sortcol").getAsInt() : 10;
        String key = String.valueOf(Math.max(4, Math.min(8, col <= 11 ? col - 6 : col - 7)));
        return sortedPage(rows, key, r);
    }

    /**
     * A stock's detail of 拖拉机单 (9521, L2TractorDetailActivity: its runs as 9520 counts them, each an order of one a
     * minute) or of 大买大卖 (9523, L2TopBillDetailActivity: its big orders as 9522 counts them): the code, first minute
     * (HHMMSS), direction (0 buy, 1 sell), average price, orders, hands an order, hands, amount in yuan, the open and
     * the previous close. Sorted by sortcol (10-16 those columns from the time), sorttype 1 falling, paged.
     */
    private static List<Map<String, Object>> tractorDetail(int req, JsonObject r) {
        ServerData.Stock s = data.find(r.get("setCode").getAsInt(), r.get("code").getAsString());
        List<Map<String, Object>> rows = new ArrayList<>();
        double[] q = s == null ? null : snapshot(s);
        for (double[] run : s == null ? new ArrayList<double[]>() : req == 9521 ? tractors(today(s)) : bigOrders(today(s))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("3", s.code);
            row.put("4", (int) run[0] / 60 * 10000 + (int) run[0] % 60 * 100);
            row.put("5", run[1] > 0 ? 0 : 1);
            row.put("6", Math.round(run[4] / run[3] * Math.pow(10, s.precise)) / Math.pow(10, s.precise));
            row.put("7", Math.round(run[2]));
            row.put("8", Math.round(run[3] / 100 / run[2]));
            row.put("9", Math.round(run[3] / 100));
            row.put("10", Math.round(run[4]));
            row.put("11", q[1]);
            row.put("12", q[6]);
            rows.add(row);
        }
        String key = String.valueOf(Math.max(10, Math.min(16, r.has("sortcol") ? r.get("sortcol").getAsInt() : 10)) - 6);
        return sortedPage(rows, key, r);
    }

    /** A detail's rows sorted by the column key, sorttype 1 (or none) falling, from startxh, wantnum of them (all when absent). */
    private static List<Map<String, Object>> sortedPage(List<Map<String, Object>> rows, String key, JsonObject r) {
        rows.sort(java.util.Comparator.comparingDouble(x -> ((Number) x.get(key)).doubleValue()));
        if (!r.has("sorttype") || r.get("sorttype").getAsInt() == 1) {
            java.util.Collections.reverse(rows);
        }
        int from = Math.min(rows.size(), r.has("startxh") ? r.get("startxh").getAsInt() : 0);
        return rows.subList(from, Math.min(rows.size(), from + (r.has("wantnum") ? r.get("wantnum").getAsInt() : rows.size())));
    }

    /** A block's member of the greatest change (the block itself when it has none). */
    private static ServerData.Stock head(ServerData.Stock s) {
        ServerData.Stock head = s;
        for (ServerData.Stock m : data.members(s.code)) {
            head = head == s || change(m) > change(head) ? m : head;
        }
        return head;
    }

    /** A row of a ranked list as DataParse.parseMultiJSON4213 reads it, with its members' rise/flat/fall counts. */
    private static Map<String, Object> multiSimple(ServerData.Stock s) {
        double[] q = snapshot(s);
        ServerData.Stock head = head(s);
        double[] h = snapshot(head);
        int[] counts = counts(s);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("3", s.market);
        r.put("4", s.code);
        r.put("5", s.name);
        r.put("6", q[6]);
        r.put("7", q[0]);
        r.put("8", Math.round(q[4] / 100));
        r.put("9", Math.round(q[5]));
        r.put("10", s.floatShares > 0 ? round(100 * q[4] / s.floatShares) : 0);
        r.put("11", head.name);
        r.put("12", h[0]);
        r.put("13", h[6]);
        r.put("14", q[6]);
        r.put("15", 0);
        r.put("19", counts[0]);
        r.put("20", counts[1]);
        r.put("21", counts[2]);
        return r;
    }

    /**
     * 资金流向's list: the domain's stocks or blocks (setcode as the list domains) with their net money flow over the
     * last daytype days, each minute's amount split by order size as the newer server splits it (MarketHandlers.addFlow):
     * main (super large and large) and retail (middle and small), then each size, in yuan and in percent of the days'
     * amount. Sorted by the column asked (coltype 42 price, 43 change; from 44, 56, 68 or 80 for 1, 3, 5 or 10 days the
     * twelve flow columns in that order), sorttype 1 falling, else rising; num of them from startxh. Its DDE (dde): each
     * row's code, name, price, change and turnover in percent and DDE figures as 9532's (coltype 101 on, those columns).
     */
    private static void flows(JsonObject req, boolean dde, List<Map<String, Object>> records) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerData.Stock s : domain(req.get("setcode").getAsInt())) {
            double[] q = snapshot(s);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("3", s.code);
            r.put("4", s.name);
            r.put("5", q[0]);
            r.put("6", round(100 * change(s)));
            rows.add(r);
            if (dde) {
                r.put("7", s.floatShares > 0 ? round(100 * q[4] / s.floatShares) : 0);
                double[] figures = dde(s);
                for (int j = 0; j < figures.length; j++) {
                    r.put(String.valueOf(8 + j), figures[j]);
                }
                continue;
            }
            com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
            double amount = addFlows(m, s, Math.max(1, req.get("daytype").getAsInt()));
            double[] net = {m.fSuperIn + m.fBigIn - m.fSuperOut - m.fBigOut, m.fMidIn + m.fSmallIn - m.fMidOut - m.fSmallOut,
                    m.fSuperIn - m.fSuperOut, m.fBigIn - m.fBigOut, m.fMidIn - m.fMidOut, m.fSmallIn - m.fSmallOut};
            for (int j = 0; j < net.length; j++) {
                r.put(String.valueOf(7 + 2 * j), Math.round(net[j]));
                r.put(String.valueOf(8 + 2 * j), amount > 0 ? round(100 * net[j] / amount) : 0);
            }
            r.put("19", round(q[0] - q[6]));
        }
        int col = req.get("coltype").getAsInt();
        int base = col >= 80 ? 77 : col >= 68 ? 65 : col >= 56 ? 53 : 41;
        String key = dde ? String.valueOf(col - 97) : col == 42 ? "5" : col == 43 ? "6" : col >= 44 ? String.valueOf(col - base + 4) : "3";
        rows.sort(java.util.Comparator.comparingDouble(r -> r.get(key) instanceof Number ? ((Number) r.get(key)).doubleValue() : 0));
        if (req.get("sorttype").getAsInt() == 1) {
            java.util.Collections.reverse(rows);
        }
        int from = Math.min(rows.size(), req.get("startxh").getAsInt());
        records.addAll(rows.subList(from, Math.min(rows.size(), from + req.get("num").getAsInt())));
    }

    /** Adds the minutes of s's last days to m, split by order size as MarketHandlers.addFlow splits them; gives their amount. */
    private static double addFlows(com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m, ServerData.Stock s, int days) {
        return addFlows(data, m, s, Math.max(0, s.bars.length - days), s.bars.length - 1);
    }

    /** Adds the minutes of s's bars from to to (both kept) in data to m, as addFlows(m, s, days) does; gives their amount. */
    static double addFlows(ServerData data, com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m, ServerData.Stock s, int from, int to) {
        double amount = 0;
        for (int i = from; i <= to; i++) {
            List<ServerData.Tick> day = data.day(s, i);
            for (int k = 0; k < day.size(); k++) {
                MarketHandlers.addFlow(m, k > 0 ? Math.signum(day.get(k).price - day.get(k - 1).price) : 0, day.get(k).amount, false);
                amount += day.get(k).amount;
            }
        }
        return amount;
    }

    /**
     * 自选's 资金: each stock of codehead (set code in two digits, code in 22) with its price, change and main net
     * inflow (super large and large orders, split as addFlows splits them) over the last 1, 3, 5 and 10 days, in yuan and in
     * percent of those days' amount.
     */
    private static void watchFlows(String codehead, List<Map<String, Object>> records) {
        for (int i = 0; i + 24 <= codehead.length(); i += 24) {
            ServerData.Stock s = data.find(Integer.parseInt(codehead.substring(i, i + 2)), codehead.substring(i + 2, i + 24).trim());
            if (s == null) {
                continue;
            }
            double[] q = snapshot(s);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("3", s.market);
            r.put("4", s.code);
            r.put("5", s.name);
            r.put("6", q[0]);
            r.put("7", round(q[0] - q[6]));
            r.put("8", round(100 * change(s)));
            int[] days = {1, 3, 5, 10};
            for (int j = 0; j < days.length; j++) {
                com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
                double amount = addFlows(m, s, days[j]);
                double main = m.fSuperIn + m.fBigIn - m.fSuperOut - m.fBigOut;
                r.put(String.valueOf(9 + 2 * j), Math.round(main));
                r.put(String.valueOf(10 + 2 * j), amount > 0 ? round(100 * main / amount) : 0);
            }
            records.add(r);
        }
    }

    /** Each watched stock's price, change in percent and its DDE figures (dde). */
    private static void watchDde(String codehead, List<Map<String, Object>> records) {
        for (int i = 0; i + 24 <= codehead.length(); i += 24) {
            ServerData.Stock s = data.find(Integer.parseInt(codehead.substring(i, i + 2)), codehead.substring(i + 2, i + 24).trim());
            if (s == null) {
                continue;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("3", s.market);
            r.put("4", s.code);
            r.put("5", s.name);
            r.put("6", snapshot(s)[0]);
            r.put("7", round(100 * change(s)));
            double[] dde = dde(s);
            for (int j = 0; j < dde.length; j++) {
                r.put(String.valueOf(8 + j), dde[j]);
            }
            records.add(r);
        }
    }

    /** A stock's DDX, DDY, DDZ, DDF, 5- and 60-day DDX and DDY as the newer server's DDE lists give them; none without a float value (an index, a block). */
    private static double[] dde(ServerData.Stock s) {
        com.velrodor.taf.protocol.HQSys.HDDERank d = s.floatShares > 0 ? MarketHandlers.dde(data, s) : new com.velrodor.taf.protocol.HQSys.HDDERank();
        return new double[]{d.fDDX, d.fDDY, d.fDDZ, d.fDDF, d.fDDX5, d.fDDY5, d.fDDX60, d.fDDY60};
    }

    /**
     * The minute line's flows by order size: a record a minute as minutes() sends them (stamped one earlier, the open's
     * minute joined to the first, where it adds nothing), num of them ending startxh before the last; in each the minute's
     * amount (yuan), volume (shares) and trades (one a 1000 shares, at least one, as the newer server's trades) split as
     * 9532's DDE splits the day (MarketHandlers.addFlow: a rising minute's count in, a falling one's out), each as its time
     * and the in and out of the super large, large, middle and small orders. For the K-line's periods 4, 5 and 6 a record a
     * bar as bars() sends them (a day, or the days of a week or month by ServerData.span, dated its last day), the sum of
     * its minutes' records, num of them ending startxh before the newest.
     */
    private static void minuteFlows(JsonObject req, List<Map<String, Object>> records) {
        ServerData.Stock s = data.find(req.get("setcode").getAsInt(), req.get("Code").getAsString());
        int period = req.get("period").getAsInt();
        int[] dates = s == null ? new int[0] : data.barDates(s.bars.length);
        List<Map<String, Object>> rows = new ArrayList<>();
        long bar = -1;
        for (int d = period == 7 ? Math.max(0, dates.length - 1) : 0; d < dates.length; d++) {
            List<ServerData.Tick> day = data.day(s, d);
            for (int k = 1; k < day.size(); k++) {
                ServerData.Tick t = day.get(k);
                double sign = Math.signum(t.price - day.get(k - 1).price);
                long key = period == 7 ? k : period == 4 ? d : ServerData.span(period == 5, dates[d]);
                if (rows.isEmpty() || key != bar) {
                    rows.add(new LinkedHashMap<>());
                    bar = key;
                }
                Map<String, Object> r = rows.get(rows.size() - 1);
                double[] of = {t.amount, t.volume, Math.max(1, t.volume / 1000)};
                for (int j = 0; j < of.length; j++) {
                    com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
                    MarketHandlers.addFlow(m, sign, of[j], true);
                    double[] flow = {period == 7 ? t.minute - 1 : dates[d], m.fSuperIn, m.fSuperOut, m.fBigIn, m.fBigOut, m.fMidIn, m.fMidOut, m.fSmallIn, m.fSmallOut};
                    for (int i = 0; i < flow.length; i++) {
                        r.merge(String.valueOf(3 + 9 * j + i), Math.round(flow[i]), i == 0 ? (a, b) -> b : (a, b) -> (long) a + (long) b);
                    }
                }
            }
        }
        int end = rows.size() - Math.max(0, req.get("startxh").getAsInt());
        records.addAll(rows.subList(Math.max(0, end - req.get("num").getAsInt()), Math.max(0, end)));
    }

    /**
     * A stock's money flow today as parseFlowsJSON and parseCapital read it (one object, not records): the period asked,
     * set code, code, one record, the last minute's time, then the in and out of each order size (super large, large,
     * middle, small), the day's minutes split as 资金流向's lists split them.
     */
    private static byte[] capital(JsonObject req) {
        ServerData.Stock s = stock(req);
        List<ServerData.Tick> day = s == null ? new ArrayList<>() : today(s);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("1", req.get("period").getAsInt());
        r.put("2", req.get("setcode").getAsInt());
        r.put("3", req.get("code").getAsString());
        r.put("4", 1);
        r.put("5", day.isEmpty() ? 0 : day.get(day.size() - 1).minute);
        double[] flow = flow(s);
        for (int j = 0; j < flow.length; j++) {
            r.put(String.valueOf(6 + j), Math.round(flow[j]));
        }
        return new Gson().toJson(r).getBytes(GBK);
    }

    /** A stock's money today, each minute's split as the newer money flow splits it: super, big, middle, small orders' in and out. */
    private static double[] flow(ServerData.Stock s) {
        List<ServerData.Tick> day = s == null ? new ArrayList<>() : today(s);
        com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
        for (int k = 0; k < day.size(); k++) {
            MarketHandlers.addFlow(m, k > 0 ? Math.signum(day.get(k).price - day.get(k - 1).price) : 0, day.get(k).amount, true);
        }
        return new double[]{m.fSuperIn, m.fSuperOut, m.fBigIn, m.fBigOut, m.fMidIn, m.fMidOut, m.fSmallIn, m.fSmallOut};
    }

    /**
     * The A/H list: each H share on the AH board (5004210004) with its A share (the data file's aShare), their prices,
     * changes (A's a fraction, H's in percent, as parseAHJSON reads them), values, volumes in hands and turnovers, and the
     * A share's premium over the H share at the data file's hkdRate, in percent. Sorted by the column asked: 117 plus the
     * record's key (HqAHFragment's headers: 120 premium, 123 name, 127/128 the A/H change), or StockAHListActivity's
     * titles 0-9; sorttype 1 falling, else rising; wantnum of them from startxh.
     */
    private static List<Map<String, Object>> ahList(JsonObject req) {
        double rate = ReplacementHttpServer.sections.get("hkdRate").getAsDouble();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerData.Stock h : data.stocks) {
            String[] pair = h.aShare == null ? null : h.aShare.split(":");
            ServerData.Stock a = pair == null ? null : data.find(Integer.parseInt(pair[0]), pair[1]);
            if (a == null || !h.boards.contains("5004210004")) {
                continue;
            }
            double[] qa = snapshot(a);
            double[] qh = snapshot(h);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("3", round(100 * (qa[0] / (qh[0] * rate) - 1)));
            r.put("4", a.code);
            r.put("5", h.code);
            r.put("6", a.name);
            r.put("7", h.name);
            r.put("8", qa[0]);
            r.put("9", qh[0]);
            r.put("10", change(a));
            r.put("11", round(100 * change(h)));
            r.put("12", Math.round(qa[0] * a.shares));
            r.put("13", Math.round(qh[0] * h.shares));
            r.put("14", Math.round(qa[4] / 100));
            r.put("15", Math.round(qh[4] / 100));
            r.put("16", a.floatShares > 0 ? qa[4] / a.floatShares : 0);
            r.put("17", h.floatShares > 0 ? round(100 * qh[4] / h.floatShares) : 0);
            rows.add(r);
        }
        int col = req.get("coltype").getAsInt();
        String key = String.valueOf(col >= 0 && col < 10 ? new int[]{6, 3, 8, 9, 10, 11, 4, 5, 14, 15}[col] : col - 117);
        rows.sort((x, y) -> x.get(key) instanceof Number ? Double.compare(((Number) x.get(key)).doubleValue(), ((Number) y.get(key)).doubleValue())
                : String.valueOf(x.get(key)).compareTo(String.valueOf(y.get(key))));
        if (req.get("sorttype").getAsInt() == 1) {
            java.util.Collections.reverse(rows);
        }
        int from = Math.min(rows.size(), req.has("startxh") ? req.get("startxh").getAsInt() : 0);
        return rows.subList(from, Math.min(rows.size(), from + req.get("wantnum").getAsInt()));
    }

    /** The stocks or blocks of a request's block (its members, or the stocks on that board) or else its domain, sorted by its column and paged. */
    private static List<ServerData.Stock> rankedList(JsonObject req) {
        String block = req.has("blockid") ? req.get("blockid").getAsString() : "";
        List<ServerData.Stock> list = new ArrayList<>();
        for (ServerData.Stock s : block.isEmpty() ? domain(req.has("setdomain") ? req.get("setdomain").getAsInt() : 0) : data.stocks) {
            if (block.isEmpty() || s.blocks.contains(block) || s.boards.contains(block)) {
                list.add(s);
            }
        }
        int col = req.has("coltype") ? req.get("coltype").getAsInt() : 14;
        java.util.function.ToDoubleFunction<ServerData.Stock> key = s -> col == 9 ? snapshot(s)[4] : col == 10 ? snapshot(s)[5]
                : col == 36 ? (s.floatShares > 0 ? snapshot(s)[4] / s.floatShares : 0) : change(s);
        list.sort(java.util.Comparator.comparingDouble(key));
        if (req.has("sorttype") && req.get("sorttype").getAsInt() == 1) {
            java.util.Collections.reverse(list);
        }
        int from = Math.min(list.size(), req.has("startxh") ? req.get("startxh").getAsInt() : 0);
        int want = req.has("wantnum") ? req.get("wantnum").getAsInt() : list.size();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + want)));
    }

    /**
     * The older app's list domains, as its market table (HqUtils) and market pages name them: 0 沪A, 2 深A,
     * 6 沪深A股, 12 中小板, 13 创业板, 30 板块 (all blocks), 31 地区, 32 行业 and 33 概念 (blocks of type 8, 6 and 7),
     * 36 港股 (37 主板 and 38 创业板 by code), 50 美股 (type 1 on market 16, type 3 on 17); other domains as the data file's lists.
     */
    private static List<ServerData.Stock> domain(int domain) {
        if (domain != 0 && domain != 2 && domain != 6 && domain != 12 && domain != 13 && (domain < 30 || domain > 33)
                && (domain < 36 || domain > 38) && domain != 50) {
            return data.list(domain, -1);
        }
        List<ServerData.Stock> out = new ArrayList<>();
        for (ServerData.Stock s : data.all()) {
            boolean a = s.type == 2 && (s.market == 0 || s.market == 1);
            boolean hk = s.type == 1 && s.market == 16;
            if (domain == 6 ? a : domain == 0 ? a && s.market == 1 : domain == 2 ? a && s.market == 0
                    : domain == 12 ? a && s.code.startsWith("002") : domain == 13 ? a && s.code.startsWith("300")
                    : domain == 36 ? hk : domain == 37 ? hk && s.code.startsWith("00") : domain == 38 ? hk && s.code.startsWith("08")
                    : domain == 50 ? s.type == 3 && s.market == 17
                    : domain == 30 ? s.type >= 6 && s.type <= 8 : domain == 31 ? s.type == 8 : domain == 32 ? s.type == 6 : domain == 33 && s.type == 7) {
                out.add(s);
            }
        }
        return out;
    }

    /** A block's members up, flat and down, an index's (type 5, no block) the data file's shares of its market (none of each for a stock). */
    private static int[] counts(ServerData.Stock block) {
        int[] counts = new int[3];
        List<ServerData.Stock> counted = block.type != 5 ? data.members(block.code)
                : data.all().stream().filter(m -> m.type <= 3 && m.market == block.market).collect(java.util.stream.Collectors.toList());
        for (ServerData.Stock m : counted) {
            double c = change(m);
            counts[c > 0 ? 0 : c == 0 ? 1 : 2]++;
        }
        return counts;
    }

    private static double change(ServerData.Stock s) {
        double[] q = snapshot(s);
        return (q[0] - q[6]) / q[6];
    }

    /** The stocks of a code list: num units of a two-digit market and a padded code. */
    private static List<ServerData.Stock> stocks(String codes, int num) {
        List<ServerData.Stock> found = new ArrayList<>();
        int width = num > 0 ? codes.length() / num : 0;
        for (int i = 0; width > 2 && i + width <= codes.length(); i += width) {
            ServerData.Stock s = data.find(Integer.parseInt(codes.substring(i, i + 2)),
                    codes.substring(i + 2, i + width).replace("\0", "").trim());
            s = s != null ? s : continuous(codes.substring(i, i + 2), codes.substring(i + 2, i + width).trim());
            if (s != null) {
                found.add(s);
            }
        }
        return found;
    }

    /**
     * A continuous contract as the 期货 tab asks it (set code 03 CFFEX, 04 SHFE, 05 DCE, 06 CZCE, 43 NYMEX; the product
     * then LX0, e.g. 03IFLX0): the data file's contract of that product on that exchange's board, under the code and set
     * code asked (the page finds its cell by that code).
     */
    static ServerData.Stock continuous(String setcode, String code) {
        int exchange = "0304050643".indexOf(setcode);
        if (exchange % 2 != 0 || !code.endsWith("LX0")) {
            return null;
        }
        String board = new String[]{"CFFEX", "SHFE", "DCE", "CZCE", "NYMEX"}[exchange / 2];
        for (ServerData.Stock s : data.stocks) {
            if (s.boards.contains(board) && s.code.replaceAll("\\d", "").equalsIgnoreCase(code.substring(0, code.length() - 3))) {
                ServerData.Stock asked = new ServerData.Stock();
                asked.market = Integer.parseInt(setcode);
                asked.code = code;
                asked.name = s.name;
                asked.type = s.type;
                asked.precise = s.precise;
                asked.boards = s.boards;
                asked.bars = s.bars;
                return asked;
            }
        }
        return null;
    }

    private static ServerData.Stock stock(JsonObject p) {
        int setcode = Integer.parseInt(p.get("setcode").getAsString());
        ServerData.Stock s = data.find(setcode, p.get("code").getAsString());
        return s != null ? s : continuous(String.format("%02d", setcode), p.get("code").getAsString());
    }

    /** The minutes of the last bar, the day the quotes show (as the TAF server's quotes). */
    private static List<ServerData.Tick> today(ServerData.Stock s) {
        return data.day(s, s.bars.length - 1);
    }

    /** now, open, high, low, volume, amount, previous close, last volume, prices by volume. */
    private static double[] snapshot(ServerData.Stock s) {
        double pre = data.preClose(s, s.bars.length - 1);
        double[] q = {pre, 0, 0, 0, 0, 0, pre, 0, 0};
        for (ServerData.Tick t : today(s)) {
            q[0] = t.price;
            q[1] = q[1] == 0 ? t.price : q[1];
            q[2] = Math.max(q[2], t.price);
            q[3] = q[3] == 0 ? t.price : Math.min(q[3], t.price);
            q[4] += t.volume;
            q[5] += t.amount;
            q[7] = t.volume;
            q[8] += t.price * t.volume;
        }
        return q;
    }

    private static Map<String, Object> quoteExpand(ServerData.Stock s) {
        double[] q = snapshot(s);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("3", s.market);
        r.put("4", s.code);
        r.put("5", s.name);
        r.put("6", q[6]);
        r.put("7", q[0]);
        r.put("8", q[4] / 100);
        r.put("9", Math.round(q[5]));
        r.put("10", q[6]);
        r.put("11", s.precise);
        r.put("12", q[7] / 100);
        r.put("13", s.floatShares > 0 ? round(100 * q[4] / s.floatShares) : 0);
        r.put("14", 0);
        r.put("18", round(q[0] * s.shares));
        return r;
    }

    /**
     * Today's minutes as the older chart holds them (LineChart: getTimeNum of the sessions, 240 a day for 09:30-11:30 and
     * 13:00-15:00, each stamped with its start and shown as minute + 1): the open's minute joins the first, each minute
     * stamped one earlier than ServerData's.
     */
    private static byte[] minutes(ServerData.Stock s) {
        List<ServerData.Tick> ticks = s == null ? new ArrayList<>() : today(s);
        Packet p = new Packet(Math.max(0, ticks.size() - 1));
        double volume = 0, value = 0;
        for (int k = 1; k < ticks.size(); k++) {
            ServerData.Tick t = ticks.get(k);
            long vol = t.volume + (k == 1 ? ticks.get(0).volume : 0);
            double amt = t.amount + (k == 1 ? ticks.get(0).amount : 0);
            volume += vol;
            // the average is of prices by volume: an index's or block's amount is in yuan, not in its points
            value += t.price * t.volume + (k == 1 ? ticks.get(0).price * ticks.get(0).volume : 0);
            p.num(t.minute - 1).price(t.price).price(volume > 0 ? value / volume : t.price).num(vol / 100).num(amt);
        }
        return p.out.toByteArray();
    }

    /**
     * num bars, oldest first, ending startxh bars before the newest: for type 7 and 0 to 3 the last day's bars of 1, 5,
     * 15, 30 and 60 minutes (each at its last minute; the open's minute joins the first), for 5 and 6 week and month bars
     * (each dated its last day), else day bars at minute 0. An A share's volumes are in shares, as the quote page puts its
     * quote's hands times 100 into the last bar (StockHandler, grouptype 6); others' in hands, as their quotes.
     */
    private static byte[] bars(ServerData.Stock s, int type, int startxh, int num) {
        List<double[]> rows = new ArrayList<>();
        int[] dates = s == null ? new int[0] : data.barDates(s.bars.length);
        int period = type == 7 ? 1 : type >= 0 && type <= 3 ? new int[]{5, 15, 30, 60}[type] : 0;
        List<ServerData.Tick> day = s == null || period == 0 ? new ArrayList<>() : today(s);
        for (int j = 0; j < day.size(); j++) {
            ServerData.Tick t = day.get(j);
            double[] r = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            if (r == null || period == 1 || j > 1 && (j - 1) % period == 0) {
                rows.add(new double[]{dates[dates.length - 1], t.minute, t.price, t.price, t.price, t.price, t.amount, t.volume});
            } else {
                r[1] = t.minute;
                r[3] = Math.max(r[3], t.price);
                r[4] = Math.min(r[4], t.price);
                r[5] = t.price;
                r[6] += t.amount;
                r[7] += t.volume;
            }
        }
        for (int i = 0; period == 0 && i < dates.length; i++) {
            double[] bar = s.bars[i];
            double[] r = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            if (r != null && (type == 5 || type == 6) && ServerData.span(type == 5, dates[i]) == ServerData.span(type == 5, (int) r[0])) {
                r[0] = dates[i];
                r[3] = Math.max(r[3], bar[1]);
                r[4] = Math.min(r[4], bar[2]);
                r[5] = bar[3];
                r[6] += bar[4] * (bar[0] + bar[3]) / 2;
                r[7] += bar[4];
            } else {
                rows.add(new double[]{dates[i], 0, bar[0], bar[1], bar[2], bar[3], bar[4] * (bar[0] + bar[3]) / 2, bar[4]});
            }
        }
        int end = rows.size() - 1 - startxh;
        int from = Math.max(0, end - Math.min(num, 200) + 1);
        Packet p = new Packet(Math.max(0, end - from + 1));
        for (double[] r : rows.subList(from, Math.max(from, end + 1))) {
            p.num(r[0]).num(r[1]).price(r[2]).price(r[3]).price(r[4]).price(r[5]).num(r[6]).num(s.type == 2 && s.market <= 1 ? r[7] : r[7] / 100).price(0);
        }
        return p.out.toByteArray();
    }

    /** Trades of today: one a minute, newest last, num of them ending startxh before the last. */
    private static void ticks(ServerData.Stock s, int startxh, int num, List<Map<String, Object>> records) {
        List<ServerData.Tick> day = s == null ? new ArrayList<>() : today(s);
        int end = day.size() - startxh;
        for (int i = Math.max(0, end - num); i < end; i++) {
            ServerData.Tick t = day.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("3", t.minute);
            r.put("4", t.price);
            r.put("5", t.volume / 100);
            r.put("6", i > 0 && t.price < day.get(i - 1).price ? 1 : 0);
            records.add(r);
        }
    }

    /** Stocks whose code or pinyin starts with the key, or whose name holds it. */
    private static void search(String key, int num, List<Map<String, Object>> records) {
        for (ServerData.Stock s : data.all()) {
            if (records.size() < num && (s.code.startsWith(key) || s.pinyin.startsWith(key) || s.name.contains(key))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("3", s.market);
                r.put("4", s.code);
                r.put("5", s.name);
                records.add(r);
            }
        }
    }

    /** The sessions of each market as minutes of the day, signed by their text. */
    private static String time() {
        List<Map<String, Object>> markets = new ArrayList<>();
        for (String market : data.periods.keySet()) {
            List<Integer> minutes = new ArrayList<>();
            for (int[] period : data.periods(Integer.parseInt(market))) {
                minutes.add(period[0] / 100 * 60 + period[0] % 100);
                minutes.add(period[1] / 100 * 60 + period[1] % 100);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("4", Integer.parseInt(market));
            m.put("5", minutes);
            markets.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("1", markets.size());
        answer.put("2", Integer.toHexString(new Gson().toJson(markets).hashCode()));
        answer.put("3", markets);
        return new Gson().toJson(answer);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
