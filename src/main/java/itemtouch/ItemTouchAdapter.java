package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchAdapter {
    /**
     * Moves a row; returns whether it moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    /**
     * Whether the dragged row may be dropped on the target row.
     */
    boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);
}
