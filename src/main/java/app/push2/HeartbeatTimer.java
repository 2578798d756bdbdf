/*
 * Chooses the delay before the next push heartbeat from a bitmask of connection, screen-off,
 * foreground and Wi-Fi flags. Whenever the mask differs from the one seen on the last call,
 * resetInterval restores per-state starting values. While connected with the screen off, the
 * interval grows by 10 s per call up to 480 s. While disconnected, the stored interval grows by 10
 * s per call under a cap that depends on the state.
 */
package app.push2;

import android.content.Context;
import android.util.Log;

import app.util2.SystemUtils;

public final class HeartbeatTimer {
    private final Context context;
    private int state = 0;
    private long currentInterval;
    private long normalInterval;

    public HeartbeatTimer(Context ctx) {
        this.context = ctx;
    }

    /**
     * Bits are 1 connected, 2 screen off, 4 foreground and 8 Wi-Fi; for example, connected with
     * the screen on in the foreground gives 5.
     */
    private int computeState(boolean connected) {
        int state = 0;
        if (connected) {
            state |= 1;
        }
        if (SystemUtils.isScreenOff(context)) {
            state |= 2;
        }
        if (SystemUtils.isAppInForeground(context)) {
            state |= 4;
        }
        if (SystemUtils.isWifi(context)) {
            state |= 8;
        }
        return state;
    }

    public long nextInterval(boolean connected, long currentInterval) {
        final long nextInterval;
        int newState = computeState(connected);
        Log.d("TAF_PUSH", "[HeartbeatTimer] oldState=" + state + ", newState=" + newState);
        if (state != newState) {
            state = newState;
            resetInterval();
        }
        if (connected) {
            // Here currentInterval is the parameter, not the field; for example, after a reset it
            // becomes 270000 and normalInterval moves to 280000.
            if ((state & 2) != 0) {
                currentInterval = normalInterval;
                normalInterval = currentInterval + 10000;
            } else if (currentInterval <= 0) {
                if ((state & 4) != 0) {
                    currentInterval = normalInterval;
                } else {
                    currentInterval = normalInterval;
                }
            }
            nextInterval = Math.min(currentInterval, 480000);
        } else {
            // Disconnected in the foreground after a reset, successive calls return 5000, then
            // 15000, then 20000 once the cap is reached.
            if ((state & 2) != 0) {
                nextInterval = Math.min(this.currentInterval, 600000);
            } else if ((state & 4) != 0) {
                nextInterval = Math.min(this.currentInterval, 20000);
            } else if ((state & 8) != 0) {
                nextInterval = 60000;
            } else {
                nextInterval = Math.min(this.currentInterval, 300000);
            }
            this.currentInterval += 10000;
        }
        Log.d("TAF_PUSH", "[HeartbeatTimer] Next interval: " + nextInterval);
        return nextInterval;
    }

    public void resetInterval() {
        normalInterval = 270000;
        if ((state & 2) != 0) {
            currentInterval = 120000;
        } else if ((state & 4) != 0) {
            currentInterval = 5000;
        } else {
            currentInterval = 60000;
        }
    }
}
