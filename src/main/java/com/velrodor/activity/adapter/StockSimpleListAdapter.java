/*
 * Fills a reused list row with a quote's name, code, a value column and a change column, where
 * typetag picks the rules for both text and color. getView reuses convertView and its StockBean
 * holder, then runs setViewText before setViewColor. For tags 1, 2 and 4 outside setcodes 9 to 12,
 * the change is worked out from now and yclose instead of the stored change, and setViewColor
 * writes the difference back into the Quote through setDval. A now of zero always shows the
 * default text and the neutral color.
 */
package com.velrodor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * 除大盘首页外所有通用列表Adapter
 */
public class StockSimpleListAdapter extends BaseAdapter {
	private ArrayList<Quote> stocklists;
	private Context context;
	private String defaultVal; // 空字符串
	private int risecolor; // 涨色彩
	private int fallcolor; // 跌色彩
	private int normalcolor; // 中性色彩
	private String percentstr; // 百分号
	/**
	 * Caller's tag from the constructor; both setViewText and setViewColor branch on it.
	 */
	private int typetag;
	private int buycolor;// 买颜色

	public StockSimpleListAdapter(Context context,
			ArrayList<Quote> stocklists, int tag) {
		this.context = context;
		this.stocklists = stocklists;
		defaultVal = context.getResources().getString(
				R.string.stock_quote_defaultval);
		risecolor = context.getResources().getColor(
				R.color.common_font_rise);
		fallcolor = context.getResources().getColor(
				R.color.common_font_fall);
		normalcolor = context.getResources().getColor(
				R.color.common_font_nomal);
		percentstr = context.getResources().getString(R.string.percent_text);
		buycolor = context.getResources().getColor(
				R.color.stock_list_buy_color);
		typetag = tag;
	}

	public void setStocklists(ArrayList<Quote> stocklists) {
		this.stocklists = stocklists;
	}

	public ArrayList<Quote> getStocklists() {
		return stocklists;
	}

	@Override
	public int getCount() {
		return stocklists.size();
	}

	@Override
	public Object getItem(int position) {
		return stocklists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * tag 0--开放基民 ,1--全球指数，2--标普，3--美股,4--板块，5--香港，6--期货，7--外汇
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Quote entity = stocklists.get(position);
		StockBean bean = null;
		// A fresh row creates its holder and stores it as the tag; a recycled row reads it back
		// and skips the view lookups.
		if (convertView == null) {
			bean = new StockBean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stock_vertical_list_item, null);
			bean.tv_name = (TextView) convertView
					.findViewById(R.id.stock_list_name);
			bean.tv_code = (TextView) convertView
					.findViewById(R.id.stock_list_code);
			bean.tv_now = (TextView) convertView
					.findViewById(R.id.stock_list_now);
			bean.tv_change = (TextView) convertView
					.findViewById(R.id.stock_list_change);
			convertView.setTag(bean);
		} else {
			bean = (StockBean) convertView.getTag();
		}
		setViewText(bean, entity);
		setViewColor(bean, entity);
		return convertView;
	}

	/**
	 * 设置控件的颜色
	 */
	private void setViewColor(StockBean bean, Quote entity) {
		int color = normalcolor;
		// Example: now 10.5 and yclose 10 set dval to 0.5, which picks the rise color. The Quote
		// in the list keeps this value after the row is drawn.
		if (typetag == 1 || typetag == 4|| typetag == 2) {
			if (entity.getSetcode() != 9 && entity.getSetcode() != 10
					&& entity.getSetcode() != 11 && entity.getSetcode() != 12) {
				entity.setDval(entity.getNow() - entity.getYclose());
			}
		}
		if (entity.getDval() > 0) {
			color = risecolor;
		} else if (entity.getDval() < 0) {
			color = fallcolor;
		} else {
			color = normalcolor;
		}
		// No price yet overrides any sign-based color.
		if (entity.getNow() == 0) {
			color = normalcolor;
		}
		bean.tv_now.setTextColor(color);
		bean.tv_change.setTextColor(color);

		// Tag 0 shows a head name in the change column, so it takes the buy color instead of the
		// price color.
		switch (typetag) {
		case  0:
			bean.tv_change.setTextColor(buycolor);
			break;
		default:
			bean.tv_change.setTextColor(color);
			break;
		}
	}

	/**
	 * 填充控件上的文字
	 */
	private void setViewText(StockBean bean, Quote entity) {
		bean.tv_name.setText(entity.getName() == null ? defaultVal : entity
				.getName());
		bean.tv_code.setText(entity.getCode());

		// For tag 0 the value column shows the change percent and the change column the head name.
		if (typetag == 0) {
			if (entity.getNow()  == 0) {
				bean.tv_now.setText(defaultVal);
				bean.tv_change.setText(defaultVal);
			} else {
				bean.tv_now.setText(DataUtils.rahToStr(
						entity.getChange(), 2, entity.getSetcode())
						+ percentstr);
				bean.tv_change.setText(entity.getHeadname());
			}
		} else {
			if (entity.getNow() == 0) {
				bean.tv_now.setText(defaultVal);
				bean.tv_change.setText(defaultVal);
			} else {
				bean.tv_now.setText(DataUtils.rahToStr(entity.getNow(),
						entity.getTpflag(), entity.getSetcode()));
				if (typetag == 1 || typetag == 4 || typetag == 2) {// 如果是全球指数或者是板块的时候
					if (entity.getSetcode() != 9 && entity.getSetcode() != 10
							&& entity.getSetcode() != 11
							&& entity.getSetcode() != 12) {
						// A zero yclose would make the ratio divide by zero, so the default text
						// is shown. Otherwise now 10.5 and yclose 10 give 0.5 / 10 * 100 = 5.0,
						// formatted with 2 and followed by the percent string.
						if (entity.getYclose() == 0) {
							bean.tv_change.setText(defaultVal);
						} else
						bean.tv_change
								.setText(DataUtils
										.rahToStr(
												(((entity.getNow() - entity
														.getYclose()) / entity
														.getYclose()) * 100),
												2, entity.getSetcode())
										+ percentstr);
					} else {
						// Setcodes 9 to 12 keep the stored change, as do all tags other than 1, 2
						// and 4.
						bean.tv_change.setText(DataUtils.rahToStr(
								entity.getChange(), 2, entity.getSetcode())
								+ percentstr);
					}
				} else {
					bean.tv_change.setText(DataUtils.rahToStr(
							entity.getChange(), 2, entity.getSetcode())
							+ percentstr);
				}

			}
		}
	}

	class StockBean {
		TextView tv_name;
		TextView tv_code;
		TextView tv_now;
		TextView tv_change;
	}

}
