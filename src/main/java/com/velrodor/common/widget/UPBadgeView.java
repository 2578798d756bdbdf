/*
 * A FrameLayout that, after drawing its children, paints a notification badge over the top-right
 * corner of the child whose id is badge_anchor. The anchor is looked up when inflation finishes.
 * While this view is attached, a layout listener on the anchor stores its right and top edges in
 * this view's coordinates, and dispatchDraw centers a dot or a count bubble on that corner. Mode
 * changes only invalidate, because the badge takes no part in layout.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.common.ColorRes;
import com.velrodor.common.DimenRes;
import com.velrodor.common.UPResourceIds;

/**
 * 消息角标的View
 */
public class UPBadgeView extends FrameLayout implements View.OnLayoutChangeListener {

    /** 角标模式的常量 */
    private static final int BADGE_HIDE = 0;
    /** 角标模式的常量 */
    private static final int BADGE_COUNT = 1;
    /** 角标模式的常量 */
    private static final int BADGE_DOT = 2;

    /** 角标模式 */
    private int badgeMode = BADGE_HIDE;
    /** 角标的数量(只有badgeMode为BADGE_COUNT时使用) */
    private int badgeCount = 0;
    /** 角标的最小宽度(只有badgeMode为BADGE_COUNT时使用) */
    private int badgeMinWidth;
    /** 角标为点时的大小(只有badgeMode为BADGE_DOT时使用) */
    private int dotSize;
    /** 角标的背景 */
    private GradientDrawable badgeBackground;
    /** 角标数量的画笔(只有badgeMode为BADGE_COUNT时使用) */
    private Paint textPaint;
    /** 文本的基线偏移量 */
    private int textBaseline;
    /** 角标的边界(相对于BadgeView的位置) */
    private Rect badgeBounds = new Rect();
    /** 角标绑定的View */
    private View anchorView;
    /** 绑定View的右边界(相对于BadgeView的位置) */
    private int anchorRight;
    /** 绑定View的上边界(相对于BadgeView的位置) */
    private int anchorTop;

    public UPBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * textBaseline is the midpoint of ascent and descent, so subtracting it from a center y
     * centers the glyphs vertically. For example, ascent -30 and descent 8 give -11, which draws
     * the text 11 below the center.
     */
    public UPBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = context.getResources();
        int badgeTextSize = res.getDimensionPixelSize(DimenRes.badge_text_size);
        badgeMinWidth = res.getDimensionPixelSize(DimenRes.badge_min_width);
        dotSize = res.getDimensionPixelSize(DimenRes.badge_dot_size);
        int badgeStrokeWidth = res.getDimensionPixelSize(DimenRes.badge_stroke_width);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(badgeTextSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        textBaseline = (fontMetrics.descent + fontMetrics.ascent) / 2;

        // One drawable is reshaped and given new bounds on every draw, for both the dot and the
        // count bubble.
        badgeBackground = new GradientDrawable();
        badgeBackground.setColor(ContextCompat.getColor(context, ColorRes.badge_background));
        badgeBackground.setStroke(badgeStrokeWidth, Color.WHITE);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children are drawn first so the badge lands on top. Nothing is drawn without an anchor
        // or while the anchor is not VISIBLE.
        super.dispatchDraw(canvas);
        if (anchorView != null && anchorView.getVisibility() == VISIBLE) {
            final int anchorOffsetX = anchorRight;
            final int anchorOffsetY = anchorTop;
            if (badgeMode == BADGE_DOT) {
                badgeBackground.setShape(GradientDrawable.OVAL);

                // The dot is centered on the anchor's right edge and sits a quarter of its size
                // above the anchor's top. With dotSize 8, right 100 and top 20, it covers x 96 to
                // 104 and y 18 to 26.
                badgeBackground.setBounds(setBadgeBounds(anchorOffsetX - dotSize / 2, anchorOffsetY - dotSize / 4,
                        anchorOffsetX + dotSize / 2, anchorOffsetY + dotSize * 3 / 4));

                badgeBackground.draw(canvas);
            } else {
                if (badgeMode == BADGE_COUNT && badgeCount > 0) {
                    final String text = getCountText();
                    // The padding added is half the minimum width. Narrower results become a
                    // circle of badgeMinWidth, and wider ones a pill with fully rounded ends. With
                    // minWidth 16, text 7 wide gives a 16 circle, and "99+" at 20 wide gives a 28
                    // by 16 pill.
                    int badgeWidth = (int) textPaint.measureText(text);
                    badgeWidth += badgeMinWidth / 2;
                    if (badgeWidth < badgeMinWidth) {
                        badgeBackground.setShape(GradientDrawable.OVAL);
                        badgeWidth = badgeMinWidth;
                    } else {
                        badgeBackground.setShape(GradientDrawable.RECTANGLE);
                        badgeBackground.setCornerRadius(badgeMinWidth / 2f);
                    }

                    badgeBackground.setBounds(setBadgeBounds(anchorOffsetX - badgeWidth / 2, anchorOffsetY - badgeMinWidth / 4,
                            anchorOffsetX + badgeWidth / 2, anchorOffsetY + badgeMinWidth * 3 / 4));

                    badgeBackground.draw(canvas);

                    // The text centers on the clamped bounds, so it follows any shift that
                    // setBadgeBounds made.
                    final int x = badgeBounds.centerX();
                    final int y = badgeBounds.centerY() - textBaseline;
                    canvas.drawText(text, x, y, textPaint);
                }
            }
        }
    }

