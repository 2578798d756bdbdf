/*
 * ViewPager adapter that recycles page holders per view type, much like RecyclerView.
 * instantiateItem takes a cached holder for the position's type or creates one, adds its view to
 * fill the container and binds it. destroyItem removes the view and returns the holder to the
 * cache. The adapter listens to each holder view's window attach state and forwards it to the
 * holder, found through the view tag.
 */
package com.velrodor.common;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

/**
 * 这是一个类似RecyclerView的展示不同类型View的分页器
 * 该类提供类型的View复用功能
 *
 */
public abstract class UPBasePagerAdapter extends PagerAdapter implements View.OnAttachStateChangeListener {
    /**
     * Type used by every position unless getItemType is overridden, so all pages then share one
     * cache.
     */
    public static final int TYPE_NONE = Integer.MIN_VALUE;
    private static final int DEFAULT_MAX_SCRAP = 10;

    /**
     * Cache of idle holders keyed by view type.
     */
    private SparseArray<LinkedList<PageViewHolder>> mScrap = new SparseArray<>();

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PageViewHolder holder = (PageViewHolder) object;
        // The type is looked up again at destroy time, so getItemType must return the same value
        // for a position while its page exists, or the holder lands in the wrong cache.
        putRecycledView(holder, getItemType(position));
        container.removeView(holder.itemView);
    }

    public int getItemType(int position) {
        return TYPE_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int type = getItemType(position);
        PageViewHolder holder = getRecycledView(type);
        if (holder == null) {
            holder = onCreateViewHolder(container, type);
            // The tag lets the attach and detach callbacks find the holder from the bare view.
            holder.itemView.setTag(holder);
            holder.itemView.addOnAttachStateChangeListener(this);
        } else {
            // Only reused holders get onRecycled, just before they are re-added and rebound.
            dispatchViewRecycled(holder);
        }
        container.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onBindViewHolder(holder, position);
        return holder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((PageViewHolder) object).itemView;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (view != null) {
            dispatchViewAttached(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (view != null) {
            dispatchViewDetached(view);
        }
    }

    public abstract void onBindViewHolder(@NonNull PageViewHolder holder, int position);

    @NonNull
    public abstract PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    private void dispatchViewAttached(View view) {
        PageViewHolder holder = (PageViewHolder) view.getTag();
        if (holder != null) {
            holder.onAttached();
        }
    }

    private void dispatchViewDetached(View view) {
        PageViewHolder holder = (PageViewHolder) view.getTag();
        if (holder != null) {
            holder.onDetached();
        }
    }

    private void dispatchViewRecycled(PageViewHolder holder) {
        if (holder != null) {
            holder.onRecycled();
        }
    }

    private PageViewHolder getRecycledView(int viewType) {
        LinkedList<PageViewHolder> scrap = mScrap.get(viewType);
        // push and poll both work at the head of the list, so the most recently destroyed holder
        // is reused first.
        return scrap != null ? scrap.poll() : null;
    }

    private void putRecycledView(PageViewHolder holder, int viewType) {
        LinkedList<PageViewHolder> scrap = mScrap.get(viewType);
        if (scrap == null) {
            scrap = new LinkedList<>();
            mScrap.put(viewType, scrap);
        }
        // Each type keeps at most ten idle holders. With ten already cached, an eleventh destroyed
        // holder is simply dropped.
        if (scrap.size() < DEFAULT_MAX_SCRAP) {
            scrap.push(holder);
        }
    }

    public static class PageViewHolder {
        public View itemView;

        public PageViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public void onAttached() {}

        public void onDetached() {}

        public void onRecycled() {}
    }
}
