/*
 * Shows a list of A/H share quotes, sortable by any column, with a detail screen opening on tap.
 * Each load first GETs a text file whose first value sets the exchange rate on the current
 * adapter, then hands a MultiReq to StockHelper.mRunnable on a new thread. The request uses the
 * current sort column and direction, which the header click handlers change before reloading.
 * refeshView copies returned rows into the list the adapter already holds and builds a parallel
 * Quote list for the detail screen. Landscape uses a horizontally scrolling adapter whose header
 * is kept in step by a shared touch listener.
 */
package com.velrodor.market;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.activity.adapter.StockObserver;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.AHQuote;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.StockAHListAdapter;
import com.velrodor.market.adapter.StockHorizontalAHListAdapter;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.util.UIUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockAHListActivity extends FinalActivity {
	@ViewInject(id = R.id.stock_listview)
	PullToRefreshListView mListView;
	@ViewInject(id = R.id.progressbar_loading)
	ProgressBar loadingbar;
	@ViewInject(id = R.id.head)
	LinearLayout mHead;
	protected PointF pointF;
	@ViewInject(id = R.id.layout_title)
	private LinearLayout layout_title;
	@ViewInject(id = R.id.stock_name)
	TextView toptitle;
	@ViewInject(id = R.id.stock_list_menutitle_name)
	TextView titleName;
	@ViewInject(id = R.id.stock_list_menu)
	LinearLayout menuTitle;
	@ViewInject(id = R.id.stock_backbtn, click = "btnClick")
	ImageButton backBtn;
	@ViewInject(id = R.id.stock_searchbtn, click = "btnClick")
	ImageButton searchBtn;

	/**
	 * Shared with the adapter by reference, so it is refilled in place and never reassigned.
	 */
	private ArrayList<AHQuote> ahQuoteList;
	/**
	 * Built from ahQuoteList by turnToQuoteList, with one entry per row in the same order, so a
	 * row index picks the same stock in both lists.
	 */
	private ArrayList<Quote> quoteList;

	private BaseAdapter adapter;
	private ImageButton btn_refresh;
	private ImageView btn_refreshing;
	private boolean landscape = false;
	private int padding;
	/**
	 * Starts as the first value from StockUtils.getScreenParam and is then divided into a single
	 * column width by initView.
	 */
	private int mWidth;
	/**
	 * Sort column and direction sent with the next request; the header click handlers change both
	 * before calling reqTopData.
	 */
	private short defalutcoltype = 120;
	private short defaultsorttype = 1;
	private String[] titles;
	private int[] coltypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_ah_list_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			searchBtn.setVisibility(View.GONE);
		} else {
			searchBtn.setVisibility(View.VISIBLE);
		}
		// initdata must run first, because initView reads titles, coltypes, mWidth and the two
		// lists it creates.
		initdata();
		initView();

	}

	private void initdata() {
		ahQuoteList = new ArrayList<AHQuote>();
		quoteList = new ArrayList<Quote>();
		titles = getResources().getStringArray(R.array.stockahlisttitle);
		coltypes = getResources().getIntArray(R.array.stockahlistcoltype);
		mWidth = StockUtils.getScreenParam(this)[0];
		padding = (int) getResources().getDimension(R.dimen.stock_list_layout_padding);

	}

	private void initView() {
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		StockUtils.initHelper(this, 11);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Six columns share the screen in landscape and three in portrait; a value of 1080
			// gives 180 or 360.
			mWidth = mWidth / 6;
			landscape = true;
			layout_title.setVisibility(View.GONE);
			mHead.setVisibility(View.VISIBLE);
		} else {
			mWidth = mWidth / 3;
			landscape = false;
			layout_title.setVisibility(View.VISIBLE);
			mHead.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) titleName.getLayoutParams();
		nameParams.width = mWidth;
		titleName.setLayoutParams(nameParams);
		titleName.setText(titles[0]);
		titleName.setTag(Short.valueOf((short) 123));
		titleName.setOnClickListener(mOnClickListener);
		android.widget.LinearLayout.LayoutParams commonParams = new android.widget.LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		commonParams.gravity = Gravity.CENTER;
		// portrait shows only the first three value columns
		for (int i = 1; i < titles.length; i++) {
			// Index 0 is the name column in titleName, so the added views start at index 1.
			if (i > 3 && !landscape) {
				break;
			}
			TextView titleText = new TextView(this);
			titleText.setLayoutParams(commonParams);
			titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The initial down arrow marks the column matching defaultsorttype 1: column 1 in
			// landscape, column 3 in portrait.
			if (i == 1 && landscape) {
				titleText.setText(titles[i] + "↓");
			} else if (i == 3 && !landscape) {
				titleText.setText(titles[i] + "↓");
			} else {
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.list_title_color));
			// Only the last header shown gets right padding: the final title in landscape, column
			// 3 in portrait.
			if ((landscape && i == titles.length - 1) || (!landscape && i == 3)) {
				titleText.setPadding(0, 0, padding, 0);
			}
			menuTitle.addView(titleText);
			// The tag carries the column type that mOnClickListener sends as the sort column.
			titleText.setTag(Short.valueOf((short) coltypes[i]));
			titleText.setOnClickListener(mOnClickListener);
		}

		// Both adapters receive ahQuoteList itself, which is why refeshView clears and refills it
		// rather than replacing it.
		if (landscape) {
			adapter = new StockHorizontalAHListAdapter(this, ahQuoteList, mWidth);
			((StockHorizontalAHListAdapter) adapter).setmHead(mHead);
		} else {
			adapter = new StockAHListAdapter(this, ahQuoteList);
		}
		StockHelper.mHandler.setStockAHListactivity(this);
		mListView.setAdapter(adapter);
		// The same listener is set on the list and on mHead, so touches on either are forwarded to
		// the header's scroll view.
		mListView.getRefreshableView().setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqTopData();
			}
		});
		btn_refresh = (ImageButton) this.findViewById(R.id.refesh_btn);
		btn_refreshing = (ImageView) this.findViewById(R.id.refeshing_btn);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIUtils.startAnimation(btn_refresh, btn_refreshing);
				reqTopData();
			}
		});
		// The first load starts here, after the adapter and listeners exist, so the reply finds an
		// adapter to take the rate.
		reqTopData();
	}

	private void reqdata() {
		// Asks for up to 200 rows from index 0, using the sort column and direction current at the
		// moment of the call.
		StockHelper.mRunnable.setReqtag(88);
		MultiReq simplereq = new MultiReq();
		simplereq.setStartxh((short) 0);
		simplereq.setWantnum((short) 200);
		simplereq.setColtype(defalutcoltype);
		simplereq.setSorttype(defaultsorttype);
		StockHelper.mRunnable.setMultireq(simplereq);
		new Thread(StockHelper.mRunnable).start();
	}

	public void btnClick(View view) {
		if (view == backBtn) {
			// Removes the observer listener before finishing.
			StockObserver.getObserver().removeListener();
			this.finish();
		} else if (view == searchBtn) {
			startActivity(new Intent(StockAHListActivity.this, SearchActivity.class));
		}
	}
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!CommonUtils.isFastDoubleClick()) {
				// List positions are one ahead of adapter indices here, so one is subtracted;
				// startStock receives the unshifted position and does its own subtraction.
				AHQuote entity = (AHQuote) (adapter.getItem(position - 1));
				startStock(quoteList, position, entity.gethCode(), 2);
			}
		}
	};
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is a Short boxed by initView; titleName's tag is ignored below and column 0
			// is used for it.
			short position = (Short) v.getTag();
			String titletvstr = titleName.getText().toString();
			// Arrows are stripped from the text after the last arrow; a check of greater than zero
			// skips an arrow at index 0.
			if (titletvstr.lastIndexOf("↑") > 0) {
				titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↑")));
			}
			if (titletvstr.lastIndexOf("↓") > 0) {
				titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↓")));
			}
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				String tvstr = tv.getText().toString();
				if (tvstr.lastIndexOf("↑") > 0) {
					tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↑")));
				}
				if (tvstr.lastIndexOf("↓") > 0) {
					tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↓")));
				}
			}
			String sortstr = "";
			// Direction 1 is shown as a down arrow and 2 as up, so each click on a header flips
			// the order.
			if (defaultsorttype == 1) {
				sortstr = "↑";
				defaultsorttype = 2;
			} else {
				sortstr = "↓";
				defaultsorttype = 1;
			}
			if (v == titleName) {
				defalutcoltype = 0;
			} else {
				defalutcoltype = position;
			}
			TextView text = (TextView) v;
			String nametext = text.getText().toString();
			text.setText(nametext + sortstr);
			// Reloads the rate first; reqdata then reads the new column and direction.
			reqTopData();
		}
	};

	private void startStock(ArrayList<Quote> stocks, int position, String code, int setcode) {
		Intent intent = new Intent(StockAHListActivity.this, StockViewPagerActivity.class);
		intent.putExtra("STOCK_CODE_TAG", code);
		intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(setcode));
		if (stocks != null) {
			// Large lists are cut to a window of up to 100 stocks. With 300 stocks and position
			// 121, mposition is 120, the window is 70 to 170, and position becomes 51, so the
			// extra is 50, the clicked stock's index in the window.
			if (stocks.size() > 200) {
				// pass only a window of stocks around the clicked one
				int mposition = position-1;
				int start = mposition - 50;
				int end = mposition + 50;
				if (start < 0) {
					// Near the top the window is clamped: position 11 gives start 0 and end 60,
					// and position stays unchanged.
					start = 0;
					if (end > stocks.size()) {
						end = stocks.size();
					}
				} else {
					if (end > stocks.size()) {
						end = stocks.size();
					}
				}
				List<Quote> stocklist = stocks.subList(start, end);
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : stocklist) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				 intent.putExtra("stocklist", mlist
				 );
				position = position - start;
			} else {
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : stocks) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				intent.putExtra("stocklist", mlist);
			}
			// The same shifted index as the click, taken against the list passed on.
			intent.putExtra("position", position-1);
		}
		startActivity(intent);
	}

	public void sortStockByTitle(View v) {
		// Reads the tag through toString, so a String or a number tag both parse.
		short position = Short.parseShort(v.getTag().toString());
		// Clears arrows in layout_title's children, not in menuTitle.
		for (int i = 0; i < layout_title.getChildCount(); i++) {
			TextView tv = (TextView) layout_title.getChildAt(i);
			String tvstr = tv.getText().toString();
			if (tvstr.lastIndexOf("↑") > 0) {
				tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↑")));
			}
			if (tvstr.lastIndexOf("↓") > 0) {
				tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↓")));
			}
		}
		String sortstr = "";
		if (defaultsorttype == 1) {
			sortstr = "↑";
			defaultsorttype = 2;
		} else {
			sortstr = "↓";
			defaultsorttype = 1;
		}
		defalutcoltype = position;
		TextView text = (TextView) v;
		String nametext = text.getText().toString();
		text.setText(nametext + sortstr);
		reqTopData();
	}

	public void refeshView(ArrayList<AHQuote> lists) {
		if (mListView != null && mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}
		loadingbar.setVisibility(View.GONE);
		UIUtils.stopAnimation(btn_refresh, btn_refreshing);
		// The Quote list is rebuilt before the rows are copied, so both lists are ready before the
		// adapter redraws.
		turnToQuoteList(lists);
		ahQuoteList.clear();
		ahQuoteList.addAll(lists);
		adapter.notifyDataSetChanged();
	}

	public void errorMsg() {
		loadingbar.setVisibility(View.GONE);
	}

	private void turnToQuoteList(ArrayList<AHQuote> lists) {
		// Emptied first, so a null or empty reply leaves no stale stocks for the detail screen.
		quoteList.clear();
		if (lists != null && !lists.isEmpty()) {
			int length = lists.size();
			for (int i = 0; i < length; i++) {
				Quote quote = new Quote();
				// Every entry is given setcode 2 with the H-share code and name, matching the
				// setcode startStock passes.
				quote.setSetcode((short) 2);
				quote.setCode(lists.get(i).gethCode());
				quote.setName(lists.get(i).gethName());
				quoteList.add(quote);
			}
		}
	}

	class ListViewAndHeadViewTouchLinstener implements android.view.View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.stock_list_topscroll);
			// Returning false leaves the touched view to handle the event as usual, while the
			// header scroll view receives a copy of it.
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	public static String URL = "http://quotes.example/NetData.txt";

	private void reqTopData() {
		loadingbar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					// Newlines become ampersands before the split, so result[0] is the text before
					// the first newline or ampersand.
					try {
						// first line holds the exchange rate
						String[] result = responseInfo.result.replace("\n", "&").split("&");
						if (adapter instanceof StockAHListAdapter) {
							((StockAHListAdapter) adapter).setRate(Double.parseDouble(result[0]));
						} else if (adapter instanceof StockHorizontalAHListAdapter) {
							((StockHorizontalAHListAdapter) adapter).setRate(Double.parseDouble(result[0]));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a non-null reply reaches here; otherwise no list request is made.
					reqdata();

				}
			}

			// On failure the pull is completed and both loading indicators are hidden.
			@Override
			public void onFailure(HttpException error, String msg) {
				if (mListView != null && mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				loadingbar.setVisibility(View.GONE);
				UIUtils.stopAnimation(btn_refresh, btn_refreshing);
			}
		});
	}
}
