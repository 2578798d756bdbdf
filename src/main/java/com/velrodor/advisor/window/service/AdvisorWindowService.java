/*
 * Runs a floating advisor window from start intents: a start with the "hide" extra set removes the
 * window and stops the service, and any other start rebuilds the window from the "id", "name" and
 * "image" extras. The service is the view's callback, so a tap on the avatar or name opens the
 * advisor detail and a tap on close removes the window, and both end the service. mAdvisorId is
 * kept between the start and the tap that reads it.
 */
package com.velrodor.advisor.window.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.velrodor.advisor.window.view.AdvisorWindowView;
import com.velrodor.common.router.CommonRouter;

/**
 * 投顾悬浮窗服务
 */
public class AdvisorWindowService extends Service implements AdvisorWindowView.AdvisorWindowCallback {
    private AdvisorWindowView mWindowView;
    private String mAdvisorId;

    @Override
    public void onCreate() {
        super.onCreate();
        // The view is created once per service instance and reused by every later start command.
        mWindowView = new AdvisorWindowView(this);
        mWindowView.setCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("hide", false)) {
                mWindowView.hide();
                stopSelf();
            } else {
                mAdvisorId = intent.getStringExtra("id");
                String name = intent.getStringExtra("name");
                String image = intent.getStringExtra("image");
                // Remove any window already shown so that show() adds it again with the new data.
                mWindowView.hide();
                // show() returns false when the window manager is missing, the name is empty or
                // adding the window throws, and the service then stops instead of running without
                // a window.
                if (!mWindowView.show(name, image)) {
                    stopSelf();
                }
            }
        } else {
            // A null intent, as delivered on a sticky restart, carries no advisor data, so the
            // service stops.
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mWindowView != null) {
            mWindowView.hide();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onAdvisorWindowClose() {
        if (mWindowView != null) {
            mWindowView.hide();
        }
        stopSelf();
    }

    @Override
    public void onAdvisorWindowOpenAdvisor() {
        // The detail request is only sent with a non-empty id, but the window is removed and the
        // service stopped either way.
        if (!TextUtils.isEmpty(mAdvisorId)) {
            openAdvisorDetail();
        }
        if (mWindowView != null) {
            mWindowView.hide();
        }
        stopSelf();
    }

    private void openAdvisorDetail() {
        Intent intent = new Intent("com.velrodor.advisor.android.FLOAT_WINDOW_CLICK");
        // Setting the package makes this action-only intent resolve within the same app, which
        // startService needs; the "url" extra is whatever CommonRouter builds from the "advId" key
        // and the stored id.
        intent.setPackage(getPackageName());
        intent.putExtra("url", CommonRouter.getAdvisorDetailURL("advId", mAdvisorId, null));
        startService(intent);
    }
}
