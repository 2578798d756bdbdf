/*
 * A horizontally scrolling container for exactly one child that draws a marker block past the
 * child's right end, which the user can drag further out and release to fire a listener. Layout
 * puts the child at the padding origin and the marker a gap to its right, and the marker's width
 * extends the scroll range. Touch handling turns horizontal drags into scrollBy calls, and
 * scrollTo clamps them, halving movement past the range. Each draw redraws the marker, stretched
 * when over-scrolled, and sets releaseReady, which ACTION_UP reads before flinging or springing
 * back through the OverScroller that computeScroll advances.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.velrodor.common.ColorRes;
import com.velrodor.common.DimenRes;
import com.velrodor.common.StringRes;
import com.velrodor.common.StyleableAttrs;

/**
 * 支持横向滚动的自定义ViewGroup，只能有一个直接子View，子View之后绘制一个可拖出的标记块
 */
public class UPHMoreScrollView extends ViewGroup {
    /**
     * Sentinel for activePointerId when no gesture is being tracked.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Distance in pixels the finger must travel from downX before a move counts as a drag.
     */
    private int touchSlop;
    /**
     * Fling velocities are in pixels per second, since onTouchEvent computes velocity over 1000 ms
     * and caps it at maxFlingVelocity.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private Paint paint;
    /**
     * Marker bounds in content coordinates, set by onLayout and emptied when there is no child;
     * until layout runs its width is 0, so it adds nothing to the scroll range.
     */
    private Rect markerRect = new Rect();
    /**
     * markerWidth and markerGap come from dimension resources, while markerHeight comes from the
     * XML attribute, where 0 means the full view height.
     */
    private int markerWidth;
    private int markerHeight;
    private int markerGap;
    /**
     * Stays null unless the cornerRadius attribute is positive, and then the marker is drawn as a
     * plain rectangle.
     */
    private float[] cornerRadii;
    private VerticalTextDrawer textDrawer;
    /**
     * Set during drawing when the marker has been pulled fully clear of its resting place, and
     * read on ACTION_UP to decide whether to notify the callback.
     */
    private boolean releaseReady = false;
    private String label;
    private String releaseLabel;
    /**
     * Reused by every draw so that drawing creates no new Path or RectF.
     */
    private Path path = new Path();
    private RectF rectF = new RectF();

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, so a child that claims
     * the gesture stops this view from starting a drag.
     */
    private boolean disallowIntercept = false;

    // Initial touch location
    private float downX;
    // Current touch location
    private float lastX;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnReleaseToRefreshListener callback;

    // Pointer to distinguish multi-touch
    private int activePointerId = INVALID_POINTER;
    // True if a touch event is being dragged
    private boolean isDragging = false;

