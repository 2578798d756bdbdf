package com.velrodor.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;

import java.util.List;

/**
 * Quote rows of one group of the global page (common, US, Asia, goods, forex, RMB): the rows of
 * FutureAdapter with each row's flag icon (icons[i] for row i) before its name. type tells the
 * page which group a clicked list belongs to.
 */
public class StockWorldAdapter extends FutureAdapter {
    private final int[] icons;
    private final int type;

    public StockWorldAdapter(List<Quote> list, int[] icons, Context context, int type) {
        super(list, context);
        this.icons = icons;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        int icon = icons != null && position < icons.length ? icons[position] : 0;
        ((TextView) view.findViewById(R.id.index_name)).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }
}
