/*
 * Fills a list of delivery records, one row per DeliverOrderEntity, with a name, a date and a
 * direction icon, plus nine columns inside a horizontally scrolling strip. Each row is built once
 * in getView and then reused through a DeliveryBean tag. On every call, setBeanData writes each
 * column, so a recycled row shows only the current record. Each newly built row registers a
 * listener on the header's scroll view, so scrolling the header moves every built row to the same
 * offset. setmHead must be called before the first row is inflated.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.DeliverOrderEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

public class TradeSearchDeliveryAdapter extends BaseAdapter {
    private Context mCxt;
    private LinearLayout mHead;
    private LinearLayout.LayoutParams mParams;
    /**
     * Held by reference from the constructor or setmList, with no copy made. setmList does not
     * call notifyDataSetChanged itself, so new data shows only after the caller notifies the
     * adapter.
     */
    private ArrayList<DeliverOrderEntity> mList = new ArrayList<DeliverOrderEntity>();

    public TradeSearchDeliveryAdapter(Context cxt, LinearLayout.LayoutParams p, int width, ArrayList<DeliverOrderEntity> list) {
        mCxt = cxt;
        mParams = p;
        mList = list;
    }

    public void setmHead(LinearLayout head) {
        this.mHead = head;
    }

    public void setmList(ArrayList<DeliverOrderEntity> list) {
        this.mList = list;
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
        // With no data, the incoming view is returned unchanged, and it may be null.
        if (mList == null || mList.size() == 0)
            return v;
        DeliverOrderEntity e = mList.get(position);
        DeliveryBean bean;
        // Only a freshly inflated row builds its columns and registers a header listener. A
        // recycled row reuses the holder in its tag, so the number of listeners grows with rows
        // inflated, not with getView calls.
        if (v == null) {
            bean = new DeliveryBean();
            v = LayoutInflater.from(mCxt).inflate(R.layout.stock_trade_search_delivery_item, null);
            bean.scrollview = (StockHScrollView) v.findViewById(R.id.delivery_list_scroll);
            bean.childViews = (LinearLayout) v.findViewById(R.id.delivery_list_layout);
            bean.directionImg = (ImageView) v.findViewById(R.id.directionImg);
            bean.name = (TextView) v.findViewById(R.id.name);
            bean.time = (TextView) v.findViewById(R.id.date);
            bean.price = new TextView(mCxt);
            bean.money = new TextView(mCxt);
            bean.happenMoney = new TextView(mCxt);
            bean.commission = new TextView(mCxt);
            bean.stamp = new TextView(mCxt);
            bean.fee = new TextView(mCxt);
            bean.otherFee = new TextView(mCxt);
            bean.dealNum = new TextView(mCxt);
            bean.account = new TextView(mCxt);

            // The addView order fixes the left-to-right order of the nine columns in the strip.
            bean.childViews.addView(bean.price);
            bean.childViews.addView(bean.money);
            bean.childViews.addView(bean.happenMoney);
            bean.childViews.addView(bean.commission);
            bean.childViews.addView(bean.stamp);
            bean.childViews.addView(bean.fee);
            bean.childViews.addView(bean.otherFee);
            bean.childViews.addView(bean.dealNum);
            bean.childViews.addView(bean.account);
            // The one LayoutParams instance given to the constructor goes on every column of every
            // row, with text right-aligned and vertically centred. setPadding takes pixels, so
            // each cell gets 15 px on the top, right and bottom and none on the left.
            for (int i = 0; i < bean.childViews.getChildCount(); i++) {
                TextView view = (TextView) bean.childViews.getChildAt(i);
                view.setLayoutParams(mParams);
                view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.setPadding(0, 15, 15, 15);
            }
            // keep the row's columns scrolled in step with the header
            StockHScrollView mscrollview = (StockHScrollView) mHead.findViewById(R.id.delivery_list_topscroll);
            mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(bean.scrollview));
            v.setTag(bean);
        } else {
            bean = (DeliveryBean) v.getTag();
        }
        // Runs for new and recycled rows alike, so values from the previous record are
        // overwritten.
        setBeanData(bean, e);
        return v;
    }

    private void setBeanData(DeliveryBean bean, DeliverOrderEntity e) {
        // A non-numeric amount leaves only its own column blank. Any other exception is only
        // logged. Fields after the failing one are not set for this row.
        try {
            // Name and date are written as given, without the empty check applied to the amounts
            // below.
            bean.name.setText(e.getZQMC());
            bean.time.setText(e.getFSDA());
            // Each amount follows the same pattern: an empty value blanks the column, and
            // otherwise setAmount parses it. For example, "12.5" becomes 12.5 and goes to
            // DataUtils.amount2Str2, while "n/a" throws NumberFormatException inside setAmount and
            // blanks only that column.
            if (!StringUtils.isNotEmpty(e.getCJJG())) {
                bean.price.setText("");
            } else {
                setAmount(bean.price, e.getCJJG());
            }

            if (!StringUtils.isNotEmpty(e.getCJJE())) {
                bean.money.setText("");
            } else {
                setAmount(bean.money, e.getCJJE());
            }

            if (!StringUtils.isNotEmpty(e.getFSJE())) {
                bean.happenMoney.setText("");
            } else {
                setAmount(bean.happenMoney, e.getFSJE());
            }

            if (!StringUtils.isNotEmpty(e.getYJIN())) {
                bean.commission.setText("");
            } else {
                setAmount(bean.commission, e.getYJIN());
            }

            if (!StringUtils.isNotEmpty(e.getYHSS())) {
                bean.stamp.setText("");
            } else {
                setAmount(bean.stamp, e.getYHSS());
            }

            if (!StringUtils.isNotEmpty(e.getGHFY())) {
                bean.fee.setText("");
            } else {
                setAmount(bean.fee, e.getGHFY());
            }
            if (!StringUtils.isNotEmpty(e.getQTFY())) {
                bean.otherFee.setText("");
            } else {
                setAmount(bean.otherFee, e.getQTFY());
            }
            bean.dealNum.setText(e.getCJBH());
            bean.account.setText(e.getGDDM());
            // Codes "1" to "5" each pick one background drawable for the icon. equals is called on
            // the literal, so a null code matches none of them.
            String direction = e.getMMBZ();
            if ("1".equals(direction)) {
                bean.directionImg.setBackgroundResource(R.drawable.direction_buy);
            } else if ("2".equals(direction)) {
                bean.directionImg.setBackgroundResource(R.drawable.direction_sale);
            } else if ("3".equals(direction)) {
                bean.directionImg.setBackgroundResource(R.drawable.direction_apply);
            } else if ("4".equals(direction)) {
                bean.directionImg.setBackgroundResource(R.drawable.direction_back);
            } else if ("5".equals(direction)) {
                bean.directionImg.setBackgroundResource(R.drawable.direction_order);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Parses with Double.parseDouble and formats through DataUtils.amount2Str2 with 2 as the
     * second argument. Only NumberFormatException is caught here, so other failures reach the
     * catch in setBeanData.
     */
    private void setAmount(TextView view, String value) {
        try {
            view.setText(DataUtils.amount2Str2(Double.parseDouble(value), 2));
        } catch (NumberFormatException nfe) {
            view.setText("");
        }
    }

    /**
     * Kept in the row's tag, it holds the looked-up views plus the nine column TextViews created
     * in code, so a recycled row needs no further lookups.
     */
    class DeliveryBean {
        StockHScrollView scrollview;
        LinearLayout childViews;
        ImageView directionImg;
        TextView name;
        TextView time;
        TextView price;
        TextView money;
        TextView happenMoney;
        TextView commission;
        TextView stamp;
        TextView fee;
        TextView otherFee;
        TextView dealNum;
        TextView account;

    }

    /**
     * Registered on the header scroll view once per inflated row. It follows the header by
     * smooth-scrolling its row's strip to the same offsets, so a header moved to x 120 sends this
     * strip to x 120.
     */
    class OnScrollChangedListenerImp implements StockHScrollView.OnScrollChangedListener {
        StockHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(StockHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }
}
