/*
 * Asks the signed-in user to re-enter their password before the phone-binding screen opens. Typing
 * and losing focus both run checkPwd, which sets the shared pwdCheck flag and the pwdError
 * message. checkCanSubmit reads pwdCheck to enable or grey out the submit button. Submit sends the
 * uid and password through PersonalCenterRequest.userValidateLogin, and loginDone receives the
 * outcome and, on success, opens BindMobileActivity. The isBind extra switches the title and
 * whether the phone-validation shortcut is shown, and is forwarded unchanged to
 * BindMobileActivity.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.personal.util.PersonalModul;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.annotation.view.ViewInject;

public class BindMobileValidateActivity extends PersonalCenterBaseActivity
{
    public static final String TAG = "BindMobileValidateActivity";
    private Context            mContext;
    private Resources          mResources;

    @ViewInject(id = R.id.title)
    private TextView           mTitle;
    @ViewInject(click = "btnClick", id = R.id.back_btn)
    private ImageButton        mBackBtn;
    @ViewInject(click = "btnClick", id = R.id.to_phone_validate)
    private TextView           mPhoneValidate;
    @ViewInject(click = "btnClick", id = R.id.unsee)
    private ImageView          mUnsee;
    @ViewInject(id = R.id.pwd)
    private ClearEditText2     mPwd;
    @ViewInject(click = "btnClick", id = R.id.submit_btn)
    private Button             mSubmitBtn;

    /**
     * When true, the next tap on mUnsee reveals the password as plain text; each tap flips it.
     */
    private boolean            isSee     = true;
    /**
     * Result of the last checkPwd run; it starts false, so the submit button stays disabled until
     * a valid password is typed.
     */
    private boolean            pwdCheck;
    /**
     * Message from the most recent failed check; a passing check leaves it unchanged, so read it
     * only when pwdCheck is false.
     */
    private String             pwdError;
    private boolean            isBind;
    private boolean            isThirdLogin;

    /**
     * Taken from the shared PersonalModul at creation; if it is null, submit does nothing after
     * the password passes validation.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setContentView(R.layout.personal_bind_va_pwd);
        mContext = this;
        mResources = mContext.getResources();
        user = PersonalModul.getInstance().user;
        // A missing extra defaults to false, which gives the plain bind title and hides the
        // shortcut link.
        isBind = getIntent().getBooleanExtra("isBindPhone", false);
        isThirdLogin = StockUtils.isThirdLogin(mContext);
        initView();

        EventUtil.onEvent("3002");
        UMengUtil.onEvent(this, "05090203");
    }

    private void initView()
    {
        if (isBind)
        {
            mTitle.setText(mResources.getString(R.string.personal_bind_change_title));
            mPhoneValidate.setVisibility(View.VISIBLE);
        }
        else
        {
            mTitle.setText(mResources.getString(R.string.personal_info_phone_bind));
            mPhoneValidate.setVisibility(View.GONE);
        }

        if (isThirdLogin)
        {
            mPwd.setHint(mResources.getString(R.string.personal_bind_va_hint2));
        }
        else
        {
            mPwd.setHint(mResources.getString(R.string.personal_bind_va_hint));
        }

        // Runs before any text is entered, so the button starts in its disabled look.
        checkCanSubmit();
        initFocusListener();
    }

    private void initFocusListener()
    {
        // 密码
        mPwd.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                checkPwd();
                checkCanSubmit();
            }
        });

        // 密码
        mPwd.setFocusEventListener(new ClearEditText2.OnFoucusEventListener()
        {

            @Override
            public void focusChangeEvent(boolean hasFocus)
            {
                // On leaving the field, an invalid non-empty password shows its error; an empty
                // field shows nothing, so merely moving past it raises no message.
                if (!hasFocus)
                {
                    checkPwd();
                    if (!pwdCheck)
                    {
                        String text = mPwd.getText().toString();
                        if (!StringUtils.isEmpty(text))
                        {
                            showToast(pwdError);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rules are checked in this order: non-empty, length 6 to 18 inclusive, no space character.
     * For example "abc12" (5 chars) gets error2, "abc 123" (7 chars with a space) gets error3, and
     * "abc1234" passes. Only the space character is rejected, not tabs or other whitespace.
     */
    private void checkPwd()
    {
        String text = mPwd.getText().toString();
        if (!StringUtils.isEmpty(text))
        {
            if (text.length() >= 6 && text.length() <= 18)
            {
                if (text.contains(" "))
                {
                    pwdError = mContext.getResources().getText(R.string.person_re_pwd_error3).toString();
                    pwdCheck = false;
                }
                else
                {
                    pwdCheck = true;
                }
            }
            else
            {
                pwdError = mContext.getResources().getText(R.string.person_re_pwd_error2).toString();
                pwdCheck = false;
            }
        }
        else
        {
            pwdError = mContext.getResources().getText(R.string.person_re_pwd_error1).toString();
            pwdCheck = false;
        }
    }

    private void changePwdVisible()
    {
        if (isSee)
        {
            mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mUnsee.setImageResource(R.drawable.see);
            isSee = false;
        }
        else
        {
            mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mUnsee.setImageResource(R.drawable.unsee);
            isSee = true;
        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        int index = mPwd.getText().toString().length();
        mPwd.setSelection(index);
    }

    private void checkCanSubmit()
    {
        if (pwdCheck)
        {
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
            mSubmitBtn.setClickable(true);
        }
        else
        {
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
            // Besides the grey background, setClickable(false) stops the button from reacting to
            // taps.
            mSubmitBtn.setClickable(false);
        }
    }

    public void btnClick(View v)
    {
        if (v == mSubmitBtn)
        {
            // Re-validates on submit rather than relying on the button state, because the text may
            // have changed since the last check.
            checkPwd();
            if (!pwdCheck)
            {
                showToast(pwdError);
            }
            else
            {
                if (user != null)
                {
                    // The dialog shown here is dismissed at the start of loginDone.
                    showDialog();
                    String uid = user.getUid();
                    String pwd = mPwd.getText().toString();
                    PersonalCenterRequest.userValidateLogin(this, uid, pwd);
                }
            }
        }
        else if (v == mBackBtn)
        {
            finish();
        }
        else if (v == mUnsee)
        {
            changePwdVisible();
        }
        else if (v == mPhoneValidate)
        {
            // Reports result 3000 to the caller, then opens BindMobileActivity with bindStatus 0
            // rather than the 1 used after a successful password check.
            setResult(3000);
            Intent intent = new Intent(BindMobileValidateActivity.this, BindMobileActivity.class);
            if (isThirdLogin)
            {
                intent.putExtra("isThirdLogin", 1);
            }
            else
            {
                intent.putExtra("isThirdLogin", 0);
            }
            intent.putExtra("isBindPhone", isBind);
            intent.putExtra("bindStatus", 0);
            startActivityForResult(intent, 1000);
            finish();
        }
    }

    /**
     * Receives the validation outcome as a User. On success it reports result 2000 and opens
     * BindMobileActivity with bindStatus 1 while this screen stays open; the reply from that
     * screen is handled in onActivityResult. On failure the server's error message is shown and
     * the user can try again.
     */
    @Override
    public void loginDone(User user)
    {
        dismissDialog();
        if (user.isResult())
        {
            setResult(2000);
            Intent intent = new Intent(BindMobileValidateActivity.this, BindMobileActivity.class);
            if (isThirdLogin)
            {
                intent.putExtra("isThirdLogin", 1);
            }
            else
            {
                intent.putExtra("isThirdLogin", 0);
            }
            intent.putExtra("isBindPhone", isBind);
            intent.putExtra("bindStatus", 1);//1表示已验证成功。
            startActivityForResult(intent, 1000);

        }
        else
        {
            Toast.makeText(mContext, user.getErr_msg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the bind screen returns 3000 or 100; any other code leaves it
        // open.
        if (resultCode == 3000 || resultCode == 100)
        {
            finish();
        }
    }
}
