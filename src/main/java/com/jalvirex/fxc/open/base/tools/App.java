package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size of the device in pixels, as the camera size matcher compares picture sizes with it. */
public class App {

    private final Context mContext;

    private App(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static App getApp(Context context) {
        return new App(context);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
