/*
 * Callback interface whose onCancel method is invoked on cancellation.
 */
package app.callback;

/**
 * 取消的监听回调
 */
public interface CancelListener {
    void onCancel();
}
