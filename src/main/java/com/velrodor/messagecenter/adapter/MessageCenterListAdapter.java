/*
 * Binds one row per message category in a ListView. Each row shows title, description, the newest
 * message's time, an icon and an unread badge. A recycled row reuses the views it found once and
 * kept in its ViewHolder tag. Every one of these views is written in both branches of its
 * condition, so a reused row gets fresh values. The list passed to setmList is read directly on
 * each getView.
 */
package com.velrodor.messagecenter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心的消息类别列表：图标、标题、最新一条的摘要与时间、未读数角标
 */
public class MessageCenterListAdapter extends BaseAdapter {
	private List<MessageEntity> mList = new ArrayList<MessageEntity>();
	private Context mContext;
	private LayoutInflater mInflater;
	private Resources resources;
	/**
	 * Formats the epoch-millisecond newest time into this pattern. DataUtils.getFormatTime then
	 * reworks the result for display.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MessageCenterListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	/** 换成新的列表，调用方随后 notifyDataSetChanged */
	public void setmList(List<MessageEntity> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows. getItem and getView are only called for positions below this
		// count.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_message_center_type, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			// The badge is attached to the view with id view inside this row.
			holder.badgeView = new BadgeView(mContext, convertView.findViewById(R.id.view));
			holder.badgeView.setBadgePosition(2);
			holder.badgeView.setTextColor(Color.WHITE);
			holder.badgeView.setBackgroundResource(R.drawable.red_point_new_tip_shape);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity entity = mList.get(position);
		holder.title.setText(entity.getMessageTitle());
		holder.content.setText(entity.getMessageDesc());
		// A newest time of zero or below shows empty text rather than a formatted time.
		holder.time.setText(entity.getNewestMessageTime() > 0
				? DataUtils.getFormatTime(format.format(new Date(entity.getNewestMessageTime()))) : "");
		// 图标为网址时在线加载，否则按资源名查找，缺省用 find_default
		String img = entity.getMessageImage();
		if (StringUtils.isNotEmpty(img) && img.startsWith("http")) {
			Picasso.with(mContext).load(img).into(holder.img);
		} else {
			// getIdentifier returns 0 when no drawable has that name in this package.
			int resID = resources.getIdentifier(StringUtils.isNotEmpty(img) ? img : "find_default", "drawable", mContext.getPackageName());
			holder.img.setImageResource(resID);
		}
		// The badge is hidden again at zero, because a recycled row may still be showing a count
		// from another category.
		if (entity.getUnreadNum() > 0) {
			holder.badgeView.setText(String.valueOf(entity.getUnreadNum()));
			holder.badgeView.setTextSize(10);
			holder.badgeView.show();
		} else {
			holder.badgeView.hide();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView content;
		TextView title;
		TextView time;
		ImageView img;
		BadgeView badgeView;
	}
}
