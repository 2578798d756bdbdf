/*
 * A vertical layout that scrolls itself to collapse a tall header child above a tab child and a
 * content child. onMeasure gives the header its natural height, sizes the content to fill the
 * space left under a partly collapsed header, and sets the measured height to the sum of all
 * three, so scrolling between 0 and scrollRange reveals the content. dispatchTouchEvent tracks
 * each gesture from its down point. A mostly vertical upward drag past scrollUpLimit starts a 200
 * ms animation to scrollRange and sends the children a cancel instead. While that animation runs,
 * touches are dropped; when it ends, the next move is replayed as a new down. Every scroll change
 * is reported through ScrollCallback.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.velrodor.advisor.R;
import com.velrodor.advisor.ImmersionHelper;

/**
 * 投顾个人空间显示布局
 *
 */
public class AdvisorHeaderExpandLayout extends LinearLayout {

    /**
     * Receives every scroll change and supplies a bottom margin that onMeasure takes off the
     * content height; it may be null, which counts as a margin of 0.
     */
    private ScrollCallback callback;
    private OverScroller scroller;
    private ImmersionHelper immersionState;

    /**
     * Position of the gesture's down (or reset) point; drag deltas are measured from here, so the
     * thresholds apply to total drag distance, not to per-move steps.
     */
    private float lastX;
    private float lastY;

    /**
     * Largest allowed scrollY, recomputed on each measure; scrollBy clamps to 0..scrollRange and
     * smoothToTop targets it.
     */
    private int scrollRange;
    /**
     * Header height from the layout attribute, 0 if unset: the part of the header that, together
     * with the immersion correction, stays visible at full scroll.
     */
    private int headerHeight;
    /**
     * Drag thresholds in pixels; only scrollUpLimit leads to any action.
     */
    private int scrollUpLimit;
    private int scrollDownLimit;

    /**
     * Set when a move started the collapse, so that gesture's final up is rewritten as a cancel
     * for the children.
     */
    private boolean intercepted = false;
    /**
     * True from startSmoothScroll until computeScroll sees the scroller finish; both touch methods
     * drop events while it is set.
     */
    private boolean animating = false;
    /**
     * Set when an animation ends, so the next move restarts touch tracking and reaches the
     * children as a down.
     */
    private boolean needsTouchReset = false;

    public interface ScrollCallback {
        void onNestedScroll(int scrollY, int scrollRange);
        int getMarginBottom();
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public AdvisorHeaderExpandLayout(Context context) {
        this(context, null);
    }

    public AdvisorHeaderExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorHeaderExpandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPAdvisorHeaderExpandLayout);
        headerHeight = a.getDimensionPixelSize(R.styleable.UPAdvisorHeaderExpandLayout_upAdvisorHeaderExpandLayout_headerHeight, 0);

