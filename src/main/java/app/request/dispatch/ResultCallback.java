/*
 * Single-method callback through which a finished request hands back its RequestResult.
 */
package app.request.dispatch;

public interface ResultCallback {
    void onResult(RequestResult result);
}
