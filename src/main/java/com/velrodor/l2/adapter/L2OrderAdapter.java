/*
 * Shows L2Order records in a flat list, one recycled row each, with order id, creation time,
 * product name, total price and duration. ORDERSTATUS chooses the action label and styling. Only
 * status 180 gets a click handler, which logs an event id chosen from the product code and
 * orderType and then opens L2PayActivity with the whole order. The product code also chooses the
 * row logo.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.l2.activity.L2PayActivity;
import com.velrodor.l2.module.L2OrderList;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class L2OrderAdapter extends BaseAdapter{
	
	private ArrayList<L2OrderList.L2Order> orderList;
	private Context context;
	/**
	 * Only 0 and 1 select an event id; any other value logs nothing but still opens the pay
	 * screen.
	 */
	private int orderType;
	
	public L2OrderAdapter(Context context, ArrayList<L2OrderList.L2Order> orderList, int orderType){
		this.orderList = orderList;
		this.context = context;
		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		// The list is used directly, so the caller's changes show once the adapter is notified.
		return orderList.size();
	}

	@Override
	public L2OrderList.L2Order getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.l2_order_item, null);
			vh = new ViewHolder();
			vh.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
			vh.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
			vh.logo = (ImageView) convertView.findViewById(R.id.img_logo);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final L2OrderList.L2Order item = getItem(position);
		
		vh.tv_orderno.setText(String.valueOf(item.ORDERID));
		vh.tv_date.setText(item.CTIME);
		vh.tv_title.setText(item.PRODUCTNAME);
		// The yen sign is written as its Unicode escape between the fixed prefix and the price
		// value.
		vh.tv_price.setText("总价:" + "\u00A5" + String.valueOf(item.TOTALPRICE));
		vh.tv_validity.setText("期限:"+String.valueOf(item.TOTALDAYS)+"天");
		// 按订单状态显示按钮文字
		switch (item.ORDERSTATUS) {
		case 180:
			vh.btn_pay.setText("去付款");
			break;
		case 200:
			vh.btn_pay.setText("已支付");
			break;
		case 90:
			vh.btn_pay.setText("已停用");
			break;
		case 220:
			vh.btn_pay.setText("已开通");
			break;
		case 80:
			vh.btn_pay.setText("已过期");
			break;
		case 70:
			vh.btn_pay.setText("已取消");
			break;
		case 210:
			vh.btn_pay.setText("暂缓开通");
			break;
		}
		// Status 180 is the only case with a handler and the orange style; every other status
		// clears the listener so a recycled row cannot open payment.
		if(item.ORDERSTATUS == 180){
			vh.btn_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When isFastDoubleClick returns true the tap is dropped entirely, including
					// the pay screen.
					if(!CommonUtil.isFastDoubleClick()){
						// Event lookup is wrapped so any exception there is only printed and the
						// pay screen still opens.
						try {
							String productcode = item.PRODUCTCODE;
							if(StringUtils.isNotEmpty(productcode)){
								// Matching uses contains, the first matching branch wins, and
								// codes matching none log no event; e.g. a code containing
								// UPCFZX_JCTJ365 with orderType 1 logs 210306.
								if (productcode.contains("HSL2YH_YH720") || productcode.contains("HSL2YH_YHSJ720")) {
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210202");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210302");
									}
								}else if (productcode.contains("HSL2YH_YH360") || productcode.contains("HSL2YH_QJ360")
										|| productcode.contains("HSL2YH_BJ360") || productcode.contains("HSL2YH_MF360")) {
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210201");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210301");
									}
								}else if(productcode.contains("HSL2YH_YH30")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210203");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210303");
									}
								}else if(productcode.contains("UPCFZX_JCTJYHB365")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210204");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210304");
									}
								}else if(productcode.contains("UPCFZX_JCTJ365")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210206");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210306");
									}
								}else if(productcode.contains("UPCFZX_JL2ZH365")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210205");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210305");
									}
								}else if(productcode.contains("UPCFZX_FPDS30") || productcode.contains("UPCFZX_FPDSYHB30")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210207");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210307");
									}
								}else if(productcode.contains("UPCFZX_PDJNYHB365") || productcode.contains("UPCFZX_PDJN365")
										|| productcode.contains("UPCFZX_PDJNYH30") || productcode.contains("UPCFZX_PDJNYH30")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210208");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210308");
									}
								}else if(productcode.contains("UPCFZX_SMBJYHB30") || productcode.contains("UPCFZX_SMBJYHB365")
										|| productcode.contains("UPCFZX_SMBJYH30") || productcode.contains("SMBJYH30") || productcode.contains("SMBJ30")){
									if(orderType == 0){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210209");
									}else if(orderType == 1){
										UMengUtil.onEvent(UpApplication.getRootContext(), "210309");
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(context, L2PayActivity.class);
						// The whole order object goes in as the extra, so L2Order must be
						// Serializable or Parcelable for this putExtra call to compile.
						intent.putExtra("orderno", item);
						context.startActivity(intent);
					}
				}
			});
			// Orange background and text mark the one row state that accepts a tap.
			vh.btn_pay.setBackgroundResource(R.drawable.btn_orange2_bg);
			vh.btn_pay.setTextColor(0xFFFF4900);
		} else {
			vh.btn_pay.setOnClickListener(null);
			// Non-payable rows get a white background; statuses 200 and 220 use blue text, all
			// others grey.
			vh.btn_pay.setBackgroundColor(0xFFFFFFFF);
			if(item.ORDERSTATUS == 200 || item.ORDERSTATUS == 220){
				vh.btn_pay.setTextColor(0xFF5082D4);
			}else{
				vh.btn_pay.setTextColor(0xFF999999);
			}
		}

		// Cleared first so a code matching none of the fragments shows no logo instead of the
		// recycled row's.
		vh.logo.setBackgroundResource(0);
		if (StringUtils.isNotEmpty(item.PRODUCTCODE)) {
			// HSL2YH is tested first, so a code containing it gets icon_l2 even if it also holds
			// another fragment.
			if (item.PRODUCTCODE.contains("HSL2YH")) {
				vh.logo.setBackgroundResource(R.drawable.icon_l2);
			} else if (item.PRODUCTCODE.contains("_PDJN")) {
				vh.logo.setBackgroundResource(R.drawable.pdjn_order);
			} else if (item.PRODUCTCODE.contains("_SMBJ")) {
				vh.logo.setBackgroundResource(R.drawable.smbj_order);
			} else if (item.PRODUCTCODE.contains("_JCTJ")) {
				vh.logo.setBackgroundResource(R.drawable.jctj_order);
			} else if (item.PRODUCTCODE.contains("_FPDS")) {
				vh.logo.setBackgroundResource(R.drawable.fpds_order);
			} else if (item.PRODUCTCODE.contains("_JL2ZH")) {
				vh.logo.setBackgroundResource(R.drawable.l2comb_order);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's views on its tag so findViewById runs only on first inflation.
	 */
	private static class ViewHolder {
		TextView tv_orderno;
		TextView tv_date;
		TextView tv_title;
		TextView tv_price;
		TextView tv_validity;
		TextView btn_pay;
		ImageView logo;
	}

}
