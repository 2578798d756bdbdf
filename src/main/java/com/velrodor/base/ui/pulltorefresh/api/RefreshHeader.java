package com.velrodor.base.ui.pulltorefresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.pulltorefresh.constant.SpinnerStyle;

/**
 * The header of a pull-to-refresh layout: told how far it is pulled, when refreshing starts and
 * ends, and of every state change.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStartAnimator(RefreshLayer layout, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Returns how many milliseconds the finished state stays visible.
     */
    int onFinish(RefreshLayer layout, boolean success);

    void onRefreshReleased(RefreshLayer layout, int height, int extendHeight);

    void onPullingDown(float percent, int offset, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);

    void onStateChanged(RefreshLayer refreshLayout, RefreshState oldState, RefreshState newState);
}
