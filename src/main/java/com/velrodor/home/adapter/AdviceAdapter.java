/*
 * Binds advised stocks to grid cells, each showing name, code and range text. The range text is
 * coloured by StockUtils.getFontColor from the stock's change value. setList swaps the backing
 * list without notifying, so the caller must call notifyDataSetChanged afterwards; a null list
 * makes the grid empty.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.AdviceStockEntity;

import java.util.ArrayList;

/**
 * Grid of advised stocks: name, code and change of each (rise/fall colours).
 */
public class AdviceAdapter extends BaseAdapter {
    private ArrayList<AdviceStockEntity> list;
    private final Context context;

    public AdviceAdapter(ArrayList<AdviceStockEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public ArrayList<AdviceStockEntity> getList() {
        return list;
    }

    public void setList(ArrayList<AdviceStockEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AdviceStockEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a stock across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.advice_stock_item, parent, false);
        }
        AdviceStockEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.advice_stock_name)).setText(entity.getStockName());
        ((TextView) convertView.findViewById(R.id.advice_stock_code)).setText(entity.getStockCode());
        TextView range = (TextView) convertView.findViewById(R.id.advice_stock_range);
        // The colour is derived from the separate change field, not by parsing this displayed
        // range text.
        range.setText(entity.getStockrange());
        range.setTextColor(StockUtils.getFontColor(context, entity.getStockchange()));
        return convertView;
    }
}
