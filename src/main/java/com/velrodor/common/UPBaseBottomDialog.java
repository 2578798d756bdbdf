/*
 * Abstract dialog fragment that shows its content as a full-width panel pinned to the bottom of
 * the screen. Subclasses supply a layout id and initView, and the inflated root is cached in
 * mRootView and reused whenever the view is recreated. onResume and onPause toggle the active flag
 * and call startRefreshData and stopRefreshData, while onAttach and onDetach track attachment.
 * Subclasses can receive local broadcasts by calling registerLocalReceiver, overriding
 * onReceiveLocalBroadcast, and later calling unregisterLocalReceiver.
 */
package com.velrodor.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class UPBaseBottomDialog extends AppCompatDialogFragment {
    protected View mRootView;
    private DismissListener mDismissListener;

    /**
     * True between onAttach and onDetach.
     */
    private boolean mIsAttached = false;
    /**
     * True between onResume and onPause, and reported by isVisibleToUser.
     */
    private boolean mIsActiveState = false;

    /**
     * Single wrapper receiver. A non-null value means it is registered, so further
     * registerLocalReceiver calls are ignored until unregisterLocalReceiver clears it.
     */
    private BroadcastReceiver mLocalReceiver;

    public interface DismissListener {
    }

    public boolean isAttached() {
        return mIsAttached;
    }

    public boolean isVisibleToUser() {
        return mIsActiveState;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mIsAttached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a dialog fragment's style must be fixed before its dialog is
        // built.
        setStyle(STYLE_NORMAL, DialogStyleIds.bottomDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initializes only once, so initView is not rerun when the fragment recreates
        // its view.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            // A cached root may still belong to the previous container, and adding a view that
            // already has a parent throws, so it is detached first.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        mIsAttached = false;
        super.onDetach();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        mIsActiveState = false;
        // Refresh stops before the superclass pause, mirroring onResume, which starts it after the
        // superclass resume.
        stopRefreshData();
        super.onPause();
    }

    public void onReceiveLocalBroadcast(Context context, Intent intent) {}

    @Override
    public void onResume() {
        super.onResume();
        mIsActiveState = true;
        startRefreshData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and size are applied in onStart, once the dialog window exists, so it spans the
        // full width and wraps its content at the bottom.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void registerLocalReceiver(Context context, String ... actions) {
        // A null or empty action list registers nothing.
        if (actions != null && actions.length != 0 && mLocalReceiver == null) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveLocalBroadcast(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(mLocalReceiver, filter);
        }
    }

    public void setOnDismissListener(DismissListener listener) {}

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing is skipped when a fragment with the same tag is already in the manager, so
        // calling show twice does not add a second copy.
        if (manager.findFragmentByTag(tag) != null) return;
        // Exceptions from the show transaction, such as committing after state is saved, are
        // swallowed, and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    public void unregisterLocalReceiver(Context context) {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
    }

    public abstract int getFragmentLayoutId();
    public abstract void initView(View rootView);
    public abstract void startRefreshData();
    public abstract void stopRefreshData();
}
