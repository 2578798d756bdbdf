package server;

import static server.ReplacementHttpServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement server part (not part of the app): the older app's commodity trading
 * servlet (trade.transport, XML over HTTP at tradeweb/mobileServlet), which the app reaches through the
 * HTTP host setting (velrodor.http.host routes its site addresses here) and {@link LegacyHttpAnswers}
 * hands on. A request is GBK XML &lt;GNNT&gt;&lt;REQ name="..."&gt;fields&lt;/REQ&gt;&lt;/GNNT&gt;
 * (trade.util.XMLSerializer); the answer &lt;GNNT&gt;&lt;REP name="..."&gt;&lt;RESULT&gt;RETCODE, MESSAGE,
 * fields and REC rows&lt;/RESULT&gt;&lt;/REP&gt;&lt;/GNNT&gt; as the SAX handlers read it. On the traders of
 * the data file's "commodity": login (RETCODE the session, negative with MESSAGE when refused), logoff,
 * user check, password change, orders (open "1" or close "2"; priced at or through the last close of
 * the commodity's bars they fill at once at that close, else stay open), cancel, holdings, the orders (the
 * day's still open, which 撤单 lists, and the week's: all kept), the trades (querytrade, after LAST_TRADE_ID), the keep-online time query, a
 * commodity's quote (commodity_data_query) and the contracts (querycommodity). Funds, holdings and orders are kept while it runs.
 */
