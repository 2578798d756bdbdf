/*
 * Base for the user screens. Subclasses supply a layout id and an initView step. onCreateView
 * inflates the layout once, wires the action-bar title and back button, and caches the root view
 * so later view creations reuse it. The mIsStarted and mIsActiveState flags drive the
 * startRefreshData and stopRefreshData hooks. Alert, toast and progress helpers let subclasses
 * report network results, and the alert and toast helpers do nothing once the fragment is
 * detached.
 */
package com.velrodor.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.LoadingDialog;

import resources2.ViewIds;

public abstract class UserBaseFragment extends Fragment {
    /**
     * 是否处于活跃状态
     */
    public boolean mIsActiveState = false;

    /**
     * 是否是start状态
     */
    public boolean mIsStarted = false;

    /**
     * 根布局
     */
    private View mRootView;
    /**
     * Each showProgress call builds a new LoadingDialog here; hideProgress dismisses it and clears
     * the field.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Built lazily by showAlert and reused for later messages; onDestroyView dismisses it and
     * nulls it so the next alert builds a fresh one.
     */
    private MessageDialog mAlertDialog;

    /**
     * 顶部导航栏标题
     */
    private TextView mTitleView;

    /**
     * 返回按钮点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the action-bar back view gets this listener from initActionBar, but the id
            // check keeps other views from triggering finish.
            if (v.getId() == ViewIds.actionBarBack) {
                finish();
            }
        }
    };

    /**
     * Layout resource inflated by onCreateView, only when no cached root view exists yet.
     */
    public abstract int getFragmentLayoutId();

    /**
     * Called once per cached root, after initActionBar, so subclasses can already call
     * setActionBarTitle here.
     */
    public abstract void initView(View rootView);

    /**
     * With exactly one back-stack entry, popping would leave an empty host, so the whole activity
     * is finished instead; with zero or several entries the top entry is popped synchronously, and
     * popBackStackImmediate does nothing when the stack is empty.
     */
    public void finish() {
        FragmentManager fm = getFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        Activity activity = getActivity();
        if (stackCount == 1 && activity != null) {
            activity.finish();
        } else {
            fm.popBackStackImmediate();
        }
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view destruction, so initView runs only once per fragment
        // instance and the views keep their state when the fragment returns from the back stack.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initActionBar(mRootView);
            initView(mRootView);
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before the framework adds it to the new one.
            if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed here because its view is going away.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing needs both flags: onStart covers "active first, then started", and
        // setActiveState covers the reverse order.
        mIsStarted = true;
        if (mIsActiveState) {
            startRefreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Refresh is stopped whenever the fragment stops, whatever the active flag holds.
        stopRefreshData();
    }

    public void setActionBarTitle(int title) {
        // mTitleView is null when the layout has no title view, and then both overloads do
        // nothing.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActiveState(boolean isActive) {
        // A repeated value returns early, so the hooks never fire twice for the same state.
        if (mIsActiveState == isActive) {
            return;
        }
        mIsActiveState = isActive;
        // This gate checks isAdded rather than mIsStarted, so activating an added but stopped
        // fragment still calls startRefreshData.
        if (isAdded()) {
            if (isActive) {
                startRefreshData();
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * Empty hook for subclasses that poll or reload data while the fragment is started and active.
     */
    public void startRefreshData() {
    }

    public void stopRefreshData() {
    }

    public void showAlert(String message) {
        if (isAdded()) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(getContext());
                mAlertDialog.setNegativeButton(getString(android.R.string.ok), null);
            }
            // A dialog that is still open is dismissed first so the new message is shown through a
            // fresh show call.
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(message);
            mAlertDialog.show();
        }
    }

    public void showAlert(int message) {
        if (isAdded()) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(getContext());
                mAlertDialog.setNegativeButton(getString(android.R.string.ok), null);
            }
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(getString(message));
            mAlertDialog.show();
        }
    }

    public void showToast(int message) {
        // getContext returns null after detach, so toasts are skipped unless the fragment is
        // added.
        if (isAdded()) {
            ToastUtils.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        if (isAdded()) {
            ToastUtils.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        mProgressDialog = new LoadingDialog(getContext());
        mProgressDialog.show();
    }

    public void hideProgress() {
        // Clearing the field after dismissing means a second hideProgress call does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 初始化导航栏
     */
    private void initActionBar(View rootView) {
        // Either view may be missing from a layout; a null title view turns the title setters into
        // no-ops.
        mTitleView = rootView.findViewById(ViewIds.actionBarTitle);
        View backView = rootView.findViewById(ViewIds.actionBarBack);
        if (backView != null) {
            backView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyBoard(Context context, View view) {
        InputMethodManager inputMethodManager = null;
        try {
            // Any failure while fetching the service is swallowed; the manager then stays null and
            // the keyboard is left as it is.
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
        }
        if (view != null && inputMethodManager != null) {
            // A flags value of 0 hides the keyboard without any extra condition.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Default is null; subclasses override this when they have a title to supply.
     */
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * Default is false; UserLoginFragment overrides it with its checkbox state.
     */
    public boolean isAgreeAgreement() {
        return false;
    }
}