        a.recycle();

        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);

        scrollUpLimit = getResources().getDimensionPixelSize(R.dimen.up_advisor_space_scroll_up_limit);
        scrollDownLimit = getResources().getDimensionPixelSize(R.dimen.up_advisor_space_scroll_down_limit);
    }

    public void setImmersionState(ImmersionHelper immersionHelper) {
        immersionState = immersionHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalHeight = getMeasuredHeight();

        int correction = 0;
        // Extra top space from the immersion helper; 0 when no helper is set.
        if (immersionState != null) {
            correction = immersionState.getCorrection(getContext());
        }

        int headerHeight = 0;
        int titleHeight = 0;
        int contentHeight = 0;

        // The tab child must precede the content child, because the content height uses
        // titleHeight; the tab keeps the size given by super.onMeasure.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int childId = child.getId();
            if (childId == R.id.up_base_ui_nested_scroll_id_top) {
                if (child.getVisibility() != GONE) {
                    // An exact pixel height is honoured; wrap_content and match_parent both become
                    // UNSPECIFIED, so the header takes its full natural height even if that
                    // exceeds the parent; any other value keeps the parent's spec.
                    int headerMeasureHeight = heightMeasureSpec;
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    if (lp != null) {
                        if (lp.height > 0) {
                            headerMeasureHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                        } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                            headerMeasureHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        } else if (lp.height == LayoutParams.MATCH_PARENT) {
                            headerMeasureHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        }
                    }
                    child.measure(widthMeasureSpec, headerMeasureHeight);

                    headerHeight = getOuterHeight(child);
                }

            } else if (childId == R.id.up_base_ui_nested_scroll_id_tab) {
                titleHeight = getOuterHeight(child);

            } else if (childId == R.id.up_base_ui_nested_scroll_id_content) {
                if (child.getVisibility() != GONE) {
                    int marginBottom = callback == null ? 0 : callback.getMarginBottom();
                    // Example: total 2000, correction 50, title 100, headerHeight 150, margin 0
                    // give a content height of 1700, which fills the screen exactly once the
                    // header is collapsed.
                    contentHeight = totalHeight - correction - titleHeight - this.headerHeight - marginBottom;

                    // 重新计算ContentView的高度
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
                }
            }
        }

        // Example: measured header 600, headerHeight 150, correction 50 give scrollRange 400; a
        // header shorter than the kept part gives 0, so no scrolling happens.
        scrollRange = Math.max(0, headerHeight - this.headerHeight - correction);

        // The layout is taller than its parent by up to scrollRange; children with other ids add
        // nothing to this height.
        setMeasuredDimension(getMeasuredWidth(), headerHeight + titleHeight + contentHeight);
    }

    /**
     * Measured height plus vertical margins.
     */
    private int getOuterHeight(View child) {
        int height = 0;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        height += child.getMeasuredHeight();
        if (lp == null) {
            return height;
        }

        height += lp.topMargin + lp.bottomMargin;
        return height;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Example: scrollY 380, range 400, y 50 → target 430 → y becomes 20, stopping at 400; a
        // target below 0 moves back to 0 instead.
        float scrollY = getScrollY() + y;

        if (scrollY < 0) {
            y = -getScrollY();

        } else if (scrollY > scrollRange) {
            y = scrollRange - getScrollY();
        }

        super.scrollBy(x, y);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and invalidates so this runs again;
        // the first call after it finishes clears animating and arms the touch reset.
        if (scroller.computeScrollOffset()) {
            // 如果Scroller需要滚动，执行滚动
            scrollTo(0, scroller.getCurrY());

            // 进行刷新，使父类ViewGroup执行滚动
            invalidate();

        } else if (animating) {
            // 如果Scroller的滚动结束，设置具体逻辑
            needsTouchReset = true;
            animating = false;
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        // Called for drags and for every animation frame.
        if (callback != null) {
            callback.onNestedScroll(getScrollY(), scrollRange);
        }
    }

    /**
     * 滚动到顶部
     *
     * @return 如果要真正出现滚动，返回true，反之返回false
     */
    public boolean smoothToTop() {
        // Only starts when no animation is running and the header is not already fully collapsed.
        boolean result = scroller.isFinished() && getScrollY() < scrollRange;
        if (result) {
            startSmoothScroll(scrollRange - getScrollY());
        }
        return result;
    }

    /**
     * 滚动到底部
     *
     * @return 如果要真正出现滚动，返回true，反之返回false
     */
    public boolean smoothToBottom() {
        // Public only: scrolls back to 0, under the same no-running-animation rule.
        boolean result = scroller.isFinished() && getScrollY() > 0;
        if (result) {
            startSmoothScroll(-getScrollY());
        }
        return result;
    }

    private void startSmoothScroll(int deltaY) {
        // Runs from the current position over 200 ms; computeScroll applies the frames.
        scroller.startScroll(0, getScrollY(), 0, deltaY, 200);
        animating = true;

        // Schedules the first computeScroll call on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every event while animating, even for children.
        if (animating) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                intercepted = false;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // After the layout started the collapse, children get a cancel rather than an up,
                // so they do not treat the gesture as a tap.
                if (intercepted) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                intercepted = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 滚动动画结束后，把本次移动当作新的按下事件
                if (needsTouchReset) {
                    // The animation ended mid-gesture, so children receive this move as a fresh
                    // down and the drag origin restarts here.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    needsTouchReset = false;
                }

                if (interceptVerticalDrag(ev.getX() - lastX, ev.getY() - lastY)) {
                    intercepted = true;
                    // Once the collapse starts, children see a cancel; later moves are dropped by
                    // the animating check.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }

                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (needsTouchReset) {
                    lastX = event.getX();
                    lastY = event.getY();
                    needsTouchReset = false;
                }
                interceptVerticalDrag(event.getX() - lastX, event.getY() - lastY);
                break;
            }
        }

        // Consuming the down keeps later events of the gesture coming here.
        return true;
    }

    /**
     * <p><b>功能描述：</b>拦截上下滑动</p>
     *
     * @param deltaX X轴的偏移量，向右为正
     * @param deltaY Y轴的偏移量，向下为正
     * @return 如果真正滚动，返回true，反之，返回false
     */
    private boolean interceptVerticalDrag(float deltaX, float deltaY) {
        boolean intercept = false;
        // Only mostly vertical drags count; negative deltaY is an upward finger move. Example:
        // scrollUpLimit 30, deltaX 10, deltaY -40 starts the collapse.
        if (Math.abs(deltaY) > Math.abs(deltaX)) {
            if (deltaY < -scrollUpLimit) {
                intercept = smoothToTop();

            } else if (deltaY > scrollDownLimit) {
                // 向下拖动不做处理
            }
        }

        return intercept;
    }
}
