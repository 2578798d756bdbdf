/*
 * Backs a list of portfolios. It holds PortfInfoEntity items, supports replace, append and clear,
 * and binds rows whose labels, figures and state badge depend on the start status: "0" waiting,
 * "1" running or "2" ended. Percentages come from three DecimalFormat patterns created once per
 * adapter. The headline figure goes through formatTarget, which sizes the digits with an 18dp span
 * and the trailing percent sign with an 11dp span. getPortfId and getStartOrNot let click handlers
 * read a row's id and status, returning "" on failure.
 */
package com.velrodor.advisor.genius.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.trade.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 组合Adaper
 */
public class AdvPortfAdapter extends BaseAdapter {
	private Context mContext;
	private List<PortfInfoEntity> dataList;
	/**
	 * Built once in the constructor from dp values converted to pixels, and reused by every
	 * formatTarget call.
	 */
	private AbsoluteSizeSpan mSpan18, mSpan11;
	/**
	 * The percent sign in the pattern makes DecimalFormat multiply by 100, with at most two
	 * decimals: 0.1234 formats as "12.34%".
	 */
	private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
	/**
	 * Scales by 100 like mDFormat1 but appends fixed text after the percent sign. mDFormat3 below
	 * instead puts fixed text before the number.
	 */
	private DecimalFormat mDFormat2 = new DecimalFormat("#.##%达标率");
	private DecimalFormat mDFormat3 = new DecimalFormat("最大回撤#.##%");

	public AdvPortfAdapter(Context mContext, List<PortfInfoEntity> mList) {
		this.mContext = mContext;
		this.dataList = mList;
		mSpan18 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 18));
		mSpan11 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 11));
	}

	/**
	 * （通过点击获取数据）
	 * 
	 * @param position
	 * @return
	 */
	public String getPortfId(int position) {
		String id = "";
		try {
			id = dataList.get(position).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * （根据传递过来的值判断组合的启动状态）
	 * 
	 * @param position
	 * @return
	 */
	public String getStartOrNot(int position) {
		// Returns "" on a null list or an out-of-range position, after printing the exception.
		String startOrNot = "";
		try {
			startOrNot = dataList.get(position).getStartOrNot();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startOrNot;
	}

	/**
	 * （更新数据）
	 * 
	 * @param mList
	 */
	public void update(List<PortfInfoEntity> mList) {
		this.dataList = mList;
		this.notifyDataSetChanged();
	}

	/**
	 * （加载更多）
	 * 
	 * @param mList
	 */
	public void add(List<PortfInfoEntity> mList) {
		// When there is no list yet, the argument itself becomes the backing list, and later pages
		// are appended into it.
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

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public PortfInfoEntity getItem(int position) {
		// Returns null while the list is null. A position out of range still throws.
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
			convertView = View.inflate(mContext, R.layout.myportf_item2, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		PortfInfoEntity dataItem = dataList.get(position);
		if (dataItem != null) {
			try {
				if (position == 0) {
					holder.head.setVisibility(View.VISIBLE);
				} else {
					holder.head.setVisibility(View.GONE);
				}

				// Any status other than "0", "1" or "2" skips all three branches. The labels,
				// figures and badge then stay as the recycled view had them.
				if ("0".equals(dataItem.getStartOrNot())) {
					holder.label1.setText("组合目标");
					holder.label2.setText("最好战绩");
					// The target is divided by 100 before formatting, so a stored 15 becomes 0.15
					// and displays as "15%".
					holder.target.setText(formatTarget(dataItem.getTarget() / 100f));
					holder.number.setText(mDFormat1.format(dataItem.getHistoryBests()));
					holder.label3.setText(mDFormat2.format(dataItem.getAchieveGoal()));
					holder.state.setText("待启动");
					holder.state.setTextColor(0xFF3FA7FF);
					holder.state.setBackgroundResource(R.drawable.common_start_btn_bg);

				} else if ("1".equals(dataItem.getStartOrNot())) {
					holder.label1.setText("总收益");
					holder.label2.setText("成功率");
					// When capital is zero, the target shows "--".
					if (dataItem.getCapital() != 0) {
						holder.target.setText(formatTarget(dataItem.getTotalProfit() / dataItem.getCapital()));
					} else {
						holder.target.setText("--");
					}
					// For running portfolios a success rate of exactly 0 shows "--". The ended
					// branch below formats the rate without that check.
					if (dataItem.getSuccessRate() != 0) {
						holder.number.setText(mDFormat1.format(dataItem.getSuccessRate()));
					} else {
						holder.number.setText("--");
					}
					// The drawdown is made positive before formatting, so -0.125 displays as 12.5%
					// after the fixed prefix.
					holder.label3.setText(mDFormat3.format(Math.abs(dataItem.getMaxDrawdown())));
					holder.state.setText("运行中");
					holder.state.setTextColor(0xFFFF7B47);
					holder.state.setBackgroundResource(R.drawable.common_run_btn_bg);

				} else if ("2".equals(dataItem.getStartOrNot())) {
					holder.label1.setText("总收益");
					holder.label2.setText("成功率");
					if (dataItem.getCapital() != 0) {
						holder.target.setText(formatTarget(dataItem.getTotalProfit() / dataItem.getCapital()));
					} else {
						holder.target.setText("--");
					}
					holder.number.setText(mDFormat1.format(dataItem.getSuccessRate()));
					holder.label3.setText(mDFormat3.format(Math.abs(dataItem.getMaxDrawdown())));
					holder.state.setText("已结束");
					holder.state.setTextColor(0xFF878690);
					holder.state.setBackgroundResource(R.drawable.common_end_btn_bg);
				}

				holder.name.setText(dataItem.getPortfolioName());

				if ("2".equals(dataItem.getType())) {// 收费组合
					// INVISIBLE rather than GONE keeps the icon's space, so the layout does not
					// shift between paid and free rows.
					holder.free.setVisibility(View.INVISIBLE);
				} else {// 免费组合
					holder.free.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Formats the fraction with mDFormat1, then spans every character but the last at 18dp and the
	 * last one at 11dp. For 0.15 the text is "15%", with "15" large and "%" small. The text is
	 * expected to end with the percent sign.
	 */
	private Spannable formatTarget(float target) {
		String targetStr = mDFormat1.format(target);
		Spannable spanProfit = new SpannableString(targetStr);
		spanProfit.setSpan(mSpan18, 0, targetStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanProfit.setSpan(mSpan11, targetStr.length() - 1, targetStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanProfit;
	}

	class Holder {
		@ViewInject(R.id.v_head)
		public View head;
		@ViewInject(R.id.tv_name)
		public TextView name;
		@ViewInject(R.id.tv_state)
		public TextView state;
		@ViewInject(R.id.tv_target)
		public TextView target;
		@ViewInject(R.id.tv_number)
		public TextView number;
		@ViewInject(R.id.tv_label1)
		public TextView label1;
		@ViewInject(R.id.tv_label2)
		public TextView label2;
		@ViewInject(R.id.tv_label3)
		public TextView label3;
		@ViewInject(R.id.iv_free)
		public ImageView free;
	}
}
