/*
 * Shows the IPO list in a RecyclerView and keeps its prices current. At view creation the list is
 * parsed from the last JSON body cached in preferences. reqdata then fetches the list over HTTP,
 * or, if the adapter already has rows, asks for quotes at once. Network callbacks post messages to
 * mHandler, which parses and caches the list and merges socket quotes into the shared mlist. Each
 * quote reply calls runTimer, which starts a repeating quote refresh if none is running. The timer
 * is cancelled on pause and when the view is destroyed.
 */
package com.velrodor.ipo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.TimeData;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.ipo.activity.IpoMainActivity;
import com.velrodor.ipo.adapter.ShowAdapter;
import com.velrodor.ipo.entity.IpoShowEntity;
import com.velrodor.ipo.utils.IpoDataCompare;
import com.velrodor.ipo.utils.IpoUtils;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IpoShowFragment extends IpoBaseFragment {

	private LinearLayout menu1, menu2;
	private TextView title1, title2, title3;
	private RecyclerView recyclerview;
	private String jsonStr;
	private ShowAdapter adapter;
	/**
	 * The single list that parsing, quote merging, sorting and the empty-state check all read and
	 * change; every handler pass hands it back to the adapter.
	 */
	private ArrayList<IpoShowEntity> mlist;

	private final int SHOW_PARSE = 0;
	private final int QUOTE_PARSE = 1;

	/**
	 * Refresh period in milliseconds; zero means no periodic refresh.
	 */
	private int timeinterval;
	private Timer mtimer;
	/**
	 * Preference key for the cached list body; it is read in initview and rewritten only when a
	 * different body arrives.
	 */
	private String TAG_IPO_SHOW_JSON;
	/**
	 * One direction flag per sortable column; clicking a column resets the other two, so only the
	 * last clicked column keeps its toggle.
	 */
	private boolean sortAsc0, sortAsc1, sortAsc2;

	public IpoShowFragment() {
		sortAsc0 = false;
		sortAsc1 = false;
		sortAsc2 = false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across view re-creation; a reused view is detached from its
		// old parent first, or adding it again would fail.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.ipo_show_layout, container, false);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initview() {
		noDataLayout = rootView.findViewById(R.id.no_data_layout);
		menu1 = (LinearLayout) rootView.findViewById(R.id.menu_1);
		title1 = (TextView) rootView.findViewById(R.id.title1);
		menu2 = (LinearLayout) rootView.findViewById(R.id.menu_2);
		title2 = (TextView) rootView.findViewById(R.id.title2);
		title3 = (TextView) rootView.findViewById(R.id.title3);
		menu1.setOnClickListener(sortOnClickListener);
		menu2.setOnClickListener(sortOnClickListener);
		title3.setOnClickListener(sortOnClickListener);
		recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		// Cached JSON fills mlist before any network reply, so the list can appear at once.
		jsonStr = sharePerfenceUtil.getStringValue(TAG_IPO_SHOW_JSON);
		if (jsonStr != null && !"".equals(jsonStr)) {
			handleJson(jsonStr);
		}
		// The adapter starts with an empty list when nothing was cached, so reqdata's empty check
		// triggers a network fetch.
		if (mlist == null || mlist.isEmpty()) {
			adapter = new ShowAdapter(new ArrayList<IpoShowEntity>(), mContext);
		} else {
			adapter = new ShowAdapter(mlist, mContext);
		}
		recyclerview.setAdapter(adapter);
		adapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					ArrayList<Quote> quotes = new ArrayList<>();
					List<IpoShowEntity> list = adapter.getList();
					for (int i = 0; i < list.size(); i++) {
						IpoShowEntity entity = list.get(i);
						Quote quote = new Quote();
						quote.setName(entity.getCn());
						quote.setCode(entity.getCode());
						// A setcode that does not parse as a short throws here; the catch below
						// swallows it and no stock screen opens.
						quote.setSetcode(Short.parseShort(entity.getSetcode()));
						quotes.add(quote);
					}
					// 进入个股时统计用
					StockHelper.LV3 = "01";
					StockUtils.record(mContext, 3);
					StockUtils.startStock(mContext, quotes, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void reqdata() {
		super.reqdata();
		// The HTTP fetch runs only when the adapter has no rows; otherwise only quotes are
		// refreshed and listeners get the current rows.
		if (adapter == null || adapter.getList() == null
				|| adapter.getList().isEmpty()) {
			OkHttpUtils.getInstance().get("http://mobnews.example/ipo/list",
					new com.squareup.okhttp.Callback() {
						@Override
						public void onFailure(Request request, IOException e) {

						}

						@Override
						public void onResponse(Response response)
								throws IOException {
							if (response.isSuccessful()) {
								try {
									// A body that is empty or the literal text null counts as no
									// data, and listeners get null.
									String jsonstr = response.body().string();
									if (jsonstr == null
											|| "".equals(jsonstr)
											|| "null".equals(jsonstr.trim())) {
										reqDoneableListener.reqDone(null);
										showNoData();
									} else {
										// The reply arrives on an OkHttp thread, so parsing and
										// adapter updates are handed to mHandler, which runs on
										// the looper of the thread that created the fragment.
										Message msg = Message.obtain();
										msg.what = SHOW_PARSE;
										msg.obj = jsonstr;
										mHandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								response.body().close();
							}

						}
					});
		} else {
			reqQuote();
			reqDoneableListener.reqDone((ArrayList<IpoShowEntity>) adapter
					.getList());
			showNoData();
		}
	}

	private void showNoData() {
		// Visibility follows mlist, not the adapter, so a list that parsed to empty shows the
		// no-data layout.
		if (mlist == null || mlist.isEmpty()) {
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
			recyclerview.setVisibility(View.GONE);
		} else {
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}
			recyclerview.setVisibility(View.VISIBLE);
		}
	}

	public void cancelTimer() {
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}
	}

	/**
	 * 执行定时器请求行情数据
	 */
	public void runTimer() {
		try {
			// 请求行情定时刷新开始
			timeinterval = StockUtils.getRefreshInterval(mContext) * 1000;// 转换成毫秒

			// A timer is created only when none exists, so repeated quote replies calling runTimer
			// do not stack timers.
			if (mtimer == null) {
				mtimer = new Timer();
				TimerTask timertask = new TimerTask() {
					@Override
					public void run() {
						try {
							boolean inTime = DataUtils
									.checktime(TimeData.TIMES_DEFALUT);
							// Ticks outside the time window checked by DataUtils.checktime send no
							// request.
							if (timeinterval == 0 || !inTime)
								return;

							reqQuote();

						} catch (Exception e2) {
							LogUtils.d("计时器刷新异常", e2);
						}
					}
				};

				// With a zero interval the timer object is dropped unscheduled and a single quote
				// request goes out.
				if (timeinterval == 0) {
					cancelTimer();
					reqQuote();

				} else {
					reqQuote();
					if (mtimer != null)
						mtimer.schedule(timertask, timeinterval, timeinterval);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleJson(String json) {
		mlist = mGson.fromJson(json,
				new TypeToken<ArrayList<IpoShowEntity>>() {
				}.getType());
		for (IpoShowEntity entity : mlist) {
			IpoUtils.splitCode(entity);
		}
	}

	private void reqQuote() {
		if (mlist == null || mlist.isEmpty())
			return;
		Map<String, Object> map = new HashMap<String, Object>();
		// Each entity's sc value is appended, and size is the total length divided by 8 and cut to
		// a short; for example, three 8-character values give 24 characters and a size of 3.
		StringBuffer req = new StringBuffer();
		for (IpoShowEntity entity : mlist) {
			req.append(entity.getSc());
		}
		map.put("req", req.toString());
		map.put("size", (short) (req.length() / 8));
		SocketUtils.send(162, map, new SocketReqCallBack() {

			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = QUOTE_PARSE;
				// The parsed quotes are posted rather than applied here, so mlist and the adapter
				// change only on the handler's thread.
				msg.obj = (ArrayList<Quote>) Parse9512.getInstance().parseData(
						info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case SHOW_PARSE:
					String jsonstr = String.valueOf(msg.obj);
					// A body equal to the cached one is not stored or re-parsed, but quotes are
					// still requested and listeners told.
					if (!jsonStr.equals(jsonstr)) {
						sharePerfenceUtil.setStringValue(TAG_IPO_SHOW_JSON,
								jsonstr);
						handleJson(jsonstr);
						adapter.setList(mlist);
						adapter.notifyDataSetChanged();
					}
					reqQuote();
					reqDoneableListener.reqDone(mlist);
					showNoData();
					break;
				case QUOTE_PARSE:
					ArrayList<Quote> quotes = (ArrayList<Quote>) msg.obj;
					// Each entity takes now, change and dval from every quote whose code and
					// numeric setcode both match; entities with no match keep their previous
					// values.
					for (IpoShowEntity entity : mlist) {
						String code = entity.getCode();
						int setcode = Integer.parseInt(entity.getSetcode());
						for (int i = 0; i < quotes.size(); i++) {
							Quote quote = quotes.get(i);
							String qCode = quote.getCode();
							int qSetcode = quote.getSetcode();
							if (qCode.equals(code) && qSetcode == setcode) {
								entity.setNow(quote.getNow());
								entity.setChange(quote.getChange());
								entity.setDval(quote.getDval());
							}
						}
					}
					adapter.setList(mlist);
					adapter.notifyDataSetChanged();
					// Every quote reply calls runTimer, which starts a timer only when none
					// exists.
					runTimer();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener sortOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mlist == null) {
				return;
			}
			// Sort markers are stripped from all three titles first, so only the clicked column
			// shows a marker afterwards.
			String title1str = replaceTags(title1.getText().toString());
			String title2str = replaceTags(title2.getText().toString());
			String title3str = replaceTags(title3.getText().toString());
			title1.setText(title1str);
			title2.setText(title2str);
			title3.setText(title3str);
			switch (v.getId()) {
			case R.id.menu_1:
				sortAsc1 = false;
				sortAsc2 = false;
				// The marker shows the direction used for this sort: the first click sorts with
				// false and shows down, the next with true and shows up.
				if (sortAsc0)
					title1.setText(title1str + up);
				else
					title1.setText(title1str + down);
				Collections.sort(mlist,
						new IpoDataCompare(0, sortAsc0));
				// The flag flips after sorting, so each click on the same column reverses the
				// order.
				sortAsc0 = sortAsc0 ? false : true;
				break;
			case R.id.menu_2:
				sortAsc0 = false;
				sortAsc2 = false;
				if (sortAsc1)
					title2.setText(title2str + up);
				else
					title2.setText(title2str + down);
				Collections.sort(mlist,
						new IpoDataCompare(1,
								sortAsc1));
				sortAsc1 = sortAsc1 ? false : true;
				break;
			case R.id.title3:
				sortAsc0 = false;
				sortAsc1 = false;
				if (sortAsc2)
					title3.setText(title3str + up);
				else
					title3.setText(title3str + down);
				Collections.sort(mlist,
						new IpoDataCompare(2, sortAsc2));
				sortAsc2 = sortAsc2 ? false : true;
				break;
			}

			adapter.setList(mlist);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		cancelTimer();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			IpoMainActivity activity = (IpoMainActivity) getActivity();
			// The timer restarts only when the activity's pager is on page 2; if the activity is
			// not an IpoMainActivity, the cast throws and is caught, and no timer starts.
			if (activity.getMainViewpager().getCurrentItem() == 2) {
				runTimer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
