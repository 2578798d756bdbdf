/*
 * Shows a scrolling list of single trades, one SessionData per row with time, price, volume, count
 * and a direction flag. The one PayOrder given to setData supplies what all rows share: precision,
 * market, category and the reference prices. The trade list is stored in reverse order. Each bind
 * formats one row, showing "--" for zero or invalid values and choosing colors and flag text by
 * market and category.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import format.MathUtil;
import format.NumberFormat2;

import app.market.PayOrder;
import app.model.SessionData;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketTransL1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PayOrder mData;
    /**
     * The rise and fall colors are read once here and reused for every flag.
     */
    private int mRiseColor;
    private int mFallColor;

    private List<SessionData> mDataList = new ArrayList<>();

    public MarketTransL1Adapter(Context context) {
        mRiseColor = PriceColors.getRiseColor(context);
        mFallColor = PriceColors.getFallColor(context);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only InternalHolder, so this cast holds.
        InternalHolder itemHolder = (InternalHolder) holder;
        itemHolder.bindData(mData, mDataList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        return new InternalHolder(LayoutInflater.from(parent.getContext()).inflate(MarketLayoutIds.market_trans_l1_item, parent, false));
    }

    /**
     * 设置数据，为 null 时忽略
     *
     * @param data 数据
     */
    public void setData(PayOrder data) {
        // A null PayOrder keeps the previous one and does not refresh the list.
        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    public void setData(List<SessionData> list) {
        // The copy reverses order: [a, b, c] becomes [c, b, a], so the given list's last element
        // shows first. A null list leaves the adapter empty. Later changes to the caller's list
        // are not seen until the next setData.
        mDataList.clear();
        if (list != null) {
            // 倒序加入列表
            for (int i = list.size() - 1; i >= 0; i--) {
                mDataList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    private class InternalHolder extends RecyclerView.ViewHolder {

        private TextView mTime;
        private TextView mNum;
        private TextView mPrice, mFlag;
        private TextView mVol;

        InternalHolder(@NonNull View itemView) {
            super(itemView);

            mTime = itemView.findViewById(MarketIdRes.market_trans_time);
            mPrice = itemView.findViewById(MarketIdRes.market_trans_price);
            mVol = itemView.findViewById(MarketIdRes.market_trans_vol);
            mFlag = itemView.findViewById(MarketIdRes.market_trans_flag);
            mNum = itemView.findViewById(MarketIdRes.market_trans_num);
        }

        public void bindData(PayOrder data, SessionData item) {
            Context context = itemView.getContext();
            // Until a PayOrder is set, rows use 2 decimals, market -1, category 0 and reference
            // prices of 0.
            int decimal = data == null ? 2 : data.precision;
            int mkt = data == null ? -1 : data.market;
            int clazz = data == null ? 0 : data.category;
            double preClose = data == null ? 0 : data.preClose;
            double close = data == null ? 0 : data.close;

            // The time is narrowed to short, and 0, which a null item also gives, shows "--".
            short tralTime = item == null ? 0 : (short) item.time;
            mTime.setText(tralTime == 0 ? "--" : ChartFormat.formatHourMinute(tralTime));

            double price = item == null ? 0 : item.price;
            mPrice.setText(MathUtil.isInvalid(price) ? "--" : NumberFormat2.formatPrice(price, decimal));
            // 市场 8 或类别 13 以 preClose 比较涨跌，其余以 close 比较
            if (mkt == 8 || clazz == 13) {
                mPrice.setTextColor(PriceColors.getComparedColor(context, price, preClose));
            } else {
                mPrice.setTextColor(PriceColors.getComparedColor(context, price, close));
            }

            long origin = item == null ? 0 : item.volume;
            mVol.setText(origin == 0 ? "--" : NumberFormat2.formatCount(origin));

            // Every branch below sets the flag's visibility explicitly; otherwise a recycled
            // holder would keep the flag from a row it showed before.
            if (item == null) {
                mFlag.setVisibility(View.GONE);
            } else {
                // Outside market 8 and category 13, category 14 shows no flag. Other categories
                // show B in the rise color for type 0 and S in the fall color for type 1; any
                // other type hides the flag.
                if (mkt != 8 && clazz != 13) {
                    if (clazz == 14) {
                        mFlag.setVisibility(View.GONE);
                    } else {
                        short type = item.type;
                        if (type == 0) {
                            mFlag.setText("B");
                            mFlag.setTextColor(mRiseColor);
                            mFlag.setVisibility(View.VISIBLE);
                        } else if (type == 1) {
                            mFlag.setText("S");
                            mFlag.setTextColor(mFallColor);
                            mFlag.setVisibility(View.VISIBLE);
                        } else {
                            mFlag.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // For market 8 or category 13, types 0 to 7 map to string resources. Types 0,
                    // 1, 2 and 6 use the rise color, types 3, 4, 5 and 7 the fall color, and any
                    // other type hides the flag.
                    short type = item.type;
                    if (type == 0) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_0);
                        mFlag.setTextColor(mRiseColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 1) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_1);
                        mFlag.setTextColor(mRiseColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_2);
                        mFlag.setTextColor(mRiseColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 3) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_3);
                        mFlag.setTextColor(mFallColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 4) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_4);
                        mFlag.setTextColor(mFallColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 5) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_5);
                        mFlag.setTextColor(mFallColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 6) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_6);
                        mFlag.setTextColor(mRiseColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else if (type == 7) {
                        mFlag.setText(MarketStringIds.market_trans_flag_type_7);
                        mFlag.setTextColor(mFallColor);
                        mFlag.setVisibility(View.VISIBLE);
                    } else {
                        mFlag.setVisibility(View.GONE);
                    }
                }
            }

            // The count follows the volume rule: 0 or a null item gives "--", otherwise
            // formatCount is used.
            long totalSum = item == null ? 0 : item.num;
            mNum.setText(totalSum == 0 ? "--" : NumberFormat2.formatCount(totalSum));
        }
    }

}
