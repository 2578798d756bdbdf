/*
 * Draws a single line of text and changes its paint size on each measure so the text fits the
 * width left after padding. onMeasure runs fitTextSize first, then sizes the view from the text
 * and places textBounds according to gravity. onDraw only translates to textBounds and draws at
 * its center, so the text, size and gravity setters request a layout, while a color change only
 * redraws. The paint size carries over between measures, so each fit starts from the last size and
 * not from the maximum.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.common.DimenRes;
import com.velrodor.common.StyleableAttrs;

/**
 * 根据文本长度自动调整字体大小的View
 */
public class UPAutoSizeTextView extends View {

    /** 最大字体大小 */
    private int maxTextSize;
    /** 最小字体大小 */
    private int autoSizeMinSize;
    /** 字体大小调整的步幅 */
    private int autoSizeStep;
    /** 文本内容 */
    private String text;
    /** 文本的绘制位置（相对位置） */
    private Rect textBounds = new Rect();
    /** 文本的Y轴基线偏移量 */
    private float baselineOffset;
    /** 文本的显示位置 */
    private int gravity = Gravity.LEFT | Gravity.TOP;
    /** 文本的画笔 */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 显示文本时的额外高度 */
    private int extraHeight;

    public UPAutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // Saving the canvas keeps the translation to the gravity-placed bounds out of any
            // later drawing on it.
            int count = canvas.save();
            canvas.translate(textBounds.left, textBounds.top);
            drawCenteredText(canvas, text, textPaint);
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The fit must come first because textBounds below is derived from the paint size. With an
        // UNSPECIFIED width there is no limit, so the text can only grow toward maxTextSize.
        fitTextSize(text, widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight());

        textBounds.setEmpty();
        if (!TextUtils.isEmpty(text)) {
            // Width comes from the text's advance and height from its tight glyph bounds plus
            // extraHeight. The bounds are rebased to the origin so the gravity offsets below start
            // from zero.
            int textWidth = (int) textPaint.measureText(text);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textHeight = textBounds.height();
            textBounds.set(0, 0, textWidth, textHeight + extraHeight);
        }

