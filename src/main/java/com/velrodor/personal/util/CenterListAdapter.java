/*
 * Binds a list of CenterItem rows into recycled list-item views. getView inflates the item layout
 * once per view and caches its three child views in a ViewHolder tag. It then fills the title, an
 * HTML-formatted value and an icon looked up by resource name. The list is held by reference and
 * replaced by setmList without notifying the view.
 */
package com.velrodor.personal.util;

import android.content.Context;
import android.text.Html;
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
 * 个人中心与设置的菜单列表：图标、标题、右侧值
 */
public class CenterListAdapter extends BaseAdapter {
	private List<CenterItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public CenterListAdapter(Context context, List<CenterItem> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one so getCount works from the start; setmList does not
		// apply this substitution.
		this.mList = list == null ? new ArrayList<CenterItem>() : list;
	}

	/** 换成新的列表，调用方随后 notifyDataSetChanged */
	public void setmList(List<CenterItem> list) {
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
		// Position doubles as the id, so ids do not stay with an item when the list changes.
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
			convertView.setTag(holder);
		} else {
			// Recycled views reuse the holder stored when they were created, which skips the
			// findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		CenterItem entity = mList.get(position);
		holder.title.setText(entity.getTitle());
		// 值可含 <font> 标签（如未完成订单数）
		holder.value.setText(entity.getValue() == null ? "" : Html.fromHtml(entity.getValue()));
		// 图标按资源名查找，名称为空时不显示
		int resid = entity.getImageName() == null ? 0
				: mContext.getResources().getIdentifier(entity.getImageName(), "drawable", mContext.getPackageName());
		// getIdentifier returns 0 for an unknown name, so a misspelled name hides the icon just as
		// a null one does.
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
