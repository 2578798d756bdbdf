/*
 * Shows a two-column grid of videos loaded through HomeEntries, plus four header entries that open
 * fixed web pages through UrlRouter. The overridden methods are MarketBaseFragment hooks for the
 * layout, view setup, network recovery and data loading. mRequestFailed records the outcome of the
 * last load. onNetworkAvailable therefore reloads only after a failure, and a failed load with an
 * empty grid shows a network empty view whose click retries.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.home.adapter.HomeVideoAdapter;
import com.velrodor.market.MarketBaseFragment;

import app.account.UserApi;
import app.home.HomeEntries;
import app.util.RouteLauncher;
import scroll.DensityUtils;

public class HomeVideoFragment extends MarketBaseFragment implements View.OnClickListener {

    private View mMainView;
    private ProgressBar mProgressBar;
    private UPEmptyView mEmptyView;
    private HomeVideoAdapter mVideoAdapter;
    private boolean mRequestFailed;

    /**
     * Returns true when a current user exists. Otherwise it opens the login screen and returns
     * false, so a caller can stop the action it was guarding.
     */
    public static boolean validateLoginStatus(Context context) {
        if (UserApi.getCurrentUser(context) != null) {
            return true;
        } else {
            RouteLauncher.openLogin(context);
        }
        return false;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.home_video_fragment;
    }

    @Override
    public void initView(View rootView) {
        mMainView = rootView.findViewById(R.id.up_home_video_main);
        mProgressBar = rootView.findViewById(R.id.up_home_video_progress);
        mEmptyView = rootView.findViewById(R.id.up_home_video_empty_view);

        RecyclerView refreshView = rootView.findViewById(R.id.up_home_video_refresh_view);
        refreshView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        refreshView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 10dp bottom gap, and positions 0 and 1 (the first row) get a
                // 15dp top gap. Even positions sit in the left column and get a 10dp left inset;
                // odd positions get a 10dp right inset, so position 3 is padded on the right. A
                // position of -1 gives -1 % 2 = -1 and is treated as the right column.
                DensityUtils density = new DensityUtils();
                outRect.bottom = density.dpToPx(10f);
                final int item = parent.getChildAdapterPosition(view);
                if (item == 0 | item == 1) {
                    outRect.top = density.dpToPx(15f);
                }

                if (item % 2 == 0) {
                    outRect.left = density.dpToPx(10f);
                    outRect.right = density.dpToPx(0f);
                } else {
                    outRect.left = density.dpToPx(0f);
                    outRect.right = density.dpToPx(10f);
                }
            }
        });

        mVideoAdapter = new HomeVideoAdapter(getContext());
        refreshView.setAdapter(mVideoAdapter);

        rootView.findViewById(R.id.up_home_video_video_live).setOnClickListener(this);
        rootView.findViewById(R.id.up_home_video_good_class).setOnClickListener(this);
        rootView.findViewById(R.id.up_home_video_vip_live).setOnClickListener(this);
        rootView.findViewById(R.id.up_home_video_you_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens a fixed URL, and none of them checks login first.
        if (v.getId() == R.id.up_home_video_video_live) {
            UrlRouter.openUrl(getContext(), "https://live.example/m-yzb/?backurl=https://live.example/m-yzb/gsdp.html");

        } else if (v.getId() == R.id.up_home_video_good_class) {
            UrlRouter.openUrl(getContext(), "https://live.example/m-yzb/?backurl=https://live.example/m-yzb/jpk-list.html");

        } else if (v.getId() == R.id.up_home_video_vip_live) {
            UrlRouter.openUrl(getContext(), "https://portal.example/yzb/liveList");

        } else if (v.getId() == R.id.up_home_video_you_layout) {
            UrlRouter.openUrl(getContext(), "https://live.example/m-yzb");

        }
    }

    @Override
    public void onNetworkAvailable() {
        // Reloads only if the previous load failed, so regaining the network does not refetch good
        // data.
        if (mRequestFailed) {
            startRefreshData(3);
        }
    }

    @Override
    public void startRefreshData(int action) {
        HomeEntries.loadVideos(getContext(), new HomeEntries.Callback2() {
            @Override
            public void onLoaded(HomeEntries entries) {
                // The progress bar is hidden on every response. A non-null video list replaces the
                // grid even when the request reported failure.
                mProgressBar.setVisibility(View.GONE);
                mRequestFailed = !entries.isSuccess();
                if (entries.getVideos() != null) {
                    mVideoAdapter.setData(entries.getVideos());
                    mMainView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                } else if (mRequestFailed && mVideoAdapter.getItemCount() == 0) {
                    mMainView.setVisibility(View.GONE);
                    mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the clicked view, shows the progress bar and reloads with
                            // action 0.
                            v.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            startRefreshData(0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
    }

}
