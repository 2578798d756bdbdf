package refresh;

import android.view.View;

/**
 * 滚动边界监听器
 */
public interface ScrollChecker {
    /**
     * Determines whether it is possible to scroll up  确定是否可以向上滚动
     */
    boolean canRefresh(View content);

    /**
     * Determines whether it is possible to scroll down 确定是否可以向下滚动
     */
    boolean canLoadMore(View content);
}
