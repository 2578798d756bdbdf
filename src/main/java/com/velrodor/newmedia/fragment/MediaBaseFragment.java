/*
 * Base for the media fragments. onCreateView loads shared resources and colors from the attached
 * activity. initview, which a subclass calls after inflating rootView, injects annotated views and
 * looks up the loading and no-data panels. Visibility changes reported through setUserVisibleHint
 * go to onVisible, which calls the queryData hook, or to onInvisible. showLoading and showNoData
 * toggle the two panels and do nothing if the layout lacks them.
 */
package com.velrodor.newmedia.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.velrodor.R;
import com.velrodor.data.DataParse;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.newmedia.util.XmtHelper;

public class MediaBaseFragment extends BaseFragment implements XmtHelper {
    /**
     * Static, so one instance is shared by every fragment of this class and its subclasses.
     */
    static final DataParse parse = new DataParse();

    public boolean threadflag;
    private final Object lockObj = new Object();
    public boolean pflag = true;

    private boolean timeflag = true;

    public Gson mGson = new Gson();
    public Thread mthread;
    private Thread thread;
    protected Resources mResources;
    protected LinearLayout loading_layout;
    protected LinearLayout nodata_layout;

    protected boolean isVisible;

    protected String defaultVal;
    protected Context mContext;
    protected int risecolor, fallcolor, normalcolor;
    protected String percentstr;
    public static final String new_media_read = "new_media_read";
    public static final String otherType = "otherType";
    public static final String moduleId = "moduleId";
    protected boolean mHasLoadedOnce = false;

    /**
     * Nothing here waits for the view, so this can reach queryData before onCreateView has set
     * mContext or injected views; overrides should check for them before use.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public void setmHasLoadedOnce(boolean mHasLoadedOnce) {
        this.mHasLoadedOnce = mHasLoadedOnce;
    }

    protected void onVisible() {
        queryData();
    }

    protected void onInvisible() {

    }

    protected void queryData() {
    }

    /**
     * getActivity must return an attached activity here; the flags are reset so that a recreated
     * view starts with them true again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mResources = mContext.getResources();
        defaultVal = mResources.getString(R.string.stock_quote_defaultval);
        risecolor = mResources.getColor(R.color.common_font_rise);
        fallcolor = mResources.getColor(R.color.common_font_fall);
        normalcolor = mResources.getColor(R.color.common_font_nomal);
        percentstr = mResources.getString(R.string.percent_text);
        threadflag = true;
        pflag = true;
        timeflag = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Requires rootView to be set first; ViewUtils.inject fills fields marked with ViewInject,
     * such as the list in JhFragment.
     */
    public void initview() {
        ViewUtils.inject(this, rootView);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        nodata_layout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
    }

    protected void showLoading(boolean flag) {
        if (null != loading_layout) {
            if (flag) {
                loading_layout.setVisibility(View.VISIBLE);
            } else {
                loading_layout.setVisibility(View.GONE);
            }
        }
    }

    protected void showNoData(boolean flag) {
        if (null != nodata_layout) {
            if (flag) {
                nodata_layout.setVisibility(View.VISIBLE);
            } else {
                nodata_layout.setVisibility(View.GONE);
            }
        }
    }
}
