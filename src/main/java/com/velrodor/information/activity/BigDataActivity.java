/*
 * Screen that shows the information layout under a fixed heading and closes when its back button
 * is tapped.
 */
package com.velrodor.information.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BigDataActivity  extends FragmentActivity {
    @ViewInject(id = R.id.title)
    private TextView mTitle;
    @ViewInject(id = R.id.stock_backbtn, click = "btnClick")
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView. Injection has to come
        // after it so the annotated fields can be found in the inflated layout. initview runs last
        // because mTitle is null until injection.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.information_more);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        initview() ;
    }

    private void initview(){
        mTitle.setText("大数据热点");
    }

    public void btnClick(View view){
        if(view == backBtn){
            finish();
        }
    }

}
