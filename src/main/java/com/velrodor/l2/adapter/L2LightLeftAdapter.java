/*
 * Backs the left column of the light list with L2LightBean rows, showing each row's name and code.
 * A new row view is inflated from l2_left_list_item only when none is recycled; its TextViews are
 * cached in a ViewHolder tag and rebound from the bean at each position. Missing text shows as
 * "--", and the name color marks whether the item is optional.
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
import com.velrodor.l2.util.L2LightBean;

import java.util.List;

/**
 * Left fixed column showing name and code. getCount, getItem and getView read mList, which
 * setmList replaces.
 */
public class L2LightLeftAdapter extends ArrayAdapter<L2LightBean> {
    private List<L2LightBean> mList;

    public L2LightLeftAdapter(Context context, int textViewResourceId, List<L2LightBean> objects) {
        super(context, textViewResourceId, objects);
        // ArrayAdapter receives this same list. Its methods that are not overridden here, such as
        // getPosition, go on using it after setmList swaps mList.
        this.mList = objects;
    }

    public List<L2LightBean> getmList() {
        return mList;
    }

    public void setmList(List<L2LightBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public L2LightBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 判断控件是不是空，第一次进来没有，然后去缓存，然后重复用
        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.stock_list_name);// 股票名
            viewHolder.code = (TextView) convertView.findViewById(R.id.stock_list_code);// 股票代码

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount reports mList's size, so the position always falls within the current list.
        L2LightBean bean = mList.get(position);
        viewHolder.name.setText(setStr(bean.getName()));
        viewHolder.code.setText(setStr(bean.getCode()));

        if (bean.isOptional()) {// 设置为自选颜色df4c3a 黑色333333
            viewHolder.name.setTextColor(Color.parseColor("#df4c3a"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    private String setStr(String str) {
        // Maps null or empty text to "--" and returns any other text unchanged.
        return str == null || "".equalsIgnoreCase(str) ? "--" : str;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView code;
        TextView name;
    }
}
