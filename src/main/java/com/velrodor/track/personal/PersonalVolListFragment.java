/*
 * Shows the followed user's current stock positions in a pull-to-refresh list and keeps their
 * prices current. A POST request fetches the positions as JSON. The handler parses them, fills the
 * adapter and builds a code string. A background thread then repeatedly hands that string to the
 * shared quote runnable in StockHelper. refeshview receives the quotes back and recomputes each
 * position's price, share of capital and profit. The thread checks threadflag and pflag and waits
 * on lockObj between rounds. destroyThread, called from onDestroyView, clears threadflag and wakes
 * the thread so it can leave its loop.
 */
package com.velrodor.track.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.track.bean.PositionEntity;
import com.velrodor.track.util.PersonalVolAdapter;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人持仓量
 * 
 */
public class PersonalVolListFragment extends Fragment implements TrackHelper {

	private SuperiorActivity activity;
	private ProgressBar mProgressBar;
	private PullToRefreshListView mlistview;
	private View rootview;
	private String tag = "PersonalVolListFragment";
	private PersonalVolAdapter adapter;
	private String nodatastr;
	private StockHandler mhandler;
	/**
	 * Monitor for the polling thread's 15-second wait; destroyThread notifies it so the wait ends
	 * early on teardown.
	 */
	private final Object lockObj = new Object();
	/**
	 * Starts true so the first polling round requests quotes; afterwards it takes the result of
	 * DataUtils.checktime, so a false result skips requests until a later round turns it true
	 * again.
	 */
	public boolean pflag = true;
	ArrayList<PositionEntity> list;
	private Thread mThread;
	/**
	 * Volatile because the UI side writes it and the polling thread reads it, so each round sends
	 * the most recently built code string.
	 */
	private volatile String mCodes;
	public  boolean threadflag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pflag = true;
		rootview = inflater.inflate(R.layout.track_personal_vol_fragment, container, false);
		activity = (SuperiorActivity) getActivity();
		mhandler = StockHelper.mHandler;
		initview();
		initdata();
		UMengUtil.onEvent(getActivity(), "60207");
		EventUtil.onEvent("05030200");
		return rootview;
	}

	private void initdata() {
		nodatastr = getActivity().getResources().getString(R.string.track_list_nodata);
		reqdata();
	}

	private void initview() {
		// Set before reqdata runs, because the polling thread's loop condition reads it.
		threadflag = true;
		mProgressBar = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
		mlistview = (PullToRefreshListView) rootview.findViewById(R.id.personal_trade_listview);
		mlistview.setOnItemClickListener(mOnItemClickListener);
		mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
		});
		adapter = new PersonalVolAdapter(new ArrayList<PositionEntity>(), getActivity());
		mlistview.setAdapter(adapter);
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Position minus one turns the list row position into an index in the adapter's
				// data, which assumes one row ahead of the first item.
				StockUtils.startStock(parent.getContext(),
						data2Quote(adapter.getDatalist()), position - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds one Quote per position, taking the market set code from the security code. If any
	 * entry throws, the loop stops and the quotes built so far are returned.
	 */
	public static ArrayList<Quote> data2Quote(List<PositionEntity> list){
		ArrayList<Quote> qlist = new ArrayList<Quote>();
		try {
			for(int i = 0; i < list.size(); i++){
				PositionEntity en = list.get(i);
				String codestr = en.getSecCode();
				Quote q = new Quote();
				q.setSetcode((short) StockUtils.getSetCode(codestr));
				q.setName(en.getSecName());
				q.setCode(codestr);
				qlist.add(q);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qlist;
	}
	
	// 请求个人实时持仓
	private void reqdata() {
		mProgressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("tracetag", activity.tracetag);
		params.addBodyParameter("username", activity.fansname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.stockdata.example/uprest/mobliecontest/getpositionlist", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mlistview.onRefreshComplete();
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> re) {
				if (re != null && re.result != null) {
					// The message is handed straight to handleMessage rather than queued, so
					// parsing and list updates run on the thread that delivers the callback.
					Message msg = mHandler.obtainMessage();
					msg.obj = re.result;
					mHandler.handleMessage(msg);
				}
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Hidden on every response, whether or not the JSON parses.
			mProgressBar.setVisibility(View.GONE);
			mlistview.onRefreshComplete();
			String jsonstr = String.valueOf(msg.obj);
			Gson gson = new Gson();
			try {
				// A parse failure is only logged, and list keeps whatever it held before.
				list = gson.fromJson(jsonstr, new TypeToken<ArrayList<PositionEntity>>() {}.getType());
			} catch (Exception e1) {
				Log.d(tag, "onSuccess json解析异常");
			}
			if (list != null) {
				adapter.setDatalist(list);
				adapter.notifyDataSetChanged();
				StringBuffer sb = new StringBuffer();
				for (PositionEntity plist : list) {
					// Each code gets the prefix "01" when its stock type is 9 and "00" otherwise,
					// and the pieces are joined with no separator. For example, code A of type 9
					// followed by code B of any other type gives "01A00B".
					int setcode = StockUtils.getStockType(0, plist.getSecCode());
					String setcodestr = "00";
					if (setcode == 9) {
						setcodestr = "01";
					}
					sb.append(setcodestr).append(plist.getSecCode());
				}
				final String codes = sb.toString();
				mCodes = codes;
				// Only one polling thread is ever started, and it polls the latest codes. Later
				// refreshes also send a single request with the new codes right away.
				if(mThread == null){
					mThread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Each round holds lockObj, sends a request only when pflag is true,
							// updates pflag, then waits up to 15 seconds. An interrupt is printed
							// and the loop goes on.
							while (threadflag) {
								synchronized (lockObj) {
									if (pflag) {
										reqQuote(mCodes);
									}
									try {
										pflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
										lockObj.wait(15 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					mThread.start();
				}else{
					reqQuote(codes);
				}
			} else {
				if (mlistview != null) {
					mlistview.setEmptyView(buildDefaultEmptyView(nodatastr));
				}
			}

		}
	};
	

	/**
	 * Writes codes, request tag 36 and the expected count into the shared StockHelper.mRunnable
	 * and points the shared handler at this fragment before starting it on a new thread. Each call
	 * therefore overwrites the settings left by the previous one.
	 */
	private void reqQuote(String codes){
		try {
			mhandler.setVolfragment(this);
			StockHelper.mRunnable.setKeyStr(codes);
			StockHelper.mRunnable.setReqtag(36);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			Log.d("PersonalVolListFragment", "reqQuote 异常");
		}
	}
	
	// 当数据为空的时候
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(getActivity());
		emptyView.setText(noItemsText);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getActivity().getResources().getColor(R.color.track_superior_list_title_color));
		return emptyView;
	}

	public  void refeshview(ArrayList<Quote> datalist) {
		if(activity!= null){
			if(activity.pbean != null){
				// Goes by the quote list's index and pairs quote i with position i of list.
				for (int i = 0; i <  datalist.size(); i++) {
					PositionEntity bean = list.get(i);
					Quote q = datalist.get(i);
					float nowval = q.getNow();
					// A current price of zero falls back to the close price.
					if(q.getNow() == 0){
						nowval = q.getClose();
						bean.setNow(nowval);
					}else{
						bean.setNow(q.getNow());
					}
					// Market value as a fraction of the user's capital. For example, 1000 shares
					// at 10.5 with capital 100000 give 0.105, stored as 10.5.
					float volpercent = bean.getSecBal() * (nowval) / activity.pbean.getCapital();
					bean.setTpflag(q.getTpflag());
					bean.setVolrange(volpercent * 100);
					// Profit is (price minus cost) times shares, and its percentage is that gap
					// over cost. For example, cost 10 and price 10.5 on 1000 shares give 500 and
					// 5.
					bean.setCys((nowval - bean.getCostPrice()) * bean.getSecBal());
					bean.setCyspercent(((nowval - bean.getCostPrice()) / bean.getCostPrice()) * 100);
				}
				adapter.setDatalist( list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroyView() {
		destroyThread();
		super.onDestroyView();
	}
	public  void destroyThread(){
		// Clearing the flag first means the woken thread ends its loop instead of starting another
		// round.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mThread = null;
	}
	
}
