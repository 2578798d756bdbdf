/*
 * Shows an expanded index panel with three parts: a minute trend chart for one selectable index, a
 * six-row block of high, low, amount and rise, equal and fall counts drawn straight onto the
 * canvas, and the newest subject change entry. The constructor builds the index list from
 * resources and binds up to three category labels. setIndexData switches currentIndex, clears the
 * old quote and chart, and notifies the OnSwitchListener. Minute data monitoring runs only while
 * the view is attached and VISIBLE: onAttachedToWindow, setVisibility and onDetachedFromWindow
 * start and stop it. Each successful minute response is merged, charted and then triggers a
 * subject change request, while quotes arrive from outside through setHqData and are painted in
 * dispatchDraw.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.DisplayUtil;
import com.velrodor.base.utils.NumberUtil;
import com.velrodor.common.subject.SubjectCallback;
import com.velrodor.common.subject.SubjectManager;
import com.velrodor.common.subject.SubjectResponse;
import com.velrodor.common.subject.model.SubjectChangeInfo;
import com.velrodor.common.util.ColorUtil;
import com.velrodor.common.util.NavigationUtil;
import com.velrodor.common.util.TypefaceUtil;
import com.velrodor.market.R;
import com.velrodor.market.utils.MarketDataUtil;
import com.velrodor.market.util.MarketFormatUtil;
import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.market.view.render.MinuteTrendRender;
import com.velrodor.sdk.market.HqCallback;
import com.velrodor.sdk.market.HqRequest;
import com.velrodor.sdk.market.HqResponse;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.MinuteData;
import com.velrodor.sdk.market.StockQuoteMonitor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 自选页展开的指数视图：分时走势、指数数据和异动信息
 *
 */
