/*
 * Ties a pull-to-refresh scroll view and a refresh button animation to a ten-second timeout. The
 * button pair is looked up in the grandparent fragment's view. reqdata() starts the animation and
 * initRefreshTimer() arms the timeout. refreshView() is the success path: it ends the pull
 * refresh, cancels the timer and stops the animation. The timeout does the same after showing a
 * failure toast. The timer fields hold only the latest timer, so cancelRefreshTimeTask must run
 * before initRefreshTimer is called again.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.util.UIUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带有下拉 上滑 刷新  功能的基础fragment
 * 1， 手动刷新（下拉  上滑）
 * 2， 刷新超时定时器
 * 3， 取消 刷新超时定时器
 */
public class BaseRefreshFragment extends BaseFragment {
    /**
     * Read but never assigned in this class, so each use checks it for null.
     */
    public PullToRefreshScrollView mPullRefreshScrollView;
    private ImageButton btn_refresh;
    private ImageView btn_refreshing;
    /**
     * Any message sent to this handler starts the button animation; the message contents are
     * ignored.
     */
    public BtnAnimalHandler btnAnimalHandler;
    public Timer refreshTimer;
    public TimerTask refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so the no-argument Handler binds to the looper of the thread running
        // onCreate, which is the main thread.
        btnAnimalHandler=new BtnAnimalHandler();
    }

    /**
     * 启动刷新数据 超时定时器（10秒后提示刷新失败并停止动画）
     */
    public void initRefreshTimer() {
        refreshTimer = new Timer();
        // The task runs on the Timer's own background thread, so all of its view work is posted
        // through runOnUiThread.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("刷新数据失败...");
                        if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                        try {
                            // The two buttons live in the grandparent fragment's view, so both
                            // ancestor levels must exist. Any exception from the lookup or the
                            // animation is printed and ignored.
                            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                                btn_refresh = (ImageButton) getParentFragment().getParentFragment().getView().findViewById(R.id.refesh_btn);
                                btn_refreshing = (ImageView) getParentFragment().getParentFragment().getView().findViewById(R.id.refeshing_btn);
                                UIUtils.stopAnimation(btn_refresh, btn_refreshing);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        // Runs once after 10000 ms (ten seconds) and has no repeat period.
        refreshTimer.schedule(refreshTask, 10000);
    }

    /**
     * 停止定时器  定时器
     */
    public void cancelRefreshTimeTask() {
        // A cancelled Timer cannot schedule again. Nulling the fields makes repeated calls no-ops
        // and lets initRefreshTimer build fresh objects.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending timeout from firing its toast after the fragment is
        // destroyed.
        cancelRefreshTimeTask();
        if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * 请求回执 superClass 公开  reqdata()
     */
    public void reqdata(){
        // In this class it only starts the animation and logs; no request is sent.
        startBtnAnimal();
        Log.e("----->",this.toString());
    }
    /**
     * 启动刷新按钮动画
     */
    public class BtnAnimalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 开启动画
            startBtnAnimal();
        }

    }
    /**
     * The quote list is not read; only the refresh state, the timer and the animation are reset.
     */
    public void refreshView(ArrayList<Quote> quotelist) {
        if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
            mPullRefreshScrollView.onRefreshComplete();
        }
        cancelRefreshTimeTask();
        try {
            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                btn_refresh = (ImageButton) getParentFragment().getParentFragment().getView().findViewById(R.id.refesh_btn);
                btn_refreshing = (ImageView) getParentFragment().getParentFragment().getView().findViewById(R.id.refeshing_btn);
                UIUtils.stopAnimation(btn_refresh, btn_refreshing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBtnAnimal() {
        try {
            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                btn_refresh = (ImageButton) getParentFragment().getParentFragment().getView().findViewById(R.id.refesh_btn);
                btn_refreshing = (ImageView) getParentFragment().getParentFragment().getView().findViewById(R.id.refeshing_btn);
                UIUtils.startAnimation(btn_refresh, btn_refreshing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
