package com.velrodor.style;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 风格页面动作监听器
 *
 */
public interface StyleActionListener {

    /**
     * 跳过动作
     *
     * @param item       选中风格的策略池项
     */
    void onIgnore(@Nullable StrategyItem item);

    /**
     * 下一个动作
     *
     * @param fragment   当前的Fragment
     * @param item       选中风格的策略池项
     */
    void onNext(Fragment fragment, @Nullable StrategyItem item);
}
