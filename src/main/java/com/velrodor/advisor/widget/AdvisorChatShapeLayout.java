/*
 * A FrameLayout that paints a filled chat bubble behind its children. The outline comes from
 * AdvisorChatUtil, and the receive or send color is chosen by the bubble type. setType updates the
 * color and, once a path exists, rebuilds it, while onSizeChanged builds the path for the current
 * size. Pressing the layout swaps in a translucent copy of the color.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velrodor.advisor.R;
import com.velrodor.advisor.util.AdvisorChatUtil;

/**
 * 聊天区域的显示控件, 用于显示气泡区域及内容
 *
 */
public class AdvisorChatShapeLayout extends FrameLayout {
    /**
     * An XML attribute value of 0 gives LEFT and 1 gives RIGHT; a missing attribute gives LEFT.
     */
    private static final AdvisorChatUtil.Type[] sTypeArray = new AdvisorChatUtil.Type[] {
            AdvisorChatUtil.Type.LEFT, AdvisorChatUtil.Type.RIGHT };

    private Path mPath;
    private Paint mPaint;

    private AdvisorChatUtil.Type mType;
    private int mColor;
    /**
     * Tracks attachment so that requestLayout is only requested while the view is in a window.
     */
    private boolean mIsAttached = false;

    public AdvisorChatShapeLayout(Context context) {
        this(context, null);
    }

    public AdvisorChatShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorChatShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdvisorShapeLayout);
        int type = a.getInt(R.styleable.UPAdvisorShapeLayout_upUPAdvisorShapeLayout_type, -1);
        // mType is null until this call, so it always passes the change check and sets the paint
        // color. mPath is still null here, so no path is built yet.
        setType(type >= 0 ? sTypeArray[type] : AdvisorChatUtil.Type.LEFT);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * 设置气泡类型
     * @param type 气泡类型（{@link AdvisorChatUtil.Type#LEFT, AdvisorChatUtil.Type#RIGHT}).
     */
    public void setType(AdvisorChatUtil.Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        if (mType != type) {
            mType = type;
            updateColor();

            // mPath stays null until the first onSizeChanged, because before that the size is
            // unknown.
            if (mPath != null) {
                mPath = AdvisorChatUtil.getBackgroundPath(getContext(), mType, getWidth(), getHeight());
                invalidate();
            }

            if (mIsAttached) {
                requestLayout();
            }
        }
    }

    /**
     * 更新当前背景色
     */
    private void updateColor() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mType == AdvisorChatUtil.Type.LEFT) {
            mColor = ContextCompat.getColor(context, R.color.up_advisor_recv_background_color);
        } else {
            mColor = ContextCompat.getColor(context, R.color.up_advisor_send_background_color);
        }
        // The stored mColor stays the unpressed base that drawableStateChanged derives from.
        mPaint.setColor(mColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();

        mPath = AdvisorChatUtil.getBackgroundPath(context, mType, width, height);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] stateSet = getDrawableState();
        boolean hasPressed = false;
        if (stateSet != null) {
            for (int attr : stateSet) {
                if (attr == android.R.attr.state_pressed) {
                    hasPressed = true;
                    break;
                }
            }
        }

        // Keeps the RGB and sets the alpha to 0x66 (102 of 255). mColor itself is untouched, so
        // releasing the press restores the full color.
        final int color = hasPressed ? ColorUtils.setAlphaComponent(mColor, 0x66) : mColor;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mPath != null) {
            // Drawn before the children, so the bubble sits beneath them.
            canvas.drawPath(mPath, mPaint);
        }
        super.dispatchDraw(canvas);
    }
}
