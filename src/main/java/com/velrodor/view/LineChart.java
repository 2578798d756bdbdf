/*
 * Draws an intraday chart of per-minute prices: a price line with a filled area beneath it, plus
 * either an average line or two lines from ArithUtils.EMA. Below it sits a lower panel with
 * volume, MACD or one of the indicators chosen by StockHelper.deputy_line_index, and the chart
 * also has a touch crosshair and, in landscape, a detail box. onDraw drives each frame: initval
 * derives a reference close, a price range centred on it and the peak volume, and then the time
 * axis, price line, lower panel, header captions, price labels and crosshair are drawn in that
 * order from the same beans list. onTouchEvent and the MyTask timer share touchMode, touchPoint
 * and SHOW_CROSS with the drawing code, so a press held for half a second turns into crosshair
 * mode. checkRedraw maps the touch x to a bean index kept in pointNum. Some draw steps read values
 * that earlier steps in the same frame left behind, such as the qk and cp values drawView stores
 * on each entity for drawTextBox to print.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.LineDDX;
import com.velrodor.entity.LineDDY;
import com.velrodor.entity.LineDDZ;
import com.velrodor.entity.LineEntity;
import com.velrodor.entity.LineZJBY;
import com.velrodor.entity.LineZJLX;
import com.velrodor.entity.LineZLZJ;
import com.velrodor.entity.MACD;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.util.DataUtils;
import com.velrodor.util.urlimageviewhelper.ArithUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses geometry and touch state inherited from BaseView: the price area runs from top down to top
 * + topHeight, the lower panel spans bottomHeight above mHeight - bottom, and x positions start at
 * left and step by xWidth / maxnum per bean. touchPoint, touchMode, SHOW_CROSS, SHOW_LEFT and
 * LANDSCAPE are read and written here as shared state between touch handling and drawing.
 */
public class LineChart extends BaseView {


    /**
     * Number of minute slots the x axis spans, so each bean takes xWidth / maxnum pixels. It must
     * be nonzero, because every x step and touch mapping divides by it. Example: xWidth 480 and
     * maxnum 240 give 2 px per point.
     */
    public int maxnum;
    /**
     * One entity per plotted minute, in time order; bean i is drawn at the i-th x step, and
     * checkRedraw maps a touch back to an index in this list. onDraw draws nothing while it is
     * null or empty.
     */
    private ArrayList<LineEntity> beans;
    /**
     * The entity whose values the captions and crosshair show. checkRedraw sets it to the touched
     * bean, or to the last bean when there is no touch, and drawHorizontalLine and drawMsgBox read
     * it after drawTextBox has set it.
     */
    private LineEntity currEntity = null;
    /**
     * Width of the landscape detail box, set in drawMsgBox to mWidth / 7. When the box sits on the
     * left, the caption code starts its text at this x so the box does not cover it.
     */
    private float MSG_BOX_WIDTH = 0;
    /**
     * Set to false by initval when the quote's max and min are both zero; drawView, and the MACD
     * drawn inside it, are then skipped for that frame.
     */
    private boolean DRAWVIEW = true;
    /**
     * Rebuilt by drawMACD with one entry per bean, the first all zeros; getIndexStr reads the
     * entry at pointNum for the MACD caption.
     */
    protected List<MACD> macdEntitys = null;

    /**
     * Each per-indicator list here is replaced by its draw method on every call and read back only
     * to pick the caption values for the last or touched point.
     */
    private List<LineDDX> ddxEntitys = null;
    private List<LineDDY> ddyEntitys = null;

    private List<LineDDZ> ddzEntitys = null;
    private List<LineZLZJ> zlzjEntitys = null;
    private List<LineZJBY> zjbyEntitys = null;
    private List<LineZJLX> zjlxEntitys = null;
    /**
     * Supplies the reference close or yclose, the max and min that start the price range, tpflag
     * for DataUtils.rahToStr, setcode, and getLtg, which several indicators divide by. onDraw
     * draws nothing while it is null.
     */
    private Quote quote;
    /**
     * Selects behaviour: 1, 2 and 4 switch the reference to yclose outside setcode 9 to 12 and
     * blank some detail-box fields, 2 also uses the linemsgboxtitle_metal titles, 0 hides the
     * average line, and 0 or 5 allow the ZJLX indicator.
     */
    private int grouptype;

    /**
     * Text height of the price labels, measured in drawYText. drawMACD places its label with it,
     * but drawYText runs after drawView in onDraw, so drawMACD sees the previous frame's value,
     * which is 0 on the first frame.
     */
    private float ytextHeight = 0;
    private static final float DEFALUT_LOWPRICE = 3.4028235E38f;
    private static float minnow = Float.MAX_VALUE;
    private static float maxnow = Float.MIN_VALUE;
    /**
     * Static, so every LineChart instance shares it. initval resets it to Integer.MIN_VALUE and
     * recomputes it each frame before drawVOL and drawYText read it.
     */
    private static int mVol = Integer.MIN_VALUE;
    private static float avgprice = 0.0f;
    /**
     * Top and bottom of the price axis once initval has made them symmetric about close; every
     * price maps to y = top + (maxprice - p) / (maxprice - lowprice) * topHeight.
     */
    private float maxprice;
    private float lowprice;
    /**
     * Reference price that sits at the middle of the axis and drives change, percent and rise or
     * fall colours; when it is 0 the percent text shows "--".
     */
    private float close;
    private float pointY;
    /**
     * Index of the bean under the touch. checkRedraw and drawMACD write it, and each indicator
     * caption clamps it to its own list size before reading.
     */
    private int pointNum;
    /**
     * Paint shared by the indicator methods; initPain creates it, and colour, stroke and style
     * changes made by one method carry over into the next one that uses it.
     */
    private Paint mPaint;
    private float maxYText;
    private float minYText;
    /**
     * True when deputy_line_index is 1 to 6, so drawYText leaves out the volume label for panels
     * that do not show volume.
     */
    private boolean HideBottomY = false;
    private String code;
    /**
     * Values 9 to 12 replace the volume panel with MACD and drop the volume captions; other values
     * keep volume.
     */
    private short setcode;

    /**
     * The timer delays the switch into crosshair mode. timerTask holds the pending task so that a
     * new press can cancel it before scheduling another.
     */
    private Timer timer;
    private MyTask timerTask;
    private int risecolor;
    private int fallcolor;
    private int normalcolor;

    /**
     * Loads the rise, fall and normal colours once and creates mPaint before the first draw, since
     * the indicator methods use mPaint without creating it.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);
        initPain();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSetcode(short setcode) {
        this.setcode = setcode;
    }

    public void setGrouptype(int grouptype) {
        this.grouptype = grouptype;
    }

    public int getGrouptype() {
        return grouptype;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }


    /**
     * Each row is one time segment: row[0] labels its start, and the last row's [1] labels the end
     * of the axis. Labels take characters from index 10 on, and the count
     * DataUtils.getArrayTimeNum returns for a row sets that segment's share of the width.
     */
    public void setTimearray(String[][] timearray) {
        this.timearray = timearray;
    }

    public void setMaxnum(int maxnum) {
        this.maxnum = maxnum;
    }

    public int getMaxnum() {
        return maxnum;
    }

    /**
     * Keeps the caller's list itself rather than a copy; drawView writes qk and cp values back
     * into these entities when mode_type is 0.
     */
    public void setBeans(ArrayList<LineEntity> beans) {
        this.beans = beans;
    }

    public ArrayList<LineEntity> getBeans() {
        return beans;
    }

