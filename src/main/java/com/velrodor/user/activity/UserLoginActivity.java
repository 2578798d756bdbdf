/*
 * Login screen that switches between an SMS fragment and an account fragment through a radio
 * group, and offers two third-party login buttons. initView reads the intent extras, rebuilds the
 * fragment map from fragments the FragmentManager restored, then checks the default radio id,
 * which drives onCheckedChanged to attach, reattach or add the chosen fragment and detach the
 * others. mFragments and mAddedTags are shared by those steps so that a tag is not added twice.
 * Third-party logins go through a ThirdLoginHelper that also receives activity results; on success
 * the screen starts the returned intent, if any, and finishes.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.ConfigStore;
import app.pay.PayLauncher;
import app.util.DialogUtil;
import app.util.UiUtil;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ReleasableComponent;
import com.velrodor.common.widget.ResultCallback;
import com.velrodor.user.fragment.UserBaseFragment;
import com.velrodor.user.fragment.UserLoginFragment;
import com.velrodor.user.fragment.UserSMSFragment;
import com.velrodor.user.view.IndicatorDrawable;

import java.util.HashSet;

import resources2.StringRes;
import resources2.ThirdLoginHelper;
import resources2.UserIds;
import resources2.UserLayouts;

/**
 * 登录页面
 */
public class UserLoginActivity extends UserBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ReleasableComponent, ThirdLoginHelper.ThirdLoginListener {

    private RadioGroup mRadioGroup;
    /**
     * Fragments keyed by radio button id, filled lazily by getFragment or from restored fragments
     * in initView.
     */
    private SparseArray<UserBaseFragment> mFragments = new SparseArray<>(2);
    /**
     * Tags already added to the container, including restored ones; addFragment consults it before
     * adding.
     */
    private final HashSet<String> mAddedTags = new HashSet<>();
    /**
     * Radio id currently shown, set in onCheckedChanged; onClick uses it to find the fragment
     * whose agreement state gates third-party login.
     */
    private int mCheckedId;
    /**
     * Radio id checked when the view is built; initParams may switch it to RADIO_ACCOUNT.
     */
    private int mDefaultItem = UserIds.RADIO_SMS;
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_ACCOUNT = "account";
    public static final String KEY_TYPE = "type";//可以通过key赋值跳转 意思为默认进入的登录BTN
    public static final String KEY_POLICY = "policy";//用户协议是否默认勾选
    /**
     * Agreement default read from KEY_POLICY and passed to each fragment that getFragment creates.
     */
    private boolean mChecked = false;

    /**
     * Created in initView; onClick, onActivityResult and onDestroy all call into it.
     */
    private ThirdLoginHelper mThirdLoginHost;

    @Override
    public int getLayoutId() {
        return UserLayouts.LAYOUT_LOGIN;
    }

    @Override
    protected void onDestroy() {
        // Releases the helper created in initView before the base class tears down.
        mThirdLoginHost.release();
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs first because mDefaultItem and mChecked must be set before the radio group is
        // checked below.
        initParams();
        View smsView = findViewById(UserIds.RADIO_SMS);
        View accountView = findViewById(UserIds.RADIO_ACCOUNT);
        smsView.setBackground(new IndicatorDrawable(this));
        accountView.setBackground(new IndicatorDrawable(this));
        mRadioGroup = findViewById(UserIds.RADIO_GROUP);
        mRadioGroup.setOnCheckedChangeListener(this);

        // Reuses fragments the fragment manager restored, so they are detached and attached
        // instead of being added again.
        FragmentManager fm = getSupportFragmentManager();
        for (int id : new int[]{UserIds.RADIO_SMS, UserIds.RADIO_ACCOUNT}) {
            String tag = "fragment:" + id;
            Fragment restored = fm.findFragmentByTag(tag);
            if (restored instanceof UserBaseFragment) {
                mFragments.put(id, (UserBaseFragment) restored);
                mAddedTags.add(tag);
            }
        }

        // Comes after the restore loop so onCheckedChanged finds restored fragments in mFragments
        // and reattaches them instead of building new ones.
        mRadioGroup.check(mDefaultItem);

        findViewById(UserIds.QQ_BUTTON).setOnClickListener(this);
        findViewById(UserIds.WX_BUTTON).setOnClickListener(this);

        initThirdLogin();
        initHistoryIcon();

        mThirdLoginHost = new ThirdLoginHelper(this);
        mThirdLoginHost.attach(this);

        UiUtil.setSecureWindow(this);
    }

    private void initParams() {
        Intent intent = getIntent();
        // With no intent the defaults stay: SMS tab and agreement unchecked. Any type other than
        // TYPE_ACCOUNT, including TYPE_PHONE or a missing extra, selects the SMS tab, and a
        // missing KEY_POLICY gives false.
        if (intent != null) {
            String type = intent.getStringExtra(KEY_TYPE);
            mChecked = intent.getBooleanExtra(KEY_POLICY,false);
            if (TYPE_ACCOUNT.equals(type)) {
                mDefaultItem = UserIds.RADIO_ACCOUNT;
            } else {
                mDefaultItem = UserIds.RADIO_SMS;
            }
        }
    }

