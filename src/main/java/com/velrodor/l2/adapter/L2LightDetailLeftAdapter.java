/*
 * Feeds the left column of a list with one row per L2LightBean in mList. Name and code come from
 * the host activity's "name" and "gpcode" extras and are the same on every row; the bean at each
 * position decides only the name's colour.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2LightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the light detail screen: stock name and code (watch-list stocks in red).
 */
public class L2LightDetailLeftAdapter extends ArrayAdapter<L2LightBean> {

    private List<L2LightBean> mList;

    public L2LightDetailLeftAdapter(Context context, int resource, ArrayList<L2LightBean> objects) {
        super(context, resource, objects);
        mList = objects;
    }

    public void setmList(ArrayList<L2LightBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Overridden to read mList, so after setmList both the items and the count come from the same
     * list rather than the one the ArrayAdapter was built with.
     */
    @Override
    public L2LightBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.stock_list_name);
            viewHolder.code = (TextView) convertView.findViewById(R.id.stock_list_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        L2LightBean bean = mList.get(position);
        // The cast requires getContext() to be an Activity, or it throws ClassCastException.
        android.content.Intent page = ((android.app.Activity) getContext()).getIntent(); // the moves carry no name
        viewHolder.name.setText(setStr(page.getStringExtra("name")));
        viewHolder.code.setText(setStr(page.getStringExtra("gpcode")));
        // The colour is set on every bind, one way or the other, because a recycled row would
        // otherwise keep the colour of the bean it last showed.
        viewHolder.name.setTextColor(bean.isOptional() ? android.graphics.Color.parseColor("#df4c3a") : android.graphics.Color.parseColor("#333333"));
        return convertView;
    }

    private String setStr(String str) {
        // Null or "" becomes "--"; other text is shown as it is.
        return str == null || str.length() == 0 ? "--" : str;
    }

    class ViewHolder {
        TextView name;
        TextView code;
    }
}
