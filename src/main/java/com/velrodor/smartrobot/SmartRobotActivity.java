/*
 * Hosts the question screen by placing a single SmartRobotFragment over the activity's content
 * area, and reports usage through Analytics. An open event is logged on creation, and a
 * time-on-screen event is logged on each pause. onResume stamps the start time that onPause
 * subtracts, so each duration covers only the latest resumed stretch. Back presses go to the
 * fragment first.
 */
package com.velrodor.smartrobot;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;
import format.DateFormats;

import java.util.Date;

/**
 * 智能问股页面
 */
public class SmartRobotActivity extends FragmentActivity {
    private static final String TAG = "SmartRobotActivity";

    private SmartRobotFragment mSmartRobotFragment;
    private long mLastActiviteTime;

    @Override
    public void onBackPressed() {
        // The fragment consumes back when it closes an input panel or steps back in its web
        // history; only when it does neither does the activity handle back itself.
        if (!mSmartRobotFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mSmartRobotFragment = new SmartRobotFragment();
        transaction.replace(android.R.id.content, mSmartRobotFragment);
        // commitAllowingStateLoss lets the transaction go through even when the activity state has
        // already been saved, accepting that it may not be restored.
        transaction.commitAllowingStateLoss();
        Analytics.logEvent("1000004", DateFormats.DATE_FORMAT.format(new Date()), 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds since the last onResume: for example, 125,400 ms elapsed gives 125,
        // because integer division drops the remainder.
        int duration = (int) ((System.currentTimeMillis() - mLastActiviteTime) / 1000);
        Analytics.logEvent("1000003", DateFormats.DATE_FORMAT.format(new Date()), duration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 到页面时间
        mLastActiviteTime = System.currentTimeMillis();
    }
}