    /**
     * y of the top edge of the lower panel, set in initval; drawMACD puts its scale label just
     * below it.
     */
    protected float bottomLimit;//底部限制y坐标
    /**
     * Index used by drawDDZ for setcode 0 quotes: points after it reuse the value stored at this
     * index.
     */
    int szSize = 236;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paired with the restore below, so a translation applied in drawMsgBox ends with this
        // frame.
        canvas.save();
        if (beans != null && !beans.isEmpty() && quote != null) {

            try {
                // Must run first: every later step reads close, maxprice, lowprice and mVol from
                // it.
                initval();
                drawXText(canvas);
                if (DRAWVIEW) {
                    drawView(canvas);//画线图
                }
                drawIndicators(canvas);
                // Runs after drawView, so the qk and cp values stored on the entities are current.
                // It sets currEntity and pointNum through checkRedraw, which the crosshair then
                // reads.
                drawTextBox(canvas);
                drawYText(canvas, mVol);
                // The crosshair appears only after MyTask has set SHOW_CROSS, and the detail box
                // only in landscape.
                if (touchPoint != null && SHOW_CROSS) {
                    drawHorizontalLine(canvas);//画十字
                    drawVerticalLine(canvas);
                    if (LANDSCAPE) {
                        drawMsgBox(canvas);//画消息盒子
                    }
                }
            } catch (Exception e) {
                // Any exception ends the frame with whatever was drawn so far, and the restore
                // after this block still runs.
                e.printStackTrace();
            }
        }
        canvas.restore();
    }

    private void drawCicle(Canvas canvas, float x, float y, int alpha) {
        Paint vpaint = new Paint();
        vpaint.setColor(Color.parseColor("#85cdff"));
        vpaint.setAlpha(alpha);
        canvas.drawCircle(x, y, getResources().getDimension(R.dimen.common_3), vpaint);
    }

    /**
     * Where the current press started. onTouchEvent measures later moves from it to decide when to
     * drop the gesture.
     */
    protected PointF pointYCache;

    /**
     * 绘制网格
     */
    @Override
    public void drawLatitude(Canvas canvas) {
        // Draws a vertical boundary at the left edge and after each time segment, in both the
        // price area and the lower panel. Each step is (int)(rows slots / maxnum * xWidth).
        // Example: maxnum 240, xWidth 480 and two rows of 120 give lines at left, left + 240 and
        // left + 480; the int cast truncates, so uneven splits can fall short of the right edge.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(LATITUDE_COLOR);
        paint.setStyle(Paint.Style.STROKE);

        // yStart to yStop spans the price area and yStartb to yStopb the lower panel, so the
        // middle gap between them gets no grid line.
        float yStart = topHeight + top, yStartb = mHeight - bottom - this.bottomHeight, yStop = top, yStopb = mHeight - bottom;
        float xStart = left;
        canvas.drawLine(xStart, yStart, xStart, yStop, paint);
        canvas.drawLine(xStart, yStartb, xStart, yStopb, paint);
        for (int i = 0; i < timearray.length; i++) {
            String[] subarray = timearray[i];
            int subnum = DataUtils.getArrayTimeNum(subarray);
            int itemwidth = (int) ((subnum * 1.0F / maxnum) * xWidth);
            xStart += itemwidth;
            canvas.drawLine(xStart, yStart, xStart, yStop, paint);
            canvas.drawLine(xStart, yStartb, xStart, yStopb, paint);
        }
    }

    /**
     * 绘制消息盒子
     */
    public void drawMsgBox(Canvas canvas) {
        // Builds a vertical list of title and value rows, each inflated from kline_msgbox_item,
        // for the bean under the touch, and draws it onto the chart canvas. The LinearLayout is
        // created, measured, laid out and drawn within this frame and is not attached to the
        // window.
        Paint mPaint = new Paint();
        mPaint.setColor((getResources().getColor(R.color.stock_x_font_color)));
        mPaint.setTextSize(MIDDLE_TEXT_SIZE);

        float startx = left, starty = 0;

        int boxHeight = getHeight();
        // mWidth is an integer type, so this is integer division: a width of 700 gives 100.
        MSG_BOX_WIDTH = mWidth / 7;
        if (touchPoint != null && SHOW_CROSS) {
            // A left-side box would sit over any touch within its first MSG_BOX_WIDTH pixels, so
            // the box then moves to the right edge. SHOW_LEFT tells the crosshair and caption code
            // which side it took.
            if (touchPoint.x < MSG_BOX_WIDTH) {
                SHOW_LEFT = false;
                startx = mWidth - right - MSG_BOX_WIDTH;
            } else {
                SHOW_LEFT = true;
            }

            // Same mapping as checkRedraw, held in a local rather than the pointNum field.
            // Example: left 40, xWidth 480, maxnum 240 and touch x 280 give index 120.
            int pointNum = (int) ((touchPoint.x - left) / xWidth * maxnum);
            // A touch outside the beans, or a gesture already reset to touchMode 0, draws no box.
            if (pointNum < 0 || beans == null || pointNum >= beans.size() || touchMode == 0)
                return;
            currEntity = beans.get(pointNum);

            // Titles pair with lineMsgs by index: 0 time, 1 now, 2 average, 3 change from close, 4
            // percent, 5 volume and 6 amount.
            String lineTitles[] = getResources().getStringArray(R.array.linemsgboxtitle);
            if (grouptype == 2) {//金属
                lineTitles = getResources().getStringArray(R.array.linemsgboxtitle_metal);
            }

            LinearLayout mainLayout = new LinearLayout(getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_boder));
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setWeightSum(lineTitles.length);
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String amount = DataUtils.amount2Str(currEntity.getAmount(), 2);
            // Percent change from close. Example: close 10, now 10.5 gives 5.00. A close of 0
            // shows "--" in the normal colour.
            String rangestr = close == 0 ? "--" : DataUtils.rahToStr(((currEntity.getNow() - close) / close * 100.0F),2, (short) -1) + getResources().getString(R.string.percent_text);

            int tpflag = 2;
            if(quote!=null){
                tpflag = quote.getTpflag();
            }

            // The time uses getMinute() + 1, the same offset the header and crosshair labels use.
            String lineMsgs[] = new String[]{DataUtils.minuteToTime(currEntity.getMinute() + 1),
                    DataUtils.rahToStr(currEntity.getNow(),tpflag,setcode),
                    DataUtils.rahToStr(currEntity.getAverage(),tpflag,setcode),
                    DataUtils.rahToStr((currEntity.getNow() - close),tpflag,setcode), rangestr,
                    DataUtils.formatVolStr2(currEntity.getNowVol(), 2) ,
                    amount};

            // Indices 1 to 4 take this colour from the sign of now - close; equal values keep the
            // normal colour.
            int mcolor = normalcolor;
            if (currEntity.getNow() - close > 0) {
                mcolor = risecolor;
            } else if (currEntity.getNow() - close < 0) {
                mcolor = fallcolor;
            } else if (currEntity.getNow() - close == 0) {
                mcolor = normalcolor;
            }
            if (grouptype == 1 || grouptype == 4|| grouptype == 2){//这些品种不显示金额，setcode为9~12时也不显示成交量
                if (setcode != 9 && setcode != 10  &&  setcode != 11 &&setcode != 12) {
                    lineMsgs[6] = "--";
                } else {
                    lineMsgs[5] = "--";
                    lineMsgs[6] = "--";
                }
            }
            for (int i = 0; i < lineTitles.length; i++) {
                LinearLayout msgItemLayout = (LinearLayout) mInflater.inflate(R.layout.kline_msgbox_item, null);
                // Each row is MSG_BOX_WIDTH wide and gets an equal share of the view height; for
                // example, mHeight 350 with seven titles gives 50 px rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) MSG_BOX_WIDTH, mHeight / lineTitles.length);
                msgItemLayout.setLayoutParams(params);

                TextView linemsgboxname = (TextView) msgItemLayout.findViewById(R.id.kline_msgbox_name);
                linemsgboxname.setText(lineTitles[i]);

                TextView linemsgboxvalue = (TextView) msgItemLayout.findViewById(R.id.kline_msgbox_value);
                // The percent row keeps the normal colour when close is 0, because its text is
                // then "--".
                if (i > 0 && i < 5) {
                    linemsgboxvalue.setTextColor(i == 4 && close == 0 ? normalcolor : mcolor);
                } else {
                    linemsgboxvalue.setTextColor(getResources().getColor(R.color.linechart_msgbox_color));
                }
                linemsgboxvalue.setText(lineMsgs[i]);
                mainLayout.addView(msgItemLayout);
            }

            mainLayout.measure((int) (MSG_BOX_WIDTH + startx), boxHeight);
            // The translation stays on the canvas until onDraw restores it, so it also moves the
            // layout drawn just below.
            if (!SHOW_LEFT) {
                canvas.translate(startx, starty);
            }

            mainLayout.layout((int) startx, 0, (int) (MSG_BOX_WIDTH + startx), boxHeight);
            mainLayout.draw(canvas);
        }
    }

    /**
     * 相关计算,初始化
     */
    private void initval() {
        // Top edge of the lower panel, kept for drawMACD.
        bottomLimit = mHeight - bottom - bottomHeight;
        // Picks the reference price: yclose for grouptype 1, 2 or 4 outside setcode 9 to 12,
        // otherwise close.
        close = quote.getClose();
        if ((grouptype == 1 || grouptype == 4 || grouptype == 2)
                && quote.getSetcode() != 9 && quote.getSetcode() != 10 && quote.getSetcode() != 11 && quote.getSetcode() != 12) {
            close = quote.getYclose();
        }
        maxprice = quote.getMax();
        lowprice = quote.getMin();

        // A quote whose max and min are both zero has no price range to draw, so the price line is
        // skipped.
        DRAWVIEW = !(maxprice == 0 && lowprice == 0);
        // mVol keeps the running maximum and is static, so it has to start low on every frame or
        // earlier charts' peaks would remain.
        mVol = Integer.MIN_VALUE;

        for (LineEntity entity : beans) {
            // Non-zero averages widen the price range only for grouptype other than 0, the same
            // groups for which drawView may draw the average line.
            if ((0 != entity.getAverage()) && grouptype != 0) {
                maxprice = DrawUtil.getMaxVal(maxprice, entity.getAverage());
                lowprice = DrawUtil.getMinVal(lowprice, entity.getAverage());
            }

            mVol = DrawUtil.getMaxIntVal(mVol, entity.getNowVol());
        }

        // Makes the range symmetric around close so close sits on the middle label of drawYText.
        // Example: close 10, max 10.5 and min 9.8 give a wider upper gap, so lowprice becomes 9.5;
        // with max 10.2 and min 9.6, maxprice becomes 10.4 instead.
        if (Math.abs(maxprice - close) < Math.abs(close - lowprice)) {
            maxprice = close + Math.abs(close - lowprice);
        } else if (Math.abs(maxprice - close) > Math.abs(close - lowprice)) {
            lowprice = close - Math.abs(maxprice - close);
        } else if (Math.abs(maxprice - close) == Math.abs(close - lowprice)) {
            if (maxprice > close) {
                lowprice = close - (maxprice - close);
            } else {
                maxprice = close + (close - lowprice);
            }
        }
        // Adds 10 percent headroom and truncates to int: a peak of 1000 becomes 1100, so the
        // tallest volume bar reaches about 91 percent of the panel.
        mVol = (int) (mVol + (mVol * 0.1f));//图表放大，不顶着图表上沿
        HideBottomY = ((StockHelper.deputy_line_index > 0) && (StockHelper.deputy_line_index < 7)) ? true : false;
    }

    /**
     * 绘制十字线
     */
    private void drawHorizontalLine(Canvas canvas) {
        // Needs currEntity, which drawTextBox sets earlier in onDraw; nothing is drawn once the
        // gesture has been reset to touchMode 0.
        if (touchPoint == null || touchMode == 0 || currEntity == null)
            return;
        // Offset below top for the current price. Example: max 10.5, low 9.5, now 10 and topHeight
        // 200 give 100.
        pointY = (maxprice - currEntity.getNow()) / (maxprice - lowprice) * topHeight;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(SCROSS_COLOR);
        paint.setStrokeWidth(1);

        float startx = left;
        canvas.drawLine(startx, pointY + top, mWidth - right, pointY + top, paint);
        String titleX = null;
        int tpflag = 2;
        if(quote!=null){
            tpflag = quote.getTpflag();
        }

        titleX = DataUtils.rahToStr(currEntity.getNow(), tpflag,setcode);

        // In landscape, with the detail box on the left, the price tag moves to the right edge; in
        // every other case it sits at the left edge.
        if (LANDSCAPE) {
            if (SHOW_LEFT) {
                DrawUtil.drawTextBox(titleX, Y_TEXT_SIZE, canvas, mWidth - right, pointY + top, true, LANDSCAPE);
            } else {
                DrawUtil.drawTextBox(titleX, Y_TEXT_SIZE, canvas, left, pointY + top, true, LANDSCAPE);
            }
        } else {
            DrawUtil.drawTextBox(titleX, Y_TEXT_SIZE, canvas, left, pointY + top, true, LANDSCAPE);
        }

        // The time tag sits at the touch x, 20 px above the bottom of the price area.
        DrawUtil.drawTextBox(DataUtils.minuteToTime(currEntity.getMinute() + 1), Y_TEXT_SIZE,
                canvas, touchPoint.x, top + topHeight - 20, true, false);
    }

    private void getIndexStr(Paint paint, Canvas canvas) {
        // Draws the MACD caption only for setcode 9 to 12 and only after drawMACD has filled
        // macdEntitys.
        if ((setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12)
                && macdEntitys!=null && !macdEntitys.isEmpty()) {
            // Clamps to the last entry; for example, with 100 entries a pointNum of 150 becomes
            // 99.
            if (macdEntitys.size() <= pointNum) {
                pointNum = macdEntitys.size() - 1;
            }
            MACD entity = macdEntitys.get(pointNum);
            Rect rect = new Rect();
            paint.getTextBounds(getResources().getString(R.string.macd_text), 0, 1, rect);
            // The caption starts at MSG_BOX_WIDTH only while a landscape crosshair shows the box
            // on the left.
            float startx = left;
            if (touchPoint != null && SHOW_CROSS) {
                if(LANDSCAPE&&SHOW_LEFT){
                    startx = MSG_BOX_WIDTH;
                }else{
                    startx = left;
                }
            } else {
                startx = left;
            }

            // The 12, 26 and 9 passed here match the weights drawMACD uses: 2/13, 2/27 and 2/10
            // are 2/(n + 1) for those n.
            DrawUtil.drawStyleText(paint, getContext(), R.string.macd_text, canvas, startx,
                    top + topHeight + middle / 2, xWidth, 12, 26, 9, entity.getDif(),
                    entity.getDea(), entity.getMacd(),COLOR1, COLOR2,
                    (entity.getMacd() > 0) ? K_RISE_COLOR : K_FALL_COLOR);
        }
    }


    /**
     * 绘制文字提示,头部的文字
     */
    private void drawTextBox(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.stock_x_font_color));
        paint.setTextSize(MIDDLE_TEXT_SIZE);

        // With a touch, checkRedraw picks the touched bean or falls back to the last one; without
        // a touch, the last bean is shown. onDraw has already made sure beans is not empty.
        if (touchPoint != null) {
            checkRedraw();
        } else {
            try {
                currEntity = beans.get(beans.size() - 1);
            } catch (Exception e) {

            }
        }
        float startx = left;
        if (touchPoint != null && SHOW_CROSS) {
            if (LANDSCAPE&&SHOW_LEFT) {
                startx = MSG_BOX_WIDTH;
            }else{
                startx = left;
            }
        }
        Rect rect = new Rect();
        paint.getTextBounds(getResources().getString(R.string.line_chart_middle), 0, 1, rect);
        // Baseline for the lower panel caption, three quarters of the way through the middle gap
        // between the two panels.
        float stopy = top + topHeight + middle / 2 + middle / 4;
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The volume caption appears only while the VOL panel is selected and outside setcode 9 to
        // 12, which show MACD instead.
        if (StockHelper.deputy_line_index == 0
                && setcode != 9 && setcode != 10
                && setcode != 11 && setcode != 12) {
            int titleRes =  R.string.line_chart_middle;
            String volstr = "";
            if (currEntity != null) {
                volstr = DataUtils.formatVolStr2(currEntity.getNowVol(),2);
            }
            DrawUtil.drawStyleText(paint, getContext(), titleRes, canvas, startx, stopy - rect.height(),
                    xWidth, volstr, getResources().getColor(R.color.stock_linechart_vol_color));


        }

        int tpflag = 2;
        if(quote!=null){
            tpflag = quote.getTpflag();
        }
        // Percent change from close, for example close 10 and now 9.8 give -2.00; a close of 0
        // gives "--".
        String rangestr = close == 0 ? "--" : DataUtils.rahToStr(((currEntity.getNow() - close) / close * 100.0F),2, (short) -1) + getResources().getString(R.string.percent_text);

        // In mode_type 0 the header shows qkLine, now and cpLine, which drawView stored on the
        // entities this frame. It uses line_chart_title_qkms_null with CHART_DUO_COLOR_BLUE when
        // qkLine exceeds cpLine, and otherwise line_chart_title_qkms with CHART_DUO_COLOR_RED. Any
        // other mode uses the general title with average, now and percent.
        if (StockHelper.mode_type == 0) {
            if (currEntity.getQkLine() > currEntity.getCpLine()) {
                DrawUtil.drawStyleTextLine(paint, getContext(), R.string.line_chart_title_qkms_null, canvas, startx, top / 2 - rect.height(), xWidth,
                        DataUtils.rahToStr(currEntity.getQkLine(), tpflag,setcode), DataUtils.rahToStr(currEntity.getNow(), tpflag,setcode), DataUtils.rahToStr(currEntity.getCpLine(), tpflag,setcode),
                        CHART_QK_COLOR, CHART_NOW_TEXT_COLOR, CHART_DUO_COLOR_BLUE, Color.GRAY, DataUtils.minuteToTime(currEntity.getMinute() + 1));
            } else {
                DrawUtil.drawStyleTextLine(paint, getContext(), R.string.line_chart_title_qkms, canvas, startx, top / 2 - rect.height(), xWidth,
                        DataUtils.rahToStr(currEntity.getQkLine(), tpflag,setcode), DataUtils.rahToStr(currEntity.getNow(), tpflag,setcode), DataUtils.rahToStr(currEntity.getCpLine(), tpflag,setcode),
                        CHART_QK_COLOR, CHART_NOW_TEXT_COLOR, CHART_DUO_COLOR_RED, Color.GRAY, DataUtils.minuteToTime(currEntity.getMinute() + 1));
            }

        }
        else {
            //通用走势线的标题设定
            DrawUtil.drawStyleTextLine(paint, getContext(), R.string.line_chart_title, canvas, startx,
                    top / 2 - rect.height(), xWidth,currEntity.getAverage()==0?"--":DataUtils.rahToStr(currEntity.getAverage(),tpflag,setcode),
                    DataUtils.rahToStr(currEntity.getNow(), tpflag,setcode), rangestr,
                    CHART_AVERAGE_TEXT_COLOR, CHART_NOW_TEXT_COLOR, close == 0 ? normalcolor : (currEntity.getNow() - close > 0) ? CHART_RISE_TEXT_COLOR : CHART_FALL_TEXT_COLOR,
                    Color.GRAY, DataUtils.minuteToTime(currEntity.getMinute() + 1));
        }

        // The MACD caption is added after the header for setcode 9 to 12; getIndexStr checks the
        // same setcodes again.
        if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
            getIndexStr(paint, canvas);
        }
    }

    /**
     * 更新移动的十字坐标
     */
    private boolean checkRedraw() {
        // Maps the touch x to a bean index and reports whether it hit one; callers redraw only on
        // true. Example: left 40, xWidth 480, maxnum 240 and x 280 give (240 / 480) * 240 = 120.
        // The int cast truncates toward zero, so x 39 gives -0.5, which becomes 0 and still counts
        // as a hit.
        float touchX = touchPoint.x - left;
        pointNum = (int) (touchX / xWidth * maxnum);
        if (pointNum >= 0 && pointNum < beans.size() && touchMode != 0) {
            currEntity = beans.get(pointNum);
            return true;
        } else {
            // A miss, or a gesture in touchMode 0, falls back to the last bean so the captions
            // still show the latest values.
            pointNum = beans.size() - 1;
            currEntity = beans.get(beans.size() - 1);
            return false;
        }
    }

    private void drawXText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#666666"));
        paint.setAntiAlias(true);
        paint.setTextSize(X_TEXT_SIZE);
        // Plot width in whole pixels, computed here from the view width and margins.
        int xWidth = mWidth - left - right;

        // Label baseline in the gap between the panels, above the lower panel.
        float startY = mHeight - bottom - (bottomHeight) - middle / 2 - middle / 3;

        float startX = left;
        Rect rect = new Rect();
        float offset = 0;

        // Every label is cut from index 10 up to the length of the first start string, so every
        // time string must be at least that long.
        String timestart = timearray[0][0].substring(10, timearray[0][0].length());
        paint.getTextBounds(timestart, 0, timestart.length(), rect);
        float fontwidth = rect.width();
        int itemwidth = 0;
        // Runs one more time than there are rows: a label goes at each segment start and one after
        // the last segment for its end time. The first label starts at the left edge, inner labels
        // are centred on their boundary, and the final one is shifted left by 1.2 label widths to
        // stay inside.
        for (int i = 0; i < timearray.length + 1; i++) {
            String itemtime = timestart;
            if (i < timearray.length) {
                String[] subarray = timearray[i];
                int subnum = DataUtils.getArrayTimeNum(subarray);
                itemwidth = (int) ((subnum * 1.0F / maxnum) * xWidth);
            }

            if (i == 0) {
                offset = 0;
            } else {
                if (i == timearray.length) {
                    itemtime = timearray[timearray.length - 1][1].substring(10, timearray[0][0].length());
                    offset = fontwidth * 1.2f;
                } else {
                    itemtime = timearray[i][0].substring(10, timearray[0][0].length());
                    offset = fontwidth / 2f;
                }
            }
            canvas.drawText(itemtime, startX - offset, rect.height() + startY, paint);
            startX += itemwidth;
        }

        //画中线
        paint.setColor(Color.parseColor("#dedfe1"));
        // Divider across the middle gap between the price area and the lower panel.
        canvas.drawLine(left, top + topHeight + middle / 2, xWidth, top + topHeight + middle / 2, paint);
    }

    /**
     * 绘制y轴数字
     */
    private void drawYText(Canvas canvas, int volume) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.stock_y_rise_color));
        paint.setAntiAlias(true);
        paint.setTextSize(Y_TEXT_SIZE);

        // The price area is split into four quarters, giving five rows; only rows 0, 2 and 4 get a
        // label: maxprice, close and lowprice.
        double topitemHeight = topHeight * 1.0 / 4 * 1;
        float startY = top;
        float offset = 0;

        Rect rect = new Rect();
        // The height measured from the formatted maxprice is used for every label and is stored
        // for drawMACD.
        paint.getTextBounds(DataUtils.rahToStr(maxprice, 2, (short) -1), 0, DataUtils.rahToStr(maxprice, 2, (short) -1).length(), rect);
        ytextHeight = rect.height();

        float startx = left;
        if (LANDSCAPE) {
            startx = rect.height() / 2;
        }

        int tpflag = 2;
        if(quote!=null){
            tpflag = quote.getTpflag();
        }
        float mprice = maxprice;
        // Rows 0 and 1 use the rise colour, row 2 the normal colour and rows 3 and 4 the fall
        // colour. offset grows by half a text height per label, so the top label hangs below the
        // top edge, the middle one is centred and the bottom one sits on the bottom edge. With
        // text height 20 and topHeight 200: top + 20, top + 110 and top + 200.
        for (int i = 0; i < 5; i++) {
            if (i == 2) {
                paint.setColor(getResources().getColor(R.color.stock_y_nomal_color));
            }
            if (i > 2) {
                paint.setColor(getResources().getColor(R.color.stock_y_fall_color));
            }
            if ((i % 2 == 0)) {
                if (i != 0) {
                    if (i == 2) {
                        mprice = close;
                    } else if (i == 4) {
                        mprice = lowprice;
                    }
                }
                canvas.drawText(DataUtils.rahToStr(mprice, tpflag,setcode), startx, rect.height() + startY - offset, paint);
                offset += rect.height() / 2;
            }
            startY += topitemHeight;
        }

        // The peak volume, already raised by 10 percent, labels the top of the lower panel only
        // for the VOL panel outside setcode 9 to 12.
        if (!HideBottomY) {
            if (setcode != 9 && setcode != 10 && setcode != 11 && setcode != 12) {
                float bottomstartY = mHeight - bottom - bottomHeight;
                paint.setColor(getResources().getColor(R.color.stock_y_vol_color));
                String volstr = DataUtils.formatVolStr2(volume, 2);
                canvas.drawText(volstr, startx, rect.height() + bottomstartY, paint);
            }
        }
    }

    /**
     * 绘制分时曲线
     */
    public void drawView(Canvas canvas) {

        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(DEFALUT_STORKEWIDTH);

            // Pixels per bean; 480 px over 240 slots gives 2. The first point is drawn one step
            // right of left.
            float xnumwidth = xWidth * 1.0F / maxnum;
            int bottomHeight = this.bottomHeight;
            int tYheight = topHeight;

            PointF ptFirst = null;
            PointF ptSec = null;
            PointF ptQk = null;
            PointF ptDk = null;
            float startx = left + xnumwidth;

            float valueY = 0;


            Path path = new Path();

            // Price span used to map the two mode-0 lines to y.
            float k = maxprice - lowprice;
            int fShort = 30;
            int fLong = 60;

            List<Float> qkLines = null;
            List<Float> cpLines = null;

            // In mode_type 0, two lists come from ArithUtils.EMA called with 60 and 30; they are
            // read at index i, so each needs at least beans.size() entries.
            if (StockHelper.mode_type == 0) {
                qkLines = ArithUtils.EMA(beans, fLong);
                cpLines = ArithUtils.EMA(beans, fShort);
            }

            for (int i = 0; i < beans.size(); i++) {
                LineEntity entity = beans.get(i);
                float nowprice = entity.getNow();
                float average = entity.getAverage();

                //画均价线
                if (StockHelper.mode_type != 0 && (average != 0) && (grouptype != 0)) {
                    // The average line is drawn only outside mode_type 0, for non-zero averages
                    // and grouptype other than 0.
                    paint.setStrokeWidth(DEFALUT_STORKEWIDTH);
                    paint.setColor(CHART_AVERAGE_COLOR);
                    float rateval = (maxprice - average) / (maxprice - lowprice);
                    float heightval = tYheight * rateval;
                    float stopy = top + heightval;

                    // Segments end at i = 1, 3, 6, 9 and so on and at the last index. ptSec moves
                    // only when a segment is drawn, so the pieces join up. It is seeded only at
                    // index 0, so if the first average is 0, no average segment is drawn.
                    if (i > 0 && ptSec != null && (i == 1 || i % 3 == 0 || i == beans.size() - 1)) {
                        canvas.drawLine(ptSec.x,
                                ptSec.y,
                                startx,
                                stopy,
                                paint);
                        ptSec = new PointF(startx, stopy);
                    }

                    if (i == 0) {
                        ptSec = new PointF(startx, stopy);
                    }
                }

                float tYrate = (maxprice - nowprice) / (maxprice - lowprice);
                float offsetheight = tYheight * tYrate;
                valueY = top + offsetheight;
                paint.setColor(CHART_NOW_COLOR);
                paint.setStrokeWidth(DEFALUT_STORKEWIDTH);

                // The path starts on the bottom edge of the price area under the first point and
                // ends back on that edge under the last point, outlining the area below the price
                // line for the fill.
                if (i == 0) {
                    path.moveTo(startx, top + (topHeight));
                    path.lineTo(startx, valueY);
                } else {
                    if (i == (beans.size() - 1)) {
                        path.lineTo(startx, valueY);
                        path.lineTo(startx, top + (topHeight));
                    } else {
                        // Draws the segment from the previous point for every bean except the
                        // first and the last.
                        canvas.drawLine(ptFirst.x,
                                ptFirst.y,
                                startx,
                                valueY,
                                paint);
                        path.lineTo(startx, valueY);
                    }
                }

                // The last segment is drawn only here, because the branch above only extends the
                // path at the last index.
                if (i > 0 && (i == 1 || i % 3 == 0 || i == beans.size() - 1)) {
                    canvas.drawLine(ptFirst.x,
                            ptFirst.y,
                            startx,
                            valueY,
                            paint);
                }


                ptFirst = new PointF(startx, valueY);

                // In mode_type 0, the two values for this bean are stored on the entity for
                // drawTextBox, and both lines are mapped with the same symmetric price range as
                // the price line.
                if (StockHelper.mode_type == 0 && qkLines != null && cpLines != null) {
                    paint.setStrokeWidth(BIG_STORKEWIDTH);

                    float qkline = qkLines.get(i);
                    float cpline = cpLines.get(i);

                    entity.setQkLine(qkline);
                    entity.setCpLine(cpline);

                    float qYrate = (maxprice - qkline) / k;
                    float h = tYheight * qYrate;
                    float y = top + h;
                    paint.setColor(CHART_QK_COLOR);
                    if (i > 0 && ptQk != null) {
                        canvas.drawLine(
                                ptQk.x,
                                ptQk.y,
                                startx,
                                y,
                                paint);
                    }
                    ptQk = new PointF(startx, y);

                    float dkYrate = (maxprice - cpline) / k;
                    float dkHeight = tYheight * dkYrate;
                    float dkY = top + dkHeight;

                    // Each cp segment is red where cp is above qk, and blue otherwise, including
                    // when they are equal.
                    if (cpline > qkline) {
                        paint.setColor(CHART_DUO_COLOR_RED);
                    } else {
                        paint.setColor(CHART_DUO_COLOR_BLUE);
                    }
                    if (i > 0 && ptDk != null) {
                        canvas.drawLine(
                                ptDk.x,
                                ptDk.y,
                                startx,
                                dkY,
                                paint);
                    }
                    ptDk = new PointF(startx, dkY);
                }

                paint.setColor(CHART_NOW_COLOR);
                startx += xnumwidth;
            }

            //绘制MACD指标
            if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
                // MACD is drawn from inside drawView, so a frame with DRAWVIEW false has no MACD
                // panel either.
                drawMACD(canvas);
            }

            // The fill goes on after the lines at alpha 20 of 255, so it only lightly tints the
            // area under the price line.
            paint.setColor(CHART_SHADER_COLOR);
            paint.setAlpha(20);
            // Closes the outline back to its starting point on the bottom edge.
            path.close();
            canvas.drawPath(path, paint);

            if (ptFirst != null) {
                DataUtils.checktime(timearray);
            }

        } catch (Exception e) {
            // A failure here skips the rest of the price line and its fill, but onDraw goes on
            // with the other steps.
            e.printStackTrace();
        }
    }

    /**
     * 绘制指标点
     *
     * @param canvas
     */
    public void drawIndicators(Canvas canvas) {
        // deputy_line_index picks the lower panel. Cases 1 to 5 draw only when
        // StockUtils.isA(setcode, code) holds and otherwise leave the panel empty; case 6 also
        // draws for grouptype 5 or 0, and any unknown index shows VOL.
        switch (StockHelper.deputy_line_index) {
            case 0:
                //绘制VOL指标
                drawVOL(canvas);
                break;
            case 1:
                //绘制DDX指标
                if (StockUtils.isA(setcode, code)) {
                    drawDDX(canvas);
                }

                break;
            case 2:
                //绘制DDY指标
                if (StockUtils.isA(setcode, code)) {
                    drawDDY(canvas);
                }

                break;
            case 3:
                //绘制DDZ指标
                if (StockUtils.isA(setcode, code)) {
                    drawDDZ(canvas);
                }
                break;
            case 4:
                //绘制ZLZJ指标
                if (StockUtils.isA(setcode, code)) {
                    drawZLZJ(canvas);
                }

                break;
            case 5:
                //绘制ZJBY指标
                if (StockUtils.isA(setcode, code)) {
                    drawZJBY(canvas);
                }

                break;
            case 6:
                //绘制ZJLX指标
                if (StockUtils.isA(setcode, code)
                        || (grouptype == 5)
                        || (grouptype == 0)) {
                    drawZJLX(canvas);
                }
                break;
            default:
                //绘制VOL指标
                drawVOL(canvas);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the parent from taking over the gesture, and tells the listener, if any, that a
        // touch has started.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onViewTouchListener != null)
            onViewTouchListener.onViewTouch(true);

        // With no beans the event is not consumed, so the rest of that gesture does not reach this
        // view.
        if (beans != null && !beans.isEmpty()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    try {
                        // Only a single-finger drag in crosshair mode (touchMode 3) moves the
                        // crosshair.
                        if (event.getPointerCount() == 1 && touchMode == 3) {

                            float moveXdistance = Math.abs(event.getX() - touchPoint.x);
                            float moveYdistance = Math.abs(event.getY() - touchPoint.y);
                            // Moves of 2 px or less on both axes keep the old point, so finger
                            // jitter does not shift it.
                            if (moveXdistance > 2 || moveYdistance > 2) {
                                touchPoint = new PointF(event.getX(), event.getY());
                            }
                            // The redraw is asked for only when the new x lands on a bean.
                            if (checkRedraw()) {
                                super.postInvalidate();
                            }
                        }

                        // A vertical drag of more than a quarter of the height from the press ends
                        // the gesture and tells the listener. A pending MyTask then sees touchMode
                        // != 1 and does not show the crosshair.
                        if ((pointYCache != null) && (Math.abs(event.getY() - pointYCache.y) > (mHeight / 4))) {
                            touchMode = 0;
                            if (onViewTouchListener != null)
                                onViewTouchListener.onViewTouch(false);
                        }

                        // Before the crosshair shows, a horizontal drag of more than a quarter of
                        // the width also ends the gesture.
                        if ((!SHOW_CROSS) && (pointYCache != null) && Math.abs(event.getX() - pointYCache.x) > (mWidth / 4)) {
                            touchMode = 0;
                            if (onViewTouchListener != null)
                                onViewTouchListener.onViewTouch(false);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // touchMode 1 marks a press that MyTask may still turn into crosshair mode.
                    touchMode = 1;
                    try {
                        if (event.getPointerCount() == 1) {
                            touchPoint = pointYCache = new PointF(event.getX(), event.getY());
                            timer = new Timer();
                            // The delay is scheduled only for a press that lands on a bean; an
                            // earlier pending task is cancelled first so only one can fire.
                            if (checkRedraw()) {
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                timerTask = new MyTask();
                                // 500 ms is the hold time before the crosshair appears.
                                timer.schedule(timerTask, 500L);
                            }
                        }
                    } catch (Exception e) {

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger hides the crosshair, and the redraw returns the captions
                    // to the last bean.
                    touchMode = 0;
                    SHOW_CROSS = false;
                    if (event.getPointerCount() == 1) {
                        postInvalidate();
                    }
                    break;
                default:
                    break;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 绘制MACD指标
     *
     * @param canvas
     */
    private void drawMACD(Canvas canvas) {
        // Computes DIF, DEA and MACD over the beans' now prices, then draws MACD bars plus DIF and
        // DEA lines around the middle of the lower panel. The values are scaled by the largest
        // absolute value found.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(Y_TEXT_SIZE);
        mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);

        float startx = left;

        float ema_12 = 0f;
        float ema_26 = 0f;
        float diff = 0f;
        float dea = 0f;
        float macd = 0f;

        // difmax starts at Float.MIN_VALUE, the smallest positive float, not the most negative
        // one.
        float difmin = Float.MAX_VALUE;

        float difmax = Float.MIN_VALUE;

        float Close = 0f;
        float itemWidth = xWidth * 1.0F / maxnum;
        macdEntitys = new ArrayList<MACD>();

        for (int i = 0; i < beans.size(); i++) {
            LineEntity entity = beans.get(i);
            Close = entity.getNow();

            // The first bean gets an all-zero entry and seeds both averages with its price.
            if (i == 0) {
                macdEntitys.add(new MACD(0f, 0f, 0f));
                ema_26 = ema_12 = Close;
            } else {
                // Each new price has weight 2/13. Example: previous 10 and price 10.13 give (20.26
                // + 110) / 13 = 10.02.
                ema_12 = (2f * Close + 11f * ema_12) / 13f;

                // Weight 2/27 for the slower average.
                ema_26 = (2f * Close + 25f * ema_26) / 27f;

                diff = ema_12 - ema_26;

                // DEA smooths DIF with weight 2/10.
                dea = (2f * diff + 8f * dea) / 10f;

                // MACD is twice the gap between DIF and DEA.
                macd = (diff - dea) * 2f;

                macdEntitys.add(new MACD(macd, diff, dea));

                // The extremes cover DIF, DEA and MACD of every entry except the zero first one.
                difmax = DrawUtil.getMaxVal(difmax, diff, dea, macd);

                difmin = DrawUtil.getMinVal(difmin, diff, dea, macd);
            }
        }

        float maxdif;

        // One scale from the larger absolute extreme keeps the panel symmetric about its zero
        // axis.
        if (Math.abs(difmax) > Math.abs(difmin)) {
            maxdif = Math.abs(difmax);
        } else {
            maxdif = Math.abs(difmin);
        }

        double buttomitemHeight = bottomHeight * 1.0 / 2;

        maxYText = maxdif;
        minYText = difmin;

        float maxdiftext = maxdif;

        float midLineY = top + topHeight + middle / 2 + middle / 4;

        mPaint.setColor(Color.GRAY);
        // Labels the scale at the top of the lower panel with the largest absolute value.
        canvas.drawText(DataUtils.rahToStr(maxdiftext, 2, (short) -1), left, bottomLimit + ytextHeight, mPaint);

        // Zero axis at the middle of the lower panel; half its height lies on each side.
        float macdStarty = (float) (mHeight - bottom - bottomHeight * 1.0 / 2);
        float macdheight;
        float difheight;
        float deaheight;
        PointF difPoint = null;
        PointF deaPoint = null;

        // Only every fifth bean is drawn (i = 0, 5, 10, ...), and the last bean is left out. x
        // still moves one step per bean, so the samples sit at their true times.
        for (int i = 0; i < beans.size() - 1; i++) {
            if (i%5 != 0) {
                startx += itemWidth;
            }else{
                if (i < macdEntitys.size()) {
                    MACD entity = macdEntitys.get(i);
                    macd = entity.getMacd();
                    float dif = entity.getDif();
                    dea = entity.getDea();

                    mPaint.setColor(macd > 0 ? K_RISE_COLOR : K_FALL_COLOR);

                    // Reduces to |value| / maxdif * half panel height. Example: maxdif 0.4, MACD
                    // 0.1 and half height 50 give a 12.5 px bar, drawn up for positive values and
                    // down otherwise.
                    macdheight = (float) ((1 - (maxdif - Math.abs(macd)) / maxdif) * buttomitemHeight);
                    canvas.drawLine(startx, macdStarty, startx, macd > 0 ? macdStarty - macdheight : macdStarty + macdheight, mPaint);


                    difheight = (float) ((1 - (maxdif - Math.abs(dif)) / maxdif) * buttomitemHeight);

                    if (dif > 0) {
                        difheight = macdStarty - difheight;
                    } else {
                        difheight = macdStarty + difheight;
                    }

                    // The first line segment runs from sample 0 to sample 5, once a previous point
                    // exists.
                    if (i > 1) {
                        mPaint.setColor(K_MACD_DIF_COLOR);
                        canvas.drawLine(difPoint.x, difPoint.y, startx, difheight, mPaint);
                    }


                    deaheight = (float) ((1 - (maxdif - Math.abs(dea)) / maxdif) * buttomitemHeight);

                    if (dea > 0) {
                        deaheight = macdStarty - deaheight;
                    } else {
                        deaheight = macdStarty + deaheight;
                    }

                    if (i > 1 && difPoint != null && deaPoint != null) {
                        mPaint.setColor(K_MACD_DEA_COLOR);
                        canvas.drawLine(deaPoint.x, deaPoint.y, startx, deaheight, mPaint);
                    }

                    difPoint = new PointF(startx, difheight);
                    deaPoint = new PointF(startx, deaheight);

                    startx += itemWidth;
                }
            }

        }
        // Leaves pointNum at the last entry. drawTextBox runs later in the frame and puts back the
        // touched index.
        pointNum = macdEntitys.size() - 1;
    }

    /**
     * 绘制VOL指标   分钟交易量图
     *
     * @param canvas
     */
    public void drawVOL(Canvas canvas) {
        // Draws the header captions before the bars.
        drawTextBox(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DEFALUT_STORKEWIDTH);

        float xnumwidth = xWidth * 1.0F / maxnum;
        int bYHeight = this.bottomHeight;
        int tYheight = topHeight;
        // Starts one step right of left, like drawView, so bars line up under the price points.
        float startx = left + xnumwidth;
        float perNow = 0f;
        new Path();
        for (int i = 0; i < beans.size(); i++) {
            LineEntity entity = beans.get(i);
            int Vol = entity.getNowVol();
            float nowprice = entity.getNow();
            float average = entity.getAverage();
            // The first bar is coloured by the bean's price against its own average; later bars
            // compare with the previous price.
            if (i == 0) {
                perNow = average;
            }

            //画成交量
            if(setcode != 9 && setcode != 10 && setcode != 11 && setcode != 12) {
                // Bar top measured down from the panel's top edge. Example: mVol 1100, volume 550
                // and bottomHeight 100 give 50, so the bar fills the lower half.
                float byrate = 1 - Vol * 1.0F / (mVol * 1.0F);
                float starty = bYHeight * byrate;
                if(nowprice-perNow > 0){
                    paint.setColor(getResources().getColor(R.color.common_font_rise));
                }else if(nowprice-perNow < 0){
                    paint.setColor(getResources().getColor(R.color.common_font_fall));
                }else if(nowprice-perNow == 0){
                    paint.setColor(getResources().getColor(R.color.common_font_nomal));
                }
                canvas.drawLine(startx, mHeight - bottom - bottomHeight + starty, startx, mHeight - bottom, paint);
            }
            perNow = nowprice;
            startx += xnumwidth;
        }
    }

    /**
     * L2-大单净额(绘制DDX指标)
     *
     * @param canvas
     */
    private void drawDDX(Canvas canvas) {

        List<Float> ddxs = new ArrayList<Float>();
        List<Float> ddxljs = new ArrayList<Float>();

        ddxEntitys = new ArrayList<LineDDX>();

        // max starts at 0 and min at the first value, so the scale always includes 0 on the upper
        // side while its lower end follows the data.
        float maxddx = 0.0f;
        float minddx = 0.0f;

        float maxddxlj = 0.0f;
        float minddxlj = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);
            // Reduces to (super in + big in - super out - big out) / (100 * ltg). Example: a net
            // 50000 with ltg 1000 gives 0.5.
            float ddx = ((bean.getFsuperinVol() / 100f + bean.getFbiginVol() / 100f
                    - bean.getFsuperoutVol() / 100f - bean.getFbigoutVol() / 100f)) / (quote.getLtg() * 100f) * 100f;

            ddxs.add(ddx);

            // The running value for the line comes from ArithUtils.SUM over the values collected
            // so far.
            float ddxlj = ArithUtils.SUM(ddxs, i, 0);

            ddxljs.add(ddxlj);
            //获取最大值和最小值
            if (i == 0) {
                minddx = ddx;
                minddxlj = ddxlj;
            }

            if (maxddx < ddx) {
                maxddx = ddx;
            }

            if (minddx > ddx) {
                minddx = ddx;
            }

            if (maxddxlj < ddxlj) {
                maxddxlj = ddxlj;
            }

            if (minddxlj > ddxlj) {
                minddxlj = ddxlj;
            }

            ddxEntitys.add(new LineDDX(ddx, ddxlj));
        }

        float max = maxddx;
        float min = minddx;

        if (max < maxddxlj) {
            max = maxddxlj;
        }

        if (min > minddxlj) {
            min = minddxlj;
        }

        // Pixels per unit across the combined range of bars and line. Example: bottomHeight 90,
        // max 2 and min -1 give 30.
        float rate = ArithUtils.isNaN(bottomHeight / (max - min));
        PointF ddxljpf = null;
        float startx = left;
        float itemWidth = xWidth * 1.0F / maxnum;

        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= ddxs.size() || i >= ddxljs.size()) {
                return;
            }
            // Zero axis raised above the bottom by -min * rate, 30 px in that example, so negative
            // bars fit below it.
            float zeroy = by - (0 - min) * rate;//零轴线

            // 画柱状图大单净额
            float ddxv = ddxs.get(i);
            float ddxy = ddxv * rate;

            // Negative values give a bar below the axis and positive values one above; each bar is
            // a quarter step wide.
            if (ddxv < 0) {

                mPaint.setColor(L2_INDEX_COLOR_GRE);
                canvas.drawRect(new RectF(startx, zeroy, startx + itemWidth / 4, zeroy - ddxy), mPaint);
            } else {

                mPaint.setColor(L2_INDEX_COLOR_RED);
                canvas.drawRect(new RectF(startx, zeroy - ddxy, startx + itemWidth / 4, zeroy), mPaint);
            }
            // 画大单净流线
            mPaint.setColor(L2_INDEX_COLOR_YEL);
            // The running line is drawn from the same zero axis with the same scale as the bars.
            float ddxljy = ddxljs.get(i) * rate;
            if (ddxljpf != null) {
                canvas.drawLine(ddxljpf.x, ddxljpf.y, startx, zeroy - ddxljy, mPaint);
            }

            ddxljpf = new PointF(startx, zeroy - ddxljy);

            startx += itemWidth;
        }

        // The caption shows the last bean unless crosshair mode is on, in which case it shows the
        // touched bean after clamping pointNum to the list size.
        if (ddxEntitys != null && !ddxEntitys.isEmpty()) {
            if (ddxEntitys.size() <= pointNum) {
                pointNum = ddxEntitys.size() - 1;
            }
            LineDDX entity = ddxEntitys.get(ddxEntitys.size() - 1);
            if (touchMode == 3) {
                entity = ddxEntitys.get(pointNum);
            }

            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.lineddx_text), 0, 1, rect);
            float startx_tmp = left;

            // Moves the caption right of the detail box only when that box is showing on the left
            // in landscape.
            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.lineddx_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getDdx(), 2),
                    DataUtils.amount2Str2(entity.getDdxlj(), 2),
                    L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
        }
    }

    /**
     * L2-大单异动(绘制DDY指标)
     *
     * @param canvas
     */
    private void drawDDY(Canvas canvas) {

        List<Float> ddys = new ArrayList<Float>();
        List<Float> ddyljs = new ArrayList<Float>();

        ddyEntitys = new ArrayList<LineDDY>();

        float maxddy = 0.0f;
        float minddy = 0.0f;

        float maxddylj = 0.0f;
        float minddylj = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);
            // Adds up the order counts over all four size classes on each side; total and their
            // difference feed the value below.
            float sell = bean.getFsuperoutNum() + bean.getFbigoutNum() + bean.getFmidoutNum() + bean.getFsmalloutNum();
            float buy = bean.getFsuperinNum() + bean.getFbiginNum() + bean.getFmidinNum() + bean.getFsmallinNum();
            float total = sell + buy;
            float diff = sell - buy;
            float capital = quote.getLtg();
            // getNowVol returns an int, so / 100 truncates before the float division: 2500 gives
            // 25, and with total 50 the result is 0.5.
            float cj = ArithUtils.isNaN((bean.getNowVol() / 100) / total);
            float bs = ArithUtils.isNaN(capital / cj);

            // Continuing the example: capital 1000 gives bs 2000, and a count difference of 10
            // gives 100 * 10 / 2000 = 0.5.
            float ddy = ArithUtils.isNaN(100f * (diff / bs));

            ddys.add(ddy);

            float ddylj = ArithUtils.SUM(ddys, i, 0);

            ddyljs.add(ddylj);
            //获取最大值和最小值
            if (i == 0) {
                minddy = ddy;
                minddylj = ddylj;
            }

            if (maxddy < ddy) {
                maxddy = ddy;
            }

            if (minddy > ddy) {
                minddy = ddy;
            }

            if (maxddylj < ddylj) {
                maxddylj = ddylj;
            }

            if (minddylj > ddylj) {
                minddylj = ddylj;
            }

            ddyEntitys.add(new LineDDY(ddy, ddylj));
        }

        float max = maxddy;
        float min = minddy;

        if (max < maxddylj) {
            max = maxddylj;
        }

        if (min > minddylj) {
            min = minddylj;
        }

        // If every value is equal, the range is zero, so the panel height is used as the rate
        // instead of dividing by it.
        float rate = bottomHeight;

        if (0 != (max - min)) {
            rate = ArithUtils.isNaN(bottomHeight / (max - min));
        }

        PointF ddyljpf = null;
        float startx = left;
        float itemWidth = xWidth * 1.0F / maxnum;

        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= ddys.size() || i >= ddyljs.size()) {
                return;
            }
            float zeroy = by - (0 - min) * rate;//零轴线

            // 画柱状图大单异动
            float ddyv = ddys.get(i);
            float ddyy = ddyv * rate;

            if (ddyv < 0) {

                mPaint.setColor(L2_INDEX_COLOR_GRE);
                canvas.drawRect(new RectF(startx, zeroy, startx + itemWidth / 4, zeroy - ddyy), mPaint);
            } else {

                mPaint.setColor(L2_INDEX_COLOR_RED);
                canvas.drawRect(new RectF(startx, zeroy - ddyy, startx + itemWidth / 4, zeroy), mPaint);
            }
            // 画大单异动线
            mPaint.setColor(L2_INDEX_COLOR_YEL);
            float ddyljy = ddyljs.get(i) * rate;
            if (ddyljpf != null) {
                canvas.drawLine(ddyljpf.x, ddyljpf.y, startx, zeroy - ddyljy, mPaint);
            }

            ddyljpf = new PointF(startx, zeroy - ddyljy);

            startx += itemWidth;
        }

        if (ddyEntitys != null && !ddyEntitys.isEmpty()) {
            if (ddyEntitys.size() <= pointNum) {
                pointNum = ddyEntitys.size() - 1;
            }
            LineDDY entity = ddyEntitys.get(ddyEntitys.size() - 1);
            if (touchMode == 3) {
                entity = ddyEntitys.get(pointNum);
            }

            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.lineddy_text), 0, 1, rect);
            float startx_tmp = left;

            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.lineddy_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getDdy(), 2),
                    DataUtils.amount2Str2(entity.getDdylj(), 2),
                    L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
        }
    }

    private boolean canUseL2Index() {
        User user = PersonalCenterApp.getUSER();
        if (user == null || user.getIsVip() != 1)
            return false;
        return true;
    }

    /**
     * L2-大单追踪(绘制DDZ指标)
     *
     * @param canvas
     */
    private void drawDDZ(Canvas canvas) {

        // Computes one value per bean from the ratio of average buy and sell volume to the running
        // average volume, and draws it as groups of outlined bars with the caption below.
        List<Float> ddzs = new ArrayList<Float>();
        List<Float> tempddzs = new ArrayList<Float>();
        List<Float> vols = new ArrayList<Float>();
        List<Float> counts = new ArrayList<Float>();

        List<Boolean> buyHigherFlags = new ArrayList<Boolean>();
        List<Boolean> buyNotHigherFlags = new ArrayList<Boolean>();

        ddzEntitys = new ArrayList<LineDDZ>();

        float max = 0.0f;
        float min = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);

            // Super and big incoming volume divided by the count over all four incoming classes.
            // Example: 4000 over 80 gives 50, and outgoing 2000 over 100 gives 20.
            float buyAvgPrice = ArithUtils.isNaN((bean.getFsuperinVol() + bean.getFbiginVol()) /
                    (bean.getFsuperinNum() + bean.getFbiginNum() + bean.getFmidinNum() + bean.getFsmallinNum()));
            float sellAvgPrice = ArithUtils.isNaN((bean.getFsuperoutVol() + bean.getFbigoutVol()) /
                    (bean.getFsuperoutNum() + bean.getFbigoutNum() + bean.getFmidoutNum() + bean.getFsmalloutNum()));

            float vol = bean.getFsuperinVol() + bean.getFbiginVol() + bean.getFmidinVol() + bean.getFsmallinVol() +
                    bean.getFsuperoutVol() + bean.getFbigoutVol() + bean.getFmidoutVol() + bean.getFsmalloutVol();

            vols.add(vol);

            float volSum = ArithUtils.SUM(vols, i, 0);

            float count = bean.getFsuperinNum() + bean.getFbiginNum() + bean.getFmidinNum() + bean.getFsmallinNum() +
                    bean.getFsuperoutNum() + bean.getFbigoutNum() + bean.getFmidoutNum() + bean.getFsmalloutNum();

            counts.add(count);

            float countSum = ArithUtils.SUM(counts, i, 0);

            // Running volume over running count. With 9000 over 180 it is 50, so the example gives
            // (50 - 20) / 50 = 0.6.
            float avgVol = ArithUtils.isNaN(volSum / countSum);

            float ddz = ArithUtils.isNaN((buyAvgPrice - sellAvgPrice) / avgVol);

            tempddzs.add(ddz);
            //setcode为0时，第237点之后为0的值取第237点的值
            if (quote.getSetcode() == 0 && i > 237 && (ddz == 0)) {
                ddz = tempddzs.get(237);
            }

            ddzs.add(ddz);

            //setcode为0时，szSize之后的点取szSize处的值
            if (quote.getSetcode() == 0 && i > szSize) {
                // ddzs already holds the value from before this second replacement, so the bars
                // use that value while max, min and the caption entity use the replaced one.
                ddz = ddzs.get(szSize);
            }

            //获取最大值和最小值
            if (i == 0) {
                min = ddz;
                max = ddz;
            }

            if (max < ddz) {
                max = ddz;
            }

            if (min > ddz) {
                min = ddz;
            }

            boolean buyHigher = (buyAvgPrice > sellAvgPrice);

            boolean buyNotHigher = (buyAvgPrice <= sellAvgPrice);

            buyHigherFlags.add(buyHigher);
            buyNotHigherFlags.add(buyNotHigher);

            ddzEntitys.add(new LineDDZ(ddz));
        }

        // Uses max - min as the divisor with no zero check, unlike drawDDY.
        float rate = ArithUtils.isNaN(bottomHeight / (max - min));

        PointF ddzpf = null;

        float startx = left;

        float itemWidth = xWidth * 1.0F / maxnum;

        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= ddzs.size()) {
                return;
            }
            float zeroy = by - (0 - min) * rate;//零轴线

            // 画柱状图大单追踪
            float ddzv = ddzs.get(i);
            float ddzy = ddzv * rate;

            // Each non-zero value draws six outlined rectangles around x: three on the left with
            // heights of one sixth, one third and one half of the value, and three on the right
            // with the full value, one third and one half. A zero value draws none.
            if (ddzv < 0) {

                mPaint.setColor(L2_INDEX_COLOR_GRE);
                mPaint.setStyle(Paint.Style.STROKE);

                canvas.drawRect(new RectF(startx - itemWidth / 2, zeroy,
                        startx - itemWidth / 6 * 4,
                        zeroy - ddzy / 6), mPaint);
                canvas.drawRect(new RectF(startx - itemWidth / 6 * 4, zeroy,
                        startx - itemWidth / 6 * 5,
                        zeroy - ddzy / 3), mPaint);
                canvas.drawRect(new RectF(startx - itemWidth / 6 * 5, zeroy,
                        startx,
                        zeroy - ddzy / 2), mPaint);

                canvas.drawRect(new RectF(startx, zeroy, startx + itemWidth / 6,
                        zeroy - ddzy), mPaint);
                canvas.drawRect(new RectF(startx + itemWidth / 6, zeroy, startx + itemWidth / 3,
                        zeroy - ddzy / 3), mPaint);
                canvas.drawRect(new RectF(startx + itemWidth / 3, zeroy, startx + itemWidth / 2,
                        zeroy - ddzy / 2), mPaint);

            } else if (ddzv > 0) {

                mPaint.setColor(L2_INDEX_COLOR_RED);
                mPaint.setStyle(Paint.Style.STROKE);

                canvas.drawRect(new RectF(startx - itemWidth / 2, zeroy - ddzy / 6,
                        startx - itemWidth / 6 * 4,
                        zeroy), mPaint);
                canvas.drawRect(new RectF(startx - itemWidth / 6 * 4, zeroy - ddzy / 3,
                        startx - itemWidth / 6 * 5,
                        zeroy), mPaint);
                canvas.drawRect(new RectF(startx - itemWidth / 6 * 5, zeroy - ddzy / 2,
                        startx,
                        zeroy), mPaint);

                canvas.drawRect(new RectF(startx, zeroy - ddzy, startx + itemWidth / 6,
                        zeroy), mPaint);
                canvas.drawRect(new RectF(startx + itemWidth / 6, zeroy - ddzy / 3, startx + itemWidth / 3,
                        zeroy), mPaint);
                canvas.drawRect(new RectF(startx + itemWidth / 3, zeroy - ddzy / 2, startx + itemWidth / 2,
                        zeroy), mPaint);

            }
            // 画大单追踪线
            if (ddzpf != null) {
                // Each point of this line sits on the zero axis, so it draws a flat line along it.
                mPaint.setColor(Color.parseColor("#bb7355"));
                canvas.drawLine(ddzpf.x, ddzpf.y, startx, zeroy, mPaint);
            }

            ddzpf = new PointF(startx, zeroy);

            startx += itemWidth;
        }

        if (ddzEntitys != null && !ddzEntitys.isEmpty()) {
            if (ddzEntitys.size() <= pointNum) {
                pointNum = ddzEntitys.size() - 1;
            }
            LineDDZ entity = ddzEntitys.get(ddzEntitys.size() - 1);
            if (touchMode == 3) {
                entity = ddzEntitys.get(pointNum);
            }

            // Replaces mPaint so the STROKE style set for the bars does not carry into the caption
            // or into later indicators.
            initPain();
            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.lineddz_text), 0, 1, rect);
            float startx_tmp = left;

            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.lineddz_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getDdz(), 2),
                    L2_INDEX_COLOR_RED);
        }
    }

    /**
     * L2-资金流向(zhuli)(绘制ZLZJ指标)
     *
     * @param canvas
     */
    private void drawZLZJ(Canvas canvas) {

        List<Float> zjs = new ArrayList<Float>();
        List<Float> zjLines = new ArrayList<Float>();

        zlzjEntitys = new ArrayList<LineZLZJ>();

        float max = 0.0f;
        float min = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);

            // The same net value as drawDDX, scaled the same way: a net 50000 with ltg 1000 gives
            // 0.5.
            float zj = ArithUtils.isNaN(((bean.getFsuperinVol() / 100f + bean.getFbiginVol() / 100f
                    - bean.getFsuperoutVol() / 100f - bean.getFbigoutVol() / 100f)) / (quote.getLtg() * 100f)) * 100f;

            zjs.add(zj);

            float zjLine = ArithUtils.SUM(zjs, i, 0);

            zjLines.add(zjLine);

            // Range tracking uses bar plus line together; max starts at 0 and min at the first
            // sum.
            float all = zj + zjLine;
            if (i == 0) {
                min = all;
            }

            if (all > max) {
                max = all;
            }

            if (all < min) {
                min = all;
            }

            zlzjEntitys.add(new LineZLZJ(zj, zjLine));
        }

        float rate = ArithUtils.isNaN(bottomHeight / (max - min));
        PointF zjpf = null;
        float itemWidth = xWidth * 1.0F / maxnum;
        float startx = left;
        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= zjLines.size()) {
                return;
            }

            // The running line is placed above the bottom by (value - min) * rate.
            float zjLiney = (zjLines.get(i) - min) * rate;

            mPaint.setColor(L2_INDEX_COLOR_YEL);
            // The thicker stroke set here stays on mPaint while the bars below are drawn.
            mPaint.setStrokeWidth(BIG_STORKEWIDTH);

            if (zjpf != null) {
                canvas.drawLine(zjpf.x, zjpf.y, startx, by - zjLiney, mPaint);
            }

            zjpf = new PointF(startx, by - zjLiney);

            float zj = zjs.get(i);

            // Each bar rises from or hangs below the running line's point for that bean, not from
            // a zero axis.
            float zjy = zj * rate;

            if (zjpf != null) {
                if (zj > 0) {
                    mPaint.setColor(L2_INDEX_COLOR_RED);
                    canvas.drawRect(new RectF(startx, zjpf.y - zjy,
                            startx + itemWidth / 4, zjpf.y), mPaint);
                } else {
                    mPaint.setColor(L2_INDEX_COLOR_GRE);
                    canvas.drawRect(new RectF(startx, zjpf.y,
                            startx + itemWidth / 4, zjpf.y - zjy), mPaint);
                }
            }

            startx += itemWidth;
        }

        if (zlzjEntitys != null && !zlzjEntitys.isEmpty()) {
            if (zlzjEntitys.size() <= pointNum) {
                pointNum = zlzjEntitys.size() - 1;
            }
            LineZLZJ entity = zlzjEntitys.get(zlzjEntitys.size() - 1);
            if (touchMode == 3) {
                entity = zlzjEntitys.get(pointNum);
            }

            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.linezlzj_text), 0, 1, rect);
            float startx_tmp = left;

            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.linezlzj_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getZlzj(), 2),
                    DataUtils.amount2Str2(entity.getZlzjline(), 2),
                    L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
        }
    }

    /**
     * L2-资金变盈(绘制ZJBY指标)
     *
     * @param canvas
     */
    private void drawZJBY(Canvas canvas) {

        List<Float> supjs = new ArrayList<Float>();
        List<Float> bigjs = new ArrayList<Float>();
        List<Float> midjs = new ArrayList<Float>();
        List<Float> smalljs = new ArrayList<Float>();

        List<Float> sups = new ArrayList<Float>();
        List<Float> bigs = new ArrayList<Float>();
        List<Float> mids = new ArrayList<Float>();
        List<Float> smalls = new ArrayList<Float>();

        zjbyEntitys = new ArrayList<LineZJBY>();

        float maxsup = 0.0f;
        float minsup = 0.0f;

        float maxbig = 0.0f;
        float minbig = 0.0f;

        float maxmid = 0.0f;
        float minmid = 0.0f;

        float maxsmall = 0.0f;
        float minsmall = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);
            float ltp = quote.getLtg();
            // Net volume per size class relative to ltp. Example: super in 60000, out 20000 and
            // ltp 1000 give (600 - 200) / 100 / 1000 * 100 = 0.4.
            float supj = 100f * ArithUtils.isNaN(((bean.getFsuperinVol() / 100f) -
                    (bean.getFsuperoutVol() / 100f)) / 100f / ltp);
            float bigj = 100f * ArithUtils.isNaN(((bean.getFbiginVol() / 100f) -
                    (bean.getFbigoutVol() / 100f)) / 100f / ltp);
            float midj = 100f * ArithUtils.isNaN(((bean.getFmidinVol() / 100f) -
                    (bean.getFmidoutVol() / 100f)) / 100f / ltp);
            float smallj = 100f * ArithUtils.isNaN(((bean.getFsmallinVol() / 100f) -
                    (bean.getFsmalloutVol() / 100f)) / 100f / ltp);

            supjs.add(supj);
            bigjs.add(bigj);
            midjs.add(midj);
            smalljs.add(smallj);

            // Each class's running value from ArithUtils.SUM is what gets plotted and stored, not
            // the single-bean value.
            float sup = ArithUtils.SUM(supjs, i, 0);
            float big = ArithUtils.SUM(bigjs, i, 0);
            float mid = ArithUtils.SUM(midjs, i, 0);
            float small = ArithUtils.SUM(smalljs, i, 0);

            sups.add(sup);
            bigs.add(big);
            mids.add(mid);
            smalls.add(small);

            //获取最大值和最小值
            if (i == 0) {
                minsup = sup;
                minbig = big;
                minmid = mid;
                minsmall = small;
            }

            if (maxsup < sup) {
                maxsup = sup;
            }
            if (minsup > sup) {
                minsup = sup;
            }

            if (maxbig < big) {
                maxbig = big;
            }
            if (minbig > big) {
                minbig = big;
            }

            if (maxmid < mid) {
                maxmid = mid;
            }
            if (minmid > mid) {
                minmid = mid;
            }

            if (maxsmall < small) {
                maxsmall = small;
            }
            if (minsmall > small) {
                minsmall = small;
            }

            zjbyEntitys.add(new LineZJBY(sup, big, mid, small));
        }

        // One range over all four lines keeps them on a shared scale.
        float max = maxsmall;
        float min = minsmall;

        if (max < maxsup) {
            max = maxsup;
        }
        if (max < maxbig) {
            max = maxbig;
        }
        if (max < maxmid) {
            max = maxmid;
        }

        if (min > minsup) {
            min = minsup;
        }
        if (min > minbig) {
            min = minbig;
        }
        if (min > minmid) {
            min = minmid;
        }

        float rate = ArithUtils.isNaN(bottomHeight / (max - min));

        PointF cpf = null;
        PointF dpf = null;
        PointF zpf = null;
        PointF xpf = null;

        float startx = left;
        float itemWidth = xWidth * 1.0F / maxnum;
        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= sups.size() || i >= bigs.size() || i >= mids.size() || i >= smalls.size()) {
                return;
            }
            // Each line is placed above the bottom by (value - min) * rate; the four previous
            // points move together after each bean.
            float cy = (sups.get(i) - min) * rate;

            // 画超大单线
            mPaint.setColor(L2_INDEX_COLOR_RED);

            if (cpf != null) {
                canvas.drawLine(cpf.x, cpf.y, startx, by - cy, mPaint);
            }

            float dy = (bigs.get(i) - min) * rate;
            // 画大单线
            mPaint.setColor(L2_INDEX_COLOR_PUR);

            if (dpf != null) {
                canvas.drawLine(dpf.x, dpf.y, startx, by - dy, mPaint);
            }

            float zy = (mids.get(i) - min) * rate;
            // 画中单线
            mPaint.setColor(L2_INDEX_COLOR_YEL);

            if (zpf != null) {
                canvas.drawLine(zpf.x, zpf.y, startx, by - zy, mPaint);
            }

            float xy = (smalls.get(i) - min) * rate;

            mPaint.setColor(L2_INDEX_COLOR_GRE);
            if (xpf != null) {
                canvas.drawLine(xpf.x, xpf.y, startx, by - xy, mPaint);
            }

            cpf = new PointF(startx, by - cy);
            dpf = new PointF(startx, by - dy);
            zpf = new PointF(startx, by - zy);
            xpf = new PointF(startx, by - xy);

            startx += itemWidth;
        }

        if (zjbyEntitys != null && !zjbyEntitys.isEmpty()) {
            if (zjbyEntitys.size() <= pointNum) {
                pointNum = zjbyEntitys.size() - 1;
            }
            LineZJBY entity = zjbyEntitys.get(zjbyEntitys.size() - 1);
            if (touchMode == 3) {
                entity = zjbyEntitys.get(pointNum);
            }

            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.linezjby_text), 0, 1, rect);
            float startx_tmp = left;

            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.linezjby_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getCd(), 2),
                    DataUtils.amount2Str2(entity.getDd(), 2),
                    DataUtils.amount2Str2(entity.getZd(), 2),
                    DataUtils.amount2Str2(entity.getXd(), 2),
                    L2_INDEX_COLOR_RED,
                    L2_INDEX_COLOR_PUR,
                    L2_INDEX_COLOR_YEL,
                    L2_INDEX_COLOR_GRE);
        }
    }

    /**
     * 全息资金流向(绘制ZJLX指标)
     *
     * @param canvas
     */
    private void drawZJLX(Canvas canvas) {

        List<Float> zljms = new ArrayList<Float>();

        List<Float> sums = new ArrayList<Float>();

        zjlxEntitys = new ArrayList<LineZJLX>();

        float maxzljm = 0.0f;
        float minzljm = 0.0f;

        float maxsum = 0.0f;
        float minsum = 0.0f;

        for (int i = 0; i < beans.size(); i++) {
            LineEntity bean = beans.get(i);
            float zllr = bean.getFsuperinAmt() + bean.getFbiginAmt();
            float zllc = bean.getFsuperoutAmt() + bean.getFbigoutAmt();

            // Net super plus big amount, divided by 10000. Example: 300000 in and 100000 out give
            // 20.
            float zljm = (zllr - zllc) / 10000.0f;

            zljms.add(zljm);

            float sum = ArithUtils.SUM(zljms, i, 0);

            sums.add(sum);
            //获取最大值和最小值
            if (i == 0) {
                minzljm = zljm;
                minsum = sum;
            }

            if (maxzljm < zljm) {
                maxzljm = zljm;
            }

            if (minzljm > zljm) {
                minzljm = zljm;
            }

            if (maxsum < sum) {
                maxsum = sum;
            }

            if (minsum > sum) {
                minsum = sum;
            }

            zjlxEntitys.add(new LineZJLX(zljm, sum));
        }

        float max = maxsum;
        float min = minsum;

        if (max < maxzljm) {
            max = maxzljm;
        }

        if (min > minzljm) {
            min = minzljm;
        }

        float rate = ArithUtils.isNaN(bottomHeight / (max - min));
        PointF sumpf = null;
        float startx = left;
        float itemWidth = xWidth * 1.0F / maxnum;

        float by = mHeight - bottom;

        for (int i = 0; i < beans.size(); i++) {
            if (i >= zljms.size() || i >= sums.size()) {
                return;
            }
            // Zero axis as in drawDDX, shared by the bars and the running line.
            float zeroy = by - (0 - min) * rate;//零轴线

            // 画柱状图主力净流
            float zljmv = zljms.get(i);
            float zljmy = zljmv * rate;

            if (zljmv < 0) {

                mPaint.setColor(L2_INDEX_COLOR_GRE);
                canvas.drawRect(new RectF(startx, zeroy, startx + itemWidth / 4, zeroy - zljmy), mPaint);
            } else {

                mPaint.setColor(L2_INDEX_COLOR_RED);
                canvas.drawRect(new RectF(startx, zeroy - zljmy, startx + itemWidth / 4, zeroy), mPaint);
            }
            // 画累积净流
            mPaint.setColor(L2_INDEX_COLOR_YEL);
            float sumy = sums.get(i) * rate;
            if (sumpf != null) {
                canvas.drawLine(sumpf.x, sumpf.y, startx, zeroy - sumy, mPaint);
            }

            sumpf = new PointF(startx, zeroy - sumy);

            startx += itemWidth;
        }

        if (zjlxEntitys != null && !zjlxEntitys.isEmpty()) {
            if (zjlxEntitys.size() <= pointNum) {
                pointNum = zjlxEntitys.size() - 1;
            }
            LineZJLX entity = zjlxEntitys.get(zjlxEntitys.size() - 1);
            if (touchMode == 3) {
                entity = zjlxEntitys.get(pointNum);
            }

            Rect rect = new Rect();
            mPaint.getTextBounds(getResources().getString(R.string.linezjlx_text), 0, 1, rect);
            float startx_tmp = left;

            if (touchPoint != null && SHOW_CROSS) {

                if (LANDSCAPE && SHOW_LEFT) {
                    startx_tmp = MSG_BOX_WIDTH;
                } else {
                    startx_tmp = left;
                }
            } else {
                startx_tmp = left;
            }

            mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
            DrawUtil.drawStyleText(mPaint, getContext(), R.string.linezjlx_text, canvas, startx_tmp,
                    top + topHeight + middle / 2, xWidth, DataUtils.amount2Str2(entity.getZljm() * 10000.0f, 2),
                    DataUtils.amount2Str2(entity.getLj() * 10000.0f, 2),
                    L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
        }
    }

    /**
     * Fires on the Timer thread after the hold delay and uses postInvalidate, which may be called
     * off the UI thread, to ask for the redraw.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 按住超过延时后进入十字线模式
            if (touchMode != 1) {
                // If the finger was lifted, or a drag ended the gesture, no crosshair is shown.
                SHOW_CROSS = false;
            } else {
                // Mode 3 lets ACTION_MOVE track the finger and makes the indicator captions read
                // the touched point.
                touchMode = 3;
                SHOW_CROSS = true;
                postInvalidate();
            }
        }
    }

    private void initPain() {
        // Called from the constructor and after drawDDZ's bars, and each call replaces the shared
        // paint with fresh settings.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(Y_TEXT_SIZE);
        mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
    }

    protected ITouchable.OnViewTouchListener onViewTouchListener;

    @Override
    public void setOnViewTouchListener(ITouchable.OnViewTouchListener listener) {
        // The listener gets true on each handled touch event and false when a drag ends the
        // gesture.
        this.onViewTouchListener = listener;
    }

}
