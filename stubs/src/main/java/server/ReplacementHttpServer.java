package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.common.ServerUrls;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import crypto.DigestUtil;
import crypto.KeyedEncryptor;

/**
 * Replacement server for tests and the start (not part of the app; the HTTP half): the
 * JSON/XML endpoints of the newer app (ad info and report, the advisor permission check, WeChat
 * sign-in and pay answering as a refusing stand-in), the files whose URLs come from server data
 * (/download, /img, /files, /news pages), the older app's GetAppConfig, watch-list cloud,
 * industries, tips, the older personal centre's sign-on, push registration and the users' lottery tickets, the older
 * advisor community's advisor types and lists (from the advisors of ServerData), Level-2 picks,
 * and - through {@link LegacyQuoteServer} - the older socket
 * quote protocol. Everything is computed from the request and /server/data.json (ServerData, plus
 * this server's sections "ads", "permissions", "functions", "optionals", "tips" and "tickets"). The app
 * reaches it through the host setting "velrodor.http.host" (a URL whose host is not this machine
 * goes to http://&lt;setting&gt;/&lt;original host&gt;&lt;path&gt;) and ServerUrls' ad URLs; both are
 * set by {@link #start()}.
 */
public final class ReplacementHttpServer {
    public static final int PORT = 18083;
    public static final String HOST_SETTING = "velrodor.http.host";
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The key of UserRequests.buildUserIdRequest (encryption and sign of the permission check). */
    private static final String PARAM_KEY = "PARAM_KEY_PLACEHOLDER";
    /** The key of the older personal centre's sign-on (StockRunnable.userReq: DES of the form, HMAC sign). */
    private static final String SSO_KEY = "DES_KEY_PLACEHOLDER";
    /** The sign-on's tokens, to the data file's uid, while it runs. */
    private static final Map<String, String> ssoTokens = new ConcurrentHashMap<>();

    private static HttpServer server;
    /** Where this copy serves: BASE, or a free port when another copy holds PORT. */
    private static String base = BASE;
    static ServerData data;
    static JsonObject sections;
    /** The older personal centre's push devices, by user: each device (push user id/channel) registered. */
    private static final Map<String, Map<String, JsonObject>> pushDevices = new ConcurrentHashMap<>();
    /** The push tokens signed in, by "appId/user". */
    private static final Map<String, JsonObject> pushTokens = new ConcurrentHashMap<>();
    /** Ad events reported, by "position/adId/material/action". */
    private static final Map<String, Integer> adEvents = new ConcurrentHashMap<>();

