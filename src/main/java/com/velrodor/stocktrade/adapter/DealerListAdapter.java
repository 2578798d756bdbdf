/*
 * Binds dealers to ListView rows, each showing a name and an image whose drawable is found by
 * resource name. Recycled rows are reused through a Holder kept in the view's tag. setDatalist
 * only swaps the backing list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.Dealer;

import java.util.ArrayList;

public class DealerListAdapter extends BaseAdapter{
	private ArrayList<Dealer> datalist;
	private LayoutInflater inflater;
	private Context mContext;
	
	
	public ArrayList<Dealer> getDatalist() {
		return datalist;
	}

	public void setDatalist(ArrayList<Dealer> datalist) {
		this.datalist = datalist;
	}

	public DealerListAdapter(ArrayList<Dealer> list, Context context) {
		this.datalist = list;
		this.inflater = LayoutInflater.from(context);
		this.mContext =  context;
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
		// Item ids are just row positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder item = null;
		// A row is inflated and its views cached in the tag only when no recycled view is given;
		// otherwise the cached Holder is reused.
		if(convertView == null){
			item =  new Holder();
			convertView = inflater.inflate(R.layout.stock_dealer_list_item, parent, false);
			item.name = (TextView)convertView.findViewById(R.id.name);
			item.img = (ImageView)convertView.findViewById(R.id.dealer_img);
			convertView.setTag(item);
		}else{
			item = (Holder) convertView.getTag();
		}
		
		Dealer bean = datalist.get(position);
		item.name.setText(bean.getName());
		// A null image name leaves the recycled row's previous background in place; an unknown
		// name resolves to id 0, which clears it.
		if(bean.getImg()!=null){
			int resid = mContext.getResources().getIdentifier(bean.getImg(), "drawable", mContext.getPackageName());
			item.img.setBackgroundResource(resid);
		}
		
		return convertView;
	}

	class Holder{
		TextView name;
		ImageView img;
	}

}
