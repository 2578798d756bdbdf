/*
 * DialogFragment base class for popups tracked by PopupManager: subclasses supply the level, a
 * layout id and view setup. The root view is inflated once and reused whenever the view is
 * recreated. A dismissal asked for before the fragment is added is held until onAttach, and
 * onDismiss frees the manager slot.
 */
package com.velrodor.common.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velrodor.common.DialogStyleIds;

/**
 * DialogFragment类型弹窗的基类。
 *
 */
public abstract class UPPopupBaseDialog extends DialogFragment implements PopupManager.PopupHost {
    /**
     * Set when dismissExt runs while the fragment is not added, so onAttach dismisses it as soon
     * as it attaches.
     */
    private boolean mDismissWhenAttach = false;

    protected View mRootView;

    @Override
    public abstract int getLevel();

    public abstract int getFragmentLayoutId();

    public abstract void initView(View rootView);

    @Override
    public void dismissExt() {
        if (isAdded()) {
            // The state-loss variant lets a displaced dialog close even after its host has saved
            // state.
            dismissAllowingStateLoss();
        } else {
            mDismissWhenAttach = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mDismissWhenAttach) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, DialogStyleIds.dialogFragmentStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused on later calls; if it still has a parent from the earlier
        // creation it is detached first, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PopupManager.release(this);
    }
}
