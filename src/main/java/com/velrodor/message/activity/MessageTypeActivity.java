/*
 * Lists message categories for the logged-in user, with an optional image ad as a list header and
 * a banner asking to enable notifications. onCreate wires the views, queries the categories
 * through DataCenter.queryRemote, shows a spinner, and requests the category data and an ad. A
 * MessageService2 listener repeats the category query whenever it reports a change. The adapter's
 * item count and mReqSuccess, set by the request, together decide whether content, an empty view
 * or a retry view appears. Tapping a category opens it and records it, so that onResume can report
 * it to DataCenter.addItem when the user returns.
 */
package com.velrodor.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.provider.DataBundle;
import app.provider.DataCenter;
import app.provider.MessageChangeListener;
import app.provider.ResultCallback;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.message.adapter.MessageTypeAdapter;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.analytics.Analytics;
import app.common.NoticeConfig;
import app.common.ProcessUtils;
import app.util.RouteLauncher;
import app.util.UiUtil;

import format.DateFormats;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.List;

import image.ImageLoader;

import messagemodel.MessageType;

import messaging.DrawableIds;
import messaging.IdRes2;
import messaging.LayoutRes2;
import messaging.MessageService2;
import messaging.NoticeStrings;

/**
 * Push消息中心 消息类别Activity
 */
public class MessageTypeActivity extends MessageBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener, MessageTypeAdapter.ItemLongClickListener {

    private UPEmptyView mEmptyView;
    private UPPullToRefreshRecyclerView mRefreshView;
    private MessageTypeAdapter mAdapter;
    private ProgressBar mProgressBar;
    /**
     * Inflated once in onCreate and reused as the header for every ad response. Its tag holds the
     * current ad material for click handling.
     */
    private ImageView mImageAdView;

    /**
     * The category last opened, set in onItemClick and consumed once in onResume.
     */
    private MessageType mClickItem;
    private MessageChangeListener mMessageListener;

    private boolean mIsDestroy = false;

    /**
     * Kept in a field because requestAdData passes only a SoftReference to it; this field keeps
     * the callback strongly reachable while the activity exists.
     */
    private AdInfoListener mImageAdCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            if (mIsDestroy) {
                return;
            }
            if (response.isOk()) {
                // A non-ok response leaves the current header untouched. An ok response first
                // clears the header so refreshes do not stack it, and re-adds it only when a
                // material is present, so an ok response without material removes the ad.
                mAdapter.clearHeaderView();

                UPADMaterial material = response.firstMaterial();
                if (material != null) {
                    Context context = MessageTypeActivity.this;

                    mImageAdView.setTag(material);
                    ImageLoader.load(context, material.image).placeholder(DrawableIds.iconId).error(DrawableIds.iconId).into(mImageAdView);
                    mAdapter.addHeaderView(mImageAdView);
                    AdManager.getInstance(context).reportShow(material);
                }

                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private View mNoticeView;
    private View.OnClickListener mNoticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = MessageTypeActivity.this;
            // The close button is checked first because its clicks reach this same listener.
            // Closing hides the banner for this screen instance and records the current time.
            if (v.getId() == IdRes2.noticeClose) {
                NoticeConfig.setNoticeShowTime(context, System.currentTimeMillis());
                mNoticeView.setVisibility(View.GONE);
                Analytics.onPageStart("1006002");
            } else if (v == mNoticeView) {
                UiUtil.openNotificationSettings(context);
                Analytics.onPageStart("1006001");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.messageTypeActivity);
        findViewById(IdRes2.back).setOnClickListener(this);
        findViewById(IdRes2.readAll).setOnClickListener(this);

        mRefreshView = (UPPullToRefreshRecyclerView) findViewById(IdRes2.typeList);
        mProgressBar = (ProgressBar) findViewById(IdRes2.progressBar);

        // Pull-down only; onPullUpToRefresh is empty.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(this);
        RecyclerView refreshableView = mRefreshView.getRefreshableView();
        mAdapter = new MessageTypeAdapter(this, refreshableView);
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLongClickListener(this);

        mEmptyView = new UPEmptyView(this);
        mRefreshView.setEmptyView(mEmptyView);

        // Passing the list as parent with false gives the view matching layout params without
        // attaching it; the adapter attaches it as a header later.
        mImageAdView = (ImageView) LayoutInflater.from(this).inflate(LayoutRes2.adImageItem, refreshableView, false);
        mImageAdView.setOnClickListener(this);

        initNoticeViewStab();
        loadLocalData();

        // The spinner stays until requestType's callback hides it, even if the category query
        // finishes first.
        showLoadingView();
        requestType();
        requestAdData();
        registerListener();
    }