    private ReplacementHttpServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            data = ServerData.load("/server/data.json");
            try (InputStream in = ReplacementHttpServer.class.getResourceAsStream("/server/data.json")) {
                sections = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                // another copy serves the port (an earlier test sandbox of this JVM, or another JVM on this
                // machine, maybe with other code): this one serves on a free port, which the setting names
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            AppHandlers.filesBase = base;
            server.createContext("/", ReplacementHttpServer::handle);
            server.start();
            LegacyQuoteServer.start(data);
            LegacyTradeServer.start(data, sections);
        }
        BrokerTradeServer.start(data, sections);
        System.setProperty(HOST_SETTING, base.substring("http://".length()));
        ServerUrls.adInfoUrl = base + "/getInfo";
        ServerUrls.adReportUrl = base + "/report";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        LegacyQuoteServer.stop();
        LegacyTradeServer.stop();
        BrokerTradeServer.stop();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("replacement HTTP server on " + base + ", socket quotes on " + LegacyQuoteServer.port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            // the host setting puts the original host first: drop it, the paths tell the services apart
            Matcher host = Pattern.compile("^/[^/]*[.:][^/]*(/.*)?$").matcher(path);
            if (host.matches()) {
                path = host.group(1) == null ? "/" : host.group(1);
            }
            byte[] body = TafServer.readAll(exchange.getRequestBody());
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
            }
            String legacy;
            if (path.equals("/getInfo")) {
                send(exchange, 200, "application/json", adInfo(params));
            } else if (path.equals("/report")) {
                // answers how often this material was shown (0) or clicked (1) so far
                int count = adEvents.merge(params.get("position") + "/" + params.get("adId") + "/"
                        + params.get("material") + "/" + params.get("action"), 1, Integer::sum);
                send(exchange, 200, "application/json", "{\"code\":0,\"count\":" + count + "}");
            } else if (path.equals("/userInfo/checkPermission")) {
                send(exchange, 200, "application/json", permission(params));
            } else if (path.equals("/sns/oauth2/access_token")) {
                // no WeChat here: no code the app got is one this server issued
                send(exchange, 200, "application/json", "{\"errcode\":40029,\"errmsg\":\"invalid code: "
                        + json(params.get("code")) + "\"}");
            } else if (path.equals("/sns/userinfo")) {
                send(exchange, 200, "application/json", "{\"errcode\":40001,\"errmsg\":\"invalid access_token: "
                        + json(params.get("access_token")) + "\"}");
            } else if (path.equals("/pay/unifiedorder")) {
                send(exchange, 200, "text/xml", unifiedOrder(new String(body, StandardCharsets.UTF_8)));
            } else if (path.endsWith("/MobileApp/GetAppConfig")) {
                send(exchange, 200, "application/json", appConfig(params));
            } else if (path.equals("/stk/indu/rela/all")) {
                send(exchange, 200, "application/json", industries());
            } else if (path.equals("/stockTipsConfig/getList")) {
                send(exchange, 200, "application/json", tips(params));
            } else if (path.equals("/sso/uv/")) {
                send(exchange, 200, "text/plain", ssoLogin(params));
            } else if (path.matches("/sso/clientId/[^/]+/tk/[^/]+/info/")) {
                send(exchange, 200, "text/plain", ssoTokenLogin(path.split("/")[5]));
            } else if (path.equals("/userInfo/queryTypes")) {
                send(exchange, 200, "application/json", advisorTypes());
            } else if (path.equals("/userInfo/queryByNiuerType") || path.equals("/userInfo/getListInvestmentAdvisorByTags")) {
                send(exchange, 200, "application/json", advisors(text(params.getOrDefault("typeId", params.get("tagIds"))),
                        params.getOrDefault("pageNum", "1"), params.getOrDefault("pageSize", "10")));
            } else if (path.equals("/api/tg/info")) {
                send(exchange, 200, "application/json", advisorSpace(params.get("tgId")));
            } else if (path.equals("/main/tglist")) {
                send(exchange, 200, "text/html", advisorList());
            } else if (path.matches("/live/\\d+") && (legacy = livePage(Integer.parseInt(path.substring(6)))) != null) {
                send(exchange, 200, "text/html", legacy);
            } else if (path.equals("/api/group/auth")) {
                send(exchange, 200, "application/json", groupAuth(params.get("cid"), params.get("groupId")));
            } else if (path.equals("/userInfo/queryRecommendNiuers")) {
                send(exchange, 200, "application/json", recommendedAdvisors());
            } else if (path.equals("/userTicket/getList")) {
                send(exchange, 200, "application/json", tickets(params));
            } else if (path.equals("/uprest/mobilepush/adddeviceinfoii")) {
                send(exchange, 200, "text/plain", pushDevice(params.get("deviceinfo")));
            } else if (path.equals("/push/userInfo/login")) {
                send(exchange, 200, "application/json", pushLogin(params));
            } else if (path.equals("/getL2Today")) {
                send(exchange, 200, "application/json", level2Picks(params));
            } else if (path.equals("/getList")) {
                send(exchange, 200, "application/json", lightning(params));
            } else if (path.equals("/getToday") && text(params.get("gscode")).matches("(LS|TS)_F")) {
                send(exchange, 200, "application/json", lightningMoves(params));
            } else if (path.equals("/getL2Data")) {
                send(exchange, 200, "application/json", tactics(params));
            } else if (path.matches("/broker/[^/]+/(main|buy|sell|transfer|open)\\.html")) {
                String page = brokerPage(path.split("/")[2], path.substring(path.lastIndexOf('/') + 1, path.length() - 5), params);
                send(exchange, page == null ? 404 : 200, "text/html", page == null ? "no broker page " + path : page);
            } else if (path.matches("/broker/[^/]+/upload")) {
                send(exchange, 200, "application/json", brokerUpload(params, body));
            } else if (path.startsWith("/tg/") && (legacy = advisorPage(path)) != null) {
                send(exchange, 200, "text/html", legacy);
            } else if (path.matches("/news/[^/]+\\.html")) {
                send(exchange, 200, "text/html", newsPage(path.substring(6, path.length() - 5)));
            } else if (path.matches("(/sasweb/[^/]+/[^/]+)?/(download|img|files)/[^/]+")) {
                // (the feedback pages put their site's path before an uploaded picture's, UploadPic's answer)
                send(exchange, 200, contentType(path), file(path));
            } else if ((legacy = ImService.answer(path, params, data)) != null) {
                send(exchange, 200, "application/json", legacy);
            } else if ((legacy = LegacyHttpAnswers.answer(path, params, body)) != null) {
                send(exchange, 200, LegacyHttpAnswers.type(legacy), legacy);
            } else {
                System.out.println("replacement HTTP server: no service at " + exchange.getRequestURI());
                send(exchange, 404, "text/plain", "no service at " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- ads: the groups of the requested position (the app's own position texts, AdPrefs) whose time span holds now ----

    private static String adInfo(Map<String, String> params) {
        String position = params.get("position");
        long now = System.currentTimeMillis();
        JsonArray ads = new JsonArray();
        for (JsonElement e : array("ads")) {
            JsonObject group = e.getAsJsonObject();
            // a group without a time span of its own runs today (the app shows no ad whose end is 0)
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long start = group.has("startT") ? group.get("startT").getAsLong() : today;
            long end = group.has("endT") ? group.get("endT").getAsLong() : today + 86400000L - 1;
            JsonArray positions = new JsonArray();
            for (JsonElement p : group.getAsJsonArray("positions")) {
                if (p.getAsString().equals(position)) {
                    JsonObject id = new JsonObject();
                    id.addProperty("id", position);
                    positions.add(id);
                }
            }
            if (positions.size() == 0 || now < start || now > end) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", group.get("id").getAsString());
            out.addProperty("tag", text(group, "tag"));
            out.addProperty("feature", text(group, "feature"));
            out.addProperty("startT", start);
            out.addProperty("endT", end);
            out.add("positions", positions);
            JsonArray materials = new JsonArray();
            for (JsonElement m : group.getAsJsonArray("materials")) {
                JsonObject src = m.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"title", "content", "fontColor", "extra"}) {
                    if (src.has(key)) {
                        item.addProperty(key, src.get(key).getAsString());
                    }
                }
                if (src.has("pic")) {
                    item.addProperty("pic", url(src.get("pic").getAsString()));
                }
                if (src.has("link")) {
                    item.addProperty("link", url(src.get("link").getAsString()));
                }
                JsonObject info = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(item);
                info.add("list", list);
                JsonObject material = new JsonObject();
                material.addProperty("id", src.get("id").getAsString());
                material.addProperty("name", text(src, "name"));
                material.addProperty("tag", text(src, "tag"));
                material.addProperty("info", info.toString());
                materials.add(material);
            }
            out.add("materials", materials);
            ads.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("ads", ads);
        return answer.toString();
    }

    // ---- the newer advisor space and chat: the advisors of ServerData ----

    /** An advisor's space: his profile and the tabs of "advisorTabs" under his zone; an unknown id is refused. */
    private static String advisorSpace(String tgId) {
        for (ServerData.Advisor a : data.advisors) {
            if (String.valueOf(a.id).equals(tgId)) {
                JsonObject info = new JsonObject();
                info.addProperty("userName", a.nick);
                info.addProperty("avatar", url(a.avatar));
                info.addProperty("friendCount", String.valueOf(a.fans));
                info.addProperty("intro", a.description);
                JsonArray tabs = new JsonArray();
                for (JsonElement e : array("advisorTabs")) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("moduleName", text(e.getAsJsonObject(), "name"));
                    tab.addProperty("moduleType", text(e.getAsJsonObject(), "type"));
                    tab.addProperty("moduleUrl", url(a.zone + text(e.getAsJsonObject(), "path")));
                    tabs.add(tab);
                }
                JsonObject d = new JsonObject();
                d.add("tgInfo", info);
                d.add("tabList", tabs);
                JsonObject answer = new JsonObject();
                answer.addProperty("iRet", 0);
                answer.add("data", d);
                return answer.toString();
            }
        }
        return "{\"iRet\":-1,\"message\":\"no advisor " + json(tgId) + "\"}";
    }

    /**
     * A tab page of an advisor's space (his zone and a path of "advisorTabs"), by the tab's type: 1 (观点) his
     * notes of the community, 2 (直播) his live shows, 3 (圈子) his groups of the community and his chat; his zone itself
     * (the link of Home → 投顾排行) names him as main/tglist does, leading to his space; null for none.
     */
    private static String advisorPage(String path) {
        for (ServerData.Advisor a : data.advisors) {
            if (path.equals(a.zone)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.nick + "</title></head><body>" + advisorLine(a) + "</body></html>";
            }
            for (JsonElement e : array("advisorTabs")) {
                JsonObject tab = e.getAsJsonObject();
                if (!path.equals(a.zone + text(tab, "path"))) {
                    continue;
                }
                String type = text(tab, "type");
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(a.nick)
                        .append(' ').append(text(tab, "name")).append("</title></head><body>");
                int rows = 0;
                for (ServerData.Live live : type.equals("2") ? a.lives : new ArrayList<ServerData.Live>()) {
                    page.append(String.format("<p>%s %02d:%02d-%02d:%02d %s</p>", live.title, live.start / 100, live.start % 100,
                            live.end / 100, live.end % 100, live.tags));
                    rows++;
                }
                JsonArray items = type.equals("2") ? new JsonArray() : sections.getAsJsonObject("community").getAsJsonArray(type.equals("1") ? "notes" : "groups");
                for (JsonElement item : items) {
                    JsonObject o = item.getAsJsonObject();
                    if (text(o, "advisor").equals(String.valueOf(a.id))) {
                        page.append("<p>").append(text(o, type.equals("1") ? "title" : "name")).append(' ')
                                .append(text(o, type.equals("1") ? "summary" : "intro")).append(' ').append(text(o, "time")).append("</p>");
                        rows++;
                    }
                }
                if (type.equals("3") && a.group != null) {
                    page.append("<p><a href=\"velrodor://advisor/chat?type=1&amp;targetId=").append(a.group).append("&amp;title=")
                            .append(URLEncoder.encode(a.nick, StandardCharsets.UTF_8)).append("\">").append(a.nick).append("的圈子</a></p>");
                    rows++;
                }
                return page.append(rows == 0 ? "<p>暂无内容</p>" : "").append("</body></html>").toString();
            }
        }
        return null;
    }

    /** The advisor tab's page (main/tglist): each advisor with his intro and fans, leading to his space (route advisor/detail). */
    private static String advisorList() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>投顾</title></head><body>");
        for (ServerData.Advisor a : data.advisors) {
            page.append(advisorLine(a));
        }
        return page.append(data.advisors.isEmpty() ? "<p>暂无内容</p>" : "").append("</body></html>").toString();
    }

