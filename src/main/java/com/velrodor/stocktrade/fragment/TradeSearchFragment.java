/*
 * Shows the trade query menu, where each entry row opens its own query activity when tapped. Two
 * rows open the transfer query activity, with the extra "flag" set to "1" or "2". The root view is
 * inflated once and reused, and onCreateView also sets the host activity's title. initView wires
 * the clicks and decides from TradeCons whether the assign-number row and its divider appear and
 * which of the two fund areas is shown.
 */
package com.velrodor.stocktrade.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.activity.StockTradeAssignSearchActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDayCommissionActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDayOrderActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDeliveryActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchHisCommissionActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchHisOrderActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchStatementActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchTransferActivity;
import com.velrodor.stocktrade.util.TradeCons;

/**
 * 股票交易-查询Fragment.
 *
 */
public class TradeSearchFragment extends Fragment implements View.OnClickListener {
	private LinearLayout dayOrder;
	private LinearLayout dayComm;
	private LinearLayout hisOrder;
	private LinearLayout hisCommission;
	private Context mContext;
	private Resources mResources;
	private View mRootView;
	public static final String TAG = "TradeSearchFragment";
	private LinearLayout bottomLayout;
	private LinearLayout fundFlow;
	private LinearLayout assignNumber;
	private LinearLayout divideLine;
	private LinearLayout delivery;
	private LinearLayout hisTransfer;
	private LinearLayout todayTransfer;
	private LinearLayout fundLayout;
	
	  /**
	   * Caches the host activity and its resources; onCreateView reads mResources, so this runs
	   * first.
	   */
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);   
	        mContext = getActivity();
	        mResources = mContext.getResources();
	    }  
	      
	    @Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	            Bundle savedInstanceState) {  
	    	// A kept root view is detached from its previous parent before it is returned, because
	    	// a view may have only one parent.
	    	if(mRootView == null){
	    		mRootView = inflater.inflate(R.layout.stock_trade_search_fragment, container,false);  
		    	initView(mRootView);
	    	}else{
	    		ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
	    	}
	    	// The title is entry 4 of the trade tab titles for trade type "0"; otherwise, or with
	    	// no client info, it is the fixed simulated-trading label.
	    	String[] tradeTitle = mResources.getStringArray(R.array.stock_trade_tab);
	    	TextView mTitle = (TextView) getActivity().findViewById(R.id.title);
	    	if(TradeCons.CLIENT_INFO != null){
	    		if("0".equals(TradeCons.CLIENT_INFO.getTradeType())){
	    			mTitle.setText(tradeTitle[4]);
	    		}else{
	    			mTitle.setText("模拟交易");
	    		}
	    	}else{
	    		mTitle.setText("模拟交易");
	    	}
	         
	        return mRootView;  
	    }

		private void initView(View v) {
			dayOrder = (LinearLayout) v.findViewById(R.id.search_fragment_day_order);
			dayComm = (LinearLayout) v.findViewById(R.id.search_fragment_day_commission);
			hisOrder = (LinearLayout) v.findViewById(R.id.search_fragment_his_order);
			hisCommission = (LinearLayout) v.findViewById(R.id.search_fragment_his_commission);
			delivery = (LinearLayout)v.findViewById(R.id.search_fragment_delivery);
			todayTransfer = (LinearLayout)v.findViewById(R.id.today_search_fragment_transfer);
			hisTransfer = (LinearLayout)v.findViewById(R.id.his_search_fragment_transfer);
			assignNumber =(LinearLayout)v.findViewById(R.id.search_fragment_assign_number);
			divideLine = (LinearLayout)v.findViewById(R.id.assign_no_line);
			bottomLayout = (LinearLayout) v.findViewById(R.id.search_bottom_layout);
			fundFlow = (LinearLayout) v.findViewById(R.id.search_fragment_fundflow);
			fundLayout = (LinearLayout) v.findViewById(R.id.search_fund_layout);
			// One listener, this fragment, serves every row; onClick tells them apart by view id.
			dayOrder.setOnClickListener(this);
			dayComm.setOnClickListener(this);
			hisOrder.setOnClickListener(this);
			hisCommission.setOnClickListener(this);
			delivery.setOnClickListener(this);
			todayTransfer.setOnClickListener(this);
			hisTransfer.setOnClickListener(this);
			assignNumber.setOnClickListener(this);
			divideLine.setOnClickListener(this);
			fundFlow.setOnClickListener(this);
			// QSID "1" hides the assign-number row together with its divider line; any other
			// value, null included, shows both.
			if("1".equals(TradeCons.QSID)){
				assignNumber.setVisibility(View.GONE);
				divideLine.setVisibility(View.GONE);
			}else{
				assignNumber.setVisibility(View.VISIBLE);
				divideLine.setVisibility(View.VISIBLE);
			}
			//控制底部资金区域的显示
			if(TradeCons.CLIENT_INFO != null){
		    		// Exactly one of the two fund areas is visible: trade type "0" shows
		    		// bottomLayout, while any other type or missing client info shows fundLayout.
		    		if("0".equals(TradeCons.CLIENT_INFO.getTradeType())){
		    			bottomLayout.setVisibility(View.VISIBLE);
		    			fundLayout.setVisibility(View.GONE);
		    		}else{
		    			bottomLayout.setVisibility(View.GONE);
		    			fundLayout.setVisibility(View.VISIBLE);
		    		}
		    	}else{
		    		bottomLayout.setVisibility(View.GONE);
		    		fundLayout.setVisibility(View.VISIBLE);
		    	}
		}

		@Override
		public void onClick(View v) {
			// Each id maps to one query activity, started from the activity context; ids without a
			// case, such as the divider line, do nothing.
			switch (v.getId()) {
			case R.id.search_fragment_day_order:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchDayOrderActivity.class));
				break;
			case R.id.search_fragment_day_commission:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchDayCommissionActivity.class));
				break;
			case R.id.search_fragment_his_order:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchHisOrderActivity.class));
				break;
			case R.id.search_fragment_his_commission:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchHisCommissionActivity.class));
				break;
			case R.id.search_fragment_fundflow:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchStatementActivity.class));
				break;
			case R.id.search_fragment_assign_number:
				mContext.startActivity(new Intent(getActivity(), StockTradeAssignSearchActivity.class));
				break;
			case R.id.search_fragment_delivery:
				mContext.startActivity(new Intent(getActivity(), StockTradeSearchDeliveryActivity.class));
				break;
			case R.id.today_search_fragment_transfer:
				// Both transfer rows open the same activity; the "flag" extra is "1" for the today
				// row and "2" for the history row.
				Intent intent = new Intent(getActivity(), StockTradeSearchTransferActivity.class);
				intent.putExtra("flag", "1");
				mContext.startActivity(intent);
				break;
			case R.id.his_search_fragment_transfer:
				Intent hisIntent = new Intent(getActivity(), StockTradeSearchTransferActivity.class);
				hisIntent.putExtra("flag", "2");
				mContext.startActivity(hisIntent);
				break;
			}
		}
		
		
}
