/*
 * Binds a list of L2LightBean signal records to the rows of a list view. getView builds each row's
 * widgets in code only once, keeps them in a HolderView tag for reuse, and then fills them in.
 * Each row gets the price and change percent, a time, a signal label picked by the constructor's
 * flag, a count, and four rows of three stars. The text colour follows the sign of the change, and
 * setStar paints each star row from a float score.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2LightBean;
import com.velrodor.util.DataUtils;

import java.util.List;

public class L2LightRightAdapter extends BaseAdapter {
	private Context mContext;
	private List<L2LightBean> mList;
	/**
	 * One shared params object, set on every star image in every row, so all stars wrap their
	 * drawable.
	 */
	private LayoutParams starParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	/**
	 * Column params from the caller, set on all nine columns of every row, so one width rule sets
	 * out the whole row.
	 */
	private LayoutParams mParams;
	private LayoutInflater mInflater;
	/**
	 * 0 and 1 each choose a pair of labels, and getF1 picks within the pair; any other value
	 * leaves the signal column empty.
	 */
	private int flag;
	
	/**
	 * The list is kept by reference; a caller that swaps data through setmList still has to call
	 * notifyDataSetChanged before the rows redraw.
	 */
	public L2LightRightAdapter(List<L2LightBean> list,LayoutParams params,int flag,Context c) {
		this.mList = list;
		mContext = c;
		mParams = params;
		this.flag = flag;
		mInflater = LayoutInflater.from(c);
	}

	public List<L2LightBean> getmList() {
		return mList;
	}

	public void setmList(List<L2LightBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return getmList().size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		HolderView holder = null;
		// Only a freshly inflated row builds widgets; a recycled row already holds them in its
		// tag, and building them again would add duplicate children to list_layout.
		if (v == null) {
			holder = new HolderView();
			v = mInflater.inflate(R.layout.l2_right_list_item, null);
			holder.childViews = (LinearLayout) v.findViewById(R.id.list_layout);
			
			holder.now = new TextView(mContext);
			holder.change = new TextView(mContext);
			holder.timeText = new TextView(mContext);
			holder.signalText = new TextView(mContext);
			holder.countText = new TextView(mContext);
			holder.starRow1=new LinearLayout(mContext);
			holder.starRow2=new LinearLayout(mContext);
			holder.starRow3=new LinearLayout(mContext);
			holder.starRow4=new LinearLayout(mContext);
			holder.star1 = new ImageView(mContext);
			holder.star2 = new ImageView(mContext);
			holder.star3 = new ImageView(mContext);
			holder.star4 = new ImageView(mContext);
			holder.star5 = new ImageView(mContext);
			holder.star6 = new ImageView(mContext);
			holder.star7 = new ImageView(mContext);
			holder.star8 = new ImageView(mContext);
			holder.star9 = new ImageView(mContext);
			holder.star10 = new ImageView(mContext);
			holder.star11 = new ImageView(mContext);
			holder.star12 = new ImageView(mContext);
			
			holder.starRow1.addView(holder.star1);
			holder.starRow1.addView(holder.star2);
			holder.starRow1.addView(holder.star3);
			holder.starRow2.addView(holder.star4);
			holder.starRow2.addView(holder.star5);
			holder.starRow2.addView(holder.star6);
			holder.starRow3.addView(holder.star7);
			holder.starRow3.addView(holder.star8);
			holder.starRow3.addView(holder.star9);
			holder.starRow4.addView(holder.star10);
			holder.starRow4.addView(holder.star11);
			holder.starRow4.addView(holder.star12);
			
			holder.starRow1.setGravity(Gravity.CENTER_VERTICAL);
			holder.starRow2.setGravity(Gravity.CENTER_VERTICAL);
			holder.starRow3.setGravity(Gravity.CENTER_VERTICAL);
			holder.starRow4.setGravity(Gravity.CENTER_VERTICAL);
			
			holder.childViews.addView(holder.now);
			holder.childViews.addView(holder.change);
			holder.childViews.addView(holder.timeText);
			holder.childViews.addView(holder.signalText);
			holder.childViews.addView(holder.countText);
			holder.childViews.addView(holder.starRow1);
			holder.childViews.addView(holder.starRow2);
			holder.childViews.addView(holder.starRow3);
			holder.childViews.addView(holder.starRow4);
			
			// first five children are text columns, the remaining four are star rows
			for(int i = 0; i < 5;i++){
				// Each text column gets the shared params, the large popup-menu text style and
				// centred text.
				TextView itemView = (TextView) holder.childViews.getChildAt(i);
				itemView.setLayoutParams(mParams);
				itemView.setTextAppearance(mContext,android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
				itemView.setGravity(Gravity.CENTER);
			}
			for(int i = 5; i < 9; i++){
				LinearLayout row=(LinearLayout) holder.childViews.getChildAt(i);
				// Star rows take the same column params, so they line up with the text columns.
				row.setLayoutParams(mParams);
				row.setGravity(Gravity.CENTER);
			}
			
			
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		L2LightBean stock = mList.get(position);
		
		float change = stock.getChange();
		float now=stock.getNow();
		String  timeStr=stock.getF3()+"";
		// Worked example: if getF3 prints as 930.0, the suffix is stripped to 930, padded below to
		// 0930, and then shown as 09:30.
		if(timeStr.endsWith(".0")){
			timeStr=timeStr.replace(".0", "");
		}
		// Three digits means a one-digit hour, so the leading zero keeps the fixed two-character
		// hour split below correct.
		if(timeStr.length()==3){
			timeStr = "0"+timeStr;
		}
		String signalStr = "";
		
		if(flag == 0){
			// Only a getF1 of exactly 1.0 picks the first label; any other value, such as 0 or 2,
			// picks the second.
			if(1.0f == stock.getF1()){
				signalStr = "拉升预警";
			}else{
				signalStr = "火箭发射";
			}
		}else if(1 == flag){
			if(1.0f == stock.getF1()){
				signalStr = "跳水预警";
			}else{
				signalStr = "高台跳水";
			}
		}
		// A positive change colours price and percent red, a negative one green, and exactly zero
		// the neutral colour.
		if(change > 0){
			holder.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
			holder.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
		}else if(change < 0){
			holder.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
			holder.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
		}else{
			holder.now.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
			holder.change.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
		}
		
		holder.signalText.setText(signalStr);
		
		// Only strings longer than two characters are split into hours and minutes; shorter ones
		// leave timeText as it was.
		if(timeStr.length()>2) holder.timeText.setText(timeStr.substring(0, 2)+":"+timeStr.substring(2, timeStr.length()).replace(".0",""));
		
		
		String countString = stock.getF4()+"";
		// Whole-number counts lose their trailing .0, so 12.0 shows as 12.
		if(countString.endsWith(".0")){
			countString = countString.replace(".0", "");
		}
		holder.countText.setText(countString);
		// A null or empty formatted price shows as -- through setStr.
		holder.now.setText(setStr(DataUtils.amount2Str2(now, 2)));
		holder.change.setText(DataUtils.amount2Str2(change, 2)+"%");
		
		// getF5 to getF8 drive star rows one to four, in that order.
		setStar(stock.getF5(),holder.starRow1);
		setStar(stock.getF6(),holder.starRow2);
		setStar(stock.getF7(), holder.starRow3);
		setStar(stock.getF8(), holder.starRow4);
		
		return v;
	}
	
	/**
	 * Colours stars left to right: star i is red when i is below starNumber. With three stars a
	 * row, a score of 2 gives red, red, gray, 2.5 gives three red, and 0 or less gives all gray.
	 */
	private void setStar(float starNumber,LinearLayout row){
		for (int i = 0; i < row.getChildCount(); i++) {
			ImageView starView = (ImageView) row.getChildAt(i);
			starView.setLayoutParams(starParams);
			if (i < starNumber) {
				starView.setBackgroundResource(R.drawable.light_star_red);
			} else {
				starView.setBackgroundResource(R.drawable.light_star_gray);
			}
		}
	}

	/**
	 * Maps null or empty text to the -- placeholder and returns any other value unchanged.
	 */
	private String setStr(String val) {
		if (val == null || "".equalsIgnoreCase(val)) {
			val = "--";
		}
		return val;
	}

	/**
	 * Holds the views built for one row, so a recycled row skips inflating and creating its views.
	 */
	class HolderView {
		LinearLayout childViews;
		TextView signalText;
		TextView now;
		TextView timeText;
		TextView countText;
		TextView change;
		View starView;
		LinearLayout starRow1,starRow2,starRow3,starRow4;
		ImageView star1, star2, star3,star4,star5,star6,star7,star8,star9,star10,star11,star12;

	}
}
