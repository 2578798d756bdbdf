/*
 * Adapts a list of MoreEntity rows for a list view, showing each entry's name in one text view of
 * the information_more_item layout. The adapter keeps the list reference it is given, so later
 * changes to that list show up once the view redraws, and positions double as item ids.
 */
package com.velrodor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.information.module.MoreEntity;

import java.util.List;

/**
 * Rows of the "more" list of the information page: one name each.
 */
public class ListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MoreEntity> mList;

    public ListAdapter(Context context, List<MoreEntity> list) {
        this.mContext = context;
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
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent; a recycled row skips inflation and only gets
            // new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.information_more_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.more_item_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
