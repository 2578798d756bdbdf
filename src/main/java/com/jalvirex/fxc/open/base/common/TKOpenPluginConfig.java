package com.jalvirex.fxc.open.base.common;

import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;

/**
 * Settings of the open-account plugin read from the framework configuration.
 */
public class TKOpenPluginConfig {

    /** 错误页面目录 */
    public static String getErrorViewDir() {
        return com.jalvirex.account.support.v3.account.base.TKOpenPluginConfig.getErrorViewDir();
    }

    /**
     * How a denied permission is handled, from "FXC.permissionDeniedType"; 4 sends the user to the
     * system settings. A missing or unreadable value gives 0.
     */
    public static int getPermissionDeniedType() {
        String type = ConfigManager.getInstance().getSystemConfigValue("FXC.permissionDeniedType");
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
