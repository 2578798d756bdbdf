/*
 * Binds a list of Quote entities to rows of an adapter-backed list. Each row shows a name and
 * code, plus a horizontally scrolling strip of value columns whose count and contents depend on
 * the typetag passed at construction and on landscape mode. getView inflates a row once, builds
 * its column TextViews in a fixed order and caches them in a StockBean holder on the row's tag. On
 * every call it then fills the text with setViewText and the colours with setViewColor. In
 * landscape each new row's scroll view follows the header's top scroll view, so setmHead must be
 * called before the first row is built.
 */
package com.velrodor.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

public class StockListAdapter extends BaseAdapter {
    /**
     * Creates the column TextViews added to each row; inflation itself uses the parent's context.
     */
    private Context context;
    /**
     * Fixed for the adapter's lifetime and chosen by the caller. The branches below handle 0, 1,
     * 2, 3, 4, 5, 9 and 10, and any other value falls into the same paths as 0 wherever the code
     * has a final else.
     */
    private int typetag;
    /**
     * Backing data for getCount, getItem and getView; a null list makes getCount throw.
     */
    private ArrayList<Quote> stocklists;
    /**
     * Width in pixels given to every value column and to the name/code block, through one shared
     * LayoutParams in getView.
     */
    private int width;
    /**
     * Placeholder text shown wherever a value is absent, most often when a quote's now is 0.
     */
    private String defaultVal;
    /**
     * When true, each row gets the extra columns after now and change, and its scroll view is tied
     * to the header's.
     */
    private boolean landscape;
    /**
     * Colour values resolved from resources in the constructor. Rise, fall and normal are picked
     * by the sign of a price difference, and buycolor is used for fixed columns.
     */
    private int risecolor, fallcolor, normalcolor, buycolor;
    /**
     * Appended after every value formatted as a percentage.
     */
    private String percentstr;
    /**
     * Header row whose top scroll view drives the horizontal offset of every landscape row.
     */
    private LinearLayout mHead;
    /**
     * Right padding in pixels, applied only to the last column of each row.
     */
    private float padding;

    /**
     * Needed before the first landscape row is inflated, since getView looks up the header's
     * scroll view through mHead.
     */
    public void setmHead(LinearLayout mHead) {
        this.mHead = mHead;
    }

    /**
     * Resolves the placeholder text, colours, percent suffix and padding once, so every later row
     * reuses the same values instead of reading resources per row.
     */
    public StockListAdapter(Context context, ArrayList<Quote> stocklists, int width, boolean landscape, int typetag) {
        this.context = context;
        this.stocklists = stocklists;
        this.width = width;
        this.landscape = landscape;
        this.typetag = typetag;
        defaultVal = context.getResources().getString(R.string.stock_quote_defaultval);

        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        buycolor = context.getResources().getColor(R.color.stock_list_buy_color);
        percentstr = context.getResources().getString(R.string.percent_text);
        padding = context.getResources().getDimension(R.dimen.stock_list_layout_padding);
    }

    /**
     * Only swaps the reference; the list shows the new data once the adapter is told its data
     * changed.
     */
    public void setStocklists(ArrayList<Quote> stocklists) {
        this.stocklists = stocklists;
    }

    public ArrayList<Quote> getStocklists() {
        return stocklists;
    }

    @Override
    public int getCount() {
        return stocklists.size();
    }

    /**
     * Returns the Quote at the position; an out-of-range position throws from the list.
     */
    @Override
    public Object getItem(int position) {
        return stocklists.get(position);
    }

