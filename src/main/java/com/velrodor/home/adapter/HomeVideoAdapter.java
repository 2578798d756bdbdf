/*
 * Binds video items to RecyclerView rows whose views are created in code. onCreateViewHolder makes
 * a full-width vertical LinearLayout, and Holder adds the cover, title and teacher views to it in
 * that order, keeping references for binding. setData replaces the list (null becomes empty) and
 * redraws every row.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrodor.common.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import app.home.VideoItem;

/**
 * Videos of the home video tab: cover, title and teacher; a tap opens the video's link.
 */
public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.Holder> {
    private final Context context;
    private List<VideoItem> items = new ArrayList<VideoItem>();

    public HomeVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VideoItem> items) {
        this.items = items == null ? new ArrayList<VideoItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoItem item = items.get(position);
        holder.title.setText(item.title);
        holder.teacher.setText(item.teacherName);
        // Rows are recycled, so a row without a cover url must cancel any pending Glide load and
        // drop the old image; otherwise the previous item's picture could appear, or arrive late,
        // in this row.
        if (item.imageUrl != null) {
            Glide.with(context).load(item.imageUrl).into(holder.cover);
        } else {
            Glide.with(context).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        }
        // The listener is replaced on each bind, so a tap opens the link of the item bound last;
        // items with no link ignore taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.linkUrl != null) {
                    UrlRouter.openUrl(context, item.linkUrl);
                }
            }
        });
    }

    /**
     * Keeps the three child views so that binding needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView teacher;

        Holder(LinearLayout root) {
            super(root);
            cover = new ImageView(root.getContext());
            title = new TextView(root.getContext());
            teacher = new TextView(root.getContext());
            root.addView(cover);
            root.addView(title);
            root.addView(teacher);
        }
    }
}
