/*
 * Runs two ElteLor requests and hands each outcome to a CompleteListener as a FollowResult. follow
 * reduces the response to a success flag. requestRecommend turns the authors of the returned feeds
 * into JSON advisor objects. A null listener drops the result.
 */
package tgfollow;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.List;

import api.ApiResponse;
import api.ResponseCallback;
import app.eltelor.ElteLor;
import app.model.feed.FeedData;

/**
 * The follow popup's advisor calls on top of ElteLor: follow an advisor by name, and the
 * recommended advisors (the authors of the advisor list) for the popup to show.
 */
public final class TgFollowApi {

    public interface CompleteListener {
        void onComplete(FollowResult result);
    }

    private TgFollowApi() {
    }

    public static void follow(Context context, String tgName, boolean unfollow, final CompleteListener listener) {
        // The follow flag is !unfollow, so an unfollow of false follows and true unfollows.
        ElteLor.followTgByName(context, tgName, !unfollow, new ResponseCallback<Void>() {
            @Override
            public void onResponse(ApiResponse<Void> response) {
                if (listener != null) {
                    // A null response counts as failure, and the null list becomes an empty array
                    // in FollowResult.
                    listener.onComplete(new FollowResult(response != null && response.isSuccess(), null));
                }
            }
        });
    }

    public static void requestRecommend(Context context, final CompleteListener listener) {
        ElteLor.queryTgList(context, new ResponseCallback<List<FeedData>>() {
            @Override
            public void onResponse(ApiResponse<List<FeedData>> response) {
                JSONArray advisors = new JSONArray();
                boolean success = response != null && response.isSuccess();
                // Advisors are gathered only on success with data; otherwise the listener still
                // gets an empty array.
                if (success && response.getData() != null) {
                    for (FeedData feed : response.getData()) {
                        // Feeds with no author are skipped.
                        if (feed.author == null) {
                            continue;
                        }
                        // A JSONException drops only this advisor, and the loop goes on.
                        try {
                            JSONObject advisor = new JSONObject();
                            // The id is stored as text, e.g. 1024 becomes "1024".
                            advisor.put("userId", String.valueOf(feed.author.id));
                            advisor.put("userName", feed.author.name);
                            advisor.put("avatar", feed.author.avatar);
                            advisors.put(advisor);
                        } catch (JSONException ignored) {
                        }
                    }
                }
                if (listener != null) {
                    listener.onComplete(new FollowResult(success, advisors));
                }
            }
        });
    }
}
