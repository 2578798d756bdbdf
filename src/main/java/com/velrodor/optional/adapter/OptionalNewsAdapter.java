/*
 * Backs a ListView of watch-list news items, inflating tag_item_layout rows that show each item's
 * tn text and dt date. The list must not be null, because the count and the items are read from it
 * directly.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.optional.module.OptionalInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * News of the watch-list stocks: title, source and date of each item.
 */
public class OptionalNewsAdapter extends BaseAdapter {
    private final Context mContext;
    private List<OptionalInformation> mList;

    public OptionalNewsAdapter(Context context, ArrayList<OptionalInformation> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the list only; the caller must still call notifyDataSetChanged so the view redraws.
     */
    public void setmList(List<OptionalInformation> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their two TextViews are looked up again on every bind
        // because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_layout, parent, false);
        }
        OptionalInformation info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(info.getTn());
        ((TextView) convertView.findViewById(R.id.time)).setText(info.getDt());
        return convertView;
    }
}
