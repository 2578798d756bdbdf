package com.velrodor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import com.velrodor.entity.KDDY;
import com.velrodor.entity.KDDZ;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.KZJBY;
import com.velrodor.entity.KZLZJ;
import com.velrodor.entity.Quote;
import com.velrodor.util.urlimageviewhelper.ArithUtils;

import java.util.ArrayList;
import java.util.List;

public class KLineChart extends BaseView implements IZoomable {
	protected Paint mPaint;
	protected ArrayList<KLineEntity> beans = null;
	protected float itemWidth;
	protected float itemoffsetwidth;// 两根k线之间的间隔
	/**
	 * Static, so all KLineChart instances share one visible range. Loops read indices from
	 * displayFrom up to but not including displayEnd.
	 */
	public static int displayFrom = -1;// 从第几根开始画
	public static int displayEnd = 0;// 到第几根结束，屏幕在画的beans.索引范围从displayFrom到displayEnd
	private Quote quote;// 存放股票的实时行情

	private List<KDDY> ddylist = null;// 大单异
	private List<KDDZ> ddzlist = null;// 大单转
	private List<KZLZJ> zlzjlist = null;// 主力增减仓
	private List<KZJBY> zjbylist = null;// 资金博弈
	
	/**
	 * 画大单异
	 */
	private void drawDDY(Canvas canvas) {
		List<Float> ddys = new ArrayList<Float>();
		// (机构/主力净额)之60周期求和,亦称临界线
		List<Float> ddy60s = new ArrayList<Float>();
		List<Float> ddy5s = new ArrayList<Float>();
		List<Float> ddy10s = new ArrayList<Float>();

		// The list is rebuilt on every draw and replaces the previous result.
		ddylist = new ArrayList<KDDY>();

		int n1 = 60, n2 = 5, n3 = 10;
		for (int i = 0; i < beans.size(); i++) {
			KLineEntity b = beans.get(i);
			float nsum = b.getFsuperoutNum() + b.getFbigoutNum()
					+ b.getFmidoutNum() + b.getFsmalloutNum();
			float outSum = nsum;
			float rsum = b.getFsuperinNum() + b.getFbiginNum() + b.getFmidinNum()
					+ b.getFsmallinNum();
			float inSum = rsum;
			float jgzjL1 = inSum + outSum;// 机构/主力合计笔数
			float jgzjJe1 = outSum - inSum;// 机构/主力净额
			// Per the field comment, multiplying by 10000 turns getLtg into shares, so a value of
			// 5 gives 50000.
			float jgzjCj1 = quote.getLtg()*10000;// 机构/主力流通量1(股)
			// Together with the next two lines: ddy = 100 * (out - in) * volume / (count *
			// shares). For example, out 60, in 40, volume 10000 and shares 1,000,000 give an
			// average of 100, jgzjSl1 10000 and ddy 0.2.
			float ploat1 = ArithUtils.isNaN(b.getVolume() / jgzjL1);// 单笔均量
			float jgzjSl1 = ArithUtils.isNaN(jgzjCj1 / ploat1);
			float ddy = 100 * ArithUtils.isNaN(jgzjJe1/ jgzjSl1);
			ddys.add(ddy);
			float ddy60 = ArithUtils.SUM(ddys, i, n1);
			ddy60s.add(ddy60);
			// ddy5 and ddy10 are averages of the 60-period sums in ddy60s, not of the raw ddys
			// values. Each list must be appended before SUM or MA reads index i.
			float ddy5 = ArithUtils.MA(ddy60s, i, n2);
			ddy5s.add(ddy5);
			float ddy10 = ArithUtils.MA(ddy60s, i, n3);
			ddy10s.add(ddy10);

			ddylist.add(new KDDY(ddy, ddy60, ddy5, ddy10));

		}
		
		//计算大单异的最大值，最小值,用来确定y轴坐标 
		float maxddy = 0, minddy = 0, maxddy60 = 0, minddy60 = 0;
		float maxddy5 = 0, minddy5 = 0, maxddy10 = 0, minddy10 = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float temP1, temP2, temP3, temP4;
			temP1 = ddys.get(i);
			temP2 = ddy60s.get(i);
			temP3 = ddy5s.get(i);
			temP4 = ddy10s.get(i);
			
			if (i == 0) {
				minddy = temP1;
				minddy60 = temP2;
				minddy5 = temP3;
				minddy10 = temP4;
			}
			if (maxddy < temP1) {
				maxddy = temP1;
			}
			if (maxddy60 < temP2) {
				maxddy60 = temP2;
			}
			if (maxddy5 < temP3) {
				maxddy5 = temP3;
			}
			if (maxddy10 < temP4) {
				maxddy10 = temP4;
			}
			if (minddy > temP1) {
				minddy = temP1;
			}
			if (minddy60 > temP2) {
				minddy60 = temP2;
			}
			if (minddy5 > temP3) {
				minddy5 = temP3;
			}
			if (minddy10 > temP4) {
				minddy10 = temP4;
			}
		}
		
