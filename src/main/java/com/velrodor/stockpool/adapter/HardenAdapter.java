/*
 * Binds HardenBean rows to items with eight text columns, cached in a HoldView tag. Each bind
 * colors the name and code by the bean's red and yellow flags. It then shows the day change, the
 * change since the chosen price, the chosen day, a clock time built from a minute count, and the
 * current and chosen prices. When the current price prints with a leading "0.0", every value
 * column shows "--". The numeric columns get their color from setTextViewColor, which treats
 * anything that rounds to zero at two decimals as neutral.
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.HardenBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class HardenAdapter extends BaseAdapter {
	private List<HardenBean> list;
	private LayoutInflater mInflater;
	private Context mContext;
	
 
    public List<HardenBean> getList() {
		return list;
	}


	public void setList(List<HardenBean> list) {
		this.list = list;
	}
	
	
    public HardenAdapter(Context mContext,ArrayList<HardenBean> list){
    	this.mContext = mContext;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holder = null;
		if (convertView == null) {
			holder = new HoldView();
			convertView = mInflater.inflate(R.layout.stock_pool_harden_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.code=(TextView) convertView.findViewById(R.id.code);
			holder.change=(TextView) convertView.findViewById(R.id.day_up);
			holder.choseChange=(TextView) convertView.findViewById(R.id.chose_up);
			holder.choseDay=(TextView) convertView.findViewById(R.id.day);
			holder.choseTime=(TextView) convertView.findViewById(R.id.time);
			holder.nowPrice=(TextView) convertView.findViewById(R.id.now_price);
			holder.chosePrice=(TextView) convertView.findViewById(R.id.chose_price);
			convertView.setTag(holder);
		}else{
			holder = (HoldView) convertView.getTag();
		}
		// Binds nothing if the list is null or the position is past its end; getCount and getItem
		// still need a non-null list.
		if(list!=null && position<list.size()){
			/**
			 * cell 对应的数据
			 */
			HardenBean harden = list.get(position);
			// Red takes precedence over yellow; when neither is set, name and code get different
			// neutral colors.
			if(harden.isRed()){
				holder.name.setTextColor(getColor(R.color.stock_pool_red));
				holder.code.setTextColor(getColor(R.color.stock_pool_red));
			}else if (harden.isYellow()) {
				holder.name.setTextColor(getColor(R.color.stock_pool_yellow));
				holder.code.setTextColor(getColor(R.color.stock_pool_yellow));
			}else{
				holder.name.setTextColor(getColor(R.color.stock_pool_normal));
				holder.code.setTextColor(getColor(R.color.stock_pool_normal_9));
			}
			
			if(null != harden.getName()){
				holder.name.setText(harden.getName().toString());
			}else{
				holder.name.setText("--");
			}
			if(null != harden.getCode()){
				holder.code.setText(harden.getCode().toString());
			} else{
				holder.code.setText("--");
			}
		
			// 涨跌幅
			Double change = Double.parseDouble( harden.getChange()+""); 
			holder.change.setText(DataUtils.amount2Str2(Double.parseDouble(change+""), 2)+"%");
			   
			// 入选后涨跌
			double chosePrice=Double.parseDouble(harden.getChosenprice());
			Double choseUp=((harden.getNow()-chosePrice)/chosePrice)*100;
			String choseUpStr=DataUtils.amount2Str2(Double.parseDouble(choseUp+""), 2);
			
			// A small negative that rounds to zero prints as "-0.00"; dropping the first minus
			// shows "0.00".
			if(choseUpStr.startsWith("-0.00")){
				choseUpStr=choseUpStr.replaceFirst("-", "");
			}
			holder.choseChange.setText(choseUpStr+"%");
			
			// 入选日
			StringBuffer sb=new StringBuffer(harden.getYmd()); 
			String dateStr = sb.insert(4,"-").insert(7,"-").toString(); 
			holder.choseDay.setText(dateStr);
			
			
			// 时间
			float time=(Float.parseFloat(harden.getChosenTime()))/60;
			String chosenTime=String.valueOf(Float.parseFloat(harden.getChosenTime())%60);
			
			// Pads single-digit minutes before the ".0" is stripped: 545 minutes gives "5.0", then
			// "05.0", then "05".
			if(Float.parseFloat(chosenTime)<10){
				chosenTime="0"+chosenTime;
			}
			
			if(chosenTime.endsWith(".0")){
				chosenTime=chosenTime.replace(".0", "");
				if("50.0".equalsIgnoreCase(chosenTime)){
					chosenTime="50";
				}
			}
			String timeStr;
			if(time<10){
				timeStr="0"+String.valueOf((Math.floor(time))).replace(".0", "")+":"+chosenTime;
			}else if (time>24) {
				timeStr="0"+String.valueOf((Math.floor(time-24))).replace(".0", "")+":"+chosenTime;
			}else {
				timeStr=String.valueOf((Math.floor(time))).replace(".0", "")+":"+chosenTime;
			}
			holder.choseTime.setText(timeStr);
			
			holder.nowPrice.setText(DataUtils.amount2Str2(Double.parseDouble(harden.getNow()+""), 2));
			holder.chosePrice.setText(DataUtils.amount2Str2(Double.parseDouble(harden.getChosenprice()), 2));
			holder.chosePrice.setTextColor(Color.parseColor("#999999"));
			
			
			// Overrides the text already set but not the colors, which are applied just after.
			if(String.valueOf(harden.getNow()).startsWith("0.0")){
				holder.change.setText("--");
				 
				holder.choseChange.setText("--");
				holder.choseDay.setText("--");
				holder.choseTime.setText("--");
				holder.nowPrice.setText("--");
				holder.chosePrice.setText("--");
			}
			
			setTextViewColor(holder.choseChange, choseUp);
			setTextViewColor(holder.change, change);
			// The current price is colored by the day change, not by its own value.
			setTextViewColor(holder.nowPrice, change);
			
		}
		
		return convertView;
	}
	
	
	private int getColor(int id){
		return mContext.getResources().getColor(id);
	}
	
	/**
	 * Rounds num to two decimals and removes grouping commas before parsing. A result equal to
	 * zero gets the neutral color; otherwise the sign of the raw num picks the color. For example,
	 * -0.004 formats near zero, parses as a signed zero, equals 0 and shows as neutral.
	 */
	private void setTextViewColor(TextView tv,double num){
		String amountStr=""+DataUtils.amount2Str2(Double.parseDouble(num+""), 2);
		if(amountStr.contains(",")){
			amountStr=amountStr.replace(",", "");
		}
		 
		double d=Double.parseDouble(amountStr);
		
		if (0==d) {
			tv.setTextColor(getColor(R.color.stock_pool_normal_9));
		} else if (0>num) {
			tv.setTextColor(getColor(R.color.stock_pool_green));
		} else {
			tv.setTextColor(getColor(R.color.stock_pool_red));
		} 
		
	}
	
	class HoldView {
		TextView name; 
		TextView code; 
		TextView change;
		TextView choseChange;
		TextView choseDay;
		TextView choseTime;
		TextView nowPrice;
		TextView chosePrice;
	}
}
