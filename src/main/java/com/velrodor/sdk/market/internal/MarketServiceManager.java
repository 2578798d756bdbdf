/*
 * Owns the market background services, starts them on one shared worker thread, and resets or
 * resumes them when the network comes back or the screen turns on. The services array fixes their
 * order for every reset and resume loop.
 */
package com.velrodor.sdk.market.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.address.MarketAddressService;
import app.address.MarketCalendarService;
import app.address.MarketCodeService;
import app.address.MarketIntervalService;
import app.address.MarketPeriodService;
import app.address.MarketServiceBase;
import format.NetworkUtils;
import app.util2.Logger2;

public final class MarketServiceManager {
    private final MarketServiceBase[] services;

    MarketServiceManager(Context context) {
        // The thread is started before getLooper, which waits until the looper exists;
        // MarketCodeService is the only service built without it.
        HandlerThread thread = new HandlerThread("UPMarket_ServiceThread");
        thread.start();
        Looper workerLooper = thread.getLooper();
        services = new MarketServiceBase[]{
                new MarketCodeService(context),
                new MarketAddressService(context, workerLooper),
                new MarketPeriodService(context, workerLooper),
                new MarketIntervalService(context, workerLooper),
                new MarketCalendarService(context, workerLooper),
        };
        registerConnectivityReceiver(context);
    }

    private void registerConnectivityReceiver(Context context) {
        // onReceive runs on the main thread because no handler is passed to registerReceiver. On a
        // connectivity change with a live network, services that are already ready are reset, and
        // then every service resumes. A connectivity change while offline only logs, and screen-on
        // resumes without resetting.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                Logger2.info(receiverContext, "UPMarketSDKService", action);
                if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (NetworkUtils.isConnected(receiverContext)) {
                        for (MarketServiceBase service : services) {
                            if (service.isReady()) {
                                service.reset();
                            }
                            service.onResume();
                        }
                    }
                } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                    for (MarketServiceBase service : services) {
                        service.onResume();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Only the first MarketIntervalService in the array receives the value; the loop stops there
     * and other services are not told.
     */
    void dispatchToPushService(int subscribeData) {
        for (MarketServiceBase service : services) {
            if (service instanceof MarketIntervalService) {
                ((MarketIntervalService) service).scheduleMarket(subscribeData);
                break;
            }
        }
    }

    /**
     * Resets every service in array order, with no isReady check, unlike the connectivity path.
     */
    void startServices() {
        for (MarketServiceBase service : services) {
            service.reset();
        }
    }
}
