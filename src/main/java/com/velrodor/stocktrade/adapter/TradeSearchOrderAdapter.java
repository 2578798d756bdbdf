/*
 * Fills a list of trades, one row per HisTradeEntity, with a name, a date, a direction icon and
 * three numeric columns. getView inflates each row once and keeps its views in a ViewHolder tag,
 * then rewrites the row from the entity at that position on every call. The isDayOrder flag, fixed
 * at construction, chooses which field the date column shows.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.HisTradeEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeSearchOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HisTradeEntity> mList = new ArrayList<HisTradeEntity>();
    /**
     * When true, the date column shows getCJTI; when false, it shows getCJDA. It is set only in
     * the constructor.
     */
    private boolean isDayOrder = false;

    public TradeSearchOrderAdapter(Context c, boolean isDayOrder, List<HisTradeEntity> list) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.isDayOrder = isDayOrder;
        mList = list;
    }

    public void setmList(List<HisTradeEntity> list) {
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
        // With no data, the incoming view is returned unchanged, and it may be null.
        if (mList == null || mList.size() == 0)
            return convertView;
        ViewHolder holder;
        // Only a fresh inflation looks up the views; recycled rows take the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stock_trade_search_order_list_item, null);
            holder = new ViewHolder();
            holder.directionImg = (ImageView) convertView.findViewById(R.id.directionImg);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.dealPrice = (TextView) convertView.findViewById(R.id.deal_price);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Parsing an empty or non-numeric CJJG, CJSL or CJJE throws here. The exception is logged,
        // and the number columns after it stay empty for this row.
        try {
            holder.name.setText(mList.get(position).getZQMC());
            if (isDayOrder) {
                holder.date.setText(String.valueOf(mList.get(position).getCJTI()));
            } else {
                holder.date.setText(String.valueOf(mList.get(position).getCJDA()));
            }
            // Codes "1" to "5" each pick one icon drawable. equals is called on the literal, so a
            // null code matches none of them.
            String direction = mList.get(position).getBSFG();
            if ("1".equals(direction)) {
                holder.directionImg.setBackgroundResource(R.drawable.direction_buy);
            } else if ("2".equals(direction)) {
                holder.directionImg.setBackgroundResource(R.drawable.direction_sale);
            } else if ("3".equals(direction)) {
                holder.directionImg.setBackgroundResource(R.drawable.direction_apply);
            } else if ("4".equals(direction)) {
                holder.directionImg.setBackgroundResource(R.drawable.direction_back);
            } else if ("5".equals(direction)) {
                holder.directionImg.setBackgroundResource(R.drawable.direction_order);
            }

            // Blanking all three first matters for recycled rows: if a parse below throws, the
            // remaining columns show empty rather than the previous record's numbers.
            holder.dealPrice.setText("");
            holder.number.setText("");
            holder.price.setText("");
            holder.dealPrice.setText(DataUtils.amount2Str2(Double.parseDouble(mList.get(position).getCJJG()), 2));
            // The count is parsed as a float and formatted with amount2Str, while price and amount
            // go through Double.parseDouble and amount2Str2. For example, "300" becomes 300.0f
            // before formatting.
            holder.number.setText(DataUtils.amount2Str(Float.parseFloat(mList.get(position).getCJSL()), 2));
            holder.price.setText(DataUtils.amount2Str2(Double.parseDouble(mList.get(position).getCJJE()), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holder for the six views of one inflated row, stored as the row's tag.
     */
    class ViewHolder {
        ImageView directionImg;
        TextView name;
        TextView date;
        TextView dealPrice;
        TextView number;
        TextView price;
    }

}