    /**
     * The position doubles as the id, so ids follow positions rather than quotes when the list is
     * replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a row only when convertView is null. A recycled row keeps the columns it was built
     * with, and only its text and colours are refreshed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before inflation because the type 2 layout adds an extra column only when this
        // entity's setcode is 8.
        Quote entity = stocklists.get(position);
        StockBean bean = null;
        if (convertView == null) {
            bean = new StockBean();
            // attachToRoot is false because the list, not the adapter, adds the returned row to
            // the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_list_adapter_item, parent, false);
            bean.name = (TextView) convertView.findViewById(R.id.stock_list_name);
            bean.code = (TextView) convertView.findViewById(R.id.stock_list_code);
            bean.otherviews = (LinearLayout) convertView.findViewById(R.id.stock_list_scrollcontent);
            bean.scrollview = (StockHScrollView) convertView.findViewById(R.id.stock_list_scroll);
            LinearLayout nameLayout = (LinearLayout) convertView.findViewById(R.id.stock_item_namecode);
            // now, change and range are created for every row, but range is added to the strip
            // only in landscape. In portrait it is still coloured by setViewColor without being
            // shown.
            bean.now = new TextView(context);
            bean.change = new TextView(context);
            bean.range = new TextView(context);
            bean.otherviews.addView(bean.now);
            bean.otherviews.addView(bean.change);

            // Landscape columns are added in a fixed order: range, turnovertrade, avol, amount,
            // close, open, high, low, then any expand columns. setViewText fills them by position,
            // so the view names do not match their contents (in type 1, high shows the open
            // price).
            if (this.landscape) {
                bean.turnovertrade = new TextView(context);
                bean.high = new TextView(context);
                bean.low = new TextView(context);
                bean.avol = new TextView(context);
                bean.amount = new TextView(context);
                bean.close = new TextView(context);
                bean.open = new TextView(context);
                bean.otherviews.addView(bean.range);
                bean.otherviews.addView(bean.turnovertrade);
                bean.otherviews.addView(bean.avol);
                bean.otherviews.addView(bean.amount);
                bean.otherviews.addView(bean.close);
                bean.otherviews.addView(bean.open);
                bean.otherviews.addView(bean.high);
                bean.otherviews.addView(bean.low);
                // Types 1, 2, 4 and 9 get two extra columns. For other types expand1 and expand2
                // stay null, which is why setViewColor checks them and why setViewText writes them
                // only in the branches for these types.
                if (typetag == 1) {
                    bean.expand1 = new TextView(context);
                    bean.expand2 = new TextView(context);
                    bean.otherviews.addView(bean.expand1);
                    bean.otherviews.addView(bean.expand2);
                } else if (typetag == 2) {
                    bean.expand1 = new TextView(context);
                    bean.expand2 = new TextView(context);
                    bean.otherviews.addView(bean.expand1);
                    bean.otherviews.addView(bean.expand2);
                    // expand3 depends on the entity this row was first built for. A row reused
                    // later for a different quote keeps or lacks the column accordingly.
                    if (entity.getSetcode() == 8) {
                        bean.expand3 = new TextView(context);
                        bean.otherviews.addView(bean.expand3);
                    }
                } else if (typetag == 4 || typetag == 9) {
                    bean.expand1 = new TextView(context);
                    bean.expand2 = new TextView(context);
                    bean.otherviews.addView(bean.expand1);
                    bean.otherviews.addView(bean.expand2);
                }
            }
            // A single params object is shared by all columns and by the name block. Every one is
            // therefore exactly width pixels wide, so the rows line up with header columns of the
            // same width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            for (int i = 0; i < bean.otherviews.getChildCount(); i++) {
                TextView view = (TextView) bean.otherviews.getChildAt(i);
                view.setLayoutParams(params);
                view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Only the last child gets the right padding, so the trailing value sits padding
                // pixels in from the edge while the others stay flush.
                if (i == bean.otherviews.getChildCount() - 1) {
                    view.setPadding(0, 0, (int) padding, 0);
                }
            }

            if (landscape) {
                // Registers this row's scroll view with the header's top scroll view, so scrolling
                // the header moves the row to the same offset. Recycled rows keep the listener
                // added when they were built.
                StockHScrollView mscrollview = (StockHScrollView) mHead.findViewById(R.id.stock_list_topscroll);
                mscrollview.AddOnScrollChangedListener(new OnScrollChangedListenerImp(bean.scrollview));
            }
            // The name/code block takes the same width as one value column.
            nameLayout.setLayoutParams(params);
            convertView.setTag(bean);
        } else {
            // Reuse is valid because landscape and typetag never change after construction, so
            // every recycled row has the column set this adapter builds.
            bean = (StockBean) convertView.getTag();
        }
        // setViewColor colours by now minus yclose, rounded, for several types, while setViewText
        // shows the quote's own dval in the range column.
        setViewText(bean, entity);
        setViewColor(bean, entity);
        return convertView;
    }

    /**
     * Returns risecolor for a positive difference, fallcolor for a negative one and normalcolor
     * for exactly 0. For example, open 10.2 with a base of 10.0 gives 0.2, which yields risecolor.
     */
    private int getcolor(float val) {
        int normalcolor = this.normalcolor;
        int fontcolor = val > 0 ? risecolor : (val < 0 ? fallcolor : normalcolor);
        return fontcolor;
    }

