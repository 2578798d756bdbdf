/*
 * Shows a ranked table for one stock as a fixed left list and a horizontally scrolling right list,
 * both fed from one bean list, under a title row whose columns sort it. onCreate reads the stock
 * from the intent, builds the views and starts paging. getTopBillDetail sends a 200-row request
 * from offset start on a new thread through the shared StockHelper.mRunnable, and
 * getTopBillDetailDone appends each non-empty page and asks for the next. An empty page ends the
 * load: the list is sorted by type and sortType, both lists are sized to show every row, and the
 * progress bar is hidden. Pulling down resets start to zero and repeats the whole load.
 */
package com.velrodor.l2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.req.MultiReq;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2TopBillDetailLeftAdapter;
import com.velrodor.l2.adapter.L2TopBillDetailRightAdapter;
import com.velrodor.l2.util.L2TopBillDetailBean;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.view.SyncHorizontalScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2TopBillDetailActivity extends Activity{
	private Context mContext;
	private LayoutParams mParams;
    /** 屏幕宽度的三分之一 */
    private int mWidth;
    /**
     * Both adapters are built on this same list, which is filled across pages and sorted in place.
     */
    private ArrayList<L2TopBillDetailBean> mList = null;
    @ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	/** 股票号 */
	private String code;
	/** 市场号 */
	private short setCode;
	/** 股票名称 */
	private String name;
	@ViewInject(id = R.id.stock_name)
	private TextView nameTv;
	@ViewInject(id=R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id=R.id.contentListViewRight)
	private ListView contentListViewRight;
	@ViewInject(id = R.id.left_arrow)
	private ImageView leftIv;
	@ViewInject(id = R.id.right_arrow)
	private ImageView rightIv;
	@ViewInject(id=R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;
	@ViewInject(id=R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;
	@ViewInject(id=R.id.title_right_layout)
	private LinearLayout menuTitle;
	private L2TopBillDetailRightAdapter rightAdapter;
	private L2TopBillDetailLeftAdapter leftAdapter;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;
	@ViewInject(id = R.id.back_btn, click = "onClick")
    private ImageButton backBtn;
	@ViewInject(id=R.id.share_layout)
    private RelativeLayout shareLayout;
	@ViewInject(id = R.id.contentScrollView)
    private PullToRefreshScrollView mScrollView;
	private String[] titles;
	/** 当前排序字段 */
	private int type = 10;
	/** 当前排序方式 */
	private int sortType = 1;
	/** 当前请求起始位置*/
	private int start = 0 ;
	/** 列表总高度 */
	private static int totalHeight = 0;
	/**
	 * Static, so once a row has been measured its height is kept for later instances of this
	 * activity and row 0 is not measured again; totalHeight is shared the same way.
	 */
	private static int itemHeight = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l2_topbill_detail_activity);
        Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		// Every title column and the left list use this width, so three columns fit across the
		// screen.
		mWidth = StockUtils.getScreenParam(this)[0] / 3;
		mParams = new LayoutParams(mWidth, LayoutParams.MATCH_PARENT);
		initView();
		progress.setVisibility(View.VISIBLE);
		getTopBillDetail(start);
	}
	
	private void initView(){
		name = this.getIntent().getStringExtra("name");
		setCode = getIntent().getShortExtra("setCode", (short)0);
		code = getIntent().getStringExtra("code");
		nameTv.setText(name);
		// Hands this activity to the shared StockHelper handler before any request is sent.
		StockHelper.mHandler.setL2TopBillDetailActivity(this);
        L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		// Each horizontal scroll view is linked to the other so the title row and the right-hand
		// rows scroll together.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		// 修改左边ListView的width与title的width对应
        LayoutParams leftListViewParams = (LayoutParams) contentListViewLeft.getLayoutParams();
        leftListViewParams.width = mWidth;
        contentListViewLeft.setLayoutParams(leftListViewParams);
		mList = new ArrayList<L2TopBillDetailBean>();
        rightAdapter = new L2TopBillDetailRightAdapter(mList, mParams,this);
        leftAdapter = new L2TopBillDetailLeftAdapter(mContext, 0, mList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		// Both directions are enabled while loading; once a load finishes the mode narrows to
		// pull-from-start.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	                // A load that is still paging shows the progress bar; let it finish.
	                if(progress.getVisibility() == View.VISIBLE){
	                    mScrollView.onRefreshComplete();
	                    return;
	                }
	                mScrollView.setMode(Mode.BOTH);
	                progress.setVisibility(View.VISIBLE);
	                start = 0;
	                getTopBillDetail(start);
	            }

	            @Override
	            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	                // Pull-up loads nothing, because paging already fetches every page; it only
	                // ends the refresh animation.
	                mScrollView.onRefreshComplete();
	            }
	        });
		setTitleMenu();
	}
	
	private void setTitleMenu(){
		titles = getResources().getStringArray(R.array.l2_topbill_detail_title_menu);
		for (int i = 0; i < titles.length; i++) {
			TextView titleText=new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// The first column starts marked ↓, matching the initial type 10 and the descending
			// sortType 1.
			if(i == 0){
				titleText.setText(titles[i]+"↓");
			}else{
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag((short)i);
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}
	
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:{
				this.finish();
				break;
			}
		}
	}
	
	/**
	 * 发送明细行情请求
	 * @param start
	 */
	private void getTopBillDetail(int start){
		try{
			MultiReq multireq = new MultiReq();
			multireq.setSetCode(setCode);
			multireq.setCode(code);
			// Each page asks for 200 rows from offset start with the current sort direction and
			// column; getTopBillDetailDone advances start by the same 200.
			multireq.setWantnum((short)200);
			multireq.setStartxh((short)start);
			multireq.setSorttype((short)sortType);
			multireq.setSortcol((short)type);
			// The request and its tag are set on the shared StockHelper runnable, which then runs
			// on a new thread off the UI thread.
			StockHelper.mRunnable.setMultireq(multireq);
			StockHelper.mRunnable.setReqtag(863);
			new Thread(StockHelper.mRunnable).start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void getTopBillDetailDone(ArrayList<L2TopBillDetailBean> list){
		// Returns early if called before initView has built the list and both adapters.
		if(mList == null || rightAdapter == null || leftAdapter == null){
			return;
		}
		if(list != null && list.size() > 0){
			// Offset zero marks a fresh load, so rows from an earlier load are dropped only when
			// its first page arrives, not when the pull starts.
			if(start == 0){
				mList.clear();
			}
			mList.addAll(list);
			start += 200;
			// Example: 450 rows arrive as pages from 0, 200 and 400; the request from 600 comes
			// back empty and ends the loop.
			getTopBillDetail(start);
		}else{
			// A null or empty page ends paging. The static type is set before sorting, then
			// sortType 1 sorts in reverse order and 2 in natural order, matching the ↓ and ↑
			// marks.
			L2TopBillDetailBean.type = type;
			if(1 == sortType){
				Collections.sort(mList, Collections.reverseOrder());
			}else if(2 == sortType){
				Collections.sort(mList);
			}
			leftAdapter.setmList(mList);
			rightAdapter.setmList(mList);
			// Reset so setListViewHeight recomputes it: the first call sets it to itemHeight times
			// the row count, and the second call reuses that value.
			totalHeight = 0 ;
			int listSize = mList.size() ;
			setListViewHeight(leftAdapter, contentListViewLeft,listSize);
			setListViewHeight(rightAdapter, contentListViewRight , listSize);
			rightAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
			// Loading is over, so the progress bar goes and only pull-down refresh stays enabled.
			progress.setVisibility(View.GONE);
			mScrollView.setMode(Mode.PULL_FROM_START);
		}
		// Checked after every page, so the empty view shows only while no rows have been gathered.
		if(mList.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			noDataLayout.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}
	
	/** 单击标题后的排序 */
	class menuTitleClick implements OnClickListener {
		int flag = 0; 
		public menuTitleClick(int i){
			this.flag = i;
		}
		@Override
		public void onClick(View v) {
			// The column code is the title index plus 10, so the third title selects 12.
			type = flag+10;
			// Other titles lose their arrow; mSort toggles the clicked title's arrow.
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i){
					tv.setText(titles[i]);
				}
			}
			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");
		}
	}
	
	/**
	 * 标题栏单击排序
	 * 
	 * @param tv
	 *            点击的view
	 * @param arg0
	 *            变形前的值
	 * @param arg1
	 *            变形后的值
	 */
	private void mSort(TextView tv, String arg0, String arg1) {
		// With no rows nothing is sorted and the arrow and sortType stay as they are, although
		// type has already been changed by the click.
		if(mList != null && mList.size() > 0){
			String Str = tv.getText().toString();
			L2TopBillDetailBean.type = type;
			// A title showing ↓ flips to ascending and shows ↑. A title showing ↑ or no arrow, as
			// right after switching columns, becomes descending and shows ↓.
			if (Str.equalsIgnoreCase(arg0)) {
				sortType = 2;
				tv.setText(arg1);
				Collections.sort(mList);
			} else {
				sortType = 1;
				tv.setText(arg0);
				Collections.sort(mList, Collections.reverseOrder());
			}
			rightAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
		}
	}

	private void setListViewHeight(ListAdapter adapter, ListView listview , int count) {
		// Computed only while totalHeight is zero. Example: itemHeight 60 and 25 rows give (0 +
		// 60) × 25 = 1500; with no rows totalHeight stays 0 and the list is set to zero height.
		if(totalHeight == 0 && adapter != null && adapter.getCount() > 0){
			if(itemHeight == 0){
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0);// 计算一行的高度
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += (itemHeight);
			totalHeight *= count;
		}
		// 获取ListView对应的LayoutParams
		int preHeight = listview.getLayoutParams().height;

		// The layout params are reassigned only when the height differs, which avoids an extra
		// layout pass.
		if(preHeight != totalHeight){
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			// 设置ListView的布局参数
			listview.setLayoutParams(params);
		}
		
	}
}
