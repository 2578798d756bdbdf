/*
 * Feeds the left-hand name and code column of the tractor list from L2TractorBean items. Each bind
 * either reuses the ViewHolder tag of a recycled row or inflates l2_left_list_item and finds its
 * three views. It then writes name and code, with "--" for null or empty text, and picks the name
 * color from the bean's optional flag.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2TractorBean;

import java.util.List;

/**
 * getCount, getItem and getView read mList, not the superclass storage. After setmList, other
 * superclass methods still use the list passed to the constructor.
 */
public class L2TractorLeftAdapter extends ArrayAdapter<L2TractorBean> {
    private List<L2TractorBean> mList;

    public L2TractorLeftAdapter(Context context, int resource, List<L2TractorBean> objects) {
        super(context, resource, objects);
        // The same list object goes to the superclass, so changes made to it show in both until
        // setmList replaces this reference.
        this.mList = objects;
    }

    public List<L2TractorBean> getmList() {
        return mList;
    }

    /**
     * Observers are not notified, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setmList(List<L2TractorBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public L2TractorBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means the item root's layout_ attributes do not become
            // layout params here.
            convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.stock_list_name);
            viewHolder.code = (TextView) convertView.findViewById(R.id.stock_list_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        L2TractorBean bean = mList.get(position);
        viewHolder.name.setText(setStr(bean.getName()));
        viewHolder.code.setText(setStr(bean.getCode()));
        // Both branches set a color, so a recycled row from an optional bean does not carry its
        // color onto another bean.
        if (bean.isOptional()) {
            viewHolder.name.setTextColor(Color.parseColor("#df4c3a"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    private String setStr(String str) {
        // Whitespace-only text counts as non-empty and is shown as is.
        return (str == null || "".equalsIgnoreCase(str)) ? "--" : str;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView code;
    }
}
