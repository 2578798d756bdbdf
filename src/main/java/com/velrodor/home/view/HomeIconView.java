/*
 * Shows a home-screen icon grid with two tabs, each backed by its own HomeIconAdapter, in a
 * ViewPager with a circle page indicator. Clicking a tab button swaps the pager's adapter through
 * setAdapter and then calls requestData, which loads data for whichever adapter is current. A
 * third button opens the live-list URL instead. Each load captures the adapter it was started for,
 * and its callback drops the result if the view has been detached or another tab has been selected
 * since. The constructor selects the first tab but loads nothing; callers start loading through
 * the public requestData.
 */
package com.velrodor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.R;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.home.adapter.HomeIconAdapter;

import app.home.HomeEntries;
import app.home.HomeIcon;
import app.model.feed.StockGroupInfo;
import api.ApiResponse;
import api.ResponseCallback;
import app.eltelor.ElteLor;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图标View
 */
public class HomeIconView extends ConstraintLayout implements View.OnClickListener {
    private ViewPager mViewPager;
    private UPCirclePageIndicator mIndicator;
    private View mLoadingView;
    /**
     * Starts false and is true only between onAttachedToWindow and onDetachedFromWindow, so a
     * response that arrives before attach or after detach is discarded before any view is touched.
     */
    private boolean mIsAttached = false;

    private HomeIconAdapter mTsgnAdapter;
    private HomeIconAdapter mTgphAdapter;
    /**
     * Null until the constructor's setAdapter call, which is why the first call passes
     * setAdapter's inequality check.
     */
    private HomeIconAdapter mAdapter;
    /**
     * The index order matches findIndex: slot 0 is the first tab's button and slot 1 the second's.
     */
    private TextView[] mButtons = new TextView[2];

    public HomeIconView(Context context) {
        this(context, null);
    }

    public HomeIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.home_icon_view, this);

        mButtons[0] = findViewById(R.id.up_home_icon_tsgn_view);
        mButtons[1] = findViewById(R.id.up_home_icon_tgph_view);

        findViewById(R.id.up_home_icon_zbq_view).setOnClickListener(this);

        mViewPager = findViewById(R.id.up_home_icon_viewpager);
        mIndicator = findViewById(R.id.up_home_icon_indicator);
        mLoadingView = findViewById(R.id.up_home_icon_loading);

        for (TextView button : mButtons) {
            button.setOnClickListener(this);
        }

        // The first adapter is seeded with locally supplied icons, so its count may already be
        // nonzero and its first load can skip the loading view; the second adapter starts empty.
        mTsgnAdapter = new HomeIconAdapter(1, HomeIcon.getIcons(context));
        mTgphAdapter = new HomeIconAdapter(2);

        setAdapter(mTsgnAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        // A tab click requests data even when that tab is already selected, because setAdapter
        // ignores the same adapter but requestData still runs, which makes a click a refresh.
        if (id == R.id.up_home_icon_tsgn_view) {
            setAdapter(mTsgnAdapter);
            requestData();
        } else if (id == R.id.up_home_icon_tgph_view) {
            setAdapter(mTgphAdapter);
            requestData();
        } else if (id == R.id.up_home_icon_zbq_view) {
            UrlRouter.openUrl(context, ServerUrls.liveListUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    public void requestData() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Dispatches on adapter identity; if mAdapter matched neither field, nothing would load.
        if (mAdapter == mTsgnAdapter) {
            requestTsgnData(context);
        } else if (mAdapter == mTgphAdapter) {
            requestTgphData(context);
        }
    }

    private void requestTsgnData(Context context) {
        // Captured so the callback can detect a tab switch: if the user moves from the first tab
        // to the second before the response, adapter != mAdapter and the stale result is dropped.
        final HomeIconAdapter adapter = mAdapter;
        // The spinner appears only when there is nothing to show; a refresh keeps the old icons
        // visible until the response arrives.
        if (adapter.getCount() == 0) {
            showLoadingView();
        }
        HomeEntries.loadIcons(context, new HomeEntries.Callback2() {
            @Override
            public void onLoaded(HomeEntries entries) {
                if (!mIsAttached || adapter != mAdapter) {
                    return;
                }
                // On failure the adapter keeps its previous icons, but showContentView still runs
                // so the loading view is hidden.
                if (entries.isSuccess()) {
                    adapter.setData(entries.getIcons());

                    if (adapter.getCount() > 1) {
                        mIndicator.setVisibility(VISIBLE);
                    } else {
                        mIndicator.setVisibility(GONE);
                    }
                }
                showContentView();
            }
        });
    }

    private void requestTgphData(Context context) {
        final HomeIconAdapter adapter = mAdapter;
        if (adapter.getCount() == 0) {
            showLoadingView();
        }
        ElteLor.queryRankingList(context, "third", new ResponseCallback<List<StockGroupInfo>>() {
            @Override
            public void onResponse(ApiResponse<List<StockGroupInfo>> response) {
                if (!mIsAttached || adapter != mAdapter) {
                    return;
                }
                List<HomeIcon> icons = new ArrayList<>();
                if (response.isSuccess()) {
                    List<StockGroupInfo> data = response.getData();
                    if (data != null) {
                        for (StockGroupInfo item : data) {
                            if (item != null) {
                                HomeIcon icon = new HomeIcon();
                                icon.imageUrl = item.avatar;
                                icon.name = item.name;
                                icon.linkUrl = item.zoneUrl;
                                icons.add(icon);
                            }
                        }
                    }
                }
                // An empty mapping, from failure, null data or all-null items, falls back to the
                // default icons, and the "more" icon is then appended, so the adapter always
                // receives a non-empty list here.
                if (icons.isEmpty()) {
                    icons = HomeIcon.getDefaultIcons();
                }
                icons.add(HomeIcon.getMoreIcon());
                adapter.setData(icons);

                if (adapter.getCount() > 1) {
                    mIndicator.setVisibility(VISIBLE);
                } else {
                    mIndicator.setVisibility(GONE);
                }
                showContentView();
            }
        });
    }

    private void setAdapter(HomeIconAdapter adapter) {
        // Reselecting the current adapter is a no-op, so the pager is not rebound and its current
        // page is not reset.
        if (mAdapter != adapter) {
            int index = findIndex(adapter);
            for (int i = 0; i < mButtons.length; ++i) {
                // An index of -1 would leave every button unselected.
                mButtons[i].setSelected(i == index);
            }
            mViewPager.setAdapter(adapter);
            // The indicator must be rebound after each adapter swap so that it reads the new page
            // count, starting at page 0.
            mIndicator.setViewPager(mViewPager, 0);
            if (adapter.getCount() > 1) {
                mIndicator.setVisibility(VISIBLE);
            } else {
                mIndicator.setVisibility(GONE);
            }
            mAdapter = adapter;
        }
    }

    private int findIndex(HomeIconAdapter adapter) {
        if (adapter == mTsgnAdapter) {
            return 0;
        } else if (adapter == mTgphAdapter) {
            return 1;
        }
        return -1;
    }

    private void showLoadingView() {
        mViewPager.setVisibility(GONE);
        mIndicator.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    private void showContentView() {
        mViewPager.setVisibility(VISIBLE);
        // The null check covers a call made before any adapter has been set.
        mIndicator.setVisibility(mAdapter != null && mAdapter.getCount() > 1 ? VISIBLE : GONE);
        mLoadingView.setVisibility(GONE);
    }
}
