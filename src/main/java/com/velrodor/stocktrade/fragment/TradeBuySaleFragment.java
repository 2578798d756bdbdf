/*
 * Drives one order-entry screen for simulated trading. The fragment's tag picks buy or sell mode.
 * The user chooses a security through a built-in search keyboard or the positions list. The screen
 * then shows its five bid and ask levels, limit-up and limit-down prices and the largest allowed
 * quantity, and sends an order after a confirmation dialog. Requests run on worker threads through
 * TradeRunnable, and replies are applied by the public methods queryTradeMsgDone,
 * queryPositionDone, setMaxNum(String), updateView and tradeDone. Two poller threads, started in
 * onResume and stopped in destroyThread, refresh the quote about every 5 seconds and the positions
 * about every 15 seconds. The current code and name, the price-ownership state in mChangePriceFlag
 * and the mode captured in reqBuysellflag are shared by all these paths and decide whether a late
 * reply is applied.
 */
package com.velrodor.stocktrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Dictionary;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.StockSearchListAdapter;
import com.velrodor.stocktrade.adapter.TradeBuySaleAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.CommissionEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.SearchCodeEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.db.DBManager;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.PinYin4j;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.ClearEditText;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟交易界面中的买入/卖出Fragment
 * 
 */
public class TradeBuySaleFragment extends Fragment {
	public static final String TAG = "TradeBuyFragment";

	/**
	 * Static, so every instance shares it: onCreateView sets it from the tag each time a view is
	 * created, and the background search loader, reqdata and reqBuySell read whichever value was
	 * set last. 0 selects buy; any other value is handled as sell.
	 */
	public static int buysellflag = 0;// 当前买卖界面标识（买：0，卖：1）

	private Activity activity;
	private Context mContext;

	private View mRootView;

	private Resources mResources;

	private TextView mUpText;
	private TextView mDownText;

	private TextView maxNumText;

	private EditText priceEditText;
	private EditText numberEditText;

	private Button buysellBtn;

	private LinearLayout mNodataLayout;

	private ImageButton mMinusBtn;
	private ImageButton mAddBtn;

	private TradeBuySaleAdapter mAdapter;

	private PullToRefreshListView mListView;
	/**
	 * Positions shown in the pull-to-refresh list and the source of sell-mode search results;
	 * queryPositionDone replaces it with each server reply, so item clicks and searches use the
	 * newest list.
	 */
	private List<ShareEntity> mPostitionList;
	private EditText mSearchView; // 搜索的EditText 显示股票名称、股票代码
	private LinearLayout mSearchLayout;
	private LinearLayout mMainLayout;
	private Button mCancelSearch;
	private Button btn00, btn002, btn300, btn600, btn0, btn1, btn2, btn3, btn4,
			btn5, btn6, btn7, btn8, btn9, btnhide, btnsearch, btnclear,
			btnabc, btn123, btnA, btnB, btnC, btnD, btnE, btnF, btnG, btnH,
			btnI, btnJ, btnK, btnL, btnM, btnN, btnO, btnP, btnQ, btnR, btnS,
			btnT, btnU, btnV, btnW, btnX, btnY, btnZ, btnEnSearch, btnSpace;
	private RelativeLayout btndel, btnShift, btnEndel;
	private LinearLayout codeKeyboard, enKeyboard;
	private ImageButton backbtn;
	private ListView listView;
	private LinearLayout sellview, buyview;
	/**
	 * Backing list for the search results adapter; reqdata, updateView and TextFilter clear and
	 * refill it in place.
	 */
	private ArrayList<SearchCodeEntity> mlist;
	private StockSearchListAdapter searchadapter;
	/**
	 * Formatted prices and volumes of the five levels from the latest quote, plus the row titles;
	 * the price and volume arrays are indexed like the rows built by initSellView and initBuyView.
	 */
	private String[] buy, sell, buyv, sellv, buytitle, selltitle;
	/**
	 * Local store holding the saved recent-search entries used as the default buy-mode search
	 * list.
	 */
	private DBHelper db;
	private ClearEditText mStockSearch; // 键盘上面显示输入内容的EditText


	/**
	 * Caches the context, resources and database helper before any view is built; onCreateView and
	 * initView depend on mResources being set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mResources = mContext.getResources();
		db = DBHelper.getInstance(mContext.getApplicationContext());
		activity = getActivity();
	}

	/**
	 * Re-arms all polling flags, picks buy or sell mode by comparing the fragment tag with the buy
	 * button title, and takes a one-shot preselected position from TradeCons. That entry is
	 * cleared so it applies only to this creation. The inflated root view is kept across calls; on
	 * a repeat call it is detached from its old parent, because Android will not add a view that
	 * already has one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		threadflag = true;
		pflag = true;
		timeflag = true;
		threadflag1 = true;
		pflag1 = true;
		timeflag1 = true;
		mChangePriceFlag = 0;
		ShareEntity mShareEntity = null;
		String buyTag = mResources.getString(R.string.stock_trade_buy_btn_title);
		if (buyTag.equals(getTag())) {
			buysellflag = 0;
			if (TradeCons.BUY_ENTITY != null) {
				mShareEntity = TradeCons.BUY_ENTITY;
			}
			TradeCons.BUY_ENTITY = null;
		} else {
			buysellflag = 1;
			if (TradeCons.SALE_ENTITY != null) {
				mShareEntity = TradeCons.SALE_ENTITY;
			}
			TradeCons.SALE_ENTITY = null;
		}
		// A preselected position clears isSearchItemClick, so reqdataTradeMsg sends -1 as the set
		// code instead of one left from an earlier search click.
		if (mShareEntity != null) {
			mStockCode = mShareEntity.getZQDM();
			mStockName = mShareEntity.getZQMC();
			isSearchItemClick = false;
		}
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_trade_buy_sale_fragment, container, false);
			initView(mRootView);
			initKeyboardView(mRootView);
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		String[] tradeTitle = mResources.getStringArray(R.array.stock_trade_tab);
		if (getActivity() != null) {
			TextView mTitle = (TextView) getActivity().findViewById(R.id.title);
			// With trade type "0" the title comes from the tab array: index 1 for buy, index 2 for
			// sell. Without client info, or with any other type, the fixed simulated-trading title
			// is shown.
			if (TradeCons.CLIENT_INFO != null) {
				if ("0".equals(TradeCons.CLIENT_INFO.getTradeType())) {
					if (buysellflag == 0) {
						mTitle.setText(tradeTitle[1]);
					} else {
						mTitle.setText(tradeTitle[2]);
					}

				} else {
					mTitle.setText("模拟交易");
				}
			} else {
				mTitle.setText("模拟交易");
			}
		}
		// Every view creation starts on the order panel with both keyboards hidden. fillData then
		// either shows the preselected security or only resets the maximum hint to "--".
		mSearchLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		codeKeyboard.setVisibility(View.GONE);
		enKeyboard.setVisibility(View.GONE);
		fillData(mShareEntity);
		return mRootView;
	}

	/**
	 * Preferences helper read for the session id and for the dictionary-download flag checked in
	 * reqdata.
	 */
	private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(getActivity());

