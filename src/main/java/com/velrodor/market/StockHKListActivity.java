/*
 * Shows a sortable list of quotes for one market block, with three summary values above it. Column
 * headers come from string arrays, and column widths come from the screen width and orientation.
 * reqdata configures the shared runnable held by StockHelper and runs it on a new thread, while a
 * separate HTTP call fills the summary values. The activity registers itself with StockHelper's
 * handler, and results return through refeshView or errorMsg. Header clicks change the sort and
 * reload the list, and row clicks open the detail pager with a window of neighbouring quotes.
 */
package com.velrodor.market;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.activity.adapter.StockObserver;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.util.UIUtils;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Stock list Activity
 */
public class StockHKListActivity extends FinalActivity {

	@ViewInject(click = "btnClick", id = R.id.stock_backbtn)
	ImageButton backBtn;
	
	@ViewInject(click = "btnClick", id = R.id.stock_searchbtn)
	ImageButton searchBtn;
	
	@ViewInject(id = R.id.stock_name)
	TextView toptitle;

	@ViewInject(id = R.id.stock_list_menutitle_name)
	TextView titleName;

	@ViewInject(id = R.id.head)
	LinearLayout mHead;

	@ViewInject(id = R.id.stock_listview)
	PullToRefreshListView mListView;

	@ViewInject(id = R.id.stock_list_menu)
	LinearLayout menuTitle;
	
	@ViewInject(id = R.id.tv_value1)
	private TextView tv_value1;
	@ViewInject(id = R.id.tv_value2)
	private TextView tv_value2;
	@ViewInject(id = R.id.tv_value3)
	private TextView tv_value3;

	@ViewInject(id = R.id.progressbar_loading)
	ProgressBar loadingbar;

	@ViewInject(id = R.id.area_msg_layout)
	LinearLayout arealayout;

	private StockListAdapter adapter;

	/**
	 * Starts as the screen width (index 0 of getScreenParam), then initView turns it into one
	 * column's width: divided by 3 in portrait and by 6 in landscape, e.g. 1080 px portrait gives
	 * 360.
	 */
	private int mWidth;

	private String[] titles;// menu_title
	private ArrayList<String> sortnames;
	private boolean landscape = false;// 是否处于横屏状态;默认竖屏，false
	/**
	 * Index into titles of the sort column, converted by StockUtils.getSortNum before it is sent;
	 * it starts at 2 to match the "↓" that initView puts on column 2.
	 */
	private short defalutcoltype = 2; // 默认排序栏目
	/**
	 * Alternates between 1 and 2 on each header click, where 1 is shown with "↓" and 2 with "↑".
	 */
	private short defaultsorttype = 1;// 默认排序方式
	private int grouptype = -1;

	private int padding;

	private ImageButton btn_refresh;
	private ImageView btn_refreshing;

