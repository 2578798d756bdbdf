/*
 * Shows the user-defined selection list held in OneKeyModul and fills each entry with up to three
 * recent stock signals plus live quotes. A refresh is a chain that walks userList by mIndex:
 * getShowData requests one entry, reqOneKeyDataDone parses the reply, getStockSimple hands the
 * codes to StockHelper's shared runnable, and getStockSimpleDone stores the quotes and moves to
 * the next entry. Empty, short or malformed replies skip ahead, and the chain ends when the index
 * reaches the list size. isRefresh, checked under lockObj, keeps to one chain at a time. A
 * background poller restarts the chain every 15 seconds while the fragment is resumed and the time
 * check passes, and onDestroy stops it.
 */
package com.velrodor.choose.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.choose.bean.OneKeyModul;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.choose.bean.OneKeyTargetBean;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.choose.util.OneKeyChooseAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyChooseUserFragment extends Fragment{
	@ViewInject(id=R.id.no_data_layout)
	private LinearLayout noData;
	@ViewInject(id=R.id.progressbar_loading)
	private ProgressBar progress;
	private View mRootView;
	private Context mContext;
	private String netBad;
	private PullToRefreshListView listView;
	/**
	 * True while a chain is walking userList; set under lockObj when a chain starts and cleared
	 * when it ends or a request fails.
	 */
	private volatile boolean isRefresh = false;
	private OneKeyChooseAdapter adapter;
	/**
	 * Index of the entry being fetched; every step of the chain reads and advances this field
	 * rather than a local copy.
	 */
	private int mIndex = 0;
	/**
	 * gscode sent with every request, taken from idList slot 3; it stays empty if that slot is
	 * empty.
	 */
	private String id = "";
	private Thread mthread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.onekey_choose_user_fragment,
					container, false);
			initView();
		
		}else {
				// A reused root view may still be attached to the previous container, and adding a
				// view that already has a parent throws, so it is detached first.
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}
		
		// Runs on every view creation, so returning to the fragment restarts polling or a chain.
		initData();
		return mRootView;
	}
    private void initData(){
		if(OneKeyModul.getIns().userList!=null && OneKeyModul.getIns().userList.size()>0){
			// Whenever userList is non-empty, idList must hold at least four elements, because
			// get(3) is read without a size check.
			if(StringUtils.isNotEmpty(OneKeyModul.getIns().idList.get(3))) {
				id  = OneKeyModul.getIns().idList.get(3);
				adapter.setId(id);
				
			}		
			ChooseUtils.setColor(OneKeyModul.getIns().userList);
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setList(OneKeyModul.getIns().userList);
			adapter.notifyDataSetChanged();

			threadflag =  true;
			timeflag = true;
			pflag = true;
			// isRefresh is reset only when no poller is alive, so a flag left set by an unfinished
			// chain cannot block the new poller; a live poller's chain is left alone.
			if (mthread == null || !mthread.isAlive()) {
				isRefresh = false;
			}
			progress.setVisibility(View.VISIBLE);
			autoReqDayOrder();
		}else {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);		
		}
	}
    private void initView(){
		netBad = getResources().getString(R.string.network_state_offline);
		listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		StockHelper.mHandler.setOneKeyChooseUserFragment(this);
		adapter = new OneKeyChooseAdapter(mContext, new ArrayList<OneKeyTargetBean>());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Checked under lockObj so a pull and the poller cannot both see isRefresh false
				// and start two chains.
				synchronized (lockObj) {
				if (!isRefresh) {
					isRefresh = true;
					mIndex = 0;
					getShowData(mIndex);
				}else {
					// A chain is already running, so this pull only has its spinner dismissed
					// after one second.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 1000);
				}
				}
			}
		});
	}
	private void autoReqDayOrder(){
		 if(StockUtils.isNetWorkConnected(mContext)){
			 progress.setVisibility(View.VISIBLE);
			 // A live poller is reused. A chain starts from index 0 now unless one is still running,
			 // rather than a second thread being started.
			 if(mthread!=null&&mthread.isAlive()){
				 synchronized (lockObj) {
					 if (!isRefresh) {
						 mIndex = 0;
						 isRefresh = true;
						 getShowData(mIndex);
					 }
				 }
			 }else{
				 // Polls every 15 seconds while visible and within trading time
				 mthread = new Thread(new Runnable() {
						@Override
						public void run() {
							while(threadflag){
								synchronized (lockObj) {
									// A paused fragment or a failed time check skips the fetch,
									// but the loop keeps cycling.
									if(pflag&&timeflag){
										if (!isRefresh) {
											mIndex = 0;
											isRefresh = true;
											getShowData(mIndex);
										}						
									}
									try {
										// timeflag is updated after the fetch decision, so it
										// applies to the next cycle; the first cycle uses the true
										// set by initData.
										if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
											timeflag = false;
										}else{
											timeflag = true;
										}
										// wait releases lockObj for up to 15 seconds, letting
										// pulls and callbacks in; the notify in onDestroy ends it
										// early.
										lockObj.wait(15 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}					
							}						
						}
					});
				 mthread.start();
			 }
		 }else{
			 Toast.makeText(mContext,netBad,Toast.LENGTH_SHORT).show();
		 }
	}
	
	private void getShowData(final int index){
		// Only an index equal to the size finishes the chain; larger values do nothing.
		if (index < OneKeyModul.getIns().userList.size()) {
			HttpUtils http = new HttpUtils();
			String url = "http://203.0.113.10/getSingal?gscode="+id+"&f="+OneKeyModul.getIns().userList.get(index).getM_id();
			
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
					isRefresh = false;
					progress.setVisibility(View.GONE);
					listView.onRefreshComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					if (resp != null && resp.result != null) {
						reqOneKeyDataDone(resp.result);
					}
				}
			});
		}else{
			if(index == OneKeyModul.getIns().userList.size()){
				isRefresh = false;
				progress.setVisibility(View.GONE);
				listView.onRefreshComplete();
			}
		}
	}
	
	public void reqOneKeyDataDone(String result) {
		// Replies of two characters or fewer, such as an empty JSON array, skip to the next entry.
		if (result.length() > 2) {
			try {
				// Replaced for each entry and shared with getStockSimpleDone, which fills quotes
				// into this same list.
				beanList = new ArrayList<OneKeyStockBean>();
				JSONArray arr = new JSONArray(result);
				int len = arr.length();
				int num = 0;
				// Keeps at most the first three signals: 5 entries give num 3, 2 give 2, and 0
				// gives 0, which skips ahead.
				if (len > 3) {
					num = 3;
				} else if (len > 0 && len < 4) {
					num = len;
				} else {
					num = 0;
				}
				for (int j = 0; j < num; j++) {
					JSONObject jObj = arr.getJSONObject(j);
					OneKeyStockBean bean = new OneKeyStockBean();
					String ymd = jObj.getString("ymd");
					bean.setYmd(ymd);
					bean.setGpcode(jObj.getString("gpcode"));
					beanList.add(bean);
				}
				if(num>0){
					getStockSimple(beanList);
				}else{
					mIndex++;
					getShowData(mIndex);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mIndex++;
				getShowData(mIndex);
			}
		}else{
			mIndex++;
			getShowData(mIndex);
		}
	}
	private ArrayList<OneKeyStockBean> beanList;
	/**
	 * Codes are joined with no separator after prefixing, e.g. SH600000 and SZ000001 become
	 * 0160000000000001. The chain does not advance here; it waits for getStockSimpleDone.
	 */
	private void getStockSimple(List<OneKeyStockBean> list){
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {

				sb.append(setPrefix(list.get(i).getGpcode().toString()));
			}
			final String str = sb.toString();
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(804);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Quotes are matched to beanList by position, and extra quotes are ignored. The next entry is
	 * requested even when quoteList is null or empty.
	 */
	public void getStockSimpleDone(ArrayList<Quote> quoteList){
		if(quoteList!=null&&quoteList.size()>0){

			for (int i = 0; i < quoteList.size(); i++) {
				if(beanList!=null&&i<beanList.size()){
					OneKeyStockBean bean = beanList.get(i);
					bean.setCode(quoteList.get(i).getCode());
					bean.setClose(quoteList.get(i).getClose());
					bean.setSetCode(quoteList.get(i).getSetcode());
					bean.setName(quoteList.get(i).getName());
					bean.setPrice(quoteList.get(i).getNow());
					bean.setChange(quoteList.get(i).getChange());
						}
					}
			if(mIndex<OneKeyModul.getIns().userList.size()){
				// The adapter was given this same userList in initData, so attaching the beans
				// here is what makes them show.
				OneKeyModul.getIns().userList.get(mIndex).setqList(beanList);
			}
			adapter.notifyDataSetChanged();
				}
		mIndex ++;
		getShowData(mIndex);
		// Progress is hidden after every step, not only when the chain ends.
		progress.setVisibility(View.GONE);
		listView.onRefreshComplete();
			}
	/**
	 * Turns SH into 01 and SZ into 00, so SZ000001 becomes 00000001; other codes pass through
	 * unchanged.
	 */
	private String setPrefix(String str) {
		String result = str;
		if (str.startsWith("SH", 0)) {
			result = str.replace("SH", "01");
		} else if (str.startsWith("SZ", 0)) {
			result = str.replace("SZ", "00");
		}
		return result;
	}
	/**
	 * Monitor for starting a chain and for the poller's timed wait.
	 */
	private final Object lockObj = new Object();
	/**
	 * Poller loop condition; set in initData and cleared in onDestroy.
	 */
	public boolean threadflag;
	/**
	 * Cleared in onPause and set in onResume, so the poller skips fetching while the fragment is
	 * in the background.
	 */
	public volatile boolean pflag = true;
	private boolean timeflag = true;
	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadflag = false;
		// Wakes the poller from its 15-second wait so it sees threadflag false and exits promptly.
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
}
