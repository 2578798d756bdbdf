/*
 * Creates the four push services once and posts their start messages, then sends each dispatched
 * intent to all of them on the shared handler thread. Each service decides what the action means
 * to it. dispatchIntent initializes on demand, so the start messages are always queued before the
 * first intent.
 */
package push.service;

import android.content.Context;
import android.content.Intent;

/**
 * PushService管理器
 */
public final class PushServiceManager {
    private static PushBaseService[] services;

    public static void initServices(Context context) {
        if (services == null) {
            // 启动Service
            services = new PushBaseService[]{
                    new RegisterService(context),
                    new HeartbeatService(context),
                    new PushMsgService(context),
                    new ThirdPushService(context)
            };
            for (PushBaseService service : services) {
                service.start3();
            }
        }
    }

    public static void dispatchIntent(Context context, Intent intent) {
        initServices(context);
        for (PushBaseService service : services) {
            service.enqueueIntent(intent);
        }
    }
}
