/*
 * Lists MsgEntity items as rows with the title in text1 and the formatted time in text3, drawing
 * already-read titles in grey. It handles data like the message adapter but uses the stock_xw_item
 * layout and accepts any List implementation.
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

import java.util.List;

public class XwAdapter extends BaseAdapter {

	private List<MsgEntity> list;

	private Context context;

	/**
	 * Keeps the list by reference, so later edits to it reach the rows on the next redraw.
	 */
	public XwAdapter(List<MsgEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public List<MsgEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MsgEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the reference only; call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<MsgEntity> list) {
		this.list = list;
	}

	private int[] colorArray = new int[] { Color.parseColor("#f0ba28"),
			Color.parseColor("#f6865a"),
			Color.parseColor("#6f87ff") };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MsgEntity entity = list.get(position);
		ViewHolder viewHolder;
		// rows are always inflated fresh, convertView is not reused
		if (true) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stock_xw_item, parent, false);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text3.setText(DataUtils.getFormatTime(entity.getDt()));
		viewHolder.text1.setText(entity.getTn());
		// Read entries use #999999 and unread ones #323232, so unread titles stand out.
		if (entity.isReaded()) {
			viewHolder.text1.setTextColor(Color.parseColor("#999999"));
		} else {
			viewHolder.text1.setTextColor(Color.parseColor("#323232"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;

	}

}
