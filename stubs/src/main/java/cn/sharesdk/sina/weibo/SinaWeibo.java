/*
 * Stand-in for ShareSDK's SinaWeibo platform (Sina Weibo); its client is not installed here.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
