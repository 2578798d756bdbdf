/*
 * Centers one wrap-content TextView inside a FrameLayout, so the text and any compound drawables
 * around it stay grouped in the middle of whatever size the frame is given. The constructors chain
 * down to the three-argument one, which creates and adds the child. Each setter forwards to that
 * child. When the frame's drawable state changes, the whole view is dimmed to half opacity while
 * pressed.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在中心的TextView，支持 Drawable
 */
public class MarketDrawableCenterView extends FrameLayout {
    /**
     * Created once in the constructor; every setter below writes through to it.
     */
    private TextView textView;
    public MarketDrawableCenterView(@NonNull Context context) {
       this(context,null);
    }

    public MarketDrawableCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MarketDrawableCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        // WRAP_CONTENT plus CENTER gravity sizes the child to its text and drawables and centers
        // that group, instead of stretching the TextView across the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView,params);
    }



    /**
     * 设置需要显示的文本
     */
    public void setText(int resid){
        this.textView.setText(resid);
    }
    /**
     * 设置文本颜色
     */
    public void setTextColor(@ColorInt int color){
        this.textView.setTextColor(color);
    }
    /**
     * 设置文本大小 默认单位是sp
     */
    public void  setTextSize(float size){
        // The unit is always sp, so 14 gives 14sp text.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    /**
     * 设置显示的Drawable
     */
    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom){
        // Each drawable is drawn at its intrinsic size; passing null for a side leaves that side
        // empty.
        this.textView.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }
    public void setDrawablePadding(int padding){
        this.textView.setCompoundDrawablePadding(padding);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The state comes from the frame itself, so presses on the frame are the ones detected
        // here.
        int[] states = getDrawableState();
        boolean isPress = false;
        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    isPress = true;
                    break;
                }
            }
        }
        // Alpha applies to the frame and its child together; it returns to 1.0 as soon as the
        // pressed state is gone.
        setAlpha(isPress ? 0.5f : 1.0f);
    }
}
