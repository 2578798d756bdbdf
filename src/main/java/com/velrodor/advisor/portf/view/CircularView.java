/*
 * Draws a ring chart of industry shares with a legend column to its right. setData takes the list,
 * folds what is past the ninth entry, or any unassigned share, into a 其他 slice, and then requests
 * a redraw. onDraw walks that list twice: once for the ring arcs and once for the legend dots and
 * labels. Slice i and legend row i both take colour index i from two parallel ten-entry paint
 * lists built in init, so the slice count must stay at ten or fewer.
 */
package com.velrodor.advisor.portf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.velrodor.advisor.portf.entity.IndustryEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 行业分类布局
 */
public class CircularView extends View {
    private float viewWidth, viewHeight;
    private List<Paint> mPaintList;
    private ArrayList<Paint> mMinPaintList;
    /**
     * Ten 24dp stroke paints, one colour per ring slice, added to mPaintList in slice order.
     */
    private Paint Paint1,Paint2,Paint3,Paint4,Paint5,Paint6,Paint7,Paint8,Paint9,Paint10;
    /**
     * Fill paints in the same ten colours, used for legend dots; grayPaint is the black 11sp
     * legend text paint.
     */
    private Paint MinPaint1,MinPaint2,MinPaint3,MinPaint4,MinPaint5,MinPaint6,MinPaint7,MinPaint8,MinPaint9,MinPaint10,grayPaint;
    /**
     * Formats a fraction as a percentage with up to two decimals, e.g. 0.1234 becomes 12.34% and
     * 0.5 becomes 50%.
     */
    private DecimalFormat mFormat1 = new DecimalFormat("#.##%");
    private float mDeltaDegree;
    /**
     * Start angle of the next slice, in degrees clockwise from the 3 o'clock direction that
     * drawArc treats as 0.
     */
    private float currentDegree;//当前角度
    /**
     * A 104dp square from (60,27) to (164,131) dp; the 24dp stroke straddles its edge, so the ring
     * reaches 12dp inside and outside it.
     */
    private RectF mOutRectF; //外圆
    private List<IndustryEntity> dataList;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        viewHeight = dp2px(176);

        mPaintList = new ArrayList<>();
        mMinPaintList = new ArrayList<>();

        Paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint1.setColor(0xffff9c00);
        Paint1.setStyle(Paint.Style.STROKE);
        Paint1.setStrokeWidth(dp2px(24));

        MinPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint1.setColor(0xffff9c00);

        Paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint2.setColor(0xff7c8de5);
        Paint2.setStyle(Paint.Style.STROKE);
        Paint2.setStrokeWidth(dp2px(24));

        MinPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint2.setColor(0xff7c8de5);

        Paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint3.setColor(0xfffb5b34);
        Paint3.setStyle(Paint.Style.STROKE);
        Paint3.setStrokeWidth(dp2px(24));

        MinPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint3.setColor(0xfffb5b34);

        Paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint4.setColor(0xffffcc00);
        Paint4.setStyle(Paint.Style.STROKE);
        Paint4.setStrokeWidth(dp2px(24));

        MinPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint4.setColor(0xffffcc00);

        Paint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint5.setColor(0xff6377e1);
        Paint5.setStyle(Paint.Style.STROKE);
        Paint5.setStrokeWidth(dp2px(24));

        MinPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint5.setColor(0xff6377e1);

        Paint6 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint6.setColor(0xff00baff);
        Paint6.setStyle(Paint.Style.STROKE);
        Paint6.setStrokeWidth(dp2px(24));

        MinPaint6 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint6.setColor(0xff00baff);

        Paint7  = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint7.setColor(0xff8296ff);
        Paint7.setStyle(Paint.Style.STROKE);
        Paint7.setStrokeWidth(dp2px(24));

        MinPaint7 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint7.setColor(0xff8296ff);

        Paint8 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint8.setColor(0xfffb3f11);
        Paint8.setStyle(Paint.Style.STROKE);
        Paint8.setStrokeWidth(dp2px(24));

        MinPaint8 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint8.setColor(0xfffb3f11);

        Paint9 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint9.setColor(0xff536ef9);
        Paint9.setStyle(Paint.Style.STROKE);
        Paint9.setStrokeWidth(dp2px(24));

