package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for MultiType's item view binder, under the short name the code extends: creates
 * (b) and binds (a) the rows of one item class for a MultiTypeAdapter; a() is that adapter.
 */
public abstract class d {
    MultiTypeAdapter adapter;

    /** Creates the holder of a row. */
    protected abstract RecyclerView.ViewHolder b(LayoutInflater inflater, ViewGroup parent);

    /** Shows item in the row's holder. */
    protected abstract void a(RecyclerView.ViewHolder holder, Object item);

    /** The adapter this binder is registered with. */
    protected final MultiTypeAdapter a() {
        return adapter;
    }
}
