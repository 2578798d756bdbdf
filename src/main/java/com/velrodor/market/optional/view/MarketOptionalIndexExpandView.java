/*
 * Shows one chosen market index as a minute trend chart next to a six-row table of quote figures
 * drawn straight onto the canvas, plus the newest change-info entry below. onFinishInflate builds
 * up to three index tabs from resource arrays, selects the index kept in a static cache shared by
 * all instances, and sets up the paints and the chart area. setIndexData switches the index,
 * updates the tabs, clears the chart overlay and the quote, then calls requestData. requestData
 * only queries after start() has set running, while the view is visible and an index is chosen;
 * each response is merged into the chart series and then triggers loadChangeInfo. setHqData
 * supplies the quote that dispatchDraw renders, and stop or a visibility change cancels the
 * pending query.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.ServiceInfo2;
import app.model.Track;
import app.market.route.StockListBuilder;
import app.quote.util.PriceColors;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;
import app.util.FontUtil;
import app.util.RouteLauncher;
import chart.RatioLineChart;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import format.DisplayUtils;
import format.NumberFormat2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MarketOptionalIndexExpandView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by every instance; getGlobalIndex creates it lazily, and setIndexData replaces it on
     * each index switch, so a newly inflated view starts on the last index chosen anywhere.
     */
    private static PayOrder globalIndexCache;

    private MarketRequester requester;
    private UPMarketUIStockTrendView trendView;
    private View contentArea;
    private TextView timeView;
    private TextView infoView;
    private TextView typeView;
    /**
     * Each tab TextView mapped to the index it stands for; filled in onFinishInflate, read by
     * onClick to find the clicked index and by setIndexData to toggle tab selection.
     */
    private Map<TextView, PayOrder> indexViewMap = new HashMap<>();

    /**
     * running is set by start/stop and gates requestData; attached follows window attachment so
     * asynchronous callbacks arriving after detach are dropped.
     */
    private boolean running = false;
    private boolean attached = false;

    /**
     * Time series accumulated from query responses and handed to the chart; requestData clears it
     * before each new query.
     */
    private List<Track> dataList;
    private long lastTime;
    /**
     * Static query key passed to queryType9, setRange and cancel, so all instances share the same
     * period value.
     */
    private static int period = 1;

    private PayOrder currentIndex;
    /**
     * Latest quote for currentIndex; null makes drawIndexInfo show dashes, and setIndexData resets
     * it on every switch.
     */
    private PayOrder hqIndex;

    private Paint linePaint;
    private Paint labelPaint;
    private Paint valuePaint;
    /**
     * Scratch arrays for the six table rows, reused on each draw: first filled with labels, then
     * overwritten with values.
     */
    private String[] labels = new String[6];
    private int[] colors = new int[6];
    private float[] positions = new float[6];
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    private IndexSelectListener callback;

    public interface IndexSelectListener {
        void onIndexSelected(PayOrder order);
    }

    public MarketOptionalIndexExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the cached index, and on first use creates a default one with market type 1 and two
     * decimals.
     */
    public static PayOrder getGlobalIndex() {
        if (globalIndexCache == null) {
            globalIndexCache = new PayOrder();
            globalIndexCache.marketType = 1;
            globalIndexCache.code = "000001";
            globalIndexCache.name = "沪";
            globalIndexCache.decimals = 2;
        }
        return globalIndexCache;
    }

    /**
     * Draws texts[i] at x with baseline positions[i]; with colors null the paint keeps its current
     * color. colors and positions must be at least as long as texts.
     */
    private void drawTexts(Canvas canvas, String[] texts, int[] colors, int x, float[] positions, Paint paint) {
        for (int i = 0; i < texts.length; i++) {
            if (colors != null) {
                paint.setColor(colors[i]);
            }
            canvas.drawText(texts[i], x, positions[i], paint);
        }
    }

    /**
     * Index of the last segment in the last track, used as query begin index and as the requester
     * range; for example, 240 segments give 239. An empty or null list, or a last track without
     * segments, gives 0.
     */
    private int getLastPosition(List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return 0;
        }
        Track.Segment[] segments = tracks.get(tracks.size() - 1).segments;
        if (segments == null || segments.length == 0) {
            return 0;
        }
        return segments.length - 1;
    }

    /**
     * True only when both lists are non-empty and the old first track's count is less than the new
     * first track's count.
     */
    private boolean isEarlierStart(List<Track> oldDataList, List<Track> newDataList) {
        if (oldDataList == null || oldDataList.isEmpty()) {
            return false;
        }
        if (newDataList == null || newDataList.isEmpty()) {
            return false;
        }

        Track oldTrack = oldDataList.get(0);
        Track newTrack = newDataList.get(0);
        return oldTrack.count < newTrack.count;
    }

    /**
     * Reads the int as a yyyyMMdd date and returns epoch milliseconds in the formatter's default
     * time zone; an unparsable value returns 0, which requestData treats as no time.
     */
    private long parseDateToMillis(int date) {
        try {
            return dateFormat.parse(String.valueOf(date)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reverse of parseDateToMillis: formats the time as yyyyMMdd and reads it back as an int,
     * returning 0 if parsing fails.
     */
    private int formatDateToInt(long time) {
        try {
            return Integer.parseInt(dateFormat.format(new Date(time)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null input, or an index with the same market type and code as the current one, is a no-op,
     * so tapping the selected tab does not start a new query.
     */
    private void setIndexData(PayOrder newIndex) {
        if (newIndex == null) {
            return;
        }

        if (currentIndex != null && newIndex.marketType == currentIndex.marketType && TextUtils.equals(newIndex.code, currentIndex.code)) {
            // 与当前指数一致，不做处理
            return;
        }
        currentIndex = newIndex;
        // Updating the static cache lets other and later instances open on this index.
        globalIndexCache = newIndex;

        for (Map.Entry<TextView, PayOrder> entry : indexViewMap.entrySet()) {
            TextView indexView = entry.getKey();
            PayOrder indexInfo = entry.getValue();
            if (indexInfo.marketType == newIndex.marketType && TextUtils.equals(indexInfo.code, newIndex.code)) {
                indexView.setSelected(true);
                indexView.setTextColor(getContext().getResources().getColor(ColorRes.index_tab_selected));
            } else {
                indexView.setSelected(false);
                indexView.setTextColor(getContext().getResources().getColor(ColorRes.index_tab_normal));
            }
        }

        // Returns at once while not running, as during onFinishInflate before start() is called.
        requestData();

        trendView.setData(newIndex);
        // Clears the overlay series of the previous index so its line is not shown until the new
        // response arrives.
        trendView.setMaskMinuteDataAt(1, null);

        // Drops the previous index's quote so dashes are drawn until setHqData delivers one
        // matching the new index.
        hqIndex = null;
        invalidate();

        if (callback != null) {
            callback.onIndexSelected(newIndex);
        }
    }

    /**
     * Queries with field id 0 and end index 1 and shows the first returned item; a failed result
     * leaves the current texts, while a successful empty result clears them.
     */
    private void loadChangeInfo() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        QueryParams params = new QueryParams();
        params.setFieldId(0);
        params.setEndIndex(1);
        TaskStarter.requestMode2(context, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                // Ignore results arriving after the view left the window.
                if (!attached) {
                    return;
                }
                if (result.isSuccess()) {
                    List<ServiceInfo2> dataList = result.getItems();
                    if (dataList != null && !dataList.isEmpty()) {
                        updateChangeInfo(dataList.get(0));
                    } else {
                        updateChangeInfo(null);
                    }
                }
            }
        });
    }

    /**
     * Fills time, title and type from the entry; null clears all three.
     */
    private void updateChangeInfo(ServiceInfo2 info) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (info != null) {
            MarketSubjectChangeAdapter.setChangeTime(timeView, info.count);
            infoView.setText(info.title);
            MarketSubjectChangeAdapter.setChangeType(context, typeView, info.rank);
        } else {
            timeView.setText(null);
            infoView.setText(null);
            typeView.setText(null);
        }
    }

    /**
     * Splits the padded content area into six equal rows, draws labels at x 0 and values at
     * valueX, each centred vertically in its row; a 120 px tall area gives 20 px rows.
     */
    private void drawIndexInfo(Canvas canvas) {
        Context context = getContext();
        Resources res = getResources();
        int l = contentArea.getLeft() + contentArea.getPaddingLeft();
        int t = contentArea.getTop() + contentArea.getPaddingTop();
        int r = contentArea.getRight() - contentArea.getPaddingRight();
        int b = contentArea.getBottom() - contentArea.getPaddingBottom();
        int left = l;
        float textHeight = (b - t) / 6f;
        float textHeightEx = textHeight;
        int count = canvas.save();
        // Coordinates below are relative to the padded top-left of the content area; the saved
        // state is restored at the end.
        canvas.translate(left, t);

        // 六行：左列为标签，右列为对应数值
        labels[0] = res.getString(MarketStringIds.index_label_low);
        labels[1] = res.getString(MarketStringIds.index_label_close);
        labels[2] = res.getString(MarketStringIds.index_label_last_price);
        labels[3] = res.getString(MarketStringIds.index_label_rise_count);
        labels[4] = res.getString(MarketStringIds.index_label_flat_count);
        labels[5] = res.getString(MarketStringIds.index_label_fall_count);

        Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();
        // Baseline that centres text in a row: half the row height minus the midpoint of ascent
        // and descent (ascent is negative). Row 20, ascent -9, descent 3 gives 10 + 3 = 13.
        float offset = textHeightEx / 2f - (labelMetrics.ascent + labelMetrics.descent) / 2;
        positions[0] = offset;
        positions[1] = textHeightEx + offset;
        positions[2] = textHeightEx * 2 + offset;
        positions[3] = textHeightEx * 3 + offset;
        positions[4] = textHeightEx * 4 + offset;
        positions[5] = textHeightEx * 5 + offset;
        drawTexts(canvas, labels, null, 0, positions, labelPaint);

        int colorRise = PriceColors.getRiseColor(context);
        int colorFlat = res.getColor(ColorRes.index_label);
        int colorFall = PriceColors.getFallColor(context);
        // No quote yet: every value is a dash, with fixed colors per row.
        if (hqIndex == null) {
            labels[0] = "-";
            labels[1] = "-";
            labels[2] = "-";
            labels[3] = "-";
            labels[4] = "-";
            labels[5] = "-";
            colors[0] = colorRise;
            colors[1] = colorFall;
            colors[2] = colorFlat;
            colors[3] = colorRise;
            colors[4] = colorFlat;
            colors[5] = colorFall;
        } else {
            labels[0] = NumberFormat2.formatPrice(hqIndex.priceLow, hqIndex.decimals);
            labels[1] = NumberFormat2.formatPrice(hqIndex.priceClose, hqIndex.decimals);
            labels[2] = NumberFormat2.formatNumber(hqIndex.lastPrice);
            labels[3] = String.valueOf(hqIndex.pageSize);
            labels[4] = String.valueOf(hqIndex.batchSize);
            labels[5] = String.valueOf(hqIndex.retryCount);
            // The two price rows are coloured by comparing against prevClose; the last price row
            // is flat-coloured and the three count rows use fixed rise, flat and fall colours.
            colors[0] = PriceColors.getChangeColor(context, hqIndex.priceLow, hqIndex.prevClose);
            colors[1] = PriceColors.getChangeColor(context, hqIndex.priceClose, hqIndex.prevClose);
            colors[2] = colorFlat;
            colors[3] = colorRise;
            colors[4] = colorFlat;
            colors[5] = colorFall;
        }
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        float valueOffset = textHeightEx / 2f - (valueMetrics.ascent + valueMetrics.descent) / 2;

        // The value column starts after the width of this label plus a margin, so this label is
        // taken as the widest one.
        String longestLabel = res.getString(MarketStringIds.index_label_low);
        Rect rect = new Rect();
        labelPaint.getTextBounds(longestLabel, 0, longestLabel.length(), rect);
        int valueX = rect.width() + res.getDimensionPixelSize(MarketResourceIds.index_value_margin);

        positions[0] = valueOffset;
        positions[1] = textHeightEx + valueOffset;
        positions[2] = textHeightEx * 2 + valueOffset;
        positions[3] = textHeightEx * 3 + valueOffset;
        positions[4] = textHeightEx * 4 + valueOffset;
        positions[5] = textHeightEx * 5 + valueOffset;
        drawTexts(canvas, labels, colors, valueX, positions, valuePaint);
        canvas.restoreToCount(count);
    }

    /**
     * Draws a top divider, a vertical divider at the content area's left edge and a bottom divider
     * at its bottom, then paints the table above the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int l = contentArea.getLeft();
        int b = contentArea.getBottom();

        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        canvas.drawLine(l, 0, l, b, linePaint);
        canvas.drawLine(0, b, getWidth(), b, linePaint);

        drawIndexInfo(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * The chart opens the single-stock page of currentIndex, the change layout opens the subject
     * page, and each tab switches to its mapped index; every branch logs a page event first.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == MarketIdRes.index_trend_view) {
            Analytics.onPageStart("1001219");
            RouteLauncher.openSingleStock(context, currentIndex.marketType, currentIndex.code);
        } else if (id == MarketIdRes.index_change_layout) {
            Analytics.onPageStart("1001220");
            RouteLauncher.openMarketSubject(context, "change");
        } else if (id == MarketIdRes.index_tab_first) {
            Analytics.onPageStart("1001221");
            setIndexData(indexViewMap.get((TextView) v));
        } else if (id == MarketIdRes.index_tab_second) {
            Analytics.onPageStart("1001222");
            setIndexData(indexViewMap.get((TextView) v));
        } else if (id == MarketIdRes.index_tab_third) {
            Analytics.onPageStart("1001223");
            setIndexData(indexViewMap.get((TextView) v));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super so any callback arriving from here on is ignored.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this view, so all findViewById calls below depend on it.
        LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.market_optional_index_expand_view, this);
        trendView = (UPMarketUIStockTrendView) findViewById(MarketIdRes.index_trend_view);
        trendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        trendView.setOnClickListener(this);
        contentArea = findViewById(MarketIdRes.index_info_layout);
        timeView = (TextView) findViewById(MarketIdRes.index_change_time);
        infoView = (TextView) findViewById(MarketIdRes.index_change_title);
        typeView = (TextView) findViewById(MarketIdRes.index_change_type);
        findViewById(MarketIdRes.index_change_layout).setOnClickListener(this);

        // Builds the index list from three parallel resource arrays; only the first three entries
        // get a tab, and each gets decimals 2.
        List<PayOrder> indexList = StockListBuilder.buildListWithMarket(getResources().getIntArray(MarketArrayIds.index_market_types),
                getResources().getStringArray(MarketArrayIds.index_codes),
                getResources().getStringArray(MarketArrayIds.index_names), 5);
        for (int i = 0; i < indexList.size(); i++) {
            PayOrder order = indexList.get(i);
            order.decimals = 2;
            if (i == 0) {
                TextView indexTextView = (TextView) findViewById(MarketIdRes.index_tab_first);
                indexTextView.setText(order.name);
                indexTextView.setOnClickListener(this);
                indexViewMap.put(indexTextView, order);
            } else if (i == 1) {
                TextView indexTextView = (TextView) findViewById(MarketIdRes.index_tab_second);
                indexTextView.setText(order.name);
                indexTextView.setOnClickListener(this);
                indexViewMap.put(indexTextView, order);
            } else if (i == 2) {
                TextView indexTextView = (TextView) findViewById(MarketIdRes.index_tab_third);
                indexTextView.setText(order.name);
                indexTextView.setOnClickListener(this);
                indexViewMap.put(indexTextView, order);
            }
        }


        // Selects the cached index; the requester is not yet created, but requestData returns
        // early because running is still false.
        setIndexData(getGlobalIndex());

        trendView.setOnLongClickListener(null);
        trendView.setOnClickListener(this);
        trendView.setRenders(new RatioLineChart(getContext(), trendView, 3));
        trendView.setData(getGlobalIndex());

        int chartHeight = getResources().getDimensionPixelSize(MarketResourceIds.index_trend_height);
        int detailWidth = getResources().getDimensionPixelSize(MarketResourceIds.index_detail_width);
        int emptyWidth = getResources().getDimensionPixelSize(MarketResourceIds.index_trend_spacing);
        // Chart width is screen width minus the detail column and spacing, e.g. 1080 - 360 - 30 =
        // 690 px.
        int chartWidth = DisplayUtils.getScreenWidth(getContext()) - detailWidth - emptyWidth;
        Rect rect = new Rect(0, 0, chartWidth, chartHeight);
        trendView.setRenderRect(0, rect);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(ColorRes.index_divider));
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getResources().getColor(ColorRes.index_label));
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Default value colour; drawIndexInfo overrides it for each row.
        valuePaint.setColor(-702906);
        valuePaint.setTypeface(FontUtil.getMediumTypeface(getContext()));

        int textSize = getResources().getDimensionPixelSize(MarketResourceIds.index_text_size);
        labelPaint.setTextSize(textSize);
        valuePaint.setTextSize(textSize);

        // Created last; requestData can only use it after start(), which keeps this order safe
        // from null.
        requester = new MarketRequester(getContext());
    }

    /**
     * Enables queries and starts one for the current index right away.
     */
    public void start() {
        running = true;
        requestData();
    }

    /**
     * Disables queries and cancels the one in flight.
     */
    public void stop() {
        running = false;
        cancelRequest();
    }

    public void setCallback(IndexSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Ignored while the view is not visible or when the order is for a different index than
     * currentIndex, which onFinishInflate has already set.
     */
    public void setHqData(PayOrder order) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (order.marketType == currentIndex.marketType && TextUtils.equals(order.code, currentIndex.code)) {
            hqIndex = order;
            invalidate();
        }
    }

    /**
     * Acts only on an actual change: cancels the pending query and re-queries if running and
     * becoming visible.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            cancelRequest();
            if (running && visibility == View.VISIBLE) {
                requestData();
            }
        }
    }

    /**
     * Each call resets lastTime and clears the series, then queries from the begin index
     * getLastPosition gives for the current list.
     */
    public void requestData() {
        if (!running || getVisibility() != View.VISIBLE || currentIndex == null) {
            return;
        }
        lastTime = 0;
        if (dataList != null) {
            dataList.clear();
        }
        QueryParams params = new QueryParams(currentIndex.marketType, currentIndex.code);
        params.setBeginIndex(getLastPosition(dataList));
        // The start date goes into the sort type as yyyyMMdd only when lastTime is positive.
        if (lastTime > 0) {
            params.setSortType(formatDateToInt(lastTime));
        }
        requester.queryType9(period, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!attached) {
                    return;
                }
                // Responses not in default mode are ignored.
                if (response.isDefaultMode()) {
                    List<Track> newDataList = response.getDetailList();
                    // When the new series starts after the old one, its first date is kept as
                    // lastTime if it parses.
                    if (isEarlierStart(dataList, newDataList)) {
                        long startTime = parseDateToMillis(newDataList.get(0).count);
                        if (startTime > 0) {
                            lastTime = startTime;
                        }
                    }
                    // Merged series drives the chart overlay and the requester's range, and each
                    // successful response also refreshes change info.
                    dataList = StockListBuilder.mergeTimeSeries(dataList, newDataList, 1);
                    trendView.setMaskMinuteDataAt(1, dataList);
                    requester.setRange(period, getLastPosition(dataList));
                    loadChangeInfo();
                }
            }
        });
    }

    /**
     * Cancels the query registered under the shared period key.
     */
    public void cancelRequest() {
        requester.cancel(period);
    }
}
