/*
 * Shows a swipeable series of stock detail pages: each pager page is the window of an embedded
 * StockActivity, started through a LocalActivityManager and keyed by the stock's index in the
 * list, or by "0" for a single stock. onCreate builds the first page or pages from the intent
 * extras. poolreq then points the static StockHelper fields at the current stock, makes that
 * page's fragments request data and rebuilds the bottom toolbar. In portrait only the selected
 * page is built at once; its neighbours are queued and added after the first onResume, and each
 * page change builds one more neighbour and stops the old page's request threads. A broadcast
 * receiver refreshes the visible fragments of the current page, and the toolbar dispatches trade,
 * share, alert, refresh and watch-list actions by the title stored in each item's tag.
 */
package com.velrodor.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.adapter.MyPagerAdapter;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.KLineFragment;
import com.velrodor.fragment.L2StackFragment;
import com.velrodor.fragment.L2TradeListFragment;
import com.velrodor.fragment.LineFragment;
import com.velrodor.fragment.StockMsgFragment;
import com.velrodor.fragment.StockMsgFragment2;
import com.velrodor.fragment.StockQuoteFragment;
import com.velrodor.fragment.TenStallFragment;
import com.velrodor.fragment.stock.BdFragment;
import com.velrodor.fragment.stock.GsjjFragment;
import com.velrodor.fragment.stock.XwFragment;
import com.velrodor.fragment.stock.ZjlxFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.fragment.InformationHighlightFragment;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.WarningSettingActivity;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.activity.StockTradeListPopActivity;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.activity.TradeMainActivity;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情切换activity
 */
public class StockViewPagerActivity extends FragmentActivity implements Reqable {

	/**
	 * Set to this activity in onCreate; used as the context for the intents that start embedded
	 * pages and for the share dialog.
	 */
	Context context = null;
	/**
	 * Owns the embedded StockActivity pages. getActivity with the decimal string of a stocklist
	 * index (or "0" for a single stock) returns that page's activity, which is how every refresh
	 * path finds the fragments to drive. It is created with single mode on, so at most one
	 * embedded activity is resumed at a time.
	 */
	private LocalActivityManager manager = null;
	private ViewPager mpager = null;
	/**
	 * Pages handed to the adapter when it is created; pages added later go straight to the adapter
	 * through addView.
	 */
	private ArrayList<View> viewlist = null;
	/**
	 * Pager item to select once all pages exist. It is read from the "position" extra only while
	 * still -1. initPagerViewer then rewrites it to 0 (window starts at the list head), 1
	 * (selected stock in the middle of three pages) or the list size (window ends at the list
	 * tail).
	 */
	private int mposition = -1;
	/**
	 * Index in stocklist of the stock now shown, and therefore the manager key of the current
	 * page; every lifecycle and refresh method looks up the current page with it.
	 */
	private int mindex = 0;
	/**
	 * Pager position handled by the last onPageSelected. It stays -1 until initPagerViewer sets 0
	 * or the first onPageSelected runs, and while it is -1 that call skips the window bookkeeping.
	 */
	private int reposition = -1;
	/**
	 * Stocks from the "stocklist" extra; null when the screen was opened for a single code, in
	 * which case poolreq takes its one-page branch.
	 */
	private List<QuoteSimple> stocklist;
	private String codestr;// 代码
	private String setcodestr;// 代码所属市场
	/**
	 * Numeric market code of the current stock; initOpLayout, addOP and tradeOP branch on it.
	 */
	private int setcode = 0;
	MyPagerAdapter mypageradapter;
	/**
	 * Cleared in onPause and set in onResume; the refresh broadcast is ignored while it is false.
	 */
	public boolean pflag = true;
	private LinearLayout opLayout;
	private String[] optext;
	private String[] opimgnames;
	/**
	 * Created and registered once in onStart, unregistered in onDestroy.
	 */
	private RefeshReceiver mReceiver;
	@ViewInject(R.id.line)
	View line;
	/**
	 * Toolbar title sets; initOpLayout copies one of these into optitles according to the stock's
	 * group and market code.
	 */
	@ResInject(id = R.array.op_area, type = ResType.StringArray)
	String[] op_area;
	@ResInject(id = R.array.op_default1, type = ResType.StringArray)
	String[] op_default1;
	@ResInject(id = R.array.op_default2, type = ResType.StringArray)
	String[] op_default2;
	@ResInject(id = R.array.op_hk, type = ResType.StringArray)
	String[] op_hk;
	@ResInject(id = R.array.op_us, type = ResType.StringArray)
	String[] op_us;
	@ResInject(id = R.array.op_future, type = ResType.StringArray)
	String[] op_future;
	@ResInject(id = R.array.op_fund, type = ResType.StringArray)
	String[] op_fund;
	@ResInject(id = R.array.op_index, type = ResType.StringArray)
	String[] op_index;
	@ResInject(id = R.array.op_metal1, type = ResType.StringArray)
	String[] op_metal1;
	@ResInject(id = R.array.op_metal2, type = ResType.StringArray)
	String[] op_metal2;
	@ResInject(id = R.array.op_metal3, type = ResType.StringArray)
	String[] op_metal3;
	@ResInject(id = R.array.op_bohai, type = ResType.StringArray)
	String[] op_bohai;
	@ResInject(id = R.array.op_bohai2, type = ResType.StringArray)
	String[] op_bohai2;

	@ViewInject(R.id.time_mmdd)
	TextView time_mmdd;
	@ViewInject(R.id.stock_backbtn)
	ImageButton stock_backbtn;
	@ViewInject(R.id.stock_searchbtn)
	ImageButton stock_searchbtn;
	
