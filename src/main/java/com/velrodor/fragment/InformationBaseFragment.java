/*
 * Base fragment for the information pages. onCreateView caches the context, resources, a default
 * pixel height, the placeholder and percent strings, and the rise, fall and normal colors. Changes
 * to the user-visible hint become onVisible or onInvisible calls, and onVisible calls queryData,
 * so a subclass that overrides queryData loads its data each time the page becomes visible. The
 * empty query*Done hooks are meant to be overridden to receive parsed theme, roll and highlight
 * results.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.information.module.HLListEntity;
import com.velrodor.information.module.RollEntity;
import com.velrodor.information.module.ThemeEntity;

import java.util.List;

/**
 * 资讯Fragment的父类
 */
public class InformationBaseFragment extends BaseFragment {

    protected Context mContext;
    protected Resources mResources;
    private final Object lockObj = new Object();
    public Thread mthread;
    protected int defaultHeight;
    protected String defaultVal, percentstr;
    protected int risecolor, fallcolor, normalcolor;
    public boolean pflag = true;
    private boolean timeflag = true;
    protected boolean isVisible;
    public boolean threadflag;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework can call this before onCreateView, and queryData runs on every visible
        // hint. Nothing here checks that the view exists or that data has already loaded.
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    protected void onInvisible() {
    }
    protected boolean mHasLoadedOnce = false;
    protected void onVisible() {
        queryData();
    }

    protected void queryData() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mResources = mContext.getResources();
        // Converted to whole pixels from the common_70 dimension and exposed through
        // getDefaultHeight.
        defaultHeight = mResources.getDimensionPixelSize(R.dimen.common_70);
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

   public int getDefaultHeight(){
       return defaultHeight;
   }

    /**
     * 按涨跌设置文字颜色，持平时显示默认值
     */
    protected void setColor(TextView tv, double val) {
        // 0.5 gets the rise color, -0.02 the fall color. A value such as 0.005 gets the normal
        // color, and its text is replaced by the placeholder, so callers must set the number
        // before calling this or it is overwritten.
        if (val >= 0.01) {
            tv.setTextColor(risecolor);
        } else if (val <= -0.01) {
            tv.setTextColor(fallcolor);
        } else {
            tv.setTextColor(normalcolor);
            tv.setText(defaultVal);
        }
    }

    public void queryThemeDone(List<ThemeEntity> datas){

    }


    public void queryRollDone(List<RollEntity> datas){

    }

    public void queryHighlightDone(List<RollEntity> datas,String response){

    }

    public void queryHighlightDone2(List<HLListEntity> datas,String response){

    }
}
