/*
 * Lists the user's prizes in a pull-to-refresh list loaded PAGE_SIZE rows at a time. reqData asks
 * TicketHttpUtil.getTickets for a page, passing this activity, and reqDone takes the returned
 * bean. In reqDone, pullFlag decides whether the rows replace mList (0) or are appended to it (1),
 * and page holds the last page asked for. onResume reloads from page 1 with totalSize rows, so the
 * number of rows loaded survives a return from another screen. Tapping a row opens a screen chosen
 * by the row's status.
 */
package com.velrodor.Ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.Ticket.adapter.TicketAdapter;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.Ticket.http.TicketHttpUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.LoadingUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的奖品
 */

public class MyTicketActivity extends FragmentActivity {
    public static final String TAG = "MyTicketActivity";

    private Context mContext;

    private View view;

    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar mProgressBar;

    @ViewInject(id = R.id.pulltorefresh_listview)
    private PullToRefreshListView mListView;

    @ViewInject(id = R.id.stock_backbtn, click = "btnClick")
    private ImageButton mBackBtn;

    @ViewInject(id = R.id.no_data_view)
    private FrameLayout noDataView;

    @ViewInject(id = R.id.join_btn,click="btnClick")
    private Button joinBtn;

    @ViewInject(id = R.id.title)
    private TextView titletext;

    private TicketAdapter mAdapter;

    /**
     * Holds every loaded row; the adapter is given this list, and the item click handler indexes
     * into it.
     */
    private List<TicketBean.Rows> mList;

    private int pullFlag;// 0-下拉刷新，1-上拉加载更多

    private static final int PAGE_SIZE = 10;

    /**
     * Number of rows currently loaded, used as the row count when reloading from page 1. For
     * example, after three pages of 10 it is 30, and a resume asks for 30 rows of page 1.
     */
    private int totalSize;

    /**
     * Pages are 1-based.
     */
    private int page = 1;

    private SharePerfenceUtil sp;

    private String cjUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(this);
        view = inflate.inflate(R.layout.my_ticket, null);
        setContentView(view);
        Fabric.with(this, new Crashlytics());
        /****************
         * 启动bugly组件
         *******************/
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // 初始化注解
        FinalActivity.initInjectedView(this);

        mContext = this;
        sp = SharePerfenceUtil.getInstance(mContext);
        cjUrl = sp.getStringValue("cjurl");
        initview();
    }

    private void initview() {
        totalSize = PAGE_SIZE;
        mList = new ArrayList<TicketBean.Rows>();
        // The adapter starts with its own empty list; mList reaches it only through setDatalist in
        // reqDone.
        mAdapter = new TicketAdapter(new ArrayList<TicketBean.Rows>(), mContext);
        mListView.setAdapter(mAdapter);
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getText(R.string.down_pull));
        // BOTH allows pulling down to refresh and pulling up to load more; reqDone narrows this
        // once the last page is reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reqData(PAGE_SIZE, page);
            }
        });
        LoadingUtil.init(mContext, view);
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {
                // A retry only runs when the network is connected, and it replaces the list with
                // all totalSize rows from page 1.
                if (StockUtils.isNetWorkConnected(mContext)) {
                    pullFlag = 0;
                    reqData(totalSize, 1);
                }
            }
        });

        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down resets page to 1 and restores BOTH, re-enabling the pull-up that
                // reqDone may have turned off.
                pullFlag = 0;
                page = 1;
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                reqData(PAGE_SIZE, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullFlag = 1;
                // The page is increased before the request; reqDone steps it back if the request
                // fails.
                page++;
                reqData(PAGE_SIZE, page);
            }

        });
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 请求奖品数据
     */
    private void reqData(int row, int p) {
        // Rows are sorted by createTime, newest first, for the current user's uid, with status
        // passed as an empty string.
        mProgressBar.setVisibility(View.VISIBLE);
        String sidx = "createTime";
        String sord = "desc";
        String userName =PersonalCenterApp.getUSER().getUid();
        String status = "";
        TicketHttpUtil.getTickets(row, p, sidx, sord, userName, status, this);
    }

    /**
     * 我的奖品数据返回
     *
     * @param bean
     */
    public void reqDone(TicketBean bean) {
        // The refresh animation, progress bar, empty view and failure view are all reset first,
        // and the branches below show whichever one applies.
        mListView.onRefreshComplete();
        mProgressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        LoadingUtil.hideLoadFailView();
        if (bean != null) {
            List<TicketBean.Rows> mData = bean.getRows();
            if (mData != null && !mData.isEmpty()) {
                // A short page means the last page has been reached, so pull-up is turned off. For
                // example, 7 rows against a PAGE_SIZE of 10 leaves only pull-down.
                if (mData.size() < PAGE_SIZE) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (pullFlag == 0) {
                    // A refresh makes mList the returned list itself, dropping any pages that were
                    // loaded before.
                    mList = mData;
                    mAdapter.setDatalist(mList);
                } else {
                    for (TicketBean.Rows infor : mData) {
                        mList.add(infor);
                    }
                    mAdapter.setDatalist(mList);
                }
                mAdapter.notifyDataSetChanged();
            } else {// 首次请求无数据显示无信息提示
                // The empty view appears only when nothing is loaded; an empty page after earlier
                // pages leaves the list as it was.
                if (mList == null || mList.isEmpty()) {
                    noDataView.setVisibility(View.VISIBLE);
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            // Can become 0 when nothing is loaded, and onResume turns that back into PAGE_SIZE.
            totalSize = mList.size();
        } else {// 网络未连接或连接失败
            // Undoes the page increase from a failed pull-up, so the next pull-up asks for the
            // same page again.
            if (pullFlag == 1 && page > 1) {
                page--;
            }
            // The adapter is cleared, but mList keeps its rows.
            mAdapter.setDatalist(new ArrayList<TicketBean.Rows>());
            mAdapter.notifyDataSetChanged();
            LoadingUtil.showLoadFailView();
        }

    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh ListView puts its header at position 0, so tapped position n
            // maps to mList.get(n - 1).
            TicketBean.Rows row = mList.get(position-1);
            if (row != null) {
                Intent intent;
                int status = row.getStatus();
                // Status 0 or -1 opens the detail screen with the id and status. Status 1 opens
                // the claim screen with the whole row, status 2 to 4 opens the done screen, and
                // any other value does nothing.
                if (status == 0 || status == -1) {
                    intent = new Intent(mContext, MyTicketDetailActivity.class);
                    intent.putExtra("ticketId", row.getId());
                    intent.putExtra("status", status);
                    startActivity(intent);
                } else if (status == 1) {
                    intent = new Intent(mContext, MyTicketAcceptPrizeActivity.class);
                    intent.putExtra("row", row);
                    startActivity(intent);
                } else if (status == 2 || status == 3 || status == 4) {
                    intent = new Intent(mContext, MyTicketAcceptDoneActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    public void btnClick(View v) {
        if (v == mBackBtn) {
            finish();
        }else if(v == joinBtn) {
            StockUtils.btnClick(-2, mContext,cjUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This runs on first start as well as on return, so every resume reloads the list as a
        // replace from page 1.
        pullFlag = 0;
        if (totalSize == 0) {
            totalSize = PAGE_SIZE;
        }
        reqData(totalSize, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
