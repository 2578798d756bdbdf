/*
 * Shows group categories as lair_sort_item rows, with views bound by xUtils injection. Each
 * category is a map holding a 'keyValue' name and an 'extraValue' icon path.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 群类别
 * 
 */
public class LairSortAdapter extends BaseAdapter {
	private Context cxt;
	/**
	 * Each map is one category, and getView reads only its keyValue and extraValue entries.
	 */
	private List<HashMap<String, String>> mList;

	public LairSortAdapter(Context cxt, List<HashMap<String, String>> mList) {
		this.cxt = cxt;
		this.mList = mList;
		
	}

	public List<HashMap<String, String>> getmList() {
		return mList;
	}
	
	public void setmList(List<HashMap<String, String>> mList) {
		this.mList = mList;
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

	/**
	 * The icon URL is a fixed base address followed by extraValue with its first '/' removed, so
	 * '/img/a.png' becomes base plus 'img/a.png'. replaceFirst drops the first slash wherever it
	 * falls, so 'img/a.png' becomes 'imga.png'.
	 */
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		Holder h;
		if (view == null) {
			h = new Holder();
			view = View.inflate(cxt, R.layout.lair_sort_item, null);
			ViewUtils.inject(h, view);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		//类别名
		h.name.setText(mList.get(i).get("keyValue"));
		//类别图标
		AdvUtils.setImg(h.icon, "http://api.advisor.example/"+mList.get(i).get("extraValue").replaceFirst("/", ""), cxt);
		return view;
	}

	class Holder {
		@ViewInject(R.id.lair_sort_icon)
		ImageView icon;
		@ViewInject(R.id.lair_sort_name)
		TextView name;
	}

}
