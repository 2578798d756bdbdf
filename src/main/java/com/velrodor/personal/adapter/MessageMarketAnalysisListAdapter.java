/*
 * Binds MessageContent entries to list rows showing a type flag, a formatted time and the
 * description, with a divider under every row except the last. The list comes from the constructor
 * or from setmList, and getView reuses inflated rows through a ViewHolder stored as the view's
 * tag. Each bind resets the flag and the time before filling them, because a recycled row still
 * holds the previous entry's values.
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

public class MessageMarketAnalysisListAdapter extends BaseAdapter {

	private List<MessageContent> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat format;
	private Resources resources; 
	private Resources mResources;
	private Calendar c;
	private Gson gson;

	public MessageMarketAnalysisListAdapter(Context context, List<MessageContent> list) {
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
			convertView = mInflater.inflate(R.layout.personal_message_market_item, null);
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
			// Blanking the flag first means any tpc other than "1" or "2", including null or
			// empty, leaves no label or background from a recycled row.
			holder.flag.setText("");
			holder.flag.setBackgroundResource(0);
			if (StringUtils.isNotEmpty(tpcStr)){
			  // Types "1" and "2" differ only in their label string; both use the notice shape and
			  // common_009cff text color.
			  if ("1".equals(tpcStr)) {
					holder.flag.setText(mResources.getString(R.string.person_center_type_1));
					holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
					holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
				}else if("2".equals(tpcStr)){
					holder.flag.setText(mResources.getString(R.string.person_center_type_2));
					holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
					holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
				}
			}
			if (StringUtils.isNotEmpty(entity.getSt())) {
				// st is read as epoch milliseconds and formatted in the default zone before
				// DataUtils.getFormatTime; a non-numeric value makes parseLong throw.
				c.setTimeInMillis(Long.parseLong(entity.getSt()));
				holder.time.setText(DataUtils.getFormatTime(format.format(c.getTime())));
			}else{
				holder.time.setText("");
			}
			holder.content.setText(entity.getDescription());
		}
		
		// Only the final row hides its divider; with 5 entries, position 4 is GONE and positions 0
		// to 3 are VISIBLE. Both branches set visibility because a reused last row may later sit
		// in the middle.
		if (position == mList.size() - 1) {
			holder.bottomLayout.setVisibility(View.GONE);
		}else{
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	/**
	 * Caches the row's child views so a reused row skips findViewById; getView keeps one per
	 * inflated row as its tag.
	 */
	class ViewHolder {
		TextView content;
		TextView flag;
		TextView time;
		LinearLayout bottomLayout;
	}
	
	

}
