/*
 * Shows a dialog that lets the user pick one stock item from a three-column grid, with two tabs
 * and a search entry. Tab 0 lists items built from resource arrays in the constructor, and tab 1
 * lists whatever setBlockData supplies, with an empty view only on tab 1. updateView syncs the tab
 * highlights, the empty view and the adapter to currentTab. Tapping an item stores it as
 * selectedData, reports it through ChooseListener.onItemSelected and dismisses the dialog;
 * selectedData is also what the grid highlights when bound.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velrodor.base.util.StatusBarUtil;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票代码Mask点击对话框类
 */
public class MarketMaskChooseDialog extends Dialog implements View.OnClickListener {
    private ChooseAdapter adapter;

    private View emptyView;
    private TextView[] tabTexts = new TextView[2];
    private View[] tabLines = new View[2];

    /**
     * Holds each tab's item list keyed by tab index (0 or 1); key 1 stays absent until
     * setBlockData is called.
     */
    private SparseArray<List<UPMarketData>> dataMap = new SparseArray<>(2);
    private int currentTab = 0;

    private ChooseListener listener;
    private UPMarketData selectedData;
    /**
     * Set by the first setBlockData call even if the list given is null or empty, so
     * shouldLoadBlockData turns false after any delivery.
     */
    private boolean hasBlockData;

    public MarketMaskChooseDialog(Context context, ChooseListener listener) {
        super(context, R.style.UPCommonDialogStyle);
        dataMap.put(0, MarketDataFactory.makeDataList(context.getResources().getIntArray(R.array.up_market_mask_index_setCodes), context.getResources().getStringArray(R.array.up_market_mask_index_codes),
                context.getResources().getStringArray(R.array.up_market_mask_index_names), 5));
        this.listener = listener;
    }

    public void setBlockData(List<UPMarketData> dataList) {
        hasBlockData = true;

        dataMap.put(1, dataList);

        // Redraws only when the block tab is on screen; the isShowing check also keeps updateView
        // away from views that do not exist before onCreate runs.
        if (isShowing() && currentTab == 1) {
            updateView();
        }
    }

    public void setSelectedData(UPMarketData data) {
        selectedData = data;
    }

    public boolean shouldLoadBlockData() {
        return !hasBlockData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_market_stock_choose_mask_dialog);

        emptyView = findViewById(R.id.up_market_choose_mask_dialog_empty_view);
        tabTexts[0] = (TextView) findViewById(R.id.up_market_stock_choose_mask_index_tv);
        tabLines[0] = findViewById(R.id.up_market_stock_choose_mask_index_line);
        tabTexts[1] = (TextView) findViewById(R.id.up_market_stock_choose_mask_subject_tv);
        tabLines[1] = findViewById(R.id.up_market_stock_choose_mask_subject_line);

        adapter = new ChooseAdapter(getContext());
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.up_market_choose_mask_dialog_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        // The item margin depends on the RecyclerView width, which is still zero before the first
        // layout pass. So the decoration is added from the first global layout, and the listener
        // removes itself so that the decoration is added only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                StatusBarUtil.removeOnGlobalLayoutListener(recyclerView, this);
                adapter.addItemDecoration(recyclerView);
            }
        });

        findViewById(R.id.up_market_stock_choose_mask_index).setOnClickListener(this);
        findViewById(R.id.up_market_stock_choose_mask_subject).setOnClickListener(this);
        findViewById(R.id.up_market_stock_choose_mask_search).setOnClickListener(this);

        // Renders the initial tab. The tab arrays and adapter filled above must exist before this
        // call.
        updateView();
    }

    private void updateView() {
        for (int i = 0, length = tabTexts.length; i < length; i++) {
            tabTexts[i].setSelected(i == currentTab);
            tabLines[i].setVisibility(i == currentTab ? View.VISIBLE : View.GONE);
        }
        List<UPMarketData> dataList = dataMap.get(currentTab);
        // Only the block tab shows the empty view; an empty index list just leaves the grid blank.
        if (currentTab == 1 && (dataList == null || dataList.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setDataList(dataList);
    }

    @Override
    public void show() {
        super.show();

        // Rebinds the visible items so the highlight reflects any selectedData set with
        // setSelectedData since the dialog was last shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_stock_choose_mask_index) {
            currentTab = 0;
            updateView();
        } else if (v.getId() == R.id.up_market_stock_choose_mask_subject) {
            currentTab = 1;
            updateView();
        } else if (v.getId() == R.id.up_market_stock_choose_mask_search) {
            if (listener != null) {
                listener.onSearchClicked();
            }
        }
    }

    /**
     * 回调对象
     */
    public interface ChooseListener {
        /**
         * Item选中后回调
         *
         * @param data 股票数据对象
         */
        void onItemSelected(UPMarketData data);

        /**
         * "搜索"点击回调
         */
        void onSearchClicked();
    }

    private class ChooseHolder extends RecyclerView.ViewHolder {
        ChooseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter copies the list it is given, so later changes to the caller's list do not reach the
     * grid until setDataList is called again.
     */
    private class ChooseAdapter extends RecyclerView.Adapter<ChooseHolder> implements View.OnClickListener {
        int itemWidth;

        private List<UPMarketData> dataList = new ArrayList<>();

        private int mLargeTextSize;

        private int mSmallTextSize;

        ChooseAdapter(Context context) {
            mLargeTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_text_large_size);
            mSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_text_small_size);
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_width);
        }

        void setDataList(List<UPMarketData> dataList) {
            this.dataList.clear();
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        /**
         * Splits the spare width into four equal gaps: two outer edges and two between columns.
         * Each column then takes part of the gap on its left and right. Example: width 1000 and
         * itemWidth 300 give itemMargin (1000-900)/4 = 25. Column 0 gets left 25 and right 8,
         * column 1 gets 17 and 16, and column 2 gets 9 and 25, which adds up to the full 100
         * pixels.
         */
        void addItemDecoration(RecyclerView recyclerView) {
            final int itemMargin = (recyclerView.getWidth() - itemWidth * 3) / 4;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int index = parent.getChildAdapterPosition(view);
                    int col = index % 3;
                    outRect.left = itemMargin - itemMargin * col / 3;
                    outRect.right = (col + 1) * itemMargin / 3;
                }
            });
        }

        @Override
        public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.up_market_stock_choose_mask_item, parent, false);
            itemView.setOnClickListener(this);
            return new ChooseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChooseHolder holder, int position) {
            UPMarketData data = dataList.get(position);
            TextView itemView = (TextView) holder.itemView;
            // The tag carries the bound item to the click handler; a view with no tag is ignored
            // there.
            itemView.setTag(data);
            itemView.setText(data.name);
            itemView.setSelected(ColorUtils2.isSameStock(selectedData, data));
            // Names longer than five characters use the smaller text size; a six-character name
            // drops to mSmallTextSize.
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.name.length() > 5 ? mSmallTextSize : mLargeTextSize);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // Records the choice on the dialog itself, so the next bind or show highlights it.
                selectedData = (UPMarketData) v.getTag();
                listener.onItemSelected(selectedData);
                dismiss();
            }
        }
    }
}
