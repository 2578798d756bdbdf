/*
 * Shows a trading account's records on one screen: a header with fund figures, and a list that
 * switches between filled trades and open orders. A tab click starts a worker thread. It fetches
 * firm info and the chosen query, renames commodity codes from the cached commodity list, sorts by
 * number in descending order and posts the result to mHandler. On its looper, the handler swaps
 * adapters and toggles the list, no-data and fund-detail panels. A second, long-lived polling
 * thread refreshes the fund header every five seconds; onResume starts it, onPause suspends its
 * requests and onDestroyView stops it.
 */
package com.velrodor.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.adapter.OrderQueryAdapter;
import com.velrodor.trade.adapter.TradeQueryAdapter;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.client.TradeRequestUtil;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.trade.transport.query.TradeQueryResult;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * 交易记录查询界面，查询成交和委托记录界面
 * </p>
 */
public class OrderQueryFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and reused across onCreateView calls, so the view fields below keep pointing
	 * at the same views when the fragment's view is rebuilt.
	 */
	private View mRootView;
	private ListView mListView;
	private Button tradeQueryBtn;
	private Button orderQueryBtn;
	private ImageButton mBackBtn;
	private UPProgressDialog mProgressDialog;
	private TradeQueryAdapter tradeAdapter;
	private OrderQueryAdapter orderAdapter;
	/**
	 * Holds the list from the last successful query of either kind; each reply builds a new
	 * adapter around it.
	 */
	private List<QueryInfo> mQueryTradeInfos = new ArrayList<QueryInfo>();

	private LinearLayout mNoDataLayout;
	private LinearLayout mBtn_layout;
	private LinearLayout mFund_detailLayout;
	private LinearLayout mProfitDataLayout;
	private RelativeLayout mHeadTopLayout;
	private TextView mNoDataText;
	private Context mContext;
	/**
	 * Set to 0 when the trade tab is clicked and to 1 for the order tab.
	 */
	private int tag = 0;

	private TextView mProfitView;
	private TextView mFundView;
	private TextView mEquityView;
	private TextView mUsableFundView;
	private TextView mbalanceView;
	private TextView mLastDepositView;
	private TextView mLastProfitView;
	private TextView mDepositView;
	private TextView mTodayProfitView;
	private TextView mFreezeFundView;
	private TextView mOtherFreezeFundView;
	private TextView mTodayChargeView;
	private TextView mTodayTransferProfitView;
	private TextView mInOutFundView;
	private TextView mOrderProfitView;
	private TextView mOtherChangeView;
	private TextView mPledgeFundView;
	private TextView mQueryTitle;
	private TextView mQueryLoginName;
	private TextView mToMarket;

	/**
	 * Monitor for the polling thread's timed wait; destroyThread notifies it to cut the wait
	 * short.
	 */
	private final Object lockObj = new Object();
	public static final String TAG = "OrderQueryFragment";
	/**
	 * While false, the polling loop still wakes every five seconds but skips the request; onPause
	 * clears it, while onResume and onCreateView set it.
	 */
	public boolean pflag = true;
	/**
	 * Loop condition of the polling thread; once false, the thread leaves after its current pass.
	 */
	public boolean threadflag;
	/**
	 * Last polling thread started; reqFirmInfo starts a new one only when this is null or no
	 * longer alive.
	 */
	public Thread mthread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset on every view creation so a loop stopped by destroyThread can run again once
		// reqFirmInfo starts a new thread.
		threadflag = true;
		pflag = true;
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.query_trade, container, false);
			// When offline, only the verify-error dialog is shown and initView is skipped, so
			// every view field stays null; the else branch catches this on a later call by
			// checking orderQueryBtn.
			if (!TradeApplecation.isONLINE()) {
				DialogUtil.getInstance(mContext).showVerifyErrorDialog(getActivity(), mContext.getResources().getText(R.string.verify_error_content).toString());
				return mRootView;
			}
			// 查找View
			initView();

		} else {
			// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
			// orderQueryBtn is still null only if the first creation took the offline path, so the
			// views are looked up now.
			if (orderQueryBtn == null) {
				initView();
			}
			// A non-null tag on the activity's tab host asks for the order tab; clearing it makes
			// the switch happen once per tag set.
			FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
			if (tabHost.getTag() != null) {
				orderQueryBtn.performClick();
				// 清空tag标记
				tabHost.setTag(null);
			}
		}
		EventUtil.onEvent("10050000");
		return mRootView;
	}

	/**
	 * 查找资源,请求交易数据
	 */
	private void initView() {
		if (mRootView != null) {
			// Shown by the query methods while a request runs, and dismissed by the handler on any
			// message it receives.
			mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
			mListView = (ListView) mRootView.findViewById(R.id.trade_listview);
			mNoDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
			mBtn_layout = (LinearLayout) mRootView.findViewById(R.id.btn_layout);
			mFund_detailLayout = (LinearLayout) mRootView.findViewById(R.id.fund_detail);
			mProfitDataLayout = (LinearLayout) mRootView.findViewById(R.id.profit_data_layout);
			mNoDataText = (TextView) mRootView.findViewById(R.id.no_data_text);
			mToMarket = (TextView) mRootView.findViewById(R.id.to_market);
			mToMarket.setOnClickListener(this);
			mQueryTitle = (TextView) mRootView.findViewById(R.id.query_title);
			mQueryLoginName = (TextView) mRootView.findViewById(R.id.query_title_bottom);
			// Tapping the profit header toggles between the record list and the fund-detail panel
			// (see onClick).
			mProfitDataLayout.setClickable(true);
			mProfitDataLayout.setOnClickListener(this);

			tradeQueryBtn = (Button) mRootView.findViewById(R.id.query_trade_btn);

			tradeQueryBtn.setOnClickListener(this);
			// performClick at the end of this method selects the trade tab again and starts the
			// first trade query.
			tradeQueryBtn.setSelected(true);
			orderQueryBtn = (Button) mRootView.findViewById(R.id.query_order_btn);
			orderQueryBtn.setOnClickListener(this);

			mBackBtn = (ImageButton) mRootView.findViewById(R.id.back_btn);
			mBackBtn.setOnClickListener(this);

			mProfitView = (TextView) mRootView.findViewById(R.id.profit_value);
			mFundView = (TextView) mRootView.findViewById(R.id.fund_value);
			mEquityView = (TextView) mRootView.findViewById(R.id.equity_value);

			mUsableFundView = (TextView) mRootView.findViewById(R.id.usable_fund);
			mbalanceView = (TextView) mRootView.findViewById(R.id.balance);
			mLastDepositView = (TextView) mRootView.findViewById(R.id.last_deposit);
			mLastProfitView = (TextView) mRootView.findViewById(R.id.last_profit);
			mDepositView = (TextView) mRootView.findViewById(R.id.deposit);
			mTodayProfitView = (TextView) mRootView.findViewById(R.id.today_profit);
			mFreezeFundView = (TextView) mRootView.findViewById(R.id.freeze_fund);

			mOtherFreezeFundView = (TextView) mRootView.findViewById(R.id.other_freeze_fund);
			mTodayChargeView = (TextView) mRootView.findViewById(R.id.today_charge);
			mTodayTransferProfitView = (TextView) mRootView.findViewById(R.id.today_transfer_profit);
			mInOutFundView = (TextView) mRootView.findViewById(R.id.in_out_fund);
			mOrderProfitView = (TextView) mRootView.findViewById(R.id.order_profit);

			mOtherChangeView = (TextView) mRootView.findViewById(R.id.other_change);
			mPledgeFundView = (TextView) mRootView.findViewById(R.id.pledge_fund);
			// 按屏幕尺寸调整头部高度
			int[] screenParam = StockUtils.getScreenParam(getActivity());
			int mWidth = 0;
			int mHeight = 0;
			// Width is read from index 0 and height from index 1; with fewer entries both stay 0
			// and the header gets zero size.
			if (screenParam.length > 1) {
				mWidth = screenParam[0];
				mHeight = screenParam[1];
			}
			mHeadTopLayout = (RelativeLayout) mRootView.findViewById(R.id.head_layout);
			// Header height is 88/960 of the screen height, multiplied before dividing so integer
			// division keeps precision: a height of 1280 gives 1280*88/960 = 117 (117.33
			// truncated).
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, mHeight * 88 / 960);
			mHeadTopLayout.setLayoutParams(mParams);
		}
		// Selecting the trade tab here issues the initial trade query, so the list fills without
		// user action.
		tradeQueryBtn.performClick();
		StockUtils.initHelper(getActivity(), 7);
	}

	/**
	 * 填充资金详情页面
	 */
	private void fillProfitDataLayout() {
		// Reads the firm info cached on the application object and shows only the first entry of
		// its list; a null or empty list leaves every field as it was.
		TradeFirmInfoResult firmInfoResult = TradeApplecation.getTRANDE_FIRMINFO_RESULT();
		if (firmInfoResult != null && firmInfoResult.getFirmInfoList() != null && firmInfoResult.getFirmInfoList().size() > 0) {
			mQueryTitle.setText(firmInfoResult.getFirmInfoList().get(0).getFN());
			mQueryLoginName.setText(TradeApplecation.getLOGIN_NAME());
			String  profitStr= firmInfoResult.getFirmInfoList().get(0).getHPF();
			// Each figure is a numeric string parsed as a float and formatted by
			// DataUtils.rahToStr with the same arguments; HPF feeds both the header profit and the
			// order profit field, and UF feeds both the header fund and the usable fund.
			mProfitView.setText(DataUtils.rahToStr(Float.parseFloat(profitStr),2,(short) -1));
			mFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getUF()),2,(short) -1));
			mEquityView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getEQT()),2,(short) -1));

			mUsableFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getUF()),2,(short) -1));
			mbalanceView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getIF()),2,(short) -1));
			mLastDepositView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getCM()),2,(short) -1));
			mLastProfitView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getCF()),2,(short) -1));
			mDepositView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getRM()),2,(short) -1));
			mTodayProfitView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getRF()),2,(short) -1));
			mFreezeFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getOR_F()),2,(short) -1));

			mOtherFreezeFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getOT_F()),2,(short) -1));
			mTodayChargeView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getFEE()),2,(short) -1));
			mTodayTransferProfitView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getPL()),2,(short) -1));
			mInOutFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getIOF()),2,(short) -1));
			mOrderProfitView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getHPF()),2,(short) -1));

			mOtherChangeView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getOC()),2,(short) -1));
			mPledgeFundView.setText(DataUtils.rahToStr(Float.parseFloat(firmInfoResult.getFirmInfoList().get(0).getPGF()),2,(short) -1));
			// Colour follows the raw HPF string, not the parsed number: "-12.5" picks the fall
			// colour, exactly "0" the neutral one, and anything else, "0.00" included, the rise
			// colour.
			if (profitStr != null && profitStr.startsWith("-")) {
				mProfitDataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_fall));
				mHeadTopLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_fall));
			} else if (profitStr != null && profitStr.equals("0")) {
				mProfitDataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_nomal));
				mHeadTopLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_nomal));

			} else {
				mProfitDataLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_rise));
				mHeadTopLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_font_rise));
			}
		}
	}

	// 查询交易信息
	private void queryTradeInfo() {
		// Offline gives only a toast, with no thread and no message, so the list keeps its
		// previous contents.
		if (!StockUtils.isNetWorkConnected(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		} else {
			// The isShowing check avoids showing the dialog again when a second tab click comes
			// before the first reply.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 每次点击从服务器请求资金详情数据
						TradeRequestUtil.getFirmInfo(mContext, mHandler);
						// Read once per query; if it is null, record codes stay as the server sent
						// them.
						List<QueryCommodityInfo> mQueryCommodityInfo = TradeApplecation.getCOMMODITY_INFO();
						// Blocking network call, which is why the whole query runs on a worker
						// thread.
						TradeQueryResult result = HttpTransportClient.tradeQueryData(mContext, TradeApplecation.getLOGIN_ID(), "", TradeApplecation.getSESSION_ID());
						// A null result or null return code sends no message from this method.
						if (result != null && result.getRetCode() != null) {
							if ("0".equals(result.getRetCode())) {
								// The list is local to this query; the handler takes it from the
								// message and builds a new adapter around it.
								final List<QueryInfo> queryInfos = result.getQueryInfoList();
								if (queryInfos != null && mQueryCommodityInfo != null) {
									for (QueryInfo query : queryInfos) {
										for (QueryCommodityInfo cInfo : mQueryCommodityInfo) {
											// A record matches when its code equals "99" followed
											// by the commodity code, e.g. "99" + "1234" =
											// "991234"; the record then takes the commodity's name
											// and the code without the prefix.
											if (query.getCO_I().equals("99" + cInfo.getCO_I())) {
												query.setCO_N(cInfo.getCO_N());
												query.setCO_I(cInfo.getCO_I());
											}
										}
									}
								}
								try {
									// TR_N values are compared as integers in descending order, so
									// "12" comes before "9", which a string comparison would
									// reverse. A value that is not an integer throws; the
									// exception is printed and the list is still posted.
									Collections.sort(queryInfos, new Comparator<QueryInfo>() {
										@Override
										public int compare(QueryInfo lhs, QueryInfo rhs) {
											return (Integer.valueOf(rhs.getTR_N())).compareTo(Integer.valueOf(lhs.getTR_N()));
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 501 carries the sorted trade list to the handler; 502 below
								// carries the failed result.
								mHandler.sendMessage(mHandler.obtainMessage(501, queryInfos));
							} else {
								Message msg = mHandler.obtainMessage();
								msg.obj = result;
								msg.what = 502;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "QueryTradeInfo error..");
						// This message has a null obj; the handler's 502 branch updates the panels
						// before it reads the result.
						mHandler.sendEmptyMessage(502);
					}
				}
			}).start();

		}
	}

	// 查询委托
	private void queryOrderInfo() {
		// Same flow as queryTradeInfo, but for open orders, with codes 601 and 602 and ordering by
		// OR_N.
		if (!StockUtils.isNetWorkConnected(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		} else {
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						TradeRequestUtil.getFirmInfo(mContext, mHandler);
						List<QueryCommodityInfo> mQueryCommodityInfo = TradeApplecation.getCOMMODITY_INFO();
						// Unlike the trade query, a non-null result with a null return code counts
						// as a failure and sends 602.
						TradeQueryResult result = HttpTransportClient.tradeOrderQuery(mContext, TradeApplecation.getLOGIN_ID(), "", "", "", TradeApplecation.getSESSION_ID(), "0", "", "", "0", "0");
						if (result != null) {
							if (result.getRetCode() != null && result.getRetCode().equals("0")) {
								final List<QueryInfo> queryInfos = result.getQueryInfoList();

								if (queryInfos != null && mQueryCommodityInfo != null)  {
									for (QueryInfo query : queryInfos) {
										for (QueryCommodityInfo cInfo : mQueryCommodityInfo) {
											if (query.getCO_I().equals("99" + cInfo.getCO_I())) {
												query.setCO_N(cInfo.getCO_N());
												query.setCO_I(cInfo.getCO_I());
											}
										}
									}
								}
								try {
									Collections.sort(queryInfos, new Comparator<QueryInfo>() {
										@Override
										public int compare(QueryInfo lhs, QueryInfo rhs) {
											// Descending by OR_N parsed as an integer, with the
											// same exception handling as the trade sort.
											return (Integer.valueOf(rhs.getOR_N())).compareTo(Integer.valueOf(lhs.getOR_N()));
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								mHandler.sendMessage(mHandler.obtainMessage(601, queryInfos));
							} else {
								Message msg = mHandler.obtainMessage();
								msg.obj = result;
								msg.what = 602;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "QueryOrderInfo error..");
						mHandler.sendEmptyMessage(602);
					}
				}
			}).start();

		}
	}

	/**
	 * 处理界面上按钮的事件
	 */
	@Override
	public void onClick(View v) {
		// Both back_btn and profit_data_layout close the fund-detail panel when it is open;
		// otherwise back_btn finishes the activity and profit_data_layout opens the panel.
		switch (v.getId()) {
		case R.id.back_btn:
			if (mFund_detailLayout.getVisibility() == View.VISIBLE) {
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mFund_detailLayout.setVisibility(View.GONE);
				mBtn_layout.setVisibility(View.VISIBLE);
			} else {
				getActivity().finish();
			}
			break;
		case R.id.to_market:
			// Drops the first two characters of the current commodity code before opening the
			// single-stock screen, e.g. "991234" becomes "1234".
			StockUtils.startStockSingle(mContext, TradeApplecation.getCO_I().substring("99".length()),
			                            String.valueOf(7), 1);
			break;
		case R.id.profit_data_layout:
			UMengUtil.onEvent(mContext, "10050300");
			EventUtil.onEvent("100503");
			if (mFund_detailLayout.getVisibility() == View.VISIBLE) {
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mFund_detailLayout.setVisibility(View.GONE);
				mBtn_layout.setVisibility(View.VISIBLE);
			} else {
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mFund_detailLayout.setVisibility(View.VISIBLE);
				mFund_detailLayout.setFocusable(true);
				mBtn_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.query_trade_btn:
			UMengUtil.onEvent(mContext, "120501");
			EventUtil.onEvent("10050100");
			// Records the tab, swaps selection and text colours, then starts the query; the list
			// changes only when the reply reaches the handler.
			tag = 0;
			tradeQueryBtn.setSelected(true);
			orderQueryBtn.setSelected(false);
			tradeQueryBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
			orderQueryBtn.setTextColor(getActivity().getResources().getColor(R.color.btn_color));
			queryTradeInfo();
			break;
		case R.id.query_order_btn:
			UMengUtil.onEvent(mContext, "120502");
			EventUtil.onEvent("10050200");
			tag = 1;
			tradeQueryBtn.setSelected(false);
			orderQueryBtn.setSelected(true);
			tradeQueryBtn.setTextColor(getActivity().getResources().getColor(R.color.btn_color));
			orderQueryBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
			queryOrderInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; the query threads reach the views only through it. Every message, whatever its
	 * what value, dismisses the dialog and refreshes the fund header before the switch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// 填充上半部分的资金信息
			fillProfitDataLayout();
			switch (msg.what) {
			case 501:
				// The posted list replaces the field, and a new adapter is built on each reply
				// instead of updating the old one.
				mQueryTradeInfos = (List<QueryInfo>) msg.obj;
				if (mQueryTradeInfos != null && mQueryTradeInfos.size() > 0) {
					mNoDataLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					tradeAdapter = new TradeQueryAdapter(mContext, mQueryTradeInfos);
					mListView.setAdapter(tradeAdapter);
					tradeAdapter.notifyDataSetChanged();
				} else {
					// A null or empty list hides the list and shows the trade no-data text.
					mNoDataLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					mNoDataText.setText(mContext.getResources().getText(R.string.no_data_trade));
				}
				break;
			case 502:
				// msg.obj is read after the panel updates, so when it is null (the empty 502 sent
				// from the worker's catch) the no-data panel is already shown when the exception
				// is caught here.
				try {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					mNoDataText.setText(mContext.getResources().getText(R.string.no_data_trade));
					TradeQueryResult result = (TradeQueryResult) msg.obj;
	
					// Return code "-201" shows the identity-error dialog and marks the session
					// offline; any other failure only shows the no-data panel.
					if ("-201".equals(result.getRetCode())) {
						DialogUtil.getInstance(mContext).showVerifyErrorDialog(getActivity(), mContext.getResources().getText(R.string.identity_error).toString());
						TradeApplecation.setONLINE(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 601:
				// Same as 501, but it builds an OrderQueryAdapter and uses the order no-data text.
				mQueryTradeInfos = (List<QueryInfo>) msg.obj;
				if (mQueryTradeInfos != null && mQueryTradeInfos.size() > 0) {
					mNoDataLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					orderAdapter = new OrderQueryAdapter(mContext, mQueryTradeInfos);
					mListView.setAdapter(orderAdapter);
					orderAdapter.notifyDataSetChanged();
				} else {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					mNoDataText.setText(mContext.getResources().getText(R.string.no_data_order));
				}
				break;
			// Mirrors 502 with the order no-data text.
			case 602:
				try {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mFund_detailLayout.setVisibility(View.GONE);
					mBtn_layout.setVisibility(View.VISIBLE);
					mNoDataText.setText(mContext.getResources().getText(R.string.no_data_order));
					TradeQueryResult result = (TradeQueryResult) msg.obj;
					if ("-201".equals(result.getRetCode())) {
						DialogUtil.getInstance(mContext).showVerifyErrorDialog(getActivity(), mContext.getResources().getText(R.string.identity_error).toString());
						TradeApplecation.setONLINE(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Back-key handling for the host activity: it closes the fund-detail panel if open and
	 * finishes the activity otherwise. The null check covers a view created on the offline path,
	 * where no views were looked up.
	 */
	public void backKeyClick() {
		if ((mFund_detailLayout != null && mHandler != null)&&mFund_detailLayout.getVisibility() == View.VISIBLE) {
			mNoDataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mFund_detailLayout.setVisibility(View.GONE);
			mBtn_layout.setVisibility(View.VISIBLE);
		} else {
			getActivity().finish();
		}
	}

	public void reqFirmInfo() {
		if (!StockUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		} else {
			// onResume calls this on every return, so a thread that is still alive is kept and no
			// second one is added.
			if (mthread==null||!mthread.isAlive()) {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass requests firm info when pflag is set, then waits up to 5000 ms
						// on lockObj; e.g. twelve resumed seconds give about three requests.
						while (threadflag) {
							if (pflag) {
								TradeFirmInfoResult result = TradeRequestUtil.getFirmInfo(mContext, mHandler);
								if (result != null) {
									// fillProfitDataLayout touches views, so it is posted to
									// mHandler instead of being called on this thread.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											fillProfitDataLayout();
										}
									});
								}
							}
							synchronized (lockObj) {
								try {
									// threadflag is checked again under the lock, so a stop that
									// arrived during the request skips the wait and the loop ends
									// at once.
									if (threadflag) {
										lockObj.wait(5000);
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
		}
	}

	/**
	 * Clears threadflag, then notifies under lockObj so a thread parked in wait(5000) wakes and
	 * leaves its loop without waiting out the timeout; dropping mthread lets reqFirmInfo start a
	 * new thread later.
	 */
	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Polling stops together with the view, since the thread refreshes view fields.
		destroyThread();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Enables requests again and starts the polling thread if none is alive.
		pflag = true;
		reqFirmInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The polling thread keeps looping but skips its requests while the fragment is paused.
		pflag = false;
	}

}