		float max = maxddy;
		float min = minddy;
		if(max < maxddy60)
			max = maxddy60;
		if(max < maxddy5)
			max = maxddy5;
		if(max < maxddy10)
			max = maxddy10;
		
		if(min > minddy60)
			min = minddy60;
		if(min > minddy5)
			min = minddy5;
		if(min > minddy10)
			min = minddy10;
		
		// An all-zero range draws nothing, since max - min would be zero in the divisor below.
		if( max ==0 && min == 0) {
			return;
		}
		
		
		float rate = ArithUtils.isNaN(bottomHeight/ (max- min));//比率,x单位相当于y单位的rate倍
		PointF d60pf = null, d5pf = null, d10pf = null;
		float startx = left;
		float by = mHeight - bottom;
		for (int i = displayFrom; i < displayEnd && i<ddys.size()&& i<ddy60s.size() && i<ddy5s.size() && i<ddy10s.size(); i++) {
			// This is the pixel row of value 0. With bottomHeight 100, max 30 and min -20, rate is
			// 2 and zero sits 40 px above by.
			float zeroy = by - ((0-min) * rate);//0所在的y坐标
			//大单异柱的高度
			float ddyv = ddys.get(i);
			float ddyy = ddyv * rate;
			if( ddyv < 0) {
				mPaint.setColor(L2_INDEX_COLOR_GRE);
				// A negative value makes ddyy negative, so zeroy - ddyy lies below zeroy and the
				// rect still has top above bottom.
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy, itemWidth + startx, zeroy - ddyy),mPaint);
			}else if(ddyv > 0){
				mPaint.setColor(L2_INDEX_COLOR_RED);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - ddyy, itemWidth + startx, zeroy),mPaint);
			}else{
				mPaint.setColor(L2_INDEX_COLOR_YEL);
				// A zero value is drawn as a 1 px yellow bar so the slot stays visible.
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - 1, itemWidth + startx, zeroy),mPaint);
			}
			
			//60
			mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
			mPaint.setColor(L2_INDEX_COLOR_YEL);
			float ddy60v = ddy60s.get(i);
			float ddy60y = ddy60v * rate;
			if(d60pf != null) {
				// Stored points hold the slot's left x. The centre offset is added only when
				// drawing, so a line runs from the previous bar's centre to this one. Nothing is
				// drawn for the first visible bar.
				canvas.drawLine(d60pf.x + itemoffsetwidth + itemWidth / 2, d60pf.y,							
						startx + itemoffsetwidth + itemWidth / 2, zeroy - ddy60y,
						mPaint);
			}
			mPaint.setColor(L2_INDEX_COLOR_PUR);
			//--5
			float ddy5v = ddy5s.get(i);
			float ddy5y = ddy5v * rate;
			if(d5pf != null) {
				canvas.drawLine(d5pf.x + itemoffsetwidth + itemWidth / 2, d5pf.y,							
						startx + itemoffsetwidth + itemWidth / 2, zeroy - ddy5y,
						mPaint);
			}
			
			mPaint.setColor(L2_INDEX_COLOR_GRE);
			float ddy10v = ddy10s.get(i);
			float ddy10y = ddy10v * rate;
			if(d10pf != null) {
				canvas.drawLine(d10pf.x + itemoffsetwidth + itemWidth / 2, d10pf.y,							
						startx + itemoffsetwidth + itemWidth / 2, zeroy - ddy10y,
						mPaint);
			}
		
			
			d60pf = new PointF(startx, zeroy - ddy60y);
			d5pf = new PointF(startx, zeroy - ddy5y);
			d10pf = new PointF(startx, zeroy - ddy10y);	
			
			// Bars advance by itemWidth. itemoffsetwidth is a gap inside each slot, so a bar is
			// itemWidth - itemoffsetwidth wide.
			startx += itemWidth;
		
		}
		
	}

	/**
	 * 画大单转
	 */
	private void drawDDZ(Canvas canvas) {
		List<Float> ddzs = new ArrayList<Float>();
		List<Float> zlcs = new ArrayList<Float>();
		List<Float> jls = new ArrayList<Float>();
		List<Boolean> inGreaterList = new ArrayList<Boolean>();
		List<Boolean> outGreaterList = new ArrayList<Boolean>();
		ddzlist = new ArrayList<KDDZ>();

		for (int i = 0; i < beans.size(); i++) {
			KLineEntity b = beans.get(i);
			
			float allV = b.getFsuperinVol() + b.getFbiginVol() + b.getFmidinVol()
					+ b.getFsmallinVol() + b.getFsuperoutVol() + b.getFbigoutVol()
					+ b.getFmidoutVol() + b.getFsmalloutVol();
			float allC = b.getFsuperinNum() + b.getFbiginNum() + b.getFmidinNum()
					+ b.getFsmallinNum() + b.getFsuperoutNum() + b.getFbigoutNum()
					+ b.getFmidoutNum() + b.getFsmalloutNum();
			float inC = b.getFsuperinNum() + b.getFbiginNum() + b.getFmidinNum()
					+ b.getFsmallinNum();
			float outC = b.getFsuperoutNum() + b.getFbigoutNum()
					+ b.getFmidoutNum() + b.getFsmalloutNum();

			float inAO = 0;
			// With no inflow trades the volume sum is used undivided, which avoids dividing by
			// zero. The outflow and jl branches do the same.
			if (inC != 0) {// 流入超单量与大单量之和比笔数之和
				inAO = (b.getFsuperinVol() + b.getFbiginVol())/ inC;
			} else {
				inAO = (b.getFsuperinVol() + b.getFbiginVol());
			}
			float outAO = 0;
			if (outC != 0) {
				outAO =   (b.getFsuperoutVol() + b.getFbigoutVol())/ outC;
			} else {
				outAO =   (b.getFsuperoutVol() + b.getFbigoutVol());
			}
			// 笔均量
			float jl = 0;
			if (allC != 0) {
				jl = ArithUtils.isNaN(allV / allC);
			} else {
				jl = allV;
			}
			jls.add(jl);

			// 大单转
			float ddz = ArithUtils.isNaN((inAO - outAO) / jl);
			ddzs.add(ddz);
			boolean inGreater = false;
			if(inAO > outAO){
				inGreater = true;
			}
			boolean outGreater = false;
			if(inAO < outAO){
				outGreater = true;
			}
			inGreaterList.add(inGreater);
			outGreaterList.add(outGreater);

			// 主力成本
			float zlc = (1 + ddz) * jl;
			zlcs.add(zlc);

			ddzlist.add(new KDDZ(ddz, zlc, jl));
		}
		
		//计算DDZ的最大值,最小值,用来确定y轴坐标 
		float maxjl = 0, minjl = 0, maxzlc = 0, minzlc = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float temP1, temP2;
			temP1 = jls.get(i);
			temP2 = zlcs.get(i);
			
			if (i == displayFrom) {
				minjl = maxjl = temP1;				
				minzlc = maxzlc = temP2;
			}
			
			if (temP1 > maxjl) {
				maxjl = temP1;
			}
			if (temP1 < minjl) {
				minjl = temP1;
			}
			
			if (temP2 > maxzlc) {
				maxzlc = temP2;
			}
			if (temP2 < minzlc) {
				minzlc = temP2;
			}

		}
		
		float max = maxzlc;
		float min = minzlc;
		if(max < maxjl)
			max = maxjl;
		
		if(min > minjl)
			min = minjl;
	
		if( max ==0 && min == 0) {
			return;
		}
		
		float rate = ArithUtils.isNaN(bottomHeight / (max - min));//比率,x单位相当于y单位的rate倍
		PointF zlcpf = null, jlpf = null;
		float startx = left;
		float by = mHeight - bottom;
		float offset = itemoffsetwidth + itemWidth / 2;
		for (int i = displayFrom; i < displayEnd && i < zlcs.size() && i < jls.size(); i++) {
			
			// The style is reset to STROKE on every pass because the fill below leaves the paint
			// in FILL, and it stays FILL after this method returns.
			mPaint.setStrokeWidth(SMALL_STORKEWIDTH);
			mPaint.setStyle(Paint.Style.STROKE);
			// Unlike the DDY bars, these lines are placed relative to min at the bottom edge by,
			// not relative to a zero row.
			float zlcy = ((zlcs.get(i) -min) * rate);
			//画主力成本
			mPaint.setColor(L2_INDEX_COLOR_RED);
			if(zlcpf != null) {
				canvas.drawLine(zlcpf.x + offset, zlcpf.y, startx + offset,
						by -zlcy, mPaint);
			}
			//画数值:笔均量
			float jly = ((jls.get(i) - min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_YEL);
			if(jlpf != null) {
				canvas.drawLine(jlpf.x + offset, jlpf.y, startx + offset,
						by -jly, mPaint);
			}
			//画线下填充颜色
			if(inGreaterList.get(i)){
				mPaint.setColor(L2_INDEX_COLOR_RED);
			}
			if(outGreaterList.get(i)){
				mPaint.setColor(L2_INDEX_COLOR_GRE);
			}
			mPaint.setStyle(Paint.Style.FILL);
			if(zlcpf != null && jlpf != null){
				// This fills the quadrilateral between the zlc and jl lines across the span from
				// the previous bar to this one.
				DrawUtil.drawPolygon(zlcpf.x + offset, zlcpf.y, startx + offset, 
						by -zlcy, startx + offset, by -jly, jlpf.x + offset, jlpf.y, canvas,mPaint);
			}
			


			zlcpf = new PointF(startx, by -zlcy);
			jlpf = new PointF(startx, by -jly);
			startx += itemWidth;
		}
		

	}

	

	/**
	 * 画主力增减仓
	 */
	private void drawZLZJ(Canvas canvas) {
		List<Float> zjs = new ArrayList<Float>();// 主力增减仓量对应的主力增减仓指
		List<Float> zjLines = new ArrayList<Float>();// 主力增减仓指标的累计线
		zlzjlist = new ArrayList<KZLZJ>();

		for (int i = 0; i < beans.size(); i++) {
			KLineEntity b = beans.get(i);
			// 主力增减仓量
			float zl = b.getFsuperinVol() / 100 + b.getFbiginVol() / 100
					- b.getFsuperoutVol() / 100 - b.getFbigoutVol() / 100;
			// 主力增减仓=主力增减仓量/(主力流通股*100)*100
			float zj = ArithUtils.isNaN(zl / ((quote.getLtg() * 100)) * 100);

			zjs.add(zj);
			// Period 0 is passed here, unlike the fixed windows elsewhere. The list comment calls
			// zjLines the cumulative line.
			float zjline = ArithUtils.SUM(zjs, i, 0);
			zjLines.add(zjline);

			zlzjlist.add(new KZLZJ(zj, zjline));
		}
	
		float max = 0, min = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float temP;
			// The range is taken on zj plus its accumulated line, not on either alone, because
			// each bar starts at the line point and extends by zj, so its far end sits at zjLine +
			// zj.
			temP = zjs.get(i) +  zjLines.get(i);
			if (i == displayFrom) {
				min = temP;
			}
			
			if (temP > max) {
				max = temP;
			}
			if (temP < min) {
				min = temP;
			}
		}
		
		if( max ==0 && min == 0) {
			return;
		}		
		float rate = ArithUtils.isNaN(bottomHeight / (max - min));//比率,x单位相当于y单位的rate倍
		PointF zjpf = null;
		float startx = left;
		float by = mHeight - bottom;
		float offset = itemoffsetwidth + itemWidth / 2;
		for (int i = displayFrom; i < displayEnd && i<zjLines.size() && i<zjs.size(); i++) {
			//主力增减仓线
			float zjLiney = ((zjLines.get(i) -min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_YEL);
			mPaint.setStrokeWidth(BIG_STORKEWIDTH);
			if (zjpf != null) {
				canvas.drawLine(zjpf.x + offset, zjpf.y,
						startx + offset, by -zjLiney, mPaint);
			}
			zjpf = new PointF(startx, by -zjLiney);
			//主增减仓
			float zj = zjs.get(i);
			float zjy = zj * rate;
			// zjpf was just assigned, so this test always passes.
			if (zjpf != null) {
				if (zj > 0) {					
					mPaint.setColor(L2_INDEX_COLOR_RED);
					// The bar fills the middle half of the slot, from itemWidth/4 to 3/4, and
					// hangs from the line point rather than from a zero row.
					canvas.drawRect(new RectF(itemoffsetwidth + startx + itemWidth / 4, zjpf.y-zjy, itemoffsetwidth + startx + itemWidth / 4 * 3, zjpf.y), mPaint);
				}else {					
					mPaint.setColor(L2_INDEX_COLOR_GRE);
					canvas.drawRect(new RectF(itemoffsetwidth + startx + itemWidth / 4, zjpf.y, itemoffsetwidth + startx + itemWidth / 4 * 3, zjpf.y-zjy), mPaint);
				}
			}

			
			
			startx += itemWidth;
		}
		
		
	}

	/**
	 * 画资金博弈
	 */
	private void drawZJBY(Canvas canvas) {
		List<Float> sups = new ArrayList<Float>();
		List<Float> bigs = new ArrayList<Float>();
		List<Float> mids = new ArrayList<Float>();
		List<Float> smalls = new ArrayList<Float>();
		List<Float> ssups = new ArrayList<Float>();
		List<Float> sbigs = new ArrayList<Float>();
		List<Float> smids = new ArrayList<Float>();
		List<Float> ssmalls = new ArrayList<Float>();
		zjbylist = new ArrayList<KZJBY>();
		int n = 10;
		for (int i = 0; i < beans.size(); i++) {
			KLineEntity b = beans.get(i);
			float ltp = quote.getLtg();
			// sup = (in - out) / (100 * ltp). For example, in 500000, out 300000 and ltp 1000 give
			// 2.
			float sup = 100 * ((b.getFsuperinVol() / 100 - b
					.getFsuperoutVol() / 100) / 100 / ltp);
			float big = 100 * ((b.getFbiginVol() / 100 - b.getFbigoutVol() / 100) / 100 / ltp);
			float mid = 100 * ((b.getFmidinVol() / 100 - b.getFmidoutVol() / 100) / 100 / ltp);
			float small = 100 * ((b.getFsmallinVol() / 100 - b.getFsmalloutVol() / 100) / 100 / ltp);
			ssups.add(sup);
			sbigs.add(big);
			smids.add(mid);
			ssmalls.add(small);
			// ssups holds the per-bar values and sups holds the SUM results with period 10. The
			// plot and zjbylist use the sums.
			float ssup = ArithUtils.SUM(ssups, i, n);
			float sbig = ArithUtils.SUM(sbigs, i, n);
			float smid = ArithUtils.SUM(smids, i, n);
			float ssmall = ArithUtils.SUM(ssmalls, i, n);
			sups.add(ssup);
			bigs.add(sbig);
			mids.add(smid);
			smalls.add(ssmall);

			zjbylist.add(new KZJBY(ssup, sbig, smid, ssmall));
		}
		
	
		float maxsup = 0, minsup = 0, maxbig = 0, minbig = 0;
		float maxmid = 0, minmid = 0, maxsmall = 0, minsmall = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float temP1, temP2, temP3, temP4;
			temP1 = sups.get(i);
			temP2 = bigs.get(i);
			temP3 = mids.get(i);
			temP4 = smalls.get(i);
			if (i == displayFrom) {
				minsup = temP1;
				minbig = temP2;
				minmid = temP3;
				minsmall = temP4;
			}
			if (maxsup<temP1) {
				maxsup = temP1;
			}
			if (minsup>temP1) {
				minsup = temP1;
			}
			if (maxbig<temP2) {
				maxbig = temP2;
			}
			if (minbig>temP2) {
				minbig = temP2;
			}
			if (maxmid<temP3) {
				maxmid = temP3;
			}
			if (minmid>temP3) {
				minmid = temP3;
			}
			if (maxsmall<temP4) {
				maxsmall = temP4;
			}
			if (minsmall>temP4) {
				minsmall = temP4;
			}
		}			
		
		float max = maxsup;
		float min = minsup;
		if(max < maxbig)
			max = maxbig;
		if(max < maxmid)
			max = maxmid;
		if(max < maxsmall)
			max = maxsmall;
		
		if(min > minbig)
			min = minbig;
		if(min > minmid)
			min = minmid;
		if(min > minsmall)
			min = minsmall;
	
		if( max ==0 && min == 0) {
			return;
		}		
		
		float rate = ArithUtils.isNaN(bottomHeight / (max - min));//比率,x单位相当于y单位的rate倍
		PointF cpf = null,dpf = null,zpf = null,xpf = null;
		float startx = left;
		float by = mHeight - bottom;
		float offset = itemoffsetwidth + itemWidth / 2;
		
		for (int i = displayFrom; i < displayEnd && i < sups.size() && i < bigs.size() && i < mids.size()&& i < smalls.size(); i++) {
			float cy = ((sups.get(i) -min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_RED);
			if(cpf != null) {
				canvas.drawLine(cpf.x + offset, cpf.y, startx + offset,
						by -cy, mPaint);
			}

			float dy = ((bigs.get(i) -min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_PUR);
			if(dpf != null) {
				canvas.drawLine(dpf.x + offset, dpf.y, startx + offset,
						by -dy, mPaint);
			}
			float zy = ((mids.get(i) -min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_YEL);
			if(zpf != null) {
				canvas.drawLine(zpf.x + offset, zpf.y, startx + offset,
						by -zy, mPaint);
			}
			float xy = ((smalls.get(i) -min) * rate);
			mPaint.setColor(L2_INDEX_COLOR_GRE);
			if(xpf != null) {
				canvas.drawLine(xpf.x + offset, xpf.y, startx + offset,
						by -xy, mPaint);
			}
			cpf = new PointF(startx, by -cy);
			dpf = new PointF(startx, by -dy);
			zpf = new PointF(startx, by -zy);
			xpf = new PointF(startx, by -xy);
			startx += itemWidth;
		}
		
	}


}
