/*
 * Wraps CountdownBase to forward each tick and the finish to an optional TickListener, formatting
 * the remaining time as whole seconds.
 */
package app.camera;

import timer.CountdownBase;

public class CountdownTimer extends CountdownBase {
    private String label;
    private TickListener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval, String label) {
        super(millisInFuture, countDownInterval);
        this.label = label;
    }


    @Override
    public void onFinish() {
        if (null != listener)
            listener.onFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != listener) {
            // The cast applies before division, then one is subtracted: 5000 ms gives 5 - 1 = "4",
            // and 4999 ms gives 4 - 1 = "3".
            int i = (int)millisUntilFinished/1000 - 1;
            listener.showRemaining("" + i);
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {
        void showRemaining(String remaining);

        void onFinished();
    }
}
