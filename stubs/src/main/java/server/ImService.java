package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the advisor chat's IM service (not part of the app): the real IM
 * servers can't be had here. {@link ReplacementHttpServer} hands on /im/* and the chat's group entry:
 * /im/connect signs in a user of the data file or an advisor (by his upName); /im/send keeps a message of a
 * member for his group (its text and extra, and for the kinds from 100 on the title, summary, imageUrl, url,
 * path, renewInfo and duration its row shows); /im/pull gives a member the messages of his groups that others sent after the id he
 * names; /api/group/enter answers a member the group's name, advisor and introduction (his space); /api/group/exit takes a member (not the
 * advisor) out of the group until he enters it again. A group is an advisor's `group`; its members are the advisor
 * and the holders of his service (order type 5 in `permissions`, as /api/group/auth lets in). Messages and exits
 * are kept while it runs.
 */
final class ImService {
    private static final List<JsonObject> messages = new ArrayList<>();
    /** The users out of a group (/api/group/exit), as "group:user". */
    private static final Set<String> left = ConcurrentHashMap.newKeySet();

    private ImService() {
    }

    /** The answer to an IM path, or null when the path is not one of them. */
    static String answer(String path, Map<String, String> params, ServerData data) {
        String user = params.getOrDefault("userId", params.get("cid"));
        if (path.equals("/im/connect")) {
            boolean known = data.user(user) != null || advisorNamed(data, user) != null;
            return known ? "{\"code\":0}" : "{\"code\":31004,\"message\":\"no such user\"}";
        } else if (path.equals("/im/send")) {
            ServerData.Advisor group = groupOf(data, params.get("targetId"));
            if (group == null || !member(group, user)) {
                return "{\"code\":22406,\"message\":\"not in group\"}";
            }
            JsonObject message = new JsonObject();
            synchronized (messages) {
                message.addProperty("messageId", messages.size() + 1);
                message.addProperty("sentTime", System.currentTimeMillis());
                for (String key : new String[]{"targetId", "conversationType", "contentType", "text", "extra",
                        "title", "summary", "imageUrl", "url", "path", "renewInfo", "duration"}) {
                    message.addProperty(key, params.get(key));
                }
                message.addProperty("senderId", user);
                messages.add(message);
            }
            return "{\"code\":0,\"messageId\":" + message.get("messageId") + ",\"sentTime\":" + message.get("sentTime") + "}";
        } else if (path.equals("/im/pull")) {
            long since = Long.parseLong(params.getOrDefault("since", "0"));
            JsonArray list = new JsonArray();
            synchronized (messages) {
                for (JsonObject m : messages.subList((int) Math.min(since, messages.size()), messages.size())) {
                    ServerData.Advisor group = groupOf(data, m.get("targetId").getAsString());
                    if (!user.equals(m.get("senderId").getAsString()) && member(group, user)) {
                        list.add(m);
                    }
                }
                return "{\"code\":0,\"last\":" + messages.size() + ",\"messages\":" + list + "}";
            }
        } else if (path.equals("/api/group/exit")) {
            ServerData.Advisor group = groupOf(data, params.get("groupId"));
            if (group == null || !member(group, user) || user.equals(group.upName)) {
                return "{\"iRet\":-1,\"message\":\"not in group\"}";
            }
            left.add(group.group + ":" + user);
            return "{\"iRet\":0}";
        } else if (path.equals("/api/group/enter")) {
            left.remove(params.get("groupId") + ":" + user);
            ServerData.Advisor group = groupOf(data, params.get("groupId"));
            if (group == null || !member(group, user)) {
                return "{\"iRet\":-1,\"message\":\"not in group\"}";
            }
            JsonObject value = new JsonObject();
            value.addProperty("name", group.nick);
            value.addProperty("userId", group.upName);
            value.addProperty("introUrl", "velrodor://advisor/detail?advId=" + group.id);
            JsonObject answer = new JsonObject();
            answer.addProperty("iRet", 0);
            answer.add("value", value);
            return answer.toString();
        }
        return null;
    }

    private static ServerData.Advisor advisorNamed(ServerData data, String upName) {
        for (ServerData.Advisor a : data.advisors) {
            if (a.upName.equals(upName)) {
                return a;
            }
        }
        return null;
    }

    private static ServerData.Advisor groupOf(ServerData data, String groupId) {
        for (ServerData.Advisor a : data.advisors) {
            if (groupId != null && groupId.equals(a.group)) {
                return a;
            }
        }
        return null;
    }

    private static boolean member(ServerData.Advisor group, String user) {
        return user != null && (user.equals(group.upName) || ReplacementHttpServer.holdsAdvisorService(user) && !left.contains(group.group + ":" + user));
    }
}
