/*
 * Base fragment that gives subclasses a view lookup through rootView, a reusable Toast, Activity
 * launch helpers, and flag and sort fields for their own threads and lists. Subclasses set
 * rootView in onCreateView, and findViewById depends on it. onMResume and onMPause are empty hooks
 * for subclasses to override.
 */
package com.velrodor.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.receiver.RefeshReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment {
    protected View rootView;
    protected RefeshReceiver mReceiver;
    /**
     * 循环请求线程的开关
     */
    protected boolean threadflag;
    protected final Object lockObj = new Object();
    /**
     * 子类线程的开关
     */
    protected boolean pflag = true;
    public boolean timeflag = true;

    /**
     * 默认排序列
     */
    protected short defalutcoltype = 2;
    /**
     * 默认排序类型
     */
    protected short defaultsorttype = 2;
    /**
     * 最后点击的排序列
     */
    protected short lastClickCloum = 0;
    /**
     * 线程睡眠时间
     */
    protected int DELNUM = 500;

    private Timer refreshTimer;
    private TimerTask refreshTask;
    protected Thread mthread;
    Toast mToast = null;

    /**
     * Searches only within rootView, so it throws until a subclass has set that field.
     */
    public View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Toast簡單封装
     *
     * @param msg
     */
    public void showToast(String msg) {
        // An existing Toast gets its text replaced and is shown again, so a new message replaces
        // the one on screen instead of queuing. A new Toast is made when there is none or the
        // activity is finishing.
        if (mToast != null && !getActivity().isFinishing()) {
            mToast.setText(msg);
            mToast.show();
        } else {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public void showToast(int resid) {
        String msg = getString(resid);
        if (mToast != null && !getActivity().isFinishing()) {
            mToast.setText(msg);
            mToast.show();
        } else {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 跳转Activity(无参)
     *
     * @param clazz
     */
    public void goActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 跳转Activity(一个参数)
     *
     * @param clazz
     * @param bundle
     */
    public void goActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转Activity(回调)
     *
     * @param clazz
     */
    public void goActivity(Class<?> clazz, Bundle bundle, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        intent.putExtras(bundle);
        // The result returns to this fragment's onActivityResult with reqCode.
        startActivityForResult(intent, reqCode);
    }

    public BaseFragmentActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseFragmentActivity.
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * 模仿Activity里的生命周期程序函数onResume
     */
    public void onMResume() {

    }

    /**
     * 模仿Activity里的生命周期程序函数onPause
     */
    public void onMPause() {

    }


    /**
     * 初始化refreshTask
     *
     */
    private void initTimer() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
            }
        };
        // Schedules the empty task once, 10000 ms later; it does not repeat.
        refreshTimer.schedule(refreshTask, 10000);
    }

    private void cancelTimeTask() {
        if (refreshTimer != null) {
            // Cancelling the Timer drops its pending tasks and ends its thread; nulling both
            // fields makes a repeat call skip them.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

}
