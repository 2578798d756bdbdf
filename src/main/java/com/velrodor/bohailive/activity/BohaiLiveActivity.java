/*
 * Shows a title-less screen built from the bohai_live_main layout, whose only wired control is a
 * back button. onCreate starts crash reporting, binds the annotated views, calls
 * StockUtils.initHelper with 4 and logs the events "08" and "0801". onResume and onPause report
 * the screen's visible time to MobclickAgent.
 */
package com.velrodor.bohailive.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 渤海直播提示箱页面
 *
 */
public class BohaiLiveActivity extends FragmentActivity{
    @SuppressWarnings({"unused", "FieldCanBeLocal" })
    public static final String TAG = "BohaiLiveActivity";

    private Context mContext;

    @ViewInject(id = R.id.back_btn,click = "btnclick")
    ImageButton backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bohai_live_main);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = this;
        // Injection has to follow setContentView because the ids are looked up in the inflated
        // layout. The click attribute routes the back button's clicks to btnclick by name.
        FinalActivity.initInjectedView(this);
        StockUtils.initHelper(this, 4);
        UMengUtil.onEvent(mContext, "08");
        UMengUtil.onEvent(mContext, "0801");
    }

    /**
     * Reached through the injected click binding, so the name must match the annotation. It closes
     * the screen only for the back button.
     */
    public void btnclick(View v){
        if (v == backbtn){
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
