/*
 * A text view that fills a chat bubble outline behind its text, using the path from
 * AdvisorChatUtil and a receive or send color chosen by the bubble type. setType updates the color
 * and path, and onSizeChanged rebuilds the path for the new size. onDraw paints the bubble first,
 * then lets the superclass draw the text on top. In the pressed state the bubble is drawn with a
 * reduced alpha.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velrodor.advisor.R;
import com.velrodor.advisor.util.AdvisorChatUtil;

/**
 * 聊天文字的显示控件, 用于显示气泡区域及内容
 *
 */
public class AdvisorChatTextView extends AppCompatTextView {
    /**
     * An XML attribute value of 0 gives LEFT and 1 gives RIGHT; a missing attribute gives LEFT.
     */
    private static final AdvisorChatUtil.Type[] sTypeArray = new AdvisorChatUtil.Type[] {
            AdvisorChatUtil.Type.LEFT, AdvisorChatUtil.Type.RIGHT };

    private Path mPath;
    private Paint mPaint;

    private AdvisorChatUtil.Type mType;
    private int mColor;
    private boolean mIsAttached = false;

    public AdvisorChatTextView(Context context) {
        this(context, null);
    }

    public AdvisorChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdvisorChatTextView);
        int type = a.getInt(R.styleable.UPAdvisorChatTextView_upAdvisorChatTextView_type, -1);
        // mType starts as null, so this call always sets the color. The size is still zero here,
        // so the path waits for onSizeChanged.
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
     *
     * @param type 气泡类型（{@link AdvisorChatUtil.Type#LEFT, AdvisorChatUtil.Type#RIGHT}).
     */
    public void setType(AdvisorChatUtil.Type type) {
        if (type == null) {
            throw new NullPointerException();
        }
        if (mType != type) {
            mType = type;
            updateColor();
            // The path is rebuilt only once the view has a non-zero size; before layout,
            // onSizeChanged builds it instead.
            if (getWidth() > 0 && getHeight() > 0) {
                mPath = AdvisorChatUtil.getBackgroundPath(getContext(), mType, getWidth(), getHeight());
                invalidate();
            }

            // Requests a new layout only while the view is attached to a window.
            if (mIsAttached) {
                requestLayout();
            }
        }
    }

    private void updateColor() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Any type other than LEFT uses the send color.
        if (mType == AdvisorChatUtil.Type.LEFT) {
            mColor = ContextCompat.getColor(context, R.color.up_advisor_recv_background_color);
        } else {
            mColor = ContextCompat.getColor(context, R.color.up_advisor_send_background_color);
        }
        mPaint.setColor(mColor);
    }

    /**
     * view大小变化时的调用
     *
     * @param w view的宽度
     * @param h view的高度
     * @param oldw view以前的宽度
     * @param oldh view以前的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();

        // The full width and height are passed, so the bubble spans the padding as well as the
        // text area.
        mPath = AdvisorChatUtil.getBackgroundPath(context, mType, width, height);
    }

    //按下状态时降低气泡背景的透明度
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

        // Applies alpha 0x66 only while pressed. mColor keeps the original color, so releasing the
        // press restores it.
        final int color = hasPressed ? ColorUtils.setAlphaComponent(mColor, 0x66) : mColor;
        mPaint.setColor(color);
        invalidate();
    }

    //先绘制气泡背景, 再绘制文字
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
        super.onDraw(canvas);
    }
}
