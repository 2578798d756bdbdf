/*
 * Lists L2CancelBillDetailBean records in five centred columns: order time, a cancel-side label,
 * order count, units per order and volume. The cells are built in code inside list_layout and
 * share the LayoutParams given by the caller. Text and colours are rebound on every getView call.
 */
package com.velrodor.l2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2CancelBillDetailBean;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class L2CancelDetailRightAdapter extends BaseAdapter {
    private ArrayList<L2CancelBillDetailBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams mParams;

    public L2CancelDetailRightAdapter(ArrayList<L2CancelBillDetailBean> mList, LinearLayout.LayoutParams params, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.mParams = params;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<L2CancelBillDetailBean> getmList() {
        return mList;
    }

    public void setmList(ArrayList<L2CancelBillDetailBean> mList) {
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
            h.time = new TextView(mContext);
            h.bsFlag = new TextView(mContext);
            h.count = new TextView(mContext);
            h.stocknum = new TextView(mContext);
            h.vol = new TextView(mContext);
            h.childViews.addView(h.time);
            h.childViews.addView(h.bsFlag);
            h.childViews.addView(h.count);
            h.childViews.addView(h.stocknum);
            h.childViews.addView(h.vol);

            // Every child of list_layout is cast to TextView and styled, and each one also gets 10
            // pixels of top and bottom padding.
            for (int i = 0; i < h.childViews.getChildCount(); i++) {
                TextView view = (TextView) h.childViews.getChildAt(i);
                view.setLayoutParams(mParams);
                view.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 10, 0, 10);
            }
            v.setTag(h);
        } else {
            h = (HolderView) v.getTag();
        }

        L2CancelBillDetailBean bean = mList.get(position);

        String time = bean.getOrderTime() + "";
        // The order time is a number without leading zeros, so a five-digit value gets one zero in
        // front: 93005 becomes "093005" and shows below as 09:30:05.
        if (time.length() < 6) {
            time = 0 + time;
        }
        int bs = bean.getInOutFlag();
        String bsStr;
        // An in/out flag of 0 shows the cancel-buy label in l2_change_red. Every other value shows
        // the cancel-sell label in l2_change_green.
        if (bs == 0) {
            bsStr = "顶级撤买";
            h.bsFlag.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else {
            bsStr = "顶级撤卖";
            h.bsFlag.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }

        h.bsFlag.setText(bsStr);

        h.count.setText(bean.getOrderNum() + "");
        h.stocknum.setText(bean.getOrderUnitNum() + "");
        h.vol.setText(bean.getOrderCountVol() + "");

        // Splits the digits into two-digit hours and two-digit minutes, with everything after the
        // fourth character used as seconds.
        h.time.setText(time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, time.length()));

        // The four plain cells are recoloured on every bind, which overrides the colour that the
        // text appearance set when the cells were created.
        h.time.setTextColor(Color.parseColor("#333333"));
        h.count.setTextColor(Color.parseColor("#333333"));
        h.stocknum.setTextColor(Color.parseColor("#333333"));
        h.vol.setTextColor(Color.parseColor("#333333"));
        return v;
    }

    /**
     * Holds the container and its five code-built cells. The cells are added in the order of these
     * fields, which is also the column order.
     */
    class HolderView {
        LinearLayout childViews;
        TextView time;
        TextView bsFlag;
        TextView count;
        TextView stocknum;
        TextView vol;
    }

}
