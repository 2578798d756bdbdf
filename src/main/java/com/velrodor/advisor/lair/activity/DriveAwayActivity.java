/*
 * Shows a blocking notice that ends the session: taps outside it and the back key can't close it,
 * so the confirm text is the only way out. Confirming logs the user out through
 * StockUtils.userLogout, opens PersonalCenterLoginActivity and finishes this screen.
 */
package com.velrodor.advisor.lair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;

@ContentView(R.layout.drive_away_activity)
public class DriveAwayActivity extends AdvBaseFragActivity implements View.OnClickListener{

    @ViewInject(R.id.confirm_tv)
    private TextView confirmTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false); // 点击对话框外部不关闭
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_tv:
                // Logout is requested before the login screen is started, and finish then takes
                // this notice off the back stack.
                StockUtils.userLogout(this);
                goActivity(PersonalCenterLoginActivity.class);
                finish();
                break;
        }
    }
}
