package com.velrodor.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.FundControl;
import com.velrodor.entity.FundFlow;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import java.util.ArrayList;
import java.util.List;

public class KLineChart extends BaseView implements IZoomable {

    // 展示K线数量
    public static short DEFAULT_K_NUM = 60;

    protected List<Float> fps = null;
    protected List<FundFlow> fundFlows = null;
    protected List<FundControl> fcs = null;
    private int setcode;
    private Quote quote;
    protected Paint mPaint;

    protected ArrayList<KLineEntity> beans = null;
    public static int displayFrom = -1;
    public static int displayEnd = 0;

    private void drawFundFlow(Canvas canvas) {
        float startx = left;
        float maxFund = 0.0f;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2.0);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        // With 60 bars this is about 1.67 px of gap on the left of each bar. The gap narrows as
        // more bars are shown.
        float itemoffsetwidth = (float) (100.0f / (DEFAULT_K_NUM * 1.0f));// 每根柱子左侧的留白
        float itemWidth = (float) (1.0f * xWidth / DEFAULT_K_NUM * 1.0f);// 每根K线的宽度
        float mFund;
        // The maximum is taken from up to 80 bars before the window, clamped at index 0, so bar
        // heights stay comparable while scrolling.
        int fromind = displayFrom - 80 < 0 ? 0 : displayFrom - 80;
        int endind = displayEnd;
        for (int i = fromind; i < endind; i++) {
            mFund = beans.get(i).getFundFlow();
            mFund = Math.abs(mFund);
            if (mFund > maxFund) {
                maxFund = mFund;
            }
        }
        fundFlows = new ArrayList<>();
        float ma3 = 0.0f;
        int day = 0;
        for (int i = displayFrom; i < endind; i++) {
            float mFunds = beans.get(i).getFundFlow();
            float maFund = mFunds;
            // This is the sum of the last three flows, not their mean. For i <= 1 it reuses the
            // previous sum, which is 0 if no earlier sum exists.
            if (i > 1) {//最近3个数据之和
                maFund = beans.get(i).getFundFlow() + beans.get(i - 1).getFundFlow() + beans.get(i - 2).getFundFlow();
                ma3 = maFund;
            } else {
                maFund = ma3;
            }
            // Counts consecutive days of inflow. A zero or negative flow resets the count to 0.
            if (mFunds > 0) {
                day += 1;
            } else {
                day = 0;
            }
            fundFlows.add(new FundFlow(mFunds, maFund, day));
            float rateFund = Math.abs(mFunds) / maxFund;
            float height = buttomitemHeight * rateFund;
            // A zero flow takes the downward branch with height 0.
            if (mFunds > 0) {
                mPaint.setColor(K_RISE_COLOR);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH - height, startx + itemWidth, midH), mPaint);
            } else {
                mPaint.setColor(K_FALL_COLOR);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH, startx + itemWidth, midH + height), mPaint);
            }
            startx += itemWidth;
        }
    }

    private List<Float> EMAF(List<Float> list, int n) {
        List<Float> fList = new ArrayList<Float>();
        float close = list.get(0);
        for (int i = 0, len = list.size(); i < len; i++) {
            // Each step weights the new value by 2/(n+1) and the previous result by (n-1)/(n+1).
            // The seed is list.get(0), so the first output equals the first input, and an empty
            // list throws. For example, with n=20 and input [10, 21], the outputs are 10 and
            // (42+190)/21 ≈ 11.05.
            close = (float) ((list.get(i) * 2.0f + (n - 1) * close) / (n + 1));
            fList.add(close);
        }
        return fList;
    }

    private void drawFundPower(Canvas canvas) {
        float startx = left;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        float itemoffsetwidth = (float) (100.0f / (DEFAULT_K_NUM * 1.0f));// 每根柱子左侧的留白
        float itemWidth = (float) (1.0f * xWidth / DEFAULT_K_NUM * 1.0f);// 每根K线的宽度

        List<Float> zzljms = new ArrayList<Float>();// 正买入流金
        List<Float> fzljms = new ArrayList<Float>();// 负买入流金
        List<Float> zjzx6s = new ArrayList<Float>();// 正金中线
        List<Float> fjzx6s = new ArrayList<Float>();// 负金中线
        List<Float> zsjxss = new ArrayList<Float>();// 正收缩
        List<Float> fsjxss = new ArrayList<Float>();// 负收缩
        List<Float> dlpgs = new ArrayList<Float>();// 动力破格
        List<Float> dlzhzs = new ArrayList<Float>();// 动量转换值
        float f, z1, z6, f6, close, lastC, zsjxs, fsjxs, d, dl;
        // This runs over every bar, not only the visible window, because the chained EMAs need the
        // full history before displayFrom to settle.
        for (int i = 0; i < beans.size(); i++) {// 循环产生 正流金 负流金，正收缩 负收缩
            KLineEntity bean = beans.get(i);
            f = bean.getFundFlow();
            if (f >= 0) {
                zzljms.add(f);
            } else {
                zzljms.add(0.0f);
            }
            if (f < 0) {
                fzljms.add(f);
            } else {
                fzljms.add(0.0f);
            }
            lastC = bean.getClose();
            if (i > 0) {
                lastC = beans.get(i - 1).getClose();
            }
            // On the first bar lastC is its own close, so this ratio is (close-low)/(close-low).
            zsjxs = (bean.getClose() - bean.getLow()) / (lastC - bean.getLow());
            fsjxs = (bean.getHigh() - bean.getClose()) / (bean.getHigh() - lastC);
            zsjxss.add(zsjxs);
            fsjxss.add(fsjxs);
        }
        List<Float> zjzx1s = EMAF(EMAF(EMAF(EMAF(zzljms, 20), 2), 2), 2);
        List<Float> fjzx1s = EMAF(EMAF(EMAF(EMAF(fzljms, 20), 2), 2), 2);
        for (int i = 0; i < zjzx1s.size(); i++) {
            zjzx6s.add(zjzx1s.get(i) * 6);//正金中线
            fjzx6s.add(fjzx1s.get(i) * 6);//负金中线

        }
//        动量破格公式：
//        ZJZX1：=EMA(EMA(EMA(EMA(ZZLJM,20),2),2),2);
//        FJZX1：=EMA(EMA(EMA(EMA(FZLJM,20),2),2),2);
//        ZJZX6：=ZJZX1*6;
//        FJZX6：=FJZX1*6;
//        DLPG：=IF(ZJZX1=0,0,IF(ZLJM＞=ZJZX6,100,IF(ZLJM＞=0,100*ZLJM/ZJZX6,IF(ZLJM＜=FJZX6,-100,-100*ZLJM/FJZX6))));
//        DLZHZS：=IF(DLPG＞=0 AND CLOSE＞=REF(CLOSE,1),DLPG*1,IF(DLPG＞=0 AND CLOSE＜REF(CLOSE,1),DLPG*ZSJXS,IF(DLPG＜0 AND CLOSE＞=REF(CLOSE,1),DLPG*FSJXS,IF(DLPG＜0 AND CLOSE＜REF(CLOSE,1),DLPG*1,0))));//最终
//        ZSJXS：=(CLOSE-LOW)/(REF(CLOSE,1)-LOW);
//        FSJXS：=(HIGH-CLOSE)/(HIGH-REF(CLOSE,1));

        float maxComp = 0.0f;
        for (int i = 0; i < zjzx1s.size(); i++) {
            f = beans.get(i).getFundFlow();//    FUNDFLOW -> LIU1;
            close = beans.get(i).getClose();//    CLOSE -> CC;
            // The first bar compares against 0, so close >= lastC holds there unless the close is
            // negative.
            lastC = 0f;
            if (i > 0) {
                lastC = beans.get(i - 1).getClose();// REF(CLOSE,1) -> DD;
            }
            z1 = zjzx1s.get(i);
            z6 = zjzx6s.get(i);
            f6 = fjzx6s.get(i);
            d = 0.0f;
            dl = 0.0f;
//            DLPG：=IF(ZJZX1=0,0
            if (z1 == 0) {
                d = 0f;
            } else {
//				,IF(ZLJM＞=ZJZX6,100
                if (f >= z6) {
                    d = 100f;
                } else {
//					,IF(ZLJM＞=0,100*ZLJM/ZJZX6
                    if (f >= 0f) {
                        d = (100f * (f / z6));
                    } else {
//						,IF(ZLJM＜=FJZX6,-100
                        if (f <= f6) {
                            d = -100f;
                        } else {
//							,-100*ZLJM/FJZX6
                            d = (-100f * f / f6);
                        }
                    }
                }
            }
            dlpgs.add(d);

            if (d >= 0f && close >= lastC) {
//                DLZHZS：
//				IF(DLPG＞=0 AND CLOSE＞=REF(CLOSE,1)
//				,DLPG*1
                dl = d * 1f;
            } else {
                if (d >= 0f && close < lastC) {
//					,IF(DLPG＞=0 AND CLOSE＜REF(CLOSE,1)
//					,DLPG*ZSJXS
                    dl = d * zsjxss.get(i);//ZSJXS
                } else {
                    if (d < 0f && close >= lastC) {
//						,IF(DLPG＜0 AND CLOSE＞=REF(CLOSE,1)
//						,DLPG*FSJXS
                        dl = d * fsjxss.get(i);//FSJXS
                    } else {
                        if (d < 0f && close < lastC) {
//							,IF(DLPG＜0 AND CLOSE＜REF(CLOSE,1)
//							,DLPG*1
                            dl = d * 1f;
                        } else {
//	,0
                            dl = 0f;
                        }
                    }
                }
            }
            dlzhzs.add(dl);//最终
            // The scale comes from |DLPG| over all bars, not from the final DLZHZS values, so bar
            // heights are relative to that maximum.
            if (maxComp < Math.abs(d)) {
                maxComp = Math.abs(d);
            }
        }

        // subList returns a view backed by dlzhzs, not a copy, and needs displayFrom <= displayEnd
        // <= beans.size().
        fps = dlzhzs.subList(displayFrom, displayEnd);//写入fps
        float rateHeight;
        float height;
        for (int i = displayFrom; i < displayEnd; i++) {
            float comp = dlzhzs.get(i);
            rateHeight = Math.abs(comp) / maxComp;
            height = buttomitemHeight * rateHeight;
            if (comp > 50) {
//                拐点：ZHZS>50
                mPaint.setColor(COLOR3);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH - height, startx + itemWidth, midH), mPaint);
            }
            if (comp <= 50 && comp > 0) {
//						平衡：ZHZS<=50 AND ZHZS>0
                mPaint.setColor(COLOR2);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH - height, startx + itemWidth, midH), mPaint);
            }
            if (comp <= 0) {
//						无序：ZHZS<=0
                mPaint.setColor(COLOR1);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH, startx + itemWidth, midH + height), mPaint);
            }
            startx += itemWidth;
        }
    }

    private void drawFundControl(Canvas canvas) {
        float startx = left;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        float itemoffsetwidth = (float) (100.0f / (DEFAULT_K_NUM * 1.0f));// 每根柱子左侧的留白
        float itemWidth = (float) (1.0f * xWidth / DEFAULT_K_NUM * 1.0f);// 每根K线的宽度

        List<Float> closeList = new ArrayList<>();
        List<Float> kps = new ArrayList<>();
        List<FundControl> fcList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            closeList.add(beans.get(i).getClose());
        }
