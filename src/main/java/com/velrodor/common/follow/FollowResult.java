package com.velrodor.common.follow;

/**
 * The outcome of a follow or unfollow: whether the request succeeded, and whether the advisor is
 * followed now.
 */
public class FollowResult {
    private final boolean success;
    private final boolean followed;

    public FollowResult(boolean success, boolean followed) {
        this.success = success;
        this.followed = followed;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFollowed() {
        return followed;
    }
}
