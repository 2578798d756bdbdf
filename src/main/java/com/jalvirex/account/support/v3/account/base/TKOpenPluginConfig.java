/*
 * Reads the plugin's settings: the error-page asset directory, which depends on the current skin
 * held in MemoryStorage, and the H5-completion flag, which is read once from system configuration.
 */
package com.jalvirex.account.support.v3.account.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.storage.MemoryStorage;

public class TKOpenPluginConfig {
    /** 错误页面目录 */
    @NonNull
    public static String getErrorViewDir(){
        String dir="file:///android_asset/errorview";
        String skinName = getSkin();
        // A null or empty skin gives the plain directory; skin "night" gives the same path ending
        // in errorview-night.
        dir+=TextUtils.isEmpty(skinName)? "":("-"+skinName);
        return dir;
    }
    /**
     * Parsed once when the class loads; a missing value parses to false, and nothing in this class
     * changes it afterwards.
     */
    private static boolean useH5Complete=Boolean.parseBoolean(ConfigManager.getInstance().getSystemConfigValue("FXC.useH5Complete"));

    /**
     * 是否使用H5进行完成,
     * true当智能排版完成进入步骤3时，不调用onFair,onSuccess匹配完成后，改为H5调用onExitSdk，
     * false当智能排版完成时，进过一定判别后调用onFair,或onSuccess返回native原生完成行为,不调用onExitSdk
     * @return
     */
    public static boolean isUseH5Complete() {
        return useH5Complete;
    }


    /**
     * 返回当前配置的值，传入的参数不会改变配置
     * @param complete
     * @return
     */
    public static boolean setUseH5Complete(boolean complete) {
        return useH5Complete;
    }

    /** 获取皮肤信息 */
    private static String getSkin(){
        return new MemoryStorage().loadData(Constant.CACHE_KEY_SKIN_NAME);
    }
    /**
     * Saves the skin under the same cache key that getSkin reads, so getErrorViewDir follows it.
     */
    public static void setSkin(String skin){
        new MemoryStorage().saveData(Constant.CACHE_KEY_SKIN_NAME,skin);
    }
}
