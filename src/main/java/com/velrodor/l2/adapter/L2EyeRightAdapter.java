/*
 * Supplies the right-hand scrolling columns of a stock list as a BaseAdapter over L2EyeBean rows.
 * getView builds five TextViews per new row view inside list_layout and caches them in a
 * HolderView tag, so recycled views are only rebound. Price and change are colored by the sign of
 * the change, and the three sort columns are colored by the type given at construction. The list
 * set by the constructor or setmList must not be null, because getCount, getItem and getView all
 * read it.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2EyeBean;
import com.velrodor.util.DataUtils;

import java.util.List;

public class L2EyeRightAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<L2EyeBean> mList;
    /**
     * One LayoutParams object is applied to every cell of every row, so all cells share its size
     * settings, and changing it affects each of them.
     */
    private LinearLayout.LayoutParams mParams;
    private Context mContext;
    /**
     * Chooses the color of the three sort columns: 0 paints them red, 1 paints them green, and any
     * other value sets no color there.
     */
    private int type;

    /**
     * @param params 右边scrollView子控件的参数
     */
    public L2EyeRightAdapter(List<L2EyeBean> list, LinearLayout.LayoutParams params, Context context, int type) {
        mList = list;
        mContext = context;
        mParams = params;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    public List<L2EyeBean> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference. The list view picks up the new rows when notifyDataSetChanged is
     * called, as with any BaseAdapter.
     */
    public void setmList(List<L2EyeBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change whenever rows move or the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // The cells are built once for each new row view in a fixed order: now, change, sort 2,
        // sort 3, sort 4. HolderView keeps direct references to them so that rebinding needs no
        // child lookups.
        if (convertView == null) {
            holder = new HolderView();
            // Inflated with a null parent, so the list does not supply layout params for the root;
            // each cell gets mParams explicitly in the loop below.
            convertView = mInflater.inflate(R.layout.l2_right_list_item, null);
            holder.childViews = (LinearLayout) convertView.findViewById(R.id.list_layout);
            holder.nowView = new TextView(mContext);
            holder.changeView = new TextView(mContext);
            holder.sortValue2View = new TextView(mContext);
            holder.sortValue3View = new TextView(mContext);
            holder.sortValue4View = new TextView(mContext);
            holder.childViews.addView(holder.nowView);
            holder.childViews.addView(holder.changeView);
            holder.childViews.addView(holder.sortValue2View);
            holder.childViews.addView(holder.sortValue3View);
            holder.childViews.addView(holder.sortValue4View);
            // Every child of list_layout is cast to TextView, so the inflated layout may not
            // already contain any other kind of view before these five are added.
            for (int i = 0; i < holder.childViews.getChildCount(); i++) {
                TextView mTextView = (TextView) holder.childViews.getChildAt(i);
                mTextView.setLayoutParams(mParams);
                mTextView.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
                mTextView.setGravity(Gravity.CENTER);
            }
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        L2EyeBean bean = mList.get(position);
        float change = bean.getChange();
        float now = bean.getNow();
        // The number is turned into text and a trailing ".0" is removed, so 1500.0 becomes "1500".
        // replace removes every ".0" occurrence, not just the last one.
        String text = bean.getF2() + "";
        if(text.endsWith(".0")){
            text = text.replace(".0","");
        }
        holder.sortValue2View.setText(text);
        holder.sortValue3View.setText(bean.f3 + "");
        holder.sortValue4View.setText(DataUtils.amount2Str2(bean.getF4(), 2));

        // A price of exactly zero is shown as "--" instead of a formatted number.
        if (0f == now) {
            holder.nowView.setText("--");
        } else {
            holder.nowView.setText(DataUtils.amount2Str2(now, 2));
        }
        // Going through the float's string before parsing keeps its short decimal form, so 1.1f
        // becomes 1.1 instead of 1.100000023841858 before it is formatted to two places.
        holder.changeView.setText(DataUtils.amount2Str2(Double.parseDouble(change + ""), 2) + "%");

        //涨跌，颜色
        if (change > 0) {
            // A positive change paints price and change red, and a negative one paints them green.
            // Zero, including -0f, falls through to the neutral color.
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (change < 0) {
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }else{
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }

        // The sort columns get a single color for the whole list, chosen by type rather than by
        // each row's values.
        if (0 == type) {
            holder.sortValue2View.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            holder.sortValue3View.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            holder.sortValue4View.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if(1 == type){
            holder.sortValue2View.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            holder.sortValue3View.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            holder.sortValue4View.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }
        return convertView;
    }

    class HolderView {
        LinearLayout childViews;
        TextView nowView;
        TextView changeView;
        TextView sortValue2View;
        TextView sortValue3View;
        TextView sortValue4View;
    }
}
