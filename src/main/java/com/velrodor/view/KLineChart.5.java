package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.BOLL;
import com.velrodor.entity.CR;
import com.velrodor.entity.DMI;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.MTM;
import com.velrodor.entity.ROC;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the secondary indicator panel. Each draw method rebuilds its list from beans on every
 * call, so no indicator state carries over between draws.
 */
public class KLineChart extends BaseView implements IZoomable {
	private static float FONT_HEIGHT = 0.0F;
	private float maxYText;
	private float minYText;
	private float ytextStartx;
	private int setcode;
	private int grouptype;
	private String tag = "KLineChart";
	/**
	 * displayFrom and displayEnd bound the visible bars as a half-open index range [displayFrom,
	 * displayEnd) into beans. They are static, so every KLineChart instance shares them.
	 * displayFrom starts at -1.
	 */
	public static int displayFrom = -1;
	public static int displayEnd = 0;
	private List<CR> crlist = null;
	private List<DMI> dmilist = null;
	private List<MTM> mtmlist = null;
	private List<ROC> roclist = null;
	private List<BOLL> bolllist = null;

	private Context mcontext;
	
	protected float itemWidth;
	protected float bottomLimit;

	protected Paint mPaint;
	protected ArrayList<KLineEntity> beans;

	/**
	 * Draws the indicator chosen by StockHelper.deputy_index into the lower panel, logging the
	 * matching usage event before drawing. Indexes outside 0 to 22 draw nothing.
	 */
	public void drawIndicators(Canvas canvas) {
		Log.d(tag, "画指标");
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);		
		
