/*
 * Handle passed to components in onInitialized to reach the layout, set header and footer heights,
 * reset state and read the spinner height.
 */
package refresh;

import androidx.annotation.NonNull;

/**
 * 刷新RefreshKernel接口(刷新核心部件「状态分发管理器」)
 */
public interface RefreshKernel2 {

    @NonNull
    RefreshLayout2 getRefreshLayout();


    RefreshKernel2 setHeaderHeight(int bounceBackHeader);

    RefreshKernel2 setFooterHeight(int bounceBackFooter);

    RefreshKernel2 resetState();

    int getSpinnerHeight();

}
