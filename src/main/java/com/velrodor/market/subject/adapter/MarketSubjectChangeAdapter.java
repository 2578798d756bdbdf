/*
 * Binds entries that each show a time, a theme with its percentage, a change type and up to two
 * linked stocks; tapping an entry opens a single-stock page. setDataList keeps pages in order by
 * accepting a page only when its offset equals the current row count. The view holder reads
 * mFirstItemMargin from the adapter to space out the first row.
 */
package com.velrodor.market.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import app.model.ServiceInfo2;
import app.quote.util.PriceColors;
import app.util.RouteLauncher;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情中心--异动
 *
 */
public class MarketSubjectChangeAdapter extends RecyclerView.Adapter<MarketSubjectChangeAdapter.MarketSubjectChangeViewHolder> {
    private List<ServiceInfo2> mDataList;
    private Context mContext;
    /**
     * Extra top margin, applied only to the row at position 0.
     */
    private int mFirstItemMargin;

    public MarketSubjectChangeAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        mFirstItemMargin = context.getResources().getDimensionPixelSize(MarketResourceIds.market_subject_change_first_margin);
    }

    /**
     * Drops the last two digits of count, left-pads to four digits and inserts a colon after the
     * second. For example, 93015 gives 930, then "0930", then "09:30", and 143000 gives "14:30". A
     * quotient longer than four digits gets no padding but still gets the colon at index 2.
     */
    public static void setChangeTime(TextView view, int count) {
        // 去掉末两位后补零到四位，显示为 HH:mm
        StringBuilder sb = new StringBuilder(5);
        sb.append(count / 100);
        int size = 4 - sb.length();
        for (int i = 0; i < size; i++) {
            sb.insert(0, "0");
        }
        sb.insert(2, ":");
        view.setText(sb.toString());
    }

    /**
     * Ranks 3 and 4 share one color and rank 5 has its own; any other rank clears the text and
     * leaves the color as it was.
     */
    public static void setChangeType(Context context, TextView view, int rank) {
        if (rank == 3) {
            view.setText(MarketStringIds.market_subject_change_type3);
            view.setTextColor(ContextCompat.getColor(context, ColorRes.market_subject_change_type_color));
        } else if (rank == 4) {
            view.setText(MarketStringIds.market_subject_change_type4);
            view.setTextColor(ContextCompat.getColor(context, ColorRes.market_subject_change_type_color));
        } else if (rank == 5) {
            view.setText(MarketStringIds.market_subject_change_type5);
            view.setTextColor(ContextCompat.getColor(context, ColorRes.market_subject_change_type5_color));
        } else {
            view.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * offset 0 clears the list first, and rows are then added only when offset equals the current
     * count. With 20 rows, a page for offset 20 is added and one for offset 40 is ignored. A null
     * list with offset 0 leaves the adapter empty, and the view is refreshed in every case.
     */
    public void setDataList(List<ServiceInfo2> dataList, int offset) {
        if (offset == 0) {
            mDataList.clear();
        }
        if (dataList != null && offset == getItemCount()) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MarketSubjectChangeViewHolder holder, int position) {
        holder.bindView(mContext, mDataList.get(position), position);
    }

    @Override
    public MarketSubjectChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketSubjectChangeViewHolder(LayoutInflater.from(mContext).inflate(MarketLayoutIds.market_subject_change_item, parent, false));
    }

    /**
     * An inner class, so bindView can read the adapter's mFirstItemMargin.
     */
    class MarketSubjectChangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView subjectNameView;
        TextView subjectRatioView;
        TextView typeView;
        TextView stock1NameView;
        TextView stock1RatioView;
        TextView stock2NameView;
        TextView stock2RatioView;

        MarketSubjectChangeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            timeView = itemView.findViewById(MarketIdRes.market_subject_change_time);
            subjectNameView = itemView.findViewById(MarketIdRes.market_subject_change_name);
            subjectRatioView = itemView.findViewById(MarketIdRes.market_subject_change_ratio);
            typeView = itemView.findViewById(MarketIdRes.market_subject_change_type);

            stock1NameView = itemView.findViewById(MarketIdRes.market_subject_change_stock1_name);
            stock1RatioView = itemView.findViewById(MarketIdRes.market_subject_change_stock1_ratio);
            stock2NameView = itemView.findViewById(MarketIdRes.market_subject_change_stock2_name);
            stock2RatioView = itemView.findViewById(MarketIdRes.market_subject_change_stock2_ratio);
        }

        void bindView(Context context, ServiceInfo2 serviceInfo, int position) {
            // The tag carries the entry to onClick. The top margin is set on every bind, back to 0
            // for other positions, because a recycled view may have been the first row.
            itemView.setTag(serviceInfo);
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).topMargin =
                    position == 0 ? mFirstItemMargin : 0;

            setChangeTime(timeView, serviceInfo.count);
            subjectNameView.setText(serviceInfo.title);
            subjectRatioView.setText(NumberFormat2.formatPercent(serviceInfo.price, true));
            subjectRatioView.setTextColor(PriceColors.getValueColor(context, serviceInfo.price));
            setChangeType(context, typeView, serviceInfo.rank);

            ServiceInfo2.ServiceItem[] items = serviceInfo.items;
            // Only the first two linked stocks are shown; absent ones are cleared so a recycled
            // row shows no earlier names or percentages.
            int count = items != null ? items.length : 0;
            if (count > 0) {
                stock1NameView.setText(serviceInfo.items[0].url);
                stock1RatioView.setText(NumberFormat2.formatPercent(serviceInfo.items[0].score, true));
            } else {
                stock1NameView.setText(null);
                stock1RatioView.setText(null);
            }
            if (count > 1) {
                stock2NameView.setText(serviceInfo.items[1].url);
                stock2RatioView.setText(NumberFormat2.formatPercent(serviceInfo.items[1].score, true));
            } else {
                stock2NameView.setText(null);
                stock2RatioView.setText(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the single-stock page with the entry's type and subtitle; nothing happens if
            // no entry has been bound.
            ServiceInfo2 info = (ServiceInfo2) v.getTag();
            Context context = v.getContext();
            if (info != null && context != null) {
                RouteLauncher.openSingleStock(context, info.type, info.subtitle);
            }
        }
    }
}
