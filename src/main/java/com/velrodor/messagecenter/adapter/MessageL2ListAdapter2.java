/*
 * ListView counterpart of the level-2 adapter for subscription messages. It uses the same row
 * layout and the same two fields: description and time formatted by DataUtils.getFormatTime. The
 * list is held by reference; getCount, getItem and getView all read it directly.
 */
package com.velrodor.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.baidu.MessageContent;
import com.velrodor.util.DataUtils;
import com.velrodor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅消息列表：摘要与时间
 */
public class MessageL2ListAdapter2 extends BaseAdapter {
	private List<MessageContent> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public MessageL2ListAdapter2(Context context, List<MessageContent> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list at construction becomes an empty list, so getCount returns zero rather than
		// failing.
		this.mList = list == null ? new ArrayList<MessageContent>() : list;
	}

	/** 换成新的列表，调用方随后 notifyDataSetChanged */
	public void setmList(List<MessageContent> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the two text views only for a new row. A recycled row takes them
		// back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_l2_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageContent entity = mList.get(position);
		holder.title.setText(entity.getDescription());
		holder.time.setText(DataUtils.getFormatTime(entity.getSt()));
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
	}
}
