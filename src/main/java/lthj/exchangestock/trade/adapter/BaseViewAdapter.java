/*
 * Base list adapter that serves a list of items through one row layout: getView inflates a new row
 * or reuses a recycled one, wraps it in a ViewHolder, and passes that holder and the item to the
 * subclass's convert.
 */
package lthj.exchangestock.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lthj.exchangestock.trade.utils.ViewHolder;

/**
 * List adapter over items of one row layout; subclasses fill a row in convert.
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final int layoutId;

    public BaseViewAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks this adapter for an item from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is expected to carry its ViewHolder as the view's tag, since this cast
        // reads the holder back from it.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(position, parent, holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Runs for every row shown, new or recycled, so it must set every view of the row, not only
     * those that differ.
     */
    protected abstract void convert(int position, ViewGroup parent, ViewHolder holder, T item);
}
