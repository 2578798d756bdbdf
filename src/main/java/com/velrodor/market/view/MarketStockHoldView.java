/*
 * Shows a holdings trend panel: a line chart, a date line, and a summary text built from a list of
 * measurements. setTrendData copies the list, then rebuilds the summary from the latest entry and
 * the entries 5 and 30 steps earlier, and refreshes the chart window. The prev and next buttons
 * change page, which sets how many trailing entries the chart shows. Help and more links open
 * external pages.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.market.PayOrder;
import app.model.Profile;
import app.util.FontUtil;
import app.util.QuoteColors;
import chart.PriceLineChart;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import format.DateFormats;
import format.DisplayUtils;
import format.NumberFormat2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketStockHoldView extends LinearLayout implements View.OnClickListener {
    /**
     * Output pattern for the latest entry's date; as a static SimpleDateFormat it is shared by all
     * instances.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

    private ImageView prevButton;
    private ImageView nextButton;
    private TextView dateView;
    private TextView summaryView;
    private UPMarketUIStockTrendView trendView;

    /**
     * page and windowEnd move together: windowEnd is always page * 30 after a page change, and it
     * is the number of trailing entries shown.
     */
    private int page = 1;
    private int windowEnd = 30;
    private List<Profile.Measurements> trendData = new ArrayList<>();

    public MarketStockHoldView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockHoldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_stock_hold_view, this);
        nextButton = findViewById(MarketIdRes.market_hold_next);
        prevButton = findViewById(MarketIdRes.market_hold_prev);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(MarketIdRes.market_hold_help).setOnClickListener(this);
        findViewById(MarketIdRes.market_hold_more).setOnClickListener(this);
        dateView = findViewById(MarketIdRes.market_hold_date);
        summaryView = findViewById(MarketIdRes.market_hold_summary);
        trendView = findViewById(MarketIdRes.market_hold_trend);
        trendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        trendView.setRenders(new PriceLineChart(getContext(), trendView));

        int paddingLeft = getResources().getDimensionPixelOffset(MarketResourceIds.market_hold_trend_padding_left);
        int paddingTop = getResources().getDimensionPixelOffset(MarketResourceIds.market_hold_trend_padding_top);
        int paddingX = getResources().getDimensionPixelOffset(MarketResourceIds.market_hold_padding_horizontal);
        // The chart area starts at the trend padding and spans the screen width minus both
        // horizontal margins and the left padding. Its height is the trend height dimension minus
        // the view's bottom padding.
        Rect graphRect = new Rect(paddingLeft, paddingTop, DisplayUtils.getScreenWidth(getContext()) - paddingX * 2 - paddingLeft, getResources().getDimensionPixelSize(MarketResourceIds.market_hold_trend_height) - trendView.getPaddingBottom());
        trendView.setRenderRect(0, graphRect);
    }

    public void setData(PayOrder data) {
        trendView.setData(data);
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect the view; null is
     * treated as empty. page and windowEnd are not reset here.
     */
    public void setTrendData(List<Profile.Measurements> data) {
        trendData.clear();
        if (data != null) {
            trendData.addAll(data);
        }
        updateSummary();
        updateVisibleTrend();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.market_hold_help) {
            UrlRouter.openUrl(context, "https://cdn.example/project/gpthelpcenter20210115/cnt_md/zygn-bxzj.html");
        } else if (id == MarketIdRes.market_hold_more) {
            UrlRouter.openUrl(context, "https://ssw.example/mobile");
        } else if (id == MarketIdRes.market_hold_prev) {
            goPrevPage();
        } else if (id == MarketIdRes.market_hold_next) {
            goNextPage();
        }
    }

    /**
     * Parses the decimal text of the int date with the shared numeric format and reformats it as
     * month/day. Any parse failure returns null, which updateSummary shows as "--".
     */
    private static String formatDate(int date) {
        try {
            Date parsedDate = DateFormats.numericDateFormat.parse(String.valueOf(date));
            if (parsedDate != null) {
                return dateFormat.format(parsedDate);
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }

    private void updateVisibleTrend() {
        List<Profile.Measurements> visible = new ArrayList<>();
        if (!trendData.isEmpty()) {
            int total = trendData.size();
            // The window runs from total - windowEnd to the end, so it grows with the page: with
            // 70 entries, page 1 shows entries 40 to 69 and page 2 shows entries 10 to 69.
            int start = Math.max(0, total - windowEnd);
            for (int i = start; i < total; i++) {
                visible.add(trendData.get(i));
            }
        }
        trendView.setRenderExtra(0, visible);
    }

    private void updateSummary() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String dateValue = null;
        Spanned summary = null;
        if (!trendData.isEmpty()) {
            String currency = context.getString(MarketStringIds.market_hold_increase);
            String volume = context.getString(MarketStringIds.market_hold_decrease);
            Profile.Measurements last = trendData.get(trendData.size() - 1);
            dateValue = formatDate(last.index);

            // The low value is scaled by 10000 before it is formatted, coloured and compared, and
            // the 5- and 30-step changes use the same scaling.
            double low = last.low * 10000.0;
            int lowColor = QuoteColors.getChangeColor(context, low);
            String lowVal = NumberFormat2.formatAmount(low, 2);

            int postColor = QuoteColors.getChangeColor(context, last.weight);
            String postVal = NumberFormat2.formatPercent(last.weight / 100f);

            summary = Html.fromHtml(context.getString(MarketStringIds.market_hold_summary, "<font color=" + lowColor + ">" + lowVal + "</font>",
                    "<font color=" + postColor + ">" + postVal + "</font>"));

            // With more than 5 entries, the entry at size - 6 is exactly 5 steps before the
            // latest. Its change replaces the two-value summary with a three-value template, and a
            // positive change takes the increase prefix while zero or negative takes the decrease
            // prefix.
            if (trendData.size() > 5) {
                Profile.Measurements last5 = trendData.get(trendData.size() - 6);
                double change5 = low - last5.low * 10000.0;
                int change5Color = QuoteColors.getChangeColor(context, change5);
                String change5Text = (change5 > 0 ? currency : volume) + NumberFormat2.formatAmount(Math.abs(change5), 2);
                summary = Html.fromHtml(context.getString(MarketStringIds.market_hold_summary_5, "<font color=" + lowColor + ">" + lowVal + "</font>",
                        "<font color=" + postColor + ">" + postVal + "</font>",
                        "<font color=" + change5Color + ">" + change5Text + "</font>"));

                // With more than 30 entries, the entry 30 steps back adds a fourth value through a
                // four-argument template that replaces the three-value one.
                if (trendData.size() > 30) {
                    Profile.Measurements last30 = trendData.get(trendData.size() - 31);
                    double change30 = low - last30.low * 10000.0;
                    int change30Color = QuoteColors.getChangeColor(context, change30);
                    String change30Text = (change30 > 0 ? currency : volume) + (NumberFormat2.formatAmount(Math.abs(change30), 2));

                    summary = Html.fromHtml(context.getString(MarketStringIds.market_hold_summary_30,
                            "<font color=" + lowColor + ">" + lowVal + "</font>",
                            "<font color=" + postColor + ">" + postVal + "</font>",
                            "<font color=" + change5Color + ">" + change5Text + "</font>",
                            "<font color=" + change30Color + ">" + change30Text + "</font>"));
                }
            }
        }
        // An empty list leaves both the date and the summary null, so both views show "--".
        dateView.setText(context.getString(MarketStringIds.market_hold_date, TextUtils.isEmpty(dateValue) ? "--" : dateValue));
        summaryView.setText(TextUtils.isEmpty(summary) ? "--" : summary);
    }

    private void goPrevPage() {
        // Going back is allowed only while more than one page of 30 is shown; otherwise prev is
        // disabled. Stepping back re-enables next.
        if (windowEnd > 30) {
            nextButton.setEnabled(true);
            page--;
            windowEnd = page * 30;
            updateVisibleTrend();
        } else {
            prevButton.setEnabled(false);
        }
    }

    private void goNextPage() {
        // Going forward is allowed only while the window is shorter than the data; e.g. with 70
        // entries, pages 1 to 3 are reachable. At the end, next is disabled.
        if (windowEnd < trendData.size()) {
            prevButton.setEnabled(true);
            page++;
            windowEnd = page * 30;
            updateVisibleTrend();
        } else {
            nextButton.setEnabled(false);
        }
    }
}
