package com.jalvirex.fxc.open.base.constant;

/**
 * Module names of the account-opening SDK.
 */
public class OpenModuleNames {
    /** The opening page's module (OpenWebFragment), told of login changes until a page names another. */
    public static final String DEFAULT_MODULE = "open";
}
