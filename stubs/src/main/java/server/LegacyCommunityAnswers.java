/*
 * Answers the community paths by name: `answer` first turns a DES-encrypted "param" JSON (sent
 * with "sign") into plain parameters, with arrays joined by commas, then picks the path in one
 * switch and gives null for a path it does not know. The row builders (`lives`, `livePosts`,
 * `portfolios`, `groups`, `notes`, `orders`) rebuild their rows on each call from ServerData's
 * advisors and bars and the "community" section. They then add the static in-memory maps of
 * follows, subscriptions, group members, likes, comments and posts, so what users do here is seen
 * only by later calls while the process runs. Results leave through `ok`, `plain` or `paged` as
 * resultCode "0000" with resultData, or through `fail` without resultData; the 读懂 room paths alone
 * use RetCode 100000 or 100001. Which lives are on and which live posts can be seen depend on the
 * local clock, and portfolio figures come from `values` and `run` over the closes since each
 * portfolio's start bar.
 */
package server;

import static server.ReplacementHttpServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrodor.trade.util.DES;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server part (not part of the app): the older advisor community's
 * answers, which {@link LegacyHttpAnswers} hands on here: an advisor's profile and text lives, the
 * live lists and types, portfolios (their returns computed from the stocks' bars since their start),
 * groups and notes. From the advisors of ServerData and the data file's section "community"; lists
 * are paged, "total" counting the pages. Everything answers {resultCode "0000", resultData}.
 */
final class LegacyCommunityAnswers {
    /** The key SsoEncrypts.encryptParams encrypts the group list's parameters with. */
    private static final String PARAM_KEY = "CHANGEME";

    /** Whom each user follows (userFriend/add, delete), by user id; kept while it runs. */
    private static final Map<String, List<String>> follows = new java.util.concurrent.ConcurrentHashMap<>();
    /** The free portfolios each user subscribed to (userOrder/subscribePortfolio), by user id; kept while it runs. */
    private static final Map<String, java.util.concurrent.CopyOnWriteArrayList<String>> subscriptions = new java.util.concurrent.ConcurrentHashMap<>();
    /** The members of each group besides its advisor (userGroup/join), by group id; kept while it runs. */
    private static final Map<String, List<String>> groupMembers = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who liked each note (note/clickZan) and the comments posted on it (note/comment), by note id; kept while it runs. */
    private static final Map<String, List<String>> noteLikes = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> noteComments = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who is in each live (live/joinStageLive, quitStageLive) and who liked it (favoriteStageLive), by live id. */
    private static final Map<String, List<String>> liveViewers = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, List<String>> liveLikes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who liked each 读懂 room (by the sign-in cipher: once each) and its shares, by room id; kept while it runs. */
    private static final Map<String, List<String>> roomLikes = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, List<String>> roomShares = new java.util.concurrent.ConcurrentHashMap<>();
    /** The words said in each live room (live/pushStageMessage), newest first, and each group chat's posts, by id. */
    private static final Map<String, List<JsonObject>> liveMessages = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> groupPosts = new java.util.concurrent.ConcurrentHashMap<>();

    private LegacyCommunityAnswers() {
    }

    private static List<String> members(String groupId) {
        return groupMembers.computeIfAbsent(groupId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * niuGroup/view: a group of "community" with its advisor; relation 1 for its advisor and members, 2 for
     * others; isCost 1 when it costs (cost a month); its time from today to "days" on.
     */
    private static String group(ServerData data, JsonObject community, String groupId, String userId) {
        for (JsonElement e : community.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            ServerData.Advisor a = advisor(data, g.get("advisor").getAsString());
            if (a == null || !g.get("id").getAsString().equals(groupId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            who(row, a);
            row.addProperty("id", groupId);
            row.addProperty("name", g.get("name").getAsString());
            row.addProperty("intro", g.get("intro").getAsString());
            row.addProperty("img", ReplacementHttpServer.url("/img/" + groupId + ".png"));
            row.addProperty("cost", g.get("cost").getAsString());
            row.addProperty("isCost", "0".equals(g.get("cost").getAsString()) ? "0" : "1");
            row.addProperty("authority", "0");
            // with a time: the chat reads yyyy-MM-dd hh:mm:ss
            row.addProperty("startTime", LocalDate.now() + " 00:00:00");
            row.addProperty("endTime", LocalDate.now().plusDays(g.get("days").getAsInt()) + " 00:00:00");
            boolean member = String.valueOf(a.id).equals(userId) || members(groupId).contains(userId);
            row.addProperty("relation", member ? "1" : "2");
            row.addProperty("userCount", String.valueOf(g.get("members").getAsInt() + members(groupId).size()));
            JsonObject user = new JsonObject();
            user.addProperty("avatar", ReplacementHttpServer.url(text(a.avatar)));
            user.addProperty("intro", text(a.description));
            user.addProperty("adviserType", "1");
            row.add("userInfo", user);
            return ok(row);
        }
        return fail("1001", "圈子不存在");
    }

    static String answer(String path, Map<String, String> params, ServerData data, JsonObject sections) {
        if (params.containsKey("param") && params.containsKey("sign")) {
            // SsoEncrypts.encryptParams: the JSON of the parameters in DES
            JsonObject p = JsonParser.parseString(new DES(PARAM_KEY).decryptStr(params.get("param"))).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                // a list (an org.json JSONArray as Gson writes it: its "values") goes as its items joined by ","
                JsonElement v = e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("values")
                        ? e.getValue().getAsJsonObject().get("values") : e.getValue();
                List<String> items = new ArrayList<>();
                for (JsonElement i : v.isJsonArray() ? v.getAsJsonArray() : new JsonArray()) {
                    items.add(i.getAsString());
                }
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonArray() ? String.join(",", items) : v.getAsString());
            }
        }
        JsonObject community = sections.getAsJsonObject("community");
        int page = number(params.get("pageNum"), 1);
        int size = number(params.get("pageSize"), 10);
        switch (path) {
            case "/userInfo/getInvestmentAdvisorInfo":
                return profile(data, community, params.get("userId"), text(params.get("currUserId")));
            case "/userInfo/stageLive":
                return paged(lives(data, params.get("userId")), page, size);
            case "/live/getRecommendStageLiveList": {
                // the lives on now first, then the most followed advisors'; three of them
                List<JsonObject> all = lives(data, null);
                all.sort((a, b) -> a.get("status").getAsString().equals(b.get("status").getAsString())
                        ? Integer.compare(b.get("peopleNum").getAsInt(), a.get("peopleNum").getAsInt())
                        : b.get("status").getAsString().compareTo(a.get("status").getAsString()));
                return plain(all.subList(0, Math.min(3, all.size())));
            }
            case "/live/featuredStageLiveList":
                return paged(lives(data, null), page, size);
            case "/live/viewStageLive":
                for (JsonObject l : lives(data, null)) {
                    if (l.get("id").getAsString().equals(text(params.get("liveId")))) {
                        l.addProperty("favoriteStatus", liveLikes.getOrDefault(l.get("id").getAsString(), new ArrayList<>())
                                .contains(text(params.get("userId"))) ? "1" : "0");
                        return ok(l);
                    }
                }
                return fail("1001", "直播不存在");
            case "/live/joinStageLive":
            case "/live/quitStageLive":
            case "/live/favoriteStageLive": {
                // a user is in a live (or likes it) once; the answer is success
                String live = text(params.getOrDefault("liveId", params.get("liveStageId")));
                List<String> users = (path.endsWith("favoriteStageLive") ? liveLikes : liveViewers)
                        .computeIfAbsent(live, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
                users.remove(text(params.get("userId")));
                if (!path.endsWith("quitStageLive")) {
                    users.add(text(params.get("userId")));
                }
                return ok(new com.google.gson.JsonPrimitive(""));
            }
            case "/live/pullStageLiveContent":
            case "/live/stageLiveNotice": {
                // a live's posts (the community's livePosts), newest first: those after maxLiveContentId (flag 1), or
                // before minLiveContentId (flag 2), a page of them; the notice counts those after maxLiveContentId
                List<JsonObject> posts = livePosts(data, community, text(params.get("liveId")));
                if (path.endsWith("stageLiveNotice")) {
                    posts.removeIf(c -> c.get("id").getAsInt() <= number(params.get("maxLiveContentId"), 0));
                    return ok(new com.google.gson.JsonPrimitive(posts.size()));
                }
                return since(posts, params, size);
            }
            case "/live/queryByStageLiveType": {
                // the lives of a type (a tag of theirs, as live/queryTypes lists them)
                List<String> ids = new ArrayList<>();
                for (ServerData.Advisor a : data.advisors) {
                    for (ServerData.Live l : a.lives) {
                        if (java.util.Arrays.asList(text(l.tags).split("\\s*,\\s*")).contains(text(params.get("typeId")).trim())) {
                            ids.add(String.valueOf(l.id));
                        }
                    }
                }
                List<JsonObject> all = lives(data, null);
                all.removeIf(r -> !ids.contains(r.get("id").getAsString()));
                return paged(all, page, size);
            }
            case "/live/queryTypes": {
                List<String> tags = new ArrayList<>();
                for (ServerData.Advisor a : data.advisors) {
                    for (ServerData.Live l : a.lives) {
                        for (String t : text(l.tags).split(",")) {
                            if (!t.trim().isEmpty() && !tags.contains(t.trim())) {
                                tags.add(t.trim());
                            }
                        }
                    }
                }
                return types(tags);
            }
            case "/portfolio/queryTypes":
                return types(distinct(community.getAsJsonArray("portfolios"), "type"));
            case "/portfolio/queryRecommendPortfolios": {
                List<JsonObject> all = portfolios(data, community, null, null);
                all.sort((a, b) -> Double.compare(b.get("totalProfit").getAsDouble() / b.get("capital").getAsLong(),
                        a.get("totalProfit").getAsDouble() / a.get("capital").getAsLong()));
                return plain(all.subList(0, Math.min(3, all.size())));
            }
            case "/portfolio/searchPortfolioListByUserId":
                return paged(portfolios(data, community, params.get("userId"), null), page, size);
            case "/portfolio/queryByPortfolioType":
                return paged(portfolios(data, community, null, params.get("typeId")), page, size);
            case "/portfolio/viewRunning":
            case "/portfolio/viewNotStart":
                return portfolioView(data, community, text(params.get("portfolioId")), text(params.get("userId")));
            case "/userOrder/subscribePortfolio": {
                // the user subscribes to a free portfolio (a paid one is bought through its payment); a second time is refused
                String id = text(params.get("portfolioId"));
                if (portfolios(data, community, null, null).stream().noneMatch(r -> r.get("id").getAsString().equals(id) && "1".equals(r.get("type").getAsString()))
                        || text(params.get("userId")).isEmpty()) {
                    return fail("1001", "组合不存在");
                }
                return subscriptions.computeIfAbsent(text(params.get("userId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).addIfAbsent(id)
                        ? ok(new JsonObject()) : fail("1002", "已订阅");
            }
            case "/portfolioStock/hold":
                return holdings(data, community, text(params.get("portfolioId")));
            case "/portfolioStockRecord/bargain":
            case "/portfolioStockRecord/bargainHis":
                return records(data, community, text(params.get("portfolioId")), path.endsWith("bargain"), page, size);
            case "/portfolio/getAlreadyStarList": {
                List<JsonObject> started = new ArrayList<>();
                for (JsonObject p : portfolios(data, community, null, null)) {
                    if ("1".equals(p.get("startOrNot").getAsString())) {
                        started.add(p);
                    }
                }
                return paged(started, page, size);
            }
            case "/niuGroup/queryTypes":
                return types(distinct(community.getAsJsonArray("groups"), "type"));
            case "/niuGroup/queryByGroupType":
            case "/niuGroup/getFeeNiuGroupListByTags": {
                String type = text(params.getOrDefault("typeId", params.get("tagIds")));
                List<JsonObject> rows = groups(data, community, type);
                int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
                JsonObject result = new JsonObject();
                result.addProperty("records", String.valueOf(rows.size()));
                JsonArray out = new JsonArray();
                rows.subList(from, Math.min(rows.size(), from + size)).forEach(out::add);
                result.add("rows", out);
                return ok(result);
            }
            case "/userGroup/getList":
            case "/userGroup/getListWithFee": {
                // a user's groups: those he leads (an advisor's) or joined; WithFee those that cost (bought)
                String user = text(params.get("userId"));
                List<JsonObject> rows = groups(data, community, "");
                rows.removeIf(r -> !r.get("userId").getAsString().equals(user) && !members(r.get("groupId").getAsString()).contains(user)
                        || path.endsWith("WithFee") && Double.parseDouble(r.get("cost").getAsString()) == 0);
                JsonObject result = JsonParser.parseString(paged(rows, page, size)).getAsJsonObject().getAsJsonObject("resultData");
                result.addProperty("records", String.valueOf(rows.size()));
                return ok(result);
            }
            case "/niuGroup/view":
                return group(data, community, text(params.get("groupId")), text(params.get("userId")));
            case "/userGroup/viewMember": {
                // a group member's card: who he is, whether the viewer follows him (2), the groups he leads or joined, whom he follows
                String member = text(params.get("userId"));
                ServerData.Advisor a = advisor(data, member);
                JsonObject row = new JsonObject();
                row.addProperty("userId", member);
                row.addProperty("userName", name(data, member));
                row.addProperty("avatar", a != null ? ReplacementHttpServer.url(text(a.avatar)) : "");
                row.addProperty("relation", follows.getOrDefault(text(params.get("currUserId")), new ArrayList<>()).contains(member) ? "2" : "0");
                JsonArray in = new JsonArray();
                for (JsonObject g : groups(data, community, "")) {
                    if (g.get("userId").getAsString().equals(member) || members(g.get("groupId").getAsString()).contains(member)) {
                        JsonObject name = new JsonObject();
                        name.addProperty("name", g.get("groupName").getAsString());
                        in.add(name);
                    }
                }
                JsonArray followed = new JsonArray();
                for (String f : follows.getOrDefault(member, new ArrayList<>())) {
                    JsonObject name = new JsonObject();
                    name.addProperty("userName", advisor(data, f) != null ? advisor(data, f).nick : f);
                    followed.add(name);
                }
                row.add("group", in);
                row.add("management", followed);
                return ok(row);
            }
            case "/userGroup/enterNiuGroup": {
                // the group chat lets in its advisor and members (relation 1), with the group's page data
                JsonObject answer = JsonParser.parseString(group(data, community, text(params.get("groupId")), text(params.get("userId")))).getAsJsonObject();
                if (answer.has("resultData") && !"1".equals(answer.getAsJsonObject("resultData").get("relation").getAsString())) {
                    answer.remove("resultData");
                    answer.addProperty("resultCode", "1002");
                    answer.addProperty("resultMsg", "请先加入该牛圈");
                }
                return answer.toString();
            }
            case "/userGroup/join": {
                List<String> members = members(text(params.get("groupId")));
                synchronized (members) {
                    for (String user : text(params.get("userId")).split(",")) {
                        if (!user.isEmpty() && !members.contains(user)) {
                            members.add(user);
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "/userGroup/quit": {
                // a member leaves a group he joined (its advisor stays); kept while it runs
                if (!members(text(params.get("groupId"))).remove(text(params.get("userId")))) {
                    return fail("1002", "您不是该圈子的成员");
                }
                return ok(new JsonObject());
            }
            case "/userFriend/add":
            case "/userFriend/delete": {
                String friend = text(params.get("friendId"));
                if (friend.isEmpty() || text(params.get("userId")).isEmpty()) {
                    return fail("1002", "缺少用户或关注对象");
                }
                List<String> mine = follows.computeIfAbsent(text(params.get("userId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
                // the answer lists those (un)followed, as the profile's toast names them
                JsonArray done = new JsonArray();
                for (String f : friend.split(",")) {
                    mine.remove(f);
                    if (path.endsWith("/add")) {
                        mine.add(f);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", f);
                    row.addProperty("userName", name(data, f));
                    done.add(row);
                }
                return ok(done);
            }
            case "/userFriend/getListAllFriend": {
                List<JsonObject> rows = new ArrayList<>();
                for (String id : follows.getOrDefault(text(params.get("userId")), new ArrayList<>())) {
                    JsonObject row = new JsonObject();
                    ServerData.Advisor a = advisor(data, id);
                    if (a != null) {
                        who(row, a);
                    }
                    for (ServerData.User u : a == null ? data.users : new ArrayList<ServerData.User>()) {
                        if (u.uid.equals(id)) {
                            row.addProperty("userId", u.uid);
                            row.addProperty("userName", u.nick);
                            row.addProperty("avatar", ReplacementHttpServer.url(text(u.head)));
                        }
                    }
                    if (row.size() > 0) {
                        rows.add(row);
                    }
                }
                return plain(rows);
            }
            case "/note/queryRecommendNotes": {
                List<JsonObject> all = notes(data, community);
                all.sort((a, b) -> Integer.compare(Integer.parseInt(b.get("readCount").getAsString()), Integer.parseInt(a.get("readCount").getAsString())));
                return plain(all.subList(0, Math.min(3, all.size())));
            }
            case "/note/getHotestList":
            case "/note/getMyList": {
                // the most read; or an advisor's own, newest first
                List<JsonObject> all = notes(data, community);
                if (path.endsWith("getMyList")) {
                    all.removeIf(n -> !n.get("userId").getAsString().equals(text(params.get("userId"))));
                    all.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
                } else {
                    all.sort((a, b) -> Integer.compare(b.get("readCount").getAsInt(), a.get("readCount").getAsInt()));
                }
                return paged(all, page, size);
            }
            case "/note/view":
                for (JsonObject n : notes(data, community)) {
                    if (n.get("id").getAsString().equals(text(params.get("id")))) {
                        return ok(n);
                    }
                }
                return fail("1001", "笔记不存在");
            case "/note/clickZan": {
                // a user likes a note once; the answer is its likes now
                List<String> likes = noteLikes.computeIfAbsent(text(params.get("noteId")), k -> java.util.Collections.synchronizedList(new ArrayList<>()));
                if (!likes.contains(text(params.get("userId")))) {
                    likes.add(text(params.get("userId")));
                }
                for (JsonObject n : notes(data, community)) {
                    if (n.get("id").getAsString().equals(text(params.get("noteId")))) {
                        return ok(n.get("favorites"));
                    }
                }
                return ok(new com.google.gson.JsonPrimitive("0"));
            }
            case "/note/comment": {
                ServerData.User u = data.user(text(params.get("userId")));
                ServerData.Advisor a = advisor(data, text(params.get("userId")));
                JsonObject c = new JsonObject();
                c.addProperty("userId", text(params.get("userId")));
                c.addProperty("userName", u != null ? text(u.nick).isEmpty() ? u.name : u.nick : a != null ? a.nick : text(params.get("userId")));
                c.addProperty("avatar", a != null ? ReplacementHttpServer.url(text(a.avatar)) : "");
                c.addProperty("content", text(params.get("content")));
                c.addProperty("createTime", LocalDate.now() + " " + LocalTime.now().withNano(0));
                c.addProperty("isDelete", "0");
                noteComments.computeIfAbsent(text(params.get("targetId")), k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(0, c);
                return ok(new com.google.gson.JsonPrimitive(""));
            }
            case "/note/commentList":
                return paged(new ArrayList<>(noteComments.getOrDefault(text(params.get("id")), new ArrayList<>())), page, size);
            case "/note/getLatestList": {
                List<JsonObject> all = notes(data, community);
                all.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
                return paged(all, page, size);
            }
            case "/niuGroupContent/pushNiuGroupContent": {
                // a group chat's post: its advisor and members may post; kept while it runs
                String group = text(params.get("niuGroupId"));
                String user = text(params.get("fromUser"));
                JsonObject view = JsonParser.parseString(group(data, community, group, user)).getAsJsonObject();
                if (!view.has("resultData") || !"1".equals(view.getAsJsonObject("resultData").get("relation").getAsString())) {
                    return fail("1002", "请先加入该牛圈");
                }
                JsonObject post = new JsonObject();
                for (String key : new String[]{"fromUser", "toUser", "type", "content"}) {
                    post.addProperty(key, text(params.get(key)));
                }
                post.addProperty("createTime", LocalDate.now() + " " + LocalTime.now().withNano(0));
                groupPosts.computeIfAbsent(group, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(post);
                return ok(new com.google.gson.JsonPrimitive(""));
            }
            case "/live/pushStageMessage": {
                // a live room's interaction: a signed-in user's words (or his reply to one), kept while it runs
                String live = text(params.get("liveId"));
                String user = text(params.get("userId"));
                if (lives(data, null).stream().noneMatch(l -> l.get("id").getAsString().equals(live))) {
                    return fail("1001", "直播不存在");
                }
                if (user.isEmpty() || text(params.get("content")).trim().isEmpty()) {
                    return fail("1002", user.isEmpty() ? "请先登录" : "内容不能为空");
                }
                List<JsonObject> said = liveMessages.computeIfAbsent(live, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
                ServerData.User u = data.user(user);
                ServerData.Advisor a = advisor(data, user);
                JsonObject m = new JsonObject();
                synchronized (said) {
                    m.addProperty("id", String.valueOf(said.size() + 1));
                    m.addProperty("userId", user);
                    m.addProperty("userName", u != null ? text(u.nick).isEmpty() ? u.name : u.nick : name(data, user));
                    m.addProperty("avatar", a != null ? ReplacementHttpServer.url(text(a.avatar)) : u != null ? ReplacementHttpServer.url(text(u.head)) : "");
                    m.addProperty("content", text(params.get("content")));
                    m.addProperty("createTime", LocalDate.now() + " " + LocalTime.now().withNano(0));
                    m.addProperty("isDelete", "0");
                    m.add("imgsList", new JsonArray());
                    m.add("thumbList", new JsonArray());
                    for (JsonObject r : said) {
                        if (r.get("id").getAsString().equals(text(params.get("replyMessageId")))) {
                            m.add("replyLiveMessage", r.deepCopy());
                        }
                    }
                    said.add(0, m);
                }
                return ok(new com.google.gson.JsonPrimitive(""));
            }
            case "/live/pullLiveStageMessage": {
                // its interaction, newest first: after maxLiveContentId (flag 1) or before minLiveContentId (flag 2), a page
                return since(new ArrayList<>(liveMessages.getOrDefault(text(params.get("liveId")), new ArrayList<>())), params, size);
            }
            case "/api/live/getRoomInfo":
            case "/api/live/getliveforMob":
            case "/api/live/roomaddlike":
            case "/api/live/roomaddshare":
                return room(path, params, data, community);
            case "/userInfo/getToken": {
                // the chat's token for a user (userId his number), as the IM issues it: type 1 when he is an advisor, 2 a user
                JsonObject result = new JsonObject();
                result.addProperty("userId", text(params.get("userId")));
                result.addProperty("token", io.rong.imlib.RongIMClient.issueToken(text(params.get("userId"))));
                JsonObject token = new JsonObject();
                token.addProperty("code", "200");
                token.addProperty("type", advisor(data, text(params.get("userId"))) != null ? 1 : 2);
                token.add("result", result);
                return ok(token);
            }
            case "/userInfo/order": {
                // the user's orders of the community's services, newest first: status 0 all, 1 unpaid, 2 paid
                List<JsonObject> rows = orders(data, community, text(params.get("userId")));
                rows.removeIf(o -> !"0".equals(params.getOrDefault("status", "0")) && !o.get("status").getAsString().equals(params.get("status")));
                return paged(rows, page, size);
            }
            case "/userInfo/orderCount": {
                List<JsonObject> rows = orders(data, community, text(params.get("userId")));
                rows.removeIf(o -> !"1".equals(o.get("status").getAsString()));
                return ok(new com.google.gson.JsonPrimitive(String.valueOf(rows.size())));
            }
            case "/userInfo/service": {
                // the services the user has paid for, of the type asked (1 notes, 4 portfolios), with their advisor
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : orders(data, community, text(params.get("userId")))) {
                    if ("2".equals(o.get("status").getAsString()) && o.get("orderType").getAsString().equals(text(params.get("orderType")))) {
                        JsonObject item = o.getAsJsonObject("1".equals(params.get("orderType")) ? "userNoteOrderOutVo" : "userPortfolioOrderOutVo");
                        JsonObject who = JsonParser.parseString(profile(data, community, item.get("iaUserId").getAsString(), ""))
                                .getAsJsonObject().getAsJsonObject("resultData");
                        JsonObject row = new JsonObject();
                        row.add("avatar", who.get("avatar"));
                        row.add("userName", who.get("userName"));
                        row.add("tagOutVos", who.get("tagVos"));
                        row.add(o.has("userNoteOrderOutVo") ? "userNoteOrderOutVo" : "userPortfolioOrderOutVo", item);
                        rows.add(row);
                    }
                }
                return paged(rows, page, size);
            }
            default:
                return null;
        }
    }

    /**
     * The 读懂 live room (api/live/*, {RetCode 100000, CodeMsg, Msg}): a room of the community's "rooms" shows an
     * advisor's live; getRoomInfo its description and its likes and shares with those made here, getliveforMob that
     * live's posts a page at a time (time in seconds), roomaddlike a like (once a user) and roomaddshare a share.
     */
    private static String room(String path, Map<String, String> params, ServerData data, JsonObject community) {
        String id = text(params.get("roomId"));
        JsonObject rooms = community.getAsJsonObject("rooms");
        JsonObject answer = new JsonObject();
        if (rooms == null || !rooms.has(id)) {
            answer.addProperty("RetCode", "100001");
            answer.addProperty("CodeMsg", "直播间不存在");
            return answer.toString();
        }
        JsonObject room = rooms.getAsJsonObject(id);
        List<String> likes = roomLikes.computeIfAbsent(id, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        List<String> shares = roomShares.computeIfAbsent(id, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        answer.addProperty("RetCode", "100000");
        answer.addProperty("CodeMsg", "");
        if (path.endsWith("roomaddlike") && !likes.contains(text(params.get("cipher")))) {
            likes.add(text(params.get("cipher")));
        } else if (path.endsWith("roomaddshare")) {
            shares.add(text(params.get("cipher")));
        } else if (path.endsWith("getRoomInfo")) {
            JsonObject info = new JsonObject();
            info.addProperty("Description", room.get("description").getAsString());
            info.addProperty("HaveLottery", false);
            info.addProperty("LikeConut", room.get("likes").getAsInt() + likes.size());
            info.addProperty("ShareCount", room.get("shares").getAsInt() + shares.size());
            answer.add("Msg", info);
        } else if (path.endsWith("getliveforMob")) {
            List<JsonObject> posts = livePosts(data, community, room.get("live").getAsString());
            int size = Math.max(1, number(params.get("pageSize"), 10));
            int from = Math.min(posts.size(), (Math.max(1, number(params.get("pageIndex"), 1)) - 1) * size);
            JsonArray out = new JsonArray();
            for (JsonObject p : posts.subList(from, Math.min(posts.size(), from + size))) {
                JsonObject row = new JsonObject();
                row.add("AnalystImg", p.get("avatar"));
                row.add("AnalystName", p.get("userName"));
                row.add("Content", p.get("content"));
                row.addProperty("Ctime", java.time.LocalDateTime.parse(p.get("createTime").getAsString().replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
                row.addProperty("ContentImg", "");
                out.add(row);
            }
            answer.add("Msg", out);
        }
        return answer.toString();
    }

    /**
     * A live's posts or interaction (newest first): a page of those after maxLiveContentId (flag 1) or before
     * minLiveContentId (flag 2), with the newest and oldest id shown.
     */
    private static String since(List<JsonObject> posts, Map<String, String> params, int size) {
        int max = number(params.get("maxLiveContentId"), 0);
        int min = number(params.get("minLiveContentId"), Integer.MAX_VALUE);
        boolean older = "2".equals(params.get("flag"));
        posts.removeIf(c -> older ? c.get("id").getAsInt() >= min : c.get("id").getAsInt() <= max);
        List<JsonObject> shown = posts.subList(0, Math.min(posts.size(), size));
        JsonObject result = new JsonObject();
        JsonArray content = new JsonArray();
        shown.forEach(content::add);
        result.add("content", content);
        result.addProperty("maxLiveContentId", shown.isEmpty() ? max : shown.get(0).get("id").getAsInt());
        result.addProperty("minLiveContentId", shown.isEmpty() ? 0 : shown.get(shown.size() - 1).get("id").getAsInt());
        return ok(result);
    }

    /**
     * A user's orders (the community's "orders"), newest first: a note (orderType 1), portfolio (4) or group (5) of
     * the community at its cost, 1 unpaid or 2 paid.
     */
    private static List<JsonObject> orders(ServerData data, JsonObject community, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : community.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("user").getAsString().equals(userId)) {
                continue;
            }
            String item = o.get("item").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("cmsOrderId", o.get("id").getAsString());
            row.addProperty("createTime", o.get("time").getAsString());
            row.addProperty("status", o.get("status").getAsString());
            for (JsonObject n : notes(data, community)) {
                if (n.get("id").getAsString().equals(item)) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("nodeId", item);
                    vo.addProperty("iaUserId", n.get("userId").getAsString());
                    for (String key : new String[]{"title", "summary", "favorites", "commentCount"}) {
                        vo.add(key, n.get(key));
                    }
                    vo.add("createTime", n.get("publishTime"));
                    row.addProperty("orderType", "1");
                    row.add("payment", n.get("cost"));
                    row.add("userNoteOrderOutVo", vo);
                }
            }
            for (JsonObject p : portfolios(data, community, null, null)) {
                if (p.get("id").getAsString().equals(item)) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("portfolioId", item);
                    vo.addProperty("iaUserId", p.get("userId").getAsString());
                    vo.add("title", p.get("portfolioName"));
                    vo.add("summary", p.get("intro"));
                    vo.add("createTime", p.get("startTime"));
                    for (String key : new String[]{"target", "capital", "totalProfit", "maxDrawdown", "historyBests", "achieveGoal",
                            "successRate", "startOrNot", "startTime", "endTime", "duration"}) {
                        vo.add(key, p.get(key));
                    }
                    row.addProperty("orderType", "4");
                    row.add("payment", p.get("cost"));
                    row.add("userPortfolioOrderOutVo", vo);
                }
            }
            for (JsonObject g : groups(data, community, "")) {
                if (g.get("groupId").getAsString().equals(item)) {
                    JsonObject vo = new JsonObject();
                    vo.add("name", g.get("groupName"));
                    row.addProperty("orderType", "5");
                    row.add("payment", g.get("cost"));
                    row.add("niuGroupVo", vo);
                }
            }
            out.add(row);
        }
        out.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return out;
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private static String ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultMsg", "");
        answer.add("resultData", result);
        return answer.toString();
    }

    /** A refusal: {resultCode, resultMsg} and no resultData. */
    static String fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMsg", message);
        return answer.toString();
    }

    private static String plain(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return ok(out);
    }

    /** A page of rows; total is the number of pages. */
    private static String paged(List<JsonObject> rows, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
        JsonArray out = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(out::add);
        JsonObject result = new JsonObject();
        result.add("rows", out);
        result.addProperty("total", (rows.size() + size - 1) / size);
        return ok(result);
    }

    private static String types(List<String> names) {
        JsonArray out = new JsonArray();
        for (String n : names) {
            JsonObject t = new JsonObject();
            t.addProperty("dicKey", n);
            t.addProperty("keyValue", n);
            t.addProperty("extraValue", "");
            out.add(t);
        }
        return ok(out);
    }

    private static List<String> distinct(JsonArray rows, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : rows) {
            String v = e.getAsJsonObject().get(key).getAsString();
            if (!out.contains(v)) {
                out.add(v);
            }
        }
        return out;
    }

    private static ServerData.Advisor advisor(ServerData data, String id) {
        for (ServerData.Advisor a : data.advisors) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The name of an advisor or user by id (his nick, or the user's name), else the id. */
    private static String name(ServerData data, String id) {
        ServerData.Advisor a = advisor(data, id);
        ServerData.User u = data.user(id);
        return a != null ? a.nick : u != null ? u.name : id;
    }

    private static void who(JsonObject row, ServerData.Advisor a) {
        row.addProperty("userId", String.valueOf(a.id));
        row.addProperty("userName", a.nick);
        row.addProperty("avatar", ReplacementHttpServer.url(text(a.avatar)));
        row.addProperty("adviserType", "1");
    }

    private static String profile(ServerData data, JsonObject community, String id, String viewer) {
        ServerData.Advisor a = advisor(data, id);
        if (a == null) {
            return fail("1001", "投顾不存在");
        }
        JsonObject row = new JsonObject();
        who(row, a);
        row.addProperty("realName", a.nick);
        row.addProperty("nikeName", a.upName);
        JsonObject licenses = community.getAsJsonObject("licenses");
        row.addProperty("licenseNum", licenses.has(id) ? licenses.get(id).getAsString() : "");
        row.addProperty("stockAge", "");
        row.addProperty("friendCount", String.valueOf(a.fans));
        row.addProperty("userIntro", text(a.description));
        row.addProperty("relation", follows.getOrDefault(viewer, new ArrayList<>()).contains(id) ? "2" : "0");
        JsonArray tags = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (ServerData.Live l : a.lives) {
            for (String t : text(l.tags).split(",")) {
                if (!t.trim().isEmpty() && !seen.contains(t.trim())) {
                    seen.add(t.trim());
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tagName", t.trim());
                    tags.add(tag);
                }
            }
        }
        row.add("tagVos", tags);
        return ok(row);
    }

    /** The advisors' shows as text lives (of one advisor, or all): on now (status 1) between their hours of today. */
    private static List<JsonObject> lives(ServerData data, String advisorId) {
        int now = LocalTime.now().getHour() * 100 + LocalTime.now().getMinute();
        List<JsonObject> out = new ArrayList<>();
        for (ServerData.Advisor a : data.advisors) {
            if (advisorId != null && !String.valueOf(a.id).equals(advisorId)) {
                continue;
            }
            for (ServerData.Live l : a.lives) {
                boolean on = now >= l.start && now < l.end;
                JsonObject row = new JsonObject();
                who(row, a);
                row.addProperty("id", String.valueOf(l.id));
                row.addProperty("liveStageId", String.valueOf(l.id));
                row.addProperty("title", l.title);
                row.addProperty("summary", text(a.description));
                row.addProperty("status", on ? "1" : "0");
                // while on, a tenth of the advisor's followers watch, with those who joined here; likes as kept
                row.addProperty("peopleNum", String.valueOf((on ? a.fans / 10 : 0) + liveViewers.getOrDefault(String.valueOf(l.id), new ArrayList<>()).size()));
                row.addProperty("favorites", (int) (a.fans / 100) + liveLikes.getOrDefault(String.valueOf(l.id), new ArrayList<>()).size());
                row.addProperty("favoriteStatus", "0");
                row.addProperty("createTime", LocalDate.now() + String.format(" %02d:%02d", l.start / 100, l.start % 100));
                out.add(row);
            }
        }
        return out;
    }

    /**
     * A live's posts (the community's "livePosts" of its id), newest first: today's that are past their time once
     * the first is, else all of yesterday's; ids the live's id times 100 and the post's number.
     */
    private static List<JsonObject> livePosts(ServerData data, JsonObject community, String liveId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = community.getAsJsonObject("livePosts");
        for (ServerData.Advisor a : data.advisors) {
            for (ServerData.Live l : a.lives) {
                if (!String.valueOf(l.id).equals(liveId) || all == null || !all.has(liveId)) {
                    continue;
                }
                JsonArray posts = all.getAsJsonArray(liveId);
                LocalTime first = LocalTime.parse(posts.get(0).getAsJsonObject().get("time").getAsString());
                LocalDate day = LocalTime.now().isBefore(first) ? LocalDate.now().minusDays(1) : LocalDate.now();
                for (int i = 0; i < posts.size(); i++) {
                    JsonObject p = posts.get(i).getAsJsonObject();
                    LocalTime time = LocalTime.parse(p.get("time").getAsString());
                    if (day.equals(LocalDate.now()) && LocalTime.now().isBefore(time)) {
                        continue;
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("id", String.valueOf(l.id * 100 + i + 1));
                    c.addProperty("userId", String.valueOf(a.id));
                    c.addProperty("userName", a.nick);
                    c.addProperty("avatar", ReplacementHttpServer.url(text(a.avatar)));
                    c.addProperty("content", p.get("text").getAsString());
                    c.addProperty("createTime", day + " " + time + ":00");
                    c.addProperty("isDelete", "0");
                    c.add("imgsList", new JsonArray());
                    c.add("thumbList", new JsonArray());
                    out.add(c);
                }
            }
        }
        out.sort((x, y) -> Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt()));
        return out;
    }

    /**
     * A portfolio's net values: equal weights bought at the close "start" bars before the last, at that close and
     * each bar's after it (just 1 when start is not positive).
     */
    private static double[] values(ServerData data, JsonObject p) {
        int start = Math.max(0, p.get("start").getAsInt());
        double[] v = new double[start + 1];
        JsonArray stocks = p.getAsJsonArray("stocks");
        for (JsonElement k : stocks) {
            String[] key = k.getAsString().split(":");
            ServerData.Stock s = data.find(Integer.parseInt(key[0]), key[1]);
            int last = s.bars.length - 1;
            for (int i = 0; i <= start; i++) {
                v[i] += s.bars[last - start + i][3] / s.bars[last - start][3] / stocks.size();
            }
        }
        return v;
    }

    /** A portfolio's run: {net value now, net value the bar before, largest drawdown, days it rose}. */
    private static double[] run(ServerData data, JsonObject p) {
        double[] v = values(data, p);
        double peak = 1;
        double drawdown = 0;
        int up = 0;
        for (int i = 1; i < v.length; i++) {
            up += v[i] > v[i - 1] ? 1 : 0;
            peak = Math.max(peak, v[i]);
            drawdown = Math.max(drawdown, (peak - v[i]) / peak);
        }
        return new double[]{v[v.length - 1], v[Math.max(0, v.length - 2)], drawdown, up};
    }

    /**
     * portfolio/viewRunning and viewNotStart: the portfolio's row (as the lists give it, subscribed "1" when the user paid for it or subscribed to it), its rank (totalprofit the
     * gain in money, newnetvalue the net value, daynetvalue, weeknetvalue and monthnetvalue its return over the
     * last 1, 5 and 20 bars, maxdrawdown, successRate, exceed the share of the other running portfolios it beats),
     * its net values newest first (each bar since its start: the bar's date, the gain then) and the advisor's
     * other portfolios.
     */
    private static String portfolioView(ServerData data, JsonObject community, String id, String userId) {
        JsonObject row = null;
        JsonObject p = null;
        List<JsonObject> all = portfolios(data, community, null, null);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("id").getAsString().equals(id)) {
                row = all.get(i);
                p = community.getAsJsonArray("portfolios").get(i).getAsJsonObject();
            }
        }
        if (row == null) {
            return fail("1001", "组合不存在");
        }
        for (JsonObject o : orders(data, community, userId)) {
            if ("2".equals(o.get("status").getAsString()) && o.has("userPortfolioOrderOutVo")
                    && id.equals(o.getAsJsonObject("userPortfolioOrderOutVo").get("portfolioId").getAsString())) {
                row.addProperty("subscribed", "1"); // a portfolio the user paid for
            }
        }
        if (subscriptions.getOrDefault(userId, new java.util.concurrent.CopyOnWriteArrayList<>()).contains(id)) {
            row.addProperty("subscribed", "1"); // a free one he subscribed to
        }
        double[] v = values(data, p);
        int n = v.length - 1;
        long capital = p.get("capital").getAsLong();
        double gain = row.get("totalProfit").getAsDouble() / capital;
        int beaten = 0;
        int others = 0;
        JsonArray his = new JsonArray();
        for (JsonObject r : all) {
            if (r != row && "1".equals(r.get("startOrNot").getAsString())) {
                others++;
                beaten += r.get("totalProfit").getAsDouble() / r.get("capital").getAsLong() < gain ? 1 : 0;
            }
            if (r != row && r.get("userId").equals(row.get("userId"))) {
                his.add(r);
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("totalprofit", row.get("totalProfit").getAsDouble());
        rank.addProperty("newnetvalue", Math.round(v[n] * 10000) / 10000.0);
        rank.addProperty("daynetvalue", row.get("dayNetValue").getAsDouble());
        rank.addProperty("weeknetvalue", Math.round((v[n] / v[Math.max(0, n - 5)] - 1) * 10000) / 10000.0);
        rank.addProperty("monthnetvalue", Math.round((v[n] / v[Math.max(0, n - 20)] - 1) * 10000) / 10000.0);
        rank.addProperty("maxdrawdown", row.get("maxDrawdown").getAsDouble());
        rank.addProperty("successRate", row.get("successRate").getAsDouble());
        rank.addProperty("exceed", others > 0 ? Math.round(100.0 * beaten / others) / 100.0 : 0);
        JsonArray netValue = new JsonArray();
        int[] dates = data.barDates(n + 1);
        for (int i = n; i >= 0 && n > 0; i--) {
            JsonObject day = new JsonObject();
            day.addProperty("updatetime", ServerData.toDate(dates[i]) + " 15:00");
            day.addProperty("totalprofit", Math.round((v[i] - 1) * capital * 100) / 100.0);
            netValue.add(day);
        }
        JsonObject result = new JsonObject();
        result.add("portfolio", row);
        result.add("rank", rank);
        result.add("netValue", netValue);
        result.add("portfolioHis", his);
        return ok(result);
    }

    /** A running portfolio's buys: {stock, its close at the start, whole lots of 100 for an equal part of the capital}. */
    private static List<Object[]> lots(ServerData data, JsonObject p) {
        int start = p.get("start").getAsInt();
        JsonArray stocks = p.getAsJsonArray("stocks");
        List<Object[]> out = new ArrayList<>();
        for (JsonElement k : start > 0 ? stocks : new JsonArray()) {
            String[] key = k.getAsString().split(":");
            ServerData.Stock s = data.find(Integer.parseInt(key[0]), key[1]);
            double cost = s.bars[s.bars.length - 1 - start][3];
            out.add(new Object[]{s, cost, (long) (p.get("capital").getAsLong() / stocks.size() / cost / 100) * 100});
        }
        return out;
    }

    /**
     * portfolioStockRecord/bargain (today's) and bargainHis (the earlier, paged): the portfolio's trades, its buys at
     * the close of its start day (trdid 0), the portfolio's intro their reason.
     */
    private static String records(ServerData data, JsonObject community, String id, boolean today, int page, int size) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : community.getAsJsonArray("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("id").getAsString().equals(id) || p.get("start").getAsInt() <= 0) {
                continue;
            }
            LocalDate day = ServerData.toDate(data.barDates(p.get("start").getAsInt() + 1)[0]);
            for (Object[] lot : today == day.equals(LocalDate.now()) ? lots(data, p) : new ArrayList<Object[]>()) {
                ServerData.Stock s = (ServerData.Stock) lot[0];
                JsonObject r = new JsonObject();
                r.addProperty("dealDate", day.toString());
                r.addProperty("dealTime", "15:00:00");
                r.addProperty("secucode", s.code);
                r.addProperty("secuname", s.name);
                r.addProperty("matchedprice", String.format("%.2f", (double) lot[1]));
                r.addProperty("matchedqty", String.valueOf(lot[2]));
                r.addProperty("trdid", "0");
                r.addProperty("reason", p.get("intro").getAsString());
                rows.add(r);
            }
        }
        return paged(rows, today ? 1 : page, today ? Math.max(1, rows.size()) : size);
    }

    /**
     * portfolioStock/hold: each stock of the portfolio bought in whole lots of 100 with an equal part of the capital
     * at its start close, valued at the last close; the fund: the cash left, the holdings' value and the total.
     */
    private static String holdings(ServerData data, JsonObject community, String id) {
        for (JsonElement e : community.getAsJsonArray("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("id").getAsString().equals(id)) {
                continue;
            }
            double cash = p.get("capital").getAsLong();
            double value = 0;
            JsonArray hold = new JsonArray();
            for (Object[] lot : lots(data, p)) {
                ServerData.Stock s = (ServerData.Stock) lot[0];
                double cost = (double) lot[1];
                long qty = (long) lot[2];
                double close = s.bars[s.bars.length - 1][3];
                cash -= qty * cost;
                value += qty * close;
                JsonObject h = new JsonObject();
                h.addProperty("JYSM", String.valueOf(s.market));
                h.addProperty("ZQDM", s.code);
                h.addProperty("ZQMC", s.name);
                h.addProperty("ZQSL", String.valueOf(qty));
                h.addProperty("KMSL", String.valueOf(qty));
                h.addProperty("CBJ", String.format("%.2f", cost));
                h.addProperty("DQJG", String.format("%.2f", close));
                h.addProperty("ZXSZ", String.format("%.2f", qty * close));
                h.addProperty("FDYK", String.format("%.2f", qty * (close - cost)));
                hold.add(h);
            }
            JsonObject fund = new JsonObject();
            fund.addProperty("BZ", "RMB");
            for (String k : new String[]{"ZJYE", "KYZJ", "KQJE"}) {
                fund.addProperty(k, String.format("%.2f", cash));
            }
            fund.addProperty("ZSZ", String.format("%.2f", value));
            fund.addProperty("ZCZZ", String.format("%.2f", cash + value));
            JsonObject result = new JsonObject();
            result.add("fund", fund);
            result.add("hold", hold);
            return ok(result);
        }
        return fail("1001", "组合不存在");
    }

    /**
     * The portfolios (of an advisor, or of a type), as the lists read them: totalProfit in money (the capital's
     * gain), profitRate its gain, dayNetValue the last day's return, successRate (the share of its days that rose) and maxDrawdown as
     * fractions; the advisor's record over his portfolios that have run: historyBests the best return, achieveGoal
     * the share that reached its target; type 1 free, 2 paid. A negative start is a portfolio that starts in that
     * many days.
     */
    private static List<JsonObject> portfolios(ServerData data, JsonObject community, String advisorId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : community.getAsJsonArray("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            ServerData.Advisor a = advisor(data, p.get("advisor").getAsString());
            if (a == null || advisorId != null && !String.valueOf(a.id).equals(advisorId)
                    || type != null && !type.isEmpty() && !type.equals(p.get("type").getAsString())) {
                continue;
            }
            int start = p.get("start").getAsInt();
            double[] run = run(data, p);
            double net = run[0];
            double best = 0;
            int ran = 0;
            int reached = 0;
            for (JsonElement o : community.getAsJsonArray("portfolios")) {
                JsonObject other = o.getAsJsonObject();
                if (other.get("advisor").equals(p.get("advisor")) && other.get("start").getAsInt() > 0) {
                    double gain = run(data, other)[0] - 1;
                    best = ran++ == 0 ? gain : Math.max(best, gain);
                    reached += gain * 100 >= other.get("target").getAsDouble() ? 1 : 0;
                }
            }
            // from the date of the start bar (the detail pages cut the time after the last space)
            LocalDate begin = start > 0 ? ServerData.toDate(data.barDates(start + 1)[0]) : LocalDate.now().minusDays(start);
            JsonObject row = new JsonObject();
            who(row, a);
            row.addProperty("username", a.nick);
            row.addProperty("userIntro", text(a.description));
            row.addProperty("id", p.get("id").getAsString());
            row.addProperty("portfolioName", p.get("name").getAsString());
            row.addProperty("type", Double.parseDouble(p.get("cost").getAsString()) == 0 ? "1" : "2");
            row.addProperty("intro", p.get("intro").getAsString());
            row.addProperty("fitInvestor", p.get("fit").getAsString());
            row.addProperty("capital", p.get("capital").getAsLong());
            row.addProperty("cost", String.format("%.2f", Double.parseDouble(p.get("cost").getAsString())));
            row.addProperty("target", p.get("target").getAsFloat());
            // the investors it is for, as the row reads it before 投资量 (fitInvestor on its page)
            row.addProperty("portfolioTarget", p.get("fit").getAsString());
            row.addProperty("duration", p.get("days").getAsInt());
            row.addProperty("startTime", begin + " 09:30:00");
            row.addProperty("endTime", begin.plusDays(p.get("days").getAsInt()) + " 15:00:00");
            row.addProperty("startOrNot", start >= 0 ? "1" : "0");
            row.addProperty("totalProfit", Math.round((net - 1) * p.get("capital").getAsLong() * 100) / 100.0);
            row.addProperty("profitRate", (float) (Math.round((net - 1) * 10000) / 10000.0));
            row.addProperty("dayNetValue", (float) (Math.round((net / run[1] - 1) * 10000) / 10000.0));
            row.addProperty("maxDrawdown", (float) (Math.round(run[2] * 10000) / 10000.0));
            row.addProperty("successRate", start > 0 ? (float) (Math.round(1000.0 * run[3] / start) / 1000.0) : 0f);
            row.addProperty("achieveGoal", ran > 0 ? (float) (Math.round(1000.0 * reached / ran) / 1000.0) : 0f);
            row.addProperty("historyBests", (float) (Math.round(best * 10000) / 10000.0));
            row.addProperty("subscribeCount", String.valueOf(a.fans / 50));
            row.addProperty("subscribed", "0");
            row.addProperty("relation", "0");
            out.add(row);
        }
        return out;
    }

    private static List<JsonObject> groups(ServerData data, JsonObject community, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : community.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            ServerData.Advisor a = advisor(data, g.get("advisor").getAsString());
            if (a == null || !type.isEmpty() && !type.equals(g.get("type").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            who(row, a);
            row.addProperty("name", g.get("name").getAsString());
            row.addProperty("groupId", g.get("id").getAsString());
            row.addProperty("groupName", g.get("name").getAsString());
            row.addProperty("intro", g.get("intro").getAsString());
            row.addProperty("img", ReplacementHttpServer.url("/img/" + g.get("id").getAsString() + ".png"));
            row.addProperty("cost", g.get("cost").getAsString());
            row.addProperty("remainedCount", String.valueOf(g.get("size").getAsInt() - g.get("members").getAsInt()));
            row.addProperty("endTime", LocalDate.now().plusDays(g.get("days").getAsInt()) + " 00:00:00");
            JsonArray tags = new JsonArray();
            JsonObject tag = new JsonObject();
            tag.addProperty("tagName", g.get("type").getAsString());
            tags.add(tag);
            row.add("userTags", tags);
            out.add(row);
        }
        return out;
    }

    private static List<JsonObject> notes(ServerData data, JsonObject community) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : community.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            ServerData.Advisor a = advisor(data, n.get("advisor").getAsString());
            if (a == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            who(row, a);
            row.addProperty("id", n.get("id").getAsString());
            row.addProperty("title", n.get("title").getAsString());
            row.addProperty("summary", n.get("summary").getAsString());
            row.addProperty("publishTime", n.get("time").getAsString() + ":00"); // the app reads yyyy-MM-dd HH:mm:ss
            row.addProperty("cost", n.get("cost").getAsString());
            // 1 free, 2 paid, as the note lists and page read it
            row.addProperty("type", "0".equals(n.get("cost").getAsString()) ? "1" : "2");
            if ("0".equals(n.get("cost").getAsString()) && n.has("body")) {
                row.addProperty("content", n.get("body").getAsString()); // a free note's body, which its page shows
            }
            row.addProperty("readCount", n.get("reads").getAsString());
            row.addProperty("commentCount", String.valueOf(n.get("comments").getAsInt()
                    + noteComments.getOrDefault(n.get("id").getAsString(), new ArrayList<>()).size()));
            row.addProperty("favorites", String.valueOf(n.get("reads").getAsInt() / 20
                    + noteLikes.getOrDefault(n.get("id").getAsString(), new ArrayList<>()).size()));
            row.addProperty("rewardCount", "0");
            row.addProperty("subscribed", "0");
            out.add(row);
        }
        return out;
    }
}
