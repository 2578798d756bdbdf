/*
 * Shows a two-pane table of cancelled-order detail rows for one security, named by the intent
 * extras "name", "setCode" and "code". The left list and the right list share one ArrayList, and
 * the right list and its header scroll sideways together. getCancelBillDetail fills a MultiReq and
 * starts the shared StockHelper runnable on a new thread with tag 865, and getCancelBillDetailDone
 * takes each returned page. Each non-empty page is appended and asks for the next one 200 rows
 * further on. An empty or null page ends the chain, sizes both lists and hides the spinner. Header
 * taps pick a sort column and flip the direction through mSort.
 */
package com.velrodor.l2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.req.MultiReq;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2CancelDetailLeftAdapter;
import com.velrodor.l2.adapter.L2CancelDetailRightAdapter;
import com.velrodor.l2.util.L2CancelBillDetailBean;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.view.SyncHorizontalScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2CancelBillDetailActivity extends Activity {

    @ViewInject(id = R.id.stock_name)
    private TextView nameTv;
    @ViewInject(id = R.id.rightTitleHorscrollView)
    private SyncHorizontalScrollView rightTitleHorscrollView;
    @ViewInject(id = R.id.title_right_layout)
    private LinearLayout menuTitle;
    @ViewInject(id = R.id.left_arrow)
    private ImageView leftIv;
    @ViewInject(id = R.id.right_arrow)
    private ImageView rightIv;
    @ViewInject(id = R.id.contentListViewLeft)
    private ListView contentListViewLeft;
    @ViewInject(id = R.id.contentListViewRight)
    private ListView contentListViewRight;
    @ViewInject(id = R.id.rightContentHorscrollView)
    private SyncHorizontalScrollView rightContentHorscrollView;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progress;
    @ViewInject(id = R.id.share_layout)
    private RelativeLayout shareLayout;//分享页面
    @ViewInject(id = R.id.contentScrollView)
    private PullToRefreshScrollView mScrollView;//滚动条
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noDataLayout;


    @ViewInject(id = R.id.back_btn, click = "onClick")
    private ImageButton backBtn;//返回按钮

    /**
     * Shared by the right adapter's cells and every header TextView, so each column is one third
     * of the screen wide and full height.
     */
    private LinearLayout.LayoutParams mParams;//列表的属性
    /**
     * Screen width divided by 3, for example 1080 / 3 = 360 pixels per column.
     */
    private int mWidth;

    private L2CancelDetailLeftAdapter leftAdapter;// 左边adapter，展示代码和名称

    private L2CancelDetailRightAdapter rightAdapter;//右边的adapter，展示数据

    private ArrayList<L2CancelBillDetailBean> mList = null;// 数据列表

    /**
     * Sort column code sent as sortcol and copied into the static L2CancelBillDetailBean.type
     * before sorting; header indexes 0 to 4 map to 10, 11, 13, 14 and 15.
     */
    private int type = 10;
    /**
     * 1 sorts with reverseOrder (descending, down arrow), 2 uses natural order (ascending, up
     * arrow).
     */
    private int sortType = 1;

    private String name;
    private short setCode;
    private String code;

    /**
     * Static, so these are shared by every instance; itemHeight is measured once and then kept,
     * while totalHeight is reset to 0 before each sizing pass.
     */
    private static int totalHeight = 0;
    private static int itemHeight = 0;
    private String[] titles;
    private Context mContext;
    /**
     * Offset of the next page to request; 0 means a fresh load, which clears earlier rows when its
     * first page arrives.
     */
    private int start = 0;
    private int count = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l2_cancelbill_detail_activity);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);

        FinalActivity.initInjectedView(this);
        mContext = this;

        // Index 0 of the screen parameters is taken as the width.
        mWidth = StockUtils.getScreenParam(this)[0] / 3;

        mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // initView has to run before the first request because it reads setCode and code,
        // registers this activity with StockHelper.mHandler and builds the adapters the reply
        // fills.
        initView();
        // A visible spinner marks a load in progress; pull-down checks it to avoid starting a
        // second chain.
        progress.setVisibility(View.VISIBLE);
        getCancelBillDetail(start);
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        // A missing "setCode" extra falls back to 0.
        setCode = getIntent().getShortExtra("setCode", (short) 0);
        code = getIntent().getStringExtra("code");

        nameTv.setText(name);
        
        // Hands this instance to the shared handler so the request's reply can reach it.
        StockHelper.mHandler.setL2CancelBillDetailActivity(this);
        //设置滚动效果
        L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
        // Both scroll views get the same listener so the arrow icons follow whichever row is
        // scrolled.
        L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);

        //滚动视图
        rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
        // Each scroll view is paired with the other, so dragging the header moves the content and
        // the other way round.
        rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
        //左侧列表宽度
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) contentListViewLeft
                .getLayoutParams();
        // The left code/name list is one column wide, matching the header columns.
        listParams.width = mWidth;
        contentListViewLeft.setLayoutParams(listParams);
        // Both adapters hold this same list, so clearing, appending or sorting it in place shows
        // in both after a notify.
        mList = new ArrayList<L2CancelBillDetailBean>();
        rightAdapter = new L2CancelDetailRightAdapter(mList, mParams, this);
        leftAdapter = new L2CancelDetailLeftAdapter(mContext, 0, mList);
        contentListViewLeft.setAdapter(leftAdapter);
        contentListViewRight.setAdapter(rightAdapter);

        // Both pull directions are on during loading; getCancelBillDetailDone narrows this to
        // PULL_FROM_START once all pages are in.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // (false, true) selects the bottom loading layout, (true, false) the top one.
        mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
                mContext.getResources().getText(R.string.up_pull)
        );

        mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
                mContext.getResources().getText(R.string.down_pull)
        );

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull while pages are still loading is ended without a new request.
                if (progress.getVisibility() == View.VISIBLE) {
                    mScrollView.onRefreshComplete();
                    return;
                }
                // Resetting start to 0 makes the first returned page clear the old rows before the
                // new ones are appended.
                mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                progress.setVisibility(View.VISIBLE);
                start = 0;
                getCancelBillDetail(start);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for nothing; paging is driven by getCancelBillDetailDone, so this
                // only stops the animation.
                mScrollView.onRefreshComplete();
            }
        });

        setTitleMenu();

    }

    private void setTitleMenu() {
        // One bold, centred header TextView per array entry; entry 0 starts with a down arrow
        // because the default is column 10, descending.
        titles = getResources().getStringArray(R.array.l2_cancelbill_detail_title_menu);
        for (int i = 0; i < titles.length; i++) {
            TextView mTv = new TextView(mContext);
            mTv.setLayoutParams(mParams);
            mTv.setGravity(Gravity.CENTER);
            mTv.getPaint().setFakeBoldText(true);
            if (i == 0) {
                mTv.setText(titles[i] + "\u2193");
            } else {
                mTv.setText(titles[i]);
            }
            mTv.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
            menuTitle.addView(mTv);
            // The index is stored both as a short tag and in the click listener, which uses it to
            // pick the column.
            mTv.setTag((short) i);
            mTv.setOnClickListener(new menuTitleClick(i));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求撤单明细数据
     *
     * @param start
     */
    private void getCancelBillDetail(int start) {

        try {
            // count and start are cast to short, so the page size and offset have to stay within
            // 32767.
            MultiReq multireq = new MultiReq();
            multireq.setSetCode(setCode);
            multireq.setCode(code);
            multireq.setWantnum((short) (count));
            multireq.setStartxh((short) start);
            multireq.setSorttype((short) sortType); //排序
            multireq.setSortcol((short) type);
            // The request is put on the one shared runnable, which a new thread then runs.
            StockHelper.mRunnable.setMultireq(multireq);
            StockHelper.mRunnable.setReqtag(865);
            new Thread(StockHelper.mRunnable).start();
        } catch (Exception ex) {
            // A failure here is only printed; the spinner stays visible and no reply arrives.
            ex.printStackTrace();
        }

    }

    public void getCancelBillDetailDone(ArrayList<L2CancelBillDetailBean> list) {
        // Does nothing to the lists until initView has built them, but the refresh animation is
        // still ended below.
        if (mList != null && rightAdapter != null && leftAdapter != null) {

            if (list != null && list.size() > 0) {
                // Only the first page of a fresh load clears old rows. For example, pages of 200,
                // 200 and 57 rows move start 0→200→400→600; the fourth request returns nothing and
                // ends the chain with 457 rows.
                if (start == 0) {
                    mList.clear();
                }
                mList.addAll(list);
                start += count;
                getCancelBillDetail(start);
            } else {

                // The comparator's column has to be set before any sort.
                L2CancelBillDetailBean.type = type;
                if (list != null) {
                    // The closing page, which is empty or null here, is sorted in the current
                    // direction and appended.
                    if (1 == sortType) {
                        Collections.sort(list, Collections.<L2CancelBillDetailBean>reverseOrder());
                    } else if (2 == sortType) {
                        Collections.sort(list);
                    }
                    mList.addAll(list);
                }
                leftAdapter.setmList(mList);
                rightAdapter.setmList(mList);
                // Clearing totalHeight makes the next setListViewHeight call compute a height for
                // the new row count.
                totalHeight = 0;
                // This local count is the row total and hides the page-size field.
                int count = mList.size();
                // Both lists get the same fixed height so their rows line up inside the outer
                // scroll view.
                setListViewHeight(leftAdapter, contentListViewLeft, count);
                setListViewHeight(rightAdapter, contentListViewRight, count);

                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
                // After a complete load only pull-down (reload) stays enabled.
                mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Checked after every page, so the empty panel shows whenever no rows are held.
            if (mList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }

        }

        // Runs on every reply, ending any pull animation that started this load.
        mScrollView.onRefreshComplete();
    }

    /**
     * Click listener bound to one header index; it sets the column code and then toggles the sort.
     */
    class menuTitleClick implements View.OnClickListener {

        int flag = 0;

        public menuTitleClick(int i) {
            flag = i;
        }

        @Override
        public void onClick(View v) {
            // An index outside 0 to 4 leaves the previous type in place.
            switch (flag) {
                case 0:

                    type = 10;

                    break;
                case 1:

                    type = 11;
                    break;
                case 2:

                    type = 13;
                    break;
                case 3:

                    type = 14;
                    break;
                case 4:

                    type = 15;
                    break;
            }

            // Every other header goes back to its plain title; the tapped one keeps its arrow so
            // mSort can read the current direction.
            for (int i = 0; i < menuTitle.getChildCount(); i++) {
                TextView mTv = (TextView) menuTitle.getChildAt(i);
                if (flag != i) {
                    mTv.setText(titles[i]);
                }
            }

            // Passes the down-arrow and up-arrow forms of the tapped title.
            mSort((TextView) v, titles[flag] + "\u2193", titles[flag] + "\u2191");

        }

    }

    /**
     * 设置逆序正序排列
     *
     * @param tv        当前点击的textview
     * @param desMenu   降序
     * @param asceMenu  升序
     */
    private void mSort(TextView tv, String desMenu, String asceMenu) {
        // With no rows this returns before changing the arrow, although type has already been set
        // by the caller.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        String mTitle = tv.getText().toString();

        L2CancelBillDetailBean.type = type;
        // If the header shows the down arrow it switches to ascending; any other text, such as a
        // plain title from a newly chosen column, gives descending. Tapping a new column gives ↓,
        // then ↑, then ↓ again.
        if (mTitle.equalsIgnoreCase(desMenu)) {
            sortType = 2;
            tv.setText(asceMenu);
            // Sorts the shared list in place, so both adapters only need notifying.
            Collections.sort(mList);
        } else {
            sortType = 1;
            tv.setText(desMenu);
            Collections.sort(mList, Collections.<L2CancelBillDetailBean>reverseOrder());
        }
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }


    /**
     * 计算list的高度
     *
     * @param listAdapter listView的adapter
     */
    private void setListViewHeight(ListAdapter listAdapter, ListView listview, int count) {
        // Only the first call after a reset computes; the second call, for the right list, finds
        // totalHeight non-zero and reuses it. With no rows the height stays 0.
        if (totalHeight == 0 && listAdapter != null && listAdapter.getCount() > 0) {
            // The row height comes from the first row of the first adapter measured, and is kept
            // for later loads.
            if (itemHeight == 0) {
                View listItem = listAdapter.getView(0, null, listview);
                // Measure spec 0 is UNSPECIFIED, so the row reports its natural size.
                listItem.measure(0, 0);  //计算子项View 的宽高
                itemHeight = listItem.getMeasuredHeight();
            }
            // Since totalHeight is 0 here, these two steps give itemHeight × count, for example
            // 120 × 457 = 54840 pixels.
            totalHeight += itemHeight;
            totalHeight *= count;
        }
        // Layout params are only reassigned when the height actually changes.
        int h = listview.getLayoutParams().height;
        if (h != totalHeight) {
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight;
            listview.setLayoutParams(params);
        }

    }


}
