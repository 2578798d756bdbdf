/*
 * Builds the right-hand rows of a split list. Each inflated row gets six TextViews added in code:
 * current price, change percent, then net flow for super, big, middle and small orders. getView
 * fills them from a WinBean. Each flow is the tier's inflow minus outflow, formatted by DataUtils
 * and trimmed by setEndText. Red marks positive, green negative and grey zero, and a current price
 * starting with "0.0" turns both price and change into a grey "--".
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.WinBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧列表适配器（现价、涨幅、资金流向）
 */
public class WinRightAdapter extends BaseAdapter {
	private Context mCxt;

	private LinearLayout mHead;
	/**
	 * Caller-supplied params applied to every cell, so the caller decides each column's width.
	 */
	private LinearLayout.LayoutParams mParams;
	private List<WinBean> mList = new ArrayList<WinBean>();
	
	public WinRightAdapter(Context context,LinearLayout.LayoutParams params,List<WinBean> list){
		this.mCxt = context;
		this.mParams = params;
		this.mList = list;
	}

	public List<WinBean> getmList() {
		return mList;
	}

	public void setmList(List<WinBean> mList) {
		this.mList = mList;
	}

	public void setmHead(LinearLayout mHead) {
		this.mHead = mHead;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HolderView{
		 TextView now,up,most,big,middle,small;
		 LinearLayout childViews;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With a null or empty list the passed convertView is returned as it came.
		if (mList != null &&mList.size()!=0) {
			
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				
				convertView = LayoutInflater.from(mCxt).inflate(R.layout.l2_right_list_item, null);
				holder.childViews = (LinearLayout) convertView.findViewById(R.id.list_layout);
				holder.now = new TextView(mCxt);
				holder.up = new TextView(mCxt);
				holder.most = new TextView(mCxt);
				holder.big = new TextView(mCxt);
				holder.middle = new TextView(mCxt);
				holder.small = new TextView(mCxt);
				
				// The addView order fixes the column order, left to right.
				holder.childViews.addView(holder.now);
				holder.childViews.addView(holder.up);
				holder.childViews.addView(holder.most);
				holder.childViews.addView(holder.big);
				holder.childViews.addView(holder.middle);
				holder.childViews.addView(holder.small);
				
				for (int i = 0; i < holder.childViews.getChildCount(); i++) {
					TextView tv = (TextView) holder.childViews.getChildAt(i);
					tv.setLayoutParams(mParams);     
					tv.setTextAppearance(mCxt, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
					tv.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
					
					// Only the last column gets 15 px of right padding.
					if(i == holder.childViews.getChildCount()-1){
						tv.setPadding(0, 0, 15, 0);
					}
				}
				convertView.setTag(holder);
				
			}else{
				holder = (HolderView) convertView.getTag();
			}
			
			/**
			 * 得到bean对象
			 */
			final WinBean bean = mList.get(position);
			
			// Both price and change take the change's sign colour, so the price is red whenever
			// the change is positive.
			setColot(holder.up,""+bean.getChange());
			setColot(holder.now,""+bean.getChange());
			holder.up.setText(DataUtils.amount2Str2(Double.parseDouble(""+bean.getChange()), 2)+"%");
			holder.now.setText(DataUtils.amount2Str2(Double.parseDouble(""+bean.getNow()), 2));
			
			// Net flow per tier; for example, an inflow of 120 and an outflow of 150 give -30,
			// which is shown green.
			double mostD = bean.getSuperIn()-bean.getSuperOut();
			double bigD = bean.getBigIn()-bean.getBigOut();
			double middleD = bean.getMidIn()-bean.getMidOut();
			double smallD = bean.getSmallIn()-bean.getSmallOut();
			
			String mostStr = DataUtils.amount2Str(Double.parseDouble(mostD+""), 2);
			String bigStr = DataUtils.amount2Str(Double.parseDouble(bigD+""), 2);
			String midillStr = DataUtils.amount2Str(Double.parseDouble(middleD+""), 2);
			String smallStr = DataUtils.amount2Str(Double.parseDouble(smallD+""), 2);
			
			holder.most.setText(setEndText(mostStr, mostD));
			holder.big.setText(setEndText(bigStr, bigD));
			holder.middle.setText(setEndText(midillStr, middleD));
			holder.small.setText(setEndText(smallStr, smallD));
			
			setTextViewColor(holder.most, mostD);
			setTextViewColor(holder.big, bigD);
			setTextViewColor(holder.middle, middleD);
			setTextViewColor(holder.small, smallD);
			
			// Runs after the normal binding, so it overrides both text and colour; a price of 0.0,
			// or any value whose string starts with "0.0" such as 0.05, counts as no price.
			if(String.valueOf(bean.getNow()).startsWith("0.0")){
				holder.now.setText("--");
				holder.now.setTextColor(Color.parseColor("#999999"));
			}
			if(String.valueOf(bean.getNow()).startsWith("0.0")){
				holder.up.setText("--");
				holder.up.setTextColor(Color.parseColor("#999999"));
			}
		}
		return convertView;
	}
	
	private  int getColor(int id){
		return mCxt.getResources().getColor(id);
	}
	
	/**
	 * The final branch is reached only for NaN, since every comparison with NaN is false; a
	 * non-numeric str throws NumberFormatException.
	 */
	private void setColot(TextView tv,String str){
		Double num = Double.parseDouble(""+str);
		if (0.0 < num) {
			tv.setTextColor(getColor(R.color.stock_pool_red));
		} else if (0.0 > num) {
			tv.setTextColor(getColor(R.color.stock_pool_green));
		} else if (0.0 ==num) {
			tv
			.setTextColor(getColor(R.color.stock_pool_normal_9));
		} else{
			tv.setTextColor(getColor(R.color.stock_pool_normal));
		}
	}
	private void setTextViewColor(TextView tv, double num) {

		if (num > 0.0) {
			tv.setTextColor(getColor(R.color.stock_pool_red));
		} else if (num < 0.0) {
			tv.setTextColor(getColor(R.color.stock_pool_green));
		} else {
			tv.setTextColor(getColor(R.color.stock_pool_normal_9));
		}
	}
	
	/**
	 * When the formatted text ends with the suffix character, the number is re-formatted with no
	 * decimals and a trailing ".0" before that character is dropped; other text is returned
	 * unchanged.
	 */
	private String setEndText(String text,double num){
		if (text.endsWith("\u4e07")) {
			text = DataUtils.amount2Str(Double.parseDouble(""+num), 0);
			if (text.endsWith(".0\u4e07")) {
				text = text.replace(".0\u4e07", "\u4e07");
			}
		}
		return text;
	}
}
