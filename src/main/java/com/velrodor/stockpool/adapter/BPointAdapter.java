/*
 * Binds a list of BSBean rows to item views inflated from one layout. Each new item caches its six
 * TextViews in a HoldView tag, so a recycled item skips the lookups. On each bind, getView reads
 * the bean at the position and fills in the name, the code, a date rebuilt from F4, a day count
 * from F3, a state label from F5 and a signed change. The list is held by reference from the
 * constructor or setList, and getCount and getItem read it directly.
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

import java.util.ArrayList;
import java.util.List;

/**
 * B点
 */
public class BPointAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
    private List<BSBean> list;

    public List<BSBean> getList() {
		return list;
	}
	public void setList(List<BSBean> list) {
		this.list = list;
	}
    /**
     * Keeps the caller's list reference; a later change to that list shows up after the adapter is
     * notified.
     */
    public BPointAdapter(Context mContext,ArrayList<BSBean> bsList) {
    	this.list=bsList;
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
		// A null convertView means a fresh item: inflate it and cache its views. Otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			holder = new HoldView();
			convertView = mInflater.inflate(R.layout.stock_pool_trade_bpoint_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.code=(TextView) convertView.findViewById(R.id.code);
			holder.change=(TextView) convertView.findViewById(R.id.day_up);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.last=(TextView) convertView.findViewById(R.id.last);
			holder.state=(TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}else{
			holder = (HoldView) convertView.getTag();
		}
		/**
		 * cell 对应的数据
		 */
		BSBean bsBean = list.get(position);
		
		// Fields are filled only when name is non-null; a recycled item bound to a nameless bean
		// keeps the previous row's text.
		if(bsBean.getName() != null){
			holder.name.setText(bsBean.getName().toString());
			holder.code.setText(bsBean.getCode().toString());
			holder.code.setTextColor(Color.parseColor("#999999"));
			
			// F4 must have at least seven characters, with the first three numeric: those three
			// are a year offset from 1900, and characters 3–6 are appended. The eight digits
			// become yyyy-MMdd after the first insert, then yyyy-MM-dd, since the second dash goes
			// at 7 to allow for the first one.
			int yearOffset =Integer.parseInt(bsBean.getF4().substring(0,3));
			String dateDigits=String.valueOf(1900+yearOffset)+bsBean.getF4().substring(3,7);
			StringBuffer sb=new StringBuffer(dateDigits); 
			String dateStr = sb.insert(4,"-").insert(7,"-").toString(); 
			holder.time.setText(dateStr);
			
			holder.last.setText(bsBean.getF3()+"天");
			holder.last.setTextColor(Color.parseColor("#999999"));
			
			String stateStr=bsBean.getF5();
			// Only the codes 1, 2 and 3 get a label and a color; any other value is shown as is
			// and keeps the color from the last bean bound to this item.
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
			
		    // Concatenating with "" lets the parse work whatever type getChange returns. Positive,
		    // negative and zero values each get their own color.
		    Double up = Double.parseDouble( bsBean.getChange()+""); 
			if (0 < up ) {
				holder.change.setTextColor(Color.parseColor("#df4c3a"));
			} else if (0 > up) {
				holder.change.setTextColor(Color.parseColor("#55a32c"));
			} else {
				holder.change.setTextColor(Color.parseColor("#999999"));
			}
			holder.change.setText(DataUtils.amount2Str2(up, 2)+"%");
			
			// This runs after the change is set, so it overrides it: when now's text starts with
			// "0.0" (0.0, or 0.05 as well), the change shows as "--" in gray.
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
	}
}
