package com.velrodor.common.widget;

/**
 * 通用Callback
 *
 */
public interface ResultCallback<T> {

    /**
     * 返回结果
     *
     */
    void onResult(T result);
}
