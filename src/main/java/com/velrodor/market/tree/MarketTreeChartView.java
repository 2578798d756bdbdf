/*
 * Lays out a list of TreeMapItem blocks as a treemap of MarketTreeItemView tiles, where the child
 * at index i shows block i. setData and onSizeChanged both clear laidOut and call layoutTree.
 * layoutTree runs only once the view has a non-zero size and non-empty data; it then replaces
 * blocks with the SquarifiedLayout result and requests a layout pass. Until laidOut is true,
 * onMeasure and onLayout do only the FrameLayout defaults. After that they create any missing
 * tiles, measure each tile from its block's size and place it at its block's rectangle.
 */
package com.velrodor.market.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.treemap.SquarifiedLayout;
import app.treemap.TreeMapItem;

public class MarketTreeChartView extends FrameLayout {
    private List<TreeMapItem> blocks;
    private MarketTreeItemView.OnItemClickListener itemClickListener;

    private boolean hasData = false;
    private boolean hasSize = false;
    /**
     * True only after layoutTree has run for the current size and data, which also means blocks is
     * non-null and non-empty when onMeasure and onLayout read it.
     */
    private boolean laidOut = false;

    public MarketTreeChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTreeChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        hasSize = w > 0 && h > 0;
        laidOut = false;
        layoutTree();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!laidOut) {
            return;
        }
        // Tiles are created lazily so the child count reaches blocks.size() before the loop;
        // otherwise getChildAt(i) would return null for the extra blocks.
        addItemViews();

        int size = blocks.size();
        for (int i = 0; i < size; ++i) {
            MarketTreeItemView itemView = (MarketTreeItemView) getChildAt(i);
            TreeMapItem item = blocks.get(i);
            itemView.measure((int) item.width(), (int) item.height());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            return;
        }
        addItemViews();

        int size = blocks.size();
        for (int i = 0; i < size; ++i) {
            MarketTreeItemView itemView = (MarketTreeItemView) getChildAt(i);
            TreeMapItem item = blocks.get(i);
            itemView.setData(item); // set data at the same time for layouting
            itemView.layout((int) item.left, (int) item.top, (int) item.right, (int) item.bottom);
        }
    }

    public void setData(List<TreeMapItem> blocks) {
        this.blocks = blocks;
        this.hasData = blocks != null && !blocks.isEmpty();
        // Tiles past the new block count are removed, so no stale tile stays on screen.
        int count = hasData ? blocks.size() : 0;
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        // New data also invalidates the rectangles. Empty or null data keeps laidOut false.
        laidOut = false;
        layoutTree();
    }

    public void setOnItemClick(MarketTreeItemView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void layoutTree() {
        if (hasSize && hasData) {
            // The area starts at (0,0), so tile rectangles are relative to this view, as child
            // layout() expects.
            TreeMapItem rectangle = new TreeMapItem(0.0F, 0.0F, getWidth(), getHeight());
            SquarifiedLayout treeMap = new SquarifiedLayout(rectangle, blocks);
            blocks = treeMap.layout();
            laidOut = true;
            requestLayout();
        }
    }

    private void addItemViews() {
        if (getChildCount() < blocks.size()) {
            int count = blocks.size() - getChildCount();
            for (int i = 0; i < count; ++i) {
                MarketTreeItemView itemView = new MarketTreeItemView(getContext());
                // The listener is read when the tile is created, so a listener set later through
                // setOnItemClick reaches only tiles created after that call.
                itemView.setOnItemClick(itemClickListener);
                addView(itemView);
            }
        }
    }
}
