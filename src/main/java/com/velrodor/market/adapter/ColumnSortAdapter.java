/*
 * Tracks which header column a list is sorted by and its sort state, using the header TextViews
 * passed to setupHeader as click targets. A header click changes sortColumn and sortState, redraws
 * the sort icon on every header, then calls the SortListener. That listener can read getSortField
 * and getSortState to run the sort. compare orders items by the current column through
 * compareByColumn, which subclasses override.
 */
package com.velrodor.market.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.widget.UPFixedColumnView;
import com.velrodor.market.MarketDrawableIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.market.route.ArrayUtils;

public abstract class ColumnSortAdapter<T> implements UPFixedColumnView.FixedColumnAdapter<T>, Comparator<T> {

    // 列字段常量
    private static final int[] columnKeys = new int[]{
            2,
            4,
            3,
            5,
            7,
            8,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            25,
            26,
            27,
            6001,
            6002,
            6003,
            6004,
            6005,
            6006,
            6007,
            6008,
            6009,
            6010,
            6011,
            32,
            33,
            34,
            35
    };

    // 与 columnKeys 按下标一一对应的排序字段
    private static final int[] sortFields = new int[]{
            6,
            1,
            10,
            8,
            23,
            24,
            15,
            16,
            4,
            11,
            5,
            12,
            2,
            3,
            17,
            13,
            14,
            37,
            38,
            39,
            40,
            41,
            42,
            43,
            2000,
            2001,
            2007,
            2006,
            2002,
            2003,
            2004,
            2007,
            2003,
            2002,
            2004,
            33,
            34,
            35,
            36
    };

    private List<TextView> headerViews = new ArrayList<>();
    /**
     * Base width that getWidthRatio scales; it stays 0 until setColumnWidth is called, which makes
     * every column 0 wide.
     */
    private int columnWidth;

    /**
     * Starts at 0, which is not among columnKeys, so getSortField returns 0 until a click or
     * setSortColumn picks a listed key.
     */
    private int sortColumn = 0;
    /**
     * 0 means unsorted; refreshIcons draws the first icon for 2 and the second for 1, and any
     * other value given to setSortState shows no icon.
     */
    private int sortState = 0;
    private SortListener listener;

    @Override
    public int compare(T s1, T s2) {
        // sortState is not consulted here, so the ordering is the same in either sorted state.
        return compareByColumn(s1, s2, sortColumn);
    }

    /**
     * The key stored as the tag is what the click listener and refreshIcons read back; registering
     * one view twice adds it twice.
     */
    public void setupHeader(TextView view, int columnKey) {
        view.setTag(columnKey);
        view.setOnClickListener(clickListener);
        headerViews.add(view);
    }

    /**
     * Returns 0 for every pair unless overridden, so all items compare as equal.
     */
    public int compareByColumn(T s1, T s2, int columnKey) {
        return 0;
    }

    protected ViewGroup.LayoutParams createLayoutParams(int columnKey) {
        // The width is columnWidth times the ratio, truncated: 250 × 0.5 gives 125, and 301 × 0.5
        // = 150.5 gives 150; the height fills the parent.
        return new ViewGroup.LayoutParams((int) (columnWidth * getWidthRatio(columnKey)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 通过列ID获得宽度比率
     * @param columnKey 列ID
     * @return 宽度比率
     */
    public abstract float getWidthRatio(int columnKey);

    /**
     * 获取排序字段
     */
    public int getSortField() {
        // The index of sortColumn in columnKeys selects the entry in sortFields. For example, key
        // 4 at index 1 gives 1, and key 6001 at index 24 gives 2000. A negative index, meaning no
        // match, gives 0.
        int index = ArrayUtils.indexOf(columnKeys, sortColumn);
        if (index >= 0) {
            return sortFields[index];
        } else {
            return 0;
        }
    }

    public int getSortState() {
        return sortState;
    }

    public void refreshIcons() {
        for (TextView textView : headerViews) {
            Integer tag = (Integer) textView.getTag();
            int iconRes = MarketDrawableIds.market_sort_none;
            // The Integer tag is unboxed for the comparison, so only the header whose key equals
            // sortColumn gets a state icon, and every other header is reset to the none icon.
            if (tag != null && tag == sortColumn) {
                if (sortState == 2) {
                    iconRes = MarketDrawableIds.market_sort_first;
                } else if (sortState == 1) {
                    iconRes = MarketDrawableIds.market_sort_second;
                }
            }

            // The ids are left, top, right and bottom, so the icon sits right of the text and 0
            // clears the other sides.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public void setSortColumn(int column) {
        this.sortColumn = column;
    }

    public void setSortState(int state) {
        this.sortState = state;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer columnTag = (Integer) v.getTag();
            // An untagged view changes no state and does not call the listener.
            if (columnTag == null) {
                return;
            }

            int column = columnTag;

            // 同一列依次切换 0 -> 2 -> 1 -> 0，切换到新列时置为 2
            if (column == sortColumn) {
                if (sortState == 0) {
                    sortState = 2;
                } else if (sortState == 2) {
                    sortState = 1;
                } else {
                    // State 1, and any other value set through setSortState, returns to 0.
                    sortState = 0;
                }
            } else {
                sortState = 2;
                sortColumn = column;
            }

            // Icons are redrawn first, so the headers already show the new state when
            // onSortChanged runs.
            refreshIcons();

            if (listener != null) {
                listener.onSortChanged();
            }
        }
    };

    public interface SortListener {
        void onSortChanged();
    }

}
