/*
 * Binds research items to list rows, each showing a title, a coloured prefix label, an optional
 * image and a creation time shortened relative to the current clock. Row views are recycled
 * through an RsItem holder kept in the view tag, so each getView call rewrites every field it
 * sets.
 */
package com.velrodor.research.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.research.bean.RsBean;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.urlimageviewhelper.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RsListAdapter extends BaseAdapter {

	private ArrayList<RsBean> datalist;
	private LayoutInflater inflater;

	public ArrayList<RsBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(ArrayList<RsBean> datalist) {
		this.datalist = datalist;
	}

	public RsListAdapter(ArrayList<RsBean> datalist, Context context) {
		this.datalist = datalist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Subtracts one from position, so position 1 returns the first bean; RsListFragment's item
		// click passes its click position here, while getView indexes datalist without the shift.
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RsItem item;
		if (convertView == null) {
			item = new RsItem();
			convertView = inflater.inflate(R.layout.rs_list_item_layout, parent, false);
			item.title = (TextView) convertView.findViewById(R.id.rs_item_title);
			item.time = (TextView) convertView.findViewById(R.id.rs_item_time);
			item.type = (TextView) convertView.findViewById(R.id.rs_item_type);
			item.image = (ImageView) convertView.findViewById(R.id.rs_item_iamge);
			convertView.setTag(item);
		} else {
			item = (RsItem) convertView.getTag();
		}

		RsBean bean = datalist.get(position);
		String time = bean.getCreateTime();
		// The time string is parsed with the full pattern; the other two patterns read only its
		// leading date or year, for comparison with now.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format3 = new SimpleDateFormat("yyyy");
		// 其他年份显示完整日期，今年显示月日，今天只显示时间
		Date fdata = null;
		try {
			fdata = format.parse(time);
			Date nowdate = new Date();
			SimpleDateFormat sdf;
			// A different year shows yyyy-MM-dd, the same year but another day shows MM-dd, and
			// today shows only HH:mm, so an item created today at 09:30 shows 09:30.
			if (!format3.format(format3.parse(time)).equals(format3.format(nowdate))) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			} else {
				if (!format2.format(format2.parse(time)).equals(format2.format(nowdate))) {
					sdf = new SimpleDateFormat("MM-dd");
				} else {
					sdf = new SimpleDateFormat("HH:mm");
				}
			}
			item.time.setText(sdf.format(fdata));
		} catch (ParseException e1) {
			// A string that does not match the full pattern is shown unchanged.
			item.time.setText(time);
			e1.printStackTrace();
		}
		item.type.setText(bean.getPrefix());
		item.type.setBackgroundColor(bean.getColor());
		item.title.setText(bean.getTitle());

		// Visibility is set on both branches because a recycled row may still carry the previous
		// item's state; the default drawable is shown while the URL loads.
		if (StringUtil.isEmpty(bean.getImageUrl())) {
			item.image.setVisibility(View.GONE);
		} else {
			item.image.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(item.image, bean.getImageUrl(), R.drawable.icon_default);
		}

		return convertView;
	}

	class RsItem {
		TextView time;
		TextView title;
		TextView type;
		ImageView image;

	}

}
