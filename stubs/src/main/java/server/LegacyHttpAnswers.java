package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodor.find.util.FindConfig;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;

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
 * Replacement server part (not part of the app): the older app's HTTP answers
 * that {@link ReplacementHttpServer} hands on here: the watch-list cloud (uprest/optionalstock/*),
 * kept per user while it runs; the personal centre's SMS codes, registration and feedback; the
 * new-share calendar, the media columns, the account opening's brokerage list and steps, the discovery's
 * subscriptions, the economic calendar, the bound third-party accounts, the feedback screens, the A/H
 * rate, F10's top holders and an A share's F10, the home tip's stocks, the stock pool's signals, the scratch cards, a stock's news, the
 * information lists of a code or theme, the themes, a theme's detail and concept page, 数据直击 and the Level-2 members'
 * articles; the advisor community through {@link LegacyCommunityAnswers}, the 模拟炒股/高手 players through
 * {@link LegacyContestAnswers}, the commodity trading servlet through
 * {@link LegacyCommodityServlet}. Computed from the request and /server/data.json.
 */
final class LegacyHttpAnswers {
    /** The daily sign key of the watch-list order update (HttpTransportClient.optionalSortUpdate). */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** The sign keys of the personal centre's SoftUserService requests (PersonalCenterRequest, PersonalSetUsernameActivity). */
    private static final String USER_SIGN_KEY = "YOUR_API_KEY";
    private static final String REGISTER_SIGN_KEY = "changeme";
    /** The scratch cards' key (TicketHttpUtil.KEY). */
    private static final String TICKET_KEY = "YOUR_KEY";
    /** The statistics upload's AES key (CountEventService.transData). */
    private static final String EVENT_KEY = "PLACEHOLDER_KEY_";

    private static ServerData data;
    private static JsonObject sections;
    /** The users' watch-lists ("market:code", in the user's order), by user id. */
    private static final Map<String, List<String>> watchLists = new ConcurrentHashMap<>();

    /** The last SMS code "sent" to each mobile. */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The group chat's uploaded pictures (niuGroup/upload), by file name, with their thumbnails. */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The SSO clients' keys (DES and HMAC-MD5), by client id, as the personal centre's screens hold them. */
    private static final Map<String, String> SSO_CLIENT_KEYS = Map.of("YOUR_CLIENT_ID", "CHANGEME", "CLIENT_ID_PLACEHOLDER", "SECRET_KEY_PLACEHOLDER");
    /** The third-party accounts bound to each user ({open_apply, open_id, nickname}), by user id; kept while it runs. */
    static final Map<String, List<JsonObject>> thirdBinds = new ConcurrentHashMap<>();
    /** The discovery's functions each user (UId) has subscribed to, as "group:function"; kept while it runs. */
    static final Map<String, List<String>> findSubscriptions = new ConcurrentHashMap<>();
    /** The account opening's ID card images (CRH-KH0012), by mobile and image number; kept while it runs. */
    static final Map<String, byte[]> idCards = new ConcurrentHashMap<>();
    /** The feedback messages received (iface/appaddmessage, popup/AjaxSendMessage/AddApplicants). */
    static final List<JsonObject> feedbacks = new ArrayList<>();

    private LegacyHttpAnswers() {
    }

    /** The data of the server that hands the requests on (so users registered here sign in there). */
    private static void load() {
        data = ReplacementHttpServer.data;
        sections = ReplacementHttpServer.sections;
    }

    /** The answer to an older app's request, or null when the path is none of these. */
    static String answer(String path, Map<String, String> params, byte[] body) {
        load();
        if (path.equals("/tradeweb/mobileServlet")) {
            return LegacyCommodityServlet.answer(body, data, sections);
        }
        if (path.startsWith("/uprest/optionalstock/")) {
            return optionals(path.substring(22), params);
        }
        if (path.startsWith("/uprest/mobliecontest/")) {
            return LegacyContestAnswers.answer(path.substring(22), params, data, sections);
        }
        if (path.equals("/open/bindstate") || path.equals("/SoftUserService.svc/usermod") || path.equals("/SoftUserService.svc/userdel")) {
            return thirdBinds(path.substring(path.lastIndexOf('/') + 1), params);
        }
        if (path.startsWith("/SoftUserService.svc/")) {
            return softUser(path.substring(21), params);
        }
        if (path.equals("/upos_service/modifypassword")) {
            // 修改密码: the user's old password (as typed) must match; the new one is kept while it runs
            ServerData.User u = data.user(params.get("username"));
            String retcode = u == null ? "-1" : !ReplacementHttpServer.text(u.password).equals(params.get("oldpass")) ? "10003"
                    : ReplacementHttpServer.text(params.get("newpass")).isEmpty() ? "-2" : "0";
            if ("0".equals(retcode)) {
                u.password = params.get("newpass");
            }
            return "{\"result\":\"" + "0".equals(retcode) + "\",\"retcode\":\"" + retcode + "\"}";
        }
        if (path.matches(".*/AjaxUserCenter/(GetUserInfo|EditUserInfo|AddUserInfo)\\.cspx")) {
            return userInfo(path.endsWith("GetUserInfo.cspx"), params);
        }
        if (path.endsWith("/usercenter/UploadHeadimg.ashx")) {
            // the personal info's head picture (Filedata) is kept; its path is what UpdateHeadPic.cspx names
            String name = keep(body, "Filedata");
            return name == null ? "" : "/files/" + name + ".jpg";
        }
        if (path.endsWith("/AjaxUserCenter/UpdateHeadPic.cspx")) {
            return updateHead(data.user(params.get("userName")), ReplacementHttpServer.text(params.get("src")));
        }
        if (path.equals("/upos_service/checkusernameisexist")) {
            // registration's name check: 1 when a user has the name, 0 when it is free
            return "{\"result\":" + (data.user(params.get("UserName")) != null ? 1 : 0) + ",\"retcode\":\"0\"}";
        }
        if (path.equals("/upos_service/register")) {
            return register(params.get("UserName"), params.get("Password"), params.get("Mobile"));
        }
        if (path.endsWith("/iface/appaddmessage")) {
            return feedback(params);
        }
        if (path.equals("/offlineMsg")) {
            return offlineMessages(params.get("uid"), params.get("st"));
        }
        if (path.equals("/app/mcrypt/logger/")) {
            return eventLog(params.get("data"));
        }
        if (path.equals("/ipo/list")) {
            return ipoListed();
        }
        if (path.equals("/ipo/calendar/0")) {
            return ipoCalendar();
        }
        if (path.startsWith("/ipo/info/")) {
            return ipoInfo(path.substring(10));
        }
        if (path.matches("/media/top/recommend/\\d+")) {
            return mediaTop(Integer.parseInt(path.substring(21)));
        }
        if (path.matches("/media/topic/recommend/1/\\d+/\\d+")) {
            String[] p = path.split("/");
            return topicRecommend(Long.parseLong(p[5]), Integer.parseInt(p[6]));
        }
        if (path.endsWith("/level2/order_service/getuserorderlist")) {
            return level2Orders(params.get("UserName"));
        }
        if (path.endsWith("/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx")) {
            return intelligence(params.get("channelID"), params.get("createTime"), params.get("selectNumber"));
        }
        if (path.equals("/getToday")) {
            return stockPool(params.get("gscode"), params.get("ymd"));
        }
        if (path.equals("/getConfig")) {
            return pickConfig(params.get("type"));
        }
        if (path.matches(".*/popup/AjaxSendMessage/(AddApplicants|UploadPic|GetSendMsgAll|UpdateSendMsg)\\.cspx")) {
            return feedbackMessages(path.substring(path.lastIndexOf('/') + 1, path.length() - 5), params, body);
        }
        if (path.equals("/niuGroup/upload")) {
            return upload(body);
        }
        if (path.equals("/getBS")) {
            return bsSignals(params.get("gscode"), params.get("singalstart"), params.get("singalend"), params.get("psp"), params.get("star"), null);
        }
        if (path.equals("/getBSHistoryData")) {
            // 五星操盘 on the K-line: the stock's signals between two bar days (yyyymmdd, as getBS's f4 is written)
            String[] days = {ReplacementHttpServer.text(params.get("ymdstart")), ReplacementHttpServer.text(params.get("ymdend"))};
            for (int i = 0; i < 2; i++) {
                days[i] = days[i].matches("\\d{8}") ? (Integer.parseInt(days[i].substring(0, 4)) - 1900) + days[i].substring(4) : null;
            }
            return bsSignals(params.get("gscode"), days[0], days[1], null, params.get("star"), ReplacementHttpServer.text(params.get("gpcode")));
        }
        if (path.endsWith("/jgt/getSpeedDialExpr")) {
            return speedDial(ReplacementHttpServer.text(params.get("gscode")), ReplacementHttpServer.text(params.get("gpcode")));
        }
        if (path.equals("/getSingal")) {
            return signals(params.get("gscode"), params.get("f"));
        }
        if (path.matches("/media/topic_special/list/[^/]+/1/\\d+/\\d+")) {
            String[] p = path.split("/");
            return topicSpecial(p[4], Long.parseLong(p[6]), Integer.parseInt(p[7]));
        }
        if (path.matches("/mobile/(more|conc/news)/[^/]+/\\d+/\\d+")) {
            String[] p = path.split("/");
            return codeNews(path.startsWith("/mobile/more/"), p[p.length - 3], Long.parseLong(p[p.length - 2]), Integer.parseInt(p[p.length - 1]));
        }
        if (path.matches("/mobile/origi/\\d+/\\d+")) {
            String[] p = path.split("/");
            return codeNews(true, null, Long.parseLong(p[3]), Integer.parseInt(p[4]));
        }
        if (path.equals("/mobile/conc/top40") || path.startsWith("/mobile/conc/detail/")) {
            return themes(path.startsWith("/mobile/conc/detail/") ? path.substring(20) : null);
        }
        if (path.equals("/uprest/theme/concept")) {
            return concept(params.get("no"));
        }
        if (path.matches("/rest/common/GetJin(Info|LatestInfo|OldInfo)")) {
            return goldNews(path.substring(19), params.get("id"));
        }
        if (path.endsWith("/MobileApp/GetArticle")) {
            return vipArticle(params.get("functionId"), params.get("dateIndex"));
        }
        if (path.endsWith("/topic/getlist")) {
            return topics(params.get("type"), params.get("ps"));
        }
        if (path.endsWith("/AjaxFRInews/GetNewsForMobile.cspx") || path.equals("/uprest/news/content")) {
            return newsContent(params.containsKey("Id") ? params.get("Id") : params.get("id"));
        }
        if (path.matches("/org/stat/[-\\d]+/1") || path.startsWith("/res/star/person/") || path.equals("/mobile/estimated/rise")) {
            return ratings(path);
        }
        if (path.matches("/hold/stat/mobile/\\d+")) {
            return holdStats(Integer.parseInt(path.substring(18)));
        }
        if (path.equals("/uprest/mobileAPP/getNewsFavoriteList") || path.equals("/uprest/mobileAPP/delNewsFavorite")) {
            return favorites(params.get("userName"), params.get("pageIndex"), params.get("pageSize"), params.get("objId"));
        }
        if (path.matches("/alarmRule/global/(load|delete)/[^/]+") || path.matches("/alarmRule/[^/]*/(load|insert|update|delete)/[^/]+")) {
            String[] p = path.split("/");
            return alarmRules(URLDecoder.decode(p[4], StandardCharsets.UTF_8), p[2].equals("global"), p[3], params.get("data"), params.get("sign"));
        }
        if (path.equals("/media/tag/columnist")) {
            return columnists();
        }
        if (path.matches("/media/columnist_art/(listAll/|list/[^/]+/)/?\\d+/\\d+/\\d+")) {
            String[] p = path.split("/");
            return columnistArticles(path.contains("/listAll/") ? null : p[4], Long.parseLong(p[p.length - 2]), Integer.parseInt(p[p.length - 1]), false);
        }
        if (path.matches("/media/columnist_selection/list/[^/]+/\\d+/\\d+/\\d+")) {
            String[] p = path.split("/");
            return columnistArticles(p[4], Long.parseLong(p[6]), Integer.parseInt(p[7]), true);
        }
        if (path.matches("/media/columnist/all/+[^/]+")) {
            // a columnist's page: the one of the 专栏 tab's columnists
            for (JsonElement e : JsonParser.parseString(columnists()).getAsJsonArray()) {
                if (text(e.getAsJsonObject(), "id").equals(path.substring(path.lastIndexOf('/') + 1))) {
                    return e.toString();
                }
            }
            return "null";
        }
        if (path.matches("/info/(news|ann|res)/stk_top20/0[01]\\w+")) {
            return stockNews(path.split("/")[2], path.substring(path.lastIndexOf('/') + 1), "0", 20);
        }
        if (path.matches("/self/(news|ann|res)/stk_top/[\\w,]+/\\d+/\\d+")) {
            String[] p = path.split("/");
            return stockNews(p[2], p[4], p[5], Integer.parseInt(p[6]));
        }
        if (path.matches("/information/page/mobile(scrollinfo|nlsz)\\.php")) {
            // the older index page's 新闻 (all news) and a fund's 市场资讯 (the news naming its code), as stk_top20's news
            List<String> named = new ArrayList<>();
            for (ServerData.Stock s : data.stocks) {
                if (s.code.equals(params.get("sc"))) {
                    named.add(String.format("%02d%s", s.market, s.code));
                }
            }
            boolean all = path.endsWith("scrollinfo.php");
            return all || !named.isEmpty() ? stockNews("news", all ? null : String.join(",", named), "0", Integer.parseInt(params.getOrDefault("ps", "20"))) : "[]";
        }
        if (path.equals("/media/chief/tag")) {
            return sections.getAsJsonObject("media").getAsJsonArray("columns").toString();
        }
        if (path.equals("/Mserver/brokerageList")) {
            return brokerages();
        }
        if (path.matches("/Mserver/(CRH-KH0001|CRH-KH0012|sendMobileCode|checkMobileCode|uploadAccInfo)")) {
            return accountOpening(path.substring(9), params);
        }
        if (path.matches(".*/f10/(cir|shr)_top10/0[01]\\w*")) {
            return holders(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.matches(".*/f10/(fin/(idx/a|bala/s|inco/s|cash/s)|com/info|stk/plate|share_stru|hld_tot|stk/dividend)/0[01]\\w*")) {
            return f10(path.substring(path.indexOf("/f10/") + 5, path.lastIndexOf('/')), path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.equals("/information/f10/jdf10.php") || path.equals("/information/f10/stockf10.php")) {
            return stockF10(path.endsWith("jdf10.php") ? null : params.get("type"), params.get("sc"));
        }
        if (path.matches("/information/f10/(pml|sffuturescolumn|dcfuturescolumn|pmc|sffutures|dcfutures)f10\\.php")) {
            return contractF10(params);
        }
        if (path.equals("/stockTips/getListById")) {
            return tipStocks(params.get("tipsId"));
        }
        if (path.equals("/NetData.txt")) {
            // the A/H lists' first line: the yuan a Hong Kong dollar buys (the premium compares A with H at it);
            // then 沪港通's (field 1) and 港股通's (field 5) turnover and 港股通's quota (field 6), in 100 million
            double[] sum = new double[2];
            for (ServerData.Stock s : data.stocks) {
                if (s.type == 2 && s.market == 1 || s.type == 1 && s.market == 16) {
                    for (ServerData.Tick t : data.day(s, s.bars.length - 1)) {
                        sum[s.market == 1 ? 0 : 1] += t.amount * data.overview.northShare / 1e8;
                    }
                }
            }
            return sections.get("hkdRate").getAsString() + "\n" + String.format(java.util.Locale.ROOT, "%.2f&&&&%.2f&%s",
                    sum[0], sum[1], sections.getAsJsonObject("overview").get("southQuota").getAsString());
        }
        if (path.equals("/uprest/common/GetCalendarCPIData")) {
            return calendar(params.get("date"));
        }
        if (path.equals("/uprest/calendar/detail")) {
            return calendarDetail(params.get("param"));
        }
        if (path.equals("/uprest/MobileApp/AddMobFindFunSub")) {
            return findSubscription(params);
        }
        if (path.matches("/(action/getTicket|userTicket/(openTicket|time)|winningOrders/(getStatus|confirmReceipt|setInfo))")) {
            return tickets(path.substring(path.lastIndexOf('/') + 1), params);
        }
        return LegacyCommunityAnswers.answer(path, params, data, sections);
    }

    static String type(String answer) {
        return answer.startsWith("{") || answer.startsWith("[") ? "application/json" : answer.startsWith("<?xml") ? "text/xml"
                : answer.startsWith("<html>") ? "text/html" : "text/plain";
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
            return ReplacementHttpServer.packed(String.valueOf(System.currentTimeMillis() / 1000));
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
        return ReplacementHttpServer.packed(list.toString());
    }

    /**
     * updataoptionalstock: param is the URL-encoded Base64 of one {user_id, iMarketID, szLable, status} or a
     * list of them (status "1" adds, "0" removes); "result=1" when all were kept, "result=0" otherwise.
     */
    private static String updateOptionals(String param) {
        JsonElement req;
        try {
            req = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    URLDecoder.decode(ReplacementHttpServer.text(param), StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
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

    // ---- the personal centre's registration: SMS codes, their check, the new account; feedback ----

    /**
     * SoftUserService.svc: key (or content) is the BlowFish text of the request's JSON, sign
     * its HMAC-MD5; the answer is the BlowFish text of {result, retcode}. No SMS leaves this machine: the
     * code "sent" is printed and kept for the mobile.
     */
    private static String softUser(String call, Map<String, String> params) {
        if (call.equals("CreateUserName")) {
            // a free name to suggest: "user" and the next number
            synchronized (data.users) {
                long last = 0;
                for (ServerData.User u : data.users) {
                    last = Math.max(last, Long.parseLong(u.uid));
                }
                return "user" + (last + 1);
            }
        }
        boolean register = call.equals("MobileRegUser");
        String content = ReplacementHttpServer.text(params.containsKey("content") ? params.get("content") : params.get("key"));
        JsonObject answer = new JsonObject();
        JsonObject req = null;
        if (HMacMD5.encryptHMAC(content.getBytes(), register ? REGISTER_SIGN_KEY : USER_SIGN_KEY)
                .replaceAll("\r|\n", "").equals(params.get("sign"))) {
            try {
                req = JsonParser.parseString(BlowFish.decrypt(content)).getAsJsonObject();
            } catch (RuntimeException e) {
                // not the JSON the app sends: answered as a bad sign below
            }
        }
        String mobile = req == null ? "" : text(req, req.has("newMobile") ? "newMobile" : "mobile");
        String retcode = req == null ? "-4" : "0";
        if (req == null) {
            // -4: the key's sign does not match
        } else if (call.equals("GetNumberCode")) {
            // r: register, f: forgotten password, b/u: bind a mobile
            ServerData.User owner = userByMobile(mobile);
            if (!mobile.matches("1\\d{10}")) {
                retcode = "-201";
            } else if ("r".equals(text(req, "type")) && owner != null) {
                retcode = "10010";
            } else if ("f".equals(text(req, "type")) && owner == null) {
                retcode = "-1";
            } else {
                String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("replacement HTTP server: SMS code for " + mobile + " is " + code);
            }
        } else if (call.equals("ConfirmCode")) {
            retcode = text(req, "code").equals(smsCodes.get(mobile)) ? "0" : "-201";
        } else if (call.equals("ResetPassWord")) {
            // a forgotten password: the mobile's owner takes the new one by the code sent to it
            ServerData.User owner = userByMobile(mobile);
            retcode = !text(req, "code").equals(smsCodes.get(mobile)) ? "-201" : owner == null ? "-1" : text(req, "pwd").isEmpty() ? "-2" : "0";
            if ("0".equals(retcode)) {
                owner.password = text(req, "pwd");
                smsCodes.remove(mobile);
            }
        } else if (call.equals("GetMobileNumber")) {
            ServerData.User u = data.user(text(req, "username"));
            retcode = u == null || ReplacementHttpServer.text(u.mobile).isEmpty() ? "-1" : "0";
            answer.addProperty("retnum", u == null ? "" : ReplacementHttpServer.text(u.mobile).replaceAll(".*(...)$", "$1"));
        } else if (call.equals("MobileBind") || call.equals("UpdateMobile")) {
            // a user binds (or changes to) a mobile no one has, by the code sent to it
            ServerData.User u = data.user(text(req, "userName"));
            retcode = u == null ? "-1" : !text(req, "code").equals(smsCodes.get(mobile)) ? "-201" : userByMobile(mobile) != null ? "10010" : "0";
            if ("0".equals(retcode)) {
                u.mobile = mobile;
                smsCodes.remove(mobile);
            }
        } else if (register) {
            if (!text(req, "code").equals(smsCodes.get(mobile))) {
                retcode = "-201";
            } else {
                JsonObject registered = JsonParser.parseString(register(text(req, "username"), text(req, "password"), mobile)).getAsJsonObject();
                retcode = registered.get("retcode").getAsString();
                if ("0".equals(retcode)) {
                    smsCodes.remove(mobile);
                    answer.addProperty("cid", registered.get("cid").getAsString());
                    answer.addProperty("uid", text(req, "username"));
                }
            }
        } else {
            return null;
        }
        answer.addProperty("result", "0".equals(retcode) ? "true" : "false");
        answer.addProperty("retcode", retcode);
        return BlowFish.encrypt(answer.toString()).replaceAll("\r|\n", "");
    }

    private static ServerData.User userByMobile(String mobile) {
        synchronized (data.users) {
            for (ServerData.User u : data.users) {
                if (mobile.equals(u.mobile)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** A new user (the next number) who signs in with name or mobile and password; 10010 mobile taken, 10002 name taken. */
    private static String register(String name, String password, String mobile) {
        String retcode;
        String uid = "";
        synchronized (data.users) {
            if (ReplacementHttpServer.text(name).isEmpty() || ReplacementHttpServer.text(password).isEmpty() || !ReplacementHttpServer.text(mobile).matches("1\\d{10}")) {
                retcode = "-201";
            } else if (userByMobile(mobile) != null) {
                retcode = "10010";
            } else if (data.user(name) != null) {
                retcode = "10002";
            } else {
                long last = 0;
                for (ServerData.User u : data.users) {
                    last = Math.max(last, Long.parseLong(u.uid));
                }
                ServerData.User u = new ServerData.User();
                u.uid = uid = String.valueOf(last + 1);
                u.name = name;
                u.nick = name;
                u.mobile = mobile;
                u.password = password;
                u.head = "";
                data.users.add(u);
                retcode = "0";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0".equals(retcode));
        answer.addProperty("retcode", retcode);
        answer.addProperty("cid", uid);
        return answer.toString();
    }

    /** iface/appaddmessage: keeps the message; the app takes an answer without "result" as success. */
    private static String feedback(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        if (ReplacementHttpServer.text(params.get("MsgContent")).trim().isEmpty()) {
            answer.addProperty("result", "false");
            answer.addProperty("retcode", "000001");
            return answer.toString();
        }
        JsonObject message = new JsonObject();
        for (String key : new String[]{"MsgTypeId", "MsgContent", "PhoneOrEmail", "HardwareVersion", "SoftwareVersionNo", "MasterStation", "OperatingSystem"}) {
            message.addProperty(key, ReplacementHttpServer.text(params.get(key)));
        }
        synchronized (feedbacks) {
            feedbacks.add(message);
            answer.addProperty("MsgId", feedbacks.size());
        }
        answer.addProperty("retcode", "0");
        return answer.toString();
    }

    /**
     * app/mcrypt/logger/ (CountEventService): data is the Base64 of the AES (ECB, filled with zeros) of the gzip of a CountEvent's
     * JSON; its events (alist) are read and counted (printed): result 0, or 1 when there are none or they can't be read.
     */
    private static String eventLog(String posted) {
        try {
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(EVENT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] zipped = aes.doFinal(Base64.getMimeDecoder().decode(ReplacementHttpServer.text(posted)));
            JsonObject batch = JsonParser.parseString(new String(new java.util.zip.GZIPInputStream(
                    new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            int count = batch.getAsJsonArray("alist").size();
            System.out.println("replacement HTTP server: " + count + " statistics events from " + text(batch, "uuid"));
            return "{\"result\":\"" + (count > 0 ? 0 : 1) + "\"}";
        } catch (Exception e) {
            return "{\"result\":\"1\"}";
        }
    }

    // ---- discovery: the new-share calendar, the media columns; the account opening's brokerages ----

    /**
     * ipo/calendar/0: each new share of "ipos" (apply and list are trading days from the last, ServerData.tradeDay) as its
     * stages: ct 1 subscription (on the apply day), 2 allotment rate out (two trading days later), 3 listing and 4
     * listing day (both on the list day). The app lists ct 2 and 3 as the shares to come (即将上市), so a
     * share not yet listed has one of them: 2 till its rate's day, 3 after it; a listed one neither.
     */
    private static String ipoCalendar() {
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonArray rows = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            java.time.LocalDate apply = ServerData.toDate(data.tradeDay(ipo.get("apply").getAsInt()));
            java.time.LocalDate rate = ServerData.toDate(data.tradeDay(ipo.get("apply").getAsInt() + 2));
            java.time.LocalDate list = ServerData.toDate(data.tradeDay(ipo.get("list").getAsInt()));
            String[][] stages = {{"1", apply.toString()}, {"2", rate.toString()},
                    {"3", list.toString()}, {"4", list.toString()}};
            String coming = !list.isAfter(today) ? "" : rate.isBefore(today) ? "3" : "2";
            for (String[] stage : stages) {
                if ((stage[0].equals("2") || stage[0].equals("3")) && !stage[0].equals(coming)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("dt", stage[1]);
                row.addProperty("ct", stage[0]);
                row.addProperty("data", String.format("%02d", ipo.get("market").getAsInt()) + text(ipo, "code") + ":" + text(ipo, "name"));
                row.addProperty("ip", text(ipo, "price"));
                row.addProperty("ppca", text(ipo, "pe"));
                row.addProperty("oac", text(ipo, "shares"));
                row.addProperty("ld", list.toString());
                // the allotment rate is known from its day on (before it none, as the app's list parses what it gets)
                if (!rate.isAfter(today)) {
                    row.addProperty("oar", String.format("%.4f", ipo.get("rate").getAsDouble() * 100));
                }
                rows.add(row);
            }
        }
        return rows.toString();
    }

    /**
     * ipo/list (上市表现): each new share of "ipos" listed by today (its list day 0 or before, in trading days), with its listing
     * day and issue price; its price and change come from the quote socket.
     */
    private static String ipoListed() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (ipo.get("list").getAsInt() <= 0) {
                JsonObject row = new JsonObject();
                row.addProperty("sc", String.format("%02d", ipo.get("market").getAsInt()) + text(ipo, "code"));
                row.addProperty("cn", text(ipo, "name"));
                row.addProperty("dt", ServerData.toDate(data.tradeDay(ipo.get("list").getAsInt())).toString());
                row.addProperty("ip", text(ipo, "price"));
                rows.add(row);
            }
        }
        return rows.toString();
    }

    /**
     * ipo/info/<set code><code> (IpoInfoActivity): [{iss: [that new share of "ipos"]}] in IpoInfoEntity's fields: its name, code
     * (odd), issue (oac shares, isn 万股), online issue (posn, 万股), apply limit (oace, shares), allotment rate (oar, %, from its
     * day on, as the calendar), issue price, PE (ppca, as the calendar), apply and listing days, business; else "null".
     */
    private static String ipoInfo(String sc) {
        for (JsonElement e : sections.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (sc.equals(String.format("%02d", ipo.get("market").getAsInt()) + text(ipo, "code"))) {
                int apply = ipo.get("apply").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("sc", sc);
                row.addProperty("cn", text(ipo, "name"));
                row.addProperty("odd", text(ipo, "code"));
                row.addProperty("oac", text(ipo, "shares"));
                row.addProperty("isn", String.valueOf(ipo.get("shares").getAsLong() / 10000.0));
                row.addProperty("posn", String.valueOf(ipo.get("online").getAsLong() / 10000.0));
                row.addProperty("oace", text(ipo, "limit"));
                row.addProperty("oar", ServerData.toDate(data.tradeDay(apply + 2)).isAfter(java.time.LocalDate.now())
                        ? "" : String.format("%.4f", ipo.get("rate").getAsDouble() * 100));
                row.addProperty("ip", text(ipo, "price"));
                row.addProperty("ppca", text(ipo, "pe"));
                row.addProperty("pu", ServerData.toDate(data.tradeDay(apply)).toString());
                row.addProperty("ld", ServerData.toDate(data.tradeDay(ipo.get("list").getAsInt())).toString());
                row.addProperty("mb", text(ipo, "business"));
                JsonObject issue = new JsonObject();
                issue.add("iss", new JsonArray());
                issue.getAsJsonArray("iss").add(row);
                JsonArray answer = new JsonArray();
                answer.add(issue);
                return answer.toString();
            }
        }
        return "null";
    }

    /** media/top/recommend/n: the first n articles of the media section, newest first. */
    private static String mediaTop(int n) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort((a, b) -> text(b, "ps").compareTo(text(a, "ps")));
        JsonArray out = new JsonArray();
        for (JsonObject a : articles.subList(0, Math.min(n, articles.size()))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"mi", "no", "tn", "tb", "ps"}) {
                row.addProperty(key, text(a, key));
            }
            out.add(row);
        }
        return out.toString();
    }

    /**
     * media/topic/recommend/1/cursor/size: the 资讯 tab's news, the data file's "recom" news, newest first. An item's
     * Priority is its rank from the oldest (1, 2, ...); the app pages with the last shown Priority * 1000000 as cursor
     * (0: from the newest).
     */
    private static String topicRecommend(long cursor, int size) {
        List<ServerData.News> news = new ArrayList<>();
        for (ServerData.News n : data.news) {
            if ("recom".equals(n.column)) {
                news.add(n);
            }
        }
        news.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray list = new JsonArray();
        for (int i = 0; i < news.size() && list.size() < size; i++) {
            long priority = news.size() - i;
            if (cursor != 0 && priority * 1000000 >= cursor) {
                continue;
            }
            ServerData.News n = news.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("Id", n.id);
            row.addProperty("Subject", n.title);
            row.addProperty("Intro", n.summary);
            row.addProperty("Publish_Time", n.time + ":00");
            row.addProperty("O_Name", n.source);
            row.addProperty("O_Url", n.url);
            row.addProperty("Priority", String.valueOf(priority));
            row.addProperty("type", "t");
            JsonArray stocks = new JsonArray();
            for (String key : n.stocks) {
                String[] mc = key.split(":");
                for (ServerData.Stock st : data.stocks) {
                    if (st.code.equals(mc[1]) && String.valueOf(st.market).equals(mc[0])) {
                        JsonObject s = new JsonObject();
                        s.addProperty("Smarket", mc[0]);
                        s.addProperty("SCode", st.code);
                        s.addProperty("SName", st.name);
                        stocks.add(s);
                    }
                }
            }
            row.add("Stock_List", stocks);
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out.toString();
    }

    /**
     * level2/order_service/getuserorderlist: the user's orders of the data file (ORDERSTATUS its status: 180 waits
     * for payment; paid only at 200/220, which the data file gives none: payment stays unpaid); days from the
     * product's 月卡/季卡/年卡. An unknown user, or one with no orders, gets result false.
     */
    private static String level2Orders(String userName) {
        ServerData.User u = data.user(userName);
        JsonObject out = new JsonObject();
        out.addProperty("retcode", u != null ? 0 : -1);
        JsonArray list = new JsonArray();
        for (ServerData.Order o : u == null ? new ArrayList<ServerData.Order>() : data.orders) {
            if (!o.uid.equals(u.uid)) {
                continue;
            }
            boolean paid = o.status == 200 || o.status == 220;
            JsonObject row = new JsonObject();
            row.addProperty("ORDERID", Long.parseLong(o.id.replaceAll("\\D", "")));
            row.addProperty("PRODUCTCODE", o.id);
            row.addProperty("PRODUCTNAME", o.product);
            row.addProperty("BIGPRODUCTCODE", "-1");
            row.addProperty("CREATEUSER", u.name);
            row.addProperty("USERNAME", u.name);
            row.addProperty("CTIME", o.time + ":00");
            row.addProperty("ORDERSTATUS", o.status);
            row.addProperty("ISPAYED", paid ? 1 : 0);
            row.addProperty("ISOPEN", o.status == 220 ? 1 : 0);
            row.addProperty("TOTALPRICE", o.price);
            row.addProperty("TOTALDAYS", o.product.contains("年卡") ? 365 : o.product.contains("季卡") ? 90 : 30);
            list.add(row);
        }
        out.addProperty("result", list.size() > 0); // the screen shows its empty view only for a false result
        out.add("retMessage", list);
        return out.toString();
    }

    /**
     * AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx (research RsBean, decision DecBean lists): the channel's items
     * of the data file's "intelligence", newest first, older than createTime when given, at most 20 and selectNumber.
     * Each row carries both lists' field names.
     */
    private static String intelligence(String channel, String createTime, String selectNumber) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("intelligence")) {
            JsonObject i = e.getAsJsonObject();
            if (text(i, "channel").equals(channel) && (createTime == null || createTime.isEmpty()
                    || text(i, "time").compareTo(createTime) < 0)) {
                items.add(i);
            }
        }
        items.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        int max = Math.min(20, selectNumber == null || selectNumber.isEmpty() ? 20 : Integer.parseInt(selectNumber));
        JsonArray out = new JsonArray();
        for (JsonObject i : items.subList(0, Math.min(max, items.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("newsId", i.get("id").getAsInt());
            row.addProperty("channelID", channel);
            row.addProperty("title", text(i, "title"));
            row.addProperty("Title", text(i, "title"));
            row.addProperty("createTime", text(i, "time"));
            row.addProperty("CreateTime", text(i, "time"));
            row.addProperty("imageUrl", "");
            row.addProperty("ImageUrl", "");
            row.addProperty("Prefix", text(i, "prefix"));
            row.addProperty("NewsAbstract", text(i, "summary"));
            out.add(row);
        }
        return out.toString();
    }

    /**
     * offlineMsg?uid=&st=&app=: the message centre's rows (MessageEntity) of the user's messages in the data file after
     * st (ms; 0 all): one a message type in the older app's numbering (MessageHelp: the data file's price alerts, type 1,
     * are its 2 盯盘预警, topic price-warn; the others its 1 推送, topic 1), with its newest message's title, text and
     * time, the count of them unread and the messages (MessageContent: msgid, tpc, st, m, description; a price alert's body its kind and stock) its page lists.
     */
    private static String offlineMessages(String uid, String st) {
        ServerData.User u = data.user(uid);
        Map<Integer, JsonObject> rows = new java.util.TreeMap<>();
        for (ServerData.Message m : data.messages) {
            long at = java.time.LocalDateTime.parse(m.time.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (u == null || !u.uid.equals(m.uid) || at <= (st != null && st.matches("\\d+") ? Long.parseLong(st) : 0)) {
                continue;
            }
            int type = m.type == 1 ? 2 : 1;
            JsonObject row = rows.computeIfAbsent(type, k -> new JsonObject());
            if (!row.has("newestMessageTime") || row.get("newestMessageTime").getAsLong() < at) {
                row.addProperty("messageType", type);
                row.addProperty("messageTitle", m.title);
                row.addProperty("messageDesc", m.content);
                row.addProperty("newestMessageTime", at);
            }
            row.addProperty("unreadNum", (row.has("unreadNum") ? row.get("unreadNum").getAsInt() : 0) + 1);
            JsonObject message = new JsonObject();
            message.addProperty("msgid", m.id);
            message.addProperty("tpc", type == 2 ? "price-warn" : "1");
            message.addProperty("st", String.valueOf(at));
            message.addProperty("m", m.title);
            message.addProperty("description", m.content);
            if (m.stock != null) {
                message.addProperty("body", "{\"t\":\"1\",\"c\":\"" + m.stock + "\"}"); // a price alert (t not 5/6) on stock c
            }
            if (!row.has("messages")) {
                row.add("messages", new JsonArray());
            }
            row.getAsJsonArray("messages").add(message);
        }
        JsonArray out = new JsonArray();
        rows.values().forEach(out::add);
        return out.toString();
    }

    /**
     * getToday?gscode=&ymd=: the stock pool's picks of the data file's "stockPools" on that day ("day" counts trading
     * days back from the last bar's, which a later ymd asks too; its fN fields as they are: the pool's list flags, 短线狙击's
     * f6 stars), gpcode SH/SZ plus code; the pick's minutes since midnight and the close of that day in f4 and f5, 短线狙击's
     * (DXJJ, StubHadFragment) in f7 and f8.
     */
    private static String stockPool(String pool, String ymd) {
        JsonArray out = new JsonArray();
        String last = String.valueOf(data.barDates(1)[0]);
        if (ymd != null && ymd.compareTo(last) > 0) {
            ymd = last; // a day off (or ahead): the last trading day's picks
        }
        for (JsonElement e : sections.getAsJsonArray("stockPools")) {
            JsonObject p = e.getAsJsonObject();
            int back = -p.get("day").getAsInt();
            if (!text(p, "pool").equals(pool) || !String.valueOf(data.barDates(back + 1)[0]).equals(ymd)) {
                continue;
            }
            String code = (p.get("market").getAsInt() == 1 ? "SH" : "SZ") + text(p, "code");
            for (ServerData.Stock st : data.stocks) {
                if (st.market == p.get("market").getAsInt() && st.code.equals(text(p, "code"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("_id", pool + code + ymd);
                    row.addProperty("gpcode", code);
                    row.addProperty("ymd", ymd);
                    int hms = Integer.parseInt(text(p, "time")); // the pick's time, HHMMSS
                    boolean stub = "DXJJ".equals(pool);
                    row.addProperty(stub ? "f7" : "f4", String.valueOf(hms / 10000 * 60 + hms / 100 % 100));
                    row.addProperty(stub ? "f8" : "f5", String.format("%.2f", st.bars[st.bars.length - 1 - back][3]));
                    for (String f : p.keySet()) {
                        if (f.matches("f\\d+")) {
                            row.addProperty(f, text(p, f));
                        }
                    }
                    out.add(row);
                }
            }
        }
        return out.toString();
    }

    /**
     * getConfig?type=: the picking groups of that type in the data file's "pickConfigs" (id and models), in its order;
     * a model's c is the count of its picks in "pickSignals".
     */
    private static String pickConfig(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("pickConfigs")) {
            JsonObject g = e.getAsJsonObject();
            if (text(g, "type").equals(type)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(g, "id"));
                JsonArray models = g.getAsJsonArray("models").deepCopy();
                for (JsonElement m : models) {
                    int c = 0;
                    for (JsonElement p : sections.getAsJsonArray("pickSignals")) {
                        c += text(p.getAsJsonObject(), "model").equals(text(m.getAsJsonObject(), "m_id")) ? 1 : 0;
                    }
                    m.getAsJsonObject().addProperty("c", String.valueOf(c));
                }
                row.add("models", models);
                out.add(row);
            }
        }
        return out.toString();
    }

    /** Mserver/brokerageList: the brokers of "brokerages" (opened in the app or at the broker's opening page). */
    private static String brokerages() {
        JsonArray list = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("brokerages")) {
            JsonObject b = e.getAsJsonObject();
            for (ServerData.Broker broker : data.config.brokers) {
                if (broker.id.equals(text(b, "broker"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("brokerageNo", text(b, "no"));
                    row.addProperty("brokerageName", broker.name);
                    row.addProperty("logoImg", ReplacementHttpServer.url(broker.icon));
                    row.addProperty("adImg", "");
                    row.addProperty("adText", ReplacementHttpServer.text(broker.summary));
                    row.addProperty("redirectType", "app".equals(text(b, "redirect")) ? "1" : "2");
                    row.addProperty("redirectUrl", ReplacementHttpServer.url(broker.open));
                    list.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.add("brokerageList", list);
        return answer.toString();
    }

    /**
     * The older account opening's steps (Mserver, {error_no, error_info, results}): CRH-KH0001 the sales departments
     * of the data file's "salesDepts"; sendMobileCode "sends" a code to the mobile (printed, no SMS leaves the
     * machine); checkMobileCode refuses a code other than the one last sent to the mobile; CRH-KH0012 keeps an ID
     * card image (6A front, 6B back) of the mobile checked before, recognising nothing (the form comes back empty for the user to fill); uploadAccInfo takes the step reached.
     */
    private static String accountOpening(String call, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        String error = "";
        if (call.equals("CRH-KH0001")) {
            results = sections.getAsJsonArray("salesDepts");
        } else if (call.equals("sendMobileCode")) {
            String mobile = ReplacementHttpServer.text(params.get("mobile_tel"));
            if (mobile.matches("1\\d{10}")) {
                String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("replacement HTTP server: SMS code for " + mobile + " is " + code);
            } else {
                error = "手机号码格式不正确";
            }
        } else if (call.equals("checkMobileCode")) {
            String sent = smsCodes.get(ReplacementHttpServer.text(params.get("mobile_tel")));
            error = sent == null ? "请先获取验证码" : !sent.equals(ReplacementHttpServer.text(params.get("mobile_code"))) ? "验证码错误" : "";
        } else if (call.equals("CRH-KH0012")) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(ReplacementHttpServer.text(params.get("image_data")));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (!ReplacementHttpServer.text(params.get("mobile_tel")).matches("1\\d{10}")) {
                error = "请先验证手机号码";
            } else if (!"6A".equals(params.get("image_no")) && !"6B".equals(params.get("image_no")) || image.length == 0) {
                error = "影像资料不完整";
            } else {
                idCards.put(ReplacementHttpServer.text(params.get("mobile_tel")) + "/" + params.get("image_no"), image);
                results.add(new JsonObject());
            }
        }
        answer.addProperty("error_no", error.isEmpty() ? 0 : -1);
        answer.addProperty("error_info", error);
        answer.add("results", results);
        return answer.toString();
    }

    /**
     * getBS?gscode=&singalstart=&singalend=&psp=&star=: the pool's buy/sell signals of the data file's "bsSignals"
     * given between those days (written as years after 1900 and MMdd, like f4) in the states psp lists (1 not yet
     * established, 2 established, 3 ended; all when absent) and of the ratings star lists (all when absent): f2 the
     * rating (its stars, also f7, which the K-line's 五星操盘 marks), f3 the trading days since the signal, f6 the days of the
     * setup before it; gpcode (SH or SZ and the code) only that stock's.
     */
    private static String bsSignals(String pool, String start, String end, String states, String stars, String gpcode) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sections.getAsJsonArray("bsSignals")) {
            JsonObject b = e.getAsJsonObject();
            int back = -b.get("day").getAsInt();
            String ymd = String.valueOf(data.barDates(back + 1)[0]);
            String f4 = (Integer.parseInt(ymd.substring(0, 4)) - 1900) + ymd.substring(4);
            if (!text(b, "pool").equals(pool) || start != null && start.matches("\\d+") && f4.compareTo(start) < 0
                    || end != null && end.matches("\\d+") && f4.compareTo(end) > 0
                    || states != null && !states.isEmpty() && !java.util.Arrays.asList(states.split(",")).contains(text(b, "state"))
                    || stars != null && !stars.isEmpty() && !java.util.Arrays.asList(stars.split(",")).contains(text(b, "stars"))
                    || gpcode != null && !gpcode.equals((b.get("market").getAsInt() == 1 ? "SH" : "SZ") + text(b, "code"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("gpcode", (b.get("market").getAsInt() == 1 ? "SH" : "SZ") + text(b, "code"));
            row.addProperty("ymd", ymd);
            row.addProperty("hms", "150000");
            row.addProperty("f2", text(b, "stars"));
            row.addProperty("f3", String.valueOf(back));
            row.addProperty("f4", f4);
            row.addProperty("f5", text(b, "state"));
            row.addProperty("f6", text(b, "before"));
            row.addProperty("f7", text(b, "stars"));
            out.add(row);
        }
        return out.toString();
    }

    /**
     * jgt/getSpeedDialExpr?gscode=&gpcode=<SH|SZ><code>: a stock's dial from its bars and each day's main net money flow
     * (super large and large orders, split as the quote server splits them): 综合评星_九宫图 f4 in half stars, one for each
     * of the last 5 days that closed up and one for each whose main money flowed in; 资金控盘 f1 高度, f2 平衡 or f3 无序 by
     * the last 20 days whose main money flowed in (12 or more, 9 or more, fewer); 资金动力 f1 轻微, f2 一般 or f3 剧烈 by the
     * last day's main net either way (under 2%, under 5% of its amount, or more). An unknown stock has none.
     */
    private static String speedDial(String gscode, String gpcode) {
        ServerData.Stock s = gpcode.length() > 2 ? data.find(gpcode.startsWith("SH") ? 1 : 0, gpcode.substring(2)) : null;
        JsonArray out = new JsonArray();
        if (s == null || s.bars.length == 0) {
            return out.toString();
        }
        int last = s.bars.length - 1;
        int halves = 0;
        int inflows = 0;
        double share = 0;
        for (int i = Math.max(0, last - 19); i <= last; i++) {
            com.velrodor.taf.protocol.HQSys.HTolMoneyFlow m = new com.velrodor.taf.protocol.HQSys.HTolMoneyFlow();
            double amount = LegacyQuoteServer.addFlows(data, m, s, i, i);
            double main = m.fSuperIn + m.fBigIn - m.fSuperOut - m.fBigOut;
            inflows += main > 0 ? 1 : 0;
            halves += i > last - 5 ? (s.bars[i][3] > data.preClose(s, i) ? 1 : 0) + (main > 0 ? 1 : 0) : 0;
            share = amount > 0 ? Math.abs(100 * main / amount) : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("ymd", String.valueOf(data.tradeDay(0)));
        if (gscode.startsWith("资金")) {
            int level = gscode.equals("资金控盘") ? (inflows >= 12 ? 1 : inflows >= 9 ? 2 : 3) : share < 2 ? 1 : share < 5 ? 2 : 3;
            for (int f = 1; f <= 3; f++) {
                row.addProperty("f" + f, level == f ? "1" : "0");
            }
        } else {
            row.addProperty("f4", String.valueOf(halves));
        }
        out.add(row);
        return out.toString();
    }

    /**
     * stockTips/getListById?tipsId=: a tip of the data file's "tips" with its stocks in order (the screen asks their
     * changes from the quotes), its times and no lucky draw; "null" for none.
     */
    private static String tipStocks(String id) {
        for (JsonElement e : sections.getAsJsonArray("tips")) {
            JsonObject tip = e.getAsJsonObject();
            if (!text(tip, "id").equals(id)) {
                continue;
            }
            JsonArray res = new JsonArray();
            for (JsonElement k : tip.has("stocks") ? tip.getAsJsonArray("stocks") : new JsonArray()) {
                String[] key = k.getAsString().split(":");
                ServerData.Stock s = data.find(Integer.parseInt(key[0]), key[1]);
                JsonObject row = new JsonObject();
                row.addProperty("id", res.size() + 1);
                row.addProperty("stockTipsId", tip.get("id").getAsInt());
                row.addProperty("stockName", s != null ? s.name : key[1]);
                row.addProperty("stockCode", key[1]);
                row.addProperty("orderIndex", res.size() + 1);
                res.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("res", res);
            answer.addProperty("luckDraw", false);
            for (String key : new String[]{"startTime", "endTime", "serviceTime"}) {
                answer.addProperty(key, text(tip, key));
            }
            answer.addProperty("publishTime", text(tip, "serviceTime"));
            return answer.toString();
        }
        return "null";
    }

    /**
     * f10/cir_top10/01600100 (set code 01 Shanghai, 00 Shenzhen, and code): a stock's top holders at the last
     * quarter's end (the data file's "holders"), each holding and its change since the quarter before as a share (%)
     * of all and of the floating shares; the answer {report date: {DUTY_1: [...]}}, "null" for a stock with none.
     */
    private static String holders(String stock) {
        String key = Integer.parseInt(stock.substring(0, 2)) + ":" + stock.substring(2);
        JsonObject all = sections.getAsJsonObject("holders");
        ServerData.Stock s = data.find(Integer.parseInt(stock.substring(0, 2)), stock.substring(2));
        if (s == null || all == null || !all.has(key) || s.shares <= 0) {
            return "null";
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : all.getAsJsonArray(key)) {
            JsonObject h = e.getAsJsonObject();
            long held = h.get("shares").getAsLong();
            long change = h.get("change").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("SHR_HLDR_NAME", text(h, "name"));
            row.addProperty("SHR_HLDR_TYPE", text(h, "type"));
            row.addProperty("HOLD_SHR_VOL", String.valueOf(held));
            row.addProperty("HOLD_SHR_VOL_CHAN", String.valueOf(change));
            row.addProperty("HOLD_SHR_PROP", String.format("%.4f", 100.0 * held / s.shares));
            row.addProperty("HOLD_SHR_PROP_CHAN", String.format("%.4f", 100.0 * change / s.shares));
            row.addProperty("HOLD_CIR_VOL", String.format("%.4f", 100.0 * held / Math.max(1, s.floatShares)));
            row.addProperty("HOLD_CIR_VOL_CHAN", String.format("%.4f", 100.0 * change / Math.max(1, s.floatShares)));
            rows.add(row);
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).minusDays(1);
        JsonObject duty = new JsonObject();
        duty.add("DUTY_1", rows);
        JsonObject answer = new JsonObject();
        answer.add(quarter.toString(), duty);
        return answer.toString();
    }

    /**
     * The older quote page's 财务 and 概况 panels (fragment.stock), f10/kind/01600100 (set code and code, as holders):
     * from the stock's record and its "reports" in the data file (annual reports; sums in 10 thousand yuan).
     * fin/bala/s, fin/inco/s and fin/cash/s the statements, {list: [{end_date, bs_, is_ or cs_ figures}]} (the equity the
     * assets less the liabilities, the net cash increase the sum of the three flows); fin/idx/a the indicators, a
     * share's earnings, net assets, reserve, retained profit and net cash increase (yuan), the net profit of the equity
     * and the total profit of the assets (%); "null" for a stock with none. com/info and stk/plate {title: value}: its
     * name and code, its blocks; share_stru [{TOT_SHARE, FLOAT_SHARE}]; hld_tot [{END_DATE, TOT_HLD_NUM}]; stk/dividend
     * the reports with a dividend, [{end_date, cash_bt (yuan a 10 shares), ex_divi_date}]; an unknown stock's {} or [].
     */
    private static String f10(String kind, String stock) {
        ServerData.Stock s = data.find(Integer.parseInt(stock.substring(0, 2)), stock.substring(2));
        JsonObject reports = sections.getAsJsonObject("reports");
        JsonObject fields = new JsonObject();
        JsonArray rows = new JsonArray();
        if (s != null && kind.equals("com/info")) {
            fields.addProperty("公司名称", s.name);
            fields.addProperty("股票代码", s.code);
        } else if (s != null && kind.equals("stk/plate")) {
            fields.addProperty("所属板块", blockNames(s));
        } else if (s != null && kind.equals("share_stru")) {
            fields.addProperty("TOT_SHARE", String.valueOf(s.shares));
            fields.addProperty("FLOAT_SHARE", String.valueOf(s.floatShares));
            rows.add(fields);
        } else if (s != null && reports.has(s.market + ":" + s.code)) {
            String prefix = kind.equals("fin/bala/s") ? "bs_" : kind.equals("fin/inco/s") ? "is_" : kind.equals("fin/cash/s") ? "cs_" : "";
            String[][] names = {{"bs_10000", "assets"}, {"bs_20000", "liabilities"}, {"is_10000", "revenue"}, {"is_20000", "cost"},
                    {"is_20004", "investIncome"}, {"is_30000", "operatingProfit"}, {"is_40000", "totalProfit"}, {"is_50000", "netProfit"},
                    {"cs_10000", "operatingCash"}, {"cs_20000", "investCash"}, {"cs_30000", "financingCash"}};
            for (JsonElement e : reports.getAsJsonArray(s.market + ":" + s.code)) {
                JsonObject r = e.getAsJsonObject();
                Map<String, Double> f = new java.util.LinkedHashMap<>();
                for (String[] n : names) {
                    f.put(n[0], r.get(n[1]).getAsDouble());
                }
                double shares = s.shares / 1e4;
                f.put("bs_31000", f.get("bs_10000") - f.get("bs_20000"));
                f.put("cs_40000", f.get("cs_10000") + f.get("cs_20000") + f.get("cs_30000"));
                f.put("beps", f.get("is_50000") / shares);
                f.put("bps", f.get("bs_31000") / shares);
                f.put("ps_cr", r.get("reserve").getAsDouble() / shares);
                f.put("ps_up", r.get("retained").getAsDouble() / shares);
                f.put("ps_cn", f.get("cs_40000") / shares);
                f.put("roew", 100 * f.get("is_50000") / f.get("bs_31000"));
                f.put("roa", 100 * f.get("is_40000") / f.get("bs_10000"));
                JsonObject row = new JsonObject();
                if (kind.equals("hld_tot")) {
                    row.addProperty("END_DATE", text(r, "date"));
                    row.addProperty("TOT_HLD_NUM", text(r, "holderCount"));
                } else if (kind.equals("stk/dividend")) {
                    if (!r.has("dividend")) {
                        continue;
                    }
                    row.addProperty("end_date", text(r, "date"));
                    row.addProperty("cash_bt", text(r, "dividend"));
                    row.addProperty("ex_divi_date", text(r, "exDate"));
                } else {
                    row.addProperty("end_date", text(r, "date"));
                    for (Map.Entry<String, Double> v : f.entrySet()) {
                        if (prefix.isEmpty() ? !v.getKey().matches("[bic]s_\\d+") : v.getKey().startsWith(prefix)) {
                            row.addProperty(v.getKey(), String.format(java.util.Locale.ROOT, "%.4f", v.getValue()));
                        }
                    }
                }
                rows.add(row);
            }
        }
        if (kind.startsWith("fin/")) {
            JsonObject answer = new JsonObject();
            answer.add("list", rows);
            return rows.size() == 0 ? "null" : answer.toString();
        }
        return kind.equals("com/info") || kind.equals("stk/plate") ? fields.toString() : rows.toString();
    }

    /** The names of the blocks a stock is in, in the data file's order, with a space between. */
    private static String blockNames(ServerData.Stock s) {
        StringBuilder blocks = new StringBuilder();
        for (ServerData.Stock b : data.blocks) {
            blocks.append(s.blocks.contains(b.code) ? (blocks.length() > 0 ? " " : "") + b.name : "");
        }
        return blocks.toString();
    }

    /**
     * An A share's F10 (F10Fragment, the older web F10): information/f10/jdf10.php its sections, [{t}], in the order the
     * page lays them out; stockf10.php?sc=code&type= one section, {content: [{title, value}]} (操盘必读 cpbd, 公司概况 gsgk,
     * 财务数据 cwsj, each section's first row its date) or for 股东情况 (gdqk) the data file's holders, [{cname, shareRatio
     * (% of all shares), change, date}]; every text Base64 of UTF-8, as the page decodes it. Values from the stock's
     * record: earnings and net assets a share, and of all shares the profit and the equity.
     */
    private static String stockF10(String type, String code) {
        java.util.function.Function<Object, String> b64 = v -> Base64.getEncoder().encodeToString(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
        JsonArray rows = new JsonArray();
        if (type == null) {
            for (String name : new String[]{"操盘必读", "公司概况", "财务数据", "股东情况"}) {
                JsonObject row = new JsonObject();
                row.addProperty("t", b64.apply(name));
                rows.add(row);
            }
            return rows.toString();
        }
        ServerData.Stock s = null;
        for (ServerData.Stock a : data.stocks) {
            s = s == null && a.type == 2 && a.market < 2 && a.code.equals(code) ? a : s;
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        String quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).minusDays(1).toString();
        List<Object[]> values = new ArrayList<>();
        if (s != null && type.equals("gdqk") && sections.getAsJsonObject("holders").has(s.market + ":" + s.code)) {
            for (JsonElement e : sections.getAsJsonObject("holders").getAsJsonArray(s.market + ":" + s.code)) {
                JsonObject h = e.getAsJsonObject();
                long held = h.get("shares").getAsLong();
                long change = h.get("change").getAsLong();
                JsonObject row = new JsonObject();
                row.addProperty("cname", b64.apply(text(h, "name")));
                row.addProperty("shareRatio", b64.apply(String.format(java.util.Locale.ROOT, "%.4f", 100.0 * held / s.shares)));
                row.addProperty("change", b64.apply(change == held ? "新进" : change == 0 ? "不变" : (change > 0 ? "增持" : "减持") + Math.abs(change)));
                row.addProperty("date", b64.apply(quarter));
                rows.add(row);
            }
        } else if (s != null && type.equals("gsgk")) {
            values.add(new Object[]{"公司名称", s.name});
            values.add(new Object[]{"股票代码", s.code});
            values.add(new Object[]{"所属板块", blockNames(s)});
        } else if (s != null && (type.equals("cpbd") || type.equals("cwsj"))) {
            values.add(new Object[]{"报告期", quarter});
            values.add(new Object[]{type.equals("cpbd") ? "每股收益" : "基本每股收益", s.eps});
            values.add(new Object[]{"每股净资产", s.netAssetsPerShare});
            values.add(type.equals("cpbd") ? new Object[]{"总股本", s.shares} : new Object[]{"净利润", Math.round(s.eps * s.shares)});
            values.add(type.equals("cpbd") ? new Object[]{"流通股本", s.floatShares} : new Object[]{"股东权益合计", Math.round(s.netAssetsPerShare * s.shares)});
        }
        for (Object[] v : values) {
            JsonObject row = new JsonObject();
            row.addProperty("title", b64.apply(v[0]));
            row.addProperty("value", b64.apply(v[1]));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("content", rows);
        return answer.toString();
    }

    /**
     * The F10 of a futures contract or a precious metal (F10Fragment, the quote page's F10 of those codes): the section
     * list (pmlf10.php, sffuturescolumnf10.php, dcfuturescolumnf10.php), [{t}], names 标准合约; a section (pmcf10.php?bh=,
     * sffuturesf10.php?sf=, dcfuturesf10.php?code=&dc=; type bzhy), {c}, the contract's terms as lines of HTML from its
     * record: name, code, exchange (its board), price tick (its precision), trading hours (its market's periods) and, for
     * the commodity section's contracts, the price limit and margin; every text Base64 of UTF-8. A continuous code (the
     * 期货 tab's, ...LX0) is its exchange's contract of that product, as the quote server answers it: sf the set code 03,
     * dc 111301, 116301, 111222 the set codes 04, 05, 06.
     */
    private static String contractF10(Map<String, String> params) {
        java.util.function.Function<Object, String> b64 = v -> Base64.getEncoder().encodeToString(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
        String code = params.containsKey("bh") ? params.get("bh") : params.containsKey("sf") ? params.get("sf") : params.get("code");
        if (code == null) {
            JsonObject row = new JsonObject();
            row.addProperty("t", b64.apply("标准合约"));
            JsonArray rows = new JsonArray();
            rows.add(row);
            return rows.toString();
        }
        code = code.replace(' ', '+'); // the page puts the code in the query as it is: Au(T+D)
        ServerData.Stock s = null;
        for (ServerData.Stock a : data.stocks) {
            s = s == null && a.code.equals(code) ? a : s;
        }
        int dc = java.util.Arrays.asList("111301", "116301", "111222").indexOf(params.get("dc"));
        s = s != null ? s : LegacyQuoteServer.continuous(params.containsKey("sf") ? "03" : "0" + (4 + dc), code);
        if (s == null || !"bzhy".equals(params.get("type"))) {
            return "null";
        }
        JsonObject commodity = sections.getAsJsonObject("commodity");
        StringBuilder c = new StringBuilder("交易品种：" + s.name + "<br/>交易代码：" + s.code);
        c.append(s.boards.isEmpty() ? "" : "<br/>交易所：" + s.boards.get(0));
        c.append("<br/>最小变动价位：").append(java.math.BigDecimal.ONE.movePointLeft(s.precise).toPlainString()).append("<br/>交易时间：");
        for (int[] period : data.periods(s.market)) {
            c.append(String.format("%d:%02d-%d:%02d ", period[0] / 100, period[0] % 100, period[1] / 100, period[1] % 100));
        }
        if (commodity.getAsJsonArray("commodities").contains(new com.google.gson.JsonPrimitive(s.market + ":" + s.code))) {
            c.append("<br/>涨跌停板幅度：上一交易日结算价±").append(Math.round(commodity.get("limit").getAsDouble() * 100)).append("%");
            c.append("<br/>交易保证金：合约价值的").append(Math.round(commodity.get("margin").getAsDouble() * 100)).append("%");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("c", b64.apply(c.toString().trim()));
        return answer.toString();
    }

    /**
     * uprest/common/GetCalendarCPIData?date=yyyy-MM-dd: that day's events of the data file's "calendar" (days counted
     * from today), by time, each with its sub-items; the published value only once its time has passed; the next
     * release a month on.
     */
    private static String calendar(String date) {
        JsonArray out = new JsonArray();
        java.time.LocalDate day;
        try {
            day = java.time.LocalDate.parse(ReplacementHttpServer.text(date));
        } catch (java.time.format.DateTimeParseException e) {
            return out.toString();
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("calendar")) {
            if (java.time.LocalDate.now().plusDays(e.getAsJsonObject().get("day").getAsInt()).equals(day)) {
                events.add(e.getAsJsonObject());
            }
        }
        events.sort((a, b) -> text(a, "time").compareTo(text(b, "time")));
        for (JsonObject e : events) {
            JsonObject row = calendarItem(e, published(e));
            row.addProperty("Time", text(e, "time"));
            row.addProperty("Country", text(e, "country"));
            JsonObject description = e.getAsJsonObject("description").deepCopy();
            description.addProperty("NextTime", day.plusMonths(1) + " " + text(e, "time"));
            row.add("Description", description);
            JsonArray children = new JsonArray();
            for (JsonElement c : e.has("children") ? e.getAsJsonArray("children") : new JsonArray()) {
                children.add(calendarItem(c.getAsJsonObject(), published(e)));
            }
            row.add("ChildsList", children);
            out.add(row);
        }
        return out.toString();
    }

    /** Whether a calendar event's time (its day counted from today) has passed. */
    private static boolean published(JsonObject e) {
        return !java.time.LocalDateTime.now().isBefore(java.time.LocalDate.now().plusDays(e.get("day").getAsInt())
                .atTime(java.time.LocalTime.parse(text(e, "time"))));
    }

    private static JsonObject calendarItem(JsonObject e, boolean published) {
        JsonObject row = new JsonObject();
        row.addProperty("Name", text(e, "name"));
        row.addProperty("Importance", text(e, "importance"));
        row.addProperty("BeforeValue", text(e, "before"));
        row.addProperty("CalculatedValue", text(e, "forecast"));
        row.addProperty("PublishValue", published ? text(e, "actual") : "");
        JsonObject chart = new JsonObject();
        chart.addProperty("Id", text(e, "chart"));
        chart.addProperty("ChartsName", text(e, "name"));
        chart.addProperty("ChartsUnit", text(e, "unit"));
        row.add("Charts", chart);
        return row;
    }

    /**
     * uprest/calendar/detail?param=: the page of the event the calendar sends (its name, description and chart): what
     * it tells and, for the chart's event of the data file, its previous, expected and published values.
     */
    private static String calendarDetail(String param) {
        JsonObject sub;
        try {
            sub = JsonParser.parseString(ReplacementHttpServer.text(param)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "<html><body><p>无此事件</p></body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(LegacyCommodityServlet.escape(text(sub, "Name"))).append("</h3>");
        JsonObject d = sub.has("Description") ? sub.getAsJsonObject("Description") : new JsonObject();
        String[][] rows = {{"NextTime", "下次公布时间"}, {"Organization", "公布机构"}, {"Frequency", "发布频率"},
                {"Influence", "影响"}, {"Paraphrase", "释义"}, {"Cause", "关注原因"}};
        for (String[] r : rows) {
            page.append("<p>").append(r[1]).append("：").append(LegacyCommodityServlet.escape(text(d, r[0]))).append("</p>");
        }
        String chart = sub.has("Charts") ? text(sub.getAsJsonObject("Charts"), "Id") : "";
        for (JsonElement e : sections.getAsJsonArray("calendar")) {
            List<JsonObject> items = new ArrayList<>();
            items.add(e.getAsJsonObject());
            for (JsonElement c : e.getAsJsonObject().has("children") ? e.getAsJsonObject().getAsJsonArray("children") : new JsonArray()) {
                items.add(c.getAsJsonObject());
            }
            for (JsonObject i : items) {
                if (!chart.isEmpty() && chart.equals(text(i, "chart"))) {
                    page.append("<p>前值：").append(text(i, "before")).append(" 预期：").append(text(i, "forecast"))
                            .append(" 公布：").append(published(e.getAsJsonObject()) ? text(i, "actual") : "--").append("</p>");
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    /**
     * AjaxUserCenter: GetUserInfo.cspx the user's profile (userName: his nick as Name, his mobile and head; "" for no
     * such user); EditUserInfo/AddUserInfo.cspx take his new nick (Name; kept while it runs), "1" done, "0" not.
     */
    private static String userInfo(boolean get, Map<String, String> params) {
        ServerData.User u = data.user(params.getOrDefault("userName", params.get("UserName")));
        if (!get) {
            if (u == null || ReplacementHttpServer.text(params.get("Name")).trim().isEmpty()) {
                return "0";
            }
            u.nick = params.get("Name").trim();
            return "1";
        }
        if (u == null) {
            return "";
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"Sex", "Email", "Birthday", "BirthdayStr", "Stockage", "Investtype", "Province", "City",
                "Remarks", "Createdate", "HeadpicSso"}) {
            info.addProperty(key, "");
        }
        info.addProperty("Userid", u.uid);
        info.addProperty("Name", ReplacementHttpServer.text(u.nick));
        info.addProperty("Phone", ReplacementHttpServer.text(u.mobile));
        info.addProperty("Headpic", ReplacementHttpServer.text(u.head).isEmpty() ? "" : ReplacementHttpServer.url(u.head));
        info.addProperty("UserName", u.name);
        return info.toString();
    }

    /** UpdateHeadPic.cspx: a kept picture (src, its path here) becomes the user's head; its address, or "" for no such user or picture. */
    private static String updateHead(ServerData.User u, String src) {
        if (u == null || !src.startsWith("/files/") || !uploads.containsKey(src.substring(7))) {
            return "";
        }
        u.head = src;
        return ReplacementHttpServer.url(src);
    }

    /**
     * The personal centre's bound accounts: open/bindstate lists a user's (the data file's "thirdBinds", then as
     * kept), SoftUserService.svc usermod binds one (the user's password checks it; an account bound to another user
     * is refused) and userdel unbinds one. The request is the DES JSON (param or content) signed with the client's
     * key; the answer {result, retcode, errormsg, openArr} in DES, bindstate's as "param=...&sign=...".
     */
    private static String thirdBinds(String call, Map<String, String> params) {
        String key = SSO_CLIENT_KEYS.get(params.getOrDefault("clientId", params.get("clientid")));
        String param = ReplacementHttpServer.text(params.getOrDefault("param", params.get("content")));
        if (key == null) {
            return "{\"retcode\":\"-3\",\"errormsg\":\"未知的客户端\"}";
        }
        boolean signed = HMacMD5.encryptHMAC(param.getBytes(), key).replaceAll("\r|\n", "").equals(params.get("sign"));
        JsonObject req = signed ? JsonParser.parseString(new DES(key).decryptStr(param)).getAsJsonObject() : null;
        ServerData.User u = req == null ? null : data.user(text(req, call.equals("bindstate") ? "uid" : "username"));
        String retcode = req == null ? "-2" : u == null ? "-1" : "0";
        List<JsonObject> bound = u == null ? new ArrayList<>() : thirdBinds.computeIfAbsent(u.uid, k -> {
            List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
            JsonObject all = sections.getAsJsonObject("thirdBinds");
            for (JsonElement e : all != null && all.has(k) ? all.getAsJsonArray(k) : new JsonArray()) {
                list.add(e.getAsJsonObject());
            }
            return list;
        });
        if (u != null && call.equals("usermod")) {
            boolean taken = false;
            for (List<JsonObject> other : thirdBinds.values()) {
                taken |= other.stream().anyMatch(b -> text(b, "open_id").equals(text(req, "openid")) && text(b, "open_apply").equals(text(req, "thirdplatfrom")));
            }
            retcode = !MD5.MD5Encoder(ReplacementHttpServer.text(u.password)).equalsIgnoreCase(text(req, "userpass")) ? "-3" : taken ? "-4" : "0";
            if ("0".equals(retcode)) {
                JsonObject b = new JsonObject();
                b.addProperty("open_apply", text(req, "thirdplatfrom"));
                b.addProperty("open_id", text(req, "openid"));
                b.addProperty("nickname", text(req, "nickName"));
                bound.add(b);
            }
        } else if (u != null && call.equals("userdel")) {
            retcode = bound.removeIf(b -> text(b, "open_id").equals(text(req, "openid")) && text(b, "open_apply").equals(text(req, "thirdplatfrom"))) ? "0" : "-5";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0".equals(retcode));
        answer.addProperty("retcode", retcode);
        answer.addProperty("errormsg", Map.of("0", "", "-1", "用户不存在", "-2", "签名错误", "-3", "密码错误", "-4", "该账号已绑定其他用户",
                "-5", "未绑定该账号").get(retcode));
        JsonArray open = new JsonArray();
        new ArrayList<>(bound).forEach(open::add);
        answer.add("openArr", open);
        String out = new DES(key).encryptStr(answer.toString()).replaceAll("\r|\n", "");
        return call.equals("bindstate") ? "param=" + out + "&sign=" + HMacMD5.encryptHMAC(out.getBytes(), key).replaceAll("\r|\n", "") : out;
    }

    /**
     * uprest/MobileApp/AddMobFindFunSub: a tap on a discovery function's subscribe mark (FindUtil.subscribeUpload)
     * turns the user's subscription of group GrId's function FunId on or off; tk is the MD5 of the fields, the
     * minute (this or the last) and the app's text.
     */
    private static String findSubscription(Map<String, String> params) {
        StringBuilder fields = new StringBuilder();
        for (String key : new String[]{"UId", "UName", "SysType", "GrId", "FunId"}) {
            fields.append(params.getOrDefault(key, ""));
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        if (!MD5.MD5Encoder(fields + minute.format(new Date(now)) + "www.fund-host.example").equals(params.get("tk"))
                && !MD5.MD5Encoder(fields + minute.format(new Date(now - 60000)) + "www.fund-host.example").equals(params.get("tk"))) {
            return "{\"retcode\":0,\"retmsg\":\"校验失败\"}";
        }
        List<String> mine = findSubscriptions.computeIfAbsent(params.getOrDefault("UId", ""), k -> Collections.synchronizedList(new ArrayList<>()));
        String key = params.getOrDefault("GrId", "") + ":" + params.getOrDefault("FunId", "");
        boolean on = !mine.remove(key) && mine.add(key);
        return "{\"retcode\":1,\"retmsg\":\"" + (on ? "订阅成功" : "已取消订阅") + "\"}";
    }

    /**
     * niuGroup/upload: the multipart field "file" is kept under a name made from its bytes (and as that name's
     * -thumbnail.jpg, which the chat shows); the answer gives its address on this server.
     */
    private static String upload(byte[] body) {
        String name = keep(body, "file");
        JsonObject answer = new JsonObject();
        if (name == null) {
            answer.addProperty("result", "false");
            return answer.toString();
        }
        answer.addProperty("url", ReplacementHttpServer.url("/files/" + name + ".jpg"));
        return answer.toString();
    }

    /** Keeps a multipart body's file field (as name.jpg and name-thumbnail.jpg); its name, or null when it has none. */
    static String keep(byte[] body, String field) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + field + "\"");
        int from = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        if (from < 0) {
            return null;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int to = text.indexOf("\r\n" + boundary, from + 4);
        byte[] file = java.util.Arrays.copyOfRange(body, from + 4, to < 0 ? body.length : to);
        String name = MD5.MD5Encoder(new String(file, StandardCharsets.ISO_8859_1)).substring(0, 16);
        uploads.put(name + ".jpg", file);
        uploads.put(name + "-thumbnail.jpg", file);
        return name;
    }

    /**
     * The feedback screens (popup/AjaxSendMessage): AddApplicants keeps a feedback (answering its number, or why
     * not), UploadPic its picture (answering its path), GetSendMsgAll lists a user's (or device's) feedback, newest
     * first, UpdateSendMsg marks one read; kept while it runs. No one replies here.
     */
    private static String feedbackMessages(String call, Map<String, String> params, byte[] body) {
        if (call.equals("UploadPic")) {
            String name = keep(body, "Filedata");
            return name == null ? "" : "/files/" + name + ".jpg";
        }
        if (call.equals("AddApplicants")) {
            if (ReplacementHttpServer.text(params.get("MsgContent")).trim().isEmpty()) {
                return "反馈内容不能为空";
            }
            JsonObject message = new JsonObject();
            for (String key : new String[]{"MsgTypeId", "MsgContent", "QuCustomerName", "ImgUrl", "Tel", "SoftwareVersion",
                    "SoftwareVersionNo", "HardwareVersion", "MasterStation", "OperatingSystem", "BrowserVersion"}) {
                message.addProperty(key, ReplacementHttpServer.text(params.get(key)));
            }
            message.addProperty("QuCustomerId", ReplacementHttpServer.text(params.get("QuCustomerId")).matches("\\d+") ? params.get("QuCustomerId") : "0");
            message.addProperty("QuTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            message.addProperty("aliasQuTime", System.currentTimeMillis());
            message.addProperty("MsgStatus", 0);
            synchronized (feedbacks) {
                feedbacks.add(message);
                message.addProperty("MsgId", feedbacks.size());
                return String.valueOf(feedbacks.size());
            }
        }
        JsonArray list = new JsonArray();
        synchronized (feedbacks) {
            for (JsonObject m : feedbacks) {
                if (call.equals("UpdateSendMsg") && text(m, "MsgId").equals(params.get("msgID"))) {
                    m.addProperty("MsgStatus", ReplacementHttpServer.text(params.get("status")).matches("\\d+") ? Integer.parseInt(params.get("status")) : 1);
                    return "1";
                }
                if (call.equals("GetSendMsgAll") && text(m, "QuCustomerName").equals(params.get("quCustomerName"))) {
                    list.add(m);
                }
            }
        }
        if (call.equals("UpdateSendMsg")) {
            return "0";
        }
        JsonObject answer = new JsonObject();
        List<JsonElement> newest = new ArrayList<>();
        list.forEach(newest::add);
        Collections.reverse(newest);
        JsonArray out = new JsonArray();
        newest.forEach(out::add);
        answer.add("list", out);
        return answer.toString();
    }

    /**
     * getSingal?gscode=&f=: the picks of model f (of the picking group gscode in "pickConfigs") in the data file's
     * "pickSignals", newest first: ymd the trading day "day" counts back from the last bar's, gpcode SH/SZ plus code.
     */
    private static String signals(String group, String model) {
        boolean known = false;
        for (JsonElement e : sections.getAsJsonArray("pickConfigs")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement m : g.getAsJsonArray("models")) {
                known |= text(g, "id").equals(group) && text(m.getAsJsonObject(), "m_id").equals(model);
            }
        }
        List<JsonObject> picks = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("pickSignals")) {
            if (known && text(e.getAsJsonObject(), "model").equals(model)) {
                picks.add(e.getAsJsonObject());
            }
        }
        picks.sort((a, b) -> Integer.compare(b.get("day").getAsInt(), a.get("day").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject p : picks) {
            JsonObject row = new JsonObject();
            row.addProperty("ymd", String.valueOf(data.barDates(1 - p.get("day").getAsInt())[0]));
            row.addProperty("gpcode", (p.get("market").getAsInt() == 1 ? "SH" : "SZ") + text(p, "code"));
            out.add(row);
        }
        return out.toString();
    }

    /**
     * media/topic_special/list/tag/1/cursor/size: the media articles of that column, newest first. The app pages
     * with the last shown item's publish time in ms * 10 plus its Id's last four digits (0: from the newest).
     */
    private static String topicSpecial(String tag, long cursor, int size) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("articles")) {
            if (text(e.getAsJsonObject(), "tag").equals(tag)) {
                articles.add(e.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : articlePage(articles, cursor, size)) {
            int id = articleId(a);
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(id));
            row.addProperty("type", "t");
            row.addProperty("Subject", text(a, "tn"));
            row.addProperty("Thumbnail", ReplacementHttpServer.url(text(a, "tb")));
            row.addProperty("Publish_Time", text(a, "ps") + ":00");
            row.addProperty("Style_Type", text(a, "mi"));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out.toString();
    }

    /** topic/getlist?type=&ps=: the 高送转 topics of that type in the data file's "topics", newest first, at most ps. */
    private static String topics(String type, String ps) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("topics")) {
            if (text(e.getAsJsonObject(), "type").equals(type)) {
                JsonObject t = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("topicId", text(t, "id"));
                row.addProperty("topicName", text(t, "name"));
                row.addProperty("remark", text(t, "remark"));
                row.addProperty("createdTime", text(t, "time"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "createdTime").compareTo(text(a, "createdTime")));
        JsonArray out = new JsonArray();
        rows.subList(0, Math.min(rows.size(), ps != null && ps.matches("\\d+") ? Integer.parseInt(ps) : rows.size())).forEach(out::add);
        return out.toString();
    }

    /**
     * An information list (InformationHighlightFragment's gd.html and tc.html): mobile/more/code the news its
     * "lists" name that code (all news when none: mobile/origi, MediaFlashFragment's 快讯), mobile/conc/news/theme the news
     * naming a stock of that theme (block); newest first,
     * score the time as yyyyMMddHHmm, those below the cursor when one is given.
     */
    private static String codeNews(boolean more, String code, long cursor, int size) {
        List<ServerData.News> news = new ArrayList<>();
        for (ServerData.News n : data.news) {
            boolean listed = more && (code == null || n.lists.contains(code));
            for (ServerData.Stock s : more ? new ArrayList<ServerData.Stock>() : data.members(code)) {
                listed |= n.stocks.contains(s.market + ":" + s.code);
            }
            if (listed && (cursor == 0 || Long.parseLong(n.time.replaceAll("\\D", "")) < cursor)) {
                news.add(n);
            }
        }
        news.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray out = new JsonArray();
        for (ServerData.News n : news.subList(0, Math.min(size, news.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("no", n.id);
            row.addProperty("tn", n.title);
            row.addProperty("txt", n.summary);
            row.addProperty("ds", n.source);
            row.addProperty("dt", n.time + ":00");
            row.addProperty("score", n.time.replaceAll("\\D", ""));
            out.add(row);
        }
        return out.toString();
    }

    /**
     * The older information's themes, the data file's theme (type 7) blocks by their codes as numbers: mobile/conc/top40
     * (InformationThemeFragment) the first 40 by the last day's change (cn, cr %, no); mobile/conc/detail/no
     * (ThemeDetailActivity) its main (cn, cp its index, cr, de the newest news naming a member) and members (stk: sn, sc).
     */
    private static String themes(String no) {
        List<ServerData.Stock> themes = new ArrayList<>();
        data.blocks.stream().filter(b -> b.type == 7 && b.bars.length > 0 && (no == null || b.code.equals(no))).forEach(themes::add);
        themes.sort(java.util.Comparator.comparingDouble(LegacyHttpAnswers::themeChange).reversed());
        JsonArray list = new JsonArray();
        JsonObject detail = new JsonObject();
        for (ServerData.Stock b : themes.subList(0, Math.min(40, themes.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("cn", b.name);
            row.addProperty("cp", Math.round(b.bars[b.bars.length - 1][3] * 100) / 100.0);
            row.addProperty("cr", Math.round(themeChange(b) * 100) / 100.0);
            row.addProperty("no", b.code);
            JsonArray stk = new JsonArray();
            for (ServerData.Stock m : data.members(b.code)) {
                JsonObject s = new JsonObject();
                s.addProperty("sn", m.code);
                s.addProperty("sc", m.name);
                stk.add(s);
            }
            ServerData.News event = data.event(b.code);
            row.addProperty("de", event != null ? event.title : "");
            list.add(row);
            detail.add("main", row);
            detail.add("stk", stk);
        }
        return no == null ? list.toString() : detail.toString();
    }

    /**
     * uprest/theme/concept?no= (ThemeDetailActivity's 概念 tab, a page in its web view): the theme (type 7) block of
     * that code, its parent theme and its members.
     */
    private static String concept(String no) {
        StringBuilder out = new StringBuilder("<html><body>");
        for (ServerData.Stock b : data.blocks) {
            if (b.type == 7 && b.code.equals(no)) {
                out.append("<h3>").append(b.name).append("</h3><p>").append(ReplacementHttpServer.text(b.parent)).append("</p>");
                data.members(no).forEach(m -> out.append("<p>").append(m.name).append(" ").append(m.code).append("</p>"));
            }
        }
        return out.append("</body></html>").toString();
    }

    /** A block's change (%) on its last bar. */
    private static double themeChange(ServerData.Stock b) {
        return 100 * (b.bars[b.bars.length - 1][3] / data.preClose(b, b.bars.length - 1) - 1);
    }

    /**
     * 数据直击 (WebViewUtil type 5): the data file's "goldNews", newest first; GetJinInfo the newest 20, GetJinLatestInfo
     * those newer than id, GetJinOldInfo the 20 older than id.
     */
    private static String goldNews(String call, String id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("goldNews")) {
            JsonObject g = e.getAsJsonObject();
            long n = g.get("id").getAsLong();
            if (call.equals("Info") || (call.equals("LatestInfo") ? n > Long.parseLong(id) : n < Long.parseLong(id))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(n));
                row.addProperty("c", text(g, "title"));
                row.addProperty("abs", text(g, "summary"));
                row.addProperty("t", text(g, "time"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(text(b, "id")), Long.parseLong(text(a, "id"))));
        JsonArray out = new JsonArray();
        rows.subList(0, Math.min(20, rows.size())).forEach(out::add);
        return out.toString();
    }

    /**
     * A Level-2 member's article (L2VipActivity, MobileApp/GetArticle): the data file's "vipArticles" of the function
     * on that day (day: days from today), or retcode 0 when there is none; in the DES the app reads it with.
     */
    private static String vipArticle(String functionId, String dateIndex) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", "0");
        for (JsonElement e : sections.getAsJsonArray("vipArticles")) {
            JsonObject a = e.getAsJsonObject();
            String day = java.time.LocalDate.now().plusDays(a.get("day").getAsInt()).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (text(a, "functionId").equals(functionId) && day.equals(dateIndex)) {
                answer = new JsonObject();
                answer.addProperty("title", text(a, "title"));
                answer.addProperty("date", day);
                answer.addProperty("content", text(a, "content"));
            }
        }
        try {
            javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    FindConfig.KEY.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"), new javax.crypto.spec.IvParameterSpec(FindConfig.IV));
            return Base64.getEncoder().encodeToString(des.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GetNewsForMobile.cspx (Id) and uprest/news/content (id), which the research, decision and news screens'
     * message page asks: the item of "intelligence" or "news" with that id as a page.
     */
    private static String newsContent(String id) {
        for (JsonElement e : sections.getAsJsonArray("intelligence")) {
            JsonObject i = e.getAsJsonObject();
            if (text(i, "id").equals(id)) {
                return "<html><body><h3>" + text(i, "title") + "</h3><p>" + text(i, "prefix") + " " + text(i, "time")
                        + "</p><p>" + text(i, "summary") + "</p></body></html>";
            }
        }
        for (ServerData.News n : data.news) {
            if (n.id.equals(id)) {
                return "<html><body><h3>" + n.title + "</h3><p>" + n.source + " " + n.time + "</p><p>" + n.summary + "</p></body></html>";
            }
        }
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("articles")) {
            // a media article, by its number (the headlines) or its Id (the columns' and columnists' lists)
            JsonObject a = e.getAsJsonObject();
            if (text(a, "no").equals(id) || String.valueOf(articleId(a)).equals(id)) {
                return "<html><body><h3>" + text(a, "tn") + "</h3><p>" + text(a, "ps") + "</p><p>" + text(a, "intro") + "</p></body></html>";
            }
        }
        return "<html><body><p>no news " + ReplacementHttpServer.text(id) + "</p></body></html>";
    }

    /**
     * info/<news|ann|res>/stk_top20/<00 Shenzhen, 01 Shanghai><code>: the 20 newest of the data file's news that name
     * the stock, of the notice column (ann), the report column (res) or the others (news), as {no, dt, tn, ds, score};
     * 自选's self/<news|ann|res>/stk_top/<such stocks, comma separated>/<score, 0 the newest>/<size>: the size newest
     * that name one of them, older than the score (the time as digits) asked; stocks null: all news of the kind.
     */
    private static String stockNews(String kind, String stocks, String last, int size) {
        List<String> keys = stocks == null ? null : new ArrayList<>();
        for (String stock : stocks == null ? new String[0] : stocks.split(",")) {
            keys.add(Integer.parseInt(stock.substring(0, 2)) + ":" + stock.substring(2));
        }
        String column = kind.equals("ann") ? "notice" : kind.equals("res") ? "report" : "";
        List<ServerData.News> named = new ArrayList<>();
        for (ServerData.News n : data.news) {
            boolean other = !"notice".equals(n.column) && !"report".equals(n.column);
            boolean older = last.equals("0") || n.time.replaceAll("\\D", "").compareTo(last) < 0;
            if ((keys == null || n.stocks.stream().anyMatch(keys::contains)) && older && (column.isEmpty() ? other : column.equals(n.column))) {
                named.add(n);
            }
        }
        named.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray out = new JsonArray();
        for (ServerData.News n : named.subList(0, Math.min(size, named.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("score", n.time.replaceAll("\\D", ""));
            row.addProperty("no", n.id);
            row.addProperty("dt", n.time + ":00");
            row.addProperty("tn", n.title);
            row.addProperty("ds", n.source);
            out.add(row);
        }
        return out.toString();
    }

    private static ServerData.Stock stockOf(String key) {
        String[] mc = key.split(":");
        return data.find(Integer.parseInt(mc[0]), mc[1]);
    }

    /**
     * The analysts' ratings of the data file's "ratings" (day: days from today): org/stat/date/1 the stocks rated in
     * the 30 days up to that date (on the number of institutions, rrp the latest rating, hep the highest target),
     * most rated first; res/star/person the latest 20 ratings (rw the analyst); mobile/estimated/rise the stocks'
     * mean target against the last close (roi the room in %), most room first.
     */
    private static String ratings(String path) {
        java.time.LocalDate today = java.time.LocalDate.now();
        boolean org = path.startsWith("/org/stat/");
        java.time.LocalDate until = org ? java.time.LocalDate.parse(path.substring(10, path.length() - 2)) : today;
        List<JsonObject> rated = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("ratings")) {
            java.time.LocalDate day = today.plusDays(e.getAsJsonObject().get("day").getAsInt());
            if (!day.isAfter(until) && (!org || day.isAfter(until.minusDays(30)))) {
                rated.add(e.getAsJsonObject());
            }
        }
        rated.sort((a, b) -> Integer.compare(b.get("day").getAsInt(), a.get("day").getAsInt()));
        JsonArray list = new JsonArray();
        if (path.startsWith("/res/star/person/")) {
            for (JsonObject r : rated.subList(0, Math.min(20, rated.size()))) {
                ServerData.Stock s = stockOf(text(r, "stock"));
                JsonObject row = new JsonObject();
                row.addProperty("ssn", s.name);
                row.addProperty("sc", s.code);
                row.addProperty("rw", text(r, "analyst"));
                row.addProperty("ri", text(r, "org"));
                row.addProperty("rrp", text(r, "rating"));
                row.addProperty("hep", text(r, "target"));
                row.addProperty("dd", today.plusDays(r.get("day").getAsInt()).toString());
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out.toString();
        }
        Map<String, List<JsonObject>> byStock = new java.util.LinkedHashMap<>();
        for (JsonObject r : rated) {
            byStock.computeIfAbsent(text(r, "stock"), k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byStock.entrySet()) {
            ServerData.Stock s = stockOf(e.getKey());
            double close = s.bars[s.bars.length - 1][3];
            double high = 0;
            double sum = 0;
            List<String> orgs = new ArrayList<>();
            for (JsonObject r : e.getValue()) {
                high = Math.max(high, r.get("target").getAsDouble());
                sum += r.get("target").getAsDouble();
                if (!orgs.contains(text(r, "org"))) {
                    orgs.add(text(r, "org"));
                }
            }
            double mean = sum / e.getValue().size();
            JsonObject row = new JsonObject();
            row.addProperty("ssn", s.name);
            row.addProperty("sc", s.code);
            row.addProperty("on", String.valueOf(orgs.size()));
            row.addProperty("rrp", text(e.getValue().get(0), "rating"));
            row.addProperty("hep", String.format("%.2f", high));
            row.addProperty("cp", String.format("%.2f", close));
            row.addProperty("aep", String.format("%.2f", mean));
            row.addProperty("roi", String.format("%.2f", (mean / close - 1) * 100));
            rows.add(row);
        }
        rows.sort((a, b) -> org ? Integer.compare(b.get("on").getAsInt(), a.get("on").getAsInt())
                : Double.compare(b.get("roi").getAsDouble(), a.get("roi").getAsDouble()));
        rows.forEach(list::add);
        if (org) {
            return list.toString();
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out.toString();
    }

    /**
     * hold/stat/mobile/kind (5 funds, 7 social security, 2 QFII): the holdings of that kind of institution in the
     * data file's "institutions": hn holders, hs shares, hc the change, hv the value at the last close; largest first.
     */
    private static String holdStats(int kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonArray("institutions")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("kind").getAsInt() != kind) {
                continue;
            }
            ServerData.Stock s = stockOf(text(h, "stock"));
            JsonObject row = new JsonObject();
            row.addProperty("ssn", s.name);
            row.addProperty("sc", s.code);
            row.addProperty("hn", text(h, "holders"));
            row.addProperty("hs", text(h, "shares"));
            row.addProperty("hc", text(h, "change"));
            row.addProperty("hv", String.format("%.0f", h.get("shares").getAsLong() * s.bars[s.bars.length - 1][3]));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(b.get("hv").getAsDouble(), a.get("hv").getAsDouble()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out.toString();
    }

    // ---- the personal centre's news favourites and the alarm manager ----

    /** The users' news favourites (the data file's "favorites"), by user id, newest first. */
    private static final Map<String, List<JsonObject>> favorites = new ConcurrentHashMap<>();

    /**
     * getNewsFavoriteList (userName, pageIndex from 1, pageSize): the user's favourites, newest first, each the data
     * file's news of that id (CreateTime yyyyMMddHHmmss, as the list reads it); delNewsFavorite (objId, the ids
     * joined by commas) removes them while it runs. RetCode 100000 is success, 100001 an unknown user.
     */
    private static String favorites(String userName, String page, String size, String remove) {
        ServerData.User u = data.user(ReplacementHttpServer.text(userName));
        JsonObject answer = new JsonObject();
        answer.addProperty("RetCode", u == null ? "100001" : "100000");
        answer.addProperty("CodeMsg", u == null ? "用户不存在" : "");
        if (u == null) {
            return answer.toString();
        }
        List<JsonObject> list = favorites.computeIfAbsent(u.uid, k -> {
            List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
            JsonObject all = sections.getAsJsonObject("favorites");
            for (JsonElement e : all != null && all.has(k) ? all.getAsJsonArray(k) : new JsonArray()) {
                JsonObject f = e.getAsJsonObject();
                for (ServerData.News n : data.news) {
                    if (n.id.equals(text(f, "news"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("_id", text(f, "id"));
                        row.addProperty("Title", n.title);
                        row.addProperty("TextUrl", ReplacementHttpServer.url(n.url));
                        row.addProperty("CreateTime", text(f, "time").replaceAll("\\D", "") + "00");
                        row.addProperty("ArticleSource", n.source);
                        row.addProperty("ImgUrl", "");
                        rows.add(row);
                    }
                }
            }
            rows.sort((a, b) -> text(b, "CreateTime").compareTo(text(a, "CreateTime")));
            return rows;
        });
        if (remove != null) {
            List<String> ids = java.util.Arrays.asList(remove.split(","));
            list.removeIf(f -> ids.contains(text(f, "_id")));
            return answer.toString();
        }
        int n = size != null && size.matches("\\d+") ? Integer.parseInt(size) : 20;
        int from = (page != null && page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) - 1 : 0) * n;
        JsonArray msg = new JsonArray();
        List<JsonObject> now = new ArrayList<>(list);
        now.subList(Math.min(from, now.size()), Math.min(from + n, now.size())).forEach(msg::add);
        answer.add("Msg", msg);
        return answer.toString();
    }

    /** The DES key and sign key of the alarm rules' data (WarningManagerActivity). */
    private static final String ALARM_KEY = "YOUR_KEY";
    /** The users' alarm rules (the data file's "alarmRules"), by user id. */
    private static final Map<String, List<JsonObject>> alarmRules = new ConcurrentHashMap<>();

    /**
     * alarmRule/global/load/user and delete/user (the alarm manager) and alarmRule/market/load, insert, update and
     * delete/user (a stock's alarm settings; the market is the app's name of the set code, the path keeps it): data
     * is the DES text of the request (global load {uid}, global delete [{id: [rule ids], M: set code}]; load {M set
     * code, S code, uid}, insert and update [{s, m, t, params}], delete [rule ids]), sign its HMAC-MD5. load answers
     * the user's rules (of that stock) {_id, uid, s code, m set code, t type, params}, _id being user, set code, code
     * and type as the alarm setting screen makes it; insert and update set those rules, delete removes those ids,
     * kept while it runs, and answer {success}. A bad sign or unknown user: an empty list, success false.
     */
    private static String alarmRules(String user, boolean global, String op, String dataText, String sign) {
        boolean delete = op.equals("delete");
        // the load sends its Base64 unencoded in the query, where '+' reads as a space
        String content = ReplacementHttpServer.text(dataText).replace(' ', '+');
        ServerData.User u = data.user(user);
        String req = null;
        if (u != null && HMacMD5.encryptHMAC(content.getBytes(), ALARM_KEY).replaceAll("\r|\n", "")
                .equals(ReplacementHttpServer.text(sign).replace(' ', '+'))) {
            req = new com.velrodor.trade.util.DES(ALARM_KEY).decryptStr(content);
        }
        if (req == null) {
            return !op.equals("load") ? "{\"success\":\"false\",\"reason\":\"sign\"}" : "[]";
        }
        List<JsonObject> rules = alarmRules.computeIfAbsent(u.uid, k -> {
            List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
            JsonObject all = sections.getAsJsonObject("alarmRules");
            for (JsonElement e : all != null && all.has(k) ? all.getAsJsonArray(k) : new JsonArray()) {
                rows.add(alarmRule(user, e.getAsJsonObject()));
            }
            return rows;
        });
        if (delete) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req).getAsJsonArray()) {
                if (global) {
                    e.getAsJsonObject().getAsJsonArray("id").forEach(id -> ids.add(id.getAsString()));
                } else {
                    ids.add(e.getAsString());
                }
            }
            rules.removeIf(r -> ids.contains(text(r, "_id")));
            return "{\"success\":\"true\"}";
        }
        if (!op.equals("load")) {
            for (JsonElement e : JsonParser.parseString(req).getAsJsonArray()) {
                JsonObject row = alarmRule(user, e.getAsJsonObject());
                synchronized (rules) {
                    int at = 0;
                    while (at < rules.size() && !text(rules.get(at), "_id").equals(text(row, "_id"))) {
                        at++;
                    }
                    if (at < rules.size()) {
                        rules.set(at, row);
                    } else {
                        rules.add(row);
                    }
                }
            }
            return "{\"success\":\"true\"}";
        }
        JsonObject stock = global ? null : JsonParser.parseString(req).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject r : new ArrayList<>(rules)) {
            if (stock == null || text(r, "m").equals(text(stock, "M")) && text(r, "s").equals(text(stock, "S"))) {
                out.add(r);
            }
        }
        return out.toString();
    }

    /** A user's alarm rule {_id (user, set code, code and type), uid, s, m, t, params} from one of the data file or a request. */
    private static JsonObject alarmRule(String user, JsonObject r) {
        JsonObject row = new JsonObject();
        row.addProperty("_id", user + text(r, "m") + text(r, "s") + text(r, "t"));
        row.addProperty("uid", user);
        for (String key : new String[]{"s", "m", "t", "params"}) {
            row.addProperty(key, text(r, key));
        }
        return row;
    }

    // ---- the 资讯 tab's 专栏: the columnists and their articles ----

    /** media/tag/columnist: the media section's columnists (id, name, professional, intro, avatars). */
    private static String columnists() {
        JsonArray out = new JsonArray();
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("columnists")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "professional", "intro", "avatar"}) {
                row.addProperty(key, text(c, key));
            }
            row.addProperty("bigAvatar", text(c, "avatar"));
            out.add(row);
        }
        return out.toString();
    }

    /**
     * media/columnist_art/listAll//offset/cursor/size and list/columnist/offset/cursor/size: the media articles by a
     * columnist (of that one, or of any), newest first, paged as the columns' articles (cursor: the last shown
     * item's publish time in ms * 10 plus its Id's last four digits; 0 from the newest); columnist_selection/list the
     * columnist's selected ones (精华: "selection" in the data file).
     */
    private static String columnistArticles(String columnist, long cursor, int size, boolean selection) {
        Map<String, JsonObject> authors = new java.util.HashMap<>();
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("columnists")) {
            authors.put(text(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : sections.getAsJsonObject("media").getAsJsonArray("articles")) {
            String author = text(e.getAsJsonObject(), "author");
            if (authors.containsKey(author) && (columnist == null || columnist.equals(author)) && (!selection || e.getAsJsonObject().has("selection"))) {
                articles.add(e.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : articlePage(articles, cursor, size)) {
            int id = articleId(a);
            JsonObject author = authors.get(text(a, "author"));
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(id));
            row.addProperty("Subject", text(a, "tn"));
            row.addProperty("Intro", text(a, "intro"));
            row.addProperty("Thumbnail", ReplacementHttpServer.url(text(a, "tb")));
            row.addProperty("Publish_Time", text(a, "ps") + ":00");
            row.addProperty("Avatar", text(author, "avatar"));
            row.addProperty("User_Name", text(author, "name"));
            row.addProperty("Author", text(author, "id"));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out.toString();
    }

    // ---- helpers ----

    /** The articles newest first, at most size of them after the cursor (see topicSpecial). */
    private static List<JsonObject> articlePage(List<JsonObject> articles, long cursor, int size) {
        articles.sort((a, b) -> text(b, "ps").compareTo(text(a, "ps")));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject a : articles) {
            long at = java.time.LocalDateTime.parse(text(a, "ps").replace(' ', 'T'))
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (page.size() < size && (cursor == 0 || at * 10 + articleId(a) % 10000 < cursor)) {
                page.add(a);
            }
        }
        return page;
    }

    private static int articleId(JsonObject a) {
        return Integer.parseInt(text(a, "no").replaceAll("\\D", ""));
    }

    // ---- the scratch cards (刮刮卡): drawn, opened once, the prize's receiver; kept in the data file's "tickets" ----

    /**
     * TicketHttpUtil: time answers the server's time (milliseconds); getTicket draws a ticket for the activity's
     * source (one a user, source and day), openTicket opens a user's unopened ticket once (it wins the first prize of
     * "ticketDraw" whose "every" divides its number, else nothing), setInfo takes a won prize's receiver (status 2),
     * confirmReceipt his receipt (3), getStatus a ticket. The posted ones are the DES JSON in param signed by sign.
     * Answers {resultCode "0000" or why not, resultMsg, resultData}; the list (userTicket/getList) shows the changes.
     */
    private static String tickets(String call, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        if (call.equals("time")) {
            answer.addProperty("resultData", String.valueOf(System.currentTimeMillis()));
            return answer.toString();
        }
        String param = ReplacementHttpServer.text(params.get("param"));
        boolean signed = HMacMD5.encryptHMAC(param.getBytes(StandardCharsets.UTF_8), TICKET_KEY).replaceAll("\r|\n", "").equals(params.get("sign"));
        JsonObject req = params.containsKey("ticketId") ? new JsonObject() : signed ? JsonParser.parseString(new DES(TICKET_KEY).decryptStr(param)).getAsJsonObject() : null;
        String id = params.containsKey("ticketId") ? params.get("ticketId") : req == null ? "" : text(req, "ticketId");
        ServerData.User u = req == null ? null : data.user(text(req, "userName"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray all = sections.getAsJsonArray("tickets");
        synchronized (all) {
            JsonObject ticket = null;
            int last = 0;
            for (JsonElement e : all) {
                JsonObject t = e.getAsJsonObject();
                last = Math.max(last, t.get("id").getAsInt());
                ticket = text(t, "id").equals(id) && (u == null || u.uid.equals(text(t, "user"))) ? t : ticket;
                if (call.equals("getTicket") && u != null && u.uid.equals(text(t, "user")) && text(t, "source").equals(text(req, "source"))
                        && text(t, "createTime").startsWith(now.substring(0, 10))) {
                    return LegacyCommunityAnswers.fail("1003", "今天已领过该活动的奖券");
                }
            }
            if (req == null || (u == null && !params.containsKey("ticketId"))) {
                return LegacyCommunityAnswers.fail("1001", req == null ? "签名错误" : "用户不存在");
            }
            JsonObject draw = sections.getAsJsonObject("ticketDraw");
            if (call.equals("getTicket")) {
                ticket = new JsonObject();
                ticket.addProperty("user", u.uid);
                ticket.addProperty("id", last + 1);
                ticket.addProperty("status", 0);
                ticket.addProperty("prizeName", "");
                ticket.addProperty("prizePrice", 0);
                ticket.addProperty("thumbnail", "");
                ticket.addProperty("source", text(req, "source"));
                ticket.addProperty("createTime", now);
                ticket.addProperty("openTicketTime", "");
                ticket.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(
                        new Date(System.currentTimeMillis() + draw.get("days").getAsLong() * 86400000L)));
                ticket.addProperty("orderNo", "");
                all.add(ticket);
                JsonObject d = new JsonObject();
                d.addProperty("ticketCount", 1);
                d.addProperty("ticketIds", String.valueOf(last + 1));
                answer.add("resultData", d);
                return answer.toString();
            }
            int status = ticket == null ? -9 : ticket.get("status").getAsInt();
            if (call.equals("openTicket") || call.equals("setInfo") || call.equals("confirmReceipt")) {
                int from = call.equals("openTicket") ? 0 : call.equals("setInfo") ? 1 : 2;
                if (status != from) {
                    return LegacyCommunityAnswers.fail("1004", ticket == null ? "奖券不存在" : call.equals("openTicket") ? "该奖券已开过" : "该奖券不能领奖");
                }
                status = call.equals("setInfo") ? 2 : 3;
                if (call.equals("openTicket")) {
                    status = -1;
                    ticket.addProperty("openTicketTime", now);
                    for (JsonElement e : draw.getAsJsonArray("prizes")) {
                        JsonObject prize = e.getAsJsonObject();
                        if (status == -1 && ticket.get("id").getAsInt() % prize.get("every").getAsInt() == 0) {
                            status = 1;
                            for (String key : new String[]{"prizeName", "prizePrice", "thumbnail"}) {
                                ticket.add(key, prize.get(key));
                            }
                        }
                    }
                } else if (call.equals("setInfo")) {
                    ticket.add("receiver", req);
                    ticket.addProperty("orderNo", "W" + now.replaceAll("\\D", "").substring(0, 8) + id);
                }
                ticket.addProperty("status", status);
            }
            JsonObject d = ticket == null ? null : ticket.deepCopy();
            if (d != null) {
                d.remove("user");
                d.remove("receiver");
                d.addProperty("thumbnail", ReplacementHttpServer.url(text(d, "thumbnail")));
            }
            answer.add("resultData", d);
            return d == null ? LegacyCommunityAnswers.fail("1004", "奖券不存在") : answer.toString();
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

}