	/**
	 * Binds the order form, the two order-book columns and the positions list. It must run before
	 * initKeyboardView, which uses mSearchView, mStockSearch and mPostitionList set here.
	 */
	private void initView(View v) {
		mMinusBtn = (ImageButton) v.findViewById(R.id.minus_btn);
		mMinusBtn.setOnClickListener(mOnClickListener);
		mAddBtn = (ImageButton) v.findViewById(R.id.add_btn);
		mAddBtn.setOnClickListener(mOnClickListener);
		maxNumText = (TextView) v.findViewById(R.id.max_number);
		mDownText = (TextView) v.findViewById(R.id.limit_down_content);
		mUpText = (TextView) v.findViewById(R.id.limit_up_content);
		mUpText.setOnClickListener(mOnClickListener);
		mDownText.setOnClickListener(mOnClickListener);
		priceEditText = (EditText) v.findViewById(R.id.price_edit_text);
		// The price and quantity watchers cap their values. The touch listener marks the price as
		// typed by hand, which is what turns PriceTextFilter on.
		priceEditText.addTextChangedListener(new PriceTextFilter(priceEditText));
		priceEditText.setOnTouchListener(onPriceTouchListener);
		numberEditText = (EditText) v.findViewById(R.id.number_edit_text);
		numberEditText.addTextChangedListener(new NumberTextFilter(
				numberEditText));
		if (buysellflag == 0) {
			priceEditText.setHint(mResources.getString(R.string.stock_trade_buy_price));
			numberEditText.setHint(mResources.getString(R.string.stock_trade_buy_amount));
			numberEditText.setTextColor(mResources.getColor(R.color.common_font_rise));
		}else{
			priceEditText.setHint(mResources.getString(R.string.stock_trade_sale_price));
			numberEditText.setHint(mResources.getString(R.string.stock_trade_sale_amount));
			numberEditText.setTextColor(mResources.getColor(R.color.common_font_fall));
		}
		mNodataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
		mSearchLayout = (LinearLayout) v.findViewById(R.id.search_layout);
		mMainLayout = (LinearLayout) v.findViewById(R.id.tab_main);
		sellview = (LinearLayout) v.findViewById(R.id.stock_trade_fragment_sell);
		buyview = (LinearLayout) v.findViewById(R.id.stock_trade_fragment_buy);
		buysellBtn = (Button) v.findViewById(R.id.buy_sale_btn);
		buysellBtn.setOnClickListener(mOnClickListener);
		if(buysellflag == 0){
			buysellBtn.setText(mResources.getString(R.string.stock_trade_buy_btn_title));
			buysellBtn.setBackgroundResource(R.drawable.trade_buy_btn_selector);
		}else{
			buysellBtn.setText(mResources.getString(R.string.stock_trade_sale_btn_title));
			buysellBtn.setBackgroundResource(R.drawable.trade_sale_btn_selector);
		}
		
		mSearchView = (EditText) v.findViewById(R.id.stock_code_search);
		mStockSearch = (ClearEditText) v
				.findViewById(R.id.stock_code_search_txt);
		this.hideLongClick(mStockSearch);
		mCancelSearch = (Button) v.findViewById(R.id.cancel_search);
		mCancelSearch.setOnClickListener(mOnCancelListener);
		initSellView();
		initBuyView();
		mListView = (PullToRefreshListView) v.findViewById(R.id.pull_list_view);
		mPostitionList = new ArrayList<ShareEntity>();
		// Seeds the positions list from the asset screen's list, skipping its first element, so
		// rows show before any refresh reply arrives.
		if (TradeAssetFragment.mList != null) {
			for (int i = 0; i < TradeAssetFragment.mList.size(); i++) {
				if (i != 0) {
					mPostitionList.add(TradeAssetFragment.mList.get(i));
				}
			}
		}
		mAdapter = new TradeBuySaleAdapter(mContext, mPostitionList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			// When offline, shows a toast and ends the spinner at once. When online, fires a
			// positions request and leaves the spinner running until queryPositionDone calls
			// onRefreshComplete.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!StockUtils.isNetWorkConnected(getActivity())) {
					Toast.makeText(mContext,mResources.getString(R.string.network_state_offline),Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				} else {
					reqdataHolding();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// resetData clears the previous security before the new one is filled in. The
				// clicked position is one past its index in mPostitionList, so the first data row
				// maps to element 0. Flag 0 lets the coming quote fill the price.
				resetData();
				ShareEntity mShareEntity = mPostitionList.get(position - 1);
				fillData(mShareEntity);
				mChangePriceFlag = 0;
				isSearchItemClick = false;
				reqdataTradeMsg();
			}
		});
	}

	/**
	 * Shows a chosen position as "name code" and makes it the current security. With null it only
	 * resets the maximum hint to "--" and keeps any current code.
	 */
	private void fillData(ShareEntity mShareEntity) {
		if (mShareEntity != null) {
			String val = mShareEntity.getZQMC() + " " + mShareEntity.getZQDM();
			mSearchView.setText(val);
			mStockCode = mShareEntity.getZQDM();
			mStockName = mShareEntity.getZQMC();
		} else {
			setMaxNum("--", "");
		}
	}

	/**
	 * Clears the form for a new security. queryTradeMsgDone(null) runs its no-quote branch, which
	 * blanks the order-book rows, the limits and the maximum hint; the code and name are cleared
	 * only after that call.
	 */
	private void resetData() {
		mSearchView.setText("");
		mUpText.setText("--");
		mDownText.setText("--");
		numberEditText.setText("");
		mCurrentPrice = "";
		priceEditText.setText(mCurrentPrice);
		queryTradeMsgDone(null);
		mStockCode = "";
		mStockName = "";

	}

	/**
	 * Builds one row per entry of the sell title array, and queryTradeMsgDone later fills the rows
	 * by index. No rows are built while the fragment has no activity, because they are inflated
	 * through getActivity().
	 */
	private void initSellView() {
		sellview.removeAllViews();// 删除所有的子控件,这一步很关键，不然每次都是在原来的基础上添加，会出错
		selltitle = this.getResources().getStringArray(R.array.tradeselltitle2);
		for (int i = 0; i < selltitle.length; i++) {
			if (getActivity() != null) {
				View itemview = getActivity().getLayoutInflater().inflate(
						R.layout.stock_trade_five_item, sellview, false);
				TextView title = (TextView) itemview
						.findViewById(R.id.stock_trade_item_title);
				title.setText(selltitle[i]);
				sellview.addView(itemview);
				title.setTextColor(mResources.getColor(R.color.common_font_nomal));
			}
		}
	}

	/**
	 * Same as initSellView for the bid column, using the buy title array.
	 */
	private void initBuyView() {
		buyview.removeAllViews();// 删除所有的子控件，这一步很关键，不然每次都是在原来的基础上添加，会出错
		buytitle = this.getResources().getStringArray(R.array.tradebuytitle2);
		for (int i = 0; i < buytitle.length; i++) {
			if (getActivity() != null) {
				View itemview = getActivity().getLayoutInflater().inflate(
						R.layout.stock_trade_five_item, buyview, false);
				TextView title = (TextView) itemview.findViewById(R.id.stock_trade_item_title);
				title.setText(buytitle[i]);
				buyview.addView(itemview);
				title.setTextColor(mResources.getColor(R.color.common_font_nomal));
			}
		}
	}

	/**
	 * Starts the quote poller, or sends one request at once if the poller is already alive.
	 * Offline or without a socket connection, it only shows a toast. Each loop round asks for a
	 * quote while not paused and inside trading time, then waits on lockObj1 for up to 5 seconds;
	 * the notify in destroyThread cuts that wait short so the loop sees threadflag1 is false.
	 */
	public void autoReqTradeMsgdata() {
		if (StockUtils.isNetWorkConnected(getActivity())
				&& TradeSocketClient.getInstance().cnnectResult) {
			if (mthread1 != null && mthread1.isAlive()) {
				reqdataTradeMsg();
			} else {
				mthread1 = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag1) {
							synchronized (lockObj1) {
								if (TradeBuySaleFragment.this.pflag1 && timeflag1) {
									// 请求行情信息
									reqdataTradeMsg();
								}
								try {
									// checktime decides whether the next round sends. The first
									// round always sends, because onCreateView sets timeflag1 to
									// true. Both branches wait the same 5 seconds.
									timeflag1 = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									if (timeflag1) {
										lockObj1.wait(5000);
									} else {
										lockObj1.wait(5000);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread1.start();
			}
		} else {
			Toast.makeText(mContext, mResources.getString(R.string.network_state_offline),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same pattern as the quote poller, but for positions: it waits on lockObj for up to 15
	 * seconds and is gated by pflag and timeflag.
	 */
	public void autoReqHoldingdata() {
		if (StockUtils.isNetWorkConnected(getActivity())
				&& TradeSocketClient.getInstance().cnnectResult) {
			if (mthread != null && mthread.isAlive()) {
				reqdataHolding();
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (TradeBuySaleFragment.this.pflag && timeflag) {
									// 请求持仓信息
									reqdataHolding();
								}
								try {
									timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									if (timeflag) {
										lockObj.wait(15000);
									} else {
										lockObj.wait(15000);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			}
		} else {
			Toast.makeText(mContext, mResources.getString(R.string.network_state_offline),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a positions query from the stored session id, the device MAC and the account fields
	 * held in TradeCons. It runs the query on a new thread with request tag 19.
	 */
	public void reqdataHolding() {
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if (spu != null){
			ureq.setSEID(spu.getStringValue("SESSION_ID"));
		}
		ureq.setMAC(DataUtils.getLocalMac(mContext));
		ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setQLEN("");
		ureq.setMPS("");
		ureq.setHDEX("");

		TradeRunnable hrunable = new TradeRunnable(this.mContext);
		hrunable.setREQ_TAG(19);
		hrunable.setReq(ureq);
		new Thread(hrunable).start();
	}

	/**
	 * Asks for a one-item quote for the current code; nothing is sent while the code is empty. The
	 * mode is saved in reqBuysellflag so queryTradeMsgDone and queryUpdown can drop a reply meant
	 * for the other mode. Unless the code came from a buy-mode search click, the set code is
	 * forced to -1 before buildSetCode.
	 */
	public void reqdataTradeMsg() {
		if (!StringUtils.isEmpty(mStockCode)) {
			reqBuysellflag = buysellflag;
			TradeRunnable trunnable = new TradeRunnable(mContext);
			trunnable.setSocClient(client);
			trunnable.setREQ_TAG(200);
			if(!isSearchItemClick){
				mStockSetCode = -1;
			}
			String codeStr = StockTradeUtils.buildSetCode(mStockSetCode, mStockCode);
			trunnable.setStr(codeStr);
			trunnable.setWantnum(1);
			new Thread(trunnable).start();
		}
	}

	/**
	 * Asks for the largest order quantity at the given price. The direction is "1" for buy and "2"
	 * for sell, the same values reqBuySell puts in BSFG.
	 */
	public void reqdataMaxNum(String code, String price) {
		String bsfg = "";
		if (buysellflag == 0) {
			bsfg = "1";
		} else {
			bsfg = "2";
		}
		StockTradeUtils.reqdataMaxNum(mContext, code, price, bsfg, 3);
	}

	/**
	 * Unit word for the current security, from getTradeType; setNumber shows it in the maximum
	 * hint and uses it to choose the quantity limit.
	 */
	private String stockTradeType;
	/**
	 * Mode at the time of the last quote request. It is -1 until the first request, so until then
	 * every reply fails the mode checks.
	 */
	private int reqBuysellflag = -1;

	/**
	 * Applies mQuote to the form, but only while a code and a name are set and the reply matches
	 * the current mode. Limit-up and limit-down come from GetTPPrice, using the previous close and
	 * the price precision flag. A current price that formats to zero stops here, leaving price,
	 * limits and maximum unchanged. The price field is overwritten only when mChangePriceFlag is
	 * 0, so a price the user picked or typed survives later polls.
	 */
	private void queryUpdown() {
		if (!StringUtils.isEmpty(mStockCode) && !StringUtils.isEmpty(mStockName) && reqBuysellflag == buysellflag) {
			String val = mStockName + " " + mStockCode;
			mSearchView.setText(val);
			Quote t = mQuote;
			mTpflag = t.getTpflag();
			double upD = StockUtils.GetTPPrice(mStockName, t.getSetcode(),
					t.getCode(), mTpflag, t.getClose(), true);
			double downD = StockUtils.GetTPPrice(mStockName, t.getSetcode(),
					t.getCode(), mTpflag, t.getClose(), false);
			String upStr = DataUtils.rahToStr(upD);
			String downStr = DataUtils.rahToStr(downD);
			String nowPrice = DataUtils.rahToStr(t.getNow());
			if (Double.parseDouble(nowPrice) == 0) {
				return;
			}
			if (mChangePriceFlag == 0) {
				mCurrentPrice = nowPrice;
				priceEditText.setText(nowPrice);
				priceEditText.setSelection(nowPrice.length());
			}
			mUpText.setText(upStr);
			mDownText.setText(downStr);
			mStockSetCode = t.getSetcode();
			stockTradeType = getTradeType(mStockCode);
			// While the user is typing (flag 2), the maximum is requested for the typed text.
			// Otherwise it uses mCurrentPrice, which is the quote price or the last picked price.
			reqdataMaxNum(mStockCode, mChangePriceFlag == 2 ? priceEditText.getText().toString() : mCurrentPrice);
		}
	}

	/**
	 * Pausing only clears the pflags. The poller threads keep looping and waiting but send nothing
	 * until onResume sets the flags again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
		pflag1 = false;
	}

	/**
	 * Registers this instance with the shared TradeHandler, then re-enables and starts both
	 * pollers. The pflags are set before the threads start so their first rounds send.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TradeHandler.getInstance(mContext).setTradeBuySaleFragment(this);
		pflag = true;
		pflag1 = true;
		autoReqTradeMsgdata();
		autoReqHoldingdata();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.destroyThread();
	}

	/**
	 * Stops both pollers. The loop flags are cleared first, then notify wakes each thread out of
	 * its timed wait so it rechecks its flag and returns. The thread references are dropped so the
	 * next autoReq call builds new threads.
	 */
	public void destroyThread() {
		threadflag = false;
		threadflag1 = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		synchronized (lockObj1) {
			lockObj1.notify();
		}
		mthread = null;
		mthread1 = null;
	}

	/**
	 * Maps the stock type from getStockType to the unit word shown beside quantities; any type not
	 * listed falls back to the share unit.
	 */
	private String getTradeType(String code) {
		int codeType = StockUtils.getStockType(0, code);
		String tradeType;
		// 根据股票的类型显示相应单位
		if (codeType == 2 || codeType == 3 || codeType == 5 || codeType == 4
				|| codeType == 15) {
			tradeType = mResources.getString(R.string.stock_trade_number_zhang);
		} else if (codeType == 12 || codeType == 13 || codeType == 14) {
			tradeType = mResources.getString(R.string.stock_trade_number_shou);
		} else if (codeType == 6) {
			tradeType = mResources.getString(R.string.stock_trade_number_fen);
		} else {
			tradeType = mResources.getString(R.string.stock_trade_number_gu);
		}
		return tradeType;
	}

	/**
	 * Shows the outcome of an order, always clearing the quantity field first. An ERMS of "0" is
	 * success, and the toast adds WTBH to the success text. Any other non-empty ERMS shows ERMT,
	 * and an empty ERMT gives no toast. An empty ERMS or a null response both show the
	 * submit-failed text.
	 */
	public void tradeDone(CommissionEntity response) {
		numberEditText.setText("");
		String prompt = "";

		if (response != null) {
			String resultCode = response.getERMS();
			if (StringUtils.isNotEmpty(resultCode)) {
				if ("0".equals(resultCode)) {
					prompt = mResources.getString(R.string.trade_order_success)+ response.getWTBH();
				} else {
					prompt = response.getERMT();
				}
			} else {
				Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_4), Toast.LENGTH_SHORT).show(); // 委托提交失败
				return;
			}
		} else {
			prompt = mResources.getString(R.string.trade_order_error_4); // 委托提交失败
		}

		if (StringUtils.isNotEmpty(prompt)) {
			Toast.makeText(mContext, prompt, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies a positions reply. Each entity gets the full pinyin and the initials of its name, so
	 * reqdata can match sell-mode searches by spelling. An empty list shows the no-data layout;
	 * null leaves the list untouched. In every case the pull-to-refresh spinner is stopped.
	 */
	public void queryPositionDone(ArrayList<ShareEntity> result) {
		if (result != null) {
			if (result.isEmpty()) {
				mListView.setEmptyView(mNodataLayout);
			} else {
				for (ShareEntity entity : result) {
					String CON_PY_VAL = PinYin4j.converterToSpell((entity
							.getZQMC().trim()));
					String CON_PY_VAL_SHORT = PinYin4j
							.converterToFirstSpell(entity.getZQMC().trim());
					entity.setCO_N_PY(CON_PY_VAL);
					entity.setCO_N_PY_SHORT(CON_PY_VAL_SHORT);
				}
			}
			mAdapter.setmList(result);
			// The reply replaces mPostitionList, so later item clicks and sell-mode searches index
			// into the new list.
			mPostitionList = result;
			mAdapter.notifyDataSetChanged();
		} else {
			System.out.println("服务器连接异常，不处理UI..............");
		}
		mListView.onRefreshComplete();
	}

	/**
	 * 关于可委买手数
	 */
	private void setNumber(String max, String type) {
		// An empty unit falls back to the share unit and is also stored as stockTradeType, so
		// later setMaxNum(String) calls reuse it.
		if (StringUtils.isEmpty(type)) {
			type = mResources.getString(R.string.stock_trade_number_gu);
			stockTradeType = type;
		}
		double ma = 0;
		// "--" skips parsing, so ma stays 0 and no default quantity is filled in.
		if (!"--".equals(max)) {
			ma = Double.parseDouble(max);
			max = DataUtils.amount2Str4(Double.parseDouble(max), 2);
		}
		// The hint is built as HTML: the prompt for the current mode, then the maximum in an
		// accent colour, then the unit.
		StringBuffer contentBuffer = new StringBuffer();
		if(buysellflag == 0){
			contentBuffer.append("<font>" + mResources.getString(R.string.stock_trade_number_buy_prompt) + "</font>");
		} else {
			contentBuffer.append("<font>" + mResources.getString(R.string.stock_trade_number_sale_prompt) + "</font>");
		}
		contentBuffer.append("<font color='#FFAE86'>" + max + "</font>");
		contentBuffer.append("<font>" + type + "</font>");
		CharSequence maxCharSequence = Html.fromHtml(contentBuffer.toString());
		maxNumText.setHint(maxCharSequence);
		String gu = mResources.getString(R.string.stock_trade_number_gu);
		String shou = mResources.getString(R.string.stock_trade_number_shou);
		String zhang = mResources.getString(R.string.stock_trade_number_zhang);
		String fen = mResources.getString(R.string.stock_trade_number_fen);
		// Each unit sets numberLimit and a matching length filter, and setFilters replaces any
		// earlier filter. For the share unit, a maximum of 2500 fills an empty field with 100; a
		// maximum below 100 leaves it empty.
		if (gu.equals(type)) {
			numberLimit = 1000000;
			numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
			String numtext = numberEditText.getText().toString();
			if(StringUtils.isEmpty(numtext) && ma >= 100){
				numberEditText.setText("100");
			}
		} else if (shou.equals(type)) {
			numberLimit = 10000;
			numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		} else if (zhang.equals(type)) {
			numberLimit = 100000;
			numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		} else if(fen.equals(type)){
			numberLimit = 1000000;
			numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		} else {
			numberLimit = 1000000;
			numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		}
	}
	
	/**
	 * Largest quantity NumberTextFilter lets stand. Only setNumber sets it, so it stays 0 before
	 * setNumber first runs.
	 */
	private int numberLimit = 0;

	/**
	 * Shows "--" in place of the maximum when the last quote request was made in the other mode.
	 * Any exception, such as a max that does not parse, is printed and the hint stays as it was,
	 * since parsing happens before setHint.
	 */
	private void setMaxNum(String max, String type) {
		try {
			if (reqBuysellflag != buysellflag) {
				if(buysellflag == 0){
					setNumber("--", type);
				} else {
					setNumber("--", type);
				}
			} else {
				setNumber(max, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public entry for a maximum-quantity reply. It uses the unit already worked out for the
	 * current security.
	 */
	public void setMaxNum(String max) {
		this.setMaxNum(max, stockTradeType);
	}

	/**
	 * Market set code of the current security. It is -1 until a quote, a buy-mode search click or
	 * the no-quote branch supplies one.
	 */
	private int mStockSetCode = -1;
	private String mStockName = ""; // 用于查询的股票名称
	private String mStockCode = ""; // 用于查询的股票代码

	/**
	 * Last price written into the field by a quote or by a pick: a tapped level, a limit, or a
	 * step button.
	 */
	private String mCurrentPrice = "";
	/**
	 * Who owns the price field. 0 lets each quote overwrite it. 1 means the user picked a price by
	 * tapping. 2 means the user touched the field to type. A new security sets it back to 0.
	 */
	private int mChangePriceFlag = 0;
	/**
	 * Price precision flag of the last quote. The step buttons also use it: the step is 10 to the
	 * power of minus this value.
	 */
	private int mTpflag;
	/**
	 * Latest quote kept for queryUpdown.
	 */
	private Quote mQuote;

	/**
	 * Applies a quote reply. A non-empty reply for the current mode updates the form through
	 * queryUpdown and fills both order-book columns. A null or empty reply, which resetData also
	 * passes, blanks them and shows "--" as the maximum. Everything sits inside one catch, so a
	 * bad value ends the update part-way and is only printed.
	 */
	public void queryTradeMsgDone(ArrayList<Quote> result) {
		try {
			if (result != null && !result.isEmpty()) {
				// A reply for the other mode is dropped before mQuote is touched.
				if (reqBuysellflag != buysellflag) {
					return;
				}
				Quote quote = result.get(0);
				mQuote = quote;
				if (quote != null) {
					queryUpdown();
					double closePrice = quote.getClose();
					// Sell prices are listed from level 4 down to level 0, so that column's rows
					// show them in reverse; buy prices run from level 0 to level 4. Each price is
					// formatted with the quote's own precision flag and set code.
					sell = new String[] {
							DataUtils.rahToStr(quote.getSellp4(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getSellp3(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getSellp2(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getSellp1(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getSellp0(), quote.getTpflag(), quote.getSetcode()) };

					sellv = new String[] {
							DataUtils.formatVolStr2(quote.getSellv4(), 2),
							DataUtils.formatVolStr2(quote.getSellv3(), 2),
							DataUtils.formatVolStr2(quote.getSellv2(), 2),
							DataUtils.formatVolStr2(quote.getSellv1(), 2),
							DataUtils.formatVolStr2(quote.getSellv0(), 2)};
					buy = new String[] {
							DataUtils.rahToStr(quote.getBuyp0(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getBuyp1(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getBuyp2(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getBuyp3(), quote.getTpflag(), quote.getSetcode()),
							DataUtils.rahToStr(quote.getBuyp4(), quote.getTpflag(), quote.getSetcode()) };
					buyv = new String[] {
							DataUtils.formatVolStr2(quote.getBuyv0(), 2),
							DataUtils.formatVolStr2(quote.getBuyv1(), 2),
							DataUtils.formatVolStr2(quote.getBuyv2(), 2),
							DataUtils.formatVolStr2(quote.getBuyv3(), 2),
							DataUtils.formatVolStr2(quote.getBuyv4(), 2) };

					// Row i shows sell[i]. The row count comes from the sell title array, so that
					// array must not have more entries than the five levels here.
					for (int i = 0; i < sellview.getChildCount(); i++) {
						View itemview = sellview.getChildAt(i);
						final TextView price = (TextView) itemview.findViewById(R.id.stock_trade_item_price);
						TextView vol = (TextView) itemview.findViewById(R.id.stock_trade_item_vol);
						// Empty or zero levels show "--" and cannot be tapped. Only levels with a
						// real price are rewritten and made tappable.
						if (!"".equals(sell[i]) && !"0".equals(sell[i]) && !"0.00".equals(sell[i])) {
							final String sellPrice = sell[i];
							price.setText(sell[i]);
							double sellPriceDouble = Double.parseDouble(sellPrice);
							// The colour compares the level with the previous close: below the
							// close gets the fall colour, above gets the rise colour, and equal
							// gets the normal colour.
							if (closePrice > sellPriceDouble) {
								price.setTextColor(mResources.getColor(R.color.common_font_fall));
							} else if (closePrice < sellPriceDouble) {
								price.setTextColor(mResources.getColor(R.color.common_font_rise));
							} else {
								price.setTextColor(mResources.getColor(R.color.common_font_nomal));
							}
							// Tapping a level makes it the order price. Flag 1 is set before
							// setText, so PriceTextFilter ignores this change and polls keep the
							// price. The maximum is then requested again at that price.
							price.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mChangePriceFlag = 1;
									mCurrentPrice = sellPrice;
									mCurrentPrice = DataUtils.rahToStr(
											Float.parseFloat(mCurrentPrice), 2, (short) -1);
									priceEditText.setText(mCurrentPrice);
									priceEditText.setSelection(mCurrentPrice == null ? 0 
												: mCurrentPrice.length());
									reqdataMaxNum(mStockCode, mCurrentPrice);
								}
							});

						} else {
							price.setText("--");
							price.setTextColor(mResources.getColor(R.color.common_font_nomal));
							price.setOnClickListener(null);
						}

						if (!"".equals(sellv[i]) && !"0".equals(sellv[i]) && !"0.00".equals(sellv[i])) {
							vol.setText(sellv[i]);
							vol.setTextColor(mResources.getColor(R.color.stock_trade_vol));
						} else {
							vol.setText("--");
							vol.setTextColor(mResources.getColor(R.color.common_font_nomal));
						}
					}
					// Same handling for the bid column, in level order 0 to 4; tapping a bid price
					// also makes it the order price.
					for (int i = 0; i < buyview.getChildCount(); i++) {
						View itemview = buyview.getChildAt(i);
						final TextView price = (TextView) itemview.findViewById(R.id.stock_trade_item_price);
						TextView vol = (TextView) itemview.findViewById(R.id.stock_trade_item_vol);
						if (!"".equals(buy[i]) && !"0".equals(buy[i]) && !"0.00".equals(buy[i])) {
							final String buyPrice = buy[i];
							price.setText(buy[i]);
							double buyPriceDouble = Double.parseDouble(buyPrice);
							if (closePrice > buyPriceDouble) {
								price.setTextColor(mResources.getColor(R.color.common_font_fall));
							} else if (closePrice < buyPriceDouble) {
								price.setTextColor(mResources.getColor(R.color.common_font_rise));
							} else {
								price.setTextColor(mResources.getColor(R.color.common_font_nomal));
							}
							price.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mChangePriceFlag = 1;
									mCurrentPrice = buyPrice;
									mCurrentPrice = DataUtils.rahToStr(
											Float.parseFloat(mCurrentPrice), 2, (short) -1);
									priceEditText.setText(mCurrentPrice);
									priceEditText.setSelection(mCurrentPrice == null ? 0 
												: mCurrentPrice.length());
									reqdataMaxNum(mStockCode, mCurrentPrice);
								}
							});
						} else {
							price.setText("--");
							price.setTextColor(mResources.getColor(R.color.common_font_nomal));
							price.setOnClickListener(null);
						}
						if (!"".equals(buyv[i]) && !"0".equals(buyv[i]) && !"0.00".equals(buyv[i])) {
							vol.setText(buyv[i]);
							vol.setTextColor(mResources.getColor(R.color.stock_trade_vol));
						} else {
							vol.setText("--");
							vol.setTextColor(mResources.getColor(R.color.common_font_nomal));
						}
					}
				}

			} else {
				// With no quote, the set code and unit are derived from the code alone, so the
				// hint shows "--" with the right unit; the price field and both limits are
				// emptied.
				if (StringUtils.isNotEmpty(mStockCode)) {
					mStockSetCode = StockUtils.getSetCode(mStockCode);
					stockTradeType = getTradeType(mStockCode);
				}
				setMaxNum("--",stockTradeType);
				String val = mStockName + " " + mStockCode;
				mSearchView.setText(val);
				priceEditText.setText("");
				mUpText.setText("");
				mDownText.setText("");
				for (int i = 0; i < sellview.getChildCount(); i++) {
					View itemview = sellview.getChildAt(i);
					TextView price = (TextView) itemview.findViewById(R.id.stock_trade_item_price);
					TextView vol = (TextView) itemview.findViewById(R.id.stock_trade_item_vol);
					price.setText("--");
					vol.setText("--");
					price.setTextColor(mResources.getColor(R.color.common_font_nomal));
					vol.setTextColor(mResources.getColor(R.color.common_font_nomal));
				}
				for (int i = 0; i < buyview.getChildCount(); i++) {
					View itemview = buyview.getChildAt(i);
					TextView price = (TextView) itemview.findViewById(R.id.stock_trade_item_price);
					TextView vol = (TextView) itemview.findViewById(R.id.stock_trade_item_vol);
					price.setText("--");
					vol.setText("--");
					price.setTextColor(mResources.getColor(R.color.common_font_nomal));
					vol.setTextColor(mResources.getColor(R.color.common_font_nomal));
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void initKeyboardView(View v) {// 初始化键盘，并为每个键盘添加点击事件
		codeKeyboard = (LinearLayout) v.findViewById(R.id.searchbox_num_keyboard);
		enKeyboard = (LinearLayout) v.findViewById(R.id.searchbox_eng_keyboard);
		listView = (ListView) v.findViewById(R.id.search_list);
		backbtn = (ImageButton) v.findViewById(R.id.stock_backbtn);
		btn600 = (Button) v.findViewById(R.id.num_key_600);
		btn600.setOnClickListener(mOnKeyClickListener);
		btn00 = (Button) v.findViewById(R.id.num_key_00);
		btn00.setOnClickListener(mOnKeyClickListener);
		btn002 = (Button) v.findViewById(R.id.num_key_002);
		btn002.setOnClickListener(mOnKeyClickListener);
		btn300 = (Button) v.findViewById(R.id.num_key_300);
		btn300.setOnClickListener(mOnKeyClickListener);
		btn0 = (Button) v.findViewById(R.id.num_key_0);
		btn0.setOnClickListener(mOnKeyClickListener);
		btn1 = (Button) v.findViewById(R.id.num_key_1);
		btn1.setOnClickListener(mOnKeyClickListener);
		btn2 = (Button) v.findViewById(R.id.num_key_2);
		btn2.setOnClickListener(mOnKeyClickListener);
		btn3 = (Button) v.findViewById(R.id.num_key_3);
		btn3.setOnClickListener(mOnKeyClickListener);
		btn4 = (Button) v.findViewById(R.id.num_key_4);
		btn4.setOnClickListener(mOnKeyClickListener);
		btn5 = (Button) v.findViewById(R.id.num_key_5);
		btn5.setOnClickListener(mOnKeyClickListener);
		btn6 = (Button) v.findViewById(R.id.num_key_6);
		btn6.setOnClickListener(mOnKeyClickListener);
		btn7 = (Button) v.findViewById(R.id.num_key_7);
		btn7.setOnClickListener(mOnKeyClickListener);
		btn8 = (Button) v.findViewById(R.id.num_key_8);
		btn8.setOnClickListener(mOnKeyClickListener);
		btn9 = (Button) v.findViewById(R.id.num_key_9);
		btn9.setOnClickListener(mOnKeyClickListener);
		btnabc = (Button) v.findViewById(R.id.num_key_abc);
		btnabc.setOnClickListener(mOnKeyClickListener);
		btnsearch = (Button) v.findViewById(R.id.num_key_search);
		btnsearch.setOnClickListener(mOnKeyClickListener);
		btnclear = (Button) v.findViewById(R.id.num_key_clear);
		btnclear.setOnClickListener(mOnKeyClickListener);
		btnhide = (Button) v.findViewById(R.id.num_key_hide);
		btnhide.setOnClickListener(mOnKeyClickListener);
		btndel = (RelativeLayout) v.findViewById(R.id.num_key_del);
		btndel.setOnClickListener(mOnKeyClickListener);
		btnA = (Button) v.findViewById(R.id.eng_key_A);
		btnA.setOnClickListener(mOnKeyClickListener);
		btnB = (Button) v.findViewById(R.id.eng_key_B);
		btnB.setOnClickListener(mOnKeyClickListener);
		btnC = (Button) v.findViewById(R.id.eng_key_C);
		btnC.setOnClickListener(mOnKeyClickListener);
		btnD = (Button) v.findViewById(R.id.eng_key_D);
		btnD.setOnClickListener(mOnKeyClickListener);
		btnE = (Button) v.findViewById(R.id.eng_key_E);
		btnE.setOnClickListener(mOnKeyClickListener);
		btnF = (Button) v.findViewById(R.id.eng_key_F);
		btnF.setOnClickListener(mOnKeyClickListener);
		btnG = (Button) v.findViewById(R.id.eng_key_G);
		btnG.setOnClickListener(mOnKeyClickListener);
		btnH = (Button) v.findViewById(R.id.eng_key_H);
		btnH.setOnClickListener(mOnKeyClickListener);
		btnI = (Button) v.findViewById(R.id.eng_key_I);
		btnI.setOnClickListener(mOnKeyClickListener);
		btnJ = (Button) v.findViewById(R.id.eng_key_J);
		btnJ.setOnClickListener(mOnKeyClickListener);
		btnK = (Button) v.findViewById(R.id.eng_key_K);
		btnK.setOnClickListener(mOnKeyClickListener);
		btnL = (Button) v.findViewById(R.id.eng_key_L);
		btnL.setOnClickListener(mOnKeyClickListener);
		btnM = (Button) v.findViewById(R.id.eng_key_M);
		btnM.setOnClickListener(mOnKeyClickListener);
		btnN = (Button) v.findViewById(R.id.eng_key_N);
		btnN.setOnClickListener(mOnKeyClickListener);
		btnO = (Button) v.findViewById(R.id.eng_key_O);
		btnO.setOnClickListener(mOnKeyClickListener);
		btnP = (Button) v.findViewById(R.id.eng_key_P);
		btnP.setOnClickListener(mOnKeyClickListener);
		btnQ = (Button) v.findViewById(R.id.eng_key_Q);
		btnQ.setOnClickListener(mOnKeyClickListener);
		btnR = (Button) v.findViewById(R.id.eng_key_R);
		btnR.setOnClickListener(mOnKeyClickListener);
		btnS = (Button) v.findViewById(R.id.eng_key_S);
		btnS.setOnClickListener(mOnKeyClickListener);
		btnT = (Button) v.findViewById(R.id.eng_key_T);
		btnT.setOnClickListener(mOnKeyClickListener);
		btnU = (Button) v.findViewById(R.id.eng_key_U);
		btnU.setOnClickListener(mOnKeyClickListener);
		btnV = (Button) v.findViewById(R.id.eng_key_V);
		btnV.setOnClickListener(mOnKeyClickListener);
		btnW = (Button) v.findViewById(R.id.eng_key_W);
		btnW.setOnClickListener(mOnKeyClickListener);
		btnX = (Button) v.findViewById(R.id.eng_key_X);
		btnX.setOnClickListener(mOnKeyClickListener);
		btnY = (Button) v.findViewById(R.id.eng_key_Y);
		btnY.setOnClickListener(mOnKeyClickListener);
		btnZ = (Button) v.findViewById(R.id.eng_key_Z);
		btnZ.setOnClickListener(mOnKeyClickListener);
		btnShift = (RelativeLayout) v.findViewById(R.id.eng_key_Shift);
		btnShift.setOnClickListener(mOnKeyClickListener);
		btn123 = (Button) v.findViewById(R.id.eng_key_123);
		btn123.setOnClickListener(mOnKeyClickListener);
		btnSpace = (Button) v.findViewById(R.id.eng_key_Space);
		btnSpace.setOnClickListener(mOnKeyClickListener);
		btnEnSearch = (Button) v.findViewById(R.id.eng_key_Search);
		btnEnSearch.setOnClickListener(mOnKeyClickListener);
		btnEndel = (RelativeLayout) v.findViewById(R.id.eng_key_Del);
		btnEndel.setOnClickListener(mOnKeyClickListener);
		// The display field never takes focus; touching it opens the search panel instead.
		mSearchView.setOnTouchListener(onSearchTextTouchListener);
		mSearchView.setFocusable(false);
		mStockSearch.addTextChangedListener(new TextFilter(mStockSearch));
		mStockSearch.setOnTouchListener(onTouchListener);
		// Consumes every touch on the letter pad so it never reaches the views underneath.
		enKeyboard.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Loads the first search list off the UI thread: the saved recent searches in buy mode, or
		// one entry per position in sell mode. The adapter is created on the UI thread, and only
		// when the activity reference is set.
		mlist = new ArrayList<SearchCodeEntity>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(TradeBuySaleFragment.buysellflag == 0){
					List querylist = db.queryAll(SearchCodeEntity.class);
					if (querylist != null && !querylist.isEmpty()) {
						mlist.addAll(querylist);
					}
				}else{
					for(ShareEntity entity : mPostitionList){
						SearchCodeEntity code = new SearchCodeEntity();
						code.setCodename(entity.getZQMC());
						code.setCodestr(entity.getZQDM());
						mlist.add(code);
					}
				}
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							searchadapter = new StockSearchListAdapter(activity, mlist);
							listView.setAdapter(searchadapter);
							listView.setOnItemClickListener(searchItemClickListener);
						}
					});
				}
			}
		}).start();
		// Up to API 10, the query field is blocked by input type. Later versions call
		// setShowSoftInputOnFocus(false) by reflection, so the field keeps its cursor while the
		// system keyboard stays closed. Any failure is printed and ignored.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			mStockSearch.setInputType(InputType.TYPE_NULL);
		} else {
			// 通过反射关闭系统软键盘，使用自定义键盘
			try {
				getActivity().getWindow().setSoftInputMode(3);
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(mStockSearch, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Picking a search result clears the form, closes the search panel, makes the entry the
	 * current security and asks for its quote at once. In buy mode the set code is derived from
	 * the code, and isSearchItemClick keeps it for reqdataTradeMsg; in sell mode no set code is
	 * derived here.
	 */
	AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, View view,
				final int position, long id) {
			final SearchCodeEntity code = searchadapter
					.getCodes().get(position);
			resetData();// 先删除数据
			enKeyboard.setVisibility(View.GONE);
			codeKeyboard.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			mSearchLayout.setVisibility(View.GONE);
			mMainLayout.setVisibility(View.VISIBLE);
			mStockCode = code.getCodestr();
			mStockName = code.getCodename();
			if(buysellflag == 0){
				mStockSetCode = StockUtils.getSetCode(mStockCode);
				isSearchItemClick = true;
			}
			String val = mStockName + " " + mStockCode;
			mSearchView.setText(val);
			mChangePriceFlag = 0;
			reqdataTradeMsg();

			// 保存最近搜索记录（最多5条，循环覆盖）
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean flag = true;
					SharePerfenceUtil spu = SharePerfenceUtil.getInstance(mContext);
					// The stored tag is the last slot written, and 5 wraps to 0 before the
					// increment, so slots cycle from 1 to 5. For example, a stored 5 gives slot 1,
					// and a stored 2 gives slot 3.
					int recentTag = spu.getIntValue("TRADE_SEARCH_RECENT_TAG");
					if (recentTag == 5) {
						recentTag = 0;
					}
					recentTag = recentTag + 1;
					int sc = StockUtils.getSetCode(code.getCodestr());
					// Single quotes are doubled so the code can sit inside the SQL string literal
					// of the where clause.
					String codestr = code.getCodestr() == null ? null : code.getCodestr().replace("'", "''");
					List querylist = db.queryWhere(SearchCodeEntity.class, "setcode="+ sc + " and codestr='"+ codestr + "'");
					// Only a code not yet saved under this set code evicts the entry in the chosen
					// slot and takes its id. A repeat search changes nothing, and the tag does not
					// advance.
					if (querylist == null || querylist.isEmpty()) {
						db.delById(SearchCodeEntity.class, String.valueOf(recentTag));
					} else {
						flag = false;
					}

					if (flag) {
						spu.setIntValue("TRADE_SEARCH_RECENT_TAG", recentTag);
						code.setId(String.valueOf(recentTag));
						code.setSetcode(sc);
						db.save(code);
					}
				}
			}).start();
		}

	};

	/**
	 * Returns from the search panel to the order form; does nothing if the panel is already
	 * hidden.
	 */
	View.OnClickListener mOnCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mSearchLayout.getVisibility() == View.VISIBLE) {
				mSearchLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.VISIBLE);
				codeKeyboard.setVisibility(View.GONE);
				enKeyboard.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * One handler for the order button, the two price step buttons and the two limit prices, told
	 * apart by view identity. Each branch catches and prints its own exceptions, so a bad number
	 * in a field makes the tap do nothing.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == buysellBtn) {
				try {
					String price = priceEditText.getText().toString();
					String number = numberEditText.getText().toString();
					// The checks run in order: security chosen, price present, quantity present,
					// then zero price and zero quantity. The first failure shows its message and
					// stops.
					if(StringUtils.isEmpty(mStockName) || StringUtils.isEmpty(mStockCode)){
						Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_1), Toast.LENGTH_SHORT).show();
					} else if (StringUtils.isEmpty(price)) {
						Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_2), Toast.LENGTH_SHORT).show();
					} else if (StringUtils.isEmpty(number)) {
						Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_3), Toast.LENGTH_SHORT).show();
					} else {
						// A price that does not parse, or a quantity too large for an int, throws
						// and is swallowed by the catch with no message.
						final double priceVal = Double.parseDouble(price);
						if (priceVal == 0) {
							Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_6), Toast.LENGTH_SHORT).show();
							return;
						}
						final int numberVal = Integer.parseInt(number);
						if (numberVal == 0) {
							Toast.makeText(mContext, mResources.getString(R.string.trade_order_error_7), Toast.LENGTH_SHORT).show();
							return;
						}
						String alertTitle = "";
						String alertTitlePrice = "";
						String alertTitleAmount = "";
						// The buy labels are the default; sell mode replaces them.
						alertTitle = mResources.getString(R.string.trade_order_buy_comfirm_title);
						alertTitlePrice = mResources.getString(R.string.trade_order_buy_comfirm_price);
						alertTitleAmount = mResources.getString(R.string.trade_order_buy_comfirm_number);
						if (buysellflag == 0) {
							alertTitle = mResources.getString(R.string.trade_order_buy_comfirm_title);
							alertTitlePrice = mResources.getString(R.string.trade_order_buy_comfirm_price);
							alertTitleAmount = mResources.getString(R.string.trade_order_buy_comfirm_number);
							
						} else {
							alertTitle = mResources.getString(R.string.trade_order_sale_comfirm_title);
							alertTitlePrice = mResources.getString(R.string.trade_order_sale_comfirm_price);
							alertTitleAmount = mResources.getString(R.string.trade_order_sale_comfirm_number);
						}

						// The confirmation body is HTML. The price is shown as String.valueOf of
						// the parsed double, so an entry of "10" is shown as "10.0" and sent as
						// "10.0".
						StringBuffer contentBuffer = new StringBuffer();
						contentBuffer.append("<font color='#666666'>"+ mResources.getString(R.string.trade_order_comfirm_name)+ "</font>&nbsp;&nbsp;<b><font color='#323232'>"
										+ mStockName + "</font>&nbsp;&nbsp;</b><br><font color='#666666'>"
										+ mResources.getString(R.string.trade_order_comfirm_code)
										+ "</font>&nbsp;&nbsp;<b><font color='#323232'>"
										+ mStockCode
										+ "</font>&nbsp;&nbsp;</b><br><font color='#666666'>"
										+ alertTitlePrice
										+ "</font>&nbsp;&nbsp;<b><font color='#323232'>"
										+ String.valueOf(priceVal)
										+ "</font>&nbsp;&nbsp;<br></b><font color='#666666'>"
										+ alertTitleAmount
										+ "</font>&nbsp;&nbsp;<b><font color='#323232'>"
										+ String.valueOf(numberVal)
										+ "</font>&nbsp;&nbsp;</b>");
						// Only the positive button sends the order; the negative button's listener
						// does nothing.
						new AlertDialog(mContext).builder()
										.setTitle(alertTitle)
										.setMsg(Html.fromHtml(contentBuffer.toString()))
										.setPositiveButton(
												mContext.getResources().getString(R.string.comfirm),new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														reqBuySell(mStockCode,String.valueOf(priceVal),String.valueOf(numberVal));
													}
												})
										.setNegativeButton(mContext.getResources().getString(R.string.cancel),new View.OnClickListener() {
													@Override
													public void onClick(View v) {
													}
												}).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (view == mMinusBtn) {
				try {
					// The step is 10 to the power of minus mTpflag; for example, flag 2 gives
					// "0.01". It is stored in the shared TradeCons.UNIT, and with a flag of 0 or
					// less the previous UNIT is reused.
					if(mTpflag > 0){
						TradeCons.UNIT = String.valueOf(Math.pow(10, mTpflag * -1));
					}
					String priceText = priceEditText.getText().toString();
					if(StringUtils.isNotEmpty(priceText)){
						BigDecimal price = new BigDecimal(priceText);
						BigDecimal unit = new BigDecimal(TradeCons.UNIT);
						// BigDecimal keeps the step exact: "10.05" minus "0.01" gives 10.04. Any
						// result at or below zero becomes "0".
						BigDecimal val = price.subtract(unit);
						if(val.doubleValue() > 0){
							mCurrentPrice = String.valueOf(val.doubleValue());
						}else {
							mCurrentPrice = "0";
						}
						// Flag 1 is set before setText, so PriceTextFilter skips this change and
						// polls keep the price. The cursor then moves to the end and the maximum
						// is requested at the new price.
						mChangePriceFlag = 1;
						mCurrentPrice = DataUtils.rahToStr(Float.parseFloat(mCurrentPrice),
								2, (short) -1);
						priceEditText.setText(mCurrentPrice);
						priceEditText.setSelection(priceEditText.length());
						reqdataMaxNum(mStockCode, mCurrentPrice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (view == mAddBtn) {
				// Same as the minus branch, adding one step, with no upper bound on the result.
				try {
					if (mTpflag > 0) {
						TradeCons.UNIT = String.valueOf(Math.pow(10,mTpflag * -1));
					}
					String priceText = priceEditText.getText().toString();
					if (StringUtils.isNotEmpty(priceText)) {
						BigDecimal price = new BigDecimal(priceText);
						BigDecimal unit = new BigDecimal(TradeCons.UNIT);
						BigDecimal val = price.add(unit);
						mCurrentPrice = String.valueOf(val
								.doubleValue());
						mChangePriceFlag = 1;
						mCurrentPrice = DataUtils.rahToStr(
								Float.parseFloat(mCurrentPrice), 2,
								(short) -1);
						priceEditText.setText(mCurrentPrice);
						priceEditText.setSelection(priceEditText.length());
						reqdataMaxNum(mStockCode, mCurrentPrice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(view == mUpText){
				// Tapping a limit price copies it into the price field. Before any quote the text
				// is "--" or empty, so parseFloat throws and the tap does nothing.
				try {
					String upText = mUpText.getText().toString();
					float upVal = Float.parseFloat(upText);
					mChangePriceFlag = 1;
					mCurrentPrice = DataUtils.rahToStr(upVal, 2, (short) -1);
					priceEditText.setText(mCurrentPrice);
					reqdataMaxNum(mStockCode, mCurrentPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(view == mDownText){
				try {
					String downText = mDownText.getText().toString();
					float downVal = Float.parseFloat(downText);
					mChangePriceFlag = 1;
					mCurrentPrice = DataUtils.rahToStr(downVal, 2, (short) -1);
					priceEditText.setText(mCurrentPrice);
					reqdataMaxNum(mStockCode, mCurrentPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Opens the search panel. It hides the system keyboard and clears the previous query, which
	 * makes TextFilter reload the default list. It then swaps panels and slides the number pad up
	 * unless the letter pad is already showing. Returning false lets the touch continue to normal
	 * handling.
	 */
	View.OnTouchListener onSearchTextTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			StockTradeUtils.openOrCloseInptKeyboard(mContext, v, false);
			mStockSearch.setText("");
			if (mSearchLayout.getVisibility() == View.GONE) {
				mSearchLayout.setVisibility(View.VISIBLE);
				mMainLayout.setVisibility(View.GONE);

				if (enKeyboard.getVisibility() == View.VISIBLE) {
					codeKeyboard.setVisibility(View.GONE);
				} else if (codeKeyboard.getVisibility() == View.GONE) {
					codeKeyboard.setVisibility(View.VISIBLE);
					Animation anima = AnimationUtils.loadAnimation(mContext,
							R.anim.slide_in_from_bottom);
					codeKeyboard.startAnimation(anima);
				}		
			}
			return false;
		}
	};

	/**
	 * Any touch on the price field hands it to the user (flag 2). This turns on PriceTextFilter's
	 * delayed maximum request and stops queryUpdown from replacing the price.
	 */
	View.OnTouchListener onPriceTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mChangePriceFlag = 2;
			return false;
		}
	};

	/**
	 * Touching the query field keeps the system keyboard closed and shows the number pad, unless
	 * the letter pad is up.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			StockTradeUtils.openOrCloseInptKeyboard(mContext, v, false);
			if (enKeyboard.getVisibility() == View.VISIBLE) {
				codeKeyboard.setVisibility(View.GONE);
			} else {

				codeKeyboard.setVisibility(View.VISIBLE);
			}

			return false;
		}
	};

	/**
	 * Every callback is empty.
	 */
	KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onPress(int primaryCode) {

		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

		}
	};

	/**
	 * Edits mStockSearch at its cursor from the custom keys. The special keys are matched first by
	 * identity; every other key is treated as a Button and its label is inserted.
	 */
	View.OnClickListener mOnKeyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Deletes the character just before the cursor.
				if (v == btndel || v == btnEndel) {
					if (mStockSearch.length() > 0) {
						int index = mStockSearch.getSelectionStart();// 获取Edittext光标所在位置
						StringBuffer sb = new StringBuffer(mStockSearch
								.getText().toString());
						if (index > 0) {
							sb = sb.delete(index - 1, index);// 执行删除操作
							mStockSearch.setText(sb);
						}
						mStockSearch.setSelection(index - 1);// 设置Edittext光标在最终位置
					}
				} else if (v == btnhide) {
					// The pad stays visible during the slide-out and is set to GONE only when the
					// animation ends.
					Animation anim = AnimationUtils.loadAnimation(mContext,
							R.anim.slide_out_to_bottom);
					codeKeyboard.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							codeKeyboard.setVisibility(View.GONE);
						}
					});
				} else if (v == btnclear) {
					mStockSearch.setText("");
				} else if (v == btnsearch || v == btnEnSearch) {
					reqdata();
				} else if (v == btnabc) {
					codeKeyboard.setVisibility(View.GONE);
					enKeyboard.setVisibility(View.VISIBLE);
				} else if (v == btn123) {
					codeKeyboard.setVisibility(View.VISIBLE);
					enKeyboard.setVisibility(View.GONE);
					isupcase = false;
					upCase();
				} else if (v == btnShift) {
					upCase();
				} else if (v == btnSpace) {
					// A space is inserted only when there is text and the cursor is past the
					// start.
					if (mStockSearch.length() > 0) {
						int index = mStockSearch.getSelectionStart();// 获取Edittext光标所在位置
						StringBuffer sb = new StringBuffer(mStockSearch
								.getText().toString());
						if (index > 0) {
							sb = sb.insert(index, " ");// 执行插入操作
							mStockSearch.setText(sb);
						}
						mStockSearch.setSelection(index + 1);// 设置Edittext光标在最终位置
					}

				} else {
					// Labels can be several characters long, and the cursor moves past the whole
					// label; for example, a three-character label inserted at index 2 leaves the
					// cursor at 5.
					Button btnview = (Button) v;
					CharSequence label = btnview.getText();

					int index = mStockSearch.getSelectionStart();// 获取Edittext光标所在位置
					StringBuffer sb = new StringBuffer(mStockSearch.getText()
							.toString());
					if (index >= 0) {
						sb.insert(index, label);// 执行插入操作
						mStockSearch.setText(sb);
						mStockSearch.setSelection(label.length() + index);// 设置Edittext光标在最终位置
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Quote socket client read from StockHelper when the fragment is constructed; reqdataTradeMsg
	 * hands it to each quote request.
	 */
	private SocClient client = StockHelper.client;

	/**
	 * Searches for the current query; it is called by the search keys and by TextFilter's timer
	 * thread. In buy mode with the dictionary downloaded (DIC_DOWNLOAD_TAG 1), it searches the
	 * local dictionary and keeps entries of group type 6. Otherwise it sends the query to the
	 * server with tag 201. In sell mode it filters the positions list. An empty query does
	 * nothing.
	 */
	private void reqdata() {
		final String searStr = mStockSearch.getText().toString();// 得到用户点击搜索时已输入的内容
		if (!"".equals(searStr)) {
			if(buysellflag == 0){
				searchadapter.setSearchstr(searStr);// 给searchadapter设置已经输入的内容
				if (spu.getIntValue("DIC_DOWNLOAD_TAG") == 1) {
					DBManager db = DBManager.getDBManager(mContext);
					List<Dictionary> codes = db.queryDictionary(searStr);
					// No dictionary match leaves the previous results on screen.
					if (codes != null && !codes.isEmpty()) {
						final ArrayList<SearchCodeEntity> found = new ArrayList<SearchCodeEntity>();
						for (Dictionary entity : codes) {
							int type = StockUtils.getGroupType(entity.getSetcode(), entity.getCodestr());
							if (type == 6) {
								SearchCodeEntity search = new SearchCodeEntity();
								search.setCodename(entity.getCodename());
								search.setCodestr(entity.getCodestr());
								search.setSetcode(entity.getSetcode());
								found.add(search);
							}
						}
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The list is swapped on the UI thread, because reqdata may be
									// running on TextFilter's timer thread.
									mlist.clear();
									mlist.addAll(found);
									listView.setVisibility(View.VISIBLE);
									searchadapter.setCodes(mlist);// 设置mlist数据
									searchadapter.notifyDataSetChanged();
								}
							});
						}
					}
				} else {
					TradeRunnable trunnable = new TradeRunnable(mContext);
					trunnable.setSocClient(StockHelper.client);
					trunnable.setREQ_TAG(201);
					trunnable.setStr(searStr);
					new Thread(trunnable).start();
				}
			} else {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mlist.clear();
							for(ShareEntity entity : mPostitionList){
								String zqmc = entity.getZQMC() == null ? null : entity.getZQMC().toLowerCase();
								String zqdm = entity.getZQDM() == null ? null : entity.getZQDM().toLowerCase();
								String py = entity.getCO_N_PY() == null ? null : entity.getCO_N_PY().toLowerCase();
								String pyShort = entity.getCO_N_PY_SHORT() == null ? null : entity.getCO_N_PY_SHORT().toLowerCase();
								// Case-insensitive substring match against name, code, full pinyin
								// and pinyin initials; for example, "pa" matches any position
								// whose initials contain "pa". Null fields are skipped, such as
								// pinyin that queryPositionDone has not filled yet.
								if((zqmc != null && zqmc.contains(searStr.toLowerCase()))
										|| (zqdm != null && zqdm.contains(searStr.toLowerCase()))
										|| (py != null && py.contains(searStr.toLowerCase()))
										|| (pyShort != null && pyShort.contains(searStr.toLowerCase()))){
									SearchCodeEntity code = new SearchCodeEntity();
									code.setCodename(entity.getZQMC());
									code.setCodestr(entity.getZQDM());
									mlist.add(code);
								}
							}
							searchadapter.setCodes(mlist);// 设置mlist数据
							searchadapter.notifyDataSetChanged();
						}
					});
				}
				
			}
		}
	}

	/** 记录是否为大写 */
	private boolean isupcase = false;

	/** 转换大小写 */
	private void upCase() {
		// Flips isupcase and rewrites every letter key's label in the new case. The letter keys
		// insert their own label, so the case set here is the case that gets typed.
		if (isupcase == false) {
			isupcase = true;
			btnA.setText(btnA.getText().toString().toUpperCase());
			btnB.setText(btnB.getText().toString().toUpperCase());
			btnC.setText(btnC.getText().toString().toUpperCase());
			btnD.setText(btnD.getText().toString().toUpperCase());
			btnE.setText(btnE.getText().toString().toUpperCase());
			btnF.setText(btnF.getText().toString().toUpperCase());
			btnG.setText(btnG.getText().toString().toUpperCase());
			btnH.setText(btnH.getText().toString().toUpperCase());
			btnI.setText(btnI.getText().toString().toUpperCase());
			btnJ.setText(btnJ.getText().toString().toUpperCase());
			btnK.setText(btnK.getText().toString().toUpperCase());
			btnL.setText(btnL.getText().toString().toUpperCase());
			btnM.setText(btnM.getText().toString().toUpperCase());
			btnN.setText(btnN.getText().toString().toUpperCase());
			btnO.setText(btnO.getText().toString().toUpperCase());
			btnP.setText(btnP.getText().toString().toUpperCase());
			btnQ.setText(btnQ.getText().toString().toUpperCase());
			btnR.setText(btnR.getText().toString().toUpperCase());
			btnS.setText(btnS.getText().toString().toUpperCase());
			btnT.setText(btnT.getText().toString().toUpperCase());
			btnU.setText(btnU.getText().toString().toUpperCase());
			btnV.setText(btnV.getText().toString().toUpperCase());
			btnW.setText(btnW.getText().toString().toUpperCase());
			btnX.setText(btnX.getText().toString().toUpperCase());
			btnY.setText(btnY.getText().toString().toUpperCase());
			btnZ.setText(btnZ.getText().toString().toUpperCase());
		} else {
			isupcase = false;
			btnA.setText(btnA.getText().toString().toLowerCase());
			btnB.setText(btnB.getText().toString().toLowerCase());
			btnC.setText(btnC.getText().toString().toLowerCase());
			btnD.setText(btnD.getText().toString().toLowerCase());
			btnE.setText(btnE.getText().toString().toLowerCase());
			btnF.setText(btnF.getText().toString().toLowerCase());
			btnG.setText(btnG.getText().toString().toLowerCase());
			btnH.setText(btnH.getText().toString().toLowerCase());
			btnI.setText(btnI.getText().toString().toLowerCase());
			btnJ.setText(btnJ.getText().toString().toLowerCase());
			btnK.setText(btnK.getText().toString().toLowerCase());
			btnL.setText(btnL.getText().toString().toLowerCase());
			btnM.setText(btnM.getText().toString().toLowerCase());
			btnN.setText(btnN.getText().toString().toLowerCase());
			btnO.setText(btnO.getText().toString().toLowerCase());
			btnP.setText(btnP.getText().toString().toLowerCase());
			btnQ.setText(btnQ.getText().toString().toLowerCase());
			btnR.setText(btnR.getText().toString().toLowerCase());
			btnS.setText(btnS.getText().toString().toLowerCase());
			btnT.setText(btnT.getText().toString().toLowerCase());
			btnU.setText(btnU.getText().toString().toLowerCase());
			btnV.setText(btnV.getText().toString().toLowerCase());
			btnW.setText(btnW.getText().toString().toLowerCase());
			btnX.setText(btnX.getText().toString().toLowerCase());
			btnY.setText(btnY.getText().toString().toLowerCase());
			btnZ.setText(btnZ.getText().toString().toLowerCase());
		}
	}

	/**
	 * Turns off long-press on the given field.
	 */
	private void hideLongClick(EditText editText) {
		editText.setLongClickable(false);
	}

	/** 显示筛选的结果 */
	public void updateView(ArrayList<SearchCodeEntity> codeslist) {
		// A null or empty list hides the results. Otherwise only group type 6 entries are kept,
		// the same filter the local dictionary search uses.
		if (codeslist == null || codeslist.isEmpty()) {
			listView.setVisibility(View.GONE);
		} else {
			mlist.clear();
			for (SearchCodeEntity entity : codeslist) {
				int type = StockUtils.getGroupType(entity.getSetcode(),
						entity.getCodestr());
				if (type == 6) {
					mlist.add(entity);
				}
			}
			listView.setVisibility(View.VISIBLE);
			searchadapter.setCodes(mlist);// 设置mlist数据
			searchadapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击买入或卖出委托接口
	 */
	private void reqBuySell(String ZQDM, String WTJG, String WTSL) {
		// The holder account for the code comes from TradeCons.holers; without one, no order is
		// sent and a short failure toast appears. The request carries the holder's GDDM and JYSM
		// and the same BSFG values as reqdataMaxNum, and is sent on a new thread with tag 22.
		HolderEntity entity = StockTradeUtils.getHoler(TradeCons.holers, ZQDM);
		if (entity == null) {
			Toast.makeText(mContext, "fail", Toast.LENGTH_SHORT).show();
			return;
		}
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if (spu != null) {
			ureq.setSEID(spu.getStringValue("SESSION_ID"));
		}
		ureq.setMAC(DataUtils.getLocalMac(mContext));
		ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setHDEX("");
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setZQDM(ZQDM);
		ureq.setWTJG(WTJG);
		if (buysellflag == 0) {// 买入tag
			ureq.setBSFG("1");
		} else {// 卖出tag
			ureq.setBSFG("2");
		}
		ureq.setZHLB("1");
		ureq.setGDDM(entity.getGDDM());
		ureq.setJYSM(entity.getJYSM());
		ureq.setJYDW(TradeCons.WJYD);
		ureq.setWTSL(WTSL);
		TradeRunnable hrunable = new TradeRunnable(this.mContext);
		hrunable.setREQ_TAG(22);
		hrunable.setReq(ureq);
		new Thread(hrunable).start();
	}

	/**
	 * Watches the price field only while the user is typing (flag 2). Each change restarts a 2
	 * second timer that asks for the maximum at the typed price, and a value above 10000 loses its
	 * last character. Changes made while the flag is 0 or 1 are ignored.
	 */
	private class PriceTextFilter implements TextWatcher {
		private EditText mEditText;
		private Timer timer;
		private MyTask timerTask;

		public PriceTextFilter(EditText editText) {
			mEditText = editText;
			timer = new Timer();
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(mChangePriceFlag == 2){
				if (timerTask != null) {
					timerTask.cancel();
				}
				timerTask = new MyTask();
				timer.schedule(timerTask, 2000);
				try {
					double priceVal = Double.parseDouble(s.toString());
					if(priceVal > 10000){
						String ss = s.toString();
						int endIndex = ss.length() - 1;
						// setText runs afterTextChanged again with the shorter text, which is
						// checked again and restarts the timer; for example, "12345" becomes
						// "1234".
						mEditText.setText(ss.substring(0, endIndex));
						mEditText.setSelection(endIndex);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Runs on the Timer thread, not the UI thread, and reads whatever text is in the field
		 * when the delay ends.
		 */
		class MyTask extends TimerTask {
			@Override
			public void run() {
				reqdataMaxNum(mStockCode, mEditText.getText().toString());
			}
		}
	}

	/**
	 * Trading-time result for the quote poller, refreshed at the end of each round and read at the
	 * start of the next.
	 */
	private boolean timeflag1 = true;

	public boolean threadflag1 = true; // 用于控制结束线程

	/**
	 * Monitor the quote poller waits on; destroyThread notifies it to end the wait early.
	 */
	private final Object lockObj1 = new Object();

	public boolean pflag1 = true; // 用于控制被暂停

	public Thread mthread1; // 用于控制定时刷新行情信息

	/**
	 * Trading-time result for the positions poller, refreshed each round like timeflag1.
	 */
	private boolean timeflag = true;

	public boolean threadflag = true; // 用于控制结束线程

	/**
	 * Monitor the positions poller waits on; destroyThread notifies it as well.
	 */
	private final Object lockObj = new Object();

	public boolean pflag = true; // 用于控制被暂停

	public Thread mthread; // 用于控制定时刷新持仓信息

	/**
	 * True only after a buy-mode search click; it tells reqdataTradeMsg to keep mStockSetCode
	 * instead of resetting it to -1.
	 */
	private boolean isSearchItemClick = false;
	
	/**
	 * Delays searches while the user types in the query field: each change cancels the pending
	 * task and schedules a search 1.2 seconds later, so only the last key in a burst searches.
	 * Clearing the field restores the default list at once: saved recent searches in buy mode, all
	 * positions in sell mode.
	 */
	private class TextFilter implements TextWatcher {
		private EditText mEditText;
		private MyTask timerTask;
		private Timer timer;

		public TextFilter(EditText mStockSearch) {
			mEditText = mStockSearch;
			timer = new Timer();
		}

		@Override
		public void afterTextChanged(Editable s) {
			if ("".equals(mEditText.getText().toString())) {
				if (searchadapter != null) {
					listView.setVisibility(View.VISIBLE);
					searchadapter.setSearchstr("");// 设置searchadapter的key为空
					if(buysellflag == 0){
						// In buy mode the adapter gets the list read from the database instead of
						// mlist.
						searchadapter
						.setCodes((ArrayList<SearchCodeEntity>) db.queryAll(SearchCodeEntity.class));// 当输入内容为空时，查询出所有的历史纪录显示

					}else{
						mlist.clear();
						for(ShareEntity entity : mPostitionList){
							SearchCodeEntity code = new SearchCodeEntity();
							code.setCodename(entity.getZQMC());
							code.setCodestr(entity.getZQDM());
							mlist.add(code);
						}
						searchadapter.setCodes(mlist);// 设置mlist数据
					}
					
					searchadapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new MyTask();
			timer.schedule(timerTask, 1200);
		}

		class MyTask extends TimerTask {
			@Override
			public void run() {
				// The text is checked again when the timer fires, because the field may have been
				// cleared during the delay.
				if (!"".equals(mEditText.getText().toString())) {
					reqdata();// 过滤查询
				}
			}
		}
	}
	
	// 限制输入数不能超出手数限制
		private class NumberTextFilter implements TextWatcher {
			private EditText mEditText;

			public NumberTextFilter(EditText editText) {
				mEditText = editText;
			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * A quantity above numberLimit loses its last character, and setText runs this watcher
			 * again on the shorter text; for example, with a limit of 10000, "10001" becomes
			 * "1000". Text too long for an int throws and is printed, and the field is left
			 * unchanged.
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if(StringUtils.isNotEmpty(s.toString())){
						int number = Integer.parseInt(s.toString());
						if (number > numberLimit) {
							String ss = s.toString();
							int endIndex = ss.length() - 1;
							mEditText.setText(ss.substring(0, endIndex));
							mEditText.setSelection(endIndex);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
