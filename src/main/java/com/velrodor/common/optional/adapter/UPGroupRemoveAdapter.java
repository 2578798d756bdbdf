/*
 * Shows groups in a RecyclerView, one checkbox per row, and keeps a running list of the checked
 * groups. setData replaces the rows. onBindViewHolder restores each row's checkbox from
 * mSelectList. Each ViewHolder's check listener adds its row's group to mSelectList or removes it
 * as the user toggles it. Tapping anywhere on a row flips its checkbox. getSelectGroup hands
 * callers that live selection list to read.
 */
package com.velrodor.common.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

import app.market.PayOrder;

import java.util.ArrayList;
import java.util.List;

import app.account2.QuoteInfo;

public class UPGroupRemoveAdapter extends RecyclerView.Adapter<UPGroupRemoveAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Created once in the constructor and refilled in place by setData, so getData returns the
     * same list object after every update.
     */
    private List<QuoteInfo> mList;
    private PayOrder mStock;

    /**
     * Checked groups, in the order they were checked. Nothing here clears the list, so it survives
     * setData calls. contains and remove match entries through QuoteInfo equality.
     */
    private List<QuoteInfo> mSelectList;

    public UPGroupRemoveAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mSelectList = new ArrayList<>();
    }

    public List<QuoteInfo> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<QuoteInfo> getSelectGroup(){
        return mSelectList;
    }

    /**
     * A null or empty list leaves the adapter with zero rows, because the old rows are cleared
     * first and nothing is added.
     */
    public void setData(List<QuoteInfo> list, PayOrder stock) {
        mList.clear();
        mStock = stock;
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UPGroupRemoveAdapter.ViewHolder holder, int position) {
        QuoteInfo group = mList.get(position);
        if (group != null) {
            holder.textTv.setText(group.market);
        }
        // The listener is detached before setChecked. Without this, restoring a recycled row's
        // state would fire onCheckedChanged and add or remove the item from mSelectList as if the
        // user had tapped it. It is reattached right after.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A null item always shows unchecked.
        holder.checkBox.setChecked(group != null && mSelectList.contains(group));
        holder.checkBox.setOnCheckedChangeListener(holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes2.groupRemoveItem, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;
        TextView textTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(UPResourceIds.groupRemoveCheck);
            textTv = itemView.findViewById(UPResourceIds.groupRemoveName);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or a layout
            // is pending. The range check drops such events, so they never touch the selection.
            int position = getAdapterPosition();
            if (position >= 0 && position < mList.size()) {
                QuoteInfo group = mList.get(position);
                if (group != null) {
                    if (isChecked) {
                        mSelectList.add(group);
                    } else {
                        mSelectList.remove(group);
                    }
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Flipping the checkbox fires onCheckedChanged, so a tap on the row updates the
            // selection the same way as a tap on the box itself.
            if(v == itemView){
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
