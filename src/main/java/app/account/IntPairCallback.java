/*
 * Receives two integer results from one asynchronous call in a single callback.
 */
package app.account;

public interface IntPairCallback {
    void onResult(int first, int second);
}
