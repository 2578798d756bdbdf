/*
 * Base screen for the L2 market pages: onCreate inflates the subclass layout from getLayoutId,
 * binds the shared action bar, then hands off to initView. Back finishes the screen, and the right
 * button calls onActionBarRightClick, which by default opens getHelpPageUrl when that is
 * non-empty. Subclasses set titles and the right-button text through the setters, which ignore
 * calls made before the action bar is bound.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.Navigator;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.R;

/**
 * 市场L2模块基础组件类
 */
public abstract class MarketL2BaseActivity extends UPBaseFragmentActivity {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mRightView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first so initActionBar can find its views, and the action bar
        // must be bound before initView so subclass calls to the title setters reach real views
        // rather than null fields.
        setContentView(getLayoutId());
        initActionBar();
        initView(savedInstanceState);
    }

    private void initActionBar() {
        mTitleView = (TextView) findViewById(R.id.up_market_title_view);
        mSubTitleView = (TextView) findViewById(R.id.up_market_subtitle_view);

        // The back and right buttons are dereferenced directly, so every subclass layout must
        // contain them.
        findViewById(R.id.up_market_back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightView = (TextView) findViewById(R.id.up_market_right_btn);
        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionBarRightClick();
            }
        });
    }

    /**
     * 设置页面标题
     *
     * @param resId 字符串资源id
     */
    public void setActionBarTitle(int resId) {
        if (mTitleView != null) {
            mTitleView.setText(resId);
        }
    }

    /**
     * 设置标题
     */
    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 设置页面副标题
     *
     * @param title 标题信息
     */
    public void setActionBarSubTitle(String title) {
        if (mSubTitleView != null) {
            // Null or empty text hides the subtitle entirely instead of leaving an empty gap.
            mSubTitleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
            mSubTitleView.setText(title);
        }
    }

    /**
     * 设置右侧按钮文本
     *
     * @param resId 字符串资源id
     */
    public void setActionBarRightText(int resId) {
        if (mRightView != null) {
            mRightView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
            mRightView.setText(resId);
        }
    }

    /**
     * 设置右侧按钮文本
     *
     * @param text 文本内容
     */
    public void setActionBarRightText(String text) {
        if (mRightView != null) {
            // Null or empty text hides the right button, which is how subclasses remove it.
            mRightView.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            mRightView.setText(text);
        }
    }

    /**
     * Default right-button action; subclasses either override getHelpPageUrl to give it a target
     * or override this method outright, as MarketL2MainActivity does.
     */
    public void onActionBarRightClick() {
        String url = getHelpPageUrl();
        if (!TextUtils.isEmpty(url)) {
            Navigator.navigate(this, url);
        }
    }

    /**
     * 获得帮助页面的地址
     *
     * @return 帮助页面地址
     */
    public String getHelpPageUrl() {
        // Null makes the base right-button click do nothing.
        return null;
    }

    /**
     * 获得Activity使用的layout
     *
     * @return layout id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param savedInstanceState 历史信息
     */
    public abstract void initView(@Nullable Bundle savedInstanceState);
}
