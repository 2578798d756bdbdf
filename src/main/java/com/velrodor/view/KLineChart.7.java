package com.velrodor.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import com.velrodor.entity.KDDX;
import com.velrodor.entity.KDJ;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.MACD;
import com.velrodor.entity.Quote;
import com.velrodor.entity.RSI;
import com.velrodor.util.DataUtils;
import com.velrodor.util.urlimageviewhelper.ArithUtils;

import java.util.ArrayList;
import java.util.List;

public class KLineChart extends BaseView implements IZoomable {
	// Entitys
	protected ArrayList<KLineEntity> beans;
	
	protected List<MACD> macdEntitys = null;
	protected List<KDJ> kdjEntitys = null;
	protected List<RSI> rsiList = null;
	private List<KDDX> ddxlist = null;

	// The first draw position
	public static int displayFrom = -1;
	public static int displayEnd = 0;

	// 坐标系字体的高度
	private static float FONT_HEIGHT = 0;
	
	// X轴 起始坐标
	private float ytextStartx;
	// 最大值与最小值
	private float maxYText, minYText;
	// 下边限
	protected float bottomLimit;
	
	private Quote quote;
	/*
	 * Graphic
	 */
	protected Paint mPaint;

	// item's width
	protected float itemWidth, itemoffsetwidth;

	private void drawRSI(Canvas canvas) {
		float startx = left;

		float maxrsi = Float.MIN_VALUE;
		float minrsi = Float.MAX_VALUE;
		float rsi1 = 100.0f;
		float rsi2 = 100.0f;
		float rsi3 = 100.0f;

		// The series is rebuilt only when there is no cache or its length differs from beans; a
		// same-length change in beans keeps the old values.
		if (rsiList == null || rsiList.isEmpty() || rsiList.size() != beans.size()) {
			rsiList = new ArrayList<RSI>();
			List<Float> rsi1Maxlist = new ArrayList<Float>();
			List<Float> rsi1Abslist = new ArrayList<Float>();
			List<Float> rsi2Maxlist = new ArrayList<Float>();
			List<Float> rsi2Abslist = new ArrayList<Float>();
			List<Float> rsi3Maxlist = new ArrayList<Float>();
			List<Float> rsi3Abslist = new ArrayList<Float>();

			for (int i = 0; i < beans.size(); i++) {
				float close = beans.get(i).getClose();
				// The first bar uses itself as the previous close, so its range is 0.
				float perclose = beans.get(i - 1 < 0 ? 0 : i - 1).getClose();

				float range = close - perclose;

				float rsi1max = 0.0f;
				float rsi1abs = 0.0f;
				float rsi2max = 0.0f;
				float rsi2abs = 0.0f;
				float rsi3max = 0.0f;
				float rsi3abs = 0.0f;

				// The first bar is skipped here, so its RSI values stay at the initial 100.
				if (i > 0) {
					rsi1max = DrawUtil.SMA(range > 0 ? range : 0, 6, 1, rsi1Maxlist.get(i - 1));
					rsi1abs = DrawUtil.SMA(Math.abs(range), 6, 1, rsi1Abslist.get(i - 1));
					rsi2max = DrawUtil.SMA(range > 0 ? range : 0, 12, 1, rsi2Maxlist.get(i - 1));
					rsi2abs = DrawUtil.SMA(Math.abs(range), 12, 1, rsi2Abslist.get(i - 1));
					rsi3max = DrawUtil.SMA(range > 0 ? range : 0, 24, 1, rsi3Maxlist.get(i - 1));
					rsi3abs = DrawUtil.SMA(Math.abs(range), 24, 1, rsi3Abslist.get(i - 1));

					rsi1 = rsi1max / rsi1abs * 100;
					rsi2 = rsi2max / rsi2abs * 100;
					rsi3 = rsi3max / rsi3abs * 100;
				}

				rsi1Maxlist.add(rsi1max);
				rsi1Abslist.add(rsi1abs);
				rsi2Maxlist.add(rsi2max);
				rsi2Abslist.add(rsi2abs);
				rsi3Maxlist.add(rsi3max);
				rsi3Abslist.add(rsi3abs);
				
				rsiList.add(new RSI(rsi1, rsi2, rsi3));
			}
		}
		// displayFrom must be at least 0 and displayEnd at most the list size; displayFrom starts
		// at -1 and both are static, so every chart instance shares them.
		for (int m = displayFrom; m < displayEnd; m++) {
			maxrsi = DrawUtil.getMaxVal(maxrsi, rsiList.get(m).getRsi1(), rsiList.get(m).getRsi2(), rsiList.get(m).getRsi3());
			minrsi = DrawUtil.getMinVal(minrsi, rsiList.get(m).getRsi1(), rsiList.get(m).getRsi2(), rsiList.get(m).getRsi3());

		}
		mPaint.setColor(Color.GRAY);
		// maxYText and minYText keep whichever indicator was drawn last.
		maxYText = maxrsi;
		minYText = minrsi;
		canvas.drawText(String.valueOf(DataUtils.roundAndHalf(maxrsi)), ytextStartx, bottomLimit + FONT_HEIGHT, mPaint);

		PointF rsi1Point = null;
		PointF rsi2Point = null;
		PointF rsi3Point = null;

		for (int j = displayFrom; j < displayEnd; j++) {

			RSI item = rsiList.get(j);

			rsi1 = item.getRsi1();
			rsi2 = item.getRsi2();
			rsi3 = item.getRsi3();
			
			// maxrsi maps to bottomLimit and minrsi to bottomLimit + bottomHeight; e.g. max 80,
			// min 20, value 50 and height 120 give bottomLimit + 60.
			float rsi1starty = bottomLimit + (maxrsi - rsi1) / (maxrsi - minrsi) * bottomHeight;
			float rsi2starty = bottomLimit + (maxrsi - rsi2) / (maxrsi - minrsi) * bottomHeight;
			float rsi3starty = bottomLimit + (maxrsi - rsi3) / (maxrsi - minrsi) * bottomHeight;

			// 不超过下边限
			if (rsi1starty > bottomLimit) {
			} else {
				rsi1starty = bottomLimit;
			}
			if (rsi2starty > bottomLimit) {
			} else {
				rsi2starty = bottomLimit;
			}
			if (rsi3starty > bottomLimit) {
			} else {
				rsi3starty = bottomLimit;
			}
			if (j > 0 && rsi1Point != null && rsi2Point != null && rsi3Point != null) {
				mPaint.setColor(K_RSI_1COLOR);
				canvas.drawLine(rsi1Point.x, rsi1Point.y, startx, rsi1starty, mPaint);

				mPaint.setColor(K_RSI_2COLOR);
				canvas.drawLine(rsi2Point.x, rsi2Point.y, startx, rsi2starty, mPaint);

				mPaint.setColor(K_RSI_3COLOR);
				canvas.drawLine(rsi3Point.x, rsi3Point.y, startx, rsi3starty, mPaint);
			}
			rsi1Point = new PointF(startx, rsi1starty);
			rsi2Point = new PointF(startx, rsi2starty);
			rsi3Point = new PointF(startx, rsi3starty);
			startx += itemWidth;
		}

	}

