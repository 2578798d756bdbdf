package com.jalvirex.framework.support.util;

/**
 * Base of the framework's network helpers (thinkive NetWorkUtil extends it).
 */
public class TKNetWorkUtil {
}
