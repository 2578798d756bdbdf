package lthj.exchangestock.common.ptr;

/**
 * What a PtrFrameLayout's owner does when a pull is released past the refresh offset.
 */
public interface PtrHandler {
    void onRefreshBegin(PtrFrameLayout frame);
}
