/*
 * Shows L2EyeBean items as name-and-code rows, and colours the name of optional beans differently.
 * getCount, getItem and getView all read mList, so the view and callers asking by position both
 * see the same list.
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
import com.velrodor.l2.util.L2EyeBean;

import java.util.List;

public class L2EyeLeftAdapter extends ArrayAdapter<L2EyeBean> {

    private List<L2EyeBean> mList;

    public L2EyeLeftAdapter(Context context, int resource, List<L2EyeBean> objects) {
        super(context, resource, objects);
        mList = objects;
    }

    public List<L2EyeBean> getmList() {
        return mList;
    }

    /**
     * setmList replaces only this field. getItem is overridden below so that it reads this field
     * too.
     */
    public void setmList(List<L2EyeBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public L2EyeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are cached in the tag. A recycled row reuses those
        // views and is fully rebound below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.name = (TextView) convertView.findViewById(R.id.stock_list_name);
            viewHolder.code = (TextView) convertView.findViewById(R.id.stock_list_code);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        L2EyeBean bean = mList.get(position);
        viewHolder.name.setText(setStr(bean.getName()));
        viewHolder.code.setText(setStr(bean.getCode()));
        // Optional beans get one fixed name colour and all other beans get another. Both branches
        // set a colour, so a recycled row never keeps the colour of its previous bean.
        if (bean.isOptional()) {
            viewHolder.name.setTextColor(Color.parseColor("#df4c3a"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    /**
     * Null or empty text becomes "--". Any other string, including one made only of whitespace, is
     * returned unchanged.
     */
    private String setStr(String str) {
        if (str == null || "".equalsIgnoreCase(str)) {
            str = "--";
        }
        return str;
    }

    /**
     * Caches the three views found in l2_left_list_item so that recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView code;
    }
}
