package com.velrodor.advisor.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the advisor screens: toast and start helpers, the screen size, and the pop-up window
 * hooks that screens with a pop-up (the order screen) override.
 */
public class AdvBaseFragActivity extends FragmentActivity {
    private Toast mToast;

    /** Sets the screen's @ContentView and fills its @ViewInject fields. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    public void showToast(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void goActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** Shows the screen's pop-up window; screens without one have nothing to show. */
    public void showPopWindow() {
    }

    public void closePopWindow() {
    }
}
