/*
 * Shows the logged-in account's open holdings in a list, or the account summary when there are
 * none. onCreateView inflates and caches the root view. queryHoldingInfo then runs the holdings
 * request on a worker thread, merges each result with the commodity list held in TradeApplecation,
 * and posts the outcome to mHandler as message 301 or 302. The handler swaps between the list and
 * the no-data layout and calls fillUserInfoLayout for the summary. The same handler is given to
 * HoldingAdapter, and message 304 moves to the first tab carrying a HoldingInfo.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.adapter.HoldingAdapter;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.client.TradeRequestUtil;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.holding.HoldingInfo;
import com.velrodor.trade.transport.holding.TradeHoldingResult;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class HoldingFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "HoldingFragment";

	private Context mContext;
	private View mRootView;
	private ListView mHoldingListView;
	/**
	 * Replaced, not appended to, by the list carried in each 301 message.
	 */
	private List<HoldingInfo> mHoldInfos = new ArrayList<HoldingInfo>();
	private LinearLayout mNoDataLayout;
	private LinearLayout mProfitDataLayout;
	private TextView mToMarket;
	private TextView mProfitView;
	private TextView mFundView;
	private TextView mEquityView;
	private UPProgressDialog mProgressDialog;
	private ImageButton mBackBtn;
	private RelativeLayout mHeadTopLayout;
	private HoldingAdapter adapter;
	/**
	 * Created by the no-arg constructor, so it is bound to the looper of the thread that
	 * constructs the fragment; the worker thread in queryHoldingInfo only posts messages, and all
	 * view changes happen here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, including a failure, first closes the progress dialog opened by
			// queryHoldingInfo.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// 301 carries the refilled holdings list in msg.obj; an empty list shows the no-data
			// layout and the account summary instead.
			case 301:
				mHoldInfos = (List<HoldingInfo>) msg.obj;
				if (mHoldInfos.size() > 0) {
					mHoldingListView.setVisibility(View.VISIBLE);
					mNoDataLayout.setVisibility(View.GONE);
					adapter = new HoldingAdapter(mContext, mHoldInfos, mHandler);
					mHoldingListView.setAdapter(adapter);
				} else {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mHoldingListView.setVisibility(View.GONE);
					fillUserInfoLayout();
				}
				break;
			case 302:

				try {
					// msg.obj is null when 302 comes from sendEmptyMessage, so the null check
					// below guards the cast result; only a non-null result with code "-201" shows
					// the identity error dialog and marks the session offline.
					TradeHoldingResult result = (TradeHoldingResult) msg.obj;
					mNoDataLayout.setVisibility(View.VISIBLE);
					mHoldingListView.setVisibility(View.GONE);
					if (result != null && "-201".equals(result.getRetCode())) {
						DialogUtil.getInstance(mContext).showVerifyErrorDialog(
								getActivity(),
								mContext.getResources()
										.getText(R.string.identity_error)
										.toString());
						TradeApplecation.setONLINE(false);
					}
					// The summary is filled on every failure path too, from whatever firm info
					// TradeApplecation already holds.
					fillUserInfoLayout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 304:
				// Message 304 switches the tab host to tab 0, sets the static flags
				// OrderCommisionFragment.isCloseHolding and TradeApplecation.btnStatue, and stores
				// msg.obj as the HOLDING_POJO extra on the activity intent.
				FragmentTabHost tabHost = (FragmentTabHost) getActivity()
						.findViewById(android.R.id.tabhost);
				OrderCommisionFragment.isCloseHolding = true;
				tabHost.setCurrentTab(0);

				getActivity().getIntent().putExtra("HOLDING_POJO",
						(HoldingInfo) msg.obj);
				TradeApplecation.btnStatue = 1;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused when the fragment's view is recreated; a view
		// can have only one parent, so on reuse it is first detached from its old container, since
		// adding it again while attached throws IllegalStateException.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.holding, container, false);

			// When offline on first creation, the view is returned without wiring or a query; a
			// later call finds mHoldingListView still null and runs initView in the reuse branch.
			if (!TradeApplecation.isONLINE()) {
				DialogUtil.getInstance(mContext).showVerifyErrorDialog(
						getActivity(),
						mContext.getResources()
								.getText(R.string.verify_error_content)
								.toString());
				return mRootView;
			}
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
			if (mHoldingListView == null) {
				initView();
			}
		}
		// Holdings are queried every time the view is created, not only on first inflation.
		queryHoldingInfo();
		EventUtil.onEvent("10030000");
		return mRootView;
	}

	private void initView() {
		if (mRootView != null) {
			mProgressDialog = new UPProgressDialog(mContext,
					R.style.ProgressDialogStyle);
			mHeadTopLayout = (RelativeLayout) mRootView
					.findViewById(R.id.head_layout);
			mHoldingListView = (ListView) mRootView
					.findViewById(R.id.holding_listview);
			mNoDataLayout = (LinearLayout) mRootView
					.findViewById(R.id.no_data_layout);
			mProfitDataLayout = (LinearLayout) mRootView
					.findViewById(R.id.profit_data_layout);
			mProfitDataLayout.setClickable(true);
			mProfitDataLayout.setOnClickListener(this);
			mToMarket = (TextView) mRootView.findViewById(R.id.to_market);
			mToMarket.setOnClickListener(this);
			mProfitView = (TextView) mRootView.findViewById(R.id.profit_value);
			mFundView = (TextView) mRootView.findViewById(R.id.fund_value);
			mEquityView = (TextView) mRootView.findViewById(R.id.equity_value);
			mBackBtn = (ImageButton) mRootView.findViewById(R.id.back_btn);
			mBackBtn.setOnClickListener(this);
			int[] screenParam = StockUtils.getScreenParam(getActivity());
			int mWidth = 0;
			int mHeight = 0;
			// Width and height stay 0 if StockUtils returns fewer than two values; the header
			// height is screen height times 88 divided by 960 in integer arithmetic, e.g. 1920
			// gives 176 and 1280 gives 117.
			if (screenParam.length > 1) {
				mWidth = screenParam[0];
				mHeight = screenParam[1];
			}
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					mWidth, mHeight * 88 / 960);

			mHeadTopLayout.setLayoutParams(mParams);
		}
		StockUtils.initHelper(getActivity(), 6);
	}

	private void queryHoldingInfo() {

		// Offline only shows a toast; no message reaches the handler, so the views keep their
		// previous state.
		if (!StockUtils.isNetWorkConnected(mContext)) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.network_state_offline), Toast.LENGTH_SHORT)
					.show();

		} else {
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The firm info request runs first on the same worker thread, with the
						// handler passed in, before the holdings request.
						TradeRequestUtil.getFirmInfo(mContext, mHandler);
						TradeHoldingResult result = HttpTransportClient
								.tradeQueryHoldingInfo(mContext,
										TradeApplecation.getLOGIN_ID(), "",
										TradeApplecation.getSESSION_ID(), "0",
										"", "", "0");
						List<QueryCommodityInfo> mQueryCommodityInfo = TradeApplecation
								.getCOMMODITY_INFO();
						// Any null result, null return code, non-"0" code, missing commodity list
						// or thrown exception ends in 302; only code "0" with a commodity list
						// yields 301. For non-"0" codes the result itself is attached so the
						// handler can check for "-201".
						if (result != null) {
							if (result.getRetCode() != null) {
								Log.e(TAG, "--------------holding--result.getRetCode():"
										+ result.getRetCode());
								if (result.getRetCode().equals("0")) {
									List<HoldingInfo> mTempHoldingInfos = new ArrayList<HoldingInfo>();

									mTempHoldingInfos = result.getHoldInfoList();
									if (mQueryCommodityInfo != null) {
										// A new list is built only once commodity info is
										// available; otherwise the old list is kept and 302 is
										// sent.
										List<HoldingInfo> holdInfos = new ArrayList<HoldingInfo>();
										for (HoldingInfo hold : mTempHoldingInfos) {
											for (QueryCommodityInfo cInfo : mQueryCommodityInfo) {
												// A holding matches a commodity when its CO_I equals
												// "99" followed by the commodity's CO_I, e.g.
												// holding "991001" matches commodity "1001"; it then
												// takes that commodity's name, and its CO_I is
												// rewritten to "1001".
												if (hold.getCO_I().equals(
														"99"
																+ cInfo.getCO_I())) {
													hold.setCO_N(cInfo
															.getCO_N());
													hold.setCO_I(cInfo
															.getCO_I());

												}

											}
											// Holdings whose BU_H and SE_H are both the string "0"
											// are dropped; any other value, including "0.0", keeps
											// the entry, whether or not it matched a commodity.
											if (!"0".equals(hold.getBU_H())
													|| !"0".equals(hold
															.getSE_H())) {
												holdInfos.add(hold);
											}

										}

										Log.e(TAG, "HoldingInfo List："
												+ holdInfos.size());

										// An empty filtered list is still sent as 301, and the
										// handler treats it as the no-data case.
										mHandler.sendMessage(mHandler.obtainMessage(301, holdInfos));
									} else {
										mHandler.sendEmptyMessage(302);
									}

								} else {
									Message msg = mHandler.obtainMessage();
									msg.obj = result;
									msg.what = 302;
									mHandler.sendMessage(msg);
								}

							} else {
								mHandler.sendEmptyMessage(302);
							}

						} else {
							mHandler.sendEmptyMessage(302);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(302);
					}
				}
			}).start();
		}

	}

	/*
	 * 填充用户信息
	 */

	private void fillUserInfoLayout() {
		// Reads only the first firm info entry and formats its HPF, UF and EQT values with
		// DataUtils.rahToStr to two decimals; nothing changes when the cached result or its list
		// is null or empty.
		TradeFirmInfoResult firmInfoResult = TradeApplecation
				.getTRANDE_FIRMINFO_RESULT();
		if (firmInfoResult != null) {
			if (firmInfoResult.getFirmInfoList() != null
					&& firmInfoResult.getFirmInfoList().size() > 0) {

				String profitStr = firmInfoResult.getFirmInfoList().get(0)
						.getHPF();
				mProfitView.setText(DataUtils.rahToStr(
						Float.parseFloat(profitStr), 2, (short) -1));
				mFundView.setText(DataUtils.rahToStr(
						Float.parseFloat(firmInfoResult.getFirmInfoList()
								.get(0).getUF()), 2, (short) -1));

				mEquityView.setText(DataUtils.rahToStr(
						Float.parseFloat(firmInfoResult.getFirmInfoList()
								.get(0).getEQT()), 2, (short) -1));

				// The background colour follows the raw HPF string: a leading "-" picks the fall
				// colour, exactly "0" the normal colour, and anything else, including "0.00", the
				// rise colour.
				if (profitStr != null && profitStr.startsWith("-")) {
					mProfitDataLayout.setBackgroundColor(mContext
							.getResources()
							.getColor(R.color.common_font_fall));
				} else {
					if (profitStr != null && profitStr.equals("0")) {
						mProfitDataLayout.setBackgroundColor(mContext
								.getResources().getColor(
										R.color.common_font_nomal));
					} else {
						mProfitDataLayout.setBackgroundColor(mContext
								.getResources()
								.getColor(R.color.common_font_rise));
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			getActivity().finish();
			break;
		
		case R.id.to_market:
			// The first two characters of the current CO_I are stripped before opening the stock
			// page, e.g. "991001" becomes "1001".
			StockUtils.startStockSingle(mContext, TradeApplecation.getCO_I()
					.substring("99".length()),
					String.valueOf(7), 1);
			break;
		default:
			break;
		}
	
	
	}
}
