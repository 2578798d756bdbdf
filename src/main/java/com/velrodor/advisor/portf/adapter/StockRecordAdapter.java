/*
 * Lists trade records in the adv_stock_rec_item layout and shows a date heading only on the first
 * row of each run of equal deal dates. flagList holds those first-row positions and preDate holds
 * the last date seen; the constructor and update rebuild both from scratch, while add extends them
 * so a page that continues the previous page's date adds no new heading. Headings are only right
 * if rows with the same date are adjacent: dates A, A, B, A flag positions 0, 2 and 3. With
 * isDataShow false, names, prices and reasons are hidden.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.entity.StockRecordEntity;
import com.velrodor.advisor.portf.util.PortfUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description 交易记录——adapter
 */
public class StockRecordAdapter extends BaseAdapter {
    private List<StockRecordEntity> dataList;
    private Context mContext;
    /**
     * Positions, in ascending order, of rows that start a new deal date.
     */
    private List<Integer> flagList = new ArrayList<>();
    /**
     * Date of the last row scanned; starts null so the first row always gets a heading.
     */
    private String preDate;
    private boolean isDataShow;

    public StockRecordAdapter(Context context, List<StockRecordEntity> resultData, boolean isDataShow) {
        this.isDataShow = isDataShow;
        this.mContext = context;
        this.dataList = resultData;

        // A null or empty list leaves flagList empty and preDate null, so the next add treats its
        // first row as a new date.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            L.e("test", dataList.get(i).getDealDate() + " : " + dataList.get(i).getDealTime());
        }

        // Every record needs a non-null deal date here, in add and in update, since equals is
        // called on it; a null one throws.
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).getDealDate().equals(preDate)) {
                flagList.add(i);
                preDate = dataList.get(i).getDealDate();
            }
        }
    }

    public List<StockRecordEntity> getDataList() {
        return dataList;
    }

    /**
     * 添加
     */
    public void add(List<StockRecordEntity> rows) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (int i = 0; i < rows.size(); i++) { // 记录每个新日期的起始位置
            if (!rows.get(i).getDealDate().equals(preDate)) {
                // The offset uses the size before addAll, so this scan has to run first: with 20
                // rows already held, a new page whose second row changes date flags position 21.
                flagList.add(dataList.size() + i);
                preDate = rows.get(i).getDealDate();
            }
        }
        dataList.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * 更新
     */
    public void update(List<StockRecordEntity> rows) {
        // The given list replaces the held one outright and must not be null; preDate is reset so
        // position 0 always gets a heading.
        this.dataList = rows;
        flagList.clear();
        preDate = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).getDealDate().equals(preDate)) {
                flagList.add(i);
                preDate = dataList.get(i).getDealDate();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public StockRecordEntity getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_stock_rec_item, null);
            // Fills the holder's @ViewInject fields from the inflated row; the holder is kept as
            // the tag so recycled rows skip the lookup.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        StockRecordEntity dataItem = dataList.get(position);
        if (dataItem != null) {
            try {
                // Visibility is set in both branches because a recycled row may still show a
                // heading from its previous position.
                if (flagList.contains(position)) {
                    holder.date.setVisibility(View.VISIBLE);
                    holder.date.setText(dataItem.getDealDate());
                } else {
                    holder.date.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dataItem.getReason()) && isDataShow) {
                    holder.ll_reason.setVisibility(View.VISIBLE);
                    holder.tv_reason.setText("理由:".concat(dataItem.getReason()));
                } else {
                    holder.ll_reason.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dataItem.getDealTime())) {
                    // Drops the seconds: "09:30:15" becomes "09:30". A time without ':' is shown
                    // as it is.
                    int colon = dataItem.getDealTime().lastIndexOf(":");
                    holder.time.setText(colon < 0 ? dataItem.getDealTime() : dataItem.getDealTime().substring(0, colon));
                } else {
                    holder.time.setText("");
                }
                // Trade direction: "0" gives the buy label "买", "1" the sell label "卖", and any
                // other value, including null, the "平" label on a third color.
                if ("0".equals(dataItem.getTrdid())) {
                    holder.tv_flag.setBackgroundColor(0xFFE74524);
                    holder.tv_flag.setText("买");
                } else if ("1".equals(dataItem.getTrdid())) {
                    holder.tv_flag.setBackgroundColor(0xFF0F9920);
                    holder.tv_flag.setText("卖");
                } else {
                    holder.tv_flag.setBackgroundColor(0xFF888888);
                    holder.tv_flag.setText("平");
                }
                // Masking covers name and price only; the quantity on the next lines stays visible
                // in both modes.
                if (!isDataShow) {
                    holder.stockname.setText("****");
                    holder.price.setText("***");
                } else {
                    holder.stockname.setText(dataItem.getSecuname());
                    holder.price.setText(PortfUtils.trimStrZeroEnd(dataItem.getMatchedprice()));
                }
                holder.number.setText(String.valueOf(dataItem.getMatchedqty()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return convertView;
    }

    class Holder {
        @ViewInject(R.id.tv_date)
        public TextView date;
        @ViewInject(R.id.tv_time)
        public TextView time;

        @ViewInject(R.id.tv_stockname)
        public TextView stockname;
        @ViewInject(R.id.tv_flag)
        public TextView tv_flag;
        @ViewInject(R.id.tv_price)
        public TextView price;
        @ViewInject(R.id.tv_number)
        public TextView number;
        @ViewInject(R.id.ll_reason)
        public LinearLayout ll_reason;
        @ViewInject(R.id.tv_reason)
        public TextView tv_reason;

        @ViewInject(R.id.v_divider)
        public View divider;
    }
}
