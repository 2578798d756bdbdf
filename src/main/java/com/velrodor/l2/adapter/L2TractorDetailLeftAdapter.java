/*
 * Provides the rows of the left column, one per L2TractorDetailBean in mList, each with a name and
 * a code. The text is taken from the host activity's "name" and "code" extras instead of the bean,
 * so each row repeats the same values and mList sets only the number of rows.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2TractorDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the tractor detail screen: the stock's name and code (the page's), its time stands in the right-hand columns.
 */
public class L2TractorDetailLeftAdapter extends ArrayAdapter<L2TractorDetailBean> {

    private List<L2TractorDetailBean> mList;

    public L2TractorDetailLeftAdapter(Context context, int resource, ArrayList<L2TractorDetailBean> objects) {
        super(context, resource, objects);
        mList = objects;
    }

    /**
     * Changes which list getCount measures; the ArrayAdapter keeps the constructor's list for its
     * own getItem.
     */
    public void setmList(ArrayList<L2TractorDetailBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // Throws ClassCastException unless the context given to the constructor is an Activity.
        android.content.Intent page = ((android.app.Activity) getContext()).getIntent();
        viewHolder.name.setText(setStr(page.getStringExtra("name")));
        viewHolder.code.setText(setStr(page.getStringExtra("code")));
        return convertView;
    }

    private String setStr(String str) {
        // Returns "--" for null or empty text and the text itself otherwise.
        return str == null || str.length() == 0 ? "--" : str;
    }

    class ViewHolder {
        TextView name;
        TextView code;
    }
}
