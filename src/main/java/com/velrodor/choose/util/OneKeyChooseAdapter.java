/*
 * Binds a list of OneKeyTargetBean items into list rows. Each row shows a colour strip, name,
 * description, a count, a five-star rating and up to three stock quote sub-rows. View holders
 * cache each row's child views, and each bind rebuilds every click listener. Tapping the top area
 * opens OneKeyChooseDetailActivity with the adapter's id and the row's name, description and m_id.
 * Tapping a quote sub-row opens that stock through StockUtils.startStockSingle.
 */
package com.velrodor.choose.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.choose.OneKeyChooseDetailActivity;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.choose.bean.OneKeyTargetBean;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.List;

public class OneKeyChooseAdapter extends BaseAdapter {

	/**
	 * Used directly by getCount and getView, so it must not be null. setList only swaps the
	 * reference, and the list view redraws after notifyDataSetChanged.
	 */
	private List<OneKeyTargetBean> list;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read in getView while listeners are built, so each row's detail listener carries the id that
	 * was current when the row was last bound.
	 */
	private String id;
	/**
	 * One wrap_content params instance, applied by setStar to every star ImageView in every row.
	 */
	private LinearLayout.LayoutParams p;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setList(List<OneKeyTargetBean> list) {
		this.list = list;
	}

