/*
 * Binds a list of WinBean rows to list rows that show name and code plus six TextViews built in
 * code (price, change percent and four net-flow amounts) inside a horizontal StockHScrollView.
 * getView inflates a row only when none is recycled, caches its views in a HolderView kept as the
 * view's tag, and registers that row's scroll view with the header's scroll view so horizontal
 * scrolling of the header is mirrored in every inflated row. Text colors follow the sign of each
 * value: red above zero, green below, grey at zero. setmHead must be called before the first row
 * is inflated, since getView looks up the header scroll view through mHead.
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.WinBean;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赢家榜
 */
public class WinAdapter extends BaseAdapter {
    private Context mCxt;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private List<WinBean> mList = new ArrayList<WinBean>();
    /**
     * One params object is shared by all six generated TextViews in every row, so they share one
     * width and weight.
     */
    private LinearLayout.LayoutParams mParams;
    private LinearLayout mHead;

    public WinAdapter(final Context cxt, LinearLayout.LayoutParams params, List<WinBean> list) {
        this.mCxt = cxt;
        this.mParams = params;
        this.mList = list;
    }

    public void setmHead(LinearLayout head) {
        this.mHead = head;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderView bean;
        // With no data the recycled view is returned as is, which may be null.
        if (mList == null || mList.size() == 0) {
            return convertView;
        }
        if (null == convertView) {
            bean = new HolderView();
            convertView = LayoutInflater.from(mCxt).inflate(R.layout.stock_pool_win_item, null);
            bean.scrollview = (StockHScrollView) convertView.findViewById(R.id.win_list_scroll);
            bean.childViews = (LinearLayout) convertView.findViewById(R.id.win_list_layout);
            bean.name = (TextView) convertView.findViewById(R.id.name);
            bean.code = (TextView) convertView.findViewById(R.id.code);
            bean.now = new TextView(mCxt);
            bean.up = new TextView(mCxt);
            bean.most = new TextView(mCxt);
            bean.big = new TextView(mCxt);
            bean.middle = new TextView(mCxt);
            bean.small = new TextView(mCxt);

            bean.childViews.addView(bean.now);
            bean.childViews.addView(bean.up);
            bean.childViews.addView(bean.most);
            bean.childViews.addView(bean.big);
            bean.childViews.addView(bean.middle);
            bean.childViews.addView(bean.small);

            // Child order follows the addView calls above, giving columns now, up, most, big,
            // middle, small.
            for (int i = 0; i < bean.childViews.getChildCount(); i++) {
                var view = (TextView) bean.childViews.getChildAt(i);
                view.setLayoutParams(mParams);
                view.setTextAppearance(mCxt, R.style.TextAppearance_AppCompat_Base_Widget_PopupMenu_Large);
                // right | center_vertical
                view.setGravity(21);
                view.setPadding(0, 10, 0, 10);
            }
            // keep the row's horizontal scroll in sync with the header
            var mscrollview = (StockHScrollView) mHead.findViewById(R.id.list_topscroll);
            // Runs only when a row is inflated, so each row view adds exactly one listener to the
            // header, and recycled rows keep theirs.
            mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(bean.scrollview));
            convertView.setTag(bean);
        } else {
            bean = (HolderView) convertView.getTag();
        }

        final var e = mList.get(position);

        bean.name.setText(e.getName());
        bean.code.setText(e.getCode());
        // Both price and change are colored by the sign of the change, so a falling stock shows
        // its price in green as well.
        setColot(bean.up, String.valueOf(e.getChange()));
        setColot(bean.now, String.valueOf(e.getChange()));

