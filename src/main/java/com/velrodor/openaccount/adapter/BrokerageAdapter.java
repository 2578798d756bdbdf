/*
 * Feeds brokerage entries to an Android list, one row each, showing the brokerage name and a logo
 * loaded from the entry's URL. The list is kept by reference, so the caller owns it and must
 * notify the adapter after changing it. Rows are recycled through a holder stored in the view tag,
 * so inflation and view lookups happen only when no reusable row is offered.
 */
package com.velrodor.openaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.openaccount.entity.BrokerageVoEntity;
import com.velrodor.util.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class BrokerageAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<BrokerageVoEntity> brokerageList;

	public BrokerageAdapter(ArrayList<BrokerageVoEntity> depts, Context mContext) {
		this.brokerageList = depts;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw NullPointerException on the first
		// count.
		return brokerageList.size();
	}

	@Override
	public Object getItem(int position) {
		return brokerageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder item;
		if (convertView == null) {
			item = new Holder();
			convertView = inflater.inflate(R.layout.stock_brokerage_list_item, parent, false);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.img = (ImageView) convertView.findViewById(R.id.dealer_img);
			convertView.setTag(item);
		} else {
			item = (Holder) convertView.getTag();
		}
		BrokerageVoEntity bean  = brokerageList.get(position);
		item.name.setText(bean.getBrokerageName());
		UrlImageViewHelper.setUrlDrawable(item.img, bean.getLogoImg());
		return convertView;
	}

	class Holder {
		TextView name;
		ImageView img;
	}

}
