/*
 * RecyclerView adapter for level-2 message rows. Each bound row shows the item's description as
 * its title and its st value, passed through DataUtils.getFormatTime, as its time. The list is
 * kept by reference and read on every bind and count.
 */
package com.velrodor.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.baidu.MessageContent;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Level-2 消息列表：摘要与时间
 */
public class MessageL2ListAdapter extends RecyclerView.Adapter<MessageL2ListAdapter.ViewHolder> {
	private List<MessageContent> mList;
	private LayoutInflater mInflater;

	public MessageL2ListAdapter(Context context, List<MessageContent> list) {
		this.mInflater = LayoutInflater.from(context);
		// A null list at construction becomes an empty list, so the count is zero rather than
		// failing.
		this.mList = list == null ? new ArrayList<MessageContent>() : list;
	}

	/** 换成新的列表，调用方随后 notifyDataSetChanged */
	public void setmList(List<MessageContent> list) {
		this.mList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Views are inflated without attaching, as RecyclerView adds them itself.
		return new ViewHolder(mInflater.inflate(R.layout.message_l2_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		MessageContent entity = mList.get(position);
		holder.title.setText(entity.getDescription());
		holder.time.setText(DataUtils.getFormatTime(entity.getSt()));
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView time;

		/**
		 * Looks up the two text views once per holder, so binding only sets their text.
		 */
		ViewHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.title);
			time = (TextView) v.findViewById(R.id.time);
		}
	}
}
