/*
 * Binds an ArrayList of Quote entries to grid cells from market_singleindex_layout, each showing
 * the name, price, change and percentage change against getClose. getView reuses cells through a
 * ViewHold tag and calls setViewHoldData, which applies the colour first and then the texts. The
 * rise, fall and normal colours and the percent suffix are resolved once in the constructor.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private int risecolor, fallcolor, normalcolor;
    private ArrayList<Quote> stocklist;
    private Context context;
    private String percentstr;

    public GridAdapter(Context context, ArrayList<Quote> stocklists) {
        this.context = context;
        stocklist = stocklists;
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        percentstr = context.getResources().getString(R.string.percent_text);
    }

    @Override
    public int getCount() {
        return stocklist.size();
    }

    @Override
    public Quote getItem(int position) {
        return stocklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        Quote bean = stocklist.get(position);
        // Only a fresh cell is inflated and has its children looked up; a recycled cell brings its
        // ViewHold back as the tag.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.market_singleindex_layout, parent, false);
            hold.name = (TextView) convertView.findViewById(R.id.index_name);
            hold.range = (TextView) convertView.findViewById(R.id.index_range_percent);
            hold.change = (TextView) convertView.findViewById(R.id.index_range);
            hold.now = (TextView) convertView.findViewById(R.id.index_now);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        setViewHoldData(hold, bean, position);
        return convertView;
    }

    private void setViewHoldData(ViewHold hold, Quote quote, int position) {
        float close = quote.getClose();
        float now = quote.getNow();
        // The colour is applied to all three value cells even when the texts below are not
        // written.
        int color = StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor);
        hold.now.setTextColor(color);
        hold.range.setTextColor(color);
        hold.change.setTextColor(color);
        hold.name.setText(quote.getName());
        // When both prices are 0 the three value texts are not written, so a reused cell keeps the
        // numbers it showed earlier.
        if(close != 0 || now != 0){
            hold.now.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
            hold.change.setText(DataUtils.rahToStr(now - close, quote.getTpflag(),
                    quote.getSetcode()));
            // A zero close with a nonzero price formats 0 as the percentage instead of dividing;
            // otherwise, e.g. now 50 and close 40 give (10 / 40) * 100 = 25.
            hold.range.setText(DataUtils.rahToStr(close != 0 ? (now - close) / close * 100 : 0, 2,
                    quote.getSetcode()) + percentstr);
        }
    }

    class StockBean {
        TextView now, range, change, name;
    }

    private static class ViewHold {
        TextView now, range, change, name;
    }
}
