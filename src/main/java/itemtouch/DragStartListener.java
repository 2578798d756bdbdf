package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user starts dragging a row by its handle.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
