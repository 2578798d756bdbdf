/*
 * Shows a table of L2LightBean rows for one stock, split into a fixed left list and a horizontally
 * scrolling right list that share one data list. onCreate reads the intent in initView, builds
 * both adapters and the clickable header row, then calls getLightDetail, whose callback passes the
 * JSON text to reqDone. reqDone parses the rows, sorts them using the current column (type) and
 * direction (isDrop), and sizes both lists with setListViewHeight. Header taps go through
 * menuTitleClick and mSort, which change type and isDrop and re-sort mList in place. Pulling down
 * repeats the request with the current ymd.
 */
package com.velrodor.l2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2LightDetailLeftAdapter;
import com.velrodor.l2.adapter.L2LightDetailRightAdapter;
import com.velrodor.l2.util.L2Http;
import com.velrodor.l2.util.L2LightBean;
import com.velrodor.l2.util.L2Modul;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.view.SyncHorizontalScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class L2LightDetailActivity extends Activity{
	private Context mContext;
	@ViewInject(id=R.id.progressbar_loading)
	private ProgressBar progress;
	@ViewInject(id=R.id.no_data_layout)
	private LinearLayout noDataLayout;
	
	/**
	 * One third of the screen width, e.g. 1080 px gives 360 px; it is used for each header cell,
	 * each right-hand column and the left list.
	 */
	private int mWidth;
	private String netBad;
	private String name;
	private String gscode;
	private String gpcode;
	/**
	 * Index of the header column last tapped; it starts at 0, which matches the arrow setTitleMenu
	 * puts on the first title.
	 */
	private int type;
	@ViewInject(id=R.id.stock_name)
	private TextView nameTv;
	private String[] titles;
	private ArrayList<L2LightBean> mList = null;
	@ViewInject(id=R.id.left_arrow)
	private ImageView leftIv;
	@ViewInject(id=R.id.right_arrow)
	private ImageView rightIv;
	private L2LightDetailLeftAdapter leftAdapter;
	private L2LightDetailRightAdapter rightAdapter;
	@ViewInject(id=R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id=R.id.contentListViewRight)
	private ListView contentListViewRight;
	@ViewInject(id=R.id.share_layout)
	private RelativeLayout shareLayout;
	@ViewInject(id=R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;
	
	@ViewInject(id=R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;
	@ViewInject(id=R.id.title_right_layout)
	private LinearLayout menuTitle;
	private LinearLayout.LayoutParams mParams;
	
	@ViewInject(click="onClick",id=R.id.back_btn)
	private ImageButton backBtn;
	@ViewInject(id=R.id.contentScrollView)
	private PullToRefreshScrollView mScrollView;
	
	/**
	 * Starts as the same reference as L2Http.systemTime; reqDone compares by reference to decide
	 * whether the fallback day has been tried yet.
	 */
	private String ymd=L2Http.systemTime;
	
	/**
	 * True means descending order (reverseOrder). It persists across refreshes, so a reload keeps
	 * the direction the user chose.
	 */
	private boolean isDrop=true;
	/**
	 * Static, so cached heights outlive this activity instance; reqDone resets totalHeight before
	 * each layout pass.
	 */
	private static int totalHeight=0;
	private static int itemHeight=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l2_light_detail_activity);
		
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		netBad = getResources().getString(R.string.network_state_offline);
		int[] ints=StockUtils.getScreenParam(L2LightDetailActivity.this);
		// mWidth must be set before initView, which uses it for the list width, the scroll
		// listeners and the header cells.
		mWidth=ints[0]/3;
		mParams=new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		
		initView();
		// Static flag on L2LightBean, set before the first request is made.
		L2LightBean.isDetail=1;
		progress.setVisibility(View.VISIBLE);
		getLightDetail(ymd, gscode, gpcode);
	}
	/**
	 * 初始化界面数据
	 */
	private void initView() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		gpcode = intent.getStringExtra("gpcode");
		// Flag 0 selects "LS_F" and 1 selects "TS_F"; the same flag is also handed to the right
		// adapter.
		int flag = intent.getIntExtra("flag", 0);
		if (flag == 0) {
			gscode = "LS_F";
		} else if (1 == flag) {
			gscode = "TS_F";
		}
		nameTv.setText(name);
		
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		//设置scrollview 同时滑动
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		leftListViewParams.width=mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		
		mList = new ArrayList<L2LightBean>();
		rightAdapter = new L2LightDetailRightAdapter(mList, mParams, flag,L2LightDetailActivity.this);
		// Both adapters receive the same list object, so sorting it updates both sides at once.
		leftAdapter = new L2LightDetailLeftAdapter(mContext, 0, mList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				progress.setVisibility(View.VISIBLE);
				getLightDetail(ymd, gscode, gpcode);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling up loads nothing more; it only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});
		setTitleMenu();
	}
	/**
	 * 标题菜单点击事件，切换排序列和排序方向
	 */
	class menuTitleClick implements View.OnClickListener{
		int flag=0;
		public menuTitleClick(int i) {
			flag=i;
		}
		@Override
		public void onClick(View v) {
			// Records the tapped column, then resets every other title to its plain text so only
			// this column shows an arrow.
			type=flag;
			for(int i=0;i<menuTitle.getChildCount();i++){
				TextView tv=(TextView) menuTitle.getChildAt(i);
				if(flag!=i){
					tv.setText(titles[i]);
				}
			}
			// Passes the "↓" and "↑" forms of this column's title; mSort compares the current text
			// against the "↓" form.
			mSort((TextView)v,titles[flag]+"↓",titles[flag]+"↑");
		}
		
	}
	private void setTitleMenu(){
		titles=getResources().getStringArray(R.array.l2_light_detail_title_menu);
		for(int i=0;i<titles.length;i++){
			TextView titleText=new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Only the first column starts with "↓", matching type 0 and isDrop true.
			if(i==0){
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
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	public void getLightDetail(String ymd,String gscode,String gpcode) {
		HttpUtils http=new HttpUtils();
		String url = "http://203.0.113.10/getToday?gscode="+gscode+"&ymd="+ymd+"&gpcode="+gpcode;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				mScrollView.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// A null response or result leaves the progress bar and refresh state unchanged.
				if(response!=null && response.result!=null){
					reqDone(response.result);
				}
			}
		});
		
	}
	private void reqDone(String result){
		// A reply of two characters or fewer, such as "[]" or an empty string, takes the else
		// branch.
		if(2<result.length()){
			try {
				JSONArray array=new JSONArray(result);
				if(array.length()>0){
					mList = new ArrayList<L2LightBean>();
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						L2LightBean b=new L2LightBean();
						int f1=Integer.parseInt(obj.getString("f1"));
						// Any f1 value other than 1 is stored as 0, so f1 is always 0 or 1.
						if(1!=f1){
							f1=0;
						}
						b.setF1(f1);
						b.setF3(Integer.parseInt(obj.getString("f3")));
						b.setF5(Integer.parseInt(obj.getString("f5")));
						b.setF6(Integer.parseInt(obj.getString("f6")));
						b.setF7(Integer.parseInt(obj.getString("f7")));
						b.setF8(Integer.parseInt(obj.getString("f8")));
						mList.add(b);
					}
					// The current column is set on L2LightBean before sorting, so refreshed data
					// keeps the user's chosen column and direction.
					L2LightBean.type=type;
					if(isDrop){
						Collections.sort(mList,Collections.reverseOrder());
					}else{
						Collections.sort(mList);
					}
					leftAdapter.setmList(mList);
					rightAdapter.setmList(mList);
					// Reset so the left list recomputes the height; the right list then reuses
					// that same total because it is no longer 0.
					totalHeight=0;
					int listSize=mList.size();
					setListViewHeight(leftAdapter, contentListViewLeft,listSize);
					setListViewHeight(rightAdapter, contentListViewRight,listSize);
					rightAdapter.notifyDataSetChanged();
					leftAdapter.notifyDataSetChanged();
					progress.setVisibility(View.GONE);
					mScrollView.onRefreshComplete();
					noDataLayout.setVisibility(View.GONE);
				}else{
					noDataLayout.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					mScrollView.onRefreshComplete();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				noDataLayout.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				mScrollView.onRefreshComplete();
			}
		}else{
			// On the first empty reply, when ymd is still the initial systemTime reference, retry
			// once using L2Modul.day. After that, an empty reply shows the no-data layout.
			if(ymd==L2Http.systemTime){
				L2Modul.getIns();
				ymd=L2Modul.day;
				getLightDetail(ymd, gscode, gpcode);
			}else{
				noDataLayout.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				mScrollView.onRefreshComplete();
			}
		}
		
	}
	
	/**
	 * 设置listview 高度或正确Scrollview计算高度
	 */
	private void setListViewHeight(ListAdapter adapter,ListView listview,int count) {
        // Only the first call after a reset measures anything. Example: item height 120 px and 20
        // rows gives 2400 px, which both lists then use.
        if(totalHeight == 0){
            if (adapter != null && adapter.getCount()>0) {
            	// The first item is measured once and cached statically; later refreshes multiply
            	// by the new row count.
            	if(itemHeight==0){
            		View listItem = adapter.getView(0, null, listview);
            		// Measuring with 0, 0 (UNSPECIFIED) gives the item's natural height, which is
            		// needed because the list sits inside a ScrollView.
            		listItem.measure(0,0); 				//计算子项View的宽高
            		itemHeight=listItem.getMeasuredHeight();
            	}
            	totalHeight = itemHeight;
            	totalHeight=totalHeight*count;
            }
        }
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		int preHeight=listview.getLayoutParams().height;
		// The layout params are set only when the height changed, which avoids an extra layout
		// pass.
		if (preHeight != totalHeight) {
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
	
	private void mSort(TextView tv,String str1,String str2){
		// With no rows, nothing is re-sorted, but menuTitleClick has already reset the other
		// titles.
		if(mList!=null && mList.size()>0){
			String str=tv.getText().toString();
			L2LightBean.type=type;
			// If the title shows "↓" (descending), a tap switches to ascending natural order and
			// shows "↑". Any other text, such as the plain title or "↑", switches to descending. A
			// first tap on a column therefore sorts it descending.
			if(str.equalsIgnoreCase(str1)){
				isDrop=false;
				tv.setText(str2);
				Collections.sort(mList);
			}else{
				isDrop=true;
				tv.setText(str1);
				Collections.sort(mList,Collections.reverseOrder());
			}
			rightAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
		}
	}

}
