/*
 * A collapsible panel that lists up to three recommended stocks. The top bar shows either a fixed
 * bold title while expanded or the first item's summary while collapsed, and tapping the bar or
 * the shade toggles the hidden part and reports the new state through RecomListener. Item data is
 * kept in items in the same order as the rows in itemContainer; each row and its add button carry
 * their index as a tag, and onClick turns that tag back into a StockItem for the listener.
 * Removing an item retags the rows after it and shows the empty view when none are left, while
 * updateChange matches quotes to rows by the displayed name.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.common.util.FastClickUtils;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.StockItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选热门推荐视图
 *
 */

public class MarketOptionalRecomView extends RelativeLayout implements View.OnClickListener {
    private View shadeView; // 背景阴影
    private RelativeLayout topView; // 点击展开栏
    private RelativeLayout bottomView; // 推荐项底部栏
    private LinearLayout hideLayout; // 折叠的布局
    private LinearLayout itemContainer; // 推荐项容器
    private TextView titleView; // 点击展开栏的标题
    private TextView expandView; // "展开"或"收起"按钮
    private TextView emptyView; //推荐项为空时空的TextView
    private TextView exchangeView; // 换一换
    private TextView moreView; // 查看全部

    /**
     * Kept from the constructor and used for inflation, strings and colors; a null value makes
     * addItem and updateExpandState return without doing anything.
     */
    private Context context;
    private RecomListener listener;

    /**
     * Parallel to the children of itemContainer: index i here is row i there, which the position
     * tags depend on.
     */
    private List<StockItem> items = new ArrayList<>(); // 推荐项数据

    public MarketOptionalRecomView(Context context) {
        this(context, null);
    }

    public MarketOptionalRecomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setListener(RecomListener listener) {
        this.listener = listener;
    }

    public interface RecomListener {
        /**
         * 添加自选
         *
         * @param view 当前View
         * @param item 推荐项数据
         */
        void addOptional(TextView view, StockItem item);

        /**
         * 换一换
         */
        void exchange();

        /**
         * 查看全部
         */
        void goMore();

        /**
         * 进入个股
         *
         * @param item 推荐项数据
         */
        void goStock(StockItem item);

        /**
         * 当前是否是展开状态
         *
         * @param isExpan true：展开
         */
        void isExpan(boolean isExpan);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views exist only after this, so setData and the other methods need the view to be
        // inflated from XML first.
        LayoutInflater.from(context).inflate(R.layout.up_market_optional_recommend_view, this, true);

        initViews();
    }

    /**
     * 初始化布局文件
     */
    private void initViews() {
        shadeView = findViewById(R.id.up_market_optional_recommend_shade);
        topView = (RelativeLayout) findViewById(R.id.up_market_optional_recommend_top_view);
        bottomView = (RelativeLayout) findViewById(R.id.up_matket_optional_recommend_bottom_view);
        hideLayout = (LinearLayout) findViewById(R.id.up_market_optional_recommend_hide_layout);
        itemContainer = (LinearLayout) findViewById(R.id.up_matket_optional_recommend_item_container);
        titleView = (TextView) findViewById(R.id.up_market_optional_recommend_title_tv);
        expandView = (TextView) findViewById(R.id.up_market_optional_recommend_expan_tv);
        emptyView = (TextView) findViewById(R.id.up_matket_optional_recommend_empty_tv);
        exchangeView = (TextView) findViewById(R.id.up_matket_optional_recommend_exchange_tv);
        moreView = (TextView) findViewById(R.id.up_matket_optional_recommend_more_tv);

        // Row and add-button listeners are set per item in addItem.
        shadeView.setOnClickListener(this);
        topView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    /**
     * 设置推荐项数据。
     *
     * @param data 最多展示3项
     */
    public void setData(List<StockItem> data) {
        // Null or empty input is ignored and the current rows stay; otherwise all rows are
        // replaced.
        if (data == null || data.isEmpty()) {
            return;
        }
        emptyView.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);

        items.clear();
        itemContainer.removeAllViews();

        // Only the first three are shown; a list of 5 gives rows 0 to 2.
        int size = data.size() > 3 ? 3 : data.size();
        for (int i = 0; i < size; i++) {
            addItem(data.get(i));
        }
        // Refreshes the collapsed title, which shows the new first item.
        updateExpandState();
    }

