package rpc;

/**
 * The response callback under the name the PTG requests are enqueued with.
 */
public interface Callback2<T> extends ResponseCallback<T> {
}
