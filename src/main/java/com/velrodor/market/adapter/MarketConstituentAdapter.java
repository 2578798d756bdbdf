/*
 * Lists the constituent stocks of a sector under a fixed header row and a fixed empty-state row,
 * tagging each stock with theme data from a hash-keyed lookup. DataDelegate owns all rows:
 * setStocks wraps stocks into StockRow objects, setTags builds the tag map, and setFilter narrows
 * the visible rows to stocks whose tag key was checked in the header. Adapter positions 0 and 1
 * are always the header and empty rows, and visible stocks start at 2. The header holder forwards
 * sort clicks to StockListener.sortData and filter changes back into the delegate. Stock rows open
 * the stock via onItemClick with only the visible stocks.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketConstituentTagContainer;
import com.velrodor.taf.protocol.DataCenter.StockInfo;

import app.hash.Hasher;
import app.market.PayOrder;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成分股Adapter.
 *
 */
public class MarketConstituentAdapter extends RecyclerView.Adapter<MarketConstituentAdapter.MarketConstituentBaseHolder> {
    private Context mContext;
    private DataDelegate mDataDelegate;
    private StockListener mListener;
    /**
     * A single static Hasher shared by every adapter instance; stockHashCode resets it before each
     * use, so each hash depends only on its own flag and code.
     */
    private static final Hasher sMurmurHash32 = Hasher.create();

    public MarketConstituentAdapter(Context context, StockListener listener) {
        mContext = context;
        mListener = listener;
        mDataDelegate = new DataDelegate();
    }

    @Override
    public int getItemViewType(int position) {
        // Must match DataDelegate.getRow: position 0 is the header, 1 the empty row, and 2 onward
        // the visible stocks.
        if (position == 0) {
            return MarketConstituentBaseHolder.TYPE_HEADER;
        } else if (position == 1) {
            return MarketConstituentBaseHolder.TYPE_EMPTY;
        } else {
            return MarketConstituentBaseHolder.TYPE_NORMAL;
        }
    }

