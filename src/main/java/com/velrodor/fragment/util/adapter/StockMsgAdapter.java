/*
 * Lists MsgEntity messages, one row each with a formatted time and the title text, drawing
 * already-read entries in grey. The list is held by reference and can be swapped through setList.
 */
package com.velrodor.fragment.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.MsgEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class StockMsgAdapter extends BaseAdapter {

	private ArrayList<MsgEntity> list;

	private Context context;

	public StockMsgAdapter(ArrayList<MsgEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public ArrayList<MsgEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the typed MsgEntity rather than Object, so callers need no cast.
	 */
	@Override
	public MsgEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the reference only; the ListView shows the new entries after notifyDataSetChanged.
	 */
	public void setList(ArrayList<MsgEntity> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MsgEntity entity = list.get(position);
		ViewHolder viewHolder;
		// rows are always inflated fresh, convertView is not reused
		if (true) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stock_msg_item, parent, false);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text1.setText(DataUtils.getFormatTime(entity.getDt()));
		viewHolder.text2.setText(entity.getTn());
		// Read messages drop to light grey #999999, while unread ones stay dark #323232, so unread
		// items stand out.
		if (entity.isReaded()) {
			viewHolder.text2.setTextColor(Color.parseColor("#999999"));
		} else {
			viewHolder.text2.setTextColor(Color.parseColor("#323232"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView text1;
		TextView text2;
	}

}
