package com.velrodor.market.adapter;

import android.content.Context;

import com.velrodor.entity.AHQuote;

import java.util.ArrayList;

/**
 * A+H list adapter of the A+H quote page: the A+H rows of StockAHListAdapter, with the list
 * accessors that page uses.
 */
public class AhAdapter extends StockAHListAdapter {

    public AhAdapter(ArrayList<AHQuote> list, Context context) {
        super(context, list);
    }

    public ArrayList<AHQuote> getList() {
        return getStocklists();
    }

    public void setList(ArrayList<AHQuote> list) {
        setStocklists(list);
    }
}
