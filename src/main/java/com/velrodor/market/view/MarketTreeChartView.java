/*
 * Lays out a treemap of MarketTreeSubView tiles, one child per node. setData and onSizeChanged
 * both clear laidOut and call relayout. relayout runs MarketTreeCalculator only once the view has
 * a non-zero size and a non-empty list, then stores the result and requests layout. onMeasure and
 * onLayout first add any missing children, then size and place child i from node i. laidOut keeps
 * them from touching nodes before a calculation has run.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velrodor.market.stock.MarketTreeCalculator;
import com.velrodor.market.stock.entity.MarketTreeNode;

import java.util.List;

public class MarketTreeChartView extends FrameLayout {

    /**
     * After relayout this holds the calculator's result rather than the caller's list.
     */
    private List<MarketTreeNode> nodes;

    private MarketTreeSubView.ItemClickListener itemClickListener;

    private boolean hasData = false;
    private boolean hasSize = false;

    private boolean laidOut = false;

    public MarketTreeChartView(@NonNull Context context) {
        super(context);
    }

    public MarketTreeChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTreeChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<MarketTreeNode> nodeList) {
        nodes = nodeList;
        // A null list and an empty list are handled the same way: no calculation, and all children
        // removed.
        hasData = nodes != null && !nodes.isEmpty();
        // Children past the new node count are removed, so no stale tile stays on screen.
        int count = hasData ? nodes.size() : 0;
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        laidOut = false;
        relayout();
    }

    public void setOnItemClick(MarketTreeSubView.ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        hasSize = w > 0 && h > 0;
        laidOut = false;
        relayout();
    }

    private void relayout() {
        if (hasSize && hasData) {
            // The root rectangle covers the whole view starting at the origin, so node bounds come
            // out in this view's coordinates.
            MarketTreeNode root = new MarketTreeNode(0.0F, 0.0F, getWidth(), getHeight());
            MarketTreeCalculator layout = new MarketTreeCalculator(root, nodes);
            // Children are matched to this result by index in onMeasure and onLayout.
            nodes = layout.calculate();
            laidOut = true;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!laidOut) return;

        ensureChildViews();

        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            MarketTreeSubView subView = (MarketTreeSubView) getChildAt(i);
            MarketTreeNode node = nodes.get(i);
            // Each node's width and height in pixels are passed straight in as the child's measure
            // specs.
            subView.measure((int) node.width(), (int) node.height());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) return;

        ensureChildViews();

        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            MarketTreeSubView subView = (MarketTreeSubView) getChildAt(i);
            MarketTreeNode node = nodes.get(i);
            // Rebinding on every layout pass keeps each tile's text and background in step with
            // the latest calculation.
            subView.setData(node);
            // The float node bounds are truncated to int pixel edges.
            subView.layout((int) node.left, (int) node.top, (int) node.right, (int) node.bottom);
        }
    }

    private void ensureChildViews() {
        int childCount = getChildCount();
        int newCount = nodes.size();

        // Children are added here; setData removes the ones past nodes.size().
        if (childCount < newCount) {
            for (int i = 0; i < newCount - childCount; i++) {
                MarketTreeSubView view = new MarketTreeSubView(getContext());
                // A listener is attached only when a tile is created; setOnItemClick just stores
                // the field and does not update tiles that already exist.
                view.setOnItemClick(itemClickListener);
                addView(view);
            }
        }
    }
}
