/*
 * Binds a list of OneKeyStockBean quotes into rows of name, code, price and percent change, using
 * a view holder cached in each row's tag. The colour of the price and the change follows the sign
 * of the change: red when up, green when down and normal at zero. A change of exactly zero
 * replaces both the price and the change with "--".
 */
package com.velrodor.choose.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class OneKeyChooseDetailAdapter extends BaseAdapter {

	private ArrayList<OneKeyStockBean> list;
	private Context mContext;
	private LayoutInflater mInflater;

	public void setList(ArrayList<OneKeyStockBean> list) {
		this.list = list;
	}

	public ArrayList<OneKeyStockBean> getList() {
		return list;
	}
	public OneKeyChooseDetailAdapter(Context context,ArrayList<OneKeyStockBean> olist){
		this.mContext =context;
		this.list = olist;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View v, ViewGroup parent) {
		HoldView h;
		if (v == null) {
			h = new HoldView();
			v = mInflater.inflate(R.layout.onekey_choose_detail_item, null);			
			h.name = (TextView) v.findViewById(R.id.name);
			h.code = (TextView) v.findViewById(R.id.code);
			h.price = (TextView) v.findViewById(R.id.price);
			h.up = (TextView) v.findViewById(R.id.up_down);		
			v.setTag(h);
		} else {
			h = (HoldView) v.getTag();
		}
		// A null bean skips all setters, so a recycled row keeps its previous texts.
		OneKeyStockBean bean = list.get(position);
		if (bean != null) {
			// The change is turned into text and parsed back as a Double for the sign checks and
			// formatting below.
			Double up = Double.parseDouble(bean.getChange() + "");
			// Name and code are set only when non-empty, so an empty value leaves a recycled row's
			// old text in place.
			if(StringUtils.isNotEmpty(bean.getName()))
				h.name.setText(bean.getName().toString());
			if(StringUtils.isNotEmpty(bean.getCode()))
				h.code.setText(bean.getCode().toString());
			if(StringUtils.isNotEmpty(bean.getPrice() + ""))
				h.price.setText(DataUtils.amount2Str2(Double.parseDouble(bean.getPrice() + ""), 2));
			h.up.setText(DataUtils.amount2Str2(Double.parseDouble(up + ""), 2) + "%");
			// A zero change sets "--" for the price even when the price itself is nonzero.
			if (0 < up) {
				h.up.setTextColor(getColor(R.color.stock_pool_red));
				h.price.setTextColor(getColor(R.color.stock_pool_red));
			} else if (0 > up) {
				h.up.setTextColor(getColor(R.color.stock_pool_green));
				h.price.setTextColor(getColor(R.color.stock_pool_green));
			} else {
				h.up.setTextColor(getColor(R.color.stock_pool_normal));
				h.price.setTextColor(getColor(R.color.stock_pool_normal));
				h.price.setText("--");
				h.up.setText("--");
			}
		}
		return v;
	}
	
	class HoldView{	
		TextView name;
		TextView code;
		TextView price;
		TextView up;
	}
	/**
	 * Looks up a colour resource through the adapter's context.
	 */
	private int getColor(int id) {
		return mContext.getResources().getColor(id);
	}
}
