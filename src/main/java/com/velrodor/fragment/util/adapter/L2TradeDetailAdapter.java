/*
 * List adapter for trade detail rows built from TradeDetailEntity items and a Quote. Each row
 * shows a time or sequence number, a price scaled down by 1000 and coloured against the quote's
 * close, a volume split into whole hundreds and a remainder, and a B or S side marker. The Quote
 * supplies the price format flags and market code, and StockUtils.l2Big decides whether the volume
 * is highlighted.
 */
package com.velrodor.fragment.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.entity.TradeDetailEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2TradeDetailAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<TradeDetailEntity> list;
	private Quote quote;
	
	
	
	public L2TradeDetailAdapter(Context context, 
			ArrayList<TradeDetailEntity> list, Quote quote) {
		super();
		this.context = context;
		this.list = list;
		this.quote = quote;
	}
	public ArrayList<TradeDetailEntity> getList() {
		return list;
	}
	public void setList(ArrayList<TradeDetailEntity> list) {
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

	/**
	 * Throws IndexOutOfBoundsException on an empty list, unlike getFirstItem, which returns null
	 * for an empty or null list.
	 */
	public TradeDetailEntity getLastItem() {
		return list.get(list.size() - 1);
	}
	
	public TradeDetailEntity getFirstItem(){
		return list == null || list.isEmpty() ? null :  list.get(0);
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeDetailEntity entity = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.l2_trade_item_sub, parent, false);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
			viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows flagged showtime print their time; others print tradeno + 1, so tradeno 0 shows as
		// 1.
		if (entity.isShowtime()) {
			viewHolder.text1.setText(intTime2Str(entity.getTime()));
		} else {
			viewHolder.text1.setText(String.valueOf(entity.getTradeno() + 1));
		}

		// Prices arrive in thousandths: 12345 becomes 12.345 before formatting and colouring
		// against quote.getClose().
		viewHolder.text2.setText(DataUtils.rahToStr(entity.getPrice() / 1000f,quote.getTpflag(), quote.getSetcode()));
		viewHolder.text2.setTextColor(StockUtils.getFontColor(context, entity.getPrice() / 1000f, quote.getClose()));

		// Volume is split by 100: 1205 gives i = 12 and s = 5, shown as 12 followed by an
		// underlined "05"; 1200 has no remainder and goes through formatVolStr2 instead.
		float volume = entity.getVolume() * 1.0f / 100;
		int i = entity.getVolume() / 100;
		int s = entity.getVolume() % 100;
		if(s == 0){
			viewHolder.text3.setText(DataUtils.formatVolStr2(i, 2));
		}else{
			viewHolder.text3.setText(Html.fromHtml(i + "<u>" + (s < 10 ? "0" : "") + s + "</u>"));
		}
		// l2Big gets the volume divided by 100 as a float (12.05 for 1205) and the scaled price;
		// true picks the pink text colour, false the blue.
		if(StockUtils.l2Big(quote.getSetcode(),quote.getCode(),volume,entity.getPrice()/1000f)){
			viewHolder.text3.setTextColor(Color.parseColor("#d94caa"));
		}else{
			viewHolder.text3.setTextColor(Color.parseColor("#0e7cc1"));
		}

		// Tradetype 1 is shown as S in the fall colour; every other value is shown as B in the
		// rise colour.
		if (entity.getTradetype() == 1) {
			viewHolder.text4.setText("S");
			viewHolder.text4.setTextColor(context.getResources().getColor(R.color.common_font_fall));
		} else {
			viewHolder.text4.setText("B");
			viewHolder.text4.setTextColor(context.getResources().getColor(R.color.common_font_rise));
		}

		return convertView;
	}
	
	/**
	 * Formats an HHmmss integer: six digits like 143000 give "14:30:00", and five digits like
	 * 93015 get a leading zero, giving "09:30:15".
	 */
	private String intTime2Str(int time) {
		String s = "--:--:--";
		try {
			String timestr = String.valueOf(time);
			if (timestr.length() == 6) {
				s = timestr.substring(0, 2) + ":" + timestr.substring(2, 4) + ":" + timestr.substring(4, 6);
			} else {
				s = "0" + timestr.substring(0, 1) + ":" + timestr.substring(1, 3) + ":" + timestr.substring(3, 5);
			}
		} catch (Exception ex) {
			// Fewer than five digits make substring throw, so the placeholder "--:--:--" is
			// returned.
			ex.printStackTrace();
			return s;
		}
		return s;
	}
	
	class ViewHolder{
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}

}
