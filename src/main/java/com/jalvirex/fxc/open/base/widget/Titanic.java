package com.jalvirex.fxc.open.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * The lock overlay's tip animation: the text fades between full and half strength until cancel.
 */
public class Titanic {
    private ObjectAnimator mAnimator;

    public void start(TitanicTextView textView) {
        cancel();
        mAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.5f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
