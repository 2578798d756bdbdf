/*
 * Modal prompt shown when the user must log in again. It cannot be dismissed by a touch outside it
 * or by the back key, and only the first text view closes it. On creation it resets
 * StockHelper.Loginresult to -1 and publishes itself in the static instance field.
 */
package com.velrodor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;

/**
 * 重新登录弹窗界面
 */
public class ReLoginActivity extends BaseFragmentActivity {

    @ViewInject(R.id.textview1)
    TextView textview1;
    @ViewInject(R.id.textview2)
    TextView textview2;
    /**
     * The most recently created prompt, or null once that prompt is destroyed.
     */
    public static ReLoginActivity instance;

    @OnClick({R.id.textview1, R.id.textview2})
    public void viewclick(View view) {
        if (view == textview1) {
            finish();
        } else if (view == textview2) {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.l2_relogin_layout);
        ViewUtils.inject(this);

        StockHelper.Loginresult = -1;
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the back key from closing the prompt.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
