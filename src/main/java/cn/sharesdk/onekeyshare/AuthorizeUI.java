/*
 * Customizes the ShareSDK authorization screen: after the adapter's own setup it hides the
 * ShareSDK logo and sets the title bar background to the stock menubar color.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.velrodor.R;

/**
 * 授权UI。
 */
public class AuthorizeUI extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		super.onCreate();
        // 隐藏ShareSDK标识
        hideShareSDKLogo();
        getTitleLayout().setBackgroundResource(R.color.stock_menubar);
    }
}
