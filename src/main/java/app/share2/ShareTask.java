/*
 * Base for one share attempt. It holds the manager, id, listener and source that subclasses report
 * back with, and the manager drives it by calling register, then doShare, then unregister once.
 */
package app.share2;

import android.content.Context;

import app.pay.PayLauncher;
import pushmodel.PayRequest;

abstract class ShareTask {

    final ShareManager manager;
    final String shareId;
    final Context context;
    final PayLauncher.PayResultListener listener;
    final int shareType;

    public ShareTask(ShareManager manager, Context context, String shareId, PayLauncher.PayResultListener listener, int shareType) {
        this.manager = manager;
        this.context = context.getApplicationContext();
        this.shareId = shareId;
        this.listener = listener;
        this.shareType = shareType;
    }

    public abstract void doShare(PayRequest data);

    public abstract void register();

    public abstract void unregister();
}
