/*
 * Keeps one child view per adapter item, without scrolling, and leaves placing those children to
 * subclasses. Each adapter change reaches the group through its observer: every child is removed
 * into a per-type pool of holders, then all items are rebuilt from position 0, reusing pooled
 * holders before asking the adapter for new ones. A child's ItemLayoutParams links it back to its
 * holder, which getViewHolder and the attach and detach forwarding read. The group also listens to
 * each item view's window attach state and passes it on to the adapter.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 使用Adapter的ViewGroup。与RecyclerView相比，该元素不可滚动
 *
 */
public abstract class AdapterViewGroup extends ViewGroup implements View.OnAttachStateChangeListener {
    /**
     * Cap on pooled holders per view type; recycleView drops any holder beyond 30 of one type, so
     * those are never reused.
     */
    private static final int RECYCLED_VIEW_POOL_SIZE = 30;

    protected ItemAdapter adapter;

    /**
     * Pooled holders keyed by view type. push adds at the head and poll takes from the head, so
     * the holder recycled last is reused first.
     */
    private SparseArray<LinkedList<ItemViewHolder>> recycledPool = new SparseArray<>();

    /**
     * Rebuilds on every notifyChanged but keeps the pool, so items whose type is unchanged get old
     * holders back instead of new ones.
     */
    private ItemAdapter.ItemAdapterObserver adapterObserver = new ItemAdapter.ItemAdapterObserver() {
        @Override
        public void onChanged() {
            refresh(false);
        }
    };

