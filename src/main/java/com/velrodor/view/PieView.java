/*
 * Draws a ring-shaped pie chart from PieItemBean values. setPieItems stores the items and sums
 * their values. Each onDraw recomputes the geometry from the view's current size, then draws every
 * slice in proportion to that sum. Each slice gets a leader line from the middle of its arc to a
 * name and percent label. A disc in the background colour covers the middle and carries a caption.
 * Slice and percent colours are picked by item index, wrapping around their arrays.
 */
package com.velrodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.R;
import com.velrodor.entity.PieItemBean;
import com.velrodor.util.DataUtils;

/**
 * 饼状图
 */
public class PieView extends View {

    /**
     * 默认字体
     */
    private float textsize = getResources().getDimension(R.dimen.font_size_13sp);
    /**
     * Gap between the end of a leader line and its label text.
     */
    private float smallMargin = getResources().getDimension(R.dimen.common_5);
    private Paint textPaint, piePaint, pieFramePaint, linePaint, centerPanit, centerFontPaint;
    private float strokewidth = getResources().getDimension(R.dimen.line_width);
    private float pie_frame_width = getResources().getDimension(R.dimen.pie_frame_width);
    private int fontColor = Color.parseColor("#666666");
    /**
     * Vertical space in pixels kept free above and below the pie. It is read from the view's XML
     * attributes.
     */
    private float top = 0, bottom = 0;
    /**
     * Recomputed by init on every draw, so size changes are picked up without extra calls.
     */
    private int screenW, screenH, pieCenterX, pieCenterY, pieRadius;
    private RectF pieOval, pieFrameOval;
    private PieItemBean mPieItems[];
    /**
     * Sum of all item values; each slice's share and percentage is divided by it.
     */
    private float totalValue;
    private int mPieColors[] = {
            Color.parseColor("#66cc00"),
            Color.parseColor("#fd3f3f"),
            Color.parseColor("#f6921e"),
            Color.parseColor("#66ccff")};
    /**
     * Middle angle of the previous slice. It is set at the end of each slice in onDraw.
     */
    private float lastDegree = 0;
    private int addTimes = 0;
    /**
     * Used both for the middle disc and for the outline drawn under each slice.
     */
    private int centerBg = Color.parseColor("#ffffff");
    private String centerText = "今日资金";
    /**
     * Half the caption height, used to move the centred caption down so it sits around the pie
     * centre. It is measured once in initPaints from the caption text current at that time.
     */
    private int yOffset = 0;
    private int pieFontColors[] = {fontColor, fontColor, fontColor, fontColor};

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public void setPieFontColors(int[] pieFontColors) {
        this.pieFontColors = pieFontColors;
    }

