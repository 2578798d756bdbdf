/*
 * Backs a list of notes. It holds NoteInfoEntity items, accepts replacement lists and appended
 * pages, and binds each row through an injected Holder kept in the view's tag. Each row shows the
 * title, the formatted publish time, the summary with line breaks removed, favourite and comment
 * counts, and a price area that reads free for type "1". DateUtil.init runs in the constructor,
 * before the date formatting in getView. getNoteId maps a clicked position back to the note id.
 */
package com.velrodor.advisor.genius.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;

import java.util.List;

public class AdvNoteAdapter extends BaseAdapter {
	private Context mContext;
	private List<NoteInfoEntity> mList;

	public AdvNoteAdapter(Context mContext, List<NoteInfoEntity> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// Called here so it has run before any getView formats a publish time.
		DateUtil.init();
	}

	/**
	 * 加载数据
	 * 
	 * @param mList
	 */
	public void add(List<NoteInfoEntity> mList) {
		// A null list is replaced by the argument itself. Otherwise the items are appended to the
		// list first given, which the caller may still hold.
		if (this.mList == null) {
			this.mList = mList;
		} else {
			this.mList.addAll(mList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 更新数据
	 * 
	 * @param mList
	 */
	public void update(List<NoteInfoEntity> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.adv_mynote_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		NoteInfoEntity dataItem = mList.get(position);
		if (dataItem != null) {
			try {
				// Only the first row shows the header view. Other rows hide it explicitly because
				// views are reused across positions.
				if (position == 0) {
					holder.head.setVisibility(View.VISIBLE);
				} else {
					holder.head.setVisibility(View.GONE);
				}

				holder.title.setText(dataItem.getTitle());
				// With no publish time the field is cleared, so a recycled row shows no stale
				// time. The summary below behaves the same way.
				if (!TextUtils.isEmpty(dataItem.getPublishTime())) {
					holder.time.setText(DateUtil.TransDate(dataItem.getPublishTime()));
				} else {
					holder.time.setText("");
				}

				if (!TextUtils.isEmpty(dataItem.getSummary())) {
					// Removes every line feed so the summary stays on one run of text; for example
					// "a\nb" becomes "ab".
					holder.content.setText(dataItem.getSummary().replaceAll("\n", ""));
				} else {
					holder.content.setText("");
				}
				holder.favorite.setText(dataItem.getFavorites());
				holder.comment.setText(dataItem.getCommentCount());

				// 1:为免费，其余为收费
				if ("1".equals(dataItem.getType())) {
					holder.price.setText("免费");
					// The price sign is hidden for free notes and shown again in the else branch,
					// because a recycled row may still have it hidden.
					holder.price_sign.setVisibility(View.GONE);
				} else {
					holder.price.setText(dataItem.getCost());
					holder.price_sign.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// A failure while binding leaves the rest of this row unset, but the row is still
				// returned.
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * 获得笔记id
	 * 
	 * @param position
	 * @return
	 */
	public String getNoteId(int position) {
		// Any failure, such as a null list or an out-of-range position, is printed and "" is
		// returned.
		String id = "";
		try {
			id = mList.get(position).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	class Holder {
		@ViewInject(R.id.v_head)
		public View head;
		@ViewInject(R.id.title)
		public TextView title;
		@ViewInject(R.id.time)
		public TextView time;
		@ViewInject(R.id.content)
		public TextView content;
		@ViewInject(R.id.price)
		public TextView price;
		@ViewInject(R.id.price_sign)
		public TextView price_sign;
		@ViewInject(R.id.praise)
		public TextView favorite;
		@ViewInject(R.id.comment)
		public TextView comment;
	}
}
