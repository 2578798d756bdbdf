/*
 * Base for the stock detail page's fragments: its refresh hooks, layout id and view setup are
 * empty defaults, and it keeps the PageCallback that the host sets through setCallback, through
 * which subclasses can request paging, orientation switches, ads and current-stock updates. A
 * static helper lets a fragment's scrolling view keep touches away from the page's
 * pull-to-refresh.
 */
package com.velrodor.market.stock;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velrodor.market.MarketBaseFragment;

import app.market.PayOrder;

/**
 * 个股详情页基本界面
 */
public class MarketStockBaseFragment extends MarketBaseFragment {
    protected PageCallback mCallback;

    @Override
    public void startRefreshData(int duration) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public int getFragmentLayoutId() {
        return 0;
    }

    @Override
    public void initView(View root) {

    }

    public void setCallback(PageCallback callback) {
        mCallback = callback;
    }

    /**
     * While a finger is on the fragment's own scrolling view, the quote page's pull-to-refresh
     * (an ancestor) may not take the gesture; it may again once the finger is lifted.
     */
    public static void disallowPullToRefreshView(Fragment fragment, View scrollView) {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nothing happens once the fragment is detached or the view has no parent;
                // ACTION_CANCEL counts like a lift, so an aborted gesture also hands touches back.
                if (v.getParent() != null && fragment.isAdded()) {
                    int action = event.getActionMasked();
                    v.getParent().requestDisallowInterceptTouchEvent(
                            action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                }
                // Returning false lets the scroll view still handle the event.
                return false;
            }
        });
    }

    public interface PageCallback {
        /**
         * 设置标题下面的视图可见性
         */
        void setTitleBottomViewVisibility(int visibility);

        /**
         * 下一页
         */
        void goNextPage();

        /**
         * 上一页
         */
        void goPrePage();

        /**
         * 横竖屏切换
         */
        void onSwitchLandPort();

        /**
         * 更新当前股票的信息
         */
        void updateCurrentData(PayOrder stock);

        /**
         * 请求广告数据
         */
        void requestAd();
    }
}
