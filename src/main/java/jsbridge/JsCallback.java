package jsbridge;

/**
 * Runs a script (a javascript: URL) in the account-opening web page.
 */
public interface JsCallback {
    void loadUrl(String url);
}
