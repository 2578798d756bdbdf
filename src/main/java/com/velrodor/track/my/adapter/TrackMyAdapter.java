/*
 * Adapts a list of FansTradeEntity trade records into rows of the
 * track_superior_status_item_layout. A Trade holder caches the eight text views and is stored in
 * the row's tag, so recycled rows skip findViewById. The deal type picks the color of the change
 * column.
 */
package com.velrodor.track.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.track.bean.FansTradeEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class TrackMyAdapter extends BaseAdapter {
    private ArrayList<FansTradeEntity> datalist;
    private LayoutInflater inflater;
    private int risecolor;
    private int fallcolor;
    private int normalcolor;

    /**
     * Only the rise and fall colors are used in getView; normalcolor is loaded here as well.
     */
    public TrackMyAdapter(ArrayList<FansTradeEntity> list, Context context) {
        datalist = list;
        inflater = LayoutInflater.from(context);
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.stock_bg_nomal);
    }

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

    /**
     * Returns the entity at position - 1 with no bounds guard, so position 0 or a position past
     * the last index throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return datalist.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Trade trade = null;
        // A null convertView means a new row: inflate it, cache its views in a Trade, and tag the
        // row with it. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            trade = new Trade();
            convertView = inflater.inflate(R.layout.track_superior_status_item_layout, parent, false);
            trade.name    = (TextView) convertView.findViewById(R.id.track_personal_item_stock_name);
            trade.code    = (TextView) convertView.findViewById(R.id.track_personal_item_stock_code);
            trade.price1  = (TextView) convertView.findViewById(R.id.track_personal_item_price1);
            trade.price2  = (TextView) convertView.findViewById(R.id.track_personal_item_price2);
            trade.vol     = (TextView) convertView.findViewById(R.id.track_personal_item_vol);
            trade.volrange=(TextView) convertView.findViewById(R.id.track_personal_item_volrange);
            trade.change  = (TextView) convertView.findViewById(R.id.track_personal_item_change);
            trade.range   = (TextView) convertView.findViewById(R.id.track_personal_item_range);
            convertView.setTag(trade);
        } else {
            trade = (Trade) convertView.getTag();
        }
        // The views are filled against their IDs' names: name gets the user name, code the date,
        // price1 and price2 the security name and code, vol the formatted deal price, volrange the
        // count, change the type, and range the amount.
        FansTradeEntity entity = datalist.get(position);
        trade.name.setText(entity.getUserName());
        trade.code.setText(entity.getDatestr());
        trade.price1.setText(entity.getSecName());
        trade.price2.setText(entity.getSecCode());
        trade.vol.setText(DataUtils.rahToStr(entity.getDealPrice(), 2, (short) -1));
        trade.volrange.setText(String.valueOf(entity.getDealCount()));
        // An exact match on the deal type 买入 (buy) gets the rise color, and every other value,
        // including other spellings, gets the fall color.
        if (entity.getDealType().equals("买入")) {
            trade.change.setTextColor(risecolor);
        } else {
            trade.change.setTextColor(fallcolor);
        }
        trade.change.setText(entity.getDealType());
        trade.range.setText(String.valueOf(entity.getDealAmount()));
        return convertView;
    }

    /**
     * Row view holder; one instance lives in each inflated row's tag for the lifetime of that
     * view.
     */
    class Trade {
        TextView name;
        TextView code;
        TextView price1;
        TextView price2;
        TextView vol;
        TextView volrange;
        TextView change;
        TextView range;
    }
}