    public AdapterViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only ItemLayoutParams carry the holder link; other params given to addViewInLayout are
        // converted by generateLayoutParams below, which keeps the link only when copying
        // ItemLayoutParams.
        return p instanceof ItemLayoutParams;
    }

    @Override
    protected ItemLayoutParams generateDefaultLayoutParams() {
        return new ItemLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ItemLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemLayoutParams(getContext(), attrs);
    }

    @Override
    protected ItemLayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof ItemLayoutParams ? new ItemLayoutParams((ItemLayoutParams) p) : (p instanceof MarginLayoutParams ? new ItemLayoutParams((MarginLayoutParams) p) : new ItemLayoutParams(p));
    }

    /**
     * Child index equals adapter position, because refresh adds children in order 0 to count - 1;
     * an index outside the children gives null.
     */
    public ItemViewHolder getViewHolder(int pos) {
        if (pos >= 0 && pos < getChildCount()) {
            View v = getChildAt(pos);
            ItemLayoutParams lp = (ItemLayoutParams) v.getLayoutParams();
            return lp.viewHolder;
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (v != null) {
            dispatchViewAttached(v);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v != null) {
            dispatchViewDetached(v);
        }
    }

    /**
     * The old adapter is unregistered first so its later notifyChanged no longer rebuilds this
     * view. Its children are removed while it is still set, so their detach callbacks reach it.
     * The pool is cleared because its holders came from the old adapter.
     */
    public void setAdapter(ItemAdapter toAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(adapterObserver);
            removeAllViewsInLayout();
        }
        adapter = toAdapter;
        if (toAdapter != null) {
            toAdapter.registerObserver(adapterObserver);
        }
        // With a null adapter this only empties the group and requests layout; otherwise every
        // item of the new adapter gets a newly created holder, since refresh empties the pool
        // first.
        refresh(true);
    }

    /**
     * createViewHolder must return an itemView that already has ItemLayoutParams, as inflating
     * with this group as parent gives; otherwise the casts below fail or yield null.
     */
    private void bindAndAddView(int index) {
        int type = adapter.getItemViewType(index);
        ItemViewHolder viewHolder = getRecycledHolder(type);
        if (viewHolder == null) {
            viewHolder = adapter.createViewHolder(this, type);
            viewHolder.viewType = type;
            // The listener is added once, when the holder is created, so a pooled holder reused
            // later is not registered twice.
            viewHolder.itemView.addOnAttachStateChangeListener(this);
            ItemLayoutParams lp = (ItemLayoutParams) viewHolder.itemView.getLayoutParams();
            lp.setViewHolder(type, viewHolder);
        } else {
            // A pooled holder is passed to the adapter's onViewRecycled right before it is rebound
            // to its new position.
            reuseViewHolder(viewHolder);
        }
        ItemLayoutParams lp = (ItemLayoutParams) viewHolder.itemView.getLayoutParams();
        final boolean preventRequestLayout = false;
        // Index equals the adapter position. Passing false lets the group request a layout, and
        // the holder is bound only after its view has been added.
        addViewInLayout(viewHolder.itemView, index, lp, preventRequestLayout);
        adapter.bindViewHolder(viewHolder, index);
    }

    private void dispatchViewAttached(View v) {
        if (adapter == null) {
            return;
        }
        ItemLayoutParams lp = (ItemLayoutParams) v.getLayoutParams();
        ItemViewHolder viewHolder = lp.viewHolder;
        if (viewHolder != null) {
            adapter.onViewAttachedToWindow2(viewHolder);
        }
    }

    private void dispatchViewDetached(View v) {
        if (adapter == null) {
            return;
        }
        ItemLayoutParams lp = (ItemLayoutParams) v.getLayoutParams();
        ItemViewHolder viewHolder = lp.viewHolder;
        if (viewHolder != null) {
            adapter.onViewDetachedFromWindow2(viewHolder);
        }
    }

    private void reuseViewHolder(ItemViewHolder viewHolder) {
        if (adapter != null) {
            adapter.onViewRecycled(viewHolder);
        }
    }

    private ItemViewHolder getRecycledHolder(int type) {
        // Null when the type was never pooled or its list is empty; the caller then creates a new
        // holder.
        LinkedList<ItemViewHolder> list = recycledPool.get(type);
        return list != null ? list.poll() : null;
    }

    /**
     * Children are removed from the last index down so the indices still to visit stay valid.
     * Example: children 0, 1, 2 of one type are pushed in the order 2, 1, 0, leaving the former
     * child 0 at the head, so position 0 gets its old holder back, then 1, then 2.
     */
    private void refresh(boolean clearPool) {
        for (int idx = getChildCount() - 1; idx >= 0; idx--) {
            View v = getChildAt(idx);
            removeViewInLayout(v);
            recycleView(v);
        }
        // Clearing runs after the removed children were pooled, so with clearPool true even those
        // holders are discarded.
        if (clearPool) {
            for (int idx = 0; idx < recycledPool.size(); idx++) {
                LinkedList<ItemViewHolder> list = recycledPool.valueAt(idx);
                list.clear();
            }
        }
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int idx = 0; idx < count; idx++) {
                bindAndAddView(idx);
            }
        }
        requestLayout();
    }

    private void recycleView(View v) {
        ItemLayoutParams lp = (ItemLayoutParams) v.getLayoutParams();
        // Views without params or without a holder are simply not pooled.
        if (lp == null) {
            return;
        }
        ItemViewHolder viewHolder = lp.viewHolder;
        if (viewHolder == null) {
            return;
        }
        LinkedList<ItemViewHolder> list = recycledPool.get(viewHolder.viewType);
        if (list == null) {
            list = new LinkedList<>();
            recycledPool.put(lp.viewHolder.viewType, list);
        }
        if (list.size() < RECYCLED_VIEW_POOL_SIZE) {
            list.push(lp.viewHolder);
        }
    }

    /**
     * viewType is set by bindAndAddView when the holder is created and is the key under which
     * recycleView pools it.
     */
    public static abstract class ItemViewHolder {
        public int viewType;

        @NonNull
        public View itemView;

        public ItemViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

    public static class ItemLayoutParams extends MarginLayoutParams {
        /**
         * Set in bindAndAddView and read by getViewHolder and the attach and detach dispatch; null
         * for children the group did not create.
         */
        public ItemViewHolder viewHolder;

        public ItemLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ItemLayoutParams(int width, int height) {
            super(width, height);
        }

        public ItemLayoutParams(LayoutParams source) {
            super(source);
        }

        public ItemLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public ItemLayoutParams(ItemLayoutParams source) {
            super(source);
            this.viewHolder = source.viewHolder;
        }

        void setViewHolder(int type, ItemViewHolder itemView) {
            viewHolder = itemView;
        }
    }

    public static abstract class ItemAdapter {
        private final ArrayList<ItemAdapterObserver> observers = new ArrayList<>();

        @NonNull
        public abstract ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int type);

        public abstract int getItemCount();

        public abstract void bindViewHolder(@NonNull ItemViewHolder holder, int position);

        public int getItemViewType(int position) {
            // Same type for every item, so unless overridden all holders share one pool list.
            return Integer.MIN_VALUE;
        }

        public void onViewAttachedToWindow2(@NonNull ItemViewHolder holder) {
        }

        public void onViewDetachedFromWindow2(@NonNull ItemViewHolder holder) {
        }

        /**
         * Called only when a pooled holder is taken for reuse, just before bindViewHolder, not
         * when it enters the pool.
         */
        public void onViewRecycled(@NonNull ItemViewHolder holder) {
        }

        /**
         * Calls each observer in registration order on the calling thread; each group using this
         * adapter rebuilds all of its children.
         */
        public void notifyChanged() {
            for (ItemAdapterObserver observer : observers) {
                observer.onChanged();
            }
        }

        /**
         * Null, or an observer already in the list, is rejected with an exception, so one group is
         * never notified twice.
         */
        public void registerObserver(ItemAdapterObserver observer) {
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

        /**
         * Throws when the observer is not in the list; setAdapter only unregisters the adapter it
         * registered itself.
         */
        public void unregisterObserver(ItemAdapterObserver observer) {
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

        public interface ItemAdapterObserver {

            void onChanged();
        }
    }
}
