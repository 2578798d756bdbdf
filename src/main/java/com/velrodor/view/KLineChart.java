package com.velrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.BIAS;
import com.velrodor.entity.BOLL;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.CR;
import com.velrodor.entity.DMI;
import com.velrodor.entity.FundControl;
import com.velrodor.entity.FundFlow;
import com.velrodor.entity.KDDX;
import com.velrodor.entity.KDDY;
import com.velrodor.entity.KDDZ;
import com.velrodor.entity.KDJ;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.KZJBY;
import com.velrodor.entity.KZLZJ;
import com.velrodor.entity.MA;
import com.velrodor.entity.MACD;
import com.velrodor.entity.MTM;
import com.velrodor.entity.OBV;
import com.velrodor.entity.PSY;
import com.velrodor.entity.Quote;
import com.velrodor.entity.ROC;
import com.velrodor.entity.RSI;
import com.velrodor.entity.VOL;
import com.velrodor.entity.VR;
import com.velrodor.entity.WR;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * This file is an excerpt of the KLineChart class. It covers the chart's
 * drawing routines for the cross-hair, message box, moving averages and
 * the setup of the displayed data range.
 *
 * Members used here but declared elsewhere in the class:
 *   private void drawHorizontalLine(Canvas canvas)
 *   private float getPosition(PointF touchPoint)
 *   private void drawTextBox(Canvas canvas, boolean flag)
 *   private void drawView(Canvas canvas)
 *   private void drawYText(Canvas canvas)
 *   private void drawXText(Canvas canvas)
 *   public void drawIndicators(Canvas canvas)
 */
public class KLineChart extends BaseView implements IZoomable {
	private String tag = "KLineChart";
	private Context mcontext;
	/** K线图默认的显示个数 */
	public static short DEFAULT_K_NUM = 60;
	/** K线图默认的最小显示的个数 */
	public static final short DEFAULT_MIN_DISPLAY_NUMBER = 20;
	/** K线图显示的最高价 */
	protected static float highprice = Float.MIN_VALUE;
	/** K线图显示的最低价 */
	protected static float lowprice = Float.MAX_VALUE;
	/** K线图最高成交量 */
	protected static float mVol = Float.MIN_VALUE;

	/** 当前获取的k线数据在整个List里的起始位置 */
	public static int displayFrom = -1;
	/** 当前获取的k线数据在整个List里的结束位置 */
	public static int displayEnd = 0;
	/** 标志位 判断是否正在加载数据 */
	public static boolean DATA_LOADING = false;
	public static boolean DATA_UN_REQ = false;

	protected float itemWidth;
	protected float itemoffsetwidth;
	protected ArrayList<KLineEntity> beans;
	private ArrayList<BsEntity> bsbeans;
	private Quote quote;
	private int setcode;
	protected List<KLineEntity> displayList = null;
	protected KLineEntity currEntity, perEntity;
	public int REINDEX = 0;
	private int grouptype;
	protected List<MACD> macdEntitys = null;
	protected List<FundFlow> fundFlows = null;
	protected List<Float> fps = null;
	protected List<FundControl> fcs = null;
	protected List<KDJ> kdjEntitys = null;
	protected List<RSI> rsiList = null;
	protected List<PSY> psylist = null;
	protected List<Float> ccilist = null;
	protected List<MA> malist = null;
	protected List<VOL> vollist = null;
	protected List<WR> wrlist = null;
	protected List<BIAS> biaslist = null;
	protected List<VR> vrlist = null;
	private List<OBV> obvlist = null;
	private List<CR> crlist = null;
	private List<DMI> dmilist = null;
	private List<MTM> mtmlist = null;
	private List<ROC> roclist = null;
	private List<BOLL> bolllist = null;
	private List<KDDX> ddxlist = null;
	private List<KDDY> ddylist = null;
	private List<KDDZ> ddzlist = null;
	private List<KZLZJ> zlzjlist = null;
	private List<KZJBY> zjbylist = null;

