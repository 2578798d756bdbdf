/*
 * Base for fragment dialogs that a subclass configures through chained setters before showing,
 * then fills in by binding views from its own layout. The settings live in fields, are written to
 * the saved-state bundle and read back on re-creation, and are applied to the window on every
 * onStart. An isDismiss flag, set to true by dismiss and onDismiss and to false by show and
 * restore, keeps show and dismiss from acting twice, and show also drops requests made within 300
 * ms of the last one.
 */
package com.jalvirex.framework.support.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.jalvirex.framework.util.ScreenUtil;
import com.jalvirex.framework.support.R;
import com.jalvirex.framework.support.util.TKDensityUtil;

/**
 * T should be the subclass itself, because the setters and convertView cast this to T without a
 * check.
 */
public abstract class BaseNiceDialog<T extends BaseNiceDialog> extends DialogFragment {
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String TOP = "show_top";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";
    private int margin;
    private int width;
    private int height;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean showTop;
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    @LayoutRes
    protected int layoutId;

    protected LayoutInflater mInflater;

    // 是否处于关闭状态
    private boolean isDismiss = true;

    public abstract int intLayoutId();
    public abstract void convertView(ViewHolder holder, T dialog);

    /**
     * Runs from onStart, where getDialog() is expected to be non-null.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
//            窗口的位置
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default animation is stored back into animStyle, so it is also written to
                // the saved state.
                if (animStyle==0){
                    animStyle = R.style.DefaultAnimation;
                }
            } else if (showTop) {
                params.gravity = Gravity.TOP;
            }
//            窗口的宽度
            if (width==0) {
                // With width 0 the dialog spans the screen minus margin dp on each side; for
                // example, on a 1080 px screen where dp2px(16) is 48, a margin of 16 gives 1080 -
                // 96 = 984 px.
                params.width = ScreenUtil.getScreenWidth(getContext()) - TKDensityUtil.dp2px(margin) * 2;
            } else {
                params.width =  TKDensityUtil.dp2px(width);
            }
//            窗口的高度
            if (height==0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height =  TKDensityUtil.dp2px(height);
            }
//            设置显示动画
            if (!showTop) {
                window.setWindowAnimations(animStyle);
            }
            window.setAttributes(params);
        }
        // outCancel controls both back-press and outside-touch cancellation through setCancelable.
        setCancelable(outCancel);
    }

    @Override
    public void dismiss() {
        // Skips a repeated dismiss, as well as one made before show.
        if (!isDismiss){
            super.dismiss();
            isDismiss = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also covers closing by back press or outside touch, which does not go through dismiss().
        isDismiss = true;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Time of the last accepted show, used by the 300 ms repeat guard.
     */
    private long oldTimeMillis = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
        // The subclass supplies the layout id first, and on re-creation the saved value overrides
        // it.
        layoutId = intLayoutId();
        if (savedInstanceState != null) {
            //恢复保存的数据
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            showTop = savedInstanceState.getBoolean(TOP);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
            // A restored fragment is already showing, so the flag is cleared to let dismiss act.
            isDismiss = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutId, container, false);
        // mInflater is set before convertView so that subclasses can inflate extra views there.
        mInflater = inflater;
        convertView(ViewHolder.create(rootView), (T) this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存所有需要的数据
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(TOP, showTop);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    public T setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return (T) this;
    }

    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return (T) this;
    }

    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    public T setMargin(int margin) {
        this.margin = margin;
        return (T) this;
    }

    public T setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return (T) this;
    }

    public T setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return (T) this;
    }

    public T setShowTop(boolean showTop) {
        this.showTop = showTop;
        return (T) this;
    }

    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    public T show(FragmentManager manager) {
        // Uses the current time as the tag, so each show gets a distinct tag.
        show(manager, String.valueOf(System.currentTimeMillis()));
        return (T) this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Acts only while dismissed, so a second show on a visible dialog is ignored.
        if (isDismiss()){
            // 300毫秒内的重复显示请求忽略
            if (System.currentTimeMillis() - oldTimeMillis < 300){
                return;
            }
            oldTimeMillis = System.currentTimeMillis();
            super.show(manager, tag);
            isDismiss = false;
        }
    }
}