    public UPHMoreScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public UPHMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new OverScroller(context);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        Resources res = getResources();
        markerWidth = res.getDimensionPixelSize(DimenRes.hMoreMarkerWidth);
        markerGap = res.getDimensionPixelSize(DimenRes.hMoreMarkerGap);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, ColorRes.hMoreMarkerColor));

        textDrawer = new VerticalTextDrawer(context);
        label = context.getString(StringRes.hMoreLabel);
        releaseLabel = context.getString(StringRes.hMoreReleaseLabel);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPHMoreScrollView, defStyleAttr, 0);
        markerHeight = a.getDimensionPixelSize(StyleableAttrs.UPHMoreScrollView_markerHeight, 0);
        int cornerRadius = a.getDimensionPixelSize(StyleableAttrs.UPHMoreScrollView_cornerRadius, 0);
        if (cornerRadius > 0) {
            // Path.addRoundRect takes x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners in that order, so only the two left corners are rounded.
            cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        }
        a.recycle();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void addView(View child) {
        // Every addView overload rejects a second child, because layout, measuring and scrolling
        // all read only getChildAt(0).
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("HorizontalScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void computeScroll() {
        // Advances a running fling or spring-back one frame; the position goes through the
        // overridden scrollTo, and invalidating asks for the next frame until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Cleared on every frame so that it only stays true if drawMarker finds the marker pulled
        // out in this frame.
        releaseReady = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int scrollWidth = getWidth();
            int realWidth = child.getWidth();
            // The marker is only drawn when the child is wider than this view; the comparison uses
            // the full width, padding included.
            if (scrollWidth < realWidth) {
                drawMarker(canvas, scrollWidth, getHeight(), realWidth);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with interception allowed again, so a child's request during an
            // earlier gesture does not block dragging now.
            disallowIntercept = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new ViewGroup.MarginLayoutParams(lp);
    }

    /**
     * 获得ScrollView真正可滚动的范围
     *
     * @return 真正可滚动的范围
     */
    public int getScrollRange() {
        // Example: child 500 px, marker gap 10, marker width 40, view 300 px with no padding gives
        // 550 − 300 = 250; a child narrower than the view gives 0.
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int childWidth = child.getWidth();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();

            // 滚动区域除了child之外，还包含间距和最后的标记块
            childWidth += markerGap + markerRect.width();

            // 真实的滚动范围为整个滚动区域的宽度减去一屏的宽度（不计算padding）
            scrollRange = Math.max(0, childWidth - viewWidth);
        }
        return scrollRange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */

        /*
         * Shortcut the most recurring case: the user is in the dragging
         * state and he is moving his finger. We want to intercept this
         * motion.
         */
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging)) {
            return true;
        }

        // The base ViewGroup decides first, and any true return is passed on unchanged.
        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        final int actionIndex = ev.getActionIndex();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                /*
                 * activePointerId可能因多指操作而变化，因此需要查询其对应的pointerIndex
                 */
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.d("UPHMoreScrollView", "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                final float duringMoveX = ev.getX(pointerIndex);
                final float xDiff = Math.abs(duringMoveX - downX);
                // A drag only starts once the finger has moved more than touchSlop from the down
                // point and no child has disallowed interception.
                if (!disallowIntercept && xDiff > touchSlop) {
                    isDragging = true;

                    // 当开始滑动时，请求父ViewGroup不要拦截本次事件
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                // lastX follows the finger even before dragging starts, so the first scroll step
                // in onTouchEvent is measured from the latest point and not from downX.
                lastX = duringMoveX;
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember location of down touch.
                 * ACTION_DOWN always refers to pointer index 0.
                 */
                if (!scroller.isFinished()) {
                    // 按下时停止仍在滚动的OverScroller
                    scroller.abortAnimation();
                    // Touching during a fling stops it and treats the touch as a drag at once, so
                    // the content stays under the finger without waiting for touchSlop.
                    isDragging = true;
                } else {
                    isDragging = false;
                }

                activePointerId = ev.getPointerId(actionIndex);

                downX = ev.getX(actionIndex);
                lastX = downX;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER;
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerId = ev.getPointerId(actionIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                }
                break;
            }

            // 新的手指按下时，将其作为当前活动的手指
            case MotionEvent.ACTION_POINTER_DOWN: {
                activePointerId = ev.getPointerId(actionIndex);
                lastX = ev.getX(actionIndex);
                break;
            }
        }

        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return isDragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            markerRect.setEmpty();
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        View child = getChildAt(0);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        child.layout(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height);

        int markerLeft = paddingLeft + width + markerGap;
        if (markerHeight == 0) {
            // With markerHeight 0 the marker spans the whole view height; otherwise it is centred
            // vertically, e.g. height 100 and markerHeight 60 gives top 20 and bottom 80.
            markerRect.set(markerLeft, 0, markerLeft + markerWidth, getHeight());
        } else {
            int markerTop = (getHeight() - markerHeight) / 2;
            markerRect.set(markerLeft, markerTop, markerLeft + markerWidth, markerTop + markerHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int viewHeight = 0;
        int viewWidth = 0;

        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // The child gets an unspecified width so it can be as wide as its content, while the
            // height spec is passed through unchanged.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    heightMeasureSpec);
            viewWidth = child.getMeasuredWidth();
            viewHeight = child.getMeasuredHeight();
        }
        // EXACTLY keeps the given size, AT_MOST takes the smaller of the child plus padding and
        // the limit, and UNSPECIFIED takes the child plus padding; the marker and gap are not
        // included.
        if (widthMode != MeasureSpec.EXACTLY) {
            int contentWidth = viewWidth + paddingLeft + paddingRight;
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(contentWidth, widthSize);
            } else {
                widthSize = contentWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int contentHeight = viewHeight + paddingTop + paddingBottom;
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(contentHeight, heightSize);
            } else {
                heightSize = contentHeight;
            }
        }
        Log.d("UPHMoreScrollView", "measure result : width " + widthSize + " height " + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * <p>触摸事件处理</p>
     *
     * <pre>
     * MotionEvent在多点触控下的顺序如下：
     *
     * ACTION_DOWN -> ACTION_POINTER_DOWN -> ACTION_MOVE -> ACTION_POINTER_UP -> ACTION_UP
     *
     * ACTION_MOVE事件按当前活动手指进行滑动，活动手指在ACTION_POINTER_DOWN和ACTION_POINTER_UP时切换。
     * </pre>
     *
     * @param ev 当前MotionEvent事件
     * @return 总是返回true
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Set on ACTION_UP, whose event was already added to the tracker before the tracker was
        // cleared, so it is not added again at the end.
        boolean expectRelease = false;
        final int actionIndex = ev.getActionIndex();
        initVelocityTracker();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    // 按下时停止仍在滚动的OverScroller
                    scroller.abortAnimation();
                    isDragging = true;
                } else {
                    isDragging = false;
                }

                activePointerId = ev.getPointerId(actionIndex);

                downX = ev.getX(actionIndex);
                lastX = downX;
                break;
            }

            case MotionEvent.ACTION_UP: {
                // The up event has to reach the tracker before computeCurrentVelocity, so the
                // final finger movement counts toward the fling speed.
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                if (isDragging) {
                    // The listener fires before the spring-back starts, while the marker is still
                    // pulled out.
                    if (releaseReady && callback != null) {
                        callback.onReleaseToRefresh(this);
                    }
                    // This must run before activePointerId is reset, because it reads the velocity
                    // for that pointer.
                    flingOrSpringBack();
                }
                activePointerId = INVALID_POINTER;
                isDragging = false;

                clearVelocityTracker();
                expectRelease = true;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // On cancel there is no fling, only a spring-back into the range 0 to
                // getScrollRange when the gesture was a drag.
                if (isDragging && scroller.springBack(getScrollX(), 0, 0, getScrollRange(), 0, 0)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                activePointerId = INVALID_POINTER;
                isDragging = false;

                clearVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerId = ev.getPointerId(actionIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                }
                break;
            }

            // 新的手指按下时，将其作为当前活动的手指
            case MotionEvent.ACTION_POINTER_DOWN: {
                activePointerId = ev.getPointerId(actionIndex);
                lastX = ev.getX(actionIndex);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                /*
                 * activePointerId可能因多指操作而变化，因此需要查询其对应的pointerIndex
                 */
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.d("UPHMoreScrollView", "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                final float duringMoveX = ev.getX(pointerIndex);
                final float xDiff = Math.abs(duringMoveX - downX);
                // Unlike the intercept path, this does not check disallowIntercept, because once
                // events arrive here this view already owns the gesture.
                if (!isDragging && xDiff > touchSlop) {
                    isDragging = true;

                    // 当开始滑动时，请求父ViewGroup不要拦截本次事件
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (isDragging) {
                    // Moving the finger left makes lastX − x positive, which scrolls the content
                    // left; scrollBy passes through the clamping scrollTo.
                    final int lastDiffX = (int) (lastX - duringMoveX);
                    scrollBy(lastDiffX, 0);
                }
                lastX = duringMoveX;
                break;
            }
        }

        if (!expectRelease) {
            velocityTracker.addMovement(ev);
        }
        // Always consuming the event keeps the rest of the gesture coming here, even when the down
        // event landed on no child.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The value is stored before it is passed up so that onInterceptTouchEvent can check it on
        // later moves.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int scrollX = getScrollX();
            int viewWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            // The scrollable content width counts the child, the gap and the marker, the same as
            // getScrollRange.
            int childWidth = child.getWidth() + markerGap + markerRect.width();
            int clampedX = clampScrollX(scrollX, x, viewWidth, childWidth);
            // super.scrollTo is only called when the clamped x differs from the current one.
            if (clampedX != scrollX) {
                super.scrollTo(clampedX, y);
            }
        }
    }

    public void setCallback(OnReleaseToRefreshListener callback) {
        this.callback = callback;
    }

    private void flingOrSpringBack() {
        int currentScrollX = getScrollX();
        int scrollRange = getScrollRange();
        // Once past either end, the scroller only springs back; inside the range a fling starts
        // only if the release velocity reaches minFlingVelocity.
        if (currentScrollX < 0 || currentScrollX > scrollRange) {
            if (scroller.springBack(currentScrollX, 0, 0, scrollRange, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // The finger's velocity is negated because scroll x grows as the content moves
            // opposite to the finger.
            final int initialVelocity = (int) -velocityTracker
                    .getXVelocity(activePointerId);
            // 滚动的初始速度足够大才触发
            if (Math.abs(initialVelocity) >= minFlingVelocity) {
                scroller.fling(currentScrollX, 0, initialVelocity, 0, 0, scrollRange, 0,
                        0, 0, 0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Example with viewWidth 300 and childWidth 550 (range 250): wanted 100 gives 100, wanted −5
     * gives 0, and from scrollX 250 a wanted 270 gives 250 + 20/2 = 260; content narrower than the
     * view always gives 0.
     */
    private static int clampScrollX(int scrollX, int wantedX, int viewWidth, int childWidth) {
        int clampedX;
        if (viewWidth >= childWidth || wantedX < 0) {
            clampedX = 0;
        } else if (wantedX > childWidth - viewWidth) {
            // 超出滚动范围时移动量减半，产生阻力感
            clampedX = (int) (scrollX + (wantedX - scrollX) / 2f);
        } else {
            clampedX = wantedX;
        }

        return clampedX;
    }

    /**
     * Once over-scrolled past the range, the marker is drawn pinned to the visible right edge at
     * its own width, with a curved left side; otherwise it is drawn at its laid-out spot with the
     * idle label.
     */
    private void drawMarker(Canvas canvas, int scrollWidth, int scrollHeight, int realWidth) {
        int scrollRange = getScrollRange();
        int scrollX = getScrollX();
        // This is half the width of one reference glyph, so subtracting it from a centre x centres
        // the vertical text.
        int textWidth = (int) (textDrawer.getTextWidth() / 2f);
        if (scrollX > scrollRange) {
            float right = scrollX + scrollWidth;
            float left = right - markerRect.width();
            path.reset();
            path.moveTo(right, markerRect.top);
            path.lineTo(right, markerRect.bottom);
            path.lineTo(left, markerRect.bottom);
            // The curve's control point sits at the child's width plus the gap, which bows the
            // left side of the stretched marker back toward the content.
            path.quadTo(realWidth + markerGap, markerRect.centerY(), left, markerRect.top);
            path.close();
            canvas.drawPath(path, paint);

            int drawLeft = (int) ((left + right) / 2f - textWidth);
            // Example: marker at 510–550, view 300, range 250; at scrollX 291 the right edge is
            // 591 and the left edge is 551, which is past 550, so the release label shows and
            // releaseReady is set.
            if (left > markerRect.right) {
                releaseReady = true;
                textDrawer.drawVerticalText(canvas, drawLeft, scrollHeight, releaseLabel);
            } else {
                textDrawer.drawVerticalText(canvas, drawLeft, scrollHeight, label);
            }
        } else {
            // Without corner radii the marker is a plain rectangle; with them it is drawn as a
            // path with only its left corners rounded.
            if (cornerRadii == null) {
                canvas.drawRect(markerRect, paint);
            } else {
                rectF.set(markerRect);
                path.reset();
                path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }

            int drawLeft = markerRect.centerX() - textWidth;
            textDrawer.drawVerticalText(canvas, drawLeft, scrollHeight, label);
        }
    }

    /**
     * The tracker is created once and kept; later gestures only clear it.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    /**
     * Called on ACTION_UP when a drag ends with the marker pulled far enough that the release
     * label was drawn.
     */
    public interface OnReleaseToRefreshListener {
        void onReleaseToRefresh(View view);
    }

    /**
     * Draws a string one character per row, top to bottom, and sizes every row from the bounds of
     * a single reference glyph measured once.
     */
    private static class VerticalTextDrawer {
        private TextPaint textPaint;
        private Rect textBounds = new Rect();

        VerticalTextDrawer(Context context) {
            Resources res = context.getResources();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(res.getDimensionPixelSize(DimenRes.hMoreTextSize));
            textPaint.setColor(ContextCompat.getColor(context, ColorRes.hMoreTextColor));
            // These bounds give the row height and width for every character drawn, whatever the
            // string holds.
            textPaint.getTextBounds("国", 0, 1, textBounds);
        }

        void drawVerticalText(Canvas canvas, int left, int height, String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            int length = text.length();
            int textHeight = textBounds.height();
            // The text block is length rows plus gaps of a third of a row, centred, and the y is
            // moved down one row because drawText uses the baseline; e.g. row 30, 4 characters,
            // height 200: (200 − 150)/2 + 30 = 55.
            int drawTop = (height - (length * (textHeight) + (length - 1) * (textHeight / 3))) / 2 + textHeight;

            for (int i = 0 ; i < length ; i++) {
                String subText = text.substring(i, i + 1);
                canvas.drawText(subText, left, drawTop, textPaint);
                // Each step is one row plus a third of a row, e.g. 30 × 4 / 3 = 40.
                drawTop += textHeight * 4 / 3;
            }
        }

        int getTextWidth() {
            return textBounds.width();
        }
    }
}
