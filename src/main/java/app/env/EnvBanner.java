/*
 * Shows a short-lived warning strip on screen while the app runs in a non-zero environment.
 * showEnvBanner returns early for environment 0 or when a suppression flag file exists in the
 * app's files directory. Otherwise it registers lifecycle callbacks, but only when it is given an
 * Application context. In those callbacks, onActivityResumed adds a red-on-yellow text view to the
 * activity's content frame and posts its removal 1.5 seconds later; every other callback is empty.
 */
package app.env;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

final class EnvBanner {
    /**
     * 显示环境标识
     *
     * @param context     Context
     * @param environment 当前环境
     */
    public static void showEnvBanner(Context context, final int environment) {
        if (environment == 0) {
            return;
        }

        // The check is on whether the file exists, not on its contents, so an empty file is enough
        // to turn the banner off.
        File flagFile = new File(context.getFilesDir(), "velrodor_taf_env_no_alert.dat");
        if (flagFile.exists()) {
            return;
        }

        // Any other kind of context, such as an Activity, falls through and registers nothing, so
        // the call has no effect for it.
        if (context instanceof Application) {
            Application application = (Application) context;
            // The callbacks are never unregistered, so the banner reappears on every resume of
            // every activity, not just once. Calling this method again adds a second set of
            // callbacks.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    // An activity without a content frame is skipped.
                    if (content == null) {
                        return;
                    }
                    String env;
                    // Environment 1 and 2 have their own labels. Any other non-zero value,
                    // including a negative one, uses the last label.
                    if (environment == 1) {
                        env = "预发布";
                    } else if (environment == 2) {
                        env = "测试";
                    } else {
                        env = "正式";
                    }
                    final TextView banner = new TextView(activity);
                    banner.setText("注意: TAF当前处于 [" + env + "] 环境");
                    banner.setTextColor(Color.RED);
                    banner.setBackgroundColor(Color.YELLOW);
                    banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    banner.setGravity(Gravity.CENTER);
                    // These padding values are raw pixels, not sp or dp.
                    banner.setPadding(0, 15, 0, 15);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    content.addView(banner, lp);
                    // The removal runs on the main thread after 1500 ms. It uses the same content
                    // and banner captured here, so it removes exactly the view added on this
                    // resume.
                    banner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            content.removeView(banner);
                        }
                    }, 1500L);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }
}
