/*
 * Stand-in for ShareSDK's WechatMoments platform (WeChat moments); its client is not installed here.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
