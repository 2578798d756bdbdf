package com.velrodor.sdk.open.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One payment to run: the order and the activity that asked for it (held weakly, so a closed
 * screen is not kept alive by a pending payment).
 */
final class PayRequest {
    final WeakReference<Activity> activity;
    final UPPayOrder order;

    PayRequest(Activity activity, UPPayOrder order) {
        this.activity = new WeakReference<>(activity);
        this.order = order;
    }
}
