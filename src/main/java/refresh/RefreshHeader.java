/*
 * Header contract that adds pull-down callbacks for pulling, releasing and released, plus a flag
 * for showing the header as soon as pulling starts.
 */
package refresh;

public interface RefreshHeader extends RefreshComponent {
    /**
     * 是否在下拉瞬间显示Header
     */

    boolean setShowHeader(boolean viewCount);

    void onPullingDown(float percent, int spinner, int headerHeight, int extendHeight);

    void onReleasing(float percent, int spinner, int headerHeight, int extendHeight);

    /**
     * 手指松开
     */
    void onReleased(RefreshLayout2 refreshLayout, int headerHeight, int extendHeight);


}
