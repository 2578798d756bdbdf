/*
 * Binds IpoShowEntity rows into a RecyclerView through ipo_show_item_layout, showing name, code,
 * date, issue price, the current price, its change and the gain of the current price over the
 * issue price. onBindViewHolder takes cn as the name, parses ip as the issue price and uses the
 * float fields now, dval and change as they are. A now of zero or below turns the current price,
 * change and gain into "--". Colours for current price and change follow the sign of dval, and the
 * gain colour follows the sign of now minus the issue price, both through StockUtils.getFontColor.
 */
package com.velrodor.ipo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.ipo.entity.IpoShowEntity;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

/**
 * 发行核准公示的适配器
 */

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowViewHolder> implements IClickable {
    private List<IpoShowEntity> list;
    private Context context;

    public ShowAdapter(List<IpoShowEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<IpoShowEntity> getList() {
        return list;
    }

    public void setList(List<IpoShowEntity> list) {
        this.list = list;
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
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ipo_show_item_layout, parent, false);
        ShowViewHolder holder = new ShowViewHolder(view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShowViewHolder holder, int position) {
        IpoShowEntity entity = list.get(position);
        String code = entity.getCode();
        String name = entity.getCn();
        String date = entity.getDt();
        holder.tvName.setText(name);
        holder.tvCode.setText(code);
        holder.tvDate.setText(date);
        try {
            String price = entity.getIp();
            // Stays 0 when ip is null, and the rate below then shows "--".
            float priceF = 0;
            if (price != null) {
                priceF = Float.parseFloat(price);
                holder.tvPrice.setText(DataUtils.rahToStr(priceF, 2, (short) -1));
            }
            // The shown percent comes from change, but the plus sign and the colour come from
            // dval.
            float change = entity.getChange();
            float dval = entity.getDval();
            float now = entity.getNow();
            if (now > 0) {
                StringBuffer buffer = new StringBuffer();
                // Only a positive dval adds "+"; zero or negative adds nothing here.
                if (dval > 0) {
                    buffer.append("+");
                }
                buffer.append(DataUtils.rahToStr(change, 2, (short) -1)).append("%");
                int color = StockUtils.getFontColor(context, dval);
                holder.tvNowRate.setTextColor(color);
                holder.tvNowRate.setText(buffer.toString());
                holder.tvNow.setText(DataUtils.rahToStr(now, 2, (short) -1));
                holder.tvNow.setTextColor(color);
                // Gain over issue price in percent: with ip "10" and now 15, val is 5 and 5 / 10 *
                // 100 = 50 goes to the formatter. The priceF > 0 guard avoids dividing by zero
                // when ip was null or zero.
                float val = now - priceF;
                holder.tvRate.setTextColor(StockUtils.getFontColor(context, val));
                holder.tvRate.setText(priceF > 0 ? DataUtils.rahToStr((val) / (priceF) * 100, 2, (short) -1) + "%" : "--");
            } else {
                holder.tvNow.setText("--");
                holder.tvNowRate.setText("--");
                holder.tvRate.setText("--");
            }

        } catch (Exception e) {
            // Any failure, such as an ip that does not parse, replaces all four price-derived
            // fields with "--"; name, code and date were set before the try and stay.
            e.printStackTrace();
            holder.tvPrice.setText("--");
            holder.tvNow.setText("--");
            holder.tvNowRate.setText("--");
            holder.tvRate.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvCode, tvNow, tvPrice, tvNowRate, tvRate, tvDate;

        public ShowViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvCode = (TextView) view.findViewById(R.id.tv_code);
            this.tvNow = (TextView) view.findViewById(R.id.tv_now);
            this.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            this.tvNowRate = (TextView) view.findViewById(R.id.tv_now_rate);
            this.tvRate = (TextView) view.findViewById(R.id.tv_rate);
            this.tvDate = (TextView) view.findViewById(R.id.tv_date);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
