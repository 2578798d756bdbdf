/*
 * Hosts a single HqAreaFragment, tagged "AREA" and given the caller's "position" extra, below
 * search and back buttons. A java.util.Timer asks that fragment to reload on every refresh
 * interval while HqUtils.checkTime(6) passes. The timer is started from onStart and onResume and
 * cancelled in onPause and onDestroy. Because runTimer builds a timer only when none exists, the
 * two start calls leave a single timer running.
 */
package com.velrodor.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.fragment.HqAreaFragment;
import com.velrodor.market.utils.HqUtils;

import java.util.Timer;
import java.util.TimerTask;

public class StockAreaListActivity extends BaseFragmentActivity {

    @OnClick({R.id.stock_backbtn, R.id.stock_searchbtn})
    public void btnClick(View v) {
        if (v == stock_backbtn) {
            finish();
        } else if (v == stock_searchbtn) {
            goActivity(SearchActivity.class);
        }
    }

    @ViewInject(R.id.stock_searchbtn)
    ImageButton stock_searchbtn;

    @ViewInject(R.id.stock_backbtn)
    ImageButton stock_backbtn;

    /**
     * The tag used to find the fragment again after the activity is recreated.
     */
    private String TAG = "AREA";
    private Timer mtimer;
    /**
     * Refresh period in milliseconds; 0 means no periodic refresh.
     */
    private int timeinterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_area_layout);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {
        int position = 0;
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
        }
        // The fragment manager restores the fragment after recreation, so a new one is added only
        // when none carries the tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            Fragment areaFragment = new HqAreaFragment();
            areaFragment.setArguments(bundle);
            mTransaction.add(R.id.common_layout, areaFragment, TAG);
            mTransaction.show(areaFragment);
            // Committing with allowed state loss avoids an exception if the activity's state has
            // already been saved.
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Can be called repeatedly. Setting the field to null lets runTimer build a fresh timer.
     */
    public void cancelTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }

    private void reqdata() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // The instanceof check also covers the case where no fragment is attached yet.
        if (fragment instanceof HqAreaFragment) {
            HqAreaFragment areaFragment = (HqAreaFragment) fragment;
            areaFragment.reqdata();
        }
    }

    public void runTimer() {
        try {
            // Seconds are converted to milliseconds, so 5 gives a 5000 ms delay and period.
            timeinterval = StockUtils.getRefreshInterval(this) * 1000;
            if (mtimer == null) {
                mtimer = new Timer();
                TimerTask mtask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Each tick is gated by checkTime(6), and a tick that fails it does
                            // nothing. The task runs on the timer's own thread.
                            if (timeinterval != 0) {
                                if (HqUtils.checkTime(6)) {
                                    reqdata();
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.d("计时器刷新异常", e);
                        }
                    }
                };
                // One immediate load every time a timer is built, before any periodic tick.
                reqdata();
                // With an interval of 0, mtimer goes back to null, so each later runTimer call
                // from onStart or onResume makes one more immediate load.
                if (timeinterval == 0) {
                    cancelTimer();
                } else {
                    if (mtimer != null)
                        mtimer.schedule(mtask, timeinterval, timeinterval);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        runTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic loads while paused; onResume builds a new timer.
        cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        runTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }


}
