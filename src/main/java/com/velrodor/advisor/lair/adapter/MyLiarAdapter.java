/*
 * Lists lairs, each row showing the group name, the lair image and, for paid lairs only, an
 * end-date line. update swaps in a new list while add appends to the held one, and both refresh
 * the view.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.trade.util.StringUtil;

import java.util.List;

public class MyLiarAdapter extends BaseAdapter {

	private List<AllLair> mList;
	private Context mContex;
	private LayoutInflater mInflater;
	private Resources resources;

	public MyLiarAdapter(Context context, List<AllLair> list) {
		this.mContex = context;
		this.mInflater = LayoutInflater.from(context);
		this.resources = mContex.getResources();
		this.mList = list;
	}

	public void update(List<AllLair> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * With no list yet, the given one is adopted. Otherwise its rows are appended into the held
	 * list object, which is the caller's own list from the constructor or from update.
	 */
	public void add(List<AllLair> list) {
		if (mList == null) {
			mList = list;
		} else if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list no row is bound, and convertView is returned as given.
		if (mList != null && mList.size() != 0) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_lair_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cost must parse as a float, or parseFloat throws. The end time is written only for
			// paid lairs (cost > 0). Otherwise the time text is cleared.
			float costf = 0;
			String t = mList.get(position).getEndTime();
			String cost = mList.get(position).getCost();
			if(!StringUtil.isEmpty(cost)) {
				costf = Float.parseFloat(cost);
			}
			if(!StringUtil.isEmpty(t) && costf > 0) {
				// Keeps the first ten characters, turns the first two hyphens into 年 and 月, and
				// appends 日, so "yyyy-MM-dd hh:mm" becomes "截止时间yyyy年MM月dd日". A string shorter
				// than ten characters makes substring throw.
				t = "截止时间" + t.substring(0, 10).replaceFirst("-", "年").replaceFirst("-", "月") + "日";
				holder.time.setText(t);
			} else {
				holder.time.setText("");
			}
			holder.title.setText(mList.get(position).getGroupName());
			String s = AdvUtils.checkStr(mList.get(position).getImg());
			// Only a leading slash is removed before the host is prefixed.
			if (s.startsWith("/")) {
				s = s.replaceFirst("/", "");
			}
            AdvUtils.setLairImg(holder.img, "http://api.advisor.example/" + s, mContex);
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.title_img)
		ImageView img;
	}
}
