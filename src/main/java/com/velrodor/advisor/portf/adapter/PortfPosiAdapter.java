/*
 * Shows a portfolio's stock holdings, one row per entry, in the adv_rp_posi_item layout. When
 * isDataShow is false the name, code, current price and cost price are replaced by asterisks,
 * while quantity and the holding's share of total capital are still shown. Prices and market value
 * arrive as strings and are parsed to floats here, and mTotalCapital is the single denominator for
 * every row's share.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.portf.entity.PosiHoldEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 组合持仓
 */
public class PortfPosiAdapter extends BaseAdapter {

    private Context mContext;
    private List<PosiHoldEntity> dataList;
    /**
     * Denominator for each row's share; a zero total gives an infinite or NaN float quotient
     * rather than an exception, so the catch block is not reached.
     */
    private float mTotalCapital;
    /**
     * mFormat1 always shows two decimals and a percent sign, 0.25 as "25.00%"; mFormat2 shows
     * plain two-decimal prices, 12.5 as "12.50".
     */
    private DecimalFormat mFormat1 = new DecimalFormat("0.00%");
    private DecimalFormat mFormat2 = new DecimalFormat("0.00");
    private boolean isDataShow;

    /**
     * isDataShow is fixed here with no setter, so switching between masked and visible rows needs
     * a new adapter.
     */
    public PortfPosiAdapter(Context context, List<PosiHoldEntity> mHoldList, float mAssets, boolean isDataShow) {
        this.mContext = context;
        this.dataList = mHoldList;
        this.mTotalCapital = mAssets;
        this.isDataShow = isDataShow;
    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PosiHoldEntity getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommViewHolder mCvh = CommViewHolder.getCVH(mContext, convertView,
                R.layout.adv_rp_posi_item);

        PosiHoldEntity dataItem = dataList.get(position);

        if (dataItem != null) {
            try {
                // Masked rows skip both price parses.
                if (!isDataShow) {
                    mCvh.getView(R.id.tv_stockname, TextView.class).setText("****");
                    mCvh.getView(R.id.tv_stockcode, TextView.class).setText("******");
                    mCvh.getView(R.id.tv_pri_now, TextView.class).setText("***");
                    mCvh.getView(R.id.tv_pri_buy, TextView.class).setText("***");
                } else {
                    mCvh.getView(R.id.tv_stockname, TextView.class).setText(dataItem.getZQMC());
                    mCvh.getView(R.id.tv_stockcode, TextView.class).setText(dataItem.getZQDM());
                    if (!TextUtils.isEmpty(dataItem.getDQJG())) {
                        // A non-numeric price makes Float.valueOf throw; the catch below then
                        // fills in the quantity and a placeholder percentage.
                        mCvh.getView(R.id.tv_pri_now, TextView.class).setText(mFormat2.format(Float.valueOf(dataItem.getDQJG())));
                    } else {
                        mCvh.getView(R.id.tv_pri_now, TextView.class).setText("-");
                    }
                    if (!TextUtils.isEmpty(dataItem.getCBJ())) {
                        mCvh.getView(R.id.tv_pri_buy, TextView.class).setText(mFormat2.format(Float.valueOf(dataItem.getCBJ())));
                    } else {
                        mCvh.getView(R.id.tv_pri_buy, TextView.class).setText("-");
                    }
                }
                // Quantity is shown as the raw string without parsing.
                mCvh.getView(R.id.tv_stocknum, TextView.class).setText(dataItem.getZQSL());
                if (!TextUtils.isEmpty(dataItem.getZXSZ())) {
                    // Holding's share of total capital: a market value of 2500 against 10000 gives
                    // "25.00%". With an empty value the field shows "-".
                    mCvh.getView(R.id.tv_percent, TextView.class).setText(mFormat1.format(Float.valueOf(dataItem.getZXSZ()) / mTotalCapital));
                } else {
                    mCvh.getView(R.id.tv_percent, TextView.class).setText("-");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The quantity is set again here because the exception may come from a price parse
                // before the first setting was reached.
                mCvh.getView(R.id.tv_stocknum, TextView.class).setText(dataItem.getZQSL());
                mCvh.getView(R.id.tv_percent, TextView.class).setText("-");
            }
        }

        return mCvh.convertView;
    }

}
