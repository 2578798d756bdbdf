/*
 * Shows the detail panel for a long press on the trend chart: a summary line plus a grid of label
 * and value cells filled from one BaseChart.ChartStyle. setData keeps the style unless it is null
 * or UiUtil.isAllZero accepts its origin and slope. It then rewrites the summary and either
 * rebuilds the item list or only rebinds the current items. updateItems picks which items appear,
 * their order and the column count from the style's flags and isNightMode. ItemHolder.bindItem
 * then reads the kept style and the PayOrder to format each value and choose its color.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chart.BaseChart;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.route.MarketDisplayUtils;
import app.util.QuoteColors;
import app.util.UiUtil;

import com.velrodor.common.widget.AdapterViewGroup;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.MarketColors;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情个股页：分时长按时的详情视图
 */
public class MarketStockTrendLongClickView extends FrameLayout {
    private TextView summaryView;
    private UPAdapterGridView gridView;

    /**
     * Null when no usable style was given; updateSummary then shows "--", and bindItem shows "--"
     * in every value cell.
     */
    private BaseChart.ChartStyle quote;
    /**
     * Only volumeUnit is read from it, as the divisor for the last-time and last-end items; null
     * or a non-positive unit falls back to 100.
     */
    private PayOrder stockInfo;

    private ItemAdapter adapter;

    /**
     * Flags of the style that built the current item list; setData compares a new style against
     * them to decide between rebuilding and rebinding.
     */
    private boolean lastIsIndex;
    private int lastType;
    private boolean lastFlagK;
    private boolean lastFlagN;
    private boolean lastRejected;

    /**
     * Supplies the accent color for the volume and time value items.
     */
    private MarketColors colorProvider = new MarketColors();

    /**
     * Set once at construction from MarketDisplayUtils.isLandscapeStockPage. It picks the wide
     * layout, the alternate item orders, 4 or 5 columns instead of 3 in the enabled branch, and a
     * fixed 12 sp label size.
     */
    private boolean isNightMode;

