/*
 * Feeds a RecyclerView a single row. getItemCount reports one item, position 0 maps to the header
 * type, and onCreateViewHolder reuses the supplied header view for that row. When no header view
 * was given, it inflates the content layout instead.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.user.R;

public class UserMineAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private View mHeaderView;

    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            if (view == mHeaderView) {
                return;
            }
        }

    }

    public UserMineAdapter(Context context, View headerView) {
        mContext = context;
        mHeaderView = headerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null header view, position 0 still reports TYPE_HEADER but receives the inflated
        // content view.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new MyViewHolder(mHeaderView);
            View view = LayoutInflater.from(mContext).inflate(R.layout.up_user_mine_content_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount is fixed at 1, only position 0 is ever requested, so TYPE_NORMAL is
        // not reached with the current count.
        if (position == 0)return TYPE_HEADER;
        return TYPE_NORMAL;
    }

}
