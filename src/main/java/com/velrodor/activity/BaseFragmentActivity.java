package com.velrodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the older screens: a FragmentActivity with the toast and start helpers they share
 * (the same helpers BaseFragment gives the fragments).
 */
public class BaseFragmentActivity extends FragmentActivity {
    Toast mToast = null;

    /** This screen, for code inside listeners. */
    public Activity self() {
        return this;
    }

    public void showToast(String msg) {
        if (mToast != null && !isFinishing()) {
            mToast.setText(msg);
            mToast.show();
        } else {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public void showToast(int resid) {
        showToast(getString(resid));
    }

    public void goActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void goActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Height of the screen in pixels. */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
