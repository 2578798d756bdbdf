/*
 * Feeds a ListView from a list of HomeListEntity, showing each entry's name in a recycled row. The
 * list is stored as given, so edits to it appear after notifyDataSetChanged.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.HomeListEntity;

import java.util.List;

/**
 * 交易首页功能格之外的功能，每行一个名称
 */
public class TradeHomeListviewAdapter extends BaseAdapter {
	private List<HomeListEntity> datalist;
	private LayoutInflater inflater;

	public TradeHomeListviewAdapter(List<HomeListEntity> datalist, Context context) {
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list makes this throw, because the constructor accepts it without a check.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; a recycled row just gets new
		// text.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.stock_trade_home_list_item, parent, false);
		}
		((TextView) contentView.findViewById(R.id.name)).setText(datalist.get(position).getName());
		return contentView;
	}
}
