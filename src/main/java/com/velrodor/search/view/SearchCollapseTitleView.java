/*
 * Title row that switches between collapsed and expanded on each tap anywhere on the view,
 * swapping the indicator icon and telling the registered listener. Child views are looked up in
 * onFinishInflate, so the view must be inflated from XML with its title and indicator children
 * before setTitle is called or the view is tapped.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrodor.search.SearchDrawableRes;
import com.velrodor.search.SearchResIds;

/**
 * 搜索界面，折叠标题视图
 */
public class SearchCollapseTitleView extends ConstraintLayout implements View.OnClickListener {
    private OnCollapseChangedListener mListener;
    private TextView mTitleView;
    private ImageView mIndicatorView;
    /**
     * Starts false, meaning expanded. No indicator is set until the first tap, so the initial icon
     * comes from the layout.
     */
    private boolean mCollapse;

    public SearchCollapseTitleView(Context context) {
        super(context);
    }

    public SearchCollapseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCollapseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCollapse() {
        return mCollapse;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first so that the icon and the listener both see the new value.
        mCollapse = !mCollapse;
        mIndicatorView.setImageResource(mCollapse ? SearchDrawableRes.search_indicator_collapsed : SearchDrawableRes.search_indicator_expanded);
        if (mListener != null) {
            mListener.onCollapseChanged(this, mCollapse);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        mTitleView = findViewById(SearchResIds.search_collapse_title);
        mIndicatorView = findViewById(SearchResIds.search_collapse_indicator);
    }

    public void setOnCollapseChangedListener(OnCollapseChangedListener listener) {
        mListener = listener;
    }

    /**
     * Relies on mTitleView having been found in onFinishInflate.
     */
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public interface OnCollapseChangedListener {

        /**
         * 折叠状态变化回调
         *
         * @param v        折叠标题视图
         * @param collapse 是否折叠
         */
        void onCollapseChanged(View v, boolean collapse);
    }
}
