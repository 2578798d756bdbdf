/*
 * Fills a list with rows of a buy/sell order book, each row pairing the sell level and the buy
 * level at the same position. Prices arrive scaled by 1000, are divided back, formatted with the
 * quote's tpflag and setcode, and colored by StockUtils against the quote's close. Volumes and
 * counts go through DataUtils.formatVolStr; a nonzero count gets the fall or rise color and a zero
 * count a fixed blue. A side whose price is zero is hidden for that row.
 */
package com.velrodor.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.MultiEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * L2买卖十档对应的适配器
 */
public class L2StallMultiAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	/** 多档数据列表 */
	private ArrayList<MultiEntity> list;
	/** 行情数据 */
	private Quote quote;

	/**
	 * Width value from the caller; below 500 the two price columns drop to 10sp.
	 */
	private int width;

	public L2StallMultiAdapter(Context context, ArrayList<MultiEntity> list,
			Quote quote, int width) {
		this.context = context;
		this.list = list;
		this.quote = quote;
		this.width = width;
	}

	public ArrayList<MultiEntity> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list redraws after the caller notifies the adapter.
	 */
	public void setList(ArrayList<MultiEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so visibility changes made for one
		// position never carry over to another.
		MultiEntity multi = list.get(position);// 数据集合
		ViewHolder viewholder = new ViewHolder();
		// 自定义布局
		convertView = LayoutInflater.from(context).inflate(
				R.layout.l2_multi_item, parent, false);

		viewholder.sell_text1 = (TextView) convertView
				.findViewById(R.id.sell_text1);
		viewholder.sell_text2 = (TextView) convertView
				.findViewById(R.id.sell_text2);
		viewholder.sell_text3 = (TextView) convertView
				.findViewById(R.id.sell_text3);
		viewholder.sell_text4 = (TextView) convertView
				.findViewById(R.id.sell_text4);

		viewholder.buy_text1 = (TextView) convertView
				.findViewById(R.id.buy_text1);
		viewholder.buy_text2 = (TextView) convertView
				.findViewById(R.id.buy_text2);
		viewholder.buy_text3 = (TextView) convertView
				.findViewById(R.id.buy_text3);
		viewholder.buy_text4 = (TextView) convertView
				.findViewById(R.id.buy_text4);

		viewholder.layout1 = (LinearLayout) convertView
				.findViewById(R.id.layout1);
		viewholder.layout2 = (LinearLayout) convertView
				.findViewById(R.id.layout2);

		convertView.setTag(viewholder);

		if (width < 500) {
			viewholder.sell_text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			viewholder.buy_text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		}

		// A zero sell price marks an empty level; layout1 becomes INVISIBLE, not GONE, so it keeps
		// its space and the buy side stays aligned.
		if (multi.getSell_price() != 0) {// 如果卖价不等于0
			// Labels count from 1: position 0 shows 卖1.
			viewholder.sell_text1.setText("卖" + (position + 1));
			// Prices are stored as thousandths, so 12340 becomes 12.34 before formatting.
			viewholder.sell_text2.setText(DataUtils.rahToStr(multi
					.getSell_price() / 1000f, quote.getTpflag(),
					quote.getSetcode()));
			viewholder.sell_text2.setTextColor(StockUtils.getFontColor(context,
					multi.getSell_price() / 1000f, quote.getClose()));
			viewholder.sell_text3.setText(DataUtils.formatVolStr(
					(int) multi.getSell_vol(), 1));

			viewholder.sell_text4.setText(DataUtils.formatVolStr(
					multi.getSell_num(), 1));

			if (multi.getSell_num() != 0) {
				viewholder.sell_text4.setTextColor(context.getResources()
						.getColor(R.color.common_font_fall));
			} else {
				viewholder.sell_text4.setTextColor(Color.parseColor("#0e7cc1"));

			}

		} else {
			viewholder.layout1.setVisibility(View.INVISIBLE);
		}

		// Same rules as the sell side, with layout2 hidden on a zero price and the rise color for
		// a nonzero count.
		if (multi.getBuy_price() != 0) {// 如果买价不等于0
			viewholder.buy_text1.setText("买" + (position + 1));
			viewholder.buy_text2.setText(DataUtils.rahToStr(multi.getBuy_price() / 1000f, quote.getTpflag(), quote.getSetcode()));
			viewholder.buy_text2.setTextColor(StockUtils.getFontColor(context, multi.getBuy_price() / 1000f, quote.getClose()));
			viewholder.buy_text3.setText(DataUtils.formatVolStr((int) multi.getBuy_vol(), 1));
			

			viewholder.buy_text4.setText(DataUtils.formatVolStr(
					multi.getBuy_num(), 1));

			if (multi.getBuy_num() != 0) {
				viewholder.buy_text4.setTextColor(context.getResources()
						.getColor(R.color.common_font_rise));
			} else {
				viewholder.buy_text4.setTextColor(Color.parseColor("#0e7cc1"));
			}
		} else {
			viewholder.layout2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's eight text cells and the two side layouts; it is set as the row tag but not
	 * read back, since rows are rebuilt on every call.
	 */
	class ViewHolder {
		TextView sell_text1, sell_text2, sell_text3, sell_text4, buy_text1,
				buy_text2, buy_text3, buy_text4;
		LinearLayout layout1, layout2;

	}

}
