/*
 * ListView adapter listing a column's articles by subject and publish time. It reads the list
 * passed to the constructor or to setList directly on every call, and inflates tag_item_layout for
 * each new row.
 */
package com.velrodor.newmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.newmedia.entity.ZlEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of a column (专栏): subject and publish time of each.
 */
public class ZlAdapter extends BaseAdapter {
    private List<ZlEntity> list;
    private final Context context;

    /**
     * Takes the list first and the context second. The context is only used to inflate rows.
     */
    public ZlAdapter(ArrayList<ZlEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list without notifying. The caller must call notifyDataSetChanged for the view to
     * refresh.
     */
    public void setList(List<ZlEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ZlEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Both text views are looked up again on every bind, since
        // no holder caches them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, parent, false);
        }
        ZlEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(entity.getSubject());
        ((TextView) convertView.findViewById(R.id.time)).setText(entity.getPublish_Time());
        return convertView;
    }
}
