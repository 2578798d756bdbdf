/*
 * Static predicates that test an int status code against fixed values, with no shared state.
 * isInProgress is true for codes 1 to 4, as the union of isProcessing (1, 3) and isPendingResult
 * (2, 4).
 */
package app.market;

public class PayStatusUtils {

    public static boolean isRetryableError(int status) {
        return status == 6 || status == 7 || status == 8;
    }

    public static boolean isTimeoutError(int status) {
        return status == 80;
    }

    public static boolean isCancelled(int status) {
        return status == 6001;
    }

    public static boolean isProcessing(int status) {
        return status == 1 || status == 3;
    }

    public static boolean isInProgress(int status) {
        return isProcessing(status) || isPendingResult(status);
    }

    public static boolean isPendingResult(int status) {
        return status == 2 || status == 4;
    }

    /**
     * Requires both a start state (0 or 1) and type 5, so status 1 with type 4 gives false. Status
     * 1 also passes isProcessing.
     */
    public static boolean isConfirmedWithType(int status, int type) {
        return isStartState(status) && type == 5;
    }

    public static boolean isStartState(int status) {
        return status == 0 || status == 1;
    }

    public static boolean isRejected(int status) {
        return status == 27;
    }

    public static boolean isNetworkIssue(int status) {
        return status == 13 || status == 14 || status == 15;
    }
}
