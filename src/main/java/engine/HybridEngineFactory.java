package engine;

import android.content.Context;

/**
 * Makes the web engine of a hybrid page.
 */
public final class HybridEngineFactory {

    private HybridEngineFactory() {
    }

    /**
     * The X5 kernel (useX5) is served by the system web view here, so both choices give the same
     * engine.
     */
    public static HybridEngine create(Context context, boolean useX5, boolean ignoreSSLError, boolean debug) {
        return new WebViewEngine(context, ignoreSSLError, debug);
    }
}
