package com.velrodor.market.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrodor.market.grail.HsgtData;
import com.velrodor.market.grail.RzrqData;
import com.velrodor.market.view.MarketStockTrendExtraView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.DdeData;
import com.velrodor.sdk.market.model.IndexData;
import com.velrodor.sdk.market.model.KLineData;
import com.velrodor.sdk.market.model.MinuteData;
import com.velrodor.sdk.market.model.SubjectChangeData;
import com.velrodor.sdk.market.model.TrendData;

import java.util.Collections;
import java.util.List;

/**
 * 走势图渲染: one chart block of the trend view (the main graph or a vice graph). The view lays out
 * the rects and passes every kind of data to every render; a render keeps what it draws and
 * ignores the rest. Drawing happens in graph coordinates (the canvas is moved to graphRect).
 */
public abstract class TrendRender {
    /** graph area, in view coordinates */
    public final Rect graphRect = new Rect();
    /** title line above the graph */
    public final Rect titleRect = new Rect();
    /** time axis under the main graph */
    public final Rect bottomRect = new Rect();
    /** the index name in the title line */
    public final Rect indexRect = new Rect();

    protected final Context context;
    protected final RenderContext renderContext;
    protected UPMarketData stockData;
    protected int displayStart;
    protected int displayEnd;
    protected float displayScale = 1.0f;

    protected TrendRender(Context context, RenderContext renderContext) {
        this.context = context;
        this.renderContext = renderContext;
    }

    /**
     * Keeps the stock's quote; returns true when the draw changes (the previous close or the
     * price moved).
     */
    public boolean setData(UPMarketData data) {
        boolean changed = stockData == null || stockData.preClosePrice != data.preClosePrice
                || stockData.nowPrice != data.nowPrice;
        stockData = data;
        return changed;
    }

    public void setMinuteData(int maxMinuteCount, List<MinuteData> data) {
    }

    public void setMaskMinuteData(List<MinuteData> data) {
    }

    public void setTrendData(TrendData data) {
    }

    public void setRZRQData(List<RzrqData> data) {
    }

    public void setHSGTData(List<HsgtData> data) {
    }

    public void setMaskKLineData(List<KLineData> data) {
    }

    public void setKLineData(int type, List<KLineData> data) {
    }

    public void setDDEData(List<DdeData> data, int type) {
    }

    public void setIndexData(int type, List<IndexData> data) {
    }

    public void setSubjectChangeData(List<SubjectChangeData> data) {
    }

    public void setDisplayIndex(int start, int end, float scale) {
        displayStart = start;
        displayEnd = end;
        displayScale = scale;
    }

    /** Whether the view reserves the time axis under this render. */
    public boolean isDrawTimeRect() {
        return false;
    }

    public boolean isTouchIndexName(float x, float y) {
        return indexRect.contains((int) x, (int) y);
    }

    public boolean isTouchIndexSetting(float x, float y) {
        return false;
    }

    /** The indicator this render shows, 0 for none. */
    public int getIndexId() {
        return 0;
    }

    /** The values shown above the chart for the cross (or the latest point). */
    public List<MarketStockTrendExtraView.TrendItem> getExtraItemList(int width) {
        return Collections.emptyList();
    }

    public abstract void drawView(Canvas canvas, Paint paint, int width, int height);

    public void drawText(Canvas canvas, Paint paint, int width, int height) {
    }

    /** The cross x snapped to a data point, relative to the graph; negative for the free touch x. */
    public float getCrossX(int width) {
        return -1;
    }

    public void drawCrossView(Canvas canvas, Paint paint, float x, float y) {
    }

    public void drawCrossYText(Canvas canvas, Paint paint, float y) {
    }

    public void drawCrossXText(Canvas canvas, Paint paint, float x) {
    }

    /**
     * What a render asks of the view that hosts it.
     */
    public interface RenderContext {
        boolean isLandscape();

        boolean isShowCross();

        float getTouchX();

        int getPrecise();
    }
}
