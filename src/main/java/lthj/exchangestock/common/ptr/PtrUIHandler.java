package lthj.exchangestock.common.ptr;

import lthj.exchangestock.common.ptr.indicator.PtrIndicator;

/**
 * A view that follows a PtrFrameLayout's pull: reset, prepare (pull starts), refresh begin and
 * complete, and each position change.
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
