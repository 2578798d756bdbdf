/*
 * Paged list of research items for one channel. onCreate reads the channel id and title from the
 * intent, attaches an adapter over totallist and requests the first page. reqdata posts the
 * channel id, a requested count and a createTime cursor. It parses the JSON reply into RsBean
 * items, rewrites relative image URLs and appends the items. Pull-down clears the list and reloads
 * from the start; pull-up continues from the last item's createTime. A tap opens the item's detail
 * screen once until the activity resumes, and logs an event for the first eight positions.
 */
package com.velrodor.research;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.research.adapter.RsListAdapter;
import com.velrodor.research.bean.RsBean;
import com.velrodor.research.util.RsHelper;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RsListActivity extends BaseFragmentActivity implements RsHelper{
	private String tag="RsListActivity";
	@ViewInject(id=R.id.rs_list_title)
	TextView titletext;
	@ViewInject(id=R.id.pulltorefresh_listview)
	private PullToRefreshListView mListView;
	@ViewInject(id=R.id.progressbar_loading)
	View mProgressBar;
	
	@ViewInject(id=R.id.stock_backbtn,click="btnclick")
	ImageButton backbtn;
	@ViewInject(id=R.id.stock_searchbtn,click="btnclick")
	ImageButton searchbtn;
	
	private RsListAdapter adapter;
	private String cid;
	private String title;
	private int index;
	/**
	 * Lets only the first tap open a detail screen; a tap clears it and onResume sets it again.
	 */
	private boolean clickflag=true;
	
	/**
	 * Backing list shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged, so replacing it with a new list would disconnect it from what the
	 * adapter shows.
	 */
	ArrayList<RsBean> totallist=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rs_list_activity_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
		FinalActivity.initInjectedView(this);
		// initdata must create totallist before initview hands it to the adapter, and the adapter
		// must exist before reqdata's callback calls notifyDataSetChanged.
		initdata();
		initview();
		reqdata("");
	}
	
	private void initdata(){
		totallist=new ArrayList<RsBean>();
		cid=this.getIntent().getStringExtra("channelID");
		title=getIntent().getStringExtra("titlename");
		index=getIntent().getIntExtra("index", 0);
		titletext.setText(title);
	}
	
	private void initview(){
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Re-enables pull-up, which onSuccess may have disabled, and empties the list so
				// the reload starts again with an empty cursor.
				mListView.setMode(Mode.BOTH);
				totallist.clear();
				adapter.notifyDataSetChanged();
				reqdata("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging continues from the last item's createTime. With nothing loaded, the
				// first page is requested again.
				if(totallist != null && !totallist.isEmpty()){
					RsBean bean=totallist.get(totallist.size()-1);
					reqdata(bean.getCreateTime());
				}else{
					reqdata("");
				}
			}
		});
		adapter=new RsListAdapter(totallist, this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	private void reqdata(String createtime){
		mProgressBar.setVisibility(View.VISIBLE);
		RequestParams params=new RequestParams();
		params.addBodyParameter("channelID", cid);
		// The requested count is the loaded size plus 20; for example, 40 loaded items sends "60".
		// Whatever comes back is appended to totallist as it is.
		params.addBodyParameter("selectNumber", String.valueOf(totallist.size()+20));
		params.addBodyParameter("createTime", createtime);
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.POST,
				"http://app.stockservice.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx",
				params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure ends the spinner and the pull gesture; the error toast appears only
				// when a network is present.
				mProgressBar.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				if(StockUtils.isNetWorkConnected(RsListActivity.this)){
					Toast.makeText(RsListActivity.this,
							getResources().getString(R.string.req_data_error),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo==null || responseInfo.result==null)return;
				mProgressBar.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				String jsonstr=responseInfo.result;
				Gson gson=new Gson();
				ArrayList<RsBean> list=null;
				try{
					// A parse failure is only logged: list stays null and is handled as an empty
					// page below.
					list=gson.fromJson(jsonstr, new TypeToken<ArrayList<RsBean>>(){}.getType());
				}catch(Exception e){
					Log.d(tag, "onSuccess json解析异常");
				}
				// An empty page means there are no more items. The empty view is installed only
				// when nothing at all has been loaded, so an empty later page keeps the existing
				// rows.
				if(list==null || list.isEmpty()){
					showToast("没有更多资讯了...");
					if(totallist==null || totallist.isEmpty()){
						mListView.setEmptyView(buildDefaultEmptyView(getResources().getString(
								R.string.track_list_nodata)));
					}
				}else{
					int listsize=list.size();
					for(int i=0;i<listsize;i++){
						String imgurl=list.get(i).getImageUrl();
						// A relative path may hold several comma-separated entries. Only the first
						// is kept and prefixed with the image host, so "/a.jpg,/b.jpg" keeps
						// "/a.jpg". Values starting with http, including https, and empty values
						// pass through unchanged.
						if(!StringUtil.isEmpty(imgurl) && !imgurl.startsWith("http")){
							imgurl="http://img.stockservice.example"+imgurl.split(",")[0];
						}
						list.get(i).setImageUrl(imgurl);
					}
					if(list.size()<20){
						mListView.setMode(Mode.PULL_FROM_START);
					}else{
						mListView.setMode(Mode.BOTH);
					}
					totallist.addAll(list);
					// This check decides the mode that stays in place. Past 200 items pull-up is
					// disabled; otherwise both directions stay enabled. For example, 190 loaded
					// plus 20 new gives 210, and only pull-down remains.
					if(totallist.size()>200){
						mListView.setMode(Mode.PULL_FROM_START);
					}else{
						mListView.setMode(Mode.BOTH);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});	
	}
	
	/**
	 * Builds a centered 15sp text view that fills the list area and shows the rs_nodata_tip text.
	 */
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(this);
		emptyView.setText(getResources().getString(R.string.rs_nodata_tip));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.common_font_d_black));
		return emptyView;
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
            if(clickflag){
            	RsBean bean=(RsBean) adapter.getItem(position);
            	Intent intent = new Intent(RsListActivity.this,
    					MessageShowActivity.class);
    			// The detail screen receives the item's news id as a string extra named nid.
    			intent.putExtra("nid", String.valueOf(bean.getNewsId()));
    			startActivity(intent);
    			clickflag=false;
    			// Positions 0 through 7 each log their own event code; any later position logs
    			// nothing.
    			switch (position) {
				case 0:
					EventUtil.onEvent("06000101");
					break;
				case 1:
					EventUtil.onEvent("06000201");
					break;
				case 2:
					EventUtil.onEvent("06000301");
					break;
				case 3:
					EventUtil.onEvent("06000401");
					break;
				case 4:
					EventUtil.onEvent("06000501");
					break;
                case 5:
                    EventUtil.onEvent("06000601");
                    break;
                case 6:
                    EventUtil.onEvent("06000701");
                    break;
                case 7:
                    EventUtil.onEvent("06000801");
                    break;
				default:
					break;
				}
            }
           	   
		}

	};
	
	
	/**
	 * Shared by both buttons through the ViewInject click attribute, compared by view identity.
	 */
	public void btnclick(View v){
		if(v==searchbtn){
			Intent intent = new Intent(RsListActivity.this, SearchActivity.class);
			startActivity(intent);
		}else if(v==backbtn){
			finish();
		}
	}
	
	protected void onResume() {
		super.onResume();
		clickflag=true;
		// Re-enables pull-up on every resume, even after more than 200 items had turned it off.
		mListView.setMode(Mode.BOTH);
		// Paired with MobclickAgent.onPause below so the analytics library sees this screen's
		// start and end.
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	};

	protected void onDestroy() {
		super.onDestroy();
	};
}