	@ViewInject(R.id.stock_topmenu)
	RelativeLayout stock_topmenu;
	@ViewInject(R.id.stock_code)
	TextView stock_code;
	@ViewInject(R.id.stock_name)
	TextView stock_name;
	@ViewInject(R.id.stock_type)
	TextView stock_type;
	/**
	 * Preference store for the trade feature switches, the hint-shown flags and the download
	 * address read by the toolbar.
	 */
	private SharePerfenceUtil sp;
	/**
	 * Bound by the xUtils injection in onCreate. The back button closes the pager; the search
	 * button logs an event with codestr and opens SearchActivity.
	 */
	@OnClick(value = { R.id.stock_backbtn, R.id.stock_searchbtn})
	public void btnclick(View view) {
		
		if(view == stock_backbtn) { 
			finish();
		} else if (view == stock_searchbtn) { 
			EventUtil.onEvent("09010000", codestr);
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		}  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = SharePerfenceUtil.getInstance(getApplicationContext());
		btnflag = true;
		setContentView(R.layout.stock_viewpager_main);
		// Must follow setContentView: it fills the @ViewInject fields from this layout and the
		// @ResInject string arrays, and the orientation branch below already uses stock_topmenu
		// and line.
		ViewUtils.inject(this);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "BUGLY_APP_ID", false);
		opimgnames = getResources().getStringArray(R.array.stock_more_op_imgnames);
		opLayout = (LinearLayout) findViewById(R.id.stock_op_layout);
		mpager = (ViewPager) findViewById(R.id.stock_viewpage);
		// 预加载多个左右的activity
		mpager.setOffscreenPageLimit(3);
		context = this;
		manager = new LocalActivityManager(this, true);
		// dispatchCreate has to reach the manager before initPagerViewer starts any embedded
		// activity through it.
		manager.dispatchCreate(savedInstanceState);
		// In landscape the toolbar, top menu and divider are hidden and the window goes full
		// screen; the portrait checks elsewhere likewise skip the toolbar and the deferred
		// neighbours in landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			opLayout.setVisibility(View.GONE);
			stock_topmenu.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		} else {
			opLayout.setVisibility(View.VISIBLE);
			stock_topmenu.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		// An exception while building the pages is only printed, so the activity still opens, with
		// an empty pager if it failed before the adapter was set.
		try {
			initPagerViewer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hands this activity to the shared StockHelper handler, which also receives the fragment
		// references set in reqServer and onResume.
		StockHelper.mHandler.setmStockViewPagerActivity(this);
		UMengUtil.onEvent(this, "11");
	}

	/**
	 * Writes nothing and does not call the superclass, so none of this activity's or its
	 * fragments' view state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Starts the embedded activity under the given key, or brings back a known one, and returns
	 * its window's decor view as a pager page; returns null when starting fails.
	 */
	private View getView(String id, Intent intent) {
		View view = null;
		try {
			view = manager.startActivity(id, intent).getDecorView();
		} catch (Exception e) {
			LogUtils.d("通过activity获取视图异常...");
		}
		return view;
	}

	/**
	 * QuoteSimple转换为Quote
	 * 
	 * @param qs
	 * @return
	 */
	private Quote cast2Quote(QuoteSimple qs) {
		// Only code, market code (narrowed to short), name, close and tpflag travel in the page's
		// "bean" extra; other Quote fields keep their defaults.
		Quote quote = new Quote();
		quote.setCode(qs.getCode());
		quote.setSetcode((short) qs.getSetcode());
		quote.setName(qs.getName());
		quote.setClose(qs.getClose());
		quote.setTpflag(qs.getTpflag());
		return quote;
	}

	/**
	 * Directory and file name written by the screenshot handler; mBitmap holds the drawing cache
	 * it compresses.
	 */
	private String filepath = "/mnt/sdcard/UP";
	private String filename = "/share.png";
	private Bitmap mBitmap = null;
	private boolean btnflag = true;// 按钮标示
	/**
	 * Counts refeshDone calls; it returns to 0 only when the success toast is shown.
	 */
	private int refeshcount = 0;
	/**
	 * Parallel lists of manager keys and intents for neighbour pages deferred in portrait. The
	 * delayed task in the first onResume adds them only when both lists are non-empty and of equal
	 * size, then clears them.
	 */
	private ArrayList<Integer> indexList = new ArrayList<Integer>();
	private ArrayList<Intent> intentList = new ArrayList<Intent>();
	/**
	 * Makes the delayed page insertion in onResume run once per activity instance.
	 */
	private boolean firstResume = true;
	/**
	 * Lets the very first reqServer call skip StockMsgFragment2.reqdata; it is a field of this
	 * activity, so the skip happens once overall, not once per page.
	 */
	private boolean firstMsg = true;

	/**
	 * Builds the initial pages. With two or more stocks the window is the previous, selected and
	 * next stock, clipped to the list, and each page's manager key equals its stocklist index.
	 * Example: with five stocks, position 2 gives start 1, end 4, mposition 1 and mindex 1, so
	 * stock 2 is built now and stocks 1 and 3 are queued. Position 0 gives start 0, end 2,
	 * mposition 0; position 4 gives start 3, end 5, mposition 5.
	 */
	private void initPagerViewer() {
		viewlist = new ArrayList<View>();
		if (stocklist == null) {
			stocklist = getIntent().getParcelableArrayListExtra("stocklist");
		}

		if (mposition == -1) {
			mposition = getIntent().getIntExtra("position", 0);
		}
		// Unlike mposition, this is read unconditionally; onPageSelected writes the current index
		// back into this extra.
		mindex = getIntent().getIntExtra("position", 0);

		mpager.setOffscreenPageLimit(3);
		if (stocklist != null && stocklist.size() > 1) {
			try {
				// The static code and market fields are set before any page starts; initOpLayout
				// reads the current stock from them.
				StockHelper.CODE_STR = stocklist.get(mindex).getCode();
				StockHelper.SETCODE_STR = String.valueOf((stocklist.get(mindex).getSetcode()));

				int size = stocklist.size();
				int start = mposition - 1;
				int end = mposition + 2;
				if (start < 0) {// 索引为0
					start = 0;
					mposition = 0;
					if (end > size) {// 集合大小小于3的情况
						end = size;
					}
				} else {
					if (end > size) {
						end = size;
						mposition = size;
					} else {
						mposition = 1;
					}
					// After this decrement mindex equals start in every branch, and the loop's
					// increments keep it equal to i, so each page is keyed by its own stocklist
					// index.
					mindex--;
				}
				int i = start;
				for (i = start; i < end; i++) {
					Intent intent = new Intent(context, StockActivity.class);
					intent.putExtra("bean", cast2Quote(stocklist.get(i)));
					// 横屏时，加载activity少一个
					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Builds only the selected stock now: the middle one of a three-page
						// window, or for a two-page window the item at index 0 or at the list's
						// last index. With a two-stock list both indexes match, so both pages are
						// built and nothing is queued; other items wait in indexList and
						// intentList.
						if ((end - start == 2 && i == 0) || end - start == 2 && i == stocklist.size() - 1 || end - start == 3 && i == end - 2) {
							viewlist.add(getView(String.valueOf(mindex), intent));
						} else {
							indexList.add(mindex);
							intentList.add(intent);
						}
						mindex++;
					} else {
						// Landscape builds one page only. The selected stock is recomputed from
						// mposition the same way as after the loop, its quote replaces the bean,
						// and the loop stops.
						if (mposition == 0) {
							mindex = start;
						} else if (mposition == 1) {
							mindex = start + 1;
						} else {
							mindex = size - 1;
						}
						intent.putExtra("bean", cast2Quote(stocklist.get(mindex)));
						viewlist.add(getView(String.valueOf(mindex), intent));
						break;
					}
				}
				// Leaves mindex on the selected stock whatever the loop did to it: the head, the
				// middle of the window, or the last stock.
				if (mposition == 0) {
					mindex = start;
				} else if (mposition == 1) {
					mindex = start + 1;
				} else {
					mindex = size - 1;
				}
				// Only portrait gets the listener, since landscape has a single page and nothing
				// to swipe to.
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					mpager.setOnPageChangeListener(mOnPageChangeListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Single-stock branch. The code and market come from the STOCK_CODE_TAG and
			// STOCK_SETCODE_TAG extras and are overridden by the list's only entry when there is
			// one; a missing market becomes "0".
			Intent intent = new Intent(context, StockActivity.class);
			codestr = getIntent().getStringExtra("STOCK_CODE_TAG");
			setcodestr = getIntent().getStringExtra("STOCK_SETCODE_TAG");
			if (stocklist != null && stocklist.size() == 1) {
				codestr = stocklist.get(0).getCode();
				setcodestr = String.valueOf(stocklist.get(0).getSetcode());
			}
			if (setcodestr == null) {
				setcodestr = "0";
			}
			setcode = Integer.parseInt(setcodestr);
			StockHelper.CODE_STR = codestr;
			StockHelper.SETCODE_STR = setcodestr;
			Quote bean = new Quote();
			bean.setCode(codestr);
			bean.setSetcode(Short.parseShort(setcodestr));
			intent.putExtra("bean", bean);
			// 重置mposition
			mposition = 0;
			// The lone page is keyed "0", which poolreq's no-list branch relies on.
			viewlist.add(getView(String.valueOf(mposition), intent));
			setRecent(setcode, codestr);
		}
		mypageradapter = new MyPagerAdapter(viewlist);
		mpager.setAdapter(mypageradapter);
		// In portrait with the selection not at the head, nothing is requested here; the request
		// waits for onPageSelected, which the delayed setCurrentItem in onResume can trigger.
		if (mposition != 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				poolreq(mindex);	
			}
		} else {
			// A head selection sets reposition to 0, so the first swipe is handled as a move to
			// the right.
			reposition = 0;
			poolreq(mposition);
		}
	};

	/**
	 * Records the current stock in two recent-item preference slots, for group type 1 only. The
	 * key is "07" plus the code, padded with spaces to eight characters, so "AB" becomes "07AB
	 * ", and longer codes are not cut. Duplicates of either slot and the literal "07XBSI  " are
	 * skipped. Empty slots fill 1 then 2. After that BOHAI_RECENT_TAG names the slot written last
	 * and the other slot is overwritten. With both slots full and any other tag, nothing is
	 * stored.
	 */
	private void setRecent(int msetcode, String code) {
		int grouptype = StockUtils.getGroupType(msetcode, code);
		if (grouptype == 1) {
			SharePerfenceUtil sp = SharePerfenceUtil.getInstance(getApplicationContext());
			// The local codestr and sp shadow the fields of the same name.
			String codestr = "07" + code;
			int num = 8 - codestr.length();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					codestr = codestr + " ";
				}
			}
			String recent1 = sp.getStringValue("BOHAI_RECENT_1");
			String recent2 = sp.getStringValue("BOHAI_RECENT_2");
			if (!codestr.equals("07XBSI  ") && !codestr.equals(recent1) && !codestr.equals(recent2)) {
				int tag = sp.getIntValue("BOHAI_RECENT_TAG");
				if (recent1 == null || "".equals(recent1)) {
					sp.setStringValue("BOHAI_RECENT_1", codestr);
					sp.setIntValue("BOHAI_RECENT_TAG", 1);
				} else if (recent2 == null || "".equals(recent2)) {
					sp.setStringValue("BOHAI_RECENT_2", codestr);
					sp.setIntValue("BOHAI_RECENT_TAG", 2);
				} else if (tag == 1) {
					sp.setStringValue("BOHAI_RECENT_2", codestr);
					sp.setIntValue("BOHAI_RECENT_TAG", 2);
				} else if (tag == 2) {
					sp.setStringValue("BOHAI_RECENT_1", codestr);
					sp.setIntValue("BOHAI_RECENT_TAG", 1);
				}
			}
		}
	}

	/**
	 * Clamps position into the list (a negative value becomes 0, one past the end becomes the last
	 * index). It then points the static stock fields and setcode at that stock, refreshes its page
	 * and records it as recent. With an empty list, get(-1) throws and the empty catch makes the
	 * call do nothing.
	 */
	private void updatedata(int position) {
		if (position < 0) {
			position = 0;
		}
		try {
			if (position >= stocklist.size()) {
				position = stocklist.size() - 1;
			}
			QuoteSimple quote = stocklist.get(position);
			if (quote != null) {
				StockHelper.CODE_STR = quote.getCode();
				StockHelper.SETCODE_STR = String.valueOf(quote.getSetcode());
				setcode = quote.getSetcode();
				reqServer(quote, position);
				// 仅仅交易代理类设置最新曾经浏览
				setRecent(quote.getSetcode(), quote.getCode());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 实时更新fragment具体内容
	 * 
	 * @param quote
	 * @param position
	 */
	private void reqServer(QuoteSimple quote, int position) {
		// Finds the page by the same key used when it was built; if that activity has not been
		// started yet, nothing is requested. The stored tab index is applied first, so the page
		// opens on the tab chosen earlier.
		StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(position));
		if (mactivity != null) {
			LogUtils.d("currentTab=" + StockHelper.currentTab);
			mactivity.mTabHost.setCurrentTab(StockHelper.currentTab);
			StockUtils.upCurrectView(StockViewPagerActivity.this, mactivity.mTabHost, StockHelper.currentTab);

			StockQuoteFragment quotefragment = (StockQuoteFragment) mactivity.getSupportFragmentManager().findFragmentById(R.id.top_msgfragment);
			if (quotefragment != null) {
				StockHelper.mHandler.setQuoteFragment(quotefragment);
				quotefragment.threadflag = true;
				quotefragment.pflag = true;
				quotefragment.reqdata();
			}
			LineFragment linefragment = null;
			KLineFragment klinefragment = null;
			StockMsgFragment msgfragment = null;
			StockMsgFragment2 msgfragment2 = null;
			InformationHighlightFragment highlightfragment = null;
			// When several fragments share a type, the last one in the manager's list wins.
			List<Fragment> fragments = mactivity.getSupportFragmentManager().getFragments();
			for (int i = 0; i < fragments.size(); i++) {
				Fragment childF = fragments.get(i);
				if (childF instanceof LineFragment) {// 分时
					linefragment = (LineFragment) childF;
				}
				if (childF instanceof KLineFragment) {// K线图
					klinefragment = (KLineFragment) childF;
				}
				if (childF instanceof StockMsgFragment2) {// 个股资讯
					msgfragment2 = (StockMsgFragment2) childF;
				}
				if (childF instanceof StockMsgFragment) {// 个股资讯
					msgfragment = (StockMsgFragment) childF;
				}
				if (childF instanceof InformationHighlightFragment) {
					highlightfragment = (InformationHighlightFragment) childF;
				}
			}
			if (linefragment != null) {
				StockHelper.mHandler.setLinefragment(linefragment);
				linefragment.threadflag = true;
				// The line fragment's own request is skipped while the page's linefirst flag is
				// set, but its history query below always runs.
				if (!mactivity.linefirst) {
					linefragment.reqdata();
				}
				linefragment.queryHistoryDdeOther(0, linefragment.lineview.getMaxnum());
				// 十档行情
				List<Fragment> childfragments = linefragment.getChildFragmentManager().getFragments();
				for (Fragment subfragment : childfragments) {
					if (subfragment instanceof TenStallFragment) {
						TenStallFragment tenstallfragment = (TenStallFragment) subfragment;
						StockHelper.mHandler.setTenstallfragment(tenstallfragment);
						tenstallfragment.reqdata();
					}
					if (subfragment instanceof L2TradeListFragment) {
						L2TradeListFragment l2tradelistfragment = (L2TradeListFragment) subfragment;
						StockHelper.mHandler.setL2tradelistfragment(l2tradelistfragment);
						// The trade-list child requests data only while the line fragment's tab
						// strip is shown; the ten-level child always does.
						if (linefragment.mtab.getVisibility() == View.VISIBLE) {
							l2tradelistfragment.reqdata();
						}
					}
				}
			}
			if (klinefragment != null) {
				StockHelper.mHandler.setKlinefragment(klinefragment);
				klinefragment.threadflag = true;
				klinefragment.reqdata();
				klinefragment.queryKHistoryDdeOther(0, 180);
			}
			if (msgfragment2 != null) {
				if (!firstMsg) {
					msgfragment2.reqdata();
				}
				firstMsg = false;
			}
			if (msgfragment != null) {
				msgfragment.reqdata();
			}
			if(highlightfragment != null) {
				highlightfragment.queryData();
			}
			reqAbData(mactivity);
			
		}
	}

	/**
	 * Each matching module fragment on the page reloads once per call; the else-if chain stops at
	 * the first matching type.
	 */
	private void reqAbData(StockActivity mactivity) {
		// 异步更新模块,更新新闻/资金流向/公司简介/短打
		List<Fragment> fragments = mactivity.getSupportFragmentManager().getFragments();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment basefragment = fragments.get(i);
			if (basefragment instanceof XwFragment) {// 新闻
				((XwFragment) basefragment).reqdata();
			} else if (basefragment instanceof ZjlxFragment) {// 资金流向
				((ZjlxFragment) basefragment).reqdata();
			} else if (basefragment instanceof BdFragment) {// 短打
				((BdFragment) basefragment).reqdata();
			} else if (basefragment instanceof GsjjFragment) {
				((GsjjFragment) basefragment).reqdata();
			}
		}
	}

	/**
	 * 请求详情
	 */
	private void poolreq(int position) {
		// With a list, the position goes through updatedata. Without one, the single page under
		// key "0" is used directly and only its quote fragment and the reqAbData modules reload.
		// Any exception, including one from a missing page, is logged and also skips the toolbar
		// rebuild.
		try {
			if (stocklist != null) {
				updatedata(position);
			} else {// 自选模板进入，只会执行一次
				StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(0));
				mactivity.mTabHost.setCurrentTab(StockHelper.currentTab);
				StockQuoteFragment quotefragment = (StockQuoteFragment) mactivity.getSupportFragmentManager().findFragmentById(R.id.top_msgfragment);
				if (quotefragment != null) {
					StockHelper.mHandler.setQuoteFragment(quotefragment);
					quotefragment.reqdata();
				}
				reqAbData(mactivity);
			}
			// The toolbar is rebuilt after every selection because its item set depends on the
			// current stock's group and market.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initOpLayout();
			}
		} catch (Exception e) {
			LogUtils.d("", e);
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnClick(v);
		}
	};

	public void btnClick(View view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 预加载前后各一个
	 */
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Runs after each swipe. It stops the request threads of the page under mindex, which is
		// still the stock shown before the swipe. It then builds the next neighbour beyond the
		// window in the direction of travel, moves mindex one step and refreshes. Example with
		// five stocks at stock 1 (pages 0 to 2 built): swiping right builds stock 3, appends it,
		// and mindex becomes 2.
		@Override
		public void onPageSelected(int position) {
			try {
				// While reposition is -1, the window logic is skipped and only the refresh below
				// runs for the current mindex.
				if (stocklist != null && reposition != -1) {
					StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(mindex));
					if (mactivity != null) {
						// 切换页卡时释放旧页的请求线程
						List<Fragment> fragments = mactivity.getSupportFragmentManager().getFragments();
						for (Fragment childFragment : fragments) {
							// StockQuoteFragment
							if (childFragment instanceof StockQuoteFragment) {
								StockQuoteFragment quotefragment = (StockQuoteFragment) childFragment;
								if (quotefragment != null) {
									quotefragment.destroyThread();
								}
							}
							// LineFragment
							if (childFragment instanceof LineFragment) {
								LineFragment linefragment = (LineFragment) childFragment;
								linefragment.destroyThread();
							}
						}
					}

					// 重置旧的个股详情里的清空，初始化为底色
					if (mindex + 1 < stocklist.size() - 1) {
						StockActivity curractivity = (StockActivity) manager.getActivity(String.valueOf(mindex + 1));
						if (curractivity != null) {
							curractivity.qkms_text.setTextColor(getResources().getColor(R.color.common_font_d_black));
							curractivity.ctms_text.setTextColor(getResources().getColor(R.color.common_font_d_black));
							if (StockHelper.mode_type == 0) {
								curractivity.qkms_text.setTextColor(getResources().getColor(R.color.common_font_rise));
							} else if (StockHelper.mode_type == 1) {
								curractivity.ctms_text.setTextColor(getResources().getColor(R.color.common_font_rise));
							}
						}
					}
					if (position > reposition) {// 向右移动
						if ((mindex + 2) < stocklist.size() && stocklist.get(mindex + 2) != null) {
							QuoteSimple quote = stocklist.get(mindex + 2);
							boolean addflag = true;
							Activity obj = manager.getActivity(String.valueOf(mindex + 2));
							// A page already known to the manager is not added twice.
							if (obj != null) {// 个股详情已经添加到集合里
								addflag = false;
							}
							if (addflag) {
								Intent intent = new Intent(context, StockActivity.class);
								intent.putExtra("bean", cast2Quote(quote));
								mypageradapter.addView(getView(String.valueOf(mindex + 2), intent));
								mypageradapter.notifyDataSetChanged();
							}
						}
						mindex++;
					} else if (position < reposition) {// 向左移动
						if ((mindex - 2) >= 0 && stocklist.get(mindex - 2) != null) {
							QuoteSimple quote = stocklist.get(mindex - 2);
							boolean addflag = true;
							Activity obj = manager.getActivity(String.valueOf(mindex - 2));
							if (obj != null) {// 个股详情已经添加到集合里
								addflag = false;
							}
							if (addflag) {
								Intent intent = new Intent(context, StockActivity.class);
								intent.putExtra("bean", cast2Quote(quote));
								// A page built on the left is inserted at adapter index 0. The
								// method then returns, so mindex, the intent's position extra, the
								// data request and reposition all stay as they were for this call.
								mypageradapter.addView(getView(String.valueOf(mindex - 2), intent), 0);
								mypageradapter.notifyDataSetChanged();
								return;
							}
						}
						mindex--;
					} else if (position == reposition) {// 首次加载，位置为第1页
						mindex--;
					}
				}
				// Written back so that initPagerViewer, which reads this extra, sees the current
				// stock.
				getIntent().putExtra("position", mindex);
				poolreq(mindex);
				// Recorded last, so the next call compares against this swipe to tell left from
				// right.
				reposition = position;
			} catch (Exception e) {
				LogUtils.d("个股详情切换异常...", e);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onResume() {
		// Each resume re-points the static stock fields and the shared handler at the current
		// page's fragments, and directly resumes that page's quote and fund-flow fragments.
		super.onResume();
		btnflag = true;
		pflag = true;
		MobclickAgent.onResume(this);
		// The deferred neighbours are added in a task posted 50 ms after the first resume. When
		// mposition is not 0, the first queued key is inserted at the front and the rest are
		// appended; that key is the stock before the selected one, since keys were queued in
		// ascending order. The pager is then moved to mposition.
		if (firstResume) {// 首次后延迟添加其余activity
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (indexList != null && !indexList.isEmpty() && intentList != null && !intentList.isEmpty() && (indexList.size() == intentList.size())) {
						for (int i = 0; i < indexList.size(); i++) {
							Intent intent = intentList.get(i);
							if (mposition != 0 && i == 0) {
								mypageradapter.addView(getView(String.valueOf(indexList.get(i)), intent), 0);
							} else {
								mypageradapter.addView(getView(String.valueOf(indexList.get(i)), intent));
							}
						}
						mypageradapter.notifyDataSetChanged();
						indexList.clear();
						intentList.clear();
					}
					// Runs even when nothing was queued; in the tail case mposition equals the
					// list size, which the pager clamps to its last page.
					mpager.setCurrentItem(mposition);
				}
			}, 50);
			firstResume = false;
		}
		StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(mindex));
		if (mactivity != null) {
			List<Fragment> fragments = mactivity.getSupportFragmentManager().getFragments();
			StockQuoteFragment quotefragment = null;
			for (Fragment childFragment : fragments) {
				// StockQuoteFragment
				if (childFragment instanceof StockQuoteFragment) {
					quotefragment = (StockQuoteFragment) childFragment;
					if (quotefragment != null && quotefragment.quote != null) {
						// Restores the static code and market fields from the quote the page
						// already holds.
						StockHelper.SETCODE_STR = String.valueOf(quotefragment.quote.getSetcode());
						StockHelper.CODE_STR = quotefragment.quote.getCode();
						StockHelper.mHandler.setQuoteFragment(quotefragment);
						quotefragment.onResume();
					}
				}
				// LineFragment
				if (childFragment instanceof LineFragment && quotefragment != null) {
					LineFragment linefragment = (LineFragment) childFragment;
					linefragment.lineview.setQuote(quotefragment.quote);
					linefragment.lineview.postInvalidate();
					List<Fragment> childfragments = linefragment.getChildFragmentManager().getFragments();
					for (Fragment subfragment : childfragments) {
						if (subfragment instanceof TenStallFragment) {
							TenStallFragment tenstallfragment = (TenStallFragment) subfragment;
							StockHelper.mHandler.setTenstallfragment(tenstallfragment);
						}
						if (subfragment instanceof L2TradeListFragment) {
							L2TradeListFragment l2tradelistfragment = (L2TradeListFragment) subfragment;
							StockHelper.mHandler.setL2tradelistfragment(l2tradelistfragment);
							l2tradelistfragment.reqdata();
						}
					}
				}
				// L2StackFragment
				if (childFragment instanceof L2StackFragment) {
					L2StackFragment l2stackfragment = (L2StackFragment) childFragment;
					StockHelper.mHandler.setL2stackfragment(l2stackfragment);
				}
				// ZjlxFragment
				if (childFragment instanceof ZjlxFragment) {
					ZjlxFragment zjlxfragment = (ZjlxFragment) childFragment;
					zjlxfragment.onResume();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The null check means the receiver is built and registered once, not again on every
			// restart.
			if (mReceiver == null) {
				mReceiver = new RefeshReceiver(new Reqable.ReqListener() {

					@Override
					public void listenerreqdata() {
						// Refresh broadcasts arriving in quick succession are dropped, as are any
						// arriving while the activity is paused (pflag false).
						if (CommonUtils.isFastDoubleClick()) {
							return;
						}
						if (pflag) {
							StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(mindex));
							if (mactivity != null) {
								// Ends the page's pull-to-refresh animation, then reloads only the
								// visible quote, line, K-line and news fragments of the current
								// page.
								if (mactivity.mScrollView != null) {
									mactivity.mScrollView.onRefreshComplete();
								}
								LogUtils.d("刷新当前个股详情页数据..");
								List<Fragment> fragments = mactivity.getSupportFragmentManager().getFragments();
								for (Fragment mfragment : fragments) {
									if (mfragment.isVisible()) {
										// StockQuoteFragment
										if (mfragment instanceof StockQuoteFragment) {
											LogUtils.d("请求盘口数据..");
											StockQuoteFragment quotefragment = (StockQuoteFragment) mfragment;
											quotefragment.reqdata();
										}

										// LineFragment
										if (mfragment instanceof LineFragment) {
											LogUtils.d("请求走势图数据..");
											LineFragment fragment = (LineFragment) mfragment;
											fragment.reqdata();
										}

										// KLineFragment
										if (mfragment instanceof KLineFragment) {
											LogUtils.d("请求K线图数据..");
											KLineFragment fragment = (KLineFragment) mfragment;
											fragment.reqdata();
										}
										// StockMsgFragment2
										if (mfragment instanceof StockMsgFragment2) {
											LogUtils.d("请求资讯数据..");
											StockMsgFragment2 fragment = (StockMsgFragment2) mfragment;
											StockMsgFragment2 stockmsgfragment = fragment;
											stockmsgfragment.reqdata();
										}
									}
								}
							}
						}
					}
				});
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
				registerReceiver(mReceiver, intentFilter);
			}
		} catch (Exception e1) {
			Log.d("StockViewPagerActivity", "监听重复注册异常...");
		}
	}
	

	/**
	 * 刷新完成回调
	 */
	public void refeshDone() {
		// Acts from the second completion on, and only while a refresh started from the toolbar is
		// showing its progress bar instead of the icon. The UI work is posted to the main thread,
		// which shows the toast, restores the icon and resets the counter. If the condition fails,
		// the counter keeps growing, so the next qualifying call acts at once.
		refeshcount++;
		if (refeshcount >= 2) {
			if (icon != null && mProgressBar != null && icon.getVisibility() == View.GONE && mProgressBar.getVisibility() == View.VISIBLE) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
							icon.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);
							refeshcount = 0;
						} catch (Exception e) {
							LogUtils.d("刷新完成回调异常...", e);
						}
					}
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops broadcast refreshes and pauses the current embedded page directly through its own
		// onPause and StockUtils.onPause.
		pflag = false;
		MobclickAgent.onPause(this);
		try {
			StockActivity mactivity = (StockActivity) manager.getActivity(String.valueOf(mindex));
			if (mactivity != null) {
				mactivity.onPause();
				StockUtils.onPause(mactivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The manager drops all embedded pages after the receiver is removed.
			unregisterReceiver(mReceiver);
			if (manager != null) {
				manager.removeAllActivities();
			}
		} catch (Exception e) {
			LogUtils.d("receiver 未注册...", e);
		}
		super.onDestroy();
	}

	/**
	 * Icon and progress bar of the toolbar item last tapped as 刷新; refeshDone reads them to end
	 * the spinner.
	 */
	private ImageView icon;// 刷新ImageView
	private View mProgressBar;

	@Override
	public void setReqListener(Reqable.ReqListener reqListener) {
	}

	// ////////////////////////以下为底部工具/////////////////////////////////

	private int grouptype;

	/**
	 * 初始化底部元素布局
	 */
	private void initOpLayout() {
		// Rebuilds the bottom toolbar for the current stock. The group is derived from the static
		// StockHelper code and market, so those must be set before this runs. The switch picks one
		// title array and sets StockHelper.HK_US_STOCK; any market code from 18 to 45 then
		// replaces the choice with the US set. Each title becomes an inflated item tagged with
		// that title for opClickListener.
		boolean hkflag = false;
		opLayout.removeAllViews();
		String tradeFlag = sp.getStringValue("QSJY_CONTROL");
		String ggTradeFlag = sp.getStringValue("GGJY_CONTROL");
		optext = getResources().getStringArray(R.array.stock_op_all);
		grouptype = StockUtils.getGroupType(Integer.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR);
		String[] optitles = null;
		switch (grouptype) {
		// 沪深
		case 0:
			StockHelper.HK_US_STOCK = false;
			optitles = new String[op_area.length];
			System.arraycopy(op_area, 0, optitles, 0, op_area.length);
			break;
		// 渤海板块
		case 1:
			StockHelper.HK_US_STOCK = false;
			// The "from" extra defaults to 0; only then, and for a code other than XBSI after
			// trimming, is the first set used.
			int mfrom = this.getIntent().getIntExtra("from", 0);
			if (mfrom == 0 && !StockHelper.CODE_STR.trim().equals("XBSI")) {
				optitles = new String[op_bohai.length];
				System.arraycopy(op_bohai, 0, optitles, 0, op_bohai.length);
			} else {
				optitles = new String[op_bohai2.length];
				System.arraycopy(op_bohai2, 0, optitles, 0, op_bohai2.length);
			}
			break;
		// 沪金板块
		case 2:
			StockHelper.HK_US_STOCK = false;
			// Market 12 gets the first set only when the GGJY_CONTROL switch is "1". Markets 8 and
			// 9 get the third set; anything else, including 12 with the switch off, gets the
			// second.
			if (setcode == 12 && "1".equals(ggTradeFlag)) {
				optitles = new String[op_metal1.length];
				System.arraycopy(op_metal1, 0, optitles, 0, op_metal1.length);
			} else if (setcode == 8 || setcode == 9) {
				optitles = new String[op_metal3.length];
				System.arraycopy(op_metal3, 0, optitles, 0, op_metal3.length);
			} else {
				optitles = new String[op_metal2.length];
				System.arraycopy(op_metal2, 0, optitles, 0, op_metal2.length);
			}
			break;
		// 基金
		case 3:
			StockHelper.HK_US_STOCK = false;
			optitles = new String[op_fund.length];
			System.arraycopy(op_fund, 0, optitles, 0, op_fund.length);
			break;
		// 期货板块
		case 4:
			StockHelper.HK_US_STOCK = false;
			optitles = new String[op_future.length];
			System.arraycopy(op_future, 0, optitles, 0, op_future.length);
			break;
		// 指数板块
		case 5:
			// Market 16 raises hkflag for the hint below. Markets 16 and 17 both count as Hong
			// Kong or US and use the index set; other markets use the second default set.
			if (setcode == 16) {
				hkflag = true;
			}
			if (setcode == 16 || setcode == 17) {
				StockHelper.HK_US_STOCK = true;
				optitles = new String[op_index.length];
				System.arraycopy(op_index, 0, optitles, 0, op_index.length);
			} else {
				StockHelper.HK_US_STOCK = false;
				optitles = new String[op_default2.length];
				System.arraycopy(op_default2, 0, optitles, 0, op_default2.length);
			}
			break;
		// 默认,有交易
		case 6:
			StockHelper.HK_US_STOCK = false;
			// The full trading set needs both StockHelper.hasTrade and the QSJY_CONTROL switch at
			// "1".
			if (StockHelper.hasTrade && "1".equals(tradeFlag)) {
				optitles = new String[op_default1.length];
				System.arraycopy(op_default1, 0, optitles, 0, op_default1.length);
			} else {// 无交易
				optitles = new String[op_default2.length];
				System.arraycopy(op_default2, 0, optitles, 0, op_default2.length);
			}
			break;
		// 港股板块
		case 7:
			hkflag = true;
			StockHelper.HK_US_STOCK = true;
			optitles = new String[op_hk.length];
			System.arraycopy(op_hk, 0, optitles, 0, op_hk.length);
			break;
		// 美股板块
		case 8:
			StockHelper.HK_US_STOCK = true;
			optitles = new String[op_us.length];
			System.arraycopy(op_us, 0, optitles, 0, op_us.length);
			break;
		default:
			break;
		}
		// This check runs after the switch and overrides it for markets 18 to 45, but leaves
		// HK_US_STOCK and hkflag as the switch set them.
		if (setcode > 17&& setcode < 46) {
			optitles = new String[op_us.length];
			System.arraycopy(op_us, 0, optitles, 0, op_us.length);
		}
		for (int i = 0; i < optitles.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.stock_op_item, opLayout, false);
			TextView textView = (TextView) view.findViewById(R.id.stock_op_title);
			ImageView imageView = (ImageView) view.findViewById(R.id.stock_op_img);
			View lineview = view.findViewById(R.id.line);
			String iconname = getIconName(optitles[i]);
			// The "1" marker from getIconName means the watch-list item: its divider is hidden,
			// and its icon, text, tag and colours come from refeshOpStyle instead.
			if ("1".equals(iconname)) {
				lineview.setVisibility(View.GONE);
				refeshOpStyle(view, textView, imageView, (short) setcode, StockHelper.CODE_STR);
			} else {
				// Icons are looked up by drawable name. A title without a mapping gives an empty
				// name, getIdentifier then returns 0, and the background is cleared.
				int resID = this.getResources().getIdentifier(iconname, "drawable", this.getPackageName());
				imageView.setBackgroundResource(resID);
				textView.setText(optitles[i]);
				view.setTag(optitles[i]);
			}
			view.setOnClickListener(opClickListener);
			opLayout.addView(view);
		}
		try {
			// 港股交易提示
			if (hkflag && setcode == 16 && sp.getIntValue("hkstocktip") != 1) {
				new AlertDialog(this).builder().setTitle(getString(R.string.open_account_gentletip)).setMsgPadding((int)getResources().getDimension(R.dimen.common_10))
						.setPositiveButton(getString(R.string.iknow), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								sp.setIntValue("hkstocktip", 1);
							}
						}).setMsg(getString(R.string.stock_hk_tip)).show();
			}

			if (hkflag && setcode != 16 && sp.getIntValue("hkstocktip1") != 1) {
				new AlertDialog(this).builder().setTitle(getString(R.string.open_account_gentletip)).setMsgPadding((int)getResources().getDimension(R.dimen.common_10))
						.setPositiveButton(getString(R.string.iknow), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								sp.setIntValue("hkstocktip1", 1);
							}
						}).setMsg(getString(R.string.stock_market_hk_tip)).show();
			}  
			// initHelper runs in portrait once the matching hint flag is 1: hkstocktip for market
			// 16, hkstocktip1 for every other market, Hong Kong or not.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& ((setcode != 16 && sp.getIntValue("hkstocktip1") == 1) || (setcode == 16 && sp.getIntValue("hkstocktip") == 1))) {
				StockUtils.initHelper(this, 0);
			}
		} catch (Exception e) {
			LogUtils.d("港股提示显示异常...", e);
		}
	}

	/** 工具点击监听事件 **/
	View.OnClickListener opClickListener = new View.OnClickListener() {
		// Clicks within 1000 ms of the last are ignored. The action is chosen by the item's tag,
		// StockHelper.L4_VALUE is set before it, and StockUtils.recordEvent runs after any click
		// that passes the throttle, whether the title matches or not.
		@Override
		public void onClick(View v) {
			if (CommonUtil.isFastDoubleClick(1000)) {
				return;
			}
			String title = (String) v.getTag();
			if (title.equals("交易") || title.equals("下单")) {
				StockHelper.L4_VALUE = "55";
				tradeOP();
			} else if (title.equals("分享")) {
				StockHelper.L4_VALUE = "58";
				shareOP(v);
			} else if (title.equals("预警")) {
				StockHelper.L4_VALUE = "56";
				warnOP();
			} else if (title.equals("加自选")) {
				StockHelper.L4_VALUE = "45";
				EventUtil.onEvent("091209", codestr);
				addOP();
			}  else if (title.equals("刷新")) {
				// Refresh swaps the icon for the progress bar and runs the shared StockHelper
				// runnable with request tag 7 on a new thread; refeshDone later swaps them back.
				icon = (ImageView) v.findViewById(R.id.stock_op_img);
				mProgressBar = v.findViewById(R.id.progressbar);
				icon.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				StockHelper.mRunnable.setReqtag(7);
				new Thread(StockHelper.mRunnable).start();
			} else if (title.equals("删自选")) {
				StockHelper.L4_VALUE = "46";
				EventUtil.onEvent("091210", codestr);
				// Both watch-list titles go to addOP, which chooses between adding and removing
				// from the stored status rather than from the tag.
				addOP();
			}
			StockUtils.recordEvent();
		}
	};

	/**
	 * 根据名称获取对应iconname
	 * 
	 * @param title
	 * @return
	 */
	private String getIconName(String title) {
		// Maps a toolbar title to a drawable name. 加自选 returns the marker "1" instead, and any
		// other title, 删自选 included, returns an empty string.
		String result = "";
		if (title.equals("交易") || title.equals("下单")) {
			result = "op_trade";
		} else if (title.equals("分享")) {
			result = "op_share";
		} else if (title.equals("预警")) {
			result = "op_warning";
		} else if (title.equals("加自选")) {
			result = "1";// 自选跟随行情提醒，初始化值
		} else if (title.equals("刷新")) {
			result = "op_refesh";
		}
		return result;
	}

	/**
	 * 刷新自选样式
	 * 
	 * @param view
	 * @param textView
	 * @param imageView
	 * @param setcode
	 * @param code
	 */
	private void refeshOpStyle(View view, TextView textView, ImageView imageView, short setcode, String code) {
		// Status 1 means the stock is already in the watch list, so the item offers removal on
		// white; any other status shows the orange add style. Setting the tag as well keeps
		// opClickListener and refeshOp matching what is shown.
		if (OptionalOperation.getOptionalStatus(getApplicationContext(), setcode, code) == 1) {// 删自选
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			imageView.setBackgroundResource(R.drawable.op_del);
			textView.setText("删自选");
			view.setTag("删自选");
			textView.setTextColor(getResources().getColor(R.color.common_font_gray));
		} else {// 加自选
			view.setBackgroundColor(getResources().getColor(R.color.orange));
			imageView.setBackgroundResource(R.drawable.op_add);
			textView.setText("加自选");
			view.setTag("加自选");
			textView.setTextColor(getResources().getColor(R.color.common_font_white));
		}
	}

	/**
	 * 增删自选
	 */
	private void addOP() {
		// Toggles the stock in the watch list: status 0 adds with flag "1", and any other status
		// removes with "0". An analytics event is sent per group before the update; groups 7 and 8
		// send none. The toolbar item is not restyled here; refeshOp does that.
		int type = OptionalOperation.getOptionalStatus(this, (short) setcode, StockHelper.CODE_STR);
		if (type == 0) {// 加自选
			switch (grouptype) {
			case 0:
				UMengUtil.onEvent(this, "110610");// 执行加自选的友盟
				break;
			case 1:
				UMengUtil.onEvent(this, "110210");// 执行加自选的友盟
				break;
			case 2:
				UMengUtil.onEvent(this, "110310");// 执行加自选的友盟
				break;
			case 3:
				UMengUtil.onEvent(this, "110710");// 执行加自选的友盟
				break;
			case 4:
				UMengUtil.onEvent(this, "110410");// 执行加自选的友盟
				break;
			case 5:
				UMengUtil.onEvent(this, "110510");// 执行加自选的友盟
				break;
			case 6:
				UMengUtil.onEvent(this, "110110");// 执行加自选的友盟
				break;
			default:
				break;
			}
			// 加自选事件
			OptionalOperation.updateOptional(this, (short) setcode, StockHelper.CODE_STR, "1", true);
		} else {// 删自选
			switch (grouptype) {
			case 0:
				UMengUtil.onEvent(this, "110611");// 执行删自选的友盟
				break;
			case 1:
				UMengUtil.onEvent(this, "110211");// 执行删自选的友盟
				break;
			case 2:
				UMengUtil.onEvent(this, "110311");// 执行删自选的友盟
				break;
			case 3:
				UMengUtil.onEvent(this, "110711");// 执行删自选的友盟
				break;
			case 4:
				UMengUtil.onEvent(this, "110411");// 执行删自选的友盟
				break;
			case 5:
				UMengUtil.onEvent(this, "110511");// 执行删自选的友盟
				break;
			case 6:
				UMengUtil.onEvent(this, "110111");// 执行删自选的友盟
				break;
			default:
				break;
			}
			// 删除自选
			OptionalOperation.updateOptional(this, (short) setcode, StockHelper.CODE_STR, "0", true);
		}
	}

	/**
	 * 交易
	 */
	private void tradeOP() {

		// Logs a per-group event, then opens the trade path for the group. Group 6 opens the trade
		// list popup. Group 1 opens the trade main screen when TradeApplecation reports online and
		// otherwise fires the login action; both pass the code as CO_I. Group 2 with market 12
		// launches an external app found by package name, or offers a download dialog using the
		// GGJY_DOWNLOAD preference, falling back to a string resource when that is empty. Other
		// groups only log.
		if (grouptype == 6) {
			UMengUtil.onEvent(this, "110128");// 埋点操作-交易
		} else if (grouptype == 1) {
			UMengUtil.onEvent(this, "110228");// 埋点操作-交易
		} else if (grouptype == 3) {
			UMengUtil.onEvent(this, "110728");// 埋点操作-交易
		} else if (grouptype == 2) {
			UMengUtil.onEvent(this, "110328");// 埋点操作-交易
		} else if (grouptype == 5) {
			UMengUtil.onEvent(this, "110528");// 埋点操作-交易
		} else if (grouptype == 0) {
			UMengUtil.onEvent(this, "110628");// 埋点操作-交易
		} else if (grouptype == 4) {
			UMengUtil.onEvent(this, "110428");// 埋点操作-交易
		}

		if (grouptype == 6) {
			startActivity(new Intent(this, StockTradeListPopActivity.class));
		} else if (grouptype == 1) {
			if (TradeApplecation.isONLINE()) {
				Intent mIntent = new Intent(this, TradeMainActivity.class);
				mIntent.putExtra("CO_I", StockHelper.CODE_STR);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent("com.velrodor.trade.LOGIN");
				mIntent.putExtra("CO_I", StockHelper.CODE_STR);
				startActivity(mIntent);
			}
		} else if (grouptype == 2 && setcode == 12) {
			String packageName = "com.revenco.goldtrade.activity";
			if (UIUtils.isInstalled(this, packageName)) {
				Intent ggintent = getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(ggintent);
			} else {
				String downloadURL = sp.getStringValue("GGJY_DOWNLOAD");
				if (StringUtils.isNotEmpty(downloadURL)) {
					UIUtils.showDownloadDialog(this, getResources().getString(R.string.gd_trade_msg), downloadURL);
				} else {
					UIUtils.showDownloadDialog(this, getResources().getString(R.string.gd_trade_msg), getResources().getString(R.string.gd_trade_download_url));
				}
			}
		}
	}

	/**
	 * 分享
	 * 
	 * @param v
	 */
	private void shareOP(final View v) {
		// Logs per-group events, then opens the share dialog with the root view of the tapped
		// item. runOnUiThread runs the task at once when called on the main thread, as it is from
		// a click.
		if (grouptype == 6) {
			EventUtil.onEvent("091233", codestr);
			UMengUtil.onEvent(this, "110126");// 埋点操作-分享
		} else if (grouptype == 1) {
			UMengUtil.onEvent(this, "110226");// 埋点操作-分享
		} else if (grouptype == 3) {
			UMengUtil.onEvent(this, "110726");// 埋点操作-分享
		} else if (grouptype == 2) {
			UMengUtil.onEvent(this, "110326");// 埋点操作-分享
		} else if (grouptype == 5) {
			EventUtil.onEvent("091302", codestr);
			UMengUtil.onEvent(this, "110526");// 埋点操作-分享
		} else if (grouptype == 0) {
			EventUtil.onEvent("091402", codestr);
			UMengUtil.onEvent(this, "110626");// 埋点操作-分享
		} else if (grouptype == 4) {
			UMengUtil.onEvent(this, "110426");// 埋点操作-分享
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareUtil.showShare(context, "http://m.stockapp.example/", v.getRootView()); 
			}
		});
	}

	/**
	 * 预警
	 */
	private void warnOP() {
		// Logs per-group events, then opens the alert settings for the static code and market. A
		// missing user, or one whose uid equals the login prompt string, counts as logged out and
		// is sent to the login screen with request code 1; onActivityResult then opens the
		// settings.
		if (grouptype == 6) {
			EventUtil.onEvent("091238", codestr);
			UMengUtil.onEvent(this, "110127");// 埋点操作-预警
		} else if (grouptype == 1) {
			UMengUtil.onEvent(this, "110227");// 埋点操作-预警
		} else if (grouptype == 3) {
			UMengUtil.onEvent(this, "110727");// 埋点操作-预警
		} else if (grouptype == 2) {
			EventUtil.onEvent("092400", codestr);
			UMengUtil.onEvent(this, "110327");// 埋点操作-预警
		} else if (grouptype == 5) {
			EventUtil.onEvent("091301", codestr);
			UMengUtil.onEvent(this, "110527");// 埋点操作-预警
		} else if (grouptype == 0) {
			UMengUtil.onEvent(this, "110627");// 埋点操作-预警
		} else if (grouptype == 4) {
			UMengUtil.onEvent(this, "110427");// 埋点操作-预警
		}
		
		// 个人中心未登录访问预警需要登录
		if (PersonalCenterApp.getUSER() == null || context.getResources().getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())) {
			startActivityForResult(new Intent(context, PersonalCenterLoginActivity.class), 1);
		} else {
			Intent mIntent = new Intent(this, WarningSettingActivity.class);
			mIntent.putExtra("WARNING_STOCK_CODE", StockHelper.CODE_STR);
			mIntent.putExtra("WARNING_STOCK_SETCODE", StockHelper.SETCODE_STR);
			startActivity(mIntent);
		}
		
	}

	/**
	 * 登陆之后点击事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any positive result code opens the alert settings, and the request code is not checked.
		// RESULT_OK is -1 and RESULT_CANCELED is 0, so neither of those opens it.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode > 0) {
			Intent mIntent = new Intent(this, WarningSettingActivity.class);
			mIntent.putExtra("WARNING_STOCK_CODE", StockHelper.CODE_STR);
			mIntent.putExtra("WARNING_STOCK_SETCODE", StockHelper.SETCODE_STR);
			startActivity(mIntent);
		}
	}


	/**
	 * 获取屏幕视图
	 */
	private void getScreenshot(final View v) {
		// Captures the root view's drawing cache into mBitmap, then calls the handler's
		// handleMessage directly on a new thread, so the PNG is written on that thread rather than
		// through the handler's queue.
		View mview = v.getRootView();
		if (mview != null) {
			mview.setDrawingCacheEnabled(true);
			mview.buildDrawingCache();
			mBitmap = mview.getDrawingCache();
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.handleMessage(Message.obtain());
				}
			}).start();
		}
	}

	/**
	 * 截屏file生成Handler
	 */
	Handler mHandler = new Handler() {
		// Creates the target directory if needed and writes mBitmap there as PNG; the quality
		// value 100 has no effect for PNG. Does nothing when no bitmap was captured.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			File dir = new File(filepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (mBitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(filepath + filename);
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * 刷新操作栏
	 */
	public void refeshOp() {
		// Restyles only the watch-list item, found by its tag, from the current stored status;
		// String.valueOf turns a missing tag into "null", which matches nothing.
		for (int i = 0; i < opLayout.getChildCount(); i++) {
			View view = opLayout.getChildAt(i);
			String tag = String.valueOf(view.getTag());
			if (tag.equals("加自选") || tag.equals("删自选")) {
				TextView textView = (TextView) view.findViewById(R.id.stock_op_title);
				ImageView imageView = (ImageView) view.findViewById(R.id.stock_op_img);
				refeshOpStyle(view, textView, imageView, (short) setcode, StockHelper.CODE_STR);
			}
		}
	}
}
