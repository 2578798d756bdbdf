/*
 * Presents a list of Quote entries followed by one extra add tile, using two view types so that
 * recycled views are reused only within their own kind. Quote positions inflate
 * hq_index_item_layout and are bound by setViewHoldData, using colours and a percent suffix read
 * once in the constructor. The position after the list inflates market_index_add_layout and
 * receives no data. getView binds on both the fresh and the recycled path, and getCount follows
 * the current list's size plus one after setStocklist.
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

public class GridAddAdapter extends BaseAdapter {
    private int risecolor, fallcolor, normalcolor;
    private ArrayList<Quote> stocklist;
    private Context context;
    private String percentstr;
    public GridAddAdapter(Context context, ArrayList<Quote> stocklists) {
        this.context = context;
        stocklist = stocklists;
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        percentstr = context.getResources().getString(R.string.percent_text);
    }

    @Override
    public int getCount() {
        // One more than the list, for the trailing add tile; e.g. 4 quotes give 5 positions, with
        // the add tile at position 4.
        return stocklist.size()+1;
    }

    @Override
    public Quote getItem(int position) {
        return stocklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public ArrayList<Quote> getStocklist() {
        return stocklist;
    }

    /**
     * This only swaps the list reference; nothing here notifies the adapter view, and getCount and
     * getView read the new list on their next call.
     */
    public void setStocklist(ArrayList<Quote> stocklist) {
        this.stocklist = stocklist;
    }


    /**
     * Two types, quote cell and add tile, so the adapter view offers a convertView only of the
     * matching type; getView relies on this when it casts the tag.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 列表之后的最后一项是“添加”项
     */
    @Override
    public int getItemViewType(int position) {
        if(position < stocklist.size()){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // On a fresh view a quote cell has its children looked up, stored as a ViewHold1 tag and
        // bound, while the add tile gets an empty ViewHold2 tag.
        if(convertView == null){
            switch (type){
                case 0:
                    ViewHold1 hold1;
                    Quote bean = stocklist.get(position);
                    hold1 = new ViewHold1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hq_index_item_layout, parent, false);
                    hold1.name = (TextView) convertView.findViewById(R.id.index_name);
                    hold1.range = (TextView) convertView.findViewById(R.id.index_range_percent);
                    hold1.change = (TextView) convertView.findViewById(R.id.index_range);
                    hold1.now = (TextView) convertView.findViewById(R.id.index_now);
                    convertView.setTag(hold1);
                    setViewHoldData(hold1, bean, position);
                    break;
                case 1:
                    ViewHold2 tag = new ViewHold2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.market_index_add_layout,parent,false);
                    convertView.setTag(tag);
                    break;
            }
        }else{
            // A reused view already carries the tag of its own type, so only quote cells are
            // rebound; the add tile has nothing to refresh.
            switch (type){
                case 0:
                    Quote bean = stocklist.get(position);
                    ViewHold1 hold1 = (ViewHold1)convertView.getTag();
                    setViewHoldData(hold1, bean, position);
                    break;
                case 1:
                    ViewHold2 tag = (ViewHold2)convertView.getTag();
                    break;
            }
        }
        return convertView;
    }

    private void setViewHoldData(ViewHold1 hold, Quote quote,int position) {
        float close = quote.getClose();
        float now = quote.getNow();
        // The colour comes from now - close against getClose; the zero-price branch below
        // overrides it with the normal colour.
        int color = StockUtils.getBgColor(now-close,normalcolor,risecolor,fallcolor);
        hold.now.setTextColor(color);
        hold.range.setTextColor(color);
        hold.change.setTextColor(color);
        hold.name.setText(quote.getName());
        int index = stocklist.size()/3;
        // A price of 0 shows the placeholder in all three value cells.
        if (now == 0) {
            hold.now.setText(R.string.stock_quote_defaultval);
            hold.change.setText(R.string.stock_quote_defaultval);
            hold.range.setText(R.string.stock_quote_defaultval);
            hold.now.setTextColor(normalcolor);
            hold.change.setTextColor(normalcolor);
            hold.range.setTextColor(normalcolor);
        } else {
            hold.now.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
            hold.change.setText(DataUtils.rahToStr(now-close, quote.getTpflag(),
                    quote.getSetcode()));
            // A zero close shows the placeholder; otherwise, e.g. now 99 and close 100 give -1,
            // shown with two decimals plus the suffix.
            if (close == 0) {
                hold.range.setText(R.string.stock_quote_defaultval);
            } else {
                hold.range.setText(DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode())
                        + percentstr);
            }
        }
    }

    private static class ViewHold1 {
        TextView now, range, change, name;
    }

    class StockBean {
        TextView now, range, change, name;
    }
    /**
     * Empty tag that marks the add tile; it holds no views.
     */
    private static class ViewHold2{

    }

}