    private void initThirdLogin() {
        View wxBtn = findViewById(UserIds.WX_BUTTON);
        View qqBtn = findViewById(UserIds.QQ_BUTTON);
        // Each third-party button is hidden with GONE unless its PayLauncher availability check
        // returns true.
        boolean wechatAvailable =  PayLauncher.isWechatAvailable(this);
        boolean qqAvailable = PayLauncher.isAlipayAvailable(this);
        wxBtn.setVisibility(wechatAvailable ? View.VISIBLE : View.GONE);
        qqBtn.setVisibility(qqAvailable ? View.VISIBLE : View.GONE);
    }

    private void initHistoryIcon() {
        ConstraintLayout constraintLayout = findViewById(UserIds.THIRD_LOGIN_LAYOUT);
        View historyIcon = findViewById(UserIds.HISTORY_ICON);
        // Reads the last login type saved in ConfigStore, empty if none. For "qq" or "wx" the
        // icon's bottom is tied to that button's top and its left and right edges to the button's,
        // centering it above the button; any other value, such as "onekey" written by
        // UserOneKeyLoginActivity, hides it.
        String loginType = ConfigStore.getValue(this, "loginType", "");
        if ("qq".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            // clone copies the layout's current constraints, so applyTo changes only the three
            // connections made here.
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.QQ_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.QQ_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.QQ_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else if ("wx".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.WX_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.WX_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.WX_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else {
            historyIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The fragment for the current tab must exist and report the agreement accepted; otherwise
        // either button only shows the agreement tip.
        UserBaseFragment fragment = mFragments.get(mCheckedId);
        if (fragment != null && fragment.isAgreeAgreement()) {
            int id = v.getId();
            // The login call runs only after the user confirms the dialog; the WX button follows
            // the same path with login(1).
            if (id == UserIds.QQ_BUTTON) {
                DialogUtil.showConfirmDialog(this, "即将前往QQ登录，是否允许？", new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        mThirdLoginHost.login(0);
                    }
                });
            } else if (id == UserIds.WX_BUTTON) {
                DialogUtil.showConfirmDialog(this, "即将前往微信登录，是否允许？", new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        mThirdLoginHost.login(1);
                    }
                });
            }
        } else {
            ToastUtils.makeText(this, StringRes.AGREE_AGREEMENT_TIP, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isReleased() {
        // Reports the base class isDestroy flag so callers can tell the screen is gone.
        return isDestroy;
    }

    @Override
    public boolean isNeedCheckBackground() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the helper can finish a third-party login that comes back
        // through an activity result.
        mThirdLoginHost.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Recorded before anything else so onClick sees the newly selected tab.
        mCheckedId = checkedId;
        hideInput();
        FragmentManager fm = getSupportFragmentManager();
        String  tag = "fragment:" + checkedId;
        FragmentTransaction transaction = fm.beginTransaction();

        // Creates and caches the fragment on its first selection.
        UserBaseFragment fragment = getFragment(checkedId);
        // Every other cached fragment is detached, keeping its instance in mFragments for a later
        // attach.
        for (int i = 0; i < mFragments.size(); i++) {
            UserBaseFragment it = mFragments.valueAt(i);
            if (it != null) {
                if (it != fragment) {
                    transaction.detach(it);
                }
            }
        }
        // Three cases: a fragment detached on an earlier switch is reattached, one never added is
        // added under tag "fragment:<id>", and one already added and attached is left as is.
        // Example: SMS, then account, then SMS adds the SMS fragment, then detaches it and adds
        // the account one, then detaches that and reattaches SMS.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            if (!fragment.isAdded()) {
                addFragment(transaction, fragment, tag);
            }
        }
        // Allowing state loss means a switch after the state is saved does not throw, but that
        // change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void addFragment(FragmentTransaction transaction, UserBaseFragment fragment, String tag) {
        // The tag set guards against a second add while isAdded is still false, as it can be
        // before an earlier committed transaction has run, and it covers tags restored in
        // initView.
        boolean contains = mAddedTags.contains(tag);
        if (!contains) {
            UserBaseFragment f = fragment;
            transaction.add(UserIds.FRAGMENT_CONTAINER, f, tag);
            mAddedTags.add(tag);
        }
    }

    private UserBaseFragment getFragment(int id) {
        UserBaseFragment fragment = mFragments.get(id);
        // New fragments get mChecked so the agreement default from the intent carries over;
        // restored fragments keep their own state.
        if (fragment == null) {
            if (id == UserIds.RADIO_SMS) {
                fragment = UserSMSFragment.instance(mChecked);
            } else if (id == UserIds.RADIO_ACCOUNT) {
                fragment = UserLoginFragment.instance(mChecked);
            }
            mFragments.put(id, fragment);
        }
        return fragment;
    }

    @Override
    public void onThirdLoginSuccess(Intent intent) {
        // The helper may return no intent; the screen finishes either way.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    /**
     * Cancel and error leave the screen open and unchanged.
     */
    @Override
    public void onThirdLoginCancel() {

    }

    @Override
    public void onThirdLoginError() {
    }

    @Override
    public void onLogin() {
        // Finishes only when the activity is not resumed; a resumed screen stays open.
        if (!isResume()) {
            finish();
        }
    }
}
