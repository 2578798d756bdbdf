/*
 * Lists AssignNoEntity results, one row per entry, showing its ZQDM, FSSL and SGXH values. Rows
 * are recycled through a Holder kept in the view's tag. setDatalist only replaces the list, so the
 * caller must refresh the adapter afterwards.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.AssignNoEntity;

import java.util.ArrayList;

public class TradeAssignNoSearchAdapter extends BaseAdapter {

	private ArrayList<AssignNoEntity> datalist;
	private LayoutInflater inflater;

	public TradeAssignNoSearchAdapter(ArrayList<AssignNoEntity> list,Context context) {
		this.datalist = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDatalist(ArrayList<AssignNoEntity> list){
		this.datalist = list;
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
		// Ids are the row positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder item = null;
		// A row is inflated and its three text views cached in the tag only when no recycled view
		// is passed in; otherwise the cached Holder is reused.
		if(convertView == null){
			item =  new Holder();
			convertView = inflater.inflate(R.layout.stock_trade_assign_no_search_item, parent, false);
			item.code = (TextView)convertView.findViewById(R.id.code);
			item.number = (TextView)convertView.findViewById(R.id.number);
			item.no = (TextView)convertView.findViewById(R.id.no);
			convertView.setTag(item);
		}else{
			item = (Holder) convertView.getTag();
		}
		
		AssignNoEntity entity = datalist.get(position);
		// A null entry binds nothing, so a recycled row keeps the texts of the entry it showed
		// before.
		if(entity!=null){
			item.code.setText(entity.getZQDM());
			item.number.setText(entity.getFSSL());
			item.no.setText(entity.getSGXH());
		}
		
		return convertView;
	}

	class Holder{
		TextView code;
		TextView number;
		TextView no;
	}
	

}
