/*
 * Renders the data columns of the top-bill list as eight text cells per L2TopBillBean: current
 * price and change, then buy count, volume and amount, then the same three for sells. getView
 * builds the cells once for each new row, keeps them in a HolderView tag, and refills text and
 * colors on every bind. Current price and change share a color chosen by the sign of the change.
 * Buy cells are always red and sell cells always green through setTvColor. Amounts go through
 * setAmt, which drops decimals from values shown in 万.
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
import com.velrodor.l2.util.L2TopBillBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2TopBillRightAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<L2TopBillBean> mList;
    private Context mContext;
    private LinearLayout.LayoutParams mParams;

    public L2TopBillRightAdapter(ArrayList<L2TopBillBean> mList,LinearLayout.LayoutParams params,  Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mParams = params;
        mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<L2TopBillBean> getmList() {
        return mList;
    }

    /**
     * Does not notify observers; the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setmList(ArrayList<L2TopBillBean> mList) {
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
    public View getView(int position, View v, ViewGroup parent) {
        HolderView h;
        if (v == null) {
            h = new HolderView();
            v = mInflater.inflate(R.layout.l2_right_list_item, null);
            h.childViews = (LinearLayout) v.findViewById(R.id.list_layout);
            h.now = new TextView(mContext);
            h.change = new TextView(mContext);
            h.buyNum = new TextView(mContext);
            h.buyVol = new TextView(mContext);
            h.buyAmt = new TextView(mContext);
            h.sellNum = new TextView(mContext);
            h.sellVol = new TextView(mContext);
            h.sellAmt = new TextView(mContext);

            // The add order fixes the column order: price, change, the three buy cells, then the
            // three sell cells.
            h.childViews.addView(h.now);
            h.childViews.addView(h.change);
            h.childViews.addView(h.buyNum);
            h.childViews.addView(h.buyVol);
            h.childViews.addView(h.buyAmt);
            h.childViews.addView(h.sellNum);
            h.childViews.addView(h.sellVol);
            h.childViews.addView(h.sellAmt);

            // Every child must be a TextView for the cast. The styling is applied only when a row
            // is first built.
            for (int i = 0; i < h.childViews.getChildCount(); i++) {
                TextView view = (TextView) h.childViews.getChildAt(i);
                view.setLayoutParams(mParams);
                view.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
                view.setGravity(Gravity.CENTER);
            }
            v.setTag(h);
        } else {
            h = (HolderView) v.getTag();
        }

        L2TopBillBean bean = mList.get(position);
        float  change = bean.getIncrease();
        float  now = bean.getNow();
        // Counts use amount2Str with zero decimals, while volumes are raw numbers concatenated
        // into text.
        h.buyNum.setText(DataUtils.amount2Str(bean.getBuyNum(), 0));
        h.buyVol.setText("" + bean.getBuyCountVol());
        h.sellNum.setText(DataUtils.amount2Str(bean.getSellNum(), 0));
        h.sellVol.setText("" + bean.getSellCountVol());
        setAmt(h.buyAmt, bean.getBuyCountAmt());
        setAmt(h.sellAmt, bean.getSellCountAmt());

        // A current price of exactly 0 shows "--" instead of 0.00.
        if(0 == now){
            h.now.setText("--");
        }else{
            h.now.setText(DataUtils.amount2Str2(now, 2));
        }
        // change is a fraction scaled to percent, so 0.0123 shows as "1.23%". Passing the float
        // through its string before parseDouble yields the double of its short decimal form
        // instead of the float's widened binary value.
        h.change.setText(DataUtils.amount2Str2(Double.parseDouble("" + (change * 100)), 2)+"%");
        // A positive change colors both cells red, a negative one green, and zero uses
        // stock_bg_nomal. Every branch sets a color, so recycled rows reset.
        if(change > 0){
            h.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            h.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        }else if(change < 0){
            h.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            h.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }else{
            h.now.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
            h.change.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }

        // These run on every bind even though the colors depend only on the column, not on the
        // bean.
        setTvColor(true, h.buyNum);
        setTvColor(true, h.buyVol);
        setTvColor(true, h.buyAmt);
        setTvColor(false, h.sellNum);
        setTvColor(false, h.sellVol);
        setTvColor(false, h.sellAmt);

        return v;
    }

    /**
     * 设置字体颜色
     */
    private void setTvColor(boolean isBuy, TextView tv){
        if(isBuy){
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }
    }

    /**
     * Formats the amount with amount2StrW to two decimals, then drops the fraction of a 万 result
     * by truncation, not rounding, so 325.67万 also shows as 325万.
     */
    private void setAmt(TextView tv,float f){
        String str = "";
        if(f == 0){
            str = DataUtils.amount2StrW(f, 2);
        }else{
            str = DataUtils.amount2StrW(f, 2);
        }
        //325.00万显示为325万
        if(str.endsWith("万")){
            // Splitting on an escaped dot keeps only the integer part; a result not ending in 万 is
            // shown unchanged.
            String s[] = str.split("\\.");
            str = s[0]+"万";
        }

        tv.setText(str);
    }

    class HolderView {
        LinearLayout childViews;
        TextView now;
        TextView change;
        TextView buyNum;
        TextView buyVol;
        TextView buyAmt;
        TextView sellNum;
        TextView sellVol;
        TextView sellAmt;
    }
}