		short type = StockHelper.K_TYPE;
		switch (StockHelper.deputy_index) {
		case 0:
			EventUtil.onEvent("091214",StockHelper.CODE_STR);
			// Each grouptype from 0 to 6 selects its own event id. Other values log nothing, but
			// the indicator is still drawn.
			switch (grouptype){
			case 0:
				UMengUtil.onEvent(mcontext, "110615");
				break;
			case 1:
				UMengUtil.onEvent(mcontext, "110215");
				break;
			case 2:
				UMengUtil.onEvent(mcontext, "110315");
				break;
			case 3:
				UMengUtil.onEvent(mcontext, "110715");
				break;
			case 4:
				UMengUtil.onEvent(mcontext, "110415");
				break;
			case 5:
				UMengUtil.onEvent(mcontext, "110515");
				break;
			case 6:
				UMengUtil.onEvent(mcontext, "110115");
				break;
			}
			drawVol(canvas);
			break;
		case 1:
			// Indexes 1 to 3 draw only when StockHelper.K_TYPE is 4. Otherwise neither the event
			// nor the drawing happens.
			if (type == 4)
			{
				EventUtil.onEvent("091224",StockHelper.CODE_STR);
				drawFundFlow(canvas);
			}
			break;
		case 2:
			if (type == 4)
			{
				EventUtil.onEvent("091225",StockHelper.CODE_STR);
				drawFundPower(canvas);
			}
			break;
		case 3:	
			if (type == 4)
			{
				EventUtil.onEvent("091226",StockHelper.CODE_STR);
				drawFundControl(canvas);
			}
			break;
		case 4:
			EventUtil.onEvent("091215",StockHelper.CODE_STR);
			switch (grouptype){
			case 0:
				UMengUtil.onEvent(mcontext, "110616");
				break;
			case 1:
				UMengUtil.onEvent(mcontext, "110216");
				break;
			case 2:
				UMengUtil.onEvent(mcontext, "110316");
				break;
			case 3:
				UMengUtil.onEvent(mcontext, "110716");
				break;
			case 4:
				UMengUtil.onEvent(mcontext, "110416");
				break;
			case 5:
				UMengUtil.onEvent(mcontext, "110516");
				break;
			case 6:
				UMengUtil.onEvent(mcontext, "110116");
				break;
			}
			drawMACD(canvas);
			break;
		case 5:
			EventUtil.onEvent("091216",StockHelper.CODE_STR);
			switch (grouptype){
			case 0:
				UMengUtil.onEvent(mcontext, "110617");
				break;
			case 1:
				UMengUtil.onEvent(mcontext, "110217");
				break;
			case 2:
				UMengUtil.onEvent(mcontext, "110317");
				break;
			case 3:
				UMengUtil.onEvent(mcontext, "110717");
				break;
			case 4:
				UMengUtil.onEvent(mcontext, "110417");
				break;
			case 5:
				UMengUtil.onEvent(mcontext, "110517");
				break;
			case 6:
				UMengUtil.onEvent(mcontext, "110117");
				break;
			}
			drawKDJ(canvas);
			break;
		case 6:
			EventUtil.onEvent("091217",StockHelper.CODE_STR);
			switch (grouptype){
			case 0:
				UMengUtil.onEvent(mcontext, "110618");
				break;
			case 1:
				UMengUtil.onEvent(mcontext, "110218");
				break;
			case 2:
				UMengUtil.onEvent(mcontext, "110318");
				break;
			case 3:
				UMengUtil.onEvent(mcontext, "110718");
				break;
			case 4:
				UMengUtil.onEvent(mcontext, "110418");
				break;
			case 5:
				UMengUtil.onEvent(mcontext, "110518");
				break;
			case 6:
				UMengUtil.onEvent(mcontext, "110118");
				break;
			}
			drawRSI(canvas);
			break;
		case 7:
			EventUtil.onEvent("091218",StockHelper.CODE_STR);
			switch (grouptype){
			case 0:
				UMengUtil.onEvent(mcontext, "110619");
				break;
			case 1:
				UMengUtil.onEvent(mcontext, "110219");
				break;
			case 2:
				UMengUtil.onEvent(mcontext, "110319");
				break;
			case 3:
				UMengUtil.onEvent(mcontext, "110719");
				break;
			case 4:
				UMengUtil.onEvent(mcontext, "110419");
				break;
			case 5:
				UMengUtil.onEvent(mcontext, "110519");
				break;
			case 6:
				UMengUtil.onEvent(mcontext, "110119");
				break;
			}
			drawBIAS(canvas);
			break;
		// Indexes 8 to 17 draw without logging any event.
		case 8:
			drawCCI(canvas);
			break;
		case 9:
			drawWR(canvas);
			break;
		case 10:
			drawPSY(canvas);
			break;
		case 11:
			drawVR(canvas);
			break;
		case 12:
			drawOBV(canvas);
			break;
		case 13:
			drawCR(canvas);
			break;
		case 14:
			drawDMI(canvas);
			break;
		case 15:
			drawMTM(canvas);
			break;
		case 16:
			drawROC(canvas);
			break;
		case 17:
			drawBOLL(canvas);
			break;
		case 18:
			// Indexes 18, 19, 21 and 22 draw only when showL2Index() is true. Index 20 instead
			// requires setcode 0 or 1.
			if (showL2Index()){
				EventUtil.onEvent("091227",StockHelper.CODE_STR);
				drawDDX(canvas);
			}
			break;
		case 19:
			if (showL2Index())
			{
				EventUtil.onEvent("091228",StockHelper.CODE_STR);
				drawDDY(canvas);
			}
			break;
		case 20:
			if ((setcode == 0) || (setcode == 1))
			{
				EventUtil.onEvent("091229",StockHelper.CODE_STR);
				drawDDZ(canvas);
			}
			break;
		case 21:
			if (showL2Index())
			{
				EventUtil.onEvent("091230",StockHelper.CODE_STR);
				drawZLZJ(canvas);
			}
			break;
		case 22:
			if (showL2Index()){
				EventUtil.onEvent("091231",StockHelper.CODE_STR);
				drawZJBY(canvas);
			}
			break;
			
		}
	}
	
	private void drawBOLL(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.bolllist = new ArrayList<BOLL>();
		PointF bollPoint = null, upPoint = null, lowPoint = null;
		// displayFrom can be -1. The i - 20 > 0 guard skips any negative index before beans is
		// touched.
		for (int i = displayFrom; i < displayEnd; i++) {
			// A BOLL point exists only from bar 21 on. It is computed from the 20 bars before i,
			// excluding i, so i = 25 uses bars 5 to 24. Earlier bars get no point, so bolllist can
			// be shorter than the visible range.
			if(i - 20 > 0){
				BOLL boll = DrawUtil.getBOLL(this.beans.subList(i-20, i), 20);
				max = DrawUtil.getMaxVal(max, boll.getBollval(), boll.getUpper(), boll.getLower());
				min = DrawUtil.getMinVal(min, boll.getBollval(), boll.getUpper(), boll.getLower());
				this.bolllist.add(boll);
			}
		}
		this.mPaint.setColor(Color.GRAY);
		// The scale bounds are stored on the view. Only the max label is drawn here, with its
		// baseline at bottomLimit + FONT_HEIGHT.
		this.maxYText = max;
		this.minYText = min;
		canvas.drawText(
				DataUtils
						.rahToStr(
								max,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		
		for(int j = 0; j < this.bolllist.size(); j ++){
			BOLL boll = this.bolllist.get(j);
			// Maps a value into the lower panel: max lands on bottomLimit and min on bottomLimit +
			// bottomHeight. With max 10, min 0, value 5, bottomLimit 300 and bottomHeight 100, y
			// is 350.
			float bollheight = this.bottomLimit
					+ ((max - boll.getBollval()) / (max - min))
					* this.bottomHeight;
			float upheight = this.bottomLimit
					+ ((max - boll.getUpper()) / (max - min))
					* this.bottomHeight;
			float lowheight = this.bottomLimit
					+ ((max - boll.getLower()) / (max - min))
					* this.bottomHeight;
			// The first point is only recorded. Each later point is joined to the previous one,
			// one itemWidth to its left.
			if(j > 0 && bollPoint != null && upPoint != null && lowPoint != null){
				this.mPaint.setColor(K_BOLL_COLOR);
				canvas.drawLine(bollPoint.x, bollPoint.y, startx, bollheight, mPaint);
				
				this.mPaint.setColor(K_BOLL_UPPER_COLOR);
				canvas.drawLine(upPoint.x, upPoint.y, startx, upheight, mPaint);
				
				this.mPaint.setColor(K_BOLL_LOWER_COLOR);
				canvas.drawLine(lowPoint.x, lowPoint.y, startx, lowheight, mPaint);
			}
			bollPoint = new PointF(startx, bollheight);
			upPoint = new PointF(startx, upheight);
			lowPoint = new PointF(startx, lowheight);
			
			startx += itemWidth;
		}
	}
	
	private void drawROC(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.roclist = new ArrayList<ROC>();
		PointF rocPoint = null, maPoint = null;
		List<Float> rocmalist = new ArrayList<Float>();
		// Computation starts up to 80 bars before the visible range, clamped at 0. This gives the
		// 6-bar average history by the first visible bar.
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float rocval = 0;
			// ROC compares a close with the close 12 bars back. The guard starts it at bar 13, and
			// earlier bars plot as 0 without entering the average.
			if (i - 12 > 0) {
				rocval = DrawUtil.getROC(this.beans.get(i).getClose(),
						this.beans.get(i - 12).getClose());
				rocmalist.add(rocval);
			}
			if (i >= displayFrom) {
				float rocma = 0;
				// This needs at least 7 values but averages only the last 6. Until then the
				// average line plots as 0.
				if (rocmalist.size() > 6) {
					rocma = DrawUtil.getMA(rocmalist.subList(
							rocmalist.size() - 6, rocmalist.size()), 6);
				}
				this.roclist.add(new ROC(rocval, rocma));
				max = DrawUtil.getMaxVal(max, rocval, rocma);
				min = DrawUtil.getMinVal(min, rocval, rocma);
			}
		}
		this.mPaint.setColor(Color.GRAY);
		this.maxYText = max;
		this.minYText = min;
		canvas.drawText(
				DataUtils
						.rahToStr(
								max,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		for (int j = 0; j < this.roclist.size(); j++) {
			ROC roc = this.roclist.get(j);
			float rocheight = this.bottomLimit
					+ ((max - roc.getRocval()) / (max - min))
					* this.bottomHeight;
			float maheight = this.bottomLimit
					+ ((max - roc.getRocma()) / (max - min)) * this.bottomHeight;
			if(j > 0 && rocPoint != null && maPoint != null){
				this.mPaint.setColor(K_ROC_COLOR);
				canvas.drawLine(rocPoint.x, rocPoint.y, startx, rocheight, mPaint);
				this.mPaint.setColor(K_ROC_MA_COLOR);
				canvas.drawLine(maPoint.x, maPoint.y, startx, maheight, mPaint);
			}
			rocPoint = new PointF(startx, rocheight);
			maPoint = new PointF(startx, maheight);
			startx += itemWidth;
		}
	}
	
	private void drawMTM(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.mtmlist = new ArrayList<MTM>();
		PointF mtmPoint = null, maPoint = null;
		List<Float> mtmmalist = new ArrayList<Float>();
		// MTM uses the same 80-bar lead-in as ROC, clamped at 0, so its 6-bar average has history
		// at the first visible bar.
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float mtmval = 0;
			// MTM uses the close 12 bars back and starts at bar 13. Earlier bars plot as 0 and
			// stay out of the average.
			if (i - 12 > 0) {
				mtmval = DrawUtil.getMTM(this.beans.get(i).getClose(),
						this.beans.get(i - 12).getClose());
				mtmmalist.add(mtmval);
			}
			if (i >= displayFrom) {
				float mtmma = 0;
				// At least 7 values are required, but only the last 6 are averaged. The average
				// plots as 0 before that.
				if (mtmmalist.size() > 6) {
					mtmma = DrawUtil.getMA(mtmmalist.subList(
							mtmmalist.size() - 6, mtmmalist.size()), 6);
				}
				max = DrawUtil.getMaxVal(max, mtmval, mtmma);
				min = DrawUtil.getMinVal(min, mtmval, mtmma);
				this.mtmlist.add(new MTM(mtmval, mtmma));
			}
		}
		this.mPaint.setColor(Color.GRAY);
		this.maxYText = max;
		this.minYText = min;
		canvas.drawText(
				DataUtils
						.rahToStr(
								max,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		for (int j = 0; j < this.mtmlist.size(); j++) {
			MTM mtm = this.mtmlist.get(j);
			float mtmheight = this.bottomLimit
					+ ((max - mtm.getMtmval()) / (max - min))
					* this.bottomHeight;
			float maheight = this.bottomLimit
					+ ((max - mtm.getMtmma()) / (max - min)) * this.bottomHeight;
			if(j > 0 && mtmPoint != null && maPoint != null){
				this.mPaint.setColor(K_MTM_COLOR);
				canvas.drawLine(mtmPoint.x, mtmPoint.y, startx, mtmheight, mPaint);
				this.mPaint.setColor(K_MTM_MA_COLOR);
				canvas.drawLine(maPoint.x, maPoint.y, startx, maheight, mPaint);
			}
			mtmPoint = new PointF(startx, mtmheight);
			maPoint = new PointF(startx, maheight);
			startx += itemWidth;
		}
	}
	
	private void drawDMI(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.dmilist = new ArrayList<DMI>();
		PointF pdiPoint = null, mdiPoint = null, adxPoint = null, adxrPoint = null;
		List<Float> adxlist = new ArrayList<Float>();
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float pdi = 0, mdi = 0;
			// The guard keeps i - 15 at index 0 or above, so DMI starts at bar 16 and earlier bars
			// plot PDI and MDI as 0. getDMI receives the 14 bars before i (bar i excluded) and
			// uses bar i - 15 as the prior reference.
			if (i - 14 - 1 > 0) {
				float[] pdimdi = DrawUtil.getDMI(
						this.beans.subList(i - 14, i),
						this.beans.get(i - 14 - 1).getClose(),
						this.beans.get(i - 14 - 1).getHigh(), this.beans.get(i
								- 14 - 1).getLow());
				pdi = pdimdi[0];
				mdi = pdimdi[1];
				// Each raw entry is |MDI - PDI| / (MDI + PDI) * 100. For example, PDI 30 and MDI
				// 10 give 50.
				adxlist.add(java.lang.Math.abs(mdi - pdi) / (mdi + pdi) * 100);
			}
			if (i >= displayFrom) {
				float adxma = 0, adxr = 0;
				// This branch needs at least 7 collected entries but averages only the last 6.
				// Until then ADX and ADXR plot as 0.
				if (adxlist.size() > 6) {
					adxma = DrawUtil.getMA(adxlist.subList(adxlist.size() - 6,
							adxlist.size()), 6);
					// ADXR is the 6-bar ADX average plus the oldest raw value in that same window.
					// An adxma of 20 and an oldest value of 30 give 50, so this line can rise well
					// above the other three and stretch the scale.
					adxr = adxma + adxlist.get(adxlist.size() - 6);

				}
				max = DrawUtil.getMaxVal(max, pdi, mdi, adxma, adxr);
				min = DrawUtil.getMinVal(min, pdi, mdi, adxma, adxr);
				this.dmilist.add(new DMI(pdi, mdi, adxma, adxr));
			}
		}
		this.mPaint.setColor(Color.GRAY);
		this.maxYText = max;
		this.minYText = min;
		canvas.drawText(
				DataUtils
						.rahToStr(
								max,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		for (int j = 0; j < this.dmilist.size(); j++) {
			DMI dmi = this.dmilist.get(j);
			float pdiheight = this.bottomLimit
					+ ((max - dmi.getPdi()) / (max - min)) * this.bottomHeight;
			float mdiheight = this.bottomLimit
					+ ((max - dmi.getMdi()) / (max - min)) * this.bottomHeight;
			float adxheight = this.bottomLimit
					+ ((max - dmi.getAdx()) / (max - min)) * this.bottomHeight;
			float adxrheight = this.bottomLimit
					+ ((max - dmi.getAdxr()) / (max - min)) * this.bottomHeight;
			if(j > 0 && pdiPoint != null && mdiPoint != null && adxPoint != null && adxrPoint != null){
				this.mPaint.setColor(K_DMI_PDI_COLOR);
				canvas.drawLine(pdiPoint.x, pdiPoint.y, startx, pdiheight, mPaint);
				this.mPaint.setColor(K_DMI_MDI_COLOR);
				canvas.drawLine(mdiPoint.x, mdiPoint.y, startx, mdiheight, mPaint);
				this.mPaint.setColor(K_DMI_ADX_COLOR);
				canvas.drawLine(adxPoint.x, adxPoint.y, startx, adxheight, mPaint);
				this.mPaint.setColor(K_DMI_ADXR_COLOR);
				canvas.drawLine(adxrPoint.x, adxrPoint.y, startx, adxrheight, mPaint);
			}
			pdiPoint = new PointF(startx, pdiheight);
			mdiPoint = new PointF(startx, mdiheight);
			adxPoint = new PointF(startx, adxheight);
			adxrPoint = new PointF(startx, adxrheight);
			startx += itemWidth;
		}
	}
	
	private void drawCR(Canvas canvas) {
		float startx = left;
		float crmax = Float.MIN_VALUE;
		float crmin = Float.MAX_VALUE;
		this.crlist = new ArrayList<CR>();
		PointF crPoint = null, ma1Point = null, ma2Point = null, ma3Point = null;
		List<Float> crvals = new ArrayList<Float>();
		List<Float> ma1list = new ArrayList<Float>();
		List<Float> ma2list = new ArrayList<Float>();
		List<Float> ma3list = new ArrayList<Float>();
		// Warm up the CR averages with the bars before the computed window
		if (displayFrom - 80 > 2) {
			// Each warm-up CR covers bars 1 to n - 1 against bar 0's high and low, so its window
			// grows with n. These values only pre-fill the average lists and are never drawn.
			for (int n = 2; n < displayFrom - 80; n++) {
				crvals.add(DrawUtil.getCR(
						this.beans.subList(1, n),
						this.beans.get(1 - 1).getHigh(),
						this.beans.get(1 - 1).getLow()));
				if (crvals.size() >= 10) {
					ma1list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 10, crvals.size()),
							10));
				}
				if (crvals.size() >= 20) {
					ma2list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 20, crvals.size()),
							20));
				}
				if (crvals.size() >= 30) {
					ma3list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 30, crvals.size()),
							30));
				}
			}
		}
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float crval = 0;
			// The guard keeps i - 27 at index 0 or above. CR uses the 26 bars before i, with bar i
			// - 27 as the reference. Bars up to 26 plot CR as 0 and add nothing to the averages.
			if (i > 26) {
				crval = DrawUtil.getCR(
						this.beans.subList(i - 26, i),
						this.beans.get(i - 26 - 1).getHigh(),
						this.beans.get(i - 26 - 1).getLow());
				crvals.add(crval);
				// An average gets a new entry only once crvals holds its full period. As a result,
				// ma1list, ma2list and ma3list trail crvals by 9, 19 and 29 entries.
				if (crvals.size() >= 10) {
					ma1list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 10, crvals.size()),
							10));
				}
				if (crvals.size() >= 20) {
					ma2list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 20, crvals.size()),
							20));
				}
				if (crvals.size() >= 30) {
					ma3list.add(DrawUtil.getMA(
							crvals.subList(crvals.size() - 30, crvals.size()),
							30));
				}
			}
			// Bars before displayFrom only feed the averages. Only the visible range is added to
			// crlist, scaled and drawn.
			if (i >= displayFrom) {
				float crma1 = DrawUtil.getCRMA(ma1list, 10);
				float crma2 = DrawUtil.getCRMA(ma2list, 20);
				float crma3 = DrawUtil.getCRMA(ma3list, 30);
				this.crlist.add(new CR(crval, crma1, crma2, crma3));
				crmax = DrawUtil
						.getMaxVal(crmax, crval, crma1, crma2, crma3);
				crmin = DrawUtil
						.getMinVal(crmin, crval, crma1, crma2, crma3);
			}
		}
		this.mPaint.setColor(Color.GRAY);
		this.maxYText = crmax;
		this.minYText = crmin;
		canvas.drawText(
				DataUtils
						.rahToStr(
								crmax,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		for (int j = 0; j < this.crlist.size(); j++) {
			CR cr = this.crlist.get(j);
			float crheight = this.bottomLimit
					+ ((crmax - cr.getCrval()) / (crmax - crmin))
					* this.bottomHeight;
			float ma1height = this.bottomLimit
					+ ((crmax - cr.getCrma1()) / (crmax - crmin))
					* this.bottomHeight;
			float ma2height = this.bottomLimit
					+ ((crmax - cr.getCrma2()) / (crmax - crmin))
					* this.bottomHeight;
			float ma3height = this.bottomLimit
					+ ((crmax - cr.getCrma3()) / (crmax - crmin))
					* this.bottomHeight;
			if(j > 0 && crPoint != null && ma1Point != null && ma2Point != null && ma3Point != null){
				this.mPaint.setColor(K_CR_COLOR);
				canvas.drawLine(crPoint.x, crPoint.y, startx, crheight, mPaint);
				this.mPaint.setColor(K_CR_M1_COLOR);
				canvas.drawLine(ma1Point.x, ma1Point.y, startx, ma1height, mPaint);
				this.mPaint.setColor(K_CR_M2_COLOR);
				canvas.drawLine(ma2Point.x, ma2Point.y, startx, ma2height, mPaint);
				this.mPaint.setColor(K_CR_M3_COLOR);
				canvas.drawLine(ma3Point.x, ma3Point.y, startx, ma3height, mPaint);
			}
			crPoint = new PointF(startx, crheight);
			ma1Point = new PointF(startx, ma1height);
			ma2Point = new PointF(startx, ma2height);
			ma3Point = new PointF(startx, ma3height);
			startx += itemWidth;
		}
	}
	
}
