package app.account;

/**
 * Result of a watch-list change: 0 success, negative an error; the two-argument form also names
 * the group type concerned (-1 for none). Implementors override onResult, onComplete or
 * onMergeResult.
 */
public interface MergeResultCallback {

    default void onResult(int result, int type) {
        onResult(result);
    }

    default void onResult(int result) {
        onComplete(result);
    }

    default void onComplete(int result) {
        onMergeResult(result);
    }

    default void onMergeResult(int result) {
    }
}
