/*
 * Pull-to-refresh header view that inflates a layout holding a loading indicator and a time label,
 * then reacts to the refresh container's callbacks. The constructor chain builds the views once,
 * so both fields are set before any callback arrives. While pulling, the indicator's progress
 * follows the drag; once refreshing starts, it animates. On a successful finish the label shows
 * the current time. When the state returns to None or PullDownToRefresh, the animation stops.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.R;
import com.velrodor.base.ui.pulltorefresh.api.RefreshHeader;
import com.velrodor.base.ui.pulltorefresh.api.RefreshKernel;
import com.velrodor.base.ui.pulltorefresh.api.RefreshLayer;
import format.DisplayUtils;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.pulltorefresh.constant.SpinnerStyle;
import com.velrodor.base.ui.widget.UPLoadingView;
import com.velrodor.base.util.DateUtil;

public class UPPullToRefreshHeader extends LinearLayout implements RefreshHeader {

    private UPLoadingView loadingView;
    private TextView timeView;

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public UPPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public UPPullToRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so initView runs exactly once for each
     * instance.
     */
    public UPPullToRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The 35dp minimum is converted to pixels for the current display density.
        setMinimumHeight(DisplayUtils.dp2px(context, 35.0F));

        // Inflating with this as the root adds the layout's children directly to this
        // LinearLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.up_base_ui_pull_to_refresh_header, this);

        loadingView = (UPLoadingView) findViewById(R.id.up_base_ui_refresh_loading_view);
        timeView = (TextView) findViewById(R.id.up_base_ui_refresh_time);
    }

    /**
     * 设置刷新文字的大小，单位为像素
     */
    public void setTextSizeTitle(int size) {
        // The size is applied as raw pixels rather than sp, so it does not scale with the user's
        // font setting.
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLoadingStyle(int style) {
        loadingView.setStyle(style);
        // Only style 0 gets the dark text colour; every other value falls through to the light
        // one.
        if (style == 0) {
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.up_base_ui_ptr_header_dark_text_color));
        } else {
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.up_base_ui_ptr_header_light_text_color));
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is reported as unsupported, which is why onHorizontalDrag does nothing.
        return false;
    }

    //<editor-fold desc="RefreshHeader">
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayer layout, int height, int extendHeight) {
        loadingView.startAnimation();
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public int onFinish(RefreshLayer layout, boolean success) {
        // The time label is only updated on success; after a failed refresh it keeps its previous
        // text.
        if (success) {
            timeView.setText(getContext().getString(R.string.up_base_ui_pull_to_refresh_time, DateUtil.formatWithHHmmss(System.currentTimeMillis())));
        }
        // The same 500 is returned whether or not the refresh succeeded.
        return 500;
    }

    @Override
    public void onRefreshReleased(RefreshLayer layout, int height, int extendHeight) {

    }
    //</editor-fold>

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // The drag percent goes straight to the indicator so its progress tracks the pull.
        loadingView.setProgress(percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayer refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these two states stop the animation; any other new state leaves the indicator as it
        // is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                loadingView.stopAnimation();
                break;
        }
    }
}
