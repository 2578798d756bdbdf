/*
 * RecyclerView adapter for the subscribed paid products. Each bound row shows the product's title,
 * its description, an optional network icon loaded by Picasso, and a red dot when it has unread
 * messages. Each holder finds its views once, in its constructor. The list is kept by reference
 * and read on every bind and count.
 */
package com.velrodor.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.messagecenter.entity.PayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅产品的消息列表：图标、名称、简介、未读红点
 */
public class MessagePayListAdapter extends RecyclerView.Adapter<MessagePayListAdapter.ViewHolder> {
	private List<PayEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public MessagePayListAdapter(Context context, List<PayEntity> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list at construction becomes an empty list, so getItemCount returns zero.
		this.mList = list == null ? new ArrayList<PayEntity>() : list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.message_pay_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PayEntity entity = mList.get(position);
		holder.title.setText(entity.getTitle());
		holder.desc.setText(entity.getDesc());
		// 有未读时显示红点
		holder.unread.setVisibility(entity.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
		// Picasso is only asked to load when the image address is neither null nor empty.
		if (entity.getImg() != null && entity.getImg().length() > 0) {
			Picasso.with(mContext).load(entity.getImg()).into(holder.img);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView title;
		TextView desc;
		View unread;

		ViewHolder(View v) {
			super(v);
			img = (ImageView) v.findViewById(R.id.title_img);
			title = (TextView) v.findViewById(R.id.title);
			desc = (TextView) v.findViewById(R.id.content);
			// A plain view with id view serves as the unread dot; its visibility is toggled on
			// each bind.
			unread = v.findViewById(R.id.view);
		}
	}
}
