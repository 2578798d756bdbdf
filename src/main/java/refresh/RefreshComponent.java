/*
 * Shared contract for refresh headers and footers: the view to show, its spinner style, colour
 * setup, and callbacks for initialization, movement, finishing and horizontal drag, on top of
 * refresh state changes.
 */
package refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.refresh.listener.RefreshStateListener;

import com.velrodor.base.ui.pulltorefresh.constant.SpinnerStyle;

public interface RefreshComponent extends RefreshStateListener {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();


    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(RefreshKernel2 kernel, int height, int maxDragHeight);

    int onFinish(RefreshLayout2 refreshLayout, boolean success);

    void onMoving(RefreshLayout2 refreshLayout, int extendHeight, int spinner);

    /**
     * 水平拖动
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();
}