//        动量挂钩：
//        BLKUP1：=EMA(C,43);
//        BLKUP2：=EMA(EMA(C,9),9);
//        BLKUP3：=EMA(EMA(BLKUP1,2),2);
//        KP：=(BLKUP2-REF(BLKUP2,1))/REF(BLKUP2,1)*1000;
//        DPREB：KP-REF(KP,1);
        List<Float> lines = EMAF(closeList, 43);
        List<Float> smoothedCloses = EMAF(EMAF(closeList, 9), 9);
        EMAF(EMAF(lines, 2), 2);

        float smoothedClose;
        float kp;
        float lastSmoothedClose;
        for (int i = 0; i < smoothedCloses.size(); i++) {
            smoothedClose = smoothedCloses.get(i);
            kp = 0f;
            if (i > 0) {
                lastSmoothedClose = smoothedCloses.get(i - 1);
                // KP is the change in the double-smoothed close, in per-mille. For example, 10.00
                // to 10.05 gives 0.005*1000 = 5. The first bar has KP 0.
                kp = (smoothedClose - lastSmoothedClose) / lastSmoothedClose * 1000f;
            }
            kps.add(kp);
        }
        float maxKpDiff = 0.0f;
        for (int i = 0; i < kps.size(); i++) {
            kp = kps.get(i);
            float lastKp = 0f;
            if (i > 0) {
                lastKp = kps.get(i - 1);
            }
            // On the first bar lastKp is 0, so kpDiff equals kp there.
            float kpDiff = kp - lastKp;
            if (Math.abs(kpDiff) > maxKpDiff) {
                maxKpDiff = Math.abs(kpDiff);
            }

            // At most one of the three flags is true. When KP is 0 and not above the previous KP,
            // none is set and no bar is drawn.
            boolean highControl = kp > lastKp && kp >= 0 ? true : false;
//			KP>REF(KP,1) AND KP>=0
            boolean balanceControl = kp > 0 && !highControl ? true : false;
//            KP>0 AND NOT(KP>REF(KP,1))
            boolean disorderControl = kp < 0 ? true : false;
//			KP<0
            FundControl fc = new FundControl(kpDiff, highControl, balanceControl, disorderControl);
            fcList.add(fc);
        }
        // This is a view of fcList over the visible range, not a copy.
        fcs = fcList.subList(displayFrom, displayEnd);
        float rateH;
        float height;
        for (int i = displayFrom; i < displayEnd; i++) {
            FundControl fc = fcList.get(i);
            rateH = Math.abs(fc.getHeight()) / maxKpDiff;
            height = buttomitemHeight * rateH;
            if (fc.isHighControl()) {
                mPaint.setColor(COLOR3);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH - height, startx + itemWidth, midH), mPaint);
            }
            if (fc.isBalanceControl()) {
                mPaint.setColor(COLOR2);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH - height, startx + itemWidth, midH), mPaint);
            }
            if (fc.isDisorderControl()) {
                mPaint.setColor(COLOR1);
                canvas.drawRect(new RectF(startx + itemoffsetwidth, midH, startx + itemWidth, midH + height), mPaint);
            }
            startx += itemWidth;
        }
    }

    @Override
    public void zoomIn() {
        // DEFAULT_K_NUM, displayFrom and displayEnd are static, so zooming one chart changes every
        // instance.
        StockHelper.L4_VALUE = "48";
        DEFAULT_K_NUM -= 8;
        // The window is floored at 20 bars. displayFrom shifts only when the floor was not hit, by
        // 4 in landscape and 8 in portrait.
        if (DEFAULT_K_NUM < 20) {
            DEFAULT_K_NUM = 20;
        } else {
            if (LANDSCAPE) {
                displayFrom += 4;
            } else {
                displayFrom += 8;
            }
        }
    }

    @Override
    public void zoomOut() {
        StockHelper.L4_VALUE = "48";
        DEFAULT_K_NUM += 8;
        if (LANDSCAPE) {
            displayFrom -= 4;
        } else {
            displayFrom -= 8;
        }
        // Keeps at least 80 bars before the window. This matches the 80-bar look-back used when
        // scaling fund flow.
        if (displayFrom < 80) {
            displayFrom = 80;
        }
        // When the window would run past the data, the bar count shrinks to the bars left after
        // displayFrom.
        if (displayEnd > beans.size()) {
            DEFAULT_K_NUM = (short) (beans.size() - displayFrom);
        }
    }

    protected IZoomable.OnSlipGetDataListerer onSlipGetDataListerer;

    @Override
    public void setOnSlipGetDataListener(IZoomable.OnSlipGetDataListerer listener) {
        this.onSlipGetDataListerer = listener;
    }

    protected IZoomable.OnBtnClickListener onBtnClickListener;

    @Override
    public void setOnBtnClickListener(IZoomable.OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    protected ITouchable.OnViewTouchListener onViewTouchListener;

    @Override
    public void setOnViewTouchListener(ITouchable.OnViewTouchListener listener) {
        this.onViewTouchListener = listener;
    }

    private IZoomable.OnScrossListener onScrossListener;

    @Override
    public void setOnScrossListener(IZoomable.OnScrossListener onScrossListener) {
        this.onScrossListener = onScrossListener;
    }

    private String[] setArrow(boolean lastSX, boolean lastLL, boolean lastYY, boolean SX, boolean LL, boolean YY) {
        String ZXar = "";
        int ZXarc = COLOR5;
        String LLar = "";
        int LLarc = COLOR5;
        String SXar = "";
        int SXarc = COLOR5;
        // The checks run in order and a later match overwrites an earlier one. Unmatched arrows
        // stay "" with COLOR5.
        if (lastSX && LL) {
            ZXar = "↓";
            LLar = "↑";
            SXar = "";
            ZXarc = COLOR4;
            LLarc = COLOR3;
        }
        if (lastSX && YY) {
            ZXar = "↓";
            SXar = "↑";
            LLar = "";
            ZXarc = COLOR4;
            SXarc = COLOR3;
        }
        if (lastLL && SX) {
            LLar = "↓";
            ZXar = "↑";
            SXar = "";
            LLarc = COLOR4;
            ZXarc = COLOR3;
        }
        if (lastLL && YY) {
            LLar = "↓";
            SXar = "↑";
            ZXar = "";
            LLarc = COLOR4;
            SXarc = COLOR3;
        }
        if (lastYY && SX) {
            SXar = "↓";
            ZXar = "↑";
            LLar = "";
            SXarc = COLOR4;
            ZXarc = COLOR3;
        }
        if (lastYY && LL) {
            SXar = "↓";
            LLar = "↑";
            ZXar = "";
            SXarc = COLOR4;
            LLarc = COLOR3;
        }
        // Colors are returned as decimal strings at indices 3 to 5 alongside the three arrows, so
        // callers must parse them back to ints.
        return new String[]{ZXar, LLar, SXar, ZXarc + "", LLarc + "", SXarc + ""};
    }

    private boolean showL2Index() {
        // quote must be non-null here. Only setcode 0 or 1 qualifies, minus the two listed codes.
        return (setcode == 0 || setcode == 1) && !quote.getCode().equals("000001") && !quote.getCode().equals("399001");
    }

    private boolean isL2Vip() {
        User user = PersonalCenterApp.getUSER();
        // With no logged-in user this returns false.
        return user != null && user.getIsVip() == 1;
    }
}
