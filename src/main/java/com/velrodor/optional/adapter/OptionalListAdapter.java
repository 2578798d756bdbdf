/*
 * Binds a list of Optional entries to rows that each have a fixed name and code column beside a
 * horizontally scrolling strip of eight value columns. getView inflates a row once, builds the
 * eight value TextViews in code and keeps them in a ViewHolder; setViewText then fills their text
 * and setViewColor their colors. Every row's XHorizontalScrollView goes into a list shared with
 * OptionalMarketFragment, and a scroll callback records the last reported offset in currentX. When
 * a row's scroll goes idle, it snaps to a step of mTabWidth and tells the fragment which side
 * markers to show. Recycled rows are moved to the same snapped offset by initScrollView.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.fragment.OptionalMarketFragment;
import com.velrodor.optional.module.Optional;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class OptionalListAdapter extends BaseAdapter {
    private static final String TAG = "OptionalListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Optional> mList = new ArrayList<Optional>();
    private Resources resources;
    private String defaultVal;
    private String defaultVal2;
    private int risecolor;
    private int fallcolor;
    private int normalcolor;
    private String percentstr;
    private int width;
    private float padding;
    /**
     * Scroll views of all rows, taken from the fragment at construction; getView appends each new
     * row's scroll view and hands the list back to the fragment.
     */
    private ArrayList<View> views;
    private int stockType;
    private OptionalMarketFragment fragment;
    /**
     * Last offset reported by any row's SendCurrentX callback; initScrollView aligns each recycled
     * row to it.
     */
    private int currentX;
    private int t;
    private int mWidth;
    private int mTabWidth;
    /**
     * This is the holder of the row bound most recently. initScrollView reads this field, not a
     * parameter.
     */
    private ViewHolder holder;

    public OptionalListAdapter(Context context, List<Optional> list, int w, int sype, OptionalMarketFragment marketFragment) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        resources = mContext.getResources();
        width = w;
        this.stockType = sype;
        this.views = marketFragment.getViews();
        this.fragment = marketFragment;
        mWidth = StockUtils.getScreenParam(marketFragment.getActivity())[0];
        // Step size for snapping: a third of the first value from StockUtils.getScreenParam. With
        // 1080 it is 360, so rows settle near 0, 360, 720 and so on.
        mTabWidth = mWidth / 3;
        // defaultVal is reassigned for every row in setViewText, while defaultVal2 keeps this
        // resource string for the columns that have no value in a row's group.
        defaultVal = resources.getString(R.string.stock_quote_defaultval);
        defaultVal2 = resources.getString(R.string.stock_quote_defaultval);

        risecolor = resources.getColor(R.color.common_font_rise);
        fallcolor = resources.getColor(R.color.common_font_fall);
        normalcolor = resources.getColor(R.color.common_font_nomal);
        percentstr = resources.getString(R.string.percent_text);
        padding = resources.getDimension(R.dimen.stock_list_layout_padding);
    }

    /**
     * Stores the list by reference and does not redraw, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(ArrayList<Optional> list) {
        this.mList = list;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setmList(List<Optional> list) {
        this.mList = list;
    }

    /**
     * Clears the held list in place, so a list handed in through setList or setmList is emptied
     * for its owner too, then redraws.
     */
    public void clearList() {
        if (null != mList)
            this.mList.clear();
        notifyDataSetChanged();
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
        // The id is the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no data the given convertView is returned unchanged, which is null when the list
        // asks for a new row.
        if (mList == null || mList.size() == 0)
            return convertView;
        final Optional entity = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.optional_list_item, parent,
                    false);
            holder = new ViewHolder();
            holder.commodityName = (TextView) convertView
                    .findViewById(R.id.name);
            holder.commodityCode = (TextView) convertView
                    .findViewById(R.id.code);
            holder.codeviews = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.otherviews = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.scrollView = (XHorizontalScrollView) convertView.findViewById(R.id.scrollview);

            // The value columns are created in code; the addView order below fixes their
            // left-to-right order in the strip.
            holder.price = new TextView(mContext);
            holder.upDown = new TextView(mContext);
            holder.upDownVal = new TextView(mContext);
            holder.nowUnit = new TextView(mContext);
            holder.totalUnit = new TextView(mContext);
            holder.changeRate = new TextView(mContext);
            holder.profitRate = new TextView(mContext);
            holder.totalMoney = new TextView(mContext);

            holder.otherviews.addView(holder.price);
            holder.otherviews.addView(holder.upDown);
            holder.otherviews.addView(holder.upDownVal);
            holder.otherviews.addView(holder.nowUnit);
            holder.otherviews.addView(holder.totalUnit);
            holder.otherviews.addView(holder.changeRate);
            holder.otherviews.addView(holder.profitRate);
            holder.otherviews.addView(holder.totalMoney);


            // The fixed name column gets the same width w as each value column, so headers and
            // values line up.
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.codeviews
                    .getLayoutParams();
            nameParams.width = width;
            holder.codeviews.setLayoutParams(nameParams);

            // One LayoutParams object is shared by all eight children, so a change to it affects
            // every column of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            for (int i = 0; i < holder.otherviews.getChildCount(); i++) {
                TextView view = (TextView) holder.otherviews.getChildAt(i);
                view.setLayoutParams(params);
                view.setGravity(Gravity.CENTER);
                view.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                view.setTextColor(mContext.getResources().getColor(R.color.common_font_black));
                view.setPadding(0,0,30,0);
            }
            convertView.setTag(holder);
            OptionalListAdapter.this.notifyDataSetChanged();
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still carries the scroll offset of the row it showed before, so it is
            // moved to the snapped currentX.
            initScrollView();
        }
        setViewText(holder, entity);
        setViewColor(holder, entity);

        // Rows are bound many times, so each scroll view is added to the shared list only once.
        if (!views.contains(holder.scrollView)) {
            views.add(holder.scrollView);
            fragment.setViews(views);
        }
        holder.otherviews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the quote list at this row's position; nothing happens while the fragment
                // has no quote list.
                ArrayList<Quote> quotelist = fragment.getQuotelist();
                if (quotelist != null)
                    StockUtils.startStock(mContext, quotelist, position);
            }
        });
        holder.scrollView.setHandler(new Handler());
        int scrollPosition;
        // With a single row, setScrollView receives 1 instead of 0 as the position.
        if (getCount() == 1) {
            scrollPosition = position + 1;
        } else {
            scrollPosition = position;
        }
        // The callback only records the offset; recycled rows pick it up later in initScrollView.
        holder.scrollView.setScrollView(views, scrollPosition, new XHorizontalScrollView.SendCurrentX() {

            @Override
            public void currentX(int currentX, int t) {
                OptionalListAdapter.this.currentX = currentX;
                OptionalListAdapter.this.t = t;
            }
        });
        // Kept in a local variable so the listener keeps this row's scroll view after the shared
        // holder field moves on to another row.
        final XHorizontalScrollView rowScrollView = holder.scrollView;
        holder.scrollView.setOnScrollStateChangedListener(new XHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(XHorizontalScrollView.ScrollType scrollType, XHorizontalScrollView.ScrollDirection direction, int currentx) {
                try {
                    if (scrollType == XHorizontalScrollView.ScrollType.IDLE) {
                        // Worked example with mTabWidth 360 and currentx 500: the ratio is 1.388…;
                        // if rahToStr2 yields "1.39", only "0.39" is kept, and since 0.39 is not
                        // above 0.5, x = (int)(500 - 360 * 0.39) = 359. With currentx 600 the
                        // fraction 0.67 gives x = (int)(600 + 360 * 0.33) = 718.
                        String offsetStr = DataUtils.rahToStr2(
                                (double) currentx / (double) (mTabWidth), 2);
                        if (offsetStr != null && offsetStr.indexOf(".") != -1) {
                            offsetStr = "0"
                                    + offsetStr.substring(offsetStr.indexOf("."));
                        }
                        double offset = Double.parseDouble(offsetStr);
                        int x;
                        // Above one half, the row moves forward by the rest of the step; otherwise
                        // it moves back by the fraction, landing near a multiple of mTabWidth.
                        if (offset > 0.5) {
                            x = (int) (currentx + (mTabWidth) * (1 - offset));
                        } else {
                            x = (int) (currentx - (mTabWidth) * offset);
                        }
                        rowScrollView.smoothScrollTo(x, 0);
                        // Near the left edge the first marker is hidden and the second shown; at 6
                        // * mTabWidth (2160 for 360) the first is shown and the second hidden;
                        // anywhere else both are shown.
                        if (x < 5) {
                            fragment.setSignStatus(View.GONE, View.VISIBLE);
                        } else if (x == (mTabWidth) * 3 * 2) {
                            fragment.setSignStatus(View.VISIBLE, View.GONE);
                        } else if (Math.abs((mTabWidth) * (8) - x - (mTabWidth) * 2) < 5) {
                            fragment.setSignStatus(View.VISIBLE, View.GONE);
                        } else {
                            fragment.setSignStatus(View.VISIBLE, View.VISIBLE);
                        }
                    } else {
                        // While the row is still moving, both markers stay hidden.
                        fragment.setSignStatus(View.GONE, View.GONE);
                    }

                } catch (Exception e) {
                    // A failure in formatting or parsing is only printed, and the row stays where
                    // the user left it.
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Uses the same snapping arithmetic as the idle handler, applied to currentX, but calls
     * scrollTo, so the recycled row jumps to its place without animation.
     */
    private void initScrollView() {
        double offset = (double) currentX
                / (double) (mTabWidth);
        String offsetStr = DataUtils.rahToStr2(offset, 2);
        if (offsetStr != null && offsetStr.indexOf(".") != -1) {
            offsetStr = "0" + offsetStr.substring(offsetStr.indexOf("."));
        }
        // If parsing fails, offset keeps the unrounded ratio and the snap below is computed from
        // it.
        try {
            offset = Double.parseDouble(offsetStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int x;
        if (offset > 0.5) {
            x = (int) (currentX + mTabWidth * (1 - offset));
        } else {
            x = (int) (currentX - mTabWidth * offset);
        }
        holder.scrollView.scrollTo(x, 0);
    }

    /**
     * Fills all ten text views of one row; a null holder or entity leaves the row as it is.
     */
    private void setViewText(ViewHolder holder, Optional entity) {

        if (holder == null || entity == null)
            return;
        if (!StringUtils.isEmpty(entity.getSzName())) {
            holder.commodityName.setText(entity.getSzName());
        } else {
            // A missing or empty name shows "--", while the code is written unchanged.
            holder.commodityName.setText("--");
        }
        int tpflag = entity.getTpflag();
        holder.commodityCode.setText(entity.getSzLable());
        // defaultVal is chosen per row: the resource placeholder when price is 0, otherwise the
        // result of rahToStr2(0.0, 2), so zero fields of a priced row show that zero text instead
        // of the placeholder.
        if (entity.getPrice() == 0) {
            defaultVal = resources.getString(R.string.stock_quote_defaultval);
        } else {
            defaultVal = DataUtils.rahToStr2(0.0, 2);
        }
        holder.price.setText(entity.getPrice() == 0 ? defaultVal
                : DataUtils.rahToStr2(entity.getPrice(), tpflag));
        int setCode = entity.getIMarketID();
        String code = entity.getSzLable();
        int groupType = StockUtils.getGroupType(setCode, code);


        // True only when price was 0: zero values then show the bare placeholder, while in the
        // else branch a zero upDown or changeRate gets percentstr appended to the zero text.
        if (resources.getString(R.string.stock_quote_defaultval).equals(defaultVal)) {
            holder.upDown
                    .setText(entity.getUpDown() == 0 ? defaultVal
                            : DataUtils.rahToStr2(entity.getUpDown(), 2)
                            + percentstr);
            // Group 6 multiplies changeRate by 100 before adding percentstr, so 0.0123 reaches
            // rahToStr2 as 1.23; group 7 uses changeRate as given and shows defaultVal2 for
            // profitRate; any other group shows defaultVal2 in both columns.
            if (groupType == 6) {
                holder.changeRate
                        .setText(entity.getChangeRate() == 0 ? defaultVal
                                : DataUtils.rahToStr2(entity.getChangeRate()
                                * 100, 2) + percentstr);
                holder.profitRate
                        .setText(entity.getProfitRate() == 0 ? defaultVal
                                : DataUtils.rahToStr2(
                                entity.getProfitRate(), 2));
            } else if (groupType == 7) {
                holder.changeRate
                        .setText(entity.getChangeRate() == 0 ? defaultVal
                                : DataUtils.rahToStr2(
                                entity.getChangeRate(), 2)
                                + percentstr);
                holder.profitRate.setText(defaultVal2);
            } else {
                holder.changeRate.setText(defaultVal2);
                holder.profitRate.setText(defaultVal2);
            }

        } else {
            holder.upDown
                    .setText(entity.getUpDown() == 0 ? defaultVal + percentstr
                            : DataUtils.rahToStr2(entity.getUpDown(), 2)
                            + percentstr);
            if (groupType == 6) {
                holder.changeRate
                        .setText(entity.getChangeRate() == 0 ? defaultVal
                                + percentstr : DataUtils.rahToStr2(
                                entity.getChangeRate() * 100, 2)
                                + percentstr);
                holder.profitRate
                        .setText(entity.getProfitRate() == 0 ? defaultVal
                                : DataUtils.rahToStr2(
                                entity.getProfitRate(), 2));
            } else if (groupType == 7) {
                holder.changeRate
                        .setText(entity.getChangeRate() == 0 ? defaultVal
                                + percentstr : DataUtils.rahToStr2(
                                entity.getChangeRate(), 2)
                                + percentstr);
                holder.profitRate.setText(defaultVal2);
            } else {
                holder.changeRate.setText(defaultVal2);
                holder.profitRate.setText(defaultVal2);
            }
        }

        // These four columns use defaultVal without percentstr, whichever way it was chosen above.
        holder.upDownVal
                .setText(entity.getUpDownVal() == 0 ? defaultVal
                        : DataUtils.rahToStr2(entity.getUpDownVal(),
                        tpflag));

        holder.nowUnit
                .setText(entity.getNowUnit() == 0 ? defaultVal : DataUtils
                        .amount2Str2(entity.getNowUnit(), 2));
        holder.totalUnit
                .setText(entity.getTotalUnit() == 0 ? defaultVal : DataUtils
                        .amount2Str2(entity.getTotalUnit(), 2));

        holder.totalMoney
                .setText(entity.getTotalMoney() == 0 ? defaultVal : DataUtils
                        .amount2Str2(entity.getTotalMoney(), 2));
    }

    /**
     * Price, upDown and upDownVal are all colored by the sign of getUpDownVal, not by their own
     * values; the other five value columns always get normalcolor.
     */
    private void setViewColor(ViewHolder holder, Optional entity) {
        setColor(entity.getUpDownVal(), holder.price);
        setColor(entity.getUpDownVal(), holder.upDown);
        setColor(entity.getUpDownVal(), holder.upDownVal);
        holder.nowUnit.setTextColor(normalcolor);

        holder.totalUnit.setTextColor(normalcolor);

        holder.changeRate.setTextColor(normalcolor);

        holder.profitRate.setTextColor(normalcolor);

        holder.totalMoney.setTextColor(normalcolor);
    }

    /**
     * Zero and NaN fall through to normalcolor, since both comparisons are false for them.
     */
    private void setColor(double val, TextView view) {
        if (val > 0) {
            view.setTextColor(risecolor);
        } else if (val < 0) {
            view.setTextColor(fallcolor);
        } else {
            view.setTextColor(normalcolor);
        }
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * Views of one row, created once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        TextView price;
        TextView commodityName;
        TextView commodityCode;
        TextView upDown;
        TextView changeRate;
        TextView profitRate;
        TextView nowUnit;
        TextView totalUnit;
        TextView upDownVal;
        TextView totalMoney;
        LinearLayout codeviews;
        LinearLayout otherviews;
        XHorizontalScrollView scrollView;
    }

}
