/*
 * Binds third-party account rows into personal_center_list_item views: platform icon, platform
 * title and the bound account or a not-bound label. A ViewHolder kept in the view tag caches the
 * child views across recycled rows.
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
 * 第三方账号绑定列表：平台图标、名称、绑定状态
 */
public class BindAccountListAdapter extends BaseAdapter {
	private List<CenterItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public BindAccountListAdapter(Context context, List<CenterItem> list) {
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
			// The tag lets the else branch recover the cached views when a row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CenterItem entity = mList.get(position);
		holder.title.setText(entity.getTitle());
		// 已绑定时显示绑定的账号，否则显示“未绑定”
		holder.value.setText(entity.getValue() == null || entity.getValue().length() == 0 ? "未绑定" : entity.getValue());
		// The icon is a drawable looked up by resource name; an unknown or null name yields 0.
		int resid = entity.getImageName() == null ? 0
				: mContext.getResources().getIdentifier(entity.getImageName(), "drawable", mContext.getPackageName());
		// Visibility is set in both branches so a recycled row does not keep an earlier item's
		// icon.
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
