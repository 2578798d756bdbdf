/*
 * Stand-in for ShareSDK's AuthorizeAdapter: the hook an app uses to dress the SDK's web sign-in
 * page. The stand-in opens no such page, so no adapter is ever attached to one and its title bar
 * stays unset.
 */
package cn.sharesdk.framework.authorize;

import android.view.View;

public class AuthorizeAdapter {
    private View titleLayout;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }

    public View getTitleLayout() {
        return titleLayout;
    }
}
