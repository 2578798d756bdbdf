package com.android.thinkive.framework.util;

/**
 * @Description
 *            工具类占位
 */
public final class FrameworkUtilSlotThree {
}
