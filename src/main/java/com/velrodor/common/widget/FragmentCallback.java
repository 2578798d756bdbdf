package com.velrodor.common.widget;

import android.content.Context;

/**
 * Fragment统一处理回调
 *
 */
public interface FragmentCallback {

    /**
     * 获取标题
     *
     * @param context context
     * @return  标题
     */
    String getFragmentTitle(Context context);

    /**
     * 网络可用
     */
    void onNetworkAvailable();

    /**
     * 设置激活状态
     *
     * @param active    是否激活
     */
    void setActiveState(boolean active);
}
