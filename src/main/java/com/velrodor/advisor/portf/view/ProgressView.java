/*
 * Draws a half-ring of 17 dots with a counting percentage under its centre, and animates both up
 * to a target. init places the dots once. AnimRunnable, posted by startAnim on the shared Handler,
 * lights one dot and advances the number every 40 ms. onDraw paints active dots white and the rest
 * faint gray.
 */
package com.velrodor.advisor.portf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 圆弧型progress
 */
public class ProgressView extends View {

	private float viewWidth;
	private float viewHeight;
	private float XPoint;
	private float YPoint;
	private float radius;
	private double standardDegree;

	private String TextToDraw;

	private Paint grayPaint;
	private Paint whitePaint;
	private Paint percentPaint;
	private List<MyPoint> pointList = new ArrayList<>();

	private static Handler mHandler = new Handler();
	DecimalFormat mFormat1 = new DecimalFormat("#%");
	DecimalFormat mFormat2 = new DecimalFormat("#.##%");

	private boolean isAllowToRun;
	private float mTarget;
	private boolean isRunOver;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		viewWidth = dp2px(200);
		viewHeight = dp2px(106);
		XPoint = viewWidth / 2;
		// The arc centre sits 8dp above the bottom edge and 10dp in from each side, so with a
		// 200dp width the centre is (100dp, 98dp) and the radius is 90dp.
		YPoint = viewHeight - dp2px(8);
		radius = viewWidth / 2 - dp2px(10);
		standardDegree = Math.PI / 16;
		// Angles run i·π/16 for i = 0..16, so dot 0 is at the left end, dot 8 at the top and dot
		// 16 at the right end; y is subtracted because screen y grows downward.
		for (int i = 0; i < 17; i++) {
			pointList.add(new MyPoint(XPoint - radius * Math.cos(standardDegree * i), YPoint - radius * Math.sin(standardDegree * i), false));
		}
		Log.e("test", "XPoint : " + XPoint + "YPoint : " + YPoint + "radius : " + radius);
		initPaint();
	}

	private void initPaint() {
		grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint.setColor(0x16000000);
		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setTextSize(sp2px(60));
		percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		percentPaint.setColor(Color.WHITE);
		percentPaint.setTextSize(sp2px(24));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		try {
			drawPoints(canvas);
			// TextToDraw stays null until the first animation tick, so before that only the dots
			// are drawn.
			if (TextToDraw != null) {
				drawText(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawText(Canvas canvas) {
		float textLength = whitePaint.measureText(TextToDraw);
		float percentLength = percentPaint.measureText("%");
		// The number, a 2dp gap and "%" are centred as one block on XPoint, with the arc's centre
		// line as the baseline.
		canvas.drawText(TextToDraw, XPoint - (textLength + percentLength + dp2px(2)) / 2, YPoint, whitePaint);
		canvas.drawText("%", XPoint - (textLength + percentLength + dp2px(2)) / 2 + textLength + dp2px(2), YPoint, percentPaint);
	}

	private void drawPoints(Canvas canvas) {
		for (int i = 0; i < pointList.size(); i++) {
			// Even-indexed dots are 2dp and odd ones 1dp, so large and small alternate along the
			// arc.
			canvas.drawCircle(pointList.get(i).x, pointList.get(i).y,
					i % 2 == 0 ? dp2px(2) : dp2px(1),
					pointList.get(i).isActive ? whitePaint : grayPaint);
		}
	}

	private class MyPoint extends Point {
		public boolean isActive;

		public MyPoint(double X, double Y, boolean isActive) {
			super((int) X, (int) Y);
			this.isActive = isActive;
		}
	}

	public void startAnim(float target) {
		mTarget = target;
		isAllowToRun = true;
		isRunOver = true;
		mHandler.post(new AnimRunnable());
	}

	public void cancelAnim() {
		isAllowToRun = false;
	}

	public boolean getIsRunOver() {
		return isRunOver;
	}

	private class AnimRunnable implements Runnable {

		/**
		 * This is the value step per 40 ms tick: 17 steps of 40/17 add up to 40.
		 */
		private float factor = 40 / 17f;
		private float currentTarget = 0;
		private int currentIndex = 0;

		@Override
		public void run() {
			if (!isAllowToRun) {
				return;
			}
			// The run ends once the shown value passes the target. For example, target 10 shows 0,
			// 2, 4, 7, then snaps to 10 and lights dots 0 to 4; it stops on the next tick at
			// 12.35.
			if (currentTarget > mTarget) {
				return;
			}
			// Dots stop lighting once all 17 are on, while the number keeps counting for larger
			// targets.
			if (currentIndex < 17) {
				pointList.get(currentIndex++).isActive = true;
			}
			if (mTarget - currentTarget < factor) {
				currentTarget = mTarget;
			}
			TextToDraw = String.valueOf((int) currentTarget);
			currentTarget += factor;
			mHandler.postDelayed(this, 40);
			postInvalidate();
		}
	}

	private float sp2px(float spValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
	}

	private float dp2px(float pxValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, getResources().getDisplayMetrics());
	}

}
