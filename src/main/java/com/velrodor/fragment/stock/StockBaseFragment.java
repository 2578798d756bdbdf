/*
 * Base for the stock detail fragments. It holds the endpoint paths that subclasses append to the
 * host, injects views and finds the loading, no-data and content containers in initview, and
 * switches their visibility. Subclasses set rootView before calling initview, and call
 * super.reqdata to show the loading view before sending their own request. Their initview fills
 * array and scrollx for tab handling.
 */
package com.velrodor.fragment.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;

public class StockBaseFragment extends BaseFragment {


    /**
     * Path segments that a subclass places between the host and the request head when it builds
     * its URL.
     */
    String BD_URL = "/f10/fin/idx/a/";

    String ZCFZ_URL = "/f10/fin/bala/s/";//资产负债

    String LR_URL = "/f10/fin/inco/s/";//利润

    String XJLL_URL = "/f10/fin/cash/s/";//现金流量

    String GSJJ_URL = "/f10/stk/plate/";//公司简介

    String GSMC_URL = "/f10/com/info/";//公司名称

    String GBGD_URL = "/f10/share_stru/";//股本股东

    String GDRS_URL = "/f10/hld_tot/";//股东人数

    String TOP10_URL = "/f10/shr_top10/";//top10

    String FHRZ_URL = "/f10/stk/dividend/";//分红融资


    //布局
    protected LinearLayout loading_layout, nodata_layout, layout_content;
    /**
     * Tab layouts and their pixel scroll step. Subclass initview sets them, and subclass click
     * handling reads them.
     */
    public LinearLayout[] array;
    public float scrollx

            ;


    public void initview() {

        // Fills the subclass @ViewInject fields from rootView, so rootView must already be
        // inflated.
        ViewUtils.inject(this, rootView);

        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        nodata_layout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);

        layout_content = (LinearLayout) rootView.findViewById(R.id.layout_content);
    }

    /**
     * 加载数据
     */
    protected void showLoading(boolean show) {
        // Nothing changes unless both containers were found; the content view itself is not
        // touched here.
        if (loading_layout != null && layout_content != null) {
            if (show) {
                loading_layout.setVisibility(View.VISIBLE);

            } else {
                loading_layout.setVisibility(View.GONE);

            }
        }

    }


    /**
     * 无数据提示
     */
    protected void showNoData(boolean show) {
        // The content and no-data views are always shown one instead of the other.
        if (nodata_layout != null && layout_content != null) {
            if (show) {
                layout_content.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);

            } else {
                layout_content.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载数据
     */
    public void showLoading(View view, ListView listView, boolean show) {
        // When show is true, listView and its adapter must be non-null; when show is false, the
        // adapter is not read.
        if (view != null) {
            if (show && listView.getAdapter().getCount() >= 0) {
                view.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            }
        }

    }


    /**
     * 无数据提示
     */
    public void showNoData(View view, ListView listView, boolean show) {
        if (view != null) {
            if (show && listView.getAdapter().getCount() >= 0) {
                view.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

    }


    public void reqdata() {

        // Subclasses call this first so the loading view is visible while their request runs.
        showLoading(true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadflag = false;
    }


}
