/*
 * Shows a pull-to-refresh list of quotes for one market group chosen by the launching Intent's
 * "STOCK_LIST_TAG" and "setdomain" extras, and opens a quote's detail pages when a row is tapped.
 * onCreate runs initdata, which loads resources and extras, and then initView, which picks the
 * header titles, the trading-time table and grouptype from setdomain, builds the header columns
 * and wires the adapter. reqdata turns typetag and the current sort into a MultiReq and hands it
 * to StockHelper.mRunnable; the first networked call also starts a polling thread that resends on
 * an interval. Results come back through refeshView, refeshBlock or errorMsg. onPause, onResume
 * and destroyThread gate that thread through pflag, threadflag and lockObj.
 */
package com.velrodor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.activity.adapter.StockObserver;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UIUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockListActivity extends FinalActivity {
	@ViewInject(id = R.id.stock_listview)
	PullToRefreshListView mListView;
	@ViewInject(id = R.id.progressbar_loading)
	View loadingbar;

	// init 列对应的名称
	private String[] titles;

	// 开始判断是快速行情还是行情
	private boolean landscape = false;
	/**
	 * -1 means not yet read from the Intent. The value selects a case in reqdata and also indexes
	 * mTitles, so it must be within that array's length.
	 */
	private int typetag = -1;
	@ViewInject(id = R.id.stock_list_menu)
	LinearLayout menuTitle;
	@ViewInject(id = R.id.area_msg_layout)
	LinearLayout arealayout;
	@ViewInject(id = R.id.head)
	LinearLayout mHead;
	/**
	 * Right padding given only to the last visible header column.
	 */
	private int padding;

	@ViewInject(id = R.id.stock_list_menutitle_name)
	TextView titleName;
	@ViewInject(id = R.id.stock_name)
	TextView toptitle;
	@ViewInject(click = "btnClick", id = R.id.stock_backbtn)
	ImageButton backBtn;
	@ViewInject(click = "btnClick", id = R.id.stock_searchbtn)
	ImageButton searchBtn;

	private StockListAdapter adapter;
	private RefeshReceiver mReceiver;
	/**
	 * Area quote passed in through the Intent for typetag 5; refeshBlock needs it for its setcode.
	 */
	private Quote entity;
	private String percentstr;
	private String defaultstr;
	private ImageButton btn_refresh;
	private ImageView btn_refreshing;
	protected PointF pointF;

	private String blockID = "";

	/**
	 * Column code of the current sort, derived from the tapped header position in mOnClickListener
	 * and passed through StockUtils.getSortNum before each request.
	 */
	private short defalutcoltype = 2;

	// 默认按照从高到低排序
	private short defaultsorttype = 1;

	// 根据大盘设置对应的name
	private String[] mTitles;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	/**
	 * Starts as the full screen width and becomes the per-column width in initView.
	 */
	private int mWidth;
	/**
	 * Stays -1 when no setdomain branch in initView matches. It selects the position-to-column
	 * mapping in the header listener and is passed to the adapter.
	 */
	private int grouptype = -1;

	/**
	 * 交易时间
	 */
	private String[][] timearray;
	/**
	 * Header titles that may be sorted; a header column gets a click listener only if its text
	 * appears here.
	 */
	private ArrayList<String> sortnames;
	private String[] areaTitles;
	private int setdomain;
	/**
	 * Last list received in typetag 5, kept so header taps can re-sort it locally without a
	 * request.
	 */
	private ArrayList<Quote> areasublist;

	private String[] bohaiTitles;
	private String[] shmetalTitles;
	private String[] metalTitles;
	private String[] fundTitles;
	private String[] futuresTitles;
	private String[] indexTitles;
	private String[] globalIndexTitles;
	/**
	 * The polling thread waits on this lock between passes; destroyThread notifies it so the wait
	 * ends early.
	 */
	private final Object lockObj = new Object();
	/**
	 * Null until the first networked reqdata. Whether it is still alive decides if reqdata sends a
	 * single request or starts a new loop.
	 */
	public Thread mthread;
	/**
	 * The polling loop runs while this is true; destroyThread clears it.
	 */
	public boolean threadflag;
	/**
	 * False while paused; both the polling loop and the broadcast listener skip sending then.
	 */
	public boolean pflag = true;
	/**
	 * Recomputed after every pass from the trading-time table. It starts true so the first pass
	 * always sends.
	 */
	private boolean timeflag = true;
	// 点击响应标志，防止多次点击打开多个Activity
	private boolean clickflag = true;
	/**
	 * Column passed to StockUtils.sortCollection in typetag 5: -1 after a tap on header position
	 * 1, 0 after a tap on position 2.
	 */
	private int subsortcolumn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Flags are reset on every creation because a new loop only runs while threadflag is true,
		// and pflag and timeflag gate its first send.
		threadflag = true;
		pflag = true;
		timeflag = true;
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_list_layout);
		Fabric.with(this, new Crashlytics());
		Configuration cf = getResources().getConfiguration();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		int ori = cf.orientation;
		// The search button is hidden in landscape and shown in portrait.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			searchBtn.setVisibility(View.GONE);
		} else {
			searchBtn.setVisibility(View.VISIBLE);
		}
		// initdata must run first, because initView reads typetag, titles, sortnames, padding and
		// mWidth.
		initdata();
		initView();
	}

	private void initdata() {
		// A typetag already set is kept; otherwise it comes from the extra, defaulting to -1.
		if (typetag == -1) {
			typetag = getIntent().getIntExtra("STOCK_LIST_TAG", -1);
		}
		percentstr = getResources().getString(R.string.percent_text);
		defaultstr = getResources().getString(R.string.stock_quote_defaultval);
		titles = getResources().getStringArray(R.array.stocklisttitle);
		areaTitles = getResources().getStringArray(R.array.stocklisthotarea);
		bohaiTitles = getResources().getStringArray(R.array.bohai_list_title);
		shmetalTitles = getResources()
				.getStringArray(R.array.metal_sh_list_title);
		metalTitles = getResources().getStringArray(R.array.metal_list_title);
		fundTitles = getResources().getStringArray(R.array.fund_list_title);
		futuresTitles = getResources().getStringArray(
				R.array.futures_list_title);
		indexTitles = getResources().getStringArray(R.array.index_list_title);
		globalIndexTitles = getResources().getStringArray(
				R.array.globalindex_list_title);

		mTitles = getResources().getStringArray(R.array.marketgrouptags);
		risecolor = getResources().getColor(R.color.common_font_rise);
		fallcolor = getResources().getColor(R.color.common_font_fall);
		normalcolor = getResources().getColor(R.color.common_font_nomal);
		// Element 0 of StockUtils.getScreenParam is used as the screen width.
		mWidth = StockUtils.getScreenParam(this)[0];

		String[] sorttitles = getResources().getStringArray(
				R.array.can_sort_title);
		sortnames = new ArrayList<String>();
		for (String sortitem : sorttitles) {
			sortnames.add(sortitem);
		}

		// 定轴padding

		padding = (int) getResources().getDimension(
				R.dimen.stock_list_layout_padding);
		// getStringExtra returns null when the extra is absent, so blockID may be null from here
		// on.
		blockID = getIntent().getStringExtra("blockID");
	}

	private void initView() {
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		Configuration cf = getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape splits the width into six columns and portrait into three; for example, a
			// 1080 px portrait screen gives 360 px columns. Landscape and portrait also set
			// different request tags, which reqdata sets again.
			mWidth = mWidth / 6;
			StockHelper.mRunnable
					.setReqtag(5);
			landscape = true;
		} else {
			mWidth = mWidth / 3;
			StockHelper.mRunnable
					.setReqtag(9);
			landscape = false;
		}
		// 标题的宽度与列表项相同
		LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) titleName
				.getLayoutParams();
		// The name header gets the same width as the row columns so that the two line up.
		nameParams.width = mWidth;
		titleName.setLayoutParams(nameParams);

		titleName.setText(titles[0]);

		// 添加tag
		titleName.setTag(Short.valueOf((short) 0));

		// 设置头部 item 点击事件
		if (typetag != 5) {
			// Outside typetag 5 the name column is sortable; its tag of 0 marks it in the header
			// listener.
			StockUtils.initHelper(this, 11);
			titleName.setOnClickListener(mOnClickListener);
		}

		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(
				mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		commonParams.gravity = Gravity.CENTER;
		// setdomain defaults to 6 when the extra is missing.
		setdomain = getIntent().getIntExtra("setdomain", 6);
		// The first matching branch wins. Except for group 0, which always uses the area titles, a
		// branch replaces titles only in landscape; portrait keeps the stocklisttitle array and
		// the branch only sets timearray and grouptype.
		if (typetag == 0 || setdomain == 30) {
			grouptype = 0;
			titles = areaTitles;
			timearray = TimeData.TIMES_DEFALUT;
		} else if (typetag == 3 || typetag == 4
				|| setdomain == StockHelper.DOMAIN[14]) {
			grouptype = 1;
			if (landscape)
				titles = bohaiTitles;
			timearray = TimeData.TIMES_BOHAI2;
		} else if (setdomain > 23 && setdomain < 27
				|| setdomain == 34
				|| setdomain == 35) {
			grouptype = 2;
			switch (setdomain) {
			case 24:
				if (landscape)
					titles = shmetalTitles;
				timearray = TimeData.TIMES_METAL_SH;
				break;
			case 25:
				if (landscape)
					titles = metalTitles;
				timearray = TimeData.TIMES_METAL_GJ;
				break;
			case 26:
				if (landscape)
					titles = metalTitles;
				timearray = TimeData.TIMES_METAL_TJ2;
				break;
			case 34:
				if (landscape)
					titles = metalTitles;
				timearray = TimeData.TIMES_METAL_TJ2;
				break;
			case 35:
				if (landscape)
					titles = metalTitles;
				timearray = TimeData.TIMES_METAL_TJ2;
				break;
			default:
				break;
			}

		} else if (setdomain == 9 || setdomain == 90) {
			grouptype = 3;
			if (landscape)
				titles = fundTitles;
			timearray = TimeData.TIMES_DEFALUT;
		} else if (setdomain > 19 && setdomain < 24) {
			grouptype = 4;
			if (landscape)
				titles = futuresTitles;

			switch (setdomain) {
			case 20:
				timearray = TimeData.TIMES_FUTURES_DL;
				break;
			case 21:
				timearray = TimeData.TIMES_FUTURES_ZZ;
				break;
			case 22:
				timearray = TimeData.TIMES_FUTURES_SH2;
				break;
			case 23:
				timearray = TimeData.TIMES_FUTURES_CN;
				break;
			default:
				break;
			}
		} else if (setdomain == 11) {
			if (landscape)
				titles = indexTitles;
			grouptype = 5;
			timearray = TimeData.TIMES_DEFALUT;
		} else if (setdomain > 49 && setdomain <= 54) {
			// US range 50–54 only chooses a time table.
			timearray = TimeData.TIMES_US;
		} else if (setdomain > 35 && setdomain < 40
				|| setdomain > 40 && setdomain < 44
				|| setdomain == 49) {
			// setdomain 36–39, 41–43 and 49 use the HK table. reqdata and the polling loop check
			// for this table by reference.
			timearray = TimeData.TIMES_HK;
		} else if (setdomain == 66) {
			if (landscape)
				titles = globalIndexTitles;
			grouptype = 10;
			timearray = TimeData.TIMES_ALL;
		} else if (setdomain >= 61 && setdomain <= 65) {
			if (landscape)
				titles = futuresTitles;
			grouptype = 9;
			switch (setdomain) {
			case 61:
				timearray = TimeData.TIMES_COMEX;
				break;
			case 62:
				timearray = TimeData.TIMES_LME;
				break;
			case 63:
				timearray = TimeData.TIMES_NYMEX;
				break;
			case 64:
				timearray = TimeData.TIMES_CBOT;
				break;
			case 65:
				timearray = TimeData.TIMES_IPE;
				break;
			default:
				break;
			}
			// If the exchange table chosen for 61–65 is empty, the all-hours table is used
			// instead.
			if (timearray.length == 0)
				timearray = TimeData.TIMES_ALL;
		} else {
			timearray = TimeData.TIMES_DEFALUT;
		}

		// 根据名称数组初始化头标题和首列
		for (int i = 1; i < titles.length; i++) {
			if (i > 2 && !landscape)
				break;
			TextView titleText = new TextView(this);
			titleText.setLayoutParams(commonParams);

			titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			if (i == 2) {
				titleText.setText(titles[i] + "↓");
			} else
				titleText.setText(titles[i]);

			titleText.setTextColor(getResources().getColor(
					R.color.list_title_color));
			// Padding goes on the last visible column: the final title in landscape, or index 2 in
			// portrait.
			if (landscape && i == titles.length - 1 || !landscape && i == 2)
				titleText.setPadding(0, 0, padding, 0);
			menuTitle.addView(titleText);
			// The title index becomes the tag that the header listener reads back as position.
			titleText.setTag(Short.valueOf((short) i));

			// In typetag 5 only columns 1 and 2 can get a listener, matching the two local sorts
			// that the header listener handles.
			for (int j = 0; j < sortnames.size(); j++) {
				String name = sortnames.get(j);
				if (typetag == 5 && i > 2)
					break;
				if (name.equals(titles[i]))
					titleText.setOnClickListener(mOnClickListener);
			}
		}

		// The adapter starts empty and is filled by refeshView.
		adapter = new StockListAdapter(this, new ArrayList<Quote>(), mWidth,
				landscape, grouptype);
		adapter.setmHead(mHead);
		// Registers this activity with StockHelper's handler.
		StockHelper.mHandler.setStocklistactivity(this);

		mListView.setAdapter(adapter);
		// Touches on the list rows are forwarded to the header scroll view so that both scroll
		// sideways together.
		mListView.getRefreshableView().setOnTouchListener(
				new ListViewAndHeadViewTouchLinstener());

		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
		});
		// These typetags start with sort type 2, the opposite of the default of 1.
		if (typetag == 2
				|| typetag == 4
				|| typetag == 10
				|| typetag == 8
				|| typetag == 14
				|| typetag == 16
				|| typetag == 21
				|| typetag == 23) {
			defaultsorttype = 2;
		}
		btn_refresh = (ImageButton) findViewById(R.id.refesh_btn);

		// The manual refresh button is shown only for the HK table, matched by reference.
		if (timearray == TimeData.TIMES_HK) {
			btn_refresh.setVisibility(View.VISIBLE);
		} else
			btn_refresh.setVisibility(View.GONE);

		btn_refreshing = (ImageView) findViewById(R.id.refeshing_btn);

		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spin animation starts here; refeshView stops it when data arrives for the HK
				// table.
				UIUtils.startAnimation(btn_refresh, btn_refreshing);
				reqdata();
			}
		});
	}

	/**
	 * 表头的监听事件
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Short set in initView; the name column's tag is 0.
			short position = (Short) v.getTag();
			String titletvstr = titleName.getText().toString();
			// Arrows are stripped from the name column and from every header column, so only the
			// tapped column shows one afterwards. Because of the `> 0` check, an arrow at index 0
			// is left in place.
			if (titletvstr.lastIndexOf("↑") > 0) {
				titleName
						.setText(titletvstr.substring(0,
								titletvstr
										.lastIndexOf("↑")));
			}

			if (titletvstr.lastIndexOf("↓") > 0) {
				titleName
						.setText(titletvstr.substring(0, titletvstr
								.lastIndexOf("↓")));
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

			// 切换排序方向
			String sortstr;
			// The direction toggles on each tap. From the default of 1, the first tap shows ↑ and
			// sets the type to 2.
			if (defaultsorttype == 1) {
				sortstr = "↑";
				defaultsorttype = 2;
			} else {
				sortstr = "↓";
				defaultsorttype = 1;
			}
			// Header position is mapped to a column code for each grouptype, and positions without
			// a mapping pass through unchanged. For example, in grouptype 0 position 5 gives 4,
			// and in grouptype 1 position 3 gives 2.
			if (v == titleName)
				defalutcoltype = 0;
			else if (grouptype == 0) {
				if (position == 1) {
					defalutcoltype = 3;
				} else if (position == 3) {
					defalutcoltype = 1;
				} else if (position == 5) {
					defalutcoltype = 4;
				} else if (position == 9) {
					defalutcoltype = 5;
				} else if (position == 10) {
					defalutcoltype = 6;
				} else
					defalutcoltype = position;
			} else if (grouptype == 5) {
				if (position == 4) {
					defalutcoltype = 6;
				} else if (position == 5) {
					defalutcoltype = 5;
				} else if (position == 6) {
					defalutcoltype = 7;
				} else if (position == 7) {
					defalutcoltype = 8;
				} else if (position == 8) {
					defalutcoltype = 9;
				} else if (position == 9) {
					defalutcoltype = 10;
				} else
					defalutcoltype = position;
			} else if (grouptype == 1) {
				if (position == 6) {
					defalutcoltype = 5;
				} else if (position == 7) {
					defalutcoltype = 12;
				} else if (position == 8) {
					defalutcoltype = 13;
				} else if (position == 9) {
					defalutcoltype = 8;
				} else if (position == 10) {
					defalutcoltype = 9;
				} else if (position == 11) {
					defalutcoltype = 10;
				} else if (position == 12) {
					defalutcoltype = 14;
				} else if (position == 3) {
					defalutcoltype = 2;
				} else if (position == 4) {
					defalutcoltype = 3;
				} else if (position == 5) {
					defalutcoltype = 18;
				} else
					defalutcoltype = position;
			} else if (grouptype == 2) {
				if (position == 4) {
					defalutcoltype = 15;
				} else if (position == 5) {
					defalutcoltype = 16;
				} else if (position == 6) {
					defalutcoltype = 17;
				} else if (position == 7) {
					defalutcoltype = 9;
				} else if (position == 8) {
					defalutcoltype = 10;
				} else if (position == 9) {
					defalutcoltype = 8;
				} else if (position == 10) {
					defalutcoltype = 7;
				} else if (position == 11) {
					defalutcoltype = 14;
				} else
					defalutcoltype = position;
			} else if (grouptype == 3) {
				if (position == 4) {
					defalutcoltype = 5;
				} else if (position == 5) {
					defalutcoltype = 6;
				} else if (position == 6) {
					defalutcoltype = 7;
				} else if (position == 7) {
					defalutcoltype = 8;
				} else if (position == 8) {
					defalutcoltype = 9;
				} else if (position == 9) {
					defalutcoltype = 10;
				} else if (position == 10) {
					defalutcoltype = 11;
				} else
					defalutcoltype = position;
			} else if (grouptype == 4) {
				if (position == 4) {
					defalutcoltype = 5;
				} else if (position == 5) {
					defalutcoltype = 6;
				} else if (position == 6) {
					defalutcoltype = 12;
				} else if (position == 7) {
					defalutcoltype = 13;
				} else if (position == 9) {
					defalutcoltype = 8;
				} else if (position == 10) {
					defalutcoltype = 9;
				} else if (position == 11) {
					defalutcoltype = 10;
				} else if (position == 12) {
					defalutcoltype = 14;
				} else
					defalutcoltype = position;
			} else
				defalutcoltype = position;

			// The strip loop has already run, so nametext has no arrow and arrows never pile up.
			final TextView text = (TextView) v;
			final String nametext = text.getText().toString();
			text.setText(nametext + sortstr);

			// typetag 5 sorts the held list locally instead of requesting, and only once data has
			// arrived.
			if (typetag == 5) {
				if (areasublist != null) {
					if (position == 1) {
						subsortcolumn = -1;
						refeshView(areasublist);
					} else if (position == 2) {
						subsortcolumn = 0;
						refeshView(areasublist);
					}
				}
			} else
				reqdata();
		}

	};

	/** 列表项点击事件 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// clickflag blocks repeated taps from opening several screens until onResume sets it
			// back.
			if (clickflag) {
				// The pull-to-refresh list counts a header row, so the adapter index is position -
				// 1.
				Quote entity = (Quote) adapter.getItem(position - 1);
				// && binds tighter than ||, so this is typetag 0, or typetag 6 with setdomain 30.
				// Those cases open another list in typetag 5 for the tapped area; all other cases
				// open the quote pages.
				if (typetag == 0
						|| typetag == 6
						&& setdomain == 30) {
					Intent intent = new Intent(StockListActivity.this,
							StockListActivity.class);
					intent.putExtra("STOCK_LIST_TAG", 5);
					intent.putExtra("stockentity", entity);
					StockListActivity.this.startActivity(intent);
				} else {
					ArrayList<Quote> list = adapter.getStocklists();
					startStock(list, position, entity.getCode(),
							entity.getSetcode());
				}
				clickflag = false;
			}
		}
	};

	/**
	 * The loading bar shown here is hidden by refeshView or errorMsg.
	 */
	private void reqdata() {
		loadingbar.setVisibility(View.VISIBLE);
		boolean isworktime = false;
		// 港股、美股、指定板块ID或国际期货使用另一种请求类型
		if (timearray == TimeData.TIMES_HK || timearray == TimeData.TIMES_US
				|| !StringUtil.isEmpty(blockID)
				|| (setdomain >= 61 && setdomain <= 66)) {
			isworktime = true;
		}
		if (isworktime)
			if (landscape)
				StockHelper.mRunnable
						.setReqtag(84);
			else
				StockHelper.mRunnable
						.setReqtag(85);
		else {
			if (landscape)
				StockHelper.mRunnable
						.setReqtag(5);
			else
				StockHelper.mRunnable
						.setReqtag(9);
		}

		// By default the request asks for 200 rows starting at index 0; some typetags below lower
		// this to 20.
		final MultiReq simplereq = new MultiReq();
		simplereq
				.setColtype(StockUtils.getSortNum(defalutcoltype));
		simplereq.setStartxh((short) 0);
		simplereq.setWantnum((short) 200);
		toptitle.setText(mTitles[typetag]);

		// Each typetag sets the request's setdomain, its block ID, or both. Cases not listed keep
		// the defaults.
		switch (typetag) {
		case 0:
			titleName.setText(areaTitles[0]);
			simplereq.setSetdomain(StockHelper.DOMAIN[22]);
			break;
		case 1:
			simplereq.setSetdomain(StockHelper.DOMAIN[6]);
			break;
		case 2:
			simplereq.setSetdomain(StockHelper.DOMAIN[6]);
			break;
		case 3:
			simplereq.setSetdomain(StockHelper.DOMAIN[14]);
			break;
		case 4:
			simplereq.setSetdomain(StockHelper.DOMAIN[14]);
			break;
		case 5:
			StockHelper.mRunnable
					.setReqtag(26);
			// In typetag 5 the clicked area from the parent list drives the header row. Its change
			// is shown to two decimals with a "+" when positive, or the default text when now is
			// 0, and its colour follows the sign of getDval.
			entity = (Quote) getIntent().getSerializableExtra(
					"stockentity");
			toptitle.setText(entity.getName());
			StockHelper.mRunnable.setKeyStr(entity.getCode());
			arealayout.setVisibility(View.VISIBLE);
			TextView areaname = (TextView) arealayout
					.findViewById(R.id.area_name);
			View btn_layout = arealayout.findViewById(R.id.btn_layout);
			TextView arearange = (TextView) arealayout
					.findViewById(R.id.area_range);
			areaname.setText(entity.getName());
			btn_layout.setTag(entity);
			btn_layout.setOnClickListener(areaOnClickListener);
			if (entity.getNow() == 0)
				arearange.setText(defaultstr);
			else {
				String changestr = DataUtils.rahToStr(entity.getChange(),
						2,
						entity.getSetcode())
						+ percentstr;
				if (entity.getChange() > 0) {
					changestr = "+" + changestr;
				}
				arearange.setText(changestr);
			}
			int color = normalcolor;
			if (entity.getDval() > 0)
				color = risecolor;
			else if (entity.getDval() < 0)
				color = fallcolor;
			arearange.setTextColor(color);
			simplereq.setSetdomain(StockHelper.DOMAIN[22]);
			StockHelper.mRunnable.setEntity(entity);
			break;
		case 6:

			String name = getIntent().getStringExtra("name");
			toptitle.setText(name);
			// 如果板块ID不为空则同时设置板块ID
			if (StringUtil.isEmpty(blockID)) {
				// Both branches set setdomain; a non-empty block ID is added on top of it.
				simplereq.setSetdomain((short) setdomain);
			} else {
				simplereq.setSetdomain((short) setdomain);
				simplereq.setBlockid(blockID);
			}
			break;
		case 7:
			simplereq.setSetdomain((short) 50);
			break;
		case 8:
			simplereq.setSetdomain((short) 50);
			break;
		case 9:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 36);
			break;
		case 10:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 36);
			break;
		case 11:
			// Column 4 is the first request's sort; a header tap chooses the later ones.
			if (mthread == null)
				defalutcoltype = 4;
			simplereq.setSetdomain(StockHelper.DOMAIN[6]);
			break;
		case 13:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 37);
			break;
		case 14:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 37);
			break;
		case 15:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 38);
			break;
		case 16:
			simplereq.setWantnum((short) 20);
			simplereq.setSetdomain((short) 38);
			break;
		case 17:
			simplereq.setWantnum((short) 20);
			simplereq.setBlockid("5004230002");
			break;
		case 18:
			simplereq.setSetdomain((short) 90);
			simplereq.setBlockid("5004230001");
			break;
		case 20:
			simplereq.setBlockid("5004310001");
			break;
		case 21:
			simplereq.setBlockid("5004310001");
			break;
		case 22:
			simplereq.setBlockid("2060008307");
			break;
		case 23:
			simplereq.setBlockid("2060008307");
			break;

		case 26:
			simplereq.setSetdomain((short) 23);
			break;
		case 27:
			simplereq.setSetdomain((short) 22);
			break;
		case 28:
			simplereq.setSetdomain((short) 21);
			break;
		case 29:
			simplereq.setSetdomain((short) 20);
			break;
		default:
			break;
		}
		// Nothing is sent without a network connection and StockHelper.CONNECT_RESULT.
		if (StockUtils.isNetWorkConnected(this) && StockHelper.CONNECT_RESULT) {
			// While a loop is alive, a call sends one immediate request on a new thread with the
			// current sort rather than starting a second loop.
			if (mthread != null && mthread.isAlive()) {
				simplereq.setColtype(StockUtils
						.getSortNum(defalutcoltype));
				simplereq.setSorttype(defaultsorttype);
				StockHelper.mRunnable.setMultireq(simplereq);
				new Thread(StockHelper.mRunnable).start();
			} else {
				// The loop keeps the simplereq built when it started, but it reads the sort fields
				// again on each pass, so header taps still reach later polls.
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag) {
									simplereq
											.setColtype(StockUtils
															.getSortNum(defalutcoltype));
									simplereq.setSorttype(defaultsorttype);
									StockHelper.mRunnable
											.setMultireq(simplereq);
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									// timeflag is false outside the trading hours in timearray and
									// for setdomain 36–39 and 41–43. Those HK ranges send only on
									// the first pass and rely on direct reqdata calls, such as the
									// refresh button, after that.
									timeflag = DataUtils.checktime(timearray)
											&& !(setdomain > 35 && setdomain < 40)
											&& !(setdomain > 40 && setdomain < 44);
									int timeinterval = StockUtils
											.getRefreshInterval(getApplicationContext());
									// An interval of 0 ends the loop. mthread then stays non-null
									// but not alive, so the next networked reqdata starts a new
									// loop.
									if (timeinterval == 0)
										break;
									// The wait is in milliseconds, so an interval of 5 waits 5000
									// ms. wait releases lockObj, which lets destroyThread acquire
									// it and notify.
									lockObj.wait(timeinterval * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			}
		}

	}

	/**
	 * Returning false leaves the touched view free to handle the same event itself.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// 当在列头 和 listView控件上touch时，将这个touch的事件分发给 ScrollView
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.stock_list_topscroll);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	/** 顶部返回或搜索点击逻辑处理 */
	public void btnClick(View view) {
		// The back button calls StockObserver's removeListener before finishing.
		if (view == backBtn) {
			StockObserver.getObserver().removeListener();
			finish();
		} else if (view == searchBtn) {
			Intent intent = new Intent(StockListActivity.this,
					SearchActivity.class);
			startActivity(intent);
		}
	}

	/** 设置跳转到股票显示页面 */
	private void startStock(ArrayList<Quote> list, int position, String code,
			int setcode) {
		// The code is sent as a string, and the setcode is converted to a string.
		Intent intent = new Intent(this, StockViewPagerActivity.class);
		intent.putExtra("STOCK_CODE_TAG", code);
		intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(setcode));
		// A null list, as from the area button, sends only the code and setcode.
		if (list != null) {
			// Lists over 200 send a window of up to 100 quotes around the tapped row. For example,
			// with 300 rows and position 121, mposition is 120, begin is 70 and end is 170;
			// position becomes 51, so the extra is 50, which is the tapped row's index in the
			// window.
			if (list.size() > 200) {
				int begin, end, mposition;
				mposition = position - 1;
				begin = mposition - 50;
				end = mposition + 50;
				// Near the top the window is clamped to 0. For example, position 11 gives begin 0
				// and end 60, and the extra is 10.
				if (begin < 0) {
					begin = 0;
					if (end > list.size()) {
						end = list.size();
					}
				} else if (end > list.size()) {
					end = list.size();
					list.size();
				}
				List<Quote> stocklist = list.subList(begin, end);
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : stocklist) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				intent.putExtra("stocklist", mlist);
				position = position - begin;
			} else {
				// Short lists are sent whole, and position - 1 is the tapped row's index.
				ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
				for (Quote quote : list) {
					mlist.add(StockUtils.quote2simple(quote));
				}
				intent.putExtra("stocklist", mlist);
			}

			intent.putExtra("position", position - 1);
		}

		startActivity(intent);
	}

	public void refeshView(ArrayList<Quote> lists) {
		// In typetag 5 the list is kept and sorted locally: sort type 1 is passed to
		// sortCollection as 2, and 2 as 1.
		if (typetag == 5) {
			areasublist = lists;
			StockUtils.sortCollection(
					lists,
					(defaultsorttype == 1) ? 2
							: 1, subsortcolumn);

		}
		if (timearray == TimeData.TIMES_HK) {
			UIUtils.stopAnimation(btn_refresh, btn_refreshing);
		}
		// The pull indicator is ended, the list is swapped in, the loading bar is hidden and the
		// adapter is notified, in that order.
		mListView.onRefreshComplete();
		adapter.setStocklists(lists);
		loadingbar.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * On an error only the loading bar is hidden; the list keeps its previous rows.
	 */
	public void errorMsg() {
		loadingbar.setVisibility(View.GONE);
	}

	/**
	 * 获取到板块数据后刷新
	 * 
	 * @param blocklist
	 *            区域列表
	 */
	public void refeshBlock(ArrayList<Quote> blocklist) {
		// A null or empty list is ignored; only the first quote is used.
		if (blocklist == null || blocklist.isEmpty())
			return;
		Quote quote = blocklist.get(0);
		TextView arearange = (TextView) arealayout.findViewById(R.id.area_range);
		// entity is set only on the typetag 5 path of reqdata, so other lists leave the range text
		// unchanged.
		if (quote.getNow() != 0 && entity != null) {
			// This is the percent change from close. For example, now 10.5 and close 10 gives 5.0.
			// A close of 0 shows the default text.
			float change = quote.getClose() == 0 ? 0 : (quote.getNow() - quote.getClose()) / quote.getClose() * 100;
			String changestr = quote.getClose() == 0 ? defaultstr : DataUtils.rahToStr(change,
					2, entity.getSetcode()) + percentstr;
			if (change > 0) {
				changestr = "+" + changestr;
			}
			arearange.setText(changestr);
		}
	}

	/**
	 * The area button opens the quote pages for the area itself, with no list and position 0.
	 */
	View.OnClickListener areaOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Quote bean = (Quote) v.getTag();
			startStock(null, 0, bean.getCode(), bean.getSetcode());
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onResume() {
		// onResume re-enables sending and row taps, then requests once. Because onResume follows
		// onCreate, this is where the first request and the polling loop start.
		super.onResume();
		pflag = true;
		clickflag = true;
		if (StockUtils.isNetWorkConnected(this) && StockHelper.CONNECT_RESULT)
			reqdata();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mReceiver == null) {
			mReceiver = new RefeshReceiver(new Reqable.ReqListener() {
				@Override
				public void listenerreqdata() {
					if (pflag) {
						reqdata();
					}
				}
			});
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
			registerReceiver(mReceiver, intentFilter);
		}
	}

	/**
	 * The flag is cleared before notify, so the woken loop sees it and exits at once instead of
	 * after its interval.
	 */
	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	@Override
	protected void onDestroy() {
		// The polling thread is stopped first. unregisterReceiver throws if the receiver is not
		// registered, and the catch logs that case.
		destroyThread();

		try {
			unregisterReceiver(mReceiver);
		}

		catch (Exception e2) {
			Log.d("ChildStockFragment", "receiver 未注册...");
		}

		super.onDestroy();
	}

}
