/*
 * Shows crash text handed over by the uncaught-exception handler in this package and decides how
 * to leave the app. The handler starts it with two extras, a thread flag and the crash text, and
 * both the close button and the back key go through onBackPressed.
 */
package com.android.thinkive.framework.util.logger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.thinkive.framework.R;

/**
 * @Description
 *             展示APP异常信息
 *             隐藏键盘
 *             关闭进程
 */
public class CrashLogActivity extends Activity {

    private boolean isNewThread = false;

    @Override
    public void onBackPressed() {
        // A crash from a background thread only closes this screen; otherwise the own process is
        // killed first, so the app does not carry on after a main-thread crash.
        if (isNewThread) {
            finish();
        } else {
            //关掉进程
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_fragment_crash_log_layout);
        TextView tvCrashTextView = (TextView) findViewById(R.id.tv_crashTextView);
        // The extra names must match the ones the handler puts on its intent; a missing flag
        // counts as a main-thread crash.
        isNewThread = getIntent().getBooleanExtra("IS_NEW_THREAD", false);
        tvCrashTextView.setText(getIntent().getStringExtra("CRASH_INFO"));
        findViewById(R.id.but_finsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
