/*
 * Binds each L2Bean to one list row made of a colour strip, a title, a description and up to three
 * stock quote rows taken from the bean's L2EyeBean list. getView reuses inflated rows through a
 * HoldView kept in the view's tag and fills the header. It then shows or hides the quote rows to
 * match how many quotes the bean holds. Tapping the header opens a detail screen that toAct picks
 * from the row position. Tapping a quote row opens a single stock view through StockUtils with
 * that quote's code and set code.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2CancelBillActivity;
import com.velrodor.l2.activity.L2EyeActivity;
import com.velrodor.l2.activity.L2FundActivity;
import com.velrodor.l2.activity.L2LightActivity;
import com.velrodor.l2.activity.L2TopBillActivity;
import com.velrodor.l2.activity.L2TractorActivity;
import com.velrodor.l2.util.L2Bean;
import com.velrodor.l2.util.L2EyeBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2Adapter extends BaseAdapter {
    /**
     * Read by getCount, getItem and getView. A row's index here also picks its detail screen in
     * toAct, so the order of the beans decides which screen each header opens.
     */
    private ArrayList<L2Bean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public L2Adapter(ArrayList<L2Bean> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        HoldView h;
        // A null v means there is no recycled row to reuse, so the layout is inflated once and its
        // child views are looked up and cached in a HoldView. A recycled row gets its cached views
        // back from the tag and is fully rebound below.
        if (v == null) {
            h = new HoldView();
            v = mInflater.inflate(R.layout.l2_activity_item, null);
            h.name = (TextView) v.findViewById(R.id.l2_item_name);
            h.color = v.findViewById(R.id.color);
            h.detail = (TextView) v.findViewById(R.id.l2_item_detail);
            h.topLayout = (RelativeLayout) v.findViewById(R.id.top_layout);
            h.qLayout1 = (LinearLayout) v.findViewById(R.id.l2_layout1);
            h.qLayout2 = (LinearLayout) v.findViewById(R.id.l2_layout2);
            h.qLayout3 = (LinearLayout) v.findViewById(R.id.l2_layout3);
            h.name1 = (TextView) v.findViewById(R.id.name1);
            h.name2 = (TextView) v.findViewById(R.id.name2);
            h.name3 = (TextView) v.findViewById(R.id.name3);
            h.price1 = (TextView) v.findViewById(R.id.price1);
            h.price2 = (TextView) v.findViewById(R.id.price2);
            h.price3 = (TextView) v.findViewById(R.id.price3);

            h.cPrice1 = (TextView) v.findViewById(R.id.change_price1);
            h.cPrice2 = (TextView) v.findViewById(R.id.change_price2);
            h.cPrice3 = (TextView) v.findViewById(R.id.change_price3);

            h.change1 = (TextView) v.findViewById(R.id.change1);
            h.change2 = (TextView) v.findViewById(R.id.change2);
            h.change3 = (TextView) v.findViewById(R.id.change3);

            v.setTag(h);
        } else {
            h = (HoldView) v.getTag();
        }

        L2Bean bean = list.get(position);

        int color = bean.getColor();
        String name = bean.getName();
        String detail = bean.getDesc();

        h.color.setBackgroundColor(color);
        h.name.setText(name);
        h.detail.setText(detail);
        // A new listener is set on every bind, so a recycled row opens the screen for its current
        // position rather than the one it was first built for.
        h.topLayout.setOnClickListener(toDetailAct(position));

        ArrayList<L2EyeBean> sList = bean.getList();
        // Each branch fills the first n slots for a list of exactly n quotes, where n is one to
        // three, and sets the rest to GONE so that a recycled row does not show a quote left over
        // from an earlier bean.
        if (sList != null && sList.size() > 0) {
            if (1 == sList.size()) {
                setStockData(sList.get(0), h.name1, h.price1, h.cPrice1, h.change1);
                h.qLayout1.setVisibility(View.VISIBLE);
                h.qLayout2.setVisibility(View.GONE);
                h.qLayout3.setVisibility(View.GONE);
                // The set code is cast to int before it becomes text, which drops any fractional
                // part. The listener captures both strings for StockUtils.startStockSingle.
                h.qLayout1.setOnClickListener(onClick(sList.get(0).getCode(), "" + (int) sList.get(0).getSetCode()));
            }
            if (2 == sList.size()) {
                setStockData(sList.get(0), h.name1, h.price1, h.cPrice1, h.change1);
                setStockData(sList.get(1), h.name2, h.price2, h.cPrice2, h.change2);

                h.qLayout1.setVisibility(View.VISIBLE);
                h.qLayout2.setVisibility(View.VISIBLE);
                h.qLayout3.setVisibility(View.GONE);
                h.qLayout1.setOnClickListener(onClick(sList.get(0).getCode(), "" + (int) sList.get(0).getSetCode()));
                h.qLayout2.setOnClickListener(onClick(sList.get(1).getCode(), "" + (int) sList.get(1).getSetCode()));
            }
            if (3 == sList.size()) {
                setStockData(sList.get(0), h.name1, h.price1, h.cPrice1, h.change1);
                setStockData(sList.get(1), h.name2, h.price2, h.cPrice2, h.change2);
                setStockData(sList.get(2), h.name3, h.price3, h.cPrice3, h.change3);

                h.qLayout1.setVisibility(View.VISIBLE);
                h.qLayout2.setVisibility(View.VISIBLE);
                h.qLayout3.setVisibility(View.VISIBLE);
                h.qLayout1.setOnClickListener(onClick(sList.get(0).getCode(), "" + (int) sList.get(0).getSetCode()));
                h.qLayout2.setOnClickListener(onClick(sList.get(1).getCode(), "" + (int) sList.get(1).getSetCode()));
                h.qLayout3.setOnClickListener(onClick(sList.get(2).getCode(), "" + (int) sList.get(2).getSetCode()));
            }
        } else {
            // A null or empty quote list hides all three quote rows and leaves only the header.
            h.qLayout1.setVisibility(View.GONE);
            h.qLayout2.setVisibility(View.GONE);
            h.qLayout3.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * The listener captures the code and set code at bind time, so each quote row keeps the stock
     * it was bound with until it is rebound.
     */
    private View.OnClickListener onClick(final String code, final String setCode) {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StockUtils.startStockSingle(mContext, code, setCode, -1);
            }
        };
        return click;
    }

    /**
     * The position is captured here and is turned into an activity class only when the header is
     * tapped. The Intent carries no extras, so the target screen receives no data from this row.
     */
    private View.OnClickListener toDetailAct(final int position) {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, toAct(position));
                mContext.startActivity(intent);
            }
        };
        return click;
    }

    /**
     * Maps row positions 0 to 5 to the six detail activities in list order. Any other position
     * leaves cls null.
     */
    private Class<?> toAct(int position) {
        Class<?> cls = null;
        switch (position) {
            case 0:
                cls = L2EyeActivity.class;
                break;
            case 1:
                cls = L2FundActivity.class;
                break;
            case 2:
                cls = L2LightActivity.class;
                break;
            case 3:
                cls = L2TractorActivity.class;
                break;
            case 4:
                cls = L2TopBillActivity.class;
                break;
            case 5:
                cls = L2CancelBillActivity.class;
                break;
            default:
                break;
        }

        return cls;
    }

    /**
     * 设置数据
     */
    private void setStockData(L2EyeBean b, TextView n, TextView p, TextView cp, TextView c) {
        n.setText(b.getName());
        p.setText(DataUtils.amount2Str2(b.getNow(), 2));
        // The price change is now minus close, so a now of 10.50 with a close of 10.00 gives 0.50
        // before DataUtils formats it.
        cp.setText("" + DataUtils.amount2Str2(b.getNow() - b.getClose(), 2));
        float change = b.getChange();
        c.setText(DataUtils.amount2Str2(change, 2) + "%");
        // The percent cell background uses l2_change_red above zero, l2_change_green below zero
        // and l2_change_nomal at exactly zero.
        if (change > 0) {
            c.setBackgroundColor(mContext.getResources().getColor(R.color.l2_change_red));
        } else if (change < 0) {
            c.setBackgroundColor(mContext.getResources().getColor(R.color.l2_change_green));
        } else {
            c.setBackgroundColor(mContext.getResources().getColor(R.color.l2_change_nomal));
        }

        // A now of 0 replaces the price, change and percent text with "--" after they were
        // formatted. The background colour picked above from change is kept.
        if (b.getNow() == 0) {
            p.setText("--");
            cp.setText("--");
            c.setText("--");
        }

        // A null or empty name shows "--" instead of an empty cell.
        if (b.getName() == null || "".equalsIgnoreCase(b.getName())) {
            n.setText("--");
        }
    }

    /**
     * Caches the looked-up views of one inflated row and is stored as the row's tag, so getView
     * skips findViewById on reuse. The numbered fields form three parallel sets, one for each
     * quote slot.
     */
    class HoldView {
        View color;
        TextView name;
        TextView detail;
        RelativeLayout topLayout;
        LinearLayout qLayout1;
        LinearLayout qLayout2;
        LinearLayout qLayout3;
        TextView name1;
        TextView name2;
        TextView name3;
        TextView price1;
        TextView price2;
        TextView price3;
        TextView cPrice1;
        TextView cPrice2;
        TextView cPrice3;
        TextView change1;
        TextView change2;
        TextView change3;
    }
}
