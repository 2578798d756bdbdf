package rpc;

import wupcall.Call2;

/**
 * Receives the response of an enqueued Call2 on the client's worker thread. Implementors override
 * onResponse or onComplete.
 */
public interface ResponseCallback<T> {

    default void onResponse(Call2<T> call, Response2<T> response) {
        onComplete(call, response);
    }

    default void onComplete(Call2<T> call, Response2<T> response) {
    }
}
