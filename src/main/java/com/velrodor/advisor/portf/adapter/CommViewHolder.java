/*
 * Caches a row view's children by id so each findViewById runs once per row, and stores itself as
 * the row's tag so getCVH can return it for a recycled row.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class CommViewHolder {

    private SparseArray<View> views = new SparseArray<View>();
    public View convertView;

    public CommViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    // 拿到控件
    public <T extends View> T getView(int resId) {
        // An id that is not found stores null, so the lookup repeats on the next call. The cast is
        // unchecked, so a wrong T fails at the caller.
        if (views.get(resId) == null) {
            views.put(resId, convertView.findViewById(resId));
        }
        return (T) views.get(resId);
    }

    public <T extends View> T getView(int resId, Class<T> clazz) {
        if (views.get(resId) == null) {
            views.put(resId, convertView.findViewById(resId));
        }
        return (T) views.get(resId);
    }

    /**
     * 拿到ViewHolder的对象
     */
    public static CommViewHolder getCVH(Context cxt, View convertView, int childForm) {
        CommViewHolder holder;
        // A convertView passed in must have come from this method, since its tag is cast to
        // CommViewHolder.
        if (convertView == null) {
            View view = View.inflate(cxt, childForm, null);

            holder = new CommViewHolder(view);
        } else {
            holder = (CommViewHolder) convertView.getTag();
        }

        return holder;
    }
}
