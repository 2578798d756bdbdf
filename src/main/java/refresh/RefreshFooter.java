/*
 * Footer contract that adds pull-up callbacks for pulling, releasing and released, each given the
 * footer height and extend height.
 */
package refresh;

public interface RefreshFooter extends RefreshComponent {

    void onPullingUp(float percent, int spinner, int footerHeight, int extendHeight);

    void onReleasingUp(float percent, int spinner, int footerHeight, int extendHeight);

    void onReleasedUp(RefreshLayout2 refreshLayout, int footerHeight, int extendHeight);

}
