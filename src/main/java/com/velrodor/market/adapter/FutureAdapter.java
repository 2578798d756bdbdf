/*
 * Fills list rows from hq_index_item_layout with a quote's name, price, absolute change and
 * percentage change, coloured by direction. The rise, fall and normal colours and the percent
 * suffix are read once in the constructor. getView reuses rows through a tagged ViewHolder and
 * hands each non-null quote to setViewHoldData. The reference price is the previous close
 * (getYclose) unless type is -1, in which case getClose is used.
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

import java.util.List;

public class FutureAdapter extends BaseAdapter {

    private Context context;

    private List<Quote> list;

    /**
     * Resolved once in the constructor and reused on every bind.
     */
    private int risecolor, fallcolor, normalcolor;

    private String percentstr;

    /**
     * Chooses the reference price: -1 selects getClose and any other value selects getYclose; the
     * two-argument constructor leaves it at 0.
     */
    private int type = 0;

    public FutureAdapter(List<Quote> list, int type, Context context) {
        this.list = list;
        this.context = context;
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        percentstr = context.getResources().getString(R.string.percent_text);
        this.type = type;
    }

    public FutureAdapter(List<Quote> stocklists, Context context) {
        list = stocklists;
        this.context = context;
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        percentstr = context.getResources().getString(R.string.percent_text);
    }

    public List<Quote> getList() {
        return list;
    }

    public void setList(List<Quote> list) {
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
        // Ids are plain positions, so the same id can belong to another quote after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its looked-up children are
        // stored as the view's tag and read back on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq_index_item_layout, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.index_name);
            viewHolder.range = (TextView) convertView.findViewById(R.id.index_range_percent);
            viewHolder.change = (TextView) convertView.findViewById(R.id.index_range);
            viewHolder.now = (TextView) convertView.findViewById(R.id.index_now);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Quote bean = list.get(position);
        // A null entry skips binding, so a reused row keeps whatever it showed before.
        if (bean != null) {
            setViewHoldData(viewHolder, bean);
        }
        return convertView;
    }

    private void setViewHoldData(ViewHolder hold, Quote quote) {
        float close = quote.getYclose();
        if (type == -1) {
            close = quote.getClose();
        }
        float now = quote.getNow();
        // getBgColor picks among the cached normal, rise and fall colours from now - close; one
        // colour is shared by the three value cells.
        int color = StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor);
        hold.now.setTextColor(color);
        hold.range.setTextColor(color);
        hold.change.setTextColor(color);

        hold.name.setText(quote.getName());
        // A zero price shows the placeholder in all three value cells and resets their colour to
        // normal, overriding the colour set above.
        if (now == 0) {
            hold.now.setText(R.string.stock_quote_defaultval);
            hold.change.setText(R.string.stock_quote_defaultval);
            hold.range.setText(R.string.stock_quote_defaultval);
            hold.now.setTextColor(normalcolor);
            hold.change.setTextColor(normalcolor);
            hold.range.setTextColor(normalcolor);
        } else {
            hold.now.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
            hold.change.setText(DataUtils.rahToStr(now - close, quote.getTpflag(),
                    quote.getSetcode()));
            // The percentage is (now - close) / close * 100, e.g. now 102 and close 100 give 2,
            // shown with two decimals plus the suffix; a zero close shows the placeholder instead
            // of dividing by zero.
            if (close == 0) {
                hold.range.setText(R.string.stock_quote_defaultval);
            } else {
                hold.range.setText(DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode())
                        + percentstr);
            }
        }
    }

    class ViewHolder {
        TextView now, range, change, name;
    }

}
