package com.velrodor.market.stock;

import android.view.View;

import com.velrodor.market.MarketBaseFragment;

import app.market.PayOrder;

/**
 * 个股详情页基本界面
 */
public class MarketStockBaseFragment extends MarketBaseFragment {
    /**
     * Stays null until setCallback is called, so subclasses have to allow for a missing callback.
     */
    protected PageCallback mCallback;

    /**
     * No-op defaults that subclasses override as needed. A layout id of 0 means this base class
     * supplies no layout.
     */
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
     * Implemented by the host page, so a fragment can drive paging, orientation, the title area
     * and ads.
     */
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
