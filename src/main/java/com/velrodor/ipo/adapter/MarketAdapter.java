/*
 * Binds CalendarEntity rows into a RecyclerView using ipo_market_item_layout, showing name, code,
 * price, the oar rate with a percent sign and the ld date for each row. onCreateViewHolder
 * inflates a row and makes its holder the click handler. onBindViewHolder fills that row from the
 * list at its position, and getItemCount reads the same list, which callers can swap through
 * setList. Row clicks reach the ItemClickListener as the holder's adapter position.
 */
package com.velrodor.ipo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.util.Log;

import com.velrodor.R;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> implements IClickable {
    private List<CalendarEntity> list;
    private Context context;

    public List<CalendarEntity> getList() {
        return list;
    }

    public void setList(List<CalendarEntity> list) {
        this.list = list;
    }

    public MarketAdapter(List<CalendarEntity> list, Context context) {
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
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ipo_market_item_layout, parent, false);
        MarketViewHolder holder = new MarketViewHolder(view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, int position) {
        CalendarEntity entity = list.get(position);
        String name = entity.getName();
        String code = entity.getCode();
        holder.tvName.setText(name);
        holder.tvCode.setText(code);
        // A parse failure is logged, and the fields after the failing one are left blank for
        // this row.
        holder.tvPrice.setText("");
        // Reset before parsing because holders are reused; without it a null or unparsable field
        // would show a previous row's value.
        holder.tvRate.setText("");
        holder.tvDate.setText("");
        try {
            String price = entity.getIp();
            String rate = entity.getOar();
            String date = entity.getLd();
            if (price != null) {
                holder.tvPrice.setText(DataUtils.rahToStr(Float.parseFloat(price), 2, (short) -1));//发行价
            }
            if (rate != null) {
                holder.tvRate.setText(DataUtils.rahToStr(Float.parseFloat(rate), 2, (short) -1) + "%");//中签率
            }
            // ld is shown as received, without parsing, so only price and rate can throw here.
            if (date != null) {
                holder.tvDate.setText(date);//上市日期
            }
        } catch (Exception e) {
            // The position is logged with the exception so the bad row can be found; the row still
            // shows its name and code.
            Log.w("MarketAdapter", "Failed to format row " + position, e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MarketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvCode, tvPrice, tvRate, tvDate;

        public MarketViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvCode = (TextView) view.findViewById(R.id.tv_code);
            this.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            this.tvRate = (TextView) view.findViewById(R.id.tv_rate);
            this.tvDate = (TextView) view.findViewById(R.id.tv_date);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position, so a click after the list
            // shifts reports the row's new index; the listener must already be set.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
