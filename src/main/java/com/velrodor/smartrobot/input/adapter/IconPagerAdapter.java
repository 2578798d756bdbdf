/*
 * Splits the icon list into pages of eight and shows each page as a GridView backed by
 * IconGridAdapter. Page views are built once per position and kept in a SparseArray, so returning
 * to a page reattaches the same view instead of inflating it again. Grid clicks come back to this
 * adapter, which reads the IconItem tagged on the clicked cell and hands it to the
 * OnIconClickListener.
 */
package com.velrodor.smartrobot.input.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.smartrobot.R;

import java.util.ArrayList;
import java.util.List;

import model.IconItem;

/**
 * icon viewpager adapter
 */
public class IconPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Icons per page; getCount and getPageData both divide by this value.
     */
    private int mPageSize = 8;
    private List<IconItem> mDataList;
    private OnIconClickListener mOnItemClickListener;
    private int mViewHeight;
    /**
     * Page views by position. Entries are never removed, so a view stays cached after destroyItem
     * detaches it.
     */
    private SparseArray<View> mCacheMap;

    public IconPagerAdapter(Context context, List<IconItem> list, int height) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDataList = list;
        this.mViewHeight = height;
        this.mCacheMap = new SparseArray<>();
    }

    /**
     * 分页
     *
     * @param position 页索引
     * @return 分页后的数据
     */
    private List<IconItem> getPageData(int position) {
        // Example: with 19 items, page 2 covers indices 16 up to 19, giving three items, while
        // pages 0 and 1 hold eight each.
        int startIndex = position * mPageSize;
        int endIndex = Math.min(mDataList.size(), startIndex + mPageSize);

        List<IconItem> data = new ArrayList<>();
        // The sublist is copied into a new ArrayList, so the grid adapter does not hold a view
        // into mDataList.
        data.addAll(mDataList.subList(startIndex, endIndex));
        return data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds up: 19 items give ceil(2.375) = 3 pages, and an empty list gives 0.
        return (int) Math.ceil(mDataList.size() * 1f / mPageSize);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.mCacheMap.get(position);
        if (view != null) {
            // A cached view may still be attached to an earlier parent. It is detached first,
            // because adding a view that already has a parent throws.
            if (view.getParent() != null) {
                ((ViewPager) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        view = mLayoutInflater.inflate(R.layout.layout_icon_content, container, false);
        GridView gridView = (GridView) view;
        List<IconItem> currentPageData = getPageData(position);
        // A page with no items is still cached and added, just left without a grid adapter.
        if (currentPageData == null || currentPageData.isEmpty()) {
            this.mCacheMap.put(position, view);
            container.addView(view);
            return view;
        }

        // Giving each cell half the height yields two rows per page.
        gridView.setAdapter(new IconGridAdapter(mContext, currentPageData, mViewHeight / 2));
        gridView.setOnItemClickListener(this);
        this.mCacheMap.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, since instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object icon = view.getTag(R.id.tag_icon);
        // Cells without a tagged IconItem are ignored.
        if (icon == null || !(icon instanceof IconItem)) {
            return;
        }

        IconItem item = (IconItem) icon;
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(item);
        }
    }

    public void setOnItemClickListener(OnIconClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnIconClickListener {
        void onItemClick(IconItem item);
    }
}