	protected PointF pointF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_hkt_list_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		// In landscape the search button is hidden.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			searchBtn.setVisibility(View.GONE);
		} else {
			searchBtn.setVisibility(View.VISIBLE);
		}
		// Must run before initView, which reads titles, sortnames, mWidth and padding.
		initdata();
		initView();
	}

	private void initdata() {
		titles = getResources().getStringArray(R.array.stocklisttitle);

		mWidth = StockUtils.getScreenParam(StockHKListActivity.this)[0];
		String[] sorttitles = getResources().getStringArray(R.array.can_sort_title);
		sortnames = new ArrayList<String>();
		for (String sortitem : sorttitles) {
			sortnames.add(sortitem);
		}
		padding = (int) getResources().getDimension(R.dimen.stock_list_layout_padding);
	}

	/**
	 * Expects a Quote in the view's tag and passes a null list, so startStock adds neither
	 * "stocklist" nor "position".
	 */
	View.OnClickListener areaOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Quote bean = (Quote) v.getTag();
			startStock(null, 0, bean.getCode(), bean.getSetcode());
		}
	};

	private void initView() {
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// Touches on the header are forwarded to its horizontal scroll view so the header columns
		// scroll along.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		if (StockHKListActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mWidth = mWidth / 6;
			// reqdata sets the same tag again, so this value also holds for later reloads.
			StockHelper.mRunnable.setReqtag(86);
			landscape = true;
			findViewById(R.id.index_layout).setVisibility(View.GONE);
		} else {
			mWidth = mWidth / 3;
			StockHelper.mRunnable.setReqtag(87);
			landscape = false;
		}

		LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) titleName.getLayoutParams();
		nameParams.width = mWidth;
		titleName.setLayoutParams(nameParams);

		// Column 0 uses the fixed name view; the rest are created below.
		titleName.setText(titles[0]);
		titleName.setTag((short) 0);
		titleName.setOnClickListener(mOnClickListener);

		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		commonParams.gravity = Gravity.CENTER;
		// In portrait only columns 1 and 2 are built and the loop stops at 3; in landscape every
		// title gets a column.
		for (int i = 1; i < titles.length; i++) {
			if (i <= 2 || landscape) {
				TextView titleText = new TextView(this);
				titleText.setLayoutParams(commonParams);
				titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				if (i == 2) {
					titleText.setText(titles[i] + "↓");
				} else {
					titleText.setText(titles[i]);
				}

				titleText.setTextColor(getResources().getColor(R.color.list_title_color));
				// Right padding goes only on the last visible column: the final title in
				// landscape, column 2 in portrait.
				if ((landscape && (i == titles.length - 1)) || !landscape && (i == 2)) {
					titleText.setPadding(0, 0, padding, 0);
				}
				menuTitle.addView(titleText);
				// Stored as a Short because mOnClickListener unboxes the tag with a (Short) cast.
				titleText.setTag((short) i);
				// A column becomes clickable only if its exact title also appears in the
				// can_sort_title array.
				for (int j = 0; j < sortnames.size(); j++) {
					String name = sortnames.get(j);
					if (name.equals(titles[i])) {
						titleText.setOnClickListener(mOnClickListener);
					}
				}

			} else {
				break;
			}

		}
		adapter = new StockListAdapter(this, new ArrayList<Quote>(), mWidth, landscape, grouptype);
		adapter.setmHead(mHead);
		// Lets the background request deliver its rows to refeshView or errorMsg on this instance.
		StockHelper.mHandler.setStockHKTListactivity(this);// 传自己进去
		mListView.setAdapter(adapter);
		// Touches on the list body also drive the header scroll view.
		mListView.getRefreshableView().setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				reqdata();
			}
		});
		btn_refresh = (ImageButton) findViewById(R.id.refesh_btn);
		btn_refreshing = (ImageView) findViewById(R.id.refeshing_btn);
		// 设置按钮的监听器
		btn_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UIUtils.startAnimation(btn_refresh, btn_refreshing);
				reqdata();
			}
		});
		reqdata();
	}

	/**
	 * 请求数据
	 */
	private void reqdata() {
		// reqTopData runs on its own asynchronous HTTP call, independent of the list request set
		// up below.
		loadingbar.setVisibility(View.VISIBLE);
		reqTopData();
		if (landscape) {
			StockHelper.mRunnable.setReqtag(86);
		} else {
			StockHelper.mRunnable.setReqtag(87);
		}
		MultiReq simplereq = new MultiReq();
		simplereq.setStartxh((short) 0);
		simplereq.setWantnum((short) 200);
		simplereq.setColtype(StockUtils.getSortNum(defalutcoltype));
		simplereq.setSorttype(defaultsorttype);
		simplereq.setSetdomain((short) 36);
		simplereq.setBlockid("5004230002");// 港股通市场板块

		// The runnable is shared through StockHelper, so each call replaces its request; a new
		// thread runs it every time.
		StockHelper.mRunnable.setMultireq(simplereq);

		new Thread(StockHelper.mRunnable).start();

	}

	/**
	 * Bound through the ViewInject click attribute on both buttons; going back also detaches the
	 * StockObserver listener.
	 */
	public void btnClick(View view) {
		if (view == backBtn) {
			StockObserver.getObserver().removeListener();
			finish();
		} else if (view == searchBtn) {
			startActivity(new Intent(this, SearchActivity.class));
		}
	}

	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rapid repeated taps are ignored so the detail screen isn't opened twice.
			if (!CommonUtils.isFastDoubleClick()) {
				// The list's position is one ahead of the adapter index, so it is shifted down
				// before lookup.
				Quote entity = (Quote) adapter.getItem(position - 1);
				ArrayList<Quote> stocks = adapter.getStocklists();
				startStock(stocks, position, entity.getCode(), entity.getSetcode());
			}

		}
	};

	private void startStock(ArrayList<Quote> stocks, int position, String code, int setcode) {
		Intent intent = new Intent(StockHKListActivity.this, StockViewPagerActivity.class);
		intent.putExtra("STOCK_CODE_TAG", code);
		// The set code is sent as a String, not an int.
		intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(setcode));
		if (stocks != null) {
			// 超过200支时只传所选位置前后各50支
			if (stocks.size() > 200) {

				int mposition = position - 1;
				int start = mposition - 50;
				int end = mposition + 50;

				// Near either edge the window is clamped instead of shifted. Example: index 10
				// gives start 0 and end 60, and index 239 of 250 gives start 189 and end 250.
				if (start < 0) {
					start = 0;
					if (end > stocks.size()) {
						end = stocks.size();
					}
				} else {
					if (end > stocks.size()) {
						end = stocks.size();
						end = stocks.size();
					}
				}

				// subList is a view of the adapter's list; converting each entry to QuoteSimple
				// builds a separate list for the extra.
				List<Quote> stocklist = stocks.subList(start, end);
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : stocklist) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				intent.putExtra("stocklist", mlist);
				position = position - start;

			} else {
				// 全部
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : stocks) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				intent.putExtra("stocklist", mlist);

			}
			// Always the zero-based index of the chosen row inside the list sent: 51 − 1 = 50 =
			// 120 − 70 in the example above.
			intent.putExtra("position", position - 1);
		}
		startActivity(intent);
	}

	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every header carries a Short tag; the name column's tag is 0, the same value the
			// branch below assigns.
			short position = (Short) v.getTag();
			String titletvstr = titleName.getText().toString();
			// Arrow marks are stripped from every header first, so only the clicked one shows a
			// direction afterwards.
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

			String sortstr;
			// The direction flips on every click, including when a different column is picked.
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

			// The arrow is appended after stripping, so clicking the same header twice swaps "↓"
			// and "↑".
			text.setText(nametext + sortstr);

			reqdata();

		}
	};

	/**
	 * Ends any pull-to-refresh, hides the loading bar, stops the refresh-button animation, then
	 * swaps in the new rows.
	 */
	public void refeshView(ArrayList<Quote> lists) {
		if (mListView != null) {
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
		}
		loadingbar.setVisibility(View.GONE);
		UIUtils.stopAnimation(btn_refresh, btn_refreshing);
		this.adapter.setStocklists(lists);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 当网络出现异常的情况下,调用此方法
	 */
	public void errorMsg() {
		// Only hides the loading bar; the list keeps its previous rows.
		loadingbar.setVisibility(View.GONE);
	}

	/**
	 * 监听head的滑动
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.stock_list_topscroll);
			headSrcrollView.onTouchEvent(event);
			// Returning false leaves the event unconsumed, so the list still scrolls and handles
			// clicks normally.
			return false;
		}

	}
	
	/**
	 * Fetched by reqTopData to fill the summary values.
	 */
	public static String URL = "http://quotes.example/NetData.txt";

	/**
	 * 获取列表上方的汇总数值
	 */
	private void reqTopData() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if(response != null && response.result != null) {
					try{
						// Newlines become "&" so the body splits into one flat field array; fields
						// 5 and 6 are read.
						String[] result = response.result.replace("\n", "&").split("&");
						tv_value1.setText(result[5] + "亿");
						tv_value3.setText(result[6] + "亿");
						
						double value1 = Double.parseDouble(result[5]);
						double value2 = Double.parseDouble(result[6]);
						// Value 2 is field 6 minus field 5, e.g. 300.2 − 120.5 = 179.7, shown as
						// "0" without the unit when not positive.
						tv_value2.setText(sub(value2, value1) <= 0?"0":(sub(value2, value1) + "亿"));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Going through Double.toString and BigDecimal avoids binary rounding noise: 0.3 − 0.1 yields
	 * 0.2 instead of 0.19999999999999998.
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
