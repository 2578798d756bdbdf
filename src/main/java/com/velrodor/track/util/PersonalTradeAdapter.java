/*
 * Binds FansTradeEntity trade records to list rows, one row per record. The constructor resolves
 * the rise and fall colours and the unit suffix from resources once, and getView reuses them for
 * every row. getView inflates a row only when no recycled view is offered, and caches that row's
 * TextViews in a Trade holder stored in the row's tag. The caller shares the backing list through
 * setDatalist and getDatalist.
 */
package com.velrodor.track.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.track.bean.FansTradeEntity;
import com.velrodor.util.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PersonalTradeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This list must be non-null whenever the list view queries the adapter, because getCount and
	 * getView read it directly.
	 */
	private ArrayList<FansTradeEntity> datalist;
	private String unitstr;
	private int risecolor;
	private int fallcolor;

	public PersonalTradeAdapter(ArrayList<FansTradeEntity> datalist,
			Context context) {
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
		this.risecolor = context.getResources().getColor(
				R.color.common_font_rise);
		this.fallcolor = context.getResources().getColor(
				R.color.common_font_fall);
		this.unitstr = context.getResources().getString(R.string.stock_unit);

	}

	/**
	 * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
	 * for the list view to redraw.
	 */
	public void setDatalist(ArrayList<FansTradeEntity> datalist) {
		this.datalist = datalist;
	}

	public ArrayList<FansTradeEntity> getDatalist() {
		return datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row holder kept as the row view's tag, so a recycled row can be refilled without repeating
	 * findViewById.
	 */
	class Trade {
		TextView optext;
		TextView time;
		TextView stockname;
		TextView stockcode;
		TextView avg;
		TextView vol;
		TextView amount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trade trade = null;
		if (convertView == null) {
			trade = new Trade();
			convertView = inflater.inflate(R.layout.track_personal_item_layout,
					parent, false);
			trade.optext = (TextView) convertView
					.findViewById(R.id.track_personal_item_op_name);
			trade.time = (TextView) convertView
					.findViewById(R.id.track_personal_item_op_time);
			trade.stockname = (TextView) convertView
					.findViewById(R.id.track_personal_item_stock_name);
			trade.stockcode = (TextView) convertView
					.findViewById(R.id.track_personal_item_stock_code);
			trade.avg = (TextView) convertView
					.findViewById(R.id.track_personal_item_avg);
			trade.vol = (TextView) convertView
					.findViewById(R.id.track_personal_item_vol);
			trade.amount = (TextView) convertView
					.findViewById(R.id.track_personal_item_amount);
			convertView.setTag(trade);
		} else {
			trade = (Trade) convertView.getTag();
		}

		FansTradeEntity data = datalist.get(position);
		// 买入用上涨色，其余用下跌色
		if (data.getDealType().equals("买入")) {
			trade.optext.setTextColor(risecolor);
			trade.amount.setTextColor(risecolor);
		} else {
			trade.optext.setTextColor(fallcolor);
			trade.amount.setTextColor(fallcolor);
		}
		trade.optext.setText(data.getDealType());
		// A new formatter is made for each row. Parsing and then formatting with the same pattern
		// normalises the stored string, and only the space between date and time becomes a line
		// break.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		// On a parse failure the stack trace is printed and date stays null, so the raw string is
		// shown unchanged instead of the row failing.
		try {
			date = formatter.parse(data.getDatestr());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 日期和时间显示在两行
		trade.time.setText(date != null ? formatter.format(date).replace(" ", "\n")
				: data.getDatestr());
		trade.stockname.setText(data.getSecName());
		trade.stockcode.setText(data.getSecCode());
		trade.avg.setText(DataUtils.rahToStr(data.getDealPrice(), 2,
				(short) -1));
		trade.vol.setText(data.getDealCount() + unitstr);
		trade.amount.setText(data.getDealAmount() + "");
		return convertView;
	}

}
