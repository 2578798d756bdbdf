/*
 * Turns a LinearLayout into a list driven by a ListAdapter2 instead of by direct child additions.
 * Each reload removes all children into recycle pools kept per item type. It then asks the adapter
 * for one view per item, reusing a pooled holder of the same type when one is there and creating
 * one otherwise. The holder travels in the child's ListLayoutParams, which is how recycling and
 * the window attach callbacks find it again. Adapter changes reach the view through a
 * DataSetObserver that triggers a full reload, and setAdapter also empties the pools.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;

public class UPAdapterListView extends LinearLayout implements View.OnAttachStateChangeListener {

    /**
     * One pool per item type, each capped at 30 holders; push and poll both work at the head, so
     * the most recently recycled holder is reused first.
     */
    private SparseArray<LinkedList<ViewHolder2>> recycledViews = new SparseArray<>();

    private ListAdapter2 adapter;

    public UPAdapterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Params of other types fail this check, so added children get converted by
     * generateLayoutParams and the ListLayoutParams casts stay valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ListLayoutParams;
    }

    @Override
    protected ListLayoutParams generateDefaultLayoutParams() {
        return new ListLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ListLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ListLayoutParams(getContext(), attrs);
    }

    @Override
    protected ListLayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Only a ListLayoutParams source carries its holder into the copy.
        if (lp instanceof ListLayoutParams) {
            return new ListLayoutParams((ListLayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new ListLayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new ListLayoutParams((MarginLayoutParams) lp);
        }
        return new ListLayoutParams(lp);
    }

    /**
     * Registered on each item view in addItemView, so v is an item view; the event is forwarded to
     * the adapter with that view's holder.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (v != null) {
            attachHolder(v);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v != null) {
            detachHolder(v);
        }
    }

    /**
     * 设置适配器.
     *
     * @param adapter 适配器
     */
    public void setAdapter(ListAdapter2 adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(adapterObserver);
            // The old children are removed while the old adapter is set, so their detach callbacks reach it.
            removeAllViewsInLayout();
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerObserver(adapterObserver);
        }
        // Passing true empties the pools, so holders made by a previous adapter are never handed
        // to the new one; the old children were already removed, so none are recycled first.
        reloadItems(true);
    }

    /**
     * One fixed instance, so unregister finds exactly what register added; registering it twice
     * with one adapter throws.
     */
    private ListAdapter2.DataSetObserver adapterObserver = new ListAdapter2.DataSetObserver() {
        @Override
        public void onChanged() {
            // A plain data change keeps the pools, so existing holders are reused for the new
            // items.
            reloadItems(false);
        }
    };

    private void addItemView(int position) {
        int itemType = adapter.getItemViewType(position);
        ViewHolder2 holder = pollRecycled(itemType);
        ListLayoutParams lp = null;
        if (holder == null) {
            // The layout assigns itemType after creation, overriding whatever the adapter set.
            holder = adapter.createViewHolder(this, itemType);
            holder.itemType = itemType;
            // The attach listener is added only once, when the holder is created; pooled holders
            // keep it.
            holder.itemView.addOnAttachStateChangeListener(this);
            // The new item view must already carry ListLayoutParams, for example by being inflated
            // with this layout as parent without attaching; otherwise the cast or setHolder fails.
            lp = (ListLayoutParams) holder.itemView.getLayoutParams();
            lp.setHolder(holder);
        } else {
            // onViewRecycled runs when a pooled holder is taken back into use, not when it entered
            // the pool.
            recycleHolder(holder);
            lp = (ListLayoutParams) holder.itemView.getLayoutParams();
        }
        // addViewInLayout skips a layout request per child; reloadItems requests one layout at the
        // end.
        addViewInLayout(holder.itemView, position, lp);
        adapter.bindViewHolder(holder, position);
    }

    private void attachHolder(View view) {
        if (adapter == null) {
            return;
        }
        // The holder is null for a view whose params never got one through setHolder, and then
        // nothing is forwarded.
        ViewHolder2 holder = ((ListLayoutParams) view.getLayoutParams()).holder;
        if (holder != null) {
            adapter.onViewAttachedToWindow2(holder);
        }
    }

    private void detachHolder(View view) {
        if (adapter == null) {
            return;
        }
        ViewHolder2 holder = ((ListLayoutParams) view.getLayoutParams()).holder;
        if (holder != null) {
            adapter.onViewDetachedFromWindow2(holder);
        }
    }

    private void recycleHolder(ViewHolder2 holder) {
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    private ViewHolder2 pollRecycled(int itemType) {
        LinkedList<ViewHolder2> list = recycledViews.get(itemType);
        return list != null ? list.poll() : null;
    }

    private void reloadItems(boolean clear) {
        // Walking from the last index keeps the remaining indexes valid while views are removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            removeViewInLayout(childView);
            recycleView(childView);
        }
        // Only setAdapter passes true; adapter notifications keep the pools.
        if (clear) {
            for (int i = 0; i < recycledViews.size(); i++) {
                recycledViews.valueAt(i).clear();
            }
        }
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                addItemView(i);
            }
        }
        requestLayout();
    }

    private void recycleView(View view) {
        ListLayoutParams lp = (ListLayoutParams) view.getLayoutParams();
        if (lp != null && lp.holder != null) {
            LinkedList<ViewHolder2> list = recycledViews.get(lp.holder.itemType);
            if (list == null) {
                list = new LinkedList<>();
                recycledViews.put(lp.holder.itemType, list);
            }
            // At 30 holders per type, extra holders are not kept.
            if (list.size() < 30) {
                list.push(lp.holder);
            }
        }
    }

    public static class ListLayoutParams extends LinearLayout.LayoutParams {
        ViewHolder2 holder;

        public ListLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ListLayoutParams(int width, int height) {
            super(width, height);
        }

        public ListLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public ListLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public ListLayoutParams(LayoutParams source) {
            super(source);
        }

        public ListLayoutParams(ListLayoutParams source) {
            super(source);
            this.holder = source.holder;
        }

        void setHolder(ViewHolder2 vh) {
            holder = vh;
        }
    }

    public static abstract class ViewHolder2 {
        @NonNull
        public View itemView;

        /**
         * Set by the list view when the holder is created; it decides which pool the holder
         * returns to.
         */
        public int itemType;

        public ViewHolder2(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class ListAdapter2 {
        private final ArrayList<DataSetObserver> observers = new ArrayList<>();

        @NonNull
        public abstract ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int type);

        public abstract void bindViewHolder(@NonNull ViewHolder2 holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            // Every item shares one type, and so one pool, unless an adapter overrides this.
            return Integer.MIN_VALUE;
        }

        public void onViewAttachedToWindow2(@NonNull ViewHolder2 holder) {
        }

        public void onViewDetachedFromWindow2(@NonNull ViewHolder2 holder) {
        }

        public void onViewRecycled(@NonNull ViewHolder2 holder) {
        }

        /**
         * Null or duplicate observers are rejected with exceptions; changes to the list are
         * synchronized on it.
         */
        public void registerObserver(DataSetObserver observer) {
            if (observer == null) {
                throw new IllegalArgumentException("The observer is null.");
            }
            synchronized (observers) {
                if (observers.contains(observer)) {
                    throw new IllegalStateException("Observer " + observer + " is already registered.");
                }
                observers.add(observer);
            }
        }

        public void unregisterObserver(DataSetObserver observer) {
            if (observer == null) {
                throw new IllegalArgumentException("The observer is null.");
            }
            synchronized (observers) {
                int index = observers.indexOf(observer);
                if (index == -1) {
                    throw new IllegalStateException("Observer " + observer + " was not registered.");
                }
                observers.remove(index);
            }
        }

        /**
         * Each registered observer is called in registration order on the caller's thread; for
         * this view that means a full reload.
         */
        public void notifyChanged() {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }

        public interface DataSetObserver {

            void onChanged();

        }
    }
}
