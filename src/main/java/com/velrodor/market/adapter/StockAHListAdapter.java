/*
 * Shows pairs of A and H share quotes in a ListView: the name, each side's price and increase, and
 * a premium rate computed from both prices and a rate supplied through setRate. getView reuses
 * rows through a StockBean tag. setViewText then fills the text and setViewColor picks rise, fall
 * or normal colors, both working from the same AHQuote. Colors and placeholder strings are loaded
 * once from resources in the constructor.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.AHQuote;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class StockAHListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<AHQuote> stocklists;

	private int risecolor;
	private int normalcolor;
	private int fallcolor;
	private String defaultVal;
	private String percentstr;


	public StockAHListAdapter(Context context, ArrayList<AHQuote> stocklists) {
		this.context = context;
		this.stocklists = stocklists;
		// Shown wherever a price is 0.0, which the adapter treats as having no price.
		defaultVal = context.getResources().getString(R.string.stock_quote_defaultval);
		risecolor = context.getResources().getColor(R.color.common_font_rise);
		fallcolor = context.getResources().getColor(R.color.common_font_fall);
		normalcolor = context.getResources().getColor(R.color.common_font_nomal);
		percentstr = context.getResources().getString(R.string.percent_text);
	}

	public void setStocklists(ArrayList<AHQuote> stocklists) {
		this.stocklists = stocklists;
	}

	public ArrayList<AHQuote> getStocklists(){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockBean bean = null;
		AHQuote entity = stocklists.get(position);
		if (convertView == null) {
			bean = new StockBean();
			// Inflated with a null parent, so the row root's layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.stock_ah_list_adapter_item, null);

			bean.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			bean.tv_a_now = (TextView) convertView.findViewById(R.id.tv_a_now);
			bean.tv_a_increase = (TextView) convertView.findViewById(R.id.tv_a_increase);
			bean.tv_h_now = (TextView) convertView.findViewById(R.id.tv_h_now);
			bean.tv_h_increase = (TextView) convertView.findViewById(R.id.tv_h_increase);
			bean.tv_premiumrate = (TextView) convertView.findViewById(R.id.tv_premiumrate);

			convertView.setTag(bean);
		} else {
			bean = (StockBean) convertView.getTag();
		}

		setViewText(bean, entity);
		setViewColor(bean, entity);

		return convertView;
	}

	private void setViewColor(StockBean bean, AHQuote entity) {
		// The increase strings are parsed on each bind; one that is not a number makes
		// Float.parseFloat throw NumberFormatException.
		if (Float.parseFloat(entity.getaIncrease()) > 0) {
			bean.tv_a_now.setTextColor(risecolor);
			bean.tv_a_increase.setTextColor(risecolor);
		} else if (Float.parseFloat(entity.getaIncrease()) < 0) {
			bean.tv_a_now.setTextColor(fallcolor);
			bean.tv_a_increase.setTextColor(fallcolor);
		} else {
			bean.tv_a_now.setTextColor(normalcolor);
			bean.tv_a_increase.setTextColor(normalcolor);
		}
		if (Float.parseFloat(entity.gethIncrease()) > 0) {
			bean.tv_h_now.setTextColor(risecolor);
			bean.tv_h_increase.setTextColor(risecolor);
		} else if (Float.parseFloat(entity.gethIncrease()) < 0) {
			bean.tv_h_now.setTextColor(fallcolor);
			bean.tv_h_increase.setTextColor(fallcolor);
		} else {
			bean.tv_h_now.setTextColor(normalcolor);
			bean.tv_h_increase.setTextColor(normalcolor);
		}

		// Runs after the sign checks on purpose: a zero price overrides whatever rise or fall
		// color the increase gave, matching the placeholder text set in setViewText.
		if (entity.getaPrice() == 0.0) {
			bean.tv_a_now.setTextColor(normalcolor);
			bean.tv_a_increase.setTextColor(normalcolor);
		}
		if (entity.gethPrice() == 0.0) {
			bean.tv_h_now.setTextColor(normalcolor);
			bean.tv_h_increase.setTextColor(normalcolor);
		}
		
		bean.tv_name.setTextColor(normalcolor);
		if(entity.getPremiumrate() > 0){
			bean.tv_premiumrate.setTextColor(risecolor);
		}else if(entity.getPremiumrate() < 0){
			bean.tv_premiumrate.setTextColor(fallcolor);
		}else{
			bean.tv_premiumrate.setTextColor(normalcolor);
		}
	}

	private void setViewText(StockBean bean, AHQuote entity) {
		bean.tv_name.setText(entity.getaName());
		if (entity.getaPrice() == 0.0) {
			bean.tv_a_now.setText(defaultVal);
			bean.tv_a_increase.setText(defaultVal);
		} else {
			bean.tv_a_increase.setText(entity.getaIncrease()+percentstr);
			// Prices are formatted with 2 for the A side and 3 for the H side.
			bean.tv_a_now.setText(DataUtils.rahToStr2(entity.getaPrice(), 2));
		}
		if (entity.gethPrice() == 0.0) {
			bean.tv_h_now.setText(defaultVal);
			bean.tv_h_increase.setText(defaultVal);
		} else {
			bean.tv_h_now.setText(DataUtils.rahToStr2(entity.gethPrice(), 3));
			bean.tv_h_increase.setText(entity.gethIncrease()+percentstr);
		}
		// The premium rate needs both prices, so either one at zero shows the placeholder.
		if (entity.gethPrice() == 0.0 || entity.getaPrice() == 0.0) {
			bean.tv_premiumrate.setText(defaultVal);
		} else {
			bean.tv_premiumrate.setText(getPremiumrate(entity.getaPrice(), entity.gethPrice())+percentstr);
		}
	}

	class StockBean {
		TextView tv_name;
		TextView tv_a_now;
		TextView tv_a_increase;
		TextView tv_h_now;
		TextView tv_h_increase;
		TextView tv_premiumrate;
	}

	/**
	 * Multiplier applied to the H price in getPremiumrate; it starts at 0 and is read on every
	 * bind, so set it before rows are drawn.
	 */
	private double rate;

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * Computes (aPrice / (hPrice * rate) - 1) * 100, dividing to 5 places and formatting with 3.
	 * For example, aPrice 12, hPrice 10 and rate 0.9 give 12 / 9 = 1.33333, then 0.33333, then
	 * 33.333 before formatting, and the percent string is appended after that.
	 */
	private String getPremiumrate(double aPrice, double hPrice) {
		return DataUtils.rahToStr2(
				DataUtils.sub(DataUtils.div(aPrice, hPrice*rate, 5), 1)*100, 3);
	}
}