    /**
     * Picks one main colour from the rounded price difference and applies it to now, change and
     * range. In landscape it colours the remaining columns per type, where open, high and low
     * values are compared against close by sign.
     */
    private void setViewColor(StockBean bean, Quote entity) {
        int fontcolor = normalcolor;

        // Default base for the open/high/low comparisons and for the change-column test at the
        // end; replaced by yclose for the types and set codes below.
        float close = entity.getClose();
        float dval = entity.getDval();

        // These list types compare against yesterday's close, except for the excluded set codes
        if ((typetag == 1 ||
                typetag == 4 ||
                typetag == 2 ||
                typetag == 9)
                && entity.getSetcode() != 9
                && entity.getSetcode() != 10
                && entity.getSetcode() != 11
                && entity.getSetcode() != 12
                && (!(entity.getSetcode() >= 41 && entity.getSetcode() <= 45))) {
            // From here on, every getcolor comparison below measures against yesterday's close
            // instead of the quote's close.
            close = entity.getYclose();
            // Only the colour takes now minus yclose; the quote keeps its own dval.
            dval = entity.getNow() - entity.getYclose();
        }

        // Formatting before testing the sign makes a difference that rounds to zero show the
        // normal colour. For example, 0.001 formatted to "0.00" parses as 0 and gives normalcolor,
        // not risecolor.
        String temp = DataUtils.rahToStr(dval, entity.getTpflag(), entity.getSetcode());
        // If the formatted string does not parse as a float, the exception is only logged and
        // fontcolor stays normalcolor.
        try {
            dval = Float.parseFloat(temp);
            fontcolor = dval > 0 ? risecolor : (dval < 0 ? fallcolor : normalcolor);
        } catch (Exception e) {
            LogUtils.d("", e);
        }
        // A quote whose now is 0 is always drawn in the normal colour, matching the placeholder
        // text setViewText shows for it.
        if (entity.getNow() == 0) {
            fontcolor = normalcolor;
        }
        bean.now.setTextColor(fontcolor);
        bean.change.setTextColor(fontcolor);
        // The landscape type 1 percent column has the normal colour when yclose is 0.
        bean.range.setTextColor(landscape && typetag == 1 && entity.getYclose() == 0 ? normalcolor : fontcolor);
        if (landscape) {
            // In type 1, high, low and expand1 display open, max and min, so each is coloured by
            // that price against the base close; amount and open take the fixed buy colour.
            if (typetag == 1) {
                bean.turnovertrade.setTextColor(fontcolor);
                bean.avol.setTextColor(fontcolor);
                bean.amount.setTextColor(buycolor);
                bean.close.setTextColor(normalcolor);
                bean.open.setTextColor(buycolor);
                bean.high.setTextColor(getcolor(entity.getOpen() - close));
                bean.low.setTextColor(getcolor(entity.getMax() - close));
                if (bean.expand1 != null)
                    bean.expand1.setTextColor(getcolor(entity.getMin() - close));
                if (bean.expand2 != null)
                    bean.expand2.setTextColor(normalcolor);
            } else if (typetag == 2) {
                // In type 2, high, close and open display open, max and min and are coloured
                // against the base. The remaining extra columns, including expand3 for setcode 8,
                // use the normal colour.
                bean.turnovertrade.setTextColor(fontcolor);
                bean.high.setTextColor(getcolor(entity.getOpen() - close));
                bean.low.setTextColor(normalcolor);
                bean.avol.setTextColor(fontcolor);
                bean.close.setTextColor(getcolor(entity.getMax() - close));
                bean.open.setTextColor(getcolor(entity.getMin() - close));
                bean.amount.setTextColor(normalcolor);
                if (bean.expand1 != null)
                    bean.expand1.setTextColor(normalcolor);
                if (bean.expand2 != null)
                    bean.expand2.setTextColor(normalcolor);
                if (entity.getSetcode() == 8 && bean.expand3 != null)
                    bean.expand3.setTextColor(normalcolor);
            } else if (typetag == 5 || typetag == 10) {
                // In types 5 and 10, close, open and high display open, max and min; low shows the
                // average price and follows the main colour.
                bean.turnovertrade.setTextColor(normalcolor);
                bean.avol.setTextColor(buycolor);
                bean.amount.setTextColor(normalcolor);
                bean.close.setTextColor(getcolor(entity.getOpen() - close));
                bean.open.setTextColor(getcolor(entity.getMax() - close));
                bean.high.setTextColor(getcolor(entity.getMin() - close));
                bean.low.setTextColor(fontcolor);
            } else if (typetag == 4 || typetag == 9) {
                // Types 4 and 9 use the same open/max/min placement as type 1 (high, low,
                // expand1), but turnovertrade and close take the buy colour.
                bean.turnovertrade.setTextColor(buycolor);
                bean.avol.setTextColor(normalcolor);
                bean.amount.setTextColor(normalcolor);
                bean.close.setTextColor(buycolor);
                bean.open.setTextColor(normalcolor);
                bean.high.setTextColor(getcolor(entity.getOpen() - close));
                bean.low.setTextColor(getcolor(entity.getMax() - close));
                if (bean.expand1 != null)
                    bean.expand1.setTextColor(getcolor(entity.getMin() - close));
                if (bean.expand2 != null)
                    bean.expand2.setTextColor(normalcolor);
            } else if (typetag == 3) {
                // Type 3 places open, max and min in close, open and high, like types 5 and 10,
                // with low following the main colour.
                bean.turnovertrade.setTextColor(buycolor);
                bean.avol.setTextColor(normalcolor);
                bean.amount.setTextColor(normalcolor);
                bean.close.setTextColor(getcolor(entity.getOpen() - close));
                bean.open.setTextColor(getcolor(entity.getMax() - close));
                bean.high.setTextColor(getcolor(entity.getMin() - close));
                bean.low.setTextColor(fontcolor);
            } else {
                // Reached by type 0 and by any unlisted type. expand columns exist only for types
                // 1, 2, 4 and 9, so each is checked for null here.
                bean.turnovertrade.setTextColor(normalcolor);
                bean.high.setTextColor(fontcolor);
                bean.low.setTextColor(fontcolor);
                bean.avol.setTextColor(buycolor);
                bean.close.setTextColor(normalcolor);
                bean.open.setTextColor(fontcolor);
                bean.amount.setTextColor(normalcolor);
                if (bean.expand1 != null)
                    bean.expand1.setTextColor(buycolor);
                if (bean.expand2 != null)
                    bean.expand2.setTextColor(buycolor);
                if (bean.expand3 != null)
                    bean.expand3.setTextColor(buycolor);
            }
        }
        // Type 0 shows the change column in the buy color
        switch (typetag) {
            case 0:
                bean.change.setTextColor(buycolor);
                break;
            default:
                // The yclose percent column has the normal colour when yclose is 0.
                bean.change.setTextColor(close == 0 && entity.getYclose() == 0 && !(landscape && typetag == 1) ? normalcolor : fontcolor);
                break;
        }
    }

