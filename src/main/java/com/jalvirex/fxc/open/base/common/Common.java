package com.jalvirex.fxc.open.base.common;

/**
 * The tip helper under the name the photo, scanner and video screens use: Common.tips(Context,
 * String) is TipsUtil.tips, the short toast of the account-opening screens.
 */
public class Common extends TipsUtil {
}