final class LegacyCommodityServlet {
    private static final Charset GBK = Charset.forName("GBK");
    /** The traders, by user id. */
    private static final Map<String, JsonObject> traders = new ConcurrentHashMap<>();
    /** The sessions: session id to user id. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static long serial = 5000;

    private LegacyCommodityServlet() {
    }

    static String answer(byte[] body, ServerData data, JsonObject sections) {
        JsonObject section = sections.getAsJsonObject("commodity");
        for (JsonElement e : section.getAsJsonArray("traders")) {
            JsonObject t = e.getAsJsonObject();
            if (!traders.containsKey(t.get("user").getAsString())) {
                JsonObject trader = t.deepCopy();
                // a holding row for every contract, none held (0) until an order fills: the app's 持仓 reader makes
                // its list on a first row and drops rows that hold nothing
                JsonObject holdings = new JsonObject();
                for (JsonElement c : section.getAsJsonArray("commodities")) {
                    holdings.add("99" + c.getAsString().split(":", 2)[1], new JsonObject());
                }
                trader.add("holdings", holdings);
                trader.add("orders", new JsonArray());
                trader.add("trades", new JsonArray());
                traders.putIfAbsent(t.get("user").getAsString(), trader);
            }
        }
        String xml = new String(body, GBK);
        Matcher name = Pattern.compile("<REQ name=\"([^\"]*)\">").matcher(xml);
        String req = name.find() ? name.group(1) : "";
        Map<String, String> p = new LinkedHashMap<>();
        Matcher field = Pattern.compile("<([A-Z_]+)>([^<]*)</\\1>").matcher(xml);
        while (field.find()) {
            p.put(field.group(1), field.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        Map<String, String> out = new LinkedHashMap<>();
        List<Map<String, String>> rows = null;
        JsonObject trader = traders.get(text(p.get("USER_ID")));
        if (req.equals("userlogin")) {
            if (trader == null || !trader.get("password").getAsString().equals(p.get("PASSWORD"))) {
                return reply(req, trader == null ? "-1" : "-2", trader == null ? "用户不存在" : "密码错误", out, null);
            }
            String session = String.valueOf(Math.abs(new java.security.SecureRandom().nextInt(Integer.MAX_VALUE - 1)) + 1);
            sessions.put(session, trader.get("user").getAsString());
            out.put("MODULE_ID", "1");
            out.put("NAME", trader.get("name").getAsString());
            out.put("LAST_TIME", text(trader.has("lastTime") ? trader.get("lastTime").getAsString() : ""));
            out.put("LAST_IP", "127.0.0.1");
            out.put("CHG_PWD", "0");
            trader.addProperty("lastTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return reply(req, session, "", out, null);
        }
        if (trader == null || !trader.get("user").getAsString().equals(sessions.get(text(p.get("SESSION_ID"))))) {
            return reply(req, "-201", "会话已失效，请重新登录", out, null);
        }
        String code = "0";
        String message = "";
        synchronized (trader) {
            switch (req) {
                case "userlogoff":
                    sessions.remove(p.get("SESSION_ID"));
                    break;
                case "check_user":
                    out.put("MODULE_ID", "1");
                    break;
                case "change_password":
                    if (!trader.get("password").getAsString().equals(p.get("OLD_PASSWORD")) || text(p.get("NEW_PASSWORD")).isEmpty()) {
                        code = "-2";
                        message = "原密码错误";
                    } else {
                        trader.addProperty("password", p.get("NEW_PASSWORD"));
                    }
                    break;
                case "ordersubmit":
                    code = order(trader, p, data, section);
                    message = code.startsWith("-") ? "委托失败：" + ("-3".equals(code) ? "可用资金不足" : "-4".equals(code) ? "可平仓数量不足" : "商品或价格数量无效") : "";
                    break;
                case "ordercancel":
                    code = "-5";
                    message = "委托不存在或已成交";
                    for (JsonElement e : trader.getAsJsonArray("orders")) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.get("OR_N").getAsString().equals(p.get("ORDER_NO")) && "1".equals(o.get("STA").getAsString())) {
                            o.addProperty("STA", "5");
                            code = "0";
                            message = "";
                        }
                    }
                    break;
                case "holding_query":
                    rows = holdings(trader, p.get("COMMODITY_ID"), data, section);
                    out.put("TTLREC", String.valueOf(rows.size()));
                    break;
                case "commodity_data_query":
                    rows = new ArrayList<>();
                    Map<String, String> quote = quote(text(p.get("COMMODITY_ID")), data, section);
                    if (quote == null) {
                        code = "-2";
                        message = "商品不存在";
                    } else {
                        rows.add(quote);
                    }
                    break;
                case "querycommodity":
                    rows = new ArrayList<>();
                    boolean every = text(p.get("COMMODITY_ID")).isEmpty();
                    ServerData.Stock asked = every ? null : commodity(data, section, p.get("COMMODITY_ID"));
                    for (JsonElement e : section.getAsJsonArray("commodities")) {
                        String id = e.getAsString().split(":", 2)[1];
                        if (every || asked == commodity(data, section, id)) {
                            rows.add(contract(id, data, section));
                        }
                    }
                    break;
                case "querytrade":
                    rows = new ArrayList<>();
                    for (JsonElement e : trader.getAsJsonArray("trades")) {
                        JsonObject t = e.getAsJsonObject();
                        if (text(p.get("LAST_TRADE_ID")).isEmpty() || t.get("TR_N").getAsLong() > Long.parseLong(p.get("LAST_TRADE_ID"))) {
                            Map<String, String> row = new LinkedHashMap<>();
                            for (Map.Entry<String, JsonElement> f : t.entrySet()) {
                                row.put(f.getKey(), f.getValue().getAsString());
                            }
                            rows.add(row);
                        }
                    }
                    break;
                case "sys_time_query":
                    // the keep-online call: the server's date and time and the count of the day's trades
                    out.put("CU_D", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    out.put("CU_T", new SimpleDateFormat("HH:mm:ss").format(new Date()));
                    out.put("TD_TTL", String.valueOf(trader.getAsJsonArray("trades").size()));
                    break;
                case "firm_info":
                    rows = new ArrayList<>();
                    rows.add(firm(trader, data, section));
                    break;
                case "my_order_query":
                case "my_weekorder_query":
                    rows = new ArrayList<>();
                    for (JsonElement e : trader.getAsJsonArray("orders")) {
                        JsonObject o = e.getAsJsonObject();
                        String sta = o.get("STA").getAsString();
                        if ((req.equals("my_weekorder_query") || "1".equals(sta) || "2".equals(sta))
                                && (text(p.get("BUY_SELL")).isEmpty() || p.get("BUY_SELL").equals(o.get("TYPE").getAsString()))
                                && (text(p.get("ORDER_NO")).isEmpty() || p.get("ORDER_NO").equals(o.get("OR_N").getAsString()))
                                && (text(p.get("COMMODITY_ID")).isEmpty() || p.get("COMMODITY_ID").equals(o.get("CO_I").getAsString()))) {
                            Map<String, String> row = new LinkedHashMap<>();
                            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                                row.put(f.getKey(), f.getValue().getAsString());
                            }
                            rows.add(row);
                        }
                    }
                    if ("1".equals(p.get("ISDESC"))) {
                        java.util.Collections.reverse(rows);
                    }
                    out.put("TTLREC", String.valueOf(rows.size()));
                    break;
                default:
                    code = "-203";
                    message = "不支持的请求 " + req;
            }
        }
        return reply(req, code, message, out, rows);
    }

    private static String reply(String req, String code, String message, Map<String, String> fields, List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GNNT><REP name=\"").append(req).append("\"><RESULT>");
        sb.append("<RETCODE>").append(code).append("</RETCODE><MESSAGE>").append(escape(message)).append("</MESSAGE>");
        for (Map.Entry<String, String> f : fields.entrySet()) {
            sb.append('<').append(f.getKey()).append('>').append(escape(f.getValue())).append("</").append(f.getKey()).append('>');
        }
        sb.append("</RESULT>");
        if (rows != null) {
            sb.append("<RESULTLIST>");
            for (Map<String, String> row : rows) {
                sb.append("<REC>");
                for (Map.Entry<String, String> f : row.entrySet()) {
                    sb.append('<').append(f.getKey()).append('>').append(escape(f.getValue())).append("</").append(f.getKey()).append('>');
                }
                sb.append("</REC>");
            }
            sb.append("</RESULTLIST>");
        }
        return sb.append("</REP></GNNT>").toString();
    }

    /** Text escaped for XML or HTML. */
    static String escape(String v) {
        return text(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The data file's stock of a commodity of the section, by its code or by the code with the "99" the app puts
     * before every contract code it sends (OrderCommisionFragment), or null when unknown.
     */
    private static ServerData.Stock commodity(ServerData data, JsonObject section, String commodity) {
        for (JsonElement e : section.getAsJsonArray("commodities")) {
            String[] key = e.getAsString().split(":", 2);
            if (key[1].equals(commodity) || ("99" + key[1]).equals(commodity)) {
                return data.find(Integer.parseInt(key[0]), key[1]);
            }
        }
        return null;
    }

    /** The commodity's last close, or 0 when unknown. */
    private static double last(ServerData data, JsonObject section, String commodity) {
        ServerData.Stock s = commodity(data, section, commodity);
        return s == null ? 0 : s.bars[s.bars.length - 1][3];
    }

    /**
     * commodity_data_query: the commodity's quote at the close of its last bar, as the order page reads it: LAST the
     * close, CHA its change from the close before, HIGH, LOW, AVG, VO_T and TT_O the day's, BID and OFFER a tick
     * (its precision) below and above the close with the last trade's volume split between them.
     */
    private static Map<String, String> quote(String commodity, ServerData data, JsonObject section) {
        ServerData.Stock s = commodity(data, section, commodity);
        if (s == null) {
            return null;
        }
        int last = s.bars.length - 1;
        double close = s.bars[last][3];
        double tick = Math.pow(10, -s.precise);
        double volume = 0;
        double amount = 0;
        double lastVolume = 0;
        for (ServerData.Tick t : data.day(s, last)) {
            volume += t.volume;
            amount += t.amount;
            lastVolume = t.volume;
        }
        String f = "%." + s.precise + "f";
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CO_I", commodity);
        row.put("CO_N", s.name);
        row.put("BID", String.format(f, close - tick));
        row.put("BI_D", String.valueOf(Math.round(lastVolume / 2)));
        row.put("OFFER", String.format(f, close + tick));
        row.put("OF_D", String.valueOf(Math.round(lastVolume / 3)));
        row.put("HIGH", String.format(f, s.bars[last][1]));
        row.put("LOW", String.format(f, s.bars[last][2]));
        row.put("LAST", String.format(f, close));
        row.put("AVG", String.format(f, volume > 0 ? amount / volume : close));
        row.put("CHA", String.format(f, close - data.preClose(s, last)));
        row.put("VO_T", String.valueOf(Math.round(volume)));
        row.put("TT_O", String.format("%.2f", amount));
        return row;
    }

    /**
     * querycommodity: a contract as the order page reads it: CO_I its code (the page puts the 99 before it), L_SET
     * the close before the last bar and SP_U, SP_D the section's price limit around it, SPREAD a tick (its
     * precision); a lot is one unit (CT_S), its margin the section's share of the price (MA_A 1: in percent, BMA,
     * SMA) as orders take it, and no fees (FE_A 1, TE_T, STE_T 0).
     */
    private static Map<String, String> contract(String commodity, ServerData data, JsonObject section) {
        ServerData.Stock s = commodity(data, section, commodity);
        double settle = data.preClose(s, s.bars.length - 1);
        double limit = section.get("limit").getAsDouble();
        String f = "%." + s.precise + "f";
        Map<String, String> row = new LinkedHashMap<>();
        row.put("MA_I", section.has("firmId") ? section.get("firmId").getAsString() : "");
        row.put("CO_I", commodity);
        row.put("CO_N", s.name);
        row.put("L_SET", String.format(f, settle));
        row.put("STA", "1");
        row.put("CT_S", "1");
        row.put("SPREAD", String.format(f, Math.pow(10, -s.precise)));
        row.put("SP_U", String.format(f, settle * (1 + limit)));
        row.put("SP_D", String.format(f, settle * (1 - limit)));
        row.put("MA_A", "1");
        row.put("BMA", String.valueOf(section.get("margin").getAsDouble() * 100));
        row.put("SMA", String.valueOf(section.get("margin").getAsDouble() * 100));
        row.put("FE_A", "1");
        row.put("TE_T", "0");
        row.put("STE_T", "0");
        return row;
    }

    private static double margin(JsonObject section, double price, long qty) {
        return Math.round(price * qty * section.get("margin").getAsDouble() * 100) / 100.0;
    }

    /**
     * ordersubmit: BUY_SELL 1 buy, 2 sell; SETTLE_BASIS 1 opens (margin from the funds), 2 closes the other
     * side's holding. Answers 0 for an order kept (the app reads 0 as success; the order lists give its number), or -2
     * bad order, -3 funds short, -4 nothing to close.
     */
    private static String order(JsonObject trader, Map<String, String> p, ServerData data, JsonObject section) {
        // orders, trades and holdings carry the contract's code with the 99 before it, whichever form the order named:
        // the app's 持仓, 撤单 and query lists find a row's contract by "99" + its code
        ServerData.Stock s = commodity(data, section, text(p.get("COMMODITY_ID")));
        String commodity = s == null ? "" : "99" + s.code;
        double close = last(data, section, commodity);
        double price;
        long qty;
        try {
            price = Double.parseDouble(p.get("PRICE"));
            qty = Long.parseLong(p.get("QTY"));
        } catch (RuntimeException e) {
            return "-2";
        }
        boolean buy = "1".equals(p.get("BUY_SELL"));
        boolean open = !"2".equals(p.get("SETTLE_BASIS"));
        if (close <= 0 || price <= 0 || qty <= 0) {
            return "-2";
        }
        JsonObject holdings = trader.getAsJsonObject("holdings");
        JsonObject h = holdings.has(commodity) ? holdings.getAsJsonObject(commodity) : new JsonObject();
        // a close sells a long holding or buys back a short one
        String side = buy ? "SE" : "BU";
        long held = h.has(side + "_H") ? h.get(side + "_H").getAsLong() : 0;
        if (open && margin(section, price, qty) > trader.get("funds").getAsDouble()) {
            return "-3";
        }
        if (!open && qty > held) {
            return "-4";
        }
        JsonObject o = new JsonObject();
        o.addProperty("OR_N", String.valueOf(++serial));
        o.addProperty("CO_I", commodity);
        o.addProperty("CU_I", trader.get("customer").getAsString());
        o.addProperty("TYPE", buy ? "1" : "2");
        o.addProperty("SE_F", open ? "1" : "2");
        o.addProperty("PRI", String.valueOf(price));
        o.addProperty("QTY", String.valueOf(qty));
        o.addProperty("BAL", String.valueOf(qty));
        o.addProperty("TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("STA", "1");
        trader.getAsJsonArray("orders").add(o);
        if (buy ? price >= close : price <= close) {
            o.addProperty("STA", "3");
            o.addProperty("BAL", "0");
            JsonObject t = new JsonObject();
            t.addProperty("TR_N", String.valueOf(++serial));
            t.addProperty("OR_N", o.get("OR_N").getAsString());
            t.addProperty("CO_I", commodity);
            t.addProperty("CU_I", trader.get("customer").getAsString());
            t.addProperty("TY", buy ? "1" : "2");
            t.addProperty("SE_F", open ? "1" : "2");
            t.addProperty("TIMEFLAG", text(p.get("TIMEFLAG")));
            t.addProperty("PR", String.valueOf(close));
            t.addProperty("QTY", String.valueOf(qty));
            t.addProperty("LIQPL", "0");
            t.addProperty("TI", o.get("TIME").getAsString());
            trader.getAsJsonArray("trades").add(t);
            String mine = buy ? "BU" : "SE";
            if (open) {
                long now = h.has(mine + "_H") ? h.get(mine + "_H").getAsLong() : 0;
                double avg = h.has(mine + "_A") ? h.get(mine + "_A").getAsDouble() : 0;
                h.addProperty(mine + "_A", Math.round((now * avg + qty * close) / (now + qty) * 100) / 100.0);
                h.addProperty(mine + "_H", now + qty);
                trader.addProperty("funds", Math.round((trader.get("funds").getAsDouble() - margin(section, close, qty)) * 100) / 100.0);
                h.addProperty(mine + "_M", Math.round(((h.has(mine + "_M") ? h.get(mine + "_M").getAsDouble() : 0) + margin(section, close, qty)) * 100) / 100.0);
            } else {
                double avg = h.get(side + "_A").getAsDouble();
                double profit = "SE".equals(side) ? (avg - close) * qty : (close - avg) * qty;
                t.addProperty("LIQPL", String.valueOf(Math.round(profit * 100) / 100.0));
                h.addProperty(side + "_H", held - qty);
                // the share of the margin its opening orders took comes back
                double back = Math.round(h.get(side + "_M").getAsDouble() * qty / held * 100) / 100.0;
                h.addProperty(side + "_M", Math.round((h.get(side + "_M").getAsDouble() - back) * 100) / 100.0);
                trader.addProperty("realized", Math.round(((trader.has("realized") ? trader.get("realized").getAsDouble() : 0) + profit) * 100) / 100.0);
                trader.addProperty("funds", Math.round((trader.get("funds").getAsDouble() + back + profit) * 100) / 100.0);
            }
            holdings.add(commodity, h);
        }
        return "0";
    }

    /**
     * firm_info: the trader's member (the section's "firm") and funds as the fund page reads them: HPF floating
     * profit, UF funds free, IF balance (free funds and margin), EQT equity (balance and floating profit), CM the
     * day's opening funds (the data file's), RM margin held, RF and PL the profit closed today; no fees, freezes,
     * transfers or pledges here (0).
     */
    private static Map<String, String> firm(JsonObject trader, ServerData data, JsonObject section) {
        double profit = 0;
        double margin = 0;
        for (Map<String, String> h : holdings(trader, null, data, section)) {
            profit += Double.parseDouble(h.get("FL_P"));
            margin += Double.parseDouble(h.get("MAR"));
        }
        double funds = trader.get("funds").getAsDouble();
        double realized = trader.has("realized") ? trader.get("realized").getAsDouble() : 0;
        double opening = 0;
        for (JsonElement e : section.getAsJsonArray("traders")) {
            if (e.getAsJsonObject().get("user").equals(trader.get("user"))) {
                opening = e.getAsJsonObject().get("funds").getAsDouble();
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("FI", section.has("firmId") ? section.get("firmId").getAsString() : "");
        row.put("FN", section.has("firm") ? section.get("firm").getAsString() : "");
        row.put("HPF", String.format("%.2f", profit));
        row.put("UF", String.format("%.2f", funds));
        row.put("IF", String.format("%.2f", funds + margin));
        row.put("EQT", String.format("%.2f", funds + margin + profit));
        row.put("CM", String.format("%.2f", opening));
        row.put("CF", "0");
        row.put("RM", String.format("%.2f", margin));
        row.put("RF", String.format("%.2f", realized));
        row.put("PL", String.format("%.2f", realized));
        for (String k : new String[]{"OR_F", "OT_F", "FEE", "IOF", "OC", "PGF"}) {
            row.put(k, "0");
        }
        return row;
    }

    private static List<Map<String, String>> holdings(JsonObject trader, String only, ServerData data, JsonObject section) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : trader.getAsJsonObject("holdings").entrySet()) {
            if (only != null && !only.isEmpty() && !only.equals(e.getKey())) {
                continue;
            }
            JsonObject h = e.getValue().getAsJsonObject();
            long bu = h.has("BU_H") ? h.get("BU_H").getAsLong() : 0;
            long se = h.has("SE_H") ? h.get("SE_H").getAsLong() : 0;
            double ba = h.has("BU_A") ? h.get("BU_A").getAsDouble() : 0;
            double sa = h.has("SE_A") ? h.get("SE_A").getAsDouble() : 0;
            double close = last(data, section, e.getKey());
            double profit = Math.round(((close - ba) * bu + (sa - close) * se) * 100) / 100.0;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("CO_I", e.getKey());
            row.put("CU_I", trader.get("customer").getAsString());
            row.put("BU_H", String.valueOf(bu));
            row.put("SE_H", String.valueOf(se));
            row.put("B_V_H", String.valueOf(bu));
            row.put("S_V_H", String.valueOf(se));
            row.put("BU_A", String.valueOf(ba));
            row.put("SE_A", String.valueOf(sa));
            row.put("GO_Q", "0");
            row.put("FL_P", String.valueOf(profit));
            row.put("MAR", String.valueOf((h.has("BU_M") ? h.get("BU_M").getAsDouble() : 0) + (h.has("SE_M") ? h.get("SE_M").getAsDouble() : 0)));
            row.put("NP_PF", String.valueOf(profit));
            rows.add(row);
        }
        return rows;
    }
}
