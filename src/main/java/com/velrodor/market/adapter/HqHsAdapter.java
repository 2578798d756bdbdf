package com.velrodor.market.adapter;

import android.content.Context;

import com.velrodor.entity.Quote;

import java.util.ArrayList;

/**
 * Quote rows (name, price, change, percent) of the precious-metal page: the rows of FutureAdapter,
 * compared against the previous close.
 */
public class HqHsAdapter extends FutureAdapter {

    public HqHsAdapter(ArrayList<Quote> list, Context context) {
        super(list, context);
    }
}
