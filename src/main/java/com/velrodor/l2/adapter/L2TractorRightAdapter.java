/*
 * Binds L2TractorBean items to ListView rows. Each row is a horizontal strip of eight TextViews,
 * created in code and appended to the inflated list_layout container. getView builds a row once
 * and caches its cells in a HolderView stored as the view tag. On every call it then rewrites all
 * eight texts and colours, so a recycled row carries nothing over from its previous item. Latest
 * price and change are red, green or the normal colour by the sign of the increase, while buy
 * columns are always red and sell columns always green.
 */
package com.velrodor.l2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2TractorBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * 个股牵引右边adapter
 *
 */
public class L2TractorRightAdapter extends BaseAdapter {
    /**
     * 值均数据值
     */
    private ArrayList<L2TractorBean> mList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 布局渲染载体
     */
    private LayoutInflater mInflater;
    /**
     * 每项列表的布局参数
     */
    private LinearLayout.LayoutParams mParams;

    /**
     * 构造函数
     *
     * @param list
     * @param params
     * @param context
     */
    public L2TractorRightAdapter(ArrayList<L2TractorBean> list, LinearLayout.LayoutParams params, Context context) {
        mList = list;
        mContext = context;
        mParams = params;
        mInflater = LayoutInflater.from(context);
    }

    public ArrayList<L2TractorBean> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list without notifying anyone, so the list view only redraws after
     * notifyDataSetChanged. The list must not be null, because getCount calls size on it.
     */
    public void setmList(ArrayList<L2TractorBean> mList) {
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

    @SuppressLint({"ResourceAsColor", "UseValueOf"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (null == convertView) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.l2_right_list_item, null);
            holderView.childViews = (LinearLayout) convertView.findViewById(R.id.list_layout);

            holderView.now = new TextView(mContext);
            holderView.change = new TextView(mContext);
            holderView.buyNum = new TextView(mContext);
            holderView.buyVol = new TextView(mContext);
            holderView.buyAmt = new TextView(mContext);
            holderView.sellNum = new TextView(mContext);
            holderView.sellVol = new TextView(mContext);
            holderView.sellAmt = new TextView(mContext);
            // The add order fixes the column order from left to right: latest, change, then count,
            // volume and amount for buy, then the same three for sell.
            holderView.childViews.addView(holderView.now);
            holderView.childViews.addView(holderView.change);
            holderView.childViews.addView(holderView.buyNum);
            holderView.childViews.addView(holderView.buyVol);
            holderView.childViews.addView(holderView.buyAmt);
            holderView.childViews.addView(holderView.sellNum);
            holderView.childViews.addView(holderView.sellVol);
            holderView.childViews.addView(holderView.sellAmt);
            // The loop walks every child of list_layout and casts it to TextView, so the layout
            // must hold no other kind of child. All cells receive the same mParams instance, so
            // changing its fields later resizes every cell in every row.
            for (int i = 0; i < holderView.childViews.getChildCount(); i++) {
                TextView textView = (TextView) holderView.childViews.getChildAt(i);
                textView.setLayoutParams(mParams);
                textView.setTextAppearance(mContext,
                                           android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
                textView.setGravity(Gravity.CENTER);
            }
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // position must lie within mList. The bean's increase drives both the change text and the
        // colour choice below.
        L2TractorBean bean = mList.get(position);
        float averageChange = bean.getIncrease();
        float average = bean.getNow();
        holderView.buyNum.setText(DataUtils.amount2Str(bean.getBuyNum(), 0));

        // Volumes are shown as raw numbers through string concatenation, while counts go through
        // amount2Str with 0 decimals.
        holderView.buyVol.setText(bean.getBuyCountvol() + "");
        holderView.sellNum.setText(DataUtils.amount2Str(bean.getSellNum(), 0));
        holderView.sellVol.setText(bean.getSellCountvol() + "");
        setAmt(holderView.buyAmt, bean.getBuyCountamt());
        setAmt(holderView.sellAmt, bean.getSellCountamt());

        // A latest price of exactly 0 is treated as no data and shown as "--". The change text is
        // still written.
        if (0 == average) {
            holderView.now.setText("--");
        } else {
            holderView.now.setText(DataUtils.amount2Str2(average, 2));
        }
        // The increase is a fraction scaled by 100 for display, so 0.0123 becomes about 1.23 and
        // shows as "1.23%". Turning the float into a string and parsing that as a double keeps the
        // float's shortest decimal form, instead of widening artefacts such as 1.2300000190734863.
        holderView.change.setText(DataUtils.amount2Str2(Double.parseDouble((100 * averageChange) + ""), 2) + "%");
        if (averageChange > 0) {
            holderView.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            holderView.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (averageChange < 0) {
            holderView.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            holderView.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        } else {
            holderView.now.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
            holderView.change.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }
        setTvColor(true, holderView.buyNum);
        setTvColor(true, holderView.buyVol);
        setTvColor(true, holderView.buyAmt);
        setTvColor(false, holderView.sellNum);
        setTvColor(false, holderView.sellVol);
        setTvColor(false, holderView.sellAmt);
        return convertView;
    }

    /**
     * b selects the side: true paints the cell red for buy, and false paints it green for sell.
     * The value shown in the cell is not consulted.
     */
    private void setTvColor(boolean b, TextView textview) {
        if (b) {
            textview.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else {
            textview.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }
    }

    private void setAmt(TextView tv, float f) {
        // Zero is shown in the two-decimal format without a unit. Other amounts get two decimals
        // and the unit amount2Str gives them (万 or 亿).
        if (f == 0) {
            tv.setText(DataUtils.amount2Str2(f, 2));
        } else {
            tv.setText(DataUtils.amount2Str(f, 2));
        }
    }

    /**
     * Per-row cache of the cells created in getView. It is kept in the row's tag so that recycled
     * rows skip inflating and building cells.
     */
    class HolderView {
        /** 委买总笔数 */
        TextView buyNum;
        /** 委买总量 */
        TextView buyVol;
        /** 委买总额 */
        TextView buyAmt;
        /** 委卖总笔数 */
        TextView sellNum;
        /** 委卖总量 */
        TextView sellVol;
        /** 委卖总额 */
        TextView sellAmt;
        /** 最新 */
        TextView now;
        /** 涨幅 */
        TextView change;
        /** 布局容器 */
        LinearLayout childViews;
    }
}
