/*
 * Stand-in for the Sina Weibo SDK's RequestListener: the end of a request to the Weibo server.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
