/*
 * Receives a Result2 carrying the status code and typed data of an asynchronous call.
 */
package app.account;

public interface ResultCallback<T> {
    void onResult(Result2<T> result);
}
