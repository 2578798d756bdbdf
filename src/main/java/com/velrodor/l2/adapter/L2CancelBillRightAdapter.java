/*
 * Fills six value columns for L2CancelBillBean rows: current price, percent change, and the buy
 * and sell counts and volumes. Each row's six TextViews are created in code and added to
 * list_layout in a fixed order. All of them share the LayoutParams passed in, so the caller sets
 * the column width through that one object. getView rebinds text and colours on every call. The
 * price and change colours follow the sign of the increase, buy cells use l2_change_red and sell
 * cells use l2_change_green.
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
import com.velrodor.l2.util.L2CancelBillBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class L2CancelBillRightAdapter extends BaseAdapter {
    private ArrayList<L2CancelBillBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is a single LayoutParams instance from the caller, set on every cell of every row.
     * Changing it therefore affects all the cells that are laid out with it.
     */
    private LinearLayout.LayoutParams mParams;

    public L2CancelBillRightAdapter(ArrayList<L2CancelBillBean> mList, LinearLayout.LayoutParams params, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.mParams = params;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<L2CancelBillBean> getmList() {
        return mList;
    }

    public void setmList(ArrayList<L2CancelBillBean> mList) {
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
            h.sellNum = new TextView(mContext);
            h.sellVol = new TextView(mContext);

            h.childViews.addView(h.now);
            h.childViews.addView(h.change);
            h.childViews.addView(h.buyNum);
            h.childViews.addView(h.buyVol);
            h.childViews.addView(h.sellNum);
            h.childViews.addView(h.sellVol);

            // Styles every child of list_layout, so that layout must hold only TextViews or the
            // cast fails. Each cell is centred and takes the shared params.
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
        L2CancelBillBean bean = mList.get(position);

        float change = bean.getIncrease();

        float now = bean.getNow();

        h.buyNum.setText(DataUtils.amount2Str(bean.getBuyNum(), 0));
        h.buyVol.setText("" + bean.getBuyCountvol());
        h.sellNum.setText(DataUtils.amount2Str(bean.getSellNum(), 0));
        h.sellVol.setText("" + bean.getSellCountvol());

        // A price of 0 shows "--" instead of a formatted zero.
        if (0 == now) {
            h.now.setText("--");
        } else {
            h.now.setText(DataUtils.amount2Str2(now, 2));
        }

        // The increase is multiplied by 100 and shown with a percent sign, so 0.0123 shows as
        // about 1.23%. Passing the float through its string form before parsing gives a double
        // with the same printed digits, instead of widening the float and exposing its binary
        // rounding error.
        h.change.setText(DataUtils.amount2Str2(Double.parseDouble("" + change * 100), 2) + "%");

        // The price and the percent share one colour picked by the sign of the increase. The zero
        // case is also set, because a recycled row keeps the colour of its last bean.
        if (change > 0) {
            h.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
            h.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (change < 0) {
            h.now.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
            h.change.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        } else {
            h.now.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
            h.change.setTextColor(mContext.getResources().getColor(R.color.stock_bg_nomal));
        }

        // Buy cells always take l2_change_red and sell cells always take l2_change_green, whatever
        // the price move.
        setTvColor(true, h.buyNum);
        setTvColor(true, h.buyVol);
        setTvColor(false, h.sellNum);
        setTvColor(false, h.sellVol);

        return v;
    }

    private void setTvColor(boolean isBuy, TextView tv) {
        if (isBuy) {
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }
    }

    class HolderView {
        LinearLayout childViews;
        TextView now;
        TextView change;
        TextView buyNum;
        TextView buyVol;
        TextView sellNum;
        TextView sellVol;
    }

}