	private void drawKDJ(Canvas canvas) {
		float startx = left;

		float ln = Float.MAX_VALUE;
		float hn = Float.MIN_VALUE;
		PointF kPoint = null;
		PointF dPoint = null;
		PointF jPoint = null;

		float maxval = Float.MIN_VALUE;
		float minval = Float.MAX_VALUE;

		if (kdjEntitys == null || kdjEntitys.isEmpty() || kdjEntitys.size() != beans.size()) {
			kdjEntitys = new ArrayList<KDJ>();
			List<Float> klist = new ArrayList<Float>();
			List<Float> dlist = new ArrayList<Float>();

			for (int i = 0; i < beans.size(); i++) {
				if (i == 0) {
					// K and D are seeded with 50 for the first bar, while the drawn entry is all
					// zero and is skipped below.
					klist.add(50f);
					dlist.add(50f);
					kdjEntitys.add(new KDJ(0, 0, 0));
				} else {
					KLineEntity entity = beans.get(i);
					float close = entity.getClose();

					// The window is the up to 9 bars ending at bar i; the end clamp never applies,
					// because i + 1 is at most beans.size().
					List<KLineEntity> subentitys = beans.subList((i - 9 + 1 < 0 ? 0 : i - 9 + 1), 
							(i + 1 > beans.size() ? beans.size() : i + 1));

					for (KLineEntity item : subentitys) {
						float low = item.getLow();
						float high = item.getHigh();
						if (low < ln) {
							ln = low;
						}
						if (high > hn) {
							hn = high;
						}
					}

					// For example, close 12 with a 9-bar low of 10 and high of 15 gives rsv 40.
					float rsv = (close - ln) / (hn - ln) * 100;
					float kValue = DrawUtil.SMA(rsv, 3, 1, klist.get(i - 1));
					float dValue = DrawUtil.SMA(kValue, 3, 1, dlist.get(i - 1));
					float jValue = 3 * kValue - 2 * dValue;

					// ln and hn are reset after every bar so each window searches its own low and
					// high.
					ln = Float.MAX_VALUE;
					hn = Float.MIN_VALUE;

					klist.add(kValue);
					dlist.add(dValue);
					kdjEntitys.add(new KDJ(kValue, dValue, jValue));
				}
			}
		}

		for (int m = displayFrom; m < displayEnd; m++) {
			KDJ entity = kdjEntitys.get(m);
			maxval = DrawUtil.getMaxVal(maxval, entity.getKvalue(), entity.getDvalue(), entity.getJvalue());
			minval = DrawUtil.getMinVal(minval, entity.getKvalue(), entity.getDvalue(), entity.getJvalue());
		}
		mPaint.setColor(Color.GRAY);
		maxYText = maxval;
		minYText = minval;
		canvas.drawText(String.valueOf(DataUtils.roundAndHalf(maxval)), ytextStartx, bottomLimit + FONT_HEIGHT, mPaint);

		for (int j = displayFrom; j < displayEnd; j++) {
			// startx advances before drawing, so KDJ points sit one itemWidth right of the RSI
			// points for the same bar.
			startx += itemWidth;

			KDJ kdj = kdjEntitys.get(j);
			float dkval = kdj.getKvalue();
			float ddval = kdj.getDvalue();
			float djval = kdj.getJvalue();

			// 跳过全为零的值
			if (dkval != 0 || ddval != 0 || djval != 0) {
				float kHeight = bottomLimit + (maxval - dkval) / (maxval - minval) * bottomHeight;
				float dHeight = bottomLimit + (maxval - ddval) / (maxval - minval) * bottomHeight;
				float jHeight = bottomLimit + (maxval - djval) / (maxval - minval) * bottomHeight;

				if (j > 0 && kPoint != null && dPoint != null && jPoint != null) {
					// K值线
					mPaint.setColor(K_KDJ_KCOLOR);
					canvas.drawLine(kPoint.x, kPoint.y, startx, kHeight, mPaint);
					// D值线
					mPaint.setColor(K_KDJ_DCOLOR);
					canvas.drawLine(dPoint.x, dPoint.y, startx, dHeight, mPaint);
					// J值线
					mPaint.setColor(K_KDJ_JCOLOR);
					canvas.drawLine(jPoint.x, jPoint.y, startx, jHeight, mPaint);
				}
				kPoint = new PointF(startx, kHeight);
				dPoint = new PointF(startx, dHeight);
				jPoint = new PointF(startx, jHeight);
			}
		}

	}