    /**
     * 更新推荐项的涨跌幅显示
     *
     * @param marketDataList 推荐项的实时行情
     */
    public void updateChange(List<UPMarketData> marketDataList) {

        if (marketDataList == null || marketDataList.isEmpty()) {
            return;
        }
        // Looks at only the first three quotes, and each quote updates the first row whose shown
        // name equals the quote's name; quotes with no matching name change nothing.
        int size = marketDataList.size() > 3 ? 3 : marketDataList.size();
        for (int i = 0; i < size; i++) {
            UPMarketData data = marketDataList.get(i);
            for (int m = 0; m < itemContainer.getChildCount(); m++) {
                TextView tvNameView = (TextView) itemContainer.getChildAt(m).findViewById(R.id.up_matket_optional_recommend_tv_1);
                TextView tvChange = (TextView) itemContainer.getChildAt(m).findViewById(R.id.up_matket_optional_recommend_tv_2);
                // Appending "" turns the CharSequence into a String so TextUtils.equals compares
                // text content.
                if (TextUtils.equals(tvNameView.getText() + "", data.name)) {
                    tvChange.setText(MarketValueUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
                    tvChange.setTextColor(ColorUtils2.getTextColor(getContext(), data.changeValue));
                    break;
                }
            }
        }
    }

    /**
     * 添加一个推荐项
     *
     * @param item 推荐项数据
     */
    public void addItem(StockItem item) {
        // Nothing is added for a null item or a missing context, so items and rows stay aligned.
        if (item == null || context == null) {
            return;
        }
        items.add(item);

        View itemView = LayoutInflater.from(context).inflate(R.layout.up_market_optional_recommend_item, itemContainer, false);
        View itemLayout = itemView.findViewById(R.id.up_matket_optional_recommend_item);
        TextView nameView = (TextView) itemView.findViewById(R.id.up_matket_optional_recommend_tv_1);
        TextView rateView = (TextView) itemView.findViewById(R.id.up_matket_optional_recommend_tv_3);
        TextView addOptional = (TextView) itemView.findViewById(R.id.up_matket_optional_recommend_tv_4);

        nameView.setText(item.name);
        rateView.setText(item.extra == null ? "" : item.extra.name);

        // The new item's index in items, which is also the child index the row gets below, since
        // both lists grow together.
        int position = items.size() - 1;
        itemLayout.setTag(position);
        itemLayout.setOnClickListener(this);
        addOptional.setTag(position);
        addOptional.setOnClickListener(this);
        itemContainer.addView(itemView);
    }

    /**
     * 移除Position位置的Item
     *
     * @param position 需要移除的Item
     */
    public void removeItem(int position) {
        // Out-of-range positions change nothing; the tags are fixed before removal so the rows
        // after the removed one end up with their new indexes.
        if (itemContainer.getChildCount() > position && items.size() > position) {
            refreshItemTags(position);
            items.remove(position);
            itemContainer.removeViewAt(position);
        }
        // 为空的时候显示空白页
        if (itemContainer.getChildCount() == 0) {
            // This check runs even when nothing was removed, so an already empty container still
            // shows the empty view.
            emptyView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取单个Item的View
     *
     * @param position 位置
     * @return 指定位置的Item；不存在时返回空
     */
    public View getItemView(int position) {
        if (itemContainer.getChildCount() > position) {
            return itemContainer.getChildAt(position);
        }
        return null;
    }

    /**
     * Covers only the three-row layout: removing row 0 retags rows 1 and 2 as 0 and 1, removing
     * row 1 retags row 2 as 1, and removing row 2 needs no change; the container child and its add
     * button both get the new value.
     */
    private void refreshItemTags(int position) {
        View view;
        if (position == 0) {
            view = itemContainer.getChildAt(1);
            if (view != null) {
                view.setTag(0);
                view.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(0);
            }
            view = itemContainer.getChildAt(2);
            if (view != null) {
                view.setTag(1);
                view.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(1);
            }
        } else if (position == 1) {
            view = itemContainer.getChildAt(2);
            if (view != null) {
                view.setTag(1);
                view.findViewById(R.id.up_matket_optional_recommend_tv_4).setTag(1);
            }

        }
    }

    /**
     * 更新推荐项展开状态
     */
    private void updateExpandState() {
        if (context == null) {
            return;
        }
        // The state is read from hideLayout's visibility rather than a field, so it follows
        // whatever expand and collapse last set.
        boolean visibility = hideLayout.getVisibility() == View.VISIBLE;
        Drawable drawable;
        if (visibility) {
            titleView.setText(context.getString(R.string.up_market_option_hot_recommend));
            titleView.setTextColor(context.getResources().getColor(R.color.up_market_optional_recommend_expand_title_color));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            expandView.setText(context.getString(R.string.up_market_stock_trade_collapse));
            drawable = getResources().getDrawable(R.drawable.up_market_option_recommend_collect_ic);
        } else {
            if (items != null && !items.isEmpty()) {
                StockItem item = items.get(0);
                // An empty name gives "--"; a name with no extra gives the name followed by ": "
                // and nothing after it. With no items the title keeps its previous text.
                String title = TextUtils.isEmpty(item.name) ? "--" : item.name + ": " + (item.extra == null ? "" : item.extra.name);
                titleView.setText(title);
                titleView.setTextColor(context.getResources().getColor(R.color.up_common_brand_color));
                titleView.setTypeface(Typeface.DEFAULT);
            }
            expandView.setText(context.getString(R.string.up_market_stock_trade_expand));
            drawable = getResources().getDrawable(R.drawable.up_market_option_recommend_expan_ic);
        }

        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon will not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every click in this view, including row and add-button clicks, passes this filter before
        // being handled.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.up_market_optional_recommend_shade) {
            collapse();
        } else if (id == R.id.up_market_optional_recommend_top_view) {
            if (hideLayout.getVisibility() == View.VISIBLE) {
                collapse();
            } else {
                expand();
                ClickStatistics.uiClick("1001008");
            }
        } else if (id == R.id.up_matket_optional_recommend_tv_4) {
            // The tag is the Integer index set in addItem or refreshItemTags.
            addOptional2((TextView) view, (int) view.getTag());
        } else if (id == R.id.up_matket_optional_recommend_exchange_tv) {
            if (listener != null) {
                listener.exchange();
            }
        } else if (id == R.id.up_matket_optional_recommend_more_tv) {
            if (listener != null) {
                listener.goMore();
            }
            ClickStatistics.uiClick("1001009");
        } else if (id == R.id.up_matket_optional_recommend_item) {
            openStock((int) view.getTag());
        }

    }

    /**
     * 展开栏点击展开热门推荐
     */
    private void expand() {
        hideLayout.setVisibility(VISIBLE);
        shadeView.setVisibility(VISIBLE);
        updateExpandState();
        if (listener != null) {
            listener.isExpan(true);
        }

    }

    /**
     * 收起展开栏
     */
    private void collapse() {
        hideLayout.setVisibility(GONE);
        shadeView.setVisibility(GONE);
        updateExpandState();
        if (listener != null) {
            listener.isExpan(false);
        }
    }

    /**
     * 遮罩层显示时将其关闭
     */
    public void checkIfNeedCollapse() {

        if (shadeView.getVisibility() == View.VISIBLE) {
            // Calls collapse directly so the fast-click check in onClick does not apply.
            collapse();
        }
    }

    /**
     * 添加新的自选数据
     *
     * @param view     添加按钮的View
     * @param position 添加的Item的位置
     */
    private void addOptional2(TextView view, int position) {
        // The size check skips a tag that is out of range for items and leaves the listener
        // uncalled.
        if (listener != null && items != null && items.size() > position) {
            listener.addOptional(view, items.get(position));
            ClickStatistics.uiClick("1001011");
        }
    }

    /**
     * 跳转个股详情
     *
     * @param position 个股Item的位置
     */
    private void openStock(int position) {
        // As in addOptional2, an out-of-range position or a missing listener does nothing and
        // records no click.
        if (listener != null && items != null && items.size() > position) {
            listener.goStock(items.get(position));
            ClickStatistics.uiClick("1001010");
        }
    }


}
