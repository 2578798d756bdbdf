/*
 * Caches a row's child views by id so each findViewById runs only once per row. The holder sets
 * itself as the row's tag, so an adapter can get it back from a recycled row.
 */
package lthj.exchangestock.trade.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A list row and its views, looked up by id once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id that finds no view caches null, so that id is looked up again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
