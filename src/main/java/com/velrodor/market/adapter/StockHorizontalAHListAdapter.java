/*
 * Builds rows for a list of paired A-share and H-share quotes. Each row has a fixed name block and
 * a horizontally scrolling strip of thirteen right-aligned value columns. getView inflates a row
 * once, creates the column TextViews in code, links the row's scroll view to the header scroll
 * view found in mHead, and caches the views in a StockBean tag. Every bind then runs setViewText
 * before setViewColor. setmHead must be called before the first row is created, and setRate before
 * premiums are shown.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.AHQuote;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

public class StockHorizontalAHListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AHQuote> stocklists;
    /**
     * Width given to every value column and to the name/code block, in the pixel units that
     * LayoutParams takes.
     */
    private int width;
    private String defaultVal;//默认值
    private int risecolor, fallcolor, normalcolor;//涨、跌、平的颜色
    private float padding;//内边距
    private String percentstr;//百分单位%的字符串
    /**
     * Multiplier applied to the H price before it is compared with the A price; it stays 0.0 until
     * setRate is called.
     */
    private double rate;//汇率

    /**
     * Header layout holding the stock_list_topscroll view; getView looks that view up for each
     * newly inflated row, so this must be set first.
     */
    private LinearLayout mHead;

    public void setmHead(LinearLayout mHead) {
        this.mHead = mHead;
    }

    /**
     * Strings, the three quote colours and the end padding are read once here, so binding a row
     * needs no resource lookups; the list is kept by reference.
     */
    public StockHorizontalAHListAdapter(final Context context, ArrayList<AHQuote> list, int width) {
        this.context = context;
        this.stocklists = list;
        this.width = width;

        defaultVal = context.getResources().getString(R.string.stock_quote_defaultval);
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        percentstr = context.getResources().getString(R.string.percent_text);//百分单位%
        padding = context.getResources().getDimension(R.dimen.stock_list_layout_padding);
    }

    /**
     * Only swaps the backing reference; the adapter still has to be notified before the rows show
     * the new data.
     */
    public void setStocklists(ArrayList<AHQuote> stocklists) {
        this.stocklists = stocklists;
    }

    public ArrayList<AHQuote> getStocklists() {
        return stocklists;
    }

    @Override
    public int getCount() {
        return stocklists.size();
    }

    @Override
    public Object getItem(int i) {
        return stocklists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a quote when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AHQuote entity = stocklists.get(i);
        StockBean bean;
        // A row is built only when no recycled view is passed in; otherwise the cached StockBean
        // is taken from the tag.
        if (view == null) {
            bean = new StockBean();
            view = LayoutInflater.from(context).inflate(R.layout.stock_horizontal_ahlist_adapter_item, null);
            //1.创建组件
            bean.aName = (TextView) view.findViewById(R.id.stock_list_name);//名称列
            bean.otherviews = (LinearLayout) view.findViewById(R.id.stock_list_scrollcontent);//滚动内容
            bean.scrollview = (StockHScrollView) view.findViewById(R.id.stock_list_scroll);//滚动容器
            final LinearLayout mNameCode = (LinearLayout) view.findViewById(R.id.stock_item_namecode);

            bean.premiumrate = new TextView(context);//溢价率
            bean.aPrice = new TextView(context);//A最新价
            bean.hPrice = new TextView(context);//H最新价
            bean.aIncrease = new TextView(context);//A涨跌%
            bean.hIncrease = new TextView(context);//H涨跌%
            bean.aCode = new TextView(context);//A代码
            bean.hCode = new TextView(context);//H代码
            bean.aCurrentmarket = new TextView(context);//A市值
            bean.hCurrentmarket = new TextView(context);//H市值
            bean.aTotalhand = new TextView(context);//A总量
            bean.hTotalhand = new TextView(context);//H总量
            bean.aTurnrate = new TextView(context);//A换手率
            bean.hTurnrate = new TextView(context);//H换手率

            //2.将组件加入滚动容器中
            bean.otherviews.addView(bean.premiumrate);
            // Column order on screen follows these calls: premium rate, then A and H pairs of
            // price, change, code, total volume, turnover and market value.
            bean.otherviews.addView(bean.aPrice);
            bean.otherviews.addView(bean.hPrice);
            bean.otherviews.addView(bean.aIncrease);
            bean.otherviews.addView(bean.hIncrease);
            bean.otherviews.addView(bean.aCode);
            bean.otherviews.addView(bean.hCode);
            bean.otherviews.addView(bean.aTotalhand);
            bean.otherviews.addView(bean.hTotalhand);
            bean.otherviews.addView(bean.aTurnrate);
            bean.otherviews.addView(bean.hTurnrate);
            bean.otherviews.addView(bean.aCurrentmarket);
            bean.otherviews.addView(bean.hCurrentmarket);

            //3.设置布局大小，样式
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            //布局居中
            params.gravity = Gravity.CENTER;
            // One LayoutParams instance is shared by all thirteen columns and by the name/code
            // block, so they all get the same width and centred gravity.
            for (int x = 0; x < bean.otherviews.getChildCount(); x++) {
                TextView text = (TextView) bean.otherviews.getChildAt(x);
                //设置布局大小
                text.setLayoutParams(params);

                //设置文本居中加布局居中，才能真正居中
                text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                //设置字体样式
                text.setTextAppearance(context, android.R.style.TextAppearance_Medium);

                //给最后一个展示位置增加内边距
                if (x == bean.otherviews.getChildCount() - 1) {
                    // Only the last column, H market value, gets end padding, so its right-aligned
                    // text stays off the row's right edge.
                    text.setPadding(0, 0, (int) padding, 0);
                }
            }

            //4.让顶部滚动容器和当前滚动容器保持一致
            StockHScrollView mscrollview = (StockHScrollView) mHead.findViewById(R.id.stock_list_topscroll);
            // Each inflated row adds its own listener to the header scroll view, so scrolling the
            // header moves this row's strip to the same offset and keeps the columns aligned;
            // recycled rows keep the listener added when they were inflated.
            mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                    bean.scrollview));

            //5.名称代码列大小变化
            mNameCode.setLayoutParams(params);

            //6.复用组件
            view.setTag(bean);
        } else {
            bean = (StockBean) view.getTag();
        }
        //7.填充数据
        setViewText(bean, entity);

        //8.设置数据颜色
        setViewColor(bean, entity);
        return view;
    }

    //数据颜色
    private void setViewColor(StockBean bean, AHQuote entity) {
        // Text colour follows the sign of the A change string: rise above 0, fall below 0, normal
        // at exactly 0. Colours are set on every bind because recycled rows still carry the
        // previous quote's colours.
        if (Float.parseFloat(entity.getaIncrease()) > 0.0f) {
            bean.aPrice.setTextColor(risecolor);
            bean.aIncrease.setTextColor(risecolor);
        } else if (Float.parseFloat(entity.getaIncrease()) < 0.0f) {
            bean.aPrice.setTextColor(fallcolor);
            bean.aIncrease.setTextColor(fallcolor);
        } else {
            bean.aPrice.setTextColor(normalcolor);
            bean.aIncrease.setTextColor(normalcolor);
        }

        if (Float.parseFloat(entity.gethIncrease()) > 0.0f) {
            bean.hPrice.setTextColor(risecolor);
            bean.hIncrease.setTextColor(risecolor);
        } else if (Float.parseFloat(entity.gethIncrease()) < 0.0f) {
            bean.hPrice.setTextColor(fallcolor);
            bean.hIncrease.setTextColor(fallcolor);
        } else {
            bean.hPrice.setTextColor(normalcolor);
            bean.hIncrease.setTextColor(normalcolor);
        }
        // These checks run after the sign checks, so a zero price ends normal-coloured even when
        // its change string is non-zero, matching the default value that setViewText shows for it.
        if (entity.getaPrice() == 0) {
            bean.aPrice.setTextColor(normalcolor);
            bean.aIncrease.setTextColor(normalcolor);
        }
        if (entity.gethPrice() == 0) {
            bean.hPrice.setTextColor(normalcolor);
            bean.hIncrease.setTextColor(normalcolor);
        }
        // The premium colour comes from the entity's stored premium rate, not from the value that
        // getPremiumrate computes for the text.
        if (entity.getPremiumrate() > 0) {
            bean.premiumrate.setTextColor(risecolor);
        } else if (entity.getPremiumrate() < 0) {
            bean.premiumrate.setTextColor(fallcolor);
        } else {
            bean.premiumrate.setTextColor(normalcolor);
        }
        // The remaining columns are reset to the normal colour on every bind so that recycled rows
        // do not keep old colours.
        bean.aCode.setTextColor(normalcolor);
        bean.hCode.setTextColor(normalcolor);
        bean.aCurrentmarket.setTextColor(normalcolor);
        bean.hCurrentmarket.setTextColor(normalcolor);
        bean.aTotalhand.setTextColor(normalcolor);
        bean.hTotalhand.setTextColor(normalcolor);
        bean.aTurnrate.setTextColor(normalcolor);
        bean.hTurnrate.setTextColor(normalcolor);
    }

    //填充数据
    private void setViewText(StockBean bean, AHQuote entity) {
        // A null name falls back to the default value string.
        bean.aName.setText(entity.getaName() == null ? defaultVal : entity.getaName());
        // A zero price is treated as no quote, so both price and change show the default value
        // instead of a 0 figure.
        if (entity.getaPrice() == 0) {
            bean.aPrice.setText(defaultVal);
            bean.aIncrease.setText(defaultVal);
        } else {
            bean.aIncrease.setText(entity.getaIncrease() + percentstr);
            // The A price goes to rahToStr2 with 2 and the H price with 3, so the two price
            // columns are formatted differently.
            bean.aPrice.setText(DataUtils.rahToStr2(entity.getaPrice(), 2));
        }
        if (entity.gethPrice() == 0) {
            bean.hPrice.setText(defaultVal);
            bean.hIncrease.setText(defaultVal);
        } else {
            bean.hPrice.setText(DataUtils.rahToStr2(entity.gethPrice(), 3));
            bean.hIncrease.setText(entity.gethIncrease() + percentstr);
        }
        // The premium needs both prices; if either is 0 the default value is shown, which also
        // keeps a zero H price out of the divisor.
        if (entity.gethPrice() == 0 || entity.getaPrice() == 0) {
            bean.premiumrate.setText(defaultVal);
        } else {
            bean.premiumrate.setText(getPremiumrate(entity.getaPrice(), entity.gethPrice()) + percentstr);
        }
        bean.aCode.setText(entity.getaCode());
        bean.hCode.setText(entity.gethCode());
        bean.aCurrentmarket.setText(entity.getaCurrentmarket());
        bean.hCurrentmarket.setText(entity.gethCurrentmarket());
        // Volumes are converted with String.valueOf, while codes, market values and turnover are
        // set as returned.
        bean.aTotalhand.setText(String.valueOf(entity.getaTotalhand()));
        bean.hTotalhand.setText(String.valueOf(entity.gethTotalhand()));
        bean.aTurnrate.setText(entity.getaTurnrate());
        bean.hTurnrate.setText(entity.gethTurnrate());
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * Premium of A over H in percent: the A price divided by rate times the H price, minus 1,
     * times 100. With A 10, H 10 and rate 0.9, 10 / 9 gives about 1.11111; minus 1 gives 0.11111,
     * and times 100 gives about 11.111 before rahToStr2. A negative result means A is below the
     * converted H price.
     */
    private String getPremiumrate(double aPrice, double hPrice) {
        double divide = DataUtils.div(aPrice, rate * hPrice, 5);
        double sub = DataUtils.sub(divide, 1.0);
        double mul = 100.0 * sub;
        return DataUtils.rahToStr2(mul, 3);
    }

    /**
     * Per-row view cache stored as the row tag, so reuse skips findViewById and the creation of
     * columns.
     */
    class StockBean {
        TextView aName, aPrice, hPrice, aIncrease, hIncrease;
        TextView aCode, hCode, aCurrentmarket, hCurrentmarket;
        TextView aTotalhand, hTotalhand, aTurnrate, hTurnrate;
        TextView premiumrate;
        StockHScrollView scrollview;
        LinearLayout otherviews;
    }

    /**
     * Scroll listener bound to one row's scroll view; it forwards the header's scroll offsets to
     * that row.
     */
    class OnScrollChangedListenerImp implements
            StockHScrollView.OnScrollChangedListener {
        StockHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(StockHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Scrolls to the header's absolute offset, so the row lines up whatever its earlier
            // position was.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

}
