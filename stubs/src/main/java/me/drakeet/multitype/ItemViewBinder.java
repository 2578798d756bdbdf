package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for MultiType's ItemViewBinder: creates (onCreateViewHolder) and binds (onBindViewHolder)
 * the rows of one item class for a MultiTypeAdapter; getAdapter() is that adapter.
 */
public abstract class ItemViewBinder {
    MultiTypeAdapter adapter;

    /** Creates the holder of a row. */
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /** Shows item in the row's holder. */
    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);

    /** The adapter this binder is registered with. */
    protected final MultiTypeAdapter getAdapter() {
        return adapter;
    }
}
