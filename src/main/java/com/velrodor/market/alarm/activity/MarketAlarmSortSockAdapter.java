/*
 * Flattens pages of alarm records grouped by stock into one RecyclerView list, and marks the
 * positions where a stock header or a date header should appear. setData appends each group to
 * mDataList and records header positions in two sparse maps keyed by list index. onBindViewHolder
 * looks up the record and any headers for a position and passes them to the view holder. The view
 * holder shows or hides each header and routes taps to the stock page, the stock's alarm history
 * or the record's link. lastData exposes the final record so a caller can page onward from it.
 */
package com.velrodor.market.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmRecord;
import app.alarm.AlarmSettings;
import app.model.alarm.ColumnConfig;
import app.util.RouteLauncher;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import format.DateFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场股票预警中心股票分组列表的Adapter
 * 
 */
public class MarketAlarmSortSockAdapter extends RecyclerView.Adapter<MarketAlarmSortSockAdapter.SortStockViewHolder> implements MarketAlarmUserHistoryFragment.HistoryAdapter {

    private Context mContext;
    private List<AlarmRecord> mDataList = new ArrayList<>();
    /**
     * Maps a list index to the header text shown above the first record of each stock group;
     * indexes with no entry show no stock header.
     */
    private SparseArray<String> mStockHeaderList = new SparseArray<>();
    /**
     * Maps a list index to a formatted date shown where the day changes within a group; indexes
     * with no entry show no date header.
     */
    private SparseArray<String> mDateHeaderList = new SparseArray<>();

    MarketAlarmSortSockAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public AlarmRecord lastData() {
        // Returns null on an empty list, so callers must handle having no paging cursor.
        int size = mDataList.size();
        return size == 0 ? null : mDataList.get(size - 1);
    }

    @Override
    public int setData(ColumnConfig data, boolean append) {
        List<List<AlarmRecord>> groups = data.getRows();
        // A null or empty page returns 0; a replace still drops the old rows.
        if (!append) {
            mDataList.clear();
            mStockHeaderList.clear();
            mDateHeaderList.clear();
        }
        if (groups == null || groups.isEmpty()) {
            notifyDataSetChanged();
            return 0;
        }
        // Header indexes continue from the current size, so appended pages line up with rows
        // already loaded.
        int pos = mDataList.size();
        for (List<AlarmRecord> list : groups) {
            // preTime restarts for every group, so date comparison never carries over from the
            // previous stock's last record.
            long preTime = 0;
            for (int i = 0, count = list.size(); i < count; i++) {
                AlarmRecord item = list.get(i);
                if (!DateFormats.isSameDay(item.timestamp, preTime)) {
                    // Example: appending groups of 3 and 2 records to a list of 4 puts stock
                    // headers at 4 and 7, and date headers at 4+i or 7+i wherever the day changes.
                    int index = pos + i;
                    mDateHeaderList.put(index, DateFormats.formatDate(item.timestamp, true));
                }
                preTime = item.timestamp;
                if (i == 0) {
                    mStockHeaderList.put(pos, item.url);
                }
            }
            // pos must advance by this group's size before the next group, or its header indexes
            // would point into this group.
            pos += list.size();
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
        // Counts groups, not records, so a page with one group of ten records returns 1.
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SortStockViewHolder holder, int position) {
        // SparseArray.get yields null for positions without an entry, which bindView treats as a
        // hidden header.
        holder.bindView(mDataList.get(position), mStockHeaderList.get(position), mDateHeaderList.get(position));
    }

    @NonNull
    @Override
    public SortStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortStockViewHolder(LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.market_alarm_sort_stock_item, parent, false));
    }

    /**
     * Every row inflates both headers and hides the unused ones, so recycled holders must reset
     * visibility on every bind.
     */
    class SortStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mStockHeaderView;
        private TextView mHeaderView;
        private TextView mTimeView;
        private TextView mDateView;
        private TextView mTypeView;
        private TextView mContentView;

        private AlarmRecord mData;

        SortStockViewHolder(View itemView) {
            super(itemView);
            mStockHeaderView = itemView.findViewById(MarketIdRes.alarm_stock_header);
            mHeaderView = itemView.findViewById(MarketIdRes.alarm_stock_header_name);
            mDateView = itemView.findViewById(MarketIdRes.alarm_date);
            mTimeView = itemView.findViewById(MarketIdRes.alarm_stock_item_time);
            mContentView = itemView.findViewById(MarketIdRes.alarm_stock_item_content);
            mTypeView = itemView.findViewById(MarketIdRes.alarm_stock_item_type);

            // Three targets share one listener; onClick tells them apart by view id or by identity
            // with itemView.
            itemView.setOnClickListener(this);
            itemView.findViewById(MarketIdRes.alarm_stock_header_history).setOnClickListener(this);
            mHeaderView.setOnClickListener(this);
        }

        void bindView(AlarmRecord data, String stockHeader, String dateHeader) {
            mData = data;

            if (stockHeader != null) {
                mHeaderView.setText(stockHeader);
                mStockHeaderView.setVisibility(View.VISIBLE);
            } else {
                mStockHeaderView.setVisibility(View.GONE);
            }
            if (dateHeader != null) {
                mDateView.setText(dateHeader);
                mDateView.setVisibility(View.VISIBLE);
            } else {
                mDateView.setVisibility(View.GONE);
            }

            mTimeView.setText(DateFormats.formatTime(data.timestamp));
            mContentView.setText(data.content);
            mTypeView.setText(data.title);
        }

        @Override
        public void onClick(View view) {
            // mData is null until the first bind, so taps before binding do nothing.
            if (mData == null) {
                return;
            }

            int id = view.getId();
            if (id == MarketIdRes.alarm_stock_header_name) {
                RouteLauncher.openSingleStock(mContext, mData.priority, mData.summary);
            } else if (id == MarketIdRes.alarm_stock_header_history) {
                // Passes the stock under the "data" extra as AlarmSettings, which
                // MarketAlarmStockHistoryActivity reads and finishes without.
                Intent intent = new Intent(mContext, MarketAlarmStockHistoryActivity.class);
                AlarmSettings settings = new AlarmSettings();
                settings.alarmType = mData.priority;
                settings.code = mData.summary;
                settings.name = mData.url;
                intent.putExtra("data", settings);
                mContext.startActivity(intent);
            } else if (view == itemView) {
                // A tap elsewhere on the row opens the record's tag as a URL only when it is
                // non-empty.
                if (!TextUtils.isEmpty(mData.tag)) {
                    UrlRouter.openUrl(mContext, mData.tag);
                }
            }

        }
    }
}
