/*
 * A one-method callback whose onClose takes no arguments and returns nothing.
 */
package app.qualanix.webview;

/**
 * 开户页面请求关闭(anxins://closePage)时的回调
 */
public interface CloseListener {
    void onClose();
}