    private void initNoticeViewStab() {
        if (UiUtil.areNotificationsEnabled2(this)) {
            return;
        }
        if (NoticeConfig.getNoticeShowTime(this) > DateFormats.toTimestamp(new Date())) {
            return;
        }

        // Reached only when notifications are off and the stored notice time is not later than
        // now. The null check covers a layout without the stub; a ViewStub also leaves the
        // hierarchy once inflated.
        ViewStub stub = (ViewStub) findViewById(IdRes2.noticeStub);
        if (stub != null) {
            mNoticeView = stub.inflate();
            TextView textNotice = (TextView) mNoticeView.findViewById(IdRes2.noticeText);
            textNotice.setText(NoticeStrings.noticeTip);
            mNoticeView.setOnClickListener(mNoticeClickListener);
            mNoticeView.findViewById(IdRes2.noticeClose).setOnClickListener(mNoticeClickListener);
        }
    }

    @Override
    public void onDestroy() {
        // Set before unregistering so late callbacks return without touching views.
        mIsDestroy = true;
        unRegisterListener();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("1006");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("1006");
        // Reported on return rather than at click time, and cleared so each click is reported
        // once.
        if (mClickItem != null) {
            Context context = this;
            String user = ProcessUtils.getLoginUser(context);
            DataCenter.addItem(context, user, mClickItem.type, mClickItem.subType);
            mClickItem = null;
        }

        // Hides the banner once the user has enabled notifications in settings and come back;
        // nothing here shows it again.
        if (UiUtil.areNotificationsEnabled2(this) && mNoticeView != null) {
            mNoticeView.setVisibility(View.GONE);
        }
    }


    private void loadLocalData() {
        DataCenter.queryRemote(this, ProcessUtils.getLoginUser(this), new ResultCallback() {
            @Override
            public void onResult(DataBundle bundle) {
                if (mIsDestroy) {
                    return;
                }
                // A null bundle yields a null list, handed to sortByPriority as is.
                // checkDataStatus then picks a view using the current mReqSuccess.
                List<MessageType> data = bundle == null ? null : bundle.extras;
                mAdapter.update(ProcessUtils.sortByPriority(data));
                checkDataStatus();
            }
        });
    }

    private void registerListener() {
        if (mMessageListener == null) {
            mMessageListener = new MessageChangeListener() {
                @Override
                public void onChanged(int changeType) {
                    loadLocalData();
                }
            };
            MessageService2.getInstance(this).addRefreshListener(mMessageListener);
        }
    }

    private void unRegisterListener() {
        if (mMessageListener != null) {
            MessageService2.getInstance(this).removeRefreshListener(mMessageListener);
            mMessageListener = null;
        }

    }

    /**
     * Starts true, so a query that finishes before the first request shows the empty view rather
     * than the error view.
     */
    private boolean mReqSuccess = true;

    private void requestType() {
        final Context context = this;
        // The two code strings differ only by AppConfig.isAdvisorApp and are sent as given.
        String apptype = AppConfig.isAdvisorApp(context) ? "3" : "1";
        String user = ProcessUtils.getLoginUser(context);
        DataCenter.fetchRemoteByName(context, user, apptype, new ResultCallback() {
            @Override
            public void onResult(DataBundle result) {
                if (mIsDestroy) {
                    return;
                }
                // Success needs a non-null result with position above 0. A null result or position
                // 0 counts as failure: it shows the requestFailed toast and, when the list is
                // empty, the retry view.
                boolean success = result != null && result.position > 0;
                if (!success) {
                    showToast(NoticeStrings.requestFailed);
                }
                mReqSuccess = success;
                hideLoadingView();
                checkDataStatus();
                // Ends the pull-down animation on both outcomes.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    private void requestAdData() {
        // The SoftReference alone would let the callback be collected; the mImageAdCallback field
        // prevents that.
        AdManager.loadAds(this, AdPrefs.textLater, new SoftReference<AdInfoListener>(mImageAdCallback));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.readAll) {
            // Mark-all-read is sent only when the adapter reports items.
            if (mAdapter.getItemCount() > 0) {
                Context context = this;
                String user = ProcessUtils.getLoginUser(context);
                DataCenter.removeItem(context, user);
            }
        } else if (v.getId() == IdRes2.back) {
            finish();
        } else if (v.getId() == IdRes2.adImage) {
            // The tag is set by the ad callback, so it is null until a material has loaded.
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (material != null) {
                UrlRouter.openUrl(this, material.url);
                AdManager.getInstance(this).reportClick(material);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageType type = mAdapter.getItem(position);
        if (type != null) {
            if (!TextUtils.isEmpty(type.url)) {
                UrlRouter.openUrl(this, type.url);
            } else {
                RouteLauncher.openMessageList(this, type.type, type.subType);
            }
            // Recorded even when a URL was opened instead of the message list.
            mClickItem = type;
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Pull-down repeats the request and the ad load but not the category query.
        requestType();
        requestAdData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    private void hideLoadingView() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // Retry repeats only requestType, not the ad load or the category query.
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                requestType();
            }
        });
    }

    private void showEmptyView() {
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    /**
     * With items, the empty view is hidden. With no items, the empty-data view appears if the last
     * request succeeded or none has finished yet; otherwise the network error view with retry
     * appears.
     */
    private void checkDataStatus() {
        if (mAdapter.getItemCount() > 0) {
            showContentView();
        } else {
            if (mReqSuccess) {
                showEmptyView();
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void onLongClick(int position) {

    }
}
