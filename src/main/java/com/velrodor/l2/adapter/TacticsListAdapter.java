/*
 * Binds L2Tactics items to ListView rows that show name, code, intraday change, gain from close to
 * high, date, a time of day and an established flag. getView inflates tactics_adapter_item once
 * per row, caches its seven TextViews in a HoldView tag and rewrites them for the item at the
 * position. Numbers are formatted through DataUtils. setTextViewColor picks the normal, green or
 * red colour from the sign of a value after rounding it to two decimals.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.module.L2Tactics;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class TacticsListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<L2Tactics> list;
	private LayoutInflater mInflater;
	private LinearLayout.LayoutParams p;
	
	public ArrayList<L2Tactics> getList() {
		return list;
	}

	public void setList(ArrayList<L2Tactics> list) {
		this.list = list;
	}

	public TacticsListAdapter(Context mContext, ArrayList<L2Tactics> mList) {
		super();
		this.mContext = mContext;
		this.list = mList;
		this.mInflater = LayoutInflater.from(mContext);
		p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holder;
		if (convertView==null) {
			holder=new HoldView();
			convertView = mInflater.inflate(R.layout.tactics_adapter_item, null);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.code= (TextView) convertView.findViewById(R.id.code);
			holder.change= (TextView) convertView.findViewById(R.id.day_up);
			holder.choseChange= (TextView) convertView.findViewById(R.id.height_up);
			holder.date= (TextView) convertView.findViewById(R.id.date);
			holder.time= (TextView) convertView.findViewById(R.id.time);
			holder.status= (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}else {
			holder=(HoldView)convertView.getTag();
		}
		
		if (list!=null && list.size()>0) {
			L2Tactics bean = list.get(position);
			if (bean.getName()!=null) {
				holder.name.setText(bean.getName().toString());
			}else {
				holder.name.setText("--");
			}
			if (bean.getCode()!=null) {
				holder.code.setText(bean.getCode().toString());
			}else {
				holder.code.setText("--");
			}
			// tpflag is passed to amount2Str2 in the place where other calls pass the decimal
			// count, so it sets the precision of both percentages.
			int tpflag=bean.getTpflag();
			Double up = Double.parseDouble(bean.getChange()+"");
			setTextViewColor(holder.change,up);
			holder.change.setText(DataUtils.amount2Str2(Double.parseDouble(up+""), tpflag)+"%");
			float max = bean.getMax();
			double closePrice = Double.parseDouble(bean.getClose()+"");
			// This is the gain from close to high in percent, for example close 10 and high 11
			// give 10. A close of 0 shows "--" in the normal colour.
			Double choseUp = closePrice == 0 ? 0D : Double.parseDouble(((max-closePrice)/closePrice*100)+"");
			String choseChange = DataUtils.amount2Str2(Double.parseDouble(choseUp+""), tpflag);
			setTextViewColor(holder.choseChange,choseUp);
			holder.choseChange.setText(closePrice == 0 ? "--" : choseChange+"%");
			
			holder.date.setText(bean.getDate());
			// getTime is parsed as a count of minutes: timeFloat is the hours and minuteTime the
			// remainder. For example, "545" gives about 9.08 hours and 5.0 minutes.
			float timeFloat = Float.parseFloat(bean.getTime())/60;
			String minuteTime = String.valueOf(Float.parseFloat(bean.getTime())%60);
			// Minutes below 10 get a leading zero, so 5.0 becomes "05.0". The ".0" is stripped
			// below, which gives "05".
			if (Float.parseFloat(minuteTime)<10) {
				minuteTime = "0"+minuteTime;
			}
			
			if (minuteTime.endsWith(".0")) {
				minuteTime = minuteTime.replace(".0", "");
				if ("50.0".equalsIgnoreCase(minuteTime)) {
					minuteTime="50";
				}
			}
			// Hours are floored and stripped of ".0", and below 10 they get a leading zero, so 545
			// shows "09:05". Values above 24 hours wrap by subtracting 24: 1500 minutes gives 25
			// hours and shows "01:00".
			if (timeFloat<10) {
				holder.time.setText("0"+String.valueOf(Math.floor(timeFloat)).replace(".0", "")+":"+minuteTime);
			}else if (timeFloat>24) {
				holder.time.setText("0"+String.valueOf(Math.floor(timeFloat-24)).replace(".0", "")+":"+minuteTime);
			}else {
				holder.time.setText(String.valueOf(Math.floor(timeFloat)).replace(".0", "")+":"+minuteTime);
			}
			holder.time.setTextColor(getColor(R.color.stock_pool_normal_9));
			// Only status 2 counts as established and is shown in red. Any other value, including
			// 0 or an unknown code, shows as not established in yellow.
			if (bean.getStatus()==2) {
				holder.status.setText("已确立");
				holder.status.setTextColor(getColor(R.color.common_fe0000));
			}else {
				holder.status.setText("未确立");
				holder.status.setTextColor(getColor(R.color.stock_pool_yellow));
			}
		}
		
		return convertView;
	}
	
	private int getColor(int color){
		return mContext.getResources().getColor(color);
	}
	
	/**
	 * The colour is chosen from the value rounded to two decimals, so 0.004 counts as zero and
	 * gets the normal colour, while the sign test uses the unrounded num. If formatting yields an
	 * empty string, no colour is set and a recycled row keeps its previous colour.
	 */
	private void setTextViewColor(TextView tv ,double num){
		String roundedStr = DataUtils.amount2Str2(Double.parseDouble(num+""), 2)+"";
		if (!"".equalsIgnoreCase(roundedStr)) {
			double d = Double.parseDouble(roundedStr);
			if (0D == d) {
				tv.setTextColor(getColor(R.color.stock_pool_normal_9));
			}else if (0D > num) {
				tv.setTextColor(getColor(R.color.stock_pool_green));
			}else {
				tv.setTextColor(getColor(R.color.stock_pool_red));
			}
		}
	}
	
	class HoldView{
		TextView name;//股票名称
		TextView code;//股票代码
		TextView change;//日内涨幅
		TextView choseChange;//高度涨幅
		TextView date;//日期
		TextView time;//时间
		TextView status;//状态（已确立、未确立）
	}
	
}
