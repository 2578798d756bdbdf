/*
 * Shows the watch-list groups in the list given to setData, with a name, a rename button, a delete
 * button and a drag handle per row. Touching the handle starts a drag through DragStartListener;
 * each reported move swaps two entries of that same list, so the caller sees the new order without
 * a copy being returned. Rename and delete taps go to OnGroupItemListener with the row's current
 * position. completeEdit rebinds the rows only when a move happened since the last setData or
 * completeEdit.
 */
package com.velrodor.common.optional.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

import java.util.Collections;
import java.util.List;

import app.account2.QuoteInfo;
import itemtouch.DragStartListener;
import itemtouch.ItemTouchAdapter;

/**
 * The user's watch-list groups on the group page: each row can be renamed, deleted, or dragged by
 * its handle to another place. The default group is not listed. Moves reorder the list given to
 * {@link #setData}, so the page reads the new order there.
 */
public class UPGroupManageAdapter extends RecyclerView.Adapter<UPGroupManageAdapter.GroupHolder> implements ItemTouchAdapter {

    /** Rename and delete taps of a row. */
    public interface OnGroupItemListener {
        /**
         * Called with the group and its current adapter position.
         */
        void onItemModifyListener(QuoteInfo info, int position);

        void onItemDeleteListener(QuoteInfo info, int position);
    }

    private final Context mContext;
    private final DragStartListener mDragStartListener;
    private final OnGroupItemListener mItemListener;
    /**
     * Starts as an immutable empty list; onItemMove cannot reach swap on it, because its size
     * check fails first.
     */
    private List<QuoteInfo> mGroups = Collections.emptyList();
    private QuoteInfo mDefaultGroup;
    /**
     * Set by any move, cleared by setData and completeEdit; it decides whether completeEdit must
     * refresh.
     */
    private boolean mMoved;

    public UPGroupManageAdapter(Context context, DragStartListener dragStartListener, OnGroupItemListener itemListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mItemListener = itemListener;
    }

    public void setData(List<QuoteInfo> groups, QuoteInfo defaultGroup) {
        // Keeps the caller's list rather than a copy, which is why moves change the caller's
        // order.
        mGroups = groups != null ? groups : Collections.<QuoteInfo>emptyList();
        mDefaultGroup = defaultGroup;
        mMoved = false;
        notifyDataSetChanged();
    }

    /**
     * Ends an editing pass: the rows are redrawn in the order they now have.
     */
    public void completeEdit() {
        // Without moves the rows already match the list, so no full refresh is done.
        if (mMoved) {
            mMoved = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(LayoutRes2.groupManageItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        QuoteInfo group = mGroups.get(position);
        holder.nameView.setText(group != null ? group.market : null);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions are refused with false and leave the list unchanged.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mGroups.size() || toPosition >= mGroups.size()) {
            return false;
        }
        // Swaps, not shifts: a direct call with 0 and 2 on [A, B, C] gives [C, B, A], so a move
        // across several rows keeps the others' order only when it arrives as one-step calls.
        Collections.swap(mGroups, fromPosition, toPosition);
        mMoved = true;
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Any row may be dropped over any other.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;

        @SuppressLint("ClickableViewAccessibility")
        GroupHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(UPResourceIds.groupManageName);
            itemView.findViewById(UPResourceIds.groupManageModify).setOnClickListener(this);
            itemView.findViewById(UPResourceIds.groupManageDelete).setOnClickListener(this);
            // The drag starts on touch-down of the handle alone, not on a long press of the whole
            // row.
            itemView.findViewById(UPResourceIds.groupManageDrag).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mDragStartListener != null) {
                        mDragStartListener.onStartDrag(GroupHolder.this);
                    }
                    // Returning false leaves the touch unconsumed, so the handle's other touch
                    // handling still runs.
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so it reflects moves made after binding; -1 while no position is
            // known, which the next check rejects.
            int position = getAdapterPosition();
            if (position < 0 || position >= mGroups.size() || mItemListener == null) {
                return;
            }
            if (v.getId() == UPResourceIds.groupManageModify) {
                mItemListener.onItemModifyListener(mGroups.get(position), position);
            } else {
                mItemListener.onItemDeleteListener(mGroups.get(position), position);
            }
        }
    }
}