    @Override
    public MarketConstituentBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MarketConstituentBaseHolder.TYPE_HEADER) {
            return MarketConstituentHeaderHolder.newInstance(LayoutInflater.from(mContext), parent, this);
        } else if (viewType == MarketConstituentBaseHolder.TYPE_EMPTY) {
            return MarketConstituentEmptyHolder.newInstance(LayoutInflater.from(mContext), parent, this);
        } else {
            return MarketConstituentNormalHolder.newInstance(LayoutInflater.from(mContext), parent, this);
        }
    }

    @Override
    public void onBindViewHolder(MarketConstituentBaseHolder holder, int position) {
        // Header and empty rows carry a null stock, so findTag returns null for them and only
        // stock rows get a TagInfo2.
        StockRow stockRow = getItem(position);
        if (stockRow == null) {
            return;
        }
        TagInfo2 tagInfo = mDataDelegate.findTag(stockRow.stock);
        holder.bindData(stockRow, tagInfo);
    }

    @Override
    public int getItemCount() {
        return mDataDelegate.getItemCount2();
    }

    public void setData(List<PayOrder> dataList) {
        mDataDelegate.setStocks(dataList);
        notifyDataSetChanged();
    }

    StockRow getItem(int position) {
        return mDataDelegate.getRow(position);
    }

    /**
     * A null or empty list leaves the existing tags in place instead of clearing them.
     */
    public void setThemeData(List<StockInfo> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

        mDataDelegate.setTags(tags);
        notifyDataSetChanged();
    }

    /**
     * Holds only the visible, filtered stocks, in visible order; clicks index into this list.
     */
    private ArrayList<PayOrder> getStockList() {
        return mDataDelegate.getStockList2();
    }

    private void checkedChanged(List<Integer> checkedIds) {
        mDataDelegate.setFilter(checkedIds);
        notifyDataSetChanged();
    }

    /**
     * Counts visible stocks only, without the two fixed rows that getItemCount adds.
     */
    public int getDataCount() {
        return mDataDelegate.getVisibleCount();
    }

    /**
     * Feeds the flag as an int and then the code string into the shared hasher; putTag and findTag
     * must call it with matching values to meet in the map.
     */
    private static int stockHashCode(int flag, String code) {
        Hasher murmurHash32 = sMurmurHash32;
        murmurHash32.reset();
        murmurHash32.putInt(flag);
        murmurHash32.putString(code);
        return murmurHash32.hash().asInt();
    }

    public class DataDelegate {
        /**
         * Tag keys to keep; null or empty means no filter and every stock is visible.
         */
        private List<Integer> filterCodes;

        /**
         * These two fixed rows are created once and reused; applyFilter only flips their flags.
         */
        private StockRow headerRow = new StockRow(null);
        private StockRow emptyRow = new StockRow(null);
        private ArrayList<StockRow> allRows = new ArrayList<>();
        private ArrayList<StockRow> visibleRows = new ArrayList<>();

        /**
         * Keyed by stockHashCode of market and code; SparseArray.put replaces an earlier entry
         * with the same hash, so two stocks hashing alike share one tag.
         */
        private SparseArray<TagInfo2> tagsByKey = new SparseArray<>();

        DataDelegate() {
        }

        /**
         * With filter codes, rows are gathered code by code, so the visible order follows the
         * order of the checked ids rather than the stock order, and a code listed twice adds its
         * matching rows twice. Example: filter [4, 3] lists all key-4 stocks before all key-3
         * stocks. Rows with no tag never pass a non-empty filter.
         */
        private void applyFilter() {
            visibleRows.clear();
            if (filterCodes == null || filterCodes.isEmpty()) {
                visibleRows.addAll(allRows);
            } else {
                for (Integer c : filterCodes) {
                    int tag = c;
                    for (StockRow r : allRows) {
                        TagInfo2 i = findTag(r.stock);
                        if (i != null && i.key == tag) {
                            visibleRows.add(r);
                        }
                    }
                }
            }

            // An empty visible list hides the header's title row and shows the empty view;
            // otherwise the reverse.
            if (visibleRows.isEmpty()) {
                headerRow.showHeader = false;
                emptyRow.showEmpty = true;
            } else {
                headerRow.showHeader = true;
                emptyRow.showEmpty = false;
            }
        }

        private void putTag(StockInfo info, int key, String tag, String desc) {
            if (info == null) {
                return;
            }

            String code = info.sStockCode;
            if (TextUtils.isEmpty(code)) {
                return;
            }

            // Uses the full code with the market id, so the same code in two markets gets two
            // entries.
            int stkHashCode = stockHashCode(info.iMarket, info.sStockCode);
            tagsByKey.put(stkHashCode, new TagInfo2(key, tag, desc));
        }

        /**
         * Each call makes new StockRow objects, so a row's expanded state is lost whenever stocks
         * are set again.
         */
        private List<StockRow> wrapStocks(List<PayOrder> stocks) {
            List<StockRow> result = new ArrayList<>();
            for (PayOrder stk : stocks) {
                result.add(new StockRow(stk));
            }
            return result;
        }

        void setFilter(List<Integer> codes) {
            filterCodes = codes;
            applyFilter();
        }

        int getVisibleCount() {
            return visibleRows.size();
        }

        public int getItemCount2() {
            // Two extra rows for the header and empty-state rows; three visible stocks give a
            // count of five.
            return visibleRows.size() + 2;
        }

        public StockRow getRow(int position) {
            if (position == 0) {
                return headerRow;
            } else if (position == 1) {
                return emptyRow;
            }

            // Example: with three visible stocks, positions 2 to 4 map to indices 0 to 2; position
            // 5 or a negative position returns null.
            if (position - 2 >= 0 && position - 2 < visibleRows.size()) {
                return visibleRows.get(position - 2);
            }
            return null;
        }

        ArrayList<PayOrder> getStockList2() {
            ArrayList<PayOrder> result = new ArrayList<>();
            for (StockRow row : visibleRows) {
                result.add(row.stock);
            }
            return result;
        }

        TagInfo2 findTag(PayOrder stk) {
            if (stk == null || TextUtils.isEmpty(stk.code)) {
                return null;
            }

            // Hashes setCode as putTag hashes iMarket. The two must hold the same value for a
            // stock's tag to be found.
            int hash = stockHashCode(stk.setCode, stk.code);
            return tagsByKey.get(hash);
        }

        /**
         * Re-runs the current filter on the new rows, so a checked tag still applies after a data
         * refresh.
         */
        void setStocks(List<PayOrder> stocks) {
            allRows.clear();
            if (stocks != null && !stocks.isEmpty()) {
                allRows.addAll(wrapStocks(stocks));
            }
            applyFilter();
        }

        /**
         * Rebuilds the tag map but does not call applyFilter, so a visible list filtered by tags
         * is only recomputed on the next setFilter or setStocks.
         */
        void setTags(List<StockInfo> tags) {
            tagsByKey.clear();

            for (StockInfo info : tags) {
                Map<Integer, String> sTag = info.stTag;
                String tagDesc = "";
                // -1 means no tag; only entries with a key above -1 can replace it.
                int tagId = -1;

                if (sTag != null) {
                    // keep the tag with the largest key
                    for (Map.Entry<Integer, String> entry : sTag.entrySet()) {
                        if (entry.getKey() > tagId) {
                            tagId = entry.getKey();
                            // Example: entries {3: "A", 4: "B"} leave tagId 4 and tagDesc "B",
                            // whatever the map's iteration order.
                            tagDesc = entry.getValue();
                        }
                    }
                }

                String reLaDesc = info.sRelaDesc;
                // A stock is stored if it has either a tag or a related description; with only a
                // description it is kept with key -1 and an empty tag text.
                if (tagId == -1 && TextUtils.isEmpty(reLaDesc)) {
                    continue;
                }

                putTag(info, tagId, tagDesc, reLaDesc);
            }
        }
    }

    /**
     * showHeader is read only on the header row, showEmpty only on the empty row, and expanded
     * only on stock rows, where it is flipped by taps on the description line.
     */
    static class StockRow {
        boolean showHeader = true;
        boolean showEmpty = false;
        boolean expanded = false;
        PayOrder stock;

        StockRow(PayOrder stk) {
            stock = stk;
        }
    }

    /**
     * key is the chosen tag id that filtering compares against, tagText is shown as the tag label,
     * and relaDesc fills the expandable description line.
     */
    static class TagInfo2 {
        String relaDesc;
        String tagText;
        int key;

        TagInfo2(int key, String tag, String desc) {
            this.key = key;
            this.tagText = tag;
            this.relaDesc = desc;
        }
    }

    /**
     * 点击监听接口
     */
    public interface StockListener {

        /**
         * Item 点击回调
         *
         * @param dataList 成分股数据
         * @param position position
         */
        void onItemClick(ArrayList<PayOrder> dataList, int position);

        /**
         * 成分股排序回调
         *
         * @param columnId 要排序的column ID
         * @param sortOrder 排序方式
         */
        void sortData(int columnId, int sortOrder);
    }

    abstract static class MarketConstituentBaseHolder extends RecyclerView.ViewHolder {
        static final int TYPE_HEADER = 1;
        static final int TYPE_EMPTY = 2;
        static final int TYPE_NORMAL = 3;

        protected Context context;
        protected MarketConstituentAdapter adapter;

        MarketConstituentBaseHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView);
            this.context = itemView.getContext();
            this.adapter = adapter;
        }

        abstract void bindData(StockRow row, TagInfo2 tagInfo);

        /**
         * Hides an item by making it GONE and shrinking its layout params to 1x1, and restores it
         * with match-parent width and wrap-content height. It returns early when the visibility
         * already matches, so rebinding does not request a new layout.
         */
        protected void setVisible(boolean show) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            boolean visible = itemView.getVisibility() == View.VISIBLE;
            if (show == visible) {
                return;
            }

            if (show) {
                itemView.setVisibility(View.VISIBLE);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 1;
                params.width = 1;
            }

            itemView.setLayoutParams(params);
        }
    }

    public static class MarketConstituentHeaderHolder extends MarketConstituentBaseHolder implements MarketConstituentTagContainer.OnCheckedChangeListener {
        private LinearLayout mTitleLayout;
        private TextView mSortColumnView;

        // 2: descending, 1: ascending, 0: none
        private int mSortOrder = 2;

        /**
         * Assigned as a field initialiser, so it exists before the constructor body attaches it to
         * the title views. Clicking the current column toggles between 2 and 1; clicking another
         * column resets the old column's icon to none and starts the new one at 2. Example:
         * starting on the default column at 2, tapping it gives 1, then tapping the other title
         * gives 2 on that title.
         */
        private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView oldSortView = mSortColumnView;
                mSortColumnView = (TextView) v;
                if (oldSortView == null || oldSortView == mSortColumnView) {
                    mSortOrder = (mSortOrder == 2) ? 1 : 2;
                } else {
                    oldSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(0), null);
                    mSortOrder = 2;
                }

                mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortOrder), null);
                if (adapter != null && adapter.mListener != null) {
                    // The column id is the Integer tag set in the constructor: 6 for the other
                    // title, 1 for the default title.
                    int columnId = (int) mSortColumnView.getTag();
                    adapter.mListener.sortData(columnId, mSortOrder);
                }
            }
        };

        private MarketConstituentHeaderHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            MarketConstituentTagContainer tagContainer = itemView.findViewById(MarketIdRes.tag_container);
            mTitleLayout = itemView.findViewById(MarketIdRes.title_layout);

            View firstSortView = itemView.findViewById(MarketIdRes.other_sort_title);
            firstSortView.setTag(6);
            firstSortView.setOnClickListener(mTitleOnClickListener);

            // Starts as the current sort column with mSortOrder 2, so the first tap on it switches
            // to ascending.
            mSortColumnView = itemView.findViewById(MarketIdRes.default_sort_title);
            mSortColumnView.setTag(1);
            mSortColumnView.setOnClickListener(mTitleOnClickListener);

            List<Pair<Integer, String>> tags = new ArrayList<>();
            // The ids 4 and 3 are the tag keys that applyFilter compares against TagInfo2.key.
            tags.add(new Pair<>(4, context.getString(MarketStringIds.constituent_tag_4_label)));
            tags.add(new Pair<>(3, context.getString(MarketStringIds.constituent_tag_3_label)));
            tagContainer.addTags(tags);
            tagContainer.setOnCheckedChangeListener(this);
        }

        static MarketConstituentHeaderHolder newInstance(LayoutInflater inflater, ViewGroup parent, MarketConstituentAdapter adapter) {
            View itemView = inflater.inflate(MarketResourceIdsGroupI.market_constituent_header_item, parent, false);
            return new MarketConstituentHeaderHolder(itemView, adapter);
        }

        @Override
        void bindData(StockRow row, TagInfo2 tagInfo) {
            if (row == null) {
                return;
            }

            // Only the title row is hidden when no stocks are visible.
            mTitleLayout.setVisibility(row.showHeader ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCheckedChanged(List<Integer> checkedIds) {
            if (adapter != null) {
                // Checked ids become the delegate's filter and trigger a full refresh.
                adapter.checkedChanged(checkedIds);
            }
        }

        /**
         * Maps 2 to the descending icon, 1 to ascending, and any other value to the unsorted icon.
         */
        private Drawable getSortDrawable(int sortOrder) {
            Context context = itemView.getContext();
            if (sortOrder == 2) {
                return ContextCompat.getDrawable(context, MarketResourceIdsGroupG.sort_desc);
            } else if (sortOrder == 1) {
                return ContextCompat.getDrawable(context, MarketResourceIdsGroupG.sort_asc);
            } else {
                return ContextCompat.getDrawable(context, MarketResourceIdsGroupG.sort_none);
            }

        }
    }

    public static class MarketConstituentNormalHolder extends MarketConstituentBaseHolder implements View.OnClickListener {
        private TextView mTv1;
        private TextView mTv2;
        private TextView mTv3;
        private TextView mTv4;
        private TextView mTv5;
        private TextView mTv6;

        private MarketConstituentNormalHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            mTv1 = itemView.findViewById(MarketIdRes.item_tv1);
            mTv2 = itemView.findViewById(MarketIdRes.item_tv2);
            mTv3 = itemView.findViewById(MarketIdRes.item_tv3);
            mTv4 = itemView.findViewById(MarketIdRes.item_tv4);
            mTv5 = itemView.findViewById(MarketIdRes.item_tv5);
            mTv6 = itemView.findViewById(MarketIdRes.item_tv6);

            mTv6.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        static MarketConstituentNormalHolder newInstance(LayoutInflater inflater, ViewGroup parent, MarketConstituentAdapter adapter) {
            View itemView = inflater.inflate(MarketResourceIdsGroupI.market_constituent_normal_item, parent, false);
            return new MarketConstituentNormalHolder(itemView, adapter);
        }

        @Override
        void bindData(StockRow row, TagInfo2 tagInfo) {
            if (row == null || row.stock == null) {
                return;
            }

            PayOrder stock = row.stock;
            mTv1.setText(stock.name);
            mTv2.setText(stock.code);

            // The low field's colour is used for both the price text and the change text below.
            int colorValue = PriceColors.getValueColor(context, stock.low);

            mTv3.setText(PriceColors.formatValue(stock.high, stock.status));
            mTv3.setTextColor(colorValue);

            if (tagInfo == null || TextUtils.isEmpty(tagInfo.tagText)) {
                mTv5.setVisibility(View.GONE);
            } else {
                mTv5.setText(tagInfo.tagText);
                mTv5.setVisibility(View.VISIBLE);
            }

            int tradeStatus = stock.tradeStatus;
            // Trade status 3 shows a status label in place of the change value.
            if (tradeStatus == 3) {
                mTv4.setText(MarketDisplayUtils.getIndexLabel(context, tradeStatus));
            } else {
                mTv4.setText(MarketDisplayUtils.formatChangeOrDash(stock.open, stock.low, stock.high));
            }
            mTv4.setTextColor(colorValue);

            if (tagInfo == null || TextUtils.isEmpty(tagInfo.relaDesc)) {
                mTv6.setVisibility(View.GONE);
            } else {
                // One line unless the row was expanded by a tap on this view; the state lives on
                // the StockRow, so it survives view recycling.
                mTv6.setSingleLine(!row.expanded);
                mTv6.setText(context.getString(MarketStringIds.constituent_rela_desc_format, tagInfo.relaDesc));
                mTv6.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The description view has its own listener, so a tap on it only toggles expansion and
            // does not open the stock.
            if (v.getId() == MarketIdRes.item_tv6) {
                if (this.adapter != null) {
                    // getItem returns null for a position that no longer maps to a visible row,
                    // such as -1, so nothing changes then.
                    StockRow row = adapter.getItem(position);
                    if (row != null) {
                        row.expanded = !row.expanded;
                        adapter.notifyItemChanged(position);
                    }
                }
            } else {
                // The listener is checked here because gotoStockActivity calls it without a check.
                if (this.adapter != null && this.adapter.mListener != null)
                    gotoStockActivity(position);
            }
        }

        private void gotoStockActivity(int position) {
            StockRow row = adapter.getItem(position);
            if (row == null) {
                return;
            }

            // Finds the row's stock in the visible list by indexOf, so the index sent is its place
            // among visible stocks, not its adapter position; a stock not found sends nothing.
            ArrayList<PayOrder> stockList = adapter.getStockList();
            int stIndex = -1;
            if (!stockList.isEmpty()) {
                stIndex = stockList.indexOf(row.stock);
            }

            if (stIndex != -1) {
                adapter.mListener.onItemClick(stockList, stIndex);
            }
        }
    }

    static class MarketConstituentEmptyHolder extends MarketConstituentBaseHolder {
        private UPEmptyView mEmptyView;

        private MarketConstituentEmptyHolder(View itemView, MarketConstituentAdapter adapter) {
            super(itemView, adapter);
            mEmptyView = itemView.findViewById(MarketIdRes.empty_view);
        }

        static MarketConstituentEmptyHolder newInstance(LayoutInflater inflater, ViewGroup parent, MarketConstituentAdapter adapter) {
            View itemView = inflater.inflate(MarketResourceIdsGroupI.market_constituent_empty_item, parent, false);
            return new MarketConstituentEmptyHolder(itemView, adapter);
        }

        @Override
        void bindData(StockRow row, TagInfo2 tagInfo) {
            if (row == null) {
                return;
            }

            // Hides the whole item as well as the empty view, so the fixed row takes no space
            // while stocks are visible.
            setVisible(row.showEmpty);

            mEmptyView.setVisibility(row.showEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
