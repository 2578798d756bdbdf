/*
 * Binds MessageContent entries to list rows showing a category flag chosen by tpc, a formatted
 * time and the description, with a divider under every row except the last. Data arrives through
 * the constructor or setmList, and getView fills rows inflated from personal_message_super_item.
 * It reuses them through a ViewHolder kept as the view's tag. The Calendar and SimpleDateFormat
 * fields are shared across binds and reset for each row, so every field a row shows is rewritten
 * on each call.
 */
package com.velrodor.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodor.R;
import com.velrodor.baidu.MessageContent;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MessageSuperListAdapter extends BaseAdapter {

	private List<MessageContent> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat format;
	private Resources resources; 
	private Resources mResources;
	private Calendar c;
	private Gson gson;

	public MessageSuperListAdapter(Context context, List<MessageContent> list) {
		super();
		this.mContext = context;
		this.mResources = context.getResources();
		this.mInflater = LayoutInflater.from(mContext);
		resources = mContext.getResources();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		c = Calendar.getInstance();
		gson = new Gson();
		this.mList = list; 
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList == null || (mList.size() == 0)) {
			return convertView;
		}
		ViewHolder holder = null; 
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_message_super_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.flag = (TextView) convertView.findViewById(R.id.flag_txt);
			holder.time = (TextView) convertView.findViewById(R.id.date);  
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.divid_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageContent entity = mList.get(position);
		if (entity != null) {
			String tpcStr = entity.getTpc();
			// "4" alone uses message_super_btn_shape with common_ae5da1. "3", "5" and "6" share
			// message_super_virtual_btn_shape and common_117eed, each with its own label. Other
			// tpc values clear the flag's label and background.
			if ("4".equals(tpcStr)) {
				holder.flag.setText(mResources.getString(R.string.person_center_type_4));
				holder.flag.setBackgroundResource(R.drawable.message_super_btn_shape);
				holder.flag.setTextColor(mResources.getColor(R.color.common_ae5da1));
			}else if("3".equals(tpcStr)){
				holder.flag.setText(mResources.getString(R.string.person_center_type_3));
				holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
				holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
			}else if("5".equals(tpcStr)){
				holder.flag.setText(mResources.getString(R.string.person_center_type_5));
				holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
				holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
			}else if("6".equals(tpcStr)){
				holder.flag.setText(mResources.getString(R.string.person_center_type_6));
				holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
				holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
			}else{
				// A null tpc also lands here, because equals is called on the literal rather than
				// on tpcStr. Clearing both text and background keeps a recycled row from showing
				// an old flag.
				holder.flag.setText("");
				holder.flag.setBackgroundResource(0);
			}
			// st must hold epoch milliseconds as decimal text; it is formatted as yyyy-MM-dd
			// HH:mm:ss in the default zone and then passed to DataUtils.getFormatTime. A
			// non-numeric value makes parseLong throw.
			if (StringUtils.isNotEmpty(entity.getSt())) {
				c.setTimeInMillis(Long.parseLong(entity.getSt()));
				holder.time.setText(DataUtils.getFormatTime(format.format(c.getTime())));
			}else{
				// An empty st blanks the time so a reused row does not keep the previous entry's
				// date.
				holder.time.setText("");
			}
			// The description is set whether or not a time was present, so every non-null entry
			// refreshes its text.
			holder.content.setText(entity.getDescription());
		}
		
		// Visibility is set in both branches because a view that was once the last row can be
		// reused in the middle; e.g. with 3 entries only position 2 hides its divider.
		if (position == mList.size() - 1) {
			holder.bottomLayout.setVisibility(View.GONE);
		}else{
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	/**
	 * Holds the child views found once at inflation, so each reuse of a row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView content;
		TextView flag;
		TextView time;
		LinearLayout bottomLayout;
	}
	
	

}
