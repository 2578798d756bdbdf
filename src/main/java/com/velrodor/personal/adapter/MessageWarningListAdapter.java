/*
 * Binds MessageContent entries to alert-style list rows whose flag comes from a JSON body instead
 * of a tpc field. getView parses the body with Gson into MessageBody and picks the flag's label,
 * background and color from its t value. Time and description are then taken from the entry
 * itself. Rows are reused through a ViewHolder stored as the view's tag, and the last row hides
 * its divider. The Calendar, SimpleDateFormat and Gson instances are made once in the constructor
 * and shared by every bind.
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
import com.velrodor.baidu.MessageBody;
import com.velrodor.baidu.MessageContent;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MessageWarningListAdapter extends BaseAdapter {

	private List<MessageContent> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat format;
	private Resources resources; 
	private Resources mResources;
	private Calendar c;
	private Gson gson;

	public MessageWarningListAdapter(Context context, List<MessageContent> list) {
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
			convertView = mInflater.inflate(R.layout.personal_message_warning_item, null);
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
			// Blanking the flag before parsing means an empty body, a parse failure or an empty t
			// all end with no flag rather than a recycled row's old one.
			holder.flag.setText("");
			holder.flag.setBackgroundResource(0);
			String body = entity.getBody();
			if(StringUtils.isNotEmpty(body)){
				try{
					// If the body is not valid JSON for MessageBody, the error is caught, printed
					// and the rest of the tag logic is skipped. The flag is left blank, while time
					// and content below are still set.
					MessageBody bodyClass = gson.fromJson(body, MessageBody.class);
					// A body of JSON null makes fromJson return null, so getT throws and the catch
					// below handles it the same way as malformed JSON.
					String tStr = bodyClass.getT();
					if(StringUtils.isNotEmpty(tStr)){
					  // A t of "5" means notice and "6" means research, both in the notice style.
					  // Any other non-empty t is shown as a price alert in
					  // message_price_btn_shape. An empty t leaves the flag blank.
					  if("5".equals(tStr)){
						  holder.flag.setText(mResources.getString(R.string.person_message_btn_notice));
						  holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
						  holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
					  }else if("6".equals(tStr)){
						  holder.flag.setText(mResources.getString(R.string.person_message_btn_research));
						  holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
						  holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
					  }else{
						  // Any t other than "5" or "6", e.g. "1" or "7", gets the price label and
						  // colors.
						  holder.flag.setText(mResources.getString(R.string.person_message_btn_price));
						  holder.flag.setBackgroundResource(R.drawable.message_price_btn_shape);
						  holder.flag.setTextColor(mResources.getColor(R.color.stock_menubar));
					  }
					}
					String stockStr = bodyClass.getC();
					if(stockStr != null){
						if (stockStr.contains(":")) {
							String[] result = stockStr.split(":");
							if(result.length >= 2){
								String market = result[0];
								String code = result[1];
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// Unlike the body parsing, this parseLong runs outside the try, so a non-numeric st is
			// not caught here and leaves getView.
			if (StringUtils.isNotEmpty(entity.getSt())) {
				c.setTimeInMillis(Long.parseLong(entity.getSt()));
				holder.time.setText(DataUtils.getFormatTime(format.format(c.getTime())));
			}else{
				holder.time.setText("");
			}
			holder.content.setText(entity.getDescription());
		}
		// With 4 entries only position 3 hides its divider. Setting VISIBLE on the others undoes a
		// GONE left on a reused view.
		if (position == mList.size() - 1) {
			holder.bottomLayout.setVisibility(View.GONE);
		}else{
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	/**
	 * Holds the child views looked up once at inflation, so each reuse of a row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView content;
		TextView flag;
		TextView time;
		LinearLayout bottomLayout;
	}
	
	

}
