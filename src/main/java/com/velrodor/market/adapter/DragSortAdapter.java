package com.velrodor.market.adapter;

import android.graphics.Point;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are reordered by drag and drop. A holder calls startDrag(); while
 * the row is dragged over another row, move(from, to) is asked to reorder the data and the rows
 * move with it. Ids must be stable: the dragged row is followed by its item id.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final RecyclerView recyclerView;
    private long draggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag(event);
            }
        });
    }

    /** Position of the row with this id, or -1. */
    public abstract int getPositionForId(long id);

    /** Moves the item at fromPosition to toPosition; false refuses the move. */
    public abstract boolean move(int fromPosition, int toPosition);

    public long getDraggingId() {
        return draggingId;
    }

    private boolean handleDrag(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return draggingId != RecyclerView.NO_ID;
            case DragEvent.ACTION_DRAG_LOCATION: {
                View under = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (under == null) {
                    return true;
                }
                int to = recyclerView.getChildAdapterPosition(under);
                int from = getPositionForId(draggingId);
                if (from >= 0 && to >= 0 && from != to && move(from, to)) {
                    notifyItemMoved(from, getPositionForId(draggingId));
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_ENDED: {
                int position = getPositionForId(draggingId);
                draggingId = RecyclerView.NO_ID;
                if (position >= 0) {
                    notifyItemChanged(position);
                }
                return true;
            }
            default:
                return true;
        }
    }

    void startDrag(ViewHolder holder) {
        draggingId = holder.getItemId();
        View itemView = holder.itemView;
        Point touchPoint = new Point(itemView.getWidth() / 2, itemView.getHeight() / 2);
        itemView.startDragAndDrop(null, holder.getShadowBuilder(itemView, touchPoint), null, 0);
    }

    /**
     * Row holder that can start dragging its row.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        public final void startDrag() {
            adapter.startDrag(this);
        }

        /** The image that follows the finger; the row itself by default. */
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }
}
