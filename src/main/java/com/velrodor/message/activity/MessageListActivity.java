/*
 * Shows the messages of one type and subtype, parsed from the launching intent's URI, in a
 * pull-to-refresh list paged ten at a time. initData parses the URI, requests a display name for
 * the title, records the type and subtype, then loads page 0. Pulling down reloads page 0, and
 * pulling up requests the next page and appends it. A MessageService2 listener also reloads page 0
 * on every change it reports. Each asynchronous callback checks mIsDestroy before touching views.
 * Tapping an item opens its URL and, for some messages, starts a service with the message id.
 */
package com.velrodor.message.activity;

import app.provider.DataBundle;
import app.provider.DataCenter;
import app.provider.MessageChangeListener;
import app.provider.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import messagemodel.MessageInfo;
import messagemodel.MessageType;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.message.adapter.MessageListAdapter;

import app.common.MessageUriParser;
import app.common.ProcessUtils;

import java.util.List;

import messaging.IdRes2;
import messaging.LayoutRes2;
import messaging.MessageService2;
import messaging.NoticeStrings;

/**
 * 消息列表Activity
 */
public class MessageListActivity extends MessageBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener, AdapterView.OnItemClickListener {

    private TextView mTitleTextView;
    private UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ProgressBar mProgressBar;
    private MessageListAdapter mAdapter;
    private MessageChangeListener mListener;
    /**
     * -1 means no type was parsed; loadDataFromDB returns at once while it stays -1.
     */
    private int mType = -1;
    private String mSubType;

    private int mPageSize = 10;
    /**
     * Zero-based index of the last page requested. Pull-up increments it before loading, and an
     * empty or failed load rolls it back.
     */
    private int mPageNum = 0;

    private boolean mIsDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.messageListActivity);
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so callbacks that arrive afterwards return without touching
        // views.
        mIsDestroy = true;
        unRegisterListener();
        super.onDestroy();
    }

    private void initView() {
        View back = findViewById(IdRes2.back);
        back.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(IdRes2.title);

        TextView clearTextView = (TextView) findViewById(IdRes2.clear);

        mPullToRefreshRecyclerView = (UPPullToRefreshRecyclerView) findViewById(IdRes2.messageList);
        mProgressBar = (ProgressBar) findViewById(IdRes2.progressBar);
        UPEmptyView emptyView = (UPEmptyView) findViewById(IdRes2.emptyView);

        clearTextView.setOnClickListener(this);
        // Starts with pull-down only; loadDataFromDB switches to BOTH once a first page fills the
        // adapter, so load-more is not offered on an empty list.
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MessageListAdapter(this);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        mPullToRefreshRecyclerView.setEmptyView(emptyView);
        mAdapter.setEmptyAndClearView(emptyView, clearTextView);
    }

    private void initData() {
        Intent intent = getIntent();
        Uri data = null;
        if (intent != null) {
            data = intent.getData();
        }
        if (data != null) {
            MessageType type = MessageUriParser.parse(data);
            if (type != null) {
                String user = ProcessUtils.getLoginUser(mContext);
                // Fetches only the display name; the title keeps its layout text when the name is
                // empty. This request runs independently of the page load below.
                DataCenter.fetchRemote(mContext, user, type.type, type.subType, new ResultCallback() {
                    @Override
                    public void onResult(DataBundle bundle) {
                        if (mIsDestroy) {
                            return;
                        }
                        if (!TextUtils.isEmpty(bundle.name)) {
                            mTitleTextView.setText(bundle.name);
                        }
                    }
                });
                // Must be set before loadDataFromDB, which reads both fields and returns early
                // while mType is -1.
                mType = type.type;
                mSubType = type.subType;
                loadDataFromDB(0, mPageNum, mPageSize);
            }
        }
    }

    /**
     * mode 0 replaces the adapter contents with the given page, and mode 1 appends it. page is
     * captured so the callback can tell whether it is still the latest request.
     */
    private void loadDataFromDB(final int mode, final int page, int pageSize) {
        if (mType == -1) {
            return;
        }
        String user = ProcessUtils.getLoginUser(mContext);
        DataCenter.fetchRemotePaged(mContext, user, mType, mSubType, page, pageSize, new ResultCallback() {
            @Override
            public void onResult(DataBundle result) {
                if (mIsDestroy) {
                    return;
                }
                if (result != null) {
                    List<MessageInfo> data = result.items;
                    if (mode == 0) {
                        mAdapter.update(data);
                        if (mAdapter.getItemCount() > 0) {
                            mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (data != null && !data.isEmpty()) {
                            mAdapter.add(data);
                        } else {
                            showToast(NoticeStrings.noMoreData);
                            // Rolls back only if no newer request has moved mPageNum. For example,
                            // if a pull-up asked for page 2 and got nothing, mPageNum goes from 2
                            // to 1, so the next pull-up asks for page 2 again. If a pull-down has
                            // reset it to 0 in the meantime, 0 is kept.
                            if (mPageNum == page) {
                                mPageNum = page - 1;
                            }
                        }
                    }
                } else if (mode == 1 && mPageNum == page) {
                    mPageNum = page - 1;
                }
                // Runs for every result on a live activity, ending the pull animation and hiding
                // the spinner shown by the change listener.
                mPullToRefreshRecyclerView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    private void registerListener() {
        if (mListener == null) {
            mListener = new MessageChangeListener() {
                @Override
                public void onChanged(int changeType ) {
                    // Any reported change shows the spinner and resets to page 0, so pages loaded
                    // beyond the first are replaced by a fresh first page.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mPageNum = 0;
                    loadDataFromDB(0, mPageNum, mPageSize);
                }
            };
            // The null check keeps a single registration; onDestroy removes it through
            // unRegisterListener.
            MessageService2.getInstance(this).addRefreshListener(mListener);
        }
    }

    private void unRegisterListener() {
        if (mListener != null) {
            MessageService2.getInstance(this).removeRefreshListener(mListener);
            mListener = null;
        }
    }

    private void showClearDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getString(NoticeStrings.clearConfirmMessage));
        // The positive button carries the cancel label and gets no listener; the confirm action
        // sits on the negative button.
        messageDialog.setPositiveButton(getString(NoticeStrings.clearCancel), null);
        messageDialog.setNegativeButton(getString(NoticeStrings.clearConfirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = mContext;
                String user = ProcessUtils.getLoginUser(context);
                // Acts on the current mType and mSubType; this handler does not reload the list
                // itself.
                DataCenter.updateItem(context, user, mType, mSubType);
            }
        });
        messageDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.back) {
            finish();
        } else if (v.getId() == IdRes2.clear) {
            showClearDialog();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        mPageNum = 0;
        loadDataFromDB(0, mPageNum, mPageSize);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Incremented before the request so successive pulls ask for pages 1, 2, 3; the rollback
        // in loadDataFromDB undoes it when nothing more came.
        mPageNum = mPageNum + 1;
        loadDataFromDB(1, mPageNum, mPageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageInfo msg = mAdapter.getItem(position);
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.url)) {
                // Opening the URL and starting the service are independent, so one message can
                // trigger both.
                UrlRouter.openUrl(this, msg.url);
            }
            if (msg.type == 1 && msg.id > 0) {
                Intent intent = new Intent("com.velrodor.message.android.ACTION_MSG_CLICK");
                // Restricting the intent to this package makes it resolvable for startService,
                // which refuses implicit service intents on current Android.
                intent.setPackage(getPackageName());
                intent.putExtra("id", msg.id);
                startService(intent);
            }
        }
    }
}