	public List<OneKeyTargetBean> getList() {
		return list;
	}
	public OneKeyChooseAdapter(Context context,List<OneKeyTargetBean> olist){
		this.mContext = context;
		this.list = olist;
		mInflater = LayoutInflater.from(context);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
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
		// The position doubles as the id, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HoldView h;
		// Inflates and looks up child views only when there is no recycled row; otherwise the
		// holder comes back from the tag.
		if(v==null){
			h = new HoldView();
			v = mInflater.inflate(R.layout.onekey_choose_list_item, null);
			h.name = (TextView) v.findViewById(R.id.onekey_item_name);
			h.color = v.findViewById(R.id.color);
			h.detail = (TextView) v.findViewById(R.id.onekey_item_detail);
			h.num = (TextView) v.findViewById(R.id.onekey_item_num);			
			h.topLayout = (RelativeLayout) v.findViewById(R.id.top_layout);
			h.qLayout1 = (LinearLayout) v.findViewById(R.id.stock_layout1);
			h.qLayout2 = (LinearLayout) v.findViewById(R.id.stock_layout2);
			h.qLayout3 = (LinearLayout) v.findViewById(R.id.stock_layout3);
			h.name1 = (TextView) v.findViewById(R.id.name1);			
			h.name2 = (TextView) v.findViewById(R.id.name2);
			h.name3 = (TextView) v.findViewById(R.id.name3);
			h.price1 = (TextView) v.findViewById(R.id.price1);
			h.price2 = (TextView) v.findViewById(R.id.price2);
			h.price3 = (TextView) v.findViewById(R.id.price3);
			h.cPrice1 = (TextView) v.findViewById(R.id.change_price1);
			h.cPrice2 = (TextView) v.findViewById(R.id.change_price2);
			h.cPrice3 = (TextView) v.findViewById(R.id.change_price3);
			h.change1 = (TextView) v.findViewById(R.id.change1);			
			h.change2 = (TextView) v.findViewById(R.id.change2);
			h.change3 = (TextView) v.findViewById(R.id.change3);
			h.layout = (LinearLayout) v.findViewById(R.id.onekey_item_star);
			// setStar colours this layout's children by index, so these five stars are rated in
			// the order they are added.
			h.star1 = new ImageView(mContext);
			h.star2 = new ImageView(mContext);
			h.star3 = new ImageView(mContext);
			h.star4 = new ImageView(mContext);
			h.star5 = new ImageView(mContext);
			h.layout.addView(h.star1);
			h.layout.addView(h.star2);
			h.layout.addView(h.star3);
			h.layout.addView(h.star4);
			h.layout.addView(h.star5);			
			v.setTag(h);
		}else{
			h = (HoldView) v.getTag();
		}
		OneKeyTargetBean tar = list.get(position);
		int color = tar.getColor();
		// A count that prints as "null", in any letter case, is shown as 0.
		String num = tar.getC().toString();
		if("null".equalsIgnoreCase(num)){
			num = "0";
		}
		String name = tar.getM_name().toString();
		String desc = tar.getM_desc().toString();
		String mid = tar.getM_id().toString();
		h.color.setBackgroundColor(color);
		h.name.setText(name);
		h.detail.setText(desc);
		setStar(tar.getRank(), h.layout);
		// Rebuilt on every bind so that a recycled row never opens the previous item's detail.
		h.topLayout.setOnClickListener(toDetailAct(getId(),name,desc,mid));
		List<OneKeyStockBean> qList = tar.getqList();
		if(qList!=null&&qList.size()>0){
			int size = qList.size();
			// When the count is "0" but quotes exist, the shown count becomes the quote count
			// capped at 3. For example, 5 quotes give "(3只)" and 2 quotes give "(2)".
			if("0".equals(num)&&size>0){
				if(size>=3){
					num = "3";
				}else{
					num = "" + size;
				}
				
			}
			// The three size branches exclude one another. Each fills one sub-row per quote among
			// the first three, hides a sub-row whose price is exactly 0 and hides unused sub-rows
			// so a recycled view shows no stale quotes. setCode is cast to int before becoming
			// text, so any fractional part is dropped.
			if(1 == size){
				setStockData(qList.get(0), h.name1, h.price1, h.cPrice1, h.change1);
				if(qList.get(0).getPrice()==0){
					h.qLayout1.setVisibility(View.GONE);
				}else{
					h.qLayout1.setVisibility(View.VISIBLE);
				}
				h.qLayout2.setVisibility(View.GONE);
				h.qLayout3.setVisibility(View.GONE);
				h.qLayout1.setOnClickListener(onClick(qList.get(0).getCode(), (int) qList.get(0).getSetCode() + ""));

			}
			if(2 == size ){
				setStockData(qList.get(0), h.name1, h.price1, h.cPrice1,h.change1);
				setStockData(qList.get(1), h.name2, h.price2, h.cPrice2,h.change2);
				if(qList.get(0).getPrice()==0){
					h.qLayout1.setVisibility(View.GONE);
				}else{
					h.qLayout1.setVisibility(View.VISIBLE);
				}
				if(qList.get(1).getPrice()==0){
					h.qLayout2.setVisibility(View.GONE);
				}else{
					h.qLayout2.setVisibility(View.VISIBLE);					
				}
				h.qLayout3.setVisibility(View.GONE);
				h.qLayout1.setOnClickListener(onClick(qList.get(0).getCode(), (int) qList.get(0).getSetCode() + ""));
				h.qLayout2.setOnClickListener(onClick(qList.get(1).getCode(), (int) qList.get(1).getSetCode() + ""));
			}
			if(3 <= size ){
				setStockData(qList.get(0), h.name1, h.price1, h.cPrice1,h.change1);
				setStockData(qList.get(1), h.name2, h.price2, h.cPrice2,h.change2);
				setStockData(qList.get(2), h.name3, h.price3, h.cPrice3,h.change3);
				if(qList.get(0).getPrice()==0){
					h.qLayout1.setVisibility(View.GONE);
				}else{
					h.qLayout1.setVisibility(View.VISIBLE);
				}
				if(qList.get(1).getPrice()==0){
					h.qLayout2.setVisibility(View.GONE);
				}else{
					h.qLayout2.setVisibility(View.VISIBLE);
				}
				if(qList.get(2).getPrice()==0){
					h.qLayout3.setVisibility(View.GONE);
				}else{
					h.qLayout3.setVisibility(View.VISIBLE);					
				}
				h.qLayout1.setOnClickListener(onClick(qList.get(0).getCode(), (int) qList.get(0).getSetCode() + ""));
				h.qLayout2.setOnClickListener(onClick(qList.get(1).getCode(), (int) qList.get(1).getSetCode() + ""));
				h.qLayout3.setOnClickListener(onClick(qList.get(2).getCode(), (int) qList.get(2).getSetCode() + ""));
			}
		}else{
			// With no quotes all three sub-rows are hidden and the count keeps its value from
			// above.
			h.qLayout1.setVisibility(View.GONE);
			h.qLayout2.setVisibility(View.GONE);
			h.qLayout3.setVisibility(View.GONE);
		}
		h.num.setText("(" + num + "只)");
		return v;
	}
	/**
	 * Holds one row's child views so that findViewById runs only when the row is inflated; fields
	 * ending in 1, 2 and 3 belong to the three quote sub-rows.
	 */
	class HoldView{
		View color;
		TextView name;
		TextView detail;
		TextView num;
		LinearLayout layout;
		RelativeLayout topLayout;
		LinearLayout qLayout1;
		LinearLayout qLayout2;
		LinearLayout qLayout3;
		TextView name1;
		TextView name2;
		TextView name3;
		TextView price1;
		TextView price2;
		TextView price3;
		TextView cPrice1;
		TextView cPrice2;
		TextView cPrice3;
		TextView change1;
		TextView change2;
		TextView change3;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
	}
	
