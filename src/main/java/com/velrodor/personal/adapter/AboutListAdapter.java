/*
 * Binds CenterItem rows into personal_center_list_item views: a title, a value text and an
 * optional drawable found by name. A ViewHolder kept in the view tag caches the three child views,
 * so recycled rows skip findViewById.
 */
package com.velrodor.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.personal.module.CenterItem;
import com.velrodor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页的列表：标题与右侧值（如版本号）
 */
public class AboutListAdapter extends BaseAdapter {
	private List<CenterItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public AboutListAdapter(Context context, List<CenterItem> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount never sees null.
		this.mList = list == null ? new ArrayList<CenterItem>() : list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_center_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			// The tag is what lets the else branch recover the holder from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CenterItem entity = mList.get(position);
		holder.title.setText(entity.getTitle());
		// A null value is shown as empty text.
		holder.value.setText(entity.getValue() == null ? "" : entity.getValue());
		// 图标按资源名查找，名称为空时不显示
		int resid = entity.getImageName() == null ? 0
				: mContext.getResources().getIdentifier(entity.getImageName(), "drawable", mContext.getPackageName());
		// Both branches set visibility because a recycled row may still show an earlier item's
		// icon; getIdentifier returns 0 when no drawable has that name.
		if (resid != 0) {
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(resid);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView value;
		ImageView img;
	}
}
