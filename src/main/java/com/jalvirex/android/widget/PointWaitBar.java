/*
 * Shows five dots in a row that are repainted one by one every 200 ms as a waiting animation. init
 * adds the dots, sized from the black dot bitmap, and sends the first message. The inner handler
 * then reschedules itself with the next dot index as the message code. setDestroyCallBack stops
 * the loop by dropping every pending message.
 */
package com.jalvirex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvirex.mobile.accountdyqh.R;

import java.lang.ref.WeakReference;

/**
 * 点型等待框
 * 
 */
public class PointWaitBar extends LinearLayout {
	private Context context;
	private static final int NUM = 5;
	private UpdateHandler handler;

	public PointWaitBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public PointWaitBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PointWaitBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		handler = new UpdateHandler(context);

		Resources res = this.getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.point_waitingbar_black);
		// Each dot's size comes from the black bitmap's pixel size, with 10-pixel gaps on each
		// side.
		LinearLayout.LayoutParams lParm = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		lParm.leftMargin = 10;
		lParm.rightMargin = 10;

		for (int i = 0; i < NUM; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(lParm);
			if (i == 0) {
				imgView.setBackgroundResource(R.drawable.point_waitingbar_white);
			} else {
				imgView.setBackgroundResource(R.drawable.point_waitingbar_black);
			}
			this.addView(imgView);
		}
		//开始循环变化
		handler.sendEmptyMessage(0);
	}
	/**
	 * After this the handler field is null and the animation cannot be restarted.
	 */
	public void setDestroyCallBack(){
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	@SuppressLint("HandlerLeak")
	class UpdateHandler extends Handler {
		WeakReference<Context> reference;

		public UpdateHandler(Context c) {
			reference = new WeakReference<Context>(c);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;

			// Code 0 starts a round by whitening all dots.
			if (what == 0) {
				for (int i = 0; i < NUM; i++) {
					View view = PointWaitBar.this.getChildAt(i);
					((ImageView) view).setBackgroundResource(R.drawable.point_waitingbar_white);
				}
			}

			// The dot at index what turns black, so dots darken left to right.
			View view = PointWaitBar.this.getChildAt(what);
			((ImageView) view).setBackgroundResource(R.drawable.point_waitingbar_black);
			what = what + 1;
			// After the fifth dot all stay black for one 200 ms step, then code 0 restarts the
			// round.
			if (what == NUM) {
				for (int i = 0; i < NUM; i++) {
					View vi = PointWaitBar.this.getChildAt(i);
					((ImageView) vi).setBackgroundResource(R.drawable.point_waitingbar_black);
				}
				what = 0;
			}
			sendEmptyMessageDelayed(what, 200);
		}
	};
}
