/*
 * Minimal refresh layout contract: finish refresh or load-more, read two enable flags, toggle
 * nested scroll and expose the ViewGroup.
 */
package refresh;

import android.view.ViewGroup;

/**
 * RefreshLayout接口
 */
public interface RefreshLayout2 {


    RefreshLayout2 finishRefresh(int fixedHeaderViewId);

    RefreshLayout2 finishLoadMore(int fixedFooterViewId);

    boolean isEnableScrollContentWhenLoaded();

    boolean isEnableLoadMore();

    RefreshLayout2 setEnableNestedScroll(boolean enabled);

    ViewGroup getLayout();

}
