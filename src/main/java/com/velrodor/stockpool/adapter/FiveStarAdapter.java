/*
 * Binds BSBean rows to items whose value columns sit in a horizontal StockHScrollView that follows
 * the header's scroll view. A new item builds its columns in code (five star images, a change
 * text, a vertical time/day-count pair and a state text) and styles them by index, using the
 * LayoutParams and width given to the constructor. setmHead must be called before the first
 * getView, because each new item registers a listener on the header's list_topscroll. Each bind
 * sets the star count from F2, then the name, code, colored change, F4 date, F3 days and F5 state,
 * with a "--" override when the current price reads as zero.
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.BSBean;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 五颗星
 */
public class FiveStarAdapter extends BaseAdapter  {
	private List<BSBean> list;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Plus 20, this is the width of both the time and day-count texts.
	 */
	private int mWidth;
	/**
	 * One instance is shared by the star column, the change column and the state column of every
	 * item.
	 */
	private LinearLayout.LayoutParams mParams;
	private LinearLayout.LayoutParams starParams;
	/**
	 * Must be set before any item is created; getView looks up list_topscroll in it.
	 */
	private LinearLayout mHead;
	public List<BSBean> getList() {
		return list;
	}
	public void setList(List<BSBean> list) {
		this.list = list;
	}
	public void setmHead(LinearLayout mHead) {
		this.mHead = mHead;
	}
	public FiveStarAdapter(Context context, LinearLayout.LayoutParams params,int mWidth,ArrayList<BSBean> list){
		this.mContext = context;
		this.list = list;
		this.mParams = params;
		this.mWidth = mWidth;
		starParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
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
		 
		/**
		 * cell 对应的数据
		 */
		BSBean bsBean = list.get(position);
		
		if (convertView == null) {
			holder = new HoldView();
			convertView = mInflater.inflate(R.layout.stock_pool_trade_five_star_item, null);
			holder.scrollview = (StockHScrollView) convertView.findViewById(R.id.five_star_list_scroll);
			holder.childViews = (LinearLayout) convertView.findViewById(R.id.five_star_list_layout);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.code=(TextView) convertView.findViewById(R.id.code);
			holder.starLayout=new LinearLayout(mContext);
			holder.change=new TextView(mContext);
			holder.timeLayout=new LinearLayout(mContext);
			holder.time=new TextView(mContext);
			holder.last=new TextView(mContext);
			holder.state=new TextView(mContext);
			
	        // Vertical, so the date sits above the day count; the styling loop reads them back as
	        // children 0 and 1.
	        holder.timeLayout.setOrientation(LinearLayout.VERTICAL);
	        holder.timeLayout.addView(holder.time);
	        holder.timeLayout.addView(holder.last);
	        holder.iv1=new ImageView(mContext);
	        holder.iv2=new ImageView(mContext);
	        holder.iv3=new ImageView(mContext);
	        holder.iv4=new ImageView(mContext);
	        holder.iv5=new ImageView(mContext);
	        holder.starLayout.addView(holder.iv1);
	        holder.starLayout.addView(holder.iv2);
	        holder.starLayout.addView(holder.iv3);
	        holder.starLayout.addView(holder.iv4);
	        holder.starLayout.addView(holder.iv5);
			// This add order fixes the indices the loop relies on: 0 stars, 1 change, 2 time pair,
			// 3 state. Moving a column means updating the index branches and their casts.
			holder.childViews.addView(holder.starLayout);
			holder.childViews.addView(holder.change);
			holder.childViews.addView(holder.timeLayout);
			holder.childViews.addView(holder.state);
			for(int i=0;i<holder.childViews.getChildCount();i++){
				if(i == 0){//第一列
					LinearLayout layout = (LinearLayout) holder.childViews.getChildAt(i);
					layout.setLayoutParams(mParams);
					layout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					layout.setPadding(10, 10, 0, 10);
				}else if(2 == i){//时间列
					LinearLayout layout = (LinearLayout) holder.childViews.getChildAt(i);
					layout.setPadding(0, 10, 0, 10);
					TextView timeTv=(TextView) layout.getChildAt(0);
					timeTv.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
					timeTv.setLayoutParams(new LinearLayout.LayoutParams(mWidth+20, LinearLayout.LayoutParams.MATCH_PARENT));
					timeTv.setGravity(Gravity.CENTER);
					
					TextView lastTv=(TextView) layout.getChildAt(1);
					lastTv.setGravity(Gravity.CENTER);
					lastTv.setLayoutParams(new LinearLayout.LayoutParams(mWidth+20, LinearLayout.LayoutParams.MATCH_PARENT));
					lastTv.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Small);
				}else{
					TextView view = (TextView) holder.childViews.getChildAt(i);
					view.setLayoutParams(mParams);
					view. setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
		   
					// The last column, state, is right-aligned with 15px right padding; the only
					// other text column, change, is centered.
					if(i == holder.childViews.getChildCount()-1){
						view.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);//设置右对齐,上下居中
						view.setPadding(0, 10, 15, 10);
					}else{
						view.setGravity(Gravity.CENTER);
						view.setPadding(0, 10, 0, 10);
					}
				}
			}
			
