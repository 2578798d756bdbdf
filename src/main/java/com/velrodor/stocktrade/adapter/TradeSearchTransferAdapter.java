/*
 * Fills a list of transfer records, one row per TransEntity, with six text cells: date, time,
 * business name, bank, state and amount. getView inflates each row once and keeps its views in a
 * TransferBean tag. On every call, setBeanData rewrites each cell and blanks any empty field, so a
 * recycled row keeps nothing from its previous record.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.TransEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

public class TradeSearchTransferAdapter extends BaseAdapter {
    private Context mCxt;
    private LayoutInflater mInflater;
    private ArrayList<TransEntity> mList = new ArrayList<TransEntity>();

    public TradeSearchTransferAdapter(Context cxt, ArrayList<TransEntity> list) {
        mCxt = cxt;
        mInflater = LayoutInflater.from(mCxt);
        mList = list;
    }

    public void setmList(ArrayList<TransEntity> list) {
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
        TransferBean bean;
        if (v == null) {
            bean = new TransferBean();
            v = mInflater.inflate(R.layout.stock_trade_search_transfer_item, null);
            bean.date = (TextView) v.findViewById(R.id.date);//日期
            bean.time = (TextView) v.findViewById(R.id.time);//时间
            bean.business = (TextView) v.findViewById(R.id.business);//业务名称
            bean.bank = (TextView) v.findViewById(R.id.bank);//银行
            bean.state = (TextView) v.findViewById(R.id.state);//状态
            bean.money = (TextView) v.findViewById(R.id.money);//金额
            v.setTag(bean);
        } else {
            bean = (TransferBean) v.getTag();
        }
        // Fetched after the holder is ready, for new and recycled rows alike.
        TransEntity e = mList.get(position);
        setBeanData(bean, e);
        return v;
    }

    private void setBeanData(TransferBean b, TransEntity e) {
        // Each text field shows as given when StringUtils.isNotEmpty accepts it, and as an empty
        // string otherwise.
        if (StringUtils.isNotEmpty(e.getZZRQ())) {
            b.date.setText(e.getZZRQ());
        } else {
            b.date.setText("");
        }
        if (StringUtils.isNotEmpty(e.getZZTI())) {
            b.time.setText(e.getZZTI());
        } else {
            b.time.setText("");
        }
        if (StringUtils.isNotEmpty(e.getLBMC())) {
            b.business.setText(e.getLBMC());
        } else {
            b.business.setText("");
        }
        if (StringUtils.isNotEmpty(e.getYHMC())) {
            b.bank.setText(e.getYHMC());
        } else {
            b.bank.setText("");
        }
        if (StringUtils.isNotEmpty(e.getZZSM())) {
            b.state.setText(e.getZZSM());
        } else {
            b.state.setText("");
        }
        // Only the amount is parsed, through Double.parseDouble and then DataUtils.amount2Str2
        // with 2. Any exception, for example from "abc", blanks the cell and is logged, and the
        // cells already set above stay as they are.
        try {
            if (StringUtils.isNotEmpty(e.getZZJE())) {
                b.money.setText(DataUtils.amount2Str2(Double
                        .parseDouble(e.getZZJE()), 2));
            } else {
                b.money.setText("");
            }
        } catch (Exception exc) {
            b.money.setText("");
            exc.printStackTrace();
        }
    }


    /**
     * Holder for the six looked-up views of one row, stored as its tag.
     */
    class TransferBean {
        TextView date;
        TextView time;
        TextView business;
        TextView bank;
        TextView state;
        TextView money;
    }

    /**
     * Mirrors a scroll position by smooth-scrolling the given view to the same offsets it
     * receives.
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
