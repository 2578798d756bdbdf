package com.velrodor.sdk.user;

/**
 * Receives the outcome of a user SDK call.
 */
public interface UserCallback<T> {
    void onResponse(UserResponse<T> response);
}
