/*
 * Sends a follow or unfollow request that inverts the current state, then reports whether it
 * succeeded and what the state is now. On a failure or a null response, the reported state stays
 * the value that was passed in.
 */
package com.velrodor.common.follow;

import android.content.Context;

import api.ApiResponse;
import api.ResponseCallback;
import app.eltelor.ElteLor;

/**
 * Follows an advisor the user does not follow yet, or unfollows one that is followed.
 */
public final class FollowHelper {

    /** Hears the outcome. */
    public abstract static class FollowCallback {
        public abstract void onComplete(FollowResult result);
    }

    private FollowHelper() {
    }

    public static void followAdvisor(Context context, String advisorId, final boolean followed, final FollowCallback callback) {
        final boolean follow = !followed;
        ElteLor.followTgByName(context, advisorId, follow, new ResponseCallback<Void>() {
            @Override
            public void onResponse(ApiResponse<Void> response) {
                boolean success = response != null && response.isSuccess();
                if (callback != null) {
                    // Example: followed=true sends an unfollow; success gives FollowResult(true,
                    // false), and failure gives FollowResult(false, true).
                    callback.onComplete(new FollowResult(success, success ? follow : followed));
                }
            }
        });
    }
}
