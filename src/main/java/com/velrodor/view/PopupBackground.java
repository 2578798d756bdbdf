/*
 * A popup background drawable: a filled rectangle with a small triangular pointer rising from its
 * top edge. The pointer sits at a quarter, half or three-quarters of the width, chosen by
 * position. onBoundsChange rebuilds the path whenever the bounds change and draw fills it. For
 * RIGHT only, draw also strokes a border around the rectangle and pointer. Alpha is fixed in the
 * constructor, because setAlpha and setColorFilter do nothing.
 */
package com.velrodor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.velrodor.R;

/**
 * popwindow背景
 *
 */
public class PopupBackground extends Drawable {
	/**
	 * Pointer positions passed to the constructor: LEFT at a quarter of the width, MIDDLE at the
	 * centre, RIGHT at three quarters.
	 */
	public static final int LEFT = 0;
	public static final int MIDDLE = 1;
	public static final int RIGHT = 2;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRectF = new RectF();
	private Path mPath = new Path();
	private float boder;
	
	/**
	 * The pointer's height and half its base width, in pixels.
	 */
	private float mCorner; //尖角大小
	private int mcolor; //主体色
	private int bodercolor; //边框色
	private int position;

	/**
	 * color is a colour resource id. setAlpha follows setColor because setColor replaces the
	 * alpha. mcolor is then read back so it already includes the requested alpha.
	 */
	public PopupBackground(Context context,int alpha,int color,int position) {
		Resources res = context.getResources();
		bodercolor = res.getColor(R.color.popupwindow_boder_color);
		mCorner = res.getDimensionPixelSize(R.dimen.stock_minute_bubble_corner);
		boder = res.getDimension(R.dimen.stock_moreop_popup_border);
		mcolor = res.getColor(color);
		mPaint.setColor(mcolor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAlpha(alpha);
		mcolor = mPaint.getColor();
		this.position = position;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mRectF.set(bounds);
		// Moves the rectangle's top down by the pointer height, so the tip reaches exactly to the
		// top of the bounds.
		mRectF.top += mCorner;
		mPath.reset();
		switch (position) {
		case LEFT:// 尖角在左边
			// The triangle base spans 2 × mCorner. For example, width 200 and mCorner 10 give a
			// base from 40 to 60 with the tip at 50.
			mPath.moveTo(mRectF.left + mRectF.width() / 4 - mCorner,
					mRectF.top);
			mPath.lineTo(mRectF.left + mRectF.width() / 4, mRectF.top - mCorner);
			mPath.lineTo(mRectF.left + mRectF.width() / 4 + mCorner,
					mRectF.top);
			break;
		case MIDDLE:
			mPath.moveTo(mRectF.centerX() - mCorner, mRectF.top);
			mPath.lineTo(mRectF.centerX(), mRectF.top - mCorner);
			mPath.lineTo(mRectF.centerX() + mCorner, mRectF.top);
			break;
		case RIGHT:
			mPath.moveTo(mRectF.left + mRectF.width() * 3 / 4 - mCorner,
					mRectF.top);
			mPath.lineTo(mRectF.left + mRectF.width() * 3 / 4, mRectF.top
					- mCorner);
			mPath.lineTo(mRectF.left + mRectF.width() * 3 / 4 + mCorner,
					mRectF.top);
			break;
		}
		// The rectangle is added after the triangle, so one fill covers both.
		mPath.addRect(mRectF, Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		mPaint.setColor(mcolor);
		mPaint.setStyle(Style.FILL);
		canvas.drawPath(mPath, mPaint);
		// Only the RIGHT position draws a border. It traces the pointer, then the right, bottom
		// and left edges back to the pointer's base.
		if(position == 2){
			Path pp = new Path();
			pp.reset();
			mPaint.setColor(bodercolor);
			mPaint.setStrokeWidth(boder);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.STROKE);
			pp.moveTo(mRectF.left + mRectF.width() * 3 / 4 - mCorner,
					mRectF.top);
			pp.lineTo(mRectF.left + mRectF.width() * 3 / 4, mRectF.top
					- mCorner);
			pp.lineTo(mRectF.left + mRectF.width() * 3 / 4 + mCorner,
					mRectF.top);
			pp.lineTo(mRectF.right, mRectF.top);
			pp.lineTo(mRectF.right, mRectF.bottom);
			pp.lineTo(mRectF.left,mRectF.bottom);
			pp.lineTo(mRectF.left,mRectF.top);
			pp.lineTo(mRectF.left + mRectF.width() * 3 / 4 - mCorner,
					mRectF.top);
			pp.close();
			canvas.drawPath(pp, mPaint);
		}
	}

	/**
	 * Always reported as translucent, since the fill alpha is set in the constructor.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
