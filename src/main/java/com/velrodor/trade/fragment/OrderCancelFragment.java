/*
 * Shows a list of order records fetched through HttpTransportClient.tradeMyOrderQuery, with a
 * no-data layout when the list is empty, a back button and a button that opens a stock screen.
 * onCreateView inflates the layout once and reuses it, and initView wires the views and builds the
 * adapter over mQueryInfos, which the adapter keeps by reference. queryQueryInfo shows the
 * progress dialog and runs the request on a new thread, where it renames and sorts the rows and
 * then posts message 301, 302 or 0 to mHandler. The handler dismisses the dialog and updates the
 * views, and because the adapter also receives mHandler, message 303 re-runs the query.
 */
package com.velrodor.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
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
import com.velrodor.trade.adapter.OrderCancelAdapter;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.trade.transport.query.TradeQueryResult;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.util.EventUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderCancelFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "OrderCancelFragment";
	private View mRootView;
	private UPProgressDialog mProgressDialog;
	private ListView mOrderCancelListView;
	private LinearLayout mNoDataLayout;
	private OrderCancelAdapter adapter;
	private Context mContext;
	/**
	 * The adapter shares this list by reference, so it is cleared and refilled but never replaced,
	 * and notifyDataSetChanged then sees the new rows. It stays null until initView runs, and
	 * onCreateView uses that null as the sign that the views still need wiring.
	 */
	private List<QueryInfo> mQueryInfos;
	private ImageButton mBackBtn;

	private RelativeLayout mHeadTopLayout;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Every message first
	 * dismisses the progress dialog, including an unhandled code such as 0 from a null result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 301:
				// With a null payload the previous rows are kept, and the visibility choice below
				// reflects them.
				if (msg.obj != null && mQueryInfos != null) {
					mQueryInfos.clear();
					mQueryInfos.addAll((List<QueryInfo>) msg.obj);
				}
				if (mQueryInfos != null && mQueryInfos.size() > 0) {
					mOrderCancelListView.setVisibility(View.VISIBLE);
					mNoDataLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mOrderCancelListView.setVisibility(View.GONE);
				}
				break;
			case 302:
				// A payload that is not a TradeQueryResult throws a ClassCastException that is
				// only printed. Any other non-zero code changes nothing beyond the dialog already
				// dismissed.
				try {
					if ("-201".equals(((TradeQueryResult) msg.obj).getRetCode())) { // 这边判断服务端是否失效
						DialogUtil
								.getInstance(mContext)
								.showVerifyErrorDialog(
										getActivity(),
										mContext.getResources()
												.getText(R.string.identity_error)
												.toString());
						TradeApplecation.setONLINE(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 303 carries no data and just repeats the full request.
			case 303:
				queryQueryInfo();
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

		// The inflated view is cached across view re-creations. A reused view is first detached
		// from its old parent, because Android does not allow a view to be added to a second
		// parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.order_cancel, container,
					false);
			// When offline at first inflation, the verify dialog is shown and the method returns
			// before initView, so no query runs and mQueryInfos stays null. The next onCreateView
			// then wires the views and queries without checking the online flag again.
			if (!TradeApplecation.isONLINE()) {
				DialogUtil
						.getInstance(mContext)
						.showVerifyErrorDialog(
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
			if (mQueryInfos == null) {
				initView();
			}

		}
		queryQueryInfo();
		EventUtil.onEvent("10040000");
		return mRootView;
	}

	private void initView() {
		if (mRootView != null) {
			mProgressDialog = new UPProgressDialog(mContext,
					R.style.ProgressDialogStyle);
			mOrderCancelListView = (ListView) mRootView
					.findViewById(R.id.listview);
			mNoDataLayout = (LinearLayout) mRootView
					.findViewById(R.id.no_data_layout);
			mBackBtn = (ImageButton) mRootView.findViewById(R.id.back_btn);
			mBackBtn.setOnClickListener(this);
			mToMarket = (TextView) mRootView.findViewById(R.id.to_market);
			mToMarket.setOnClickListener(this);
			mQueryInfos = new ArrayList<QueryInfo>();
			adapter = new OrderCancelAdapter(mContext, mQueryInfos, mHandler);
			mOrderCancelListView.setAdapter(adapter);

			// With fewer than two screen values, the width and height stay 0.
			int[] screenParam = StockUtils.getScreenParam(getActivity());
			int mWidth = 0;
			int mHeight = 0;
			if (screenParam.length > 1) {
				mWidth = screenParam[0];
				mHeight = screenParam[1];
			}

			mHeadTopLayout = (RelativeLayout) mRootView
					.findViewById(R.id.head_layout);
			// The header height is the screen height scaled by 88/960 in integer math, multiplying
			// first: a 1920-pixel screen gives 1920 * 88 / 960 = 176 pixels.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					mWidth, mHeight * 88 / 960);
			mHeadTopLayout.setLayoutParams(mParams);

		}
	}

	private TextView mToMarket;

	private void queryQueryInfo() {
		// When offline only a toast is shown and the dialog is never opened, so no message is
		// needed to dismiss it.
		if (!StockUtils.isNetWorkConnected(mContext)) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.network_state_offline), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Read on the worker thread; a null commodity list skips the renaming step.
				List<QueryCommodityInfo> mQueryCommodityInfo = TradeApplecation
						.getCOMMODITY_INFO();
				TradeQueryResult result = HttpTransportClient
						.tradeMyOrderQuery(mContext,
								TradeApplecation.getLOGIN_ID(), "", "", "",
								TradeApplecation.getSESSION_ID(), "0", "", "", "1", "0");
				if (result != null && result.getRetCode() != null) {
					if (result.getRetCode().equals("0")) {
						Log.e(TAG, "---------------->success");
						// Results are gathered in a local list; the adapter's list is refilled in
						// place on the UI thread.
						List<QueryInfo> infos = new ArrayList<QueryInfo>();
						if (result.getQueryInfoList() != null
								&& result.getQueryInfoList().size() > 0) {
							infos.addAll(result.getQueryInfoList());
							if (mQueryCommodityInfo != null) {
								for (QueryInfo query : infos) {
									for (QueryCommodityInfo cInfo : mQueryCommodityInfo) {
										// A row whose CO_I equals "99" plus a commodity's CO_I
										// takes that commodity's name and unprefixed code, e.g.
										// "99123" matching "123" becomes "123". The inner loop
										// keeps scanning after a match.
										if (query.getCO_I().equals("99" + cInfo.getCO_I())) {
											query.setCO_N(cInfo.getCO_N());
											query.setCO_I(cInfo.getCO_I());
										}

									}
								}

							}
							try {
								// Sorts by OR_N parsed as an integer, largest first. A value that
								// does not parse throws an exception that is printed, and the list
								// is posted anyway.
								Collections.sort(infos, new Comparator<QueryInfo>() {
	
									@Override
									public int compare(QueryInfo lhs, QueryInfo rhs) {
										return Integer.valueOf(rhs.getOR_N())
												.compareTo(Integer.valueOf(lhs.getOR_N()));
									}
	
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// Success always posts 301, with an empty list when the server returned no
						// rows, which shows the no-data layout.
						mHandler.sendMessage(mHandler.obtainMessage(301, infos));
					} else {
						Message msg = mHandler.obtainMessage();
						msg.obj = result;
						msg.what = 302;
						mHandler.sendMessage(msg);

					}
				} else {
					// A null result or null return code sends code 0, which the handler uses only
					// to dismiss the dialog.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			getActivity().finish();
			break;
		// Strips the first two characters, the length of "99", from TradeApplecation.getCO_I()
		// before opening the stock screen. The other two arguments are passed as fixed values.
		case R.id.to_market:
			StockUtils.startStockSingle(
					mContext,
					TradeApplecation.getCO_I().substring(
							"99".length()), String
							.valueOf(7),
					1);
			break;
		default:
			break;
		}

	}
}