    public MarketStockTrendLongClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockTrendLongClickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isNightMode = MarketDisplayUtils.isLandscapeStockPage(context);
        if (isNightMode) {
            LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_trend_long_click_view_wide, this);
        } else {
            LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_trend_long_click_view, this);
        }

        summaryView = (TextView) findViewById(MarketIdRes.trend_summary);
        gridView = (UPAdapterGridView) findViewById(MarketIdRes.trend_grid);

        // The adapter starts empty, so the first setData with a non-null style always rebuilds the
        // items.
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * A null style returns at once, leaving the grid unchanged.
     */
    private void updateItems(BaseChart.ChartStyle info) {
        if (info == null) {
            return;
        }
        // columnCount changes only in the enabled branch, so the animated and default lists always
        // use 3 columns, even in isNightMode.
        int columnCount = 3;
        int defaultColumnCount = isNightMode ? 4 : 3;
        List<InfoItem> items = new ArrayList<>();
        if (info.enabled) {
            // A rejected textColor on a non-board layer adds end time and pixel size, giving 9
            // items instead of 7; in isNightMode these 9 use 5 columns.
            if (PayStatusUtils.isRejected(info.textColor) && !PriceColors.isBoardType(info.layer)) {
                if (isNightMode) {
                    items.add(new InfoItem(MarketIdRes.trend_item_slope, MarketStringIds.trend_label_slope));
                    items.add(new InfoItem(MarketIdRes.trend_item_ratio, MarketStringIds.trend_label_ratio));
                    items.add(new InfoItem(MarketIdRes.trend_item_start_time, MarketStringIds.trend_label_start_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_end_time, MarketStringIds.trend_label_end_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_change_percent, MarketStringIds.trend_label_change_percent));
                    items.add(new InfoItem(MarketIdRes.trend_item_baseline, MarketStringIds.trend_label_baseline));
                    items.add(new InfoItem(MarketIdRes.trend_item_zoom, MarketStringIds.trend_label_zoom));
                    items.add(new InfoItem(MarketIdRes.trend_item_scale_max, MarketStringIds.trend_label_scale_max));
                    items.add(new InfoItem(MarketIdRes.trend_item_pixel_size, MarketStringIds.trend_label_pixel_size));
                    columnCount = 5;
                } else {
                    items.add(new InfoItem(MarketIdRes.trend_item_slope, MarketStringIds.trend_label_slope));
                    items.add(new InfoItem(MarketIdRes.trend_item_baseline, MarketStringIds.trend_label_baseline));
                    items.add(new InfoItem(MarketIdRes.trend_item_change_percent, MarketStringIds.trend_label_change_percent));
                    items.add(new InfoItem(MarketIdRes.trend_item_ratio, MarketStringIds.trend_label_ratio));
                    items.add(new InfoItem(MarketIdRes.trend_item_start_time, MarketStringIds.trend_label_start_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_end_time, MarketStringIds.trend_label_end_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_zoom, MarketStringIds.trend_label_zoom));
                    items.add(new InfoItem(MarketIdRes.trend_item_scale_max, MarketStringIds.trend_label_scale_max));
                    items.add(new InfoItem(MarketIdRes.trend_item_pixel_size, MarketStringIds.trend_label_pixel_size));
                    columnCount = defaultColumnCount;
                }
            } else {
                // Both orders hold the same seven items and differ only in where change percent
                // sits: fourth in isNightMode, last otherwise. They use 4 columns in isNightMode
                // and 3 otherwise.
                if (isNightMode) {
                    items.add(new InfoItem(MarketIdRes.trend_item_slope, MarketStringIds.trend_label_slope));
                    items.add(new InfoItem(MarketIdRes.trend_item_ratio, MarketStringIds.trend_label_ratio));
                    items.add(new InfoItem(MarketIdRes.trend_item_start_time, MarketStringIds.trend_label_start_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_change_percent, MarketStringIds.trend_label_change_percent));
                    items.add(new InfoItem(MarketIdRes.trend_item_baseline, MarketStringIds.trend_label_baseline));
                    items.add(new InfoItem(MarketIdRes.trend_item_zoom, MarketStringIds.trend_label_zoom));
                    items.add(new InfoItem(MarketIdRes.trend_item_scale_max, MarketStringIds.trend_label_scale_max));
                } else {
                    items.add(new InfoItem(MarketIdRes.trend_item_slope, MarketStringIds.trend_label_slope));
                    items.add(new InfoItem(MarketIdRes.trend_item_ratio, MarketStringIds.trend_label_ratio));
                    items.add(new InfoItem(MarketIdRes.trend_item_start_time, MarketStringIds.trend_label_start_time));
                    items.add(new InfoItem(MarketIdRes.trend_item_baseline, MarketStringIds.trend_label_baseline));
                    items.add(new InfoItem(MarketIdRes.trend_item_zoom, MarketStringIds.trend_label_zoom));
                    items.add(new InfoItem(MarketIdRes.trend_item_scale_max, MarketStringIds.trend_label_scale_max));
                    items.add(new InfoItem(MarketIdRes.trend_item_change_percent, MarketStringIds.trend_label_change_percent));
                }
                columnCount = defaultColumnCount;
            }
        } else if (info.animated) {
            // Reached only when enabled is false: five items in the default 3 columns.
            items.add(new InfoItem(MarketIdRes.trend_item_origin, MarketStringIds.trend_label_origin));
            items.add(new InfoItem(MarketIdRes.trend_item_percent, MarketStringIds.trend_label_percent));
            items.add(new InfoItem(MarketIdRes.trend_item_last_time, MarketStringIds.trend_label_last_time));
            items.add(new InfoItem(MarketIdRes.trend_item_last_amount, MarketStringIds.trend_label_last_amount));
            items.add(new InfoItem(MarketIdRes.trend_item_last_end, MarketStringIds.trend_label_last_end));
        } else {
            // showLabels swaps the third item between end time and start time and the sixth
            // between pixel size and scale max, so this list always has 6 items.
            items.add(new InfoItem(MarketIdRes.trend_item_price, MarketStringIds.trend_label_price));
            items.add(new InfoItem(MarketIdRes.trend_item_change, MarketStringIds.trend_label_change));
            if (info.showLabels) {
                items.add(new InfoItem(MarketIdRes.trend_item_end_time, MarketStringIds.trend_label_end_time));
            } else {
                items.add(new InfoItem(MarketIdRes.trend_item_start_time, MarketStringIds.trend_label_start_time));
            }
            items.add(new InfoItem(MarketIdRes.trend_item_pixel_offset, MarketStringIds.trend_label_pixel_offset));
            items.add(new InfoItem(MarketIdRes.trend_item_change_percent, MarketStringIds.trend_label_change_percent));
            if (info.showLabels) {
                items.add(new InfoItem(MarketIdRes.trend_item_pixel_size, MarketStringIds.trend_label_pixel_size));
            } else {
                items.add(new InfoItem(MarketIdRes.trend_item_scale_max, MarketStringIds.trend_label_scale_max));
            }
        }
        gridView.setColumns(columnCount);
        adapter.setItems(items);
    }

    /**
     * Follows the same branch order as updateItems, enabled first and then animated. lineWidth is
     * passed as the date argument in every branch, and precision as the time argument.
     */
    private void updateSummary() {
        if (quote == null) {
            summaryView.setText("--");
        } else {
            if (quote.enabled) {
                if (PriceColors.isBoardType(quote.layer)) {
                    summaryView.setText(ChartFormat.formatDateTime(quote.lineWidth, quote.precision));
                } else {
                    summaryView.setText(ChartFormat.formatDate(quote.lineWidth));
                }
            } else if (quote.animated) {
                summaryView.setText(ChartFormat.formatMonthDay(quote.lineWidth).concat(" ").concat(ChartFormat.formatTimeWithSecond(quote.precision, quote.minLabelCount)));
            } else {
                summaryView.setText(ChartFormat.formatMonthDay(quote.lineWidth).concat(" ").concat(ChartFormat.formatHourMinute(quote.precision)));
            }
        }
    }

    /**
     * Passing a null style clears every value and the summary to "--" but keeps the previous item
     * list, because a rebuild needs a non-null argument.
     */
    public void setData(BaseChart.ChartStyle quote, PayOrder stockInfo) {
        // The summary and every value cell read this.quote, so this check alone decides whether
        // they show data or "--".
        if (quote != null && !UiUtil.isAllZero(quote.origin, quote.slope)) {
            this.quote = quote;
        } else {
            this.quote = null;
        }
        this.stockInfo = stockInfo;
        updateSummary();
        // The item list is rebuilt from the argument even when this.quote was dropped, so the grid
        // layout still follows the flags. Rebuilds happen only when the adapter is empty or
        // enabled, layer, animated, showLabels or the rejected status of textColor changed.
        // Otherwise the existing items are just rebound with the new values.
        if (quote != null && (adapter.getItemCount() == 0 || lastIsIndex != quote.enabled || lastType != quote.layer || lastFlagK != quote.animated || lastFlagN != quote.showLabels || lastRejected != PayStatusUtils.isRejected(quote.textColor))) {
            // The flags are stored before rebuilding, so a later call with the same flags takes
            // the rebind path.
            lastRejected = PayStatusUtils.isRejected(quote.textColor);
            lastIsIndex = quote.enabled;
            lastType = quote.layer;
            lastFlagK = quote.animated;
            lastFlagN = quote.showLabels;
            updateItems(quote);
        } else {
            // setItems also ends in notifyChanged, so both paths rebind the cells against the new
            // this.quote and stockInfo.
            adapter.notifyChanged();
        }
    }

    /**
     * labelRes holds the MarketIdRes key that bindItem matches to pick the value and its color.
     * valueRes holds the MarketStringIds string shown in the label view.
     */
    private static class InfoItem {
        public int labelRes;
        public int valueRes;

        InfoItem(int labelRes, int valueRes) {
            this.labelRes = labelRes;
            this.valueRes = valueRes;
        }
    }

    private class ItemAdapter extends AdapterViewGroup.ItemAdapter {
        /**
         * The adapter's own list; setItems copies into it, so later edits to the caller's list
         * have no effect here.
         */
        private List<InfoItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void bindViewHolder(@NonNull AdapterViewGroup.ItemViewHolder holder, int position) {
            ((ItemHolder) holder).bindItem(items.get(position));
        }

        @NonNull
        @Override
        public AdapterViewGroup.ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(MarketResourceIdsGroupI.market_trend_long_click_item, parent, false));
        }

        /**
         * Clearing and then copying makes the new list fully replace the old one; null leaves the
         * adapter empty.
         */
        void setItems(List<InfoItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyChanged();
        }
    }

    private class ItemHolder extends AdapterViewGroup.ItemViewHolder {
        private TextView labelView;
        private UPAutoSizeTextView valueView;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(MarketIdRes.trend_item_label);
            valueView = (UPAutoSizeTextView) itemView.findViewById(MarketIdRes.trend_item_value);
        }

        /**
         * Label text, label size, value text and value color are set on every call in every
         * branch, so a holder bound again keeps nothing from its earlier item.
         */
        void bindItem(InfoItem item) {
            Context context = itemView.getContext();
            int labelRes = item == null ? 0 : item.labelRes;
            int valueRes = item == null ? 0 : item.valueRes;
            // A zero string id, which includes a null item, shows "-".
            labelView.setText(valueRes == 0 ? "-" : context.getString(valueRes));
            // Outside isNightMode the end time and pixel size labels drop to 11 sp; all other
            // labels, and all labels in isNightMode, use 12 sp.
            if (!isNightMode && (labelRes == MarketIdRes.trend_item_end_time || labelRes == MarketIdRes.trend_item_pixel_size)) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            if (item != null && quote != null) {
                double value;
                double diff;
                // The reference value is baseline when enabled and origin otherwise, measured
                // against scaleMin. Example: origin 10.5 with scaleMin 10 gives diff 0.5 and
                // diffPct 0.05. These feed the change, change percent, origin and percent items.
                if (quote.enabled) {
                    value = quote.baseline;
                    diff = value - quote.scaleMin;
                } else {
                    value = quote.origin;
                    diff = value - quote.scaleMin;
                }
                // A zero scaleMin yields 0 instead of a double division by zero, which would give
                // infinity or NaN.
                double diffPct = quote.scaleMin == 0 ? 0 : diff / quote.scaleMin;
                // Keys not matched below keep "--" in the primary color.
                String text = "--";
                int color = QuoteColors.getPrimaryColor(context);
                if (labelRes == MarketIdRes.trend_item_price) {
                    text = NumberFormat2.formatPrice(quote.origin, quote.gridColor);
                    color = QuoteColors.getChangeColorByDiff(context, quote.origin, quote.scaleMin);
                } else if (labelRes == MarketIdRes.trend_item_pixel_offset) {
                    // A zero or negative pixelOffset keeps the "--" placeholder.
                    if (quote.pixelOffset > 0) {
                        text = NumberFormat2.formatPrice(quote.pixelOffset, quote.gridColor);
                        color = QuoteColors.getChangeColorByDiff(context, quote.pixelOffset, quote.scaleMin);
                    }
                } else if (labelRes == MarketIdRes.trend_item_change) {
                    text = NumberFormat2.formatPrice(diff, quote.gridColor);
                    color = QuoteColors.getChangeColor(context, diff);
                } else if (labelRes == MarketIdRes.trend_item_change_percent) {
                    text = NumberFormat2.formatPercent(diffPct, true);
                    color = QuoteColors.getChangeColor(context, diff);
                } else if (labelRes == MarketIdRes.trend_item_scale_max) {
                    text = NumberFormat2.formatVolume(quote.scaleMax);
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_start_time) {
                    text = NumberFormat2.formatVolume(quote.startTime);
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_pixel_size) {
                    text = NumberFormat2.formatVolume(quote.pixelSize);
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_end_time) {
                    text = NumberFormat2.formatVolume(quote.endTime);
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_slope) {
                    text = NumberFormat2.formatPrice(quote.slope, quote.gridColor);
                    color = QuoteColors.getChangeColorByDiff(context, quote.slope, quote.scaleMin);
                } else if (labelRes == MarketIdRes.trend_item_baseline) {
                    text = NumberFormat2.formatPrice(quote.baseline, quote.gridColor);
                    color = QuoteColors.getChangeColorByDiff(context, quote.baseline, quote.scaleMin);
                } else if (labelRes == MarketIdRes.trend_item_ratio) {
                    text = NumberFormat2.formatPrice(quote.ratio, quote.gridColor);
                    color = QuoteColors.getChangeColorByDiff(context, quote.ratio, quote.scaleMin);
                } else if (labelRes == MarketIdRes.trend_item_zoom) {
                    text = NumberFormat2.formatPrice(quote.zoom, quote.gridColor);
                    color = QuoteColors.getChangeColorByDiff(context, quote.zoom, quote.scaleMin);
                } else if (labelRes == MarketIdRes.trend_item_origin) {
                    text = NumberFormat2.formatPrice(quote.origin, quote.gridColor);
                    color = QuoteColors.getChangeColor(context, diffPct);
                } else if (labelRes == MarketIdRes.trend_item_percent) {
                    text = NumberFormat2.formatPercent(diffPct, true);
                    color = QuoteColors.getChangeColor(context, diffPct);
                } else if (labelRes == MarketIdRes.trend_item_last_time) {
                    // The divisor is stockInfo.volumeUnit when positive, else 100. The 1.0f forces
                    // float division: lastTime 2550 with unit 100 gives 25.5, not 25, before
                    // formatAmount with 2 decimals.
                    int tempCount = 100;
                    if (stockInfo != null && stockInfo.volumeUnit > 0) {
                        tempCount = stockInfo.volumeUnit;
                    }
                    text = context.getString(MarketStringIds.trend_volume_format, UiUtil.formatAmount(quote.lastTime * 1.0f / tempCount, 2));
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_last_amount) {
                    // Unlike the volume items, no unit divisor applies here: lastTime 2500 at
                    // origin 10.5 gives 26250.
                    text = NumberFormat2.formatVolume(quote.lastTime * quote.origin);
                    color = colorProvider.getAccentColor(context);
                } else if (labelRes == MarketIdRes.trend_item_last_end) {
                    // Same divisor rule as the last-time item, applied to lastEnd.
                    int tempCount = 100;
                    if (stockInfo != null && stockInfo.volumeUnit > 0) {
                        tempCount = stockInfo.volumeUnit;
                    }
                    text = context.getString(MarketStringIds.trend_volume_format, UiUtil.formatAmount(quote.lastEnd * 1.0f / tempCount, 2));
                    color = colorProvider.getAccentColor(context);
                }
                valueView.setText(text);
                valueView.setTextColor(color);
            } else {
                // Reached when the item or the kept style is null.
                valueView.setText("--");
                valueView.setTextColor(QuoteColors.getPrimaryColor(context));
            }
        }
    }
}
