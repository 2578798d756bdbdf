/*
 * Shows notice columns as a horizontally scrolling strip of tabs, plus a more button that opens a
 * three-column grid dialog of the same items. setColumnData copies the items and binds them to tab
 * views, reusing the ones in the layout and inflating more as needed; each view carries its item
 * as a tag. A click on a tab or a grid cell finds the item's index with indexOf and passes it to
 * selectTab. selectTab updates the highlighted views, scrolls the strip to keep the tab in sight
 * and notifies the listener. The strip, the dialog and getSelectedItem all share items and
 * selectedIndex.
 */
package com.velrodor.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStyleIds;

import format.AppContextProvider;

import news.model.NewsExtra;

import java.util.ArrayList;
import java.util.List;

public class MarketStockNoticeHeaderView extends LinearLayout implements View.OnClickListener {
    private NoticeDialog noticeDialog;
    /**
     * The items currently shown; tab and grid clicks map their tag back to an index in this list.
     */
    private List<NewsExtra> items;
    private LinearLayout tabContainer;
    private UPHScrollView tabScrollView;
    /**
     * Grows but never shrinks; views past the item count are hidden.
     */
    private List<TextView> tabViews;
    private OnTabSelectedListener tabListener;
    /**
     * Starts at 0 and is not reset by setColumnData, so after fewer items arrive it can point past
     * the list.
     */
    private int selectedIndex;

    public MarketStockNoticeHeaderView(Context context) {
        this(context, null);
    }

