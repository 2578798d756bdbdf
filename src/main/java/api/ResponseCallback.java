package api;

/**
 * Receives an ApiResponse. Callers deliver through onResult; implementors override onResult or
 * onResponse.
 */
public interface ResponseCallback<T> {

    default void onResult(ApiResponse<T> response) {
        onResponse(response);
    }

    default void onResponse(ApiResponse<T> response) {
    }
}
