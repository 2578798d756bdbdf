/*
 * Shows a pageable list of news items from one channel of a remote service, and opens the detail
 * screen for a tapped row. onCreate prepares totallist, wires the pull-to-refresh list and the
 * adapter, then fires the first request. The callback in reqdata appends the parsed DecBean array
 * to totallist and hands it to the adapter. Pulling down clears totallist and reloads; pulling up
 * asks for more after the last item's createTime. The pull mode turns loading more off when a page
 * comes back short.
 */
package com.velrodor.decision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.velrodor.decision.bean.DecBean;
import com.velrodor.decision.util.DecAdapter;
import com.velrodor.decision.util.DecHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements DecHelper only to read its request constants, such as the parameter names, the list
 * URL and the page size, without qualifying them.
 */
public class DecActivity extends FragmentActivity implements DecHelper {
	@ViewInject(id = R.id.pulltorefresh_listview)
	private PullToRefreshListView mListView;

	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	ImageButton backbtn;

	@ViewInject(id = R.id.dec_title)
	TextView titletext;
	private String TAG = "DecActivity";

	@ViewInject(id = R.id.progressbar_loading)
	View mProgressBar;

	/**
	 * Every item loaded so far, in arrival order; reqdata sizes its request from it and the reply
	 * is appended to it, so it must exist before the first request.
	 */
	ArrayList<DecBean> totallist = null;

	private DecAdapter adapter;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.dec_main_activity_layout, null);
		setContentView(view);

		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		// Fills the @ViewInject fields from the content view set above, so it must run after
		// setContentView and before initview, which uses those fields.
		FinalActivity.initInjectedView(this);
		mContext = this;
		initdata();
		initview();
		reqdata("");

		LoadingUtil.init(mContext, view);
		// Retry from the load-failure view restarts from the first page, and only when the device
		// reports a network connection.
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
			@Override
			public void onLoadFailRefreash() {
				if (StockUtils.isNetWorkConnected(mContext)) {
					reqdata("");
				}
			}
		});
		UMengUtil.onEvent(this, "10");
	}

	private void initview() {
		titletext.setText(getIntent().getStringExtra("title"));
		mListView.getRefreshableView().setSelector(getResources().getDrawable(android.R.color.transparent));
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Re-enables pull-up and starts over with an empty totallist, so the request asks
				// for 20 items and the reply replaces the rows instead of extending them; the
				// adapter keeps the previous list until onSuccess calls setDatalist.
				mListView.setMode(Mode.BOTH);
				totallist = new ArrayList<DecBean>();
				reqdata("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (totallist == null || totallist.isEmpty())
					return;
				// The last loaded item's createTime is the paging cursor sent with the next
				// request.
				DecBean lastbean = totallist.get(totallist.size() - 1);
				reqdata(lastbean.getCreateTime());
			}
		});

		adapter = new DecAdapter(new ArrayList<DecBean>(), this, 0);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DecBean bean = (DecBean) adapter.getItem(position);
			EventUtil.onEvent("00060101");
			UMengUtil.onEvent(DecActivity.this, "1001");
			Intent intent = new Intent(DecActivity.this, MessageShowActivity.class);
			intent.putExtra("nid", String.valueOf(bean.getNewsId()));
			startActivity(intent);

		}
	};

	/**
	 * Posts channel "015", a count and a createTime cursor to REQ_DEC_LIST. The count is EACHNUM's
	 * value of 20 plus what is already loaded: with 20 items loaded, a pull-up sends selectNumber
	 * 40 and the 20th item's createTime.
	 */
	private void reqdata(String createtime) {
		mProgressBar.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.addBodyParameter(CHANNELID, "015");
		params.addBodyParameter(SELECTNUMBER, String.valueOf(20 + totallist.size()));
		params.addBodyParameter(CREATETIME, createtime);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, REQ_DEC_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressBar.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				// On failure the load-failure view is shown, but the error toast appears only
				// while a network connection is reported.
				LoadingUtil.showLoadFailView();
				if (StockUtils.isNetWorkConnected(DecActivity.this)) {
					Toast.makeText(DecActivity.this, getResources().getString(R.string.req_data_error),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if (null == arg0 || null == arg0.result)
						return;
					LoadingUtil.hideLoadFailView();
					mProgressBar.setVisibility(View.GONE);
					mListView.onRefreshComplete();
					String jsonstr = arg0.result;


					Gson gson = new Gson();
					ArrayList<DecBean> list = null;
					try {
						// Expects the body to be a JSON array of DecBean objects; a parse failure
						// leaves list null and falls through to the else branch below.
						list = gson.fromJson(jsonstr, new TypeToken<ArrayList<DecBean>>() {
						}.getType());
					} catch (Exception e) {
						Log.d("DecActivity", "onSuccess json解析异常");
					}

					if (list != null) {
						// A page shorter than EACHNUM means there is no more data, so only
						// pull-down stays enabled. For example, 7 items disable pull-up, while 20
						// keep both directions.
						if (list.size() < EACHNUM) {
							mListView.setMode(Mode.PULL_FROM_START);
						} else
							mListView.setMode(Mode.BOTH);
						// Appends to totallist and passes that same list to the adapter, which
						// then shares it with this activity.
						totallist.addAll(list);
						adapter.setDatalist(totallist);
						adapter.notifyDataSetChanged();
					} else {
						mListView.setMode(Mode.PULL_FROM_START);
						if (totallist == null || totallist.isEmpty()) {
							mListView.setEmptyView(buildDefaultEmptyView(getResources().getString(
									R.string.track_list_nodata)));
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "onSuccess 异常....");
				}
			}

		});

	}

	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(this);
		emptyView.setText(noItemsText);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.track_superior_list_title_color));
		return emptyView;
	}

	private void initdata() {
		totallist = new ArrayList<DecBean>();
	}

	public void btnclick(View v) {
		if (v == backbtn) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-enables pulling in both directions, even if the last page was short.
		mListView.setMode(Mode.BOTH);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
