package com.jalvirex.fxc.open.base.common;

/**
 * Intent keys and module names shared by the opening screens.
 */
public class BaseConstant {
    /** Intent extra of the page's parameters (IntentTransformer); the handlers put it as OpenModuleNames.EXTRA_TRANSFORMER. */
    public static final String INTENT_TRANS_PARAMS = OpenModuleNames.EXTRA_TRANSFORMER;

    /** The opening page's module. */
    public static final String OPEN_MODEL_NAME = OpenModuleNames.TARGET_MODULE;
}