        bean.up.setText(DataUtils.amount2Str2(Double.parseDouble(String.valueOf(e.getChange())), 2) + "%");
        bean.now.setText(DataUtils.amount2Str2(Double.parseDouble(String.valueOf(e.getNow())), 2));
        // Net flow per order-size tier is inflow minus outflow, for example superIn 500 and
        // superOut 300 give 200, shown in red.
        final var mostD = e.getSuperIn() - e.getSuperOut();
        final var bigD = e.getBigIn() - e.getBigOut();
        final var middleD = e.getMidIn() - e.getMidOut();
        final var smallD = e.getSmallIn() - e.getSmallOut();

        var mostStr = DataUtils.amount2Str(Double.parseDouble(String.valueOf(mostD)), 2);
        var bigStr = DataUtils.amount2Str(Double.parseDouble(String.valueOf(bigD)), 2);
        var midillStr = DataUtils.amount2Str(Double.parseDouble(String.valueOf(middleD)), 2);
        var smallStr = DataUtils.amount2Str(Double.parseDouble(String.valueOf(smallD)), 2);

        bean.most.setText(setEndText(mostStr, mostD));
        bean.big.setText(setEndText(bigStr, bigD));
        bean.middle.setText(setEndText(midillStr, middleD));
        bean.small.setText(setEndText(smallStr, smallD));

        setTextViewColor(bean.most, mostD);
        setTextViewColor(bean.big, bigD);
        setTextViewColor(bean.middle, middleD);
        setTextViewColor(bean.small, smallD);

        // Overrides the text and color set above: a price whose text starts with "0.0", such as
        // 0.0 or 0.05, shows "--" in grey for both price and change.
        if (String.valueOf(e.getNow()).startsWith("0.0")) {
            bean.now.setText("--");
            bean.now.setTextColor(Color.parseColor("#999999"));
        }

        if (String.valueOf(e.getNow()).startsWith("0.0")) {
            bean.up.setText("--");
            bean.up.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;

    }

    private int getColor(final int id) {
        return mCxt.getResources().getColor(id);
    }

    /**
     * A NaN value fails all three comparisons and falls to the last branch, the only path that
     * uses stock_pool_normal.
     */
    private void setColot(final TextView tv, final String s) {
        Double up = Double.parseDouble(String.valueOf(s));
        if (0 < up) {
            tv.setTextColor(getColor(R.color.stock_pool_red));
        } else if (0 > up) {
            tv.setTextColor(getColor(R.color.stock_pool_green));
        } else if (0 == up.doubleValue()) {
            tv.setTextColor(getColor(R.color.stock_pool_normal_9));
        } else {
            tv.setTextColor(getColor(R.color.stock_pool_normal));
        }
    }

    /**
     * Unlike setColot, NaN here lands in the final branch and shows grey.
     */
    private void setTextViewColor(final TextView tv, final double num) {
        if (num > 0) {
            tv.setTextColor(getColor(R.color.stock_pool_red));
        } else if (num < 0) {
            tv.setTextColor(getColor(R.color.stock_pool_green));
        } else {
            tv.setTextColor(getColor(R.color.stock_pool_normal_9));
        }
    }

    /**
     * Text ending in 万 is rebuilt from the raw amount with 0 decimals, and a trailing ".0万"
     * becomes "万", for example "12.0万" becomes "12万"; other text passes through unchanged.
     */
    private String setEndText(String num, final double d) {
        if (num.endsWith("万")) {
            num = DataUtils.amount2Str(Double.parseDouble(String.valueOf(d)), 0);
            if (num.endsWith(".0万")) {
                num = num.replace(".0万", "万");
            }
        }
        return num;
    }

    /**
     * Caches one row's views so recycled rows skip findViewById and keep their generated
     * TextViews.
     */
    class HolderView {
        TextView name;
        TextView code;
        TextView now;
        TextView up;
        TextView most;
        TextView big;
        TextView middle;
        TextView small;

        StockHScrollView scrollview;
        LinearLayout childViews;
    }

    class OnScrollChangedListenerImp implements StockHScrollView.OnScrollChangedListener {
        StockHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(final StockHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
            // Moves the row to the header's new offsets; the old offsets are not used.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }
}
