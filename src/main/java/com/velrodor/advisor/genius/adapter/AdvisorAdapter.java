/*
 * Backs a list of advisers. It holds AdvInfoEntity items, supports replace, append and clear,
 * removes an adviser by user id through dataChange, and returns a row's user id through getAdvId.
 * Each row's card margins depend on whether it is first, last or in between. The avatar loads
 * through Picasso with a default head as fallback, and the tag text and colours follow adviser
 * type "1" versus any other value. Margin sizes are converted from dp once in the constructor.
 */
package com.velrodor.advisor.genius.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.entity.AdvInfoEntity;

import java.util.List;

/**
 * 顾问Adapter
 */
public class AdvisorAdapter extends BaseAdapter {
	private Context mContext;
	private List<AdvInfoEntity> dataList;
	private Picasso mPicasso;
	/**
	 * Pixel values for 10dp and 4dp, computed once so that getView does not convert them on every
	 * bind.
	 */
	private final int dp2px10, dp2px4;

	public AdvisorAdapter(Context mContext, List<AdvInfoEntity> mList) {
		this.mContext = mContext;
		this.dataList = mList;
		mPicasso = Picasso.with(mContext);

		dp2px10 = DensityUtils.dp2px(mContext, 10);
		dp2px4 = DensityUtils.dp2px(mContext, 4);
	}

	/**
	 * （更新数据）
	 * 
	 * @param mList
	 */
	public void update(List<AdvInfoEntity> mList) {
		this.dataList = mList;
		this.notifyDataSetChanged();
	}

	/**
	 * （加载更多）
	 * 
	 * @param mList
	 */
	public void add(List<AdvInfoEntity> mList) {
		if (dataList == null) {
			dataList = mList;
		} else {
			dataList.addAll(mList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 数据清空
	 */
	public void clear() {
		dataList = null;
		this.notifyDataSetChanged();
	}

	/**
	 * 数据更改
	 */
	public void dataChange(String data) {
		// Nothing to do on a null or empty list, and no notification is sent.
		if (dataList == null || dataList.isEmpty()) {
			return;
		}

		// Only the first entry whose user id equals data is removed. The method notifies and
		// returns at once, so any duplicates further down stay in the list.
		for (int i = 0; i < dataList.size(); i++) {
			if (data.equals(dataList.get(i).getUserId())) {
				dataList.remove(i);
				this.notifyDataSetChanged();
				return;
			}
		}

	}

	/**
	 * 根据点击，获取顾问id
	 * 
	 * @param position
	 * @return
	 */
	public String getAdvId(int position) {
		// Any failure, such as a null list or an out-of-range position, is printed and "" is
		// returned.
		String id = "";
		try {
			id = dataList.get(position).getUserId();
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
	public AdvInfoEntity getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.adv_genius_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AdvInfoEntity dataItem = dataList.get(position);
		if (dataItem != null) {
			try {
				// The root's layout params are changed in place and reassigned, so each branch
				// must set all four margins to undo what a recycled row had.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
				// The first row gets 10dp on top, the last row gets 4dp at the bottom, and the
				// others get no vertical margin. With a single row, position 0 wins and no bottom
				// margin is added.
				if (position == 0) {
					lp.setMargins(dp2px10, dp2px10, dp2px10, 0);
				} else if (position == getCount() - 1) {
					lp.setMargins(dp2px10, 0, dp2px10, dp2px4);
				} else {
					lp.setMargins(dp2px10, 0, dp2px10, 0);
				}
				holder.root.setLayoutParams(lp);

				// An empty avatar or the literal text "null" uses the default head directly. A URL
				// that fails to load falls back to the same image through error().
				if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
					mPicasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.iv_portrait);
				} else {
					holder.iv_portrait.setImageResource(R.mipmap.default_head);
				}
				
				holder.tv_name.setText(dataItem.getUserName());
				holder.tv_desc.setText(dataItem.getIntro());
				holder.tv_atten.setText(dataItem.getFriendCount());
				// Type "1" gets the orange tag. Any other value, including null, gets the yellow
				// one.
				if ("1".equals(dataItem.getAdviserType())) {
					holder.tv_tag.setText("投顾");
					holder.tv_tag.setTextColor(0xFFFF6000);
					holder.tv_tag.setBackgroundResource(R.drawable.comm_orange_rect_bg);
				} else {
					holder.tv_tag.setText("达人");
					holder.tv_tag.setTextColor(0xFFFEBF00);
					holder.tv_tag.setBackgroundResource(R.drawable.comm_yellow_rect_bg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class Holder {
		@ViewInject(R.id.root)
		public RelativeLayout root;
		@ViewInject(R.id.iv_portrait)
		public CircleImageView iv_portrait;
		@ViewInject(R.id.tv_name)
		public TextView tv_name;
		@ViewInject(R.id.tv_tag)
		public TextView tv_tag;
		@ViewInject(R.id.tv_atten)
		public TextView tv_atten;
		@ViewInject(R.id.tv_desc)
		public TextView tv_desc;
	}
}