    public MarketStockNoticeHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockNoticeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketLayoutIds.market_stock_notice_header, this);

        tabContainer = findViewById(MarketIdRes.notice_tab_container);
        items = new ArrayList<>();
        tabViews = new ArrayList<>(10);
        // Tabs declared in the layout are adopted in order before any new ones are inflated.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tabView = (TextView) tabContainer.getChildAt(i);
            tabView.setOnClickListener(this);
            tabViews.add(tabView);
        }
        findViewById(MarketIdRes.notice_tab_more).setOnClickListener(this);
        tabScrollView = findViewById(MarketIdRes.notice_tab_scroll);
        final View moreView = findViewById(MarketIdRes.notice_tab_indicator);
        tabScrollView.setCallback(new UPHScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                // Hides the indicator once the scroll reaches the last shown tab's right edge minus
                // this view's width. Relies on at least one tab view existing.
                int last = items.isEmpty() ? tabViews.size() - 1 : items.size() - 1;
                if (l >= tabViews.get(last).getRight() - getWidth()) {
                    moreView.setVisibility(View.GONE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The dialog's content and adapter are built on its first show, through onCreate.
        noticeDialog = new NoticeDialog(context);
    }

    private void ensureTabViews(int count) {
        // Adds inflated tabs until there is one per item; existing tabs are kept.
        while (tabViews.size() < count) {
            TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(MarketLayoutIds.market_stock_notice_tab, tabContainer, false);
            tabContainer.addView(tabView);
            tabView.setOnClickListener(this);
            tabViews.add(tabView);
        }
    }

    public int getDataCount() {
        return items.size();
    }

    public NewsExtra getSelectedItem() {
        // Returns null when selectedIndex is beyond the current items.
        if (items.size() > selectedIndex) {
            return items.get(selectedIndex);
        }
        return null;
    }

    private void selectTab(int position) {
        // indexOf gives -1 for an item not in the list, and re-selecting the current tab does
        // nothing, so the listener fires only on a real change.
        if (position >= 0 && selectedIndex != position) {
            selectedIndex = position;
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == selectedIndex) {
                    TextView tabView = tabViews.get(i);
                    tabView.setSelected(true);
                    // A positive offset means the tab's right edge is past the visible right edge;
                    // scrolling by offset plus one tab width also reveals a tab's width after it.
                    // With a strip width of 300, scrollX 100 and a tab at 350–450, offset is 50,
                    // and scrolling by 150 shows 250–550.
                    int offset = tabView.getRight() - tabScrollView.getWidth() - tabScrollView.getScrollX();
                    if (offset > 0) {
                        tabScrollView.smoothScrollBy(offset + tabView.getWidth(), 0);
                    } else {
                        // Otherwise, when the point one tab width left of the tab is scrolled out
                        // of view, the strip scrolls back to show it: scrollX 200 with a 100 px
                        // tab at 150 scrolls by −150 to 50.
                        if (tabScrollView.getScrollX() > tabView.getLeft() - tabView.getWidth()) {
                            tabScrollView.smoothScrollBy(tabView.getLeft() - tabView.getWidth() - tabScrollView.getScrollX(), 0);
                        }
                    }
                } else {
                    tabViews.get(i).setSelected(false);
                }
            }
            if (tabListener != null) {
                // position came from indexOf on items, so it indexes a current item.
                tabListener.onTabSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.notice_tab_more) {
            noticeDialog.show();
        } else if (v.getTag() != null) {
            NewsExtra item = (NewsExtra) v.getTag();
            int position = items.indexOf(item);
            selectTab(position);
        }
    }

    public void setColumnData(List<NewsExtra> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        ensureTabViews(this.items.size());
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            // The highlight follows the existing selectedIndex; the listener is not called here.
            tabView.setSelected(i == selectedIndex);
            if (i < this.items.size()) {
                NewsExtra item = this.items.get(i);
                tabView.setText(item.text);
                tabView.setTag(item);
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setTag(null);
                tabView.setVisibility(View.GONE);
            }
        }
        // Calling show again on an open dialog runs the override below, which rebinds the grid to
        // the new items.
        if (noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    private class NoticeDialog extends Dialog {
        private NoticeAdapter adapter;

        NoticeDialog(@NonNull Context context) {
            super(context, MarketStyleIds.notice_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(MarketLayoutIds.market_stock_notice_dialog);

            final RecyclerView recyclerView = findViewById(MarketIdRes.notice_column_list);
            adapter = new NoticeAdapter(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the decoration is added only once, after the
                    // list has a measured width.
                    AppContextProvider.removeOnGlobalLayoutListener(recyclerView, this);
                    adapter.addItemDecoration(recyclerView);
                }
            });
        }

        @Override
        public void show() {
            // super.show runs onCreate on the first show, so adapter exists before
            // notifyDataSetChanged.
            super.show();
            adapter.notifyDataSetChanged();
        }
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> implements View.OnClickListener {
        int itemWidth;

        NoticeAdapter(Context context) {
            itemWidth = context.getResources().getDimensionPixelSize(MarketResourceIds.notice_column_item_width);
        }

        void addItemDecoration(RecyclerView recyclerView) {
            // The spare width is split into four equal gaps: two at the edges and two between the
            // columns.
            final int itemMargin = (recyclerView.getWidth() - itemWidth * 3) / 4;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view) % 3;

                    // Each column gets 4/3 of a gap, split so that the edges and the inner gaps
                    // all equal itemMargin. A width of 1000 with itemWidth 280 gives itemMargin 40
                    // and left/right offsets of 40/13, 27/26 and 14/40, so both inner gaps are 40.
                    outRect.left = itemMargin - pos * itemMargin / 3;
                    outRect.right = (pos + 1) * itemMargin / 3;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // An item that is not found gives -1, which selectTab ignores, but the dialog still
            // closes.
            if (v.getTag() != null) {
                NewsExtra item = (NewsExtra) v.getTag();
                int position = items.indexOf(item);
                selectTab(position);
                noticeDialog.dismiss();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
            NewsExtra item = items.get(position);
            TextView tabView = (TextView) holder.itemView;
            // The tag lets onClick find the item's index again.
            tabView.setTag(item);
            tabView.setText(item.text);
            tabView.setSelected(position == selectedIndex);
        }

        @NonNull
        @Override
        public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(MarketLayoutIds.market_stock_notice_column_item, parent, false);
            // One adapter instance handles clicks for every cell.
            view.setOnClickListener(this);
            return new NoticeViewHolder(view);
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called after selectTab changes the selection, with the new index and its item.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, NewsExtra item);
    }
}
