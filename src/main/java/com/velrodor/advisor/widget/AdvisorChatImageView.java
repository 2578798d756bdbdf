/*
 * Draws a bitmap clipped to a chat bubble outline. The bubble path from AdvisorChatUtil is filled
 * with a paint whose BitmapShader holds the current bitmap, so only the part inside the outline
 * shows. setImageDrawable rebuilds the shader through setup, and onSizeChanged rebuilds the path
 * for the bubble type and size. onDraw positions the bitmap with configMatrix, then draws the path
 * inside the padding. With no bitmap shader or no path, plain ImageView drawing is used, and
 * pressing the view lowers the paint alpha.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velrodor.advisor.R;
import com.velrodor.advisor.util.AdvisorChatUtil;

/**
 * 聊天图像的显示控件, 用于显示气泡区域及内容
 *
 */
public class AdvisorChatImageView extends AppCompatImageView {
    /**
     * Maps the XML type attribute to a bubble type by index: 0 gives LEFT and 1 gives RIGHT.
     */
    private static final AdvisorChatUtil.Type[] sImageTypeArray = new AdvisorChatUtil.Type[] {
            AdvisorChatUtil.Type.LEFT, AdvisorChatUtil.Type.RIGHT };

    private Paint mPaint;
    private AdvisorChatUtil.Type mType = AdvisorChatUtil.Type.LEFT;

    private Path mPath = new Path();
    private RectF mSrcRect = new RectF();
    private RectF mDesRect = new RectF();
    private Matrix mMatrix = new Matrix();

    /**
     * mReady becomes true only at the end of the constructor. mSetupPending records a setup call
     * made before then, such as a drawable set while the superclass constructor runs and mPaint is
     * still null.
     */
    private boolean mReady;
    private boolean mSetupPending;

    public AdvisorChatImageView(Context context) {
        this(context, null);
    }

    public AdvisorChatImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorChatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdvisorChatImageView);
        int type = a.getInt(R.styleable.UPAdvisorChatImageView_upAdvisorChatImageView_type, -1);
        if (type >= 0) {
            // Without the attribute, the field default LEFT stays in place.
            setImageType(sImageTypeArray[type]);
        }
        a.recycle();

        // Without a scale type from XML, the ImageView default is not one configMatrix handles.
        if (getScaleType() != ScaleType.FIT_XY) {
            setScaleType(ScaleType.CENTER_CROP);
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mReady = true;
        // Replays the setup that was deferred while mPaint did not exist yet.
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    /**
     * 设置图片的类型
     *
     * @param type 图片的类型（{@link AdvisorChatUtil.Type#LEFT, AdvisorChatUtil.Type#RIGHT}).
     */
    public void setImageType(AdvisorChatUtil.Type type) {
        if (type == null) {
            throw new NullPointerException();
        }

        if (mType != type) {
            mType = type;
            // Before the first layout the size is zero, and the path is then built by
            // onSizeChanged instead.
            if (getWidth() > 0 && getHeight() > 0) {
                mPath = AdvisorChatUtil.getBackgroundPath(getContext(), mType, getWidth(), getHeight());
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * 根据当前图片初始化绘制用的着色器
     */
    private void setup() {
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        // Clears the old shader first, so a null or non-bitmap drawable leaves no shader and
        // onDraw falls back to plain ImageView drawing.
        mPaint.setShader(null);

        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap == null) {
            return;
        }
        // mSrcRect keeps the bitmap's own size, which configMatrix uses as the source of the
        // mapping.
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // CLAMP repeats the edge pixels wherever the scaled bitmap does not cover the path.
        final Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only the two modes that configMatrix can compute are accepted, and any other mode
        // throws.
        if (scaleType != ScaleType.FIT_XY && scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(
                    String.format("ScaleType %s not supported.", scaleType));
        }

        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        setup();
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

        // While pressed, the image draws at alpha 0x99 (153 of 255); otherwise it is fully opaque.
        mPaint.setAlpha(hasPressed ? 0x99 : 0xff);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The path is rebuilt on every size change, since the outline depends on width, height and
        // type.
        mPath = AdvisorChatUtil.getBackgroundPath(getContext(), mType, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Shader shader = mPaint.getShader();
        if (shader == null || mPath == null) {
            super.onDraw(canvas);
            return;
        }

        drawImageSelf(canvas, mPaint, shader);
    }

    private void drawImageSelf(Canvas canvas, Paint paint, Shader shader) {
        // The destination is the content box inside the padding. The canvas is later translated by
        // the left and top padding, so the path and the matrix share that corner as origin.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mDesRect.set(0, 0, width, height);

        configMatrix();
        shader.setLocalMatrix(mMatrix);

        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawPath(mPath, paint);
    }

    private void configMatrix() {
        final float srcWidth = mSrcRect.width();
        final float srcHeight = mSrcRect.height();
        final float desWidth = mDesRect.width();
        final float desHeight = mDesRect.height();
        float scale = 0;
        float dx = 0;
        float dy = 0;

        mMatrix.reset();
        ScaleType scaleType = getScaleType();
        // The identity matrix is kept when each axis either has no size or already matches, for
        // example a 100x100 bitmap in a 100x100 box.
        if ((srcWidth <= 0 || srcWidth == desWidth) && (srcHeight <= 0 || srcHeight == desHeight)) {
            // nothing
        } else if (scaleType == ScaleType.FIT_XY) {
            // FILL stretches each axis on its own, so the aspect ratio may change.
            mMatrix.setRectToRect(mSrcRect, mDesRect, Matrix.ScaleToFit.FILL);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // Compares aspect ratios by cross-multiplying. For a 200x100 bitmap in a 100x100 box,
            // 20000 > 10000, so scale = 100/100 = 1 and dx = (100 - 200) / 2 = -50. This crops 50
            // px from each side while the height fits exactly.
            if (srcWidth * desHeight > desWidth * srcHeight) {
                scale = desHeight / srcHeight;
                dx = (desWidth - srcWidth * scale) * 0.5f;
            } else {
                scale = desWidth / srcWidth;
                dy = (desHeight - srcHeight * scale) * 0.5f;
            }
            mMatrix.setScale(scale, scale);
            // The offsets are rounded to whole pixels before translating.
            mMatrix.postTranslate(Math.round(dx), Math.round(dy));
        }
    }
}
