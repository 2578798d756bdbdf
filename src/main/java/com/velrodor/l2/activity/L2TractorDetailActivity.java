/*
 * Shows a stock's tractor-detail rows in two synchronized lists: a fixed left column and a right
 * part that scrolls sideways under a row of column titles. onCreate sizes each column to a third
 * of the screen, wires the views and asks for the first page. getTractorDetail posts a request of
 * 200 rows through the shared StockHelper runnable on a new thread. getTractorDetailDone takes
 * each page and requests the next until an empty or null page ends the loop, then fills both
 * adapters and sizes the lists. Tapping a title re-sorts the shared list by that column.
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
import com.velrodor.l2.adapter.L2TractorDetailLeftAdapter;
import com.velrodor.l2.adapter.L2TractorDetailRightAdapter;
import com.velrodor.l2.util.L2TractorDetailBean;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.view.SyncHorizontalScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2TractorDetailActivity extends Activity {
	private Context mContext;
	@ViewInject(id = R.id.back_btn, click = "onClick")
	private ImageButton backBtn;
	@ViewInject(id = R.id.title_right_layout)
	private LinearLayout menuTitle;
	/**
	 * Width of one column: a third of the screen width, so 1080 pixels gives 360.
	 */
	private int mWidth;
	private String name;
	private short setCode;
	private String code;
	@ViewInject(id = R.id.stock_name)
	private TextView nameTv;
	@ViewInject(id = R.id.share_layout)
	private RelativeLayout shareLayout;
	@ViewInject(id = R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;	
	@ViewInject(id = R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;
	@ViewInject(id = R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id = R.id.contentListViewRight)
	private ListView contentListViewRight;
	/**
	 * One list shared by both adapters, so the left and right rows stay aligned by index.
	 */
	private ArrayList<L2TractorDetailBean> mList = null;
	@ViewInject(id = R.id. contentScrollView)
	private PullToRefreshScrollView mScrollView;
	@ViewInject(id = R.id.left_arrow)
	private ImageView leftIv;
	@ViewInject(id = R.id.right_arrow)
	private ImageView rightIv;
	private String[] titles;
	private LinearLayout.LayoutParams mParams;
	private L2TractorDetailLeftAdapter leftAdapter;
	private L2TractorDetailRightAdapter rightAdapter;
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;
	/**
	 * Sort column sent with each request; a title tap sets it to the title index plus 10, so the
	 * first title gives the default of 10.
	 */
	private int type = 10;
	/**
	 * 1 shows the rows descending, 2 ascending; mSort toggles it and it picks the request's sort
	 * order and the page sort.
	 */
	private int sortType = 1;
	/**
	 * Static, so these heights outlive this instance; itemHeight is measured only while it is
	 * still 0.
	 */
	private static int totalHeight = 0;
	private static int itemHeight = 0;
	/**
	 * Offset of the next page; it grows by 200 for each non-empty page and goes back to 0 on a
	 * pull-down.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l2_tractor_detail_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		mWidth = StockUtils.getScreenParam(this)[0] / 3;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		initView();
		progress.setVisibility(View.VISIBLE);
		getTractorDetail(start);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		name = getIntent().getStringExtra("name");
		setCode = getIntent().getShortExtra("setCode", (short) 0);
		code = getIntent().getStringExtra("code");
		nameTv.setText(name);
		// Registers this activity with the shared handler so that the request results can reach
		// it.
		StockHelper.mHandler.setL2TractorDetailActivity(L2TractorDetailActivity.this);
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle,
				mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle,
				mWidth, leftIv, rightIv);
		// Each scroll view names the other as its sync partner, so the titles and the content
		// scroll sideways together.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft
				.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		mList = new ArrayList<L2TractorDetailBean>();
		rightAdapter = new L2TractorDetailRightAdapter(mList, mParams, L2TractorDetailActivity.this);
		leftAdapter = new L2TractorDetailLeftAdapter(mContext, 0, mList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				mContext.getResources().getText(R.string.down_pull));
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull while pages are still loading is ended without a new request.
						if (progress.getVisibility() == View.VISIBLE) {
							mScrollView.onRefreshComplete();
							return;
						}
						mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						progress.setVisibility(View.VISIBLE);
						start = 0;
						getTractorDetail(start);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up loads nothing more and only ends the refresh animation.
						mScrollView.onRefreshComplete();
					}
				});
		setTitleMenu();
	}

	/**
	 * 设置标题数据和事件监听
	 */
	private void setTitleMenu() {
		titles = getResources().getStringArray(R.array.l2_tractor_detail_title_menu);
		for (int i = 0; i < titles.length; i++) {
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			if (i == 0) {
				// The first title starts with the down arrow because the default sort is
				// descending on the first column.
				titleText.setText(titles[i] + "↓");
			} else {
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			// The tag holds the column index as a Short.
			titleText.setTag(Short.valueOf((short)i));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}

	class menuTitleClick implements View.OnClickListener {
		int flag = 0;

		public menuTitleClick(int i) {
			this.flag = i;
		}

		@Override
		public void onClick(View v) {
			type = flag + 10;
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				// Clears the arrow from every other title, so only the tapped column shows a
				// direction.
				if (flag != i)
					tv.setText(titles[i]);
			}
			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	
	/**
	 * The parameter shadows the field, and the first call is made from onCreate with 0.
	 */
	private void getTractorDetail(int start){
		try {
			MultiReq multireq = new MultiReq();
			multireq.setSetCode(setCode);
			multireq.setCode(code);
			multireq.setWantnum((short) 200);
			multireq.setStartxh((short) start);
			multireq.setSorttype((short) sortType);
			multireq.setSortcol((short) type);
			// The request is handed to a shared runnable and then started on a new thread, so this
			// returns before any data arrives.
			StockHelper.mRunnable.setMultireq(multireq);
			StockHelper.mRunnable.setReqtag(861);
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getTractorDetailDone(
			ArrayList<L2TractorDetailBean> list) {
		if (mList != null && rightAdapter != null && leftAdapter != null) {
			// An empty or null page means all pages are in, so this branch sorts and shows the
			// rows and stops the paging.
			if (list == null || list.size() <= 0) {
				L2TractorDetailBean.type = type;
				if (list != null) {
					if(1 == sortType){
						Collections.sort(list,Collections.reverseOrder());
					}else if(2 == sortType){
						Collections.sort(list);
					}
					mList.addAll(list);
				}
				leftAdapter.setmList(mList);
				rightAdapter.setmList(mList);
				// Reset so that setListViewHeight measures again; the left call computes the
				// height and the right call reuses it.
				totalHeight = 0;
				int listSize = mList.size();
				setListViewHeight(leftAdapter, contentListViewLeft, listSize);			
				setListViewHeight(rightAdapter, contentListViewRight, listSize);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
				// After loading, only pull-down stays enabled; a pull-down sets both modes again.
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else {
				// The first page of a run replaces the old rows, and later pages add to them.
				if (start == 0){
					mList.clear();
				}
				mList.addAll(list);
				// Each non-empty page asks for the next 200 rows; for example, pages of 200 and
				// then 50 rows lead to requests at 0, 200 and 400.
				start += 200;
				getTractorDetail(start);
			}
			if (mList.size() == 0)
				noDataLayout.setVisibility(View.VISIBLE);
			else
				noDataLayout.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}

	/**
	 * If the title shows the down text, the list is sorted ascending and the title gets the up
	 * text; any other text gives a descending sort. An empty list is left alone.
	 */
	private void mSort(TextView tv, String downText, String upText) {
		if(mList == null || mList.size() <= 0)
			return;
		String Str = tv.getText().toString();
		// Sets the bean's static type to the current column before the list is sorted.
		L2TractorDetailBean.type = type;
		if (Str.equalsIgnoreCase(downText)) {
			sortType = 2;
			tv.setText(upText);
			Collections.sort(mList);
		} else{
			sortType = 1;
			tv.setText(downText);
			Collections.sort(mList, Collections.reverseOrder());
		}
		rightAdapter.notifyDataSetChanged();
		leftAdapter.notifyDataSetChanged();
	}

	/**
	 * The lists sit inside a scroll view, so each list is given the height of all its rows. That
	 * height is the first row's measured height times count; a row of 60 pixels and 250 rows gives
	 * 15000.
	 */
	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
		if (totalHeight == 0 && adapter != null && adapter.getCount() > 0) {
			if (itemHeight == 0) {
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			// This overwrites the sum from the line before with the row height times count.
			totalHeight = itemHeight * count;
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		int preHeight = listview.getLayoutParams().height;
		// The layout params are set again only when the height changed.
		if (preHeight != totalHeight) {
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
}
