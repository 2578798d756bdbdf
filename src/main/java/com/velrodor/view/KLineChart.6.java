package com.velrodor.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import com.velrodor.entity.BIAS;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.OBV;
import com.velrodor.entity.PSY;
import com.velrodor.entity.VOL;
import com.velrodor.entity.VR;
import com.velrodor.entity.WR;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class KLineChart extends BaseView implements IZoomable {

    /**
     * Static, so the value is shared by every instance and carries over between draws. In the
     * shown code only drawVol assigns it, and only through a max with its current value, so it can
     * only grow. Float.MIN_VALUE is the smallest positive float, not the most negative one.
     */
    protected static float mVol = Float.MIN_VALUE;
    /**
     * Visible bars are beans indices in the half-open range [displayFrom, displayEnd). Both fields
     * are static and shared by all instances.
     */
    public static int displayFrom =-1;
    public static int displayEnd =0;
    /**
     * 字体高度
     */
    private static float FONT_HEIGHT = 0;

    /**
     * 绘画所用Paint
     */
    protected Paint mPaint;
    /**
     * Y轴显示文本起始位置X坐标
     */
    private float ytextStartx;
    private float minYText;
    private float maxYText;

    protected ArrayList<KLineEntity> beans;

    protected float bottomLimit;
    protected float itemWidth;
    protected float itemoffsetwidth;
    protected List<PSY> psylist = null;
    protected List<Float> ccilist = null;
    protected List<VOL> vollist = null;
    protected List<WR> wrlist=null;
    protected List<BIAS>biaslist=null;
    protected List<VR>vrlist=null;
    private List<OBV> obvlist=null;
    private boolean showvolma1 = false;
    private boolean showvolma2 = false;
    private int setcode;
    private int grouptype;

    private void drawOBV(Canvas canvas) {

        float startx = left;
        // Starting the max at Float.MIN_VALUE keeps it positive. A series with only negative
        // values leaves the top bound at that tiny positive number.
        float obvmax = Float.MIN_VALUE;
        float obvmin = Float.MAX_VALUE;
        obvlist=new ArrayList<OBV>();

        float obvval = 0f;
        float obvma = 0f;
        PointF obvPoint = null;
        PointF maPoint = null;

        List<Float> obvmalist = new ArrayList<>();

        // Starts up to 80 bars before the visible range so the 30-value MA already has history at
        // the first visible bar. For example, displayFrom = 100 starts at 20, and displayFrom = 50
        // starts at 0.
        for (int i = (displayFrom - 80 < 0 ? 0 : displayFrom - 80) ; i < displayEnd; i++){
            obvval = 0f;
            obvma = 0f;
            // OBV is computed only when displayFrom is above 81. Otherwise every value stays 0.
            // The window always starts at displayFrom - 80, so each value accumulates from that
            // fixed bar. The baseline close is taken from the bar just before it.
            if (displayFrom - 80 - 1 > 0) {
                obvval = DrawUtil.getOBV(beans.subList(displayFrom - 80, i),
                        beans.get(displayFrom - 80 - 1).getClose());
            }
            obvmalist.add(obvval);

            if (i >= displayFrom) {
                // Before 30 OBV values exist, the MA is 0, and that 0 still takes part in the min
                // and max.
                if (obvmalist.size() >= 30) {
                    obvma = DrawUtil.getMA(obvmalist.subList(obvmalist.size() - 30, obvmalist.size()), 30);
                }
                obvmax = DrawUtil.getMaxVal(obvmax, obvval, obvma);
                obvmin = DrawUtil.getMinVal(obvmin, obvval, obvma);
                obvlist.add(new OBV(obvval, obvma));
            }
        }
        mPaint.setColor(Color.GRAY);
        // The last indicator drawn overwrites these Y-axis bounds.
        maxYText = obvmax;
        minYText = obvmin;
        canvas.drawText(DataUtils.rahToStr(obvmax, 2, (short)-1), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        for (int j = 0; j < obvlist.size(); j++) {
            OBV obv = obvlist.get(j);
            // Maps a value into the pane: max lands at bottomLimit and min at bottomLimit +
            // bottomHeight. For example, max 100, min 0, value 25 and bottomHeight 200 give
            // bottomLimit + 150. When max equals min, the float division by zero yields NaN or
            // infinity instead of throwing.
            float obvheight = bottomLimit
                    + (obvmax - obv.getObvval()) / (obvmax - obvmin)
                    * bottomHeight;
            float maheight = bottomLimit + (obvmax - obv.getObvma())
                    / (obvmax - obvmin) * bottomHeight;

            // A segment joins the previous point to the current one. The first point only sets the
            // start.
            if (j > 0 && obvPoint !=null && maPoint !=null) {
                mPaint.setColor(K_OBV_N_COLOR);
                canvas.drawLine(obvPoint.x, obvPoint.y, startx, obvheight,
                        mPaint);
                mPaint.setColor(K_OBV_MA_COLOR);
                canvas.drawLine(maPoint.x, maPoint.y, startx, maheight,
                        mPaint);

            }
            obvPoint = new PointF(startx, obvheight);
            maPoint = new PointF(startx, maheight);
            startx += itemWidth;
        }

    }

    private void drawVR(Canvas canvas) {
        float startx = left;
        float vrmax = Float.MIN_VALUE;
        float vrmin = Float.MAX_VALUE;
        vrlist=new ArrayList<VR>();

        float vrval = 0f;
        float vrma = 0f;
        PointF vrPoint = null;
        PointF vrmaPoint = null;

        List<Float> vrmalist = new ArrayList<>();

        for (int i = displayFrom-80 <0 ?0 :displayFrom-80; i < displayEnd; i++){
            vrval = 0f;
            vrma = 0f;
            // VR uses the 26 bars ending at i and the close of bar i - 26 as reference. Bars
            // before index 26 store 0 and add nothing to the MA list.
            if(i - 26>=0 ) {
                vrval = DrawUtil.getVR(beans.subList(i - 26 + 1, i + 1), beans.get(i - 26).getClose(), 26);
                vrmalist.add(vrval);
            }
            if(i >=displayFrom) {
                if(vrmalist.size() >= 6) {
                    vrma = DrawUtil.getMA(vrmalist.subList(vrmalist.size() - 6, vrmalist.size()), 6);
                }
                vrmax = DrawUtil.getMaxVal(vrmax, vrval, vrma);
                vrmin = DrawUtil.getMinVal(vrmin, vrval, vrma);
                vrlist.add(new VR(vrval, vrma));
            }
        }

        mPaint.setColor(Color.GRAY);
        maxYText = vrmax;
        minYText = vrmin;
        canvas.drawText(String.valueOf(DataUtils.roundAndHalf(vrmax)), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        for (int j = 0; j < vrlist.size();j++) {
            VR vr=vrlist.get(j);
            float vrheight = bottomLimit
                    + (vrmax - vr.getVrval()) / (vrmax - vrmin)
                    * bottomHeight;
            float maheight = bottomLimit + (vrmax - vr.getVrma())
                    / (vrmax - vrmin) * bottomHeight;

            if (j > 0 && vrPoint !=null && vrmaPoint !=null) {
                mPaint.setColor(K_VR_N_COLOR);
                canvas.drawLine(vrPoint.x, vrPoint.y, startx, vrheight,
                        mPaint);
                mPaint.setColor(K_VR_MA_COLOR);
                canvas.drawLine(vrmaPoint.x, vrmaPoint.y, startx, maheight,
                        mPaint);

            }
            vrPoint = new PointF(startx, vrheight);
            vrmaPoint = new PointF(startx, maheight);
            startx += itemWidth;
        }

    }

    /**
     * Arguments are boxed, so a null element throws on unboxing. Returns minval unchanged when no
     * argument is smaller.
     */
    private float getMinVal(float minval, Float... args) {
        for (Float item : args) {
            if (item < minval) {
                minval = item;
            }
        }
        return minval;
    }


    private void drawBIAS(Canvas canvas) {
        float startx = left;
        float biasmax = Float.MIN_VALUE;
        float biasmin = Float.MAX_VALUE;

        PointF bias1Point = null;
        PointF bias2Point = null;
        PointF bias3Point = null;

        float bias1=0,bias2=0,bias3=0;
        // The cache is rebuilt over all beans only when it is null, empty or a different length
        // from beans. New data of the same length reuses the old values. List index equals beans
        // index, which is why the scan below reads biaslist.get(i) directly.
        if (biaslist == null || biaslist.isEmpty() || biaslist.size() != beans.size()) {
            biaslist = new ArrayList<BIAS>();
            for (int i = 0; i < beans.size(); i++) {
                KLineEntity entity = beans.get(i);
                float close = entity.getClose();
                // For grouptype 1, 2 or 4, except setcode 9 to 12, getZjs replaces the close as
                // the BIAS input.
                if ((grouptype == 1
                        || grouptype == 4 || grouptype == 2)
                        && setcode != 9
                        && setcode != 10
                        && setcode != 11
                        && setcode != 12) {
                    close = entity.getZjs();
                }
                // bias1..bias3 are declared outside the loop. Until a window is first filled the
                // value is 0; after that it is always recomputed. Windows are 6, 12 and 24 bars
                // ending at i, and the first value appears at index 6, 12 or 24.
                if (i >= 6) {
                    bias1 = DrawUtil.getBIAS(beans.subList(i - 6 + 1, i + 1), close,
                            6);
                }
                if (i >= 12) {
                    bias2 = DrawUtil.getBIAS(beans.subList(i - 12 + 1, i + 1),
                            close, 12);
                }
                if (i >= 24) {
                    bias3 = DrawUtil.getBIAS(beans.subList(i - 24 + 1, i + 1),
                            close, 24);
                }

                biaslist.add(new BIAS(bias1, bias2, bias3));

            }

        }

        for (int i = displayFrom; i < displayEnd; i++) {
            biasmax = DrawUtil.getMaxVal(biasmax, biaslist.get(i).getBias1(),
                    biaslist.get(i).getBias2(), biaslist.get(i).getBias3());
            biasmin = getMinVal(biasmin, biaslist.get(i).getBias1(), biaslist
                    .get(i).getBias2(), biaslist.get(i).getBias3());
        }

        mPaint.setColor(Color.GRAY);
        maxYText = biasmax;
        minYText = biasmin;
        System.out.println("biasmin="+biasmin);
        canvas.drawText(String.valueOf(DataUtils.roundAndHalf(biasmax)), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        for (int j = displayFrom; j < displayEnd; j++) {
            BIAS bias = biaslist.get(j);
            float bias1height = bottomLimit
                    + (biasmax - bias.getBias1()) / (biasmax - biasmin)
                    * bottomHeight;
            float bias2height = bottomLimit + (biasmax - bias.getBias2())
                    / (biasmax - biasmin) * bottomHeight;
            float bias3height = bottomLimit + (biasmax - bias.getBias3())
                    / (biasmax - biasmin) * bottomHeight;

            // Clamps y so a point is never drawn above the pane top.
            bias1height = bias1height> bottomLimit ?bias1height:bottomLimit;
            bias2height = bias2height> bottomLimit ?bias2height:bottomLimit;
            bias3height = bias3height> bottomLimit ?bias3height:bottomLimit;

            if (j > 0 && bias1Point !=null && bias2Point !=null && bias3Point !=null) {
                mPaint.setColor(K_BIAS_N1_COLOR);
                // A zero value is treated as not yet computed, so no segment is drawn to it.
                if (0 != bias.getBias1()) {
                    canvas.drawLine(bias1Point.x, bias1Point.y, startx,
                            bias1height, mPaint);
                }
                mPaint.setColor(K_BIAS_N2_COLOR);
                if (0 != bias.getBias2()) {
                    canvas.drawLine(bias2Point.x, bias2Point.y, startx,
                            bias2height, mPaint);
                }
                mPaint.setColor(K_BIAS_N3_COLOR);
                if (0 != bias.getBias3()) {
                    canvas.drawLine(bias3Point.x, bias3Point.y, startx,
                            bias3height, mPaint);

                }

            }
            bias1Point = new PointF(startx, bias1height);
            bias2Point = new PointF(startx, bias2height);
            bias3Point = new PointF(startx, bias3height);
            startx += itemWidth;
        }

    }

    private void drawWR(Canvas canvas) {
        float startx = left;
        wrlist=new ArrayList<WR>();
        float wrmax=Float.MIN_VALUE;
        float wrmin=Float.MAX_VALUE;
        PointF wr1Point=null;
        PointF wr2Point=null;

        // A bar where either WR is 0 is skipped entirely. Because x advances per stored entry,
        // later points shift left and no longer line up with their bars.
        for(int i=displayFrom; i<displayEnd; i++){
            KLineEntity entity=beans.get(i);
            float close=entity.getClose();
            float wr1=0,wr2=0;
            if(i>=10 ){
                wr1=DrawUtil.getWR(beans.subList(i-10+1, i+1), close, 10);
            }
            if(i>=6 ){
                wr2=DrawUtil.getWR(beans.subList(i-6+1, i+1), close, 6);
            }
            if (wr1 == 0 || wr2 == 0) {
                continue;
            }
            wrmax=DrawUtil.getMaxVal(wrmax, wr1,wr2);
            wrmin=DrawUtil.getMinVal(wrmin, wr1,wr2);
            wrlist.add(new WR(wr1, wr2));
        }


        mPaint.setColor(Color.GRAY);
        maxYText = wrmax;
        minYText = wrmin;
        canvas.drawText(String.valueOf(DataUtils.roundAndHalf(wrmax)), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);

        for(int j=0;j<wrlist.size();j++){
            WR wr=wrlist.get(j);

            float wr1height = bottomLimit
                    + (wrmax - wr.getWr1()) / (wrmax - wrmin)
                    * bottomHeight;
            float wr2height=bottomLimit+(wrmax-wr.getWr2())/(wrmax-wrmin)
                    * bottomHeight;

            if (j > 0 && wr1Point !=null && wr2Point !=null) {
                mPaint.setColor(K_WR_N1_COLOR);
                canvas.drawLine(wr1Point.x, wr1Point.y, startx,
                        wr1height, mPaint);
                mPaint.setColor(K_WR_N2_COLOR);
                canvas.drawLine(wr2Point.x, wr2Point.y, startx,
                        wr2height, mPaint);
            }

            wr1Point = new PointF(startx, wr1height);
            wr2Point= new PointF(startx, wr2height);
            startx += itemWidth;

        }

    }

    private void drawVol(Canvas canvas) {
        float startx = left;
        final float itemWidth = this.itemWidth;
        final float stopY = mHeight - bottom;
        int bYHeight = bottomHeight;

        List<Float> volAll = new ArrayList<Float>();
        // Preloads up to 80 volumes before the visible range so MA5 and MA10 have history from the
        // first visible bar.
        List<KLineEntity> entitys = beans.subList(
                (displayFrom - 80 < 0) ? 0 : displayFrom - 80, displayFrom);
        for (KLineEntity entity : entitys) {
            volAll.add(entity.getVolume());
        }

        PointF ma1VolPoint = null;
        PointF ma2VolPoint = null;
        final float bottomstartY = mHeight - bottom - bottomHeight;
        mPaint.setColor(Color.GRAY);
        // Label format depends on grouptype. The other branch passes mVol divided by 100.
        if (grouptype == 1
                || grouptype == 4 || grouptype == 2) {

            canvas.drawText(DataUtils.formatVolStr2((int) mVol, 2), ytextStartx, FONT_HEIGHT + bottomstartY, mPaint);
        } else {
            canvas.drawText(DataUtils.amount2Str(mVol / 100, 2), ytextStartx, FONT_HEIGHT + bottomstartY, mPaint);
        }

        // 生成vollist
        vollist = new ArrayList<VOL>();
        float volume = 0.0f;
        float volma1 = 0;
        float volma2 = 0;

        for (int i = displayFrom; i < displayEnd; i++) {
            KLineEntity entity = beans.get(i);
            volume = entity.getVolume();
            volAll.add(volume);
            volma1 = 0;
            volma2 = 0;
            if (volAll.size() >= 5) {
                showvolma1 = true;
                volma1 = DrawUtil.getMA(volAll.subList(volAll.size() - 5, volAll.size()), 5);
            }
            if (volAll.size() >= 10) {
                showvolma2 = true;
                volma2 = DrawUtil.getMA(volAll.subList(volAll.size() - 10, volAll.size()), 10);
            }
            // The cast to long drops the fraction before it is stored back in a float. mVol then
            // becomes the scale for both the volume bars and the MA lines below.
            mVol = (long) DrawUtil.getMaxVal(mVol, volma1, volma2);
            vollist.add(new VOL(volma1, volma2, volume));
        }
        // 开始画图
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = displayFrom; i < displayEnd; i++) {
            KLineEntity entity = beans.get(i);
            float open = entity.getOpen();
            float close = entity.getClose();
            // 需要判断是否有收盘价
            if (close == 0 && i - 1 >= 0) {
                try {
                    KLineEntity pentity = beans.get(i - 1);
                    close = pentity.getClose();
                } catch (Exception e) {
                }
            }
            volume = entity.getVolume();
            // Equal open and close is coloured as a rise.
            if (open > close) {
                mPaint.setColor(K_FALL_COLOR);
            } else if (open < close) {
                mPaint.setColor(K_RISE_COLOR);
            } else if (open == close) {
                mPaint.setColor(K_RISE_COLOR);
            }
            // Bar height is proportional to volume / mVol. For example, with volume at half of
            // mVol and bYHeight 200, ratevol is 0.5 and the bar top sits at bottomLimit + 100.
            // Bars extend down to mHeight - bottom.
            float ratevol = 1.0f - 1.0f * volume / (mVol * 1.0f);
            float volstartY = bYHeight * ratevol;
            canvas.drawRect(new RectF(startx + itemoffsetwidth, bottomLimit
                    + volstartY, startx + itemWidth, stopY), mPaint);
            startx += itemWidth;
        }
        mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
        startx = left;
        for (int j = 0; j < vollist.size(); j++) {
            VOL vol = vollist.get(j);
            float volrateheight = bottomHeight * (1.0f - vol.getMa1() * 1.0f
                    / (mVol * 1.0f));
            float viewHeight = bottomHeight * (1.0f - vol.getMa2() * 1.0f
                    / (mVol * 1.0f));

            // No segment is drawn to a zero MA or from a previous point lying on the pane bottom,
            // which is where an MA of 0 would plot.
            if (j > 0 && ma1VolPoint !=null && showvolma1 && vol.getMa1() != 0 && ma1VolPoint.y != bottomLimit + bottomHeight) {
                mPaint.setColor(K_MA1_COLOR);
                canvas.drawLine(ma1VolPoint.x, ma1VolPoint.y, startx, volrateheight + bottomLimit, mPaint);
            }

            if (j > 0 && ma2VolPoint !=null && showvolma2 && vol.getMa2() != 0 && ma2VolPoint.y != bottomLimit + bottomHeight) {
                mPaint.setColor(K_MA2_COLOR);
                canvas.drawLine(ma2VolPoint.x, ma2VolPoint.y, startx, viewHeight + bottomLimit, mPaint);
            }
            ma1VolPoint = new PointF(startx, bottomLimit + volrateheight);
            ma2VolPoint = new PointF(startx, bottomLimit + viewHeight);
            startx += itemWidth;

        }

    }

    private void drawCCI(Canvas canvas) {
        float startx = left;
        float ccimax = Float.MIN_VALUE;
        float ccimin = Float.MAX_VALUE;
        List<Float> ptValueList = new ArrayList<Float>(14);

        // Same caching rule as drawBIAS: recomputed over all beans only when null, empty or a
        // different length from beans.
        if (ccilist == null || ccilist.isEmpty() || ccilist.size() != beans.size()) {
            ccilist = new ArrayList<Float>();
            for (int i = 0; i < beans.size(); i++) {
                KLineEntity entity = beans.get(i);
                float close = entity.getClose();
                float high = entity.getHigh();
                float low = entity.getLow();

                float ptValue = DrawUtil.calcPtValue(high, low, close);
                ptValueList.add(ptValue);
                int num = ptValueList.size();
                // Keeps a rolling window of the last 14 typical prices. The first 13 bars store 0.
                if(num>14){
                    ptValueList.remove(0);
                }
                if (ptValueList.size() == 14) {
                    double ptAvgValue = DrawUtil.calcPtSMAValue(ptValueList);
                    double ptMAEValue = DrawUtil.calcPtMAEValue(ptValueList,ptAvgValue);
                    double cciValue = DrawUtil.calcCCIValue(ptValue,ptMAEValue, ptAvgValue);
                    ccilist.add((float) cciValue);
                }else{
                    ccilist.add(0f);
                }
            }
        }

        for (int m = displayFrom; m < displayEnd; m++) {
            ccimax = DrawUtil.getMaxVal(ccimax, ccilist.get(m).floatValue());
            ccimin = DrawUtil.getMinVal(ccimin, ccilist.get(m).floatValue());
        }

        mPaint.setColor(Color.GRAY);
        maxYText = ccimax;
        minYText = ccimin;
        canvas.drawText(String.valueOf(DataUtils.roundAndHalf(ccimax)), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        float stopy = 0;
        PointF cciPoint = null;
        for (int j = displayFrom; j < displayEnd; j++) {
            float cci = ccilist.get(j);
            // A zero CCI is skipped, but x still advances. Gaps stay aligned with their bars,
            // unlike in drawWR.
            if (cci == 0) {
                startx += itemWidth;
                continue;
            }
            stopy = bottomLimit + (ccimax - cci) / (ccimax - ccimin)
                    * bottomHeight;
            stopy = stopy> bottomLimit ?stopy:bottomLimit;

            if (j > 0 && cciPoint !=null) {
                mPaint.setColor(K_CCI_NCOLOR);
                canvas.drawLine(cciPoint.x, cciPoint.y, startx, stopy, mPaint);
            }

            cciPoint = new PointF(startx, stopy);
            startx += itemWidth;
        }

    }

    private void drawPSY(Canvas canvas) {
        float startx = left;
        int psycount = 0;
        float psy = 0.0f;
        float psyma = 0.0f;
        float psymax = Float.MIN_VALUE;
        float psymin = Float.MAX_VALUE;
        PointF psyPoint = null;
        PointF maPoint = null;
        List<Float> plist = new ArrayList<Float>();
        psylist = new ArrayList<PSY>();
        for (int i = (displayFrom - 80 < 0 ? 0 : displayFrom - 80); i < displayEnd; i++) {
            // psycount counts iterations from the start bar. PSY is first computed on the 14th
            // iteration, once beans.get(i - 12) lies at or after the start. Until then psy stays
            // 0. It is not reset per bar, so each stored value repeats the last one computed.
            if (psycount > 12) {
                psy = DrawUtil.getPSY(beans.subList(i - 12 + 1, i + 1), beans.get(i - 12).getClose(), 12);
                plist.add(psy);
            }

            if (i >= displayFrom) {
                // Needs at least 7 PSY values before taking the 6-value MA. Until then psyma stays
                // 0, and that 0 still counts toward min and max.
                if (plist.size() > 6) {
                    psyma = DrawUtil.getMA(plist.subList(plist.size() - 6, plist.size()), 6);
                }
                // 保存
                psymax = DrawUtil.getMaxVal(psymax, psy, psyma);
                psymin = DrawUtil.getMinVal(psymin, psy, psyma);
                psylist.add(new PSY(psy, psyma));
            }
            psycount++;
        }
        mPaint.setColor(Color.GRAY);
        maxYText = psymax;
        minYText = psymin;
        canvas.drawText(String.valueOf(DataUtils.roundAndHalf(psymax)), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        for (int j = 0; j < psylist.size(); j++) {
            PSY psybean = psylist.get(j);
            float psyval = psybean.getPsy();
            float psymaval = psybean.getPsyma();

            float psyheight = bottomLimit + (psymax - psyval)
                    / (psymax - psymin) * bottomHeight;
            float maheight = bottomLimit + (psymax - psymaval)
                    / (psymax - psymin) * bottomHeight;

            if (j > 0  && psyPoint !=null && maPoint !=null) {
                mPaint.setColor(K_PSY_NCOLOR);
                canvas.drawLine(psyPoint.x, psyPoint.y, startx,
                        psyheight, mPaint);
                mPaint.setColor(K_PSY_MCOLOR);
                canvas.drawLine(maPoint.x, maPoint.y, startx,
                        maheight, mPaint);

            }
            psyPoint=new PointF(startx, psyheight);
            maPoint=new PointF(startx, maheight);
            startx += itemWidth;

        }

    }
}
