/*
 * Shows alarm records as one time-ordered RecyclerView list, with a date header at each position
 * where the day changes. setData either replaces the rows or appends a page, writing header
 * positions into a sparse map keyed by list index. When appending, the day comparison starts from
 * the last row already held, so a page that continues the same day adds no duplicate header. A
 * constructor flag decides whether a row tap opens the stock's alarm history or the record's link.
 * MarketAlarmStockHistoryActivity uses lastData as the cursor for loading older pages.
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
 * 市场预警中心按时间分组列表的Adapter
 * 
 */
public class MarketAlarmSortTimeAdapter extends RecyclerView.Adapter<MarketAlarmSortTimeAdapter.SortTimeViewHolder> implements MarketAlarmUserHistoryFragment.HistoryAdapter {

    private Context mContext;
    private List<AlarmRecord> mDataList;
    /**
     * List index to formatted date; only indexes that start a new day have an entry.
     */
    private SparseArray<String> mHeaderList = new SparseArray<>();

    /**
     * True sends row taps to the stock history screen, false to the record's tag URL; the stock
     * history screen passes false so it does not reopen itself.
     */
    private boolean mClickToStockHistory;

    MarketAlarmSortTimeAdapter(Context context, boolean clickToStockHistory) {
        mContext = context;
        mDataList = new ArrayList<>();
        mClickToStockHistory = clickToStockHistory;
    }

    /**
     * Also notifies the view, so callers such as the logged-out path in the stock history screen
     * need no extra refresh.
     */
    public void clear() {
        mDataList.clear();
        mHeaderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public AlarmRecord lastData() {
        int size = mDataList.size();
        return size == 0 ? null : mDataList.get(size - 1);
    }

    @Override
    public int setData(ColumnConfig data, boolean append) {
        List<AlarmRecord> items = data.getItems();
        // An empty page returns 0; a replace still drops the old rows.
        if (items == null || items.isEmpty()) {
            // An empty page in append mode leaves rows untouched and sends no change notice.
            if (!append) {
                clear();
            }
            return 0;
        }

        if (!append) {
            mDataList.clear();
            mHeaderList.clear();
        }

        int pos = mDataList.size();
        // Example: with 5 rows whose last is on Monday, an appended page starting on Monday gets
        // no header at index 5; a replace starts with pos 0 and preTime 0.
        long preTime = pos > 0 ? mDataList.get(pos - 1).timestamp : 0;
        // Rows are added before the loop; header indexes are computed from pos, so the order does
        // not shift them.
        mDataList.addAll(items);
        for (int i = 0, count = items.size(); i < count; i++) {
            AlarmRecord item = items.get(i);
            if (!DateFormats.isSameDay(item.timestamp, preTime)) {
                int index = pos + i;
                mHeaderList.put(index, DateFormats.formatDate(item.timestamp, true));
            }
            preTime = item.timestamp;
        }

        notifyDataSetChanged();
        // Returns the record count; the stock history screen treats 0 on append as "no more data".
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SortTimeViewHolder holder, int position) {
        holder.bindView(mDataList.get(position), mHeaderList.get(position));
    }

    @NonNull
    @Override
    public SortTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortTimeViewHolder(LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.market_alarm_sort_time_item, parent, false));
    }

    class SortTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mDateView;
        private TextView mTimeView;
        private TextView mStockNameView;
        private TextView mTypeView;
        private TextView mContentView;

        private AlarmRecord mData;

        /**
         * The whole row and the stock name both use this holder as listener; onClick separates
         * them by identity.
         */
        SortTimeViewHolder(View itemView) {
            super(itemView);
            mDateView = itemView.findViewById(MarketIdRes.alarm_date);
            mTimeView = itemView.findViewById(MarketIdRes.alarm_time_item_time);
            mStockNameView = itemView.findViewById(MarketIdRes.alarm_time_item_stock_name);
            mContentView = itemView.findViewById(MarketIdRes.alarm_time_item_content);
            mTypeView = itemView.findViewById(MarketIdRes.alarm_time_item_type);

            itemView.setOnClickListener(this);
            mStockNameView.setOnClickListener(this);
        }

        void bindView(AlarmRecord data, String headerDate) {
            mData = data;

            if (headerDate != null) {
                mDateView.setText(headerDate);
                mDateView.setVisibility(View.VISIBLE);
            } else {
                mDateView.setVisibility(View.GONE);
            }

            mTimeView.setText(DateFormats.formatTime(data.timestamp));
            // The record's url field is shown as the stock name text.
            mStockNameView.setText(data.url);
            mContentView.setText(data.content);
            mTypeView.setText(data.title);
        }

        @Override
        public void onClick(View view) {
            if (mData == null) {
                return;
            }

            // Opens the single-stock page from the record's priority and summary fields.
            if (view == mStockNameView) {
                RouteLauncher.openSingleStock(mContext, mData.priority, mData.summary);
            } else if (view == itemView) {
                if (mClickToStockHistory) {
                    Intent intent = new Intent(mContext, MarketAlarmStockHistoryActivity.class);
                    AlarmSettings settings = new AlarmSettings();
                    settings.alarmType = mData.priority;
                    settings.code = mData.summary;
                    settings.name = mData.url;
                    intent.putExtra("data", settings);
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(mData.tag)) {
                        UrlRouter.openUrl(mContext, mData.tag);
                    }
                }
            }
        }
    }
}
