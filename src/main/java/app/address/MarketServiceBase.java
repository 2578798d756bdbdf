/*
 * Base for handler-driven market services. It holds the application context, a Handler whose
 * callback is the subclass, and a byte state taking one of the four STATE_ constants, which
 * isLoading and isReady test.
 */
package app.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import format.AppContextProvider;

public abstract class MarketServiceBase implements Handler.Callback {

    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_SUCCESS = 2;
    static final int STATE_ERROR = 3;

    final Context context;

    Handler handler;

    byte state = STATE_IDLE;

    MarketServiceBase(Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return state == STATE_ERROR;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public abstract void reset();

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Rejects the main looper with an IllegalArgumentException and binds the handler to the given
     * looper, so handleMessage runs on that looper's thread.
     */
    MarketServiceBase(Context context, Looper looper) {
        if (looper == Looper.getMainLooper()) {
            throw new IllegalArgumentException("looper cannot be main looper !");
        }
        this.context = AppContextProvider.getAppContext(context);
        this.handler = new Handler(looper, this);
    }
}
