/*
 * Wraps a Runnable together with a delay value for a caller to read, and runs the wrapped task at
 * most once, since the reference is cleared after its first run.
 */
package scroll;

public class DelayedRunnable implements Runnable {
    public Runnable runnable;
    public long delayMillis;

    public DelayedRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public DelayedRunnable(Runnable runnable, long delayMillis) {
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        Runnable runnable = this.runnable;
        if (null != runnable) {
            runnable.run();
            this.runnable = null;
        }
    }
}
