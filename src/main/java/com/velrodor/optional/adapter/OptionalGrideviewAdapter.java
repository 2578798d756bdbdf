/*
 * Binds FundFlowEntity rows to grid cells that show name, price, change and change percent. Cells
 * are recycled through a Holder stored as the view tag. A zero value shows the placeholder string,
 * and each value is coloured by the sign of its change: price and change follow ZD, and the
 * percent follows ZDF.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.util.DataUtils;

import java.util.List;

public class OptionalGrideviewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<FundFlowEntity> datalist;
	private String defaultVal;
	private int typetag;
	private Context mContext;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	private String percentstr;
	
	public OptionalGrideviewAdapter(List<FundFlowEntity> list, Context context)
	{
		this.datalist = list;
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.defaultVal = context.getResources().getString(R.string.stock_quote_defaultval);
		this.risecolor = context.getResources().getColor(R.color.common_font_rise);
		this.fallcolor = context.getResources().getColor(R.color.common_font_fall);
		this.normalcolor = context.getResources().getColor(R.color.common_font_nomal);
		this.percentstr = context.getResources().getString(R.string.percent_text);
		
	}
	/**
	 * Replaces the reference only; cells show the new data as getView runs for them.
	 */
	public void setDatalist(List<FundFlowEntity> list) {
		this.datalist = list;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}
	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder item = null;
		// New cells are inflated once, and their four text views are cached in the tag for later
		// reuse.
		if(convertView == null){
			item = new Holder();
			convertView = inflater.inflate(R.layout.optional_gride_item, parent, false);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.updown = (TextView) convertView.findViewById(R.id.updown);
			item.updownPer = (TextView) convertView.findViewById(R.id.updownPercent);
			convertView.setTag(item);
		}
		else{
			item = (Holder) convertView.getTag();
		}
		FundFlowEntity entity = datalist.get(position);
		// A null entry leaves a recycled cell showing its previous texts and colours.
		if(entity != null){
			item.name.setText(entity.getName());
			item.price.setText(entity.getPrice() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getPrice(), 2));
			item.updown.setText(entity.getZD() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getZD(), 2));
			// Only a nonzero percent gets the suffix; zero shows the bare placeholder.
			item.updownPer.setText(entity.getZDF() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getZDF(), 2)+percentstr);
			setColor(entity.getZD(), item.price);
			setColor(entity.getZD(), item.updown);
			setColor(entity.getZDF(), item.updownPer);
		}
		return convertView;
	}
	private void setColor(double num, TextView textView) {
		// Unlike the list adapter's ±0.01 band, any nonzero sign counts here, so 0.005 is coloured
		// as a rise.
		if (num > 0) {
			textView.setTextColor(risecolor);
		} else if (num < 0) {
			textView.setTextColor(fallcolor);
		} else {
			textView.setTextColor(normalcolor);
		}
	}
	
	class Holder{
		TextView name;
		TextView price;
		TextView updown;
		TextView updownPer;
	}
}
