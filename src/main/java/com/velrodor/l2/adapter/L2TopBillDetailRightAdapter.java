/*
 * Renders one row per L2TopBillDetailBean as seven text cells built in code: time, buy/sell flag,
 * price, count, unit count, volume and amount. getView builds the cells once for each new row and
 * caches them in a HolderView tag. On every call it refills text and colors from the bean at that
 * position. Price color compares the order price with the bean's previous-close value, and the
 * flag cell's label and color come from the in/out flag.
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
import com.velrodor.l2.util.L2TopBillDetailBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2TopBillDetailRightAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<L2TopBillDetailBean> mList;
    private Context mContext;
    private LinearLayout.LayoutParams mParams;

    /**
     * params is kept by reference and set on every cell this adapter creates, so all cells in all
     * rows share one LayoutParams object.
     */
    public L2TopBillDetailRightAdapter(ArrayList<L2TopBillDetailBean> mList,LinearLayout.LayoutParams params,  Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mParams = params;
        mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<L2TopBillDetailBean> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; observers are not notified, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setmList(ArrayList<L2TopBillDetailBean> mList) {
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
            h.price = new TextView(mContext);
            h.count = new TextView(mContext);
            h.stocknum = new TextView(mContext);
            h.vol = new TextView(mContext);
            h.amt = new TextView(mContext);

            // The add order fixes the column order of the row.
            h.childViews.addView(h.time);
            h.childViews.addView(h.bsFlag);
            h.childViews.addView(h.price);
            h.childViews.addView(h.count);
            h.childViews.addView(h.stocknum);
            h.childViews.addView(h.vol);
            h.childViews.addView(h.amt);

            // Styles every child of the container, so list_layout must hold only TextViews or the
            // cast fails. This runs only when a row is first built, never on reuse.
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

        L2TopBillDetailBean bean = mList.get(position);
        float  yClosePrice = bean.getyColsePrice();
        float orderPrice = bean.getOrderPrice();
        String time = "" + bean.getOrderTime();

        // Only one zero is prepended, so the time must have five or six digits: 93005 becomes
        // "093005" and shows 09:30:05, while 143000 shows 14:30:00.
        if(time.length() < 6){
            time = "0"+time;
        }
        h.time.setText(time.substring(0, 2)+":"+time.substring(2, 4)+":"+time.substring(4, time.length()));

        String bsStr;
        int bs = bean.getInOutFlag();
        // Flag 0 gets the first label in red, and any other value, not only 1, gets the second
        // label in green.
        if(bs == 0){
            bsStr = "顶级买单";
            h.bsFlag.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        }else{
            bsStr = "顶级卖单";
            h.bsFlag.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }

        // Above the previous close is red, below is green, and equal uses the neutral color. Every
        // branch sets a color, so a recycled row never keeps the last bean's color.
        if(orderPrice > yClosePrice){
            h.price.setTextColor(mContext.getResources().getColor(R.color.l2_change_red));
        }else if(orderPrice < yClosePrice){
            h.price.setTextColor(mContext.getResources().getColor(R.color.l2_change_green));
        }else{
            h.price.setTextColor(mContext.getResources().getColor(R.color.l2_change_nomal));
        }

        h.bsFlag.setText(bsStr);
        // Price always shows two decimals, while count, unit count and volume are raw numbers
        // turned into text by concatenation.
        h.price.setText(DataUtils.amount2Str2(orderPrice, 2));
        h.count.setText("" + bean.getOrderNum());
        h.stocknum.setText("" + bean.getOrderUnitNum());
        h.vol.setText("" + bean.getOrderCountVol());
        setAmt(h.amt, bean.getOrderCountAmt());

        return v;
    }

    /**
     * A zero amount shows with two decimals and no unit. Any other amount shows with two decimals
     * in the unit amount2Str gives it (万 or 亿).
     */
    private void setAmt(TextView tv,float f){
        if(f == 0){
            tv.setText(DataUtils.amount2Str2(f, 2));
        }else{
            tv.setText(DataUtils.amount2Str(f, 2));
        }
    }

    class HolderView {
        LinearLayout childViews;
        TextView price;
        TextView count;
        TextView vol;
        TextView bsFlag;
        TextView time;
        TextView stocknum;
        TextView amt;
    }
}
