package com.jalvirex.account.support.v3.account.base;

/**
 * 视频通话结果回调接口
 */
public interface IVideoCallback {

    /**
     * 视频确认错误
     * @param errorTip 错误提示
     */
    void onError(String errorTip);


    /**
     * 视频结束回调
     * @param result  确认结果
     */
    void onVideoFinish(String result);
}
