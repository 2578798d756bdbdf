package com.jalvirex.fxc.open.base.common;

/**
 * Module names and intent keys of the account-opening SDK.
 */
public class OpenModuleNames {
    /** The opening page's module (OpenWebFragment), which the native screens send their results to. */
    public static final String TARGET_MODULE = "open";

    /** The module told of login changes until a page names another: the opening page. */
    public static final String DEFAULT_MODULE = TARGET_MODULE;

    /** The module of the opening page loaded before its screen opens (SplashActivity). */
    public static final String PRELOAD_MODULE = TARGET_MODULE;

    /** Intent extra of the page's parameters (IntentTransformer) for the native screens. */
    public static final String EXTRA_TRANSFORMER = "intent_trans_params";

    /** The same intent extra under the name the ID scanner uses to hand the parameters on. */
    public static final String KEY_TRANSFORMER = EXTRA_TRANSFORMER;
}
