/*
 * Binds a list of MessageCenterType entries to list rows, each showing a title, content, formatted
 * time, an icon chosen by drawable name and a count badge. The caller supplies data through
 * setmList, and the framework pulls rows through getCount, getItem and getView. getView inflates a
 * row once, caches its child views in a ViewHolder stored as the view's tag, and refills them each
 * time that row is reused. The SimpleDateFormat and Calendar made in the constructor are shared by
 * all rows and reset on every bind.
 */
package com.velrodor.personal.adapter;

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
import com.velrodor.R;
import com.velrodor.personal.module.MessageCenterType;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageCenterListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list rather than null, so getCount returns 0 before setmList is first
	 * called.
	 */
	private List<MessageCenterType> mList = new ArrayList<MessageCenterType>();
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat format;
	private Resources resources;
	private Calendar c;

	public MessageCenterListAdapter(Context context) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		resources = mContext.getResources();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		c = Calendar.getInstance();
	}

	/**
	 * Keeps the given list reference itself, so the adapter reads whatever that list holds at each
	 * later call.
	 */
	public void setmList(List<MessageCenterType> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList == null || (mList.size() == 0)) {
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_message_center_type, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			
			holder.view = convertView.findViewById(R.id.view);
			// The badge is built once per inflated row and anchored to the view child; later binds
			// only change its text and visibility.
			holder.badgeView = new BadgeView(mContext, holder.view);
            holder.badgeView.setText("0");
            holder.badgeView.setBadgePosition(2);
            holder.badgeView.setTextColor(Color.WHITE);
            holder.badgeView.setBackgroundResource(R.drawable.red_point_new_tip_shape);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageCenterType entity = mList.get(position);
		if (entity == null) {
			return convertView;
		}
		String img = entity.getImg();
		if (StringUtils.isNotEmpty(entity.getTime())) {
			// The time string is read as epoch milliseconds, formatted as yyyy-MM-dd HH:mm:ss in
			// the default zone, then reshaped by DataUtils.getFormatTime; a non-numeric string
			// makes parseLong throw.
			c.setTimeInMillis(Long.parseLong(entity.getTime()));
			holder.time.setText(DataUtils.getFormatTime(format.format(c.getTime())));
		}else{
			holder.time.setText("");
		}
		holder.content.setText(entity.getContent());
		holder.title.setText(entity.getTitle());
		// getIdentifier returns 0 when no drawable has the name, and a background of 0 clears the
		// image; e.g. an img name with no matching drawable leaves the icon empty rather than
		// falling back to find_default.
		int resID = resources.getIdentifier("find_default", "drawable", mContext.getPackageName());
		if(StringUtils.isNotEmpty(img)){
			resID = resources.getIdentifier(img, "drawable", mContext.getPackageName());
		}
		holder.img.setBackgroundResource(resID);
		
		setNewMessageTip(holder, entity.getMessageCount());
		

		return convertView;
	}
	
	class ViewHolder {
		TextView content;
		TextView title;
		TextView time;
		ImageView img;
		View view;
		BadgeView badgeView;
	}
	
	/**
	 * A count of 3 shows "3" at text size 10; zero or a negative count hides the badge, which also
	 * removes one left on a recycled row.
	 */
	private void setNewMessageTip(ViewHolder holder, int messageCount) {
        if (messageCount > 0) {
            holder.badgeView.setText(String.valueOf(messageCount));
            holder.badgeView.setTextSize(10);
            holder.badgeView.show();
        } else {
            holder.badgeView.hide();
        }
    }

}
