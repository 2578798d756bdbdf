/*
 * Shows HqEntity names as tappable type labels in a RecyclerView. onBindViewHolder chooses the
 * text colour by whether the entity number is 0 and the text size by whether the number is in
 * idList. A tap passes the row's current position and its entity to the item click listener, which
 * must be set before any tap.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.market.HqEntity;
import com.velrodor.market.utils.ViewClickable;

import java.util.ArrayList;
import java.util.List;

public class StockTypeAdapter extends RecyclerView.Adapter<StockTypeAdapter.StockTypeHolder> implements ViewClickable {

    /**
     * The caller's list is held by reference, so remove also changes the caller's list.
     */
    private List<HqEntity> list;

    public void remove(int index) {
        // An index of -1 is ignored as no row. Any other index is removed and then passed to
        // notifyItemRemoved, so only that row animates out.
        if (index != -1) {
            list.remove(index);
            notifyItemRemoved(index);
        }
    }

    private Context context;
    private ViewClickable.ViewItemClickListener itemClickListener;
    private ViewClickable.ViewClickListener viewClickListener;
    // 使用较小字号显示的类型编号
    private List<Integer> idList;

    public StockTypeAdapter(List<HqEntity> viewIds, Context context) {
        this.list = viewIds;
        this.context = context;
        idList = new ArrayList<>();
        idList.add(15);
        idList.add(30);
        idList.add(31);
        idList.add(32);
        idList.add(37);
        idList.add(38);
    }

    class StockTypeHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public StockTypeHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    @Override
    public StockTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq_type_item_layout, parent, false);
        StockTypeHolder holder = new StockTypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StockTypeHolder holder, int position) {
        final HqEntity entity = list.get(position);
        String name = entity.getName();
        int id = entity.getNumber();
        holder.name.setText(name);
        // Number 0 gets the lighter grey #999999 and every other number gets #505050. Both
        // branches set a colour because holders are recycled.
        if (id == 0) {
            holder.name.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.name.setTextColor(Color.parseColor("#505050"));
        }
        if (idList.contains(id)) {
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is used instead of the bound position, which goes stale when
                // remove shifts rows without rebinding them.
                itemClickListener.onItemClick(holder.getAdapterPosition(), entity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void setItemClickListener(ViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
