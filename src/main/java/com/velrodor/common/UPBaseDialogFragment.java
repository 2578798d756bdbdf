/*
 * Abstract dialog fragment with the same cached-root, refresh and guarded-show behavior as the
 * bottom dialog base. It uses dialogFragmentStyle and the default window layout. Subclasses
 * provide the layout id, initView and the start and stop refresh hooks.
 */
package com.velrodor.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class UPBaseDialogFragment extends DialogFragment {
    protected View mRootView;

    /**
     * True between onResume and onPause, and read through isVisibleToUser.
     */
    private boolean mIsActiveState = false;

    public boolean isVisibleToUser() {
        return mIsActiveState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, DialogStyleIds.dialogFragmentStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once. Later view creations reuse the same root after detaching it from any old
        // parent, because adding a view that still has a parent would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        mIsActiveState = false;
        stopRefreshData();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsActiveState = true;
        startRefreshData();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Skips showing when the tag is already present and ignores any exception from the show
        // transaction.
        if (manager.findFragmentByTag(tag) != null) return;
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    public abstract int getFragmentLayoutId();
    public abstract void initView(View rootView);
    public abstract void startRefreshData();
    public abstract void stopRefreshData();
}
