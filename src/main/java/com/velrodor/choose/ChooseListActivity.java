/*
 * Shows one stock list chosen by the integer type_tag extra sent from ChooseActivity, with column
 * headers, pull-to-refresh and a retry view. onCreate runs initdata, which picks the header titles
 * and the request URL for the tag. It then runs initview, which builds the headers and an empty
 * adapter, and reqdata, which fetches the URL. Each response is parsed into ChooseBean rows in one
 * of three ways, chosen by type, and handed to the adapter. Failures show the load-fail view, and
 * both its retry and the pull gesture call reqdata again; tapping a row opens that stock's detail
 * screen.
 */
package com.velrodor.choose;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.choose.bean.ChooseBean;
import com.velrodor.choose.util.ChooseHelper;
import com.velrodor.choose.util.ChooseListAdapter;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChooseListActivity extends FragmentActivity implements
ChooseHelper {

	Context mContext;

	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	ImageButton backbtn;

	@ViewInject(id = R.id.pulltorefreshlistview)
	PullToRefreshListView mListView;
	@ViewInject(id = R.id.progressbar_loading)
	ProgressBar mProgressBar;

	@ViewInject(id = R.id.choose_title_layout)
	LinearLayout titlelayout;
	@ViewInject(id = R.id.choose_title)
	TextView titletext;

	/**
	 * Formats today's date as yyyy-MM-dd for the URL path used by type 0.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the type_tag extra. It selects the titles, the URL and the parsing branch, and it is
	 * also passed to the adapter.
	 */
	private int type;

	private ChooseListAdapter adapter;
	/**
	 * Set only for tags 0 to 5 in initdata; initview reads titles.length and reqdata sends requrl,
	 * so any other tag leaves both null.
	 */
	private String[] titles;

	private String requrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		// The inflated root is kept so that LoadingUtil.init can be given the same view after the
		// request has started.
		View view = LayoutInflater.from(this).inflate(R.layout.choose_list_activity_layout, null);
		setContentView(view);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);  //开启Bugly
		FinalActivity.initInjectedView(this);

		mContext = this;

		initdata();

		initview();

		reqdata();

		LoadingUtil.init(mContext, view);
		// 加载失败重新加载监听
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
			@Override
			public void onLoadFailRefreash() {
				// Retries only when a network is connected; otherwise the fail view stays in
				// place.
				if(StockUtils.isNetWorkConnected(mContext)) {
					reqdata();
				}
			}
		});
	}

	private void initdata() {
		titletext.setText(getIntent().getStringExtra("title"));
		// Defaults to 0 when the extra is missing, which selects the first list.
		type = getIntent().getIntExtra("type_tag", 0);

		switch (type) {
		case 0:
			UMengUtil.onEvent(ChooseListActivity.this, "0701");
			EventUtil.onEvent("13060000");
			titles = getResources().getStringArray(R.array.choose_attention_titles);
			Date date = new Date();
			// The path embeds the current date, so the request URL changes from day to day.
			requrl = "http://mobnews.example/org/stat/" + sdf.format(date) + "/1";
			break;
		case 1:
			UMengUtil.onEvent(ChooseListActivity.this, "0702");
			EventUtil.onEvent("13070000");
			titles = getResources().getStringArray(R.array.choose_recommend_titles);
			requrl = "http://mobnews.example/res/star/person/0902/0/0/20";
			break;
		case 2:
			UMengUtil.onEvent(ChooseListActivity.this, "0703");
			EventUtil.onEvent("13080000");
			titles = getResources().getStringArray(R.array.choose_valuation_titles);
			requrl = "http://mobnews.example/mobile/estimated/rise";
			break;
		case 3:
			UMengUtil.onEvent(ChooseListActivity.this, "0704");
			EventUtil.onEvent("13090000");
			titles = getResources().getStringArray(R.array.choose_fund_titles);
			requrl = "http://mobnews.example/hold/stat/mobile/5";
			break;
		case 4:
			UMengUtil.onEvent(ChooseListActivity.this, "0705");
			EventUtil.onEvent("13100000");
			titles = getResources().getStringArray(R.array.choose_social_security_titles);
			requrl = "http://mobnews.example/hold/stat/mobile/7";
			break;
		case 5:
			UMengUtil.onEvent(ChooseListActivity.this, "0706");
			EventUtil.onEvent("13110000");
			titles = getResources().getStringArray(R.array.choose_qfii_titles);
			requrl = "http://mobnews.example/hold/stat/mobile/2";
			break;
		default:
			break ;
		}
	}

	private void initview() {
		// Width 0 with weight 1 and full height makes every header column equally wide, so four
		// titles each get a quarter of the row; the same params object is reused for all the
		// columns.
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(0, -1, 1);
		for (int i = 0; i < titles.length; i++) {
			TextView textview = new TextView(titlelayout.getContext());
			textview.setText(titles[i]);
			// The first column aligns left and the others align right.
			if (i == 0) {
				textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				textview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			textview.setLayoutParams(plp);
			textview.setTextColor(getResources().getColor(R.color.common_font_gray));
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			titlelayout.addView(textview);
		}

		// 刷新数据监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
		});
		// Starts with no rows; rows arrive only through setDatalist in reqdata.
		adapter = new ChooseListAdapter(new ArrayList<ChooseBean>(), this, type);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	private void reqdata() {
		// Shown for every request, including pull-to-refresh and retries; onFailure and the
		// parsing path of onSuccess hide it again.
		mProgressBar.setVisibility(View.VISIBLE);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, requrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mListView.onRefreshComplete();
				mProgressBar.setVisibility(View.GONE);
				LoadingUtil.showLoadFailView();

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty response returns here before any view state is changed.
				if (responseInfo == null || responseInfo.result == null) {
					return;
				}
				ArrayList<ChooseBean> list = new ArrayList<ChooseBean>();
				try {
					// The views are reset before parsing, so a later parsing error still takes the
					// list out of its refreshing state.
					LoadingUtil.hideLoadFailView();
					mProgressBar.setVisibility(View.GONE);
					mListView.onRefreshComplete();
					String jsonstr = responseInfo.result;
					Gson gson = new Gson();
					try {
						// Types 1 and 2 expect an object whose "list" field holds the row objects,
						// which Gson turns into LinkedTreeMaps. Each field is copied with
						// String.valueOf, and a missing or null field becomes "". Gson reads
						// untyped JSON numbers as Double, so a value of 5 is stored as "5.0".
						if (type == 1) {// 高手追踪
							HashMap<String, Object> map = gson.fromJson(jsonstr,
									new TypeToken<HashMap<String, Object>>() {}.getType());
							if (map != null) {
								ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get("list");
								if (mlist != null) {
									for (LinkedTreeMap<String, Object> item : mlist) {
										ChooseBean entity = new ChooseBean();
										entity.setRi(String.valueOf(item.get("ri") == null ? "" : item.get("ri")));
										entity.setDd(String.valueOf(item.get("dd") == null ? "" : item.get("dd")));
										entity.setRw(String.valueOf(item.get("rw") == null ? "" : item.get("rw")));
										entity.setRt(String.valueOf(item.get("rt") == null ? "" : item.get("rt")));
										entity.setRclp(String.valueOf(item.get("rclp") == null ? "" : item.get("rclp")));
										entity.setFt(String.valueOf(item.get("ft") == null ? "" : item.get("ft")));
										entity.setOuc(String.valueOf(item.get("ouc") == null ? "" : item.get("ouc")));
										entity.setOcsn(String.valueOf(item.get("ocsn") == null ? "" : item.get("ocsn")));
										entity.setRrp(String.valueOf(item.get("rrp") == null ? "" : item.get("rrp")));
										entity.setRcp(String.valueOf(item.get("rcp") == null ? "" : item.get("rcp")));
										entity.setMkp(String.valueOf(item.get("mkp") == null ? "" : item.get("mkp")));
										entity.setHep(String.valueOf(item.get("hep") == null ? "" : item.get("hep")));
										entity.setLep(String.valueOf(item.get("lep") == null ? "" : item.get("lep")));
										entity.setSc(String.valueOf(item.get("sc") == null ? "" : item.get("sc")));
										entity.setSsn(String.valueOf(item.get("ssn") == null ? "" : item.get("ssn")));
										list.add(entity);
									}
								}
							}
						} else if (type == 2) {// 估值跟踪
							// Same shape as type 1, but only six fields are copied.
							HashMap<String, Object> map = gson.fromJson(jsonstr,
									new TypeToken<HashMap<String, Object>>() {}.getType());
							if (map != null) {
								ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get("list");
								if (mlist != null) {
									for (LinkedTreeMap<String, Object> item : mlist) {
										ChooseBean entity = new ChooseBean();
										entity.setAep(String.valueOf(item.get("aep") == null ? "" : item.get("aep")));
										entity.setAcp(String.valueOf(item.get("acp") == null ? "" : item.get("acp")));
										entity.setCp(String.valueOf(item.get("cp") == null ? "" : item.get("cp")));
										entity.setRoi(String.valueOf(item.get("roi") == null ? "" : item.get("roi")));
										entity.setSc(String.valueOf(item.get("sc") == null ? "" : item.get("sc")));
										entity.setSsn(String.valueOf(item.get("ssn") == null ? "" : item.get("ssn")));
										list.add(entity);
									}
								}
							}
						} else {
							// All other types expect a bare JSON array that maps straight onto
							// ChooseBean.
							list = gson.fromJson(jsonstr, new TypeToken<ArrayList<ChooseBean>>() {}.getType());
						}
					} catch (Exception e) {
						// When the branch above throws, for example on a body that is a single
						// object rather than an array, the body is read as one ChooseBean and
						// shown as one row; if this also throws, the outer catch shows the fail
						// view.
						ChooseBean bean = gson.fromJson(jsonstr, new TypeToken<ChooseBean>() {}.getType());
						list.add(bean);
					}

					// The list can be null when Gson reads an empty body. In that case, or when
					// the list is empty, the adapter is cleared and a centred no-data text becomes
					// the empty view.
					if (list != null && !list.isEmpty()) {
						adapter.setDatalist(list);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setDatalist(new ArrayList<ChooseBean>());
						adapter.notifyDataSetChanged();
						mListView.setEmptyView(buildDefaultEmptyView(getResources().getString(R.string.track_list_nodata)));
					}
				} catch (Exception e) {
					// Any failure while processing a response is logged and the failure view is
					// shown, so the user can retry.
					Log.d("ChooseListActivity", "onsuccess 处理异常...");
					LoadingUtil.showLoadFailView();
				}
			}
		});
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A second tap that comes too soon after the last one is ignored, so one tap opens the
			// stock screen only once.
			if (CommonUtil.isFastDoubleClick()){
				return;
			}
			ChooseBean entity = (ChooseBean) adapter.getItem(position);
			// The market code passed on is "1" when getStockType returns 9 for the stock code, and
			// "0" otherwise.
			int setcode = StockUtils.getStockType(0, entity.getSc()) == 9 ? 1 : 0;
			StockUtils.startStockSingle(ChooseListActivity.this, entity.getSc(), String.valueOf(setcode), 0);
		}

	};

	/**
	 * The empty view fills the list area and centres its message.
	 */
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(this);
		emptyView.setText(noItemsText);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.track_superior_list_title_color));
		return emptyView;
	}

	public void btnclick(View view) {
		// Bound through the click attribute on backbtn, so this method's name and signature must
		// stay as they are.
		if (view == backbtn) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so that analytics can time each visible period
		// of this list.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