			//设置同步滚动
			StockHScrollView mscrollview = (StockHScrollView) mHead.findViewById(R.id.list_topscroll);
			// Registered only when an item is created, so there is one listener per inflated item.
			// Each scroll of the header moves that item's scroller to the same offsets.
			mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollview));
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}
		
		// F2 must be numeric. With "3", stars 0–2 are VISIBLE and 3–4 INVISIBLE, so they still
		// take space and the columns stay aligned; values of 5 or more show all five. An empty F2
		// leaves the previous row's stars.
		if(StringUtils.isNotEmpty(bsBean.getF2())){
			int starNum=Integer.parseInt(bsBean.getF2());
			for(int i=0;i<holder.starLayout.getChildCount();i++){
				ImageView iv=(ImageView) holder.starLayout.getChildAt(i);
				iv.setLayoutParams(starParams);
				iv.setImageResource(R.drawable.stub_star);
				if(i<starNum){
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// Both name and code must be non-empty; otherwise every text column keeps what the
		// recycled item last showed.
		if(bsBean.getName() != null  && !"".equalsIgnoreCase(bsBean.getName())
				&& bsBean.getCode() != null  && !"".equalsIgnoreCase(bsBean.getCode())){
			holder.name.setText(bsBean.getName().toString());
			holder.code.setText(bsBean.getCode().toString());
			holder.code.setTextColor(Color.parseColor("#999999"));
			
		    Double up = Double.parseDouble( bsBean.getChange()+""); 
			if (0 < up ) {
				holder.change.setTextColor(getColor(R.color.stock_pool_red));
			} else if (0 > up) {
				holder.change.setTextColor(getColor(R.color.stock_pool_green));
			} else {
				holder.change.setTextColor(getColor(R.color.stock_pool_normal_9));
			}
			holder.change.setText(DataUtils.amount2Str2(up, 2)+"%");
			
			if (StringUtils.isNotEmpty(bsBean.getF4())) {
				// Same date rebuild as elsewhere: a three-digit offset from 1900 plus four more
				// digits, dashed at 4 and then 7 into yyyy-MM-dd.
				int yearOffset =Integer.parseInt(bsBean.getF4().substring(0,3));
				String dateDigits=String.valueOf(1900+yearOffset)+bsBean.getF4().substring(3,7);
				StringBuffer sb=new StringBuffer(dateDigits); 
				String dateStr = sb.insert(4,"-").insert(7,"-").toString(); 
				holder.time.setText(dateStr);
			}
			
			if (null != bsBean.getF3() && !"".equalsIgnoreCase(bsBean.getF3())) {
				holder.last.setText(bsBean.getF3()+"天");
			}
			// The color is applied even when F3 is empty, so the old text is recolored.
			holder.last.setTextColor(Color.parseColor("#999999"));
			
			if (null != bsBean.getF5() && !"".equalsIgnoreCase(bsBean.getF5())) {
				String stateStr=bsBean.getF5();
				// Only the codes 1, 2 and 3 map to a label and a color; other codes are shown raw
				// with whatever color the item had.
				if(stateStr.equalsIgnoreCase("1")){
					stateStr="未确立";
					holder.state.setTextColor(getColor(R.color.stock_pool_yellow));
				} else if(stateStr.equalsIgnoreCase("2")){
					stateStr="已确立";
					holder.state.setTextColor(getColor(R.color.stock_pool_red));
				} else if(stateStr.equalsIgnoreCase("3")){
					stateStr="已结束";
					holder.state.setTextColor(getColor(R.color.stock_pool_normal));
				}
				holder.state.setText(stateStr);
			}
		}
		
		// Outside the name check, so the placeholder also applies to rows without a name or code.
		if(String.valueOf(bsBean.getNow()).startsWith("0.0")){
			holder.change.setText("--");
			holder.change.setTextColor(Color.parseColor("#999999"));
		}
		
		return convertView; 
	}
	
	private int getColor(int id){
		return mContext.getResources().getColor(id);
	}
	
	class HoldView {
		StockHScrollView scrollview;
		LinearLayout childViews;

		TextView name; 
		TextView code; 
		TextView change;

		LinearLayout timeLayout;
		TextView time ;
		TextView last ;
		TextView state; 
        
		LinearLayout starLayout;
		ImageView iv1 ;
		ImageView iv2 ;
		ImageView iv3 ;
		ImageView iv4 ;
		ImageView iv5 ;
	}
	
	// TopView和ListView的同步滚动 
	class OnScrollChangedListenerImp implements StockHScrollView.OnScrollChangedListener {
		StockHScrollView mScrollViewArg;
		public OnScrollChangedListenerImp(StockHScrollView scrollView) {
			mScrollViewArg = scrollView;
		}
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
}
