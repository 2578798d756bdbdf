/*
 * Feeds a ListView with one row per StubBean. getView inflates the row layout once, caches its
 * child views in a HoldView stored as the row's tag, and then rebinds these fields on every call:
 * name, code, day change, percent of max over close, a dashed date, a clock time and up to five
 * star icons. setTextViewColor picks red for positive values, green for negative and grey for
 * zero. The list is shared by reference with the caller, so changes to it appear only after the
 * caller triggers a redraw.
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.StubBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class StubAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Wrap-content params, created once and applied to every star image on each bind.
	 */
	private LinearLayout.LayoutParams params;

	public ArrayList<StubBean> getList() {
		return list;
	}

	public void setList(ArrayList<StubBean> list) {
		this.list = list;
	}

	/**
	 * Backing list read by getCount, getItem and getView; setList only swaps the reference, so the
	 * caller must call notifyDataSetChanged for the list view to redraw.
	 */
	private ArrayList<StubBean> list;
	/**
	 * Child views looked up once per inflated row and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class HoldView{
		 TextView name;
		 TextView code;
		 TextView change;
		 TextView choseChange;
		 TextView time;
		 LinearLayout starLayout;
		 TextView last;

		ImageView iv1,iv2,iv3,iv4,iv5;
	 
	}
	public StubAdapter(Context mContext, ArrayList<StubBean> list){
		this.mContext = mContext;
		this.list = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
		HoldView holder = null;
		if(convertView == null){
			holder = new HoldView();
			// Inflated with no parent, so layout params on the layout's root element are ignored.
			convertView = mInflater.inflate(R.layout.stock_pool_stub_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.change = (TextView) convertView.findViewById(R.id.day_up);
			holder.choseChange = (TextView) convertView.findViewById(R.id.height_up);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.last = (TextView) convertView.findViewById(R.id.last);
			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.star);
			
			// Five star images are added once per inflated row; later binds only toggle their
			// visibility.
			holder.iv1 = new ImageView(mContext);
			holder.iv2 = new ImageView(mContext);
			holder.iv3 = new ImageView(mContext);
			holder.iv4 = new ImageView(mContext);
			holder.iv5 = new ImageView(mContext);
			holder.starLayout.addView(holder.iv1);
			holder.starLayout.addView(holder.iv2);
			holder.starLayout.addView(holder.iv3);
			holder.starLayout.addView(holder.iv4);
			holder.starLayout.addView(holder.iv5);
			
			convertView.setTag(holder);
		}else{
			holder = (HoldView) convertView.getTag();
		}
		// An empty list leaves the row unbound and returns it as inflated or recycled.
		if(list != null && list.size() > 0){
			
			StubBean bean = list.get(position);
			
			if(bean.getName() != null){
				holder.name.setText(bean.getName().toString());
			}else{
				holder.name.setText("--");
			}
			if(bean.getCode() != null){
				holder.code.setText(bean.getCode().toString());
			}else{
				holder.code.setText("--");
			}
			 holder.code.setTextColor(getColor(R.color.stock_pool_normal_9));
			 
			 Double up = Double.parseDouble(bean.getChange()+"");
			 setTextViewColor(holder.change, up);
			 holder.change.setText(DataUtils.amount2Str2(Double.parseDouble(up+""),2)+"%");
			 float max = bean.getMax();
			 double closePrice = Double.parseDouble(bean.getClose()+"");
			 // Percent by which max sits above close, e.g. max 11, close 10 gives 10. A close of 0
			 // shows "--" in the normal colour.
			 Double choseUp = closePrice == 0 ? 0D : Double.parseDouble(((max-closePrice)/closePrice*100)+"");
			 String choseChange = DataUtils.amount2Str2(Double.parseDouble(choseUp+""), 2);
			 setTextViewColor(holder.choseChange, choseUp);
			 holder.choseChange.setText(closePrice == 0 ? "--" : choseChange+"%");
			 // getYmd is expected as eight digits in yyyyMMdd order; the second insert is at 7
			 // because the first dash already shifted the month, giving yyyy-MM-dd.
			 StringBuffer sb = new StringBuffer(bean.getYmd());
			 String dateStr = sb.insert(4, "-").insert(7, "-").toString();
			 holder.time.setText(dateStr);	
			 
			 //设置最后一次形态出现事件
			 float time = Float.parseFloat(bean.getChosenTime())/60;
			 String chosenTime = String.valueOf(Float.parseFloat(bean.getChosenTime())%60);
			 if(Float.parseFloat(chosenTime)<10 ){
				 chosenTime = "0"+chosenTime;
			 } 
			 if(chosenTime.endsWith(".0")){
				 chosenTime = chosenTime.replace(".0", "");
				 if("50.0".equalsIgnoreCase(chosenTime)){
					 chosenTime = "50";
				 }
			 }
			 String timeStr = "";
			 // Hours under 10 get a leading zero, hours above 24 are wrapped back by 24 and also
			 // get one, and ".0" is stripped from the floored hour.
			 if(time<10){
				 timeStr = "0"+String.valueOf(Math.floor(time)).replace(".0", "") +":"+chosenTime;
			 }else if(time>24){
				 timeStr = "0"+String.valueOf(Math.floor(time-24)).replace(".0", "") +":"+chosenTime;
			 }else{
				 timeStr = String.valueOf(Math.floor(time)).replace(".0", "")+":"+chosenTime;
			 }
			 
			 
			 holder.last.setText(timeStr);
			 holder.last.setTextColor(getColor(R.color.stock_pool_normal_9));
			 
			 // getStar must parse as an integer; the first starNum images are shown and the rest
			 // set INVISIBLE, so they keep their space in the layout.
			 int starNum = Integer.parseInt(bean.getStar());
			 for(int i =0 ;i<holder.starLayout.getChildCount();i++){
				ImageView iv = (ImageView) holder.starLayout.getChildAt(i);
				iv.setLayoutParams(params);
				iv.setBackgroundResource(R.drawable.stub_star);
				if(i<starNum){
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.INVISIBLE);
				}
			}
		}
		 
		return convertView;
	}
	private int getColor(int id) {
		return mContext.getResources().getColor(id);
	}
	/**
	 * Zero is judged on the two-decimal formatted text while the sign is judged on the raw number,
	 * so a value that formats to zero stays grey even when num is slightly positive or negative.
	 */
	private void setTextViewColor(TextView tv, double num) {
		String text = ""+ DataUtils.amount2Str2(Double.parseDouble(""+num),2);
		if (!"".equalsIgnoreCase(text) ) {
			double parsed = Double.parseDouble(text);

			if (0.0 == parsed) {
				tv.setTextColor(getColor(R.color.stock_pool_normal_9));
			} else if (0.0 > num) {
				tv.setTextColor(getColor(R.color.stock_pool_green));
			} else {
				tv.setTextColor(getColor(R.color.stock_pool_red));
			}
		}
	}
}
