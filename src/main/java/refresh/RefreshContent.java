/*
 * Contract for the content inside a refresh layout: it reports whether it can refresh or load
 * more, moves or resets itself, lays itself out around header and footer heights and builds scroll
 * animation listeners.
 */
package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface RefreshContent {
    /**
     * Layout Params of Content View
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * 获取滚动偏移量
     */
    int getScrollOffset();

    /**
     * 是否可以执行上拉加载操作
     */
    boolean canLoadMore();

    /**
     * 是否可以执行下拉刷新操作
     */
    boolean canRefresh();

    /**
     * 请求滚动到指定位置
     */
    void animateTo(int dd, int e);

    /**
     * 内容控件移动
     */
    void translateContent(int i);

    /**
     * 内容控件重置 ------ 重置内容部件的位置
     */
    void resetContent();

    /**
     * 设置滚动边界监听器
     */
    void setScrollBoundaryListener(ScrollChecker scrollBoundaryListener);

    /**
     * 设置范围
     */
    void setRange(int min, int max);


    void setEnableLoadMoreWhenContentNotFull(boolean enable);
    /**
     * 内容视图
     */
    View getView();

    /**
     * 内容控件初始化
     */
    void initialize(RefreshKernel2 kernel, View header, View footer);

    /**
     * 布局内容控件
     */
    void layoutContent(int maxWidth, int noMoreData, int headerHeight, int footerHeight);

    /**
     * 获取内容部件高度
     */

    int getContentHeight();

    /**
     * Receives the kernel plus the start offset, end offset and duration of the scroll animation
     * the returned listener serves.
     */
    ValueAnimator.AnimatorUpdateListener createScrollAnimator(RefreshKernel2 kernel, int from, int to, int duration);

    /**
     * onActionDown Action Down 事件
     */
    void onActionDown(MotionEvent ev);
}
