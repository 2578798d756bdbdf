/*
 * Shows L2CancelBillBean items as name-and-code rows and gives beans flagged optional a different
 * name colour. getCount and getView read mList, which is set from the constructor and can be
 * replaced through setmList.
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
import com.velrodor.l2.util.L2CancelBillBean;

import java.util.List;

public class L2CancelBillLeftAdapter extends ArrayAdapter<L2CancelBillBean> {

    private List<L2CancelBillBean> mList;

    public L2CancelBillLeftAdapter(Context context, int resource, List<L2CancelBillBean> objects) {
        super(context, resource, objects);
        mList = objects;
    }

    public List<L2CancelBillBean> getmList() {
        return mList;
    }

    public void setmList(List<L2CancelBillBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated once and its views are cached in a ViewHolder tag. Later calls for a
        // recycled row read the tag instead.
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
        L2CancelBillBean bean = mList.get(position);
        viewHolder.name.setText(setStr(bean.getName()));
        viewHolder.code.setText(setStr(bean.getCode()));
        // Optional beans get one fixed name colour and all other beans get another. Both branches
        // set a colour because a recycled row keeps the colour of its last bean.
        if (bean.isOptional()) {
            viewHolder.name.setTextColor(Color.parseColor("#df4c3a"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    /**
     * Turns null or empty text into "--" instead of leaving an empty cell.
     */
    private String setStr(String str) {
        if (str == null || "".equalsIgnoreCase(str)) {
            str = "--";
        }
        return str;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView code;
    }
}