    /** An advisor as the advisor pages name him: his name leading to his space (route advisor/detail), his intro and fans. */
    private static String advisorLine(ServerData.Advisor a) {
        return "<p><a href=\"velrodor://advisor/detail?advId=" + a.id + "\">" + a.nick + "</a> " + a.description + " 粉丝 " + a.fans + "</p>";
    }

    /** A live show's page (live/<id>, the live ball's and the video list's link): its title, advisor, hours and tags; null for no such show. */
    private static String livePage(int id) {
        for (ServerData.Advisor a : data.advisors) {
            for (ServerData.Live live : a.lives) {
                if (live.id == id) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + live.title + "</title></head><body><h1>"
                            + live.title + "</h1>" + String.format("<p>%02d:%02d-%02d:%02d %s</p>", live.start / 100, live.start % 100,
                            live.end / 100, live.end % 100, live.tags) + "<p><a href=\"velrodor://advisor/detail?advId=" + a.id + "\">"
                            + a.nick + "</a> " + a.description + "</p></body></html>";
                }
            }
        }
        return null;
    }

    /**
     * Whether the user (cid) may enter an advisor's chat group: a user whose order types
     * ("permissions") hold the advisor service (5) may; anyone else is sent to the advisor's space.
     */
    private static String groupAuth(String cid, String groupId) {
        for (ServerData.Advisor a : data.advisors) {
            if (groupId != null && groupId.equals(a.group)) {
                boolean paid = holdsAdvisorService(cid);
                JsonObject value = new JsonObject();
                value.addProperty("hasPriority", paid);
                if (!paid) {
                    value.addProperty("url", "velrodor://advisor/detail?advId=" + a.id);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("iRet", 0);
                answer.add("value", value);
                return answer.toString();
            }
        }
        return "{\"iRet\":-1,\"message\":\"no group " + json(groupId) + "\"}";
    }

    /** Whether the user holds the advisor service: order type 5 among his `permissions`. */
    static boolean holdsAdvisorService(String cid) {
        JsonObject permissions = sections.getAsJsonObject("permissions");
        return cid != null && permissions != null && permissions.has(cid)
                && java.util.Arrays.asList(permissions.get(cid).getAsString().split(";")).contains("5");
    }

    // ---- the advisor permission check: the order types of the user in "permissions" ----

    private static String permission(Map<String, String> params) {
        String param = params.get("param");
        if (param == null || !DigestUtil.digest(param.getBytes(), PARAM_KEY).equals(params.get("sign"))) {
            return "{\"resultCode\":\"1001\",\"resultMsg\":\"bad sign\"}";
        }
        String userId = null;
        try {
            userId = JsonParser.parseString(new KeyedEncryptor(PARAM_KEY).decrypt(param)).getAsJsonObject()
                    .get("userId").getAsString();
        } catch (RuntimeException e) {
            // not the JSON the app sends: answered below as an unknown user
        }
        JsonObject permissions = sections.getAsJsonObject("permissions");
        if (userId == null || data.user(userId) == null) {
            return "{\"resultCode\":\"1002\",\"resultMsg\":\"no such user\"}";
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", "0000");
        JsonObject resultData = new JsonObject();
        resultData.addProperty("orderTypeStr", permissions != null && permissions.has(userId)
                ? permissions.get(userId).getAsString() : "");
        result.add("resultData", resultData);
        return result.toString();
    }

    // ---- WeChat pay: the order is read, then refused (payment answers unpaid) ----

    private static String unifiedOrder(String xml) {
        Map<String, String> order = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)><!\\[CDATA\\[(.*?)]]></\\1>").matcher(xml);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        if (!order.containsKey("out_trade_no") || !order.containsKey("sign")) {
            return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[XML format error]]></return_msg></xml>";
        }
        return "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA[FAIL]]></result_code>"
                + "<err_code><![CDATA[NOAUTH]]></err_code><err_code_des><![CDATA[order " + order.get("out_trade_no")
                + " of " + order.get("total_fee") + " fen refused: no payment on this machine]]></err_code_des></xml>";
    }

    // ---- the older app's config: type 0 the version check, the quote servers and the switches, 2 the function list, 4 the shop's tree ----

    private static String appConfig(Map<String, String> params) {
        String type = params.get("type");
        if ("0".equals(type)) {
            ServerData.Upgrade upgrade = data.config.upgrade;
            boolean newer = compareVersions(upgrade.verName, params.get("appVersion")) > 0;
            JsonObject server = new JsonObject();
            server.addProperty("Name", "本机行情");
            server.addProperty("Ip", "127.0.0.1");
            // the app reads the port as text (String.valueOf then parseInt), so it goes as a string
            server.addProperty("Port", String.valueOf(LegacyQuoteServer.port));
            JsonArray servers = new JsonArray();
            servers.add(server);
            JsonObject d = new JsonObject();
            d.add("Servers", servers);
            d.add("AdLinks", new JsonArray());
            d.add("Qsjys", LegacyTradeServer.dealers(sections));
            d.addProperty("ConfigVersion", String.valueOf(data.version));
            // as text: the app reads each with String.valueOf
            data.config.switches.forEach(d::addProperty);
            d.addProperty("Notice", newer ? ("新版本 " + upgrade.verName + " " + text(upgrade.info)).trim() : "");
            JsonObject answer = new JsonObject();
            answer.addProperty("retcode", 1);
            answer.add("data", d);
            answer.addProperty("url", newer ? url(upgrade.url) : "");
            answer.addProperty("isForce", false);
            return answer.toString();
        }
        if ("4".equals(type)) {
            // the shop's entries (FindJewelBoxFragment) as a tree of the rows' TypeName groups, in the form of the app's own default (FindConfig.CONFIG)
            Map<String, JsonArray> lists = new LinkedHashMap<>();
            for (JsonObject row : functions(type)) {
                lists.computeIfAbsent(text(row, "TypeName"), k -> new JsonArray()).add(row);
            }
            JsonArray tree = new JsonArray();
            lists.forEach((name, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("TypeName", name);
                group.add("List", list);
                tree.add(group);
            });
            return "{\"retcode\":1,\"data\":[{\"MType\":4,\"TreeData\":" + tree + ",\"Sort\":1}]}";
        }
        if ("2".equals(type)) {
            // the functions; the app cuts this text by position: MType first, Sort last
            JsonArray functions = new JsonArray();
            functions(type).forEach(functions::add);
            return "{\"retcode\":1,\"data\":{\"MType\":" + type + ",\"Data\":" + functions + ",\"Sort\":1}}";
        }
        return "{\"retcode\":0}";
    }

    /** The data file's function rows of a config type, without their type, links and pictures as addresses here. */
    private static List<JsonObject> functions(String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array("functions")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (type.equals(text(row, "MType"))) {
                row.remove("MType");
                row.addProperty("Link", url(text(row, "Link")));
                row.addProperty("Image", url(text(row, "Image")));
                rows.add(row);
            }
        }
        return rows;
    }

    static String packed(String text) {
        return "result=2&param=" + URLEncoder.encode(
                Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    // ---- the older personal centre's sign-on: user name and password (lower-case MD5) in a DES form ----

    private static String ssoLogin(Map<String, String> params) {
        String param = params.get("param");
        JsonObject answer = new JsonObject();
        if (param == null || !HMacMD5.encryptHMAC(param.getBytes(), SSO_KEY).replaceAll("\r|\n", "").equals(params.get("sign"))) {
            answer.addProperty("retcode", "-2");
            answer.addProperty("retmsg", "签名错误");
        } else {
            JsonObject req = JsonParser.parseString(new DES(SSO_KEY).decryptStr(param)).getAsJsonObject();
            ServerData.User u = data.user(text(req, "uid"));
            if (u == null || u.password == null || !MD5.MD5Encoder(u.password).equalsIgnoreCase(text(req, "pwd"))) {
                answer.addProperty("retcode", "-1");
                answer.addProperty("retmsg", "用户名或密码错误");
            } else {
                answer = ssoUser(u);
            }
        }
        return ssoSealed(answer);
    }

    /** The token sign-in of the start (/sso/clientId/<id>/tk/<token>/info/): the user a sign-on gave the token. */
    private static String ssoTokenLogin(String token) {
        String uid = ssoTokens.get(token);
        ServerData.User u = uid == null ? null : data.user(uid);
        JsonObject answer = new JsonObject();
        if (u == null) {
            answer.addProperty("retcode", "-1");
            answer.addProperty("retmsg", "登录已失效，请重新登录");
        } else {
            answer = ssoUser(u);
        }
        return ssoSealed(answer);
    }

    /** A signed-on user with a new token (kept for the token sign-in). */
    private static JsonObject ssoUser(ServerData.User u) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", u.name != null ? u.name : u.uid);
        user.addProperty("cid", u.uid);
        user.addProperty("nickname", text(u.nick));
        user.addProperty("piclink", url(text(u.head)));
        String token = Long.toHexString(new java.security.SecureRandom().nextLong());
        ssoTokens.put(token, u.uid);
        user.addProperty("token", token);
        // the random factor the app keys its requests' cipher with (GetUserInfo asks only with it); no paid quote rights
        user.addProperty("rd", Long.toHexString(new java.security.SecureRandom().nextLong()));
        user.addProperty("hqrights", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", "0");
        answer.add("data", user);
        return answer;
    }

    /** Whether a user of the data file (uid) got a token from the sign-on while it runs. */
    static boolean signedOn(String uid) {
        return ssoTokens.containsValue(uid);
    }

    private static String ssoSealed(JsonObject answer) {
        String out = new DES(SSO_KEY).encryptStr(answer.toString()).replaceAll("\r|\n", "");
        return "param=" + out + "&sign=" + HMacMD5.encryptHMAC(out.getBytes(), SSO_KEY).replaceAll("\r|\n", "");
    }

    // ---- the older advisor community: the types are the tags of the advisors' shows ----

    private static List<String> tags(ServerData.Advisor a) {
        List<String> tags = new ArrayList<>();
        for (ServerData.Live live : a.lives) {
            for (String tag : text(live.tags).split(",")) {
                if (!tag.trim().isEmpty() && !tags.contains(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }

    private static String advisorTypes() {
        List<String> all = new ArrayList<>();
        for (ServerData.Advisor a : data.advisors) {
            for (String tag : tags(a)) {
                if (!all.contains(tag)) {
                    all.add(tag);
                }
            }
        }
        JsonArray types = new JsonArray();
        for (String tag : all) {
            JsonObject type = new JsonObject();
            type.addProperty("dicKey", tag);
            type.addProperty("keyValue", tag);
            type.addProperty("extraValue", "");
            types.add(type);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultMsg", "");
        answer.add("resultData", types);
        return answer.toString();
    }

    private static JsonObject advisor(ServerData.Advisor a) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", String.valueOf(a.id));
        row.addProperty("userName", a.nick);
        row.addProperty("avatar", url(text(a.avatar)));
        row.addProperty("intro", text(a.description));
        row.addProperty("friendCount", String.valueOf(a.fans));
        // the advisors here are investment advisors (type 1)
        row.addProperty("adviserType", "1");
        return row;
    }

    /** The advisors with a type (all for none), most followed first, a page of them; total is the page count. */
    private static String advisors(String type, String pageNum, String pageSize) {
        List<ServerData.Advisor> of = new ArrayList<>();
        for (ServerData.Advisor a : data.advisors) {
            if (type.isEmpty() || tags(a).contains(type)) {
                of.add(a);
            }
        }
        of.sort((x, y) -> Long.compare(y.fans, x.fans));
        int size = Math.max(1, Integer.parseInt(pageSize));
        int from = Math.min(of.size(), (Math.max(1, Integer.parseInt(pageNum)) - 1) * size);
        JsonArray rows = new JsonArray();
        for (ServerData.Advisor a : of.subList(from, Math.min(of.size(), from + size))) {
            rows.add(advisor(a));
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", (of.size() + size - 1) / size);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultMsg", "");
        answer.add("resultData", result);
        return answer.toString();
    }

    /** The three most followed advisors. */
    private static String recommendedAdvisors() {
        List<ServerData.Advisor> all = new ArrayList<>(data.advisors);
        all.sort((x, y) -> Long.compare(y.fans, x.fans));
        JsonArray rows = new JsonArray();
        for (ServerData.Advisor a : all.subList(0, Math.min(3, all.size()))) {
            rows.add(advisor(a));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.add("resultData", rows);
        return answer.toString();
    }

    // ---- the older personal centre's lottery tickets: the user's, by status, sorted and paged ----

    private static String tickets(Map<String, String> params) {
        ServerData.User user = data.user(params.get("userName"));
        String status = text(params.get("status"));
        String sidx = params.getOrDefault("sidx", "createTime");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (user != null && user.uid.equals(text(t, "user")) && (status.isEmpty() || status.equals(text(t, "status")))) {
                mine.add(t);
            }
        }
        // the time columns are "yyyy-MM-dd HH:mm:ss", so text order is time order
        mine.sort((a, b) -> text(a, sidx).compareTo(text(b, sidx)));
        if ("desc".equalsIgnoreCase(params.get("sord"))) {
            Collections.reverse(mine);
        }
        int rows = Math.max(1, Integer.parseInt(params.getOrDefault("rows", "10")));
        int from = Math.min(mine.size(), (Math.max(1, Integer.parseInt(params.getOrDefault("page", "1"))) - 1) * rows);
        JsonArray out = new JsonArray();
        for (JsonObject t : mine.subList(from, Math.min(mine.size(), from + rows))) {
            JsonObject row = t.deepCopy();
            row.remove("user");
            row.remove("createTime");
            // the list shows the end date from epoch milliseconds (TicketAdapter)
            row.addProperty("endTime", String.valueOf(java.sql.Timestamp.valueOf(text(t, "endTime")).getTime()));
            row.addProperty("thumbnail", url(text(t, "thumbnail")));
            out.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", user != null ? "0000" : "1001");
        answer.addProperty("resultMsg", user != null ? "" : "用户不存在");
        answer.addProperty("records", mine.size());
        answer.add("rows", out);
        return answer.toString();
    }

    // ---- the older personal centre's push registration ----

    /**
     * adddeviceinfoii: deviceinfo is the URL-encoded Base64 of {UP_Userid, Baidu_Userid, Channel_id,
     * DeviceType, Type} (Type "0" adds the device to the user, "1" removes it); the answer is the
     * user's devices now, packed as the watch-list cloud's answers ("result=1" for no user).
     */
    private static String pushDevice(String deviceinfo) {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    URLDecoder.decode(text(deviceinfo), StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "result=1";
        }
        String user = text(req, "UP_Userid");
        if (user.isEmpty()) {
            return "result=1";
        }
        Map<String, JsonObject> devices = pushDevices.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        String device = text(req, "Baidu_Userid") + "/" + text(req, "Channel_id");
        if ("1".equals(text(req, "Type"))) {
            devices.remove(device);
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("Baidu_Userid", text(req, "Baidu_Userid"));
            row.addProperty("Channel_id", text(req, "Channel_id"));
            row.addProperty("DeviceType", text(req, "DeviceType"));
            devices.put(device, row);
        }
        JsonArray list = new JsonArray();
        devices.values().forEach(list::add);
        return packed(list.toString());
    }

    /** push/userInfo/login: keeps the user's push token of the app (channelId, token, deviceType) and answers it. */
    private static String pushLogin(Map<String, String> params) {
        ServerData.User user = data.user(params.get("upUserid"));
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("resultCode", "1001");
            answer.addProperty("resultMsg", "用户不存在");
            return answer.toString();
        }
        JsonObject row = new JsonObject();
        row.addProperty("appId", text(params.get("appId")));
        row.addProperty("upUserid", text(params.get("upUserid")));
        row.addProperty("channelId", text(params.get("channelId")));
        row.addProperty("token", text(params.get("token")));
        row.addProperty("deviceType", text(params.get("deviceType")));
        pushTokens.put(text(params.get("appId")) + "/" + user.uid, row);
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultMsg", "");
        answer.add("resultData", row);
        return answer.toString();
    }

    // ---- the older start: each stock's industry (blocks of type 6), the pop-up tips by page ----

    private static String industries() {
        JsonArray out = new JsonArray();
        for (ServerData.Stock s : data.stocks) {
            for (String code : s.blocks) {
                ServerData.Stock block = data.find(s.market, code);
                if (block != null && block.type == 6) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", out.size() + 1);
                    o.addProperty("sc", s.code);
                    o.addProperty("ic", block.code);
                    o.addProperty("ina", block.name);
                    out.add(o);
                }
            }
        }
        return out.toString();
    }

    private static String tips(Map<String, String> params) {
        int rows = params.containsKey("rows") ? Integer.parseInt(params.get("rows")) : 10;
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JsonArray all = array("tips");
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i >= 0 && i < all.size() && i < page * rows; i++) {
            JsonObject tip = all.get(i).getAsJsonObject().deepCopy();
            tip.addProperty("url", url(text(tip, "url")));
            out.add(tip);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("records", all.size());
        answer.add("rows", out);
        return answer.toString();
    }

    // ---- the older Level-2 picks of a day: the stocks ranked by the measure the pick code names ----

    /**
     * 资金先锋's 金叉 (HJJC, the A shares with a main net inflow that day, the most first) and 死叉 (SWJC, those with an
     * outflow, the most first): f2 the main net (yuan, as MarketHandlers.addFlow splits the minutes), f3 its share of the
     * day's amount and f4 the turnover, both in percent; 慧眼识庄's 主力攻击 (ZLGJ, the risers with a main net inflow) and
     * 主力撤退 (ZLCT, the fallers with an outflow), by change: f2 the days of the last 20 up to that day it moved that way, f3 the days in a row up to it,
     * f4 its strength, the main net that way in percent of the amount.
     */
    private static String level2Picks(Map<String, String> params) {
        String code = text(params.get("gscode"));
        boolean fund = code.equals("HJJC") || code.equals("SWJC");
        String day = text(params.get("ymd")).replaceAll("\\D", "");
        java.util.List<JsonObject> picks = new java.util.ArrayList<>();
        for (ServerData.Stock s : data.stocks) {
            int i = day.length() == 8 ? data.barIndex(s, Integer.parseInt(day)) : s.bars.length - 1;
            if (s.type != 2 || i < 0) {
                continue;
            }
            double[] bar = s.bars[i];
            double pre = data.preClose(s, i);
            double change = (bar[3] - pre) / pre * 100;
            com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
            double amount = LegacyQuoteServer.addFlows(data, m, s, i, i);
            double main = m.fSuperIn + m.fBigIn - m.fSuperOut - m.fBigOut;
            // ZLGJ attack: risers; ZLCT retreat: fallers; HJJC/SWJC: main net inflow and outflow (ZLGJ/ZLCT too)
            if (code.equals("ZLGJ") && change <= 0 || code.equals("ZLCT") && change >= 0
                    || (code.equals("HJJC") || code.equals("ZLGJ")) && main <= 0 || (code.equals("SWJC") || code.equals("ZLCT")) && main >= 0) {
                continue;
            }
            int way = code.equals("ZLCT") ? -1 : 1;
            int times = 0;
            int days = 0;
            for (int j = i; j > i - 20 && j >= 0; j--) {
                boolean moved = way * (s.bars[j][3] - data.preClose(s, j)) > 0;
                times += moved ? 1 : 0;
                days += moved && days == i - j ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("gpcode", (s.market == 1 ? "SH" : "SZ") + s.code);
            o.addProperty("code", s.code);
            o.addProperty("setCode", s.market);
            o.addProperty("name", s.name);
            o.addProperty("now", bar[3]);
            o.addProperty("close", pre);
            o.addProperty("change", Math.round(change * 100) / 100.0);
            o.addProperty("f2", fund ? Math.round(main) : times);
            o.addProperty("f3", fund ? Math.round(1e4 * main / amount) / 100.0 : days);
            o.addProperty("f4", fund ? s.floatShares > 0 ? Math.round(1e4 * bar[4] / s.floatShares) / 100.0 : 0
                    : Math.round(1e4 * way * main / amount) / 100.0);
            picks.add(o);
        }
        java.util.Comparator<JsonObject> order = java.util.Comparator.comparingDouble(
                o -> o.get(fund ? "f2" : "change").getAsDouble());
        picks.sort(code.equals("ZLCT") || code.equals("SWJC") ? order : order.reversed());
        JsonArray out = new JsonArray();
        picks.forEach(out::add);
        return out.toString();
    }

    /**
     * getList?gscode=LS|TS&ymd=: 闪电拉升 (LS) or 跳水 (TS), the A shares whose price moved their way within five minutes
     * that day three times or more the day's mean five-minute move (either way): f3 the start (HHMM) of the steepest such
     * move, f1 1 (a warning) when it stayed under four times, else 2; f4 how many such moves (not overlapping); the stars:
     * f5 its size and f6 its steepest minute in those means, f7 its volume against five average minutes, f8 its money
     * in 10 million.
     */
    private static String lightning(Map<String, String> params) {
        boolean up = "LS".equals(params.get("gscode"));
        String day = text(params.get("ymd")).replaceAll("\\D", "");
        JsonArray out = new JsonArray();
        for (ServerData.Stock s : data.stocks) {
            int i = day.length() == 8 ? data.barIndex(s, Integer.parseInt(day)) : s.bars.length - 1;
            if (s.type != 2 || i < 0 || !up && !"TS".equals(params.get("gscode"))) {
                continue;
            }
            double[] best = null;
            List<double[]> moves = sharpMoves(s, i, up);
            for (double[] m : moves) {
                best = best == null || m[1] > best[1] ? m : best;
            }
            if (best == null) {
                continue;
            }
            int start = (int) best[0];
            JsonObject o = new JsonObject();
            o.addProperty("gpcode", (s.market == 1 ? "SH" : "SZ") + s.code);
            o.addProperty("f1", best[1] < 4 ? 1 : 2);
            o.addProperty("f3", start / 60 * 100 + start % 60);
            o.addProperty("f4", moves.size());
            for (int f = 5; f <= 8; f++) {
                o.addProperty("f" + f, Math.round(best[f - 4] * 10) / 10.0);
            }
            out.add(o);
        }
        return out.toString();
    }

    /**
     * getToday?gscode=LS_F|TS_F&ymd=&gpcode=: 闪电突击's detail of a stock, each of its moves that getList counts that day
     * (the last trading day's for a day without bars): f3 its start (HHMM), f1 1 (a warning) under four times the mean,
     * else 2, its stars f5-f8 as getList's, in whole stars (L2LightDetailActivity reads integers).
     */
    private static String lightningMoves(Map<String, String> params) {
        String day = text(params.get("ymd")).replaceAll("\\D", "");
        String code = text(params.get("gpcode"));
        JsonArray out = new JsonArray();
        for (ServerData.Stock s : data.stocks) {
            int i = day.length() == 8 ? data.barIndex(s, Integer.parseInt(day)) : s.bars.length - 1;
            if (s.type != 2 || i < 0 || !code.equals((s.market == 1 ? "SH" : "SZ") + s.code)) {
                continue;
            }
            for (double[] m : sharpMoves(s, i, params.get("gscode").startsWith("LS"))) {
                JsonObject o = new JsonObject();
                o.addProperty("gpcode", code);
                o.addProperty("f1", m[1] < 4 ? 1 : 2);
                o.addProperty("f3", (int) m[0] / 60 * 100 + (int) m[0] % 60);
                for (int f = 5; f <= 8; f++) {
                    o.addProperty("f" + f, (int) Math.ceil(Math.round(m[f - 4] * 10) / 10.0));
                }
                out.add(o);
            }
        }
        return out.toString();
    }

    /**
     * A stock's moves of day i one way: each five minutes (not overlapping) whose move reached three times the day's mean
     * five-minute move (either way): its first minute, its size and its steepest minute in those means, its volume
     * against five average minutes and its money in 10 million.
     */
    private static List<double[]> sharpMoves(ServerData.Stock s, int i, boolean up) {
        List<ServerData.Tick> ticks = data.day(s, i);
        double mean = 0;
        for (int k = 0; k + 5 < ticks.size(); k++) {
            mean += Math.abs(ticks.get(k + 5).price - ticks.get(k).price) / ticks.get(k).price * 100 / (ticks.size() - 5);
        }
        List<double[]> moves = new ArrayList<>();
        for (int k = 0; k + 5 < ticks.size(); k++) {
            double move = (up ? 1 : -1) * (ticks.get(k + 5).price - ticks.get(k).price) / ticks.get(k).price * 100 / mean;
            if (move >= 3) {
                double minute = 0;
                double volume = 0;
                double amount = 0;
                for (int j = k + 1; j <= k + 5; j++) {
                    minute = Math.max(minute, (up ? 1 : -1) * (ticks.get(j).price - ticks.get(j - 1).price) / ticks.get(j - 1).price * 100 / mean);
                    volume += ticks.get(j).volume;
                    amount += ticks.get(j).amount;
                }
                moves.add(new double[]{ticks.get(k).minute, move, minute, volume / (5.0 * s.bars[i][4] / ticks.size()), amount / 1e7});
                k += 4;
            }
        }
        return moves;
    }

    /**
     * getL2Data?gscode=&ymdstart=&ymdend=: the strategy's signals of the data file's "l2Tactics" on the trading days
     * asked ("day" counts back from the last bar's): gpcode, ymd, its tab flags f1..f7 ("0" not in that tab, "2" the
     * signal done) and f14 its time (the data file's HHMM) in minutes since midnight, as TacticsListAdapter reads it.
     */
    private static String tactics(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("l2Tactics")) {
            JsonObject t = e.getAsJsonObject();
            String ymd = String.valueOf(data.barDates(1 - t.get("day").getAsInt())[0]);
            if (!text(t, "gscode").equals(params.get("gscode")) || ymd.compareTo(text(params.get("ymdstart"))) < 0
                    || ymd.compareTo(text(params.get("ymdend"))) > 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("gpcode", (t.get("market").getAsInt() == 1 ? "SH" : "SZ") + text(t, "code"));
            o.addProperty("code", text(t, "code"));
            o.addProperty("ymd", ymd);
            for (int f = 0; f < 7; f++) {
                o.addProperty("f" + (f + 1), t.getAsJsonArray("flags").get(f).getAsString());
            }
            int hhmm = Integer.parseInt(text(t, "time"));
            o.addProperty("f14", String.valueOf(hhmm / 100 * 60 + hhmm % 100));
            out.add(o);
        }
        return out.toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = text(a).split("\\D+");
        String[] y = text(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String newsPage(String id) {
        for (ServerData.News n : data.news) {
            if (n.id.equals(id)) {
                return "<html><head><title>" + n.title + "</title></head><body><h1>" + n.title + "</h1><p>"
                        + n.source + " " + n.time + "</p><p>" + n.summary + "</p></body></html>";
            }
        }
        return "<html><body>no news " + id + "</body></html>";
    }

    // ---- broker pages: plain pages that call the app through the framework's web view (messageManager.sendMessage) ----

    /**
     * A broker's page of the data file (main, buy, sell, transfer or open), or null for none. Each
     * button sends its message (data-msg) to the app; the app's answers come back through
     * callMessage, which also fills the customer's name and ID number from the ID scan's result. The
     * open page asks for the ID scan (60014), the face photo (60008, whose passed face leads on to the video, so it
     * carries the video's recording times too) and the one-way video (60006),
     * the video named by the customer of the form (its query: name, idno); the trade pages open the
     * broker's main page in the framework's embedded browser (50115).
     */
    private static String brokerPage(String id, String kind, Map<String, String> params) {
        ServerData.Broker broker = null;
        for (ServerData.Broker b : data.config.brokers) {
            broker = id.equals(b.id) ? b : broker;
        }
        if (broker == null) {
            return null;
        }
        String upload = url("/broker/" + broker.id + "/upload");
        String name = text(params.get("name"));
        String idNo = text(params.get("idno"));
        java.util.function.UnaryOperator<String> attr = v -> v.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
        List<String[]> buttons = new ArrayList<>();
        if (kind.equals("open")) {
            JsonObject scan = brokerMessage("60014", "open", upload);
            scan.addProperty("ocrType", "1");
            scan.addProperty("imgType", "4");
            scan.addProperty("requestParam", "broker=" + broker.id);
            buttons.add(new String[]{"身份证扫描", scan.toString()});
            JsonObject face = brokerMessage("60008", "open", upload);
            for (String key : new String[]{"requestParam", "requestParamFace", "requestParamVideo", "requestParamSingle"}) {
                face.addProperty(key, "broker=" + broker.id + "&step=face");
            }
            face.addProperty("shortestTime", "5");
            face.addProperty("longestTime", "30");
            String tips = "请朗读：本人自愿在" + broker.name + "开立证券账户，已知晓证券投资风险。";
            face.addProperty("videoTips", tips);
            buttons.add(new String[]{"人脸拍照", face.toString()});
            JsonObject video = brokerMessage("60006", "open", upload);
            video.addProperty("userName", name);
            video.addProperty("userId", idNo);
            video.addProperty("shortestTime", "5");
            video.addProperty("longestTime", "30");
            video.addProperty("videoTips", tips);
            video.addProperty("requestParamVideo", "broker=" + broker.id + "&step=video");
            buttons.add(new String[]{"录制视频", video.toString()});
        } else if (!kind.equals("main")) {
            JsonObject main = brokerMessage("50115", "trade", url(broker.main));
            main.addProperty("title", broker.name);
            buttons.add(new String[]{"我的账户", main.toString()});
        }
        String title = broker.name + " " + (kind.equals("open") ? "开户" : kind.equals("buy") ? "买入" : kind.equals("sell") ? "卖出"
                : kind.equals("transfer") ? "银证转账" : "交易");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title><script>\n"
                        + "function send(button) {\n"
                        + "  var msg = JSON.parse(button.getAttribute('data-msg'));\n"
                        + "  if (msg.funcNo == '60006') { msg.userName = document.getElementById('name').value;"
                        + " msg.userId = document.getElementById('idno').value; }\n"
                        + "  show(messageManager.sendMessage(JSON.stringify(msg)));\n"
                        + "}\n"
                        + "function callMessage(msg) {\n"
                        + "  if (msg.custName) { document.getElementById('name').value = msg.custName; }\n"
                        + "  if (msg.idNo) { document.getElementById('idno').value = msg.idNo; }\n"
                        + "  show(JSON.stringify(msg));\n"
                        + "}\n"
                        + "function show(text) { document.getElementById('answer').textContent = text; }\n"
                        + "</script></head><body><h1>").append(title).append("</h1>");
        if ((kind.equals("buy") || kind.equals("sell")) && params.get("code") != null) {
            // the stock the app's trade bar names (its URL's up_stockcode marker)
            page.append("<p>股票代码 <input id=\"code\" value=\"").append(attr.apply(params.get("code"))).append("\"></p>");
        }
        if (kind.equals("open")) {
            page.append("<p>姓名 <input id=\"name\" value=\"").append(attr.apply(name)).append("\"></p><p>身份证号 <input id=\"idno\" value=\"")
                    .append(attr.apply(idNo)).append("\"></p>");
        }
        for (String[] button : buttons) {
            page.append("<p><button data-msg='").append(attr.apply(button[1])).append("' onclick=\"send(this)\">").append(button[0])
                    .append("</button></p>");
        }
        return page.append("<p id=\"answer\"></p></body></html>").toString();
    }

    /**
     * A broker page's uploads (the ID scan, the face photo, the video): the file of the field the form's
     * fileUploadKey names is kept and answered with its path and secret, as the screens read them; a check of a
     * file by its secret and path (the face photo's img_*, the video's video_file_*) passes a kept one (no face
     * comparison here) and refuses any other.
     */
    private static String brokerUpload(Map<String, String> params, byte[] body) {
        String name = params.containsKey("fileUploadKey") ? LegacyHttpAnswers.keep(body, params.get("fileUploadKey")) : null;
        String secret = name != null ? name : params.getOrDefault("img_secret_key", params.get("video_file_secret_key"));
        String path = name != null ? "/files/" + name + ".jpg" : params.getOrDefault("img_path", params.get("video_file_path"));
        JsonObject answer = new JsonObject();
        if (secret == null || !LegacyHttpAnswers.uploads.containsKey(secret + ".jpg") || !path.equals("/files/" + secret + ".jpg")) {
            answer.addProperty("error_no", "-1");
            answer.addProperty("error_info", "没有这个文件");
            return answer.toString();
        }
        JsonObject result = new JsonObject();
        result.addProperty("filepath", path);
        result.addProperty("secret", secret);
        result.addProperty("pass_flag", "1");
        JsonArray results = new JsonArray();
        results.add(result);
        answer.addProperty("error_no", "0");
        answer.addProperty("error_info", "");
        answer.add("results", results);
        return answer.toString();
    }

    private static JsonObject brokerMessage(String funcNo, String module, String url) {
        JsonObject msg = new JsonObject();
        msg.addProperty("funcNo", funcNo);
        msg.addProperty("moduleName", module);
        msg.addProperty("url", url);
        return msg;
    }

    // ---- files named by server data: made from their name ----

    private static byte[] file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (LegacyHttpAnswers.uploads.containsKey(name)) {
            return LegacyHttpAnswers.uploads.get(name);
        }
        if (name.endsWith(".png")) {
            return png(name.hashCode() & 0xffffff);
        }
        if (name.endsWith(".pdf")) {
            String text = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            return text.getBytes(StandardCharsets.US_ASCII);
        }
        // a package or any other file: its name repeated up to a size taken from the name
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[4096 + (name.hashCode() & 0xfff)];
        for (int i = 0; i < out.length; i++) {
            out[i] = seed[i % seed.length];
        }
        return out;
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[2048];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        writeInt(out, body.length);
        out.write(name, 0, 4);
        out.write(body, 0, body.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >> 24);
        out.write(v >> 16);
        out.write(v >> 8);
        out.write(v);
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : path.endsWith(".pdf") ? "application/pdf"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    // ---- helpers ----

    /** A path of the data file becomes a URL of this server. */
    static String url(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? base + pathOrUrl : pathOrUrl;
    }

    private static JsonArray array(String section) {
        JsonArray a = sections.getAsJsonArray(section);
        return a != null ? a : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    private static String json(String s) {
        return text(s).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> form(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.UTF_8).split("--" + Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            if (name >= 0 && value > name) {
                String v = part.substring(value + 4);
                params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
