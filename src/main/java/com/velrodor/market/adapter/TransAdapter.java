package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.sdk.market.data.TransData;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;
import format.MathUtil;
import format.NumberFormat2;

/**
 * 逐笔成交列表: one row per trade (time, price, volume, buy/sell type). Prices are coloured
 * against the stock's previous close, so the stock data is kept with the rows.
 */
public class TransAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TransData> mDataList = new ArrayList<>();
    private PayOrder mData;

    public TransAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stock data counts as valid once it has a previous close or a volume.
     */
    public boolean isDataValid() {
        return mData != null && !(MathUtil.isZero(mData.preClose) && MathUtil.isZero(mData.volume));
    }

    /**
     * Replaces only the stock data the rows are formatted with.
     */
    public void setData(PayOrder data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces every row; a null stock leaves everything unchanged.
     */
    public void setData(PayOrder data, List<TransData> dataList) {
        if (data == null) {
            return;
        }
        mData = data;
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public TransData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.up_market_stock_trans_item, parent, false);
        }
        TextView time = convertView.findViewById(R.id.up_market_trans_item_time);
        TextView price = convertView.findViewById(R.id.up_market_trans_item_price);
        TextView volume = convertView.findViewById(R.id.up_market_trans_item_volume);
        TextView flag = convertView.findViewById(R.id.up_market_trans_item_flag);
        TransData item = getItem(position);
        int decimals = mData == null ? 2 : mData.decimals;
        double preClose = mData == null ? 0 : mData.preClose;
        time.setText(ChartFormat.formatClockTime((int) item.time));
        price.setText(NumberFormat2.format(item.price, decimals));
        price.setTextColor(PriceColors.getComparedColor(mContext, item.price, preClose));
        volume.setText(NumberFormat2.formatVolume(item.volume));
        // Type 1 is an active sell, any other value an active buy.
        flag.setText(item.type == 1 ? "S" : "B");
        flag.setTextColor(item.type == 1 ? PriceColors.getFallColor(mContext) : PriceColors.getRiseColor(mContext));
        return convertView;
    }
}
