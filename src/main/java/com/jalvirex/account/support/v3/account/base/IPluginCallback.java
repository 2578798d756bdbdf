/*
 * Single-method callback the host implements to handle the login-button click.
 */
package com.jalvirex.account.support.v3.account.base;

public interface IPluginCallback {

    /**
     * 点击登录按钮回调，
     * 如果你需要跳转到回调的URL上，必须手动实现跳转行为，一般为退出SDK，回到宿主程序使用。
     * 如果你不需要跳转到回调的URL上，仅仅需要跳转到其他页面，也并不需要跳转到回调的URL上，那么不需要手动实现跳转。
     */
    void onNeedCallbak();


}
