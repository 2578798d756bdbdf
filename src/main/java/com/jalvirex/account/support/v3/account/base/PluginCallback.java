package com.jalvirex.account.support.v3.account.base;

/**
 * Whether onFair/onSuccess or onExitSdk is used for completion depends on
 * TKOpenPluginConfig.isUseH5Complete().
 */
public interface PluginCallback {

    /**
     * 账号已存在
     */
    public void onFair();


    /**
     * 视频确认成功
     */
    public void onSuccess();


    /**
     * 退出SDK回调，
     * 你需要跳转回原点，准备退出SDK，一般为回到宿主程序使用。
     *
     * @param actionType 退出SDK的类型
     * @param resultCode 退出SDK结果码
     * @param resultData 退出SDK携带的信息
     */
    public void onExitSdk(String actionType, String resultCode, String resultData) ;
}
