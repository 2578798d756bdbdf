/*
 * An edit text (despite its name) that pulses its opacity. A 180-second countdown ticks every 50
 * ms, stepping alpha by 0.02 between 1 and about 0.1, so one fade down takes roughly 45 ticks,
 * about 2.25 s. startAlphaAnim runs the cycle; cancelAlphaAnim or the timer's end restores full
 * opacity.
 */
package com.jalvirex.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class AlphaImageView extends AppCompatEditText {

	float alpha = 1f;
	boolean isShun = false;
	CountDownTimer timer;
	public AlphaImageView(Context context) {
		this(context, null);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init(){
		timer = new CountDownTimer(180 * 1000,50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Direction flips only at the bounds: at or above 1 it fades, at or below 0.1 it
				// brightens.
				if(alpha >= 1){
					isShun = false;
				}else if(alpha <=0.1f){
					isShun = true;
				}
				if(isShun){
					alpha += 0.02f;
				}else{
					alpha -= 0.02f;
				}

				setAlpha(alpha);
			}

			@Override
			public void onFinish() {
				setAlpha(1);
			}
		};
	}

	public void startAlphaAnim(){
		timer.start();
	}
	public void cancelAlphaAnim(){
		timer.cancel();
		// Resetting the field as well as the view makes the next start begin fading down from
		// fully opaque.
		alpha = 1;
		setAlpha(alpha);
	}

}
