/*
 * Base screen for the user account pages. onCreate inflates the subclass layout from getLayoutId,
 * wires the action-bar title and left button, calls initView, and registers a receiver whose
 * login-state broadcasts go to the overridable onLogin and onLogout hooks. Subclasses also get
 * shared helpers for fragments, the soft keyboard, one reusable alert dialog, one progress dialog
 * and toasts. The isDestroy flag, set in onDestroy, stops the alert from being shown and the
 * progress dialog from being dismissed after teardown. isResumed tracks the window from onResume
 * to onStop.
 */
package com.velrodor.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.LoadingDialog;

import resources2.MiscRes;
import resources2.UserIds;

public abstract class UserBaseActivity extends UPBaseFragmentActivity {
    /**
     * Set true only in onDestroy, after hideProgress has already run; subclasses also expose it
     * through isReleased.
     */
    protected boolean isDestroy;
    /**
     * True between onResume and onStop (not onPause), and read through isResume.
     */
    protected boolean isResumed;
    /**
     * Single alert dialog shared by both showAlert overloads; it is created lazily and cleared in
     * onDestroy.
     */
    private MessageDialog mAlertDialog;
    private LoadingDialog mProgressDialog;
    private TextView mTitleView;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and so counts as a login; any value other than 0 or 1
            // is ignored.
            int loginState = intent.getIntExtra("key_login_state", 0);
            if (loginState == 0) {
                onLogin();
            } else if (loginState == 1) {
                onLogout();
            }
        }
    };

    private void initActionBar() {
        // May be null when the layout has no title view, which is why both setActionBarTitle
        // overloads check it.
        mTitleView = (TextView) findViewById(UserIds.action_bar_title);

        View leftView = findViewById(UserIds.action_bar_left);
        if (null != leftView) {
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBarLeftClick();
                }
            });
        }
    }

    /**
     * Puts the fragment on the back stack so that the back button can pop it.
     */
    public void addFragment(int containerId, Fragment fragment) {
        addFragment(containerId, fragment, true);
    }

    /**
     * 判断Fragment是否已经存在
     *
     * @param layoutId Fragment布局根视图的Id
     */
    public boolean hasFragment(int layoutId) {
        // True when an added fragment's view (its layout's root) has the given id.
        return findViewById(layoutId) != null;
    }

    /**
     * Hides the keyboard only when the focused view has a window token, but clears focus whenever
     * some view holds it.
     */
    protected void hideInput() {
        View v = getCurrentFocus();
        if (v != null) {
            IBinder binder = v.getWindowToken();
            if (binder != null) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null) {
                    mgr.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            v.clearFocus();
        }
    }

    /**
     * 关闭进度条对话框
     */
    public void hideProgress() {
        // The isDestroy check skips the dismiss once teardown has finished; the reference is
        // dropped in every case, so the next showProgress builds a new dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isDestroy) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public boolean isResume() {
        return isResumed;
    }

    public void onActionBarLeftClick() {
        // With one or no back-stack entries there is nothing to pop, so the screen closes. For
        // example, after one fragment added to the back stack the count is 1 and back finishes;
        // after a second one it is 2 and back pops to the first.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logic as the action-bar button.
        onActionBarLeftClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActionBar looks up its views and before initView runs.
        setContentView(getLayoutId());
        initActionBar();
        initView(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        // Stays registered until onDestroy, where it is unregistered.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // hideProgress runs before isDestroy is set, so its dismiss still takes effect here.
        hideProgress();

        isDestroy = true;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
    }

    public void onLogin() {

    }

    public void onLogout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A touch that no view handled hides the keyboard and clears focus when the finger goes
        // down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    view.clearFocus();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unlike addFragment, this removes the container's current fragment, but the transaction goes
     * on the back stack so back restores it. commitAllowingStateLoss lets the call proceed even
     * after state was saved, for example from an async callback, at the risk that the change is
     * not restored.
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 设置ActionBar的标题
     */
    public void setActionBarTitle(int resId) {
        if (mTitleView != null) {
            mTitleView.setText(resId);
        }
    }

    public void showAlert(int resId) {
        if (!isDestroy) {
            // The dialog is built once with a single OK button that only closes it; if it is
            // already showing, it is dismissed and shown again with the new message.
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(this);
                mAlertDialog.setNegativeButton(getString(android.R.string.ok), null);
            }
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(getString(resId));
            mAlertDialog.show();
        }
    }

    public Dialog showAlertDialog(int layoutId) {
        // Unlike showAlert, each call creates a new dialog that the caller owns and uses to find
        // views or dismiss it; it also closes on a touch outside.
        Dialog dialog = new Dialog(this, MiscRes.miscId);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示进度条对话框
     */
    public void showProgress() {
        // At most one progress dialog shows at a time: a call while one is showing does nothing,
        // and an old dialog that is not showing is replaced.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
    }

    /**
     * 显示Toast
     */
    public void showToast(int resId) {
        ToastUtils.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * When addToBackStack is false, back will not remove the fragment, and it does not count in
     * onActionBarLeftClick's back-stack test.
     */
    public void addFragment(final int containerId, final Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示Toast
     */
    public void showToast(String content) {
        ToastUtils.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 设置ActionBar的标题
     */
    public void setActionBarTitle(String text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    public void showAlert(String message) {
        if (!isDestroy) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(this);
                mAlertDialog.setNegativeButton(getString(android.R.string.ok), null);
            }
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(message);
            mAlertDialog.show();
        }
    }
}
