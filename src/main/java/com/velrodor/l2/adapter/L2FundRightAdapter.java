/*
 * Supplies the right-hand scrolling columns for fund rows (L2FundBean) as a BaseAdapter. getView
 * creates five TextViews per new row view in list_layout, caches them in a HolderView tag and
 * rebinds them from the bean at each position. Price and change take their color from the change
 * sign; sort 2 and sort 4 take it from their own sign, and sort 3 is always red. setEndText
 * adjusts how the first sort value is formatted.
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
import com.velrodor.l2.util.L2FundBean;
import com.velrodor.util.DataUtils;

import java.util.List;

public class L2FundRightAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<L2FundBean> mList;
    /**
     * This single params instance is set on every cell of every row, so all cells share it.
     */
    private LinearLayout.LayoutParams mParams;
    private Context mContext;

    /**
     * @param params 右边scrollView子控件的参数
     */
    public L2FundRightAdapter(List<L2FundBean> list, LinearLayout.LayoutParams params, Context context) {
        mList = list;
        mContext = context;
        mParams = params;
        mInflater = LayoutInflater.from(context);
    }

    public List<L2FundBean> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list reference. Callers still need to notify the adapter so the list
     * redraws.
     */
    public void setmList(List<L2FundBean> mList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // On first use, the five cells are added in a fixed order (now, change, sort 2, 3, 4) and
        // kept in the holder. A recycled view reuses them through its tag.
        if (convertView == null) {
            holder = new HolderView();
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
            // All children of list_layout are cast to TextView, so the layout must contain only
            // TextViews once the cells are added.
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

        L2FundBean bean = mList.get(position);
        float change = bean.getChange();
        float now = bean.getNow();
        // The amount is formatted to two places first. If that text ends in "万", setEndText
        // formats it again from the raw value.
        holder.sortValue2View.setText(setEndText(DataUtils.amount2Str2(bean.getF2(), 2),bean.getF2()));
        // Sort 3 and sort 4 are shown as percentages with two decimals.
        holder.sortValue3View.setText(DataUtils.amount2Str2(bean.getF3(), 2) + "%");
        holder.sortValue4View.setText(DataUtils.amount2Str2(bean.getF4(), 2) + "%");

        // A zero price shows "--" instead of a number.
        if (0f == now) {
            holder.nowView.setText("--");
        } else {
            holder.nowView.setText(DataUtils.amount2Str2(now, 2));
        }
        // Converting through the float's decimal text turns 2.3f into 2.3 rather than
        // 2.299999952316284 before formatting.
        holder.changeView.setText(DataUtils.amount2Str2(Double.parseDouble(change + ""), 2) + "%");

        //涨跌，颜色
        if (change > 0) {
            // The change sign colors price and change: above zero red, below zero green, zero
            // neutral.
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (change < 0) {
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }else{
            holder.nowView.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
            holder.changeView.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }

        // Sort 3 is always painted red, whatever its sign.
        holder.sortValue3View.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        // Sort 2 and sort 4 are each colored by their own sign through setTvColor.
        setTvColor(bean.getF2(), holder.sortValue2View);
        setTvColor(bean.getF4(), holder.sortValue4View);
        return convertView;
    }

    /***
     * 以"万"结尾时用 amount2Str 重新格式化，并去掉多余的".0"
     */
    private String setEndText(String text,double money) {
        // Only text ending in "万" is reformatted, with amount2Str and zero as its second argument.
        // A resulting "12.0万" becomes "12万"; text without that suffix is returned as given.
        if(text.endsWith("万")){
            text = DataUtils.amount2Str(Double.parseDouble(money+""), 0);
            if(text.endsWith(".0万")){
                text = text.replace(".0万","万");
            }
        }
        return text;
    }
    //按正负设置颜色
    private void setTvColor(float num, TextView tv) {
        // The sign picks the color: 5.1 gives red, -3.2 gives green, and 0 gives the neutral
        // color.
        if (num > 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (num < 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }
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
