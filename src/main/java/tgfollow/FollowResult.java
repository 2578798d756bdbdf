package tgfollow;

import org.json.JSONArray;

/**
 * The outcome of a follow or of a recommended-advisor request: success, and for the latter the
 * advisors as {userId, userName, avatar} objects.
 */
public class FollowResult {
    private final boolean success;
    private final JSONArray list;

    public FollowResult(boolean success, JSONArray list) {
        this.success = success;
        this.list = list != null ? list : new JSONArray();
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONArray list() {
        return list;
    }
}
