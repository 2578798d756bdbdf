/*
 * Lays out every item of a MarketBaseRecyclerAdapter as a plain vertical LinearLayout child, with
 * no scrolling or recycling, so the whole list is measured at once. setAdapter registers an
 * observer whose onChanged either rebinds the existing rows or, when the item count changed,
 * rebuilds them with dividers in between. An optional header sits at child index 0 and survives
 * rebuilds. Row clicks read the position stored in the row's tag and forward it to the adapter's
 * item-click listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;

import java.util.LinkedHashMap;

public class MarketVFullyListView extends LinearLayout implements View.OnClickListener {
    /**
     * Keys are row item views in insertion order, so iteration runs top to bottom and each view
     * maps to the holder that binds it.
     */
    private final LinkedHashMap<View, RecyclerView.ViewHolder> viewHolders = new LinkedHashMap<>();
    private MarketBaseRecyclerAdapter adapter;
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            int count = viewHolders.size();
            int count1 = adapter.getItemCount();
            // Rows are recreated only when the count changes. For example, going from 3 to 4 items
            // removes all rows and builds 4 rows with 3 dividers, while a same-size change just
            // rebinds.
            if (count != count1) {
                clearChildViews();
                viewHolders.clear();
                for (int i = 0; i < count1; i++) {
                    // View type 0 is always requested, so the adapter gets one row kind for every
                    // position.
                    RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(MarketVFullyListView.this, 0);
                    viewHolder.itemView.setOnClickListener(MarketVFullyListView.this);
                    // The tag stores the row position, which the rebind loop and onClick both read
                    // back.
                    viewHolder.itemView.setTag(i);
                    addView(viewHolder.itemView);
                    viewHolders.put(viewHolder.itemView, viewHolder);
                    if (i < count1 - 1) {
                        addDivider();
                    }
                }
            }
            for (View view : viewHolders.keySet()) {
                int position = (int) view.getTag();
                adapter.onBindViewHolder(viewHolders.get(view), position);
            }
        }
    };

    public MarketVFullyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void removeHeader() {
        View header = headerView;
        if (header != null) {
            removeView(header);
            headerView = null;
        }
    }

    public void addHeader() {
        if (headerView == null) {
            // Inflated with attachToRoot false and then inserted at index 0, so clearChildViews
            // can skip exactly one child.
            headerView = LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.vfullyListHeader, this, false);
            addView(headerView, 0);
        }
    }

    private void addDivider() {
        final View divider = new View(getContext());
        divider.setBackgroundResource(ColorRes.divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(MarketResourceIds.dividerHeight));
        params.leftMargin = getResources().getDimensionPixelSize(MarketResourceIds.dividerMarginLeft);
        addView(divider, params);
    }

    @Override
    public void onClick(View v) {
        if (adapter != null && adapter.mListener != null) {
            int position = (int) v.getTag();
            adapter.mListener.onItemClick(adapter.getItemList(), position);
        }
    }

    public void setAdapter(MarketBaseRecyclerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            // Fires onChanged at once, so the rows are built as soon as the adapter is attached.
            this.adapter.notifyDataSetChanged();
        }
    }

    private void clearChildViews() {
        if (headerView == null) {
            removeAllViews();
        } else {
            // the header stays at index 0
            removeViews(1, getChildCount() - 1);
        }
    }

    private View headerView;
}
