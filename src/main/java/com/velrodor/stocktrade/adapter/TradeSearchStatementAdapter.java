/*
 * Fills a list of statement entries, one row per BillEntity, with a fixed date cell and a
 * horizontally scrolling strip of nine columns; the first column stacks stock code over stock
 * name. Each row is inflated once and reused through a StatementBean tag. On every call,
 * setBeanData rewrites each cell, using the placeholder defaultVal for missing or unparseable
 * data. Every newly built row registers a listener on the header's scroll view, so the header
 * drives all rows to its offset. setmHead must be called before the first row is inflated.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.BillEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

/**
 * 交易账单
 */
public class TradeSearchStatementAdapter extends BaseAdapter {
    private Context mCxt;
    private LinearLayout mHead;
    private LinearLayout.LayoutParams mParams;
    private ArrayList<BillEntity> mList = new ArrayList<BillEntity>();
    /**
     * Placeholder text, read once from resources in the constructor and used by getVal, getAmount
     * and setCurType.
     */
    private String defaultVal;

    public TradeSearchStatementAdapter(Context cxt, LinearLayout.LayoutParams p, int width, ArrayList<BillEntity> list) {
        mCxt = cxt;
        mParams = p;
        mList = list;
        defaultVal = mCxt.getResources().getString(R.string.stock_quote_defaultval);
    }

    public void setmHead(LinearLayout head) {
        this.mHead = head;
    }

    public void setmList(ArrayList<BillEntity> list) {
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
        BillEntity e = mList.get(position);
        StatementBean bean;
        if (v == null) {
            bean = new StatementBean();
            v = LayoutInflater.from(mCxt).inflate(R.layout.stock_trade_search_statement_item, null);
            bean.scrollview = (StockHScrollView) v.findViewById(R.id.statement_list_scroll);
            bean.childViews = (LinearLayout) v.findViewById(R.id.statement_list_layout);
            bean.date = (TextView) v.findViewById(R.id.date);
            bean.name = new TextView(mCxt);
            bean.price = new TextView(mCxt);
            bean.curType = new TextView(mCxt);
            bean.money = new TextView(mCxt);
            bean.balance = new TextView(mCxt);
            bean.amount = new TextView(mCxt);
            bean.stockCode= new TextView(mCxt);
            bean.stockName= new TextView(mCxt);
            // stock code above stock name in one column
            LinearLayout stockLayout=new LinearLayout(mCxt);
            stockLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams stockParmas=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both inner views wrap their content. The loop below styles only the strip's direct
            // children, so these two keep their default gravity and padding.
            stockLayout.addView(bean.stockCode,stockParmas);
            stockLayout.addView(bean.stockName,stockParmas);
            bean.code = new TextView(mCxt);
            bean.label = new TextView(mCxt);
            // The addView order fixes the nine columns from left to right: stock, price, amount,
            // name, money, balance, code, currency and label.
            bean.childViews.addView(stockLayout);
            bean.childViews.addView(bean.price);
            bean.childViews.addView( bean.amount);
            bean.childViews.addView(bean.name);
            bean.childViews.addView(bean.money);
            bean.childViews.addView(bean.balance);
            bean.childViews.addView(bean.code);
            bean.childViews.addView(bean.curType);
            bean.childViews.addView(bean.label);
            // Both branches apply the same shared LayoutParams, right-aligned and centred gravity,
            // and 15 px padding on the top, right and bottom. The stock column's LinearLayout gets
            // mParams in place of the default it was added with.
            for (int i = 0; i < bean.childViews.getChildCount(); i++) {
                View childView=bean.childViews.getChildAt(i);
                if(childView instanceof TextView){
                    TextView view = (TextView)bean.childViews.getChildAt(i);
                    view.setLayoutParams(mParams);
                    view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    view.setPadding(0, 15, 15, 15);
                }
                else if(childView instanceof LinearLayout){
                    LinearLayout view = (LinearLayout)bean.childViews.getChildAt(i);
                    view.setLayoutParams(mParams);
                    view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    view.setPadding(0, 15, 15, 15);
                }
            }
            // keep the row's columns scrolled in step with the header
            StockHScrollView mscrollview = (StockHScrollView) mHead.findViewById(R.id.statement_list_topscroll);
            mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(bean.scrollview));
            v.setTag(bean);
        } else {
            bean = (StatementBean) v.getTag();
        }
        // Called for new and recycled rows alike, so every cell is overwritten.
        setBeanData(bean, e);
        return v;
    }

    /**
     * Text fields fall back to defaultVal through getVal. The four amounts go through getAmount,
     * which gives defaultVal when a value is empty or does not parse, so every column is still set.
     */
    private void setBeanData(StatementBean bean, BillEntity e) {
        try {
            bean.date.setText(getVal(e.getJYDA()));
            bean.stockCode.setText(getVal(e.getZQDM()));
            bean.stockName.setText(getVal(e.getZQMC()));
            bean.price.setText(getAmount(e.getCJJG()));
            bean.amount.setText(getAmount(e.getFSSL()));
            bean.name.setText(getVal(e.getYWMC()));
            bean.money.setText(getAmount(e.getFSJE()));
            bean.balance.setText(getAmount(e.getBCYE()));
            bean.code.setText(getVal(e.getGDDM()));
            // The currency text comes from setCurType rather than getVal.
            bean.curType.setText(setCurType(e.getBZ()));
            bean.label.setText(getVal(e.getBEIZ()));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Relies on StringUtils.isNotEmpty to decide; any value it rejects shows as defaultVal.
     */
    private String getVal(String val) {
        return StringUtils.isNotEmpty(val) ? val : defaultVal;
    }

    /**
     * Formats the value to two decimals, or returns the placeholder when it does not parse.
     */
    private String getAmount(String val) {
        try {
            // A null value makes parseDouble throw NullPointerException. The broad catch turns
            // that into defaultVal, just as it does for "abc".
            return DataUtils.amount2Str(Double.parseDouble(val), 2);
        } catch (Exception exc) {
            return defaultVal;
        }
    }

    /**
     * "0", "1" and "2" each pick one currency string resource, and any other code keeps
     * defaultVal. For example, "1" gives the hong_kong_dollar string. equalsIgnoreCase is called
     * on the literal, so null simply falls through to defaultVal.
     */
    private String setCurType(String value) {
        String txt = defaultVal;
        if ("0".equalsIgnoreCase(value)) {
            txt = mCxt.getString(R.string.ren_min_bin);
        } else if ("1".equalsIgnoreCase(value)) {
            txt = mCxt.getString(R.string.hong_kong_dollar);
        } else if ("2".equalsIgnoreCase(value)) {
            txt = mCxt.getString(R.string.u_s_dollar);
        }
        return txt;
    }

    /**
     * Kept in the row's tag, it holds both the looked-up views and the views built in code, so
     * recycled rows skip all lookups.
     */
    class StatementBean {
        StockHScrollView scrollview;
        LinearLayout childViews;
        TextView date;
        TextView price;
        TextView amount;
        TextView name;
        TextView money;
        TextView balance;
        TextView code;
        TextView curType;
        TextView label;
        TextView stockCode ;
        TextView stockName ;
    }

    /**
     * Added to the header scroll view once per inflated row. Each header scroll smooth-scrolls
     * this row's strip to the same offsets, so a header at x 80 moves every built row to x 80.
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
