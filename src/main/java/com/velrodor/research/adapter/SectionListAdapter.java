/*
 * Adapts a list of SectionItem entries to grid cells, each showing the entry's name and, when its
 * resource ID is positive, its image as the background. Cells are recycled through a ViewHolder
 * kept in the view tag.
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
import com.velrodor.research.bean.SectionItem;

import java.util.ArrayList;

public class SectionListAdapter extends BaseAdapter {

	/**
	 * Holds the two child views so that recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView tv_title;
		ImageView img_logo;
	}

	private ArrayList<SectionItem> mdataList;
	private Context mcontext;

	public SectionListAdapter(ArrayList<SectionItem> dataList, Context context) {
		mdataList = dataList;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public SectionItem getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		LayoutInflater lai = LayoutInflater.from(mcontext);
		if (convertView == null) {
			convertView = lai.inflate(R.layout.rs_grid_item, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SectionItem item = getItem(position);
		vh.tv_title.setText(item.name);
		// A zero or negative ID clears the background, so a recycled cell never keeps the previous
		// entry's image.
		if (item.imgResourceID > 0) {
			vh.img_logo.setBackgroundResource(item.imgResourceID);
		} else {
			vh.img_logo.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
