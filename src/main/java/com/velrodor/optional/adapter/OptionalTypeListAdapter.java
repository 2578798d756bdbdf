/*
 * Shows a list of type names in which the row at the selected title position is highlighted with a
 * colored name and a visible marker image, while every other row is gray with the marker gone.
 * Rows are inflated once and reused through a ViewHolder kept as the view tag. The selected
 * position is static, so all instances share it; after changing it, callers must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.trade.dialog.TradeDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionalTypeListAdapter extends BaseAdapter {
    private static final String TAG = "OptionalTypeListAdapter";
    private static int selectTitlePosition;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList = new ArrayList<String>();
    private Resources resources;
    private TradeDialog dialog;

    public OptionalTypeListAdapter(Context context, List<String> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        resources = mContext.getResources();
        dialog = new TradeDialog(mContext, R.style.MyDialog);
        mList = list;
    }

    public int getSelectTitlePosition() {
        return selectTitlePosition;
    }

    public void setSelectTitlePosition(int selectTitlePosition) {
        OptionalTypeListAdapter.selectTitlePosition = selectTitlePosition;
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
        // With no data the given convertView is returned unchanged, which is null when the list
        // asks for a new row.
        if (mList == null || mList.size() == 0)
            return convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so inflate does not apply layout parameters from the
            // item's root element.
            convertView = mInflater.inflate(R.layout.optional_type_list_item, null);
            holder = new ViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            holder.typeSelect = (ImageView) convertView.findViewById(R.id.type_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeName.setText(mList.get(position).toString());
        Log.e(TAG, "getSelectTitlePosition" + getSelectTitlePosition());
        // Until setSelectTitlePosition is called the static value is 0, so the first row is
        // highlighted; a position outside the list highlights none.
        if (getSelectTitlePosition() == position) {
            holder.typeName.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
            holder.typeSelect.setVisibility(View.VISIBLE);
        } else {
            holder.typeName.setTextColor(mContext.getResources().getColor(R.color.common_font_gray));
            holder.typeSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView typeName;
        ImageView typeSelect;
    }

}
