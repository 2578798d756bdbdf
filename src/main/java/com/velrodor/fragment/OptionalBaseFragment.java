/*
 * Base fragment for the optional-list screens that keeps their shared state: context, resources,
 * the view and quote lists, and the header row with its sort arrows. The query, delete and add
 * callbacks do nothing here; subclasses override the ones they need, as with sortFundInfo.
 * mFundOnClickListener turns a header click into a sort: it picks the direction, strips the arrows
 * from every header, marks the clicked header and calls sortFundInfo with the column index.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodor.entity.Quote;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.module.OptionalInformation;

import java.util.ArrayList;
import java.util.List;

public class OptionalBaseFragment extends BaseFragment {

    protected Context mContext;
    protected Resources mResources;
    protected ArrayList<View> views;
    protected ArrayList<Quote> quotelist;
    protected boolean isSorting; //是否正在处理排序
    protected LinearLayout menuTitle;

    protected Gson gson = new Gson();
    protected ImageView leftSign;//排序表示
    protected ImageView rightSign;//排序表示

    private String sortDownSign = "↓";
    private String sortUpSign = "↑";

    /**
     * views is reset to an empty list each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mResources = mContext.getResources();
        views = new ArrayList<View>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void queryOptionalListDone(List<Optional> optionalList){

    }

    public void queryOptionalSortDone(List<Optional> optionalList){

    }

    public void queryOptionalMarketDone(List<Optional> optionalList){

    }

    public void deleteOptionalDone(int result, List<Optional> selectList){

    }

    public void addOptionalDone(int result){

    }

    public void queryOptionalInformationDone(List<OptionalInformation> inforList){

    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public ArrayList<Quote> getQuotelist() {
        return quotelist;
    }

    public void setQuotelist(ArrayList<Quote> quotelist) {
        this.quotelist = quotelist;
    }

    /**
     * 设置排序指示箭头状态
     * @param leftState 左侧箭头的可见性，如 View.VISIBLE
     * @param rightState 右侧箭头的可见性，如 View.VISIBLE
     */
    public void setSignStatus(int leftState, int rightState){
        if(leftSign!=null)
            leftSign.setVisibility(leftState);
        if(rightSign!=null)
            rightSign.setVisibility(rightState);
    }

    protected void sortFundInfo(int sortType, int sortListType) {

    }

    /**
     * The clicked view must be a TextView tagged with a Short; another tag type fails the cast and
     * a null tag fails on unboxing.
     */
    protected View.OnClickListener mFundOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            isSorting = true;

            //获取点击的index
            short clickIndex = (Short) view.getTag();

            // A new column resets the direction, so its first click shows "↑" and passes 1; a
            // second click on it shows "↓" and passes 2.
            if(lastClickCloum != clickIndex){
                defaultsorttype = 2;
            }

            //记录最后点击的列
            lastClickCloum = clickIndex;

            //重新设置所有列头
            for(int i = 0; i<menuTitle.getChildCount() ;i++){
                TextView tv = (TextView) menuTitle.getChildAt(i);
                String tvstr = tv.getText().toString();
                // Only arrows after position 0 are stripped; both checks read the original text.
                if(tvstr.lastIndexOf(sortUpSign) >0) {
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortUpSign)));
                }

                if(tvstr.lastIndexOf(sortDownSign) >0)
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortDownSign)));
            }

            String sortstr = sortDownSign;
            //如果是降序
            if(defaultsorttype == 1){
                sortstr = sortDownSign;
                defaultsorttype = 2;
            }else{//反之为升序
                sortstr = sortUpSign;
                defaultsorttype = 1;
            }

            TextView text = (TextView) view;
            String nametext = text.getText().toString();
            // The clicked header was already stripped in the loop, so the arrow is not doubled.
            text.setText(nametext+sortstr);

            //设置排序字段下标
            defalutcoltype = (short)(clickIndex-1);

            sortFundInfo(defaultsorttype, clickIndex - 1);
        }
    };



}