	// Whole ratings fill numi stars; half ratings add a cut star at index numi.
	private void setStarBg(String number, int i, ImageView iv) {
		// A rank that cannot be parsed as a float throws out of getView.
		Float numf = Float.valueOf(number);
		int numi = (int) Math.floor(numf);
		// True when the rank divided by 0.5 is even, which holds for whole ratings. For 3.0, 6 % 2
		// is 0, so stars 0 to 2 are yellow and 3 to 4 gray. For 3.5, 7 % 2 is 1, so star 3 is cut.
		// A rank like 3.2 gives 6.4 % 2 = 0.4 and also takes the cut-star branch.
		boolean res = ((numf/0.5)%2 == 0);
		if (res) {
			if (i < numi) {
				iv.setImageResource(R.drawable.star_yellow);
			} else {
				iv.setImageResource(R.drawable.star_gray);
			}
		} else {
			if (i < numi) {
				iv.setImageResource(R.drawable.star_yellow);
			} else if (i == numi) {
				iv.setImageResource(R.drawable.star_cut);
			} else {
				iv.setImageResource(R.drawable.star_gray);
			}
		}
	}
	
	private void setStar(String num,LinearLayout layout){
		// Each child's index is compared with the rank, so any number of children is coloured in
		// order.
		for (int i = 0; i < layout.getChildCount(); i++) {
			ImageView iv = (ImageView) layout.getChildAt(i);
			iv.setLayoutParams(p);
			setStarBg(num, i, iv);
		}
	}
	/**
	 * Captures the code and set code per bind, so a recycled sub-row opens the stock it currently
	 * shows.
	 */
	private View.OnClickListener onClick(final String code,final String setCode){
		View.OnClickListener click = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StockUtils.startStockSingle(mContext, code, setCode, -1);
				
			}
		};
		return click;		
	}
	/**
	 * The row name is sent under the "title" key. The activity is started from mContext without
	 * FLAG_ACTIVITY_NEW_TASK, so the adapter needs an Activity context.
	 */
	private View.OnClickListener toDetailAct(final String id,final String name,final String desc,final String m_id) {
		
		View.OnClickListener click = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("title", name);
				intent.putExtra("desc", desc);
				intent.putExtra("m_id", m_id);
				intent.setClass(mContext, OneKeyChooseDetailActivity.class);
				mContext.startActivity(intent);
			}
		};
		return click;
	}
	/**
	 * Fills one quote sub-row. The parameter p shadows the shared star LayoutParams field. Any
	 * exception is logged and leaves the sub-row partly filled.
	 */
	private void setStockData(OneKeyStockBean b,TextView n,TextView p,TextView cp,TextView c){
		try {
			n.setText(b.getName());
			p.setText(b.getPrice()+"");
			// The change amount is price minus close. For example, 10.5 and 10.0 give 0.5, which
			// amount2Str2 formats with 2 decimals.
			cp.setText("" + DataUtils.amount2Str2(b.getPrice()-b.getClose(), 2));
			float change = b.getChange();
			c.setText(DataUtils.amount2Str2(change, 2)+"%");
			// The background is red when the change is above zero, green when below and normal at
			// zero.
			if (change > 0.0f) {
				c.setBackgroundColor(mContext.getResources().getColor(
						R.color.l2_change_red));
			} else if (change < 0.0f) {
				c.setBackgroundColor(mContext.getResources().getColor(
						R.color.l2_change_green));
			} else {
				c.setBackgroundColor(mContext.getResources().getColor(
						R.color.l2_change_nomal));
			}
			// Runs after the colour is chosen, so a zero-price quote shows "--" texts but keeps
			// the background for its change sign.
			if(b.getPrice()==0){
				p.setText("--");
				cp.setText("--");
				c.setText("--");
			}
			// An empty or null name is shown as "--".
			if(b.getName()==null||"".equalsIgnoreCase(b.getName())){
				n.setText("--");
			}
		} catch (Exception e) {
			LogUtils.d("setStockData ERROR",e);
		}
	}
}