    /**
     * 判断角标的模式是否为“BADGE_DOT”
     * @return 返回true表示是点的模式，false表示不是
     */
    public boolean isDot() {
        return badgeMode == BADGE_DOT;
    }

    /**
     * 隐藏角标
     */
    public void hideBadge() {
        if (badgeMode != BADGE_HIDE) {
            badgeMode = BADGE_HIDE;
            invalidate();
        }
    }

    /**
     * 显示角标为点的模式
     */
    public void showDot() {
        if (badgeMode != BADGE_DOT) {
            badgeMode = BADGE_DOT;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Pairing the add here with the remove in onDetachedFromWindow keeps a detached badge from
        // staying registered on its anchor.
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The anchor is looked up only once, so an anchor added or replaced later is never picked
        // up.
        anchorView = findViewById(UPResourceIds.badge_anchor);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The stored corner stays at 0 until the anchor's first layout change.
        anchorTop = computeTopOffset(v);
        anchorRight = computeRightOffset(v);
    }

    /**
     * The walk adds the top of each ancestor between the anchor and this view. It also stops at a
     * null or non-ViewGroup parent, and scroll offsets are not included.
     */
    private int computeTopOffset(View anchor) {
        int top = anchor.getTop();
        ViewParent parent = anchor.getParent();
        while (parent != this && parent != null && parent instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) parent;
            top += g.getTop();
            parent = g.getParent();
        }
        return top;
    }

    /**
     * Same walk, adding each ancestor's left to the anchor's right edge.
     */
    private int computeRightOffset(View anchor) {
        int right = anchor.getRight();

        ViewParent parent = anchor.getParent();
        while (parent != this && parent != null && parent instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) parent;
            right += g.getLeft();
            parent = g.getParent();
        }
        return right;
    }

    private String getCountText() {
        if (badgeCount > 99) {
            return "99+";
        }
        return String.valueOf(badgeCount);
    }

    /**
     * The badge is shifted left when it passes the right edge and down when it starts above the
     * top. Left and bottom overflow are not corrected.
     */
    private Rect setBadgeBounds(int left, int top, int right, int bottom) {
        badgeBounds.set(left, top, right, bottom);
        int width = getWidth();
        if (badgeBounds.right > width) {
            badgeBounds.offset(width - badgeBounds.right, 0);
        }
        if (badgeBounds.top < 0) {
            badgeBounds.offset(0, -badgeBounds.top);
        }
        return badgeBounds;
    }
}
