/*
 * Renders a tick-by-tick trade list: each Tick row shows its time, a price coloured against the
 * reference close, the volume, and a last column whose content depends on the group type fixed at
 * construction. The owner feeds close, tpflag and the tick list through setters. tpflag also
 * changes while drawing, because any tick with a positive tpflag overwrites it for that row and
 * for every row drawn after it. Colours and the inout flag labels are read from resources once in
 * the constructor, and rows are recycled through the TickClass holder.
 */
package com.velrodor.fragment.util.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Tick;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class TickViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Tick> ticks;
	private String[] inoutflags;
	private int risecolor, fallcolor, normalcolor;
	private int grouptype;
	private short setcode;
	private int tpflag;
	/**
	 * Reference price: a tick above it is drawn in risecolor, below it in fallcolor, and equal to
	 * it in normalcolor. While close is left at 0, any positive price counts as a rise.
	 */
	private float close;
	private int bcolor1;
	private int bcolor2;

	public void setTicks(ArrayList<Tick> ticks) {
		this.ticks = ticks;
	}

	public void setTpflag(int tpflag) {
		this.tpflag = tpflag;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public TickViewAdapter(Context context, ArrayList<Tick> ticks,
			int grouptype, short setcode) {

		inflater = LayoutInflater.from(context);
		this.ticks = ticks;
		this.grouptype = grouptype;
		this.context = context;
		this.setcode = setcode;
		risecolor = context.getResources().getColor(R.color.common_font_rise);
		fallcolor = context.getResources().getColor(R.color.common_font_fall);
		normalcolor = context.getResources().getColor(
				R.color.common_font_nomal);
		bcolor1 = context.getResources().getColor(R.color.tick_bohai_color1);
		bcolor2 = context.getResources().getColor(R.color.tick_bohai_color2);
		inoutflags  = context.getResources().getStringArray(R.array.tick_inoutflag_title); 
	}

	@Override
	public int getCount() {
		return ticks.size();
	}

	@Override
	public Object getItem(int position) {
		return ticks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false for every position keeps the rows from being selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TickClass tc;

		// Reuses a recycled row and its TickClass tag when ListView supplies one. Because
		// grouptype is fixed per adapter, a recycled row was set up by the same branch below.
		if (convertView == null) {
			tc = new TickClass();
			convertView = inflater.inflate(R.layout.stock_trade_tick_item,
					null);

			tc.minutes = (TextView) convertView
					.findViewById(R.id.stock_tick_time);
			tc.price = (TextView) convertView
					.findViewById(R.id.stock_tick_price);
			tc.vol = (TextView) convertView.findViewById(R.id.stock_tick_vol);
			tc.inout = (TextView) convertView
					.findViewById(R.id.stock_tick_sellbuy);
			convertView.setTag(tc);
		} else {
			tc = (TickClass) convertView.getTag();
		}

		tc.minutes.setText(DataUtils.mToTime(ticks.get(position).getMinute()));
		if (ticks.get(position).getTpflag() > 0) {
			tpflag = ticks.get(position).getTpflag();
		}
		float now = ticks.get(position).getNow();
		tc.price.setText(DataUtils
				.rahToStr(now, tpflag, setcode));
		// 颜色
		if ((now - close) > 0f) {
			tc.price.setTextColor(risecolor);
		} else if ((now - close) < 0f) {
			tc.price.setTextColor(fallcolor);
		} else {
			tc.price.setTextColor(normalcolor);
		}
		int inputflag = ticks.get(position).getInoutflag();
		int nowvol = ticks.get(position).getNowvol();
		switch (grouptype) {
		case 0:
			if (nowvol == 0) {
				tc.vol.setText("--");
			} else {
				tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			}
			tc.inout.setVisibility(View.GONE);
			break;
		case 1:
			tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			tc.inout.setText(Html.fromHtml(getType(inputflag)));
			break;
		case 2:
			tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			if (setcode == 8) {
				tc.inout.setText(Html.fromHtml(getType(inputflag)));
			} else {
				// Outside setcode 8, the column shows the change from the next tick in the list.
				// Both prices are passed through rahToStr and parsed back before subtracting, so
				// the difference uses the displayed precision. For example, a now of 10.15 against
				// a next tick of 10.12 shows the formatted 0.03 with an up arrow in risecolor. The
				// final row has no next tick and stays blank, and the volume column is hidden.
				if ((position + 1) < ticks.size()) {
					float pernow = ticks.get(position + 1).getNow();
					float num = Float.parseFloat(DataUtils.rahToStr(now,
							tpflag, setcode))
							- Float.parseFloat(DataUtils.rahToStr(pernow,
									tpflag, setcode));
					if (num > 0) {
						tc.inout.setText(DataUtils.rahToStr(num, tpflag,
								setcode) + "↑");
						tc.inout.setTextColor(risecolor);
					} else if (num < 0) {
						tc.inout.setText(DataUtils.rahToStr(num, tpflag,
								setcode) + "↓");
						tc.inout.setTextColor(fallcolor);

					} else {
						tc.inout.setText("");
					}
				} else {
					tc.inout.setText("");
				}
				tc.vol.setVisibility(View.GONE);
			}
			break;
		case 4:
			tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			tc.inout.setText(Html.fromHtml(getType(inputflag)));
			break;
		case 5:
			if (nowvol == 0) {
				tc.vol.setText("--");
			} else {
				tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			}
			tc.inout.setVisibility(View.GONE);
			break;
		default:
			// Other group types narrow the inout column to weight 0.3. An inputflag of 0 picks the
			// stock_tick_buy text in bcolor1, and any other value picks stock_tick_sell in
			// bcolor2.
			LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) tc.inout.getLayoutParams();
			params.weight=0.3f;
			tc.inout.setLayoutParams(params);			
			if (nowvol == 0) {
				tc.vol.setText("--");
			} else {
				tc.vol.setText(DataUtils.formatVolStr2(nowvol, 2));
			}
			
			tc.inout
					.setText(inputflag == 0 ? context.getResources()
							.getString(R.string.stock_tick_buy) : context
							.getResources()
							.getString(R.string.stock_tick_sell));
			tc.inout.setTextColor(inputflag == 0 ? bcolor1 : bcolor2);
			break;
		}
		return convertView;
	}

	/**
	 * Builds an HTML font tag around the flag label. Flags 0, 1, 2 and 6 take bcolor1, and flags
	 * 3, 4, 5 and 7 take bcolor2, with the resource int appended as a decimal number. The label is
	 * read from inoutflags, so the flag must be a valid index into that array or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private String getType(int inoutflag) {
				
		String result = "<font color='";

		switch (inoutflag) {
       case 0:
		result+=bcolor1+"'>";
		break;
       case 1:
    	result+=bcolor1+"'>";
  	    break;
       case 2:
    	result+=bcolor1+"'>";
  	    break;
       case 3:
       result+=bcolor2+"'>";
  	    break;
       case 4:
       result+=bcolor2+"'>";
  	    break;
       case 5:
        result+=bcolor2+"'>";
  	    break;
       case 6:
        result+=bcolor1+"'>";
  	    break;
       case 7:
        result+=bcolor2+"'>";
  	    break;

		}
	
		result += inoutflags[inoutflag] + "</font>";
		
		return result;
	}

	public final class TickClass {
		public TextView minutes, price, vol, inout;
	}

}
