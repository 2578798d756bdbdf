/*
 * Binds PositionEntity holdings to list rows: name, code, current and cost price, balance with a
 * unit, volume ratio and change figures. The constructor resolves the colours and the percent and
 * unit strings once. getView reuses a recycled row's Trade holder from its tag when one is
 * offered; otherwise it inflates the row and caches the holder. Each colour follows the sign of a
 * value: positive uses the rise colour, negative the fall colour and zero the normal colour.
 */
package com.velrodor.track.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.track.bean.PositionEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class PersonalVolAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This list must be non-null whenever the list view queries the adapter, because getCount and
	 * getView read it directly.
	 */
	private ArrayList<PositionEntity> datalist;
	private String percentstr;
	private String unitstr;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;

	public PersonalVolAdapter(ArrayList<PositionEntity> datalist,
			Context context) {
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
		this.percentstr = context.getResources().getString(R.string.percent_text);
		this.risecolor = context.getResources().getColor(
				R.color.common_font_rise);
		this.fallcolor = context.getResources().getColor(
				R.color.common_font_fall);
		this.normalcolor = context.getResources().getColor(
				R.color.common_font_nomal);
		this.unitstr = context.getResources().getString(R.string.stock_unit);

	}

	/**
	 * Replaces the list without notifying observers, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setDatalist(ArrayList<PositionEntity> datalist) {
		this.datalist = datalist;
	}

	public ArrayList<PositionEntity> getDatalist() {
		return datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder for one row's eight TextViews, stored as the row view's tag.
	 */
	class Trade {
		TextView name;
		TextView code;
		TextView price1;
		TextView price2;
		TextView vol;
		TextView volrange;
		TextView change;
		TextView range;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trade trade = null;
		if (convertView == null) {
			trade = new Trade();
			convertView = inflater.inflate(
					R.layout.track_personal_vol_item_layout, parent, false);
			trade.name = (TextView) convertView
					.findViewById(R.id.track_personal_item_stock_name);
			trade.code = (TextView) convertView
					.findViewById(R.id.track_personal_item_stock_code);
			trade.price1 = (TextView) convertView
					.findViewById(R.id.track_personal_item_price1);
			trade.price2 = (TextView) convertView
					.findViewById(R.id.track_personal_item_price2);
			trade.vol = (TextView) convertView
					.findViewById(R.id.track_personal_item_vol);
			trade.volrange = (TextView) convertView
					.findViewById(R.id.track_personal_item_volrange);
			trade.change = (TextView) convertView
					.findViewById(R.id.track_personal_item_change);
			trade.range = (TextView) convertView
					.findViewById(R.id.track_personal_item_range);
			convertView.setTag(trade);
		} else {
			trade = (Trade) convertView.getTag();
		}
		PositionEntity data = datalist.get(position);
		trade.name.setText(data.getSecName());
		trade.code.setText(data.getSecCode());
		// Both prices pass the item's tpflag as the second argument of rahToStr, so their
		// formatting follows each item rather than a fixed value.
		trade.price1.setText(DataUtils.rahToStr(data.getNow(),
				data.getTpflag(), (short) -1));
		trade.price2.setText(DataUtils.rahToStr(data
				.getCostPrice(), data.getTpflag(),
				(short) -1));
		trade.vol.setText(data.getSecBal() + unitstr);
		trade.volrange.setText(DataUtils.rahToStr(data.getVolrange(),
				data.getTpflag(), (short) -1) + percentstr);
		// 当前价格相关计算
		if (data.getCys() > 0) {
			trade.change.setTextColor(risecolor);
		} else if (data.getCys() < 0) {
			trade.change.setTextColor(fallcolor);
		}
		else{
			trade.change.setTextColor(normalcolor);
		}
		if (data.getCyspercent() > 0) {
			trade.range.setTextColor(risecolor);
		} else if (data.getCyspercent() < 0) {
			trade.range.setTextColor(fallcolor);
		}
		else{
			trade.range.setTextColor(normalcolor);
		}
		//和成本价比较
		if(data.getNow()-data.getCostPrice()>0){
			trade.price1.setTextColor(risecolor);
		}else if(data.getNow()-data.getCostPrice()<0){
			trade.price1.setTextColor(fallcolor);
		}
		else{
			trade.price1.setTextColor(normalcolor);
		}
		// The change and its percentage pass a fixed 2 as rahToStr's second argument, unlike the
		// prices above, and only the percentage gets the percent suffix.
		trade.change.setText(DataUtils.rahToStr(data.getCys(), 2,
				(short) -1));
		trade.range.setText(DataUtils.rahToStr(data.getCyspercent(), 2,
				(short) -1)+percentstr);
		return convertView;
	}

}
