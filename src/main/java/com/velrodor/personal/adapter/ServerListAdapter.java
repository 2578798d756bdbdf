/*
 * Binds ServerEntity rows into personal_server_list_item views showing the server name and a check
 * image. A ViewHolder kept in the view tag caches the title and image across recycled rows.
 */
package com.velrodor.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.home.bean.ServerEntity;
import com.velrodor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情服务器列表：名称，当前服务器打勾
 */
public class ServerListAdapter extends BaseAdapter {
	private List<ServerEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public ServerListAdapter(Context context, List<ServerEntity> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount never sees null.
		this.mList = list == null ? new ArrayList<ServerEntity>() : list;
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
			convertView = mInflater.inflate(R.layout.personal_server_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			// The tag lets the else branch reuse the cached views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The check shows only when current equals 1 and is set on every bind, so a recycled row
		// loses a check left from an earlier server.
		ServerEntity entity = mList.get(position);
		holder.title.setText(entity.getName());
		// 当前使用的服务器打勾
		holder.img.setVisibility(entity.getCurrent() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView img;
	}
}
