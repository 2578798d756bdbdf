/*
 * Shows a list of rights items, each with a name, an icon loaded by URL with a placeholder, and an
 * optional mark image. setData swaps in the list and redraws everything, and row clicks go through
 * each holder to the registered listener with the item and its position.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.Item;

import java.util.List;

import image.ImageLoader;

import resources2.UserIds;
import resources2.UserLayouts;
import resources2.ValueRes;

/**
 * 我的权益界面对应的Adapter
 *
 */
public class UserMyRightAdapter extends RecyclerView.Adapter {
    private List<Item> mList;
    private Context mContext;
    private RightsItemClickListener mListener;


    public UserMyRightAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<Item> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(UserLayouts.itemMyRight, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder's constructor also registers itself, so both calls set the same listener.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        Item item = mList.get(i);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (item == null) return;

        // item.name supplies the label text, item.imgUrl the icon URL and item.markUrl the mark URL.
        holder.mRightsNameTv.setText(item.name);

        ImageLoader.load(mContext, item.imgUrl).placeholder(ValueRes.valueId).into(holder.mRightsIconIv);
        // An empty or null mark URL hides the mark view, so a recycled row never shows a stale
        // mark.
        if (!TextUtils.isEmpty(item.markUrl)) {
            ImageLoader.load(mContext, item.markUrl).into(holder.mMarkView);
            holder.mMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.mMarkView.setVisibility(View.GONE);
        }
    }

    public void setData(List<Item> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RightsItemClickListener listener) {
        mListener = listener;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mRightsNameTv;
        final ImageView mRightsIconIv;
        final ImageView mMarkView;

        MyViewHolder(View view) {
            super(view);
            mRightsNameTv = view.findViewById(UserIds.rightsNameView);
            mRightsIconIv = view.findViewById(UserIds.rightsIconView);
            mMarkView = view.findViewById(UserIds.rightsMarkView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skips clicks during layout changes, when the position is -1, and positions past the
            // end of the current list.
            if (mListener != null && position >= 0 && position < mList.size()) {
                mListener.onRightsItemClick(mList.get(position), position);
            }
        }
    }

    public interface RightsItemClickListener {
        /**
         * 子对象点击事件
         */
        void onRightsItemClick(Item item, int position);
    }
}
