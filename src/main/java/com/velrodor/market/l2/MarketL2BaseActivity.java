/*
 * Base activity for the L2 screens. onCreate sets the subclass layout, then wires the action bar,
 * then calls initView, so subclasses can use mTitleView inside initView. The back view finishes
 * the activity. The right text opens the URL from getHelpPageUrl when there is one.
 */
package com.velrodor.market.l2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;

public abstract class MarketL2BaseActivity extends UPBaseFragmentActivity {
    protected TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mRightView;

    private void initActionBar() {
        mTitleView = findViewById(MarketIdRes.market_action_bar_title);
        mSubTitleView = findViewById(MarketIdRes.market_action_bar_sub_title);
        findViewById(MarketIdRes.market_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightView = findViewById(MarketIdRes.market_action_bar_right_title);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarRightClick();
            }
        });
    }


    /**
     * The setters check for null, so calls before onCreate or on a layout without these views do
     * nothing.
     */
    public void setActionBarTitle(int resid) {
        if (mTitleView != null) {
            mTitleView.setText(resid);
        }
    }

    /**
     * An empty or null subtitle hides the view; any other text shows it.
     */
    public void setActionBarSubTitle(String subTitle) {
        if (mSubTitleView != null) {
            mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Hiding the right text for an empty value also removes the only way to reach the help page.
     */
    public void setActionBarRightText(String text) {
        if (mRightView != null) {
            mRightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            mRightView.setText(text);
        }
    }

    /**
     * Default is no help page, so the right click does nothing unless a subclass overrides this.
     */
    public String getHelpPageUrl() {
        return null;
    }

    public void onActionBarRightClick() {
        String url = getHelpPageUrl();
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(this, url);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar();
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);
}
