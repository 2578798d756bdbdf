package timer;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until the time is up; subclasses say what a tick and the
 * end do.
 */
public abstract class CountdownBase extends CountDownTimer {

    public CountdownBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public abstract void onTick(long millisUntilFinished);

    @Override
    public abstract void onFinish();
}