        MinPaint9 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint9.setColor(0xff536ef9);

        Paint10 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint10.setColor(0xffffde00);
        Paint10.setStyle(Paint.Style.STROKE);
        Paint10.setStrokeWidth(dp2px(24));

        MinPaint10 = new Paint(Paint.ANTI_ALIAS_FLAG);
        MinPaint10.setColor(0xffffde00);

        // Insertion order fixes which colour each slice index gets; the ring and the legend both
        // read these lists by position.
        mPaintList.add(Paint1);
        mPaintList.add(Paint2);
        mPaintList.add(Paint3);
        mPaintList.add(Paint4);
        mPaintList.add(Paint5);
        mPaintList.add(Paint6);
        mPaintList.add(Paint7);
        mPaintList.add(Paint8);
        mPaintList.add(Paint9);
        mPaintList.add(Paint10);

        mMinPaintList.add(MinPaint1);
        mMinPaintList.add(MinPaint2);
        mMinPaintList.add(MinPaint3);
        mMinPaintList.add(MinPaint4);
        mMinPaintList.add(MinPaint5);
        mMinPaintList.add(MinPaint6);
        mMinPaintList.add(MinPaint7);
        mMinPaintList.add(MinPaint8);
        mMinPaintList.add(MinPaint9);
        mMinPaintList.add(MinPaint10);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(0xff000000);
        grayPaint.setTextSize(sp2px(11));

        mOutRectF = new RectF(dp2px(60), dp2px(27), dp2px(164), dp2px(131));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if(dataList != null){
                // Reset on every frame so the first slice always starts at 0 degrees.
                currentDegree = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    mDeltaDegree = dataList.get(i).proportion * 360;
                    // Each sweep is one degree longer than its share so neighbouring arcs overlap
                    // instead of leaving hairline gaps; e.g. shares 0.25 and 0.5 sweep 0 to 91 and
                    // 90 to 271 degrees.
                    canvas.drawArc(mOutRectF, currentDegree, mDeltaDegree + 1, false, mPaintList.get(i));
                    currentDegree += mDeltaDegree;
                }

                // Splits a 120dp legend column into equal rows; with 4 entries each row is 30dp,
                // so dot centres sit at 34, 64, 94 and 124dp (row middle plus 19dp).
                float symbolHeight = dp2px(120)/dataList.size();
                for(int i = 0; i < dataList.size(); i++){
                    canvas.drawCircle(dp2px(200), symbolHeight*(2*i+1)/2+dp2px(19), dp2px(3), mMinPaintList.get(i));
                    // The text baseline uses a 23dp offset against the dot's 19dp, so it sits 4dp
                    // below the dot centre and lines up with it visually.
                    canvas.drawText(dataList.get(i).industryName.concat("  ") + mFormat1.format(dataList.get(i).proportion), dp2px(212), dp2px(23) + (symbolHeight*(2*i+1)/2), grayPaint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the passed list itself, not a copy, so the 其他 entry added below also shows up in the
     * caller's list.
     */
    public void setData(List<IndustryEntity> mIndustryList) throws Exception{
        if(mIndustryList != null){
            try {
                dataList = mIndustryList;
                // Under ten entries a remainder slice is added only when the shares sum below
                // 0.99; e.g. 0.5 and 0.3 sum to 0.8, so 其他 gets 0.2.
                if(dataList.size() < 10){
                    float sum = calcSum(dataList);
                    if(sum < 0.99){
                        dataList.add(new IndustryEntity("其他", 1-sum));
                    }
                }else{
                    // Ten or more entries keep the first nine and always add 其他 for the rest of 1,
                    // giving exactly ten slices to match the ten paints.
                    dataList = dataList.subList(0, 9);
                    float sum = calcSum(dataList);
                    dataList.add(new IndustryEntity("其他", 1-sum));
                }
                // postInvalidate lets this be called from a thread other than the UI thread.
                postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private float calcSum(List<IndustryEntity> dataList) {
        float sum = 0;
        for(int i = 0; i < dataList.size(); i++){
            sum += dataList.get(i).proportion;
        }
        return sum;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public float dp2px(int dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    public float sp2px(int spVal){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
