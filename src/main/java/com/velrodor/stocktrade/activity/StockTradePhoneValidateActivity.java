/*
 * Collects a phone number and a verification code. The next button opens the login screen without
 * finishing this one, so this screen stays on the back stack, and the back button finishes it.
 */
package com.velrodor.stocktrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 手机验证界面
 */
public class StockTradePhoneValidateActivity extends Activity {

    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mExitBtn; // 返回按钮
    @ViewInject(id = R.id.phone)
    private EditText mPhone; // 手机号
    @ViewInject(id = R.id.code)
    private EditText mCode;  // 验证码
    @ViewInject(click = "btnclick", id = R.id.send_btn)
    private Button mSendBtn; // 发送验证码
    @ViewInject(click = "btnclick", id = R.id.next)
    private Button mNextBtn; // 下一步

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_phonevalidate);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        mContext = this;
    }

    /**
     * Buttons are told apart by identity against the injected fields. The phone and code text are
     * read on next, but only the login screen is started.
     */
    public void btnclick(View view) {
        if (view == mNextBtn) {
            String phone = mPhone.getText().toString();
            String code = mCode.getText().toString();
            startActivity(new Intent(this, StockTradeLoginActivity.class));
        } else if (view == mExitBtn) {
            finish();
        } else if (view == mSendBtn) {

        }
    }
}
