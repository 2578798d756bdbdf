package com.velrodor.sdk.user;

/**
 * The outcome of a user SDK call: success and its result.
 */
public class UserResponse<T> {
    private final boolean success;
    private final T result;

    public UserResponse(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }
}