    /**
     * Fills every column's text for the current typetag. It runs before setViewColor, and a now of
     * 0 puts the placeholder text in the price columns for most types.
     */
    private void setViewText(StockBean bean, Quote entity) {
        // A null name shows the placeholder; the code is set as given.
        bean.name.setText(entity.getName() == null ? defaultVal : entity.getName());
        bean.code.setText(entity.getCode());

        // Type 0 puts the change percentage in the now column and the quote's headname in the
        // change column.
        if (typetag == 0) {
            if (entity.getNow() == 0.0f) {
                bean.now.setText(defaultVal);
                bean.change.setText(defaultVal);
            } else {
                bean.now.setText(
                        DataUtils.rahToStr(entity.getChange(), 2, entity.getSetcode()) + percentstr);
                bean.change.setText(entity.getHeadname());
            }
        } else if (landscape && typetag == 1) {
            if (entity.getNow() == 0.0f) {
                bean.now.setText(defaultVal);
                bean.change.setText(defaultVal);
            } else {
                bean.now.setText(DataUtils.rahToStr(entity.getNow(), entity.getTpflag(), entity.getSetcode()));
                bean.change.setText(DataUtils.rahToStr(entity.getTax(), entity.getTpflag(), entity.getSetcode()));
            }
        } else {
            if (entity.getNow() == 0.0f) {
                bean.now.setText(defaultVal);
                bean.change.setText(defaultVal);
            } else {
                bean.now.setText(DataUtils.rahToStr(entity.getNow(), entity.getTpflag(), entity.getSetcode()));

                // Only these types, and only the set codes not excluded below, compute the
                // percentage locally; all other types show the change field from the quote.
                if (typetag == 1 || typetag == 4
                        || typetag == 2 || typetag == 9) {
                    // These set codes take the feed's own change percentage. All others compute it
                    // from now and yclose, as in the landscape type 1 range column; a yclose of 0
                    // shows the default text.
                    if (entity.getSetcode() == 9 || entity.getSetcode() == 10 || entity.getSetcode() == 11
                            || entity.getSetcode() == 12
                            || (entity.getSetcode() >= 41 && entity.getSetcode() <= 45)
                            ) {
                        bean.change.setText(
                                DataUtils.rahToStr(entity.getChange(), 2, entity.getSetcode()) + percentstr);
                    } else
                        bean.change.setText(entity.getYclose() == 0 ? defaultVal
                                : DataUtils.rahToStr((entity.getNow() - entity.getYclose()) / entity.getYclose() * 100, 2, entity.getSetcode()) + percentstr);
                } else
                    bean.change.setText(
                            DataUtils.rahToStr(entity.getChange(), 2, entity.getSetcode()) + percentstr);
            }

        }

        // When now is 0, every landscape column is reset to the placeholder first. Most type
        // branches below then write only when now is non-zero, so the placeholders stay.
        if (landscape) {
            if (entity.getNow() == 0.0f) {
                bean.range.setText(defaultVal);
                bean.change.setText(defaultVal);
                bean.turnovertrade.setText(defaultVal);
                bean.avol.setText(defaultVal);
                bean.amount.setText(defaultVal);
                bean.open.setText(defaultVal);
                bean.high.setText(defaultVal);
                bean.low.setText(defaultVal);
                bean.close.setText(defaultVal);
                if (bean.expand1 != null)
                    bean.expand1.setText(defaultVal);
                if (bean.expand2 != null)
                    bean.expand2.setText(defaultVal);
                if (bean.expand3 != null)
                    bean.expand3.setText(defaultVal);
            }
            // Type 0 rows show the price, dval, fhsl as a percentage, block counts, volume and
            // amount across the landscape columns.
            if (typetag == 0) {
                if (entity.getNow() != 0.0f) {
                    bean.range.setText(DataUtils.rahToStr(entity.getNow(), entity.getTpflag(), entity.getSetcode()));
                    bean.turnovertrade
                            .setText(DataUtils.rahToStr(entity.getDval(), entity.getTpflag(), entity.getSetcode()));
                    bean.avol.setText(DataUtils.rahToStr(entity.getFhsl(), entity.getTpflag(), entity.getSetcode()) + percentstr);
                    bean.amount.setText(String.valueOf(entity.getBlocknum()));
                    bean.close.setText(String.valueOf(entity.getBlockrise()));
                    bean.open.setText(String.valueOf(entity.getBlockfall()));
                    bean.high.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                    bean.low.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                }
            } else if (typetag == 1) {
                if (entity.getNow() != 0.0f) {
                    // Percentage change against yesterday's close, to two decimals. For example,
                    // now 10.5 and yclose 10.0 gives (0.5 / 10.0) * 100 = 5.00 followed by the
                    // percent text. A yclose of 0 shows the default text.
                    bean.range.setText(entity.getYclose() == 0 ? defaultVal
                            : DataUtils.rahToStr((entity.getNow() - entity.getYclose()) / entity.getYclose() * 100, 2, entity.getSetcode()) + percentstr);
                    // Shows the raw price change against yclose, the same difference setViewColor
                    // uses for the main colour.
                    bean.turnovertrade.setText(DataUtils.rahToStr(entity.getNow() - entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
                    bean.avol.setText(DataUtils.formatVolStr2(entity.getNowvol(), 2));
                    bean.amount.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                    bean.close.setText(DataUtils.formatVolStr2(entity.getVolInStock(), 2));
                    // Shows the change in volInStock since the previous day; for example, 1500
                    // against a yvolinstock of 1200 shows 300.
                    bean.open.setText(DataUtils.formatVolStr2((int) (entity.getVolInStock() - entity.getYvolinstock()), 2));
                    bean.high.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                    bean.low.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                    bean.expand1.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                }
                // Outside the now check, so a type 1 row still shows yesterday's close when now is
                // 0.
                bean.expand2.setText(DataUtils.rahToStr(entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
            } else if (typetag == 2 && entity.getNow() != 0.0f) {
                // Type 2 shows dval in range unless setcode is 8, in which case range is
                // overwritten below with now minus yclose.
                bean.range.setText(DataUtils.rahToStr(entity.getDval(), entity.getTpflag(), entity.getSetcode()));
                bean.turnovertrade.setText(DataUtils.rahToStr(entity.getBuyp0(), entity.getTpflag(), entity.getSetcode()));
                bean.avol.setText(DataUtils.rahToStr(entity.getSellp0(), entity.getTpflag(), entity.getSetcode()));
                bean.amount.setText(DataUtils.rahToStr(entity.getAmplitude(), 2, entity.getSetcode()) + percentstr);
                bean.close.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                bean.open.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                bean.high.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                bean.low.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                // The four extra columns are filled only for setcode 8. They use expand3, which
                // exists only on rows inflated for a setcode 8 entity; a recycled row without it
                // skips the currency.
                if (entity.getSetcode() == 8) {
                    bean.range.setText(
                            DataUtils.rahToStr(entity.getNow() - entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
                    bean.expand1.setText(
                            DataUtils.rahToStr(entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
                    bean.expand2.setText(
                            StockUtils.getPriceUint(entity.getSetcode(), entity.getCode()));
                    if (bean.expand3 != null)
                        bean.expand3.setText(
                                StockUtils.getCurrency(entity.getSetcode(), entity.getCode()));
                } else {
                    // For other set codes the price unit and currency take the first two extra
                    // columns, leaving yesterday's close out.
                    bean.expand1.setText(
                            StockUtils.getPriceUint(entity.getSetcode(), entity.getCode()));
                    bean.expand2.setText(
                            StockUtils.getCurrency(entity.getSetcode(), entity.getCode()));
                }
            } else if (typetag == 4 && entity.getNow() != 0.0f) {
                // Type 4 shows now minus yclose in range; for example, now 10.5 and yclose 10.0
                // give 0.5 formatted with the quote's tpflag.
                bean.range.setText(DataUtils.rahToStr(entity.getNow() - entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
                bean.turnovertrade.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                bean.avol.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                bean.amount.setText(DataUtils.formatVolStr2(entity.getVolInStock(), 2));
                bean.close.setText(DataUtils.formatVolStr2((int) (entity.getVolInStock() - entity.getYvolinstock()), 2));
                bean.open.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                bean.high.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                bean.low.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                bean.expand1.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                bean.expand2.setText(DataUtils.rahToStr(entity.getYclose(), entity.getTpflag(), entity.getSetcode()));
            } else if (typetag == 9 && entity.getNow() != 0.0f) {
                // Type 9 differs from type 4 by measuring range against close and by showing
                // close, not yclose, in expand2.
                bean.range.setText(DataUtils.rahToStr(entity.getNow() - entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                bean.turnovertrade.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                bean.avol.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                bean.amount.setText(DataUtils.formatVolStr2(entity.getVolInStock(), 2));
                bean.close.setText(DataUtils.formatVolStr2((int) (entity.getVolInStock() - entity.getYvolinstock()), 2));
                bean.open.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                bean.high.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                bean.low.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                bean.expand1.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                bean.expand2.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
            } else if (typetag == 3 && entity.getNow() != 0.0f) {
                // Type 3 lists volume, amount, close, open, max, min and average price after dval.
                bean.range.setText(DataUtils.rahToStr(entity.getDval(), entity.getTpflag(), entity.getSetcode()));
                bean.turnovertrade.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                bean.avol.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                bean.amount.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                bean.close.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                bean.open.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                bean.high.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                bean.low.setText(DataUtils.rahToStr(entity.getAverageprice(), entity.getTpflag(), entity.getSetcode()));
            } else if ((typetag != 5 && typetag != 10) || entity.getNow() == 0.0f) {
                if (entity.getNow() != 0.0f) {
                    bean.range.setText(DataUtils.rahToStr(entity.getDval(), entity.getTpflag(), entity.getSetcode()));
                    // fhsl is scaled to a percentage with two decimals; for example, 0.0235
                    // becomes 2.35 followed by the percent text. A zero fhsl shows a literal dash
                    // pair instead of the placeholder.
                    if (entity.getFhsl() != 0.0f) {
                        bean.turnovertrade.setText(DataUtils.rahToStr(entity.getFhsl() * 100, 2, entity.getSetcode()) + percentstr);
                    } else {
                        bean.turnovertrade.setText("--");
                    }
                    bean.avol.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                    bean.amount.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                    bean.close.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                    bean.open.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                    bean.high.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                    bean.low.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                }
            } else {
                // Types 5 and 10 with a non-zero now: amount comes before volume here, the reverse
                // of the other branches.
                bean.range.setText(DataUtils.rahToStr(entity.getDval(), entity.getTpflag(), entity.getSetcode()));
                bean.turnovertrade.setText(DataUtils.amount2Str(entity.getAmount(), 2));
                bean.avol.setText(DataUtils.formatVolStr2(entity.getVolume(), 2));
                bean.amount.setText(DataUtils.rahToStr(entity.getClose(), entity.getTpflag(), entity.getSetcode()));
                bean.close.setText(DataUtils.rahToStr(entity.getOpen(), entity.getTpflag(), entity.getSetcode()));
                bean.open.setText(DataUtils.rahToStr(entity.getMax(), entity.getTpflag(), entity.getSetcode()));
                bean.high.setText(DataUtils.rahToStr(entity.getMin(), entity.getTpflag(), entity.getSetcode()));
                bean.low.setText(DataUtils.rahToStr(entity.getAverageprice(), entity.getTpflag(), entity.getSetcode()));
                // Type 10 hides the avol and amount columns, while type 5 explicitly shows them;
                // this happens only when now is non-zero.
                if (typetag == 10) {
                    bean.avol.setVisibility(View.GONE);
                    bean.amount.setVisibility(View.GONE);
                } else {
                    bean.avol.setVisibility(View.VISIBLE);
                    bean.amount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holder cached on each row's tag. now, change and range are always set. The landscape-only
     * fields are null in portrait, expand1 and expand2 exist only for types 1, 2, 4 and 9, and
     * expand3 only for type 2 rows first built for setcode 8.
     */
    class StockBean {
        TextView name;
        TextView code;
        TextView now;
        TextView change;
        TextView range;
        TextView turnovertrade;
        TextView avol;
        TextView amount;
        TextView expand1;
        TextView expand2;
        TextView expand3;
        TextView close;
        TextView open;
        TextView high;
        TextView low;
        /**
         * The row's own horizontal scroller, moved by OnScrollChangedListenerImp to follow the
         * header.
         */
        StockHScrollView scrollview;
        /**
         * Container of the value columns; getView sizes its children by index, so child order is
         * the column order.
         */
        LinearLayout otherviews;
    }

    /**
     * 滑动的Scroll监听器
     */
    class OnScrollChangedListenerImp implements StockHScrollView.OnScrollChangedListener {
        /**
         * The row scroll view that mirrors each scroll change of the header view this listener is
         * registered on.
         */
        StockHScrollView mScrollViewArg;

        /**
         * Instantiates a new on scroll changed listener imp.
         *
         * @param scrollView the scroll view
         */
        public OnScrollChangedListenerImp(StockHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Moves the row to the offset l, t reported by the header; oldl and oldt are not used.
            // smoothScrollTo animates the move rather than jumping.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

}
