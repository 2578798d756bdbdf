/*
 * Draws a stock candlestick chart on an Android view. The upper price area holds candles and four
 * moving averages, the lower area holds the indicator chosen by StockHelper.deputy_index, and a
 * cross-hair, value labels and a landscape info box sit on top. onDraw runs a fixed sequence each
 * frame: initData fixes the visible window [displayFrom, displayEnd) over beans and resets the
 * extremes, drawMa widens the price range by the averages before drawView maps candles with it,
 * then come the axis labels, drawIndicators and the cross-hair. The window, the extremes,
 * DEFAULT_K_NUM and CURRINDEX are static, so every instance shares them. onTouchEvent turns a long
 * press into the cross-hair, a one-finger drag into panning (requesting older bars near the start)
 * and a pinch into zoomIn or zoomOut.
 */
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.util.urlimageviewhelper.ArithUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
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
	/**
	 * Log tag for the debug messages written in drawMa and drawIndicators.
	 */
	private String tag = "KLineChart";
	/**
	 * Context kept from the constructor; it is passed to the UMengUtil.onEvent calls.
	 */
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
	/**
	 * When true, panning toward the start no longer calls onSlipGetDataListerer.reqData once
	 * displayFrom drops below 80.
	 */
	public static boolean DATA_UN_REQ = false;

	/**
	 * Width of one bar slot in pixels, xWidth / DEFAULT_K_NUM. With xWidth 600 and 60 bars it is
	 * 10. It is recomputed in initData and drawView, and onTouchEvent uses it to convert drag and
	 * pinch distances into bars.
	 */
	protected float itemWidth;
	/**
	 * Blank gap at the left of each slot before a bar's body starts: 100 / DEFAULT_K_NUM pixels.
	 * With 60 bars that is about 1.67 px; zoomed in to 20 bars it is 5 px.
	 */
	protected float itemoffsetwidth;
	/**
	 * Full bar list in time order. displayFrom and displayEnd index into it, and the full-length
	 * indicator caches are kept at the same size and indexing.
	 */
	protected ArrayList<KLineEntity> beans;
	/**
	 * Buy/sell signal records, matched to bars by date in getCurrentBS.
	 */
	private ArrayList<BsEntity> bsbeans;
	/**
	 * Quote of the shown instrument. It supplies tpflag for price formatting, the code tested by
	 * StockUtils.isA and showL2Index, and getLtg as a divisor in several ratios. Those paths
	 * dereference it directly, so it has to be set before they run.
	 */
	private Quote quote;
	/**
	 * Market code. Several branches treat 9 to 12 as one group, and showL2Index and the DDZ
	 * indicator accept only 0 and 1.
	 */
	private int setcode;
	/**
	 * View of beans from displayFrom to displayEnd, rebuilt in initData. pointNum and the
	 * cross-hair bar lookups index this list, not beans.
	 */
	protected List<KLineEntity> displayList = null;
	/**
	 * Bar under the cross-hair (or the last visible bar) and the bar before it. drawTextBox and
	 * drawMsgBox set them, and drawHorizontalLine and onScrossListener read them.
	 */
	protected KLineEntity currEntity, perEntity;
	/**
	 * Index into the rehabilitation string array for the button label drawn when grouptype is 6.
	 * It has to be a valid index there.
	 */
	public int REINDEX = 0;
	/**
	 * Instrument group. It selects message-box titles, volume formatting, tracking event ids and
	 * which label and indicator variants apply.
	 */
	private int grouptype;
	/**
	 * MACD per bar for all of beans, indexed like beans. It is rebuilt only when null, empty or of
	 * a different size from beans, and clearCache drops it.
	 */
	protected List<MACD> macdEntitys = null;
	/**
	 * FundFlow entries for visible bars only: index 0 is displayFrom. drawFundFlow writes it and
	 * getIndexStr case 1 reads it.
	 */
	protected List<FundFlow> fundFlows = null;
	/**
	 * Visible slice of the power values from drawFundPower, indexed from displayFrom.
	 */
	protected List<Float> fps = null;
	/**
	 * Visible slice of the FundControl flags from drawFundControl, indexed from displayFrom.
	 */
	protected List<FundControl> fcs = null;
	/**
	 * KDJ per bar for all of beans; it uses the same rebuild-on-size-change rule as macdEntitys.
	 */
	protected List<KDJ> kdjEntitys = null;
	/**
	 * RSI per bar for all of beans; it uses the same rebuild rule as macdEntitys.
	 */
	protected List<RSI> rsiList = null;
	/**
	 * PSY values for visible bars only, rebuilt on every drawPSY call.
	 */
	protected List<PSY> psylist = null;
	/**
	 * CCI per bar for all of beans, 0 for the first 13 bars; it uses the same rebuild rule as
	 * macdEntitys.
	 */
	protected List<Float> ccilist = null;
	/**
	 * Moving averages for visible bars only, rebuilt by drawMa on every frame. The default case of
	 * getIndexStr reads it for the MA label row.
	 */
	protected List<MA> malist = null;
	/**
	 * Volume and its two averages for visible bars only, rebuilt by drawVol on every call.
	 */
	protected List<VOL> vollist = null;
	/**
	 * WR values, added only for visible bars with index 10 or more.
	 */
	protected List<WR> wrlist = null;
	/**
	 * BIAS per bar for all of beans, cached with the same size rule as macdEntitys.
	 */
	protected List<BIAS> biaslist = null;
	/**
	 * VR values for visible bars only.
	 */
	protected List<VR> vrlist = null;
	/**
	 * OBV values for visible bars only.
	 */
	private List<OBV> obvlist = null;
	/**
	 * CR values for visible bars only.
	 */
	private List<CR> crlist = null;
	/**
	 * DMI values for visible bars only.
	 */
	private List<DMI> dmilist = null;
	/**
	 * MTM values for visible bars only.
	 */
	private List<MTM> mtmlist = null;
	/**
	 * ROC values for visible bars only.
	 */
	private List<ROC> roclist = null;
	/**
	 * BOLL values, added only for visible bars with index above 20.
	 */
	private List<BOLL> bolllist = null;
	/**
	 * DDX values for every bar in beans, rebuilt on every drawDDX call; getIndexStr shifts its
	 * index by displayFrom.
	 */
	private List<KDDX> ddxlist = null;
	/**
	 * DDY values for every bar in beans, rebuilt on every drawDDY call.
	 */
	private List<KDDY> ddylist = null;
	/**
	 * DDZ values for every bar in beans, rebuilt on every drawDDZ call.
	 */
	private List<KDDZ> ddzlist = null;
	/**
	 * ZLZJ values for every bar in beans, rebuilt on every drawZLZJ call.
	 */
	private List<KZLZJ> zlzjlist = null;
	/**
	 * ZJBY values for every bar in beans, rebuilt on every drawZJBY call.
	 */
	private List<KZJBY> zjbylist = null;

	/**
	 * Bounds of the indicator button from the last drawTextBox. An ACTION_DOWN inside it sets
	 * touchMode 6.
	 */
	private RectF rectf = null;
	/**
	 * Bounds of the grouptype 6 button from the last drawTextBox. An ACTION_DOWN inside it sets
	 * touchMode 7.
	 */
	private RectF rectRepair = null;
	/** 是否显示提示框中间线 */
	public boolean SHOWMIDDLE = true;
	/**
	 * When true, drawTextBox draws the indicator button, and one-finger panning is disabled in
	 * onTouchEvent.
	 */
	public boolean SHOWMIDDLEBTN = false;
	/** 坐标轴字体的大小 */
	private static float FONT_HEIGHT = 0f;
	/** 消息盒子的宽度 */
	private float MSG_BOX_WIDTH = 0f;
	/** K线图的底部界限 */
	protected float bottomLimit;
	/**
	 * Finger position at the last pan step. Drag offsets are measured from it, so the part of a
	 * move smaller than one slot carries over to the next move.
	 */
	protected PointF pointCache;
	/**
	 * Finger position at ACTION_DOWN. A vertical move of more than a quarter of the view height
	 * away from it cancels the gesture.
	 */
	protected PointF pointYCache;
	/** 两指之间的距离 */
	protected float olddistance;
	/**
	 * Latest two-finger distance during a pinch. It is compared with olddistance and then copied
	 * into it after each zoom step.
	 */
	protected float newdistance;
	/** Y轴文本的 x位置 */
	private float ytextStartx;
	/**
	 * Scale of the current lower indicator, written by each indicator routine. drawHorizontalLine
	 * uses it to turn a touch in the lower area into a value.
	 */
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
	/**
	 * Index of the label row that getIndexStr draws below the price area. It is static, and onDraw
	 * may rewrite it before drawing.
	 */
	public static int CURRINDEX = 0;
	/** K线的类型 */
	public static int K_TYPE = -1;
	/**
	 * Receives the bar pair under the cross-hair in portrait, and afterScross when a cross-hair
	 * gesture ends.
	 */
	private OnScrossListener onScrossListener;
	/**
	 * Asked for more bars when panning reaches near the start of beans.
	 */
	protected OnSlipGetDataListerer onSlipGetDataListerer;
	/**
	 * Told true on every touch event and false when a vertical move cancels the gesture.
	 */
	protected ITouchable.OnViewTouchListener onViewTouchListener;
	/**
	 * Receives onClickBtn(0) or onClickBtn(1) when a press on one of the buttons is released.
	 */
	protected 	OnBtnClickListener onBtnClickListener;
	/**
	 * Long-press action, posted 500 ms after ACTION_DOWN. Unless the gesture has meanwhile become
	 * idle (0), panning (4), mode 5 or pinching (8), it switches to cross-hair mode 3 and redraws;
	 * otherwise it keeps the cross-hair hidden.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (touchMode != 4 && touchMode != 0 && touchMode != 5 && touchMode != 8) {
				touchMode = 3;
				SHOW_CROSS = true;
				if (!DATA_LOADING) {
					// postInvalidate is skipped while data loads, because onDraw draws nothing in
					// that state.
					postInvalidate();
				}
			} else {
				SHOW_CROSS = false;
			}
		}
	};
	/**
	 * Index into displayList of the bar under the touch. getPosition and drawTextBox set it, and
	 * drawMsgBox reads the value getPosition left earlier in the same frame.
	 */
	private int pointNum;
	/**
	 * Text colors for a positive, negative or zero change in the message box's change row.
	 */
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	/**
	 * Color for candles whose signal code is "3" in drawView.
	 */
	private int bluecolor;
	private Bitmap bMap;
	private Bitmap sMap;
	private Bitmap starMap;
	/**
	 * Stretchable buy, star and sell markers that drawView draws at bars where the signal changes.
	 */
	private NinePatch npBmap;
	private NinePatch npStarMap;
	private NinePatch npSmap;

	/**
	 * Resolves the color resources and decodes the three marker images once. Each image becomes a
	 * NinePatch built from its own chunk data, so the markers can be stretched to any rectangle
	 * while drawing.
	 */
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

	/**
	 * Writes the static field, so the change applies to every chart instance.
	 */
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

	/**
	 * Replaces the bar list but leaves the indicator caches alone. The full-length caches rebuild
	 * only when null, empty or of a different length, so a same-length replacement keeps the old
	 * values until clearCache runs.
	 */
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
		// Nulling these makes drawMACD, drawKDJ, drawRSI, drawBIAS and drawCCI recompute over all
		// of beans on their next run. drawVol rebuilds vollist on every call anyway.
		macdEntitys = null;
		kdjEntitys = null;
		vollist = null;
		rsiList = null;
		biaslist = null;
		ccilist = null;
	}

	/**
	 * Every exception thrown while drawing is printed and swallowed, so a failing routine leaves a
	 * partly drawn frame instead of crashing the view.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paired with the restore after the catch, so the canvas state is restored even when
		// drawing throws.
		canvas.save();
		try {
			// Nothing is drawn while more bars load or before setBeans has been called; the view
			// stays blank.
			if (!DATA_LOADING && beans != null) {
				initData();
				initPaint();
				drawXText(canvas);
				drawMa(canvas);
				try {
					// drawView has its own catch, so a failure while drawing candles still lets
					// the axis labels, indicator and cross-hair draw.
					drawView(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				drawYText(canvas);
				// For setcode 9 to 12 a label index of 0 becomes 4.
				if ((setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) && CURRINDEX == 0) {
					CURRINDEX = 4;
				}
				// Label indexes 1 to 3 are kept only for grouptype 5 or 6. Elsewhere they fall
				// back to 4 when setcode is 1 and to 0 otherwise. The rewrite happens before
				// drawTextBox, so this frame's label already uses the corrected index.
				if (grouptype != 5 && grouptype != 6 && (CURRINDEX == 1 || CURRINDEX == 2 || CURRINDEX == 3)) {
					if (setcode == 1) {
						CURRINDEX = 4;
					} else {
						CURRINDEX = 0;
					}
				}
				drawIndicators(canvas);
				// The cross-hair needs both a touch point and SHOW_CROSS, and only the long-press
				// runnable turns SHOW_CROSS on.
				if (touchPoint != null && SHOW_CROSS) {
					drawHorizontalLine(canvas);
					drawVerticalLine(canvas);
					// The message box appears in landscape only. In portrait the bar is reported
					// through onScrossListener inside drawHorizontalLine instead.
					if (LANDSCAPE) {
						drawMsgBox(canvas);
					}
					// true makes drawTextBox label the touched bar; false labels the last visible
					// bar.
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
		// Draws nothing without a touch or after a cancelled gesture. getPosition also sets
		// pointNum as a side effect, and drawMsgBox relies on that value later in the frame.
		if (touchPoint != null && touchMode != 0) {
			// Snaps to the centre x that drawView stored on the bar, not the raw touch x. It
			// returns 0 when the bar lookup fails.
			float pointX = getPosition(touchPoint);
			// The line is drawn in two pieces, over the price area and over the lower area, which
			// leaves the strip between them (dates and divider) uncovered.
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

	/**
	 * A new Paint every frame, so color, size, stroke and style from the previous frame don't
	 * carry over.
	 */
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
		// Moving averages of 5, 10, 20 and 60 closes for each visible bar. They are stored in
		// malist, widen highprice and lowprice, and are drawn as four polylines in the price area.
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
		float startx = left;
		PointF ma1Point = null;
		PointF ma2Point = null;
		PointF ma3Point = null;
		PointF ma4Point = null;
		// 取显示区间之前最多80个收盘价，用于计算起始处的均线
		List<Float> closeAll = new ArrayList<>();
		// The seed holds up to 80 closes before the window. With displayFrom 30 it holds bars 0 to
		// 29; the close list then has i + 1 entries at bar i, so the 60-close average first
		// appears at bar 59, the 30th visible bar. With displayFrom at 80 or more, all four
		// averages exist from the first visible bar.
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
			// Each average covers the last N closes, including the current bar. Until N closes
			// exist it stays 0, which the drawing loop treats as no point. The showma flags turn
			// on once any bar has enough history and are not turned off in this method.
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
			// Widening the price range by the averages keeps their lines inside the price area. A
			// 0 average can't raise a positive maximum, but for the minimum it would pull lowprice
			// down to 0, so each zero is replaced by the current lowprice.
			highprice = DrawUtil.getMaxVal(highprice, ma1price, ma2price, ma3price, ma4price);
			lowprice = DrawUtil.getMinVal(lowprice, ma1price == 0f ? lowprice : ma1price, ma2price == 0f ? lowprice : ma2price,
					ma3price == 0f ? lowprice : ma3price, ma4price == 0f ? lowprice : ma4price);
			malist.add(new MA(ma1price, ma2price, ma3price, ma4price));
		}
		Log.d(tag, "\u753bMA\u7ebf");
		for (int j = 0; j < malist.size(); j++) {
			MA ma = malist.get(j);
			// Maps a price to a y offset below top: highprice lands at 0 and lowprice at
			// topHeight. For example, high 12, low 10, topHeight 200 and an average of 11 give
			// 100.
			float ma1height = topHeight * ((highprice - ma.getMa1()) / (highprice - lowprice));
			float ma2height = topHeight * ((highprice - ma.getMa2()) / (highprice - lowprice));
			float ma3height = topHeight * ((highprice - ma.getMa3()) / (highprice - lowprice));
			float ma4height = topHeight * ((highprice - ma.getMa4()) / (highprice - lowprice));
			// A segment is drawn from the second visible bar on, only when the current average
			// exists and the previous point lies above the bottom of the price area. A previous
			// zero average maps below that bottom when lowprice is positive, so the first jump up
			// from warm-up zeros is skipped.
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
			ma1Point = new PointF(startx, top + ma1height);
			ma2Point = new PointF(startx, top + ma2height);
			ma3Point = new PointF(startx, top + ma3height);
			ma4Point = new PointF(startx, top + ma4height);
			// x advances one slot per bar, so malist index j lines up with visible bar j.
			startx += itemWidth;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// -1 means no window has been chosen yet. The first frame starts at bar 180 -
		// DEFAULT_K_NUM, which is 120 with 60 bars, and the clamp below pulls it back when beans
		// is shorter.
		if (displayFrom == -1) {
			displayFrom = 180 - DEFAULT_K_NUM;
		}
		// The window spans DEFAULT_K_NUM bars when that many exist. If it runs past the end it is
		// moved back to end at the last bar, starting at 0 when there are fewer bars. For example,
		// 100 bars, start 80 and width 60 give end 100 and start 40.
		displayEnd = displayFrom + DEFAULT_K_NUM;
		if (displayEnd > beans.size()) {
			displayEnd = beans.size();
			displayFrom = displayEnd - DEFAULT_K_NUM < 0 ? 0 : displayEnd - DEFAULT_K_NUM;
		}
		// Slot width uses DEFAULT_K_NUM, not the visible count, so with fewer bars than that the
		// right side of the chart stays empty.
		itemWidth = xWidth * 1f / DEFAULT_K_NUM * 1f;// K线图每一个item的宽度
		itemoffsetwidth = 100f / (DEFAULT_K_NUM * 1f);
		// bottomLimit is the top edge of the lower indicator area; every lower-area routine maps
		// values downward from it.
		bottomLimit = mHeight - bottom - bottomHeight;
		// The extremes are reset every frame and rebuilt from the visible bars below, then widened
		// by drawMa and drawVol.
		highprice = Float.MIN_VALUE;
		lowprice = Float.MAX_VALUE;
		mVol = Integer.MIN_VALUE;
		displayFrom = displayFrom >= 0 ? displayFrom : 0;
		displayEnd = displayEnd > beans.size() ? beans.size() - 1 : displayEnd;
		displayList = beans.subList(displayFrom, displayEnd);
		// Price range from the visible bars' highs and lows, and the volume peak mVol from the
		// same bars.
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
		// For codes StockUtils.isA accepts, in tab 1 with main_index 1, the range is padded by 20%
		// both ways: 10 to 12 becomes 8 to 14.4. drawView places its buy/sell markers above and
		// below candles under the same condition.
		if (StockActivity.currentTab == 1 && StockHelper.main_index == 1 && StockUtils.isA(setcode, quote.getCode())) {
			highprice = highprice * 1.2f;
			lowprice = lowprice * 0.8f;
		}
		// The message box takes one seventh of the view width, e.g. 140 px on a 980 px view.
		MSG_BOX_WIDTH = mWidth / 7;
	}

	/**
	 * 绘制交叉信息
	 *
	 * @param canvas
	 */
	public void drawMsgBox(Canvas canvas) {
		// Builds and draws the landscape info box for the bar under the cross-hair: open, high,
		// low, close, volume, amount, percent change and volume relative to quote.getLtg().
		mPaint.setColor(getResources().getColor(R.color.stock_x_font_color));
		mPaint.setTextSize(MIDDLE_TEXT_SIZE);
		float startx = left;
		float starty = 0;
		int boxHeight = getHeight();
		// Falls back to 2 when no quote is set.
		int tpflag = 2;
		float perclose = 0;
		if (quote != null) {
			tpflag = quote.getTpflag();
		}
		if (touchPoint != null && SHOW_CROSS) {
			// A touch within one box width of the left edge moves the box to the right side, away
			// from the touch. SHOW_LEFT also tells getIndexStr and drawHorizontalLine which side
			// the box occupies.
			if (touchPoint.x < MSG_BOX_WIDTH) {
				SHOW_LEFT = false;
				startx = mWidth - right - MSG_BOX_WIDTH;
			} else {
				SHOW_LEFT = true;
			}
			// pointNum is the index that getPosition computed in drawVerticalLine earlier in this
			// frame.
			if (touchMode != 0 && displayList != null && pointNum < displayList.size() && pointNum >= 0) {

				currEntity = displayList.get(pointNum);
				// On the first visible bar perEntity keeps its previous value, so the change is
				// measured against that older bar, or against 0 when there is none.
				if (pointNum > 0) {
					perEntity = displayList.get(pointNum - 1);

				} 
				// Titles and values pair by index. The value array always has eight entries, so
				// every title array used here needs at most eight entries.
				String[] titles = getResources().getStringArray(R.array.msgboxtitle_default);
				if (grouptype == 1) {
					titles = getResources().getStringArray(R.array.msgboxtitle_bohai);
				} else if (grouptype == 2  ||grouptype== 4) {
					titles = getResources().getStringArray(R.array.msgboxtitle_metal);
				} else if (grouptype == 6) {
					titles = getResources().getStringArray(R.array.msgboxtitle);
				}
				// The box is a real view tree built anew every frame: a vertical LinearLayout with
				// one inflated row per title. It is measured, laid out and drawn directly onto the
				// chart canvas without being attached to a window.
				LinearLayout layout = new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_boder));
				layout.setGravity(Gravity.CENTER);
				layout.setWeightSum(titles.length);
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (perEntity != null) {
					perclose = perEntity.getClose();
				}
				// Percent change against the previous close: 10.00 to 10.50 gives 5. With perclose
				// 0 the division yields infinity or NaN, and the text is replaced by "--" below.
				float range = (currEntity.getClose() - perclose) / perclose * 100f;

				// The last entry is volume divided by quote.getLtg() as a percent, so quote must
				// be set here even though tpflag above tolerates a null quote.
				String[] valarray = { DataUtils.rahToStr(currEntity.getOpen(), tpflag, (short)setcode), DataUtils.rahToStr(currEntity.getHigh(), tpflag, (short)setcode),
						DataUtils.rahToStr(currEntity.getLow(), tpflag, (short)setcode), DataUtils.rahToStr(currEntity.getClose(), tpflag, (short)setcode),
						DataUtils.formatVolStr((int) currEntity.getVolume(),2), DataUtils.amount2Str(currEntity.getAmount(),2),
						DataUtils.rahToStr(range, 2, (short) -1) + "%",
						DataUtils.rahToStr(currEntity.getVolume()*1f/quote.getLtg()*100,2,(short) -1) + "%" };
				if (perclose ==0) {
					valarray[6] = "--";
				}

				// For these groups, volume is formatted with amount2Str instead of formatVolStr.
				// setcode 9 to 12 show "--" for both volume and amount.
				if(grouptype == 1 || grouptype == 4 || grouptype == 2||grouptype==5 ||grouptype==0){
					if (setcode==9 || setcode==10 || setcode==11 || setcode==12) {
						valarray[4]="--";
						valarray[5]="--";
					} else {
						valarray[4]=DataUtils.amount2Str(currEntity.getVolume(),2);
						valarray[5]=DataUtils.amount2Str(currEntity.getAmount(),2);
					}
				}
				// For K_TYPE 0 to 3 or 7, and groups other than 0, 3, 5 and 6, the change is
				// measured against the previous bar's getZjs instead of its close, provided that
				// value is non-zero. The && binds tighter than ||, so the K_TYPE test reads (0 to
				// 3) or 7.
				if (perEntity!= null && perEntity.getZjs() !=0 && ((K_TYPE >=0 && K_TYPE<=3 ||K_TYPE ==7)) && grouptype !=5 && grouptype !=0 && grouptype !=6 &&grouptype != 3) {
					range = (currEntity.getClose() - perEntity.getZjs()) / perEntity.getZjs() * 100f;
					valarray[6] = DataUtils.rahToStr(range, 2, (short) -1) + "%";
				}
				for (int i = 0; i < titles.length; i++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.kline_msgbox_item, null);
					// Each row gets an equal share of the view height: 480 px over 8 titles gives
					// 60 px rows.
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) MSG_BOX_WIDTH,
							mHeight / titles.length);
					view.setLayoutParams(params);
					TextView nametext = (TextView) view.findViewById(R.id.kline_msgbox_name);
					nametext.setText(titles[i]);
					TextView valtext = (TextView) view.findViewById(R.id.kline_msgbox_value);
					// Row 6 is the change row, and its color follows the sign of range after any
					// getZjs override.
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
				// Raw pixel sizes are passed as measure specs. The layout call then pins the box
				// between startx and startx + MSG_BOX_WIDTH over the full view height.
				layout.measure((int) (MSG_BOX_WIDTH + startx), boxHeight);
				// save and restore keep any translation local to the box.
				canvas.save();
				if (!SHOW_LEFT) {
					canvas.translate(startx, starty);
				}
				layout.layout((int) startx, 0, (int) (MSG_BOX_WIDTH + startx), boxHeight);
				layout.draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Draws the horizontal cross-hair line, a value label at the touch y and a date label at the
	 * touch x. In portrait it also reports the bar to onScrossListener.
	 */
	private void drawHorizontalLine(Canvas canvas) {
		// Returns at once when nothing is touched or the gesture was cancelled (touchMode 0).
		if (touchPoint == null || touchMode == 0) {
			return;
		}
		// drawPosY is the bottom of the price area and drawPosY2 the top of the lower area. A
		// touch between them, in the date strip, draws nothing.
		float drawPosY = top + topHeight;
		float drawPosY2 = mHeight - bottom - bottomHeight;
		int tpflag = 2;
		if (this.quote != null) {
			tpflag = quote.getTpflag();
		}
		// The x bounds are checked only for the price area; in the lower area any x passes once y
		// is inside its band.
		if ((touchPoint.x > left && touchPoint.x < mWidth - right
				&& touchPoint.y > top && touchPoint.y < drawPosY)
				|| (touchPoint.y > drawPosY2 && touchPoint.y < mHeight - bottom)) {
			mPaint.setColor(SCROSS_COLOR);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(1.0f);
			// 画横线
			canvas.drawLine(left, touchPoint.y, mWidth - right, touchPoint.y,
					mPaint);
			float y = 0.0f;
			String textstr="",datestr;
			// 确定Y
			datestr = DataUtils.formatDate(StockHelper.K_TYPE,currEntity.getKdate(),currEntity.getMinute());
			if (touchPoint.y > drawPosY2 && touchPoint.y < mHeight - bottom) {
				// In the lower area, the touch offset below drawPosY + middle is scaled by
				// bottomHeight. Index 0 maps it onto mVol down to 0: offset 25 with bottomHeight
				// 100 and mVol 8000 gives 6000. Groups other than 1, 2 and 4 divide by 100 before
				// formatting, as the volume axis label does.
				if(CURRINDEX==0){
					y=(mVol - (touchPoint.y - drawPosY - middle) * 1.0f
						/ bottomHeight * mVol);
					if(grouptype==1||grouptype==4||grouptype==2)
						textstr =DataUtils.amount2Str(y, 2);
					else
						textstr =DataUtils.amount2Str(y/100, 2);
					
				}else{
					// Other indicators map the offset between maxYText and minYText from the last
					// indicator drawn and clamp to that range. When either still holds a float
					// sentinel, the label text stays empty.
					if(maxYText!=Float.MIN_VALUE&&maxYText!=Float.MAX_VALUE){
						y=(maxYText - (touchPoint.y - drawPosY - middle) * 1.0f
								/ bottomHeight * (maxYText-minYText));
						y = y > maxYText ? maxYText : y;
						y = y < minYText ? minYText : y;
						textstr =DataUtils.rahToStr(y, tpflag,(short) setcode);
					}
					
				}
			} else {
				// In the price area: top 20, topHeight 200, high 12, low 10 and touch y 120 give
				// 12 - 100/200 * 2 = 11. The result is clamped to the price range.
				y = (highprice - (touchPoint.y - top) * 1.0f / topHeight
						* (highprice - lowprice));
				y = y > highprice ? highprice : y;
				y = y < lowprice ? lowprice : y;
				textstr =DataUtils.rahToStr(y, tpflag,(short) setcode);
			}
			// 画指示文字
			if (LANDSCAPE) {
				if (SHOW_LEFT) {
					DrawUtil.drawTextBox(
									textstr, Y_TEXT_SIZE, canvas, mWidth
											- right, touchPoint.y, true, true);
				} else {
					DrawUtil.drawTextBox(
							textstr, Y_TEXT_SIZE, canvas, left,
							touchPoint.y, true, true);
				}
			} else {
				// In portrait the label sits at the left edge and the bar pair is pushed to
				// onScrossListener. yclose is 0 when no earlier bar is known.
				DrawUtil.drawTextBox(textstr,MSG_BOX_FONT_SIZE, canvas, left, touchPoint.y, true,false);
				if (onScrossListener != null) {
					if (currEntity != null) {
						float yclose = 0;
						if (perEntity != null) {
							yclose = perEntity.getClose();
						}
						onScrossListener.onScross(perEntity, currEntity,
								yclose);
					}
				}
			}
			// The date label sits 20 px above the bottom of the price area, at the touch x.
			DrawUtil.drawTextBox(datestr,MSG_BOX_FONT_SIZE,canvas,touchPoint.x, top + topHeight-20,true,false);
		}
	}

	/**
	 * Shared paint for all drawing. initPaint recreates it each frame, and each routine sets the
	 * color, width, size and style it needs, because earlier routines leave theirs behind.
	 */
	protected Paint mPaint;// 设置代码

	

	/**
	 * Draws one label row. Index -1 falls to the default case and writes the four moving averages
	 * above the price area; the other indexes write the lower-area label at topStart. i is the
	 * visible bar position from displayFrom, and each case clamps it to the last available entry.
	 */
	private void getIndexStr(int index, int i, Canvas canvas, boolean showText) {
		// For setcode 9 to 12, every row except the MA row is skipped while deputy_index is 0.
		if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12)
			if (index != -1 && StockHelper.deputy_index == 0) {
				return;

			}
		float rectLeft = left;
		// When the landscape box occupies the left side, labels start after the box width.
		if (touchPoint != null && SHOW_CROSS && LANDSCAPE && SHOW_LEFT) {// 横屏
			rectLeft = MSG_BOX_WIDTH;

		} else
			rectLeft = left;
		float topStart = top + topHeight + (middle / 2);
		this.mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		switch (index) {
		case 0:
			if (null == vollist || vollist.isEmpty()) {
				break;
			}
			// drawTextBox passes DEFAULT_K_NUM - 1 when nothing is touched, which exceeds the list
			// when fewer bars are visible; the clamp turns that into the last entry.
			if (vollist.size() <= i) {
				i = vollist.size() - 1;
			}
			String mString1 = "--", mString2 = "--";
			// Groups other than 1, 2 and 4 show the averages divided by 100, matching the volume
			// axis label in drawVol.
			if (grouptype != 1
					&& grouptype != 4
					&& grouptype != 2) {
				if (showvolma1) {
					mString1 = DataUtils.amount2Str(
							vollist.get(i).getMa1() / 100.0F, 2);
				}
				if (showvolma2) {
					mString2 = DataUtils.amount2Str(
							vollist.get(i).getMa2() / 100.0F, 2);
				}

			} else {
				if (showvolma1) {
					mString1 = DataUtils.formatVolStr2(
							(int) vollist.get(i).getMa1(), 2);

				}
				if (showvolma2) {
					mString2 = DataUtils.formatVolStr2(
							(int) vollist.get(i).getMa2(), 2);

				}
			}
			DrawUtil.drawStyleTextLine(
					this.mPaint,
					getContext(),
					R.string.vol_text,
					canvas,
					rectLeft,
					topStart,
					xWidth,
					5,
					10,
					DataUtils.formatVolStr((int) vollist.get(i).getVol(), 2),
					mString1, mString2, COLOR1, COLOR2);
			break;
		case 1:
			if (null == fundFlows || fundFlows.isEmpty()) {
				break;
			}
			if (fundFlows.size() <= i) {
				i = fundFlows.size() - 1;
			}
			FundFlow ff = fundFlows.get(i);

			// Flow values are multiplied by 10000 before formatting.
			float f_m = ff.getFund(), f_n = ff.getMa3();
			String f_m_str = DataUtils.amountAbs2Str2(f_m * 10000, 2);
			String f_n_str = DataUtils.amountAbs2Str2(f_n * 10000, 2);
			String daystr = "" + ff.getDay();

			// The arrows compare with the previous visible entry. For the first entry the previous
			// values count as 0, so any positive value gets an up arrow.
			float lastf_m = 0, lastf_n = 0;
			if (i > 0) {
				lastf_m = fundFlows.get(i - 1).getFund();
				lastf_n = fundFlows.get(i - 1).getMa3();
			}
			int c_m = COLOR5, c_n = COLOR5, day_c = COLOR5;
			String d_m = "", d_n = "", d_day = "";
			if (f_m > lastf_m) {
				c_m = COLOR3;
				d_m = "↑";
			} else {
				c_m = COLOR4;
				d_m = "↓";
			}

			if (f_n > lastf_n) {
				c_n = COLOR3;
				d_n = "↑";
			} else {
				c_n = COLOR4;
				d_n = "↓";
			}

			// Day-count arrow: up for a non-negative flow, down only when the flow turns negative
			// right after a positive one. Otherwise there is no arrow and the color stays COLOR5.
			if (f_m >= 0) {
				d_day = "↑";
				day_c = COLOR3;
			} else {
				if (lastf_m > 0 && f_m < 0) {
					d_day = "↓";
					day_c = COLOR4;

				}
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.flow_text, canvas,
					rectLeft, topStart, xWidth, f_m_str, f_n_str, daystr,
					COLOR3, Color.GRAY, Color.GRAY, d_m, d_n, d_day, c_m, c_n,
					day_c);

			break;
		case 2:
			if (null == fps || fps.isEmpty()) {
				break;
			}
			if (fps.size() <= i) {
				i = fps.size() - 1;
			}
			float f = fps.get(i);
			String h = "0.00", p = "0.00", w = "0.00";
			boolean nh = false, np = false, nw = false;
			// Exactly one of the three slots shows the value: above 50 goes in h, (0, 50] in p, at
			// or below 0 in w; the other two stay "0.00". For example, 62.5 fills h only.
			if (f > 50) {
				h = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = true;
				np = false;
				nw = false;
			}
			if (f <= 50 && f > 0) {
				p = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = false;
				np = true;
				nw = false;
			}

			if (f <= 0) {
				w = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = false;
				np = false;
				nw = true;
			}

			// Before the first entry the previous value counts as 0, which falls in the third
			// bucket.
			float fl = 0;
			if (i > 0) {
				fl = fps.get(i - 1);
			}
			boolean oh = false, op = false, ow = false;
			if (fl > 50) {
				oh = true;
			}

			if (fl <= 50 && fl > 0) {
				op = true;
			}

			if (fl <= 0) {
				ow = true;
			}

			// setArrow returns three arrows followed by three colors as decimal strings; parseInt
			// turns the colors back into ints.
			String[] ss = setArrow(oh, op, ow, nh, np, nw);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.power_text, canvas,
					rectLeft, topStart, xWidth, h, p, w, COLOR3, COLOR2,
					COLOR1, ss[0], ss[1], ss[2], Integer.parseInt(ss[3]),
					Integer.parseInt(ss[4]), Integer.parseInt(ss[5]));

			break;
		case 3:
			if (null == fcs || fcs.isEmpty()) {
				break;
			}
			if (fcs.size() <= i) {
				i = fcs.size() - 1;
			}
			// Before the first entry all previous flags are false, so setArrow leaves every arrow
			// empty.
			boolean lhi = false, lpi = false, lwi = false;
			if (i > 0) {
				lhi = fcs.get(i - 1).isHighControl();
				lpi = fcs.get(i - 1).isBalanceControl();
				lwi = fcs.get(i - 1).isDisorderControl();
			}
			FundControl fc = fcs.get(i);
			boolean hi = fc.isHighControl();
			boolean pi = fc.isBalanceControl();
			boolean wi = fc.isDisorderControl();

			String[] ss15 = setArrow(lhi, lpi, lwi, hi, pi, wi);

			String h_str, p_str, w_str;
			// Each flag is shown as "1.00" when set and "0.00" otherwise.
			h_str = hi ? "1.00" : "0.00";
			p_str = pi ? "1.00" : "0.00";
			w_str = wi ? "1.00" : "0.00";

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.control_text, canvas,
					rectLeft, topStart, xWidth, h_str, p_str, w_str, COLOR3,
					COLOR2, COLOR1, ss15[0], ss15[1], ss15[2],
					Integer.parseInt(ss15[3]), Integer.parseInt(ss15[4]),
					Integer.parseInt(ss15[5]));

			break;
		case 4:
			if (null == macdEntitys || macdEntitys.isEmpty()) {
				break;
			}
			// macdEntitys covers all of beans, so i is shifted by displayFrom before the lookup.
			// Without a touch (showText false) the last bar of beans is shown instead.
			MACD macd = macdEntitys.get(macdEntitys.size() - 1);
			if (showText) {
				i += displayFrom;
				if (macdEntitys.size() <= i) {
					i = macdEntitys.size() - 1;
				}

				macd = macdEntitys.get(i);
			}
			// 12, 26 and 9 are the periods inserted into the label text. The MACD value is colored
			// by its sign.
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.macd_text, canvas,
					rectLeft, topStart, xWidth, 12, 26, 9,
					macd.getDif(), macd.getDea(), macd.getMacd(), COLOR1,
					COLOR2,
					macd.getMacd() > 0 ? K_RISE_COLOR : K_FALL_COLOR);
			break;
		case 5:
			if (null == kdjEntitys || kdjEntitys.isEmpty()) {
				break;
			}
			// Same lookup as MACD over the full-length KDJ cache; 9, 3 and 3 are the label's
			// periods.
			KDJ kdj = kdjEntitys.get(kdjEntitys.size() - 1);
			if (showText) {
				i += displayFrom;
				if (kdjEntitys.size() <= i) {
					i = kdjEntitys.size() - 1;
				}

				kdj = kdjEntitys.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kdj_text, canvas,
					rectLeft, topStart, xWidth, 9, 3, 3,
					kdj.getKvalue(), kdj.getDvalue(), kdj.getJvalue(), COLOR1,
					COLOR2, COLOR3);
			break;
		case 6:
			if (null == rsiList || rsiList.isEmpty()) {
				break;
			}
			// Same lookup over the full-length RSI cache, with periods 6, 12 and 24.
			RSI rsi = rsiList.get(rsiList.size() - 1);
			if (showText) {
				i += displayFrom;
				if (rsiList.size() <= i) {
					i = rsiList.size() - 1;
				}

				rsi = rsiList.get(i);
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.rsi_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, 24,
					rsi.getRsi1(), rsi.getRsi2(), rsi.getRsi3(), COLOR1,
					COLOR2, COLOR3, 6, 12, 24);

			break;
		case 7:
			// biaslist has to be filled by drawBIAS first, since there is no null check. It is
			// full-length, hence the displayFrom shift.
			if (biaslist.isEmpty()) {
				break;
			}
			BIAS bias = biaslist.get(biaslist.size() - 1);
			if (showText) {
				i += displayFrom;
				if (biaslist.size() <= i) {
					i = biaslist.size() - 1;
				}

				bias = biaslist.get(i);

			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.bias_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, 24,
					bias.getBias1(), bias.getBias2(), bias.getBias3(), COLOR1,
					COLOR2, COLOR3);
			break;
		case 8:
			// ccilist has to be filled by drawCCI first. It is full-length, hence the displayFrom
			// shift.
			if (ccilist.isEmpty()) {
				break;
			}
			float cci = ccilist.get(ccilist.size() - 1);
			if (showText) {
				i += displayFrom;
				if (ccilist.size() <= i) {
					i = ccilist.size() - 1;
				}

				cci = ccilist.get(i);

			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.cci_text, canvas,
					rectLeft, topStart, xWidth, 14, cci, COLOR1);
			break;
		case 9:
			// wrlist, psylist, vrlist, obvlist, crlist, dmilist, mtmlist, roclist and bolllist
			// hold only visible entries, so cases 9 to 17 use i without adding displayFrom.
			if (wrlist.isEmpty()) {
				break;
			}
			if (wrlist.size() <= i) {
				i = wrlist.size() - 1;
			}
			WR wr = wrlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.wr_text, canvas,
					rectLeft, topStart, xWidth, 10, 6, wr.getWr1(),
					wr.getWr2(), K_WR_N1_COLOR, K_WR_N2_COLOR);
			break;
		case 10:
			if (psylist.isEmpty()) {
				break;
			}
			if (psylist.size() <= i) {
				i = psylist.size() - 1;
			}
			PSY psy = psylist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.psy_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, psy.getPsy(),
					psy.getPsyma(), COLOR1, COLOR2);
			break;

		case 11:
			if (vrlist.isEmpty()) {
				break;
			}
			if (vrlist.size() <= i) {
				i = vrlist.size() - 1;
			}
			VR vr = vrlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.vr_text, canvas, rectLeft,
					topStart, xWidth, 26, 6, vr.getVrval(), vr.getVrma(),
					K_VR_N_COLOR, K_VR_MA_COLOR);
			break;
		case 12:
			if (obvlist.isEmpty()) {
				break;
			}
			if (obvlist.size() <= i) {
				i = obvlist.size() - 1;
			}
			OBV obv = obvlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.obv_text, canvas,
					rectLeft, topStart, xWidth, 30, obv.getObvval(),
					obv.getObvma(), K_OBV_N_COLOR, K_OBV_MA_COLOR);
			break;
		case 13:
			if (crlist.isEmpty()) {
				break;
			}
			if (crlist.size() <= i) {
				i = crlist.size() - 1;
			}
			CR cr = crlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.cr_text, canvas,
					rectLeft, topStart, xWidth, 26, 10, 20, 30, cr.getCrval(),
					cr.getCrma1(), cr.getCrma2(), cr.getCrma3(), K_CR_COLOR,
					K_CR_M1_COLOR, K_CR_M2_COLOR, K_CR_M3_COLOR);
			break;
		case 14:
			if (dmilist.isEmpty()) {
				break;
			}
			if (dmilist.size() <= i) {
				i = dmilist.size() - 1;
			}
			DMI dmi = dmilist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.dmi_text, canvas,
					rectLeft, topStart, xWidth, 6, 14, dmi.getPdi(),
					dmi.getMdi(), dmi.getAdx(), dmi.getAdxr(), K_DMI_PDI_COLOR,
					K_DMI_MDI_COLOR, K_DMI_ADX_COLOR, K_DMI_ADXR_COLOR);
			break;
		case 15:
			if (mtmlist.isEmpty()) {
				break;
			}
			if (mtmlist.size() <= i) {
				i = mtmlist.size() - 1;
			}
			MTM mtm = mtmlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.mtm_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, mtm.getMtmval(),
					mtm.getMtmma(), K_MTM_COLOR, K_MTM_MA_COLOR);
			break;
		case 16:
			if (roclist.isEmpty()) {
				break;
			}
			if (roclist.size() <= i) {
				i = roclist.size() - 1;
			}
			ROC roc = roclist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.roc_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, roc.getRocval(),
					roc.getRocma(), K_ROC_COLOR, K_ROC_MA_COLOR);
			break;
		case 17:
			if (bolllist.isEmpty()) {
				break;
			}
			if (bolllist.size() <= i) {
				i = bolllist.size() - 1;
			}
			BOLL boll = bolllist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.boll_text, canvas,
					rectLeft, topStart, xWidth, 20, boll.getBollval(),
					boll.getUpper(), boll.getLower(), K_BOLL_COLOR,
					K_BOLL_UPPER_COLOR, K_BOLL_LOWER_COLOR);
			break;

		case 18:
			if (ddxlist.isEmpty())
				break;
			// ddxlist is full-length; the shifted index goes into ddxIndex, leaving i unchanged.
			// Without a touch, the last bar of beans is shown.
			KDDX ddx = ddxlist.get(ddxlist.size() - 1);
			int ddxIndex = i + displayFrom;
			if (showText) {

				if (ddxlist.size() <= ddxIndex) {
					ddxIndex = ddxlist.size() - 1;
				}
				ddx = ddxlist.get(ddxIndex);
				Log.e("", "getIndexStr i: " + i + " ddx: " + ddx.getDdx()
						+ " ddx60: " + ddx.getDdx1() + " ddx5: "
						+ ddx.getDdx2() + " ddx60: " + ddx.getDdx3());
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddx_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddx.getDdx(), 2), DataUtils
							.amount2Str2(ddx.getDdx1(), 2), DataUtils
							.amount2Str2(ddx.getDdx2(), 2), DataUtils
							.amount2Str2(ddx.getDdx3(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_PUR,
					L2_INDEX_COLOR_GRE);
			break;
		case 19:
			if (ddylist.isEmpty())
				break;
			KDDY ddy = ddylist.get(ddylist.size() - 1);
			// Same full-length lookup as DDX, but here i itself is shifted.
			i += displayFrom;
			if (showText) {
				if (ddylist.size() <= i) {
					i = ddylist.size() - 1;
				}

				ddy = ddylist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddy_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddy.getDdy(), 2), DataUtils
							.amount2Str2(ddy.getDdy1(), 2), DataUtils
							.amount2Str2(ddy.getDdy2(), 2), DataUtils
							.amount2Str2(ddy.getDdy3(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_PUR,
					L2_INDEX_COLOR_GRE);
			break;
		case 20:
			if (ddzlist.isEmpty())
				break;
			KDDZ ddz = ddzlist.get(ddzlist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (ddzlist.size() <= i) {
					i = ddzlist.size() - 1;
				}

				ddz = ddzlist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddz_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddz.getDdz(), 2), DataUtils
							.amount2Str2(ddz.getZdzlc(), 2), DataUtils
							.amount2Str2(ddz.getZdjl(), 2),
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL);
			break;
		case 21:
			if (zlzjlist.isEmpty())
				break;
			KZLZJ zlzj = zlzjlist.get(zlzjlist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (zlzjlist.size() <= i) {
					i = zlzjlist.size() - 1;
				}

				zlzj = zlzjlist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kzlzj_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(zlzj.getZlzj(), 2), DataUtils
							.amount2Str2(zlzj.getZlzjx(), 2),
					L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
			break;
		case 22:
			if (zjbylist.isEmpty())
				break;
			KZJBY zjby = zjbylist.get(zjbylist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (zjbylist.size() <= i) {
					i = zjbylist.size() - 1;
				}

				zjby = zjbylist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kzjby_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(zjby.getCd(), 2), DataUtils
							.amount2Str2(zjby.getDd(), 2), DataUtils
							.amount2Str2(zjby.getZd(), 2), DataUtils
							.amount2Str2(zjby.getXd(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_PUR, L2_INDEX_COLOR_YEL,
					L2_INDEX_COLOR_GRE);
			break;
		default:
			// Reached for index -1. A value shows "--" until its average has become available in
			// drawMa, on this frame or an earlier one.
			if (null == malist || malist.isEmpty()) {
				break;
			}
			if (malist.size() <= i) {
				i = malist.size() - 1;
			}
			String ma1Text = "--", ma2Text = "--", ma3Text = "--", ma4Text = "--";

			if (showma1) {
				ma1Text = DataUtils.rahToStr(malist.get(i).getMa1(), 2, (short) -1);
			}
			if (showma2) {
				ma2Text = DataUtils.rahToStr(malist.get(i).getMa2(), 2, (short) -1);
			}
			if (showma3) {
				ma3Text = DataUtils.rahToStr(malist.get(i).getMa3(), 2, (short) -1);
			}
			if (showma4) {
				ma4Text = DataUtils.rahToStr(malist.get(i).getMa4(), 2, (short) -1);
			}
			DrawUtil.drawStyleTextLine(this.mPaint, getContext(), R.string.kma_text_notime,
					canvas, rectLeft, (top / 2) - FONT_HEIGHT / 1.5f, xWidth,
					5, 10, 20, 60, ma1Text, ma2Text, ma3Text, ma4Text, COLOR1, COLOR2,
					COLOR3, COLOR4);
			break;
		}

		// Resets the typeface, so later text drawn with mPaint starts from the normal style.
		this.mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

	}

	/**
	 * Maps the touch x to a visible bar index and returns that bar's centre x as stored by
	 * drawView. For example, touchX 305 over xWidth 600 with 60 bars gives index 30. An
	 * out-of-range index throws inside the try and returns 0, while pointNum keeps the
	 * out-of-range value.
	 */
	private float getPosition(PointF touchPoint) {
		float donotrunZero = 0.0f;
		try {
			if (touchPoint != null && displayList != null) {
				float touchX = touchPoint.x - left;
				pointNum = (int) (touchX / xWidth * DEFAULT_K_NUM);
				donotrunZero = displayList.get(pointNum).getPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return donotrunZero;
	}
	
	/**
	 * Chooses the bar the labels describe, updates currEntity and perEntity, then draws the MA row
	 * and, when SHOWMIDDLE is set, the CURRINDEX row. With a cross-hair (flag true) that is the
	 * touched bar; otherwise it is the last visible bar. It also draws the indicator and grouptype
	 * 6 buttons and keeps their bounds for hit-testing in onTouchEvent.
	 */
	private void drawTextBox(Canvas canvas, boolean flag) {
		/**********初始化**********/
		mPaint.setColor(getResources().getColor(R.color.stock_x_font_color));
		mPaint.setTextSize(MIDDLE_TEXT_SIZE);

		//是否长按展示十字
		if (touchPoint != null && flag) {
			float touchX = touchPoint.x - left; 
			// Same x-to-index mapping as getPosition.
			pointNum = (int) (touchX / xWidth * DEFAULT_K_NUM);
			if (displayList != null) {
				//显示应该是以实际点数为基准
				if (displayList.size() < DEFAULT_K_NUM) {
					pointNum = (int) (touchX / (itemWidth * displayList.size()) * displayList.size());
				}
			}

			// A touch outside the visible bars or a cancelled gesture falls back to the last
			// visible bar, as when nothing is touched.
			if (pointNum < 0 || displayList == null || pointNum >= displayList.size() || touchMode == 0) {
				if (beans!=null) {
					currEntity = displayList.get(displayList.size() - 1);
				}
				// perEntity is replaced only when at least three bars are visible; with two it
				// keeps its old value.
				if (displayList!=null&&displayList.size() - 1 > 1) {
					perEntity = displayList.get(displayList.size() - 2);
				}
				// DEFAULT_K_NUM - 1 stands for the last slot; getIndexStr clamps it to each list's
				// length.
				getIndexStr(-1, DEFAULT_K_NUM - 1, canvas, flag);
				if (SHOWMIDDLE) {
					getIndexStr(CURRINDEX, DEFAULT_K_NUM - 1, canvas, flag);
				}
			} else {
				currEntity = displayList.get(pointNum);
				// perEntity is replaced from the second candle on. Otherwise it keeps its
				// earlier value.
				if (pointNum > 0) {
					perEntity = displayList.get(pointNum - 1);
				}
				getIndexStr(-1, pointNum, canvas, flag);
				if (SHOWMIDDLE) {
					getIndexStr(CURRINDEX, pointNum, canvas, flag);
				}
			}
		} else {
			currEntity = displayList.get(displayList.size() - 1);
			if (displayList.size() - 1 > 1) {
				perEntity = displayList.get(displayList.size() - 2);
			}
			getIndexStr(-1, DEFAULT_K_NUM - 1, canvas, flag);
			if (SHOWMIDDLE) {
				getIndexStr(CURRINDEX, DEFAULT_K_NUM - 1, canvas, flag);
			}
		}
		
		// The button's bounds are kept in rectf, which onTouchEvent hit-tests.
		if (SHOWMIDDLEBTN) {
			rectf = DrawUtil.drawIndexBtn(getResources().getString(
					R.string.stock_index), MIDDLE_TEXT_SIZE, canvas, mWidth
					- right, top + topHeight + middle / 2,
					getResources().getDimension(
							R.dimen.stock_index_button_offsetwidth));
		}
		
		// grouptype 6 draws a button labeled from the rehabilitation array at REINDEX and keeps
		// its bounds in rectRepair.
		if (grouptype == 6) {
			String repair = getResources().getStringArray(R.array.rehabilitation)[REINDEX];
			rectRepair = DrawUtil.drawKBtn(repair, MIDDLE_TEXT_SIZE, canvas,
					mWidth - right, top / 2 - 5);
		}

		
	}

	/**
	 * Draws the visible candles: a body between open and close, and wicks to the high and low.
	 * Color comes from direction or from the current buy/sell signal state. It stores each bar's
	 * centre x, draws markers where the signal code changes, and labels the highest high and
	 * lowest low with arrows.
	 */
	private void drawView(Canvas canvas) {
		// 一个k线item宽度的偏移量
		itemWidth = (xWidth * 1.0f / DEFAULT_K_NUM) * 1.0f;
		float itemoffsetwidth = (100.0f / (DEFAULT_K_NUM * 1.0f));
		float startx = left; // 开始的最左边
		int tYheight = topHeight;

		/**********初始化**********/
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);// 描出来比较粗K
		mPaint.setStyle(Paint.Style.FILL);
		KLineEntity entity = null;

		BsEntity bs = null;
		// Signal code of the most recent bar that had one. It carries across bars, so a bar
		// without its own signal keeps the color of the last signal.
		String perBS = "";
		
		
		// 最描点高位
		float highVal = Float.MIN_VALUE;
		// 最高位置
		PointF highPoint = new PointF(-1, -1);
		float lowVal = Float.MAX_VALUE;
		// 最低位置
		PointF lowPoint = new PointF(-1, -1);
		

		// Seeds perBS from the bar just before the window, so a signal that began earlier still
		// colors the first visible bars.
		if (StockHelper.main_index == 1 && StockActivity.currentTab == 1) {
			// 记录显示区域前一根K线的买卖信号
			if (displayFrom > 0) {
				bs = getCurrentBS(beans.get(displayFrom - 1).getKdate());
				if (bs != null) {
					perBS = bs.getF5();
				}
			}
		}

		for (int i = displayFrom; i < displayEnd; i++) {
			
			// bs is cleared per bar, so only a signal on this bar's own date counts. Lookups
			// happen only in tab 1 with signals loaded.
			bs = null;
			entity = beans.get(i);

			if (StockActivity.currentTab == 1) {
				if (bsbeans != null && !bsbeans.isEmpty()) {
					bs = getCurrentBS(entity.getKdate());
				}
			}
			
			// fcolor, lcolor, hcolor and bcolor hold the bar's open, close, high and low prices.
			float fcolor = entity.getOpen();
			float lcolor = entity.getClose();
			float hcolor = entity.getHigh();
			float bcolor = entity.getLow();
			if (StockActivity.currentTab == 1) {
				// Falling bars use K_FALL_COLOR; rising and unchanged bars use K_RISE_COLOR. In
				// tab 1 with main_index 1, for codes isA accepts and with signals loaded, signal
				// "2" gives the rise color and "3" blue. A bar with its own signal of any other
				// code is drawn in the rise color. A bar without a signal follows the last signal,
				// and uses direction only when that signal is neither "2" nor "3".
				if (StockHelper.main_index == 0) {
					if (fcolor > lcolor) {
						mPaint.setColor(K_FALL_COLOR);
					} else if (fcolor < lcolor) {
						mPaint.setColor(K_RISE_COLOR);
					} else if (fcolor == lcolor) {
						mPaint.setColor(K_RISE_COLOR);
					}
				} else if (StockHelper.main_index == 1 && StockUtils.isA(setcode, quote.getCode())) {
					// 展现前复权
					if (bsbeans != null && !bsbeans.isEmpty()) {
						if (bs == null) {// K线颜色保持之前的状态
							if (perBS.equals("2")) {
								mPaint.setColor(K_RISE_COLOR);
							} else if (perBS.equals("3")) {
								mPaint.setColor(bluecolor);
							} else if (fcolor > lcolor) {
								mPaint.setColor(K_FALL_COLOR);
							} else if (fcolor < lcolor) {
								mPaint.setColor(K_RISE_COLOR);
							} else if (fcolor == lcolor) {
								mPaint.setColor(K_RISE_COLOR);
							}

						} else {
							mPaint.setColor(K_RISE_COLOR);
							if(bs!=null){
								String f5str = bs.getF5();
								if (f5str.equals("2")) {
									mPaint.setColor(K_RISE_COLOR);
								} else if (f5str.equals("3")) {
									mPaint.setColor(bluecolor);
								}
							}
						}
					} else {
						if (fcolor > lcolor) {
							mPaint.setColor(K_FALL_COLOR);
						} else if (fcolor < lcolor) {
							mPaint.setColor(K_RISE_COLOR);
						} else if (fcolor == lcolor) {
							mPaint.setColor(K_RISE_COLOR);
						}

					}

				} else {
					if (fcolor > lcolor) {
						mPaint.setColor(K_FALL_COLOR);
					} else if (fcolor < lcolor) {
						mPaint.setColor(K_RISE_COLOR);
					} else if (fcolor == lcolor) {
						mPaint.setColor(K_RISE_COLOR);
					}
				}

			} else {// 只展现非复权的K线
				if (fcolor > lcolor) {
					mPaint.setColor(K_FALL_COLOR);
				} else if (fcolor < lcolor) {
					mPaint.setColor(K_RISE_COLOR);
				} else if (fcolor == lcolor) {
					mPaint.setColor(K_RISE_COLOR);
				}
			}

			// 准备画矩形
			// 最高价位相对于最高点高度比例
			float num = highprice - lowprice;

			// op and cp are the distances of open and close below highprice; the smaller one gives
			// the body top. For example, high 12, low 10, height 200, open 11.5 and close 11 give
			// a body from 50 to 100 px below top.
			float op = highprice - fcolor;
			float cp = highprice - lcolor;
			float topStartY = tYheight * ((highprice - hcolor) / num);
			float lowEndY = tYheight * ((highprice - bcolor) / num);
			float priceStartY = tYheight
					* ((op > cp ? cp : op)
							/ (highprice - lowprice));
			float priceEndY = tYheight
					* ((op > cp ? op : cp) 
							/ (highprice - lowprice));

			// When open equals close, a horizontal line at that price replaces the zero-height
			// rectangle.
			if (fcolor != lcolor) {
				canvas.drawRect(
						new RectF(startx + itemoffsetwidth, top + priceStartY,
								itemWidth + startx, top + priceEndY), mPaint);

			} else {
				canvas.drawLine(startx + itemoffsetwidth, top + priceStartY,
						startx + itemWidth, top + priceStartY, mPaint);
			}

			// The upper wick runs from the high down to the body top, and only when the high
			// exceeds both open and close. The wick x is the slot centre, (itemWidth +
			// itemoffsetwidth) / 2 past startx.
			if (hcolor > (fcolor > lcolor ? fcolor : lcolor)) {
				canvas.drawLine(startx + (itemWidth + itemoffsetwidth) / 2,
						topStartY+top, startx + (itemWidth + itemoffsetwidth)
								/ 2, top + priceStartY, mPaint);
			}
			// The lower wick runs from the body bottom to the low, and is drawn when the low is
			// below the close.
			if (bcolor < lcolor) {
				canvas.drawLine(startx + (itemWidth + itemoffsetwidth) / 2,
						top + priceEndY, startx + (itemWidth + itemoffsetwidth)
								/ 2, top + lowEndY, mPaint);
			}
			// getPosition reads this back to snap the vertical cross-hair line to the bar's
			// centre.
			entity.setPosition((itemWidth + itemoffsetwidth) / 2 + startx);// 设置当前的中间点

			//记录最高价格
			if (hcolor > highVal) {// 当前的最高价比上一个高，则替换之,可能高价不只一个
				highVal = hcolor;
				highPoint.set((itemWidth + itemoffsetwidth) / 2 + startx, top
						+ topStartY);
			}
			
			if (bcolor < lowVal) {
				lowVal = bcolor;
				lowPoint.set((itemWidth + itemoffsetwidth) / 2 + startx, top
						+ lowEndY);
			}

			if (StockActivity.currentTab == 1
					&& StockHelper.main_index == 1) {
				if (bs != null) {
					if (StockUtils.isA(setcode, quote.getCode())) {
						String f5str = bs.getF5();
						// A marker is drawn only where the signal code differs from the last one
						// seen. "2" puts the buy image below the low, and "3" puts the sell image
						// above the high.
						if (!perBS.equals(f5str)) {
							// 画图片-向上 向下
							RectF rectfB = new RectF(startx - 5, top + lowEndY
									+ 10, itemWidth + itemoffsetwidth + startx
									+ 5, top + lowEndY + BS_IMAGE_HEIGHT);
							RectF rectfS = new RectF(startx - 5, top
									+ topStartY - BS_IMAGE_HEIGHT - 10,
									itemWidth + itemoffsetwidth + startx + 5,
									top + topStartY);
							if (f5str.equals("2")) {
								npBmap.draw(canvas, rectfB);
								// A star carrying the text bs.getF2() goes under the buy marker
								// when F7 parses to more than 2. A non-numeric F7 throws
								// NumberFormatException, which reaches the catch around drawView
								// in onDraw.
								if (bs.getF7() != null && !"".equals(bs.getF7())) {
									if (Integer.parseInt(bs.getF7()) > 2) {
										RectF rectfStar = new RectF(startx - 10, top+ lowEndY + BS_IMAGE_HEIGHT
												+ 12, itemWidth + itemoffsetwidth
												+ startx + 10, top + lowEndY
												+ BS_IMAGE_HEIGHT
												+ BS_IMAGE_HEIGHT);
										new Paint();
										mPaint.setColor(Color.parseColor("#ffff00"));
										npStarMap.draw(canvas, rectfStar);
										
										mPaint.setTextSize(STAR_TEXT_SIZE);
										Rect mBounds = new Rect();
										mPaint.getTextBounds(bs.getF2(), 0, bs.getF2().length(), mBounds);
										Paint.FontMetricsInt fontMetrics = mPaint .getFontMetricsInt();
										// Centres the text vertically in the star box. The
										// baseline is half the spare height below the box top,
										// minus fontMetrics.top, which is negative.
										float baseline = rectfStar.top + (rectfStar.bottom - rectfStar.top - fontMetrics.bottom + fontMetrics.top) / 2  - fontMetrics.top;
										canvas.drawText(bs.getF2(), rectfStar.centerX()-8, baseline, mPaint);// 这里的x，y是指的text的左下角点
									}
								}
							} else if (f5str.equals("3")) {
								npSmap.draw(canvas, rectfS);
							}
						}
					}

				}
			}

            // Remembers this bar's signal so the next bar's marker and color can compare with it.
            if (bs!=null){
				perBS = bs.getF5();
			}
			startx = startx + itemWidth;
		}
		mPaint.setColor(Color.parseColor("#333333"));
		mPaint.setTextSize(X_TEXT_SIZE);
		
		int tpflag = 2;
		if (quote != null) {
			tpflag = quote.getTpflag();
		}
		String highstr = DataUtils.rahToStr(highVal,tpflag, (short) setcode);
		String lowstr = DataUtils.rahToStr(lowVal,tpflag, (short) setcode);
		// A point within 8 slots of xWidth gets its label to the left with a right arrow, keeping
		// the text inside the chart. Other points get a left arrow and the label starts at the
		// point.
		if (highPoint.x > xWidth - itemWidth * 8) {
			canvas.drawText(highstr + "→", highPoint.x
					- mPaint.measureText(highstr) - 27,
					highPoint.y + 10, mPaint);
		} else {
			canvas.drawText("←" + highstr, highPoint.x, highPoint.y + 10,
					mPaint);
		}
		if (lowPoint.x > xWidth - itemWidth * 8) {
			canvas.drawText(lowstr + "→", lowPoint.x
					- mPaint.measureText(lowstr) - 27, lowPoint.y + 20,
					mPaint);
		} else {
			canvas.drawText("←" + lowstr, lowPoint.x, lowPoint.y + 20,
					mPaint);
		}

	}
	/**
	 * Linear search for the first signal whose getYmd, as text, equals the bar's date string. It
	 * returns null when there is no match or no signal list; drawView calls it once per visible
	 * bar.
	 */
	private BsEntity getCurrentBS(String kdate) {
		BsEntity rbeans = null;
		if (bsbeans != null) {
			for (BsEntity bean : bsbeans) {
				if (String.valueOf(bean.getYmd()).equals(kdate)) {
					rbeans = bean;
					break;
				}
			}
		}
		return rbeans;
	}
	/**
	 * Writes three price labels: highprice at the top, the midpoint at half height and lowprice at
	 * the bottom of the price area. It also measures FONT_HEIGHT, which the lower-area routines
	 * use in this frame; drawXText runs earlier in onDraw and so uses the previous frame's value.
	 */
	private void drawYText(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.stock_y_rise_color));
		mPaint.setTextSize(Y_TEXT_SIZE);
		float topitemHeight = (1.0f * topHeight / 4) * 1.0f;
		float startY = top;
		// The price range is split into four steps, and the middle label is two steps below the
		// top: 12 and 10 give 11.
		float range = (highprice - lowprice) / 4;
		float mheightp = highprice;
		// 最上面的刻度值
		Rect rect = new Rect();
		mPaint.getTextBounds(DataUtils.rahToStr(highprice,2, (short) -1), 0, DataUtils.rahToStr(
				highprice,2, (short) -1).length(), rect);
		FONT_HEIGHT = rect.height();
		
		ytextStartx = left;
		
		// In landscape the labels start half a text height from the left edge instead of at left.
		if(LANDSCAPE){
			ytextStartx = rect.height()/2;
		}
		
		int tpflag = 2;
		if (quote != null) {
			tpflag = quote.getTpflag();
		}
		
		canvas.drawText(DataUtils.rahToStr(highprice,tpflag, (short) setcode), ytextStartx,
				rect.height()+startY, mPaint);

		mPaint.setColor(getResources().getColor(R.color.stock_y_nomal_color));
		mheightp = mheightp - 2 * range;
		canvas.drawText(DataUtils.rahToStr(mheightp,tpflag, (short) setcode), ytextStartx, 2
				* topitemHeight + startY + rect.height() / 2, mPaint);

		mPaint.setColor(getResources().getColor(R.color.stock_y_fall_color));
		canvas.drawText(DataUtils.rahToStr(lowprice,tpflag, (short) setcode), ytextStartx, top
				+ topHeight, mPaint);
		mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

	}

	/**
	 * Draws the first and last visible dates in the strip between the two areas, plus a divider
	 * line across it.
	 */
	private void drawXText(Canvas canvas) {
		String datestart = DataUtils.formatDate(StockHelper.K_TYPE, beans
				.get(displayFrom).getKdate(), beans.get(displayFrom)
				.getMinute());
		String dateend = DataUtils.formatDate(StockHelper.K_TYPE, beans.get(
				displayEnd - 1).getKdate(), beans.get(displayEnd - 1)
				.getMinute());
		mPaint.setColor(getResources().getColor(R.color.stock_x_font_color));
		mPaint.setTextSize(X_TEXT_SIZE);
		mPaint.setAntiAlias(true);
		float startY = mHeight - bottom - bottomHeight - middle / 2 - (middle / 3);
		Rect rectstart = new Rect();
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.getTextBounds(datestart, 0, datestart.length(), rectstart);
		canvas.drawText(datestart, left, FONT_HEIGHT + startY, mPaint);

		// The end date is right-aligned with the measured width of the start date, so the two line
		// up only when both strings have equal widths.
		canvas.drawText(dateend, mWidth - right - rectstart.width(),
				FONT_HEIGHT + startY, mPaint);
		mPaint.setColor(Color.parseColor("#dedfe1"));
		// 直线
		canvas.drawLine(left, top + topHeight + middle / 2, xWidth, top
				+ topHeight + middle / 2, mPaint);
	}

	/**
	 * Gesture states in touchMode: 1 pressed, 2 second finger down, 3 cross-hair, 4 panning, 6 and
	 * 7 button presses, 8 pinching, 0 cancelled or idle. Once bars exist, every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps ancestor views from intercepting the rest of this gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		// 控制fragment的滑动事件问题
		
		if (onViewTouchListener != null) {
			onViewTouchListener.onViewTouch(true);
		}
		// With no bars the event is not consumed, so the view receives no further events of this
		// gesture.
		if (beans == null || beans.isEmpty()) {
			return false;
		}

		// Pinch thresholds are two slots wide, so they shrink as more bars are shown.
		float MIN_LENGTH = itemWidth * 2;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN: {// 大于两点
			// A second finger starts pinch mode only when the fingers are more than two slots
			// apart, e.g. more than 20 px with 10 px slots.
			olddistance = calcDistance(event);
			// 只有两个手指按在屏幕上触发
			if (olddistance > MIN_LENGTH) {
				touchMode = 2;
			}
		}
			break;
		case MotionEvent.ACTION_DOWN:

			// Cancels any long press still pending from an earlier touch before scheduling a new
			// one.
			removeCallbacks(mRunnable);
			touchMode = 1;
			SHOW_CROSS = false;
			if (event.getPointerCount() == 1) {

				PointF touchDown = new PointF(event.getX(), event.getY());
				// The same PointF seeds the pan origin, the vertical-cancel origin and the touch
				// point.
				pointYCache = touchDown;
				pointCache = touchDown;
				touchPoint = touchDown;
				// A press on the indicator button or the grouptype 6 button skips the long press;
				// ACTION_UP then reports it through onBtnClickListener.
				if (SHOWMIDDLEBTN && rectf != null) {
					if (touchPoint.x > rectf.left
							&& touchPoint.x < rectf.right
							&& touchPoint.y > rectf.top
							&& touchPoint.y < rectf.bottom) {
						touchMode = 6;
						break;
					}
				}
				if (rectRepair != null) {
					if (touchPoint.x > rectRepair.left
							&& touchPoint.x < rectRepair.right
							&& touchPoint.y > rectRepair.top
							&& touchPoint.y < rectRepair.bottom) {
						touchMode = 7;
						break;
					}
				}
				// If the press lasts 500 ms without being cancelled, panned or pinched, mRunnable
				// turns it into the cross-hair.
				postDelayed(mRunnable, 500);

			}
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mRunnable);
			break;
		case MotionEvent.ACTION_MOVE:

			// Modes 2 and 8 go to the pinch branch; all other modes either move the cross-hair or
			// pan.
			if (touchMode != 2 && touchMode != 8) {

				if (touchMode == 3 && SHOW_CROSS) {
					try {
						if (event.getPointerCount() == 1) {
							float moveXdistance = Math.abs(event.getX()
									- touchPoint.x);
							float moveYdistance = Math.abs(event.getY()
									- touchPoint.y);
							// The cross-hair point follows only moves larger than one slot on
							// either axis, so small jitters keep it on the same bar.
							if ((moveXdistance > itemWidth)
									|| (moveYdistance > itemWidth)) {
								touchPoint = new PointF(event.getX(),
										event.getY());
							}
							// 数据未加载完成前不响应画图
							if (!DATA_LOADING) {
								postInvalidate();
							}
						}
					} catch (Exception e) {
						break;
					}
				} else {
					/**********平移**********/
					try {
						if (event.getPointerCount() == 1 && !DATA_LOADING
								&& touchMode != 8
								&& touchMode != 3
								&& !SHOW_CROSS && !SHOWMIDDLEBTN) {
							// No panning when all bars fit in the window.
							if (beans.size() < DEFAULT_K_NUM) {
								break;
							}
							float numX = event.getX() - pointCache.x;

							// Drag distance converts to whole bars: 35 px with 10 px slots moves 3
							// bars. pointCache resets only when a step happens, so the remainder
							// carries into the next move.
							int offsetNum = (int) (Math.abs(numX) / itemWidth);

							if (offsetNum >= 1 && touchPoint != null
									&& touchPoint.y > top
									&& touchPoint.y < mHeight - bottom
									&& touchPoint.x > left
									&& touchPoint.x < mWidth - right) {
								touchMode = 4;
								// Dragging right shows older bars. When the start drops below 80
								// and requests are allowed, DATA_LOADING is set, which stops
								// onDraw from drawing and blocks further panning, and reqData is
								// called with beans and 180. This method does not clear the flag
								// again.
								if (numX > 0) {// 向右滑动
									displayFrom -= offsetNum;
									displayFrom = displayFrom >= 0 ? displayFrom
											: 0;
									// 定位到底层，开始取数据
									if (displayFrom < 80 && !DATA_UN_REQ) {
										DATA_LOADING = true;
										onSlipGetDataListerer.reqData(beans,
												(short) 180);
										pointCache = new PointF(event.getX(),
												event.getY());
										break;
									}

								} else {
									// Dragging left shows newer bars and stops when the window's
									// end reaches the last bar. For example, 200 bars, width 60
									// and start 145 moved by 10 gives 155, clamped to 140.
									displayFrom += offsetNum;
									// 不超过最右端
									if (displayFrom + DEFAULT_K_NUM > beans
											.size()) {
										displayFrom = beans.size()
												- DEFAULT_K_NUM;
									}
								}
								invalidate();
								pointCache = new PointF(event.getX(),
										event.getY());
							}
						}

						// A vertical move of more than a quarter of the view height from the press
						// cancels the gesture, hides the cross-hair and tells the touch listener
						// false.
						if (pointYCache != null
								&& (Math.abs(event.getY() - pointYCache.y) > (mHeight / 4))) {
							SHOW_CROSS = false;
							touchMode = 0;
							if (onViewTouchListener != null) {
								onViewTouchListener.onViewTouch(false);
							}
						}
					} catch (Exception e) {
						break;
					}
				}

			} else {
				// Entering this branch keeps touchMode at 8 until ACTION_UP. A zoom step needs the
				// fingers more than two slots apart, and the distance changed by more than two
				// slots since the last step.
				touchMode = 8;
				SHOW_CROSS = false;

				newdistance = calcDistance(event);
				if (newdistance > MIN_LENGTH
						&& Math.abs(newdistance - olddistance) > MIN_LENGTH) {

					// Records a pinch event, plus a grouptype-specific id for groups 0 to 6.
					EventUtil.onEvent("091211", StockHelper.CODE_STR);

					switch (grouptype) {
					case 0:
						UMengUtil.onEvent(mcontext, "110613");
						break;

					case 1:
						UMengUtil.onEvent(mcontext, "110213");
						break;

					case 2:
						UMengUtil.onEvent(mcontext, "110313");
						break;

					case 3:
						UMengUtil.onEvent(mcontext, "110713");
						break;

					case 4:
						UMengUtil.onEvent(mcontext, "110413");
						break;

					case 5:
						UMengUtil.onEvent(mcontext, "110513");
						break;

					case 6:
						UMengUtil.onEvent(mcontext, "110113");
						break;
					}

					// Spreading the fingers zooms in to fewer bars; pinching zooms out. Zooming
					// out is skipped when all bars already fit. olddistance is reset after each
					// step, so the next step needs a fresh change of two slots.
					if (newdistance > olddistance) {// 方向改变，双指触控拉大了

						zoomIn();
					} else { // 方向改变，临屏拉小了
						if (beans.size()<DEFAULT_K_NUM){
							break;
						}
						zoomOut();
					}
					olddistance = newdistance;
					postInvalidate();
				}

			}

			break;
		case MotionEvent.ACTION_UP:
			// Clearing the touch point and mode on release hides the cross-hair on the next draw.
			touchPoint = null;
			removeCallbacks(mRunnable);
			SHOW_CROSS = false;
			// Ending a cross-hair gesture redraws without it and notifies afterScross.
			if (event.getPointerCount() == 1 && touchMode == 3) {
				postInvalidate();
				if (onScrossListener != null) {
					onScrossListener.afterScross();
				}
			}
			// Button presses report 0 for the indicator button and 1 for the grouptype 6 button;
			// onBtnClickListener must be set for these.
			if (touchMode == 6) {
				onBtnClickListener.onClickBtn(0);
			} else if (touchMode == 7) {
				onBtnClickListener.onClickBtn(1);
			}
			touchMode = 0;
			break;

		}
		return true;
	}

	/**
	 * Dispatches on StockHelper.deputy_index to one lower-area routine and records tracking events
	 * for some indexes, with grouptype-specific ids for 0 and 4 to 7. Indexes 1 to 3 draw only
	 * when StockHelper.K_TYPE is 4; 18, 19, 21 and 22 only when showL2Index passes; 20 only for
	 * setcode 0 or 1. Any other case leaves the area empty and keeps the previous maxYText and
	 * minYText.
	 */
	public void drawIndicators(Canvas canvas) {
		Log.d(tag, "画指标");
		// Line width for the indicator routines that draw polylines with mPaint.
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);		
		
		short type = StockHelper.K_TYPE;
		switch (StockHelper.deputy_index) {
		case 0:
			EventUtil.onEvent("091214",StockHelper.CODE_STR);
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
	
	/**
	 * Computes BOLL middle, upper and lower values from the 20 bars before each visible bar, then
	 * draws the three lines in the lower area, scaled between their overall minimum and maximum.
	 */
	private void drawBOLL(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.bolllist = new ArrayList<BOLL>();
		PointF bollPoint = null, upPoint = null, lowPoint = null;
		for (int i = displayFrom; i < displayEnd; i++) {
			// Needs i above 20. Earlier bars add no entry but still advance startx, so the first
			// line point lands on its own bar. The window subList(i - 20, i) ends before bar i.
			if(i - 20 > 0){
				BOLL boll = DrawUtil.getBOLL(this.beans.subList(i-20, i), 20);
				max = DrawUtil.getMaxVal(max, boll.getBollval(), boll.getUpper(), boll.getLower());
				min = DrawUtil.getMinVal(min, boll.getBollval(), boll.getUpper(), boll.getLower());
				this.bolllist.add(boll);
			} else {
				startx += itemWidth;
			}
		}
		this.mPaint.setColor(Color.GRAY);
		// The shared scale lets drawHorizontalLine turn a touch into a BOLL value.
		this.maxYText = max;
		this.minYText = min;
		// Only the maximum is written as an axis label, at the top-left of the lower area.
		canvas.drawText(
				DataUtils
						.rahToStr(
								max,
								2,
								(short) -1),
				this.ytextStartx, this.bottomLimit + FONT_HEIGHT, this.mPaint);
		
		for(int j = 0; j < this.bolllist.size(); j ++){
			BOLL boll = this.bolllist.get(j);
			// Maps value v to bottomLimit + (max - v) / (max - min) * bottomHeight, so max sits at
			// the top of the lower area and min at its bottom. For example, max 12, min 8, v 10
			// and height 100 give 50 px below bottomLimit.
			float bollheight = this.bottomLimit
					+ ((max - boll.getBollval()) / (max - min))
					* this.bottomHeight;
			float upheight = this.bottomLimit
					+ ((max - boll.getUpper()) / (max - min))
					* this.bottomHeight;
			float lowheight = this.bottomLimit
					+ ((max - boll.getLower()) / (max - min))
					* this.bottomHeight;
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
	
	/**
	 * ROC from close(i) against close(i - 12), plus a 6-value average. Computation starts up to 80
	 * bars before the window, so the average is already warmed up at displayFrom; only visible
	 * bars are stored and drawn.
	 */
	private void drawROC(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.roclist = new ArrayList<ROC>();
		PointF rocPoint = null, maPoint = null;
		List<Float> rocmalist = new ArrayList<Float>();
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float rocval = 0;
			// i - 12 > 0 means bars 0 to 12 get a value of 0, and that value is not added to the
			// averaging list.
			if (i - 12 > 0) {
				rocval = DrawUtil.getROC(this.beans.get(i).getClose(),
						this.beans.get(i - 12).getClose());
				rocmalist.add(rocval);
			}
			if (i >= displayFrom) {
				float rocma = 0;
				// Needs more than 6 values, so the average starts one value later than a test for
				// at least 6 would.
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
	
	/**
	 * Same structure as drawROC, using DrawUtil.getMTM on close(i) and close(i - 12) with a
	 * 6-value average.
	 */
	private void drawMTM(Canvas canvas) {
		float startx = left;
		float max = Float.MIN_VALUE;
		float min = Float.MAX_VALUE;
		this.mtmlist = new ArrayList<MTM>();
		PointF mtmPoint = null, maPoint = null;
		List<Float> mtmmalist = new ArrayList<Float>();
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float mtmval = 0;
			if (i - 12 > 0) {
				mtmval = DrawUtil.getMTM(this.beans.get(i).getClose(),
						this.beans.get(i - 12).getClose());
				mtmmalist.add(mtmval);
			}
			if (i >= displayFrom) {
				float mtmma = 0;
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
	
	/**
	 * DMI over 14-bar windows, with an ADX input per bar and a 6-value average (ADX) and ADXR
	 * derived from it. Computation starts up to 80 bars before the window for warm-up; only
	 * visible bars are stored and drawn.
	 */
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
			// The 14 bars before i form the window, and bar i - 15 supplies the reference close,
			// high and low.
			if (i - 14 - 1 > 0) {
				float[] pdimdi = DrawUtil.getDMI(
						this.beans.subList(i - 14, i),
						this.beans.get(i - 14 - 1).getClose(),
						this.beans.get(i - 14 - 1).getHigh(), this.beans.get(i
								- 14 - 1).getLow());
				pdi = pdimdi[0];
				mdi = pdimdi[1];
				// ADX input is |mdi - pdi| / (mdi + pdi) * 100: pdi 30 and mdi 10 give 50. Both
				// zero give 0 / 0, which is NaN.
				adxlist.add(java.lang.Math.abs(mdi - pdi) / (mdi + pdi) * 100);
			}
			if (i >= displayFrom) {
				float adxma = 0, adxr = 0;
				if (adxlist.size() > 6) {
					adxma = DrawUtil.getMA(adxlist.subList(adxlist.size() - 6,
							adxlist.size()), 6);
					// ADXR is the mean of the 6-bar ADX average and the oldest raw value in that
					// same window. An adxma of 20 and an oldest value of 30 give 25.
					adxr = (adxma + adxlist.get(adxlist.size() - 6)) / 2;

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
	
	/**
	 * CR from 26-bar windows, with running 10, 20 and 30-value averages condensed by
	 * DrawUtil.getCRMA. Only visible bars are stored and drawn as four lines.
	 */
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
			// This pre-pass adds one CR per bar n, computed over bars 1 to n - 1 against bar 0's
			// high and low, before the main range.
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
		// From bar 27 on, CR uses the 26 bars before i and the high and low of bar i - 27.
		int k = displayFrom - 80 < 0 ? 0 : (displayFrom - 80);
		for (int i = k; i < displayEnd; i++) {
			float crval = 0;
			if (i > 26) {
				crval = DrawUtil.getCR(
						this.beans.subList(i - 26, i),
						this.beans.get(i - 26 - 1).getHigh(),
						this.beans.get(i - 26 - 1).getLow());
				crvals.add(crval);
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
			// Each visible bar gets the current CR and the three averages as DrawUtil.getCRMA
			// reports them from the lists built so far.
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

    /**
     * OBV accumulated from a fixed starting bar, plus a 30-value average. Computation begins up to
     * 80 bars before the window; only visible bars are stored and drawn.
     */
    private void drawOBV(Canvas canvas) {

        float startx = left;
        float obvmax = Float.MIN_VALUE;
        float obvmin = Float.MAX_VALUE;
        obvlist=new ArrayList<OBV>();

        float obvval = 0f;
        float obvma = 0f;
        PointF obvPoint = null;
        PointF maPoint = null;

        List<Float> obvmalist = new ArrayList<>();

        for (int i = (displayFrom - 80 < 0 ? 0 : displayFrom - 80) ; i < displayEnd; i++){
            obvval = 0f;
            obvma = 0f;
            // When displayFrom is above 81 the window starts at displayFrom - 80; otherwise it
            // starts at bar 1. Each value accumulates from that fixed bar. The baseline close is
            // taken from the bar just before it.
            int obvFrom = displayFrom - 80 - 1 > 0 ? displayFrom - 80 : 1;
            if (i >= obvFrom) {
                obvval = DrawUtil.getOBV(beans.subList(obvFrom, i),
                        beans.get(obvFrom - 1).getClose());
            }
            // Every bar in the range adds a value, 0 before obvFrom, so the 30-value average
            // always covers the last 30 bars.
            obvmalist.add(obvval);

            if (i >= displayFrom) {
                if (obvmalist.size() >= 30) {
                    obvma = DrawUtil.getMA(obvmalist.subList(obvmalist.size() - 30, obvmalist.size()), 30);
                }
                obvmax = DrawUtil.getMaxVal(obvmax, obvval, obvma);
                obvmin = DrawUtil.getMinVal(obvmin, obvval, obvma);
                obvlist.add(new OBV(obvval, obvma));
            }
        }
        mPaint.setColor(Color.GRAY);
        maxYText = obvmax;
        minYText = obvmin;
        canvas.drawText(DataUtils.rahToStr(obvmax, 2, (short)-1), ytextStartx, FONT_HEIGHT + bottomLimit, mPaint);
        for (int j = 0; j < obvlist.size(); j++) {
            OBV obv = obvlist.get(j);
            float obvheight = bottomLimit
                    + (obvmax - obv.getObvval()) / (obvmax - obvmin)
                    * bottomHeight;
            float maheight = bottomLimit + (obvmax - obv.getObvma())
                    / (obvmax - obvmin) * bottomHeight;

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

    /**
     * VR over 26-bar windows with a 6-value average. Computation begins up to 80 bars before the
     * window; only visible bars are stored and drawn.
     */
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
            // From bar 26 on, VR uses the 26 bars ending at i, with bar i - 26's close as the
            // reference.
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
        // The axis label is the maximum passed through DataUtils.roundAndHalf.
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
     * Local variant of DrawUtil.getMinVal that takes boxed Floats. It returns minval when no
     * argument is smaller, and a null argument throws on unboxing.
     */
    private float getMinVal(float minval, Float... args) {
        for (Float item : args) {
            if (item < minval) {
                minval = item;
            }
        }
        return minval;
    }


    /**
     * BIAS over 6, 12 and 24-bar windows for all of beans, cached between frames; only the visible
     * range is scaled and drawn.
     */
    private void drawBIAS(Canvas canvas) {
        float startx = left;
        float biasmax = Float.MIN_VALUE;
        float biasmin = Float.MAX_VALUE;

        PointF bias1Point = null;
        PointF bias2Point = null;
        PointF bias3Point = null;

        float bias1=0,bias2=0,bias3=0;
        // The full-length cache is rebuilt only when missing or when beans changed length.
        if (biaslist == null || biaslist.isEmpty() || biaslist.size() != beans.size()) {
            biaslist = new ArrayList<BIAS>();
            for (int i = 0; i < beans.size(); i++) {
                KLineEntity entity = beans.get(i);
                float close = entity.getClose();
                // For groups 1, 2 and 4 outside setcode 9 to 12, getZjs replaces the close as the
                // price compared with the window.
                if ((grouptype == 1
                        || grouptype == 4 || grouptype == 2)
                        && setcode != 9
                        && setcode != 10
                        && setcode != 11
                        && setcode != 12) {
                    close = entity.getZjs();
                }
                // bias1, bias2 and bias3 stay 0 until i reaches 6, 12 and 24.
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

            // Clamps each point so it never rises above the top of the lower area.
            bias1height = bias1height> bottomLimit ?bias1height:bottomLimit;
            bias2height = bias2height> bottomLimit ?bias2height:bottomLimit;
            bias3height = bias3height> bottomLimit ?bias3height:bottomLimit;

            if (j > 0 && bias1Point !=null && bias2Point !=null && bias3Point !=null) {
                mPaint.setColor(K_BIAS_N1_COLOR);
                // A zero value, as in warm-up, draws no segment ending at this bar, though its
                // point is still stored.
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

        // Bars before index 10 have no WR yet and get no point, but x still moves past their
        // slots, so the later points line up with their bars.
        for(int i=displayFrom; i<displayEnd; i++){
            // WR over a 10-bar and a 6-bar window ending at the current bar.
            KLineEntity entity=beans.get(i);
            float close=entity.getClose();
            float wr1=0,wr2=0;
            // wr1 needs i of at least 10; wr2 needs i of at least 6.
            if(i>=10 ){
                wr1=DrawUtil.getWR(beans.subList(i-10+1, i+1), close, 10);
            }
            if(i>=6 ){
                wr2=DrawUtil.getWR(beans.subList(i-6+1, i+1), close, 6);
            }
            if (i < 10) {
                startx += itemWidth;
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

    /**
     * Draws one volume bar per visible bar, scaled to mVol, then the 5 and 10-bar volume averages
     * as lines. Up to 80 earlier volumes seed the averages.
     */
    private void drawVol(Canvas canvas) {
        float startx = left;
        final float itemWidth = this.itemWidth;
        final float stopY = mHeight - bottom;
        int bYHeight = bottomHeight;

        List<Float> volAll = new ArrayList<Float>();
        List<KLineEntity> entitys = beans.subList(
                (displayFrom - 80 < 0) ? 0 : displayFrom - 80, displayFrom);
        for (KLineEntity entity : entitys) {
            volAll.add(entity.getVolume());
        }

        PointF ma1VolPoint = null;
        PointF ma2VolPoint = null;
        final float bottomstartY = mHeight - bottom - bottomHeight;
        mPaint.setColor(Color.GRAY);
        // The axis label is mVol before the averages widen it. Groups 1, 2 and 4 use
        // formatVolStr2; the rest show it divided by 100.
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
            // mVol grows to cover the averages so their lines stay inside the area; the cast to
            // long drops fractions.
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
            if (open > close) {
                mPaint.setColor(K_FALL_COLOR);
            } else if (open < close) {
                mPaint.setColor(K_RISE_COLOR);
            } else if (open == close) {
                mPaint.setColor(K_RISE_COLOR);
            }
            // ratevol is the empty fraction above the bar: volume 3000 of mVol 12000 gives 0.75,
            // so the bar starts 75% down the lower area and runs to its bottom.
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

            // Skips segments that start at a point exactly on the bottom of the area.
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

    /**
     * CCI per bar for all of beans from a sliding 14-value window of calcPtValue results, cached
     * between frames. Only the visible range is scaled and drawn.
     */
    private void drawCCI(Canvas canvas) {
        float startx = left;
        float ccimax = Float.MIN_VALUE;
        float ccimin = Float.MAX_VALUE;
        List<Float> ptValueList = new ArrayList<Float>(14);

        // Rebuilt only when missing or when beans changed length.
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
                // The window keeps at most 14 values. Bars before the 14th get 0.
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
            // Zero entries, as in warm-up, get no point; they break the line and still take their
            // slot.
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

    /**
     * PSY over 12-bar windows with a 6-value average. Computation begins up to 80 bars before the
     * window; only visible bars are stored and drawn.
     */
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
            // psycount counts bars from the start of the computed range. PSY starts once more than
            // 12 have passed, and psy and psyma stay 0 until their data exists.
            if (psycount > 12) {
                psy = DrawUtil.getPSY(beans.subList(i - 12 + 1, i + 1), beans.get(i - 12).getClose(), 12);
                plist.add(psy);
            }

            if (i >= displayFrom) {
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

	/**
	 * RSI for periods 6, 12 and 24 over all of beans, cached between frames; only the visible
	 * range is scaled and drawn.
	 */
	private void drawRSI(Canvas canvas) {
		float startx = left;

		float maxrsi = Float.MIN_VALUE;
		float minrsi = Float.MAX_VALUE;
		// Starting at 100 makes bar 0 report 100 for all three.
		float rsi1 = 100.0f;
		float rsi2 = 100.0f;
		float rsi3 = 100.0f;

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
				// Bar 0 compares with itself, giving a change of 0.
				float perclose = beans.get(i - 1 < 0 ? 0 : i - 1).getClose();

				float range = close - perclose;

				float rsi1max = 0.0f;
				float rsi1abs = 0.0f;
				float rsi2max = 0.0f;
				float rsi2abs = 0.0f;
				float rsi3max = 0.0f;
				float rsi3abs = 0.0f;

				if (i > 0) {
					// DrawUtil.SMA combines each new gain or absolute change with the previous
					// result for periods 6, 12 and 24, and RSI is gains / absolute * 100. A
					// stretch with no price change gives 0 / 0, which is NaN.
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
		for (int m = displayFrom; m < displayEnd; m++) {
			maxrsi = DrawUtil.getMaxVal(maxrsi, rsiList.get(m).getRsi1(), rsiList.get(m).getRsi2(), rsiList.get(m).getRsi3());
			minrsi = DrawUtil.getMinVal(minrsi, rsiList.get(m).getRsi1(), rsiList.get(m).getRsi2(), rsiList.get(m).getRsi3());

		}
		mPaint.setColor(Color.GRAY);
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

	/**
	 * KDJ for all of beans from 9-bar high/low windows, cached between frames; only the visible
	 * range is scaled and drawn.
	 */
	private void drawKDJ(Canvas canvas) {
		float startx = left;

		// ln and hn are reset after each bar, so each bar's range comes only from its own window.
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
					klist.add(50f);
					dlist.add(50f);
					kdjEntitys.add(new KDJ(0, 0, 0));
				} else {
					KLineEntity entity = beans.get(i);
					float close = entity.getClose();

					// The 9-bar window ends at bar i and is shorter at the start of beans.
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

					// RSV is where the close sits in the window's range: low 10, high 14 and close
					// 13 give 75. A flat window gives 0 / 0.
					float rsv = (close - ln) / (hn - ln) * 100;
					float kValue = DrawUtil.SMA(rsv, 3, 1, klist.get(i - 1));
					float dValue = DrawUtil.SMA(kValue, 3, 1, dlist.get(i - 1));
					// J = 3K - 2D, with K and D seeded at 50 for bar 0.
					float jValue = 3 * kValue - 2 * dValue;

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
			// startx advances before each point, so the first visible bar's point sits one slot
			// right of left.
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

	/**
	 * MACD for all of beans, cached between frames. It draws bars around a zero line at the middle
	 * of the lower area, plus the DIF and DEA lines, all on one symmetric scale.
	 */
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

					ema12 = close;
					ema26 = close;
				} else {
					// Exponential averages with factors 2/13 and 2/27, seeded with bar 0's close;
					// DEA uses 2/10. For example, ema12 10 and close 13 give (110 + 26) / 13 =
					// 10.46.
					ema12 = (ema12 * 11 + close * 2) / 13;
					ema26 = (ema26 * 25 + close * 2) / 27;
					float dif = ema12 - ema26;

					dea9 = (dea9 * 8 + dif * 2) / 10;

					// The MACD bar is 2 * (DIF - DEA); the entity is built as (macd, dif, dea).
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
		// maxdif is the largest absolute value among the visible three series, so both halves
		// share one scale.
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
			// Height is |v| / maxdif times half the area: maxdif 2, v 0.5 and half height 50 give
			// 12.5. Positive values go up from the zero line, others go down.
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
	 * DDX per bar for all of beans, from the net of the getFsuperinVol/getFbiginVol and
	 * getFsuperoutVol/getFbigoutVol volumes over quote.getLtg(). It adds a 60-bar sum and 5 and
	 * 10-bar averages of that sum, then draws bars and three lines for the visible range.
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

			// ArithUtils.SUM with period 60 ending at i, then ArithUtils.MA over 5 and 10 of those
			// sums.
			float ddx60 = ArithUtils.SUM(ddxs, i, p1);
			ddx60s.add(ddx60);
			float ddx5 = ArithUtils.MA(ddx60s, i, p2);
			float ddx10 = ArithUtils.MA(ddx60s, i, p3);
			ddx5s.add(ddx5);
			ddx10s.add(ddx10);

			ddxlist.add(new KDDX(ddx, ddx60, ddx5, ddx10));
		}

		float maxddx = 0, minddx = 0;
		float maxddx60 = 0, minddx60 = 0;
		float maxddx5 = 0, minddx5 = 0;
		float maxddx10 = 0, minddx10 = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float ddx = ddxs.get(i);
			float ddx60 = ddx60s.get(i);
			float ddx5 = ddx5s.get(i);
			float ddx10 = ddx10s.get(i);
			// Maxima and minima start at 0, so the scale always includes zero, except that a
			// window starting at bar 0 seeds the minima from bar 0's values.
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

		// An all-zero window draws nothing and leaves maxYText and minYText from an earlier
		// routine.
		if (max == 0 && min == 0) {
			return;
		}
		
		// rate turns value units into pixels; ArithUtils.isNaN is applied to the division result.
		float rate = ArithUtils.isNaN(bottomHeight / (max - min));
		PointF d60pf = null;
		PointF d5pf = null;
		PointF d10pf = null;
		float startx = left;
		float by = mHeight  - bottom;
		
		for (int i = displayFrom; i < displayEnd && i < ddxs.size() && i < ddx60s.size()
				&& i < ddx5s.size() && i < ddx10s.size(); i++) {
			float zeroy = by - (0 - min) * rate;

			float ddxv = ddxs.get(i);
			float ddxy = (ddxv) * rate;
			if (ddxv < 0) {
				mPaint.setColor(L2_INDEX_COLOR_GRE);
				// Bars grow from the zero line in the direction of the value's sign; a zero value
				// gets a 1 px mark.
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy, itemWidth + startx, zeroy - ddxy),
						mPaint);
			} else if (ddxv > 0) {
				mPaint.setColor(L2_INDEX_COLOR_RED);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - ddxy, itemWidth + startx, zeroy),
						mPaint);
			} else {
				mPaint.setColor(L2_INDEX_COLOR_YEL);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - 1, itemWidth + startx, zeroy),
						mPaint);
			}
			mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);

			mPaint.setColor(L2_INDEX_COLOR_YEL);
			float ddx60v = ddx60s.get(i);
			float ddx60y = (ddx60v) * rate;
			if (d60pf != null) {
				// Lines join slot centres: the stored x is the slot start, and itemoffsetwidth +
				// itemWidth / 2 is added at both ends.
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

			d60pf = new PointF(startx, zeroy - ddx60y);
			d5pf = new PointF(startx, zeroy - ddx5y);
			d10pf = new PointF(startx, zeroy - ddx10y);

			startx += itemWidth;
		}

	}// 资金博弈
	
	/**
	 * 画大单异
	 */
	private void drawDDY(Canvas canvas) {
		// DDY per bar for all of beans, with a 60-bar sum and 5 and 10-bar averages, drawn like
		// DDX.
		List<Float> ddys = new ArrayList<Float>();
		// (机构/主力净额)之60周期求和,亦称临界线
		List<Float> ddy60s = new ArrayList<Float>();
		List<Float> ddy5s = new ArrayList<Float>();
		List<Float> ddy10s = new ArrayList<Float>();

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
			// The per-bar value uses net trade count (out minus in) against the float expressed in
			// average trades. For example, volume 1000 over 100 trades is 10 per trade; ltg 1
			// gives 10000 / 10 = 1000; out 60 and in 40 give 100 * 20 / 1000 = 2.
			float jgzjL1 = inSum + outSum;// 机构/主力合计笔数
			float jgzjJe1 = outSum - inSum;// 机构/主力净额
			float jgzjCj1 = quote.getLtg()*10000;// 机构/主力流通量1(股)
			float ploat1 = ArithUtils.isNaN(b.getVolume() / jgzjL1);// 单笔均量
			float jgzjSl1 = ArithUtils.isNaN(jgzjCj1 / ploat1);
			float ddy = 100 * ArithUtils.isNaN(jgzjJe1/ jgzjSl1);
			ddys.add(ddy);
			float ddy60 = ArithUtils.SUM(ddys, i, n1);
			ddy60s.add(ddy60);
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
			
			// Same zero-inclusive extremes as DDX; the seeding happens only when the window starts
			// at bar 0.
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
		
		if( max ==0 && min == 0) {
			return;
		}
		
		
		float rate = ArithUtils.isNaN(bottomHeight/ (max- min));//比率,x单位相当于y单位的rate倍
		PointF d60pf = null, d5pf = null, d10pf = null;
		float startx = left;
		float by = mHeight - bottom;
		for (int i = displayFrom; i < displayEnd && i<ddys.size()&& i<ddy60s.size() && i<ddy5s.size() && i<ddy10s.size(); i++) {
			float zeroy = by - ((0-min) * rate);//0所在的y坐标
			//大单异柱的高度
			float ddyv = ddys.get(i);
			float ddyy = ddyv * rate;
			if( ddyv < 0) {
				mPaint.setColor(L2_INDEX_COLOR_GRE);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy, itemWidth + startx, zeroy - ddyy),mPaint);
			}else if(ddyv > 0){
				mPaint.setColor(L2_INDEX_COLOR_RED);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - ddyy, itemWidth + startx, zeroy),mPaint);
			}else{
				mPaint.setColor(L2_INDEX_COLOR_YEL);
				canvas.drawRect(new RectF(itemoffsetwidth + startx, zeroy - 1, itemWidth + startx, zeroy),mPaint);
			}
			
			//60
			mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);
			mPaint.setColor(L2_INDEX_COLOR_YEL);
			float ddy60v = ddy60s.get(i);
			float ddy60y = ddy60v * rate;
			if(d60pf != null) {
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
			
			startx += itemWidth;
		
		}
		
	}

	/**
	 * 画大单转
	 */
	private void drawDDZ(Canvas canvas) {
		// DDZ per bar for all of beans from average size per trade on the in and out sides. Two
		// lines (zlc and jl) are drawn with the space between them filled according to which side
		// averaged larger.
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

			// inAO and outAO are super plus big volume per trade on each side. With no trades on a
			// side, the raw volume sum is used instead.
			float inAO = 0;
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
			
			// Unlike DDX, the extremes are seeded from the first visible bar, so the scale need
			// not include zero.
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
			
			mPaint.setStrokeWidth(SMALL_STORKEWIDTH);
			mPaint.setStyle(Paint.Style.STROKE);
			// Values map from the bottom: y = by - (v - min) * rate.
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
				// Fills the quadrilateral between the two lines over this slot, from the previous
				// points to the current ones.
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
		// ZLZJ per bar for all of beans: net super plus big volume, in hundreds, relative to
		// quote.getLtg(), plus a line from ArithUtils.SUM over those values.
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
			// ArithUtils.SUM is called with period 0 for the line value up to bar i.
			float zjline = ArithUtils.SUM(zjs, i, 0);
			zjLines.add(zjline);

			zlzjlist.add(new KZLZJ(zj, zjline));
		}
	
		float max = 0, min = 0;
		for (int i = displayFrom; i < displayEnd; i++) {
			float temP;
			// The scale uses bar value plus line value per bar, with max starting at 0 and min
			// seeded from the first visible bar.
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
			// Each bar hangs from its line point, rising for positive values and dropping for
			// others. It is half a slot wide and centred in the slot.
			float zjy = zj * rate;
			if (zjpf != null) {
				if (zj > 0) {					
					mPaint.setColor(L2_INDEX_COLOR_RED);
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
		// ZJBY per bar for all of beans: for four size classes, the 10-bar sum of net in-minus-out
		// volume relative to quote.getLtg(). The visible range is drawn as four lines on one
		// shared scale.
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
			// Volumes are divided by 100 twice and by getLtg, then multiplied by 100.
			float sup = 100 * ((b.getFsuperinVol() / 100 - b
					.getFsuperoutVol() / 100) / 100 / ltp);
			float big = 100 * ((b.getFbiginVol() / 100 - b.getFbigoutVol() / 100) / 100 / ltp);
			float mid = 100 * ((b.getFmidinVol() / 100 - b.getFmidoutVol() / 100) / 100 / ltp);
			float small = 100 * ((b.getFsmallinVol() / 100 - b.getFsmalloutVol() / 100) / 100 / ltp);
			ssups.add(sup);
			sbigs.add(big);
			smids.add(mid);
			ssmalls.add(small);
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
			// Minima are seeded from the first visible bar; maxima start at 0.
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
			// Each series maps from the bottom: y = by - (v - min) * rate.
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

    /**
     * Draws fund-flow bars from the middle of the lower area, up for positive and down for
     * negative, and stores per-bar flow, 3-bar sum and streak count in fundFlows.
     */
    private void drawFundFlow(Canvas canvas) {
        float startx = left;
        float maxFund = 0.0f;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2.0);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        float itemoffsetwidth = 100.0f / (DEFAULT_K_NUM * 1.0f);// 每根柱子左侧的留白
        float itemWidth = 1.0f * xWidth / DEFAULT_K_NUM * 1.0f;// 每根K线的宽度
        float mFund;
        int fromind = displayFrom - 80 < 0 ? 0 : displayFrom - 80;
        int endind = displayEnd;
        // maxFund is the largest absolute flow from up to 80 bars before the window through its
        // end.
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
            // maFund is the sum of the last three flows, not an average. Bars 0 and 1 reuse the
            // previous sum, which starts at 0.
            if (i > 1) {//最近3个数据之和
                maFund = beans.get(i).getFundFlow() + beans.get(i - 1).getFundFlow() + beans.get(i - 2).getFundFlow();
                ma3 = maFund;
            } else {
                maFund = ma3;
            }
            // day counts consecutive positive flows within the window; a zero or negative flow
            // resets it.
            if (mFunds > 0) {
                day += 1;
            } else {
                day = 0;
            }
            fundFlows.add(new FundFlow(mFunds, maFund, day));
            // Bar height is |flow| / maxFund times half the area: flow -30 with maxFund 60 and
            // half height 40 draws 20 px below the middle. A maxFund of 0 gives NaN heights.
            float rateFund = Math.abs(mFunds) / maxFund;
            float height = buttomitemHeight * rateFund;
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

    /**
     * Exponential average with factor 2 / (n + 1), seeded with the first value; the output has the
     * same length as the input. With n 2, values 3 and 6 give 3 and then (12 + 3) / 3 = 5. An
     * empty list throws on get(0).
     */
    private List<Float> EMAF(List<Float> list, int n) {
        List<Float> fList = new ArrayList<Float>();
        float close = list.get(0);
        for (int i = 0, len = list.size(); i < len; i++) {
            close = (list.get(i) * 2.0f + (n - 1) * close) / (n + 1);
            fList.add(close);
        }
        return fList;
    }

    /**
     * Computes the power value for every bar of beans from the formulas in the comments below,
     * then draws the visible slice from the middle of the lower area, colored by bucket.
     */
    private void drawFundPower(Canvas canvas) {
        float startx = left;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        float itemoffsetwidth = 100.0f / (DEFAULT_K_NUM * 1.0f);// 每根柱子左侧的留白
        float itemWidth = 1.0f * xWidth / DEFAULT_K_NUM * 1.0f;// 每根K线的宽度

        List<Float> zzljms = new ArrayList<Float>();// 正买入流金
        List<Float> fzljms = new ArrayList<Float>();// 负买入流金
        List<Float> zjzx6s = new ArrayList<Float>();// 正金中线
        List<Float> fjzx6s = new ArrayList<Float>();// 负金中线
        List<Float> zsjxss = new ArrayList<Float>();// 正收缩
        List<Float> fsjxss = new ArrayList<Float>();// 负收缩
        List<Float> dlpgs = new ArrayList<Float>();// 动力破格
        List<Float> dlzhzs = new ArrayList<Float>();// 动量转换值
        float f, z1, z6, f6, close, lastC, zsjxs, fsjxs, d, dl;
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
            // Ratios of close position against the previous close. Bar 0 compares with its own
            // close, so the denominators can be 0 there.
            zsjxs = (bean.getClose() - bean.getLow()) / (lastC - bean.getLow());
            fsjxs = (bean.getHigh() - bean.getClose()) / (bean.getHigh() - lastC);
            zsjxss.add(zsjxs);
            fsjxss.add(fsjxs);
        }
        // Positive and negative flows are each smoothed four times: once with period 20, then
        // three times with period 2.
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
            // Bar heights divide |dl| by the largest |d| over all bars.
            if (maxComp < Math.abs(d)) {
                maxComp = Math.abs(d);
            }
        }

        // fps is a view of the visible part of dlzhzs; getIndexStr case 2 reads it by visible
        // index.
        fps = dlzhzs.subList(displayFrom, displayEnd);//写入fps
        float rateHeight;
        float height;
        for (int i = displayFrom; i < displayEnd; i++) {
            float comp = dlzhzs.get(i);
            rateHeight = Math.abs(comp) / maxComp;
            height = buttomitemHeight * rateHeight;
            // Above 50 draws COLOR3 upward, (0, 50] draws COLOR2 upward, and 0 or below draws
            // COLOR1 downward.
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

    /**
     * Derives a KP slope from double-smoothed closes for every bar, classifies each bar by KP and
     * its change, and draws the visible slice as colored bars sized by the change in KP.
     */
    private void drawFundControl(Canvas canvas) {
        float startx = left;
        float buttomitemHeight = (float) (1.0 * bottomHeight / 2);// 下半部分高度的1/2
        float midH = (float) (mHeight - bottom - 1.0 * bottomHeight / 2);// 下半部分的中线位置
        float itemoffsetwidth = 100.0f / (DEFAULT_K_NUM * 1.0f);// 每根柱子左侧的留白
        float itemWidth = 1.0f * xWidth / DEFAULT_K_NUM * 1.0f;// 每根K线的宽度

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
                // KP is the per-mille change of the smoothed close: 20.00 to 20.10 gives 5. Bar 0
                // gets 0.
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
            float kpDiff = kp - lastKp;
            if (Math.abs(kpDiff) > maxKpDiff) {
                maxKpDiff = Math.abs(kpDiff);
            }

            // High control means KP rose and is at least 0; balance means KP is positive without
            // rising; disorder means KP is negative. A KP of exactly 0 that did not rise sets no
            // flag and draws no bar.
            boolean highControl = kp > lastKp && kp >= 0 ? true : false;
//			KP>REF(KP,1) AND KP>=0
            boolean balanceControl = kp > 0 && !highControl ? true : false;
//            KP>0 AND NOT(KP>REF(KP,1))
            boolean disorderControl = kp < 0 ? true : false;
//			KP<0
            FundControl fc = new FundControl(kpDiff, highControl, balanceControl, disorderControl);
            fcList.add(fc);
        }
        // fcs is a view of the visible flags, read by getIndexStr case 3.
        fcs = fcList.subList(displayFrom, displayEnd);
        float rateH;
        float height;
        for (int i = displayFrom; i < displayEnd; i++) {
            FundControl fc = fcList.get(i);
            // Height is |KP change| / the largest change over all bars, times half the area.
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

    /**
     * Shows 8 fewer bars, down to 20, moving the start right by 4 in landscape or 8 in portrait.
     * At the 20 limit the start stays put. initData re-clamps the window on the next draw.
     */
    @Override
    public void zoomIn() {
        StockHelper.L4_VALUE = "48";
        DEFAULT_K_NUM -= 8;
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

    /**
     * Shows 8 more bars and moves the start left by 4 or 8, but not below bar 80. When the
     * displayEnd from the last initData lies past the end of beans, the width becomes the bars
     * from the start to the end.
     */
    @Override
    public void zoomOut() {
        StockHelper.L4_VALUE = "48";
        DEFAULT_K_NUM += 8;
        if (LANDSCAPE) {
            displayFrom -= 4;
        } else {
            displayFrom -= 8;
        }
        if (displayFrom < 80) {
            displayFrom = 80;
        }
        if (displayEnd > beans.size()) {
            DEFAULT_K_NUM = (short) (beans.size() - displayFrom);
        }
    }

    /**
     * The listener is called without a null check when panning reaches the start, so it has to be
     * set before panning.
     */
    @Override
    public void setOnSlipGetDataListener(IZoomable.OnSlipGetDataListerer listener) {
        this.onSlipGetDataListerer = listener;
    }

    @Override
    public void setOnBtnClickListener(IZoomable.OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public void setOnViewTouchListener(ITouchable.OnViewTouchListener listener) {
        this.onViewTouchListener = listener;
    }

    @Override
    public void setOnScrossListener(IZoomable.OnScrossListener onScrossListener) {
        this.onScrossListener = onScrossListener;
    }

    /**
     * Compares the previous and current bucket flags. The slot that was left gets a down arrow
     * (COLOR4) and the slot that was entered an up arrow (COLOR3). It returns the three arrows and
     * then the three colors as decimal strings; slot order follows the parameters, first pair
     * first. Staying in one bucket, or having no previous bucket, leaves empty arrows and COLOR5.
     */
    private String[] setArrow(boolean lastSX, boolean lastLL, boolean lastYY, boolean SX, boolean LL, boolean YY) {
        String ZXar = "";
        int ZXarc = COLOR5;
        String LLar = "";
        int LLarc = COLOR5;
        String SXar = "";
        int SXarc = COLOR5;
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
        return new String[]{ZXar, LLar, SXar, ZXarc + "", LLarc + "", SXarc + ""};
    }

    /**
     * True only for setcode 0 or 1 and a quote code other than the two listed. quote must be set.
     */
    private boolean showL2Index() {
        return (setcode == 0 || setcode == 1) && !quote.getCode().equals("000001") && !quote.getCode().equals("399001");
    }

    /**
     * True when PersonalCenterApp.getUSER returns a user whose getIsVip is 1; false when no user
     * is returned.
     */
    private boolean isL2Vip() {
        User user = PersonalCenterApp.getUSER();
        return user != null && user.getIsVip() == 1;
    }
}
