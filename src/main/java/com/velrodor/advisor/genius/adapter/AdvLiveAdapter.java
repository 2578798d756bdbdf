/*
 * Backs a list of live sessions. It holds LiveInfoEntity items and offers replace, append and
 * clear calls, each ending in notifyDataSetChanged. Each row is bound through a recycled Holder
 * whose views xUtils injects by id and which is kept in the row's tag. Row 0 shows an extra header
 * view. Status "1" rows get the on-air icon, label and colours, and all other rows show the
 * creation date. Click handlers read ids back by position through getLiveID and getLiveStageID,
 * which return an empty string instead of throwing.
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
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.live.entity.LiveInfoEntity;

import java.util.List;

public class AdvLiveAdapter extends BaseAdapter {
	private Context mContext;
	private Picasso mPicasso;
	private List<LiveInfoEntity> dataList;

	public AdvLiveAdapter(Context mContext, List<LiveInfoEntity> mList) {
		this.mContext = mContext;
		this.dataList = mList;
		mPicasso = Picasso.with(mContext);
	}

	/**
	 * 数据清空
	 */
	public void clear() {
		// The list is set to null rather than emptied. getCount reports 0 for null, and the next
		// add adopts its argument as the new list.
		dataList = null;
		this.notifyDataSetChanged();
	}

	/**
	 * （通过点击获取数据）
	 * 
	 * @param position
	 * @return
	 */
	public String getLiveID(int position) {
		// Any failure, such as a null list or a position outside 0..size-1, is caught and printed,
		// so the caller gets "".
		String id = "";
		try {
			id = dataList.get(position).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取直播阶段id
	 * 
	 * @param position
	 * @return
	 */
	public String getLiveStageID(int position) {
		// Works the same way as getLiveID: failures are printed and "" is returned.
		String liveStageId = "";
		try {
			liveStageId = dataList.get(position).getLiveStageId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveStageId;
	}

	/**
	 * （更新数据）
	 * 
	 * @param mList
	 */
	public void update(List<LiveInfoEntity> mList) {
		this.dataList = mList;
		this.notifyDataSetChanged();
	}

	/**
	 * （加载更多）
	 * 
	 * @param mList
	 */
	public void add(List<LiveInfoEntity> mList) {
		// When there is no list yet, the caller's list itself becomes the backing list, so later
		// appends go into that same list object.
		if (dataList == null) {
			dataList = mList;
		} else {
			dataList.addAll(mList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public LiveInfoEntity getItem(int position) {
		return dataList.get(position);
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
			convertView = View.inflate(mContext, R.layout.adv_mylive_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		LiveInfoEntity dataItem = dataList.get(position);
		if (dataItem != null) {
			try {
				// Recycled rows can come from any position, so the header is set both ways: shown
				// for row 0 and hidden for every other row.
				if (position == 0) {
					holder.head.setVisibility(View.VISIBLE);
				} else {
					holder.head.setVisibility(View.GONE);
				}

				// A null or empty viewer count shows "-".
				if (TextUtils.isEmpty(dataItem.getPeopleNum())) {
					holder.tv_num.setText("-");
				} else {
					holder.tv_num.setText(dataItem.getPeopleNum());
				}

				holder.tv_intro.setText(dataItem.getSummary());

				// Status "1" means live now. Any other value, including null, takes the off branch
				// and shows the creation date without a time.
				if ("1".equals(dataItem.getStatus())) {
					holder.iv_tag.setImageResource(R.mipmap.adv_live_on);
					holder.tv_state.setText("正在直播");
					holder.tv_state.setTextColor(0xFFF23209);
					holder.tv_intro.setTextColor(0xFF333333);
				} else {
					holder.iv_tag.setImageResource(R.mipmap.adv_live_off);
					holder.tv_state.setText(DateUtil.TransDateNoTime(dataItem.getCreateTime()));
					holder.tv_state.setTextColor(0xFF999999);
					holder.tv_intro.setTextColor(0xFF666666);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class Holder {
		@ViewInject(R.id.v_head)
		public View head;
		@ViewInject(R.id.tv_intro)
		public TextView tv_intro;
		@ViewInject(R.id.tv_num)
		public TextView tv_num;
		@ViewInject(R.id.tv_state)
		public TextView tv_state;
		@ViewInject(R.id.iv_tag)
		public ImageView iv_tag;
	}
}