	private void drawMACD(Canvas canvas) {
		float startx = left;

		float dea9 = 0.0f;
		float ema12 = 0.0f;
		float ema26 = 0.0f;
		float difmax = Float.MIN_VALUE;
		float difmin = Float.MAX_VALUE;
		if (macdEntitys == null || macdEntitys.isEmpty() || macdEntitys.size() != beans.size()) {
			macdEntitys = new ArrayList<MACD>();
			for (int i = 0; i < beans.size(); i++) {

				KLineEntity entity = beans.get(i);
				float close = entity.getClose();

				if (i == 0) {
					macdEntitys.add(new MACD(0, 0, 0));

					// Both averages are seeded with the first close, so the first dif is 0.
					ema12 = close;
					ema26 = close;
				} else {
					// The weights 2/13, 2/27 and 2/10 give the 12, 26 and 9 smoothing; e.g. ema12
					// 10 and close 13 give (110 + 26) / 13, about 10.46.
					ema12 = (ema12 * 11 + close * 2) / 13;
					ema26 = (ema26 * 25 + close * 2) / 27;
					float dif = ema12 - ema26;

					dea9 = (dea9 * 8 + dif * 2) / 10;

					float macd = (dif - dea9) * 2;
					macdEntitys.add(new MACD(macd, dif, dea9));
				}
			}
		}

		for (int m = displayFrom; m < displayEnd; m++) {
			MACD entity = macdEntitys.get(m);

			float macdVal = entity.getMacd();
			float diffVal = entity.getDif();
			float deaVal = entity.getDea();
			difmax = DrawUtil.getMaxVal(difmax, diffVal, deaVal, macdVal);
			difmin = DrawUtil.getMinVal(difmin, diffVal, deaVal, macdVal);
		}

		float maxdif = 0f;
		// The scale uses the largest absolute value, so positive and negative swings share one
		// scale around the axis at mid height.
		if (Math.abs(difmax) > Math.abs(difmin)) {
			maxdif = Math.abs(difmax);
		} else {
			maxdif = Math.abs(difmin);
		}

		// 底部柱状图绘制高度
		double buttomitemHeight = (bottomHeight * 1.000 / 2);
		maxYText = maxdif;
		minYText = difmin;
		float maxdiftext = maxdif;
		mPaint.setColor(Color.GRAY);
		if (maxdiftext != Float.MAX_VALUE) {
			canvas.drawText(DataUtils.rahToStr(maxdiftext, 2, (short) -1), ytextStartx, bottomLimit + FONT_HEIGHT,
					mPaint);
		}

		// 柱子零轴坐标
		float macdStarty = (float) (mHeight - bottom - bottomHeight * 1.000 / 2);
		PointF difPoint = null;
		PointF deaPoint = null;
		int count = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			MACD entity = macdEntitys.get(i);

			float macd = entity.getMacd();
			float dif = entity.getDif();
			float dea = entity.getDea();

			// macd值线
			if (macd > 0) {
				mPaint.setColor(K_RISE_COLOR);
			} else {
				mPaint.setColor(K_FALL_COLOR);
			}
			// This reduces to |macd| / maxdif of half the indicator height; e.g. maxdif 2, macd
			// -0.5, half height 50 draws a 12.5 px bar below the axis.
			float macdheight = (float) ((1 - (maxdif - Math.abs(macd)) / maxdif) * buttomitemHeight);
			canvas.drawLine(startx, macdStarty, startx, macd > 0 ? macdStarty - macdheight : macdStarty + macdheight,
					mPaint);

			// dif 值线
			float difheight = (float) ((1 - (maxdif - Math.abs(dif)) / maxdif) * buttomitemHeight);
			if (dif > 0) {
				difheight = macdStarty - difheight;
			} else {
				difheight += macdStarty;
			}
			
			if (difPoint != null && difPoint != null) {
				mPaint.setColor(K_MACD_DIF_COLOR);
				canvas.drawLine(difPoint.x, difPoint.y, startx, difheight, mPaint);
			}
			// dea 值线
			float deaheight = (float) ((1 - (maxdif - Math.abs(dea)) / maxdif) * buttomitemHeight);
			if (dea > 0) {
				deaheight = macdStarty - deaheight;
			} else {
				deaheight += macdStarty;
			}
			if (difPoint != null && deaPoint != null) {
				mPaint.setColor(K_MACD_DEA_COLOR);
				canvas.drawLine(deaPoint.x, deaPoint.y, startx, deaheight, mPaint);
			}
			
			difPoint = new PointF(startx, difheight);
			deaPoint = new PointF(startx, deaheight);

			startx += itemWidth;
			count++;
		}

	}

	/**
	 * Unlike the other indicators, this series is recomputed on every draw, and quote must be set
	 * first.
	 */
	private void drawDDX(Canvas canvas) {
		List<Float> ddxs = new ArrayList<Float>();
		List<Float> ddx60s = new ArrayList<Float>();
		List<Float> ddx5s = new ArrayList<Float>();
		List<Float> ddx10s = new ArrayList<Float>();
		ddxlist = new ArrayList<KDDX>();

		int p1 = 60;
		int p2 = 5;
		int p3 = 10;

		for (int i = 0; i < beans.size(); i++) {
			KLineEntity bean = beans.get(i);
			// 主力资金
			// (4个数据 超大单流入 大单流入
			// 超大单流出 大单流出的和 / 流通股本 ）* 100
			// F= (超大单流入+大单流入-超大单流出-大单流出)/股本*100%
			float ddx = ((bean.getFsuperinVol() / 100f + bean.getFbiginVol() / 100f - bean.getFsuperoutVol() / 100f
					- bean.getFbigoutVol() / 100f) / (quote.getLtg() * 100f)) * 100f;
			ddxs.add(ddx);

			// The running sum uses window length 60 over the raw values collected so far.
			float ddx60 = ArithUtils.SUM(ddxs, i, p1);
			ddx60s.add(ddx60);
			// Both averages are taken over the ddx60s series, with window lengths 5 and 10.
			float ddx5 = ArithUtils.MA(ddx60s, i, p2);
			float ddx10 = ArithUtils.MA(ddx60s, i, p3);
			ddx5s.add(ddx5);
			ddx10s.add(ddx10);

			ddxlist.add(new KDDX(ddx, ddx60, ddx5, ddx10));
		}

		// Every max starts at 0, so max is never below 0; min also starts at 0 and is reset to the
		// first bar's value only when the visible range begins at index 0.
		float maxddx = 0, minddx = 0;
		float maxddx60 = 0, minddx60 = 0;
		float maxddx5 = 0, minddx5 = 0;
		float maxddx10 = 0, minddx10 = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float ddx = ddxs.get(i);
			float ddx60 = ddx60s.get(i);
			float ddx5 = ddx5s.get(i);
			float ddx10 = ddx10s.get(i);
			if (i == 0) {
				minddx = ddx;
				minddx60 = ddx60;
				minddx5 = ddx5;
				minddx10 = ddx10;
			}
			if (maxddx < ddx) {
				maxddx = ddx;
			}
			if (maxddx60 < ddx60) {
				maxddx60 = ddx60;
			}
			if (maxddx5 < ddx5) {
				maxddx5 = ddx5;
			}
			if (maxddx10 < ddx10) {
				maxddx10 = ddx10;
			}
			if (minddx > ddx) {
				minddx = ddx;
			}
			if (minddx60 > ddx60) {
				minddx60 = ddx60;
			}
			if (minddx5 > ddx5) {
				minddx5 = ddx5;
			}
			if (minddx10 > ddx10) {
				minddx10 = ddx10;
			}
		}
		
		float max = maxddx;
		float min = minddx;
		if (max < maxddx60) {
			max = maxddx60;
		}
		if (max < maxddx5) {
			max = maxddx5;
		}
		if (max < maxddx10) {
			max = maxddx10;
		}
		if (min > minddx60) {
			min = minddx60;
		}
		if (min > minddx5) {
			min = minddx5;
		}
		if (min > minddx10) {
			min = minddx10;
		}

		// Leaving here when both are zero keeps max - min from being zero in the rate below.
		if (max == 0 && min == 0) {
			return;
		}
		
		float rate = ArithUtils.isNaN(bottomHeight / (max - min));
		PointF d60pf = null;
		PointF d5pf = null;
		PointF d10pf = null;
		float startx = left;
		float by = mHeight  - bottom;
		
		// The extra size checks stop the loop at the shortest series even when displayEnd is
		// larger.
		for (int i = displayFrom; i < displayEnd && i < ddxs.size() && i < ddx60s.size()
				&& i < ddx5s.size() && i < ddx10s.size(); i++) {
			// zeroy puts min on the bottom edge (by) and raises zero by -min * rate; e.g. by 400,
			// min -2, rate 10 gives zeroy 380.
			float zeroy = by - (0 - min) * rate;

			float ddxv = ddxs.get(i);
			float ddxy = (ddxv) * rate;
			// Negative values draw downward from the zero line, because ddxy is negative there.
			if (ddxv < 0) {
				mPaint.setColor(L2_INDEX_COLOR_GRE);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy, itemWidth + startx, zeroy - ddxy),
						mPaint);
			} else if (ddxv > 0) {
				mPaint.setColor(L2_INDEX_COLOR_RED);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - ddxy, itemWidth + startx, zeroy),
						mPaint);
			} else {
				// A zero value is drawn as a one-pixel bar on the zero line.
				mPaint.setColor(L2_INDEX_COLOR_YEL);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - 1, itemWidth + startx, zeroy),
						mPaint);
			}
			mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);

			mPaint.setColor(L2_INDEX_COLOR_YEL);
			float ddx60v = ddx60s.get(i);
			float ddx60y = (ddx60v) * rate;
			if (d60pf != null) {
				canvas.drawLine(d60pf.x + itemoffsetwidth + itemWidth / 2, d60pf.y,
						itemoffsetwidth + startx + itemWidth / 2, zeroy - ddx60y, mPaint);
			}

			mPaint.setColor(L2_INDEX_COLOR_PUR);
			float ddx5v = ddx5s.get(i);
			float ddx5y = (ddx5v) * rate;
			if (d5pf != null) {
				canvas.drawLine(d5pf.x + itemoffsetwidth + itemWidth / 2, d5pf.y,
						itemoffsetwidth + startx + itemWidth / 2, zeroy - ddx5y, mPaint);
			}

			mPaint.setColor(L2_INDEX_COLOR_GRE);
			float ddx10v = ddx10s.get(i);
			float ddx10y = (ddx10v) * rate;
			if (d10pf != null) {
				canvas.drawLine(d10pf.x + itemoffsetwidth + itemWidth / 2, d10pf.y,
						itemoffsetwidth + startx + itemWidth / 2, zeroy - ddx10y, mPaint);
			}

			// Points store startx without the offset; the offset and half width are added when the
			// next segment is drawn.
			d60pf = new PointF(startx, zeroy - ddx60y);
			d5pf = new PointF(startx, zeroy - ddx5y);
			d10pf = new PointF(startx, zeroy - ddx10y);

			startx += itemWidth;
		}

	}
}
