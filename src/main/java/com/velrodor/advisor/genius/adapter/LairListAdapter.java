/*
 * Backs a list of groups. It holds LairInfoEntity items, supports replace and append, and binds
 * each row's name and icon through an injected ViewHolder. Row 0 shows a header view. Icons load
 * through Picasso from a fixed base address joined with the stored image path, falling back to a
 * default icon. getGroupId maps a clicked position to the group id and returns "" on failure.
 */
package com.velrodor.advisor.genius.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.genius.entity.LairInfoEntity;

import java.util.List;

public class LairListAdapter extends BaseAdapter {
	private Context mContex;
	private Picasso mPicasso;
	private List<LairInfoEntity> dataList;

	public LairListAdapter(Context mContext, List<LairInfoEntity> mList) {
		mContex = mContext;
		dataList = mList;
		mPicasso = Picasso.with(mContex);
	}

	/**
	 * （更新数据）
	 * 
	 * @param mList
	 */
	public void update(List<LairInfoEntity> mList) {
		this.dataList = mList;
		this.notifyDataSetChanged();
	}

	/**
	 * （加载更多）
	 * 
	 * @param mList
	 */
	public void add(List<LairInfoEntity> mList) {
		// A null backing list adopts the argument, even when that argument is null. Otherwise a
		// null page is ignored and only the notification happens.
		if (dataList == null) {
			dataList = mList;
		} else if (mList != null) {
			dataList.addAll(mList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * （通过点击获取数据）
	 * 
	 * @param position
	 * @return
	 */
	public String getGroupId(int position) {
		// Failures such as a null list or an out-of-range position are printed, and "" is
		// returned.
		String id = "";
		try {
			id = dataList.get(position).getGroupId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public LairInfoEntity getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContex, R.layout.adv_lair_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LairInfoEntity dataItem = dataList.get(position);
		if (dataItem != null) {
			try {
				// The header shows on row 0 only and is hidden on the rest, because views are
				// reused across positions.
				if (position == 0) {
					holder.head.setVisibility(View.VISIBLE);
				} else {
					holder.head.setVisibility(View.GONE);
				}

				holder.tv_name.setText(dataItem.getGroupName());

				// Empty paths and the literal text "null" skip loading and use the default icon.
				// substring(1) drops the path's first character before joining, so "/a.png" is
				// appended as "a.png".
				if (!TextUtils.isEmpty(dataItem.getImg()) && !"null".equals(dataItem.getImg())) {
					mPicasso.load("http://api.advisor.example/" + dataItem.getImg().substring(1))
							.error(R.mipmap.default_lair_icon).into(holder.iv_portrait);
				} else {
					holder.iv_portrait.setImageResource(R.mipmap.default_lair_icon);
				}

			} catch (Exception e) {
				// A failure while binding leaves the rest of this row unset, but the row is still
				// returned.
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.v_head)
		public View head;
		@ViewInject(R.id.iv_portrait)
		ImageView iv_portrait;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
	}
}
