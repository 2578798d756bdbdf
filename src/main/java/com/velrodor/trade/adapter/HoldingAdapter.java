/*
 * Binds a list of HoldingInfo positions to holding_item rows and turns taps on a row into messages
 * or a screen launch. getView reuses inflated rows through a ViewHolder kept in the view tag. It
 * fills prices and counts from the item's string fields, colours the profit by its sign, and hides
 * the buy or sell block when that count formats to "0". The two close buttons mark the item with a
 * direction flag and post it to the parent Handler as message 304. A tap on the title hands the
 * item's CO_I to StockUtils.startStockSingle.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.transport.holding.HoldingInfo;
import com.velrodor.trade.util.MathUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class HoldingAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this with the caller's list, which is held by reference and not
	 * copied, so getCount and getView read whatever that list holds at the time.
	 */
	private List<HoldingInfo> holdInfoList = new ArrayList<HoldingInfo>();
	/**
	 * Receives message 304 from the close buttons. It may be null, in which case a click only
	 * updates the item's flag.
	 */
	private Handler mParentHandler; 
	
	public HoldingAdapter(Context context, List<HoldingInfo> holdInfos, Handler mHandler) {
		this.mContext = context;
		this.holdInfoList = holdInfos;
		mInflater = LayoutInflater.from(mContext);
		this.mParentHandler = mHandler;
	}

	@Override
	public int getCount() {
		return holdInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return holdInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When the list is empty, no row is built and convertView is returned exactly as it was
		// passed in.
		if (holdInfoList != null && holdInfoList.size() != 0) {
			
			ViewHolder holder = null;
			
			// A new row is inflated and its child views are looked up once. The holder stored in
			// the tag lets recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.holding_item, null);

				holder = new ViewHolder();
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.hold_commodity_title_layout);
				holder.holdingLayout = (LinearLayout) convertView.findViewById(R.id.holding_layout);
				holder.buy_layout = (LinearLayout) convertView.findViewById(R.id.buy_layout);
				holder.sale_layout = (LinearLayout) convertView.findViewById(R.id.sale_layout);
				holder.line1 = (TextView) convertView.findViewById(R.id.line1);
				holder.line2 = (TextView) convertView.findViewById(R.id.line2);
				holder.titleProfit = (TextView) convertView.findViewById(R.id.title_profit);
				holder.titleDeposit = (TextView) convertView.findViewById(R.id.title_despoit);
				holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
				holder.commodityCO = (TextView) convertView.findViewById(R.id.commodity_id);
				holder.buyAvgPrice = (TextView) convertView.findViewById(R.id.buy_avg_price);
				holder.buyOrderNum = (TextView) convertView.findViewById(R.id.buy_order_num);
				holder.saleAvgProfit = (TextView) convertView.findViewById(R.id.sale_avg_price);
				holder.saleOrderNum = (TextView) convertView.findViewById(R.id.sale_order_num);
				holder.clostPostionBuy=(Button)convertView.findViewById(R.id.clost_postion_buy);
				holder.clostPostionSale=(Button)convertView.findViewById(R.id.clost_postion_sale);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// NP_PF, MAR, BU_A and SE_A must hold numeric text, because Float.parseFloat throws on
			// null or non-numeric strings and that exception leaves getView.
			holder.titleProfit.setText(DataUtils.rahToStr(Float.parseFloat(holdInfoList.get(position).getNP_PF()),2,(short)-1));
			holder.titleDeposit.setText(DataUtils.rahToStr(Float.parseFloat(holdInfoList.get(position).getMAR()),2,(short)-1));
			holder.commodityName.setText(holdInfoList.get(position).getCO_N());
			holder.commodityCO.setText(mContext.getResources().getString(R.string.holding_title_sign,holdInfoList.get(position).getCO_I()));
			holder.buyAvgPrice.setText(DataUtils.rahToStr(Float.parseFloat(holdInfoList.get(position).getBU_A()),2,(short)-1));

			// The profit colour follows the sign result: 0 gives order_bg_normal, -1 gives
			// order_bg_down, and any other result gives order_bg_rise.
			if(MathUtil.getValueSign(holdInfoList.get(position).getNP_PF())==0){
				holder.titleProfit.setTextColor(mContext.getResources().getColor(R.color.order_bg_normal));
			}else if(MathUtil.getValueSign(holdInfoList.get(position).getNP_PF())==-1){
				holder.titleProfit.setTextColor(mContext.getResources().getColor(R.color.order_bg_down));
			}else{
				holder.titleProfit.setTextColor(mContext.getResources().getColor(R.color.order_bg_rise));
			}

			holder.buyOrderNum.setText(MathUtil.formatStringVal(holdInfoList.get(position).getBU_H()));
			holder.saleAvgProfit.setText(DataUtils.rahToStr(Float.parseFloat(holdInfoList.get(position).getSE_A()),2,(short)-1));
			holder.saleOrderNum.setText(MathUtil.formatStringVal(holdInfoList.get(position).getSE_H()));
			// Both branches set visibility, because a recycled row may still carry the state of an
			// earlier item. A buy count that formats to "0" hides buy_layout together with line1.
			if("0".equals(MathUtil.formatStringVal(holdInfoList.get(position).getBU_H()))){
				holder.line1.setVisibility(View.GONE);
				holder.buy_layout.setVisibility(View.GONE);
			}else{
				holder.line1.setVisibility(View.VISIBLE);
				holder.buy_layout.setVisibility(View.VISIBLE);
			}

			if("0".equals(MathUtil.formatStringVal(holdInfoList.get(position).getSE_H()))){
				holder.line2.setVisibility(View.GONE);
				holder.sale_layout.setVisibility(View.GONE);
			}else{
				holder.line2.setVisibility(View.VISIBLE);
				holder.sale_layout.setVisibility(View.VISIBLE);
			}
			// Listeners are replaced on every bind, so a recycled row acts on its current position
			// rather than the one it was first built for.
			holder.clostPostionBuy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UMengUtil.onEvent(mContext, "120302");
					// The item is changed in place and then sent as msg.obj, so the parent reads
					// flag "1" from the same object that stays in the list.
					holdInfoList.get(position).setBUY_SALE_FLAG("1");
					if(mParentHandler != null){
						Message msg = mParentHandler.obtainMessage();
						msg.what = 304;
						msg.obj = holdInfoList.get(position);
						mParentHandler.sendMessage(msg);
					}
				}
			});
			holder.clostPostionSale.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UMengUtil.onEvent(mContext, "120302");
					EventUtil.onEvent("10030200");
					// This follows the same path as the buy button, but with flag "2" and an extra
					// EventUtil event.
					holdInfoList.get(position).setBUY_SALE_FLAG("2");
					if(mParentHandler != null){
						Message msg = mParentHandler.obtainMessage();
						msg.what = 304;
						msg.obj = holdInfoList.get(position);
						mParentHandler.sendMessage(msg);
					}
				}
			});
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventUtil.onEvent("10030100");
					StockUtils.startStockSingle(mContext, holdInfoList.get(position).getCO_I(), "7", 1);
				}
			});
			
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so that binding only sets text, colour and visibility.
	 */
	class ViewHolder {
		LinearLayout titleLayout;
		LinearLayout holdingLayout;
		LinearLayout buy_layout;
		LinearLayout sale_layout;
		TextView titleProfit;
		TextView	titleDeposit;
		TextView    commodityName;
		TextView    commodityCO;
		TextView    buyAvgPrice;
		TextView    buyOrderNum;
		TextView    saleAvgProfit;
		TextView    saleOrderNum;
		Button clostPostionBuy;
		Button clostPostionSale;
		TextView line1,line2;
	}

}
