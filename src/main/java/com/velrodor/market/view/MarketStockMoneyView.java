/*
 * Shows a stock's money-flow trend chart with paging, a summary of the latest daily values, and
 * buttons leading to help and detail pages. setTrendData copies the sample list; updateSummary
 * then fills in the date and the 1-, 5- and 20-day sums, and refreshTrend hands the chart the
 * newest pageSize samples. The prev and next buttons shrink or grow that window in steps of 30
 * samples. setData stores the stock used both by the chart and by the detail link.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import format.DateFormats;
import format.DisplayUtils;
import format.NumberFormat2;

import app.util.FontUtil;
import app.util.QuoteColors;

import app.market.PayOrder;

import app.model.Profile;

import chart.BarLineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketStockMoneyView extends LinearLayout implements View.OnClickListener {
    /**
     * Formats the latest sample's date as month/day for the date label.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.CHINA);

    /**
     * After paging, pageSize is always page × 30; it is the count of newest samples shown, and it
     * is not reset when new trend data arrives.
     */
    private int page = 1;
    private int pageSize = 30;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView dateView;
    private TextView dayChangeView;
    private TextView fiveDayChangeView;
    private TextView twentyDayChangeView;
    private UPMarketUIStockTrendView trendView;

    private PayOrder stockData;
    private List<Profile.Sample> trendList = new ArrayList<>();

    public MarketStockMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketLayoutIds.market_stock_money_view, this);

        findViewById(MarketIdRes.money_detail).setOnClickListener(this);
        dayChangeView = findViewById(MarketIdRes.money_day_change);
        fiveDayChangeView = findViewById(MarketIdRes.money_five_day_change);
        twentyDayChangeView = findViewById(MarketIdRes.money_twenty_day_change);
        nextButton = findViewById(MarketIdRes.money_trend_next);
        prevButton = findViewById(MarketIdRes.money_trend_prev);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(MarketIdRes.money_help).setOnClickListener(this);
        dateView = findViewById(MarketIdRes.money_trend_date);
        trendView = findViewById(MarketIdRes.money_trend_view);
        trendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        trendView.setRenders(new BarLineChart(getContext(), trendView));
        int barLeft = getResources().getDimensionPixelOffset(MarketResourceIds.money_trend_left);
        int barTop = getResources().getDimensionPixelOffset(MarketResourceIds.money_trend_top);
        int barRight = getResources().getDimensionPixelOffset(MarketResourceIds.money_trend_right);
        // The chart's slot-0 area spans from barLeft to the screen width minus twice barRight
        // minus barLeft, and from barTop to the trend height dimension minus the chart's bottom
        // padding.
        trendView.setRenderRect(0, new Rect(barLeft, barTop, DisplayUtils.getScreenWidth(getContext()) - barRight * 2 - barLeft, getResources().getDimensionPixelSize(MarketResourceIds.money_trend_height) - trendView.getPaddingBottom()));
    }

    /**
     * Converts the integer through its decimal string with DateFormats.DAY_FORMAT; a failed parse
     * or a null result returns null, which updateSummary shows as "--".
     */
    private static String parseDate(int date) {
        try {
            Date d = DateFormats.DAY_FORMAT.parse(String.valueOf(date));
            if (d != null) {
                return DATE_FORMAT.format(d);
            }
        } catch (Exception e) {
            // Ignored.
        }
        return null;
    }

    private void refreshTrend() {
        // A fresh list of the newest pageSize samples, kept in their original order, goes to the
        // chart; 75 samples with pageSize 60 pass indices 15 to 74.
        List<Profile.Sample> trendList = new ArrayList<>();
        if (!this.trendList.isEmpty()) {
            int totalCount = this.trendList.size();
            for (int i = Math.max(0, totalCount - pageSize); i < totalCount; i++) {
                trendList.add(this.trendList.get(i));
            }
        }
        trendView.setRenderExtra(0, trendList);
    }

    private void updateSummary() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        String date = null;
        if (!trendList.isEmpty()) {
            // The last sample is treated as the newest day.
            date = parseDate(trendList.get(trendList.size() - 1).date);
        }
        dateView.setText(context.getString(MarketStringIds.money_trend_date_format, TextUtils.isEmpty(date) ? "--" : date));

        double dayChange = 0.0;
        double fiveDayChange = 0.0;
        double twentyDayChange = 0.0;

        String dayStr = "--";
        String fiveDayStr = "--";
        String twentyDayStr = "--";

        // The sums need at least 5 or 20 samples; with fewer, the text stays "--" and the colour
        // is taken for 0.0, as it is for all three values when the list is empty.
        if (!trendList.isEmpty()) {
            dayChange = trendList.get(trendList.size() - 1).value;
            dayStr = NumberFormat2.formatAmount(dayChange, 2, true);
            if (dayChange > 0.0) {
                // Only positive amounts get an added plus sign; zero and negative values get none.
                dayStr = "+" + dayStr;
            }

            if (trendList.size() >= 5) {
                for (int i = trendList.size() - 5; i < trendList.size(); i++) {
                    fiveDayChange += trendList.get(i).value;
                }
                fiveDayStr = NumberFormat2.formatAmount(fiveDayChange, 2, true);
                if (fiveDayChange > 0.0) {
                    fiveDayStr = "+" + fiveDayStr;
                }
            }

            if (trendList.size() >= 20) {
                for (int i = trendList.size() - 20; i < trendList.size(); i++) {
                    twentyDayChange += trendList.get(i).value;
                }
                twentyDayStr = NumberFormat2.formatAmount(twentyDayChange, 2, true);
                if (twentyDayChange > 0.0) {
                    twentyDayStr = "+" + twentyDayStr;
                }
            }
        }

        dayChangeView.setText(dayStr);
        fiveDayChangeView.setText(fiveDayStr);
        twentyDayChangeView.setText(twentyDayStr);

        dayChangeView.setTextColor(QuoteColors.getChangeColor(context, dayChange));
        fiveDayChangeView.setTextColor(QuoteColors.getChangeColor(context, fiveDayChange));
        twentyDayChangeView.setTextColor(QuoteColors.getChangeColor(context, twentyDayChange));
    }

    /**
     * Stepping back shrinks the window by 30 and re-enables next; once the window is 30, a click
     * only disables prev.
     */
    private void showPrevPage() {
        if (pageSize > 30) {
            nextButton.setEnabled(true);
            page--;
            pageSize = page * 30;
            refreshTrend();
        } else {
            prevButton.setEnabled(false);
        }
    }

    /**
     * Stepping forward is allowed while the window is shorter than the list. With 75 samples, next
     * goes 30 → 60 → 90 (all 75 shown), and the following click only disables next.
     */
    private void showNextPage() {
        if (pageSize < trendList.size()) {
            prevButton.setEnabled(true);
            page++;
            pageSize = page * 30;
            refreshTrend();
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.money_help) {
            // Help opens a fixed page through UrlRouter.
            UrlRouter.openUrl(context, "https://cdn.stockapp.example/project/helpcenter/cnt_md/zygn-bxzj.html");
        } else if (id == MarketIdRes.money_trend_prev) {
            showPrevPage();
        } else if (id == MarketIdRes.money_trend_next) {
            showNextPage();
        } else if (id == MarketIdRes.money_detail) {
            // The detail link needs stock data from setData; its first path segment is 1 when
            // marketType is 0 and 2 otherwise, followed by the code and the name.
            if (stockData != null) {
                String url = String.format(Locale.CHINA, "https://i.stockapp.example/hsgt/stockDetailList/%d/%s/%s", stockData.marketType == 0 ? 1 : 2, stockData.code, stockData.name);
                UrlRouter.openUrl(context, url);
            }
        }
    }

    public void setData(PayOrder stock) {
        stockData = stock;
        // The chart receives the stock as well; trend samples arrive separately through
        // setTrendData.
        trendView.setData(stock);
    }

    public void setTrendData(List<Profile.Sample> trendList) {
        // The list is copied, so later changes to the caller's list do not reach this view; null
        // clears it.
        this.trendList.clear();
        if (trendList != null) {
            this.trendList.addAll(trendList);
        }
        // The summary runs before the chart refresh; both read the copied list, and the current
        // page window is kept.
        updateSummary();
        refreshTrend();
    }
}
