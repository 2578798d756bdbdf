/*
 * Shows ticket rows in a list, reusing one row layout per item. The constructor sets up the shared
 * image loader and its display options. getView inflates a row or reuses one through a holder
 * stored as the view tag, then sets the source text, styles the row by status through setColor and
 * formats the end time. setDatalist swaps the backing list but does not call notifyDataSetChanged,
 * so callers must refresh the view themselves.
 */
package com.velrodor.Ticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velrodor.R;
import com.velrodor.Ticket.bean.TicketBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it points at the current row's holder only during that
	 * call.
	 */
	private ViewHold hold = null;
	private TicketAdapter mAdapter;
	private LayoutInflater inflater;
	private List<TicketBean.Rows> datalist;
	private Context mContext;
	private Resources resources;
	/**
	 * The loader is a process-wide singleton, so every adapter instance initialises and uses the
	 * same loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public TicketAdapter(ArrayList<TicketBean.Rows> datalist, Context context) {
		this.datalist = datalist;
		inflater = LayoutInflater.from(context);
		mContext = context;
		resources = mContext.getResources();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Resetting before loading stops a reused row from briefly showing the previous row's
		// background. RGB_565 uses two bytes per pixel instead of four, and a fade of 0 ms shows
		// the image at once.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}
	public void setDatalist(List<TicketBean.Rows> datalist){
		this.datalist = datalist;
	}
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {

		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the list position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row can be reused, so a new row is inflated and its child
		// views are cached in a holder.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.my_ticket_listitem, parent, false);
			hold.date = (TextView) convertView.findViewById(R.id.time);
			hold.source = (TextView) convertView.findViewById(R.id.from_value);
			hold.sourceTitle = (TextView) convertView.findViewById(R.id.from);
			hold.bgLayout = (ImageView) convertView.findViewById(R.id.bg_layout);
			
			convertView.setTag(hold);
			
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		try {
			TicketBean.Rows entity=datalist.get(position);
			// A null entity leaves the reused row showing whatever the previous item set.
			if(entity!=null){
				hold.source.setText(entity.getSource());
				int status=entity.getStatus();
				setColor(hold,status);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
				String endTime = entity.getEndTime();
				// endTime is read as epoch milliseconds. A null or non-numeric value throws here,
				// and the catch blanks the date after the source and colours are already set.
				Long endTimel = Long.parseLong(endTime);
				hold.date.setText(sdf.format(new Date(endTimel)));
			}
		} catch (Exception e) {
			hold.date.setText("");
		}
		return convertView;
	}
	/**
	 * 按状态设置文字颜色和背景图：红色、灰色（已过期 未中奖）或黄色（未开奖）
	 */
	private void setColor(ViewHold hold, int status) {
		// Status codes are -2, -1 and 0 to 4. Any other value changes nothing, so a reused row
		// keeps its old colours and background.
		switch (status) {
			case -1://未中奖
				hold.sourceTitle.setTextColor(mContext.getResources()
						.getColor(R.color.common_b8b8b8));
				hold.source.setTextColor(mContext.getResources()
						.getColor(R.color.common_b8b8b8));
				int nowingResid = resources.getIdentifier("nowin_bg", "drawable", mContext.getPackageName());
				imageLoader.displayImage("drawable://" + nowingResid, hold.bgLayout);
				break;
			case -2://已过期
				hold.sourceTitle.setTextColor(mContext.getResources()
						.getColor(R.color.common_b8b8b8));
				hold.source.setTextColor(mContext.getResources()
						.getColor(R.color.common_b8b8b8));
				int resid = resources.getIdentifier("expiry_bg", "drawable", mContext.getPackageName());
				imageLoader.displayImage("drawable://" + resid, hold.bgLayout);
				break;
			case 2://已完成
			case 3:
			case 4:
				hold.sourceTitle.setTextColor(mContext.getResources()
						.getColor(R.color.common_e0497b));
				hold.source.setTextColor(mContext.getResources()
						.getColor(R.color.common_e0497b));
				// Cancelling the pending async load stops it from overwriting the resource set
				// directly on the next line.
				imageLoader.cancelDisplayTask(hold.bgLayout);
				hold.bgLayout.setImageResource(R.drawable.accepted_bg);
				break;
			case 0://未开奖
				hold.sourceTitle.setTextColor(mContext.getResources()
						.getColor(R.color.common_c77a20));
				hold.source.setTextColor(mContext.getResources()
						.getColor(R.color.common_c77a20));
				int waitResid = resources.getIdentifier("wait_bg", "drawable", mContext.getPackageName());
				imageLoader.displayImage("drawable://" + waitResid, hold.bgLayout);
				break;
			case 1:
				hold.sourceTitle.setTextColor(mContext.getResources()
						.getColor(R.color.common_e0497b));
				hold.source.setTextColor(mContext.getResources()
						.getColor(R.color.common_e0497b));
				int noAccResid = resources.getIdentifier("no_accepted_bg", "drawable", mContext.getPackageName());
				imageLoader.displayImage("drawable://" + noAccResid, hold.bgLayout);
				break;
			default:
				break;
		}
	}
	/**
	 * Caches the child views so each bind skips findViewById.
	 */
	class ViewHold {
		TextView date;
		TextView source;
		TextView sourceTitle;
		ImageView bgLayout;
	}
}
