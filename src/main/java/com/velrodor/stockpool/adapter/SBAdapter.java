/*
 * Binds BSBean rows to items with seven TextViews, cached in a HoldView tag. It fills the name,
 * the code, a date rebuilt from F4, the day count from F3, a state label from F5 and a colored
 * change. It also adds a "前…交易日" line from F6. The list is held by reference from the constructor
 * or setList, and getCount and getItem read it without a null check.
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
import com.velrodor.stockpool.bean.BSBean;
import com.velrodor.util.DataUtils;

import java.util.List;

public class SBAdapter extends BaseAdapter {
	private List<BSBean> list;
	private LayoutInflater mInflater;
	

	
	public List<BSBean> getList() {
		return list;
	}

	public void setList(List<BSBean> list) {
		this.list = list;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public SBAdapter(Context mContext,List<BSBean> list){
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
			convertView = mInflater.inflate(R.layout.stock_pool_trade_sb_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.code=(TextView) convertView.findViewById(R.id.code);
			holder.change=(TextView) convertView.findViewById(R.id.day_up);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.last=(TextView) convertView.findViewById(R.id.last);
			holder.state=(TextView) convertView.findViewById(R.id.state);
			holder.S=(TextView) convertView.findViewById(R.id.last_s);
			convertView.setTag(holder);
		}else{
			holder = (HoldView) convertView.getTag();
		}
		/**
		 * cell 对应的数据
		 */
		BSBean bsBean = list.get(position);
		
		// Only a non-null name triggers binding; otherwise a recycled item shows its previous row.
		if(bsBean.getName() != null){
			holder.name.setText(bsBean.getName().toString());
			holder.code.setText(bsBean.getCode().toString());
			holder.code.setTextColor(Color.parseColor("#999999"));
			
			// F4 needs seven characters: a three-digit offset from 1900 plus four more digits. The
			// dashes go at 4 and then 7 because the first insert shifts the rest.
			int yearOffset =Integer.parseInt(bsBean.getF4().substring(0,3));
			String dateDigits=String.valueOf(1900+yearOffset)+bsBean.getF4().substring(3,7);
			StringBuffer sb=new StringBuffer(dateDigits); 
			String dateStr = sb.insert(4,"-").insert(7,"-").toString(); 
			holder.time.setText(dateStr);
			
			holder.last.setText(bsBean.getF3()+"天");
			holder.last.setTextColor(Color.parseColor("#999999"));
			
			// Codes other than 1, 2 and 3 are shown raw and keep the item's last state color.
			String stateStr=bsBean.getF5();
			if(stateStr.equalsIgnoreCase("1")){
				stateStr="未确立";
				holder.state.setTextColor(Color.parseColor("#ffba00"));
			} else if(stateStr.equalsIgnoreCase("2")){
				stateStr="已确立";
				holder.state.setTextColor(Color.parseColor("#fe0000"));
			} else if(stateStr.equalsIgnoreCase("3")){
				stateStr="已结束";
				holder.state.setTextColor(Color.parseColor("#333333"));
			}
			holder.state.setText(stateStr);
			
		    // Positive, negative and zero changes each get their own color before the formatted
		    // percentage is set.
		    Double up = Double.parseDouble( bsBean.getChange()+""); 
			if (0 < up ) {
				holder.change.setTextColor(Color.parseColor("#df4c3a"));
			} else if (0 > up) {
				holder.change.setTextColor(Color.parseColor("#55a32c"));
			} else {
				holder.change.setTextColor(Color.parseColor("#999999"));
			}
			holder.change.setText(DataUtils.amount2Str2(up, 2)+"%");
			// F6 goes between the two fixed parts by string concatenation, so a null F6 prints as
			// "null".
			holder.S.setText("前"+bsBean.getF6()+"交易日");
			holder.S.setTextColor(Color.parseColor("#999999"));
			
			// Runs last, so a current price whose text starts with "0.0" replaces the change with
			// a gray "--".
			if(String.valueOf(bsBean.getNow()).startsWith("0.0")){
				holder.change.setText("--");
				holder.change.setTextColor(Color.parseColor("#999999"));
			}
		}
		
		return convertView;
	}
	
 
	
	class HoldView {
		TextView name; 
		TextView code; 
		TextView change;
		
		TextView time ;
		TextView last ;
		TextView state; 
		TextView S; 
	}
}
