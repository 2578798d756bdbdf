/*
 * Binds fund-flow rows to the left column of the detail list, filling each row's name and code
 * text views from the entity at that position. The row count is read live from the list passed in,
 * so changes to that list show once the adapter is notified.
 */
package com.velrodor.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.FundFlowEntity;

import java.util.ArrayList;

/**
 * Left column of the fund-flow detail list: stock name and code of each row.
 */
public class FundDetailLeftAdapter extends ArrayAdapter<FundFlowEntity> {
    private final ArrayList<FundFlowEntity> mList;

    public FundDetailLeftAdapter(Context context, int resource, ArrayList<FundFlowEntity> objects) {
        super(context, resource, objects);
        mList = objects;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its two texts are set again.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
        }
        FundFlowEntity entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.stock_list_name)).setText(entity.getName());
        ((TextView) convertView.findViewById(R.id.stock_list_code)).setText(entity.getCode());
        return convertView;
    }
}