    public PieView(Context context) {
        super(context);
        initPaints();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read with getDimensionPixelOffset, which truncates, and index 1 with
        // getDimensionPixelSize, which rounds. Both default to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PieView);
        top = array.getDimensionPixelOffset(0, 0);
        bottom = array.getDimensionPixelSize(1, 0);
        array.recycle();
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Refreshes the centre, radius and ovals from the current width and height before anything
        // is drawn.
        init();
        // Any exception while drawing is printed and stops the remaining slices. The canvas is
        // still restored afterwards.
        try {
            if (mPieItems != null && mPieItems.length > 0) {
                float tempDegree = 0;
                for (int i = 0; i < mPieItems.length; i++) {
                    // Colours wrap by index: with four colours, a fifth item reuses the first.
                    piePaint.setColor(mPieColors[i % mPieColors.length]);
                    linePaint.setColor(mPieColors[i % mPieColors.length]);
                    pieFramePaint.setColor(centerBg);
                    // Share of the full circle: values 30 and 10 (total 40) give sweeps of 270 and
                    // 90 degrees. A zero sweep skips the slice, so it gets no arc and no label.
                    float sweep = mPieItems[i].getItemValue() / totalValue * 360;
                    if (sweep == 0) continue;
                    // The outline in the background colour goes down first and the fill is drawn
                    // over it.
                    canvas.drawArc(pieOval, tempDegree, sweep, true, pieFramePaint);
                    canvas.drawArc(pieOval, tempDegree, sweep, true, piePaint);
                    float pointXStart = 0, pointYStart = 0, pointXStop = 0, pointYStop = 0, tempRatio = 1.0f;
                    // The canvas measures angles in degrees clockwise from the positive x axis.
                    // The slice's middle angle is turned into radians to find its point on the
                    // rim.
                    pointXStart = pieCenterX + pieRadius * 1F * (float) Math.cos((float) ((sweep / 2 + tempDegree) / 180 * Math.PI));
                    pointYStart = pieCenterY + pieRadius * 1f * (float) Math.sin((float) ((sweep / 2 + tempDegree) / 180 * Math.PI));

                    // getOffset gives the angle's distance from the horizontal axis. Beyond 30
                    // degrees the leader reaches 1.2 radii out, otherwise 1.1, so lines near the
                    // top and bottom stick out further.
                    if (getOffset(sweep / 2 + tempDegree) > 60) {
                        tempRatio = 1.2f;
                    } else if (getOffset(sweep / 2 + tempDegree) > 30) {
                        tempRatio = 1.2f;
                    } else {
                        tempRatio = 1.1f;
                    }
                    if (sweep / 2 + tempDegree - lastDegree < 30) {
                        addTimes++;
                    } else {
                        addTimes = 0;
                    }

                    pointXStop = (pieCenterX + pieRadius * tempRatio * (float) Math.cos((float) ((sweep / 2 + tempDegree) / 180 * Math.PI)));
                    pointYStop = (pieCenterY + pieRadius * tempRatio * (float) Math.sin((float) ((sweep / 2 + tempDegree) / 180 * Math.PI)));
                    canvas.drawLine(pointXStart, pointYStart, pointXStop, pointYStop, linePaint);

                    float startX = 0, startY = 0;
                    startX = pointXStop;
                    startY = pointYStop;
                    String itemText = mPieItems[i].getItemType();
                    // The percentage of the total is formatted by DataUtils.rahToStr and gets a %
                    // sign.
                    String itemPerText = DataUtils.rahToStr(mPieItems[i].getItemValue() / totalValue * 100, 0, (short) -1) + "%";
                    float textWidth = textPaint.measureText(itemText);
                    float perWidth = textPaint.measureText(itemPerText);
                    // The name goes just above the leader's end and the percent just below, each
                    // centred within a column as wide as the wider of the two.
                    float text_per_width = Math.max(textWidth, perWidth);
                    float textStartX, textStartY, perTextStartx, perTextStartY;
                    textStartX = startX;
                    textStartY = startY - smallMargin;
                    perTextStartx = startX;
                    perTextStartY = startY + textPaint.getTextSize();
                    // Slices on the right half put labels to the right of the line end, others to
                    // the left. With a name 40 wide, a percent 20 wide and the right side, the
                    // name starts at margin and the percent at margin + 10.
                    if (pointXStart > pieCenterX) {
                        textStartX = textStartX + smallMargin + Math.abs(textWidth - text_per_width) / 2;
                        perTextStartx = perTextStartx + smallMargin + Math.abs(perWidth - text_per_width) / 2;
                    } else {
                        textStartX = textStartX - (smallMargin + text_per_width - Math.abs(textWidth - text_per_width) / 2);
                        perTextStartx = perTextStartx - (smallMargin + text_per_width - Math.abs(perWidth - text_per_width) / 2);
                    }

                    canvas.drawText(itemText, textStartX, textStartY, textPaint);

                    // Font colors wrap by index like the slice colors. The color is reset
                    // afterwards for the next name.
                    textPaint.setColor(pieFontColors[i % pieFontColors.length]);
                    canvas.drawText(itemPerText, perTextStartx, perTextStartY, textPaint);
                    textPaint.setColor(fontColor);
                    // A horizontal underline runs under both labels, as wide as the column plus a
                    // margin on each side.
                    float tempStopX = startX;
                    if (pointXStart > pieCenterX)
                        tempStopX = tempStopX + smallMargin * 2 + text_per_width;
                    else
                        tempStopX = tempStopX - (smallMargin * 2 + text_per_width);
                    canvas.drawLine(startX, startY, tempStopX, startY, linePaint);
                    lastDegree = sweep / 2 + tempDegree;
                    tempDegree += sweep;
                }
                // The disc of half the radius hides the inner part of every slice, which turns the
                // pie into a ring. The caption is centred horizontally by its paint's alignment.
                canvas.drawCircle(pieCenterX, pieCenterY, pieRadius / 2, centerPanit);
                canvas.drawText(centerText, pieCenterX, pieCenterY + yOffset, centerFontPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * Recomputes the total from the new items; a null array throws here. It does not request a
     * redraw, so callers must invalidate the view themselves.
     */
    public void setPieItems(PieItemBean[] mItemBeans) {
        this.mPieItems = mItemBeans;
        totalValue = 0;
        for (PieItemBean beans : mPieItems) {
            totalValue += beans.getItemValue();
        }
    }

    public void setmPieColors(int[] mPieColors) {
        this.mPieColors = mPieColors;
    }

    /**
     * Folds an angle into its 0–90 degree distance from the horizontal axis by quadrant. For
     * example, 120 becomes 60 and 200 becomes 20.
     */
    private float getOffset(float origin) {
        int factor = (int) ((origin % 360) / 90);
        switch (factor) {
            case 0:
                return origin;
            case 1:
                return 180 - origin;
            case 2:
                return origin - 180;
            case 3:
                return 360 - origin;
        }
        return origin;
    }


    /**
     * The radius is half the height left after top and bottom. For example, height 300, top 20 and
     * bottom 40 give radius 120 and centre y 140. The centre x is half the width.
     */
    private void init() {
        screenW = this.getWidth();
        screenH = this.getHeight();
        pieCenterX = screenW / 2;
        pieCenterY = (int) (top + ((screenH - top - bottom) / 2));
        pieRadius = (int) (screenH - top - bottom) / 2;
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;

        pieFrameOval = new RectF();
        pieFrameOval.left = pieCenterX - pieRadius - pie_frame_width;
        pieFrameOval.top = pieCenterY - pieRadius - pie_frame_width;
        pieFrameOval.right = pieCenterX + pieRadius + pie_frame_width;
        pieFrameOval.bottom = pieCenterY + pieRadius + pie_frame_width;
    }

    /**
     * The paints are built once from resource sizes and fixed colours. Slice and line colours are
     * set per slice in onDraw.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(textsize);
        //饼状图画笔
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);
        //饼图镂空画笔
        pieFramePaint = new Paint();
        pieFramePaint.setStrokeWidth(pie_frame_width);
        pieFramePaint.setAlpha(50);
        pieFramePaint.setAntiAlias(true);
        pieFramePaint.setStyle(Paint.Style.STROKE);
        //文字所在线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokewidth);
        //饼状图中心画笔
        centerPanit = new Paint();
        centerPanit.setAntiAlias(true);
        centerPanit.setColor(centerBg);
        //饼图中心文字画笔
        centerFontPaint = new Paint();
        centerFontPaint.setAntiAlias(true);
        centerFontPaint.setColor(fontColor);
        centerFontPaint.setTextSize(textsize);
        centerFontPaint.setTextAlign(Paint.Align.CENTER);

        Rect r = new Rect();
        centerFontPaint.getTextBounds(centerText, 0, centerText.length(), r);
        // Measured from the caption text at construction time.
        yOffset = r.height() / 2;
    }
}
