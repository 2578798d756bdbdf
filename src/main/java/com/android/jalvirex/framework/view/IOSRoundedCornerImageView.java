/*
 * Draws a gray rounded border shape across the whole view, then a fill shape two pixels shorter
 * over it, then the image. setCornerRadius gives both shapes one pixel radius, which onDraw also
 * enforces as the minimum padding.
 */
package com.android.jalvirex.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.jalvirex.framework.util.ScreenUtil;

/**
 * 可设置圆角效果的ImageView 注意：目前不能设置各个角的圆角值（目前最多4个角 2个角，1个角 效果都这样）
 */
public class IOSRoundedCornerImageView extends ImageView{

    /**
     * Gray border layer, visible only where the fill does not cover it.
     */
    private GradientDrawable mRoundedCornerBG0 = new GradientDrawable();
    private GradientDrawable mRoundedCornerBG = new GradientDrawable();

    /**
     * Radius in pixels; while it is 0, padding and background are left untouched.
     */
    private int mCornerRadius = 0;

    public IOSRoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    public IOSRoundedCornerImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public IOSRoundedCornerImageView(Context context){
        super(context);
        init();
    }

    private void init(){
        // 边框为灰色
        mRoundedCornerBG0.setColor(0xff88888c);
    }

    @Override
    protected void onDraw(Canvas canvas){
        int paddingB = getPaddingBottom();
        int paddingR = getPaddingRight();
        int paddingL = getPaddingLeft();
        int paddingT = getPaddingTop();

        // Each side's padding becomes at least the radius: with a 12 px radius, left padding 4
        // becomes 12 and right padding 20 stays 20.
        int padding = mCornerRadius;
        paddingL = (paddingL < padding) ? padding : paddingL;
        paddingT = (paddingT < padding) ? padding : paddingT;
        paddingR = (paddingR < padding) ? padding : paddingR;
        paddingB = (paddingB < padding) ? padding : paddingB;
        setPadding(paddingL, paddingT, paddingR, paddingB);

        //控件背景色(被圆角背景边界会显示)
        if(mCornerRadius > 0){
            // Keeps the area outside the rounded corners see-through.
            setBackgroundColor(Color.TRANSPARENT);
        }
        // 边框
        mRoundedCornerBG0.setBounds(0, 0, getWidth(), getHeight());
        mRoundedCornerBG0.draw(canvas);

        // 背景
        mRoundedCornerBG.setBounds(0, 0, getWidth(), getHeight() - 2);
        mRoundedCornerBG.draw(canvas);

        super.onDraw(canvas);
    }

    /**
     * 设置圆角半径值
     * 
     * @param dimen 圆角半径， 单位：dp
     */
    public void setCornerRadius(int dimen){
        // Both shapes get the same radius so their curves match; the change shows on the next
        // draw.
        mCornerRadius = ScreenUtil.dpToPx(getContext(), dimen);
        mRoundedCornerBG0.setCornerRadius(mCornerRadius);
        mRoundedCornerBG.setCornerRadius(mCornerRadius);
    }

    /**
     * 设置背景的透明范围
     * 
     * @param alpha 0 - 255
     */
    public void setRoundedCornerBgAlpha(int alpha){
        // Affects only the fill; the border's alpha is untouched.
        mRoundedCornerBG.setAlpha(alpha);
    }

    /**
     * 设置背景的填充颜色
     * 
     * @param color 背景的填充颜色
     */
    public void setRoundedCornerBgColor(int color){
        mRoundedCornerBG.setColor(color);
    }

}
