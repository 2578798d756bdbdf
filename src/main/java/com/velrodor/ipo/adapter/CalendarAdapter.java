/*
 * Binds a list of CalendarEntity rows into a RecyclerView, one ipo_calendar_item_layout per row,
 * grouped under date headers. onCreateViewHolder inflates a row and makes its holder the row's
 * click handler. onBindViewHolder fills name, code, price, earnings and amount, and shows the date
 * header only on the first row of each run of equal dt values. The list reference is shared with
 * callers through getList and setList and is read on every bind and count, so a caller that
 * changes it must also notify the adapter.
 */
package com.velrodor.ipo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.openaccount.util.DateUtil;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.Date;
import java.util.List;

/**
 * 打新日历的适配器
 */

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> implements IClickable {
    private List<CalendarEntity> list;
    private Context context;

    public List<CalendarEntity> getList() {
        return list;
    }

    /**
     * Replaces the reference only; nothing here refreshes the view, and getItemCount reads the new
     * list's size from then on.
     */
    public void setList(List<CalendarEntity> list) {
        this.list = list;
    }

    public CalendarAdapter(List<CalendarEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    private ItemClickListener itemClickListener;

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ViewClickListener viewClickListener;

    @Override
    public void setViewClickListener(ViewClickListener listener) {

    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ipo_calendar_item_layout, parent, false);
        CalendarViewHolder holder = new CalendarViewHolder(view);
        // The holder itself handles clicks on the whole row, and onClick calls the
        // ItemClickListener without a null check, so setItemClickListener must run before the
        // first click.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        CalendarEntity perEntity = null;
        CalendarEntity entity = list.get(position);
        if (position > 0) {
            perEntity = list.get(position - 1);
        }
        String dt = entity.getDt();
        String name = entity.getName();
        String code = entity.getCode();

        // The header shows unless the row above has the same dt, so rows must arrive grouped by
        // date; with dts A, A, B only rows 0 and 2 show a header. Both visibilities are set
        // because holders are reused.
        holder.showDate(!(perEntity != null && perEntity.getDt().equals(dt)));
        String todayStr = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
        // dt must use the same yyyy-MM-dd form for today's row to get the label instead of the
        // date.
        if (todayStr.equals(dt)) {
            holder.tvDate.setText("今日申购");
        } else {
            holder.tvDate.setText(dt);
        }
        holder.tvName.setText(name);
        holder.tvCode.setText(code);
        // A value that fails to parse throws out of this block. The fields after it, in this
        // order, are then left empty for this row.
        holder.tvPrice.setText("");
        // Clearing first matters because holders are recycled: a row whose value is null would
        // otherwise keep text bound for an earlier row.
        holder.tvEarnings.setText("");
        holder.tvAmount.setText("");
        try {
            String price = entity.getIp();
            String rate = entity.getPpca();
            String amount = entity.getOac();
            // A null field leaves the view empty.
            if (price != null) {
                holder.tvPrice.setText(DataUtils.rahToStr(Float.parseFloat(price), 2, (short) -1));
            }
            if (rate != null) {
                holder.tvEarnings.setText(DataUtils.rahToStr(Float.parseFloat(rate), 2, (short) -1));
            }
            if (amount != null) {
                // The share count is divided by 10000 before formatting, so 1250000 becomes 125.0
                // ahead of the 万股 suffix.
                holder.tvAmount.setText(DataUtils.rahToStr2(Double.parseDouble(amount)/10000, 2) + "万股");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvDate;
        private TextView tvName;
        private TextView tvCode;
        private TextView tvPrice;
        private TextView tvEarnings;
        private TextView tvAmount;

        public CalendarViewHolder(View view) {
            super(view);
            this.tvDate = (TextView) view.findViewById(R.id.tv_date);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvCode = (TextView) view.findViewById(R.id.tv_code);
            this.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            this.tvEarnings = (TextView) view.findViewById(R.id.tv_earnings);
            this.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        }

        public void showDate(boolean isShow) {
            if (isShow) {
                tvDate.setVisibility(View.VISIBLE);
            } else {
                tvDate.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