	private RectF rectf = null;
	private RectF rectRepair = null;
	/** 是否显示提示框中间线 */
	public boolean SHOWMIDDLE = true;
	public boolean SHOWMIDDLEBTN = false;
	/** 坐标轴字体的大小 */
	private static float FONT_HEIGHT = 0f;
	/** 消息盒子的宽度 */
	private float MSG_BOX_WIDTH = 0f;
	/** K线图的底部界限 */
	protected float bottomLimit;
	protected PointF pointCache;
	protected PointF pointYCache;
	/** 两指之间的距离 */
	protected float olddistance;
	protected float newdistance;
	/** Y轴文本的 x位置 */
	private float ytextStartx;
	private float maxYText;
	private float minYText;
	/** 判断MA1 是否要显示 */
	private boolean showma1 = false;
	/** 判断MA2 是否要显示 */
	private boolean showma2 = false;
	/** 判断MA3 是否要显示 */
	private boolean showma3 = false;
	/** 判断MA4 是否要显示 */
	private boolean showma4 = false;
	/** 判断成交量的 VOL_MA1 是否要显示 */
	private boolean showvolma1 = false;
	/** 判断成交量的 VOL_MA2 是否要显示 */
	private boolean showvolma2 = false;
	private int CURRINDEX = 0;
	/** K线的类型 */
	public static int K_TYPE = -1;
	private OnScrossListener onScrossListener;
	protected OnSlipGetDataListerer onSlipGetDataListerer;
	protected ITouchable.OnViewTouchListener onViewTouchListener;
	protected 	OnBtnClickListener onBtnClickListener;
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Touch modes 0, 4, 5 and 8 hide the cross-hair. Any other mode switches to mode 3 and
			// shows it, redrawing only when no data is loading.
			if (touchMode != 4 && touchMode != 0 && touchMode != 5 && touchMode != 8) {
				touchMode = 3;
				SHOW_CROSS = true;
				if (!DATA_LOADING) {
					postInvalidate();
				}
			} else {
				SHOW_CROSS = false;
			}
		}
	};
	private int pointNum;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	private int bluecolor;
	private Bitmap bMap;
	private Bitmap sMap;
	private Bitmap starMap;
	private NinePatch npBmap;
	private NinePatch npStarMap;
	private NinePatch npSmap;

	public KLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		risecolor = context.getResources().getColor(R.color.stock_bg_rise);
		fallcolor = context.getResources().getColor(R.color.stock_bg_fall);
		normalcolor = context.getResources().getColor(R.color.stock_bg_nomal);
		bluecolor = context.getResources().getColor(R.color.common_color_blue);
		bMap = BitmapFactory.decodeResource(getResources(), R.drawable.bs_buy);
		sMap = BitmapFactory.decodeResource(getResources(), R.drawable.bs_sell);
		starMap = BitmapFactory.decodeResource(getResources(), R.drawable.bs_star);
		npBmap = new NinePatch(bMap, bMap.getNinePatchChunk(), null);
		npStarMap = new NinePatch(starMap, starMap.getNinePatchChunk(), null);
		npSmap = new NinePatch(sMap, sMap.getNinePatchChunk(), null);
	}

	public void setCURRINDEX(int cURRINDEX) {
		CURRINDEX = cURRINDEX;
	}

	public int getCURRINDEX() {
		return CURRINDEX;
	}

	public void setQuote(Quote quote) {
		this.quote = quote;
	}

	public ArrayList<BsEntity> getBsbeans() {
		return bsbeans;
	}

	public void setBsbeans(ArrayList<BsEntity> bsbeans) {
		this.bsbeans = bsbeans;
	}

	public void setBeans(ArrayList<KLineEntity> beans) {
		this.beans = beans;
	}

	public void setGrouptype(int grouptype) {
		this.grouptype = grouptype;
	}

	public void setSetcode(int setcode) {
		this.setcode = setcode;
	}

	public ArrayList<KLineEntity> getBeans() {
		return beans;
	}

	/**
	 * 清除指标缓存
	 */
	public void clearCache() {
		// Only these six caches are dropped; the other indicator lists keep their values.
		macdEntitys = null;
		kdjEntitys = null;
		vollist = null;
		rsiList = null;
		biaslist = null;
		ccilist = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		try {
			if (!DATA_LOADING && beans != null) {
				initData();
				initPaint();
				// Order matters: initData sets the window and price range, and drawMa widens that
				// range before the candles and Y labels are drawn.
				drawXText(canvas);
				drawMa(canvas);
				// A failure while drawing the candles is logged without skipping the Y labels,
				// indicators and cross-hair.
				try {
					drawView(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				drawYText(canvas);
				// The index is remapped before drawIndicators uses it. setcode 9..12 moves from 0
				// to 4, and indices 1..3 are kept only for grouptype 5 or 6.
				if ((setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) && CURRINDEX == 0) {
					CURRINDEX = 4;
				}
				if (grouptype != 5 && grouptype != 6 && (CURRINDEX == 1 || CURRINDEX == 2 || CURRINDEX == 3)) {
					if (setcode == 1) {
						CURRINDEX = 4;
					} else {
						CURRINDEX = 0;
					}
				}
				drawIndicators(canvas);
				// The cross-hair needs both a touch point and SHOW_CROSS. The message box is drawn
				// only in landscape.
				if (touchPoint != null && SHOW_CROSS) {
					drawHorizontalLine(canvas);
					drawVerticalLine(canvas);
					if (LANDSCAPE) {
						drawMsgBox(canvas);
					}
					drawTextBox(canvas, true);
				} else {
					drawTextBox(canvas, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
	}

	/**
	 * 绘制交叉线的竖线（主图上方与副图部分）
	 *
	 * @param canvas
	 */
	@Override
	protected void drawVerticalLine(Canvas canvas) {
		if (touchPoint != null && touchMode != 0) {
			float pointX = getPosition(touchPoint);
			// Draws two pieces, from the top to the bottom of the main chart and from the top of
			// the lower area to its bottom, leaving the band between them empty.
			float uplimit = topHeight + top;
			float downlimit = mHeight - bottom - bottomHeight;
			if (pointX > left && pointX < mWidth - right) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(1f);
				paint.setColor(SCROSS_COLOR);
				canvas.drawLine(pointX, top, pointX, uplimit, paint);
				canvas.drawLine(pointX, downlimit, pointX, mHeight - bottom, paint);
			}
		}
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setColor(-7829368);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 绘制均线
	 * 
	 * @param canvas
	 */
	private void drawMa(Canvas canvas) {
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
		float startx = left;
		PointF ma1Point = null;
		PointF ma2Point = null;
		PointF ma3Point = null;
		PointF ma4Point = null;
		// 取显示区间之前最多80个收盘价，用于计算起始处的均线
		List<Float> closeAll = new ArrayList<>();
		// Collects up to 80 closes from before the visible window so the 5/10/20/60 averages can
		// already be drawn at its left edge. With displayFrom = 100 this takes items 20..99; with
		// displayFrom = 30 it takes only 0..29.
		List<KLineEntity> entitys = beans.subList(displayFrom - 80 < 0 ? 0 : displayFrom - 80, displayFrom);
		for (KLineEntity entity : entitys) {
			closeAll.add(Float.valueOf(entity.getClose()));
		}
		malist = new ArrayList<>();
		for (int i = displayFrom; i < displayEnd; i++) {
			KLineEntity entity = beans.get(i);
			float close = entity.getClose();
			closeAll.add(Float.valueOf(close));
			float ma1price = 0f;
			float ma2price = 0f;
			float ma3price = 0f;
			float ma4price = 0f;
			// An average is computed only once n closes are available. Until then it stays 0f, and
			// the drawing loop below skips any segment whose value is 0f.
			if (closeAll.size() >= 5) {
				showma1 = true;
				ma1price = DrawUtil.getMA(closeAll.subList(closeAll.size() - 5, closeAll.size()), 5);
			}
			if (closeAll.size() >= 10) {
				showma2 = true;
				ma2price = DrawUtil.getMA(closeAll.subList(closeAll.size() - 10, closeAll.size()), 10);
			}
			if (closeAll.size() >= 20) {
				showma3 = true;
				ma3price = DrawUtil.getMA(closeAll.subList(closeAll.size() - 20, closeAll.size()), 20);
			}
			if (closeAll.size() >= 60) {
				showma4 = true;
				ma4price = DrawUtil.getMA(closeAll.subList(closeAll.size() - 60, closeAll.size()), 60);
			}
			// The averages widen the price range. The range must be complete before the second
			// loop maps prices to y, and it is final before drawView and drawYText run.
			highprice = DrawUtil.getMaxVal(highprice, ma1price, ma2price, ma3price, ma4price);
			lowprice = DrawUtil.getMinVal(lowprice, ma1price, ma2price, ma3price, ma4price);
			malist.add(new MA(ma1price, ma2price, ma3price, ma4price));
		}
		Log.d(tag, "\u753bMA\u7ebf");
		for (int j = 0; j < malist.size(); j++) {
			MA ma = malist.get(j);
			// Maps a price so that highprice lands at y = top and lowprice at top + topHeight.
			// With high 12, low 8 and topHeight 200, a value of 10 gives 100.
			float ma1height = topHeight * ((highprice - ma.getMa1()) / (highprice - lowprice));
			float ma2height = topHeight * ((highprice - ma.getMa2()) / (highprice - lowprice));
			float ma3height = topHeight * ((highprice - ma.getMa3()) / (highprice - lowprice));
			float ma4height = topHeight * ((highprice - ma.getMa4()) / (highprice - lowprice));
			// A segment joins the previous item's point to this one, so the first item (j == 0)
			// draws nothing. The previous point must also lie above the bottom of the main area.
			if (j > 0 && ma1Point != null && showma1 && ma.getMa1() != 0f && ma1Point.y < top + topHeight) {
				mPaint.setColor(K_MA1_COLOR);
				canvas.drawLine(ma1Point.x, ma1Point.y, startx, ma1height + top, mPaint);
			}
			if (j > 0 && ma2Point != null && showma2 && ma.getMa2() != 0f && ma2Point.y < top + topHeight) {
				mPaint.setColor(K_MA2_COLOR);
				canvas.drawLine(ma2Point.x, ma2Point.y, startx, ma2height + top, mPaint);
			}
			if (j > 0 && ma3Point != null && showma3 && ma.getMa3() != 0f && ma3Point.y < top + topHeight) {
				mPaint.setColor(K_MA3_COLOR);
				canvas.drawLine(ma3Point.x, ma3Point.y, startx, ma3height + top, mPaint);
			}
			if (j > 0 && ma4Point != null && showma4 && ma.getMa4() != 0f && ma4Point.y < top + topHeight) {
				mPaint.setColor(K_MA4_COLOR);
				canvas.drawLine(ma4Point.x, ma4Point.y, startx, ma4height + top, mPaint);
			}
			// Points are stored for every item, even when the average is 0f, so the next segment
			// always starts one itemWidth to the left.
			ma1Point = new PointF(startx, top + ma1height);
			ma2Point = new PointF(startx, top + ma2height);
			ma3Point = new PointF(startx, top + ma3height);
			ma4Point = new PointF(startx, top + ma4height);
			startx += itemWidth;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// -1 means no window has been chosen yet. With DEFAULT_K_NUM = 60 the default window
		// starts at 120, covering items 120..179.
		if (displayFrom == -1) {
			displayFrom = 180 - DEFAULT_K_NUM;
		}
		displayEnd = displayFrom + DEFAULT_K_NUM;
		// Clamps the window to the data. With 100 beans it becomes 40..100, and with fewer than
		// DEFAULT_K_NUM beans it starts at 0.
		if (displayEnd > beans.size()) {
			displayEnd = beans.size();
			displayFrom = displayEnd - DEFAULT_K_NUM < 0 ? 0 : displayEnd - DEFAULT_K_NUM;
		}
		// Each item gets an equal share of the plot width, e.g. 600 px / 60 = 10 px.
		itemWidth = xWidth * 1f / DEFAULT_K_NUM * 1f;// K线图每一个item的宽度
		itemoffsetwidth = 100f / (DEFAULT_K_NUM * 1f);
		bottomLimit = mHeight - bottom - bottomHeight;
		// These extremes are static and shared by every instance, so they are reset on each draw
		// before being recomputed from the visible items.
		highprice = Float.MIN_VALUE;
		lowprice = Float.MAX_VALUE;
		mVol = Integer.MIN_VALUE;
		displayFrom = displayFrom >= 0 ? displayFrom : 0;
		displayEnd = displayEnd > beans.size() ? beans.size() - 1 : displayEnd;
		displayList = beans.subList(displayFrom, displayEnd);
		for (KLineEntity entity : beans.subList(displayFrom < 0 ? displayFrom : displayFrom, displayEnd)) {
			float high = entity.getHigh();
			float low = entity.getLow();
			float vol = entity.getVolume();
			if (highprice < high) {
				highprice = high;
			}

			if (lowprice > low) {
				lowprice = low;
			}

			if (mVol < vol) {
				mVol = vol;
			}
		}
		// Widens the range 20% on each side, e.g. high 10 becomes 12 and low 8 becomes 6.4. quote
		// must be set when the first two conditions hold, because getCode() is called on it.
		if (StockActivity.currentTab == 1 && StockHelper.main_index == 1 && StockUtils.isA(setcode, quote.getCode())) {
			highprice = highprice * 1.2f;
			lowprice = lowprice * 0.8f;
		}
		MSG_BOX_WIDTH = mWidth / 7;
	}

	/**
	 * 绘制交叉信息
	 *
	 * @param canvas
	 */
	public void drawMsgBox(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.stock_x_font_color));
		mPaint.setTextSize(MIDDLE_TEXT_SIZE);
		float startx = left;
		float starty = 0;
		int boxHeight = getHeight();
		int tpflag = 2;
		float perclose = 0;
		if (quote != null) {
			tpflag = quote.getTpflag();
		}
		if (touchPoint != null && SHOW_CROSS) {
			// When the touch is within the leftmost box width, the box moves to the right edge so
			// it does not cover the touched item.
			if (touchPoint.x < MSG_BOX_WIDTH) {
				SHOW_LEFT = false;
				startx = mWidth - right - MSG_BOX_WIDTH;
			} else {
				SHOW_LEFT = true;
			}
			if (touchMode != 0 && displayList != null && pointNum < displayList.size() && pointNum >= 0) {

				currEntity = displayList.get(pointNum);
				if (pointNum > 1) {
					perEntity = displayList.get(pointNum - 1);

				} 
				String[] titles = getResources().getStringArray(R.array.msgboxtitle_default);
				if (grouptype == 1) {
					titles = getResources().getStringArray(R.array.msgboxtitle_bohai);
				} else if (grouptype == 2  ||grouptype== 4) {
					titles = getResources().getStringArray(R.array.msgboxtitle_metal);
				} else if (grouptype == 6) {
					titles = getResources().getStringArray(R.array.msgboxtitle);
				}
				LinearLayout layout = new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_boder));
				layout.setGravity(Gravity.CENTER);
				layout.setWeightSum(titles.length);
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (perEntity != null) {
					perclose = perEntity.getClose();
				}
				// Percent change against the previous close, e.g. 10 to 10.5 gives 5. When
				// perclose is 0 the result is not finite, so index 6 is replaced by "--" below.
				float range = (currEntity.getClose() - perclose) / perclose * 100f;

				// Order: open, high, low, close, volume, amount, change %, volume / getLtg() *
				// 100. The title arrays must have at most these 8 entries, and entry 6 is coloured
				// by the sign of range.
				String[] valarray = { DataUtils.rahToStr(currEntity.getOpen(), tpflag, (short)setcode), DataUtils.rahToStr(currEntity.getHigh(), tpflag, (short)setcode),
						DataUtils.rahToStr(currEntity.getLow(), tpflag, (short)setcode), DataUtils.rahToStr(currEntity.getClose(), tpflag, (short)setcode),
						DataUtils.formatVolStr((int) currEntity.getVolume(),2), DataUtils.amount2Str(currEntity.getAmount(),2),
						DataUtils.rahToStr(range, 2, (short) -1) + "%",
						DataUtils.rahToStr(currEntity.getVolume()*1f/quote.getLtg()*100,2,(short) -1) + "%" };
				if (perclose ==0) {
					valarray[6] = "--";
				}

				if(grouptype == 1 || grouptype == 4 || grouptype == 2||grouptype==5 ||grouptype==0){
					if (setcode==9 || setcode==10 || setcode==11 || setcode==12) {
						valarray[4]="--";
						valarray[5]="--";
					} else {
						valarray[4]=DataUtils.amount2Str(currEntity.getVolume(),2);
						valarray[5]=DataUtils.amount2Str(currEntity.getAmount(),2);
					}
				}
				// For K_TYPE 0..3 or 7 in the remaining group types, the change is measured
				// against the previous item's getZjs(). range is reassigned, so the colour of
				// entry 6 follows this value.
				if (perEntity!= null && perEntity.getZjs() !=0 && ((K_TYPE >=0 && K_TYPE<=3 ||K_TYPE ==7)) && grouptype !=5 && grouptype !=0 && grouptype !=6 &&grouptype != 3) {
					range = (currEntity.getClose() - perEntity.getZjs()) / perEntity.getZjs() * 100f;
					valarray[6] = DataUtils.rahToStr(range, 2, (short) -1) + "%";
				}
				for (int i = 0; i < titles.length; i++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.kline_msgbox_item, null);
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) MSG_BOX_WIDTH,
							mHeight / titles.length);
					view.setLayoutParams(params);
					TextView nametext = (TextView) view.findViewById(R.id.kline_msgbox_name);
					nametext.setText(titles[i]);
					TextView valtext = (TextView) view.findViewById(R.id.kline_msgbox_value);
					if (i == 6) {
						if (range >0) {
							valtext.setTextColor(risecolor);
						} else if (range < 0){
							valtext.setTextColor(fallcolor);
						} else {
							valtext.setTextColor(normalcolor);
						}
					} else {
						valtext.setTextColor(getResources().getColor(R.color.linechart_msgbox_color));
					}
					valtext.setText(valarray[i]);
					layout.addView(view);
				}
				// The layout is never attached to a parent, so it is measured and laid out by hand
				// before being drawn straight onto the canvas.
				layout.measure((int) (MSG_BOX_WIDTH + startx), boxHeight);
				if (!SHOW_LEFT) {
					canvas.translate(startx, starty);
				}
				layout.layout((int) startx, (int) 0, (int) (MSG_BOX_WIDTH + startx), boxHeight);
				layout.draw(canvas);
			}
		}
	}

}
