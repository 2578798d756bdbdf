package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.velrodor.R;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class KLineChart extends BaseView implements IZoomable {
	private Context mcontext;
	/** 图表画笔 */
	protected Paint mPaint;


	protected float olddistance;
	protected float newdistance;
	protected KLineEntity currEntity;
	protected KLineEntity perEntity;
	protected ArrayList<KLineEntity> beans;
	private ArrayList<BsEntity> bsbeans;
	private NinePatch npBmap;
	private NinePatch npSmap;
	private NinePatch npStarMap;

	/** 最高价格 */
	protected static float highprice = Float.MIN_VALUE;
	/** 最低价格 */
	protected static float lowprice = Float.MAX_VALUE;
	/** K线展示的数量 */
	public static short DEFAULT_K_NUM = 60;
	/** 开始显示的位置 */
	public static int displayFrom = -1;
	/** 结束显示的位置，最右边数据的下一个数据 */
	public static int displayEnd = 0;
	/** k线的单位宽度 */
	protected float itemWidth;
	private float ytextStartx;

	public static boolean DATA_LOADING = false;// 滑动时表示是否正在加载数据
	public static boolean DATA_UN_REQ = false;// true:表示数据已经到头不需要再请求,否则反之

	private IZoomable.OnScrossListener onScrossListener;
	protected OnBtnClickListener onBtnClickListener;
	protected ITouchable.OnViewTouchListener onViewTouchListener;
	protected IZoomable.OnSlipGetDataListerer onSlipGetDataListerer;
	private static float FONT_HEIGHT = 0;
	protected List<KLineEntity> displayList = null;
	private int bluecolor;

	public int REINDEX = 0;
	private RectF rectf = null, rectRepair = null;
	// 是否展示中间的指标切换按钮
	public boolean SHOWMIDDLE = true, SHOWMIDDLEBTN = false;

	private int CURRINDEX = 0;
	private int pointNum, setcode;
	private Quote quote;
	private int grouptype;
	protected PointF pointCache;
	protected PointF pointYCache;

	private float getPosition(PointF touchPoint) {
		float donotrunZero = 0.0f;
		try {
			if (touchPoint != null && displayList != null) {
				float touchX = touchPoint.x - left;
				// With xWidth 600 and 60 candles, touchX 125 gives index 12. An index outside
				// displayList throws, which the catch turns into a return of 0.
				pointNum = (int) (touchX / xWidth * DEFAULT_K_NUM);
				donotrunZero = displayList.get(pointNum).getPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return donotrunZero;
	}
	
	private void drawTextBox(Canvas canvas, boolean flag) {
		/**********初始化**********/
		mPaint.setColor(getResources().getColor(R.color.stock_x_font_color));
		mPaint.setTextSize(MIDDLE_TEXT_SIZE);

		//是否长按展示十字
		if (touchPoint != null && flag) {
			float touchX = touchPoint.x - left; 
			pointNum = (int) (touchX / xWidth * DEFAULT_K_NUM);
			if (displayList != null) {
				//显示应该是以实际点数为基准
				if (displayList.size() < DEFAULT_K_NUM) {
					// With fewer candles than DEFAULT_K_NUM, the index follows the real candle
					// width: touchX / itemWidth, so 125 px at width 10 gives candle 12.
					pointNum = (int) (touchX / (itemWidth * displayList.size()) * displayList.size());
				}
			}

			// An out-of-range touch, or touchMode 0, shows the values of the last candle instead.
			if (pointNum < 0 || displayList == null || pointNum >= displayList.size() || touchMode == 0) {
				if (beans!=null) {
					currEntity = beans.get(displayList.size() - 1);
				}
				if (displayList!=null&&displayList.size() - 1 > 1) {
					perEntity = displayList.get(displayList.size() - 2);
				}
				getIndexStr(-1, DEFAULT_K_NUM - 1, canvas, flag);
				if (SHOWMIDDLE) {
					getIndexStr(CURRINDEX, DEFAULT_K_NUM - 1, canvas, flag);
				}
			} else {
				currEntity = displayList.get(pointNum);
				// perEntity is replaced only from the third candle on. Otherwise it keeps its
				// earlier value.
				if (pointNum > 1) {
					perEntity = displayList.get(pointNum - 1);
				}
				getIndexStr(-1, pointNum, canvas, flag);
				if (SHOWMIDDLE) {
					getIndexStr(CURRINDEX, pointNum, canvas, flag);
				}
			}
		} else {
			currEntity = beans.get(displayList.size() - 1);
			if (displayList.size() - 1 > 1) {
				perEntity = displayList.get(displayList.size() - 2);
			}
			getIndexStr(-1, DEFAULT_K_NUM - 1, canvas, flag);
			if (SHOWMIDDLE) {
				getIndexStr(CURRINDEX, DEFAULT_K_NUM - 1, canvas, flag);
			}
		}
		
		if (SHOWMIDDLEBTN) {
			rectf = DrawUtil.drawIndexBtn(getResources().getString(
					R.string.stock_index), MIDDLE_TEXT_SIZE, canvas, mWidth
					- right, top + topHeight + middle / 2,
					getResources().getDimension(
							R.dimen.stock_index_button_offsetwidth));
		}
		
		if (grouptype == 6) {
			String repair = getResources().getStringArray(R.array.rehabilitation)[REINDEX];
			rectRepair = DrawUtil.drawKBtn(repair, MIDDLE_TEXT_SIZE, canvas,
					mWidth - right, top / 2 - 5);
		}

		
	}

	private void drawView(Canvas canvas) {
		// 一个k线item宽度的偏移量
		itemWidth = (xWidth * 1.0f / DEFAULT_K_NUM) * 1.0f;
		// Left gap of each body, 100 / DEFAULT_K_NUM, so about 1.67 px at 60 candles. It widens as
		// fewer candles are shown.
		float itemoffsetwidth = (100.0f / (DEFAULT_K_NUM * 1.0f));
		float startx = left; // 开始的最左边
		int tYheight = topHeight;

		/**********初始化**********/
		mPaint.setStrokeWidth(DEFALUT_STORKEWIDTH);// 描出来比较粗K
		mPaint.setStyle(Paint.Style.FILL);
		KLineEntity entity = null;

		BsEntity bs = null;
		String perBS = "";
		
		
		// 最描点高位
		float highVal = Float.MIN_VALUE;
		// 最高位置
		PointF highPoint = new PointF(-1, -1);
		float lowVal = Float.MAX_VALUE;
		// 最低位置
		PointF lowPoint = new PointF(-1, -1);
		

		// Seeds perBS from the candle just left of the window, so a first visible candle without
		// its own signal keeps the earlier signal colour.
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
			
			// Reset per candle so one candle's signal never carries into the next lookup.
			bs = null;
			entity = beans.get(i);

			if (StockActivity.currentTab == 1) {
				if (bsbeans != null && !bsbeans.isEmpty()) {
					bs = getCurrentBS(entity.getKdate());
				}
			}
			
			float fcolor = entity.getOpen();
			float lcolor = entity.getClose();
			float hcolor = entity.getHigh();
			float bcolor = entity.getLow();
			if (StockActivity.currentTab == 1) {
				if (StockHelper.main_index == 0) {
					// Open above close uses the fall colour. Close above or equal to open uses the
					// rise colour.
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
						// A candle without a signal keeps the colour of the last signal: "2" gives
						// the rise colour and "3" gives bluecolor. Otherwise it falls back to
						// open/close colouring.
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

			float op = highprice - fcolor;
			float cp = highprice - lcolor;
			// Price maps linearly onto the upper area, with highprice at top and lowprice at top +
			// topHeight. With high 20, low 10 and topHeight 200, a high of 18 lands 200 * 2 / 10 =
			// 40 px down. highprice must exceed lowprice: equal values make num zero, and float
			// division then gives NaN or infinity instead of throwing.
			float topStartY = tYheight * ((highprice - hcolor) / num);
			float lowEndY = tYheight * ((highprice - bcolor) / num);
			float priceStartY = tYheight
					* ((op > cp ? cp : op)
							/ (highprice - lowprice));
			float priceEndY = tYheight
					* ((op > cp ? op : cp) 
							/ (highprice - lowprice));

			// Equal open and close would give a zero-height body, so a horizontal line is drawn
			// instead.
			if (fcolor != lcolor) {
				canvas.drawRect(
						new RectF(startx + itemoffsetwidth, top + priceStartY,
								itemWidth + startx, top + priceEndY), mPaint);

			} else {
				canvas.drawLine(startx + itemoffsetwidth, top + priceStartY,
						startx + itemWidth, top + priceStartY, mPaint);
			}

			if (hcolor > (fcolor > lcolor ? fcolor : lcolor)) {
				canvas.drawLine(startx + (itemWidth + itemoffsetwidth) / 2,
						topStartY+top, startx + (itemWidth + itemoffsetwidth)
								/ 2, top + priceStartY, mPaint);
			}
			if (bcolor < lcolor) {
				canvas.drawLine(startx + (itemWidth + itemoffsetwidth) / 2,
						top + priceEndY, startx + (itemWidth + itemoffsetwidth)
								/ 2, top + lowEndY, mPaint);
			}
			// Stores the candle's centre x on the shared entity, and getPosition reads it back.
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
						// A buy or sell marker is drawn only where the signal differs from the
						// previous one, not on every repeat.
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
								if (bs.getF7() != null && !"".equals(bs.getF7())) {
									// F7 must be an integer string. Anything else makes parseInt
									// throw NumberFormatException.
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
										// Centres the text vertically in rectfStar. For a 30 px
										// box with font top -10 and bottom 3: (30 - 3 - 10) / 2 +
										// 10 = 18.5 px below the box top.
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

            // perBS changes only on candles that carry a signal, so a signal colour runs on until
            // the next signal.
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
		// An extreme within 8 candle widths of the right edge gets its label on the left with a
		// right arrow, so the text stays inside the chart.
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
	 * Linear search for the first signal whose date, as a string, equals kdate. Returns null when
	 * none matches or bsbeans is null.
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
	 * Draws high, middle and low labels. The middle value is the average: high 20 and low 10 give
	 * 15. Sets FONT_HEIGHT, which drawXText uses for its baseline.
	 */
	private void drawYText(Canvas canvas) {
		mPaint.setColor(getResources().getColor(R.color.stock_y_rise_color));
		mPaint.setTextSize(Y_TEXT_SIZE);
		float topitemHeight = (1.0f * topHeight / 4) * 1.0f;
		float startY = top;
		float range = (highprice - lowprice) / 4;
		float mheightp = highprice;
		// 最上面的刻度值
		Rect rect = new Rect();
		mPaint.getTextBounds(DataUtils.rahToStr(highprice,2, (short) -1), 0, DataUtils.rahToStr(
				highprice,2, (short) -1).length(), rect);
		FONT_HEIGHT = rect.height();
		
		ytextStartx = left;
		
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

		canvas.drawText(dateend, mWidth - right - rectstart.width(),
				FONT_HEIGHT + startY, mPaint);
		mPaint.setColor(Color.parseColor("#dedfe1"));
		// 直线
		canvas.drawLine(left, top + topHeight + middle / 2, xWidth, top
				+ topHeight + middle / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps parent views from intercepting the rest of this gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		// 控制fragment的滑动事件问题
		
		if (onViewTouchListener != null) {
			onViewTouchListener.onViewTouch(true);
		}
		// Returning false here means no further events of this gesture arrive.
		if (beans == null || beans.isEmpty()) {
			return false;
		}

		// Two candle widths, so 20 px at itemWidth 10. This is the minimum finger spread and the
		// minimum spread change for a zoom step.
		float MIN_LENGTH = itemWidth * 2;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN: {// 大于两点
			olddistance = calcDistance(event);
			// 只有两个手指按在屏幕上触发
			if (olddistance > MIN_LENGTH) {
				touchMode = 2;
			}
		}
			break;
		case MotionEvent.ACTION_DOWN:

			// A long press is timed with mRunnable 500 ms after the down. Button hits break out
			// before it is posted.
			removeCallbacks(mRunnable);
			touchMode = 1;
			SHOW_CROSS = false;
			if (event.getPointerCount() == 1) {

				PointF touchDown = new PointF(event.getX(), event.getY());
				pointYCache = touchDown;
				pointCache = touchDown;
				touchPoint = touchDown;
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
				postDelayed(mRunnable, 500);

			}
			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		case MotionEvent.ACTION_MOVE:

			if (touchMode != 2 && touchMode != 8) {

				if (touchMode == 3 && SHOW_CROSS) {
					try {
						if (event.getPointerCount() == 1) {
							float moveXdistance = Math.abs(event.getX()
									- touchPoint.x);
							float moveYdistance = Math.abs(event.getY()
									- touchPoint.y);
							// The crosshair point moves only after the finger travels more than
							// one candle width, in either x or y.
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
							// Panning is disabled when there are fewer candles than the window
							// holds.
							if (beans.size() < DEFAULT_K_NUM) {
								break;
							}
							float numX = event.getX() - pointCache.x;

							// Panning moves in whole candles. With itemWidth 10, numX = -35 shifts
							// three candles toward newer data. pointCache is reset only after a
							// shift, so smaller drags add up across move events.
							int offsetNum = (int) (Math.abs(numX) / itemWidth);

							if (offsetNum >= 1 && touchPoint != null
									&& touchPoint.y > top
									&& touchPoint.y < mHeight - bottom
									&& touchPoint.x > left
									&& touchPoint.x < mWidth - right) {
								touchMode = 4;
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

						// Vertical drift beyond a quarter of the view height ends the gesture and
						// reports false to the listener.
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
				// Once two fingers are down, the gesture stays in zoom mode 8 until ACTION_UP, so
				// it cannot turn into panning.
				touchMode = 8;
				SHOW_CROSS = false;

				newdistance = calcDistance(event);
				if (newdistance > MIN_LENGTH
						&& Math.abs(newdistance - olddistance) > MIN_LENGTH) {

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

					if (newdistance > olddistance) {// 方向改变，双指触控拉大了

						zoomIn();
					} else { // 方向改变，临屏拉小了
						if (beans.size()<DEFAULT_K_NUM){
							break;
						}
						zoomOut();
					}
					// Each zoom step needs another MIN_LENGTH change measured from this distance.
					olddistance = newdistance;
					postInvalidate();
				}

			}

			break;
		case MotionEvent.ACTION_UP:
			touchPoint = null;
			removeCallbacks(mRunnable);
			SHOW_CROSS = false;
			if (event.getPointerCount() == 1 && touchMode == 3) {
				postInvalidate();
				if (onScrossListener != null) {
					onScrossListener.afterScross();
				}
			}
			// Button clicks fire on release: mode 6 reports 0 and mode 7 reports 1.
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

}