        int width = widthSize;
        // Without an EXACTLY width, the view wraps the text plus padding, capped under AT_MOST.
        // For example, with padding 8+8 and text 100 wide, AT_MOST 90 gives 90 and UNSPECIFIED
        // gives 116.
        if (widthMode != MeasureSpec.EXACTLY) {
            int minWidth = getPaddingLeft() + getPaddingRight();
            if (!textBounds.isEmpty()) {
                minWidth += textBounds.width();
            }
            if (widthMode == MeasureSpec.AT_MOST) {
                width = (int) Math.ceil(Math.min(minWidth, widthSize));
            } else {
                width = minWidth;
            }
        }

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            int minHeight = getPaddingTop() + getPaddingBottom();
            if (!textBounds.isEmpty()) {
                minHeight += textBounds.height();
            }
            minHeight = Math.max(minHeight, getMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = (int) Math.ceil(Math.min(minHeight, heightSize));
            } else {
                height = minHeight;
            }
        }

        // 垂直方向取0xf0位，水平方向取0x0f位
        int vGravity = gravity & 0xf0;
        int hGravity = gravity & 0x0f;

        // Only TOP, BOTTOM and CENTER_VERTICAL move the text, and any other vertical value leaves
        // it at y 0. Centering uses the full height and ignores padding: height 60 with a 20-high
        // box puts the top at 20.
        if (vGravity == Gravity.TOP) {
            textBounds.offset(0, getPaddingTop());
        } else if (vGravity == Gravity.BOTTOM) {
            textBounds.offset(0, height - getPaddingBottom() - textBounds.height());
        } else if (vGravity == Gravity.CENTER_VERTICAL) {
            textBounds.offset(0, height / 2 - textBounds.height() / 2);
        }

        // The same rule applies horizontally. Gravity.CENTER sets both center bits, so it takes
        // both center branches.
        if (hGravity == Gravity.LEFT) {
            textBounds.offset(getPaddingLeft(), 0);
        } else if (hGravity == Gravity.RIGHT) {
            textBounds.offset(width - getPaddingRight() - textBounds.width(), 0);
        } else if (hGravity == Gravity.CENTER_HORIZONTAL) {
            textBounds.offset(width / 2 - textBounds.width() / 2, 0);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * A new floor only matters on the next fit, so a layout is requested only when there is text
     * to refit. The step setter below follows the same rule.
     */
    public void setAutoSizeMinSize(int minSize) {
        if (autoSizeMinSize != minSize) {
            this.autoSizeMinSize = minSize;
            if (!TextUtils.isEmpty(text)) {
                requestLayout();
            }
        }
    }

    public void setAutoSizeStep(int step) {
        if (autoSizeStep != step) {
            this.autoSizeStep = step;
            if (!TextUtils.isEmpty(text)) {
                requestLayout();
            }
        }
    }

    /**
     * A missing axis is filled in before comparing: CENTER_VERTICAL alone (0x10) becomes 0x13,
     * which is centered vertically and at the left.
     */
    public void setGravity(int gravity) {
        if ((gravity & 0x0f) == 0) {
            gravity |= Gravity.LEFT;
        }

        if ((gravity & 0xf0) == 0) {
            gravity |= Gravity.TOP;
        }

        if (this.gravity != gravity) {
            this.gravity = gravity;
            if (!TextUtils.isEmpty(text)) {
                requestLayout();
            }
        }
    }

    /**
     * Null is stored as an empty string. A change to empty still requests a layout so the view can
     * shrink back to its padding.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            requestLayout();
        }
    }

    public void setTextColor(int textColor) {
        if (textColor != textPaint.getColor()) {
            textPaint.setColor(textColor);
            if (!TextUtils.isEmpty(text)) {
                invalidate();
            }
        }
    }

    /**
     * This sets both the ceiling and the current paint size, so the next fit starts from the new
     * maximum. The baseline is recomputed at once.
     */
    public void setTextSize(int textSize) {
        if (maxTextSize != textSize) {
            this.maxTextSize = textSize;
            this.textPaint.setTextSize(textSize);
            updateBaseline();
            if (!TextUtils.isEmpty(text)) {
                requestLayout();
            }
        }
    }

    /**
     * The center alignment is needed because drawCenteredText passes the middle of textBounds as
     * x. The step default is read before the XML attributes so that XML can override it.
     * maxTextSize stays 0 until a positive textSize is given.
     */
    public UPAutoSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setTextAlign(Paint.Align.CENTER);

        Resources res = getResources();
        extraHeight = res.getDimensionPixelSize(DimenRes.auto_size_text_extra_height);
        autoSizeStep = res.getDimensionPixelSize(DimenRes.auto_size_text_step);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPAutoSizeTextView, defStyleAttr, 0);
        applyAttributes(res, a);
        a.recycle();
    }

    /**
     * y places the baseline so that the font's top-to-bottom box is centered in the bounds height.
     */
    private void drawCenteredText(@NonNull Canvas canvas, @NonNull String text, @NonNull Paint textPaint) {
        if (!textBounds.isEmpty()) {
            canvas.drawText(text, textBounds.width() / 2.0f, textBounds.height() / 2.0f + baselineOffset, textPaint);
        }
    }

    private void applyAttributes(Resources res, TypedArray a) {
        // Only attributes present in XML are visited. The step keeps the dimension resource and the
        // minimum size stays 0 unless they are set here or through their setters.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            if (attr == StyleableAttrs.UPAutoSizeTextView_text) {
                setText(a.getString(attr));
            } else if (attr == StyleableAttrs.UPAutoSizeTextView_textSize) {
                // Only a positive size is applied. A missing or zero dimension leaves both
                // maxTextSize and the paint size unchanged.
                int textSize = a.getDimensionPixelSize(attr, -1);
                if (textSize > 0) {
                    setTextSize(textSize);
                }
            } else if (attr == StyleableAttrs.UPAutoSizeTextView_textColor) {
                setTextColor(a.getColor(attr, Color.BLACK));
            } else if (attr == StyleableAttrs.UPAutoSizeTextView_autoSizeStep) {
                // A non-positive step or minimum is replaced by its dimension resource and is not
                // stored as given.
                int autoSizeStep = a.getDimensionPixelSize(attr, -1);
                if (autoSizeStep > 0) {
                    setAutoSizeStep(autoSizeStep);
                } else {
                    setAutoSizeStep(res.getDimensionPixelSize(DimenRes.auto_size_text_step));
                }
            } else if (attr == StyleableAttrs.UPAutoSizeTextView_autoSizeMinSize) {
                int autoSizeMinSize = a.getDimensionPixelSize(attr, -1);
                if (autoSizeMinSize > 0) {
                    setAutoSizeMinSize(autoSizeMinSize);
                } else {
                    setAutoSizeMinSize(res.getDimensionPixelSize(DimenRes.auto_size_text_min_size));
                }
            } else if (attr == StyleableAttrs.UPAutoSizeTextView_gravity) {
                int gravity = a.getInt(attr, -1);
                if (gravity >= 0) {
                    setGravity(gravity);
                }
            }
        }
    }

    /**
     * Steps the paint size by autoSizeStep from its current value, staying within autoSizeMinSize
     * and maxTextSize. Empty text resets the size to the maximum, and text exactly maxWidth wide
     * is left as it is.
     */
    private void fitTextSize(String text, int maxWidth) {
        float oldTextSize = textPaint.getTextSize();

        if (TextUtils.isEmpty(text)) {
            textPaint.setTextSize(maxTextSize);
        } else {
            float textWidth = textPaint.measureText(text);
            if (textWidth < maxWidth) {
                if (textPaint.getTextSize() < maxTextSize) {
                    boolean atMaxSize;
                    // Each pass truncates the new size to int and caps it at maxTextSize. For
                    // example, with max 40, size 30 and step 4, it tries 34, 38 and then 40, where
                    // it stops unless an earlier step overflowed.
                    do {
                        if (!(textWidth < maxWidth)) {
                            break;
                        }
                        float originTextSize = textPaint.getTextSize();
                        int textSize = (int) (originTextSize + autoSizeStep);
                        atMaxSize = textSize >= maxTextSize;
                        if (atMaxSize) {
                            textSize = maxTextSize;
                        }
                        textPaint.setTextSize(textSize);
                        textWidth = textPaint.measureText(text);
                        // The last fitting size is restored, but the over-wide textWidth is kept,
                        // and that width makes the next pass break.
                        if (textWidth > maxWidth) {
                            textPaint.setTextSize(originTextSize);
                        }
                    } while (!atMaxSize);
                }
            } else if (textWidth > maxWidth && textPaint.getTextSize() > autoSizeMinSize) {
                // Once the next size would be at or below autoSizeMinSize, the size is set to the
                // floor without measuring again, so the text may still overflow. For example, with
                // size 40, step 4 and min 30, it tries 36, 32 and then 28, which sets 30.
                while (textWidth > maxWidth) {
                    int textSize = (int) (textPaint.getTextSize() - autoSizeStep);
                    if (textSize <= autoSizeMinSize) {
                        textPaint.setTextSize(autoSizeMinSize);
                        break;
                    }
                    textPaint.setTextSize(textSize);
                    textWidth = textPaint.measureText(text);
                }
            }
        }

        if (textPaint.getTextSize() != oldTextSize) {
            updateBaseline();
        }
    }

    /**
     * Gives the distance from the box's vertical middle to a baseline that centers the font's
     * extent. With top -40 and bottom 10, this gives 25 - 10 = 15, so the glyph box spans 25 above
     * and 25 below the middle.
     */
    private void updateBaseline() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        baselineOffset = (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
    }
}
