/*
 * Answers whether the view under a touch point can still scroll in a given direction. A view is
 * checked first, and if it does not settle the question, the check moves down into the visible
 * child under the touch. Each step down shifts the event into the child's coordinates through
 * isTouchInChild and offsetPointToChild, which add the parent's scroll and subtract the child's
 * left and top. The recursion then works on a copy of the event made with MotionEvent.obtain.
 */
package scroll;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * View滚动的工具类
 *
 */
public class ViewScrollUtils {

    /**
     * 触摸点所在的View是否已滑到底部（不能往下滑但能往上滑）
     *
     * @param view  View
     * @param event TouchEvent
     */
    public static boolean dispatchScrollUp(View view, MotionEvent event) {
        // True for a visible view that is at its bottom but can still scroll up. Otherwise the
        // first child in index order that contains the point decides, even if that child returns
        // false.
        if (!canScrollDown(view) && canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            if (view instanceof ViewGroup && event != null) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                PointF point = new PointF();
                for (int i = 0; i < childCount; ++i) {
                    View child = viewGroup.getChildAt(i);
                    if (isTouchInChild(viewGroup, child, event.getX(), event.getY(), point)) {
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        newEvent.offsetLocation(point.x, point.y);
                        return dispatchScrollUp(child, newEvent);
                    }
                }
            }
        }

        return false;
    }


    /**
     * 触摸点所在的View是否已滑到顶部（不能往上滑）
     *
     * @param view  View
     * @param event TouchEvent
     */
    public static boolean dispatchScrollDown(View view, MotionEvent event) {
        // A visible view that can scroll up answers false at once. Otherwise the hit child
        // decides, and when no child is hit (a leaf, a null event or a miss) the result is true.
        if (!canScrollUp(view) || view.getVisibility() != View.VISIBLE) {
            if (view instanceof ViewGroup && event != null) {
                ViewGroup viewGroup = (ViewGroup) view;
                PointF point = new PointF();
                // Walks children from the highest index down, so a child drawn later, on top, is
                // tried before the ones beneath it.
                for (int i = viewGroup.getChildCount(); i > 0; --i) {
                    View v = viewGroup.getChildAt(i - 1);
                    if (isTouchInChild(viewGroup, v, event.getX(), event.getY(), point)) {
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        newEvent.offsetLocation(point.x, point.y);
                        return dispatchScrollDown(v, newEvent);
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * 能否往下滑动
     *
     * @param view View
     */
    public static boolean canScrollDown(View view) {
        // A positive direction asks whether the content can still move toward its bottom.
        return view.canScrollVertically(1);
    }

    /**
     * 触摸点所在的View能否继续往下滑动
     *
     * @param view  View
     * @param event TouchEvent
     */
    public static boolean dispatchScrollBottom(View view, MotionEvent event) {
        // True as soon as a visible view can still scroll down. Otherwise only the first hit child
        // is searched, and a miss gives false.
        if (canScrollDown(view) && view.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (view instanceof ViewGroup && event != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                if (isTouchInChild(viewGroup, child, event.getX(), event.getY(), point)) {
                    MotionEvent newEvent = MotionEvent.obtain(event);
                    newEvent.offsetLocation(point.x, point.y);
                    return dispatchScrollBottom(child, newEvent);
                }
            }
        }
        return false;
    }

    /**
     * 能否往上滑动
     *
     * @param view View
     */
    public static boolean canScrollUp(View view) {
        // A negative direction asks whether the content can still move back toward its top.
        return view.canScrollVertically(-1);
    }

    /**
     * 触摸点是否在某个View区域
     *
     * @param parent ParentView
     * @param child  ChildView
     * @param touchX touchX
     * @param touchY touchY
     * @param point  point
     */
    public static boolean isTouchInChild(ViewGroup parent, View child, float touchX, float touchY, PointF point) {
        // Hidden children never match, so a touch over one passes on to the siblings that follow
        // it in the search.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] arr = {touchX, touchY};
        offsetPointToChild(parent, child, arr);
        boolean ret = isPointInView(child, arr[0], arr[1], 0.0F);
        if (ret && point != null) {
            // point receives the shift that was applied. For example, with parent scrollY 100,
            // child top 300 and touch y 250, the child y is 50 and point.y is -200.
            point.set(arr[0] - touchX, arr[1] - touchY);
        }
        return ret;
    }

    /**
     * 是否在View的范围内
     *
     * @param view  View
     * @param x     x
     * @param y     y
     * @param slope slope
     */
    public static boolean isPointInView(View view, float x, float y, float slope) {
        // slope widens the hit area on every side; with 0 the area is exactly [0, width) by [0,
        // height).
        float checkX = -slope;
        float checkY = -slope;
        float right = view.getWidth();
        float bottom = view.getHeight();
        return x >= checkX && y >= checkY && x < right + slope && y < bottom + slope;
    }

    /**
     * 将父View中的坐标转换为子View中的坐标
     *
     * @param parent ParentView
     * @param child  ChildView
     * @param point  point
     */
    public static void offsetPointToChild(ViewGroup parent, View child, float[] point) {
        // The parent's scroll is added because a child's left and top sit in the parent's scrolled
        // content space.
        point[0] += (float) (parent.getScrollX() - child.getLeft());
        point[1] += (float) (parent.getScrollY() - child.getTop());
    }
}