public class MarketOptionalExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * Key under which both the minute monitor and the trend view's minute series are registered;
     * start, stop, setStartNo and setMinuteData all pass this same value so they address one
     * stream.
     */
    private static final int MINUTE_TYPE = 1;

    private OnSwitchListener switchListener;

    private MarketStockTrendView trendView;
    /**
     * Maps each bound category label to its index entry; onClick looks up the clicked label here,
     * and setIndexData walks it comparing by identity to mark the selected label.
     */
    private Map<TextView, UPMarketData> categoryViews = new HashMap<>();
    private View dataDrawView;
    private TextView timeView;
    private TextView nameView;
    private TextView suggestView;

    private Paint borderPaint;
    private Paint textPaint;
    private Paint valuePaint;

    /**
     * Mirrors window attachment; monitor start and both response callbacks check it so nothing is
     * updated after detach.
     */
    private boolean attached = false;
    private StockQuoteMonitor quoteMonitor;
    private UPMarketData currentIndex;
    /**
     * Latest quote for currentIndex, supplied through setHqData; while null, drawData paints "-"
     * placeholders, and it is cleared on every index switch.
     */
    private UPMarketData hqData;

    /**
     * Scratch arrays reused on every draw; drawData fills them first with labels and then with
     * values, and their length of 6 fixes the number of rows.
     */
    private String[] dataTexts = new String[6];
    private int[] dataColors = new int[6];
    private float[] dataBaselines = new float[6];

    private List<MinuteData> minuteDataList;
    private long lastMinuteTime;
    /**
     * Shared by toDateInt and toDateMillis to convert between millisecond times and integer days
     * in yyyyMMdd form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public MarketOptionalExpandView(Context context) {
        this(context, null);
    }

    public MarketOptionalExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_optional_expand_view, this);

        trendView = (MarketStockTrendView) findViewById(R.id.up_market_optional_trend_view);
        dataDrawView = findViewById(R.id.up_market_optional_data_draw_view);
        timeView = (TextView) findViewById(R.id.up_market_optional_handicap_time);
        nameView = (TextView) findViewById(R.id.up_market_optional_handicap_name);
        suggestView = (TextView) findViewById(R.id.up_market_optional_handicap_suggest);
        findViewById(R.id.up_market_optional_click_view).setOnClickListener(this);
        findViewById(R.id.up_market_optional_handicap_layout).setOnClickListener(this);

        Resources res = getResources();
        // Builds index entries from three parallel resource arrays; only the first three get a
        // category label below, the first becomes the initial index, and precise = 2 makes high
        // and low prices format with two decimals.
        List<UPMarketData> dataList = MarketDataUtil.makeDataList(res.getIntArray(R.array.up_market_optional_index_setCodes), res.getStringArray(R.array.up_market_optional_index_codes), res.getStringArray(R.array.up_market_optional_index_names), 5);
        for (int i = 0; i < dataList.size(); i++) {
            UPMarketData data = dataList.get(i);
            data.precise = 2;
            if (i == 0) {
                TextView categoryView = (TextView) findViewById(R.id.up_market_optional_category_1);
                categoryView.setText(data.name);
                categoryView.setOnClickListener(this);
                categoryViews.put(categoryView, data);
            } else if (i == 1) {
                TextView categoryView = (TextView) findViewById(R.id.up_market_optional_category_2);
                categoryView.setText(data.name);
                categoryView.setOnClickListener(this);
                categoryViews.put(categoryView, data);
            } else if (i == 2) {
                TextView categoryView = (TextView) findViewById(R.id.up_market_optional_category_3);
                categoryView.setText(data.name);
                categoryView.setOnClickListener(this);
                categoryViews.put(categoryView, data);
            }
        }

        // Must run before trendView.setData because it sets currentIndex; attached is still false
        // so no monitoring starts, and switchListener is still null so nobody is notified yet.
        setIndexData(dataList.get(0));
        trendView.setRender(new MinuteTrendRender(context, trendView, 3));
        trendView.setData(currentIndex);

        int trendHeight = res.getDimensionPixelSize(R.dimen.up_market_optional_index_height);
        int dataWidth = res.getDimensionPixelSize(R.dimen.up_market_optional_index_data_width);
        int categoryWidth = res.getDimensionPixelSize(R.dimen.up_market_optional_index_category_width);
        // Chart area is the screen width minus the data column and category column widths, with a
        // fixed height from resources.
        Rect customRect = new Rect(0, 0, DisplayUtil.getScreenWidth(context) - dataWidth - categoryWidth, trendHeight);
        trendView.setCustomRect(0, customRect);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xffe7e7e7);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0x99111111);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xfff54646);
        valuePaint.setTypeface(TypefaceUtil.getAppTypeface(context));

        float dataTextSize = res.getDimensionPixelSize(R.dimen.up_market_optional_data_text_size);
        textPaint.setTextSize(dataTextSize);
        valuePaint.setTextSize(dataTextSize);

        quoteMonitor = new StockQuoteMonitor(context);
    }

    /**
     * 设置回调
     *
     * @param l 回调接口
     */
    public void setCallback(OnSwitchListener l) {
        // Reports the current index at once so the new listener starts in sync with the selection.
        switchListener = l;
        if (switchListener != null) {
            switchListener.onSwitch(currentIndex);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change: monitoring is always stopped, then restarted only when
        // attached and becoming VISIBLE, so hiding the panel halts minute updates.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            stopMonitorMinuteData();
            if (attached && visibility == VISIBLE) {
                startMonitorMinuteData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        final int id = v.getId();
        if (id == R.id.up_market_optional_click_view) {
            com.velrodor.common.analytics.ClickTracker.uiClick("1001219");
            NavigationUtil.gotoStockActivity(context, currentIndex.setCode, currentIndex.code);
        } else if (id == R.id.up_market_optional_handicap_layout) {
            com.velrodor.common.analytics.ClickTracker.uiClick("1001220");
            NavigationUtil.gotoSubjectActivity(context, "change");
        } else if (id == R.id.up_market_optional_category_1) {
            com.velrodor.common.analytics.ClickTracker.uiClick("1001221");
            // Selects the index mapped to the clicked label; clicking the label already selected
            // returns early inside setIndexData.
            setIndexData(categoryViews.get((TextView) v));
        } else if (id == R.id.up_market_optional_category_2) {
            com.velrodor.common.analytics.ClickTracker.uiClick("1001222");
            setIndexData(categoryViews.get((TextView) v));
        } else if (id == R.id.up_market_optional_category_3) {
            com.velrodor.common.analytics.ClickTracker.uiClick("1001223");
            setIndexData(categoryViews.get((TextView) v));
        }
    }

    private void setIndexData(UPMarketData data) {
        if (data == null || currentIndex == data) {
            return;
        }
        // When live, the monitor is stopped before the swap and started after it so it re-requests
        // for the new index; otherwise only the field changes and a later attach or setVisibility
        // starts it.
        if (attached && getVisibility() == VISIBLE) {
            stopMonitorMinuteData();
            currentIndex = data;
            startMonitorMinuteData();
        } else {
            currentIndex = data;
        }
        for (Map.Entry<TextView, UPMarketData> entry : categoryViews.entrySet()) {
            TextView categoryView = entry.getKey();
            UPMarketData indexData = entry.getValue();
            if (indexData == data) {
                categoryView.setSelected(true);
                categoryView.setTextColor(0xffef7f21);
            } else {
                categoryView.setSelected(false);
                categoryView.setTextColor(0x99111111);
            }
        }
        // Drops the old index's quote so placeholders show until setHqData delivers data for the
        // new one; invalidate is needed only if something was being drawn.
        if (hqData != null) {
            hqData = null;
            invalidate();
        }
        // Clears the previous index's minute series from the chart until the new monitor responds.
        trendView.setMinuteData(MINUTE_TYPE, null);
        if (switchListener != null) {
            switchListener.onSwitch(data);
        }
    }

    /**
     * 设置行情数据
     *
     * @param data 行情数据
     */
    public void setHqData(UPMarketData data) {
        // Ignored while GONE; a quote is kept only if setCode and code both match currentIndex, so
        // late quotes for a previously selected index are dropped.
        if (getVisibility() == GONE) {
            return;
        }
        if (data.setCode == currentIndex.setCode && TextUtils.equals(data.code, currentIndex.code)) {
            hqData = data;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Borders are drawn after the children so they sit on top: a top edge, a divider at the
        // data column's left edge, and a bottom edge at the data column's bottom.
        super.dispatchDraw(canvas);
        int dataLeft = dataDrawView.getLeft();
        int dataBottom = dataDrawView.getBottom();
        canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
        canvas.drawLine(dataLeft, 0, dataLeft, dataBottom, borderPaint);
        canvas.drawLine(0, dataBottom, getWidth(), dataBottom, borderPaint);

        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        Context context = getContext();
        Resources res = getResources();
        int dataLeft = dataDrawView.getLeft() + dataDrawView.getPaddingLeft();
        int dataTop = dataDrawView.getTop() + dataDrawView.getPaddingTop();
        int dataBottom = dataDrawView.getBottom() - dataDrawView.getPaddingBottom();
        // Splits the data column's padded height into six equal rows, e.g. 240 px of height gives
        // 40 px per row.
        float baseRowHeight = (dataBottom - dataTop) / (float) (dataTexts.length);

        int saveCount = canvas.save();
        canvas.translate(dataLeft, dataTop);
        dataTexts[0] = res.getString(R.string.up_market_optional_index_high);
        dataTexts[1] = res.getString(R.string.up_market_optional_index_low);
        dataTexts[2] = res.getString(R.string.up_market_optional_index_sum);
        dataTexts[3] = res.getString(R.string.up_market_optional_index_rise);
        dataTexts[4] = res.getString(R.string.up_market_optional_index_equal);
        dataTexts[5] = res.getString(R.string.up_market_optional_index_fall);

        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        // Centres text vertically in a row: half the row height minus the midpoint of ascent and
        // descent (ascent is negative). E.g. row 40, ascent -12, descent 4 gives 20 - (-8 / 2) =
        // 24.
        float baseY = baseRowHeight / 2f - (textMetrics.ascent + textMetrics.descent) / 2f;
        dataBaselines[0] = baseY;
        dataBaselines[1] = baseY + baseRowHeight;
        dataBaselines[2] = baseY + baseRowHeight * 2;
        dataBaselines[3] = baseY + baseRowHeight * 3;
        dataBaselines[4] = baseY + baseRowHeight * 4;
        dataBaselines[5] = baseY + baseRowHeight * 5;
        // Labels go at x 0 inside the translated column using textPaint; passing null colors keeps
        // the paint's own colour.
        drawTexts(canvas, dataTexts, null, 0, dataBaselines, textPaint);

        int riseColor = ColorUtil.getRiseColor(context);
        int fallColor = ColorUtil.getFallColor(context);
        // Without a quote every value is "-", still coloured per row so placeholders match the
        // usual row colours.
        if (hqData == null) {
            dataTexts[0] = "-";
            dataTexts[1] = "-";
            dataTexts[2] = "-";
            dataTexts[3] = "-";
            dataTexts[4] = "-";
            dataTexts[5] = "-";
            dataColors[0] = riseColor;
            dataColors[1] = fallColor;
            dataColors[2] = Color.BLACK;
            dataColors[3] = riseColor;
            dataColors[4] = Color.BLACK;
            dataColors[5] = fallColor;
        } else {
            dataTexts[0] = NumberUtil.toString(hqData.highPrice, hqData.precise);
            dataTexts[1] = NumberUtil.toString(hqData.lowPrice, hqData.precise);
            dataTexts[2] = NumberUtil.toStringWithUnit(hqData.amount);
            dataTexts[3] = String.valueOf(hqData.riseCount);
            dataTexts[4] = String.valueOf(hqData.equalCount);
            dataTexts[5] = String.valueOf(hqData.fallCount);
            // High and low are coloured by comparing them with the previous close; amount and
            // equal count stay black, and rise and fall counts use the fixed rise and fall
            // colours.
            dataColors[0] = MarketFormatUtil.getValidTextColor(context, hqData.highPrice, hqData.preClosePrice);
            dataColors[1] = MarketFormatUtil.getValidTextColor(context, hqData.lowPrice, hqData.preClosePrice);
            dataColors[2] = Color.BLACK;
            dataColors[3] = riseColor;
            dataColors[4] = Color.BLACK;
            dataColors[5] = fallColor;
        }
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        // Recomputed with the value paint's metrics, since its typeface differs from the label
        // paint's.
        baseY = baseRowHeight / 2f - (valueMetrics.ascent + valueMetrics.descent) / 2f;

        String descText = res.getString(R.string.up_market_optional_index_high);
        Rect bounds = new Rect();
        textPaint.getTextBounds(descText, 0, descText.length(), bounds);
        // All six values share this x, measured from the high label's width plus a margin, so no
        // other label's width is taken into account.
        int valueLeft = res.getDimensionPixelSize(R.dimen.up_market_optional_data_margin) + bounds.width();
        dataBaselines[0] = baseY;
        dataBaselines[1] = baseY + baseRowHeight;
        dataBaselines[2] = baseY + baseRowHeight * 2;
        dataBaselines[3] = baseY + baseRowHeight * 3;
        dataBaselines[4] = baseY + baseRowHeight * 4;
        dataBaselines[5] = baseY + baseRowHeight * 5;
        drawTexts(canvas, dataTexts, dataColors, valueLeft, dataBaselines, valuePaint);

        // Undoes the translation so drawing after drawData is not offset.
        canvas.restoreToCount(saveCount);
    }

    private void drawTexts(Canvas canvas, String[] texts, int[] colors, int left, float[] baseYs, Paint paint) {
        for (int i = 0; i < texts.length; i++) {
            if (colors != null) {
                // Sets the colour per row when colors are given; the paint keeps the last row's
                // colour after the loop.
                paint.setColor(colors[i]);
            }
            canvas.drawText(texts[i], left, baseYs[i], paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before starting because startMonitorMinuteData returns early while attached is
        // false.
        attached = true;
        startMonitorMinuteData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so callbacks arriving after detach see false and are ignored.
        attached = false;
        stopMonitorMinuteData();
        super.onDetachedFromWindow();
    }

    /**
     * 开始接收分钟数据
     */
    public void startMonitorMinuteData() {
        if (!attached || getVisibility() != VISIBLE || currentIndex == null) {
            return;
        }
        // Resets the tracked date and empties the existing list so the merge starts from nothing
        // for the (possibly new) index, and the first request asks from position 0.
        lastMinuteTime = 0;
        if (minuteDataList != null) {
            minuteDataList.clear();
        }
        final HqRequest request = new HqRequest(currentIndex.setCode, currentIndex.code);
        request.setStartNo(getStartNo(minuteDataList));
        if (lastMinuteTime > 0) {
            request.setDate(toDateInt(lastMinuteTime));
        }
        quoteMonitor.startMonitorMinuteData(MINUTE_TYPE, request, new HqCallback() {
            @Override
            public void onResponse(HqResponse response) {
                if (!attached) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<MinuteData> addList = response.getMinuteDataList();
                    // When the batch's first day is later than the stored first day, that day's
                    // start is recorded in lastMinuteTime; an unparsable date yields 0 and is not
                    // stored.
                    if (hasNewerMinuteData(minuteDataList, addList)) {
                        long dateMillis = toDateMillis(addList.get(0).date);
                        if (dateMillis > 0) {
                            lastMinuteTime = dateMillis;
                        }
                    }
                    // After merging, the chart and the monitor's next start number both follow the
                    // merged list, so later polls continue from its end.
                    minuteDataList = MarketDataUtil.mergeMinuteData(minuteDataList, addList, 1);
                    trendView.setMinuteData(MINUTE_TYPE, minuteDataList);
                    quoteMonitor.setStartNo(MINUTE_TYPE, getStartNo(minuteDataList));
                    // Every successful minute update also refreshes the subject change line.
                    requestSubjectChange();
                }
            }
        });
    }

    /**
     * 停止接收分钟数据
     */
    public void stopMonitorMinuteData() {
        quoteMonitor.stopMonitor(MINUTE_TYPE);
    }

    private int toDateInt(long millis) {
        try {
            // Formats the time as yyyyMMdd and reads it back as an int; a NumberFormatException
            // gives 0.
            return Integer.parseInt(dateFormat.format(new Date(millis)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long toDateMillis(int dateInt) {
        try {
            // Parses the day value as yyyyMMdd, giving midnight of that day in the default time
            // zone; a ParseException gives 0, which callers treat as no date.
            Date date = dateFormat.parse(String.valueOf(dateInt));
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private boolean hasNewerMinuteData(List<MinuteData> minuteDataList, List<MinuteData> addList) {
        if (minuteDataList == null || minuteDataList.isEmpty() || addList == null || addList.isEmpty()) {
            return false;
        }
        // Compares only the date fields of each list's first entry.
        return minuteDataList.get(0).date < addList.get(0).date;
    }

    private int getStartNo(List<MinuteData> minuteDataList) {
        if (minuteDataList == null || minuteDataList.isEmpty()) {
            return 0;
        }
        // Start number is the last position in the last entry's items, e.g. 241 items gives 240,
        // so the last point is requested again; a missing or empty list or items gives 0.
        MinuteData minuteData = minuteDataList.get(minuteDataList.size() - 1);
        if (minuteData.items == null || minuteData.items.length == 0) {
            return 0;
        }
        return minuteData.items.length - 1;
    }

    private void requestSubjectChange() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Shows only the first entry of the returned list; a null or empty list clears the three
        // texts, and a failed response leaves them unchanged.
        SubjectManager.requestSubjectChangeList(context, 0, 1, 0L, 0, new SubjectCallback() {
            @Override
            public void onResponse(SubjectResponse response) {
                if (!attached) {
                    return;
                }

                if (response.isSuccess()) {
                    List<SubjectChangeInfo> dataList = response.getSubjectChangeList();
                    if (dataList == null || dataList.isEmpty()) {
                        showSubjectChange(null);
                    } else {
                        showSubjectChange(dataList.get(0));
                    }
                }
            }
        });
    }

    private void showSubjectChange(SubjectChangeInfo dataInfo) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (dataInfo == null) {
            timeView.setText(null);
            nameView.setText(null);
            suggestView.setText(null);
        } else {
            timeView.setText(dataInfo.time);
            nameView.setText(dataInfo.name);
            showSubjectType(dataInfo, context);
        }
    }

    private void showSubjectType(SubjectChangeInfo dataInfo, Context context) {
        // The type selects the text and colour resources, with types 3 and 4 sharing one colour;
        // any other type blanks the text but keeps the previous colour.
        if (dataInfo.type == 3) {
            suggestView.setText(R.string.up_market_subject_change_type_rapidly_up);
            suggestView.setTextColor(ContextCompat.getColor(context, R.color.up_market_subject_change_type_rapidly_up));
        } else if (dataInfo.type == 4) {
            suggestView.setText(R.string.up_market_subject_change_type_quickly_backup);
            suggestView.setTextColor(ContextCompat.getColor(context, R.color.up_market_subject_change_type_rapidly_up));
        } else if (dataInfo.type == 5) {
            suggestView.setText(R.string.up_market_subject_change_type_quickly_down);
            suggestView.setTextColor(ContextCompat.getColor(context, R.color.up_market_subject_change_type_quickly_down));
        } else {
            suggestView.setText(null);
        }
    }

    /**
     * Receives the selected index from setCallback and on every switch in setIndexData.
     */
    public interface OnSwitchListener {

        void onSwitch(UPMarketData data);
    }
}
